package com.vellatix.haiyitong;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (robolectric.properties names it): the OSS SDK refuses an endpoint whose host is a numeric
 * address; on a device a host name never is one, while Robolectric's libcore answers by resolving the name.
 */
@Implements(InetAddresses.class)
public class DeviceNumericAddress {
  @Implementation
  protected static boolean isNumericAddress(String address) {
    return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
  }
}
