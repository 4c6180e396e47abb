package com.vellatix.haiyitong.ui;

import java.io.Serializable;

/**
 * The public field names are the keys fastjson matches when showGroupTypes parses the group JSON.
 */
public class Fragment_Search$Item implements Serializable {
    public String    GoodsTypeCodes;
    public String    GoodsTypeGroupCode;
    public String    GoodsTypeGroupName;
}
