package com.vellatix.haiyitong.lxbase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.kj_frameforandroid.ui.AnnotateUtil;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.vellatix.haiyitong.R;

/**
 * 可拍照/选图的 Activity 基类，页面约定与 LXActivity 相同
 * onCreate runs setRootView, fills the BindView fields, then initWidget, initEvent and initData.
 * TakePhotoFragmentActivity is not an AppCompatActivity, so the title bar comes through an
 * AppCompatDelegate, which the lifecycle methods below keep informed. Needs an AppCompat theme.
 */
public abstract class LXTakePhotoActivity extends TakePhotoFragmentActivity implements View.OnClickListener {
	protected Context context;
	public UserBean userBean;
	protected LayoutInflater inflater;
	protected int mScreenWidth;// 屏幕宽度（像素）
	private AppCompatDelegate mDelegate;
	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		context = this;
		userBean = UserBean.getInstance(this);
		inflater = LayoutInflater.from(this);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		getDelegate().setContentView(R.layout.activity_lx_base);
		contentLayout = (FrameLayout) findViewById(R.id.lx_content_fl);
		Toolbar toolbar = (Toolbar) findViewById(R.id.lx_toolbar);
		// A theme that already has a window action bar keeps it, and the layout's bar is dropped.
		if (getDelegate().getSupportActionBar() == null) {
			getDelegate().setSupportActionBar(toolbar);
		} else {
			toolbar.setVisibility(View.GONE);
		}
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getDelegate().getSupportActionBar().hide();
		setRootView();
		AnnotateUtil.initBindView(this);
		initWidget();
		initEvent();
		initData();
	}

	private AppCompatDelegate getDelegate() {
		if (mDelegate == null) {
			mDelegate = AppCompatDelegate.create(this, null);
		}
		return mDelegate;
	}

	/**
	 * The layout goes into the content area below the title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		contentLayout.removeAllViews();
		inflater.inflate(layoutResID, contentLayout, true);
	}

	/**
	 * 设置页面布局，在这里调用 setContentView
	 */
	public abstract void setRootView();

	public void initWidget() {
	}

	public void initEvent() {
	}

	public void initData() {
	}

	/**
	 * Clicks of the views bound with click = true.
	 */
	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * 设置标题，并显示标题栏
	 */
	public void setActionTitle(String title) {
		ActionBar actionBar = getDelegate().getSupportActionBar();
		actionBar.setTitle(title);
		actionBar.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The title bar's back arrow closes the page.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 提供统一展示样式的AlertDialog
	 */
	public AlertDialog showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener onPositiveClickListener, String negativeText,
			DialogInterface.OnClickListener onNegativeClickListener) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, onPositiveClickListener)
				.setNegativeButton(negativeText, onNegativeClickListener).show();
	}

	// The methods below hand the activity's lifecycle to the AppCompat delegate.

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getDelegate().onStart();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getDelegate().onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}
}
