package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 5: orders, shipping, addresses, warehouses, channels. */
final class OrderApi {
  private OrderApi() {}

  static void register() {
  }
}
