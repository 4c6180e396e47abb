package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 3: marketing, sharing, shop home page, my products. */
final class MarketingApi {
  private MarketingApi() {}

  static void register() {
  }
}
