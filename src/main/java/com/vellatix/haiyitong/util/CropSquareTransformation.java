/*
 * Picasso transformation that stamps a watermark drawable onto each loaded bitmap, writes the
 * result to a file through DealwithPhoto, and broadcasts a media scan so the gallery lists that
 * file. The stored context supplies the resources and sends the broadcast.
 */
package com.vellatix.haiyitong.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vellatix.haiyitong.R;
import com.squareup.picasso.Transformation;

import java.io.File;

public class CropSquareTransformation implements Transformation {
    Context context;
    public CropSquareTransformation(Context context) {
        this.context = context;
}

    @Override public Bitmap transform(Bitmap source) {
        Bitmap newsource = DealwithPhoto.createWaterMask(context,source,BitmapFactory.decodeResource(context.getResources(), R.drawable.shuiyin));
        File file = DealwithPhoto.getFile(context,newsource);

        saveImageToGallery(file);

        // Picasso expects the input bitmap to be recycled when transform returns a different one;
        // the watermarked bitmap is what Picasso keeps.
        source.recycle();
        return newsource;
    }

    @Override public String key() { return "square()"; }



    public void saveImageToGallery(File file) {
        try {
            // 最后通知图库更新,需要用广播
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // 保存出错,不处理
            e.printStackTrace();
        }
    }

}
