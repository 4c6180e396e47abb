/*
 * Shows the new-user task screen. It reads the member id and user type from preferences and, on
 * every resume, asks the server for the task list with task type 1. A successful reply fills the
 * header with the account mobile number, the user count and a QR code image. It then hands the
 * task list to a grid adapter, which is created once and updated on later replies. Tapping a task
 * whose status is "1" opens the screen for that task id. The close image finishes the activity.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.enumeration.TaskEnum;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class NewBieTaskActivity extends Activity implements View.OnClickListener {

	private mGridView mGV;
	private MyAdapter adapter;
	private ImageView mDelet;
	private TextView mNumber;
	private TextView mAccount;
	private ImageView mCode;
	/**
	 * Replaced wholesale by each successful reply; the grid adapter is given the new list each
	 * time.
	 */
	protected List<MemberTaskJson> list = new ArrayList<NewBieTaskActivity.MemberTaskJson>();
	private String memberId;
	private String userType;
	protected String totalUsersNum;
	protected String mobile;
	protected String wxQRCodeUrl;
	private HttpClient mHttpClient;
	private Dialog loaddlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbietask);
		initView();
		// initDate creates mHttpClient, which the request in onResume needs; onCreate runs before
		// onResume, so the client exists by then.
		initDate();
		initEvent();
	}

	private void initView() {
		CommonUtil.initWindow(this);
		mNumber = (TextView) findViewById(R.id.tv_number);
		mDelet = (ImageView) findViewById(R.id.delet_img);
		mAccount = (TextView) findViewById(R.id.tv_account);
		mCode = (ImageView) findViewById(R.id.qr_code);
		mGV=(mGridView) findViewById(R.id.task_gv);
	}

	private void initDate() {
		mHttpClient = HttpClientManager.newInstance();
		memberId=Pref.getString(this, "MEMBERID", null);
		userType=Pref.getString(this, "USERTYPE", null);
	}

	/**
	 * Sends userType and memberId exactly as read from preferences, so either may be null if never
	 * stored.
	 */
	private void selectMemberTask() {
		String SerParam=new CreatParamJson()
		.add("userType",userType)//用户类型
		.add("memberID",memberId)//用户ID
		.add("taskType",1).toString();//任务类型
		HttpServiceOther.SelectMemberTask(mHttpClient, SerParam, 
				new HttpCallBack() {
			
			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				try {
					// getString throws when a key is absent, and the catch below then skips both
					// setDate and paint, leaving the screen unchanged.
					JSONObject objjson=new JSONObject(result);
					totalUsersNum=objjson.getString("totalUsersNum");
					mobile=objjson.getString("mobile");
					wxQRCodeUrl = objjson.getString("wxQRCodeUrl");
					String listinfo=objjson.getString("lists");
					list=JSON.parseArray(listinfo, MemberTaskJson.class);
					// The header is filled before the grid; both happen only on a fully parsed
					// reply.
					setDate();
					paint(list);
				} catch (Exception e) {e.printStackTrace();}
			}
			
			@Override
			public void onHttpStart(String url, String sign) {}
			
			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {
				// A failed request only shows a toast; whatever the grid showed before stays.
				ToastUtil.showShort(NewBieTaskActivity.this, "网络错误");
			}
			
			@Override
			public void onHttpCompleted(String url, String sign) {}
		},null);

	}

	protected void setDate() {
		if(mobile!=null&&!StringUtils.isBlank(mobile)){
			mAccount.setVisibility(View.VISIBLE);
			mAccount.setText("您的账号："+mobile);
		}else{
			mAccount.setVisibility(View.GONE);
		}
		// totalUsersNum is inserted as the server sent it.
		mNumber.setText("恭 喜 您 成 为 第 "+totalUsersNum+" 位！");
		if(wxQRCodeUrl!=null&&StringUtils.isNotBlank(wxQRCodeUrl)){
			// The QR image address is the configured image base URL plus the relative path from
			// the reply, cropped to 500 by 500; a blank path falls back to the default image.
			Picasso.with(this)
			.load(Const.getIMG_URL(this)+wxQRCodeUrl)//加载地址
			.placeholder(R.drawable.moren)//默认预览图
			.resize(500, 500).centerCrop()//缩放图片
			.into(mCode);//加载目标
		}else{
			mCode.setImageResource(R.drawable.moren);
		}
		
	}
	/**
	 * fastjson fills these public fields by name from each entry of the "lists" array.
	 */
	public static class MemberTaskJson implements Serializable{
		public String memberID;//用户ID
		public String rewardAmount;//奖励金额
		public String taskImgUrl;//任务图片地址
		public String taskName;//任务名称
		public Integer taskID;//任务ID
		public String taskStatus;//任务状态
	}
	private static class ViewHolder{
		public ImageView mImg;
		public TextView mName;
		public ImageView mStatus;
		public TextView mAmount;
	}
	
	/**
	 * The first reply creates and attaches the adapter; later replies from each onResume only swap
	 * its data, so the grid keeps one adapter.
	 */
	protected void paint(List<MemberTaskJson> list) {
		if (adapter != null) {
			adapter.update(list);
		} else {
			adapter = new MyAdapter(this,list);
			mGV.setAdapter(adapter);
		}
	}
	
    //适配器类
	public class MyAdapter extends BaseAdapter{
        private List<MemberTaskJson> date;
        private Context mContext;
        public MyAdapter(Context context,List<MemberTaskJson> list){
        	this.mContext=context;
        	this.date=list;
        }
        public void update(List<MemberTaskJson> uplist){
        	this.date=uplist;
        	this.notifyDataSetChanged();
        }
		@Override
		public int getCount() {
			// Guards against a null list from the parser, showing an empty grid.
			return date == null ? 0 : date.size();
		}

		@Override
		public Object getItem(int position) {
			return date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // Rows are recycled through convertView; the ViewHolder stored in its tag saves
			 // repeated findViewById calls.
			 final MemberTaskJson item = (MemberTaskJson) getItem(position);
			 ViewHolder vh=null;
			 if (convertView == null) {
				 convertView = LayoutInflater.from(mContext).inflate(R.layout.newbietask_item, null);
				 vh=new ViewHolder();
				 vh.mImg=(ImageView) convertView.findViewById(R.id.task_img);
				 vh.mAmount=(TextView) convertView.findViewById(R.id.task_amount);
				 vh.mName=(TextView) convertView.findViewById(R.id.task_name);
				 vh.mStatus=(ImageView) convertView.findViewById(R.id.task_status);
				 convertView.setTag(vh);
			 }else{
				 vh=(ViewHolder) convertView.getTag();
			 }
			 if(StringUtils.isNotBlank(item.taskImgUrl)){
					Picasso.with(mContext)
					.load(Const.getIMG_URL(mContext)+item.taskImgUrl)//加载地址
					.placeholder(R.drawable.moren)//默认预览图
					.resize(150, 150).centerCrop()//缩放图片
					.into(vh.mImg);//加载目标
				}else{
					 vh.mImg.setImageResource(R.drawable.moren);
				}
				 vh.mName.setText(item.taskName);
				 vh.mAmount.setText("奖金：现金"+item.rewardAmount+"元");
			//按任务状态显示图标
				 if("1".equals(item.taskStatus)){
					 vh.mStatus.setBackgroundResource(R.drawable.complete);
				 }else if("2".equals(item.taskStatus)){
					 vh.mStatus.setBackgroundResource(R.drawable.beencompleted);
				 }else{
					 vh.mStatus.setBackgroundResource(R.drawable.overcomplete);
				 }
			 // The listener is set again on every bind so that a recycled row acts on its current
			 // item, not the one it first showed.
			 convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only status "1" tasks react to a tap; a task id matching none of the
					// branches below does nothing.
					if("1".equals(item.taskStatus)){
						Intent intent=new Intent();
						//按任务ID跳转到对应页面
						if(item.taskID==TaskEnum.PARTNERINFO.getIndex()){
							jumptoinformation();
						}else if(item.taskID==TaskEnum.FINDSUPPLIER.getIndex()){
							intent.setClass(NewBieTaskActivity.this, SupplierSearchActivity.class);
							startActivity(intent);
						}else if(item.taskID==TaskEnum.PARTNERJIUGONGGESHARE.getIndex()){
							jiugonggeshare();
						}else if(item.taskID==TaskEnum.SUPPLIERINFO.getIndex()){
							jumptoinformation();
						}else if(item.taskID==TaskEnum.RELEASEPRODUCT.getIndex()){
							intent.putExtra("show", "4");
							intent.setClass(NewBieTaskActivity.this, MyRecommendActivity.class);
							startActivity(intent);
						}else if(item.taskID==TaskEnum.SUPPLIERJIUGONGGESHARE.getIndex()){
							jiugonggeshare();
						}
					}
				}
			});
			return convertView;
		}

		protected void jiugonggeshare() {//九宫格分享
			Intent intent = new Intent();
			// Opens the commodity pool with type "1".
			intent.putExtra("type", "1");
			intent.setClass(NewBieTaskActivity.this, CommodityPoolActivity.class);
			startActivity(intent);
		}
		protected void jumptoinformation() {
			// 按UserType跳转
			Intent intent = new Intent();
			// User type "1" opens the customer registration screen; any other value, null
			// included, opens the buyer one.
			if ("1".equals(userType)) {
				intent.setClass(NewBieTaskActivity.this,
						CustomerRegisterActivity.class);
			} else {
				intent.setClass(NewBieTaskActivity.this,
						BuyerRegisterActivity.class);
			}
			startActivity(intent);
		}
		
    }
	
	private void initEvent() {
		mDelet.setOnClickListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests run on every return to the foreground, so statuses refresh after the user
		// finishes a task elsewhere.
		selectMemberTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delet_img:
			finish();
			break;

		default:
			break;
		}
	}
}
