/*
 * Lets the user pick who receives a transfer. The caller's AccountType picks which stored history
 * is read and whether the partner row is shown. Saved recent recipients are deduplicated and
 * listed, and tapping one opens PresentApplicationActivity with that user as JSON text. The two
 * rows open CheckMemberActivity or SelectTransferUserActivity, each passing accountType along.
 * onCreate must bind views first and read the intent before loading data, because the history key
 * depends on accountType.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MypartnerAdapter;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择其他账户转账页面
 */
public class HaiYiTongTransferActivity extends Base implements View.OnClickListener{

	private TextView tv_name;
	private TextView tv_nodata_show;
	private TextView account_into;
	private LinearLayout ll_date;
	/**
	 * 其他用户转账布局
	 */
	private LinearLayout ll_partner_trans;
	/**
	 * 海易通转账布局
	 */
	private LinearLayout ll_hayitong_trans;
	private ListView lv_date;
	private MypartnerAdapter adapter;
	private String accountType = "";
	private List<UserEntity> listinfo = new ArrayList<>();
	/**
	 * Holds the parsed history; removeDuplicate changes it in place and the adapter shows the
	 * result.
	 */
	private List<UserEntity> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		initIntentda();
		initdata();
		initListener();
	}

	private void initdata() {
		// When userType is "1", the heading reads as a transfer to the supplier.
		if ("1".equals(userType)) {
			tv_name.setText("转给供货方");
		}
		String HistoryUser;
		// AccountType "1" reads the memberId + "HyitongHistory" key; "2" falls through to the
		// "BadawangHistory" key.
		if ("1".endsWith(accountType)) {
			 HistoryUser = memberId + "HyitongHistory";
		} else {
			HistoryUser = memberId + "BadawangHistory";
		}
		String info = Pref.getString(this, HistoryUser,null);
		// The stored value is comma-separated JSON objects with no brackets, so it is wrapped in [
		// ] to parse as an array. With no history, no adapter is set and the empty-history text is
		// shown.
		if (info != null && StringUtils.isNotBlank(info)) {
			info = "[" + info + "]";
			list = JSON.parseArray(info, UserEntity.class);
			adapter = new MypartnerAdapter(HaiYiTongTransferActivity.this,removeDuplicate(list), true);
			lv_date.setAdapter(adapter);
			tv_nodata_show.setText("最近");
		}else {
			tv_nodata_show.setText("最近无转账历史记录");
		}
	}

	/**
	 * Keeps the first entry for each MemberID and removes later ones from the same list, then
	 * returns it. For example, IDs [A,B,A,C,B] become [A,B,C,B] after i=0 and [A,B,C] after i=1.
	 */
	public static List<UserEntity> removeDuplicate(List<UserEntity> list){
		for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )   {
			// j runs from the end down to i + 1, so removing index j never shifts an element that
			// has not been compared yet.
			for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- )   {
				if  (list.get(j).getMemberID().equals(list.get(i).getMemberID()))   {
					list.remove(j);
				}
			}
		}
		return list;
	}

	private void initIntentda() {
		accountType = getIntent().getStringExtra("AccountType");
		// For AccountType "2" the target label changes and the partner row is hidden, leaving only
		// the account row.
		if ("2".equals(accountType)) {
			account_into.setText("转到云收货站账户");
			ll_partner_trans.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		ll_partner_trans.setOnClickListener(this);
		ll_hayitong_trans.setOnClickListener(this);
		// 点击最近转账用户
		lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> prent, View view,int position, long id) {
				UserEntity uinfo = (UserEntity) adapter.getItem(position);
				// Builds JSON text by hand from the tapped entry's MemberID, AvatarPic, Mobile and
				// MemberNickName, and passes it as "uInfo".
				String uInfo = "{\"MemberID\":\"" + uinfo.getMemberID()+ "\",\"AvatarPic\":\"" + uinfo.getAvatarPic()+ "\",\"Mobile\":\"" + uinfo.getMobile()+ "\",\"MemberNickName\":\"" + uinfo.getMemberNickName() + "\"," + "}";
				Intent intent = new Intent();
				intent.putExtra("uInfo", uInfo);
				intent.putExtra("accountType", accountType);
				intent.setClass(HaiYiTongTransferActivity.this,PresentApplicationActivity.class);
				startActivity(intent);
			}
		});	
	}
	private void initview() {
		tv_nodata_show = (TextView) findViewById(R.id.TV_nodata_show);
		account_into = (TextView) findViewById(R.id.account_into);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		ll_partner_trans = (LinearLayout) findViewById(R.id.ll_partner_trans);
		ll_hayitong_trans = (LinearLayout) findViewById(R.id.ll_hayitong_trans);
		lv_date = (ListView) findViewById(R.id.lv_date);

	}
	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "转账";
	}

	@Override
	protected int $getLayout() {
		return R.layout.octopus_net_cash;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hayitong_trans:
			//转账海易通
			 intentaccount();
			break;
		case R.id.ll_partner_trans:
			//跳转到 选择其他用户
			intent();

			break;
		}
	}

	/**
	 * 账户海易通界面
	 */
	private void intentaccount(){
		Intent intent= new Intent();
		// Account and Accountnumber are sent empty, so CheckMemberActivity starts with no account
		// filled in.
		intent.putExtra("Account", "");
		intent.putExtra("accountType", accountType);
		intent.putExtra("Accountnumber", "");
		intent.setClass(HaiYiTongTransferActivity.this, CheckMemberActivity.class);
		startActivity(intent);
	}
	private void intent() {
		Intent it = new Intent();
		it.putExtra("accountType", accountType);
		it.setClass(HaiYiTongTransferActivity.this,SelectTransferUserActivity.class);
		startActivity(it);
	}

}
