package com.vellatix.haiyitong.chat.onclickphoto;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Full-screen view of a chat picture. The Uri in the "photo" extra (local file, content or web
 * address) is loaded into the screen; when a "thumbnail" Uri is given it is shown while the
 * picture loads. A tap closes the screen.
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(image);

		Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
		Uri photo = getIntent().getParcelableExtra("photo");
		if (thumbnail != null) {
			image.setImageURI(thumbnail);
		}
		if (photo != null) {
			// noPlaceholder keeps the thumbnail up until the picture is there; fit scales the
			// picture down to the screen.
			Picasso.with(this).load(photo).noPlaceholder().fit().centerInside().into(image);
		}
	}
}
