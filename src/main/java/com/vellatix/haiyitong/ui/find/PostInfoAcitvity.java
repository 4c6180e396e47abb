/*
 * Shows one post's details in a list header above a waterfall list of products tied to that post,
 * and lets the user like it, comment, delete comments and share it. onCreate binds the views,
 * reads the post ID from the launching Intent and sends the detail request and the first
 * product-page request. Every reply comes back through onHttpSuccess, which picks a branch by
 * request endpoint, parses the JSON and hands the data to one of the paint overloads. Comments are
 * requested only after the detail arrives, because the comment adapter needs the post author's ID.
 * The loaded post, the like state and the like count are shared by rendering, click handling and
 * the result returned on exit.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ImgAdapter;
import com.vellatix.haiyitong.adapter.PostCommentsAdapter;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.CircularImage;
import com.vellatix.haiyitong.view.STGVImageView;
import com.vellatix.haiyitong.view.mGridView;
import com.vellatix.haiyitong.view.mListView;
import com.huewu.pla.lib.WaterFallListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the header controls and as the pull-to-refresh and load-more
 * listener of the product list.
 */
public class PostInfoAcitvity extends Base implements  OnClickListener,
        WaterFallListView.IXListViewListener {
    /**
     * Comment adapter, built on the first non-empty comment reply and updated in place after that.
     */
    protected PostCommentsAdapter adapter;
    private Handler mHandler = new Handler();
    /**
     * Set from the "postID" Intent extra and sent in every request, in the share link and in the
     * result returned on exit.
     */
    private String postID = "";
    // 数据
    protected PostEntity info = null;
    /**
     * Scratch reference reused by addListDate for the entry it is building.
     */
    private PicUrlInfo urlItem = null;
    /**
     * Image and video entries for the post's picture grid, rebuilt from the post's picUrls on each
     * detail paint.
     */
    protected List<PicUrlInfo> listpic = new ArrayList<PicUrlInfo>();
    //预览list
    protected List<String> previewlist = new ArrayList<String>();
    /**
     * Page number of the product list, reset to 1 on a full load and incremented on load-more.
     */
    private int loadmoreproPage = 1;
    /**
     * Comments currently shown; replaced by each comment reply and trimmed locally after a delete.
     */
    protected List<PostEntity> list = new ArrayList<PostEntity>();
    /**
     * Products on screen; a first page replaces it and later pages are appended to it.
     */
    private List<MarketProductInfo> list_pro = new ArrayList<MarketProductInfo>();
    /**
     * Holds only the most recent load-more page before it is appended to list_pro.
     */
    private List<MarketProductInfo> listmore_pro = new ArrayList<MarketProductInfo>();
    // 头像
    private CircularImage mImg;
    // 标题
    private TextView mName;
    private TextView mPostType;
    // 时间
    private TextView mPostTime;
    // 属地
    // 物品属地
    private LinearLayout mLL_country;
    private TextView mPostPrice;
    private TextView mCountry;
    // 物品图
    private mGridView mGV;
    // 发帖内容
    private TextView mContext;
    // 点赞
    private LinearLayout mDianzan;
    private ImageView mDianzanImg;
    // 点赞
    private TextView mDianzanNum;
    private TextView mReadNum;
    // 评论
    private mListView mLV;
    /**
     * Wraps the comment list; hidden when there are no comments.
     */
    private LinearLayout ll_show_pinlun;
    protected Dialog loaddlg;
    private ImgAdapter padapter;

    /**
     * The order matters: views must exist before initDate sets the adapter and title, and postID
     * must be read before the two requests use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDate();
        initEvent();
        getPostInfo();
        getPostProList();
    }

    /**
     * Reads the extras the caller passes and attaches the empty product adapter.
     */
    private void initDate() {
        postID = getIntent().getStringExtra("postID");
        // A missing postType defaults to 5, so the title then reads as scenic-spot details; any
        // other value gets the service title.
        int postType = getIntent().getIntExtra("postType", 5);
        if (5 == postType) {
            title_id.setText("景点详情");
        } else {
            title_id.setText("服务详情");
        }
        // Setting the adapter here, with list_pro still empty, gives the list an adapter before
        // any reply, so paint_pro can simply update it.
        sadapter = new STGVAdapter(this, list_pro, "3");
        mSGV.setAdapter(sadapter);
    }

    private TextView mSeeMore;
    private WaterFallListView mSGV;
    private STGVAdapter sadapter;
    private TextView title_id;

    private ImageView mShare;

    /**
     * Inflates the post card layout as a header and switches its parts into detail mode: white
     * background, divider views shown, price shown, the card's own comment row hidden and the
     * inline comment block shown.
     */
    private void initView() {
        View viewHeader = View.inflate(this, R.layout.findfragment_item, null);
        LinearLayout LL_activity_bkg = (LinearLayout) viewHeader
                .findViewById(R.id.LL_activity_bkg);
        View view1 = viewHeader.findViewById(R.id.view1);
        View view2 = viewHeader.findViewById(R.id.view2);
        LL_activity_bkg.setBackgroundColor(Color.WHITE);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);

        mImg = (CircularImage) viewHeader.findViewById(R.id.item_img);

        mName = (TextView) viewHeader.findViewById(R.id.name_item);
        mPostType = (TextView) viewHeader.findViewById(R.id.posttype_item);
        mPostTime = (TextView) viewHeader.findViewById(R.id.time_item);
        mLL_country = (LinearLayout) viewHeader
                .findViewById(R.id.ll_country_item);
        mPostPrice = (TextView) viewHeader.findViewById(R.id.price_item);
        mPostPrice.setVisibility(View.VISIBLE);
        mCountry = (TextView) viewHeader.findViewById(R.id.country_item);
        mGV = (mGridView) viewHeader.findViewById(R.id.gvimg_itme);
        mContext = (TextView) viewHeader.findViewById(R.id.context_item);
        mDianzan = (LinearLayout) viewHeader.findViewById(R.id.lldianzan_item);
        mDianzanImg = (ImageView) viewHeader.findViewById(R.id.dianzan_ivitem);
        mReadNum = (TextView) viewHeader.findViewById(R.id.read_item);
        mDianzanNum = (TextView) viewHeader.findViewById(R.id.dianzan_item);
        LinearLayout ll_item = (LinearLayout) viewHeader.findViewById(R.id.ll_item);
        LinearLayout pinglun_item = (LinearLayout) viewHeader.findViewById(R.id.pinglun_item);
        pinglun_item.setVisibility(View.GONE);
        ll_item.setVisibility(View.VISIBLE);
        ll_show_pinlun = (LinearLayout) viewHeader.findViewById(R.id.ll_show_pinlun);
        mLV = (mListView) viewHeader.findViewById(R.id.mlv);
        mSeeMore = (TextView) viewHeader.findViewById(R.id.tv_seemore);
        // The product list lives in the activity layout, while the header comes from a separately
        // inflated layout; adding it as a header makes the post scroll together with the products.
        mSGV = (WaterFallListView) findViewById(R.id.shopping_XLV);
        mSGV.setPullLoadEnable(true);
        // initView runs before initDate, so the header is already added by the time the adapter is
        // set.
        mSGV.addHeaderView(viewHeader);
        title_id = (TextView) findViewById(R.id.title_id);
        mShare = (ImageView) findViewById(R.id.problem);
        mShare.setImageResource(R.drawable.share_0);

        mTalk = (EditText) findViewById(R.id.mes_talk);
        mSendBtn = (ImageView) findViewById(R.id.send_btn);
    }

    /**
     * Only these five controls get click handling; onClick's other cases fire only if some other
     * code routes a view with that ID here.
     */
    private void initEvent() {

        mSendBtn.setOnClickListener(this);
        mDianzan.setOnClickListener(this);
        mSeeMore.setOnClickListener(this);
        mSGV.setXListViewListener(this);
        mShare.setOnClickListener(this);
    }

    /**
     * Starts the product list over at page 1; the reply replaces list_pro instead of appending.
     */
    private void getPostProList() {
        loadmoreproPage = 1;
        // The page number is also passed as the last argument; onHttpSuccess gets it back as sign
        // and treats "1" as a fresh load and any other value as a load-more page.
        String condition = getPostList(loadmoreproPage);
        HttpService.SelectPostToProductList(mHttpClient, condition, context,
                true, "" + loadmoreproPage);

    }

    /**
     * Shows the list_pro field, either through the existing adapter or by creating one if none is
     * set yet.
     */
    protected void paint_pro(List<MarketProductInfo> proList) {
        if (sadapter != null) {
            sadapter.update(list_pro);
        } else {
            sadapter = new STGVAdapter(this, list_pro, "3");
            mSGV.setAdapter(sadapter);
        }
    }

    /**
     * Asks for the next page; for example, after a first load and two load-mores the request
     * carries currentPage 3.
     */
    private void getMorePostProList() {
        loadmoreproPage++;
        String condition = getPostList(loadmoreproPage);
        HttpService.SelectPostToProductList(mHttpClient, condition, context,
                true, "" + loadmoreproPage);

    }

    /**
     * Post detail request; its reply assigns info, paints the header and triggers the comment
     * request.
     */
    private void getPostInfo() {
        HttpService.GetPostInfo(mHttpClient, postID, "0", memberId, context,
                true, null);
    }

    /**
     * Always asks for page 1 with a page size of 3, so the detail screen shows only the first few
     * comments; the rest are reached through the see-more button.
     */
    private void selectPostComments() {
        String condition = getCondition(1);
        HttpService.SelectPostComments(mHttpClient, condition, context, true,
                "1");
    }

    /**
     * An empty list hides the comment block without touching the adapter.
     */
    protected void paint(List<PostEntity> list) {
        if (list.size() == 0) {
            ll_show_pinlun.setVisibility(View.GONE);
        } else {
            ll_show_pinlun.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.update(list);
            } else {
                // Passes the post author's member ID to the adapter; info is already set here
                // because comments are only requested after the detail reply has been parsed.
                adapter = new PostCommentsAdapter(this, list, info.getMemberID());
                mLV.setAdapter(adapter);
                // The adapter reports delete taps through this callback, which asks for
                // confirmation before the delete request is sent.
                adapter.setOnItemClickListener(new PostCommentsAdapter.OnItemClickListener() {

                    public void deleteItem(PostEntity item) {
                        showDialog(item);
                    }
                });
            }
        }
    }

    /**
     * Builds the product-page query: page number, page size 10, the post and the current member.
     */
    private String getPostList(int loadmorePage) {
        String cInfo = new CreatParamJson().add("currentPage", loadmorePage)
                .add("pageSize", 10).add("postID", postID).add("memberID", memberId)
                .toString();
        return cInfo;
    }

    /**
     * Comment query without a member ID; pageSize is fixed at 3.
     */
    private String getCondition(int loadmorePage) {
        String cInfo = new CreatParamJson().add("currentPage", loadmorePage)
                .add("pageSize", 3).add("postID", postID).toString();
        return cInfo;
    }

    // 点赞
    private int isPraise;
    /**
     * Local like state, changed only by successful like replies and returned to the caller on
     * exit.
     */
    private int totalPraiseNum;

    /**
     * Fills the header from the loaded post; the avatar falls back to the default image when the
     * post has no avatar path.
     */
    protected void paint(PostEntity info) {
        if (StringUtils.isNotBlank(info.getAvatarPic())) {
            ImageUtil.showPhotoToImageView(this, 150, 150, mImg,
                    R.drawable.moren, Const.getIMG_URL(this)
                            + info.getAvatarPic());

        } else {
            mImg.setImageResource(R.drawable.moren);
        }
        // The share icon is hidden only when userType is "1" and the post type is 1; every other
        // combination shows it.
        if("1".equals(userType)&&1==info.getPostType()){
            mShare.setVisibility(View.GONE);
        }else{
            mShare.setVisibility(View.VISIBLE);
        }

        // picUrls holds entries separated by "|||"; the split array is kept in picUrlArray so the
        // share action can reuse the first image.
        if (StringUtils.isNotBlank(info.getPicUrls())) {
            picUrlArray = info.getPicUrls().split("\\|\\|\\|");
            addListDate(picUrlArray);
        }
        mName.setText(info.getTitle());
        // Price and currency name are joined without a space and only the price part is colored
        // red; for price "120" and currency "CNY" the text is "120CNY" and the span covers indices
        // 0 to 3.
        SpannableString spannableString = new SpannableString(info.getPrice()
                + info.getCurrencyName());
        spannableString.setSpan(new ForegroundColorSpan(0xffdb3434), 0, info
                .getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPostPrice.setText(spannableString);

        // Types 5, 6 and 7 get their own label and background; any other type leaves the label as
        // it was.
        if (5 == info.getPostType()) {
            mPostType.setText("景点");
            mPostType.setBackgroundResource(R.drawable.bg_jamb2);

        } else if (6 == info.getPostType()) {
            mPostType.setText("服务");
            mPostType.setBackgroundResource(R.drawable.yellow_shape_bg);
        } else if (7 == info.getPostType()) {
            mPostType.setText("民宿");
            mPostType.setBackgroundResource(R.drawable.bg_jamb2);
        }
        mPostTime.setText(info.getCreateDate());

        mCountry.setText(info.getCountryName());
        mContext.setText(info.getContents());
        mReadNum.setText("阅读  " + info.getTotalViewNum());
        // A value of 1 means the current member has liked the post; any other value shows the
        // unliked icon.
        isPraise = info.getIsPraise();
        if (1 == isPraise) {
            mDianzanImg.setImageResource(R.drawable.finddianzanred);
        } else {
            mDianzanImg.setImageResource(R.drawable.finddianzan);
        }
        totalPraiseNum = info.getTotalPraiseNum();
        mDianzanNum.setText("点赞  " + totalPraiseNum);

    }
    /**
     * Starts empty so the share action finds no image instead of failing when the post has no
     * pictures.
     */
    private String[] picUrlArray = new String[0];

    /**
     * Each entry is a picture path, optionally followed by "|" and a video path. For "a.jpg|v.mp4"
     * the entry gets picture a.jpg and video v.mp4; for "b.jpg" the video fields stay empty.
     */
    private void addListDate(String[] url) {
        listpic.clear();
        for (String s : url) {
            String[] strs = s.split("\\|");
            String picUrl = strs[0];
            String videoUrl = "";
            if (strs.length > 1) {
                videoUrl = strs[1];
            }
            String netPicUrl = picUrl;
            // The displayed picture URL is the configured image base plus the relative path; the
            // relative path itself is kept as the net URL.
            String loaclPicUrl = Const.getIMG_URL(this) + picUrl;
            String netVideoUrl = videoUrl;
            String loaclVideoUrl = "";
            if (StringUtils.isNotBlank(videoUrl)) {
                loaclVideoUrl = videoUrl;
            }
            urlItem = new PicUrlInfo();
            urlItem.setAddImgFlag("false");
            urlItem.setLocalUrl(loaclPicUrl);
            urlItem.setNetUrl(netPicUrl);
            urlItem.setVideoLocalUrl(loaclVideoUrl);
            urlItem.setVideoNetUrl(netVideoUrl);
            listpic.add(urlItem);

        }
        // A new grid adapter is built on every call instead of updating the old one.
        padapter = new ImgAdapter(this, listpic);
        mGV.setAdapter(padapter);
    }

    private EditText mTalk;
    private ImageView mSendBtn;

    /**
     * Dispatches every click this activity is registered for, based on the view ID.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buildbuy_btn:
                Intent intent = new Intent();
                intent.putExtra("postID", info.getPostID());
                intent.setClass(this, BuildBuyLinksActivity.class);
                startActivity(intent);
                break;
            // A blank or all-whitespace message is ignored; the trimmed text is what gets sent.
            case R.id.send_btn:
                String message = mTalk.getText().toString().trim();
                if (!StringUtils.isBlank(message)) {
                    if (!CommonUtil.isFastDoubleClick(2)) {
                        insertPostComments(message);
                    }
                }
                break;
            // Toggles the like: type 0 removes an existing like (isPraise 1) and type 1 adds one.
            // The local state only changes when the reply succeeds.
            case R.id.lldianzan_item:
                if (!CommonUtil.isFastDoubleClick(2)) {
                    int type = 1;
                    if (1 == isPraise) {
                        type = 0;
                    }
                    savePostPraise(type);
                }
                break;
            // Shares the post using the first picture's path without its video part, or an empty
            // image when there are no pictures.
            case R.id.problem:
                if (!CommonUtil.isFastDoubleClick(2)) {

                    String imgUrl = "";
                    if (picUrlArray.length > 0) {
                        String[] path = picUrlArray[0].split("\\|");
                        imgUrl = path[0];
                    }
                    // The share link carries both the post ID and the current member ID as query
                    // parameters.
                    String shareurl = "https://mobile.shop.example/post/showPost?postID="
                            + postID + "&memberID=" + memberId;
                    ShareDialogUtil.shareDialogDate("mall", postID,
                            info.getAuthor(), imgUrl, shareurl, "0", "0", this);
                }

                break;
            case R.id.tv_seemore:
                if (!CommonUtil.isFastDoubleClick(1)) {
                    Intent in = new Intent();
                    in.putExtra("postID", info.getPostID());
                    in.putExtra("postMemberID", info.getMemberID());
                    in.setClass(this, SelectMorePostComments.class);
                    // Request code 202 is matched in onActivityResult to reload comments if the
                    // other screen changed them.
                    startActivityForResult(in, 202);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the text on the system clipboard with the plain-text label "copy".
     */
    private void copyText(String message) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("copy", message);
        cm.setPrimaryClip(clip);
    }

    /**
     * 点赞
     */
    protected void savePostPraise(int type) {
        // The type is also passed back as sign, so the reply handler knows whether it was a like
        // or an unlike.
        HttpService.SavePostPraise(mHttpClient, memberId, postID, type,
                context, true, "" + type);
    }

    /**
     * 发送留言
     */
    private void insertPostComments(String message) {
        // The comment body is sent together with the author's member ID and the post ID.
        String condition = new CreatParamJson()
                .add("createMemberID", memberId).add("postID", postID)
                .add("comments", message).toString();
        // No sign is passed, because the reply handler only checks the result code.
        HttpService.InsertPostComments(mHttpClient, condition, context, false,
                null);
    }

    /**
     * Confirms a comment delete; only the confirm button sends the request, and both buttons close
     * the dialog first.
     */
    private void showDialog(final PostEntity item) {
        final String msg = "您确定要删除此评论吗？";
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, msg);
        final Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dailog_title = (TextView) dialog.findViewById(R.id.dialog_content);
        dailog_title.setText("温馨提示");
        Cancel.setText("取消");
        final Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);
        // Shown before the listeners are attached; both listeners are still set before any tap can
        // be handled on the UI thread.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                deletePostComments(item);
            }
        });
    }

    /**
     * The comment ID goes both as the request parameter and as sign, so the reply handler can find
     * the row to remove.
     */
    protected void deletePostComments(PostEntity item) {
        HttpService.DeletePostComments(mHttpClient, item.getCommentsID(),
                context, false, item.getCommentsID());
    }

    /**
     * Reacts only to RESULT_OK for request 202 with changeFalg set to "true"; any other result
     * leaves the comments as they are.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 202:
                        // Assumes the returning screen sets result data whenever it reports
                        // RESULT_OK.
                        String changeFalg = data.getStringExtra("changeFalg");
                        if ("true".equals(changeFalg)) {
                            selectPostComments();
                        }
                        break;
                }
                break;
        }

    }

    /**
     * 刷新数据
     */
    private void mRefresh() {
        // A refresh reloads only the products; the post header and the comments are not requested
        // again.
        getPostProList();
    }

    // 刷新完毕
    private void onLoad() {
        // Clears both the refresh and the load-more indicators, whichever one is active.
        mSGV.stopRefresh();
        mSGV.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the request is sent and the indicators are stopped right away, so
        // they disappear before the reply arrives.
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
        // Same delayed pattern as onRefresh, but it asks for the next product page.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getMorePostProList();
                onLoad();
            }

        }, 500);
    }

    /**
     * Both the title back action and the system back key go through goback, so the caller gets
     * the same result from either.
     */
    public void back(View v) {
        goback();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Hands back the latest view count, like state, like count and post ID so the caller can
     * update its row without a reload.
     */
    private void goback() {
        // Without loaded details there is nothing to report, so the caller gets no result and
        // keeps its row as it was.
        if (info == null) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("viewNum", info.getTotalViewNum());
        intent.putExtra("isPraise", isPraise);
        intent.putExtra("totalPraiseNum", totalPraiseNum);
        intent.putExtra("postID", postID);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void onResume() {
        super.onResume();
        // Closes any share dialog that is still open when the user comes back to this screen.
        ShareDialogUtil.dimissshareDialog();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * Returns an empty title; initDate sets the visible title text from the post type instead.
     */
    protected String $getTitle() {
        return "";
    }

    @Override
    protected int $getLayout() {
        return R.layout.post_info;
    }

    private boolean setPraiseFlag = false;
    /**
     * Routes every successful reply by the request endpoint; each branch catches its own
     * exceptions and only prints them, so a malformed reply leaves the screen unchanged.
     */
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://mobile.shopapi.example:446/post/getPostByID")) {
            try {
                info = JSON.parseObject(result, PostEntity.class);
                // info is assigned before the comment request and the header paint; both depend on
                // it.
                selectPostComments();
                paint(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://mobile.shopapi.example:446/post/selectPostToProductList")) {

            // sign "1" marks a first-page reply, which replaces list_pro; any other sign is a
            // load-more page, which is appended.
            if ("1".equals(sign)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String date = jsonObject.getString("list");
                    // A JSON null in "list" arrives as the text "null"; in that case list_pro
                    // keeps its previous contents and is repainted as it is.
                    if (date != null && !"null".equals(date)) {
                        list_pro = JSON.parseArray(date,
                                MarketProductInfo.class);
                    }
                    paint_pro(list_pro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String date = jsonObject.getString("list");
                    if (!"null".equals(date)) {
                        listmore_pro = JSON.parseArray(date,
                                MarketProductInfo.class);
                        // An empty later page scrolls to the end of the list and shows a "no more
                        // data" toast; otherwise its items are added to list_pro and the adapter
                        // is refreshed.
                        if (listmore_pro.size() == 0) {
                            mSGV.setSelection(mSGV.getCount());
                            ToastUtil.showShort(this, "没有新的数据啦");
                        } else {
                            for (int i = 0; i < listmore_pro.size(); i++) {
                                list_pro.add(listmore_pro.get(i));
                            }
                            sadapter.update(list_pro);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (url.equals("https://mobile.shopapi.example:446/post/selectPostComments")) {
            try {
                JSONObject object = new JSONObject(result);
                // A count of zero or less clears the list without reading "list", which then hides
                // the comment block.
                int count = object.getInt("count");
                if (count <= 0) {
                    list.clear();
                } else {
                    String date = object.getString("list");
                    list = JSON.parseArray(date, PostEntity.class);
                }
                paint(list);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://mobile.shopapi.example:446/post/insertPostComments")) {
            try {
                Response response = JSON.parseObject(result, Response.class);
                // On success the comments are reloaded from the server and the input box is
                // cleared; on failure the typed text stays so it can be sent again.
                if ("0".equals(response.resultCode)) {
                    selectPostComments();
                    mTalk.setText("");
                } else {
                    ToastUtil.showShort(this, "发送失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.equals("https://mobile.shopapi.example:446/post/deletePostComments")) {
            try {
                Response response = JSON.parseObject(result, Response.class);
                if ("0".equals(response.resultCode)) {
                    ToastUtil.showShort(this, "删除成功");
                    // sign carries the deleted comment's ID. Only the first match is removed, and
                    // the break ends the loop right after the removal so the iterator is not
                    // advanced over a changed list.
                    for (PostEntity model : list) {
                        if (sign.equals(model.getCommentsID())) {
                            list.remove(model);
                            break;
                        }
                    }
                    adapter.update(list);
                } else {
                    ToastUtil.showShort(this, "删除失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.equals("https://mobile.shopapi.example:446/post/savePostPraise")) {
            try {
                // A result code of "0" counts as success in this branch and in the other reply
                // branches.
                Response res = JSON.parseObject(result, Response.class);
                String resultmsg = "点赞成功";
                if ("0".equals(res.resultCode)) {
                    setPraiseFlag = true;
                    // sign "0" was an unlike. Setting isPraise to 2 makes the next tap send a
                    // like, since only 1 counts as liked; for example, a liked post with count 8
                    // drops to 7.
                    if ("0".equals(sign)) {
                        resultmsg = "取消点赞成功";
                        isPraise = 2;
                        totalPraiseNum -= 1;
                        mDianzanImg.setImageResource(R.drawable.finddianzan);
                    } else {
                        isPraise = 1;
                        totalPraiseNum += 1;
                        mDianzanImg.setImageResource(R.drawable.finddianzanred);
                    }
                    mDianzanNum.setText("点赞  " + totalPraiseNum);
                    ToastUtil.showShort(this, resultmsg);
                } else {
                    ToastUtil.showShort(this, "操作失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a failed like request gets a toast here; other failures are left to Base.
     */
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapi.example:446/post/savePostPraise")) {
            ToastUtil.showShort(this, "操作失败");
        }
    }

    /**
     * Caches one product cell's views in the cell's tag, so findViewById runs only when a cell is
     * first inflated.
     */
    private static class ViewHolder {
        public CircularImage mImg;
        public TextView mName, mPrice, mSalesPrice, mJiFen, mTuanPrice,
                mXiaoLiang, mContext, mYiZhuanNum, mShouyiPrice, mFullOffDesc,mTimelimit;
        public STGVImageView mSImg;
        public ImageView mTaobo, mHongbao, mShard;
    }

    /**
     * Adapter for the product waterfall; each cell shows the picture, prices, promotion badges and
     * a share button, and opens the product's detail page when tapped.
     */
    public class STGVAdapter extends BaseAdapter {
        private Context mContext;
        private List<MarketProductInfo> date;
        protected String memberID = "";
        protected String mType;

        /**
         * The member ID is read from preferences once, when the adapter is built, and is used in
         * the detail and share links.
         */
        public STGVAdapter(Context context, List<MarketProductInfo> list,
                           String type) {
            mContext = context;
            date = list;
            memberID = Pref.getString(context, "MEMBERID", null);
            mType = type;
        }

        /**
         * Replaces the backing list reference and redraws; callers pass list_pro, which may be a
         * new list after a first-page reply.
         */
        public void update(List<MarketProductInfo> uplist) {
            date = uplist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list can show nothing without failing.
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

        /**
         * Reuses the recycled view when there is one. Every badge's visibility is set on each
         * call, so a recycled cell never keeps badges from its previous product.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MarketProductInfo item = (MarketProductInfo) getItem(position);
            ViewHolder vh;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.cell_stgv, null);
                vh = new ViewHolder();
                vh.mSImg = (STGVImageView) view.findViewById(R.id.img_content);
                vh.mTaobo = (ImageView) view.findViewById(R.id.iv_taobo);
                vh.mHongbao = (ImageView) view.findViewById(R.id.iv_hongbao);
                vh.mName = (TextView) view.findViewById(R.id.recommend_name);
                vh.mPrice = (TextView) view.findViewById(R.id.recommend_price);
                vh.mSalesPrice = (TextView) view
                        .findViewById(R.id.recommend_sellprice);
                vh.mTuanPrice = (TextView) view
                        .findViewById(R.id.recommend_tuanprice);
                vh.mJiFen = (TextView) view.findViewById(R.id.tv_jifen);
                vh.mShouyiPrice = (TextView) view
                        .findViewById(R.id.recommend_shouyiprice);
                vh.mXiaoLiang = (TextView) view
                        .findViewById(R.id.recommend_xiaoliang);
                vh.mShard = (ImageView) view.findViewById(R.id.iv_sharing);
                vh.mYiZhuanNum = (TextView) view
                        .findViewById(R.id.tv_yizhuanNum);
                vh.mFullOffDesc = (TextView) view.findViewById(R.id.fullOffDesc);
                vh.mTimelimit=(TextView) view.findViewById(R.id.iv_timelimit);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The image view is given a fixed 500 by 500 size, matching the size requested from
            // ImageUtil below.
            vh.mSImg.mHeight = 500;
            vh.mSImg.mWidth = 500;
            String url = item.getPicture();
            if (StringUtils.isNotBlank(url)) {
                ImageUtil.showPhotoToImageView(mContext, 500, 500, vh.mSImg,
                        R.drawable.moren, Const.getIMG_URL(mContext)
                                + StringUtil.subStringPic(url) + "!200");
            } else {
                vh.mSImg.setImageResource(R.drawable.moren);
            }

            vh.mName.setText(item.getShowTitle());
            String price = item.getProductPrice(), salesprice = item
                    .getSalesPrice();
            // Blank prices count as "0" in the comparison below, while the texts shown are built
            // from the getter values.
            if (price == null || StringUtils.isBlank(item.getProductPrice())) {
                price = "0";
            }
            if (salesprice == null || StringUtils.isBlank(item.getSalesPrice())) {
                salesprice = "0";
            }
            // Both values must parse as numbers. For price "100.00" and sales "120.00", the main
            // text becomes "￥ 120" and the struck-through text "￥ 100"; if sales is 0 or not
            // higher, only the price is shown.
            if (Float.valueOf(salesprice) > 0
                    && Float.valueOf(salesprice) > Float.valueOf(price)) {
                vh.mPrice
                        .setText(("￥ " + item.getSalesPrice()).replace(".00", ""));
                vh.mSalesPrice.setVisibility(View.VISIBLE);
                vh.mSalesPrice.setText(("￥ " + item.getProductPrice()).replace(
                        ".00", ""));
                vh.mSalesPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                vh.mSalesPrice.setVisibility(View.GONE);
                vh.mPrice.setText(("￥ " + price)
                        .replace(".00", ""));
            }

            // The time-limit badge shows only for the exact text "true".
            if(item.getIfTimeLimitBuy()!=null&&"true".equals(item.getIfTimeLimitBuy())){
                vh.mTimelimit.setVisibility(View.VISIBLE);
            }else {
                vh.mTimelimit.setVisibility(View.GONE);
            }

            // Only the first promotion entry is shown: it is parsed as a JSON object and its
            // fullOffScope text is displayed.
            try {
                if (item.getFullOffDesc() != null
                        && item.getFullOffDesc().size() > 0) {
                    vh.mFullOffDesc.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(item.getFullOffDesc()
                            .get(0));
                    String fullOffScope = jsonObject.getString("fullOffScope");
                    vh.mFullOffDesc.setText("" + fullOffScope);
                } else {
                    vh.mFullOffDesc.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The group-buy price is shown only when it is non-blank and above zero, with ".00"
            // removed.
            if (StringUtils.isNotBlank(item.getGroupBuyPrice())
                    && Float.valueOf(item.getGroupBuyPrice()) > 0) {
                vh.mTuanPrice.setVisibility(View.VISIBLE);
                vh.mTuanPrice.setText("￥ "
                        + item.getGroupBuyPrice().replace(".00", ""));
            } else {
                vh.mTuanPrice.setVisibility(View.GONE);
            }
            vh.mYiZhuanNum.setVisibility(View.GONE);
            // A missing sold count is shown as 0.
            if (item.getSaledNum() == null) {
                vh.mXiaoLiang.setText("销量：" + 0);
            } else {
                vh.mXiaoLiang.setText("销量：" + item.getSaledNum());
            }

            // A blank revenue value is shown as 0; otherwise ".00" is removed, so "12.00" shows as
            // "12" while "12.50" stays as it is.
            vh.mShouyiPrice.setText("CPS分销收益  ￥  "
                    + (StringUtils.isBlank(item.getRevenueMoney()) ? "0"
                    : item.getRevenueMoney().replace(".00", "")));
            if ("true".equals(item.getIfTaoBaoProduct())) {
                vh.mTaobo.setVisibility(View.VISIBLE);
            } else {
                vh.mTaobo.setVisibility(View.GONE);
            }

            if ("true".equals(item.getIfRedPacketsProduct())) {
                vh.mHongbao.setVisibility(View.VISIBLE);
            } else {
                vh.mHongbao.setVisibility(View.GONE);
            }

            // Requires both the points and the points-price values to be present whenever the flag
            // is "true"; the text reads points plus a cash amount.
            if ("true".equals(item.getIfCanPurchaseByMemberPoints())) {
                vh.mJiFen.setVisibility(View.VISIBLE);
                vh.mJiFen.setText(item.getMemberPoints().replace(".00", "")
                        + "积分+" + item.getMemberPointsPrice().replace(".00", "")
                        + "元");
            } else {
                vh.mJiFen.setVisibility(View.GONE);
            }

            // The listeners are set again on every bind so they capture the product currently at
            // this position.
            vh.mShard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareJump(item, mType);

                }
            });
            // Opens the product page in the web activity and also passes the product's ID, title,
            // picture and price as extras.
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // 商品详情
                    Intent intent = new Intent(mContext,
                            RecommendInfoHtmlActivity.class);
                    String webViewUrl = "https://mobile.shop.example/product/info/"
                            + memberID + "/" + item.getProductID();
                    intent.putExtra("webViewUrl", webViewUrl);
                    intent.putExtra("productID", item.getProductID());
                    intent.putExtra("showTitle", item.getShowTitle());
                    intent.putExtra("picture", item.getPicture());
                    intent.putExtra("productPrice", item.getProductPrice());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Builds the share link from the stored member ID and the product ID; mType is accepted
         * but not used in the shown body.
         */
        protected void shareJump(MarketProductInfo item, String mType) {
            String id = item.getProductID();
            String url = item.getPicture();
            String shareurl = "https://mobile.shop.example/product/info/" + memberID
                    + "/" + id;
            String price = "";
            // A sales price above zero is shared as the price; otherwise the regular product price
            // is shared, even if it is blank.
            if (StringUtils.isNotBlank(item.getSalesPrice())
                    && Float.valueOf(item.getSalesPrice()) > 0) {
                price = item.getSalesPrice();
            } else {
                price = item.getProductPrice();
            }
            String revenueMoney = item.getRevenueMoney();
            if (StringUtils.isBlank(revenueMoney)) {
                revenueMoney = "0";
            }
            ShareDialogUtil.shareDialogDate("commodity", id,
                    item.getShowTitle(), url, shareurl, price, revenueMoney,
                    mContext);

        }
    }

}
