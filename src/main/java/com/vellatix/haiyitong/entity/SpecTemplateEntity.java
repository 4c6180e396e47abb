/*
 * Serializable holder for a member's spec template: an ID and a name, plus up to two
 * SpecTemplateChildEntity dimensions. Each value is read and written only through plain getters
 * and setters, with no validation.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class SpecTemplateEntity implements Serializable {
	/**
	 * This serial version is fixed by hand. Changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 2000893334944830199L;
	private String memberID;
	private String specTemplateID;
	private String specTemplateName;
	/**
	 * Either dimension may be null. Nothing here requires the first dimension to be set before the
	 * second.
	 */
	private SpecTemplateChildEntity firstDimension;// 第一个规格维度
	private SpecTemplateChildEntity secondDimension;// 第二个规格维度

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getSpecTemplateID() {
		return specTemplateID;
	}

	public void setSpecTemplateID(String specTemplateID) {
		this.specTemplateID = specTemplateID;
	}

	public String getSpecTemplateName() {
		return specTemplateName;
	}

	public void setSpecTemplateName(String specTemplateName) {
		this.specTemplateName = specTemplateName;
	}

	public SpecTemplateChildEntity getFirstDimension() {
		return firstDimension;
	}

	public void setFirstDimension(SpecTemplateChildEntity firstDimension) {
		this.firstDimension = firstDimension;
	}

	public SpecTemplateChildEntity getSecondDimension() {
		return secondDimension;
	}

	public void setSecondDimension(SpecTemplateChildEntity secondDimension) {
		this.secondDimension = secondDimension;
	}
}
