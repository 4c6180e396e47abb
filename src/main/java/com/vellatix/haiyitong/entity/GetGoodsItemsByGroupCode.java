/*
 * Pairs a goods group's display name with the list of LstGTI entries in that group, as a
 * serializable bean whose setter keeps the given list reference rather than a copy.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

public class GetGoodsItemsByGroupCode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 组名称
     */
    private String GoodsTypeName;
    /**
     * 组里的商品信息集合
     */
    private List<LstGTI> lstGTI;

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        GoodsTypeName = goodsTypeName;
    }

    public List<LstGTI> getLstGTI() {
        return lstGTI;
    }

    public void setLstGTI(List<LstGTI> lstGTI) {
        this.lstGTI = lstGTI;
    }
}
