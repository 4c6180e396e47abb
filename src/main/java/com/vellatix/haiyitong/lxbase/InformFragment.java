/*
 * Placeholder fragment that shows an optional message, image and one of two button styles. The
 * content setters store values in fields and call refershDate, which writes them to the views only
 * once they are bound; initData runs it again, so values set before the view exists still appear.
 * Clicks on either button go to the registered InformListener. netWorkFail is a preset with a
 * reload button, the no-network image and no message. The background is held as a color resource
 * id and applied in the same refresh.
 */
package com.vellatix.haiyitong.lxbase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kj_frameforandroid.ui.BindView;
import com.example.kj_frameforandroid.widget.MarqueeText;
import com.vellatix.haiyitong.R;

public class InformFragment extends LXFragment {
	@BindView(id = R.id.vice_ima)
	private ImageView vice_ima;
	@BindView(id = R.id.vice_txt)
	private TextView vice_txt;
	@BindView(id = R.id.toolbar)
	private MarqueeText toolbar_title_tv;
	@BindView(id = R.id.vice_but, click = true)
	private Button vice_but;
	@BindView(id = R.id.vice_big_but, click = true)
	private Button vice_big_but;
	@BindView(id = R.id.root, click = true)
	private LinearLayout root;
	@BindView(id = R.id.status_ll, click = true)
	private View status_ll;
	private String text;
	private String butText;
	private String titleText;
	private int imaResourse;
	private boolean isBigBut;
	private int bgColor;
	InformListener mInformListener;

	/**
	 * 添加监听事件
	 */
	public interface InformListener {
		/**
		 * widgetClick ignores the returned boolean.
		 */
		public boolean onInformButClick(View v);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle bundle) {
		return inflater.inflate(R.layout.fragment_vice, container, false);
	}

	/**
	 * Leaves isBigBut as it was, so the button style from an earlier four-argument call carries
	 * over.
	 */
	public void setContent(String text, String butText, int imaResourse) {
		this.text = text;
		this.butText = butText;
		this.imaResourse = imaResourse;
		refershDate();
	}

	public void setContent(String text, String butText, int imaResourse,
			boolean isBigBut) {
		this.text = text;
		this.butText = butText;
		this.imaResourse = imaResourse;
		this.isBigBut = isBigBut;
		refershDate();
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void initData() {
		super.initData();
		refershDate();
	}

	public void setmInformListener(InformListener mInformListener) {
		this.mInformListener = mInformListener;
	}

	public void netWorkFail() {
		// The null text hides the message and leaves the image and the reload button.
		setContent(null, "重新加载", R.drawable.no_network);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Both button styles share one handler; root and status_ll are click-bound too, but they
		// fall to default and do nothing here.
		case R.id.vice_but:
		case R.id.vice_big_but:
			if (mInformListener != null) {
				mInformListener.onInformButClick(v);
			}
			break;
		default:
			break;
		}
	}

	private void refershDate() {
		// A null vice_txt means the views are not bound yet, so the whole refresh is skipped and
		// only the stored fields change.
		if (vice_txt != null) {
			if (!TextUtils.isEmpty(text)) {
				vice_txt.setVisibility(View.VISIBLE);
				vice_txt.setText(text);
			} else {
				vice_txt.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(butText)) {
				// With butText set, exactly one button shows: the big one if isBigBut, otherwise
				// the normal one. With no text, both are hidden.
				if (isBigBut) {
					vice_but.setVisibility(View.GONE);
					vice_big_but.setVisibility(View.VISIBLE);
					vice_big_but.setText(butText);
				} else {
					vice_big_but.setVisibility(View.GONE);
					vice_but.setVisibility(View.VISIBLE);
					vice_but.setText(butText);
				}
			} else {
				vice_big_but.setVisibility(View.GONE);
				vice_but.setVisibility(View.GONE);
			}
			// 0 means no image, so the image view is hidden.
			if (imaResourse != 0) {
				vice_ima.setVisibility(View.VISIBLE);
				vice_ima.setImageResource(imaResourse);
			} else {
				vice_ima.setVisibility(View.GONE);
			}
			// bgColor is a color resource id resolved through the activity; 0 keeps the layout's
			// own background, and once set the color is applied again on each refresh.
			if (bgColor != 0) {
				root.setBackgroundColor(getActivity().getResources().getColor(
						bgColor));
			}
		}
	}

	/**
	 * 通过这个方法设置根view的背景色
	 * 
	 * @param color
	 */
	public void setRootBG(int color) {
		bgColor = color;
		refershDate();
	}

	/**
	 * titleText is only stored and returned; refershDate never writes it to toolbar_title_tv.
	 */
	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	/**
	 * These getters return null until the view has been bound.
	 */
	public Button getVice_but() {
		return vice_but;
	}

	public Button getVice_big_but() {
		return vice_big_but;
	}

	public TextView getVice_txt() {
		return vice_txt;
	}

	public ImageView getVice_ima() {
		return vice_ima;
	}
}
