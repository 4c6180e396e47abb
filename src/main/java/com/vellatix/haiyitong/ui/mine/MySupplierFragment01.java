/*
 * Shows a paged list of suppliers for the signed-in member, filtered by a request type string that
 * subclasses override, and lets each row cancel or apply again. load() asks for page 1 and
 * loadMore() for the next page of six; onHttpSuccess tells them apart by the sign value, replacing
 * the list and building a new MyAdapter for page 1, or appending and calling update for later
 * pages. A successful apply or cancel call clears the list and loads page 1 again. The list is
 * fetched from initNetDate, onResume, pull-to-refresh, a downward swipe on the empty panel and a
 * return from the supplier search screen.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MySupplierFragment01 extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private MyAdapter adapter;
	private Dialog dialogNote, dialog;
	private XListView mLV;
	private EditText mEdit;
	private LinearLayout mLLnodata;
	private ImageView mNodata_iv;
	private TextView mNodata_tv;
	private Button mNodata_btn;
	/**
	 * Page number of the last request; load() resets it to 1 and loadMore() increments it, so
	 * every refresh restarts paging.
	 */
	private int loadmorePage =1;
	/**
	 * Rows currently shown; the same list object is handed to MyAdapter, so appending to it and
	 * calling update shows the new rows.
	 */
	private List<SearchDistributionInfo> list=new ArrayList<SearchDistributionInfo>();
	/**
	 * Holds only the most recent page parsed from a load-more response, before its items are
	 * copied into list.
	 */
	private List<SearchDistributionInfo> listmore=new ArrayList<SearchDistributionInfo>();
	private Handler mHandler =new Handler();
	private String MemberID;
	private boolean isonResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.supplier_listview, null);
		initView(view);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	@Override
	protected void initNetDate() {
		load();
	}
	//初始化控件
	private void initView(View v) {
		mLV =(XListView)v.findViewById(R.id.public_LV);
		mLLnodata =(LinearLayout)v.findViewById(R.id.layout_nodata);
		mNodata_iv =(ImageView)v.findViewById(R.id.nodata_img);
		mNodata_btn =(Button)v.findViewById(R.id.nodata_submit);
		mNodata_tv =(TextView)v.findViewById(R.id.nodata_tv);
		
		mLV.setPullLoadEnable(true);//设置上拉加载更多
		mLV.setXListViewListener(this);//注册
		mNodata_btn.setOnClickListener(this);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser || getActivity() == null) {
			return;
		}
		if (isonResume) {
			return;
		}

	}
	//获取供货方列表的第一页
	private void load(){
		// The member ID is read again on each first-page load and kept for loadMore, which builds
		// the same request without rereading it.
		MemberID = Pref.getString(getActivity(),"MEMBERID", null);
		loadmorePage =1;
		// The request body is built by string concatenation with a fixed page size of 6; for
		// example, the first page of the default list sends Page "1", PageSize "6" and RequestType
		// "2".
		String searchCondition="{\"Page\":\""+loadmorePage+"\"," +
				"\"PageSize\":\""+6+"\"," +
				"\"MemberID\":\""+MemberID+"\"," +
				"\"RequestType\":\""+RequestType()+"\"," +
				"}";
		// The page number also goes in as the last argument; onHttpSuccess treats a sign of "1" as
		// a first-page result.
		HttpService.GetSupplierListForDistribution(mHttpClient, searchCondition, this, true, loadmorePage+"");
	}
	/**
	 * Default type "2"; subclasses override it to list other supplier states, and showDate picks
	 * its empty-list message from this value.
	 */
	protected String RequestType(){
		return "2";
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		//获取供货方列表，sign为1时是第一次加载数据，为其他页码时是加载更多
		if (url.equals("https://net.shopapi.example:446/api/Distributor/GetSupplierListForDistribution")) {
			if(sign.equals("1")){//第一次加载数据
				try {
					// A first-page result replaces the list and builds a new adapter; a parse
					// failure is only printed, so the earlier rows stay on screen.
					list =JSON.parseArray(result, SearchDistributionInfo.class);
					//展示列表
					showDate();
					paint(list);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				//加载更多数据
				listmore =JSON.parseArray(result, SearchDistributionInfo.class);
				if(listmore.size()==0){//没有新数据，跳转到最后一条
					mLV.setSelection(mLV.getCount());
					ToastUtil.showShort(getActivity(), "没有新的数据啦");
				}else{//有新数据
					for (int i = 0; i < listmore.size(); i++) {//通过循环加入新的数据
						list.add(listmore.get(i));
					}
					// update receives the same list object the adapter already holds, so its main
					// effect is notifyDataSetChanged.
					adapter.update(list);
				}
			}
		}else if(url.equals("https://net.shopapp.example:446/api/Distributor/ApplyDistribution")){
			Response info = JSON.parseObject(result, Response.class);
			// Status "0" counts as success: the list is emptied and page 1 is fetched again, so
			// the row shows its new state.
			if("0".equals(info.Status)){
				list.clear();
				load();
			}else{
				ToastUtil.showShort(getActivity(), "申请失败");
			}
		}else if(url.equals("https://net.shopapi.example:446/api/Distributor/ChangeDistribution")){
			Response info = JSON.parseObject(result, Response.class);
			// Handled like the apply result; only the failure toast differs.
			if("0".equals(info.Status)){
				list.clear();
				load();
			}else{
				ToastUtil.showShort(getActivity(), "取消失败");
			}
		}
	}
	//列表展示
	private void showDate(){
		// An empty list swaps the list view for the no-data panel; any type other than "2" or "3",
		// such as "1", gets the last message.
		if (list.size() <= 0) {
			mLV.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_iv.setImageResource(R.drawable.nobusiness);
			if(RequestType().equals("2")){
				mNodata_tv.setText("您还没有进行中的供货方哟，");
			}else if(RequestType().equals("3")){
				mNodata_tv.setText("您还没有已关闭的供货方哟");
			}else{
				mNodata_tv.setText("您还没有申请中的供货方哟");
			}
			mNodata_btn.setText("添加您的专属供货方吧");
			// Attached here so a downward swipe on the empty panel can reload, because the
			// pull-to-refresh list is hidden.
			setGestureListener(mLLnodata);
		} else {
			mLLnodata.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Tracks the press point and the latest move point; on release, a downward travel of more than
	 * 25 pixels calls Refresh. For example, down at y=100 and a last move at y=140 gives 40, which
	 * refreshes; a tap with no move gives 0 and does nothing.
	 */
	private void setGestureListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			private float mPosX, mPosY, mCurPosX, mCurPosY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						// Resetting the current point to the press point stops a position left
						// over from an earlier gesture from counting toward this one.
						mCurPosX = mPosX;
						mCurPosY = mPosY;
						break;
					case MotionEvent.ACTION_UP:
						if(mCurPosY-mPosY>0&&(Math.abs(mCurPosY-mPosY) > 25)){
							//向下滑
							Refresh();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						mCurPosX = event.getX();
						mCurPosY = event.getY();
						break;
				}
				// Returning true consumes every event, which is what keeps MOVE and UP events
				// coming after DOWN.
				return true;
			}
		});
	}
	//加载更多
	private void loadMore(){

		// No upper bound is kept; paging ends only when a page comes back empty, and the counter
		// still advances on each further request.
		loadmorePage++;
		String searchCondition="{\"Page\":\""+loadmorePage+"\"," +
				"\"PageSize\":\""+6+"\"," +
				"\"MemberID\":\""+MemberID+"\"," +
				"\"RequestType\":\""+RequestType()+"\"," +
				"}";
		HttpService.GetSupplierListForDistribution(mHttpClient, searchCondition, this, true, loadmorePage+"");
	}

	private void paint(List<SearchDistributionInfo> list){
		// A new adapter is built around the given list on every first-page result, replacing any
		// earlier one.
		adapter =new MyAdapter(getActivity(),list);
		mLV.setAdapter(adapter);
	}
	//	分销申请备注
	private void dialog( final String distributorID, final int position){
		// Cancel only closes the note dialog; confirm closes it and sends the typed text as
		// remarks, which may be empty.
		dialogNote = DailogUtil.CommonDialog_input(getActivity(), R.layout.applydistribution_dialog_note);
		mEdit =(EditText) dialogNote.findViewById(R.id.edit_note);
		Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
		dialogNote.show();
		Cancel.setOnClickListener(new View.OnClickListener() { //取消
			public void onClick(View arg0) {
				dialogNote.dismiss();
			}
		});
		Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
		save.setOnClickListener(new View.OnClickListener() {  //确定
			public void onClick(View arg0) {
				dialogNote.dismiss();
				String remarks= mEdit.getText().toString();
				applyDistribution( distributorID,remarks,position);
			}
		});
	}
	// 申请分销
	private void applyDistribution(String distributorID,String remarks,int position) {
		String MemberId = Pref.getString(getActivity(),"MEMBERID", null);
		// The row position is passed as the last argument; the response handler does not use it
		// and reloads the whole list instead.
		HttpServiceOther.ApplyDistribution(mHttpClient, distributorID, MemberId, remarks, this, position+"");
	}
	// 取消分销
	private void cancel(String buyerID,String bTDID,int position) {
		// Sends a status change of "3" for the row's member and BTDID; success also leads to a
		// full reload.
		HttpService.ChangeDistrbution(mHttpClient, buyerID, bTDID, "3", this, position+"");
	}
	@Override
	public void onResume() {
		// Each resume loads page 1 and leaves isonResume false afterwards.
		isonResume =true;
		if(isonResume){
			load();
			isonResume=false;
		}
		super.onResume();
	}
	/**
	 * 刷新
	 */
	private void Refresh(){
		// load only starts the request; the update call right after it redraws the list as it is
		// now, and the new rows arrive later through onHttpSuccess.
		load();
		if (adapter != null) {
			adapter.update(list);
		}
	}

	/**
	 * 加载数据完毕，停止刷新
	 */
	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// After a 500 ms delay on the main thread handler, the refresh starts and the header is
		// stopped at once, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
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
				// The footer is stopped before the next page is requested, so its loading
				// indicator ends before the response arrives.
				onLoad();
				loadMore();
			}
		}, 500);
	}
	//返回刷新
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 201, the supplier search opened by the empty panel button,
		// reloads the list.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 201:
						load();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
			case R.id.nodata_submit://添加供货方
				intent =new Intent(getActivity(), SupplierSearchActivity.class);
				startActivityForResult(intent, 201);
				break;
		}
	}
	//适配器
	public class MyAdapter extends BaseAdapter{
		List<SearchDistributionInfo> data;
		Context mContext;
		MyAdapter(Context context, List<SearchDistributionInfo> list){
			mContext =context;
			data =list;
		}
		/**
		 * Replaces the backing list reference and redraws; the list is not copied, so later
		 * changes to it show on the next redraw.
		 */
		public void update(List<SearchDistributionInfo> uplist){
			data =uplist;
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
		public long getItemId(int id) {
			// The position doubles as the row ID.
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			final SearchDistributionInfo info =(SearchDistributionInfo)getItem(position);
			// Views are looked up once per inflated row and kept as a ViewHolder tag for reuse.
			if (convertView==null) {
				convertView =LayoutInflater.from(mContext).inflate(R.layout.my_supplier_item1, null);
				vh =new ViewHolder();
				vh.Img = (ImageView)convertView.findViewById(R.id.item_Img);
				vh.TxtName =(TextView)convertView.findViewById(R.id.item_name);
				vh.TxtNum01 =(TextView)convertView.findViewById(R.id.item_num01);
				vh.TxtNum02=(TextView)convertView.findViewById(R.id.item_num02);
				vh.LL =(LinearLayout)convertView.findViewById(R.id.LL_adress);
				vh.LLNum=(LinearLayout)convertView.findViewById(R.id.LL_num);
				vh.address01=(TextView)convertView.findViewById(R.id.item_address01);
				vh.address02=(TextView)convertView.findViewById(R.id.item_address02);
				vh.Cancel=(Button)convertView.findViewById(R.id.item_Apply);
				vh.Applyagain=(Button)convertView.findViewById(R.id.item_Apply_again);
				vh.Beizhu=(TextView)convertView.findViewById(R.id.item_beizhu);
				// The layout's own text, background and colours of the apply-again button are
				// saved, so status "4" rows can restore them after a recycled row was restyled as
				// refused.
				vh.againText=vh.Applyagain.getText();
				vh.againBg=vh.Applyagain.getBackground();
				vh.againColor=vh.Applyagain.getTextColors();
				// Made visible when a row is first inflated.
				vh.LL.setVisibility(View.VISIBLE);
				vh.LLNum.setVisibility(View.VISIBLE);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
			}
			// The image URL joins the configured base, the trimmed avatar path and a "!200"
			// suffix, and is resized to 160 by 200.
			Picasso.with(getActivity())
					.load(Const.getIMG_URL(mContext) + StringUtil.subStringUrl(info.getAvatarPic())+ "!200")
					.placeholder(R.drawable.abv_new)
					.resize(160, 200)
					.into(vh.Img);
			vh.TxtName.setText(StringUtil.getToString(info.getMemberNickName()));
			vh.TxtNum01.setText("共有"+info.getTotalOrderNum()+"个订单，");
			vh.TxtNum02.setText("共有"+info.getTotalProductNum()+"个商品");
			// The location row is hidden when the state name is null, empty or blank; the city is
			// shown only together with a state name.
			if(StringUtils.isNotBlank(info.getStateName())){
				vh.LL.setVisibility(View.VISIBLE);
				vh.address01.setText("位于"+info.getStateName());
				vh.address02.setText(info.getCity());
			}else{
				vh.LL.setVisibility(View.GONE);
			}
			if(info.getRemarks()==null||info.getRemarks().equals("")){
				vh.Beizhu.setVisibility(View.GONE);
			}else{
				vh.Beizhu.setVisibility(View.VISIBLE);
				vh.Beizhu.setText("备注："+info.getRemarks());
			}
			//条目点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			//申请中，进行中  显示“取消”按键
			if("1".equals(info.getStatusCode())||"2".equals(info.getStatusCode())){
				vh.Cancel.setVisibility(View.VISIBLE);
				vh.Applyagain.setVisibility(View.GONE);
				vh.Cancel.setText("取消");
				vh.Cancel.setTextColor(Color.RED);
				//点击后确认取消供货方申请或进行中的供货方
				vh.Cancel.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog=DailogUtil.CommonDialog(getActivity(), "您确定取消吗？");
						Button OK =(Button) dialog.findViewById(R.id.del_per_dia_sure);
						dialog.show();
						OK.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								dialog.dismiss();
								// The supplier to cancel comes from the captured row data; the
								// position only rides along as the sign.
								cancel(info.getMemberID(), info.getBTDID(), position);
							}
						});
					}
				});
			}else if("4".equals(info.getStatusCode())){//点击后可重新申请
				vh.Cancel.setVisibility(View.GONE);
				vh.Applyagain.setVisibility(View.VISIBLE);
				vh.Applyagain.setBackgroundDrawable(vh.againBg);
				vh.Applyagain.setText(vh.againText);
				vh.Applyagain.setTextColor(vh.againColor);
				vh.Applyagain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog(info.getMemberID(), position);
					}
				});
			}else{
				vh.Cancel.setVisibility(View.GONE);
				vh.Applyagain.setVisibility(View.VISIBLE);
				// The listener is removed and the button restyled as a grey label, so this state
				// cannot apply again.
				vh.Applyagain.setOnClickListener(null);
				vh.Applyagain.setBackgroundResource(R.drawable.border_line_layout);
				vh.Applyagain.setText("已拒绝");
				vh.Applyagain.setTextColor(Color.GRAY);
			}
			return convertView;
		}
	}
	/**
	 * Holds one row's views plus the original look of the apply-again button.
	 */
	private static class ViewHolder{
		ImageView Img;
		TextView TxtName,TxtNum01,TxtNum02,address01,address02,Beizhu;
		Button Cancel,Applyagain;
		LinearLayout LL,LLNum;
		CharSequence againText;
		Drawable againBg;
		ColorStateList againColor;
	}
}
