/*
 * Lets the user file an appeal against an order, with the order id and shop name passed in as
 * intent extras. Tapping the type row fetches the appeal types and lists them in a dialog. Picking
 * a row stores its code and name and writes the name into dictcodeName, which sumbit later reads
 * back to validate and build the request. Both requests sign a timestamp with
 * CommonUtil.createIntnetSign and send the same values they signed. The screen closes only when
 * the submit reply has status "0".
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class GetOrderFeed extends  Base{
	Button bt;
	private EditText et;
	private TextView ss_tv,tv_buyer,dictcodeName;
	private LinearLayout dictcodeLayout;
	/**
	 * dictCodestr is set by a row click in the type dialog, and sumbit may override it.
	 * dictNamestr only mirrors the chosen row's name.
	 */
	private String ss_code,ss_buyer,dictCodestr,dictNamestr;
	private MyAdapter adapter;
	private Dialog dialog;
	/**
	 * This is replaced on every successful type fetch, and the adapter built in Dialog holds this
	 * same list reference.
	 */
	private List<ItemChannel> dictlist;
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// The order matters: initData writes into views that initView looks up, and initAction
		// attaches to bt, which initView assigns.
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sumbit();
			}
		});
	}

	private void initView() {
		ss_tv =(TextView)findViewById(R.id.ss_code);
		tv_buyer = (TextView)findViewById(R.id.ss_buyer);
		et =(EditText)findViewById(R.id.ss_note);
		bt = (Button) findViewById(R.id.ss_sumbit);
		dictcodeLayout = (LinearLayout)findViewById(R.id.DictcodeLayout);
		dictcodeName = (TextView) findViewById(R.id.DictcodeName);
		dictcodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GetAppealTypeList();
			}
		});
	}

	private void initData() {
		ss_code = getIntent().getStringExtra("orderId");
		ss_buyer = getIntent().getStringExtra("buyerName");
		// The labels read "order number:" and "shop:". A missing extra yields null, which string
		// concatenation prints as "null".
		ss_tv.setText("订单号："+ss_code);
		tv_buyer.setText("店铺："+ss_buyer);
	}

	@Override
    protected int $getLayout() {
	    return R.layout.view_shenshu;
    }
    @Override
	protected String $getTitle() {
    	return "申诉";
	}
    @Override
    protected boolean needTitle() {
    	return true;
    }

    //显示申诉类型，终级类目
    private void GetAppealTypeList() {
        // Runs on every tap of the type row, so the list is fetched again and a new dialog is
        // built each time.
        String url = "https://net.tradeapp.example:446/api/Order/GetAppealTypeList";
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        String ts = CommonUtil.getTimestamp();
        // The parameter map is empty here, so the signature is computed from the timestamp and an
        // empty map only.
        String sign = CommonUtil.createIntnetSign(params, ts);

        RequestParams rparmas=new RequestParams();
        rparmas.put("ts", ts);
        rparmas.put("sign", sign);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                // fastjson maps each JSON object's dictCode and dictName keys onto ItemChannel's
                // public fields by name.
                dictlist = JSON.parseArray(response, ItemChannel.class);//查询终极类目成功
                Dialog();//显示申诉类型选择框
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // On failure no dialog is shown, and any earlier choice stays in dictcodeName.
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, rparmas, handler);
    }

	//申诉提交
	private void sumbit() {
		String appealComments=et.getText().toString().trim();
		String appealDcodeName=dictcodeName.getText().toString().trim();
		// Checks run in order: the comment text first, then the chosen type name, both after
		// trimming. A request is built only when both are non-empty.
		if(StringUtils.isEmpty(appealComments)){
			toast(R.string.appealCommentsError);
		}else if (StringUtils.isEmpty(appealDcodeName)){
			toast("请选择申诉类型");
		}else {
			// When the shown type name equals this literal, the code is forced to "1", whatever
			// row was picked. Any other name keeps the code stored by the dialog click.
			if(appealDcodeName.equals("商品与类型不符")){
				dictCodestr="1";
			}
			// 用户输入的文本经 JSON 转义（含引号）后再拼接
			String AppealInfo="{\"OrderID\":\""+ss_code+"\",\"MemberID\":\""+ Pref.getString(this, "MEMBERID", "0")
					+"\",\"AppealType\":\""+dictCodestr+"\",\"AppealTypeName\":"+JSON.toJSONString(appealDcodeName)
					+",\"AppealComments\":"+JSON.toJSONString(appealComments)+"}";
            String url = "https://net.tradeapp.example:446/api/Order/SubmitAppeal";
            LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
            // AppealInfo goes into the signed map and, as the identical string, into the request
            // params, so the sent value matches the one that was signed.
            params.put("AppealInfo", AppealInfo);
            String ts = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(params, ts);

            RequestParams rparmas=new RequestParams();
            rparmas.put("ts", ts);
            rparmas.put("sign", sign);
            rparmas.put("AppealInfo", AppealInfo);
            // The progress dialog is dismissed in both the success and the failure callback, so it
            // never outlives the request.
            final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String response) {
                    dlg.dismiss();
                    Response result = JSON.parseObject(response, Response.class);
                    // Calling equals on the constant sends a null Status to the failure branch
                    // instead of throwing.
                    if("0".equals(result.Status)){
                        toast("提交成功");
                        finish();
                    }else{
                        toast("提交失败，请重新提交");

                    }
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    dlg.dismiss();
                    toast("网络错误");
                }
            };
            AsyncHttpUtilClient.post(url, rparmas, handler);
		}
	}

    //显示申诉类型
    private void Dialog() {
        // Builds a fresh list dialog from dictlist on each call, with the title view hidden.
        View viewCountry = View.inflate(this,R.layout.dialog_listview, null);
        TextView dialog_Title=(TextView)viewCountry.findViewById(R.id.dialog_listview_TxtTitle);
        dialog_Title.setVisibility(View.GONE);
        ListView mListView=(ListView)viewCountry.findViewById(R.id.dialog_listview_LV);
        adapter = new MyAdapter(this, dictlist);//初始化适配器
        mListView.setAdapter(adapter);//应用于ListView
        // Overwrites the field, so a row click dismisses only the most recently shown dialog.
        dialog = new Dialog(this, R.style.common_dialog);//设置Dialog
        dialog.setContentView(viewCountry);
        dialog.show();
    }

    public static class ItemChannel implements Serializable{
        private static final long serialVersionUID = -5973738813661537487L;
        public String dictCode;
        public String dictName;

    }

    /**
     * Binds dictlist rows into the type dialog. A click on a row's text stores the choice in the
     * outer activity and closes the dialog.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener{

        Context mContext;
        List<ItemChannel> data;

        MyAdapter(Context context, List<ItemChannel> list){
            mContext = context;
            data = list;
        }
        /**
         * 从新加载
         * @param uplist
         */
        public void update(List<ItemChannel> uplist){
            // Swaps in the new list and asks the ListView to rebind its rows.
            data = uplist;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ItemChannel titem = (ItemChannel) getItem(position);
            ViewHolder vh = null;

            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);

                vh = new ViewHolder();
                vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(vh);
            }
            else{
                vh = (ViewHolder) convertView.getTag();
            }

            vh.Txt.setGravity(Gravity.CENTER);
            // Shown as code, an enumeration comma, then name. For example, code "1" and name "X"
            // display as 1、X.
            vh.Txt.setText(titem.dictCode+"、"+titem.dictName);
            // A new listener is set on every bind, so a recycled row always acts on the item now
            // at its position rather than the one it first showed.
            vh.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dictCodestr=titem.dictCode;
                    dictNamestr=titem.dictName;
                    dictcodeName.setText(dictNamestr);
                    dialog.dismiss();
                }
            });

            return convertView;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Caches the row's TextView so a recycled convertView skips findViewById.
     */
    private static class ViewHolder {
        TextView Txt;
    }

}
