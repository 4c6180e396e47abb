/*
 * Converts an amount typed in a chosen currency into yuan, using exchange rates fetched from the
 * server, and hands the yuan amount back. onCreate reads the intent extras and starts the currency
 * list request. The success handler picks the rate and currency sign whose country code equals
 * CountryCode, fills the list, and then calls inidate, which prefills the fields and attaches the
 * text watchers. Typing an amount or changing the rate text both recompute Currency_price as
 * amount × rate. Confirm either posts the yuan price for orderId or returns it as the "price"
 * result.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 选择币种类型
 */
public class CurrencyTypeActivity extends Base implements OnClickListener {

   

    private ListView LV_currency;//币种类型列表
    private TextView price_type1;
    private TextView price_type2;
    private TextView Currency_price;//人民币价格
    private EditText ET_Currency;//输入币种数值
    private TextView ExchangeRate;//币种汇率	
    private Button menu_bar_confirm;// 确定
    /**
     * Code used to pick the selected currency. It is matched against each currency's CountryCodes
     * in the response handler and in every row binding, and is set to "1" when a price is passed
     * in.
     */
    private String CountryCode;//所选币种国家代码
    /**
     * Scratch array reused by every split of a "|||"-joined CountryCodes value; it holds only the
     * result of the latest split.
     */
    private String[] CountryCodes;//
    private List<CurrencyType> listtype;
    /**
     * Two-decimal pattern; callers strip ".00" so whole amounts show without decimals.
     */
    private DecimalFormat df = new DecimalFormat("0.00");//格式化数据
    private String productPrice = "0";
    /**
     * When true, Confirm posts the price for orderId instead of returning it to the caller.
     */
    private boolean flag=false;
    private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An extra of "0" counts as no price, so the yuan field is not prefilled and the country
		// code comes from the intent.
		productPrice = getIntent().getStringExtra("price");
		if("0".equals(productPrice)){
			productPrice ="";
		}
		flag=getIntent().getBooleanExtra("flag", false);
		orderId = getIntent().getStringExtra("orderId");
        initview();
        // The response handler runs after onCreate returns, so the CountryCode assignment below is
        // already done when the response is matched.
        loadCurrencyList();
        
		// When a price is supplied, country code "1" is preselected; otherwise the caller's
		// CountryCode extra is used.
		if(productPrice.length()>0){
			CountryCode = "1";
		}else{
			CountryCode = getIntent().getStringExtra("CountryCode");
		}
        // 默认隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

       
    }
    /**
   	 * 初始化数据
   	 */
	private  void inidate() {
		// Example: "12" formats to "12.00" and shows as "12", while "12.5" shows as "12.50".
		if(StringUtils.isNotBlank(productPrice)){
			 Currency_price.setText(df.format(Double.valueOf(productPrice)).replace(".00", ""));
		}
		
		// 赋值默认值，不让后面崩溃
		String Exchange_Rate = ExchangeRate.getText().toString();
		String c_Price = Currency_price.getText().toString();
		if (c_Price.isEmpty())
			c_Price = "0";
		if (Exchange_Rate.isEmpty())
			Exchange_Rate = "0";

		// Back-computes the foreign amount as yuan ÷ rate, to two decimals, rounding half up: 100
		// at rate 6.5 gives 15.38. A zero or empty rate yields "0.00" instead of dividing by zero.
		BigDecimal exchangeRate = new BigDecimal(Exchange_Rate);
		String price = exchangeRate.signum() == 0 ? "0.00" : String.valueOf(new BigDecimal(c_Price).divide(
				exchangeRate, 2, BigDecimal.ROUND_HALF_UP));
		// A zero result leaves the input empty rather than showing 0.
		if (!"0.00".equals(price)) {
			ET_Currency.setText(price.replace(".00", ""));
		}
		//光标放在最右边
		ET_Currency.setSelection(ET_Currency.getText().length());
       
        // 输入框中触发改变事件
        ET_Currency.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each setText below fires this method again with the corrected text, so every rule is
            // also applied to its own result.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Example: "3.456" has 5 − 1 − 1 = 3 digits after the dot, so it is cut to
                    // "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ET_Currency.setText(s.toString().replace(".00", ""));
                        ET_Currency.setSelection(ET_Currency.getText().length());
                    }
                }
                // 如果第一个是. 默认字符串自行加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only a lone "." is affected: it becomes "0." and the cursor goes after the
                    // dot.
                    s = "0" + s;
                    ET_Currency.setText(((String) s).replace(".00", ""));
                    ET_Currency.setSelection(2);
                }

                // A leading zero may be followed only by a dot: "05" is reset to "0", and this
                // event does no conversion.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ET_Currency.setText(s.subSequence(0, 1).toString().replace(".00", ""));
                        ET_Currency.setSelection(1);
                        return;
                    }
                }
                String ETCurrency = s.toString();// 数据转换

                // Empty input skips conversion, so the yuan field keeps its last value.
                if (ETCurrency.length() > 0) {
                    ChageCurrencyPrice(ETCurrency);
                } 
            }

            public void afterTextChanged(Editable s) {

            }

        });
        // 转换汇率值发走变化时触发
        ExchangeRate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Selecting a currency rewrites the rate text, and this recomputes the yuan price from
            // the amount already entered.
            @Override
            public void afterTextChanged(Editable s) {

                String ETCurrency = ET_Currency.getText().toString();
                if (ETCurrency.length() > 0) {
                    ChageCurrencyPrice(ETCurrency);
                }
            }
        });
	}

    /**
     * 初始化控件
     */
    private void initview() {
       LV_currency = (ListView) findViewById(R.id.LV_currency);
       price_type1 = (TextView) findViewById(R.id.price_type1);
       price_type2 = (TextView) findViewById(R.id.price_type2);
       Currency_price = (TextView) findViewById(R.id.Currency_price);
       ET_Currency = (EditText) findViewById(R.id.ET_Currency);
       CommonUtil.checkMoneyToDouble(ET_Currency);
       ExchangeRate = (TextView) findViewById(R.id.Exchange_rate_conversion);
       
       // The shared title-bar button becomes the Confirm button handled by onClick.
       menu_bar_confirm = (Button)findViewById(R.id.menu_bar_common_btn);
       menu_bar_confirm.setOnClickListener(this);
       menu_bar_confirm.setVisibility(View.VISIBLE);
       menu_bar_confirm.setText("确认");
       // The second label is fixed to yuan; price_type1 is set to the selected currency's sign
       // elsewhere.
       price_type2.setText("(￥ )");
    }

    /**
     * 按汇率将输入的币种价格换算为人民币价格
     */
    public void ChageCurrencyPrice(String currencyText) {

        // 获取转换汇率值
        String Exchange_Rate = ExchangeRate.getText().toString();
        // 赋值默认值，不让后面崩溃
        if (currencyText.isEmpty())
            currencyText = "0";
        // Empty values become 0 so the BigDecimal parsing below gets a number; any other text must
        // already be a decimal number.
        if (Exchange_Rate.isEmpty())
            Exchange_Rate = "0";
        // 不进行数据类型转换会崩溃
        BigDecimal exchangeRate = new BigDecimal(Exchange_Rate);
        BigDecimal inputPrice = new BigDecimal(currencyText);
        // Text starting with a dot leaves the yuan field unchanged. currencyText is never empty
        // here, so charAt(0) is safe.
        if (".".equals(String.valueOf(currencyText.charAt(0)))) {
            return;
        }
        // Example: 15.38 × 6.5 = 99.97 stays "99.97", while 10 × 7 formats to "70.00" and shows as
        // "70".
        String currency_price = df.format(inputPrice.multiply(exchangeRate)).replace(".00", "");
        Currency_price.setText(currency_price);
    }

    /**
     * 获取币种信息
     */
    private void loadCurrencyList(){
        String url="https://api.example:446/api/Utility/GetCurrencyList";
        // The sign covers an empty parameter map plus the timestamp, and only ts and sign are
        // sent.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        AsyncHttpResponseHandler reponseHandler=new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
               try
               {
                // Each element is a CurrencyType whose public fields are filled from same-named
                // JSON fields.
                listtype = JSON.parseArray(response, CurrencyType.class);
                if (listtype.size() != 0) {                    
                    for (int i = 0; i < listtype.size(); i++) {
                        //判断国家代码是否符合多个
                    	if(listtype.get(i).CountryCodes.indexOf("|||")!=-1){
                            // split takes a regex, so each pipe is escaped.
                            CountryCodes=listtype.get(i).CountryCodes.split("\\|\\|\\|");
                        	for (int j = 0; j < CountryCodes.length; j++) {
                                // break ends only this inner loop. The outer loop continues, so a
                                // later currency matching the same code overwrites the rate and
                                // sign.
                                if (CountryCode.equals(CountryCodes[j])) {
                                	ExchangeRate.setText(new BigDecimal(listtype.get(i).ExchangeRate).toString());
                                    price_type1.setText("(" + listtype.get(i).CurrencySign + ")");
                                    break ;
                                }
                        	}
                        //如果只有一个国家代码
                    	}else{
                            // A single code must equal CountryCode exactly.
                            if (CountryCode.equals(listtype.get(i).CountryCodes)) {
                            	ExchangeRate.setText(new BigDecimal(listtype.get(i).ExchangeRate).toString());
                                price_type1.setText("(" + listtype.get(i).CurrencySign + ")");
                        	}
                    	}
                    }
                   
                }
                // Binding rows also checks the matching row and rewrites the sign and rate text.
                MyLVAdapter adapter = new MyLVAdapter(CurrencyTypeActivity.this,listtype);
                LV_currency.setAdapter(adapter);
                // Runs after the matching rate is set, so the foreign amount is derived from the
                // selected currency's rate; the text watchers are attached only here.
                inidate();
               }catch(Exception e)
               {
            	   
               }
            }
            
            @Override
            public void onFailure(Throwable e, String response) {

            }
            
        };
        AsyncHttpUtilClient.get(url, params, reponseHandler);
      
    }
    
    @Override
    protected String $getTitle() {
        return "价格换算";
    }

    @Override
    protected int $getLayout() {
        return R.layout.currency_type;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.menu_bar_common_btn:
			// 确认价格
			String currency = ET_Currency.getText().toString().trim();
    		if(TextUtils.isEmpty(currency)){
    			toast("请输入价格");
    			return ;
    		}
    		// The foreign amount is only required to be present; the value submitted or returned
    		// is the yuan amount computed from it.
    		String price=Currency_price.getText().toString().trim();    		
    		// flag comes from the intent. When true, the price is posted for orderId and the
    		// screen closes only on server success; when false, it is returned at once.
    		if(flag){
    			
    			submitSetOrderPriceForReq(price);
    			
    		}else{
    			//关闭键盘
        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        		Intent intent =new Intent();
        		// The caller reads the yuan price from the "price" extra.
        		intent.putExtra("price", price);
    			setResult(RESULT_OK, intent);
        		finish();	
    			
    		}
			break;

		default:
			break;
		}
	}
    
    private void submitSetOrderPriceForReq(String price) {
    	String url="https://api.example:446/api/Order/SetOrderPriceForReq";
    	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String ts= CommonUtil.getTimestamp();
        // OrderID and OrderPrice go into the sign map in this insertion order and are also sent as
        // plain parameters alongside ts and sign.
        map.put("OrderID", orderId);
        map.put("OrderPrice", price);
        String sign=CommonUtil.createIntnetSign(map, ts);
        RequestParams params=new RequestParams();

        params.put("ts", ts);
        params.put("sign", sign);
        params.put("OrderID", orderId);
        params.put("OrderPrice", price);
		// Dismissed in both the success and failure callbacks.
		final Dialog dialog=DailogUtil.showLoadingDialog(this, "提交中...");
        AsyncHttpResponseHandler h=new AsyncHttpResponseHandler(){
        	@Override
			public void onSuccess(String response) {
        		dialog.dismiss();
        		// Status "0" closes the screen and "1" only shows a failure toast; any other
        		// status gives no message and the screen stays open.
        		String Status=JsonUtil.getJsonValue(response, "Status");
        		if("0".equals(Status)){
        			toast("提交成功");
        			finish();
        		}else if("1".equals(Status)){
        			toast("提交失败");
        		}
        	}

        	@Override
			public void onFailure(Throwable e, String response) {
        		dialog.dismiss();
        	}
        	
        };
        AsyncHttpUtilClient.post(url, params, h);
	}


	/**
	 * Currency record parsed from the list response. All values are strings, and ExchangeRate is
	 * turned into a BigDecimal before display. CountryCodes holds one code or several joined by
	 * "|||".
	 */
	public static class CurrencyType implements Serializable {
		
		public  String CurrencyCode;//币种代码	
		public  String CurrencyName;//币种名称
		public  String ExchangeRate;//对人民币汇率	
		public  String CountryCodes;//所属国家代码	
		public  String CurrencySign;//币种符号标记	
		public  String CreateDate;//创建时间	
	}
    /**
     * Row view cache kept as the row view's tag, so recycled rows skip findViewById.
     */
    public   static class ViewHolder{
    	TextView Txt_currency;
    	CheckBox cBox_currency;
    }
    
    /**
     * Adapter over the parsed currencies. Binding a row checks its box when its country codes
     * contain CountryCode, then writes that currency's sign and rate into the activity's labels,
     * which fires the rate watcher.
     */
    public class MyLVAdapter extends BaseAdapter{
    	List<CurrencyType> listdate;
    	Context mContext;
    	/**
    	 * 构造函数
    	 */
    	public MyLVAdapter(Context mContext,List<CurrencyType> mlist){
    		this.listdate=mlist;
    		this.mContext =mContext;
    	}

		@Override
		public int getCount() {
			return listdate.size();
		}
		/**
		 * 更新列表
		 */
		public void update(List<CurrencyType> listdate){
			// Replaces the list reference and redraws all rows.
			this.listdate=listdate;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return listdate.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CurrencyType titem=(CurrencyType) getItem(position);	
			final ViewHolder vh;
			// A new row is inflated only when there is no view to recycle; otherwise its holder
			// comes from the tag.
			if(convertView==null){
				vh=new ViewHolder();
	           	convertView = LayoutInflater.from(mContext).inflate(R.layout.currency_type_item,null);
	           	vh.Txt_currency=(TextView) convertView.findViewById(R.id.Txt_currency_type);
	           	vh.cBox_currency=(CheckBox) convertView.findViewById(R.id.cb_currency_type);
	           	convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
           	//数据绑定
        	if (StringUtils.isNotBlank(titem.CountryCodes)) {
                if (titem.CountryCodes.indexOf("|||") != -1) {
                    CountryCodes = titem.CountryCodes.split("\\|\\|\\|");
                    // Each non-matching code unchecks the box until a match checks it and stops
                    // the loop, so the last assignment decides the state.
                    for (int i = 0; i < CountryCodes.length; i++) {
                        if (CountryCode.equals(CountryCodes[i])) {
                            vh.cBox_currency.setChecked(true);
                            price_type1.setText("(" + titem.CurrencySign + ")");
                            ExchangeRate.setText(new BigDecimal(titem.ExchangeRate).toString());
                            break;
                        } else {
                            vh.cBox_currency.setChecked(false);
                        }
                    }
                } else {
                    if (CountryCode.equals(titem.CountryCodes)) {
                        vh.cBox_currency.setChecked(true);
                        price_type1.setText("(" + titem.CurrencySign + ")");
                        ExchangeRate.setText(new BigDecimal(titem.ExchangeRate).toString());
                    } else {
                        vh.cBox_currency.setChecked(false);
                    }
                }
            }
            vh.Txt_currency.setText(titem.CurrencyName);
        	// Clicking a row makes it the selection: CountryCode changes, all rows redraw so only
        	// matching rows stay checked, and the new rate text recomputes the yuan price.
        	convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(StringUtils.isNotBlank(titem.CountryCodes)){
						if(titem.CountryCodes.indexOf("|||")!=-1){
	                        CountryCodes=titem.CountryCodes.split("\\|\\|\\|");
	                		// With several codes, the loop leaves CountryCode at the last one:
	                		// "A|||B" selects "B".
	                		for (int i = 0; i < CountryCodes.length; i++) {	
	                			//获取点击项国家代码
	                			CountryCode=CountryCodes[i];
	                		}
	                	}else{
	                		CountryCode=titem.CountryCodes;
	                	}
					}
                    notifyDataSetChanged();
                    price_type1.setText("(" + titem.CurrencySign + ")");
                    ExchangeRate.setText(new BigDecimal(titem.ExchangeRate).toString());
				}
			});
			
	
			return convertView;
		}
    	
    	
    }
}
