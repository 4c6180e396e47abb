/*
 * Pairs a warehouse id with its display name as a serializable bean whose accessors only read and
 * write the two fields.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 商品可选的发货仓库
 */
public class WarehouseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String warehouseID;
	private String warehouseName;

	public String getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(String warehouseID) {
		this.warehouseID = warehouseID;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
}
