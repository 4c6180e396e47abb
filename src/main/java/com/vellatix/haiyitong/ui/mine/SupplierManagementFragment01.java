/*
 * Shows a paged list of the user's product activity categories fetched from a server, with
 * pull-to-refresh, load-more, and row actions to edit, pin or unpin, discard, reactivate and
 * delete. Each request passes this fragment as callback plus a final string tag that returns as
 * `i` in onHttpSuccess/onHttpFail, where the URL picks the handler and the tag carries the page,
 * activity id, pin type or row position. RequestType() picks which category status is listed;
 * subclasses override it. The shared `list` backs the adapter, and loadmorePage counts loaded
 * pages of 6 so a refresh can refetch them all at once.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.RecommendActivity;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class SupplierManagementFragment01 extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Holds only the pin/unpin confirmation dialog; the other confirmation dialogs are local
     * variables.
     */
    private Dialog dialog;
    private View view;
	/**
	 * Stays null until initView runs, and load() uses that null to defer its request.
	 */
	private XListView mLV=null;
	private String buyerID;
	private Button mNodata_btn;
	private ImageView mNodata_iv;
	private TextView mNodata_tv;
	private LinearLayout mLLnodata;
	private String userType;
	private MyAdapter adapter;
	/**
	 * Number of 6-row pages currently shown: reset to 1 by a first-page reply, raised by loadMore,
	 * and lowered again when a later page comes back empty or fails.
	 */
	private int loadmorePage = 1;
	/**
	 * Current rows, replaced by a first-page reply and appended to by later pages; the adapter is
	 * handed this same list.
	 */
	private List<CommonInfo> list = new ArrayList<CommonInfo>();
	private List<CommonInfo> listmore = new ArrayList<CommonInfo>();
	private Handler mHandler = new Handler();
	private Dialog mDialog = null;
    /**
     * Sent with every list request and to the editor, and when it is "1" the empty placeholder
     * speaks of live categories.
     */
    private String IsLive;
    /**
     * True while a first-page load is pending; initNetDate runs it once, and load() or Refresh()
     * set it again if they are called before the views exist.
     */
    private boolean isonResume=true;

    public String getIsLive() {
        return IsLive;
    }

    public void setIsLive(String isLive) {
        IsLive = isLive;
    }




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.supplier_listview, null);
		initView(view);
		
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate()
	{
		// Member id and user type are reread from preferences on every call; buyerID goes into the
		// list, delete and activation requests.
		buyerID = Pref.getString(getActivity(), "MEMBERID", null);
		userType=Pref.getString(getActivity(), "USERTYPE", null);
        // Loads only when a load is pending, so repeated calls to initNetDate don't refetch unless
        // load() or Refresh() re-armed the flag.
        if(isonResume) {
            load();
            isonResume = false;
        }
	}

	private void initView(View view) {
		mLV = (XListView) view.findViewById(R.id.public_LV);
		mLLnodata=(LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv=(ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn=(Button) view.findViewById(R.id.nodata_submit);
		// Hidden at start; showDate shows it only on the empty placeholder of type "1".
		mNodata_btn.setVisibility(View.GONE);
		mNodata_tv=(TextView) view.findViewById(R.id.nodata_tv);


		// Enables the load-more footer; pull and footer gestures arrive at onRefresh and
		// onLoadMore.
		mLV.setPullLoadEnable(true);
		mLV.setXListViewListener(this);
		mNodata_btn.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed editor results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 201 comes from the publish button in onClick: fetch the first page again.
		case 201:
			load();
			break;
		// 202 comes from a row's edit action: refetch every loaded page and ask the host activity
		// to refresh too.
		case 202:
			refershLoad();
			((SupplierManagementActivity)getActivity()).refershdata(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		/** *
		 * 此方法中，isVisibleToUser为true 才是当前fragment可见哦
		 */
	}

	public void load() {
		// Called before initView: just flag the load so initNetDate performs it once the views
		// exist.
		if(mLV==null){
			isonResume=true;
		}else {
			// Always page 1 of 6 with tag "1", so the reply replaces the list and resets
			// loadmorePage.
			HttpServiceOther.GetMyProductActivityList(mHttpClient, buyerID, RequestType(),
					IsLive,null, userType, 1, 6, this, true, "1");
		}

	}

	public void refershLoad() {
		// Clears right away so the old rows disappear while the request runs.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Refetches all loaded rows as one big page, e.g. loadmorePage 3 asks for page 1 of size
		// 18 with tag "3", whose reply takes the append branch and fills the cleared list; with
		// loadmorePage 1 the tag is "1" and the list is replaced.
		HttpServiceOther.GetMyProductActivityList(mHttpClient, buyerID, RequestType(),
				IsLive,null,userType, 1, loadmorePage * 6, this, true,""+loadmorePage);
	}
	@Override
	public void onHttpSuccess(String url, String result, String i) {
		super.onHttpSuccess(url, result, i);
		// The URL selects the handler; the meaning of `i` depends on which request sent it.
		if (url
				.equals("https://mobile.shopapp.example:446/productActivity/getMyProductActivityList")) {
			try {
                if ("1".equals(i)) {
				 // 第一页
                    loadmorePage=1;
					// Swaps in a new list object; paint hands it to the adapter so both share it.
					list = JSON.parseArray(result, CommonInfo.class);
					showDate();
					paint(list);
				} else {
				         // 加载更多
					listmore=JSON.parseArray(result,CommonInfo.class);
					// An empty later page undoes loadMore's increment so the next attempt asks for
					// the same page, and scrolls to the end.
					if(listmore.size()==0){
						loadmorePage--;
						mLV.setSelection(mLV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					}else{
						// Appends into the shared list and tells the adapter to redraw.
						for(int ii=0;ii<listmore.size();ii++){
							list.add(listmore.get(ii));
						}
						adapter.update(list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url
				.equals("https://mobile.shopapp.example:446/productActivity/delProductActivity")) {
			// Here the tag is the activity id that deleteSupplier sent.
			delSuccess(i, result);
		} else if (url
				.equals("https://mobile.shopapp.example:446/productActivity/setTopProductActivity"))
		{
			// Here the tag is the pin type, "1" to pin or "0" to unpin.
			setTopSuccess(result, i);
		} else if (url
				.equals("https://mobile.shopapp.example:446/productActivity/cancelProductActivity"))
		{
			// Here the tag is the row position that cancel sent, parsed back to an int.
			cancelSuccess(Integer.valueOf(i),result);
		} else if (url
                .equals("https://mobile.shopapi.example:446/productActivity/updateProductActivityStatusCode"))
        {
            // Only activation requests carry status code "2" as their tag.
            if("2".equals(i)) {
                try {
                    Response mResponse = JSON.parseObject(result, Response.class);
                    // Status "0" is success, after which the host activity is asked to reload.
                    if ("0".equals(mResponse.status)) {
                        ToastUtil.showShort(getActivity(), "激活成功");
                        ((SupplierManagementActivity)getActivity()).loadDate();
                    } else {
                        ToastUtil.showShort(getActivity(), "激活失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
	}

	@Override
	public void onHttpFail(String url, String errorMsg,String i) {
		super.onHttpFail(url, errorMsg,i);
		if (url
				.equals("https://mobile.shopapp.example:446/productActivity/getMyProductActivityList"))
		{
            // A failed later page undoes loadMore's increment; a failed first page leaves the
            // counter alone.
            if (!"1".equals(i))
			loadmorePage--;
		}
	}




    /** * 激活弹出窗
     * @param activityID
     */
    private void dialogactivationClass(final String activityID)
    {
        // The dialog layout from DailogUtil must contain del_per_dia_sure; the request is only
        // sent when that button is tapped.
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "确定激活吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView)
            {
                dialog.dismiss();
                activationClass(activityID,"2");
            }
        });

    }

	/** * 激活活动分类
	 * @param activityID
	 * @param statusCode
	 */
	private void activationClass(String activityID,String statusCode)
	{

		// The status code also serves as the tag, so the reply is recognised by "2".
		HttpService.UpdateProductActivityStatus(mHttpClient,activityID,buyerID,statusCode,this,statusCode);
	}

	private void showDate() {

		// With no rows the list is hidden and a placeholder is shown, its wording built from
		// IsLive and RequestType.
		if (list.size() <= 0) {
			mLV.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_iv.setImageResource(R.drawable.nomall2);
            String types;
            if("1".equals(IsLive)){
                types="直播分类";
            }else{
                types="分类";
            }

			// Shown by default, then hidden again for types "2" and "3", so only type "1" offers
			// publishing.
			mNodata_btn.setVisibility(View.VISIBLE);
			if (RequestType().equals("2"))
			{
				mNodata_tv.setText("您还没有生效中的"+types+"哟");
				mNodata_btn.setVisibility(View.GONE);
			}else if (RequestType().equals("3")){
				mNodata_tv.setText("您还没有已废弃的"+types+"哟");
				mNodata_btn.setVisibility(View.GONE);
			}
			mNodata_btn.setText("赶快去发布吧");
			// The placeholder is not the list, so a swipe-down gesture on it stands in for
			// pull-to-refresh.
			setGestureListener(mLLnodata);
		} else {
			 mLLnodata.setVisibility(View.GONE);
			 mLV.setVisibility(View.VISIBLE);
		}
	}
	 /**
     * 监听滑动方向
     * @param view
     */
	private void setGestureListener(View view) {
    	  // Returns true for every event so the view keeps receiving the move and up events of the
    	  // gesture.
    	  view.setOnTouchListener(new View.OnTouchListener() {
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
  		        case MotionEvent.ACTION_UP:
  		            // Only a downward drag of more than 25 px triggers Refresh, e.g. pressing at
  		            // y=100 with the last move at y=140 gives 40 > 25; it uses the last move
  		            // position, so a tap without moves never refreshes.
  		            if (mCurPosY - mPosY > 0
  		                    && (Math.abs(mCurPosY - mPosY) > 25)) {
  		            	Refresh();
  		            } 
  		            break;
  		        case MotionEvent.ACTION_MOVE:
  		            mCurPosX = event.getX();
  		            mCurPosY = event.getY();
  		    		break;
  				}
  				return true;
  			}
  		});
	}

	private void loadMore() {
		// Raised before the request and undone on an empty or failed reply; the page number is
		// also the tag, which stays off "1" while the counter starts at 1 or more.
		loadmorePage++;
			HttpServiceOther.GetMyProductActivityList(mHttpClient, buyerID, RequestType(),
					IsLive,null, userType, loadmorePage, 6, this, true, ""+loadmorePage);
	}

	private void paint(List<CommonInfo> list) {

		// The first call creates the adapter and attaches it; later calls only swap its data.
		if (adapter!=null) {
			adapter.update(list);
		} else {
			adapter = new MyAdapter(getActivity(), list);
			mLV.setAdapter(adapter);
		}
	}

	/**
	 * Draws rows from the list it is given; update swaps in a new list reference and redraws.
	 */
	public class MyAdapter extends BaseAdapter {
		List<CommonInfo> data;
		Context mContext;

		MyAdapter(Context context, List<CommonInfo> list) {
			this.mContext = context;
			this.data = list;
		}

		public void update(List<CommonInfo> uplist) {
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
		public long getItemId(int arg0) {
			// The position doubles as the row id.
			return arg0;
		}
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			final int position = arg0;
			final CommonInfo info = (CommonInfo) getItem(arg0);
			ViewHolder vh = null;
			// New rows are inflated and their children looked up once into a ViewHolder kept as
			// the tag; recycled rows reuse it.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(mContext).inflate(
						R.layout.activity_item, null);
				vh = new ViewHolder();
				vh.name = (TextView) arg1.findViewById(R.id.item_class_name_tv);
				// 分类类型
				vh.types = (TextView) arg1.findViewById(R.id.item_class_types_tv);
				// 创建时间
				vh.date = (TextView) arg1
						.findViewById(R.id.item_class_create_date_tv);
				// 商品数量
				vh.count = (TextView) arg1
						.findViewById(R.id.item_class_goods_count_tv);
				// 编辑
				vh.bianji = (TextView) arg1.findViewById(R.id.item_class_bianji_tv);
				// 置顶
				vh.zhiding = (TextView) arg1.findViewById(R.id.item_class_zhiding_tv);
				// 废弃
				vh.feiqi = (TextView) arg1.findViewById(R.id.item_class_feiqi_tv);
				// 激活
                vh.jihuo = (TextView) arg1.findViewById(R.id.item_class_jihuo_tv);
                // 删除
                vh.shanchu = (TextView) arg1.findViewById(R.id.item_class_shanchu_tv);
				// 置顶标志
				vh.topflag = (TextView) arg1
						.findViewById(R.id.item_class_top_flag_tv);
				arg1.setTag(vh);
			} else {
				vh = (ViewHolder) arg1.getTag();
			}

			vh.name.setText(info.getActivityName());

			// Builds the type label, e.g. a live root category reads "一级分类、直播分类".
			String types = "";
			if (info.isIfRootActivity())
			{
				types = types + "一级分类";
			} else
			{
				types = types + "子分类";
			}

			if (info.getIfLive())
			{
				types = types + "、" + "直播分类";
			}
			vh.types.setText(types);

			// Parses createDate with "yyyy-MM-dd HH:mm:ss" into milliseconds and formats it back
			// with only the date part.
			vh.date.setText(DateUtil.ms2Date(Long.valueOf(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss", info.getCreateDate())).longValue(),"yyyy-MM-dd"));
        vh.count.setText(String.valueOf(info.getProductNum()));
			// "1" marks a pinned row: show the flag and offer unpinning.
			if ("1".equals(info.getIfSendTop())) {
				vh.topflag.setVisibility(View.VISIBLE);
				vh.zhiding.setText("取消置顶");
			}

			else {
				vh.topflag.setVisibility(View.GONE);
				vh.zhiding.setText("置顶");
			}
			// Status "2" (active) offers edit, pin and discard; status "3" (discarded) offers
			// activate and delete.
			if ("2".equals(info.getStatusCode()))
			{ // 已生效
                vh.bianji.setVisibility(View.VISIBLE);
                vh.zhiding.setVisibility(View.VISIBLE);
                vh.feiqi.setVisibility(View.VISIBLE);
                vh.jihuo.setVisibility(View.GONE);
                vh.shanchu.setVisibility(View.GONE);

			} else if ("3".equals(info.getStatusCode()))
			{ // 已废弃
                vh.bianji.setVisibility(View.GONE);
                vh.zhiding.setVisibility(View.GONE);
				vh.feiqi.setVisibility(View.GONE);
				vh.jihuo.setVisibility(View.VISIBLE);
				vh.shanchu.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on every bind so they capture this row's info rather than a
			// recycled row's.
			vh.bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Edit mode is type "2"; request code 202 makes onActivityResult refetch the
					// loaded pages.
					Intent intent = new Intent(getActivity(),AddOrEditActivity.class);
					intent.putExtra("ActivityType", info.getActivityType());
					intent.putExtra("type","2");
                    intent.putExtra("IsLive", IsLive);
					intent.putExtra("ActivityID", info.getActivityID());
					startActivityForResult(intent, 202);
				}
			});
			vh.zhiding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A pinned row sends type 0 (unpin), any other row type 1 (pin).
					if ("1".equals(info.getIfSendTop()))
					{
                        setTopDialog(info.getActivityID(),0);
					} else
					{
                        setTopDialog(info.getActivityID(),1);
					}

				}
			});
			vh.feiqi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogCancel(info.getBuyerID(), info.getActivityID(),position);
				}
			});
            vh.jihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogactivationClass(info.getActivityID());
                }
            });

            vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogDelete(info.getActivityID());
				}
			});

			// Opens the row's product list; this local IsLive shadows the field and is "true" only
			// for a live category with a non-blank live URL.
			arg1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String IsLive ;
					if(info.getIfLive()&& StringUtils.isNotBlank(info.getLiveUrl())){
						IsLive = "true";
					}else{
						IsLive = "false";
					}
					Intent in = new Intent(getActivity(),RecommendActivity.class);
					in.putExtra("itemCode", "0");
	                in.putExtra("typeCode", "0");
	                in.putExtra("searchWords","");
	                in.putExtra("IsLive", IsLive);
	                in.putExtra("type","2");
	                in.putExtra("activityID",info.getActivityID());
	                in.putExtra("activityName", info.getActivityName());
	                in.putExtra("imgUrl",info.getPicUrl());
	                in.putExtra("ifRootActivity",info.isIfRootActivity());
	                getActivity().startActivity(in);
				}
			});

			return arg1;
		}
	}

	private class ViewHolder {
		TextView name;// 标题
		TextView types;// 分类类型
		TextView date;// 创建时间
		TextView count;// 商品数量
		TextView bianji;// 编辑
		TextView zhiding;// 置顶
		TextView feiqi;// 废弃
        TextView jihuo;// 激活
        TextView shanchu;// 删除
		TextView topflag;// 置顶标志
	}

	/** * 删除活动分类弹出窗
	 * @param activityID
	 */
	private void dialogDelete(final String activityID)
	{
		// The delete request is sent only after confirmation.
		final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "确定删除吗？");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView)
			{
				dialog.dismiss();
				deleteSupplier(activityID);
			}
		});

	}

	/** * 废弃活动分类弹出窗
	 * @param buyerID
	 * @param activityID
	 * @param position
	 */
	private void dialogCancel(final String buyerID, final String activityID,final int position)
	{
		// The row position travels on as the request tag.
		final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "您确定废弃该分类吗？");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View paramView)
			{
				dialog.dismiss();
				cancel(buyerID, activityID,position);
			}
		});
	}
	
	
	/** * 删除活动分类
	 * @param activityID
	 */
	void deleteSupplier(final String activityID) {
		// The activity id is also the tag, so delSuccess knows which row to drop.
		HttpServiceOther.DelProductActivity(mHttpClient, activityID, buyerID, this,
				false, activityID);
	}
	
	private void delSuccess(final String activityID,final String content) {
		Response mResponse = JSON.parseObject(content, Response.class);
		if ("0".equals(mResponse.status))
		{
			// Removes the first matching row, and the break stops the loop before the next step of
			// iteration would detect the list changed under it.
			for (CommonInfo bean : list) {// 从缓冲中删除本活动
				if (StringUtils.equals(activityID, bean.getActivityID())) {
					list.remove(bean);
					break;
				}
			}
			// showDate runs first so deleting the last row switches to the placeholder.
			showDate();
			adapter.update(list);
			ToastUtil.showShort(getActivity(), "删除成功");
		} else if ("1".equals(mResponse.status))
		{
			ToastUtil.showShort(getActivity(), "删除失败");
		}

	}

	/** * 置顶弹出窗
	 * @param activityID
	 * @param type
	 */
	private void setTopDialog(final String activityID, final int type)
	{

		// Type 1 asks to pin, any other value asks to unpin.
		if (type == 1) {
			dialog = DailogUtil.CommonDialog(getActivity(), "您确定置顶吗？");
		}else
		{
			dialog= DailogUtil.CommonDialog(getActivity(), "您取消置顶吗？");
		}
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView)
            {
				dialog.dismiss();
				SetTop(activityID,type);
			}
		});
	}


	/** * 置顶
	 * @param activityID
	 * @param type
	 */
	private void SetTop(String activityID, int type) {

		// The type is sent both as the request value and as the tag for setTopSuccess.
		HttpServiceOther.SetTopProductActivity(mHttpClient, activityID,
                String.valueOf(type), this, false, ""+type);
	}
	

	/** * 置顶处理
	 * @param content
	 * @param type
	 */
	private void setTopSuccess(final String content, final String type)
	{
		Response response = JSON.parseObject(content, Response.class);

		if ("0".equals(response.status))
		{
			if ("1".equals(type)) {
                ToastUtil.showShort(getActivity(), "置顶成功");
			}else {
                ToastUtil.showShort(getActivity(), "取消成功");
			}
			// Reloads the first page so the new pinned order is shown.
			load();
		} else {
			if ("1".equals(type)) {
                ToastUtil.showShort(getActivity(), "置顶失败");
			}else {
                ToastUtil.showShort(getActivity(), "取消失败");
			}
		}
	}

	/** *
	 废弃某个活动分类
	 @param BuyerID  供应商id
	 @param ActivityID 活动分类id
     @param i  具体哪条数据
	 */
	private void cancel(String BuyerID, String ActivityID, final int i)
	{

		// The row position becomes the tag; cancelSuccess receives it but only reports the result.
		HttpServiceOther.CancelProductActivity(mHttpClient, ActivityID,
				BuyerID, this, false,""+i);
	}
	private void cancelSuccess(final int position,final String content)
	{
		try
		{
			Response mResponse = JSON.parseObject(content, Response.class);
			if ("0".equals(mResponse.status))
			{
                ToastUtil.showShort(getActivity(), "废弃成功");
              ((SupplierManagementActivity)getActivity()).loadDate();
			} else
			{
                ToastUtil.showShort(getActivity(), "废弃失败");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/** *
	 有效、废弃区别
	 */
	protected String RequestType()
	{
		// Status filter for every list request and the placeholder wording; the subclasses return
		// "2" and "3".
		return "1";
	}
    public  void Refresh(){
    	 // view is set in onCreateView; before that the load is only flagged for initNetDate.
    	 if(view!=null){
             load();
		  }else{
			  isonResume=true;
		  }
    }


	private void onLoad() {
		// Stops both the refresh and load-more indicators.
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Waits 500 ms, then sends the refresh and stops the spinner without waiting for the
		// reply.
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
				// Stops the indicator first, then requests the next page.
				onLoad();
				loadMore();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_submit:
			// Publishes a new category: mode "1" with a fresh random UUID as its ActivityID, and
			// result code 201 reloads the first page.
			Intent intent=new Intent(getActivity(), AddOrEditActivity.class);
			intent.putExtra("type","1");
            intent.putExtra("IsLive", IsLive);
			intent.putExtra("ActivityType", "1");
			intent.putExtra("ActivityID", UUID.randomUUID().toString());
            startActivityForResult(intent,201);
			break;
		default:
			break;
		}
	}
}
