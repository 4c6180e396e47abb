/*
 * Orders country entries by CityOrder string. Entries whose order is "#" go last, and two "#"
 * entries compare equal, so the order between them does not change under a stable sort.
 */
package com.vellatix.haiyitong.util;

import com.vellatix.haiyitong.ui.mine.SelectCountryActivity;

import java.util.Comparator;

public class PinyinComparator04 implements Comparator<SelectCountryActivity.CountryDate> {

    @Override
    public int compare(SelectCountryActivity.CountryDate o1, SelectCountryActivity.CountryDate o2) {
    	if(o1.CityOrder.equals("#") && o2.CityOrder.equals("#")){
    		return 0;
    	}else if(o2.CityOrder.equals("#")){
    		return -1;
    	}else if(o1.CityOrder.equals("#")){
    		return 1;
    	}else{
    		return o1.CityOrder.compareTo(o2.CityOrder);
    	}
    }

}
