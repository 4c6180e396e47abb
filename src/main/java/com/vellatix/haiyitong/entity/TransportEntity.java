/*
 * Serializable description of one transport option tied to a warehouse: mode type and code,
 * display name, descriptions, restriction text and country code. Every field is a String with a
 * plain getter and setter and no default, so any field not set reads as null.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class TransportEntity implements Serializable {
	private static final long serialVersionUID = -6047933598755529874L;
	/** modeType */
	private String modeType;
	/** restrictionDesc */
	private String restrictionDesc;
	/** warehouseID */
	private String warehouseID;
	/** warehouseName */
	private String warehouseName;
	/** transportModeCode */
	private String transportModeCode;
	/** transportModeName */
	private String transportModeName;
	/** modeDesc */
	private String modeDesc;
	/** countryCode */
	private String countryCode;

	/**
	 * The restriction text is returned as stored. Nothing here trims it or supplies a placeholder,
	 * so callers that display it must handle null.
	 */
	public String getRestrictionDesc() {
		return restrictionDesc;
	}

	public void setRestrictionDesc(String restrictionDesc) {
		this.restrictionDesc = restrictionDesc;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	/**
	 * The mode code and the mode name are set independently, so nothing keeps them consistent with
	 * each other.
	 */
	public String getTransportModeCode() {
		return transportModeCode;
	}

	public void setTransportModeCode(String transportModeCode) {
		this.transportModeCode = transportModeCode;
	}

	public String getTransportModeName() {
		return transportModeName;
	}

	public void setTransportModeName(String transportModeName) {
		this.transportModeName = transportModeName;
	}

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

	public String getModeDesc() {
		return modeDesc;
	}

	public void setModeDesc(String modeDesc) {
		this.modeDesc = modeDesc;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
