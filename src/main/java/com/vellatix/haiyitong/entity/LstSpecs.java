/*
 * Holds one named entry with an int display position and a boolean flag as a serializable bean;
 * values come from the three-argument constructor or the setters and are read back unchanged.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class LstSpecs  implements Serializable{
		private static final long serialVersionUID = 7549652378978737288L;
		private boolean flag = false;
		private int DispOrder;
		private String SpecName;
		
		public LstSpecs(){
			
		}
		/**
		 * Parameters arrive as name, order, flag, which differs from the field declaration order.
		 */
		public LstSpecs(String SpecName,int DispOrder, boolean flag){
			this.DispOrder = DispOrder;
			this.SpecName = SpecName;
			this.flag = flag;
		}
		
		public boolean isFlag() {
			return flag;
		}
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		public String getSpecName() {
			return SpecName;
		}
		public void setSpecName(String specName) {
			SpecName = specName;
		}
		public int getDispOrder() {
			return DispOrder;
		}
		public void setDispOrder(int dispOrder) {
			DispOrder = dispOrder;
		}
		
		
		
	}
