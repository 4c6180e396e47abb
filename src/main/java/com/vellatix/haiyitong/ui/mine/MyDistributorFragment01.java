package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

// 进行中
public class MyDistributorFragment01 extends BaseFragment implements
		XListView.IXListViewListener {

	private View view;
	private XListView mLV;
	private MyAdapter adapter;
	private int loadmorePage = 1;
	private List<SearchDistributionInfo> list = new ArrayList<SearchDistributionInfo>();
	private List<SearchDistributionInfo> listmore = new ArrayList<SearchDistributionInfo>();
	private Handler mHandler = new Handler();
	private Dialog mDialog = null;

	private LinearLayout mLLnodata;
	private ImageView mNodata_iv;
	private Button mNodata_btn;
	private TextView mNodata_tv;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.supplier_listview, null);
		initView(view);
		super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	@Override
	protected void initNetDate() {
		// The first page is requested here, using the tab's RequestType.
		load();

	}

	private void initView(View view) {

		// 没有数据的布局
		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn = (Button) view.findViewById(R.id.nodata_submit);
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);

		mLV = (XListView) view.findViewById(R.id.public_LV);
		// This fragment receives both the pull-down refresh and the pull-up load-more callbacks.
		mLV.setPullLoadEnable(true);
		mLV.setXListViewListener(this);
		// The no-data button stays hidden on these tabs; only the image and text are used.
		mNodata_btn.setVisibility(View.GONE);

	}

	/**
	 * Set by load; loadMore and cancel reuse it, so load must run before either of them.
	 */
	private String MemberID;

	private void load() {
		MemberID = Pref.getString(getActivity(), "MEMBERID", null);
		// A fresh load always restarts at page 1. loadMore increments first, so the first pull-up
		// asks for page 2, then 3, six rows each.
		loadmorePage = 1;
		String url = "https://mobile.shop-api.example:446/distributor/getDistributorListForDistribution";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		String searchCondition = new CreatParamJson().add("currentPage", loadmorePage)
				.add("pageSize", 6).add("buyerID", MemberID)
				.add("requestType",RequestType()).toString();
		map.put("searchCondition", searchCondition);
		String ts = CommonUtil.getTimestamp();
		// The sign covers only the entries in map (here just searchCondition) plus ts, so the
		// params must carry these same ts and searchCondition values.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("searchCondition", searchCondition);
		this.mDialog = DailogUtil.showLoadingDialog(getActivity());
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				mDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(content);
					String date = obj.getString("list");
					// org.json returns the string "null" for a JSON null, and the list may also be
					// empty; both become "[]" so parseArray yields an empty list and the no-data
					// layout is shown.
					if ("null".equals(date) || StringUtils.isEmpty(date)) {
						date = "[]";
					}
					// A first-page load replaces list wholesale, and paint builds a new adapter
					// over it.
					list = JSON.parseArray(date,
							SearchDistributionInfo.class);

					showDate();
					paint(list);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				mDialog.dismiss();
			}
		};
		AsyncHttpUtilClient.get(url, params, res);

	}

	// 显示是否有数据的方法
	private void showDate() {
		if (list.size() <= 0) {
			mLV.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_iv.setImageResource(R.drawable.nobusiness);
			if (RequestType().equals("2")) {
				mNodata_tv.setText("您还没有进行中的品牌代理哟");
			}else if(RequestType().equals("3")){
				mNodata_tv.setText("您还没有已关闭的品牌代理哟");
			}else {
				mNodata_tv.setText("您还没有待审核的品牌代理哟");
			}
			// The list is hidden when empty, so pull-to-refresh is unavailable; a downward swipe
			// on the no-data image stands in for it.
			setGestureListener(mNodata_iv);
		} else {
			mLLnodata.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
		}
	}

	// 没有数据时，下滑刷新
	private void setGestureListener(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {

			private float mPosX;
			private float mPosY;
			private float mCurPosX;
			private float mCurPosY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = mPosX;
					mCurPosY = mPosY;
					break;

				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();

					break;

				case MotionEvent.ACTION_UP:
					// Only a downward drag of more than 25 px refreshes. For example, down at
					// y=100 and last move at y=130 gives 30 > 25, so it refreshes; an upward drag
					// never does.
					if (mCurPosY - mPosY > 0
							&& (Math.abs(mCurPosY - mPosY) > 25)) {
						// 向下滑，刷新
						Refresh();
					}
					break;

				}
				// Returning true consumes the whole gesture, so the image receives the MOVE and UP
				// events after DOWN.
				return true;

			}

		});

	}

	// 上拉加载
	private void loadMore() {
		loadmorePage++;
		String url = "https://mobile.shop-api.example:446/distributor/getDistributorListForDistribution";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		String searchCondition = new CreatParamJson().add("currentPage",loadmorePage)
				.add("pageSize", 6).add("buyerID", MemberID)
				.add("requestType", RequestType()).toString();
		map.put("searchCondition", searchCondition);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("searchCondition", searchCondition);
		this.mDialog = DailogUtil.showLoadingDialog(getActivity());
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

				mDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(content);
					String date = obj.getString("list");
					if ("null".equals(date) || StringUtils.isEmpty(date)) {
						date = "[]";
					}
					listmore = JSON.parseArray(date,
							SearchDistributionInfo.class);

					// An empty page leaves list unchanged; the view jumps to the last row and a
					// toast says there is no more data.
					if (listmore.size() == 0) {
						mLV.setSelection(mLV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");

					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						adapter.update(list);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mDialog.dismiss();
				// The page was not read, so the next pull-up asks for it again.
				loadmorePage--;
			}
		};
		AsyncHttpUtilClient.get(url, params, res);

	}

	private void paint(List<SearchDistributionInfo> list) {
		adapter = new MyAdapter(getActivity(), list);
		mLV.setAdapter(adapter);
	}

	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<SearchDistributionInfo> data;

		MyAdapter(Context mContext, List<SearchDistributionInfo> data) {
			this.mContext = mContext;
			this.data = data;
		}

		/**
		 * Swaps in the given list reference and redraws; callers pass the fragment's own list.
		 */
		public void update(List<SearchDistributionInfo> uplist) {
			this.data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so an id changes whenever rows are removed or inserted above
			// it.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			final SearchDistributionInfo aib = (SearchDistributionInfo) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.my_supplier_item1, null);
				vh = new ViewHolder();

				vh.Img = (ImageView) convertView.findViewById(R.id.item_Img);
				vh.TxtName = (TextView) convertView.findViewById(R.id.item_name);
				vh.TxtTime = (TextView) convertView.findViewById(R.id.item_time);
				vh.TeGong = (TextView) convertView.findViewById(R.id.item_tegong);
				vh.LL = (LinearLayout) convertView.findViewById(R.id.LL_shenhe);
				vh.Pass = (Button) convertView.findViewById(R.id.item_Adopt);
				vh.Phone = (TextView) convertView.findViewById(R.id.item_phone);
				vh.Beizhu = (TextView) convertView.findViewById(R.id.item_beizhu);
				vh.Refuse = (Button) convertView.findViewById(R.id.item_Refuse);
				vh.Cancel_qualification = (Button) convertView.findViewById(R.id.item_Cancel_qualification);
				vh.cancelText = vh.Cancel_qualification.getText();
				vh.cancelBg = vh.Cancel_qualification.getBackground();
				vh.cancelColor = vh.Cancel_qualification.getTextColors();

				convertView.setTag(vh);

			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			//头像
			String IMG_URL = Const.getIMG_URL(getActivity())
					+ StringUtil.subStringPic(aib.getAvatarPic()) + "!200";
			Picasso.with(getActivity()).load(IMG_URL)
					.placeholder(R.drawable.abv_new).resize(160, 200)
					.into(vh.Img);
			//时间
			String ApplyDate = DateUtil.doDate(Long.valueOf(aib.getApplyDate()));
			vh.TxtTime.setText(ApplyDate);
			//名称
			if (aib.getMemberNickName() != null
					&& !aib.getMemberNickName().equals("")) {
				vh.TxtName.setText(aib.getMemberNickName());
			} else {
				vh.TxtName.setText("暂无名称");
			}
			//电话
			if (aib.getMobile() != null
					&& !aib.getMobile().equals("")) {
				vh.Phone.setVisibility(View.VISIBLE);
				vh.Phone.setText(aib.getMobile());
			} else {
				vh.Phone.setVisibility(View.GONE);
			}
			//备注
			if (aib.getRemarks() != null
					&& !aib.getRemarks().equals("")) {
				vh.Beizhu.setVisibility(View.VISIBLE);
				vh.Beizhu.setText("备注：" + aib.getRemarks());
			} else {
				vh.Beizhu.setVisibility(View.GONE);
			}
			//特供
			if (aib.isIfSpecialSupplyMember()) {
				vh.TeGong.setVisibility(View.VISIBLE);
			} else {
				vh.TeGong.setVisibility(View.GONE);
			}
			//审核
			 if("1".equals(aib.getStatusCode())){
				 vh.LL.setVisibility(View.VISIBLE);
				 vh.Cancel_qualification.setVisibility(View.GONE);
				 vh.Pass.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							 cancel("1",aib.getBTDID(),position);
						}
					});
				 vh.Refuse.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The single dialog field is reused for each confirmation and is
							// overwritten on every tap.
							dialog = DailogUtil.CommonDialog(getActivity(), "您确定拒绝吗？");
							Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
							dialog.show();
							OK.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									cancel("2",aib.getBTDID(),position);
								}
							});
						}
					});
			 } else if("2".equals(aib.getStatusCode())){
				 vh.LL.setVisibility(View.GONE);
				 vh.Cancel_qualification.setVisibility(View.VISIBLE);
				 vh.Cancel_qualification.setBackgroundDrawable(vh.cancelBg);
				 vh.Cancel_qualification.setText(vh.cancelText);
				 vh.Cancel_qualification.setTextColor(vh.cancelColor);
				 vh.Cancel_qualification.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog = DailogUtil.CommonDialog(getActivity(), "您确定取消吗？");
							Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
							dialog.show();
							OK.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									cancel("3",aib.getBTDID(),position);
								}
							});
						}
					});
			 } else if("3".equals(aib.getStatusCode())){
				 vh.LL.setVisibility(View.GONE);
				 vh.Cancel_qualification.setVisibility(View.VISIBLE);
				 vh.Cancel_qualification.setOnClickListener(null);
				 vh.Cancel_qualification.setBackgroundResource(R.drawable.border_line_layout);
				 vh.Cancel_qualification.setText("已拒绝");
				 vh.Cancel_qualification.setTextColor(Color.GRAY);
			 }else {
				 vh.LL.setVisibility(View.GONE);
				 vh.Cancel_qualification.setVisibility(View.VISIBLE);
				 vh.Cancel_qualification.setOnClickListener(null);
				 vh.Cancel_qualification.setBackgroundResource(R.drawable.border_line_layout);
				 vh.Cancel_qualification.setText("已取消");
				 vh.Cancel_qualification.setTextColor(Color.GRAY);
			 }
			return convertView;
		}
	}

	// 审核通过、拒绝审批或取消代理资格
	private void cancel(final String actionType, String BTDID,final int position) {
		String url = "https://net.shop-api.example:446/api/Distributor/ChangeDistribution";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("BuyerID", MemberID);
		map.put("BTDID", BTDID);
		map.put("ActionType", actionType);
		String ts = CommonUtil.getTimestamp();
		// LinkedHashMap keeps insertion order, so the signed fields are BuyerID, BTDID, ActionType
		// in that order; the params below repeat the same values.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("BuyerID", MemberID);
		params.put("BTDID", BTDID);
		params.put("ActionType", actionType);
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Response response = JSON.parseObject(content, Response.class);
				// Status "0" means success. The toast is chosen by actionType, and any value other
				// than "3" or "2" reports approval.
				if ("0".equals(response.Status)) {
					if(actionType.equals("3")){
						ToastUtil.showShort(getActivity(), "取消成功");
					}else if(actionType.equals("2")){
						ToastUtil.showShort(getActivity(), "拒绝成功");
					}else{
						ToastUtil.showShort(getActivity(), "审核通过");
					}
					load();
					list.remove(position);
					showDate();
					adapter.update(list);
				} else {
					ToastUtil.showShort(getActivity(), "操作失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		};
		AsyncHttpUtilClient.post(url, params, res);
	}
	/**
	 * Selects which tab's records are requested: "2" here (in progress); subclasses return "1"
	 * (pending review) or "3" (closed). The same value picks the empty-state text in showDate.
	 */
	protected String RequestType(){
		return "2";
		
	}

	private void Refresh() {
		// 刷新
		load();
		if (adapter != null) {
			adapter.update(list);
		}
	}

	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}


	private static class ViewHolder {
		ImageView Img;
		TextView TxtName, TxtTime,Phone,Beizhu;
		LinearLayout LL;
		Button Pass, Refuse,Cancel_qualification;
		TextView TeGong;
		CharSequence cancelText;
		Drawable cancelBg;
		ColorStateList cancelColor;
	}

	@Override
	public void onRefresh() {
		// Refreshes after 500 ms, then onLoad stops the header and footer indicators.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Refresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				// 上拉加载更多
				loadMore();
			}
		}, 500);
	}

}
