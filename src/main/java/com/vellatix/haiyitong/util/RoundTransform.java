package com.vellatix.haiyitong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the loaded bitmap. The radius is given in dp
 * and converted to pixels with the context's density.
 */
public class RoundTransform implements Transformation {
	private float radius;

	public RoundTransform(Context context, int radiusDp) {
		this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		// Picasso wants the input recycled when another bitmap is returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "round(" + radius + ")";
	}
}
