package com.vellatix.haiyitong.util;

/**
 * 规格选项（颜色或尺寸）。states: "0" chosen, "1" can be chosen, "2" cannot be chosen with the
 * other dimension's current choice.
 */
public class Bean {

	private String name;
	private String states;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}
}
