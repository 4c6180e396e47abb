package com.vellatix.haiyitong.util;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SpecStockAndPicUrlTempInfo;
import com.vellatix.haiyitong.entity.SpecificationsInfo;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke.TitleDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for the share panel buttons and for the colour/size (SKU) picker.
 */
public class DataUtil {

	/**
	 * 分享按钮。titleType is the button number the share handlers switch on: 2 微信好友, 3 QQ好友,
	 * 4 朋友圈, 5 微博, 6 保存二维码, 8 复制链接. Type 1 lists all six buttons; any other type
	 * leaves out 保存二维码.
	 */
	public static List<TitleDate> getShareButton(int type) {
		List<TitleDate> list = new ArrayList<TitleDate>();
		list.add(newTitle(R.drawable.weixin, "微信好友", "2"));
		list.add(newTitle(R.drawable.qq, "QQ好友", "3"));
		list.add(newTitle(R.drawable.circleoffriends, "朋友圈", "4"));
		list.add(newTitle(R.drawable.weibo, "微博", "5"));
		if (1 == type) {
			list.add(newTitle(R.drawable.twocode, "保存二维码", "6"));
		}
		list.add(newTitle(R.drawable.copy_links_img, "复制链接", "8"));
		return list;
	}

	private static TitleDate newTitle(int img, String name, String type) {
		TitleDate title = new TitleDate();
		title.titleImg = img;
		title.titleName = name;
		title.titleType = type;
		return title;
	}

	/**
	 * 所有规格的库存总量
	 */
	public static int getAllStock(List<SpecificationsInfo> list) {
		int stock = 0;
		for (SpecificationsInfo info : list) {
			stock += info.getIntInventoriesNum();
		}
		return stock;
	}

	/**
	 * 某颜色下所有尺寸的库存总量
	 */
	public static int getColorAllStock(List<SpecificationsInfo> list, String color) {
		int stock = 0;
		for (SpecificationsInfo info : list) {
			if (color.equals(info.getColorName())) {
				stock += info.getIntInventoriesNum();
			}
		}
		return stock;
	}

	/**
	 * 某尺寸下所有颜色的库存总量
	 */
	public static int getSizeAllStock(List<SpecificationsInfo> list, String size) {
		int stock = 0;
		for (SpecificationsInfo info : list) {
			if (size.equals(info.getFreeSize())) {
				stock += info.getIntInventoriesNum();
			}
		}
		return stock;
	}

	/**
	 * 某尺寸所具有的颜色，按规格顺序，不重复
	 */
	public static List<String> getColorListBySize(List<SpecificationsInfo> list, String size) {
		List<String> colors = new ArrayList<String>();
		for (SpecificationsInfo info : list) {
			if (size.equals(info.getFreeSize()) && !colors.contains(info.getColorName())) {
				colors.add(info.getColorName());
			}
		}
		return colors;
	}

	/**
	 * 某颜色所具有的尺寸，按规格顺序，不重复
	 */
	public static List<String> getSizeListByColor(List<SpecificationsInfo> list, String color) {
		List<String> sizes = new ArrayList<String>();
		for (SpecificationsInfo info : list) {
			if (color.equals(info.getColorName()) && !sizes.contains(info.getFreeSize())) {
				sizes.add(info.getFreeSize());
			}
		}
		return sizes;
	}

	/**
	 * 颜色和尺寸确定的规格的库存、图片和价格。Stock 0 and no picture or price when no
	 * specification has both.
	 */
	public static SpecStockAndPicUrlTempInfo getStockByColorAndSize(List<SpecificationsInfo> list, String color, String size) {
		SpecStockAndPicUrlTempInfo temp = new SpecStockAndPicUrlTempInfo();
		for (SpecificationsInfo info : list) {
			if (color.equals(info.getColorName()) && size.equals(info.getFreeSize())) {
				temp.setStock(info.getIntInventoriesNum());
				temp.setPicUrl(info.getPicUrl());
				temp.setPrice(info.getPrice());
				break;
			}
		}
		return temp;
	}

	/**
	 * 所有选项恢复为可选（"1"）
	 */
	public static List<Bean> clearAdapterStates(List<Bean> list) {
		for (Bean bean : list) {
			bean.setStates("1");
		}
		return list;
	}

	/**
	 * 将之前选过的状态全部还原可选：the option named name is chosen ("0"), all others can be
	 * chosen ("1").
	 */
	public static List<Bean> setAdapterStates(List<Bean> list, String name) {
		for (Bean bean : list) {
			bean.setStates(bean.getName().equals(name) ? "0" : "1");
		}
		return list;
	}

	/**
	 * Gives the option at position the state states. If that makes it chosen ("0"), the option
	 * chosen before goes back to can be chosen ("1"); options that cannot be chosen stay so.
	 */
	public static List<Bean> updateAdapterStates(List<Bean> list, String states, int position) {
		for (int i = 0; i < list.size(); i++) {
			Bean bean = list.get(i);
			if (i == position) {
				bean.setStates(states);
			} else if ("0".equals(states) && "0".equals(bean.getStates())) {
				bean.setStates("1");
			}
		}
		return list;
	}

	/**
	 * 根据另一维度的选择设置可选状态：the option named selected is chosen ("0"), options in names
	 * can be chosen ("1"), the rest cannot be chosen ("2").
	 */
	public static List<Bean> setSizeOrColorListStates(List<Bean> list, List<String> names, String selected) {
		for (Bean bean : list) {
			if (bean.getName().equals(selected)) {
				bean.setStates("0");
			} else if (names.contains(bean.getName())) {
				bean.setStates("1");
			} else {
				bean.setStates("2");
			}
		}
		return list;
	}
}
