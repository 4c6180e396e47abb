package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 4: posts and the photo market. */
final class PostApi {
  private PostApi() {}

  static void register() {
  }
}
