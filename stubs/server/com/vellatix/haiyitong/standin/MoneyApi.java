package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

/** Stand-in backend handlers for area 6: wallet, payments, withdrawals, transfers, red packets, coupons. */
final class MoneyApi {
  private MoneyApi() {}

  static void register() {
  }
}
