/*
 * Holds one photo result with its counts, picture URLs and price, through plain accessors that
 * store and return values unchanged. Counts start at 0 and the price at 0.0 until set, so an unset
 * price cannot be told apart from a real zero.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName SalePhotosInfo
* @Description 拍照获取最新价格结果
*/
public class SalePhotosInfo implements Serializable {

    private static final long serialVersionUID = 1L;

   private String createDate;
   private String photoID;
   private int totalFavoriteNum;
   private int totalPraiseNum;
   private int totalSaledNum;
   /**
    * A single string; if it carries several URLs, splitting them is left to the reader.
    */
   private String detailsPicUrls;
   /**
    * A double, so decimal prices are held in binary floating point and may need rounding before
    * display or comparison.
    */
   private double salesPrice;

    
	public String getCreateDate() {
		return createDate;
	}
    
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
    
	public String getPhotoID() {
		return photoID;
	}
    
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
    
	public int getTotalFavoriteNum() {
		return totalFavoriteNum;
	}
    
	public void setTotalFavoriteNum(int totalFavoriteNum) {
		this.totalFavoriteNum = totalFavoriteNum;
	}
    
	public int getTotalPraiseNum() {
		return totalPraiseNum;
	}
    
	public void setTotalPraiseNum(int totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}
    
	public int getTotalSaledNum() {
		return totalSaledNum;
	}
    
	public void setTotalSaledNum(int totalSaledNum) {
		this.totalSaledNum = totalSaledNum;
	}
    
	public String getDetailsPicUrls() {
		return detailsPicUrls;
	}
    
	public void setDetailsPicUrls(String detailsPicUrls) {
		this.detailsPicUrls = detailsPicUrls;
	}
    
	public double getSalesPrice() {
		return salesPrice;
	}
    
	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	
   
}
