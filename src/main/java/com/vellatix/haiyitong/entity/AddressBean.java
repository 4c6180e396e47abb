package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地址编码数据：国家 → 省（州） → 城市 → 区（街道）
 * Each level carries its numeric Code, its Name and the list of the next level, which is null or
 * empty on the last one.
 */
public class AddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int Code;// 国家编码
	public String Name;// 国家名称
	public List<CityChildsBean> CityChilds;// 省（州）

	/**
	 * 省（州）
	 */
	public static class CityChildsBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int Code;
		public String Name;
		public List<CountyChildsBean> CountyChilds;// 城市

		/**
		 * 城市
		 */
		public static class CountyChildsBean implements Serializable {
			private static final long serialVersionUID = 1L;
			public int Code;
			public String Name;
			public List<StreetChildsBean> StreetChilds;// 区（街道）

			/**
			 * 区（街道）
			 */
			public static class StreetChildsBean implements Serializable {
				private static final long serialVersionUID = 1L;
				public int Code;
				public String Name;
			}
		}
	}
}
