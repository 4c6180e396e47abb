/*
 * Holds one picture entry with its photo id, picture URLs, brand, keyword type and two flags,
 * through plain accessors that store and return values with no checks.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName SelectMitoInfo
* @Description 通过关键词查询图片结果
*/
public class SelectMitoInfo implements Serializable{

	    private static final long serialVersionUID = 1L;

	    /**
	     * keyWordType is free text; nothing here restricts it to a fixed set of values.
	     */
	    private String keyWordType;
	    private String photoID;
	    private String detailsPicUrls;
	    /**
	     * ifFavorite and ifPraise are strings, not booleans, so their values are whatever the
	     * source sends and callers compare them as text.
	     */
	    private String ifFavorite;
	    private String ifPraise;
	    private String brandName;//商品品牌

		public String getKeyWordType() {
			return keyWordType;
		}
	    
		public void setKeyWordType(String keyWordType) {
			this.keyWordType = keyWordType;
		}
	    
		public String getPhotoID() {
			return photoID;
		}
	    
		public void setPhotoID(String photoID) {
			this.photoID = photoID;
		}
	    
		public String getDetailsPicUrls() {
			return detailsPicUrls;
		}
	    
		public void setDetailsPicUrls(String detailsPicUrls) {
			this.detailsPicUrls = detailsPicUrls;
		}
	    
		public String getIfFavorite() {
			return ifFavorite;
		}
	    
		public void setIfFavorite(String ifFavorite) {
			this.ifFavorite = ifFavorite;
		}
	    
		public String getIfPraise() {
			return ifPraise;
		}
	    
		public void setIfPraise(String ifPraise) {
			this.ifPraise = ifPraise;
		}
	    
		public String getBrandName() {
			return brandName;
		}
	    
		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

	
}
