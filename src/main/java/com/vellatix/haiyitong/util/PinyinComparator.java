package com.vellatix.haiyitong.util;

import com.vellatix.haiyitong.entity.UserEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UserEntity> {

    @Override
    public int compare(UserEntity o1, UserEntity o2) {
    	// Entries whose order is "#" sort after lettered ones. When both are "#", the pair counts
    	// as equal.
    	if(o1.getCityOrder().equals("#") && o2.getCityOrder().equals("#")){
    		return 0;
    	}else if(o1.getCityOrder().equals("#")){
    		return 1;
    	}else if(o2.getCityOrder().equals("#")){
    		return -1;
    	}else{
    		return o1.getCityOrder().compareTo(o2.getCityOrder());
    	}
    }

}
