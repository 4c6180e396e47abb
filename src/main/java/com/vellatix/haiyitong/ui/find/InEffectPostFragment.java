/*
 * Shows the member's own posts of types 5, 6 and 7 with the status code from billtype() as a
 * paged, pull-to-refresh list, and lets each row be edited, republished, closed, deleted, shared,
 * liked or opened. loadpost and loadmorepost build a JSON condition in getCondition and send it
 * through HttpService with this fragment as callback, passing the page number as the sign.
 * onHttpSuccess dispatches on the request URL: page "1" replaces list and repaints it, later pages
 * are appended, and status or praise responses patch rows in place. The fragment and its adapter
 * share the same list object, so every edit is followed by adapter.update(list). Results from the
 * edit, detail and republish screens also patch the list, and the static isResumeFlag makes the
 * next visible fragment reload page 1.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.NumberFormatUtils;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Description :我已发布的生效 Fragment
 */
public class InEffectPostFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private View view;
	private XListView mLV;
	/**
	 * Last page requested. It is reset to 1 on each first-page response and stepped back whenever
	 * a later page fails or comes back empty, so the next pull asks for the same page again.
	 */
	private int loadmorePage = 1;
	/**
	 * Rows on screen. The adapter holds this same object, so in-place changes followed by
	 * adapter.update(list) refresh the view; each first-page response replaces it with a newly
	 * parsed list.
	 */
	protected List<PostEntity> list = new ArrayList<PostEntity>();
	protected List<PostEntity> listmore = new ArrayList<PostEntity>(); // 上拉加载更多
	private Handler mHandler = new Handler();
	/**
	 * Holds the single post whose close or delete request is in flight; updatePostSuccess reads it
	 * to know which row to remove.
	 */
	protected List<PostEntity> list_updatePostItem = new ArrayList<>();  //暂存一下数据
	protected MyAdapter adapter;
	private Dialog loaddlg;
	private LinearLayout mLLnodata;
	private ImageView mNodata_iv;
	private Button mNodata_btn;
	private TextView mNodata_tv;
	private String memberId, userType;
	/**
	 * Static, so it is shared by every instance. A successful close or a returned republish sets
	 * it, and the next setUserVisibleHint(true) with an attached activity reloads page 1 and
	 * clears it.
	 */
	private static boolean isResumeFlag = false; //生效帖子关闭后，再去显示关闭帖子
	/**
	 * This holds the state of the last praise request. The savePostPraise response reads the
	 * row's isPraise to decide whether the count goes down (1) or up (any other value).
	 */
	private int setPraiseFlag = 0;  //点赞取消赞标志

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.public_listview2, null);
		// initView must run first because initEvent sets the listener on the mLV it finds.
		initView();
		initEvent();
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {
		// Both values come from stored preferences and default to null; memberId is read by
		// getCondition, the share link and savePostPraise.
		memberId = Pref.getString(getActivity(), "MEMBERID", null);
		userType = Pref.getString(getActivity(), "USERTYPE", null);
		loadpost();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Reload only when this tab turns visible, the fragment is attached and the list has been
		// flagged stale; the negation then turns the flag from true back to false.
		if (isVisibleToUser  && getActivity()!=null && isResumeFlag ) { //生效的已关闭帖子，再重新显示已关闭
			loadpost();
			isResumeFlag = !isResumeFlag;
		}
	}
	private void initEvent() {
		mLV.setXListViewListener(this);
	}

	private void initView() {
		mLV = (XListView) view.findViewById(R.id.public_XLV);
		mLV.setPullLoadEnable(true);// 可以上拉加载

		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn = (Button) view.findViewById(R.id.nodata_submit);
		// The no-data button is never shown in this list.
		mNodata_btn.setVisibility(View.GONE);
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
	}

	public void loadpost() {
		String condition = getCondition(1);
		// The last argument comes back as sign in onHttpSuccess and onHttpFail, where "1" marks a
		// first-page load that replaces the list.
		HttpService.SelectPost(mHttpClient, condition, this, true, "1");
	}

	protected void paint(final List<PostEntity> list) {
		setDate(list);
		// A fresh adapter is bound on every first-page load, wrapping the list just parsed.
		adapter = new MyAdapter(getActivity(), list);
		mLV.setAdapter(adapter);
	}

	private void setDate(final List<PostEntity> list){
		if (list.size() == 0) {
			mLV.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_tv.setText("");
			mNodata_iv.setImageResource(R.drawable.nopostimg);
		} else {
			mLV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
	}

	private void loadmorepost() {
		// The page is advanced before sending. For example, if page 3 returns nothing,
		// onHttpSuccess steps it back to 2, so the next pull requests page 3 again.
		loadmorePage++;
		String condition = getCondition(loadmorePage);
		HttpService.SelectPost(mHttpClient, condition, this, true,
				loadmorePage + "");
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapi.example:446/post/selectPost")) {
			try {
				// A literal "null" or an empty list field becomes an empty array, so an empty
				// first page shows the no-data view; a missing field throws and lands in the catch
				// below.
				String date = new JSONObject(result).getString("list");
				if ("null".equals(date) || StringUtils.isEmpty(date)) {
					date = "[]";
				}
				if ("1".equals(sign)) {
					loadmorePage = 1;
						list = JSON.parseArray(date, PostEntity.class);
						paint(list);
				}else{
					//获取更多
						listmore = JSON.parseArray(date, PostEntity.class);
					// No further rows: undo the page increment, scroll to the end and tell the
					// user.
					if (listmore.size() == 0) {
						loadmorePage--;
						//没有更多数据了，滚动到底部
						mLV.setSelection(mLV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						adapter.update(list);
					}
				}
			}catch (Exception e) {
				// If the first page cannot be parsed, the previous rows are repainted; for a later
				// page only the page counter is stepped back.
				if ("1".equals(sign)) {
					loadmorePage = 1;
					paint(list);
				}else{
					//获取更多改为不翻页
					loadmorePage--;
				}
				e.printStackTrace();
			}
		}else if(url.equals("https://mobile.shopapi.example:446/post/updatePostStatus")){
			updatePostSuccess(result, sign);   //关闭/删除已发布的生效帖子
		}else if(url.equals("https://mobile.shopapi.example:446/post/savePostPraise")){  //点赞/取消赞
			try {
				Response res = JSON.parseObject(result, Response.class);
				String resultmsg = "点赞成功";
	            // sign carries the row position as decimal text, set by savePostPraise; a
	            // non-numeric sign throws and the catch swallows it.
	            int position = Integer.valueOf(sign);
				if ("0".equals(res.resultCode)) {
					// Local state changes only when resultCode is "0". For example, isPraise 1
					// with total 8 becomes isPraise 2 with total 7, and isPraise 2 with total 8
					// becomes isPraise 1 with total 9.
					if (1 == list.get(position).getIsPraise()) {
						resultmsg = "取消点赞成功";
						list.get(position).setIsPraise(2);
						list.get(position).setTotalPraiseNum(list.get(position).getTotalPraiseNum()-1);
					}else {
						list.get(position).setIsPraise(1);
						list.get(position).setTotalPraiseNum(list.get(position).getTotalPraiseNum()+1);
					}
					ToastUtil.showShort(getActivity(), resultmsg);
				}else {
					ToastUtil.showShort(getActivity(), "操作失败");
				}
				adapter.update(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sign is the status type sent by updatePostStatus: "3" is labelled as delete and any other
	 * value as close. On success the stashed row is removed, and a close also flags the shared
	 * reload.
	 */
	private void updatePostSuccess(String result, String sign){
		try {
			String str = "关闭";
			if("3".equals(sign)){
				str = "删除";
			}
			Response res = JSON.parseObject(result, Response.class);
			if ("0".equals(res.resultCode)) {
				//从暂存的数据中取出要移除的帖子
				if (list_updatePostItem.size()>0) {
					list.remove(list_updatePostItem.get(0));
					adapter.update(list);
				}
				if("2".equals(sign)){  //sign:2关闭 3删除
					isResumeFlag = true;
				}
				// Rechecked after removal so that deleting or closing the last row switches to the
				// no-data view.
				setDate(list);
				ToastUtil.showShort(getActivity(), str + "成功");
			} else {
				ToastUtil.showShort(getActivity(), str + "失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage,String sign) {
		super.onHttpFail(url, errorMessage,sign);
		if(url.equals("https://mobile.shopapi.example:446/post/selectPost")){
			// A failed later page steps the counter back so that a retry requests the same page;
			// the toast is shown for every failed request.
			if (!"1".equals(sign)) {
				//获取更多改为不翻页
				loadmorePage--;
			}
		}
		ToastUtil.showShort(getActivity(), "网络错误");
	}

	/*  获取筛选条件
	 *  postType:不筛选(5,6,7)
	 *  statusCode:由 billtype() 决定
	 *  appType：筛选来源
	 */
	private String getCondition(int loadmorePage) {
		// Pages hold 10 rows, and statusCode comes from billtype(), which subclasses can override.
		String cInfo = new CreatParamJson()
				.add("currentPage", loadmorePage)
				.add("pageSize", 10)
				.add("postType", "5,6,7")
				.add("statusCode", billtype())
				.add("memberID", memberId)
				.add("appType",1).toString();
		return cInfo;
	}

	/**
	 * Only the confirm button calls updatePostStatus with the given type; cancel or a touch
	 * outside just closes the dialog.
	 */
	private void showDialog(final PostEntity item, final String type, final String sysMsg) {
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(getActivity(),sysMsg);
		final Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
		content.setText("温馨提示");
		Cancel.setText("取消");
		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		//确定
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				updatePostStatus(item,type);
			}
		});
		//取消
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
	}
	protected void updatePostStatus(PostEntity item, String type) {
		// Clearing first keeps the stash at one item; type is also sent as the sign so the
		// response can tell close from delete.
		list_updatePostItem.clear();
		list_updatePostItem.add(item);
		HttpService.UpdatePostStatus(mHttpClient, item.getPostID(), type, this, false, type);
	}

	/**
	 * type:点编辑为0 ，点重新发布为1
	 * 
	 * @param type
	 * @param item
	 */
	protected void jumptoActivity(int type, PostEntity item, Viewholder vh) {
		String titleStr = "服务";
		// Type 5 gets its own title prefix, while types 6 and 7 share the other one.
		if (5 == item.getPostType()) {
			titleStr = "景点";
		}
		Intent intent = new Intent();
		intent.putExtra("postType", item.getPostType() + "");
		intent.putExtra("postID", item.getPostID());
		intent.putExtra("photoID", "");
		intent.putExtra("title", titleStr + "编辑");
		intent.putExtra("republishType", type);
		intent.setClass(getActivity(), ServiceReleaseOrEditActivity.class);
		// Republish uses request code 203 and edit uses 201; onActivityResult branches on these
		// codes.
		if (1 == type) {
			startActivityForResult(intent, 203);
		}else{
			startActivityForResult(intent, 201);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
        //关闭分享弹窗
		ShareDialogUtil.dimissshareDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and every branch reads extras from data.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case 201: // 重新提交（编辑的）
                // 201 copies the edited fields onto the matching row; Float.valueOf throws if
                // fanli is missing or not a number.
                String postID = data.getStringExtra("postID");
                String picUrls = data.getStringExtra("picUrls");
                String title = data.getStringExtra("title");
                String price = data.getStringExtra("price");
                String fanli = data.getStringExtra("fanli");
                String currencySymbol = data.getStringExtra("currencySymbol");
                for (PostEntity item : list) {
                    if (item.getPostID().equals(postID)) {
						item.setPicUrls(picUrls);
						item.setTitle(title);
						item.setPrice(price);
						item.setRebateAmount(Float.valueOf(fanli));
						item.setCurrencySymbol(currencySymbol);
                        break;//跳出循环体，不再循环
                    }
                }
				adapter.update(list);
				break;
			case 202: // 帖子详情返回（浏览数、点赞）
				// 202 returns from the detail screen; any missing count or praise extra is read as
				// 0.
				String id = data.getStringExtra("postID");
				int viewNum = data.getIntExtra("viewNum", 0);
				int isPraise = data.getIntExtra("isPraise", 0);
				int totalPraiseNum = data.getIntExtra("totalPraiseNum", 0);
				for (PostEntity bean : list) {
					if (bean.getPostID().equals(id)) {
						bean.setTotalViewNum(viewNum);
						bean.setIsPraise(isPraise);
						bean.setTotalPraiseNum(totalPraiseNum);
						break;
					}
				}
				adapter.update(list);
				break;
			case 203: // 重新发布
				// 203 drops the republished row and flags a reload. The break right after remove
				// leaves the for-each before its iterator is touched again, which would otherwise
				// throw ConcurrentModificationException.
				String ID = data.getStringExtra("postID");
				for (PostEntity item : list) {
					if (item.getPostID().equals(ID)) {
						list.remove(item);
						break;
					}
				}
				adapter.update(list);

				isResumeFlag = true; //要重新获取数据
				break;
		}
	}
	}

	/**
	 * 得到需要加载的状态
	 * @return
	 */
	protected int billtype() {
		// Sent as the statusCode filter; it also selects which action bar getView shows, and 1
		// shows ll_on.
		return 1;
	}

	/**
	 * Caches a row's child views, stored as that row's tag.
	 */
	public static class Viewholder {
		public TextView  name,date,read,like,postType,
		edit,close,buylink,look_buylink,republish,delet;
		public ImageView image,share;
		public TextView price,fanli;
		public LinearLayout ll_item_like,ll_on,ll_colse;
	}

	/**
	 * Reads whatever list object was last passed in, without copying it.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<PostEntity> list;
		private Context mContext;

		public MyAdapter(Context context, List<PostEntity> datas) {
			mContext = context;
			list = datas;
		}

		public void update(List<PostEntity> uplist) {
			this.list = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final PostEntity model = (PostEntity) getItem(position);
			final Viewholder vh;
			// Views are inflated and looked up only for a new row; a recycled row reuses the
			// holder in its tag, so every field below is set again on each call.
			if (view == null) {
				vh = new Viewholder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.myfind_item, parent, false);
				vh.image = (ImageView) view.findViewById(R.id.item_image);
				vh.name = (TextView) view.findViewById(R.id.goods_name);
				vh.share = (ImageView) view.findViewById(R.id.item_share);
				vh.like = (TextView) view.findViewById(R.id.item_like);
				vh.read = (TextView) view.findViewById(R.id.item_reading);
				vh.date = (TextView) view.findViewById(R.id.item_date);

				vh.ll_item_like = (LinearLayout) view.findViewById(R.id.ll_item_like);//点赞显示
				vh.ll_on = (LinearLayout) view.findViewById(R.id.ll_on);//生效

				vh.ll_colse = (LinearLayout) view.findViewById(R.id.ll_colse);//已关闭
				vh.edit = (TextView) view.findViewById(R.id.tv_edit);//编辑
				vh.close = (TextView) view.findViewById(R.id.tv_close);//关闭
				vh.buylink = (TextView) view.findViewById(R.id.tv_buylink);
				vh.look_buylink = (TextView) view.findViewById(R.id.look_buylink);
				vh.republish = (TextView) view.findViewById(R.id.tv_republish);//重新发布
				vh.delet = (TextView) view.findViewById(R.id.tv_delet);//删除

				vh.postType = (TextView) view.findViewById(R.id.type_item);  //是哪类帖子（景点 民宿）
				vh.price = (TextView) view.findViewById(R.id.item_price);  //售价
				vh.fanli = (TextView) view.findViewById(R.id.item_fanli);  //返利
				view.setTag(vh);
			} else {
				vh = (Viewholder) view.getTag();
			}
			//是哪类帖子（景点 民宿）
			if(5 == model.getPostType()){
				vh.postType.setText("景点");
				vh.postType.setBackgroundResource(R.drawable.bg_jamb2);
			}else if(6 == model.getPostType()){
				vh.postType.setText("服务");
				vh.postType.setBackgroundResource(R.drawable.yellow_shape_bg);
			}else if(7 == model.getPostType()){
				vh.postType.setText("民宿");
				vh.postType.setBackgroundResource(R.drawable.bg_jamb2);
			}

			if (1 == billtype()) {
				vh.ll_on.setVisibility(View.VISIBLE);
				vh.ll_colse.setVisibility(View.GONE);
			}else{
				vh.ll_colse.setVisibility(View.VISIBLE);
				vh.ll_on.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(model.getPicUrls())){
				// picUrls groups are separated by "|||" and the entries within a group by "|". For
				// example, "a.jpg|b.jpg|||c.jpg" shows "a.jpg", prefixed with the image base URL.
				String[] strs = model.getPicUrls().split("\\|\\|\\|");
				String[] picUrl = strs[0].split("\\|");  //取出第一张图
				ImageUtil.showPhotoToImageView(mContext, 200, 200, vh.image, R.drawable.moren, Const.getIMG_URL(mContext) + picUrl[0]);
			}else{
				vh.image.setImageResource(R.drawable.moren);
			}

			vh.name.setText(model.getTitle() + "");
			vh.date.setText(model.getCreateDate() + "");
			vh.read.setText(model.getTotalViewNum() + "");
			vh.like.setText(model.getTotalPraiseNum() + "");

			// Listeners are attached again on every bind so that each one captures this row's
			// model and position.
			vh.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumptoActivity(0, model, vh);
				}
			});
			vh.close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(model,"2","您确定要关闭吗？");
				}
			});
			vh.republish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumptoActivity(1, model, vh);
				}
			});
			vh.delet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(model,"3","您确定要删除吗？");
				}
			});
			vh.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared link carries the post ID and the current memberId.
					String shareurl = "https://mobile.postshop.example/post/showPost"
							+"?postID=" + model.getPostID()
							+"&memberID="+ memberId;
					// Unlike the image code above, this treats a null picUrls as empty.
					String[] strs = StringUtils.defaultString(model.getPicUrls()).split("\\|\\|\\|");
					String[] picUrl = strs[0].split("\\|");  //取出第一张图

					ShareDialogUtil.shareDialogDate("mall", model.getPostID(),
							model.getTitle() + "", picUrl[0],
							shareurl, "0", "0", mContext);
				}
			});
			vh.ll_item_like.setOnClickListener(new View.OnClickListener() { //点赞/取消赞
				@Override
				public void onClick(View v) {
					// Clicks that the helper reports as too quick within 1.5 are ignored.
					if (!CommonUtil.isFastDoubleClick(1.5f)) {
						// Sends state 0 when the row is already praised (isPraise 1) and 1
						// otherwise; the position travels as the sign.
						setPraiseFlag = 1;
						if(1 == model.getIsPraise()){
							setPraiseFlag = 0;
						}
						savePostPraise(setPraiseFlag, model.getPostID(),position);
					}
				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, PostInfoAcitvity.class);
					intent.putExtra("postID", model.getPostID());
					intent.putExtra("postType", model.getPostType());
					// Request code 202 lets onActivityResult copy view and praise counts back onto
					// this row.
					startActivityForResult(intent, 202);
				}
			});

			try {
                // price is stored as text; a value that is not a number throws
                // NumberFormatException, which is caught here and also skips the rebate line.
                NumberFormatUtils.setTextContext(vh.price, Float.valueOf(model.getPrice()), model.getCurrencySymbol());
				NumberFormatUtils.setTextContext(vh.fanli, model.getRebateAmount(),"推广返利：￥");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	private void mRefresh() {
		loadpost();
	}

	private void onLoad() {
		// Both indicators stop as soon as the request is sent, not when its response arrives.
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Both pull actions wait 500 ms on the main-thread handler before requesting.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadmorepost();
				onLoad();
			}
		}, 500); // 延时500毫秒
	}

	/**
	 * 去保存点赞状态
	 * @param state 1:点赞  0:取消赞
     * @param postID
     */
	protected void savePostPraise(int state, String postID, int position) {
		// The position is sent as the sign so the praise response can find its row in list.
		HttpService.SavePostPraise(mHttpClient, memberId, postID, state, this, true, ""+ position);
	}

}
