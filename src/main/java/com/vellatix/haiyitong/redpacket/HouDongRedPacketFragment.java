/*
 * Red packet list fragment that reuses PublicRedPacketFragment but requests type "2" records.
 */
package com.vellatix.haiyitong.redpacket;

/**
 * @ClassName HouDongRedPacketFragment
 * @Description 分类红包Fragment
 */
public class HouDongRedPacketFragment extends PublicRedPacketFragment {

    @Override
    protected String redPacketType() {
        return "2";
    }
}
