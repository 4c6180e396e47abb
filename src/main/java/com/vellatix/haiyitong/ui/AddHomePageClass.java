/*
 * Screen that turns a member's activities into home page categories, each with a name, subtitle,
 * icon and a show flag, and submits the set. On create it reads the home setting and template ids
 * from the intent and requests the activity list. The response is drawn either as an editable list
 * or as an empty panel. Rows edit one shared list in place: text watchers store name and subtitle,
 * the checkbox row flips the show flag, and tapping the icon opens a picker. The picker's result
 * (a system icon, or a gallery or camera photo that is cropped and then uploaded in the
 * background) replaces the row at a remembered position. Save numbers the checked rows, checks
 * them, posts the whole list as JSON, and on success closes with RESULT_OK.
 */
package com.vellatix.haiyitong.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.cropimg.CropImageActivity;
import com.vellatix.haiyitong.entity.HomeInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * mHttpClient, memberId, context, toast and getTakePhoto are inherited from Base rather than
 * declared here.
 */
public class AddHomePageClass extends Base implements OnClickListener {
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private Button mNodata_btn;
    private TextView mNodata_tv;
    private Button mSaveBtn;
    private XListView mXLV;
    private String homeSettingID, templateID;
    private MyCAdapter adapter;
    private Dialog loaddlg;
    private String TAKE_PATH = "photo_graph.jpg";
    /**
     * list is the same object the adapter shows, so watcher and click edits land directly in what
     * submit sends; addlist is rebuilt on each submit and holds only the checked rows, for
     * validation.
     */
    protected List<HomeInfo.HomeClassification> addlist = new ArrayList<HomeInfo.HomeClassification>(), list = new ArrayList<HomeInfo.HomeClassification>();
    /**
     * Copy of the row whose icon is being changed, made when the picker opens; setDate fills in
     * its picture fields and puts it back into list.
     */
    private HomeInfo.HomeClassification addimg_item;
    private String localPath = "";//获取到的图片地址
    /**
     * Index of that row, set in addImg; setDate writes to this index, so it must be set before any
     * picker result arrives.
     */
    private int mPositon;
    /**
     * Screen width in pixels, read once in initView and used to stretch the first picker option.
     */
    private int screenWidth;
    private android.view.ViewGroup.LayoutParams para;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        // Views are looked up first because the request started in initDate and the listeners
        // bound in initEvent both work on them.
        initView();
        initDate();
        initEvent();
    }

    private void initDate() {
        // Either extra may be null; homeSettingID is stamped on every row in paint and on the copy
        // in setChageItem.
        homeSettingID = getIntent().getStringExtra("id");
        templateID = getIntent().getStringExtra("templateID");

        load();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_btn = (Button) findViewById(R.id.nodata_submit);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        mXLV = (XListView) findViewById(R.id.XLV);
        // Both pull gestures are off; reloading happens through the empty panel's swipe or after
        // returning from the add-activity screen.
        mXLV.setPullLoadEnable(false);
        mXLV.setPullRefreshEnable(false);
        mXLV.setVisibility(View.VISIBLE);
        mSaveBtn = (Button) findViewById(R.id.save_Btn);
    }

    private void initEvent() {
        mNodata_btn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    private void load() {
        String classificationLevel = null;
        // A templateID of "6" sends level "1"; any other value, null included, sends a null level.
        if ("6".equals(templateID)) {
            classificationLevel = "1";
        }
        HttpService.GetFirstClassificatioActivity(mHttpClient, memberId, classificationLevel, this, null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            // Responses are routed by request URL: the first fills the list, the second is the
            // save result. Parse errors are printed and swallowed, leaving the screen as it was.
            if (url.equals("https://mobile.shopapi.example:446/home/selectActivityAndClassificationSetting")) {
                list = JSON.parseArray(result, HomeInfo.HomeClassification.class);
                paint(list);
            } else if (url.equals("https://mobile.shopapp.example:446/home/addHomeClassificationSetting")) {
                Response response = JSON.parseObject(result, Response.class);
                // A resultCode of "0" counts as success; RESULT_OK is handed back to the screen
                // that started this one before closing.
                if ("0".equals(response.resultCode)) {
                    ToastUtil.showShort(this, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShort(this, "添加失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paint(List<HomeInfo.HomeClassification> list) {
        // An empty result shows the panel and arms its swipe-to-reload; the adapter below is still
        // set, with the empty list.
        if (list.size() == 0) {// 使用空页面
            mLLnodata.setVisibility(View.VISIBLE);
            mXLV.setVisibility(View.GONE);
            mNodata_tv.setText("您还没发布分类哦");
            mNodata_iv.setImageResource(R.drawable.nomall2);
            mNodata_btn.setText("快去发布吧");
            setGestureListener(mLLnodata);// 设置手势滑动
        } else {
            mXLV.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            for (HomeInfo.HomeClassification item : list) {
                String url = item.getClassificationPicURL();
                // A relative path such as "icon.png" becomes the image base URL plus "icon.png"; a
                // URL already containing the base, or a null or blank one, is kept as is, so
                // getView falls back to the add icon when it is null or empty.
                if (url != null && StringUtils.isNotBlank(url) && url.indexOf(Const.getIMG_URL(this)) == -1)// 相对路径补上图片服务器地址
                {
                    url = Const.getIMG_URL(this) + url;
                }
                item.setLocalUrl(url);
                item.setHomeSettingID(homeSettingID);
            }
        }
        // The adapter holds this list object itself, so later list edits show after a redraw.
        adapter = new MyCAdapter(this, list);
        mXLV.setAdapter(adapter);

    }

    private void setGestureListener(View view) {
        // 初始位置
        view.setOnTouchListener(new View.OnTouchListener() {
            // Touch state for one gesture: where the finger went down and its latest move
            // position.
            float mPosX, mPosY, mCurPosX, mCurPosY;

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
                        // Example: down at y=100, last move at y=140 gives 40, a downward swipe
                        // over 25, so the list reloads; upward or shorter swipes do nothing, and
                        // with no move event the two positions are equal. Returning true keeps the
                        // panel receiving the rest of the gesture.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            load();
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

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "添加主页分类";
    }

    @Override
    protected int $getLayout() {
        return R.layout.add_homepage_class;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nodata_submit:
                // Opens the add-activity screen with a fresh random ActivityID; a RESULT_OK under
                // code 202 reloads the list.
                Intent intent = new Intent();
                intent.setClass(this, AddOrEditActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("IsLive", "0");
                intent.putExtra("ActivityType", "1");
                intent.putExtra("ActivityID",
                        java.util.UUID.randomUUID().toString());
                startActivityForResult(intent, 202);
                break;
            case R.id.save_Btn:
                // submit runs only when CommonUtil.isFastDoubleClick(2) returns false.
                if (!CommonUtil.isFastDoubleClick(2)) {
                    submit();
                }

                break;
            default:
                break;
        }

    }

    private void submit() {
        // A null or empty list only shows a toast.
        if (list != null && !list.isEmpty()) {
            addlist.clear();
            int a = 0;
            boolean submitfalg = true;
            for (HomeInfo.HomeClassification item : list) {
                // Every row's sequence is cleared, then checked rows are numbered in list order;
                // e.g. four rows with the 2nd and 4th checked get null, 0, null, 1.
                item.setSequence(null);
                if ("true".equals(item.getIfHomeShow())) {
                    item.setSequence(a);
                    addlist.add(item);
                    ++a;
                }
            }
            // Only checked rows need a name and an icon URL; the first one missing either shows a
            // toast and stops the save.
            for (HomeInfo.HomeClassification temp : addlist) {
                if (StringUtils.isBlank(temp.getClassificationName())) {
                    toast("请完善分类名称！");
                    return;
                } else if (StringUtils.isBlank(temp.getClassificationPicURL())) {
                    toast("请完善分类图标！");
                    return;
                }
            }

            // Compares every pair of checked rows by name; names are non-blank here because of the
            // loop above. Any match clears submitfalg so nothing is sent.
            for (int i = 0; i < addlist.size() - 1; i++) {
                for (int j = addlist.size() - 1; j > i; j--) {
                    if (addlist.get(j).getClassificationName().equals(addlist.get(i).getClassificationName())) {
                        toast("分类名称不能重复哦！");
                        submitfalg = false;
                        break;
                    }
                }
            }
            if (submitfalg) {
                addHomeClass();
            }
        } else {
            ToastUtil.showShort(context, "暂无可添加的分类");
        }
    }

    private void addHomeClass() {
        // The whole list is serialized, unchecked rows included; those carry a null sequence and a
        // show flag other than "true".
        String condition = JSON.toJSONString(list);
        HttpServiceOther.AddHomeClassificationSetting(mHttpClient, condition,
                this, null);
    }

    public class MyCAdapter extends BaseAdapter {
        private Context mContext;
        public List<HomeInfo.HomeClassification> date;
        private Integer index = -1;

        public MyCAdapter(Context context, List<HomeInfo.HomeClassification> list) {
            mContext = context;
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

        /**
         * Swaps the backing list and redraws; setDate and onPostExecute both pass the activity's
         * list.
         */
        public void update(List<HomeInfo.HomeClassification> uplist) {
            date = uplist;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A new view gets a holder and its two watchers once; the position tags are refreshed
            // on every call, since a recycled view may show a different row.
            final int position = pos;
            final HomeInfo.HomeClassification item = (HomeInfo.HomeClassification) getItem(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_homepage_class_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_Img);
                holder.check = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.rl_chenck = (RelativeLayout) convertView.findViewById(R.id.rl_chenck);
                holder.name = (TextView) convertView.findViewById(R.id.item_name);
                holder.addclassimg = (ImageView) convertView.findViewById(R.id.item_ClassImg);
                holder.addclassimg.setTag(position);
                holder.classname = (EditText) convertView.findViewById(R.id.classname);
                holder.subtitle = (EditText) convertView.findViewById(R.id.subtitle);

                holder.classname.setTag(position); // 为EditText设置Tag
                holder.subtitle.setTag(position); // 为EditText设置Tag
                holder.classname.addTextChangedListener(new MyTextWatcher(holder, 8));
                holder.subtitle.addTextChangedListener(new MyTextWatcher(holder, 16));

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                // The tags are updated before the setText calls below, so the watcher fired by
                // setText writes into this row and not the row the view showed before.
                holder.classname.setTag(position); // 需要把当前position设置为tag
                holder.addclassimg.setTag(position); // 需要把当前position设置为tag
                holder.subtitle.setTag(position); // 为EditText设置Tag
            }

            // The activity picture is always loaded as image base URL plus the activity's picture
            // path, fitted into 400 by 400.
            Picasso.with(mContext).load(Const.getIMG_URL(mContext) + item.getActivityPic()).placeholder(R.drawable.moren).resize(400, 400).centerInside().into(holder.image);

            String classUrl = item.getLocalUrl();
            // With no local URL the default add icon is shown; otherwise the local URL is loaded
            // with a placeholder.
            if (StringUtils.isEmpty(classUrl))
                ImageUtil.showPhotoToImageView(mContext, 100, 100, holder.addclassimg, R.drawable.abv, "aaa");
            else
                ImageUtil.showPhotoToImageView(mContext, 100, 100, holder.addclassimg, R.drawable.moren, item.getLocalUrl());

            holder.name.setText(item.getActivityName());
            holder.classname.setText(item.getClassificationName());
            // Puts the caret at the end of the restored name.
            holder.classname.setSelection(holder.classname.getText().length());
            holder.subtitle.setText(item.getClassificationSubtitle());
            if ("true".equals(item.getIfHomeShow())) {
                holder.check.setChecked(true);
            } else {
                holder.check.setChecked(false);
            }
            // A new listener is bound each time, capturing this row's item and holder; it flips
            // the string flag between "true" and "false" and redraws.
            holder.rl_chenck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.check.isChecked()) {
                        item.setIfHomeShow("false");
                        holder.check.setChecked(false);
                    } else {
                        item.setIfHomeShow("true");
                        holder.check.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Captures this row and its position so the picker result goes back to the right row.
            holder.addclassimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImg(item, position);
                }
            });


            return convertView;
        }


    }

    public class ViewHolder {
        public ImageView image;
        public CheckBox check;
        public TextView name;
        public ImageView addclassimg;
        public EditText classname;
        public EditText subtitle;
        public RelativeLayout rl_chenck;
    }

    /**
     * One watcher per EditText; maxLens both sets the length limit and picks the field: 8 means
     * the name, any other value (16 here) the subtitle.
     */
    public class MyTextWatcher implements TextWatcher {
        private ViewHolder mHolder;
        private int maxLens;


        public MyTextWatcher(ViewHolder holder, int lens) {
            this.mHolder = holder;
            this.maxLens = lens;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position;
            if (8 == maxLens) {
                // The position is read from the tag at change time, because the holder's views may
                // have been rebound to another row.
                position = (Integer) mHolder.classname.getTag();
            } else {
                position = (Integer) mHolder.subtitle.getTag();
            }
            // Both branches store the current text, with empty text stored as "".
            if (StringUtils.isEmpty(s.toString())) {
                if (8 == maxLens) {
                    list.get(position).setClassificationName("");
                } else {
                    list.get(position).setClassificationSubtitle("");
                }
            } else {
                if (8 == maxLens) {
                    list.get(position).setClassificationName(s.toString());
                } else {
                    list.get(position).setClassificationSubtitle(s.toString());
                }
            }
            // Over-long text is replaced with its trimmed form; setText re-enters this method, and
            // the trimmed text fits, so the second pass only stores it. The caret moves to the
            // end.
            if (!TextUtils.isEmpty(s.toString())) {
                String temp = getLimitSubstring(s.toString(), maxLens);
                if (!TextUtils.isEmpty(temp) && !temp.equals(s.toString())) {
                    if (8 == maxLens) {
                        mHolder.classname.setText(temp);
                        mHolder.classname.setSelection(temp.length());
                    } else {
                        mHolder.subtitle.setText(temp);
                        mHolder.subtitle.setSelection(temp.length());
                    }
                }
            }
        }
    }

    /**
     * Counts width by character: one whose UTF-8 form is 3 bytes counts 2, others 1, and the text
     * is cut before the character that pushes the count past maxLens. Example: "分类名称a" with 8
     * gives 2+2+2+2=8, then 'a' makes 9, so "分类名称" is returned; text within the limit comes back
     * unchanged.
     */
    private String getLimitSubstring(String s, int maxLens) {
        int rsLen = 0;
        String orignal = s;
        int oriLen = orignal.length();

        for (int i = 0; i < oriLen; i++) {
            String tmpStr = orignal.substring(i, i + 1);

            try {
                if (tmpStr.getBytes("utf-8").length == 3) {
                    rsLen += 2;
                } else {
                    rsLen += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (rsLen > maxLens) {
                s = orignal.substring(0, i);
                break;
            }
        }

        return s;
    }

    private void addImg(final HomeInfo.HomeClassification item, final int positon) {
        // The row and index are saved before the dialog opens, so whichever option is chosen,
        // setDate updates the right row.
        setChageItem(item);
        mPositon = positon;
        View view = View.inflate(this, R.layout.dialog_select, null);
        TextView Txt01 = (TextView) view
                .findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view
                .findViewById(R.id.select_Gender_women);
        TextView Txt03 = (TextView) view
                .findViewById(R.id.select_Gender_many);
        Txt03.setVisibility(View.VISIBLE);
        Txt01.setText("引用系统图标");
        Txt02.setText("相   册   选   择");
        Txt03.setText("拍                 照");
        View v = view.findViewById(R.id.select_Gender_V);
        // Stretches the first option to the full screen width.
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);
        final Dialog dialog1 = new Dialog(this,
                R.style.friend_dialog);
        dialog1.setContentView(view);
        dialog1.show();
        // System icons return under code 201, read in onActivityResult.
        Txt01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddHomePageClass.this, SystemIconActivity.class);
                startActivityForResult(intent, 201);
                dialog1.cancel();
            }

        });
        Txt02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery and camera both go through the take-photo helper, whose success lands in
                // takeSuccess and leads on to cropping.
                ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
            }
        });
        Txt03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
            }
        });
        // Tapping this view only dismisses the dialog.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
    }

    private void setChageItem(HomeInfo.HomeClassification item) {
        // A fresh object replaces the row in list instead of changing it; only these fields carry
        // over, and setDate then sets the picture URL and local path.
        addimg_item = new HomeInfo.HomeClassification();
        addimg_item.setActivityID(item.getActivityID());
        addimg_item.setActivityPic(item.getActivityPic());
        addimg_item.setActivityName(item.getActivityName());
        addimg_item.setClassificationName(item.getClassificationName());
        addimg_item.setClassificationSubtitle(item.getClassificationSubtitle());
        addimg_item.setHomeSettingID(homeSettingID);
        addimg_item.setLocalUrl(item.getLocalUrl());
        addimg_item.setIfHomeShow(item.getIfHomeShow());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201: {
                    String cName = data.getStringExtra("cname");
                    String cPicUrl = data.getStringExtra("cpicUrl");
                    String subTitle = data.getStringExtra("subTitle");
                    // The system icon path is relative: it is stored as is for submission and
                    // prefixed with the image base URL for display; the icon's name and subtitle
                    // replace the row's only when non-empty.
                    String localPath = Const.getIMG_URL(AddHomePageClass.this) + cPicUrl;
                    setDate(cPicUrl, localPath, cName, subTitle);
                    break;
                }
                case 202:
                    load();
                    break;
                case 100: {
                    localPath = data.getStringExtra("crop_image");
                    // The cropped file is uploaded under a new random key in the background; the
                    // row gets the key and local path at once, and a failed upload is undone in
                    // onPostExecute.
                    String netPath = "SharePic/BuyerPhoto/ProductPic/" + java.util.UUID.randomUUID().toString() + ".png";
                    new ImageLoadTask().execute(localPath, netPath);
                    setDate(netPath, localPath, "", "");
                    break;
                }
            }


            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setDate(String netPath, String path, String cName, String subTitle) {
        // Relies on addImg having set addimg_item and mPositon; empty cName or subTitle keep the
        // values copied from the row.
        addimg_item.setClassificationPicURL(netPath);
        addimg_item.setLocalUrl(path);
        if (!StringUtils.isEmpty(cName))
            addimg_item.setClassificationName(cName);
        if (!StringUtils.isEmpty(subTitle))
            addimg_item.setClassificationSubtitle(subTitle);
        list.set(mPositon, addimg_item);
        adapter.update(list);
    }

    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String failedNetPath;

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String path = params[0];
                String netpath = params[1];
                // On an upload error the key is remembered; onPostExecute then clears it from the
                // row and tells the user.
                AliyunUpload.upyload(netpath, path, AddHomePageClass.this);
            } catch (Exception e) {
                e.printStackTrace();
                failedNetPath = params[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null key means the upload did not throw. Rows are matched by key, not by mPositon,
            // so the right row is cleared even if another icon was picked since.
            if (failedNetPath != null) {
                for (HomeInfo.HomeClassification item : list) {
                    if (failedNetPath.equals(item.getClassificationPicURL())) {
                        item.setClassificationPicURL(null);
                        item.setLocalUrl(null);
                    }
                }
                adapter.update(list);
                toast("图片上传失败，请重新选择");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        // Each returned image is sent to cropping with 100, the code whose branch in
        // onActivityResult reads the cropped path from "crop_image".
        for (TImage tImage : result.getImages()) {
            String currentPath1 = tImage.getOriginalPath();

            startCropImageActivity(currentPath1, 100);
        }
    }

    /**
     * 启动裁剪
     */
    private void startCropImageActivity(String url, int select) {
        // Passes the source path, the select code and a label to the crop screen.
        CropImageActivity.startActivity(this, url, select, "原始图片");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
