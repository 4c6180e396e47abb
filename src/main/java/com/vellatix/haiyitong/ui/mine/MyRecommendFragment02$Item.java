package com.vellatix.haiyitong.ui.mine;

import java.io.Serializable;
import java.util.List;

// 引用: com.vellatix.haiyitong.ui.mine.MyRecommendFragment02

public class MyRecommendFragment02$Item implements Serializable {
/**
 * Public fields let the JSON library read and write them directly. Most values, counts and prices
 * included, are kept as strings.
 */
public String photoID;
public String Pass;
public String Invalidation;
public String statusName;
public String statusCode;
public String saledNum;
public String showTitle;
public String ifTaoBaoProduct;
public String price;
public String memberPointsPrice;
public String memberPoints;
public String ifCanPurchaseByMemberPoints;
public String inventoriesNum;
public String productID;
public String revenueMoney;
public String picture;
public boolean ifSendTop;
public String groupBuyPrice;
public String ifTimeLimitBuy;
public String limitNum;
public String ifRedPacketsProduct;
public List<String> fullOffDesc;
public String ifGroupBuy;
public String discountMemo;
public String inactiveDate;
public MyRecommendFragment02$Item() {
}
}
