package com.vellatix.haiyitong.lxbase;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.example.kj_frameforandroid.ui.AnnotateUtil;
import com.example.kj_frameforandroid.ui.BindView;
import com.example.kj_frameforandroid.ui.SupportFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;

/**
 * Activity基类（KJFrame 风格）
 * onCreate runs setRootView, fills the {@link BindView} fields, then initWidget, initEvent and
 * initData in that order. The page sits below a title bar that stays hidden until
 * setActionTitle is called; fragments shown with cutMainLayout and cutLayout go into the same
 * content area as the page's own layout. Needs an AppCompat theme.
 */
public abstract class LXActivity extends AppCompatActivity implements View.OnClickListener,
		HttpCallBack {
	/**
	 * Request states of LXFragment.requestDataState.
	 */
	public static final int NO_REQUEST = 0;// 未请求
	public static final int FINISH_REQUEST = 1;// 请求完成

	protected LXActivity context;
	public UserBean userBean;
	protected HttpClient mHttpClient;
	/**
	 * The page's main fragment, shown by cutMainLayout.
	 */
	protected SupportFragment mainFragment;
	/**
	 * Fragments shown by changeFragment. currentKJFragment would hold a platform
	 * (android.app) fragment; this app only shows support fragments, so it stays null.
	 */
	protected Fragment currentKJFragment;
	protected SupportFragment currentSupportFragment;
	private InformFragment informFragment;
	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userBean = UserBean.getInstance(this);
		mHttpClient = HttpClientManager.newInstance();
		super.setContentView(R.layout.activity_lx_base);
		contentLayout = (FrameLayout) findViewById(R.id.lx_content_fl);
		Toolbar toolbar = (Toolbar) findViewById(R.id.lx_toolbar);
		// A theme that already has a window action bar keeps it, and the layout's bar is dropped.
		if (getSupportActionBar() == null) {
			setSupportActionBar(toolbar);
		} else {
			toolbar.setVisibility(View.GONE);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().hide();
		setRootView();
		AnnotateUtil.initBindView(this);
		initWidget();
		initEvent();
		initData();
	}

	/**
	 * The layout goes into the content area below the title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		contentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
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
		ActionBar actionBar = getSupportActionBar();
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

	/**
	 * Shows targetFragment in the view resView and hides the one shown before. The fragment is
	 * added the first time and only shown again later, so it keeps its state.
	 */
	public void changeFragment(int resView, SupportFragment targetFragment) {
		if (targetFragment.equals(currentSupportFragment)) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!targetFragment.isAdded()) {
			transaction.add(resView, targetFragment, targetFragment.getClass().getName());
		}
		if (targetFragment.isHidden()) {
			transaction.show(targetFragment);
		}
		if (currentSupportFragment != null) {
			transaction.hide(currentSupportFragment);
		}
		currentSupportFragment = targetFragment;
		transaction.commit();
	}

	/**
	 * 显示主页面 mainFragment
	 */
	public void cutMainLayout() {
		changeFragment(R.id.lx_content_fl, mainFragment);
	}

	/**
	 * 显示提示页面（如无数据）：提示文字、按钮文字（null 不显示按钮）和图片
	 */
	public void cutLayout(String text, String butText, int imaResourse) {
		if (informFragment == null) {
			informFragment = new InformFragment();
		}
		informFragment.setContent(text, butText, imaResourse);
		changeFragment(R.id.lx_content_fl, informFragment);
	}

	@Override
	public void onHttpStart(String url, String sign) {
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
	}

	@Override
	public void onHttpCompleted(String url, String sign) {
	}

	@Override
	protected void onDestroy() {
		// Requests are tagged with their callback, so this cancels the ones this page started.
		mHttpClient.Cancel(this);
		super.onDestroy();
	}
}
