/*
 * Sorts entries whose CityOrder is "#" after all others, treats two "#" entries as equal, and
 * otherwise compares CityOrder strings.
 */
package com.vellatix.haiyitong.util;

import com.vellatix.haiyitong.entity.PandAInfoItem;

import java.util.Comparator;

public class PinyinComparator03 implements Comparator<PandAInfoItem> {

    @Override
    public int compare(PandAInfoItem o1, PandAInfoItem o2) {
    	if(o2.CityOrder.equals("#")){
    		return o1.CityOrder.equals("#") ? 0 : -1;
    	}else if(o1.CityOrder.equals("#")){
    		return 1;
    	}else{
    		return o1.CityOrder.compareTo(o2.CityOrder);
    	}
    }

}
