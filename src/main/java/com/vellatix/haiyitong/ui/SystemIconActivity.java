/*
 * Lets the user pick one of the predefined classification icons and returns it to the caller. On
 * creation it shows the grid, hides the save button and sends a signed GET with no business
 * parameters while a loading dialog is shown. A successful response is parsed into the list field,
 * and paint installs a ClassAdapter that reads that field to draw each cell. Tapping a cell marks
 * it, redraws the grid, then finishes with RESULT_OK and the item's name, picture URL and subtitle
 * as extras.
 */
package com.vellatix.haiyitong.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HomeInfo;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.view.mGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择系统卡片图标
 * @项目名称:Haiyitong
 * @包名:com.vellatix.haiyitong.ui
 */
public class SystemIconActivity extends Base  {
	private mGridView mGV;
	private ClassAdapter adapter;
	private Button mSaveBtn;
	private ViewGroup.LayoutParams para;
	/**
	 * Shared by load, which replaces it with the parsed response, and ClassAdapter, which reads it
	 * for count and items.
	 */
	protected List<HomeInfo.HomeClassification> list   = new ArrayList<HomeInfo.HomeClassification>();
	/**
	 * Created in load and dismissed on both success and failure.
	 */
	private Dialog loaddlg;// 加载框

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		initView();
		load();
	}
  /* 初始化组件 */
	private void initView() {
		mGV = (mGridView) findViewById(R.id.GV);
		mGV.setVisibility(View.VISIBLE);
		mSaveBtn = (Button) findViewById(R.id.save_Btn);
		// The pick is returned by tapping a cell, so the save button is not shown.
		mSaveBtn.setVisibility(View.GONE);
	}


	private void load() {
		String url = "https://mobile.shopapp.example:446/home/selectSystemClassification";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String ts = CommonUtil.getTimestamp();
		// The signature covers only the empty map and the timestamp, and both ts and sign are sent
		// in the query.
		String sign = CommonUtil.createIntnetSign(params,ts);
		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		loaddlg = DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {// 请求成功
				loaddlg.dismiss();
				// A malformed body makes parseArray throw; the exception is printed and the grid
				// stays empty.
				try {
					list = JSON.parseArray(content, HomeInfo. HomeClassification.class);
					paint(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {// 请求失败
				loaddlg.dismiss();
			}
		};
		AsyncHttpUtilClient.get(url, p, responseHandler);
	}

	/**
	 * The adapter reads the outer list field, which onSuccess has just assigned, not this
	 * parameter.
	 */
	protected void paint(List<HomeInfo.HomeClassification> list) {
		adapter = new ClassAdapter(SystemIconActivity.this);
		mGV.setAdapter(adapter);
	}

	public class ClassAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Position of the marked cell; -1 means none, since no position is negative.
		 */
		private int mCheckCode=-1;
		public ClassAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		public void setChecked(int checkcode){
	    	  mCheckCode = checkcode;
	  	}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HomeInfo.HomeClassification item = (HomeInfo.HomeClassification) getItem(position);
			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = this.inflater.inflate( R.layout.home_class_itme, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_img);
				holder.text =  (TextView)  convertView.findViewById(R.id.item_text);
				holder.llcheckBox = (LinearLayout) convertView.findViewById(R.id.ll_checkBox);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setTextSize(14);
			/* 设置图片大小 */
			para = holder.image.getLayoutParams();
			para.height = 150;
			para.width = 150;
			holder.image.setLayoutParams(para);
			String url = item.getClassificationPicURL();
			Picasso.with(SystemIconActivity.this).load(Const.getIMG_URL(SystemIconActivity.this)+url).placeholder(R.drawable.moren).resize(400, 400).centerInside().into(holder.image);
			holder.text.setText(item.getClassificationName());	
			// Both branches are needed because rows are recycled: without the else, a reused row
			// could keep another row's tick. Example: after tapping position 2, only the row bound
			// at position 2 shows the ticked box.
			if (mCheckCode==position) {
				holder.llcheckBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(true);
			}else {
				holder.llcheckBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setChecked(position);
					notifyDataSetChanged();
					
					// The caller reads these three extras from the result; finish closes the
					// picker right after the grid refresh.
					Intent intent = new Intent();
					intent.putExtra("cname", item.getClassificationName());
					intent.putExtra("cpicUrl", item.getClassificationPicURL());
					intent.putExtra("subTitle", item.getClassificationSubtitle());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView skips repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder {
		public ImageView image;
		public TextView text;
		public LinearLayout llcheckBox;
		public CheckBox checkBox;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "选择系统图标";
	}

	/**
	 * Layout handed to Base; it holds the grid GV and the save button that initView looks up.
	 */
	@Override
	protected int $getLayout() {
		return R.layout.add_homepage_class;
	}
}
