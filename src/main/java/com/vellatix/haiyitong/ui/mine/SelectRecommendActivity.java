/*
 * Shows the products linked to one form (identified by the intent's form id and type) as a list,
 * lets the user delete rows or add more, and hands the chosen product ids back to the caller.
 * onCreate binds views, then reads the intent extras, which immediately fires the list request,
 * and then wires the buttons. Server replies arrive in onHttpSuccess, which tells the load call
 * from the delete call by URL. The list field is shared with the adapter, so deletes and price
 * edits change it in place and only need a notify. On leaving, some form types return all ids
 * joined by "|||".
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.PinyinComparator03;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.SpellUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectRecommendActivity extends Base implements View.OnClickListener{

	private ListView lvShow;
	/**
	 * Replaced on every load; deletes and price updates then edit this same object, which the
	 * adapter also holds.
	 */
	private List<PandAInfoItem> list = new ArrayList<PandAInfoItem>();
	private TextView Btn_Submit;
	private TextView title_id;
	private LinearLayout LL_Save;
	private LinearLayout LL_Search;
	private TextView overlay;
	private PinyinComparator03 pinyinComparator;
	private MyAdapter adapter;
	private LinearLayout mLLnodata;
	private ImageView mNodata_iv;
	private Button mNodata_btn;
	private TextView mNodata_tv;
	private LinearLayout ll_lvShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initIntentDate();
		initListener();
	}

	private void initView() {
		title_id = (TextView) findViewById(R.id.title_id);
		LL_Search = (LinearLayout) findViewById(R.id.LL_Search);
		LL_Search.setVisibility(View.GONE);
		Btn_Submit = (TextView)findViewById(R.id.tv_submit);
		Btn_Submit.setText("添加");
		LL_Save = (LinearLayout) findViewById(R.id.LL_Save);
		
		lvShow = (ListView) findViewById(R.id.lvShow2);
		ll_lvShow = (LinearLayout) findViewById(R.id.ll_lvShow);
		lvShow.setVisibility(View.VISIBLE);
		overlay = (TextView) findViewById(R.id.tvLetter);
		lvShow.setTextFilterEnabled(true);
		overlay.setVisibility(View.INVISIBLE);
		pinyinComparator = new PinyinComparator03();
		
		mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
		mNodata_btn = (Button) findViewById(R.id.nodata_submit);
		mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
		mNodata_btn.setVisibility(View.GONE);
	}
	/**
	 * Set from the intent; mType also decides which exit paths return the id string.
	 */
	private String activityID = "";
	private String mType = "";
	private int mPostType = -1;
	/**
	 * Must run after initView, since it writes the title view and starts the request whose reply
	 * repaints the list views.
	 */
	private void initIntentDate() {
		activityID = getIntent().getStringExtra("ActivityID");
		mType = getIntent().getStringExtra("type");
		mPostType = getIntent().getIntExtra("postType", -1);
		String title = getIntent().getStringExtra("title");
		title_id.setText(title);
		selectActivityToPro();
	}
	
	private void initListener() {
		LL_Save.setOnClickListener(this);
		Btn_Submit.setOnClickListener(this);
	}
	
	/**
	 * The reply is handled in onHttpSuccess; this runs at start-up and again after the product
	 * pool screen returns with request 201.
	 */
	private void selectActivityToPro() {
		String params = new CreatParamJson().add("formID",activityID).add("formType",mType).add("memberID", memberId).toString();
		HttpServiceOther.SelectCommonProductInfoList(mHttpClient, params, SelectRecommendActivity.this, false, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Replies are routed by request URL, so each URL here must match the one the
		// HttpServiceOther call uses.
		if (url.equals("https://mobile.shopapp.example:446/product/selectCommonProductInfoList")) {
			try {
				// If parsing throws, the assignment never happens, so the catch below redraws
				// whatever the list held before.
				list = JSON.parseArray(result, PandAInfoItem.class);
				if (list == null) {
					list = new ArrayList<PandAInfoItem>();
				}
				paint(list);
			} catch (Exception e) {
				paint(list);
				e.printStackTrace();
			}
		}else if (url.equals("https://mobile.shopapp.example:446/product/deleteRelativeProduct")) {
			try {
				Response res = JSON.parseObject(result, Response.class);
				if ("0".equals(res.resultCode)) {
					toast("已删除");
					// The sign is the product id, set in deletDate, so the row with that id is
					// removed. The adapter holds this same list object, so notifying
					// it is enough to redraw.
					for (int i = 0; i < list.size(); i++) {
						if (sign != null && sign.equals(list.get(i).getProductID())) {
							list.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}else{
					toast("删除失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * An empty list shows the placeholder panel and hides the list container; otherwise a fresh
	 * adapter is built over the list.
	 */
	private void paint(List<PandAInfoItem> list) {
		if (list.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_tv.setText("快去添加管理商品吧");
			mNodata_iv.setImageResource(R.drawable.norecommend);
			ll_lvShow.setVisibility(View.GONE);
		} else {
			mLLnodata.setVisibility(View.GONE);
			ll_lvShow.setVisibility(View.VISIBLE);
			setadater(list);
		}
	}

	/*---------------添加城市排序------------------*/
	private void CityOrderABC(List<PandAInfoItem> list) {
		
		for (int i = 0; i < list.size(); i++) {
			String cName = list.get(i).getProductTitle();
			String key;
			if (cName.equals("")) {
				key = SpellUtil.converterToFirstSpell(cName);
			} else {
				key = SpellUtil.converterToFirstSpell(cName.substring(0, 1));
			}
			list.get(i).CityOrder = key.toUpperCase();
		}
		Collections.sort(list, pinyinComparator);
	}

	/* 给编辑界面赋值 */
	private void setadater(List<PandAInfoItem> list) {
		// A new adapter is made on each load, but it wraps the list passed in, which is the field,
		// so later in-place edits show after notifyDataSetChanged.
		adapter = new MyAdapter(this, list);
		lvShow.setAdapter(adapter);
	}

	/**
	 * Sends the form id, form type and product id only; the member id is not part of the delete
	 * request.
	 */
	protected void deletDate(int position, String productID) {
		String params = new CreatParamJson().add("formID", activityID).add("formType", mType).add("productID", productID).toString();
		// The product id travels as the callback sign, so the success handler knows which row
		// to drop.
		HttpServiceOther.DeleteRelativeProduct(mHttpClient, params, SelectRecommendActivity.this, false, productID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; cancelled child screens change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				// Back from the product pool: show the save button and reload from the server to
				// pick up what was added.
				LL_Save.setVisibility(View.VISIBLE);
				selectActivityToPro();
				break;
			case 203:
				// Expects extras id and salesPrice, the price as text parsed to a float; every row
				// whose product id equals id gets the new price.
				String id = data.getStringExtra("id");
				String salesPrice = data.getStringExtra("salesPrice");
				for(int i=0;i<list.size();i++){
					if(list.get(i).getProductID().equals(id)){
						list.get(i).setSalesPrice(Float.valueOf(salesPrice));
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	/* 标题 */
	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "";
	}

	@Override
	protected int $getLayout() {
		return R.layout.select_recommend;
	}

	/* 点击事件 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.LL_Save:
			// Ids are joined in list order, e.g. rows A, B, C give "A|||B|||C" and an empty list
			// gives "". Only types 1, 3 and 4 return this; any other type just finishes with no
			// result.
			if("3".equals(mType) || "4".equals(mType) || "1".equals(mType)){
				String id = "";
				for (int i = 0; i < list.size(); i++) {
					if(i == 0){
						id = list.get(i).getProductID() ;
					}else{
						id = id + "|||" + list.get(i).getProductID() ;
					}
				}
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.tv_submit:
			// Opens the product pool with type "4" plus this form's id, type and post type, under
			// request 201 so the list reloads on return.
			intent.putExtra("type", "4");
			intent.putExtra("formType", mType);
			intent.putExtra("activityID", activityID);
			intent.putExtra("postType", mPostType);
			intent.setClass(this, CommodityPoolActivity.class);
			startActivityForResult(intent, 201);
			break;
		}
	}

	@Override
	public void back(View v) {
		// For type 1 the title-bar back also returns the joined ids, built the same way as the
		// save button does.
		if("1".equals(mType)){
			String id = "";
			for (int i = 0; i < list.size(); i++) {
				if(i == 0){
					id = list.get(i).getProductID() ;
				}else{
					id = id + "|||" + list.get(i).getProductID() ;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
		}
		super.back(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For type 1 any key press sets the joined ids as the result before the base class handles
		// the key; other types fall straight through.
		if("1".equals(mType)){
			String id = "";
			for (int i = 0; i < list.size(); i++) {
				if(i == 0){
					id = list.get(i).getProductID() ;
				}else{
					id = id + "|||" + list.get(i).getProductID() ;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 适配器 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<PandAInfoItem> data;

		MyAdapter(Context context, List<PandAInfoItem> data) {
			this.mContext = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PandAInfoItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag, so every visibility and text is set on
		 * each bind, not only when the row is first inflated.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final PandAInfoItem item = getItem(position);
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.select_listitem2, null);
				vh = new ViewHolder();
				vh.TxtName = (TextView) convertView
						.findViewById(R.id.friends_text_name);
				vh.TxtPrice = (TextView) convertView.findViewById(R.id.friends_text_price);
				vh.tv_log = (TextView) convertView
						.findViewById(R.id.feiends_AZ);
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				
				vh.delBtn = (Button) convertView.findViewById(R.id.del_btn);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.delBtn.setVisibility(View.VISIBLE);
			vh.TxtPrice.setVisibility(View.VISIBLE);
			vh.tv_log.setVisibility(View.GONE);
			// The image URL is the configured image host plus the path returned by
			// StringUtil.subStringPic plus "!100"; Picasso shows a placeholder while loading and
			// fits the image into 100x100.
			Picasso.with(mContext).load(Const.getIMG_URL(mContext) + StringUtil.subStringPic(item.getProductPicUrl()) + "!100").placeholder(R.drawable.moren)
					.resize(100, 100).centerInside().into(vh.img);
			vh.TxtName.setText(item.getProductTitle());
			vh.TxtPrice.setText("￥ " + item.getPrice());
			
			vh.delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A tap that CommonUtil.isFastDoubleClick reports as a rapid repeat is
					// dropped, so one press sends one delete.
					if(CommonUtil.isFastDoubleClick(1.0F)){
						return;
					}
						deletDate(position, item.getProductID());
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RecommendInfoHtmlActivity.class);
					// The detail page URL is built from the member id and the product id; title,
					// picture and price go along as extras.
					String webViewUrl = "https://mobile.shop.example/product/info/" + memberId + "/" + item.getProductID();
					intent.putExtra("webViewUrl", webViewUrl);
					intent.putExtra("productID", item.getProductID());
					intent.putExtra("showTitle", item.getProductTitle());
					intent.putExtra("picture", item.getProductPicUrl());
					intent.putExtra("productPrice", item.getPrice());
					startActivity(intent); 
				}
			});
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView TxtName;
		TextView TxtPrice;
		TextView tv_log;
		ImageView img;
		Button delBtn;

	}
}
