/*
 * Drives a product pre-release form from slot tap to signed submission. A tap on a slot records
 * its index and opens a camera-or-gallery dialog. The capture or pick result (request code 1 or 2)
 * is sent to the crop screen, and its result (code 3) is shown in the tapped slot and uploaded
 * under a random remote name. Remote names collect in picPaths in slot order. Delete dialogs and
 * clearSlots remove entries, and submit joins the names, signs the form and posts it.
 * currentIndex, currentSlot, picPaths and slotStatus are shared by these steps, so a slot must be
 * tapped before its image result arrives.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.cropimg.ClipImageActivity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.ImageLoaderUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Pre-release screen for one product: up to five photo slots, each taken by camera or picked from
 * the gallery, cropped, uploaded, then submitted with a product name. A slot is tracked by
 * currentIndex (0..4, the slot last tapped), by currentSlot ("1".."5", a key in both Pref and
 * slotStatus) and by its position in picPaths.
 */
public class ReadyReleaseActivity extends Base implements View.OnClickListener {
    /**
     * Read once, when the class loads, from the external storage root; imageDir is built under it.
     */
    public static final String storagePath = Environment.getExternalStorageDirectory().getPath();
    public static final String imageDir = storagePath + "/buy_user/Img";
    /**
     * These are passed as the code to submit and on to SubmitCallback: 1 for the submit button and
     * 2 for the release-again button.
     */
    static int submitFirst = 1;
    static int submitAgain = 2;
    private LinearLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5;
    private TextView labelView1, labelView2, labelView3, labelView4, labelView5;
    private ImageView photoView1, photoView2, photoView3, photoView4, photoView5;
    private ImageView deleteView1, deleteView2, deleteView3, deleteView4, deleteView5;
    private RelativeLayout photoContainer1, photoContainer2, photoContainer3, photoContainer4, photoContainer5;
    private EditText productNameField;
    private Button submitButton, releaseAgainButton;
    /**
     * Measured in onCreate and used to stretch the first option of the pick dialog to the full
     * display width.
     */
    int screenWidth;
    ViewGroup.LayoutParams layoutParams;
    /**
     * Set by onClick before the picker opens and read only when the crop result comes back, so the
     * photo always lands in the slot tapped last.
     */
    int currentIndex;
    private String currentPath;
    private final int firstStep = 1;
    private final int secondStep = 2;
    private final int thirdStep = 3;
    /**
     * Starts as "one" and becomes "1".."5" on the first upload; it serves as the Pref key and the
     * slotStatus key for the slot being filled.
     */
    private String currentSlot = "one";

    /**
     * Holds the remote names of the filled slots only, ordered by slot number, and is joined in
     * that order on submit.
     */
    private List<String> picPaths = new ArrayList<String>();
    /**
     * A slot's key gets the value "0" once a photo is added; picPosition uses the presence of a
     * key, not its value.
     */
    public Map<String, String> slotStatus = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width in pixels is kept in screenWidth before the views are built, because the
        // dialog reads it later.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The flag for the starting key "one" is set before any view exists.
        Pref.putString(this, currentSlot, "true");
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        itemLayout1 = (LinearLayout) findViewById(R.id.ready_release_LL01);
        itemLayout2 = (LinearLayout) findViewById(R.id.ready_release_LL02);
        itemLayout3 = (LinearLayout) findViewById(R.id.ready_release_LL03);
        itemLayout4 = (LinearLayout) findViewById(R.id.ready_release_LL04);
        itemLayout5 = (LinearLayout) findViewById(R.id.ready_release_LL05);

        labelView1 = (TextView) findViewById(R.id.ready_release_TextLL01);
        labelView2 = (TextView) findViewById(R.id.ready_release_TextLL02);
        labelView3 = (TextView) findViewById(R.id.ready_release_TextLL03);
        labelView4 = (TextView) findViewById(R.id.ready_release_TextLL04);
        labelView5 = (TextView) findViewById(R.id.ready_release_TextLL05);

        photoView1 = (ImageView) findViewById(R.id.ready_release_ImgPhoto01);
        photoView2 = (ImageView) findViewById(R.id.ready_release_ImgPhoto02);
        photoView3 = (ImageView) findViewById(R.id.ready_release_ImgPhoto03);
        photoView4 = (ImageView) findViewById(R.id.ready_release_ImgPhoto04);
        photoView5 = (ImageView) findViewById(R.id.ready_release_ImgPhoto05);

        deleteView1 = (ImageView) findViewById(R.id.ready_release_ImgDel01);
        deleteView2 = (ImageView) findViewById(R.id.ready_release_ImgDel02);
        deleteView3 = (ImageView) findViewById(R.id.ready_release_ImgDel03);
        deleteView4 = (ImageView) findViewById(R.id.ready_release_ImgDel04);
        deleteView5 = (ImageView) findViewById(R.id.ready_release_ImgDel05);

        photoContainer1 = (RelativeLayout) findViewById(R.id.ready_release_RL01);
        photoContainer2 = (RelativeLayout) findViewById(R.id.ready_release_RL02);
        photoContainer3 = (RelativeLayout) findViewById(R.id.ready_release_RL03);
        photoContainer4 = (RelativeLayout) findViewById(R.id.ready_release_RL04);
        photoContainer5 = (RelativeLayout) findViewById(R.id.ready_release_RL05);

        productNameField = (EditText) findViewById(R.id.ready_release_ETName);
        submitButton = (Button) findViewById(R.id.ready_release_BtnSubmit);
        releaseAgainButton = (Button) findViewById(R.id.ready_release_BtnReleaseAgain);
    }

    private void bindClickListeners() {
        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);

        labelView1.setOnClickListener(this);
        labelView2.setOnClickListener(this);
        labelView3.setOnClickListener(this);
        labelView4.setOnClickListener(this);
        labelView5.setOnClickListener(this);

        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        photoView5.setOnClickListener(this);

        deleteView1.setOnClickListener(this);
        deleteView2.setOnClickListener(this);
        deleteView3.setOnClickListener(this);
        deleteView4.setOnClickListener(this);
        deleteView5.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        releaseAgainButton.setOnClickListener(this);
    }

    // 显示底部弹出框
    private void showPickDialog(int type) {
        // type is passed unchanged to both pick listeners; onClick sets currentIndex separately,
        // and currentIndex is what places the result.
        View outerView = View.inflate(this, R.layout.dialog_select, null);
        TextView man = (TextView) outerView.findViewById(R.id.select_Gender_man);
        TextView women = (TextView) outerView.findViewById(R.id.select_Gender_women);

        man.setText("拍照");
        women.setText("从相册选择");

        View viewLine = outerView.findViewById(R.id.select_Gender_V);

        // The shared layoutParams field is reused here, and the option's width is set to
        // screenWidth.
        layoutParams = man.getLayoutParams();
        layoutParams.width = screenWidth;
        man.setLayoutParams(layoutParams);
        final Dialog bottomDialog = new Dialog(this, R.style.friend_dialog);
        bottomDialog.setContentView(outerView);

        // The dialog is shown first and the listeners are attached afterwards; both run on the UI
        // thread before any tap can arrive.
        bottomDialog.show();
        //设置从相机拍照图片的监听
        man.setOnClickListener(new TakePhotoListener(this, type, bottomDialog));
        //设置从相册选择图片的监听
        women.setOnClickListener(new PickAlbumListener(this, type, bottomDialog));
        viewLine.setOnClickListener(new CancelPickListener(this, bottomDialog));
    }

    // 开启图片选择器
    final void openGallery() {
        try {
            // Request code 1 asks for an image from the MediaStore images collection;
            // onActivityResult case 1 resolves the returned Uri.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    // 开启相机
    final void openCamera() {
        // Request code 2 has the camera write the full image to clip_temp.jpg at the storage root.
        // Case 2 reads it back from that same path, so data.getData() is not used for camera
        // results.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "clip_temp.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, 2);
    }

    //根据Uri获取图片路径
    public String getImagePath(Uri contentUri) {
        String path = null;
        try {
            // A file Uri already carries the path, and any other scheme is resolved through the
            // content resolver. If FileNotFoundException is thrown, the method returns null and
            // that null goes on to cropImage.
            path = contentUri.getScheme().equals("file") == true ?
                    contentUri.getPath() : getPathFromUri(contentUri);
        } catch (FileNotFoundException e) {
        }
        return path;
    }

    /**
     * Reads the file path column of the first row.
     */
    private String getPathFromUri(Uri uri) throws FileNotFoundException {
        // All columns are queried and only the DATA column of the first row is read. The finally
        // block closes the cursor even when getColumnIndexOrThrow throws because that column is
        // missing.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            return path;
        } finally {
            cursor.close();
        }
    }

    // 裁剪图片
    private void cropImage(String path, int outputX) {
        ClipImageActivity.startForResult(this, path, outputX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the slot keeps its previous state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery result: the chosen Uri becomes a file path before cropping.
                    String path = getImagePath(data.getData());
                    cropImage(path, 3);
                    break;
                case 2:
                    String photoPath = Environment
                            .getExternalStorageDirectory() + "/clip_temp.jpg";
                    cropImage(photoPath, 3);
                    break;
                case 3:
                    // The crop screen returns the path of the cropped file in the "crop_image"
                    // extra.
                    String imgPath = data.getStringExtra("crop_image");
                    showPickedImage(imgPath);
                    break;
            }
        }
    }

    // 显示选择的图片
    public void showPickedImage(String path) {
        // An index outside 0..4 matches no case, so nothing is shown or uploaded.
        currentPath = path;
        try {
            switch (currentIndex) {
                case 0:
                    itemLayout1.setVisibility(View.GONE);
                    photoContainer1.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(photoView1, currentPath);
                    // The slot key is the 0-based index plus one, so index 0 uploads as slot "1",
                    // the cover.
                    uploadImage(path, "1");
                    break;
                case 1:
                    itemLayout2.setVisibility(View.GONE);
                    photoContainer2.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(photoView2, currentPath);
                    uploadImage(path, "2");
                    break;
                case 2:
                    itemLayout3.setVisibility(View.GONE);
                    photoContainer3.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(photoView3, currentPath);
                    uploadImage(path, "3");
                    break;
                case 3:
                    itemLayout4.setVisibility(View.GONE);
                    photoContainer4.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(photoView4, currentPath);
                    uploadImage(path, "4");
                    break;
                case 4:
                    itemLayout5.setVisibility(View.GONE);
                    photoContainer5.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(photoView5, currentPath);
                    uploadImage(path, "5");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadImage(String currentPath, String k) {
        // currentSlot must be set before addPicUrl, which reads it for the Pref key, the
        // slotStatus key and the list position. The "false" written here is replaced by "true"
        // within the same call.
        currentSlot = k;
        Pref.putString(this, currentSlot, "false");
        // The remote file name is generated here as a random UUID with a .png suffix. It is added
        // to picPaths before the upload task starts, so submit sends the path while the upload
        // runs; a failed upload empties the slot again.
        String sandboxPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        addPicUrl(sandboxPath);
        // The task receives the local cropped file, the remote name and the slot key, in that
        // order.
        new UploadImageTask(this).execute(currentPath, sandboxPath, k);
    }

    // 添加图片URL
    private void addPicUrl(String url) {
        Pref.putString(this,currentSlot, "true");
        // The key is added before the insert, but picPosition only counts keys below this slot, so
        // the position does not change. Example: slots 1 and 3 filled, adding slot 4 gives
        // picPosition(3) = 2, the end of the list.
        slotStatus.put(currentSlot, "0");
        // Inserts after the paths of the filled slots before this one, so picPaths keeps slot
        // order and slot "1" (the cover) goes to position 0.
        picPaths.add(picPosition(Integer.parseInt(currentSlot) - 1), url);
        // Only keys 1 to 5 reveal a delete icon; any other value leaves every icon unchanged.
        switch (Integer.parseInt(currentSlot)) {
            case 1:
                deleteView1.setVisibility(View.VISIBLE);
                break;
            case 2:
                deleteView2.setVisibility(View.VISIBLE);
                break;
            case 3:
                deleteView3.setVisibility(View.VISIBLE);
                break;
            case 4:
                deleteView4.setVisibility(View.VISIBLE);
                break;
            case 5:
                deleteView5.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showDeleteDialog(int type) {
        View dia = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView tv = (TextView) dia.findViewById(R.id.dialog_content);
        tv.setText("确定删除？");
        Button btnSure = (Button) dia.findViewById(R.id.del_per_dia_sure);
        Button btnCancel = (Button) dia.findViewById(R.id.del_per_dia_cancel);

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(dia);
        dialog.show();
        // The 0-based slot index goes to the confirm listener; the cancel listener gets only the
        // dialog.
        btnSure.setOnClickListener(new DeleteConfirmListener2(this, type, dialog));
        btnCancel.setOnClickListener(new DeleteCancelListener(this, dialog));
    }

    // 删除图片
    final void removePicAt(int index) {
        // The slot's list position is found by counting the filled slots before it. Example: slots
        // 1, 2 and 3 filled, removing index 1 counts key "1" only and removes position 1, slot 2's
        // name.
        picPaths.remove(picPosition(index));
    }

    /**
     * The position in picPaths of the 0-based slot: the number of filled slots before it, since
     * picPaths holds only the filled slots' paths.
     */
    private int picPosition(int index) {
        int position = 0;
        // i runs over the 1-based keys below the 0-based index, so index 0 always gives 0 and
        // index 4 checks keys "1" to "4".
        for (int i = 1; i <= index; i++) {
            if (slotStatus.containsKey(String.valueOf(i))) {
                position++;
            }
        }
        return position;
    }

    //检查槽位是否空闲
    private boolean checkSlotFree(String slot, int res) {
        boolean result = true;
        // The result is false, with a toast, only when this slot's status is non-blank (not null,
        // empty or whitespace) and the status under key "one" equals "1".
        if (org.apache.commons.lang3.StringUtils.isNotBlank(slotStatus.get(slot)) && org.apache.commons.lang3.StringUtils.equals(slotStatus.get("one"), "1")) {
            toast(res);
            result = false;
        }
        return result;
    }

    // 清除数据
    final void clearSlots() {
        // picPosition(0) is always 0, so each visible container removes the front entry of
        // picPaths. The containers' visibility and slotStatus are not changed here.
        if (photoContainer1.getVisibility() == View.VISIBLE) {
            removePicAt(0);
        }
        if (photoContainer2.getVisibility() == View.VISIBLE) {
            removePicAt(0);
        }
        if (photoContainer3.getVisibility() == View.VISIBLE) {
            removePicAt(0);
        }
        if (photoContainer4.getVisibility() == View.VISIBLE) {
            removePicAt(0);
        }
        if (photoContainer5.getVisibility() == View.VISIBLE) {
            removePicAt(0);
        }

        if (productNameField.getText().toString() != null){
            // The product name field is emptied after the photo entries are removed.
            productNameField.setText("");
        }
    }

    // 提交
    private void submit(int code) {
        // The cover (slot 1) must be showing before anything else is checked.
        if (photoContainer1.getVisibility() != View.VISIBLE) {
            toast("请上传封面图片");
            return;
        } else if (!checkSlotFree("one", R.string.IntegerPicError)) {
            return;
        }

        // The name is trimmed and may be empty; it is sent as is.
        String name = productNameField.getText().toString().trim();

        StringBuffer stringBuffer = new StringBuffer();
        // The names are joined with "|||" in list order. Example: ["a.png", "b.png"] gives
        // "a.png|||b.png", and an empty list gives "".
        for (int i = 0; i < picPaths.size(); i++) {
            if (i == 0) {
                stringBuffer.append(picPaths.get(i));
            } else {
                stringBuffer.append("|||" + picPaths.get(i));
            }
        }

        // This is null when no member ID has been stored, and the null is both signed and sent.
        String buyerID = Pref.getString(this, "MEMBERID", null);
        // The insertion order BuyerID, ProductName, PicUrls is kept for signing; the same three
        // values are sent next to ts and sign.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("BuyerID", buyerID);
        map.put("ProductName", name);
        map.put("PicUrls", stringBuffer.toString());

        String ts = CommonUtil.getTimestamp();
        // The signature covers the map together with the same ts value that is sent, so both must
        // come from this one call.
        String signatureStr = CommonUtil.sign(map, ts);

        RequestParams params = new RequestParams();
        RequestParams requestParams = params;
        requestParams.put("ts", ts);
        requestParams.put("sign", signatureStr);
        requestParams.put("BuyerID", buyerID);
        requestParams.put("ProductName", name);
        requestParams.put("PicUrls", stringBuffer.toString());
        RequestParams rp = requestParams;

        // The loading dialog is handed to the callback, together with the submit code.
        Dialog dlg = DialogUtil.showLoading(this);
        HttpUtil.post("https://shop.example:446/api/Product/SubmitProductClueV2", rp, new SubmitCallback(this, dlg, code));
    }

    @Override
    public void onClick(View v) {
        // The label and the outer layout of each slot both open the picker for that slot. The
        // delete icon opens a confirmation with the same 0-based index.
        switch (v.getId()) {
            case R.id.ready_release_TextLL01:
                currentIndex = 0;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_ImgDel01:
                showDeleteDialog(0);
                break;
            case R.id.ready_release_LL01:
                currentIndex = 0;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_TextLL02:
                currentIndex = 1;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_ImgDel02:
                showDeleteDialog(1);
                break;
            case R.id.ready_release_LL02:
                currentIndex = 1;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_TextLL03:
                currentIndex = 2;
                showPickDialog(3);
                break;
            case R.id.ready_release_ImgDel03:
                showDeleteDialog(2);
                break;
            case R.id.ready_release_LL03:
                currentIndex = 2;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_TextLL04:
                currentIndex = 3;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_ImgDel04:
                showDeleteDialog(3);
                break;
            case R.id.ready_release_LL04:
                currentIndex = 3;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_TextLL05:
                currentIndex = 4;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_ImgDel05:
                showDeleteDialog(4);
                break;
            case R.id.ready_release_LL05:
                currentIndex = 4;
                showPickDialog(currentIndex);
                break;
            case R.id.ready_release_BtnSubmit://第一次提交
                submit(submitFirst);
                break;
            case R.id.ready_release_BtnReleaseAgain://再次提交
                submit(submitAgain);
                break;
        }
    }

    @Override
    public void back(View view) {
        // Returns RESULT_OK whether or not anything was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves the same as the title back button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean needTitle() { return true; }

    @Override
    protected String $getTitle() {
        return "商品预发布";
    }

    @Override
    protected int $getLayout() { return R.layout.ready_release; }

    /**
     * A serializable holder for a picture URL and its status string.
     */
    public static class Item implements Serializable {
        public String PicUrl;
        public String Status;
    }
}
