/*
 * Shows the member's group-buy listings in a pull-to-refresh list, filtered by one of three status
 * codes chosen from a filter bar. A filter tap stores its code in statusCode and requests page 1.
 * Load-more asks for the following page with the same code, eight items per page. Each request
 * signs its parameters with a timestamp and hands the fragment and a loading dialog to a response
 * handler class. The methods here are left package-private, so those handler, listener and
 * runnable classes in the same package can reach them.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.RefreshListener;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MyRecommendFragment03 extends Fragment implements View.OnClickListener, RefreshListener {

	//界面控件
	private View rootView;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	private ImageView noDataImage;

	XListView listView;

	private LinearLayout filterBarLayout;
	private LinearLayout filterShtgLayout;//筛选按钮：未开始
	private LinearLayout filterYscLayout; //筛选按钮：已结束
	private LinearLayout filterYsxLayout; //筛选按钮：进行中

	private TextView shtgText;
	private TextView yscText;
	private TextView ysxText;
	private TextView shtgSumText;
	GroupBuyAdapter adapter;
	Boolean isFirstLoad = true;

	//业务数据
	List<GroupBuyInfo> groupBuyList = new ArrayList<GroupBuyInfo>();
	List<GroupBuyInfo> cachedGroupBuyList = new ArrayList<GroupBuyInfo>();
	protected Calendar calendar = Calendar.getInstance();

	private String queryCondition;
	private String memberId;
	private Handler handler = new Handler();

	//加载数据
	String statusCode = "1";
	/**
	 * Page number of the last list request. loadList resets it to 1 and loadMore increments it
	 * before building its query, so the first load-more asks for page 2. statusCode, just above,
	 * holds the active filter: "1", "2" or "3" in this class.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. The shared public_listview layout also holds the filter bar,
		// which initViews switches on.
		rootView = inflater.inflate(R.layout.public_listview, null);

		memberId = Pref.getString(getActivity(), "MEMBERID", null);
		initViews();
		// The first query uses the default statusCode "1", which matches the first filter.
		// initViews runs before it because showGroupBuys touches noDataLayout and listView.
		loadList("1");
		return rootView;
	}

	private void initViews() {
		//初始化：筛选项布局
		filterBarLayout = (LinearLayout)rootView.findViewById(R.id.LL_Bar_Filter);
		filterBarLayout.setVisibility(View.VISIBLE);
		filterShtgLayout = (LinearLayout)rootView.findViewById(R.id.LL_SHTG_Filter);
		filterYsxLayout = (LinearLayout)rootView.findViewById(R.id.LL_YSX_Filter);
		filterYscLayout = (LinearLayout)rootView.findViewById(R.id.LL_YSC_Filter);
		filterShtgLayout.setOnClickListener(this);
		filterYsxLayout.setOnClickListener(this);
		filterYscLayout.setOnClickListener(this);

		//初始化：筛选条件
		shtgText= (TextView) rootView.findViewById(R.id.my_recommend_SHTG);
		ysxText= (TextView) rootView.findViewById(R.id.my_recommend_YSX);
		yscText= (TextView) rootView.findViewById(R.id.my_recommend_YSC);
		shtgText.setText("未开始");
		ysxText.setText("进行中");
		yscText.setText("已结束");

		shtgSumText= (TextView) rootView.findViewById(R.id.my_recommend_SHTG_sum);
		shtgSumText.setVisibility(View.GONE);

		listView = (XListView)rootView.findViewById(R.id.public_LV);
		// Pull-up paging is enabled, and this fragment is the listener, so XListView drives
		// onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);


		//初始化：无记录时提示
		noDataLayout = (LinearLayout)rootView.findViewById(R.id.public_nodate);
		noDataText = (TextView)rootView.findViewById(R.id.public_txt);
		noDataImage = (ImageView)rootView.findViewById(R.id.public_img);
	}

	//加载列表（按当前筛选状态，参数不参与查询）
	private void loadList(String statusCodes) {

		// Every fresh load starts again at page 1, whatever page load-more had reached.
		pageIndex = 1;
		GroupBuyInfo groupbuyInfo = new GroupBuyInfo();
		groupbuyInfo.setMemberID(Pref.getString(getActivity(), "MEMBERID", null));
		// The filter comes from the statusCode field, so callers must set the field before
		// calling, as onClick does.
		groupbuyInfo.setStatusCodes(statusCode);
		groupbuyInfo.setPageSize("8");
		// The page number is sent as a string, so pageIndex 1 becomes "1".
		groupbuyInfo.setPageIndex(new StringBuilder(String.valueOf(pageIndex)).toString());

		//查询条件
		queryCondition= JSON.toJSONString(groupbuyInfo);
		
		// 设置Map<String,String>集合
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The whole GroupBuyInfo is serialised to one JSON string, which is both signed here and
		// sent below as queryCondition.
		params.put("queryCondition", queryCondition);
		
		String ts = CommonUtil.getTimestamp();
		// The same ts passed to getSign is also sent, so the request carries the timestamp that
		// was used for the signature.
		String sign = CommonUtil.getSign(params, ts);

		RequestParams param = new RequestParams();
		param.put("ts", ts);
		param.put("sign", sign);
		param.put("queryCondition", queryCondition);

		// The dialog is created here and passed to the response handler along with the fragment.
		final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
		HttpUtil.get("https://www.groupbuy.example:446/api/GroupBuy/GetGroupBuyList", param, new ListResponseHandler(this, dialog));
	}


	void showGroupBuys(List<GroupBuyInfo> groupBuyList) {
		// An empty result swaps the list for the no-data panel, with a message chosen by the
		// current statusCode.
		if (groupBuyList.size() == 0) {
			//展示空列表提示
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataImage.setImageResource(R.drawable.notuan);

			// Codes 1 and 2 share one message. Any other value keeps whatever text the panel
			// already showed.
			switch (Integer.parseInt(statusCode)){
				case 1:
					noDataText.setText("暂无团购商品，请进入“发布管理”列表选择商品进行“拼团”设置");//“未开始”
					break;
				case 2:
					noDataText.setText("暂无团购商品，请进入“发布管理”列表选择商品进行“拼团”设置");//“进行中”
					break;
				case 3:
					noDataText.setText("您还没有已结束的拼团商品");
					break;
				default:break;
			}
		} else {
			//隐藏空列表提示
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// A new adapter is built for every non-empty result, so each call replaces the whole
			// list rather than appending to it.
			adapter = new GroupBuyAdapter(this, getActivity(), groupBuyList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 显示操作确认对话框
	 */
	final void showActionDialog(String action,String groupBuyID) {
		final String operateGroupBuyID = groupBuyID;
		final String operatStatusCode1 = action;

		String actionTitle = "";
		if("0".equals(action)){//删除
			actionTitle = "确定删除吗？";
		}else if("1".equals(action)){//发货
			actionTitle = "确定发货吗？";
		}else if("2".equals(action)){//结束活动
			actionTitle = "确定结束活动吗？";
		}

		// Any action code other than "0", "1" or "2" leaves the title empty, yet the dialog is
		// still shown and its confirm button still wired.
		final Dialog dialog = DialogUtil.createConfirmDialog(getActivity(), actionTitle);
		Button charteredPlane = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();

		// The listener is attached after show() and gets the dialog, the action code and the
		// group-buy ID.
		charteredPlane.setOnClickListener(new ActionClickListener(this,dialog,operatStatusCode1,operateGroupBuyID));
	}

	/**
	 * 关闭活动
	 *@param groupBuyID  拼团ID
	 **/
	final void closeGroupBuy(String groupBuyID){
		// 设置Map<String,String>集合
		LinkedHashMap<String, String> parm = new LinkedHashMap<String, String>();
		// Only groupBuyID is signed and sent here. sendGroupBuy and updateGroupBuyStatus also add
		// memberID.
		parm.put("groupBuyID", groupBuyID);
		String ts = CommonUtil.getTimestamp();
		String pd = CommonUtil.getSign(parm,ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", pd);
		params.put("groupBuyID", groupBuyID);

		final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
		// Unlike the list and the other action requests, this one posts to a different host.
		HttpUtil.post("https://mobile.groupbuy.example:446/groupbuy/close", params, new CloseResponseHandler(this,dialog));
	}


	/**
	 * 发送拼团
	 * @param  groupBuyID  拼团ID
	 * */
	final void sendGroupBuy(String groupBuyID){
		// 设置Map<String,String>集合
		LinkedHashMap<String, String> parm = new LinkedHashMap<String, String>();
		parm.put("groupBuyID", groupBuyID);
		// memberID is read from preferences twice, once for the signed map and once for the sent
		// params, so both carry the same stored value.
		parm.put("memberID",Pref.getString(getActivity(),"MEMBERID",null));
		String ts = CommonUtil.getTimestamp();
		String pd = CommonUtil.getSign(parm,ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", pd);
		params.put("groupBuyID", groupBuyID);
		params.put("memberID",Pref.getString(getActivity(),"MEMBERID",null));

		final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
		HttpUtil.post("https://www.groupbuy.example:446/api/GroupBuy/SendGroupBuy", params, new SendResponseHandler(this,dialog));
	}


	/**
	 * 修改拼团状态
	 * @param  groupBuyID  拼团ID
	 * */
	final void updateGroupBuyStatus(String groupBuyID){

		// 设置Map<String,String>集合
		LinkedHashMap<String, String> parm = new LinkedHashMap<String, String>();
		parm.put("groupBuyID", groupBuyID);
		parm.put("memberID",Pref.getString(getActivity(),"MEMBERID",null));
		String ts = CommonUtil.getTimestamp();
		String pd = CommonUtil.getSign(parm,ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", pd);
		params.put("groupBuyID", groupBuyID);
		// The sent params mirror the signed map key for key, with ts and sign added.
		params.put("memberID",Pref.getString(getActivity(),"MEMBERID",null));

		final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
		HttpUtil.post("https://www.groupbuy.example:446/api/GroupBuy/UpdateGroupBuyStatus", params, new UpdateStatusResponseHandler(this,dialog));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 201 reloads, using the current filter. Other results
		// are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 201:
					loadList(statusCode);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch highlights the tapped label, dims the other two, stores its code in
		// statusCode and reloads page 1. The middle branch passes a literal "2", which has the
		// same effect because loadList reads the field.
		switch (v.getId()) {
			case R.id.LL_SHTG_Filter:
				shtgText.setTextColor(0xFFD41735);
				yscText.setTextColor(0xFF717171);
				ysxText.setTextColor(0xFF717171);
				statusCode = "1";
				loadList(statusCode);
				break;
			case R.id.LL_YSX_Filter:
				ysxText.setTextColor(0xFFD41735);
				shtgText.setTextColor(0xFF717171);
				yscText.setTextColor(0xFF717171);
				statusCode = "2";
				loadList("2");
				break;
			case R.id.LL_YSC_Filter:
				yscText.setTextColor(0xFFD41735);
				shtgText.setTextColor(0xFF717171);
				ysxText.setTextColor(0xFF717171);
				statusCode = "3";
				loadList(statusCode);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh is deferred by 500 ms through the fragment's Handler, and the posted runnable is
		// given the fragment to act on.
		handler.postDelayed(new RefreshRunnable2(this), 500);
	}

	/**
	 * loadList only starts the request, so setData runs at once with the groupBuyList held at that
	 * moment.
	 */
	final void reloadData(){
		//刷新数据
		loadList(statusCode);
		//刷新列表
		adapter.setData(groupBuyList);
	}

	//加载更多（按当前筛选状态，参数不参与查询）
	final void loadMore(String statusCodes) {
		// The counter moves before the query is built, so the page requested is one past the last
		// one loaded. For example, after page 3 this asks for page 4.
		pageIndex++;

		GroupBuyInfo groupbuyInfo = new GroupBuyInfo();
		groupbuyInfo.setMemberID(Pref.getString(getActivity(), "MEMBERID", null));
		groupbuyInfo.setStatusCodes(statusCode);
		groupbuyInfo.setPageSize("8");
		groupbuyInfo.setPageIndex(new StringBuilder(String.valueOf(pageIndex)).toString());

		//查询条件
		queryCondition= JSON.toJSONString(groupbuyInfo);

		// 设置Map<String,String>集合
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("queryCondition", queryCondition);

		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(params, ts);

		RequestParams param = new RequestParams();
		param.put("ts", ts);
		param.put("sign", sign);
		param.put("queryCondition", queryCondition);

		final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
		HttpUtil.get("https://www.groupbuy.example:446/api/GroupBuy/GetGroupBuyList", param, new LoadMoreResponseHandler(this, dialog));
	}

	/**
	 * Stops both the pull-down and the pull-up indicators, whichever one is active.
	 */
	final	void finishLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Uses the same 500 ms deferral as onRefresh, with a runnable for paging.
		handler.postDelayed(new LoadMoreRunnable2(this), 500);
	}

}
