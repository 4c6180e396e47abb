/*
 * Holds one spec entry as a serializable bean: an inventory ID, a size label, a stock count and a
 * price.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class PostSpec implements Serializable {
	private static final long serialVersionUID = 1L;
	private String inventoryID;
	private String freeSize;
	/**
	 * The count and price are boxed, so both stay null until they are set. Unboxing a null value
	 * into int or double throws NullPointerException.
	 */
	private Integer inventoryNum;
	private Double price;

	public String getInventoryID() {
		return inventoryID;
	}

	public void setInventoryID(String inventoryID) {
		this.inventoryID = inventoryID;
	}

	public String getFreeSize() {
		return freeSize;
	}

	public void setFreeSize(String freeSize) {
		this.freeSize = freeSize;
	}

	public Integer getInventoryNum() {
		return inventoryNum;
	}

	public void setInventoryNum(Integer inventoryNum) {
		this.inventoryNum = inventoryNum;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
