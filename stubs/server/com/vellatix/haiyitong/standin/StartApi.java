package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for the app's start (J01): system config, country and OSS region, session check, version check. */
final class StartApi {
  private StartApi() {}

  static void register() {
  }
}
