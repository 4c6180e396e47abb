/*
 * Lists the buyers the logged-in member follows and lets the user open, unfollow or re-follow
 * them. Base supplies the screen frame through the $getLayout and $getTitle hooks. onCreate reads
 * the member id from Pref, binds the list and the search views, attaches the focus and text
 * listeners, then requests the whole list in one call as page 1 with 1000 rows, which
 * AttentionListCallback receives. openBuyerInfo, cancelAttention and concernBuyer are
 * package-level entry points that take a buyer row or id; the two network calls sign their ids
 * with a timestamp and post them to separate endpoints.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.buyer.BuyerInfoActivity;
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
 * 我的关注页面
 */
public class MyAttentionActivity extends Base implements OnClickListener {

	@Override
	protected int $getLayout() {
		return R.layout.my_attention;
	}

	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "我的关注";
	}

	ListView listView;
	/**
	 * Replaced by a new instance on every showList call.
	 */
	AttentionAdapter adapter;

	String memberId;
	List<Item> items = new ArrayList<Item>();
	// 搜索框用到布局
	private EditText searchEdit;
	ImageView clearButton;
	LinearLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // This single id is sent as BuyerID when the list is loaded, and as MemberID when
        // unfollowing or re-following.
        memberId = Pref.getString(this, "MEMBERID",null);

		initViews();
		bindListeners();
		loadAttentionList();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.my_attention_LV);
		searchEdit = (EditText) findViewById(R.id.my_attention_ET);
		clearButton = (ImageView) findViewById(R.id.my_attention_ImgDel);
		searchLayout = (LinearLayout) findViewById(R.id.my_attention_LLSearch);
	}

	private void bindListeners() {
		clearButton.setOnClickListener(this);
		// Search needs both listeners: one reacts to focus changes and the other to every edit of
		// the text.
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		// 最后给搜索框添加监听事件
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	// 获得关注的买家信息，其中默认设置了每页的size暂定1000
	private void loadAttentionList() {
		// Anyone followed beyond the first 1000 rows is not requested, since only page 1 is ever
		// asked for.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("BuyerID", memberId);
		// 默认都是第一页
		map.put("Page", "1");
		map.put("PageSize", "1000");

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("BuyerID", memberId);
		params.put("Page", "1");
		// 默认每页一千条信息
		params.put("PageSize", "1000");

		// The loading dialog's handle is not kept here, so any dismissal has to happen elsewhere.
		DialogUtil.showLoadingDialog(this);
		HttpUtil.get("https://www.app.example:446/api/Buyer/GetMyConcerBuyerList", params, new AttentionListCallback(this));
	}

	// 显示列表
	void showList(List<Item> items) {
		adapter = new AttentionAdapter(this, this, items);
		listView.setAdapter(adapter);
	}

	// 开启买家的详细信息
	void openBuyerInfo(Item item) {
		// Only the buyer id is passed on; the detail screen has to load everything else itself.
		Intent intent = new Intent(this, BuyerInfoActivity.class);
		intent.putExtra("BuyerID", item.BuyerID);
		startActivity(intent);
	}

	// 取关一个买家
	void cancelAttention(String buyerId) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("BuyerID", buyerId);
		map.put("MemberID", memberId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("BuyerID", buyerId);
		params.put("MemberID", memberId);

		DialogUtil.showLoadingDialog(this);
		HttpUtil.post("https://www.app.example:446/api/Buyer/CancelConcerBuyer", params, new CancelAttentionCallback(this));
	}

	// 重新关注一个买家
	final void concernBuyer(String buyerId) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("BuyerID", buyerId);
		map.put("MemberID", memberId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("BuyerID", buyerId);
		params.put("MemberID", memberId);

		HttpUtil.post("https://www.app.example:446/api/Buyer/ConcerBuyer", params, new ConcernBuyerCallback(this));
	}

	/**
	 * 对关注页面点击屏幕执行的方法
	 * 
	 * @param 触发这个方法的控件view
	 */
	@Override
	public void onClick(View v) {
		// Only the clear button is handled; setting empty text also fires SearchTextWatcher, as
		// any text change does.
		switch (v.getId()) {

		case R.id.my_attention_ImgDel:
			// 清空搜索的内容
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 布局实体对象类型
	 */
	@SuppressWarnings("serial")
	public static class Item implements Serializable {

		public String BuyerID;// 买家的id

		public String BuyerName;// 买家的姓名

		public String BuyerPic;// 买家头像的URL

		/**
		 * Repeated on every row rather than sent once for the whole list.
		 */
		public String TotalRows;

		public String TotalProductNum;// 发布货源

		public String TotalOrderNum;// 货成交量

		public String Specialty;// 主要产品

		public String City;// 来自哪个城市

		public String MyTrip;// 主要出境区域

		public String CreditRatingScore;

		// 状态名称
		public String StateName;

		public String IsTouristBuyer;// 是否认证买家

		public String BuyerTagList;// 买家标签

		// 状态图标
		public String GrayIcon;
		public String GrayIconNum;

		// 图标
		public String Icon;
		public String IconNum;

	}
}
