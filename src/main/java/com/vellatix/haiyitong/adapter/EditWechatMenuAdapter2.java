/*
 * Adapter for the second menu: it hands both arguments to EditWechatMenuAdapter and changes
 * nothing in how rows are shown.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;

import com.vellatix.haiyitong.entity.MenuEntity;

import java.util.List;

/**
 * 编辑微信商城菜单二的列表适配器，与 EditWechatMenuAdapter 相同
 */
public class EditWechatMenuAdapter2 extends EditWechatMenuAdapter {

	public EditWechatMenuAdapter2(List<MenuEntity> lists, Context context) {
		super(lists, context);
	}
}
