/*
 * Displays a previously submitted order evaluation without allowing edits. onCreate binds the
 * views, then fills the order header from intent extras, then posts a signed request for the
 * evaluation. The reply marks one of three grade panels and lights a number of stars in three
 * five-star rows. initView must run first, because initData and the response handler write into
 * the fields it assigns.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *查看评价训结页面
 */

public class CheckEvaluateOrder extends Base{
	
	/**
	 * Grade panels: exactly one gets the highlighted background, chosen by the reply's grade code.
	 */
	private LinearLayout L_Good;
	private LinearLayout L_Nice;
	private LinearLayout L_Bad;
	private EditText et;
	private TextView tv;
	private TextView evla_brand;
	private TextView eval_color;
	private TextView price;
	private ImageView sto_img;
	
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private ImageView iv7;
	private ImageView iv8;
	private ImageView iv9;
	private ImageView iv10;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;
	/**
	 * Star rows are kept in on-screen order, so a rating of n lights indices 0 to n-1 of the
	 * matching list.
	 */
	private List<ImageView> Listiv1=new ArrayList<ImageView>();
	private List<ImageView> Listiv2=new ArrayList<ImageView>();
	private List<ImageView> Listiv3=new ArrayList<ImageView>();
	
	Button bt;
	/**
	 * fastjson fills these public fields by name from the reply body; the three ratings arrive as
	 * strings and are parsed to integers when the stars are drawn.
	 */
	public  static class Item_Eval implements Serializable {
		private static final long serialVersionUID = 7422170123233086329L;
		//配送评价
		public String DeliverEvaluation;
		//描述评价
		public String DescribleEvaluation;
		//评价内容
		public String EvaluationComents;
		//评价等级代码
		public String EvaluationGradeCode;
		//服务评价
		public String ServicesEvaluation;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound before initData and load use them.
		initView();
		initData();
		load();
	}

	private void initView() {
		this.L_Good=(LinearLayout) findViewById(R.id.bill_Good);
		this.L_Nice=(LinearLayout) findViewById(R.id.bill_Nice);
		this.L_Bad=(LinearLayout) findViewById(R.id.bill_Bad);
		this.tv=(TextView)findViewById(R.id.evla_Code);
		//配送评价
		this.iv1=(ImageView)findViewById(R.id.smlie_01);
		this.iv2=(ImageView)findViewById(R.id.smlie_02);
		this.iv3=(ImageView)findViewById(R.id.smlie_03);
		this.iv4=(ImageView)findViewById(R.id.smlie_04);
		this.iv5=(ImageView)findViewById(R.id.smlie_05);
		this.Listiv1.add(iv1);
		this.Listiv1.add(iv2);
		this.Listiv1.add(iv3);
		this.Listiv1.add(iv4);
		this.Listiv1.add(iv5);
		
		//服务评价
		this.iv6=(ImageView)findViewById(R.id.smlie_06);
		this.iv7=(ImageView)findViewById(R.id.smlie_07);
		this.iv8=(ImageView)findViewById(R.id.smlie_08);
		this.iv9=(ImageView)findViewById(R.id.smlie_09);
		this.iv10=(ImageView)findViewById(R.id.smlie_10);
		this.Listiv2.add(iv6);
		this.Listiv2.add(iv7);
		this.Listiv2.add(iv8);
		this.Listiv2.add(iv9);
		this.Listiv2.add(iv10);
		
		
		//描述评价
		this.iv11=(ImageView)findViewById(R.id.smlie_11);
		this.iv12=(ImageView)findViewById(R.id.smlie_12);
		this.iv13=(ImageView)findViewById(R.id.smlie_13);
		this.iv14=(ImageView)findViewById(R.id.smlie_14);
		this.iv15=(ImageView)findViewById(R.id.smlie_15);
		this.Listiv3.add(iv11);
		this.Listiv3.add(iv12);
		this.Listiv3.add(iv13);
		this.Listiv3.add(iv14);
		this.Listiv3.add(iv15);
		
		
		
		//文字
		this.et=(EditText)findViewById(R.id.dialog_address_ET);
		// The comment box only shows the stored text; disabling it prevents typing.
		this.et.setEnabled(false);
		this.tv=(TextView) findViewById(R.id.evla_Code);
		
		this.evla_brand=(TextView) findViewById(R.id.evla_brand);
		this.eval_color=(TextView) findViewById(R.id.eval_color);
		this.price=(TextView) findViewById(R.id.price);
		this.sto_img=(ImageView) findViewById(R.id.sto_img);
		this.bt=(Button) findViewById(R.id.eval_submit);
		// The submit button from the shared layout is hidden, so nothing can be sent from this
		// screen.
		this.bt.setVisibility(View.GONE);
	}
	
	private void initData(){
		String p_code=getIntent().getStringExtra("orderId");
		String brand=getIntent().getStringExtra("brand");
		String color=getIntent().getStringExtra("color");
		String price_total=getIntent().getStringExtra("price");
		String image=getIntent().getStringExtra("image");
		this.tv.setText("订单号："+p_code);
		this.evla_brand.setText(brand);
		this.eval_color.setText(color);
		this.price.setText("￥ "+price_total);
		// The picture is fetched only for a non-empty path, joined onto the configured image base
		// URL and resized to the view's layout size.
		if(image!=null&&!"".equals(image)){
			Picasso.with(this)
			.load(Const.getIMG_URL(this)+image)
			.centerCrop()
			.placeholder(R.drawable.moren)
			.resize(sto_img.getLayoutParams().width, sto_img.getLayoutParams().height)
			.into(sto_img);
		}
	}
	
	private void load(){
		String orderId = this.getIntent().getStringExtra("orderId");
		// The signature is computed from the ordered parameter map and the timestamp, and that
		// same timestamp is sent as ts next to it.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", orderId);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		String url = "https://net.tradeapp.example:446/api/Order/GetEvaluateInfo";
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("OrderID", orderId);
		
		// The loading dialog is dismissed in both the success and failure callbacks.
		final Dialog dlg=DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try{
				dlg.dismiss();
				Item_Eval ie=JSON.parseObject(content, CheckEvaluateOrder.Item_Eval.class);
				et.setText(ie.EvaluationComents);
				// Grade "1" highlights the good panel and "2" the nice panel; any other value,
				// including null, highlights the bad panel.
				if("1".equals(ie.EvaluationGradeCode)){
					CheckEvaluateOrder.this.L_Good.setBackgroundResource(R.drawable.smlie_red);
				}else if("2".equals(ie.EvaluationGradeCode)){
					CheckEvaluateOrder.this.L_Nice.setBackgroundResource(R.drawable.smlie_red);
				}else{
					CheckEvaluateOrder.this.L_Bad.setBackgroundResource(R.drawable.smlie_red);
				}
				// For example, DeliverEvaluation "3" sets stars 0, 1 and 2 to red, and the other
				// stars keep the layout image. A non-numeric value, or a value above five, throws
				// inside the try. The catch drops the exception, so the rows after that point stay
				// unchanged.
				for(int i=0;i<Integer.parseInt(ie.DeliverEvaluation);i++ ){
					Listiv1.get(i).setImageResource(R.drawable.star_red);
				}
				for(int j=0;j<Integer.parseInt(ie.ServicesEvaluation);j++ ){
					Listiv2.get(j).setImageResource(R.drawable.star_red);
				}
				for(int k=0;k<Integer.parseInt(ie.DescribleEvaluation);k++ ){
					Listiv3.get(k).setImageResource(R.drawable.star_red);
				}
				
			}catch(Exception e){
				
			}
		}
			// On failure the dialog is closed and the screen keeps its header data only.
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
			}
		};
		AsyncHttpUtilClient.post(url, params, mHandler);
	}

	@Override
	protected String $getTitle() {
		return "查看评价";
	}

	@Override
	protected int $getLayout() {
		return R.layout.bill_pinjia;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
	
}
