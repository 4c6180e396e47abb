/*
 * Shows the buyer's pre-publish products in a grid and reloads them after the editor or the add
 * screen returns. The first load happens once, when the page is both created and visible: either
 * onCreateView loads it right away, or setUserVisibleHint does so later, and the shared firstLoad
 * flag stops the load from repeating. Deleting goes through a confirm dialog whose button handler
 * receives the product id and position, and then through a signed post. The add entry and the edit
 * entry both start their activity with request code 201, which onActivityResult answers by calling
 * loadProducts again.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的发布中的无登记页面
 *  说明： 1、初始化控件、初始化加载待审核的网络数据 2、加载成功后将获取的数据进行填充 3、增加编辑信息和删除信息的功能
 */
public class MyRecommendFragment01 extends Fragment implements OnClickListener {

	private View rootView;
	private String memberId;
	private GridView gridView;
	private ProductAdapter adapter;
	private LinearLayout addLayout;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * True until the first load has been issued; it is reset to true on every onCreateView call,
	 * so a rebuilt view can load once more when it becomes visible.
	 */
	Boolean firstLoad = true;
	List<Item> items = new ArrayList<Item>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recommend01, null);

		// Falls back to "0" when no member id is stored; loadProducts reads Pref again with the
		// same default rather than using this field.
		memberId = Pref.getString(getActivity(),
				"MEMBERID", "0");

		// 初始化控件信息
		initViews();
		// 通过网络获取预发布产品信息
		firstLoad = true;
		// The visibility hint may have been set before the view existed; checking it here covers a
		// page that is already on screen when it is created.
		if (getUserVisibleHint()) {
			loadProducts();
			firstLoad = false;
		}
		return rootView;
	}

	// 调用接口，用于刷新数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads when the page first becomes visible after its views exist, unless onCreateView
		// already loaded it. Later visibility changes do not reload.
		if (isVisibleToUser && getView() != null) {
			if (firstLoad) {
				loadProducts();
				// Since the branch runs only when firstLoad is true, this always sets it to false.
				firstLoad = !firstLoad;
			}
		}
	}

	private void initViews() {
		// 存储预发布网格布局的控件
		gridView = (GridView) rootView
				.findViewById(R.id.recommend01_GV);
		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.public_nodate);
		emptyText = (TextView) rootView
				.findViewById(R.id.public_txt);
		addLayout = (LinearLayout) rootView
				.findViewById(R.id.my_recommend_LL);
		emptyImage = (ImageView) rootView
				.findViewById(R.id.public_img);
		addLayout.setOnClickListener(this);
	}
	

	// 通过网络请求获得预发布的商品信息
	final void loadProducts() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Page", "1");
		map.put("PageSize", "1000");
		// The buyer id is read twice, once for the map and once for the parameters; both reads use
		// the same key and default, so the signed value matches the value sent.
		map.put("BuyerID", Pref.getString(
				getActivity(), "MEMBERID",
				"0"));

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("BuyerID", Pref.getString(
				getActivity(), "MEMBERID",
				"0"));
		params.put("PageSize", "1000");
		params.put("Page", "1");

		HttpUtil.get("https://www.app.example:446/api/Product/GetPrePublishProductList", params, new ProductListCallback(
				this));
	}

	// 展示网络获取到的预发布的商品
	final void showProducts(List<Item> items) {
		// An empty result swaps in the empty-state view with its own image; any other result
		// builds a new adapter over the list.
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			emptyText.setText("您还没有预发布的商品哟");
			emptyImage.setImageResource(R.drawable.noproduct);
		} else {
			emptyLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter = new ProductAdapter(this, getActivity(), items);
			gridView.setAdapter(adapter);
		}
	}

	// 创建一个编辑我的商品的入口函数
	void openEditor(String bpClueId, String productName) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), EditorProductActivity.class);
		// The type is "1" and RefProductID is empty; request code 201 makes the fragment reload
		// once the editor closes.
		intent.putExtra("type", "1");
		intent.putExtra("BPClueID", bpClueId);
		intent.putExtra("Name", productName);
		intent.putExtra("RefProductID", "");
		startActivityForResult(intent, 201);
	}

	// 弹出删除确认对话框
	void confirmDelete(final String bpClueId,final int position) {
		final Dialog dialog = DialogUtil.createConfirmDialog(
				getActivity(), "确定删除吗？");
		// The confirm button is looked up by id inside the dialog's layout, so the layout
		// DialogUtil inflates must contain that id.
		final Button confirm = (Button) dialog
				.findViewById(R.id.del_per_dia_sure);
		dialog.show();

		// The dialog is shown first and the listener is attached afterwards; the listener holds
		// the dialog together with the product id and position.
		confirm.setOnClickListener(new DeleteConfirmListener(this, dialog, bpClueId, position));
	}

	// 删除产品
	final void deleteProduct(String bpClueId, int position) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Only BPClueID is signed and sent; the position is not part of the request.
		map.put("BPClueID", bpClueId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("BPClueID", bpClueId);

		DialogUtil.showLoadingDialog(getActivity());
		HttpUtil.post("https://www.app.example:446/api/Product/DelPrePrePublishProduct", params, new DeleteProductCallback(
				this));
	}


	/**
	 * 我的预发布页面中点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_recommend_LL:
			// 开启添加预发布
			Intent intent = new Intent();
			intent.setClass(getActivity(), ReadyReleaseActivity.class);
			startActivityForResult(intent, 201);
			break;

		default:
			break;
		}
	}

	/**
	 * 从编辑或添加页面返回后重新加载数据
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads for code 201 whatever the result code is, so backing out of the editor without
		// saving still triggers a fresh request.
		case 201:
			// 重新查询并做出对应的刷新
			loadProducts();
			break;
		default:
			break;
		}
	}

	/**
	 * 预发布获取到的实体项
	 * 
	 */
	@SuppressWarnings("serial")
	public static class Item implements Serializable {

		/**
		 * Repeated on every row rather than sent once for the whole list.
		 */
		public String TotalRows;// 发布的产品总量

		public String BPClueID;// 产品id

		public String PicUrl;// 产品的图片

		public String ProductName;// 产品的名称
		// 登记状态
		public String Status;

		public String CreateDate;// 创建时间

	}

	public static class ItemStatus implements Serializable {
		public String status;
	}
}
