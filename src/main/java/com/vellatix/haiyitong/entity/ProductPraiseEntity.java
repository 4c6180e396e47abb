/*
 * Pairs a praise count, kept as text, with a list of LstPic entries in a serializable bean.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

public class ProductPraiseEntity implements Serializable {

    private static final long serialVersionUID = 7514831101418259477L;
    private String praiseNum;
    private List<LstPic> lstPic;

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public List<LstPic> getLstPic() {
        return lstPic;
    }

    public void setLstPic(List<LstPic> lstPic) {
        // Only the list reference is stored. Later changes to the caller's list show through
        // getLstPic.
        this.lstPic = lstPic;
    }

}
