/*
 * Holds one dimension name with its list of LstSpecs entries. The list is stored and returned as
 * the same reference, so changes made through either side show in the object. Serializing it
 * requires every element in the list to be serializable.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/** 
* @ClassName SpecTemplateChildEntity
* @Description 商品属性
*/
public class SpecTemplateChildEntity implements Serializable {

	private static final long serialVersionUID = -746121510454998421L;

	private String dimensionName;
	private List<LstSpecs> lstSpecs;

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public List<LstSpecs> getLstSpecs() {
		return lstSpecs;
	}

	public void setLstSpecs(List<LstSpecs> lstSpecs) {
		this.lstSpecs = lstSpecs;
	}

}
