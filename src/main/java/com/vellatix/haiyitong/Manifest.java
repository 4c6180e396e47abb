/*
 * Holds the push service permission name string for this application id as a constant.
 */
package com.vellatix.haiyitong;

public final class Manifest {

    public static final class permission {
        /**
         * 个推服务权限
         */
        public static final String haiyitong = "getui.permission.GetuiService.com.vellatix.haiyitong";

    }


}
