/*
 * Shows one image from the "imgUrl" argument through Picasso, resized to 400x200 with moren as the
 * placeholder. A tap opens "intentUrl" through an ACTION_VIEW intent unless the trimmed "flag"
 * equals "0".
 */
package com.vellatix.haiyitong.ui.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.squareup.picasso.Picasso;

public class ImageFragment02 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflaer, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_image, null);
			
		ImageView img = (ImageView) view.findViewById(R.id.img);
		String imgUrl =  getArguments().getString("imgUrl");
		final String intentUrl = getArguments().getString("intentUrl");
		final String flag = getArguments().getString("flag");
 		Picasso.with(getActivity()).load(imgUrl).placeholder(R.drawable.moren).resize(400, 200).into(img);
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				// Trimming makes a flag such as " 0 " also disable the link. Any other value lets
				// the system pick a handler for the parsed URI.
				if(!"0".equals(flag.trim())){
					Uri uri = Uri.parse(intentUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} 
			}
		});
		
		super.onCreateView(inflaer, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {
	}
}
