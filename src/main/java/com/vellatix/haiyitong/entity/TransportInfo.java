/*
 * Serializable record of one shipping line and its warehouse: per-pound fees and a minimum weight,
 * first and continued weights, region names and codes, and mode, charge and weight types with
 * their display names. It also holds yes/no flags, a currency, an express company, and the
 * warehouse's address and contact details. Every value, including flags and amounts, is a String,
 * so the class does no arithmetic or parsing and callers must convert and compare text. Each
 * instance field has one getter and one setter that store and return it unchanged, and none has a
 * default, so unset values read as null.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class TransportInfo implements Serializable {
	/**
	 * The serial version is 1. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** memberID */
	private String memberID;
	/** transportModeCode */
	private String transportModeCode;
	/** transportModeName */
	private String transportModeName;
	/** firstPoundFee */
	private String firstPoundFee;
	/** continuedPoundsFee */
	private String continuedPoundsFee;
	/** poundsAtLeast */
	private String poundsAtLeast;
	/** countryName */
	private String countryName;
	/** cityName */
	private String cityName;
	/** modeTime */
	private String modeTime;
	/** modeType */
	private String modeType;
	/** restrictionDesc */
	private String restrictionDesc;
	/** chargeType */
	private String chargeType;
	/** ifRequireIDCard */
	private String ifRequireIDCard;
	/** ifSystem */
	private String ifSystem;
	/** chargeWeightType */
	private String chargeWeightType;
	/**
	 * 简述
	 */
	private String simpleLineDesc;

	/**
	 * This getter reads a field declared further down the class body, which Java allows. The
	 * matching setter sits with the other if* flag accessors.
	 */
	public String getIfCrossBorderLogisticsPriceRatio() {
		return ifCrossBorderLogisticsPriceRatio;
	}

	/**
	 * 首重
	 */
	private String firstWeight;
	/**
	 * 续重
	 */
	private String continuedWeight;

	/**
	 * The first and continued weights sit beside firstPoundFee and continuedPoundsFee, but nothing
	 * in this class combines them into a fee.
	 */
	public String getFirstWeight() {
		return firstWeight;
	}

	public void setFirstWeight(String firstWeight) {
		this.firstWeight = firstWeight;
	}

	public String getContinuedWeight() {
		return continuedWeight;
	}

	public void setContinuedWeight(String continuedWeight) {
		this.continuedWeight = continuedWeight;
	}

	/**
	 * 是否是其中一个物流
	 */
	private String ifSelect;
	/**
	 * 是否已缴纳税
	 */
	private String ifPayTaxes;
	/**
	 * 是否默认物流
	 */
	private String ifDefault;
	/**
	 * 是否支持跨境物流价格比
	 */
	private String ifCrossBorderLogisticsPriceRatio;
	/**
	 * 是否支持对接跨境物流
	 */
	private String ifDockingBorderLogistics;

	/**
	 * The if* flags are strings rather than booleans. Their accepted spellings are set by whoever
	 * fills them and are not checked here, so compare them as text.
	 */
	public String getIfSelect() {
		return ifSelect;
	}

	public void setIfSelect(String ifSelect) {
		this.ifSelect = ifSelect;
	}

	public String getIfPayTaxes() {
		return ifPayTaxes;
	}

	public void setIfPayTaxes(String ifPayTaxes) {
		this.ifPayTaxes = ifPayTaxes;
	}

	public String getIfDefault() {
		return ifDefault;
	}

	public void setIfDefault(String ifDefault) {
		this.ifDefault = ifDefault;
	}

	public void setIfCrossBorderLogisticsPriceRatio(String ifCrossBorderLogisticsPriceRatio) {
		this.ifCrossBorderLogisticsPriceRatio = ifCrossBorderLogisticsPriceRatio;
	}

	public String getIfDockingBorderLogistics() {
		return ifDockingBorderLogistics;
	}

	public void setIfDockingBorderLogistics(String ifDockingBorderLogistics) {
		this.ifDockingBorderLogistics = ifDockingBorderLogistics;
	}

	/**
	 * stateCode
	 */
	private String stateCode;
	/**
	 * stateName
	 */
	private String stateName;
	/**
	 * warehouseName
	 */
	private String warehouseName;
	/**
	 * CountryCode
	 */
	private String countryCode;
	/**
	 * CityCode
	 */
	private String cityCode;
	/**
	 * WarehouseAddress
	 */
	private String warehouseAddress;
	/**
	 * WarehouseTel
	 */
	private String warehouseTel;
	/**
	 * 邮编
	 */
	private String postCode;
	/**
	 * warehouseID
	 */
	private String warehouseID;

	/**
	 * Warehouse identity and location live directly on this object next to the shipping fees, so
	 * one instance describes both a line and its warehouse.
	 */
	public String getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(String warehouseID) {
		this.warehouseID = warehouseID;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * This field is separate from modeType and is never copied from it here. It changes only when
	 * setOldModeType is called, so a caller that wants to keep the previous mode must set it
	 * before overwriting modeType.
	 */
	private String oldModeType;

	public String getOldModeType() {
		return oldModeType;
	}

	public void setOldModeType(String oldModeType) {
		this.oldModeType = oldModeType;
	}

	/**
	 * The *Name fields pair with chargeWeightType, modeType and chargeType but are stored
	 * independently, so setting a code does not update its name.
	 */
	public String getChargeWeightTypeName() {
		return chargeWeightTypeName;
	}

	public void setChargeWeightTypeName(String chargeWeightTypeName) {
		this.chargeWeightTypeName = chargeWeightTypeName;
	}

	public String getModeTypeName() {
		return modeTypeName;
	}

	public void setModeTypeName(String modeTypeName) {
		this.modeTypeName = modeTypeName;
	}

	public String getChargeTypeName() {
		return chargeTypeName;
	}

	public void setChargeTypeName(String chargeTypeName) {
		this.chargeTypeName = chargeTypeName;
	}

	/**
	 * This field is declared after its accessors. Declaration order does not affect field access
	 * in Java, so the accessors above still work.
	 */
	private String chargeTypeName;

	/**
	 * ModeTypeName
	 */
	private String modeTypeName;
	/**
	 * ChargeWeightTypeName
	 */
	private String chargeWeightTypeName;

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getWarehouseAddress() {
		return warehouseAddress;
	}

	public void setWarehouseAddress(String warehouseAddress) {
		this.warehouseAddress = warehouseAddress;
	}

	public String getWarehouseTel() {
		return warehouseTel;
	}

	public void setWarehouseTel(String warehouseTel) {
		this.warehouseTel = warehouseTel;
	}

	/**
	 * CurrencyCode
	 */
	private String CurrencyCode;

	/**
	 * The field name starts with a capital, so the setter assigns it without this. There is no
	 * shadowing, because the parameter is spelled currencyCode.
	 */
	public String getCurrencyCode() {
		return CurrencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		CurrencyCode = currencyCode;
	}

	/**
	 * expressName
	 */
	private String expressName;
	/**
	 * expressUrl
	 */
	private String expressUrl;

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressUrl() {
		return expressUrl;
	}

	public void setExpressUrl(String expressUrl) {
		this.expressUrl = expressUrl;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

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

	/**
	 * The fee is kept as text exactly as set. Parse it before any arithmetic, and expect null when
	 * it was never set.
	 */
	public String getFirstPoundFee() {
		return firstPoundFee;
	}

	public void setFirstPoundFee(String firstPoundFee) {
		this.firstPoundFee = firstPoundFee;
	}

	public String getContinuedPoundsFee() {
		return continuedPoundsFee;
	}

	public void setContinuedPoundsFee(String continuedPoundsFee) {
		this.continuedPoundsFee = continuedPoundsFee;
	}

	/**
	 * poundsAtLeast is stored as text. Nothing here compares it with firstWeight or
	 * continuedWeight.
	 */
	public String getPoundsAtLeast() {
		return poundsAtLeast;
	}

	public void setPoundsAtLeast(String poundsAtLeast) {
		this.poundsAtLeast = poundsAtLeast;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getModeTime() {
		return modeTime;
	}

	public void setModeTime(String modeTime) {
		this.modeTime = modeTime;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	public String getRestrictionDesc() {
		return restrictionDesc;
	}

	public void setRestrictionDesc(String restrictionDesc) {
		this.restrictionDesc = restrictionDesc;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	/**
	 * Like the other if* fields, this flag is a String, so an unset value is null rather than
	 * anything false-like.
	 */
	public String getIfRequireIDCard() {
		return ifRequireIDCard;
	}

	public void setIfRequireIDCard(String ifRequireIDCard) {
		this.ifRequireIDCard = ifRequireIDCard;
	}

	public String getIfSystem() {
		return ifSystem;
	}

	public void setIfSystem(String ifSystem) {
		this.ifSystem = ifSystem;
	}

	public String getChargeWeightType() {
		return chargeWeightType;
	}

	public void setChargeWeightType(String chargeWeightType) {
		this.chargeWeightType = chargeWeightType;
	}

	public String getSimpleLineDesc() {
		return simpleLineDesc;
	}

	public void setSimpleLineDesc(String simpleLineDesc) {
		this.simpleLineDesc = simpleLineDesc;
	}
}
