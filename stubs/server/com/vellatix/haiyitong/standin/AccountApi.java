package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 1: accounts, login, registration, passwords, profile, messages, settings. */
final class AccountApi {
  private AccountApi() {}

  static void register() {
  }
}
