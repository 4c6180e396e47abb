/*
 * Builds a release screen: a pull-to-refresh, three-column photo grid whose header holds shortcut
 * buttons, a two-page button pager with dot indicators, and a panel chosen by user type.
 * onCreateView runs initView, initDate and ininEvent in that order. initDate reads the member ID
 * and user type from Pref, checks connectivity and then requests page 1 of photos. Photo, praise
 * and favorite responses arrive through onHttpSuccess and onHttpFail, told apart by URL, and the
 * sign string carries either a page number or a grid position. The list field is shared by the
 * adapter, paging, the toggles and activity results, and most header buttons either open another
 * activity or show a dialog that copies a desktop link to the clipboard.
 */
package com.vellatix.haiyitong.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.channel.PriceRatioActivity;
import com.vellatix.haiyitong.entity.SelectMitoInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.redpacket.RedPacketActivity;
import com.vellatix.haiyitong.ui.coupon.CouponActivity;
import com.vellatix.haiyitong.ui.find.MyPostActivity;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.ui.mine.IntelligentShipActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.MySupplierActivity;
import com.vellatix.haiyitong.ui.mine.NewBieTaskActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SupplierManagementActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.ui.mine.WechatMallActivity;
import com.vellatix.haiyitong.ui.mito.MyBeautyImgActivity;
import com.vellatix.haiyitong.ui.mito.MyMitoInfoActivity;
import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页面view
 */
public class Fragment_Release extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance of this fragment shares it. setRefresh raises it from outside and
     * onResume clears it, running initDate again only when the fragment has already been resumed
     * once.
     */
    private static boolean isRefreshFlag03 = false;
    private View view;
    private LinearLayout mLLmitosearch;
    private LinearLayout mBtnEasyRelease;
    private LinearLayout mBtnAdvancedRelease;
    private LinearLayout mBtnActivityRelease;
    private LinearLayout mBtnFightgroupRelease;
    private LinearLayout mBtnRedpacketRelease;
    private LinearLayout mDiscounts;
    private LinearLayout mTimeLimit;
    private LinearLayout mPartnerPost;
    private LinearLayout mLiveBroadcast;
    private LinearLayout mMypostRelease;
    private LinearLayout mBtnIntelligentDelivery;
    private LinearLayout mLLReleaseview;
    private LinearLayout mLLpartner_releaseview;

    private LinearLayout mPartner_search_ghf, mPartner_manager_ghf;
    private LinearLayout mPartner_buy_request, mPartner_mall_manager;
    private LinearLayout mPartner_weixin, mPartner_mito, mPartnerNewbietask;

    private LinearLayout mLinImgPoints;
    private LinearLayout mBtnWechatMall;
    private LinearLayout mChannelPriceRatio;
    private ViewPager vPager;
    private VpAdapter vpAdapter;
    /**
     * Holds one indicator per pager page, built by initDots with the same length as titleViews.
     * The page-change listener indexes into it, so it must be filled before the pager can be
     * swiped.
     */
    private ImageView dotViews[];
    /**
     * Read from the Pref key USERTYPE in initDate. The value "2" shows the release panel and the
     * search bar; anything else, null included, shows the partner panel instead.
     */
    private String UserType;
    /**
     * Sent as memberID in every photo query and as the member in praise and favorite requests.
     * initDate overwrites the empty default with Pref's MEMBERID, whose default there is null.
     */
    private String MemberID = "";
    private LinearLayout mBtnMyPhoto;
    private LinearLayout mBtnRecommendManagement;
    private LinearLayout mBtmYunStation;
    /**
     * Inner grid of mPullGridView; it carries releaseview as its header and the photo adapter.
     */
    private HeadGridView mGridView;
    private PullToRefreshGridView mPullGridView;

    private LinearLayout mBgSearch, mLLSearch;
    private ImageView mNoviceGuide;
    private View releaseview;

    private LinearLayout jindianyouliLl;
    private LinearLayout manbaoyouLl;
    private LinearLayout baoshuicangLl;
    /**
     * Last page requested by paging. A page-1 response resets it to 1, and a later page that fails
     * or comes back empty steps it back by one, so the next pull-up asks for that same page again.
     */
    private int loadmorePage = 1;
    private String keyWord = "";
    /**
     * Sent unchanged as dispSeq in every photo query, together with keyWord, which stays empty
     * here.
     */
    private int dispSeq = 1;
    private TextView mPartnerTasknum, mSellerTasknum;
    private LinearLayout mCoupon;

    /**
     * Backing list of the photo grid. A page-1 response replaces it, load-more pages grow it, and
     * praise, favorite and detail results edit its items in place by index or by photo ID.
     */
    protected List<SelectMitoInfo> list = new ArrayList<SelectMitoInfo>();
    /**
     * Holds only the most recent load-more page until its items are appended to list.
     */
    protected List<SelectMitoInfo> listmore = new ArrayList<SelectMitoInfo>();
    protected int times;
    private MyAdapter mAdapter = null;

    /**
     * Target favorite state of the last favorite tap. It is set before the request and read again
     * in savePhotoFavoriteSuccess to decide which value to store.
     */
    private String ifFavorite;
    /**
     * Target praise state of the last praise tap. savePhotoPraiseSuccess reads it back to decide
     * which value to store.
     */
    private String ifPraise;
    /**
     * Toast prefix of the last praise or favorite tap, joined with a success or failure suffix
     * when the response arrives.
     */
    private String result = "";

    /**
     * True between onCreateView and the first onResume. It stops onResume from running initDate
     * again right after onCreateView has already run it.
     */
    private boolean isFristLoad = true;

    /**
     * initView must build the header and grid before initDate can set the adapter and start
     * loading, and ininEvent can attach listeners only after every view field has been found; any
     * other order would dereference null fields. isFristLoad is set here so the following onResume
     * skips its reload.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root layout holds the search bar and the pull grid; the header with the buttons is
        // inflated separately in initView.
        view = inflater.inflate(R.layout.releaseview, null);
        CommonUtil.initWindow(getActivity());
        initView();
        isFristLoad = true;
        initDate();
        ininEvent();
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * Has no body; this fragment starts its requests from initDate through isNetworkAvailable.
     */
    @Override
    protected void initNetDate() {

    }

    // 检测网络
    private void isNetworkAvailable() {
        // Without a network, a dialog that cannot be cancelled offers two buttons: the negative
        // one kills the app's own process, and the positive one runs this check again, which may
        // show a fresh dialog. With a network, page 1 of photos is requested.
        if (!InternetUtil
                .isNetworkAvailable(getActivity())) {
            android.app.AlertDialog.Builder builder = DailogUtil.getDialog(
                    getActivity(), R.string.InternetError);
            builder.setCancelable(false);
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process
                                    .myPid());

                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isNetworkAvailable();

                        }
                    });
            builder.create().show();

        } else {
            loadimg();
        }
    }

    /**
     * 加载图片 *
     */
    private void loadimg() {
        // Page 1 is tagged with sign "1", which getPhotos reads as a full reload rather than an
        // append.
        String condition = getCondition(1);
        HttpServiceOther.SelectPhotosByCondition(mHttpClient,
                condition, this, true, "1");

    }

    /**
     * 加载更多图片 *
     */
    private void loadmoreimg() {
        // The page advances before the query is built, so a pull-up from page 1 requests page 2.
        // The page number also serves as the sign, and getPhotos treats any sign other than "1" as
        // an append.
        loadmorePage++;
        String condition = getCondition(loadmorePage);
        HttpServiceOther.SelectPhotosByCondition(mHttpClient,
                condition, this, true, loadmorePage + "");

    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://mobile.shopapp.example:446/photo/selectPhotosByCondition")) {
            getPhotos(result, sign);

        } else if (url.equals("https://mobile.shopapp.example:446/photo/savePhotoPraise")) {

            savePhotoPraiseSuccess(result, Integer.valueOf(sign));
        } else if (url.equals("https://mobile.shopapp.example:446/photo/savePhotoFavorite")) {

            savePhotoFavoriteSuccess(result, Integer.valueOf(sign));
        }

    }

    /**
     * Handles both full loads and appends. A page-1 response with count 0 empties list and
     * repaints, while one with count 5 replaces list with the parsed array. A page-3 response with
     * an empty array steps loadmorePage back to 2, scrolls to the end and toasts that there is no
     * new data. A non-empty page-3 response appends each item and updates the adapter.
     */
    private void getPhotos(String result, String sign) {
        JSONObject object;
        try {
            object = new JSONObject(result);

            if ("1".equals(sign)) {
                loadmorePage = 1;
                // The count field, not the array length, decides whether a page-1 response clears
                // the grid.
                int count = object.getInt("count");
                if (count <= 0) {
                    list.clear();
                } else {

                    String date = object.getString("list");
                    // Reassigns list to a new object, so the adapter keeps the old one until paint
                    // hands over the new list.
                    list = JSON.parseArray(date, SelectMitoInfo.class);
                }

                paint(list);
            } else {

                String date = object.getString("list");
                listmore = JSON.parseArray(date, SelectMitoInfo.class);
                // Ends the pull-up indicator before either outcome is handled.
                mPullGridView.onRefreshComplete();
                if (listmore.size() == 0) {
                    loadmorePage--;
                    mGridView.setSelection(mGridView.getCount());
                    ToastUtil.showShort(getActivity(), "没有新的数据啦");
                } else {
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    mAdapter.update(list);

                    // Scrolls the grid by one position toward the newly appended rows.
                    mPullGridView.getRefreshableView().smoothScrollByOffset(1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A page-1 response that cannot be parsed leaves list and the page number untouched. A
            // later page that cannot be parsed undoes the page increment and stops the refresh
            // indicator.
            if (!"1".equals(sign)) {

                loadmorePage--;
                mPullGridView.onRefreshComplete();

            }
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/photo/selectPhotosByCondition")) {
            if (!"1".equals(sign)) {
                loadmorePage--;
                mPullGridView.onRefreshComplete();
            }
        }
        ToastUtil.showShort(getActivity(), "网络错误");

    }

    /**
     * Builds the JSON query for one page of twelve photos. For page 2 it holds memberID, an empty
     * keyWord, currentPage 2, pageSize 12 and dispSeq 1.
     */
    private String getCondition(int loadmorePage) {
        String cInfo = new CreatParamJson().add("memberID", MemberID).add("keyWord", keyWord)
                .add("currentPage", loadmorePage).add("pageSize", 12).add("dispSeq", dispSeq)
                .toString();
        return cInfo;
    }

    /**
     * Creates and attaches an adapter only if the grid has none yet. initDate sets one first, so
     * in practice this passes the given list to update.
     */
    private void paint(List<SelectMitoInfo> list) {
        if (mGridView.getAdapter() == null) {
            mAdapter = new MyAdapter(getActivity(), list);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.update(list);

        }
    }

    /**
     * Grid adapter that keeps a reference to the caller's list rather than a copy. Edits made in
     * place to that list need only notifyDataSetChanged, while a new list object must be passed to
     * update.
     */
    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<SelectMitoInfo> data;

        MyAdapter(Context context, List<SelectMitoInfo> list) {
            mContext = context;
            data = list;
        }

        /**
         * Replaces the backing reference and redraws. The same list may be passed again just to
         * force a redraw.
         */
        public void update(List<SelectMitoInfo> uplist) {
            data = uplist;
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
            // Item ids are positions, so they change whenever the list is rebuilt.
            return position;
        }

        /**
         * When the grid hands back a recycled view, its cached ViewHolder is reused; otherwise
         * my_img_item is inflated and its four image views are stored in the tag. All listeners
         * are set again on each bind, so a recycled cell acts on its current item and position
         * rather than on the ones it showed before.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            final int position = index;
            ViewHolder vh;
            final SelectMitoInfo titem = (SelectMitoInfo) getItem(index);
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.my_img_item, null);
                vh = new ViewHolder();
                vh.mImg = (ImageView) view.findViewById(R.id.item_image);
                vh.mDianzan = (ImageView) view.findViewById(R.id.btn_dianzan);
                vh.mShoucang = (ImageView) view.findViewById(R.id.btn_shoucang);
                vh.mSearch = (ImageView) view.findViewById(R.id.btn_search);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // Loads a 200 by 200 thumbnail from the image base URL, plus the picture path taken
            // from getDetailsPicUrls and a "!200" suffix, with nomito as the placeholder.
            ImageUtil
                    .showPhotoToImageView(
                            getActivity(),
                            200,
                            200,
                            vh.mImg,
                            R.drawable.nomito,
                            Const.getIMG_URL(getActivity())
                                    + StringUtil.subStringPic(titem
                                    .getDetailsPicUrls()) + "!200");

            // Only the exact string "true" counts as praised; null or any other value shows the
            // unpraised icon. The favorite icon below follows the same rule.
            if("true".equals(titem.getIfPraise())){
                vh.mDianzan.setImageResource(R.drawable.dianzan);
            }else{
                vh.mDianzan.setImageResource(R.drawable.nodianzan);
            }

            if("true".equals(titem.getIfFavorite())){
                vh.mShoucang.setImageResource(R.drawable.shoucang2);
            }else{
                vh.mShoucang.setImageResource(R.drawable.noshoucang);
            }

            vh.mImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("photoID", titem.getPhotoID());
                    intent.setClass(mContext, MyMitoInfoActivity.class);
                    // Request code 201 is matched in onActivityResult, which copies the detail
                    // screen's praise and favorite state back into the grid.
                    startActivityForResult(intent, 201);
                }
            });

            vh.mDianzan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The save handlers send this position as the request sign, and the success
                    // handlers use it to index list.
                    savePhotoPraise(titem, position);
                }
            });

            vh.mShoucang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    savePhotoFavorite(titem, position);
                }
            });

            vh.mSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the photo search with this item's brand name and keyword type as its
                    // starting query.
                    Intent intent = new Intent();
                    intent.putExtra("keywords", titem.getBrandName());
                    intent.putExtra("keywordtype", titem.getKeyWordType());
                    intent.setClass(getActivity(), SearchMyMitoActivity.class);
                    startActivity(intent);
                }
            });

            return view;

        }

    }

    /**
     * Caches the four image views of one grid cell; getView stores it as the cell's tag.
     */
    private static class ViewHolder {
        public ImageView mImg;
        public ImageView mDianzan;
        public ImageView mShoucang;
        public ImageView mSearch;
    }

    /**
     * Request 201 comes back from MyMitoInfoActivity with the extras id, ifFavorite and ifPraise.
     * Each item in list whose photoID equals id takes both flags, and then the grid is redrawn.
     * Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 201:
                    String id = data.getStringExtra("id");
                    String ifFavorite = data.getStringExtra("ifFavorite");
                    String ifPraise = data.getStringExtra("ifPraise");

                    for (SelectMitoInfo bean : list) {
                        // The scan continues after a match, so duplicate photo IDs in list are all
                        // updated.
                        if (bean.getPhotoID().equals(id)) {
                            bean.setIfFavorite(ifFavorite);
                            bean.setIfPraise(ifPraise);
                        }
                    }

                    mAdapter.update(list);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes every header and pager button to this fragment's onClick. It must run after initView
     * has found all of these views, since each field is dereferenced here.
     */
    private void ininEvent() {

        mLLmitosearch.setOnClickListener(this);
        mChannelPriceRatio.setOnClickListener(this);
        mMypostRelease.setOnClickListener(this);
        mLiveBroadcast.setOnClickListener(this);
        mBtnWechatMall.setOnClickListener(this);
        mBtmYunStation.setOnClickListener(this);
        mBtnEasyRelease.setOnClickListener(this);
        mBtnMyPhoto.setOnClickListener(this);
        mBtnRecommendManagement.setOnClickListener(this);

        mBtnAdvancedRelease.setOnClickListener(this);
        mBtnActivityRelease.setOnClickListener(this);
        mBtnFightgroupRelease.setOnClickListener(this);
        mBtnRedpacketRelease.setOnClickListener(this);
        mBtnIntelligentDelivery.setOnClickListener(this);
        mLLSearch.setOnClickListener(this);
        mNoviceGuide.setOnClickListener(this);
        mDiscounts.setOnClickListener(this);
        mTimeLimit.setOnClickListener(this);

        mCoupon.setOnClickListener(this);

        jindianyouliLl.setOnClickListener(this);
        manbaoyouLl.setOnClickListener(this);
        baoshuicangLl.setOnClickListener(this);

        mPartner_search_ghf.setOnClickListener(this);
        mPartner_manager_ghf.setOnClickListener(this);

        mPartner_buy_request.setOnClickListener(this);
        mPartner_mall_manager.setOnClickListener(this);

        mPartner_weixin.setOnClickListener(this);
        mPartnerPost.setOnClickListener(this);
        mPartner_mito.setOnClickListener(this);
        mPartnerNewbietask.setOnClickListener(this);

    }

    /**
     * Builds the header, releaseview, apart from the root view, wires up the pull grid, finds the
     * buttons on both pager pages and then adds the header to the grid. The search views come from
     * the root view, while the release and partner buttons come from releaseview or from the pager
     * pages, each looked up in the layout that holds it.
     */
    private void initView() {
        releaseview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_realease, null);

        mLLReleaseview = (LinearLayout) releaseview.findViewById(R.id.LL_releaseview);
        mLLSearch = (LinearLayout) view.findViewById(R.id.LL_search);
        mBgSearch = (LinearLayout) view.findViewById(R.id.LL_bgsearch);

        mPullGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView = (HeadGridView) mPullGridView.getRefreshableView();
        mGridView.setNumColumns(3);

        mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // After a 500 ms delay, list is emptied and page 1 is requested. The indicator
                // closes at once rather than when the response arrives, and the emptied list is
                // redrawn when getPhotos calls paint.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        list.clear();
                        loadimg();
                        mPullGridView.onRefreshComplete();

                    }
                }, 500);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up also waits 500 ms. Here the indicator is closed later, by getPhotos or
                // onHttpFail, once the page request has been answered.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadmoreimg();

                    }
                }, 500);
            }
        });

        mLLmitosearch = (LinearLayout) releaseview.findViewById(R.id.LL_mitosearch);
        mBtnEasyRelease = (LinearLayout) releaseview.findViewById(R.id.easy_release);

        // 我的晒图
        mBtnMyPhoto = (LinearLayout) releaseview.findViewById(R.id.ll_my_photo);
        mNoviceGuide = (ImageView) releaseview.findViewById(R.id.novice_guide);
        // 推荐管理
        mBtnRecommendManagement = (LinearLayout) releaseview
                .findViewById(R.id.recommend_management);
        // 高级发布
        mBtnAdvancedRelease = (LinearLayout) releaseview.findViewById(R.id.advanced_release);

        View viewpager01 = LayoutInflater.from(getActivity()).inflate(R.layout.release_viewpager01,
                null);
        View viewpager02 = LayoutInflater.from(getActivity()).inflate(R.layout.release_viewpager02,
                null);
        // Cleared first so the pager and the dots hold exactly these two pages each time initView
        // runs.
        titleViews.clear();
        titleViews.add(viewpager01);
        titleViews.add(viewpager02);

        // 初始化点显示
        mLinImgPoints = (LinearLayout) releaseview.findViewById(R.id.dot_layout);
        vPager = (ViewPager) releaseview.findViewById(R.id.my_viewpager);
        vpAdapter = new VpAdapter(titleViews);
        vPager.setAdapter(vpAdapter);
        // Marks only the dot whose index matches the selected page. dotViews must already exist,
        // and initDots fills it before any swipe can happen.
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                for (int i = 0; i < dotViews.length; i++) {
                    if (position == i) {
                        dotViews[i].setSelected(true);
                    } else {
                        dotViews[i].setSelected(false);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Must come after titleViews is filled, because the dot count is taken from its size.
        initDots();
        mBtnActivityRelease = (LinearLayout) viewpager01.findViewById(R.id.activity_release);
        mLiveBroadcast = (LinearLayout) viewpager01.findViewById(R.id.live_broadcast);
        mMypostRelease = (LinearLayout) viewpager01.findViewById(R.id.mypost_release);
        mBtnFightgroupRelease = (LinearLayout) viewpager01.findViewById(R.id.fightgroup_release);
        mBtnRedpacketRelease = (LinearLayout) viewpager01.findViewById(R.id.redpacket_release);
        mCoupon = (LinearLayout) viewpager01.findViewById(R.id.coupon);
        mChannelPriceRatio = (LinearLayout) viewpager01.findViewById(R.id.channel_priceratio);
        mSellerTasknum = (TextView) viewpager01.findViewById(R.id.seller_tasknum);
        mBtnWechatMall = (LinearLayout) viewpager01.findViewById(R.id.wechat_mall);
        mBtnIntelligentDelivery = (LinearLayout) viewpager02.findViewById(R.id.intelligent_delivery);
        mBtmYunStation = (LinearLayout) viewpager02.findViewById(R.id.yun_station);

        mDiscounts = (LinearLayout) viewpager02.findViewById(R.id.yun_discounts);
        mTimeLimit = (LinearLayout) viewpager02.findViewById(R.id.time_limit);
        jindianyouliLl = (LinearLayout) viewpager02.findViewById(R.id.jindianyouli_ll);
        manbaoyouLl = (LinearLayout) viewpager02.findViewById(R.id.manbaoyou_ll);
        baoshuicangLl = (LinearLayout) viewpager02.findViewById(R.id.baoshuicang_ll);


        // Adds releaseview as the grid header, so the buttons scroll together with the photos
        // above them.
        mGridView.addHeaderView(releaseview);
        // 微店
        mLLpartner_releaseview = (LinearLayout) releaseview
                .findViewById(R.id.partner_releaseview);
        mPartner_search_ghf = (LinearLayout) releaseview.findViewById(R.id.btn_search_ghf);
        mPartner_manager_ghf = (LinearLayout) releaseview.findViewById(R.id.btn_manager_ghf);
        mPartnerPost = (LinearLayout) releaseview.findViewById(R.id.partnerpost_release);
        mPartner_buy_request = (LinearLayout) releaseview.findViewById(R.id.btn_buy_request);
        mPartner_mall_manager = (LinearLayout) releaseview.findViewById(R.id.btn_mall_manager);
        mPartner_weixin = (LinearLayout) releaseview.findViewById(R.id.btn_weixin);
        mPartner_mito = (LinearLayout) releaseview.findViewById(R.id.btn_partner_mito);
        mPartnerNewbietask = (LinearLayout) releaseview.findViewById(R.id.btn_newbietask);
        mPartnerTasknum = (TextView) releaseview.findViewById(R.id.partner_tasknum);

    }

    /**
     * Pages of the button pager in display order; VpAdapter holds this same list object.
     */
    private ArrayList<View> titleViews = new ArrayList<View>();

    /**
     * Rebuilds the dot row from scratch, with one ImageView per page, 10-pixel side margins and
     * the guide_page_selector2 drawable, whose selected state marks the current page. The first
     * dot starts selected to match the pager's opening page.
     */
    private void initDots() {
        mLinImgPoints.removeAllViews();
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mp);
        dotViews = new ImageView[titleViews.size()];
        for (int i = 0; i < titleViews.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.guide_page_selector2);
            imageView.setBackgroundResource(0);
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            dotViews[i] = imageView;
            mLinImgPoints.addView(imageView);
        }
    }

    /**
     * Reads the user type and member ID, attaches a fresh adapter over list, starts the network
     * check that leads to the page-1 request, and switches the header panels. When onResume calls
     * it again, it replaces the adapter and reloads page 1.
     */
    private void initDate() {

        UserType = Pref.getString(getActivity(), "USERTYPE", null);

        MemberID = Pref.getString(getActivity(), "MEMBERID", null);
        mAdapter = new MyAdapter(getActivity(), list);
        mGridView.setAdapter(mAdapter);

        isNetworkAvailable();

        if ("2".equals(UserType)) {
            mBgSearch.setVisibility(View.VISIBLE);
            mLLReleaseview.setVisibility(View.VISIBLE);
            mLLpartner_releaseview.setVisibility(View.GONE);
        } else {
            mLLReleaseview.setVisibility(View.GONE);
            mBgSearch.setVisibility(View.GONE);
            mLLpartner_releaseview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the prebuilt page views themselves. instantiateItem adds a page's view and returns it
     * as the key, isViewFromObject compares by identity, and destroyItem removes that same view,
     * so no page is ever inflated here.
     */
    public class VpAdapter extends PagerAdapter {
        private ArrayList<View> Views;

        public VpAdapter(ArrayList<View> Views) {
            this.Views = Views;
        }

        public int getCount() {
            return Views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(Views.get(position));

        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(Views.get(position));
            return Views.get(position);
        }
    }

    /**
     * Lets other screens ask for a reload at this fragment's next onResume.
     */
    public static void setRefresh(boolean flag) {
        isRefreshFlag03 = flag;
    }

    /**
     * A pending refresh is consumed on any resume, but initDate runs only when this is not the
     * first resume after onCreateView, which has already loaded everything.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isRefreshFlag03 == true) {
            if (!isFristLoad) {
                initDate();
            }

            isRefreshFlag03 = false;
        }

        isFristLoad = false;
    }

    /**
     * Taps that CommonUtil.isFastDoubleClick reports as too quick are ignored, and the rest are
     * dispatched by view id. The ifSetSKUCodeInventoriesSeparately preference defaults to "1";
     * when it equals "true", the easy and advanced release entries show showcodedialog and return
     * instead of opening their screens. Several marketing entries show that dialog on every tap.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick(1)) { // 防重复快速连续点击
            Intent intent = new Intent();
            final String ifSetSKUCodeInventoriesSeparately = Pref.getString(getActivity(),
                    "ifSetSKUCodeInventoriesSeparately", "1");
            switch (v.getId()) {
                case R.id.LL_mitosearch:// 搜索图样

                    // Opens the photo search with no starting keyword and keyword type "0".
                    intent.putExtra("keywords", "");
                    intent.putExtra("keywordtype", "0");
                    intent.setClass(getActivity(), SearchMyMitoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.easy_release:// 发布获客
                    if (StringUtils.equals("true", ifSetSKUCodeInventoriesSeparately)) {
                        showcodedialog();
                        return;
                    }
                    intent.putExtra("type", "1");
                    intent.setClass(getActivity(), QuickReleaseActivity.class);
                    startActivity(intent);
                    break;
                case R.id.warehouse_channel:// 仓库渠道利润
                    intent.putExtra("type", "1");
                    intent.setClass(getActivity(), MyChannelDetailsListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.advanced_release:// 高级发布
                    if (StringUtils.equals("true", ifSetSKUCodeInventoriesSeparately)) {
                        showcodedialog();
                        return;
                    }
                    intent.putExtra("type", "release");
                    intent.putExtra("BPClueID", "");
                    intent.putExtra("RefProductID", "");
                    intent.setClass(getActivity(), EditorProductActivity.class);
                    startActivity(intent);
                    break;
                case R.id.activity_release:// 活动发布
                    // SupplierManagementActivity serves several entries, which differ by the
                    // IsLive extra, plus mainStart for mall management.
                    intent.putExtra("IsLive", "0");
                    intent.setClass(getActivity(), SupplierManagementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.live_broadcast:// 直播
                    intent.putExtra("IsLive", "1");
                    intent.setClass(getActivity(), SupplierManagementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mypost_release:// 我的文章
                    intent.setClass(getActivity(), MyPostActivity.class);
                    startActivity(intent);
                    break;
                case R.id.wechat_mall:// 微信商城
                    intent.setClass(getActivity(), WechatMallActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fightgroup_release:// 拼团
                    // MyRecommendActivity is shared too, and the show extra picks its view: 5
                    // here, 4 for recommend management and 6 for search.
                    intent.putExtra("show", "5");
                    intent.setClass(getActivity(), MyRecommendActivity.class);
                    startActivity(intent);
                    break;
                case R.id.redpacket_release:// 红包
                    intent.setClass(getActivity(), RedPacketActivity.class);
                    startActivity(intent);

                    break;
                case R.id.coupon:
                    intent.setClass(getActivity(), CouponActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_my_photo:// 我的相册
                    intent.setClass(getActivity(), MyBeautyImgActivity.class);
                    startActivity(intent);
                    break;
                case R.id.channel_priceratio:// 渠道利润
                    intent.setClass(getActivity(), PriceRatioActivity.class);
                    startActivity(intent);
                    break;
                case R.id.recommend_management:// 推荐管理
                    intent.putExtra("show", "4");
                    intent.setClass(getActivity(), MyRecommendActivity.class);
                    startActivity(intent);
                    break;
                case R.id.yun_station:// 云通仓
                    intent.setClass(getActivity(), CloudReceivingStationActivity.class);
                    startActivity(intent);
                    break;

                case R.id.intelligent_delivery:// 智能发货
                    intent.setClass(getActivity(), IntelligentShipActivity.class);
                    startActivity(intent);

                    break;
                case R.id.LL_search:// 搜索
                    intent.putExtra("show", "6");
                    intent.setClass(getActivity(), MyRecommendActivity.class);
                    // Hides the keyboard before opening the search screen.
                    CommonUtil.hideKeyBoard(getActivity());
                    startActivity(intent);
                    break;
                case R.id.novice_guide:// 新手指南

                    String webViewUrl = "https://mobile.shop-app.example/doc/helpCenterParent";

                    intent.putExtra("webViewUrl", webViewUrl);
                    intent.putExtra("titleState", "7");
                    intent.setClass(getActivity(), CommonHtmlActivity.class);
                    startActivity(intent);
                    break;
                case R.id.yun_discounts:// 云优惠
                    showcodedialog();
                    break;
                case R.id.time_limit:// 限时团
                    showcodedialog();
                    break;
                case R.id.partnerpost_release:// 我的文章
                    intent.setClass(getActivity(), MyPostActivity.class);
                    startActivity(intent);

                    break;
                case R.id.btn_search_ghf:// 全网搜货源
                    intent.setClass(getActivity(), SupplierSearchActivity.class);
                    startActivity(intent);

                    break;
                case R.id.btn_manager_ghf:// 管货源
                    // Passes the current member as BuyerID, with type 1.
                    intent.putExtra("BuyerID", MemberID);
                    intent.putExtra("type", "1");
                    intent.setClass(getActivity(), MySupplierActivity.class);
                    startActivity(intent);

                    break;

                case R.id.btn_buy_request:// 我的求购
                    intent.putExtra("IsLive", "1");
                    intent.setClass(getActivity(), SupplierManagementActivity.class);
                    startActivity(intent);

                    break;

                case R.id.btn_mall_manager:// 商城管理

                    intent.putExtra("mainStart", "1");
                    intent.putExtra("IsLive", "0");
                    intent.setClass(getActivity(), SupplierManagementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_weixin:// 微店

                    intent.setClass(getActivity(), WechatMallActivity.class);
                    startActivity(intent);

                    break;
                case R.id.btn_newbietask:// 新手任务

                    intent.setClass(getActivity(), NewBieTaskActivity.class);
                    startActivity(intent);

                    break;
                case R.id.btn_partner_mito:// 我的晒图

                    intent.setClass(getActivity(), MyBeautyImgActivity.class);
                    startActivity(intent);
                    break;
                case R.id.jindianyouli_ll:// 进店有礼
                    showcodedialog();
                    break;
                case R.id.manbaoyou_ll:// 满包邮
                    showcodedialog();
                    break;
                case R.id.baoshuicang_ll:// 爆款集
                    showcodedialog();
                    break;
            }
        }
    }

    // 提示需在电脑端配置，并把链接复制到剪贴板
    private void showcodedialog() {
        // Shows prompt_dialog, which a tap outside closes, and fills its four text views with
        // fixed strings. It then copies the same link that tv_link displays, each time the dialog
        // opens.
        final android.app.Dialog sDialog = DailogUtil.OssDialog(getActivity(), R.layout.prompt_dialog);
        sDialog.show();

        sDialog.setCanceledOnTouchOutside(true);

        TextView tv1 = (TextView) sDialog.findViewById(R.id.text1);
        TextView tv2 = (TextView) sDialog.findViewById(R.id.text2);
        TextView tv_link = (TextView) sDialog.findViewById(R.id.text_link);
        TextView tv3 = (TextView) sDialog.findViewById(R.id.text3);

        String str1 = "此功能需登陆示例商城电脑端配置";
        String str2 = "请在电脑网页地址栏粘贴以下链接登陆";
        String link = "http://www.shop-app.example";
        String str3 = "已复制，去电脑端粘贴吧";

        tv1.setText(str1);
        tv2.setText(str2);
        tv_link.setText(link);
        tv3.setText(str3);

        copyText(link);
    }

    /**
     * 拷贝文本
     *
     * @param message 要复制的文本
     */
    private void copyText(String message) {

        // Puts the message on the system clipboard as plain text labelled copy, replacing the
        // previous clip.
        ClipboardManager cm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("copy", message);
        cm.setPrimaryClip(clip);
    }

    /*************** 点赞 *****************/
    private void savePhotoPraise(SelectMitoInfo titem, int position) {
        // Requests the opposite of the item's praise state. Only an exact "false" leads to a
        // praise request labelled 点赞; "true", null or any other value sends "false", labelled 取消.
        // The position goes out as the sign, and the chosen state and label wait in ifPraise and
        // result for the success handler to read back.
        result = "取消";
        ifPraise = "false";
        if ("false".equals(titem.getIfPraise())) {
            result = "点赞";
            ifPraise = "true";
        }
        HttpServiceOther.SavePhotoPraise(mHttpClient, MemberID,
                titem.getPhotoID(), ifPraise, this, false, position + "");
    }

    /**
     * On resultCode "0", the requested state from ifPraise is written into the item at position,
     * the grid is redrawn and a toast shows the label with 成功. Any other code shows the label with
     * 失败 and changes nothing. Parse errors, or a position that is no longer in list, are caught
     * and only logged.
     */
    public void savePhotoPraiseSuccess(String response, int position) {
        try {
            Response result1 = JSON.parseObject(response, Response.class);
            if ("0".equals(result1.resultCode)) {
                if ("false".equals(ifPraise)) {
                    list.get(position).setIfPraise("false");
                } else {
                    list.get(position).setIfPraise("true");
                }
                list.set(position, list.get(position));
                mAdapter.notifyDataSetChanged();
                ToastUtil.showShort(getActivity(), result + "成功");

            } else {
                ToastUtil.showShort(getActivity(), result + "失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************** 收藏 *****************/
    private void savePhotoFavorite(SelectMitoInfo titem, int position) {
        // Uses the same toggle as praise: an exact "false" sends "true" labelled 收藏, and any other
        // value sends "false" labelled 取消, with the position as the sign.
        result = "取消";
        ifFavorite = "false";
        if ("false".equals(titem.getIfFavorite())) {
            result = "收藏";
            ifFavorite = "true";
        }
        HttpServiceOther.SavePhotoFavorite(mHttpClient, MemberID,
                titem.getPhotoID(), ifFavorite, this, false, position + "");
    }

    /**
     * Mirrors savePhotoPraiseSuccess for the favorite flag, using ifFavorite and the shared result
     * label. A failed resultCode or a caught exception leaves the item's flag unchanged.
     */
    public void savePhotoFavoriteSuccess(String response, int position) {

        try {
            Response result1 = JSON.parseObject(response, Response.class);
            if ("0".equals(result1.resultCode)) {
                if ("false".equals(ifFavorite)) {
                    list.get(position).setIfFavorite("false");
                } else {
                    list.get(position).setIfFavorite("true");
                }
                list.set(position, list.get(position));
                mAdapter.notifyDataSetChanged();
                ToastUtil.showShort(getActivity(), result + "成功");

            } else {
                ToastUtil.showShort(getActivity(), result + "失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
