package com.vellatix.haiyitong.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ClassImageAdapter;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.cropimg.CropImageActivity;
import com.vellatix.haiyitong.entity.HomeInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SelectRecommendActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.ui.mine.WechatChildMenuUrlActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.vellatix.haiyitong.view.mGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 商城主页信息
 */
public class MallHomeActivity extends Base implements View.OnClickListener {
    /**
     * Request code handed to CropImageActivity; onActivityResult matches it and reads the cropped
     * file path from the "crop_image" extra.
     */
    private static final int CROP_RESULT_CODE = 169;
    private static final int REQUEST_IMAGE = 5;
    private Button mSubmit;
    private LinearLayout mLLMiaoSha, mLLSinglePro, mLLShowClass, mLLShowTemplateIDChange;
    private EditText mContent, mSearchkeywords;
    private TextView mMiaosha, mSinglepro;
    private CheckBox mEditor;
    private RecyclerView home_class_rv;
    private ImageView mShare;
    private Dialog shareDialog;
    //分享
    private MyCommenAdapter titleadapter;
    //分享的网址
    private String shareUrl;
    private DisplayMetrics dm;
    /**
     * mType holds the cell limit of the adapter that opened the picker, either 5 for the carousel
     * list_B or 1 for the activity list_A; takeSuccess, setDate and the crop result read it to
     * pick the target list and adapter.
     */
    private int screenWidth, mType;
    public String TAKE_PATH = "photo_graph";
    private Dialog loaddlg;
    /**
     * ActivityImg shows list_A and ProGridView shows list_B; both are set to one column in
     * initView.
     */
    private DragSortGridView ActivityImg, ProGridView;
    /**
     * padapter drives the carousel grid with a limit of 5 banners and apadapter drives the
     * activity grid with a limit of 1; both stay null until initDate runs after the first
     * successful paint.
     */
    private PGridAdapter apadapter, padapter;
    private MyTAdapter tagadapter;
    //Template模板的gridview
    private GridView mGV_Template;
    //广告图片链接
    private HomeInfo.HomeBannerUrl HomeBannerUrl;
    //轮播图和广告图
    private List<HomeInfo.HomeBannerUrl> list_img = new ArrayList<>(), list_B = new ArrayList<>(), list_A = new ArrayList<>();
    //APP主页商品栏目分类
    private List<HomeInfo.HomeClassification> list_class = new ArrayList<>(), mlist_class = new ArrayList<>();
    /**
     * Created in initView with list_class; its data list ends in two extra cells, the add cell and
     * then the delete cell, which onMove, the click listener and submit all skip by subtracting 2
     * from its size.
     */
    private ClassImageAdapter mClassImageAdapter;
    /**
     * Filled by paint and handed to MyTAdapter, which toggles the ifSelect flags on these same
     * objects.
     */
    private List<HomeInfo.HomeTemplate> template_list = new ArrayList<>();
    //秒杀商品与单款热销商品
    private List<HomeInfo.SetToProduct> mSetToProduct = new ArrayList<>();
    /**
     * Entry created by setProItem when no existing entry matches the relation type; it is added to
     * mSetToProduct at once.
     */
    private HomeInfo.SetToProduct proItem;

    /**
     * localPath is the file chosen or cropped most recently; add_setFlag is "add" when the add
     * cell was tapped and "set" when an existing image is being replaced, and createUrlItem reads
     * it.
     */
    private String localPath, add_setFlag;
    /**
     * Reused by jumptoPhotoActivity, which clears it and refills it with the carousel display URLs
     * before each preview.
     */
    private List<String> previewlist = new ArrayList<>();

    /**
     * Last settings object parsed from the load reply, whether the reply was a full paint or a
     * classification refresh.
     */
    protected HomeInfo info = null;
    //是否有在售商品
    protected boolean isHasProduct = false;

    /**
     * Scratch layout params shared by the dialogs and MyTAdapter.getView; it is overwritten each
     * time it is used, so no value carries over.
     */
    private ViewGroup.LayoutParams para;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Taken from the loaded settings and sent back unchanged in SubmitInfo; it is also passed to
     * the add-classification and product-selection screens.
     */
    private String homeSettingID = "";
    //记录增加元素的位置
    private int positionFlag;
    /**
     * -1 means no template is selected; submit refuses to save until setTagTemplate or a template
     * tap sets a real id.
     */
    private Integer templateID = -1;
    /**
     * Set when the add or delete classification screen (request 203) returns OK, and consumed in
     * onResume, which reloads only the classifications.
     */
    private boolean resumeFlag = false;
    /**
     * Not assigned anywhere in this class.
     */
    private GestureDetector mGestureDetector;
    /**
     * Code-hint dialog, built on first use by showcodedialog and reused after that.
     */
    private Dialog sDialog;

    /**
     * True when the selected template shows app classifications; submit checks and renumbers
     * list_class only while it is true.
     */
    protected boolean ifAPPClassificationShow = false;
    /**
     * The picker buttons in addImgP set this to "one", which sends each picked image to the crop
     * screen; only the value "more" makes takeSuccess upload the image without cropping.
     */
    private String addMorePic = "";

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        initView();
        CheckIsHasProduct();
        getHome();
        initEvent();
    }

    /**
     * Sign "1" tells onHttpSuccess to run the full paint.
     */
    private void getHome() {
        HttpService.GetHomeSettingByMemberID(mHttpClient, memberId, 1, context, true, "1");
    }

    /**
     * Same request with sign "2", so onHttpSuccess only redraws the classification grid; onResume
     * uses it after the add or delete classification screen returns.
     */
    private void getRefreshClass() {
        HttpService.GetHomeSettingByMemberID(mHttpClient, memberId, 1, context, true, "2");
    }

    //绘制主页分类
    protected void paintclass(HomeInfo cinfo) {
        list_class.clear();
        list_class.addAll(cinfo.getListHomeClassificationSettings());
        if (home_class_rv.getAdapter() == null) {
            mClassImageAdapter.updata();
            home_class_rv.setAdapter(mClassImageAdapter);
        } else {
            mClassImageAdapter.updata();
            home_class_rv.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The reply sets isHasProduct; when the check fails, onHttpSuccess opens showDialog straight
     * away.
     */
    private void CheckIsHasProduct() {
        HttpService.CheckIsHasProduct(mHttpClient, memberId, context, false, null);
    }

    /**
     * Prompts a user with no saleable products: user type "2" is sent to QuickReleaseActivity with
     * type "2", and any other user to SupplierSearchActivity; both use request 202, and an OK
     * result from it re-runs CheckIsHasProduct.
     */
    private void showDialog() {
        String msg = "";
        if ("2".equals(userType)) {
            msg = "您尚未有可销售的商品哦！立即发布吧";
        } else {
            msg = "您尚未有可销售的商品哦！立即添加您的专属供货方吧";
        }
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, msg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setText("温馨提示");
        Cancel.setText("否");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("是");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                Intent intent = new Intent();
                if ("2".equals(userType)) {
                    intent.putExtra("type", "2");
                    intent.setClass(MallHomeActivity.this, QuickReleaseActivity.class);
                } else {
                    intent.setClass(MallHomeActivity.this, SupplierSearchActivity.class);
                }
                startActivityForResult(intent, 202);
            }
        });
    }

    /**
     * Fills every section from a freshly loaded HomeInfo; any exception is caught once for the
     * whole method, so the sections already filled stay as they are and initDate is skipped.
     */
    protected void paint(HomeInfo info) {
        try {
            homeSettingID = info.getHomeSettingID();

            mContent.setText(info.getSearchHints());
            // A null hot-keyword value shows as an empty field instead of the text "null".
            mSearchkeywords.setText(info.getHotSearchKeywords() == null ? "" : info.getHotSearchKeywords() + "");

            // Templates are appended to template_list, the list that setTagTemplate hands to
            // MyTAdapter.
            template_list.addAll(info.getListTemplateStyles());

            //绘制模板
            setTagTemplate(template_list);

            // addListDate gives each banner a display URL and sorts it into list_A or list_B by
            // banner type.
            for (HomeInfo.HomeBannerUrl banner : info.getListHomeBannerSettings()) {
                addListDate(banner);
            }

            //秒杀商品与单款热销商品
            mSetToProduct.clear();
            // A product entry counts as chosen only when its productID is not blank; relation type
            // 1 marks the flash-sale row and any other type marks the single-hot-product row.
            mSetToProduct.addAll(info.getListHomeSettingToProduct());
            for (HomeInfo.SetToProduct pro : mSetToProduct) {
                if (StringUtils.isNotBlank(pro.getProductID())) {
                    //1为秒杀商品，2为单款热销商品
                    if (1 == pro.getRelationType()) {
                        mMiaosha.setText("已选择");
                    } else {
                        mSinglepro.setText("已选择");
                    }
                }
            }

            // Same refill-then-attach-or-notify steps as paintclass, applied to the
            // classifications of the full settings.
            list_class.clear();
            list_class.addAll(info.getListHomeClassificationSettings());

            //APP主页栏目分类
            if (home_class_rv.getAdapter() == null) {
                mClassImageAdapter.updata();
                home_class_rv.setAdapter(mClassImageAdapter);
            } else {
                mClassImageAdapter.updata();
                home_class_rv.getAdapter().notifyDataSetChanged();
            }

            // The banner adapters are built only here, after list_A and list_B are filled, so that
            // their first count includes the loaded banners.
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the selected template and then lays the template grid out as one horizontal row; an
     * empty list leaves templateID at -1 and the grid without an adapter.
     */
    private void setTagTemplate(List<HomeInfo.HomeTemplate> taglist) {
        if (taglist.size() > 0) {
            for (HomeInfo.HomeTemplate homeTemplate : taglist) {
                // If several templates are flagged "true", the last one in the list wins, because
                // each match overwrites templateID and the section visibility.
                if ("true".equals(homeTemplate.getIfSelect())) {
                    templateID = homeTemplate.getTemplateStyleID();

                    if ("true".equals(homeTemplate.getIfAPPClassificationShow())) {
                        mLLShowClass.setVisibility(View.VISIBLE);
                        templateIDChange();
                        ifAPPClassificationShow = true;
                    } else {
                        mLLShowClass.setVisibility(View.GONE);
                        ifAPPClassificationShow = false;
                    }
                }
            }

            tagadapter = new MyTAdapter(this, taglist);
            mGV_Template.setAdapter(tagadapter);

            // Sizing example: 3 templates at density 2.0 give a grid width of 3 * (100 + 4) * 2 =
            // 624 px and a column width of 100 * 2 = 200 px; setting the column count to the
            // template count keeps them all in a single row.
            int size = taglist.size();
            int length = 100;
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            mGV_Template.setLayoutParams(params);
            mGV_Template.setColumnWidth(itemWidth);
            mGV_Template.setHorizontalSpacing(0);
            mGV_Template.setStretchMode(GridView.NO_STRETCH);
            mGV_Template.setNumColumns(size);
        }
    }

    /**
     * Template 6 hides the mLLShowTemplateIDChange block and every other id shows it; it is called
     * only when the classification section is made visible.
     */
    private void templateIDChange() {
        if (6 == templateID) {
            mLLShowTemplateIDChange.setVisibility(View.GONE);
        } else {
            mLLShowTemplateIDChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the display URL by prefixing the image base URL to the relative bannerUrl; type 2
     * goes to the activity list, type 1 to the carousel, and any other type is dropped.
     */
    private void addListDate(HomeInfo.HomeBannerUrl banner) {
        String loaclUrl = Const.getIMG_URL(this) + banner.getBannerUrl();
        banner.setLocalUrl(loaclUrl);
        if (2 == banner.getBannerType()) {
            list_A.add(banner);
        } else if (1 == banner.getBannerType()) {
            list_B.add(banner);
        }
    }

    /**
     * Keeps the screen width for sizing the bottom dialogs, and sets up the classification grid
     * with drag support before any data arrives.
     */
    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mGV_Template = (GridView) findViewById(R.id.gv_select_template);
        home_class_rv = (RecyclerView) findViewById(R.id.home_class_rv);

        // Five classification cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        home_class_rv.setLayoutManager(layoutManager);

        // Drag only, never swipe; because long-press drag is turned off, a drag starts only when
        // the adapter's long-click listener calls startDrag.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //当RecyclerView的是GridLayoutManager的时候，支持上下左右的拖动。所以第一个参数传15
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
                //当RecyclerView的是LinearLayoutManager的时候，支持上下的拖动，所以第一个参数传3
                else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //得到拖动ViewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标ViewHolder的position
                int toPosition = target.getAdapterPosition();
                //当待dragging移动的position小于列表总数-2（新增图标和删除分类），即是数据的实际总数时，启用拖拽
                if (toPosition < mClassImageAdapter.getMdataList().size() - 2) {
                    //位置交换
                    if (fromPosition < toPosition) {
                        // Moving from 0 to 2 swaps (0,1) and then (1,2), so the dragged item ends
                        // at index 2 and the items in between shift back one place; moving the
                        // other way swaps downward. onMove returns true even when the guard blocks
                        // the move.
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mClassImageAdapter.getMdataList(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mClassImageAdapter.getMdataList(), i, i - 1);
                        }
                    }
                    // Tells the adapter only about the move, so the cells move without a full
                    // rebind.
                    mClassImageAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //ACTION_STATE_IDLE表示RecyclerView处于非拖动与非滑动状态
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //这里为选中RecyclerView的Item的时候，将Item的背景色改为浅灰色
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                //当手指释放RecyclerView的Item的时候，重新恢复背景色，
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                //RecyclerView默认是可以长按进入拖动状态，现在设置为我们自定义，让它无法长按拖动
                return false;
            }
        });
        // Attaching hooks the drag callbacks into home_class_rv; startDrag in the long-click
        // listener needs this to have run.
        mItemTouchHelper.attachToRecyclerView(home_class_rv);

        mClassImageAdapter = new ClassImageAdapter(context, list_class);
        // Only positions inside list_class can be dragged, so the two trailing action cells are
        // never picked up.
        mClassImageAdapter.setmOnItemLongClickListener(new ClassImageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder mViewHolder) {
                //屏蔽 新增图标和删除分类 的拖拽
                if (mViewHolder.getAdapterPosition() < list_class.size()) {
                    mItemTouchHelper.startDrag(mViewHolder);
                }
            }
        });
        mClassImageAdapter.setmOnItemClickListener(new ClassImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder mViewHolder) {
                // The last cell opens the delete screen with the current list as JSON and the
                // second-to-last opens the add screen; both use request 203, whose OK result sets
                // resumeFlag so onResume reloads the classifications.
                if (mViewHolder.getAdapterPosition() == mClassImageAdapter.getMdataList().size() - 1) {
                    //删除分类
                    Intent intent = new Intent();
                    intent.setClass(MallHomeActivity.this, DeleteHomePageClass.class);
                    intent.putExtra("list", JSON.toJSONString(list_class));
                    startActivityForResult(intent, 203);
                } else if (mViewHolder.getAdapterPosition() == mClassImageAdapter.getMdataList().size() - 2) {
                    //添加分类
                    Intent intent = new Intent();
                    intent.putExtra("templateID", "" + String.valueOf(templateID));
                    intent.putExtra("id", homeSettingID);
                    intent.setClass(MallHomeActivity.this, AddHomePageClass.class);
                    startActivityForResult(intent, 203);
                }
            }
        });

        mLLMiaoSha = (LinearLayout) findViewById(R.id.ll_miaosha);
        mLLSinglePro = (LinearLayout) findViewById(R.id.ll_singlepro);
        mLLShowClass = (LinearLayout) findViewById(R.id.ll_show_class);
        mLLShowTemplateIDChange = (LinearLayout) findViewById(R.id.ll_show_templateIDChange);
        mSinglepro = (TextView) findViewById(R.id.tv_singlepro);
        mMiaosha = (TextView) findViewById(R.id.tv_miaosha);
        mContent = (EditText) findViewById(R.id.et_content);
        mEditor = (CheckBox) findViewById(R.id.btn_editor);

        ActivityImg = (DragSortGridView) findViewById(R.id.gv_activity_img);
        ActivityImg.setNumColumns(1);
        ActivityImg.setDragModel(1);

        ProGridView = (DragSortGridView) findViewById(R.id.gv_carousel_figure);
        ProGridView.setNumColumns(1);
        ProGridView.setDragModel(1);

        mSubmit = (Button) findViewById(R.id.recommend_release_Btn);

        mShare = (ImageView) findViewById(R.id.problem1);
        mShare.setImageResource(R.drawable.share_0);
        mShare.setVisibility(View.VISIBLE);

        // The search hint is limited to 40 characters and the hot keywords to 100 by
        // MaxLengthWatcher.
        mContent.addTextChangedListener(new MaxLengthWatcher(mContent, 40));
        mContent.requestFocus();

        mSearchkeywords = (EditText) findViewById(R.id.et_keywords);
        mSearchkeywords.addTextChangedListener(new MaxLengthWatcher(mSearchkeywords, 100));
    }

    /**
     * Creates the carousel adapter with a limit of 5 and the activity adapter with a limit of 1,
     * then wires the edit toggle, which shows or hides the delete badges on carousel cells only.
     */
    private void initDate() {
        padapter = new PGridAdapter(this, list_B, 5, ProGridView);
        ProGridView.setAdapter(padapter);

        apadapter = new PGridAdapter(this, list_A, 1, ActivityImg);
        ActivityImg.setAdapter(apadapter);

        mEditor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking switches the label to done and shows the badges; unchecking switches it
                // back to edit and hides them; the grid is redrawn in both cases.
                if (isChecked) {
                    mEditor.setText("完成");
                    mEditor.setTextColor(0xFFFF9844);
                    padapter.showDelete(true);

                } else {
                    mEditor.setText("编辑");
                    mEditor.setTextColor(0xFFDB3434);
                    padapter.showDelete(false);
                }
                padapter.notifyDataSetChanged();
            }
        });
    }

    private void initEvent() {
        mLLMiaoSha.setOnClickListener(this);
        mLLSinglePro.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    /**
     * Saves the target position, list limit and add-or-set flag in fields, because the picked
     * image only comes back later through takeSuccess and the crop result.
     */
    private void addImgP(final int position, final int type, String Flag) {
        mType = type;
        add_setFlag = Flag;
        positionFlag = position;
        View view = View.inflate(this, R.layout.dialog_select, null);
        TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        Txt01.setText("拍照");

        View v = view.findViewById(R.id.select_Gender_V);
        // The first option is stretched to the full screen width.
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);

        // Camera and gallery both set addMorePic to "one", which sends the picked image to the
        // crop screen; tapping the background view only closes the dialog.
        final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
        dialog1.setContentView(view);

        dialog1.show();
        Txt01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
                addMorePic = "one";
            }
        });
        Txt02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
                addMorePic = "one";
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog1.cancel();
            }
        });
    }

    /**
     * Each picked image is either uploaded as it is (addMorePic "more") or sent to the crop
     * screen; on the crop path the list is unchanged at this point, so the refresh below redraws
     * old data and the crop result refreshes again.
     */
    @Override
    public void takeSuccess(TResult result) {
        for (TImage tImage : result.getImages()) {
            String currentPath1 = tImage.getOriginalPath();
            if ("more".equals(addMorePic)) {
                setDate(currentPath1);

            } else {
                startCropImageActivity(currentPath1, CROP_RESULT_CODE);
            }

        }
        //初始化要刷新的view
        if (5 == mType) {
            // A limit of 5 means the carousel; any other value means the activity grid.
            updateApater(list_B, 5, ProGridView, padapter);
        } else {
            updateApater(list_A, 1, ActivityImg, apadapter);
        }
    }

    /**
     * Uploads one picked file without cropping and records it right away, so the cell shows the
     * local file before the upload has finished.
     */
    private void setDate(String currentPath) {
        localPath = currentPath;
        // Each upload gets a fresh random PNG name under a fixed folder; ImageLoadTask and
        // removeBanner later match the banner by this path.
        String moreNetPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        ImageLoadTask loadTask = new ImageLoadTask();
        loadTask.execute(localPath, moreNetPath);
        //创建 bean--url

        if (5 == mType) {
            createUrlItem(localPath, mType, moreNetPath, list_B);
        } else {
            createUrlItem(localPath, mType, moreNetPath, list_A);
        }
    }

    private void startCropImageActivity(String path, int code) {
        CropImageActivity.startActivity(this, path, code, "自由裁剪");
    }

    /**
     * Opens the full-screen viewer on the carousel images, starting at the given index.
     */
    public void jumptoPhotoActivity(int pagernum) {
        previewlist.clear();
        for (HomeInfo.HomeBannerUrl url : list_B) {
            previewlist.add(url.getLocalUrl());
        }
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo_imaurl", JSON.toJSONString(previewlist));
        intent.putExtra("index", pagernum);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    //选择链接分类
    protected void getoMenuUrlActivity(final int position, final int type) {
        Intent intent = new Intent();
        intent.putExtra("wxMenuName", "选择");
        intent.putExtra("MMID", "");
        if (5 == type) {
            intent.putExtra("activityId", list_B.get(position).getActivityID());
        } else {
            intent.putExtra("activityId", list_A.get(position).getActivityID());
        }

        intent.setClass(this, WechatChildMenuUrlActivity.class);
        if (5 == type) {
            startActivityForResult(intent, 204);
        } else {
            startActivityForResult(intent, 209);
        }

        // Set after the screen has started, which is still in time because the result is delivered
        // later on the main thread.
        positionFlag = position;
    }

    //选择外部链接、链接分类
    private void selectLink(final String content, final int position, final int type) {
        View view = View.inflate(this, R.layout.dialog_select, null);
        TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        TextView Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
        Txt03.setVisibility(View.VISIBLE);
        View v = view.findViewById(R.id.select_Gender_V);
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);

        Txt01.setText("输入链接");
        Txt02.setText("链接分类");
        Txt03.setText("删除链接");

        final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
        dialog1.setContentView(view);
        dialog1.show();
        // EditTextActivity receives the current URL, a 200-character limit and a hint; the URL
        // comes back in the "dataConent" extra.
        Txt01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("hint", "请输入网址链接，最多200个字符。参照格式：http(s)://xxx.xxxx.com");
                intent.putExtra("length", 200);
                intent.putExtra("content", content);
                intent.putExtra("flag", "channellinks");
                intent.putExtra("title", "输入链接");
                intent.setClass(MallHomeActivity.this, EditTextActivity.class);
                positionFlag = position;
                if (5 == type) {
                    startActivityForResult(intent, 207);
                } else {
                    startActivityForResult(intent, 208);
                }
                dialog1.cancel();
            }
        });
        Txt02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getoMenuUrlActivity(position, type);
                dialog1.cancel();
            }
        });

        // Clears both link fields in place and redraws, so the cell label goes back to empty.
        Txt03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (5 == type) {
                    list_B.get(position).setActivityID("");
                    list_B.get(position).setLinkUrl("");
                    padapter.update(list_B);
                } else {
                    list_A.get(position).setActivityID("");
                    list_A.get(position).setLinkUrl("");
                    apadapter.update(list_A);
                }

                dialog1.cancel();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog1.cancel();
            }
        });
    }

    /**
     * Ignores taps that come too close together, then asks for confirmation; only carousel cells
     * show a delete badge, so this always removes from list_B.
     */
    private void delImg(final int position) {
        if (!CommonUtil.isFastDoubleClick(2)) {
            View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
            TextView text = (TextView) view.findViewById(R.id.dialog_content);
            text.setText("确定删除？");
            Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
            Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
            final Dialog dialog = new Dialog(this, R.style.common_dialog);
            dialog.setContentView(view);

            dialog.show();
            OK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    // Removes the first element of list_B equal to the banner at this position,
                    // then redraws.
                    list_B.remove(list_B.get(position));
                    padapter.update(list_B);
                    dialog.cancel();
                }

            });
            Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "商城主页";
    }

    @Override
    protected int $getLayout() {
        return R.layout.mall_home;
    }

    /**
     * Only RESULT_OK replies are handled; each branch reads its value from the returned intent,
     * and any exception, for example an index that is out of range, is caught and printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String activityID, ID;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_RESULT_CODE:
                    localPath = data.getStringExtra("crop_image");
                    // Same flow as setDate, using the cropped file; it also redraws the target
                    // grid, because takeSuccess ran before the crop had finished.
                    String moreNetPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
                    ImageLoadTask loadTask = new ImageLoadTask();
                    loadTask.execute(localPath, moreNetPath);
                    //创建 bean--url
                    if (5 == mType) {
                        createUrlItem(localPath, mType, moreNetPath, list_B);
                        updateApater(list_B, 5, ProGridView, padapter);
                    } else {
                        createUrlItem(localPath, mType, moreNetPath, list_A);
                        updateApater(list_A, 1, ActivityImg, apadapter);
                    }
                    break;
                case 202:
                    CheckIsHasProduct();
                    break;
                case 203:
                    // The reload happens in onResume, which runs after this callback.
                    resumeFlag = true;
                    break;
                case 204://绑定链接分类
                    try {
                        // Binding a category sets link type 1 and clears any external URL, so a
                        // banner holds only one kind of link.
                        activityID = data.getStringExtra("dataConent");
                        if (StringUtils.isNotBlank(activityID) && list_B.get(positionFlag) != null) {
                            list_B.get(positionFlag).setActivityID(activityID);
                            list_B.get(positionFlag).setLinkType(1);
                            list_B.get(positionFlag).setLinkUrl("");
                            padapter.update(list_B);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 205://绑定商品-秒杀
                    setProItem(data, 1, mMiaosha);
                    break;
                case 206://绑定商品-单款热销
                    setProItem(data, 2, mSinglepro);
                    break;
                case 207://外部链接
                    try {
                        // An external URL sets link type 2 and clears the category id.
                        String url = data.getStringExtra("dataConent");
                        if (StringUtils.isNotBlank(url) && list_B.get(positionFlag) != null) {
                            list_B.get(positionFlag).setActivityID("");
                            list_B.get(positionFlag).setLinkType(2);
                            list_B.get(positionFlag).setLinkUrl(url);
                            padapter.update(list_B);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 208://外部链接
                    try {
                        String path = data.getStringExtra("dataConent");
                        if (StringUtils.isNotBlank(path)) {
                            // The activity list holds at most one banner, so index 0 is used
                            // instead of positionFlag.
                            list_A.get(0).setActivityID("");
                            list_A.get(0).setLinkType(2);
                            list_A.get(0).setLinkUrl(path);
                            apadapter.update(list_A);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 209://绑定链接分类
                    try {
                        ID = data.getStringExtra("dataConent");
                        if (StringUtils.isNotBlank(ID)) {
                            // Category binding for the single activity banner: link type 1, with
                            // the URL cleared.
                            list_A.get(0).setActivityID(ID);
                            list_A.get(0).setLinkType(1);
                            list_A.get(0).setLinkUrl("");
                            apadapter.update(list_A);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Labels the row from the returned product id, then updates the first entry with the same
     * relation type or appends a new one; a blank id clears the label but is still stored.
     */
    private void setProItem(Intent data, int type, TextView view) {
        try {
            boolean addflag = false;
            String id = data.getStringExtra("id");
            if (StringUtils.isNotBlank(id)) {
                view.setText("已选择");
            } else {
                view.setText("");
            }

            // Example: with an existing type-2 entry, choosing a single hot product updates that
            // entry's productID and sets its dispOrder to 2 instead of adding a second entry.
            for (HomeInfo.SetToProduct item : mSetToProduct) {
                if (type == item.getRelationType()) {
                    item.setDispOrder(type);
                    item.setProductID(id);
                    addflag = true;
                    break;
                }
            }
            //集合数据不存在，新增
            if (!addflag) {
                proItem = new HomeInfo.SetToProduct();
                proItem.setDispOrder(type);
                proItem.setRelationType(type);
                proItem.setProductID(id);
                mSetToProduct.add(proItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps limit 5 to banner type 1 (carousel) and any other value to type 2 (activity), then
     * appends a new banner or overwrites the one at positionFlag.
     */
    private void createUrlItem(String loaclUrl, int bannerType, String netUrl, List<HomeInfo.HomeBannerUrl> list) {
        int type = 2;//默认是活动广告栏
        if (5 == bannerType) {
            type = 1;//轮播图
        }
        if ("add".equals(add_setFlag)) {
            HomeBannerUrl = new HomeInfo.HomeBannerUrl();
            HomeBannerUrl.setLocalUrl(loaclUrl);
            HomeBannerUrl.setBannerUrl(netUrl);
            HomeBannerUrl.setBannerType(type);
            list.add(HomeBannerUrl);
        } else {
            // Example: replacing the second carousel image has positionFlag 1 and flag "set", so
            // list_B[1] gets the new local path, type 1 and the new remote path.
            list.get(positionFlag).setLocalUrl(loaclUrl);
            list.get(positionFlag).setBannerType(type);
            list.get(positionFlag).setBannerUrl(netUrl);
        }
    }

    /**
     * Redraws through the existing adapter, or attaches a new PGridAdapter when the field is still
     * null because paint has not run yet.
     */
    private void updateApater(List<HomeInfo.HomeBannerUrl> list, int type, DragSortGridView view, PGridAdapter adapter) {
        if (adapter != null) {
            adapter.update(list);
        } else {
            PGridAdapter adapter1 = new PGridAdapter(this, list, type, view);
            view.setAdapter(adapter1);
        }
    }

    @Override
    public void onClick(View v) {
        // The flash-sale row uses type "3" and request 205, and the single-hot-product row uses
        // type "4" and request 206; the chosen product id comes back as the "id" extra.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_miaosha:
                try {
                    intent.setClass(this, SelectRecommendActivity.class);
                    intent.putExtra("ActivityID", homeSettingID);
                    intent.putExtra("title", "管理秒杀商品");
                    intent.putExtra("type", "3");
                    startActivityForResult(intent, 205);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_singlepro:
                try {
                    intent.setClass(this, SelectRecommendActivity.class);
                    intent.putExtra("ActivityID", homeSettingID);
                    intent.putExtra("title", "管理单款热销商品");
                    intent.putExtra("type", "4");
                    startActivityForResult(intent, 206);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The save type is passed along as the HTTP sign, and onHttpSuccess opens the share
            // dialog only for 2.
            case R.id.problem1://保存并分享
                saveDate(2);
                break;
            case R.id.recommend_release_Btn://保存
                saveDate(1);
                break;
        }
    }

    /**
     * Drops taps that come too close together, and asks the user to add products instead of saving
     * when none are saleable.
     */
    private void saveDate(int type) {
        if (!CommonUtil.isFastDoubleClick(2)) {
            if (!isHasProduct) {
                showDialog();
            } else {
                submit(type);
            }
        }
    }


    /**
     * Checks in order that a template is selected, that classifications exist when they are shown,
     * and that there is at least one carousel image; each failure shows a toast and stops before
     * anything is sent.
     */
    private void submit(int type) {
        if (templateID == -1 || templateID == null) {
            toast("请选择模板");
            return;
        }

        int i;
        if (ifAPPClassificationShow) {
            if (list_class.size() < 1) {
                toast("请设置主页分类");
                return;
            } else {
                //新增、删除分类元素后，要把之前原有的 list_class 清空
                i = 0;
                // list_class is rebuilt from the adapter's data minus the two trailing action
                // cells, so any drag order is kept.
                list_class.clear();
                for (int i1 = 0; i1 < mClassImageAdapter.getMdataList().size() - 2; i1++) {
                    list_class.add(mClassImageAdapter.getMdataList().get(i1));
                }
                //重新定义排序的顺序
                for (HomeInfo.HomeClassification item : list_class) {
                    // Sequence numbers start at 0 and follow the dragged order; for example,
                    // classes dragged into the order C, A, B get 0, 1 and 2.
                    item.setSequence(i);
                    i++;
                }
            }
        }


        // This check is the only guard on list_B.get(0) in isShowDialog, because sharing is
        // reached only after a save that passed it.
        if (list_B.size() < 1) {
            toast("轮播图至少1张");
        } else {
            // Carousel banners come first and the activity banner last; display order starts at 1,
            // so 2 carousel images and 1 activity banner get 1, 2 and 3.
            list_img.clear();
            list_img.addAll(list_B);
            list_img.addAll(list_A);


            int dispOrder = 1;
            for (HomeInfo.HomeBannerUrl item : list_img) {
                item.setDispOrder(dispOrder);
                // The image base prefix is stripped so the server gets relative paths again; new
                // uploads already hold relative paths, so for them nothing changes, and the
                // display URL in localUrl is left alone.
                item.setBannerUrl(item.getBannerUrl().replace(Const.getIMG_URL(this), ""));
                dispOrder++;
            }

            // Product entries are renumbered from 1 in list order, which replaces the value
            // setProItem stored.
            dispOrder = 1;
            for (HomeInfo.SetToProduct item : mSetToProduct) {
                item.setDispOrder(dispOrder);
                dispOrder++;
            }


            SettingHome(type);
        }
    }

    /**
     * Sends the settings JSON and passes the save type as the sign.
     */
    private void SettingHome(int type) {
        String condition = getCondition();
        HttpService.SaveHomeSetting(mHttpClient, condition, context, false, type + "");
    }

    /**
     * Serialises the current edit state with fastjson; list_img and list_class must already be
     * rebuilt by submit.
     */
    private String getCondition() {
        SubmitInfo info = new SubmitInfo();
        info.homeSettingID = homeSettingID;
        info.memberID = memberId;
        info.searchHints = (mContent.getText().toString()).trim();
        info.hotSearchKeywords = (mSearchkeywords.getText().toString()).trim();
        info.templateStyleID = templateID;
        info.listHomeBannerSettings = list_img;
        info.listHomeClassificationSettings = list_class;

        return JSON.toJSONString(info);
    }

    /**
     * Payload for the save request; fastjson writes its public fields as JSON keys with these
     * names.
     */
    public static class SubmitInfo implements Serializable {
        public static final long serialVersionUID = 1L;

        public String homeSettingID;
        public String memberID;
        public String searchHints;
        public String hotSearchKeywords;
        public Integer templateStyleID;
        public List<HomeInfo.HomeBannerUrl> listHomeBannerSettings;
        public List<HomeInfo.HomeClassification> listHomeClassificationSettings;
    }

    protected void shareOrderDialog() {
        // The share URL is the public mall page of this member; copyText reuses it for the copy
        // option.
        shareUrl = "https://mobile.shop.example/mall/mallIndex?memberID=" + memberId;

        final Dialog shareDlog = DailogUtil.commonshareDialog(this);
        mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
        // Share buttons come from DataUtil.getShareButton(2); each button's titleType is mapped
        // below to the channel code that ShareUtil expects.
        titleadapter = new MyCommenAdapter(this, DataUtil.getShareButton(2), "2");
        gridview.setAdapter(titleadapter);
        shareDlog.show();
        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(i);
                // Title types 2, 3, 4 and 5 share with codes "0", "3", "1" and "2"; type 8 copies
                // the link, closes the dialog and shows a toast; any other type does nothing.
                switch (date.titleType) {
                    case "2":
                        isShowDialog("0");
                        break;
                    case "3":
                        isShowDialog("3");
                        break;
                    case "4":
                        isShowDialog("1");
                        break;
                    case "5":
                        isShowDialog("2");
                        break;
                    case "8":
                        copyText(shareUrl);
                        shareDlog.dismiss();
                        ToastUtil.showShort(MallHomeActivity.this, "复制成功");
                        break;
                }
            }


        });
    }

    /**
     * Shows a loading dialog and shares the mall page with the first carousel image as its
     * picture; the dialog is kept in shareDialog so onResume can close it when the user comes
     * back.
     */
    protected void isShowDialog(String type) {
        shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
        String img = list_B.get(0).getBannerUrl();
        // Saved banners hold relative paths, so the base URL is added when it is missing; a path
        // that already contains it is left as it is.
        if (img.indexOf(Const.getIMG_URL(this)) == -1) {
            img = Const.getIMG_URL(this) + img;
        }

        // The shared name is the stored user name, or the login name when the user name is empty.
        ShareUtil.shareOrder("ProductShare", type, shareUrl, img, !TextUtils.isEmpty(Pref.getString(this, "USER_NAME", null)) ? Pref.getString(this, "USER_NAME", null)
                : Pref.getString(this, "LoginName", null), this);
        DailogUtil.cancleShareDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after the add or delete classification screen returns OK, then clears the flag
        // so later resumes do not reload.
        if (resumeFlag) {
            getRefreshClass();
            resumeFlag = false;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Routes each reply by its exact endpoint URL; every branch catches parse errors and prints
     * them without telling the user.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://mobile.shopapi.example:446/home/saveHomeSetting")) {
            try {
                Response response = JSON.parseObject(result, Response.class);
                // resultCode "0" means the save succeeded; sign "2" (save and share) opens the
                // share dialog, and any other sign shows a toast and sets the activity result.
                if ("0".equals(response.resultCode)) {
                    if ("2".equals(sign)) {
                        shareOrderDialog();
                    } else {
                        toast("保存成功");
                        setResult(RESULT_OK);

                        // The first-save flag is true by default; saving with template 6 shows the
                        // code dialog only while it is true, and that dialog sets it false, while
                        // saving with any other template sets it true again. So a template-6 save
                        // shows the dialog, a second one does not, and one after switching
                        // templates in between does again.
                        if (6 == templateID) {
                            if (getFirstMallHome()) {
                                showcodedialog();
                            }
                        } else {
                            saveFirstMallHome(true);
                        }

                    }
                } else {
                    toast("保存失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://mobile.shopapi.example:446/home/getHomeSettingByMemberID")) {
            try {
                // Sign "1" repaints everything and sign "2" redraws only the classification grid.
                info = JSON.parseObject(result, HomeInfo.class);
                if ("1".equals(sign)) {
                    paint(info);
                } else if ("2".equals(sign)) {
                    paintclass(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://net.shopapi.example:446/api/Product/CheckIsHasProduct")) {
            try {
                Response response = JSON.parseObject(result, Response.class);
                // This reply is checked on Status rather than resultCode; anything other than "0"
                // marks the member as having no products and opens the prompt.
                if ("0".equals(response.Status)) {
                    isHasProduct = true;
                } else {
                    isHasProduct = false;
                    showDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        // No screen-specific failure handling; only the base class reacts.
        if (url.equals("https://mobile.shopapi.example:446/home/saveHomeSetting")) {
        } else if (url.equals("https://mobile.shopapi.example:446/home/getHomeSettingByMemberID")) {
        } else if (url.equals("https://net.shopapi.example:446/api/Product/CheckIsHasProduct")) {
        }
    }

    /**
     * Banner grid adapter that shows up to mSize banners plus one trailing add cell while below
     * that limit, and passes drag moves into the backing list.
     */
    @SuppressLint("HandlerLeak")
    public class PGridAdapter extends DragAdapter {

        /**
         * Whether the delete badges are shown; set through showDelete by the edit toggle.
         */
        private boolean mShowFlag = false;
        private LayoutInflater inflater;
        private List<HomeInfo.HomeBannerUrl> date;
        /**
         * Limit of the grid, 5 or 1; it is also passed to addImgP and selectLink as the type that
         * tells the two lists apart.
         */
        private int mSize;

        private DragSortGridView mView;

        public PGridAdapter(Context context, List<HomeInfo.HomeBannerUrl> list, int size, DragSortGridView view) {
            super();
            inflater = LayoutInflater.from(context);

            date = list;
            mSize = size;
            this.mView = view;
            // Tells the grid whether one trailing cell exists: 1 while there is an add cell, 0
            // once the list is full.
            if (date.size() < mSize) {
                mView.setFootNoPositionChangeItemCount(1);
            } else {
                mView.setFootNoPositionChangeItemCount(0);
            }
        }

        /**
         * Redraws from the list given to the constructor; the argument is used only for its size,
         * so callers pass that same list.
         */
        public void update(List<HomeInfo.HomeBannerUrl> list) {
            if (list.size() < mSize) {
                mView.setFootNoPositionChangeItemCount(1);
            } else {
                mView.setFootNoPositionChangeItemCount(0);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: a limit of 5 with 3 banners gives 4 cells, the last being the add cell;
            // with 5 banners it gives 5 cells and no add cell.
            return date.size() >= mSize ? date.size() : date.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void showDelete(boolean showflag) {
            this.mShowFlag = showflag;
        }

        /**
         * The cell at index date.size() is the add cell, which shows only the add icon; every
         * other cell shows a banner with its link label and, while editing, the delete badge.
         */
        @Override
        public View getView(final int arg0, View convertView, ViewGroup parent) {
            final int position = arg0;
            ViewHolder holder = null;
            // Holders are reused through the view tag, so every visibility is set again on each
            // bind to clear the state left by a recycled cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_banner_itme, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.deletImg = (TextView) convertView.findViewById(R.id.item_delet);
                holder.mtv = (TextView) convertView.findViewById(R.id.item_tv);
                holder.dottedline = convertView.findViewById(R.id.dottedline);
                holder.turnright = (ImageView) convertView.findViewById(R.id.turnright);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == date.size()) {
                if (position == mSize) {
                    holder.image.setVisibility(View.GONE);
                }
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.abv));
                holder.deletImg.setVisibility(View.GONE);
                holder.dottedline.setVisibility(View.GONE);
                holder.turnright.setVisibility(View.GONE);
                holder.mtv.setVisibility(View.GONE);
            } else {
                String url = date.get(position).getLocalUrl();
                if (mShowFlag) {
                    holder.deletImg.setVisibility(View.VISIBLE);
                } else {
                    holder.deletImg.setVisibility(View.GONE);
                }
                holder.turnright.setVisibility(View.VISIBLE);
                holder.dottedline.setVisibility(View.VISIBLE);
                holder.mtv.setVisibility(View.VISIBLE);
                // URLs that contain the image base are loaded from the network with Picasso at
                // 200x200; anything else is treated as a local file.
                if (url.indexOf(Const.getIMG_URL(MallHomeActivity.this)) != -1) {
                    Picasso.with(MallHomeActivity.this).load(url).placeholder(R.drawable.moren).resize(200, 200).centerInside().into(holder.image);
                } else {
                    ImageUtil.setPic(holder.image, url);
                }
                // The label needs both the link type and a non-blank value: type 1 needs an
                // activity id and type 2 needs a URL.
                if (1 == date.get(position).getLinkType() && StringUtils.isNotBlank(date.get(position).getActivityID())) {
                    holder.mtv.setText("已编辑(链接到分类)");
                } else if (2 == date.get(position).getLinkType() && StringUtils.isNotBlank(date.get(position).getLinkUrl())) {
                    holder.mtv.setText("已编辑(链接到外部链接)");
                } else {
                    holder.mtv.setText("");
                }
            }
            //添加或更换图片
            holder.image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the add cell picks a new image with flag "add"; tapping any
                        // other cell replaces its image with flag "set".
                        String type = "add";
                        if (position != date.size()) {
                            type = "set";
                        }
                        addImgP(position, mSize, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            //添加或者编辑链接
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Row taps on the add cell are ignored; other cells open the link menu,
                        // with null shown as an empty URL.
                        if (position != date.size()) {
                            String content = date.get(position).getLinkUrl();
                            if (content == null) {
                                content = "";
                            }
                            selectLink(content, position, mSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //删除图标
            holder.deletImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from list_B whichever grid the badge belongs to; only the carousel
                    // adapter ever shows the badge.
                    delImg(position);
                }
            });
            return convertView;
        }

        /**
         * Moves the item in the backing list during a drag, so list order matches screen order and
         * later sets each banner's dispOrder in submit.
         */
        @Override
        public void onDataModelMove(int from, int to) {
            HomeInfo.HomeBannerUrl s = date.remove(from);
            date.add(to, s);
        }
    }

    /**
     * Holder shared by both adapters: PGridAdapter fills image, deletImg, mtv, dottedline and
     * turnright, while MyTAdapter fills t_delet, iv_template and iv_check.
     */
    public class ViewHolder {
        public ImageView image;
        public TextView deletImg;
        public TextView mtv;
        public View dottedline;
        public ImageView turnright, t_delet, iv_template, iv_check;
        public TextView text;
    }

    /**
     * Template picker adapter over template_list; the check icon switches the selected template
     * and the picture opens a full-screen preview.
     */
    public class MyTAdapter extends BaseAdapter {
        private Context context;
        public List<HomeInfo.HomeTemplate> date;

        public MyTAdapter(Context context, List<HomeInfo.HomeTemplate> list) {
            this.context = context;
            date = list;

        }

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void update() {
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final HomeInfo.HomeTemplate item = (HomeInfo.HomeTemplate) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.drag_itme_img, parent, false);
                holder = new ViewHolder();
                holder.iv_template = (ImageView) convertView.findViewById(R.id.item_image);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.item_image3);
                holder.t_delet = (ImageView) convertView.findViewById(R.id.item_delet);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.t_delet.setVisibility(View.GONE);
            holder.iv_check.setVisibility(View.VISIBLE);
            // The template thumbnail gets a fixed size of 140 by 240 pixels.
            para = holder.iv_template.getLayoutParams();
            para.height = 240;
            para.width = 140;
            holder.iv_template.setLayoutParams(para);
            if ("true".equals(item.getIfSelect())) {
                holder.iv_check.setImageResource(R.drawable.template_check);
            } else {
                holder.iv_check.setImageResource(R.drawable.template_uncheck);
            }
            final String url = item.getTemplatePicUrl();
            holder.iv_template.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.iv_check.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.showPhotoToImageView(context, 450, 450, holder.iv_template, R.drawable.moren, Const.getIMG_URL(context) + url);
            holder.iv_template.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the template that is already selected does nothing; any other
                    // template clears every flag, becomes the only selected one, and sets whether
                    // the classification section is shown.
                    if (templateID.intValue() != item.getTemplateStyleID()) {
                        for (HomeInfo.HomeTemplate template : date) {
                            template.setIfSelect("false");
                        }

                        templateID = item.getTemplateStyleID();
                        item.setIfSelect("true");

                        if ("true".equals(item.getIfAPPClassificationShow())) {
                            mLLShowClass.setVisibility(View.VISIBLE);
                            templateIDChange();
                            ifAPPClassificationShow = true;
                        } else {
                            mLLShowClass.setVisibility(View.GONE);
                            ifAPPClassificationShow = false;
                        }
                        tagadapter.notifyDataSetChanged();
                    }

                }
            });
            holder.iv_template.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previews every template with full URLs, starting at the tapped one.
                    List<String> previewlist = new ArrayList<>();
                    for (HomeInfo.HomeTemplate url : date) {
                        previewlist.add(Const.getIMG_URL(context) + url.getTemplatePicUrl());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("PicUrlInfo_imaurl", JSON.toJSONString(previewlist));
                    intent.putExtra("index", position);
                    intent.setClass(context, BrowsePicAndVideoActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Compresses, watermarks and uploads one image to the remote path given as the second
     * argument. On failure, the banner pointing at that remote path is removed and the user is told.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Remote path of a failed upload; it stays null when the upload succeeds.
         */
        private String failedPath;

        /**
         * Runs the compression, watermarking and upload off the main thread; it always returns
         * null, so onPostExecute checks only failedPath.
         */
        @Override
        protected Bitmap doInBackground(String... arg0) {
            try {
                String path = arg0[0];
                String netpath = arg0[1];
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), MallHomeActivity.this);
            } catch (Exception e) {
                failedPath = arg0[1];
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread, so the lists and adapters can be changed here; the banner is
         * searched for in both lists because the task does not know which one it was added to.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (failedPath != null) {
                removeBanner(list_B, failedPath, padapter);
                removeBanner(list_A, failedPath, apadapter);
                toast("图片上传失败，请重新选择");
            }
        }
    }

    /**
     * Walks the list backwards so that removing an element does not shift the indexes still to be
     * checked; with matches at indexes 1 and 3, index 3 is removed first and index 1 stays valid.
     */
    private void removeBanner(List<HomeInfo.HomeBannerUrl> list, String netPath, PGridAdapter adapter) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (netPath.equals(list.get(i).getBannerUrl())) {
                list.remove(i);
            }
        }
        // The adapter may still be null before the first paint, and then the list is changed
        // without a redraw.
        if (adapter != null) {
            adapter.update(list);
        }
    }

    //展示弹窗
    private void showcodedialog() {
        // The dialog and its texts are built once; later calls show the cached dialog again.
        if (sDialog == null) {
            String str1 = "商城主页需登陆示例商城电脑端配置";
            String str2 = "请在电脑网页地址栏粘贴以下链接登陆";
            String link = "http://www.shop.example";
            String str3 = "已复制，去电脑端粘贴吧";

            sDialog = DailogUtil.OssDialog(context, R.layout.prompt_dialog);
            sDialog.setCanceledOnTouchOutside(true);
            TextView tv1 = (TextView) sDialog.findViewById(R.id.text1);
            TextView tv2 = (TextView) sDialog.findViewById(R.id.text2);
            TextView tv_link = (TextView) sDialog.findViewById(R.id.text_link);
            TextView tv3 = (TextView) sDialog.findViewById(R.id.text3);
            tv1.setText(str1);
            tv2.setText(str2);
            tv_link.setText(link);
            tv3.setText(str3);
        }
        sDialog.show();
        // Showing the dialog clears the first-save flag and copies the sign-in address to the
        // clipboard.
        saveFirstMallHome(false);
        copyText("http://www.shop.example");
    }

    //复制文本
    private void copyText(String message) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clip = ClipData.newPlainText("copy", message);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(clip);
    }

    //读取第一次进入保存的标志
    public boolean getFirstMallHome() {
        // The key is made per member, and the default is true when nothing has been stored for
        // this member yet.
        return Pref.getBoolean(context, "isfirstsave_templateID6" + memberId, true);
    }

    //保存第一次进入的标志
    public void saveFirstMallHome(boolean isfirst) {
        // Stores the flag under the same per-member key that getFirstMallHome reads.
        Pref.putSBoolean(context, "isfirstsave_templateID6" + memberId, isfirst);
    }
}
