/*
 * Shows a paged server list of product activities and returns the tapped activity's ID, with the
 * incoming MMID, to the calling screen as its result. onCreate binds views, reads intent extras,
 * registers listeners and requests page 1. onHttpSuccess uses the sign argument to tell the two
 * kinds of response apart: "1" means a first page that replaces the list, and any other value
 * means a page to append. Activities of type "2" are dropped on both paths. The loadmorePage
 * counter is shared by loadMore and both HTTP callbacks.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.WechatChildMenuUrlAdapter;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.http.CreatParamMap;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WechatChildMenuUrlActivity extends Base implements View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private LinearLayout mLLgoTop;
	/**
	 * Holds the filtered first page plus any appended pages; each first-page response replaces it.
	 */
	private List<CommonInfo> list = new ArrayList<CommonInfo>();
	private List<CommonInfo> listmore = new ArrayList<CommonInfo>();
	private WechatChildMenuUrlAdapter adapter;
	/**
	 * Last page number requested. loadMore increments it before sending, a first-page response
	 * resets it to 1, and an empty or failed page decrements it. Example: page 1 shown, load more
	 * asks for 2; if page 2 comes back empty the counter returns to 1, so the next attempt asks
	 * for 2 again.
	 */
	private int loadmorePage = 1;
	private Handler mHandler = new Handler();
	private String activityId;
	private String wxMenuName;
	private String MMID;
	private TextView tvTitle;
	private TextView mTxtInfo;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        inivView();
	        initData();
	        initEvent();
	        load();
	 }
	 private void inivView() {
		mListView = (XListView) findViewById(R.id.XLV);
	    mListView.setPullLoadEnable(true);
	   	mLLgoTop = (LinearLayout) findViewById(R.id.fragment_shopping_LL_goTop);
	   	list = new ArrayList<CommonInfo>();
        tvTitle = (TextView) findViewById(R.id.title_id);
        mTxtInfo = (TextView) findViewById(R.id.text_info);
    }
 
	 private void initData() {
	    	// activityId marks the current selection in the adapter; MMID is returned unchanged in
	    	// the result.
	    	activityId = getIntent().getStringExtra("activityId");
	    	MMID=getIntent().getStringExtra("MMID");
	    	wxMenuName=getIntent().getStringExtra("wxMenuName");
	    	tvTitle.setText(wxMenuName+"分类");
	    }

	 private void initEvent() {
	    	mLLgoTop.setOnClickListener(this);
	    	mListView.setXListViewListener(this);
	    }

	 private void load() {
	        HashMap<String, Object> params = new CreatParamMap()
					.add("buyerID", memberId)
					.add("requestType", "2")
					.add("ifLive", "0")
					.add("userType", userType)
					.add("page", 1)
					.add("pageSize", 10)
					.getParams();
	        // The final "1" is the sign echoed back to the callbacks, marking this as a first-page
	        // request.
	        HttpService.GetMyProductActivityList(mHttpClient, params, this, true,"1");
	    }


	 private void loadMore() {
	        loadmorePage++;
	        HashMap<String, Object> params = new CreatParamMap()
					.add("buyerID", memberId)
					.add("requestType", "2")
					.add("ifLive", "0")
					.add("userType", userType)
					.add("page",loadmorePage)
					.add("pageSize", 10)
					.getParams();
			// The page number is sent as the sign, so the callback can treat any response other
			// than "1" as a page to append.
			HttpService.GetMyProductActivityList(mHttpClient, params, this, true,loadmorePage+"");
	    }
	 
	 @Override
		public void onHttpSuccess(String url, String result, String sign) {
			super.onHttpSuccess(url, result, sign);
			// Responses from any other URL skip the handling below.
			boolean equals=url.equals("https://mobile.shopapi.example:446/productActivity/getMyProductActivityList");

				try {
					if (equals) {
						if ("1".equals(sign)) {
							loadmorePage = 1;
							// Replaces the list outright; paint then removes type "2" entries in
							// place.
							list = JSON.parseArray(result, CommonInfo.class);
							paint(list);

						} else {
							listmore = JSON.parseArray(result, CommonInfo.class);

							// Empty page: undo the increment, scroll to the end and tell the user
							// there is no more data.
							if (listmore.size() == 0) {
								loadmorePage--;
								mListView.setSelection(mListView.getCount());

								ToastUtil.showShort(WechatChildMenuUrlActivity.this,"没有新的数据啦");
							} else {
								for (int i = 0; i < listmore.size(); i++) {
									// Skips type "2", matching the filter in paint.
									if (!"2".equals(listmore.get(i).getActivityType()))
									list.add(listmore.get(i));
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
		}

	 @Override
		public void onHttpFail(String url, String errorMessage, String sign) {
			super.onHttpFail(url, errorMessage, sign);
			boolean equals=url.equals("https://mobile.shopapi.example:446/productActivity/getMyProductActivityList");


				if (equals) {
					if ("1".equals(sign)) {
					} else {
						// A failed load-more rolls the counter back; a failed first load changes
						// nothing.
						loadmorePage--;
					}
				}
			
		}

	 /**
		 * 绘制
		 * 
		 * @param lists
		 */
		private void paint(List<CommonInfo> lists) {
				// Checked before filtering, so the go-top button counts type "2" items too; it is
				// never hidden again here.
				if (lists.size() > 5) {
					mLLgoTop.setVisibility(View.VISIBLE);
				}
				// Walks backwards so that removing an item does not shift the indices still to be
				// visited.
				for (int i = lists.size() - 1; i >= 0; i--) {
					if ("2".equals(lists.get(i).getActivityType())) {
						lists.remove(i);
					}
				}
			
				if (lists.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mTxtInfo.setVisibility(View.GONE);
				adapter = new WechatChildMenuUrlAdapter(lists,this);
			    adapter.setActivityId(activityId);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						CommonInfo bean = (CommonInfo) parent.getAdapter().getItem(
								position);
						// Moves the selection highlight to the tapped item before the result is
						// returned.
						adapter.setActivityId(bean.getActivityID());
						adapter.notifyDataSetChanged();
						Intent intent = new Intent();
					    // The result carries the activity ID under "dataConent" and the MMID
					    // received at start.
					    intent.putExtra("dataConent", bean.getActivityID());
					    intent.putExtra("MMID", MMID);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
				} else {
					mListView.setVisibility(View.GONE);
					mTxtInfo.setVisibility(View.VISIBLE);
				}
		}

 
		@Override
		public void onClick(View v) {
			//判断页面中点击的按钮ID
			 switch (v.getId()) {
			 case R.id.fragment_shopping_LL_goTop://点击回到顶部
				   mListView.setSelection(0);
				  break;
			 }
		}
	 @Override
		protected String $getTitle() {
			return "选择微信分类";
		}
	 @Override
		protected boolean needTitle() {
			return false;
		}
	    @Override
	    protected int $getLayout() {
	        return R.layout.shopping_activity;
	    }
	    private void Refresh() {
	    	load();
	    }

	    /**
	     * Stops both the refresh and the load-more indicators of the list.
	     */
	    private void onLoad() {
	        mListView.stopRefresh();
	        mListView.stopLoadMore();
	    }


	    @Override
	    public void onRefresh() {
	        // After 500 ms, page 1 is requested again, and the indicators stop as soon as the
	        // request is sent, not when the response arrives.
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
	            // Indicators stop first, then the next page is requested, also after a 500 ms
	            // delay.
	            onLoad();
	            loadMore();
	        }
	    }, 500);
	    }
}
