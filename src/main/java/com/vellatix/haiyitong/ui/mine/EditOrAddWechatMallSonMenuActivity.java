/*
 * Lets the user edit an existing submenu item or add a new one under a parent menu: its name and a
 * menu type chosen from a list. The intent sets the mode with flag ("2" edits the passed bean,
 * otherwise the add path runs with parentMenuID and addTitle). It also supplies the type list;
 * when that list is empty, the list is fetched from the server instead. Save and delete each send
 * a signed, timestamped POST. On a "0" Status they put the updated or deleted bean into the
 * activity result and finish.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MenuTypeAdapter;
import com.vellatix.haiyitong.entity.MenuEntity;
import com.vellatix.haiyitong.entity.MenuTypeEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ContainsEmojiEditText;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditOrAddWechatMallSonMenuActivity extends Base implements View.OnClickListener {

	/**
	 * Label showing the chosen menu type, shortened by the bracket rule in the item click handler.
	 */
	private TextView mTxtSelectMenuType;
	private ListView mListMenu;
	private ContainsEmojiEditText mEditTextMenuName;
	private Button mBtnSave;
	private TextView mTxtTitle;
	private Button mBtnDelete;
	private MenuTypeEntity entity;
	private List<MenuTypeEntity> listMenuTypes;
	/**
	 * Selected menu type code; -1 means none is chosen, and save refuses to send while it stays
	 * -1.
	 */
	private int menuTypeCode = -1;
	/**
	 * "2" means edit the intent's bean; "1" means add, which is the only other value the adapter
	 * setup and save's JSON handle.
	 */
	private String flag;
	/**
	 * In edit mode, the item passed in; in add mode, an empty entity that save fills after the
	 * server accepts it. Either way it is handed back in the result.
	 */
	private MenuEntity bean;
	private MenuTypeAdapter adapter;
	/**
	 * Set only on the add path; copied into bean as its title after a successful add.
	 */
	private String addTitle;
	private String memberID;
	/**
	 * Set only on the add path; sent as ParentMenuID in the add JSON and stored on the new bean.
	 */
	private String parentMenuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before getIntentData, because getIntentData writes into the views it
		// looks up.
		initView();
		getIntentData();
		initClick();
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		mListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the adapter field at click time, so the listener works whether the adapter
				// was built here from the extra or later by the fetch callback.
				entity = (MenuTypeEntity) adapter.getItem(position);
				String menuTypeName = entity.getMenuTypeName();
				if (StringUtils.isNotBlank(menuTypeName)) {
					// A name containing "(" and the full-width "（" is shown as only the part before
					// "（", wrapped in parentheses. Other names are shown as they are.
					if (menuTypeName.indexOf("(") != -1 && menuTypeName.indexOf("（") != -1) {
						mTxtSelectMenuType.setText("("
								+ menuTypeName.substring(0,
										menuTypeName.indexOf("（")) + ")");
					} else {
						mTxtSelectMenuType.setText(menuTypeName);
					}
				}
				// Storing the code both here and on the adapter keeps save's check and the list
				// highlight in step; notifyDataSetChanged redraws the highlight.
				menuTypeCode = entity.getMenuTypeCode();
				adapter.setMenuTypeCode(menuTypeCode);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取intent传递过来的数据
	 */
	private void getIntentData() {
		// Member id from preferences, defaulting to an empty string; it is sent with delete and
		// embedded in the save JSON.
		memberID = Pref.getString(EditOrAddWechatMallSonMenuActivity.this,
				"MEMBERID", "");
		flag = getIntent().getStringExtra("flag");
		if ("2".equals(flag)) {
			bean = (MenuEntity) getIntent().getSerializableExtra("bean");
			mTxtTitle.setText(bean.getTitle());
			// Preselects the bean's current type, so an edit can be saved without tapping the
			// list.
			menuTypeCode = bean.getMenuType();
			mBtnDelete.setVisibility(View.VISIBLE);
			mEditTextMenuName.setText(bean.getMenuName());
			// 设置光标
			mEditTextMenuName.setSelection(bean.getMenuName().length());
		} else {
			bean = new MenuEntity();
			addTitle = getIntent().getStringExtra("addTitle");
			parentMenuID = getIntent().getStringExtra("parentMenuID");
			mTxtTitle.setText("添加子菜单");
		}
		CommonUtil.menuName(mEditTextMenuName, 16);
		// An empty list means the caller had none cached, so it is loaded from the server and the
		// adapter is built in that callback.
		listMenuTypes = (List<MenuTypeEntity>) getIntent()
				.getSerializableExtra("listMenuTypes");
		if (listMenuTypes.size() == 0) {
			GetMenuTypeList();
		} else {
			adapter = new MenuTypeAdapter(listMenuTypes,
					EditOrAddWechatMallSonMenuActivity.this);
			// Edit mode highlights the existing type and fills the label; add mode passes -1, so
			// no row is highlighted.
			if ("2".equals(flag)) {
				adapter.setMenuTypeCode(menuTypeCode);
				setDefaultMenuName(listMenuTypes, menuTypeCode);
			} else if ("1".equals(flag)) {
				adapter.setMenuTypeCode(-1);
			}
			mListMenu.setAdapter(adapter);
		}
	}

	/**
	 * 设置默认选中的项目
	 */
	private void setDefaultMenuName(List<MenuTypeEntity> listMenuTypes,
			int menuTypeCode) {
		// Every matching entry sets the label, so if codes repeat the last match's name is shown.
		for (MenuTypeEntity menuTypeEntity : listMenuTypes) {
			if (menuTypeEntity.getMenuTypeCode() == menuTypeCode) {
				String menuTypeName = menuTypeEntity.getMenuTypeName();
				if (StringUtils.isNotBlank(menuTypeName)) {
					if (menuTypeName.indexOf("(") != -1 && menuTypeName.indexOf("（") != -1) {
						mTxtSelectMenuType
								.setText("("
										+ menuTypeName.substring(0,
												menuTypeName.indexOf("（")) + ")");
					} else {
						mTxtSelectMenuType.setText(menuTypeName);
					}
				}
			}
		}
	}

	/**
	 * 获取菜单类型列表
	 */
	private void GetMenuTypeList() {
		String url = "https://net.shopapp.example:446/api/wx/GetMenuTypeList";
		// The map stays empty, so the signature covers only the timestamp.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseMsg) {
				{
					// A blank body, or a failure (onFailure does nothing), leaves no adapter, so
					// the list stays blank and no type can be picked.
					if (StringUtils.isNotBlank(responseMsg)) {
						// Replaces the empty list from the intent with the parsed array.
						listMenuTypes = JSON.parseArray(responseMsg,
								MenuTypeEntity.class);
						adapter = new MenuTypeAdapter(listMenuTypes,
								EditOrAddWechatMallSonMenuActivity.this);
						if ("2".equals(flag)) {
							adapter.setMenuTypeCode(menuTypeCode);
							setDefaultMenuName(listMenuTypes, menuTypeCode);
						} else if ("1".equals(flag)) {
							adapter.setMenuTypeCode(-1);
						}
						mListMenu.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
			}

		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 进入界面时隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mTxtTitle = (TextView) findViewById(R.id.title_id);
		mTxtSelectMenuType = (TextView) findViewById(R.id.text_selectmenutype);
		mListMenu = (ListView) findViewById(R.id.menu_type);
		mEditTextMenuName = (ContainsEmojiEditText) findViewById(R.id.menuName);
		mBtnSave = (Button) findViewById(R.id.submitBtn);
		mBtnDelete = (Button) findViewById(R.id.deleteBtn);
		mBtnSave.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
	}

	@Override
	protected String $getTitle() {
		return "子菜单一";
	}

	@Override
	protected int $getLayout() {
		return R.layout.editoraddwechatmallsonmenu_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存
		case R.id.submitBtn:
			//快速点击验证
			if (!CommonUtil.isFastDoubleClick(3.0f)) {
				save();
			}
			break;
		// 删除
		case R.id.deleteBtn:
			// Delete runs only when the dialog's confirm button is pressed; this code wires no
			// other button.
			final Dialog dialog = DailogUtil.CommonDialog(this, "确定删除吗？");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			dialog.show();
			OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					delete();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 删除二级菜单
	 */
	private void delete() {
		String url = "https://net.shopapp.example:446/api/wx/DelSubMenuItem";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps insertion order, so the signer sees MMID before MemberID; the same
		// two values are also sent as plain params.
		map.put("MMID", bean.getMMID());
		map.put("MemberID", memberID);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MMID", bean.getMMID());
		params.put("MemberID", memberID);
		// The loading dialog is dismissed in both callbacks, so a network failure does not leave
		// it on screen.
		final Dialog dialog = DailogUtil.showLoadingDialog(
				EditOrAddWechatMallSonMenuActivity.this, "请稍后...");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseMsg) {
				{
					dialog.dismiss();
					String Status = JsonUtil.getJsonValue(responseMsg, "Status");
					if ("0".equals(Status)) {
						toast("删除成功");
						//返回主菜单数据
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						intent.putExtras(bundle);
						// A result flag of "0" marks a deletion, unlike save, which returns "1"
						// after an edit and no flag after an add.
						intent.putExtra("flag", "0");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						toast("删除失败");
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				dialog.dismiss();
			}

		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

	/**
	 * 保存二级菜单
	 */
	private void save() {
		// The name is trimmed first, so a name of only spaces counts as blank.
		final String menuName = mEditTextMenuName.getText().toString().trim();
		if (StringUtils.isBlank(menuName)) {
			toast("菜单名称不能为空");
			return;
		} else {
			// The limit is on GBK byte length, not character count: a Chinese character is 2
			// bytes, so 8 of them or 16 ASCII letters pass, while 17 letters are rejected.
			if (menuName.getBytes(java.nio.charset.Charset.forName("GBK")).length > 16) {
				toast("菜单名称字数不超过8个汉字或16个字母");
				return;
			}
		}
		// The type check comes after the name checks, so a blank name is reported first.
		if (menuTypeCode == -1) {
			toast("请选择菜单类型");
			return;
		}
		String url = "https://net.shopapp.example:446/api/wx/AddUpdSubMenuItem";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 转义名称中的反斜杠和引号，避免破坏JSON
		String escapedName = menuName.replace("\\", "\\\\").replace("\"", "\\\"");
		// Stays empty if flag is neither "1" nor "2". For example, the name a"b is embedded as
		// a\"b.
		String subMenuInfo = "";
		// Edit sends the bean's MMID and ParentMenuID; add sends an empty MMID and the
		// parentMenuID extra. MenuTypeCode is quoted as a string in both.
		if ("2".equals(flag)) {
			subMenuInfo = "{" + "\"MMID\":" + "\"" + bean.getMMID() + "\","
					+ "\"ParentMenuID\":" + "\"" + bean.getParentMenuID()
					+ "\"," + "\"MenuName\":" + "\"" + escapedName + "\","
					+ "\"MenuTypeCode\":" + "\"" + menuTypeCode + "\","
					+ "\"MemberID\":" + "\"" + memberID + "\"}";
		} else if ("1".equals(flag)) {
			subMenuInfo = "{" + "\"MMID\":" + "\"" + "" + "\","
					+ "\"ParentMenuID\":" + "\"" + parentMenuID + "\","
					+ "\"MenuName\":" + "\"" + escapedName + "\","
					+ "\"MenuTypeCode\":" + "\"" + menuTypeCode + "\","
					+ "\"MemberID\":" + "\"" + memberID + "\"}";
		}
		map.put("SubMenuInfo", subMenuInfo);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("subMenuInfo", subMenuInfo);
		final Dialog dialog = DailogUtil.showLoadingDialog(
				EditOrAddWechatMallSonMenuActivity.this, "请稍后...");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseMsg) {
				{
					dialog.dismiss();
					String Status = JsonUtil.getJsonValue(responseMsg, "Status");
					if ("0".equals(Status)) {
						toast("保存成功");
						Intent intent = new Intent();
						// On edit, only name and type change on the existing bean. On add, the new
						// MMID is read from the response and every field the caller needs is
						// filled, with IsShow set to "true".
						if ("2".equals(flag)) {
							intent.putExtra("flag", "1");
							//返回主菜单数据
							bean.setMenuName(menuName);
							bean.setMenuType(menuTypeCode);
						} else {
							//mMID的值
							String mmid = JsonUtil.getJsonValue(responseMsg, "MMID");
							bean.setMMID(mmid);
							bean.setMenuName(menuName);
							bean.setMenuType(menuTypeCode);
							bean.setParentMenuID(parentMenuID);
							bean.setTitle(addTitle);
							bean.setIsShow("true");
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						intent.putExtras(bundle);
						// The caller gets RESULT_OK with the bean under "bean"; on a non-"0"
						// Status the activity stays open.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						toast("保存失败");
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// A failure only closes the loading dialog, with no message, so the user can
				// retry.
				dialog.dismiss();
			}

		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

}
