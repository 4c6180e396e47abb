/*
 * Carries the configuration of a mall home page as one serializable object: four lists of nested
 * record types (floor products, banners, templates, segment classifications) plus scalar values
 * such as the setting ID, the member ID, hot search keywords and search hints. Every getter hands
 * back the stored reference and every setter replaces it, with no copying or checking. A list
 * obtained from a getter and then changed therefore also changes this object. No call order is
 * needed; anything never set reads as null for references and 0 for int fields, and the nested
 * classes are static, so they are built on their own and attached through the list setters.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息实体
 */
public class HomeInfo implements Serializable{

	/**
	 * Fixed serial version; changing it makes previously serialized HomeInfo objects fail to
	 * deserialize. Serializing a HomeInfo also writes its four lists, so any concrete List stored
	 * through the setters must itself be Serializable, while a null list is simply written as
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 首页楼层活动和特价商品区域
	 */
	private List<SetToProduct> listHomeSettingToProduct;
	/**
	 * 首页Banner索引值
	 */
	private List<HomeBannerUrl> listHomeBannerSettings;
	/**
	 * 模板
	 */
	private List<HomeTemplate> listTemplateStyles;
	/**
	 * 细分市场
	 */
	private List<HomeClassification> listHomeClassificationSettings;

	/**
	 * 首页活动和特价商品区域
	 */
	private String homeSettingID;
	/**
	 * 应用标识(商城标识)
	 */
	private String memberID;
	/**
	 * 热门搜索关键词
	 */
	private String hotSearchKeywords;

	/**
	 * No splitting or trimming happens here; the keywords come back exactly as set, or null if
	 * never set.
	 */
	public String getHotSearchKeywords() {
		return hotSearchKeywords;
	}

	public void setHotSearchKeywords(String hotSearchKeywords) {
		this.hotSearchKeywords = hotSearchKeywords;
	}

	/**
	 * Returns the live list, not a copy: adding or removing SetToProduct entries through it
	 * changes what a later serialization of this object contains.
	 */
	public List<SetToProduct> getListHomeSettingToProduct() {
		return listHomeSettingToProduct;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up here
	 * too; passing null clears the area.
	 */
	public void setListHomeSettingToProduct(List<SetToProduct> listHomeSettingToProduct) {
		this.listHomeSettingToProduct = listHomeSettingToProduct;
	}

	/**
	 * 首页活动和特价商品区域
	 */
	public String getHomeSettingID() {
		return homeSettingID;
	}

	public void setHomeSettingID(String homeSettingID) {
		this.homeSettingID = homeSettingID;
	}

	/**
	 * 应用标识(商城标识)
	 */
	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	/**
	 * 搜索框提示信息
	 */
	private String searchHints;

	/*
	模板样式对象
	 */
	public List<HomeTemplate> getListTemplateStyles() {
		return listTemplateStyles;
	}

	public void setListTemplateStyles(List<HomeTemplate> listTemplateStyles) {
		this.listTemplateStyles = listTemplateStyles;
	}

	/**
	 * 搜索框提示信息
	 */
	public String getSearchHints() {
		return searchHints;
	}

	public void setSearchHints(String searchHints) {
		this.searchHints = searchHints;
	}

	/**
	 * Banners are kept in list order; nothing here sorts them by HomeBannerUrl.dispOrder, so any
	 * ordering by that field has to happen where the list is built or read.
	 */
	public List<HomeBannerUrl> getListHomeBannerSettings() {
		return listHomeBannerSettings;
	}

	public void setListHomeBannerSettings(List<HomeBannerUrl> listHomeBannerSettings) {
		this.listHomeBannerSettings = listHomeBannerSettings;
	}

	public List<HomeClassification> getListHomeClassificationSettings() {
		return listHomeClassificationSettings;
	}

	public void setListHomeClassificationSettings(List<HomeClassification> listHomeClassificationSettings) {
		this.listHomeClassificationSettings = listHomeClassificationSettings;
	}

	/**
	 * HomeBannerUrl : 首页Banner索引值
	 */
	public static class HomeBannerUrl implements Serializable {
		/**
		 * Each nested class declares its own serialVersionUID, independent of the outer class's,
		 * so the two can be changed separately.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 首页Banner索引ID
		 */
		private String homeBannerSettingID;
		/**
		 * 图片URL
		 */
		private String bannerUrl;
		/**
		 * 本地URL
		 */
		private String localUrl;
		/**
		 * 排序
		 */
		private int dispOrder;
		/**
		 * 活动编码
		 */
		private String activityID;
		/**
		 *  数据链接类型	1:商品、2:活动、3:外链接,
		 */
		private int linkType;

		/**
		 * Banner类型	1:Banner图片,2:分享链接
		 */
		private int bannerType;

		/**
		 * bannerType and linkType are plain ints: an unset banner reads 0, which is none of the
		 * codes listed on their fields, and other values are accepted without complaint.
		 */
		public int getBannerType() {
			return bannerType;
		}

		public void setBannerType(int bannerType) {
			this.bannerType = bannerType;
		}

		public int getLinkType() {
			return linkType;
		}

		public void setLinkType(int linkType) {
			this.linkType = linkType;
		}

		/**
		 * linkUrl is one String whatever linkType says; this class does not check that its
		 * contents fit the chosen link type.
		 */
		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		/**
		 * 链接地址  (外链接ID  {url}	)
		 */
		private String linkUrl;

		/**
		 * 排序
		 */
		public int getDispOrder() {
			return dispOrder;
		}

		public void setDispOrder(int dispOrder) {
			this.dispOrder = dispOrder;
		}

		/**
		 * 首页Banner索引ID
		 */
		public String getHomeBannerSettingID() {
			return homeBannerSettingID;
		}

		public void setHomeBannerSettingID(String homeBannerSettingID) {
			this.homeBannerSettingID = homeBannerSettingID;
		}

		/**
		 * 图片URL
		 */
		public String getBannerUrl() {
			return bannerUrl;
		}

		public void setBannerUrl(String bannerUrl) {
			this.bannerUrl = bannerUrl;
		}

		public String getLocalUrl() {
			return localUrl;
		}

		public void setLocalUrl(String localUrl) {
			this.localUrl = localUrl;
		}

		public String getActivityID() {
			return activityID;
		}

		public void setActivityID(String activityID) {
			this.activityID = activityID;
		}
	}

	/**
	 * 细分市场
	 */
	public static class  HomeClassification implements Serializable{
		/**
		 * Unlike the other nested classes, hCSID here is public, so it can be read or written
		 * directly as well as through gethCSID and sethCSID; both routes reach the same field.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 细分市场ID
		 */
		public String hCSID;
		/**
		 * 首页活动和特价商品区域
		 */
		private String homeSettingID;
		/**
		 * 分类名称
		 */
		private String classificationName;
		/**
		 * 分类副标题
		 */
		private String classificationSubtitle;
		/**
		 * 分类图片URL
		 */
		private String classificationPicURL;
		/**
		 * 本地URL
		 */
		private String localUrl;
		/**
		 * 活动编码
		 */
		private String activityID;
		/**
		 * 是否选中	1：已选；0：未选
		 */
		private String checked;
		/**
		 * 排序
		 */
		private Integer sequence;
		/**
		 * 是否首页显示
		 */
		private String ifHomeShow;

		/**
		 * 分类副标题
		 */
		public String getClassificationSubtitle() {
			return classificationSubtitle;
		}

		public void setClassificationSubtitle(String classificationSubtitle) {
			this.classificationSubtitle = classificationSubtitle;
		}

		/**
		 * 本地URL
		 */
		public String getLocalUrl() {
			return localUrl;
		}

		public void setLocalUrl(String localUrl) {
			this.localUrl = localUrl;
		}

		/**
		 * 活动图片
		 */
		private String activityPic;
		/**
		 * 活动名称
		 */
		private String activityName;

		/**
		 * 活动图片
		 */
		public String getActivityPic() {
			return activityPic;
		}

		public void setActivityPic(String activityPic) {
			this.activityPic = activityPic;
		}

		/**
		 * 活动名称
		 */
		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		/**
		 * 活动编码
		 */
		public String getActivityID() {
			return activityID;
		}

		public void setActivityID(String activityID) {
			this.activityID = activityID;
		}

		/**
		 * This homeSettingID is separate from HomeInfo's own homeSettingID; nothing here copies
		 * one into the other or keeps them equal.
		 */
		public String getHomeSettingID() {
			return homeSettingID;
		}

		public void setHomeSettingID(String homeSettingID) {
			this.homeSettingID = homeSettingID;
		}

		/**
		 * 是否首页显示
		 */
		public String getIfHomeShow() {
			return ifHomeShow;
		}

		public void setIfHomeShow(String ifHomeShow) {
			this.ifHomeShow = ifHomeShow;
		}

		/**
		 * 排序
		 */
		public Integer getSequence() {
			// sequence is an Integer, so an unset classification returns null, and unboxing it
			// into an int, for example in a comparator, throws NullPointerException.
			return sequence;
		}

		public void setSequence(Integer sequence) {
			this.sequence = sequence;
		}

		/**
		 * 是否选中
		 */
		public String getChecked() {
			// checked holds text, not a boolean, so it must be compared with equals, and it is
			// null when never set; ifHomeShow works the same way.
			return checked;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}

		/**
		 * 细分市场ID
		 */
		public String gethCSID() {
			return hCSID;
		}

		public void sethCSID(String hCSID) {
			this.hCSID = hCSID;
		}

		/**
		 * 分类名称
		 */
		public String getClassificationName() {
			return classificationName;
		}

		public void setClassificationName(String classificationName) {
			this.classificationName = classificationName;
		}

		/**
		 * 分类图片URL
		 */
		public String getClassificationPicURL() {
			return classificationPicURL;
		}

		public void setClassificationPicURL(String classificationPicURL) {
			this.classificationPicURL = classificationPicURL;
		}
	}

	/*
	首页模板样式
	 */
	public static class HomeTemplate implements Serializable{
		/**
		 * Instances fill listTemplateStyles; ifSelect and ifAPPClassificationShow are stored as
		 * free Strings, so the codes described on their fields are not enforced.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 模板样式ID
		 */
		private int templateStyleID;
		/**
		 * 模板图片URL
		 */
		private String templatePicUrl;
		/**
		 * 是否已选	1：已选；0：未选
		 */
		private String ifSelect;
		/**
		 * 客户端是否显示分类	1：显示；0：不显示
		 */
		private String ifAPPClassificationShow;

		/**
		 * 模板图片URL
		 */
		public String getTemplatePicUrl() {
			return templatePicUrl;
		}

		public void setTemplatePicUrl(String templatePicUrl) {
			this.templatePicUrl = templatePicUrl;
		}

		/**
		 * 模板样式ID
		 */
		public int getTemplateStyleID() {
			// templateStyleID is a primitive int, so a template never given an ID reads 0 and
			// cannot be told apart from one whose ID really is 0.
			return templateStyleID;
		}

		public void setTemplateStyleID(int templateStyleID) {
			this.templateStyleID = templateStyleID;
		}

		public String getIfSelect() {
			return ifSelect;
		}

		public void setIfSelect(String ifSelect) {
			this.ifSelect = ifSelect;
		}

		public String getIfAPPClassificationShow() {
			return ifAPPClassificationShow;
		}

		public void setIfAPPClassificationShow(String ifAPPClassificationShow) {
			this.ifAPPClassificationShow = ifAPPClassificationShow;
		}
	}

	/**
	 * SetToProduct :平台首页商品对象
	 */
	public static class SetToProduct implements Serializable{
		/**
		 * Entries of listHomeSettingToProduct; a fresh entry has a null productID and 0 for
		 * relationType and dispOrder.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 商品编号
		 */
		private String productID;
		/**
		 * 关联类型
		 */
		private int relationType;
		/**
		 * 显示顺序
		 */
		private int dispOrder;

		/**
		 * 商品编号
		 */
		public String getProductID() {
			return productID;
		}

		public void setProductID(String productID) {
			this.productID = productID;
		}

		public int getRelationType() {
			return relationType;
		}

		public void setRelationType(int relationType) {
			this.relationType = relationType;
		}

		public int getDispOrder() {
			return dispOrder;
		}

		public void setDispOrder(int dispOrder) {
			this.dispOrder = dispOrder;
		}
	}
}
