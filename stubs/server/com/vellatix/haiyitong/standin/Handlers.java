package com.vellatix.haiyitong.standin;

/** Registers the stand-in backend's handlers, one class per part of the app. */
final class Handlers {
  private Handlers() {}

  static void registerAll() {
    StartApi.register();
    AccountApi.register();
    ProductApi.register();
    MarketingApi.register();
    PostApi.register();
    OrderApi.register();
    MoneyApi.register();
    PartnerApi.register();
  }
}
