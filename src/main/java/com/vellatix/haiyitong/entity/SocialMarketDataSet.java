package com.vellatix.haiyitong.entity;

/** 
* @ClassName SocialMarketDataSet
* @Description 社交集市返回的数据集
*/
public class SocialMarketDataSet {}
