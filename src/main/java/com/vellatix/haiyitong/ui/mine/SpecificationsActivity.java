/*
 * Lets a user pick a specification template, check values in its two dimensions, and edit stock,
 * price and picture for each row that pairs a first-dimension value with a second-dimension value,
 * then returns those rows to the caller. onCreate binds the views, reads the incoming JSON rows
 * and template id, and then fetches the template list. The list reply chooses a template id and
 * fetches that template's details, and the details reply fills the two dimension grids. Checking
 * or unchecking a value in either grid adds or removes rows in the shared list, and each change is
 * pushed to the stock list through piant. The submit handler checks prices, turns blank stock into
 * 0, and puts the rows, template id, summed stock and lowest price into the result intent.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.SpecTemplateChildEntity;
import com.vellatix.haiyitong.entity.SpecTemplateEntity;
import com.vellatix.haiyitong.entity.SpecificationsInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.mGridView;
import com.vellatix.haiyitong.view.mListView;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * One onClick serves the submit, batch setting, add-template and template-management buttons. The
 * adapters are inner classes, so they read and change the activity's shared lists and flags
 * directly instead of receiving copies.
 */
public class SpecificationsActivity extends Base implements OnClickListener {
  private TextView mTxtSpecNameOne, mTxtSpecNameTwo;
  private LinearLayout mLin0, mLin1, mLin2, mLinConfirm;
  private Button mBtnAddSpec, mBtnEditTemplate;//添加模板
  private mGridView mGV_GuiGe, mGV_Color, mGV_ChiMa;
  private mListView mLV_KuCun;
  private CheckBox btn_GuiGe, btn_Color, btn_ChiMa;
  private Button btn_setting;
  /**
   * Filled from the template list reply, drawn by GuiGeAdapter, and passed to the template
   * management screen as an extra.
   */
  private List<SpecListItem> categoryList = new ArrayList<>();// 装载规格模板一级的LIST
  /**
   * Values of the chosen template's first dimension, each held in a row object's colorName.
   */
  private List<SpecificationsInfo> temaplateLists_one = new ArrayList<>();// 颜色
  /**
   * Values of the second dimension, each held in freeSize.
   */
  private List<SpecificationsInfo> temaplateLists_two = new ArrayList<>();// 尺码
  /**
   * One entry per checked value pair. It starts from the JSON extra, is changed in place by the
   * grids, dialogs and text watchers, and is what submit checks and returns.
   */
  private List<SpecificationsInfo> list = new ArrayList<>();
  /**
   * Rows that passed the price check on the last submit; it is cleared at the start of each
   * submit.
   */
  List<SpecificationsInfo> subList = new ArrayList<>();
  private GuiGeAdapter ggadapter;                                 //规格适配器
  private ColorAdapter cladapter;                                 //颜色适配器
  private ChiMaAdapter cmadapter;                                 //尺码适配器
  private PLAdapter pladapter;                                    //批量库存列表适配器
  /**
   * Also set after returning from template management; it decides whether already chosen values
   * are drawn as checked and how the grids first open.
   */
  private boolean editFlag = false;                               //判断是否是编辑进入界面的标志
  /**
   * Distinct second-dimension values now checked. New rows are built by crossing a newly checked
   * value with the values in the other list.
   */
  private List<String> Size = new ArrayList<>();
  /**
   * Distinct first-dimension values now checked, used the same way as Size.
   */
  private List<String> Color = new ArrayList<>();
  /**
   * Raw values taken from the incoming rows, duplicates included, before getNewList reduces them
   * into Size and Color.
   */
  private List<String> editSize = new ArrayList<>();             //编辑列表时存储该商品下
  private List<String> editColor = new ArrayList<>();
  /**
   * Position of the template cell drawn as selected. -1 highlights no cell and 0 highlights the
   * first.
   */
  private int flagGV = -1;                                       //判断规格模板的标志
  /**
   * Last stock value typed in the batch setting dialog.
   */
  private String stock = "";
  /**
   * Overwritten by the intent extra in inidate, so this default lasts only until then. A blank
   * value makes the list reply choose the first template.
   */
  private String specTemplateID = "0";                                   //规格模板ID
  private String memberId;                                       //用户ID
  private boolean updateFlag = false;                            //模板管理返回后按新模板过滤规格列表的标志
  /**
   * "1" makes setDate match rows by colorName and "2" by freeSize.
   */
  private String isSpec1OrSpec2 = "";//添加图片时批量设置是大规格还是小规格
  private boolean isBatchSettSpec = false;//是否要批量设置
  private String seleltBatchSpecName;//选中的批量设置的规格
  private String strPrice;//商品价
  /**
   * Written by the details reply before each dimension adapter is built. True lets the adapter
   * show every value and false limits it to six.
   */
  boolean flag;//规格模板选项是否全部展开
  //批量设置图片弹出框的控件

  Dialog dialog = null;
  RelativeLayout mRelContiner01, mRelContiner02;
  CheckBox mCheckBox1, mCheckBox2;

  /**
   * Used in addImgSpec to stretch the camera row to the full width.
   */
  int screenWidth;
  ViewGroup.LayoutParams para;
  private SpecTemplateEntity bean;// 规格所有信息
  private SpecTemplateChildEntity bean1;// 规格模板一所有信息
  private SpecTemplateChildEntity bean2;// 规格模板二所有信息
  /**
   * Raw text of the "json" extra that holds the rows being edited.
   */
  private String JsonStr;
  /**
   * Row whose picture cell was tapped last. The picture dialogs and setDate read it later, so it
   * must be set before addImgSpec or delImg opens.
   */
  private int addOrdelImgSpecPosition = -1;

  /**
   * Order matters here. Views must be bound before inidate touches them, and inidate must set
   * memberId and specTemplateID before getSpecTemplateList reads them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initview();
    inidate();
    getSpecTemplateList();
  }

  /**
   * Looks up every view field and turns the shared top bar button into the template management
   * entry.
   */
  private void initview() {
    mTxtSpecNameOne = (TextView) findViewById(R.id.txt_spec_name_one);
    mTxtSpecNameTwo = (TextView) findViewById(R.id.txt_spec_name_two);
    mLin0 = (LinearLayout) findViewById(R.id.lin_0);
    mLin1 = (LinearLayout) findViewById(R.id.lin_1);
    mLin2 = (LinearLayout) findViewById(R.id.lin_2);
    mLinConfirm = (LinearLayout) findViewById(R.id.LL_submit);
    mBtnAddSpec = (Button) findViewById(R.id.addspec_btn);
    mBtnEditTemplate = (Button) findViewById(R.id.menu_bar_common_btn);
    mBtnEditTemplate.setVisibility(View.VISIBLE);
    mBtnEditTemplate.setText("模板管理");
    mBtnEditTemplate.setPadding(0, 0, 10, 0);
    mGV_GuiGe = (mGridView) findViewById(R.id.GV_GuiGe);
    mGV_Color = (mGridView) findViewById(R.id.GV_Color);
    mGV_ChiMa = (mGridView) findViewById(R.id.GV_ChiMa);
    mLV_KuCun = (mListView) findViewById(R.id.LV_KuCun);
    btn_GuiGe = (CheckBox) findViewById(R.id.btn_GuiGe);
    btn_Color = (CheckBox) findViewById(R.id.btn_Color);
    btn_ChiMa = (CheckBox) findViewById(R.id.btn_ChiMa);
    btn_setting = (Button) findViewById(R.id.PL_setting);
  }

  //去除相同的数据
  public List<String> getNewList(List<String> li) {
    // Keeps the first copy of each string in its original order, so [M, L, M] gives [M, L]. The
    // cost grows with the square of the size because contains scans the result each time.
    List<String> list = new ArrayList<>();
    for (int i = 0; i < li.size(); i++) {
      String str = li.get(i);
      if (!list.contains(str)) {
        list.add(str);
      }
    }
    return list;
  }

  /**
   * Reads the screen width, member id and intent extras, seeds the checked value lists and the
   * stock list from the incoming rows, and attaches every listener.
   */
  private void inidate() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    memberId = Pref.getString(SpecificationsActivity.this, "MEMBERID", "");
    JsonStr = getIntent().getStringExtra("json");
    specTemplateID = getIntent().getStringExtra("specTemplateId");
    strPrice = "商品价";
    //获取编辑或添加商品后返回的商品规格集合
    list = JSON.parseArray(JsonStr, SpecificationsInfo.class);
    // Guards against parseArray giving null, so later size checks and adapters always have a list.
    if (list == null) {
      list = new ArrayList<>();
    }
    // Edit mode starts when rows arrived or a template id was passed. The isNeedShow value set
    // here is only a default, because the extra read next can override it.
    if ((list != null && !list.isEmpty()) || !TextUtils.isEmpty(specTemplateID)) {
      editFlag = true;
      isNeedShow=true;
    } else {
      isNeedShow = false;
    }
    isNeedShow = getIntent().getBooleanExtra("isNeedShow", isNeedShow);

    // With incoming rows, all three groups open expanded and the checked lists are rebuilt from
    // the rows. For example, rows (Red,M), (Red,L) and (Blue,M) give Color [Red, Blue] and Size
    // [M, L].
    if (list.size() > 0) {
      btn_GuiGe.setChecked(true);
      btn_Color.setChecked(true);
      btn_ChiMa.setChecked(true);//默认全展示打开
      btn_GuiGe.setButtonDrawable(R.drawable.pull_img);
      btn_Color.setButtonDrawable(R.drawable.pull_img);
      btn_ChiMa.setButtonDrawable(R.drawable.pull_img);
      for (SpecificationsInfo s : list) {
        editSize.add(s.getFreeSize());
        editColor.add(s.getColorName());
      }

      Size = getNewList(editSize);
      Color = getNewList(editColor);
      pladapter = new PLAdapter(SpecificationsActivity.this, list);//列表快速添加
      mLV_KuCun.setAdapter(pladapter);
    }

    // In add mode the first template cell is highlighted, matching the id the list reply chooses
    // when none was passed.
    if (!editFlag) {
      flagGV = 0;
    }
    mBtnEditTemplate.setOnClickListener(this);
    mLinConfirm.setOnClickListener(this);
    btn_setting.setOnClickListener(this);

    mBtnAddSpec.setOnClickListener(this);

    // Each expand toggle swaps its arrow image and redraws its grid with every value when checked
    // or six when unchecked. An adapter exists only after a network reply, hence the null check.
    btn_GuiGe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean flag;
        if (isChecked) {
          btn_GuiGe.setButtonDrawable(R.drawable.pull_img);
          flag = true;
        } else {
          btn_GuiGe.setButtonDrawable(R.drawable.dropdown_img);
          flag = false;
        }
        if (ggadapter != null) {
          ggadapter.update(categoryList, flag);
        }
      }
    });

    // Same toggle rule for the first-dimension grid.
    btn_Color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean flag;
        if (isChecked) {
          btn_Color.setButtonDrawable(R.drawable.pull_img);
          flag = true;
        } else {
          flag = false;
          btn_Color.setButtonDrawable(R.drawable.dropdown_img);
        }
        if (cladapter != null) {
          cladapter.update(temaplateLists_one, flag);
        }
      }
    });
    // Same toggle rule for the second-dimension grid.
    btn_ChiMa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        boolean flag;

        if (isChecked) {
          flag = true;
          btn_ChiMa.setButtonDrawable(R.drawable.pull_img);
        } else {
          flag = false;
          btn_ChiMa.setButtonDrawable(R.drawable.dropdown_img);
        }
        if (cmadapter != null) {
          cmadapter.update(temaplateLists_two, flag);
        }
      }
    });
    // When this preference holds the string true, the submit row is hidden and this screen cannot
    // return rows. The default "1" keeps the row visible.
    String ifSetSKUCodeInventoriesSeparately =
        Pref.getString(SpecificationsActivity.this, "ifSetSKUCodeInventoriesSeparately", "1");
    if (StringUtils.equals("true", ifSetSKUCodeInventoriesSeparately)) {
      mLinConfirm.setVisibility(View.GONE);
    }
  }

  //获取规格模板列表
  private void getSpecTemplateList() {
    // Signs the member id with a timestamp through CommonUtil and sends the timestamp, signature
    // and id. The loading dialog stays up until success or failure.
    String url = "https://api.shop.example:446/api/Product/GetSpecTemplateList";
    String ts = CommonUtil.getTimestamp();
    LinkedHashMap<String, String> secryKeyMap = new LinkedHashMap<>();
    secryKeyMap.put("MemberID", memberId);
    String sign = CommonUtil.createIntnetSign(secryKeyMap, ts);

    RequestParams params = new RequestParams();
    params.put("ts", ts);
    params.put("sign", sign);
    params.put("MemberID", memberId);
    final Dialog dialog = DailogUtil.showLoadingDialog(this);
    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(String content) {
        dialog.dismiss();
        try {

          // Parses the template list and decides on the expand toggle row. More than six templates
          // shows it, and the grid then opens expanded in edit mode but limited in add mode.
          categoryList = JSON.parseArray(content, SpecListItem.class);
          if (categoryList.size() != 0) {
            boolean flag = false;
            if (editFlag && categoryList.size() > 6) {
              mLin0.setVisibility(View.VISIBLE);
              flag = true;
              btn_GuiGe.setChecked(true);
              btn_GuiGe.setButtonDrawable(R.drawable.pull_img);
            } else if (editFlag && categoryList.size() < 6) {
              mLin0.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && categoryList.size() <= 6) {
              mLin0.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && categoryList.size() > 6) {
              mLin0.setVisibility(View.VISIBLE);
              flag = false;
            }

            // With no template id passed, the first template is chosen, so details are then
            // fetched for that template.
            if (StringUtils.isBlank(specTemplateID)) {
              specTemplateID = categoryList.get(0).SpecTemplateID;
            }

            // The details request is asynchronous, so the template grid is drawn first and the
            // dimension grids fill in when its reply arrives.
            getSpecTemplateDetailsInfo(specTemplateID);
            mGV_GuiGe.setVisibility(View.VISIBLE);
            mGV_GuiGe.setFocusable(false);
            ggadapter = new GuiGeAdapter(SpecificationsActivity.this, categoryList, flag);
            mGV_GuiGe.setAdapter(ggadapter);
          } else {
            mGV_GuiGe.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable error, String content) {
        dialog.dismiss();
      }
    };
    AsyncHttpUtilClient.get(url, params, handler);
  }

  //获取规格详细信息
  private void getSpecTemplateDetailsInfo(final String specTemplateID) {
    // Signs only the template id. The reply holds two dimensions, whose value names are copied
    // into new row objects: colorName for the first and freeSize for the second.
    String url = "https://api.shop.example:446/api/Product/GetSpecTemplateDetailsInfo";
    String ts = CommonUtil.getTimestamp();
    LinkedHashMap<String, String> secryKeyMap = new LinkedHashMap<>();
    secryKeyMap.put("SpecTemplateID", specTemplateID);
    String sign = CommonUtil.createIntnetSign(secryKeyMap, ts);
    RequestParams params = new RequestParams();
    params.put("ts", ts);
    params.put("sign", sign);
    params.put("SpecTemplateID", specTemplateID);
    final Dialog dialog = DailogUtil.showLoadingDialog(this);
    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(String content) {
        dialog.dismiss();
        try {
          bean = JSON.parseObject(content, SpecTemplateEntity.class);
          bean1 = bean.getFirstDimension();
          bean2 = bean.getSecondDimension();
          // Cleared and refilled in place, so the toggle listeners, which pass these same list
          // objects to update, always see the current template's values.
          temaplateLists_one.clear();
          SpecificationsInfo bean;
          for (int i = 0; i < bean1.getLstSpecs().size(); i++) {
            bean = new SpecificationsInfo();
            bean.setColorName(bean1.getLstSpecs().get(i).getSpecName());
            temaplateLists_one.add(bean);
          }
          temaplateLists_two.clear();
          for (int i = 0; i < bean2.getLstSpecs().size(); i++) {
            bean = new SpecificationsInfo();
            bean.setFreeSize(bean2.getLstSpecs().get(i).getSpecName());
            temaplateLists_two.add(bean);
          }

          // Set only after returning from template management. Rows keep only values still present
          // in the new template, filtered first by first-dimension name and then by second. For
          // example, rows (Red,M) and (Blue,L), with first values [Red] and second values [M, L],
          // keep only (Red,M).
          if (updateFlag) {
            if (list.size() > 0 && temaplateLists_one.size() > 0 && temaplateLists_two.size() > 0) {
              List<SpecificationsInfo> liststemp = new ArrayList<>();
              for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < temaplateLists_one.size(); j++) {
                  if (list.get(i).getColorName().equals(temaplateLists_one.get(j).getColorName())) {
                    liststemp.add(list.get(i));
                  }
                }
              }
              list.clear();
              for (int i = 0; i < liststemp.size(); i++) {
                for (int j = 0; j < temaplateLists_two.size(); j++) {
                  if (liststemp.get(i)
                      .getFreeSize()
                      .equals(temaplateLists_two.get(j).getFreeSize())) {
                    list.add(liststemp.get(i));
                  }
                }
              }
              liststemp.clear();
            }

            piant(list);// 列表快速添加已编辑完的

            // Cleared so later template taps load details without filtering again.
            updateFlag = false;
          }

          // Applies the same show and expand rule as the template grid to the first dimension. The
          // title comes from the dimension name, or a fixed placeholder when the dimension has no
          // values.
          if (temaplateLists_one.size() > 0) {
            if (editFlag && temaplateLists_one.size() > 6) {
              mLin1.setVisibility(View.VISIBLE);
              btn_Color.setChecked(true);
              btn_Color.setButtonDrawable(R.drawable.pull_img);
              flag = true;
            } else if (editFlag && temaplateLists_one.size() <= 6) {
              mLin1.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && temaplateLists_one.size() <= 6) {
              mLin1.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && temaplateLists_one.size() > 6) {
              mLin1.setVisibility(View.VISIBLE);
              flag = false;
            }
            mTxtSpecNameOne.setText(bean1.getDimensionName());
            cladapter = new ColorAdapter(SpecificationsActivity.this, temaplateLists_one, flag);
            mGV_Color.setAdapter(cladapter);
          } else {
            mLin1.setVisibility(View.GONE);
            mTxtSpecNameOne.setText("规格模板(一)");
          }

          // Same rule for the second dimension, with its own toggle row and title.
          if (temaplateLists_two.size() > 0) {

            if (editFlag && temaplateLists_two.size() > 6) {
              mLin2.setVisibility(View.VISIBLE);
              flag = true;
              btn_ChiMa.setChecked(true);
              btn_ChiMa.setButtonDrawable(R.drawable.pull_img);
            } else if (editFlag && temaplateLists_two.size() < 6) {
              mLin2.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && temaplateLists_two.size() <= 6) {
              mLin2.setVisibility(View.GONE);
              flag = true;
            } else if (!editFlag && temaplateLists_two.size() > 6) {
              mLin2.setVisibility(View.VISIBLE);
              flag = false;
            }
            mTxtSpecNameTwo.setText(bean2.getDimensionName());
            cmadapter = new ChiMaAdapter(SpecificationsActivity.this, temaplateLists_two, flag);
            mGV_ChiMa.setAdapter(cmadapter);

          } else {
            mLin2.setVisibility(View.GONE);
            mTxtSpecNameTwo.setText("规格模板(二)");
          }

        } catch (Exception e) {
        }
      }

      @Override
      public void onFailure(Throwable error, String content) {
        dialog.dismiss();
      }
    };
    AsyncHttpUtilClient.get(url, params, handler);
  }

  //批量库存列表物品列表
  private void piant(List<SpecificationsInfo> list) {
    // Reuses the existing adapter so all callers share one stock list, then measures the list
    // height again through DisplayUitl after each change.
    if (pladapter != null) {
      pladapter.update(list);
    } else {
      pladapter = new PLAdapter(SpecificationsActivity.this, list);//列表快速添加
      mLV_KuCun.setAdapter(pladapter);
    }
    DisplayUitl.setListViewHeight(mLV_KuCun);
  }

  //规格点击时筛信息
  private List<SpecificationsInfo> clickSize(List<String> color, String size) {
    // Builds one row for each checked first-dimension value paired with the new second-dimension
    // value, with stock left blank. Color [Red, Blue] and size M give (Red,M) and (Blue,M). An
    // empty color list gives no rows.
    List<SpecificationsInfo> lists = new ArrayList<>();
    for (int i = 0; i < color.size(); i++) {
      SpecificationsInfo info = new SpecificationsInfo();
      info.setColorName(color.get(i));
      info.setFreeSize(size);
      info.setInventoriesNum("");
      lists.add(info);
    }
    return lists;
  }

  //颜色点击时筛信息
  private List<SpecificationsInfo> clickColor(String color, List<String> size) {
    // Mirror of clickSize: color Red with size [M, L] gives (Red,M) and (Red,L).
    List<SpecificationsInfo> lists = new ArrayList<>();
    for (int i = 0; i < size.size(); i++) {
      SpecificationsInfo info = new SpecificationsInfo();
      info.setColorName(color);
      info.setFreeSize(size.get(i));
      info.setInventoriesNum("");
      lists.add(info);
    }
    return lists;
  }

  //弹出删除图片窗口
  private void delImg(final int position) {

    // Returns early when CommonUtil reports a repeated fast tap, so only one confirmation dialog
    // opens.
    if (CommonUtil.isFastDoubleClick(2)) {
      return;
    }

    final View view = View.inflate(SpecificationsActivity.this, R.layout.del_personal_lable_dialog, null);
    TextView mShow = (TextView) view.findViewById(R.id.dialog_content);
    mShow.setText("确定删除？");
    Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
    Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
    final Dialog dialog = new Dialog(this, R.style.common_dialog);
    dialog.setContentView(view);
    dialog.show();

    OK.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Confirming blanks only that row's picture path. The row stays, and the redraw hides its
        // delete icon.
        list.get(position).setPicUrl("");
        piant(list);// 列表快速添加已编辑完的
        dialog.cancel();
      }
    });

    Cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
  }

  //颜色适配器
  public class ColorAdapter extends BaseAdapter {
    /**
     * Draws first-dimension values as checkable cells. Toggling one adds or drops rows in the
     * shared list.
     */
    Context mContext;
    List<SpecificationsInfo> data;
    boolean flag;

    ColorAdapter(Context context, List<SpecificationsInfo> list, boolean flag) {
      this.mContext = context;
      this.data = list;
      this.flag = flag;
    }

    public void update(List<SpecificationsInfo> list, boolean flag) {
      this.flag = flag;
      this.data = list;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // When limited, exactly six cells are drawn, taken from the start of the data.
      return flag ? data.size() : 6;
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final SpecificationsInfo item = (SpecificationsInfo) this.getItem(position);
      ViewHolder vh;
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_gridview_item2, null);
        vh = new ViewHolder();
        vh.CbTitle = (CheckBox) convertView.findViewById(R.id.item_textview_Txt);
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }

      vh.CbTitle.setText(item.getColorName());

      // In edit mode, a value already in Color is drawn checked with the highlight colours.
      if (editFlag) {
        for (int i = 0; i < Color.size(); i++) {
          if (Color.get(i).equals(item.getColorName())) {
            vh.CbTitle.setChecked(true);
            vh.CbTitle.setBackgroundColor(0xffffcfcf);
            vh.CbTitle.setTextColor(android.graphics.Color.WHITE);
          }
        }
      }

      // Set after the checked state above, so drawing a newly inflated cell as checked does not
      // fire it.
      vh.CbTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
          if (isChecked) {
            cb.setBackgroundColor(0xffffcfcf);
            cb.setTextColor(android.graphics.Color.WHITE);
            // Checking adds the value and one row for each checked second-dimension value. With
            // Size [M, L], checking Red appends (Red,M) and (Red,L). With no size checked, no row
            // is added.
            Color.add(item.getColorName());
            List<SpecificationsInfo> list = clickColor(item.getColorName(), Size);
            for (SpecificationsInfo s : list) {
              SpecificationsActivity.this.list.add(s);
            }
          } else {
            cb.setBackgroundColor(0xfffafafa);
            cb.setTextColor(0xff717171);
            // Unchecking drops the value and walks the rows backwards, so each removal does not
            // shift indexes still to be visited.
            Color.remove(item.getColorName());
            for (int i = list.size() - 1; i > -1; i--) {
              if (item.getColorName().equals(list.get(i).getColorName())) {
                list.remove(i);
              }
            }
          }
          piant(list);// 列表快速添加已编辑完的
        }
      });
      return convertView;
    }
  }

  //规格适配器
  public class GuiGeAdapter extends BaseAdapter {
    /**
     * Draws template names plus a trailing add cell. Tapping a name switches templates, and
     * tapping the add cell opens the template editor with request 202.
     */
    Context mContext;
    List<SpecListItem> data;
    boolean flag;

    GuiGeAdapter(Context context, List<SpecListItem> list, boolean flag) {
      mContext = context;
      data = list;
      this.flag = flag;
    }

    public void update(List<SpecListItem> list, boolean flag) {
      this.data = list;
      this.flag = flag;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // There is always one extra cell for the add entry, so the limited mode shows six names plus
      // that cell.
      if (flag) {
        return data.size() + 1;
      } else {
        return 7;
      }
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder vh;
      final int pos = position;
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_gridview_item, null);
        vh = new ViewHolder();
        vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }

      // The position equal to the data size is the add cell.
      if (pos == data.size()) {
        vh.TxtTitle.setText("+添加");
        vh.TxtTitle.setTextColor(0xfff34343);
      } else {
        // The cell at flagGV is highlighted, and in edit mode so is the cell whose id matches
        // specTemplateID. Both checks can apply to different cells.
        if (position == flagGV) {
          vh.TxtTitle.setBackgroundColor(0xffffcfcf);
          vh.TxtTitle.setTextColor(android.graphics.Color.WHITE);
        } else {
          vh.TxtTitle.setBackgroundColor(0xfffafafa);
          vh.TxtTitle.setTextColor(0xff717171);
        }

        vh.TxtTitle.setText(data.get(pos).SpecTemplateName);

        if (editFlag && specTemplateID.equals(data.get(pos).SpecTemplateID)) {
          vh.TxtTitle.setBackgroundColor(0xffffcfcf);
          vh.TxtTitle.setTextColor(android.graphics.Color.WHITE);
        }
      }

      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // While isNeedShow is set, a tap only raises the warning dialog. Its OK clears the flag
          // and repeats this same click.
          if (isNeedShow) {
            showTipsDialog(v);
          } else {
            // Switching templates clears all rows and checked values before loading the new
            // details, so no row from the previous template remains.
            if (pos != data.size()) {
              flagGV = pos;
              notifyDataSetChanged();
              specTemplateID = data.get(pos).SpecTemplateID;
              if (list.size() != 0) {
                list.clear();
                pladapter.update(list);
              }
              Color.clear();
              Size.clear();
              getSpecTemplateDetailsInfo(data.get(pos).SpecTemplateID);//获取规格模板详细信息
            } else {
              Intent intent = new Intent();
              intent.putExtra("editOrAddFlag", "1");
              intent.setClass(mContext, AddOrEditTemaplate1Activity.class);
              startActivityForResult(intent, 202);
            }
          }
        }
      });
      return convertView;
    }
  }

  /**
   * fastjson fills these public fields from the template list reply. The class is Serializable so
   * the list can go into an intent extra.
   */
  public static class SpecListItem implements Serializable {
    public String SpecTemplateID;
    public String SpecTemplateName;
  }

  /**
   * Shared by all four adapters. Each one fills only the views its own layout has.
   */
  private static class ViewHolder {
    TextView TxtTitle, txtTitleSize, TxtPrice_Name;
    EditText TxtNum, TxtPrice;
    CheckBox CbTitle;
    ImageView mImg, mImgDel;
  }

  //尺码适配器
  public class ChiMaAdapter extends BaseAdapter {
    /**
     * Mirror of ColorAdapter for second-dimension values, keyed on freeSize and the Size list.
     */
    boolean flag;
    Context mContext;
    List<SpecificationsInfo> data;

    ChiMaAdapter(Context cxt, List<SpecificationsInfo> list, boolean flag) {
      this.flag = flag;
      this.mContext = cxt;
      this.data = list;
    }

    public void update(List<SpecificationsInfo> list, boolean flag) {
      this.flag = flag;
      this.data = list;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {

      return flag ? data.size() : 6;
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final SpecificationsInfo item = (SpecificationsInfo) this.getItem(position);

      ViewHolder vh;
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_gridview_item2, null);
        vh = new ViewHolder();
        vh.CbTitle = (CheckBox) convertView.findViewById(R.id.item_textview_Txt);
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }

      vh.CbTitle.setText(item.getFreeSize());

      if (editFlag) {
        for (int i = 0; i < Size.size(); i++) {
          if (Size.get(i).equals(item.getFreeSize())) {
            vh.CbTitle.setChecked(true);
            vh.CbTitle.setBackgroundColor(0xffffcfcf);
            vh.CbTitle.setTextColor(android.graphics.Color.WHITE);
          }
        }
      }

      vh.CbTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
          if (isChecked) {
            cb.setBackgroundColor(0xffffcfcf);
            cb.setTextColor(android.graphics.Color.WHITE);
            // With Color [Red, Blue], checking M appends (Red,M) and (Blue,M).
            Size.add(item.getFreeSize());
            List<SpecificationsInfo> list1 = clickSize(Color, item.getFreeSize());

            for (SpecificationsInfo s : list1) {
              list.add(s);
            }
          } else {
            cb.setBackgroundColor(0xfffafafa);
            cb.setTextColor(0xff717171);
            // Removal walks backwards for the same reason as in ColorAdapter.
            Size.remove(item.getFreeSize());
            for (int i = list.size() - 1; i > -1; i--) {
              if (item.getFreeSize().equals(list.get(i).getFreeSize())) {
                list.remove(i);
              }
            }
          }
          piant(list);
        }
      });
      return convertView;
    }
  }

  //批量库存自定义适配器
  public class PLAdapter extends BaseAdapter {
    /**
     * Shows one row per value pair, with stock, price and picture. Edits are written straight into
     * the activity's list at the position stored in each field's tag.
     */
    Context mContext;
    private Integer index = -1;//本次点击的item位置
    /**
     * Same as index, for the price field.
     */
    private Integer indexprice = -1;
    /**
     * After piant, this is the same object as the activity's list, because update keeps the
     * reference it is given.
     */
    List<SpecificationsInfo> date;

    PLAdapter(Context cxt, List<SpecificationsInfo> date) {
      this.mContext = cxt;
      this.date = date;
    }

    public void update(List<SpecificationsInfo> list) {
      this.date = list;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return date.size();
    }

    @Override
    public Object getItem(int position) {
      return date.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final SpecificationsInfo item = (SpecificationsInfo) this.getItem(position);

      ViewHolder vh;
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.specification_lv_item, null);
        vh = new ViewHolder();
        vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_datecolor);
        vh.txtTitleSize = (TextView) convertView.findViewById(R.id.item_datesize);
        vh.TxtNum = (EditText) convertView.findViewById(R.id.item_num);
        // The tag holds the row position. It is reset on every bind because a recycled view serves
        // a different row.
        vh.TxtNum.setTag(position);
        vh.TxtPrice = (EditText) convertView.findViewById(R.id.item_price);
        vh.TxtPrice.setTag(position);
        vh.TxtPrice_Name = (TextView) convertView.findViewById(R.id.item_price_name);
        vh.mImg = (ImageView) convertView.findViewById(R.id.item_image);
        vh.mImgDel = (ImageView) convertView.findViewById(R.id.item_delet);
        vh.TxtNum.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
              index = (Integer) v.getTag(); //点击某一个item编辑框时，获取这个item的位置
            }
            return false;
          }
        });

        vh.TxtPrice.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
              indexprice = (Integer) v.getTag(); //点击某一个item编辑框时，获取这个item的位置
            }
            return false;
          }
        });
        // Created once for each inflated view, so it reads the position from the holder's tag when
        // the text changes instead of keeping it.
        class MyTextWatcher implements TextWatcher {
          private ViewHolder mHolder;

          /**
           * @param holder mHolder为了记录当前editext 所处的item的位置
           * @param type 1代表数量框（内容变了，更新数量），2代表价格框（内容变了，更新价格）
           */
          public MyTextWatcher(ViewHolder holder, int type) {
            this.mHolder = holder;
            this.mType = type;
          }

          private int mType;

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
            int position;
            if (1 == mType) {
              position = (int) mHolder.TxtNum.getTag();
              if (StringUtils.isEmpty(s.toString())) {//输入框内容为空时置空，提交时补0
                list.get(position).setInventoriesNum("");
              } else {
                list.get(position).setInventoriesNum(s.toString());
              }
            } else {
              position = (int) mHolder.TxtPrice.getTag();
              if (StringUtils.isEmpty(s.toString())) {//输入框内容为空时置空，提交时校验
                list.get(position).setPrice("");
              } else {
                list.get(position).setPrice(s.toString());
              }
            }
          }
        }
        vh.TxtNum.addTextChangedListener(new MyTextWatcher(vh, 1));
        vh.TxtPrice.addTextChangedListener(new MyTextWatcher(vh, 2));
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
        // Tags must be updated before the setText calls below, or the watchers would write this
        // row's values into the row the view showed before.
        vh.TxtNum.setTag(position);
        vh.TxtPrice.setTag(position);
      }
      vh.TxtPrice_Name.setText(strPrice + "：");
      CommonUtil.checkMoneyToDouble(vh.TxtPrice);
      vh.mImg.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // Stores the tapped row before the dialog opens, because the picture arrives later and
          // setDate reads this position.
          addOrdelImgSpecPosition = position;
          addImgSpec();
        }
      });
      vh.mImgDel.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // Kept in step with the position passed to delImg.
          addOrdelImgSpecPosition = position;
          delImg(position);
        }
      });
      // A comma means setDate stored "remote,local", so the local file after the comma is shown.
      // Otherwise the value is a remote path, loaded by Picasso with the image base URL and
      // resized to 120 by 120.
      if (StringUtils.isNotBlank(item.getPicUrl())) {
        vh.mImgDel.setVisibility(View.VISIBLE);
        if (item.getPicUrl().indexOf(",") != -1) {
          String[] str = item.getPicUrl().split(",");
          ImageUtil.setPic(vh.mImg, str[1]);
        } else {
          Picasso.with(SpecificationsActivity.this)
              .load(Const.getIMG_URL(SpecificationsActivity.this) + item.getPicUrl())
              .placeholder(R.drawable.moren)
              .resize(120, 120)
              .centerInside()
              .into(vh.mImg);
        }
      } else {
        vh.mImg.setImageResource(R.drawable.abv);
        vh.mImgDel.setVisibility(View.GONE);
      }

      vh.TxtTitle.setText("“" + item.getColorName() + "”");
      vh.txtTitleSize.setText("“" + item.getFreeSize() + "”");
      vh.TxtNum.setText("" + item.getInventoriesNum());
      // A price above zero is shown with any literal ".00" removed, so 12.00 shows 12 and 12.50
      // stays 12.50. A zero, negative or blank price shows an empty field.
      if (item.getPrice() != null && StringUtils.isNotBlank(item.getPrice())) {
        if (Double.valueOf(item.getPrice()) > 0) {
          vh.TxtPrice.setText(item.getPrice().replace(".00", ""));
        } else {
          vh.TxtPrice.setText("");
        }
      } else {
        vh.TxtPrice.setText("");
      }
      return convertView;
    }
  }

  //提交商品信息
  @Override
  public void onClick(View v) {

    // One intent object serves whichever branch starts an activity or returns a result.
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.LL_submit:
        if (CommonUtil.isFastDoubleClick(1)) {
          return;
        }

        subList.clear();
        int inventoriesNum;
        int num = 0;
        // Large starting value, so the first row's price replaces it. Prices are compared as
        // doubles, but the kept value is the row's own string.
        String price = "999999999";
        if (list.size() == 0) {
          toast("您还未添加商品规格");
          return;
        } else {

          String inventoriesPrice;
          boolean iscompile = true;
          // Stops at the first row with a blank or non-positive price and returns without a
          // result. Otherwise it sums stock and tracks the lowest price: rows priced 12 and 9.5
          // with stock 3 and 4 give price 9.5 and num 7.
          for (SpecificationsInfo item : list) {
            inventoriesNum = item.getIntInventoriesNum();
            inventoriesPrice = item.getPrice();
            // Keeps only the part before the comma of a "remote,local" picture value, so the
            // returned row carries the upload path.
            if (StringUtils.isNotBlank(item.getPicUrl())
                && item.getPicUrl().indexOf(",") != -1) {
              String[] str = item.getPicUrl().split(",");
              item.setPicUrl(str[0]);
            }
            if (StringUtils.isBlank(inventoriesPrice)) {
              toast("请完善" + strPrice);
              iscompile = false;
              break;
            }
            if (StringUtils.isNotBlank(inventoriesPrice)) {

              if (Double.valueOf(inventoriesPrice) <= 0) {
                toast(strPrice + "必须大于0");
                iscompile = false;
                break;
              }
              //取最小售价
              if (Double.valueOf(inventoriesPrice) < Double.valueOf(price)) {
                price = inventoriesPrice;
              }
              num = num + inventoriesNum;
              subList.add(item);
            }
          }
          if (!iscompile) {//判断信息是否完整填写
            return;
          }
        }
        // Blank stock becomes "0" only after the checks pass, so rows with no stock entered come
        // back as zero.
        for (SpecificationsInfo item : subList) {
          if (TextUtils.isEmpty(item.getInventoriesNum())) {
            item.setInventoriesNum("0");
          }
        }
        // subList is an ArrayList, so the cast to Serializable holds.
        intent.putExtra("specifications", (Serializable) subList);
        intent.putExtra("specTemplateID", specTemplateID);
        intent.putExtra("num", num);
        intent.putExtra("price", price);
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;

      case R.id.PL_setting: // 批量快速设置
        // Does nothing when there are no rows.
        if (list.size() > 0) {
          final Dialog mDialog = new Dialog(this, R.style.common_dialog);
          mDialog.setContentView(R.layout.product_dialog);
          mDialog.setCanceledOnTouchOutside(false);
          mDialog.show();
          final EditText mViewNum = (EditText) mDialog.findViewById(R.id.input_num);
          final EditText mViewPrice = (EditText) mDialog.findViewById(R.id.input_price);
          mViewPrice.setVisibility(View.VISIBLE);
          CommonUtil.checkMoneyToDouble(mViewPrice);
          mViewPrice.setHint("请输入" + strPrice);

          mDialog.findViewById(R.id.input_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Kept in the stock field as well as being applied to the rows.
              stock = mViewNum.getText().toString().trim();
              String mPrice = mViewPrice.getText().toString().trim();
              // Fails only when both fields are blank. Otherwise each value entered is written to
              // every row, and a field left blank keeps the rows' own values.
              if (StringUtils.isBlank(stock) && StringUtils.isBlank(mPrice)) {
                toast("请输入库存或" + strPrice);
              } else {
                for (SpecificationsInfo s : list) {
                  if (StringUtils.isNotBlank(stock)) {
                    s.setInventoriesNum(stock);
                  }
                  if (StringUtils.isNotBlank(mPrice)) {
                    s.setPrice(mPrice);//设置售价
                  }
                }
                piant(list);// 列表快速添加已编辑完的

                mDialog.dismiss();
              }
            }
          });
          mDialog.findViewById(R.id.input_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              mDialog.dismiss();
            }
          });
        }
        break;

      case R.id.addspec_btn:
        // The template editor result returns through onActivityResult as request 202.
        if (!CommonUtil.isFastDoubleClick(1)) {
          intent.putExtra("editOrAddFlag", "1");
          intent.setClass(this, AddOrEditTemaplate1Activity.class);
          startActivityForResult(intent, 202);
        }
        break;

      case R.id.menu_bar_common_btn:
        // Sends the current id and the template list. Request 201 comes back with the id chosen
        // there.
        intent.putExtra("specTemplateID", specTemplateID);
        intent.putExtra("categoryList", (Serializable) categoryList);
        intent.setClass(this, TemaplateManageActivity.class);
        startActivityForResult(intent, 201);
        break;
    }
  }
  //弹出图片选择框-
  //批量设置-图片选择

  void dialogGalleryOrCameraBatchSetting(final String type) {
    // Cleared so that confirming without picking an option is rejected below.
    seleltBatchSpecName = "";
    dialog = DailogUtil.CommonDialog_input(SpecificationsActivity.this, R.layout.gallery_camera_batchsetting);
    dialog.show();
    TextView mtxt01 = (TextView) dialog.findViewById(R.id.text_specification01);
    TextView mtxt02 = (TextView) dialog.findViewById(R.id.text_specification02);
    // The two options name the tapped row's first-dimension and second-dimension values, so
    // addOrdelImgSpecPosition must already point at a valid row.
    mtxt01.setText("图片应用到所有“" + (list.get(addOrdelImgSpecPosition)).getColorName() + "”规格");
    mtxt02.setText("图片应用到所有“" + (list.get(addOrdelImgSpecPosition)).getFreeSize() + "”规格");
    mRelContiner01 = (RelativeLayout) dialog.findViewById(R.id.rel_continer01);
    mRelContiner02 = (RelativeLayout) dialog.findViewById(R.id.rel_continer02);
    mCheckBox1 = (CheckBox) dialog.findViewById(R.id.checkBox_distributo01);
    mCheckBox2 = (CheckBox) dialog.findViewById(R.id.checkBox_distributo02);
    mRelContiner01.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Option 1 matches rows by first-dimension value and option 2 by second. Each option
        // checks its own box and unchecks the other, so only one stays chosen.
        isSpec1OrSpec2 = "1";
        seleltBatchSpecName = list.get(addOrdelImgSpecPosition).getColorName();
        mRelContiner01.setBackgroundResource(R.drawable.select_search_up);
        mCheckBox1.setChecked(true);
        mRelContiner02.setBackgroundResource(R.drawable.search_up);
        mCheckBox2.setChecked(false);
      }
    });
    mRelContiner02.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        isSpec1OrSpec2 = "2";
        seleltBatchSpecName = list.get(addOrdelImgSpecPosition).getFreeSize();
        mRelContiner02.setBackgroundResource(R.drawable.select_search_up);
        mCheckBox2.setChecked(true);
        mRelContiner01.setBackgroundResource(R.drawable.search_up);
        mCheckBox1.setChecked(false);
      }
    });
    dialog.findViewById(R.id.del_per_dia_sure).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Nothing is opened until an option is chosen. Then the dialog closes and the picker
        // starts.
        if (StringUtils.isBlank(seleltBatchSpecName)) {
          toast("请选择批量设置的规格");
        } else {
          dialog.dismiss();
          // "1" opens the camera and any other type opens the gallery, with the same size
          // arguments as the single-row path.
          if ("1".equals(type)) {
            ImageUtil.takePhotoFromCamera(getTakePhoto
                (), 800, 800, 0);
          } else {
            ImageUtil.takePhotoFromGallery(getTakePhoto
                (), 800, 800, 0);
          }
        }
      }
    });
  }

  //添加图片
  private void addImgSpec() {
    // The camera and gallery rows start the batch flow. Txt01 (camera) and Txt02 (gallery) set
    // the picture on the tapped row only.
    final View view = View.inflate(SpecificationsActivity.this, R.layout.dialog_select, null);
    TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
    TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
    LinearLayout lin_camera = (LinearLayout) view.findViewById(R.id.lin_camera);
    LinearLayout lin_gallery = (LinearLayout) view.findViewById(R.id.lin_gallery);
    lin_camera.setVisibility(View.VISIBLE);
    lin_gallery.setVisibility(View.VISIBLE);
    Txt01.setText("拍照");
    Txt02.setText("相册");
    View v = view.findViewById(R.id.select_Gender_V);
    // The camera row is widened to the full screen width.
    para = Txt01.getLayoutParams();
    para.width = screenWidth;
    Txt01.setLayoutParams(para);
    final Dialog dialog = new Dialog(SpecificationsActivity.this, R.style.friend_dialog);
    dialog.setContentView(view);
    dialog.show();
    lin_camera.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        //拍照
        dialogGalleryOrCameraBatchSetting("1");
        // setDate reads this flag after the photo returns, to choose between updating matching
        // rows and updating only the tapped row.
        isBatchSettSpec = true;
        dialog.cancel();
      }
    });
    lin_gallery.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        //相册
        isBatchSettSpec = true;
        dialogGalleryOrCameraBatchSetting("2");
        dialog.cancel();
      }
    });
    Txt01.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // False sends the coming picture to the tapped row only.
        isBatchSettSpec = false;
        ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);
        dialog.cancel();
      }
    });
    Txt02.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        isBatchSettSpec = false;
        ImageUtil.takePhotoFromGallery(getTakePhoto(), 800, 800, 0);
        dialog.cancel();
      }
    });
    // Tapping this view only closes the dialog.
    v.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
  }

  @Override
  protected String $getTitle() {
    return "规格编辑";
  }

  @Override
  protected boolean needTitle() {
    return true;
  }

  @Override
  protected int $getLayout() {
    return R.layout.specifications;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // data is read only when the result is RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {

      switch (requestCode) {
        case 201:
          // A blank returned id resets the selection to the first template and drops all rows.
          // updateFlag then makes the details reply filter the remaining rows against the new
          // template's values.
          specTemplateID = data.getStringExtra("specTemplateID");
          if (StringUtils.isBlank(specTemplateID)) {
            flagGV = 0;
            list.clear();
            Color.clear();
            Size.clear();
          }
          updateFlag = true;
          editFlag = true;
          getSpecTemplateList();
          break;//点击管理返回
        case 202:
          // After a template is added, all rows and checked values are cleared and the template
          // list is loaded again, keeping the current specTemplateID.
          list.clear();
          Color.clear();
          Size.clear();
          piant(list);
          getSpecTemplateList();
          break;
      }
    }
  }

  public static final String TMP_PATH = "clip_temp.jpg";
  //拍照回来的处理设置图片
  private String localPath;

  private void setDate(String imgUrl, String localurl) {

    // Stores both paths joined by a comma, remote first. PLAdapter shows the part after the comma
    // and submit keeps the part before it, so upload path P and file F give "P,F".
    String url = imgUrl + "," + localurl;
    if (isBatchSettSpec) {
      //批量设置
      for (SpecificationsInfo s : list) {
        // Batch mode sets the picture on every row whose chosen dimension value equals the
        // selected name. Choosing Red updates (Red,M) and (Red,L).
        if ("1".equals(isSpec1OrSpec2)) {
          if (s.getColorName().equals(seleltBatchSpecName)) {
            s.setPicUrl(url);
          }
        } else if ("2".equals(isSpec1OrSpec2)) {
          if (s.getFreeSize().equals(seleltBatchSpecName)) {
            s.setPicUrl(url);
          }
        }
      }
    } else {
      //不需要批量设置规格
      if (StringUtils.isNotBlank(url)) {
        // Single mode updates only the row whose picture cell was tapped.
        list.get(addOrdelImgSpecPosition).setPicUrl(url);
      }
    }
    piant(list);
  }

  @Override
  public void takeSuccess(TResult result) {
    // Builds a random upload path under a fixed folder and starts the upload through AliyunUpload.
    // It then records that path on the rows right after the call returns.
    String currentPath1 = result.getImage().getOriginalPath();
    String netPath1 = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
    AliyunUpload.upyload(netPath1, currentPath1, this);

    setDate(netPath1, currentPath1);
  }

  @Override
  public void takeFail(TResult result, String msg) {

    super.takeFail(result, msg);
  }

  @Override
  public void takeCancel() {

    super.takeCancel();
  }

  /**
   *  是否需要显示更改规格的提示
   */
  private boolean isNeedShow = false;
  private Dialog tipsDialog;
  /**
   * The cell tapped last. OK repeats its click after the flag is cleared.
   */
  private View tipsView;

  /**
   * The dialog is built once and reused. Each call shows it, or dismisses it if already showing.
   * OK clears this flag and the one on EditorProductActivity, so the replayed click on the cell
   * tapped last goes straight through to the template switch.
   */
  private boolean showTipsDialog(final View view) {
    // Replaced on every call, so OK always repeats the latest cell even though the dialog is built
    // only once.
    tipsView = view;
    if (tipsDialog == null) {
      tipsDialog = DailogUtil.CommonDialog(this, "更改商品模版将重置该商品在其他仓库下的规格库存数据，是否继续更改！", "请注意");
      Button OK = (Button) tipsDialog.findViewById(R.id.del_per_dia_sure);
      OK.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          isNeedShow = false;
          EditorProductActivity.isNeedShow = false;
          tipsView.performClick();
          tipsDialog.dismiss();
        }
      });
    }
    if (!tipsDialog.isShowing()) {
      tipsDialog.show();
    } else {
      tipsDialog.dismiss();
    }
    return true;
  }
}
