package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 7: suppliers and distributors, WeChat mall, configuration. */
final class PartnerApi {
  private PartnerApi() {}

  static void register() {
  }
}
