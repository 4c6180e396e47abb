/*
 * Defines six onboarding tasks: indexes 1-3 belong to brand agents and 4-6 to suppliers. Each task
 * carries a numeric index, a short display name and a longer description.
 */
package com.vellatix.haiyitong.enumeration;

public enum TaskEnum {
	
	PARTNERINFO(1,"完善信息","品牌代理完善信息"), // 品牌代理
	FINDSUPPLIER(2, "找供货方", "品牌代理找供货方"), //品牌代理
	PARTNERJIUGONGGESHARE(3,"九宫格分享","品牌代理九宫格分享"), // 品牌代理
	SUPPLIERINFO(4, "完善信息", "供货方完善信息"), // 供货方
	RELEASEPRODUCT(5, "发布热品", "供货方发布热品"), // 供货方
	SUPPLIERJIUGONGGESHARE(6, "九宫格分享", "供货方九宫格分享"); // 供货方
	
	private Integer index;
	private String taskName;
	private String taskDesc;
	
	private TaskEnum(Integer index, String taskName, String taskDesc) {
		this.index = index;
		this.taskName = taskName;
		this.taskDesc = taskDesc;
	}

	public Integer getIndex() {
		return index;
	}

	/**
	 * These setters change the enum constant itself, so a new value is seen everywhere that
	 * constant is used for the rest of the process.
	 */
	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}
	
	
}
