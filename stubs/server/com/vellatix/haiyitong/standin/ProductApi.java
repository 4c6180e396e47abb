package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 2: product release and editing. */
final class ProductApi {
  private ProductApi() {}

  static void register() {
  }
}
