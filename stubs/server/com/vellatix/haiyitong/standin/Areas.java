package com.vellatix.haiyitong.standin;

/** Registers the stand-in backend's handlers, one class per area of the app. */
final class Areas {
  private Areas() {}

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
