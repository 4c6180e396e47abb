/*
 * Shows one buyer's profile page: a banner header with name, address, order count, avatar and
 * verification tags, above a waterfall list of products linked to that buyer. onCreate reads the
 * logged-in member and the buyer ID, then fires signed requests for VIP status, distribution
 * rights (only for user type "1"), buyer details and the first product page. Each request carries
 * a timestamp and a sign computed from the same fields it sends. Each answer arrives through a
 * callback object holding this activity, which hands data back through the static deliver methods.
 * Pull-to-refresh and load-more run after a 500 ms delay on a Handler, and clicks are gated on the
 * stored login flag and user type.
 */
package com.vellatix.haiyitong.ui.buyer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.STGVAdapter;
import com.vellatix.haiyitong.entity.BuyerInfo;
import com.vellatix.haiyitong.entity.MallListInfo;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.util.UrlUtil;
import com.vellatix.haiyitong.view.mGridView;
import com.huewu.pla.lib.WaterFallListView;
import com.huewu.pla.lib.WaterFallListView.IXListViewListener;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 买家信息
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class BuyerInfoActivity extends DailogFragmentActivity implements View.OnClickListener, IXListViewListener {
	private LinearLayout backLayout;// 返回按钮
	private LinearLayout orderLayout;// 查看订单
	private View bannerView;// 头部导航item
	private LinearLayout addressLayout;//地址
	private LinearLayout shareOrderLayout;// 分享订单
	private ImageView shareImage;// 分享商品
	private ImageView chatImage;// 聊天
	private mGridView tagGridView;// 验证信息
	private TextView nameText;// 买家姓名
	private TextView addressText;// 买家地址
	private TextView orderNumText;// 买家购买次数
	private TextView typeText;// 买家类型
	private TextView levelText;// 买家等级
	private ImageView avatarImage;// 买家头像
	private LinearLayout attentionLayout;// 关注买家
	WaterFallListView productListView;// 查看买家购买过的商品列表
	/**
	 * Logged-in member ID read from preference key MEMBERID; it is null when not stored, and is
	 * sent as-is in the VIP, distribution and follow requests.
	 */
	String memberId; // 会员ID
	/**
	 * ID of the buyer being shown, taken from the BuyerID intent extra; it keys the buyer info,
	 * product, follow and chat calls.
	 */
	String buyerId;// 买家id
	/**
	 * Read from preference USERTYPE. Value "1" adds the member ID to product queries and triggers
	 * the distribution check; value "2" blocks following and chatting.
	 */
	private String userType; // 用户类型
	private boolean hasLoaded = true;
	private String overseasTag = "海外身份已验证";// 判断买家是否国外
	private String residenceTag = "居住证明已验证";// 判断买家是否有居住证
	private String creditCardTag = "信用卡账单已验证";// 判断买家是否有信用卡
	private String bondTag = "已交保险金";// 判断买家是否交了保证金
	/**
	 * Filled by bindBuyerInfo with one entry per verification flag that is "true", then handed to
	 * the tag grid adapter.
	 */
	private List<ItemGV> tagItems = new ArrayList<>();// 验证信息相关gridview数据源
	BuyerInfo buyerInfo;
	View verifiedView;// 已验证标识
	int screenWidth;// 手机的宽
	private TagGridAdapter tagAdapter;
	STGVAdapter productAdapter;
	List<MarketProductInfo> products = new ArrayList<>();// 具体商品列表
	List<MarketProductInfo> cachedProducts = new ArrayList<>();
	int itemCount = 0;
	int currentIndex = 0;
	private String staffNotSupportedMsg = "店员暂不支持+关注";
	/**
	 * Product page number; loadProducts resets it to 1 and loadMoreProducts adds 1 before building
	 * the query, so after two load-mores it is 3.
	 */
	private int currentPage = 1;
	/**
	 * Created with the activity on the main thread, so the delayed refresh and load-more runnables
	 * run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts true; while it holds, the order and share-order buttons share the shop instead of
	 * showing the no-partner toast.
	 */
	boolean isPartner = true;// 是否是合伙人
	boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_info);

		CommonUtil.initActivity(this);
		// Views must exist before bindListeners attaches clicks. initData must run before the
		// requests because they read memberId, buyerId and userType.
		initViews();
		initData();
		bindListeners();
		checkVip();// 检测VIP
		if ("1".equals(userType)) {
			checkDistributionRight();// 检测分销权限
		}
		// Buyer info and the first product page are requested without waiting on each other, so
		// their results may arrive in either order.
		loadBuyerInfo();// 获取买家信息
		loadProducts();// 获取买家产品列表
	}

	/**
	 * 检测VIP
	 */
	private void checkVip() {
		// LinkedHashMap keeps insertion order, so the signed fields reach getSign in the order
		// they are put; the same values are then added to the request alongside ts and sign.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("memberID", memberId);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("memberID", memberId);
		// Sent as GET, and the response goes to CheckVipCallback, which receives this activity.
		HttpUtil.get("https://www.mall.example:446/api/Product/CheckIsVIP", params, new CheckVipCallback(this));
	}

	/**
	 * 分享店铺
	 */
	private void shareShop() {
		String imageURl = Pref.getString(this, "MemberImgURL", "");
		String name = Pref.getString(this, "USER_NAME", null);
		String shopURl = "https://mobile.mall.example/account/supplier/" + memberId;
		// The image base URL is cut out of the stored avatar URL so only the remaining path is
		// passed; the shop link is the supplier page built from memberId.
		ShareUtil.share("shop", "", name, imageURl.replace(UrlUtil.getImageUrl(this), ""), shopURl, "0", "0", this);
	}

	/**
	 * 检查分销权限
	 */
	private void checkDistributionRight() {
		// Signs memberID and buyerID, in that order, matching the two fields posted below.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("memberID", memberId);
		map.put("buyerID", buyerId);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("memberID", memberId);
		params.put("buyerID", buyerId);
		HttpUtil.post("https://www.mall.example:446/api/Distributor/CheckIsHasRightToDistribution", params,
				new CheckDistributionCallback(this));
	}

	/**
	 * 加载产品
	 */
	private void loadProducts() {
		// Restarts from page 1 and shows the loading dialog, which load-more does not.
		currentPage = 1;
		String condition = buildProductCondition(currentPage);
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("condition", condition);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("condition", condition);
		DialogUtil.showLoading(this);
		HttpUtil.post("https://mobile.mall.example:446/product/getProductList", params, new ProductListCallback(this));
	}

	/**
	 * 构建请求商品的参数
	 */
	private String buildProductCondition(int page) {
		MallListInfo mallListInfo = new MallListInfo();
		// The page number is read from the currentPage field, so callers update currentPage before
		// building the condition, as both loaders do.
		mallListInfo.setCurrentPage(String.valueOf(currentPage));
		// Ten products per page; search words, activity and goods type and item codes are fixed,
		// so results are filtered by buyer and, for user type "1", also by member.
		mallListInfo.setPageSize("10");
		mallListInfo.setSearchWords("");
		if ("1".equals(userType)){
			mallListInfo.setMemberID(memberId);
		}
		mallListInfo.setBuyerID(buyerId);
		mallListInfo.setActivityID("");
		mallListInfo.setGoodsTypeCode("0");
		mallListInfo.setGoodsItemCode("0");
		// Serialized with fastjson into the condition string that is both signed and posted.
		return JSON.toJSONString(mallListInfo);
	}

	/**
	 * 加载更多
	 */
	final void loadMoreProducts() {
		currentPage = currentPage + 1;
		String condition = buildProductCondition(currentPage);
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("condition", condition);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("condition", condition);
		HttpUtil.post("https://mobile.mall.example:446/product/getProductList", params, new MoreProductCallback(this));
	}

	// 供回调类调用私有方法 showProducts
	static void deliverProducts(BuyerInfoActivity activity, List list) {
		// Lets the callback objects, which hold only this activity, reach the private
		// showProducts; the raw List is passed on unchecked as a list of MarketProductInfo.
		activity.showProducts(list);
	}

	/**
	 * 显示买家拥有的产品
	 */
	private void showProducts(List<MarketProductInfo> lists) {
		// Builds a fresh adapter over the given list on each call, replacing whatever the list
		// showed before.
		productAdapter = new STGVAdapter(this, lists, "0");
		productListView.setAdapter(productAdapter);
	}

	/**
	 * 显示登录框
	 */
	private void showLoginDialog() {
		final Dialog dialog = DialogUtil.createTipDialog(this, "请先登录或注册示例商城");
		Button sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		// The sure button's click goes to LoginDialogClickListener, which gets this activity and
		// the dialog.
		sure.setOnClickListener(new LoginDialogClickListener(this, dialog));
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		// USERTYPE and MEMBERID default to null when absent.
		userType = Pref.getString(this, "USERTYPE", null);
		memberId = Pref.getString(this, "MEMBERID", null);
		buyerId = getIntent().getStringExtra("BuyerID");
		// Screen width in pixels comes from the default display's metrics; getDefaultDisplay is
		// deprecated, hence the suppression.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * 初始化视图
	 * 
	 * */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.line);
		orderLayout = (LinearLayout) findViewById(R.id.linec);
		// The banner is inflated with no parent; its child views are found on it rather than on
		// the activity, and it becomes the list header below.
		bannerView = View.inflate(this, R.layout.buyer_info_banner, null);
		addressLayout= (LinearLayout) bannerView.findViewById(R.id.lin_0);
		shareOrderLayout = (LinearLayout) bannerView.findViewById(R.id.LL_Share_Order);
		shareImage = (ImageView) bannerView.findViewById(R.id.product_share);
		chatImage = (ImageView) bannerView.findViewById(R.id.user_chat);
		verifiedView = bannerView.findViewById(R.id.buyer_info_V);
		tagGridView = (mGridView) bannerView.findViewById(R.id.buyer_info_GV);
		avatarImage = (ImageView) bannerView.findViewById(R.id.buyer_info_ImgHead);
		nameText = (TextView) bannerView.findViewById(R.id.buyer_info_TxtName);
		addressText = (TextView) bannerView.findViewById(R.id.buyer_info_TxtAddr);
		orderNumText = (TextView) bannerView.findViewById(R.id.buyer_info_TxtNum);
		typeText = (TextView) bannerView.findViewById(R.id.buyer_info_TxtType);
		levelText = (TextView) bannerView.findViewById(R.id.buyer_info_TxtLv);
		attentionLayout = (LinearLayout) bannerView.findViewById(R.id.buyer_info_LLAttention);
		productListView = (WaterFallListView) findViewById(R.id.shopping_XLV);// 买家购买过的商品
		// Enables pull-up loading so onLoadMore can fire.
		productListView.setPullLoadEnable(true);
		// Added as a header, the banner scrolls away with the products.
		productListView.addHeaderView(bannerView);
	}

	/**
	 * 绑定事件监听
	 * 
	 * */
	private void bindListeners() {
		shareImage.setOnClickListener(this);
		chatImage.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		shareOrderLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Routes pull-down refresh and pull-up load to onRefresh and onLoadMore.
		productListView.setXListViewListener(this);
	}

	/**
	 * 获取买家信息
	 */
	private void loadBuyerInfo() {
		String ts = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("buyerID", buyerId);
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("buyerID", buyerId);
		HttpUtil.post("https://www.mall.example:446/api/Buyer/GetBuyerInfo", params, new BuyerInfoCallback(this));
	}

	// 供回调类调用私有方法 bindBuyerInfo
	static void deliverBuyerInfo(BuyerInfoActivity activity, BuyerInfo info) {
		activity.bindBuyerInfo(info);
	}

	/**
	 * 绑定买家信息
	 */
	private void bindBuyerInfo(BuyerInfo buyerInfo) {
		// The level label shows only for tourist buyers, whose flag arrives as the string "true".
		if ("true".equals(buyerInfo.getIsTouristBuyer())) {
			levelText.setVisibility(View.VISIBLE);
		} else {
			levelText.setVisibility(View.GONE);
		}
		nameText.setText(buyerInfo.getBuyerName());
		// When both state and city are blank the address row is hidden. Otherwise the two are
		// joined with two spaces, so state A and city B give "A  B".
		if (StringUtils.isBlank(buyerInfo.getStateName()) && StringUtils.isBlank(buyerInfo.getCityName())) {
			addressText.setText("");
			addressLayout.setVisibility(View.GONE);
		}else{
			addressText.setText(StringUtil.toSafeString(buyerInfo.getStateName()) + "  " + StringUtil.toSafeString(buyerInfo.getCityName()));
		}
		orderNumText.setText("共" + buyerInfo.getTotalOrderNum() + "个订单");
		typeText.setVisibility(View.GONE);
		// Avatar URL is the image base plus the buyer's relative path; the image is scaled to
		// 150x150 and center-cropped, with a placeholder shown until it loads.
		Picasso.with(this).load(UrlUtil.getImageUrl(this) + buyerInfo.getAvatarPic()).resize(150, 150)
				.placeholder(R.drawable.abv_new).centerCrop().into(avatarImage);
		// Tags are appended in a fixed order: overseas, residence, credit card, bond. Flags other
		// than "true" add nothing, so IsInAbroad and IsHaveBond true give a two-item grid of
		// overseas then bond.
		if ("true".equals(buyerInfo.getIsInAbroad())) {// 国外
			ItemGV tag = new ItemGV();
			tag.Title = overseasTag;
			tagItems.add(tag);
		}
		if ("true".equals(buyerInfo.getIsHaveResidence())) {// 有居住证
			ItemGV tag = new ItemGV();
			tag.Title = residenceTag;
			tagItems.add(tag);
		}
		if ("true".equals(buyerInfo.getIsHaveCreditCard())) {// 有信用卡
			ItemGV tag = new ItemGV();
			tag.Title = creditCardTag;
			tagItems.add(tag);
		}
		if ("true".equals(buyerInfo.getIsHaveBond())) {// 有交保证金
			ItemGV tag = new ItemGV();
			tag.Title = bondTag;
			tagItems.add(tag);
		}
		// The adapter is built after all tags are added, so the grid shows the full list at once.
		tagAdapter = new TagGridAdapter(this, this, tagItems);
		tagGridView.setAdapter(tagAdapter);
	}

	/**
	 * 关注买家
	 * 
	 */
	private void concernBuyer(String buyerID) {
		String ts = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		// Capitalised keys BuyerID and MemberID are both signed and sent.
		map.put("BuyerID", buyerID);
		map.put("MemberID", memberId);
		String sign = CommonUtil.getSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("BuyerID", buyerID);
		params.put("MemberID", memberId);
		HttpUtil.get("https://www.mall.example:446/api/Buyer/ConcerBuyer", params, new ConcernCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.line:// 返回按钮
			finish();
			break;
		case R.id.linec:// 查看已购商品
		// The order button and the share-order row fall through to the same branch.
		case R.id.LL_Share_Order:// 分享订单
			// Login is read from preference ISLOGIN, which defaults to NO, so a missing flag
			// counts as logged out.
			if ("YES".equals(Pref.getString(this, "ISLOGIN", "NO"))) {
				if (this.isPartner) {
					shareShop();// 分享店铺
				} else {
					ToastUtil.show(this, "您还未获得合伙人资质");
				}
			} else {
				showLoginDialog();// 显示登录框
			}
			break;
		case R.id.buyer_info_LLAttention:// 关注买家
			if ("YES".equals(Pref.getString(this, "ISLOGIN", "NO"))) {
				// User type "2" cannot follow; any other type, including null, sends the follow
				// request.
				if ("2".equals(userType)){
					ToastUtil.show(this, staffNotSupportedMsg);
				}else{
					concernBuyer(buyerId);
				}
			} else {
				showLoginDialog();// 显示登录框
			}
			break;
		case R.id.user_chat:// 聊天
			if ("YES".equals(Pref.getString(this, "ISLOGIN", "NO"))) {
				if ("2".equals(userType)){
					// 供货方
					ToastUtil.show(this, "供货方不能对聊");
				}else{
					// 采购方
					if (RongIM.getInstance() == null)
						return;
					// Reached only when RongIM is initialised. Opens a private chat with the
					// buyer, then stores the avatar, ID and name under toPic, Buyer and
					// title_chat; these reads need the buyerInfo field to hold the loaded buyer.
					RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, buyerId, null);
					Pref.putString(this, "toPic", buyerInfo.getAvatarPic());
					Pref.putString(this, "Buyer", buyerId);
					Pref.putString(this, "title_chat", buyerInfo.getBuyerName());
				}
			} else {
				showLoginDialog();// 显示登录框
			}
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Resets ShareUtil's state each time the screen returns to the foreground.
		ShareUtil.reset();
	}

	/**
	 * Ends the pull-down and pull-up indicators together.
	 */
	final void stopRefreshAndLoad() {
		productListView.stopRefresh();
		productListView.stopLoadMore();
	}

	final void reloadProducts() {
		loadProducts();
		// loadProducts only posts the request, so update runs at once with the current products
		// list; productAdapter must already exist from showProducts.
		productAdapter.update(products);
	}

	@Override
	public void onRefresh() {// 下拉刷新数据
		// Posted after 500 ms on the main-thread handler instead of running at once.
		handler.postDelayed(new RefreshRunnable(this), 500);
	}

	@Override
	public void onLoadMore() {// 上拉加载数据
		handler.postDelayed(new LoadMoreRunnable(this), 500);
	}
	/**
	 * One verification tag; Title is the text shown in the grid.
	 */
	public static class ItemGV implements Serializable {
		// 验证列表所需要的字段
		public String Title;
	}
	/**
	 * Serializable trip record of a buyer: country, state and city codes and names, plus begin and
	 * end dates.
	 */
	public static class ItemLV implements Serializable {
		// 出行记录所需要的字段
		public String TripID;
		public String CountryCode;
		public String CountryName;
		public String StateCode;
		public String StateName;
		public String CityCode;
		public String CityName;
		public String BeginDate;
		public String Enddate;
		public String BuyerID;
	}
}
