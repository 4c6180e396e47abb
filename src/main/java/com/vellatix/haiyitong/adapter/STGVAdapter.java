/*
 * Binds market products into grid cells and handles their share, select and open actions, with the
 * mType string choosing the behaviour. In type "3", each cell shows how often the product was
 * shared. Types "4" and "5" show a checkbox whose taps add product IDs to, or remove them from, a
 * caller-supplied proIDs list. Sharing from types "0" and "3" opens a share dialog. Sharing from
 * any other type first draws a QR code into the static bitmapQRImage and then puts it in the
 * intent for the next screen. memberID is read from preferences once, in the constructor, and is
 * built into every product URL.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.ui.mine.CreteSdvertisingActivity;
import com.vellatix.haiyitong.ui.mine.SquarePatternActivity;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.view.STGVImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class STGVAdapter extends BaseAdapter {

	private List<MarketProductInfo> date;
	private Context mContext;
	protected String mType;
	protected String memberID = "";
	/**
	 * Static, so every adapter instance shares one bitmap. Each getTwodimensionalImg call
	 * overwrites it, and shareJump reads it straight after.
	 */
	private static Bitmap bitmapQRImage;
	/**
	 * The adapter adds to and removes from the caller's list in place, so the caller sees the
	 * selection. setProIDs must be called before any checkbox tap in types "4" or "5".
	 */
	private List<String> proIDs;

	public STGVAdapter(Context mContext, List<MarketProductInfo> date,
			String Type) {
		this.mContext = mContext;
		this.date = date;
		this.memberID = Pref.getString(mContext, "MEMBERID", null);
		this.mType = Type;
	}

	public void update(List<MarketProductInfo> uplist) {
		this.date = uplist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return date == null ? 0 : date.size();
	}

	@Override
	public Object getItem(int arg0) {
		return date.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setProIDs(List<String> proIDs) {
		this.proIDs = proIDs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarketProductInfo item = (MarketProductInfo) getItem(position);
		final Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_stgv, null);
			viewholder = new Viewholder();
			viewholder.mImg = (STGVImageView) convertView
					.findViewById(R.id.img_content);
			viewholder.mTaobo = (ImageView) convertView
					.findViewById(R.id.iv_taobo);
			viewholder.mHongbao = (ImageView) convertView
					.findViewById(R.id.iv_hongbao);
			viewholder.mName = (TextView) convertView
					.findViewById(R.id.recommend_name);
			viewholder.mPrice = (TextView) convertView
					.findViewById(R.id.recommend_price);
			viewholder.mSalesPrice = (TextView) convertView
					.findViewById(R.id.recommend_sellprice);
			viewholder.mTuanPrice = (TextView) convertView
					.findViewById(R.id.recommend_tuanprice);
			viewholder.mJiFen = (TextView) convertView
					.findViewById(R.id.tv_jifen);
			viewholder.mShouyiPrice = (TextView) convertView
					.findViewById(R.id.recommend_shouyiprice);
			viewholder.mXiaoLiang = (TextView) convertView
					.findViewById(R.id.recommend_xiaoliang);
			viewholder.mShard = (ImageView) convertView
					.findViewById(R.id.iv_sharing);
			viewholder.mYiZhuanNum = (TextView) convertView
					.findViewById(R.id.tv_yizhuanNum);
			viewholder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			viewholder.mll_CheckBox = (LinearLayout) convertView
					.findViewById(R.id.ll_checkBox);

			// 优惠信息描述
			viewholder.mFullOffDesc = (TextView) convertView
					.findViewById(R.id.fullOffDesc);
			// 限时购
			viewholder.mTimelimit = (TextView) convertView
					.findViewById(R.id.iv_timelimit);
			viewholder.mXiaJia = (ImageView) convertView
					.findViewById(R.id.img_XiaJia);// 商品状态

			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// These fixed sizes match the 500 by 500 resize requested from Picasso below.
		viewholder.mImg.mHeight = 500;
		viewholder.mImg.mWidth = 500;
		// 判断是否下架（flag为6，已下架）
		if ("6".equals(item.getStatusCode())) {
			viewholder.mXiaJia.setVisibility(View.VISIBLE);
		} else {
			viewholder.mXiaJia.setVisibility(View.GONE);
		}
		// 选择模式：隐藏分享，显示勾选框
		if ("4".equals(mType) || "5".equals(mType)) {
			viewholder.mShard.setVisibility(View.GONE);
			viewholder.mCheckBox.setVisibility(View.VISIBLE);
			// Boolean.parseBoolean gives true only for "true" in any letter case. null or any
			// other text leaves the box unchecked.
			viewholder.mCheckBox.setChecked(Boolean.parseBoolean(item
					.getIfSelect()));
		}

		String url = item.getPicture();
		// The picture path is trimmed by StringUtil.subStringUrl, put after the image base URL and
		// given the "!200" suffix. A blank path skips loading and shows the default drawable.
		if (StringUtils.isNotBlank(url)) {
			Picasso.with(mContext)
					.load(Const.getIMG_URL(mContext)
							+ StringUtil.subStringUrl(url) + "!200")
					.placeholder(R.drawable.moren).resize(500, 500)
					.centerCrop().into(viewholder.mImg);
		} else {
			viewholder.mImg.setImageResource(R.drawable.moren);
		}
		viewholder.mName.setText(item.getShowTitle());
		String mprice = item.getProductPrice();
		String salesprice = item.getSalesPrice();
		// Blank prices become "0" so the Float.valueOf calls below do not fail on them. Text that
		// is not a number still throws NumberFormatException.
		if (mprice == null || StringUtils.isBlank(item.getProductPrice())) {
			mprice = "0";
		}
		if (salesprice == null || StringUtils.isBlank(item.getSalesPrice())) {
			salesprice = "0";
		}

		// The sales price becomes the main price only when it is positive and above the product
		// price. For example, product "80.00" and sales "100.00" show "￥ 100" with "￥ 80" struck
		// through. Sales "0" hides the second view and shows "￥ 80".
		if (Float.valueOf(salesprice) > 0
				&& Float.valueOf(salesprice) > Float.valueOf(mprice)) {
			viewholder.mPrice.setText(("￥ " + item.getSalesPrice()).replace(
					".00", ""));
			viewholder.mSalesPrice.setVisibility(View.VISIBLE);
			viewholder.mSalesPrice.setText(("￥ " + item.getProductPrice())
					.replace(".00", ""));

			// setFlags replaces the paint's flags instead of adding to them, leaving only
			// strike-through and anti-aliasing.
			viewholder.mSalesPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			viewholder.mSalesPrice.setVisibility(View.GONE);
			viewholder.mPrice.setText(("￥ " + mprice).replace(".00", ""));
		}
		// 判断限时购
		if (item.getIfTimeLimitBuy() != null
				&& "true".equals(item.getIfTimeLimitBuy())) {
			viewholder.mTimelimit.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTimelimit.setVisibility(View.GONE);
		}
		// 优惠描述
		try {
			if (item.getFullOffDesc() != null
					&& item.getFullOffDesc().size() > 0) {
				viewholder.mFullOffDesc.setVisibility(View.VISIBLE);
				
				// Only the first entry is read, and it must be a JSON string holding
				// "fullOffScope". If parsing fails, the error is logged and the view is hidden.
				JSONObject jsonObject2 = new JSONObject(item.getFullOffDesc().get(0));
				String fullOffScope = jsonObject2.getString("fullOffScope");
				
				viewholder.mFullOffDesc.setText(""+fullOffScope);
				
			} else {
				viewholder.mFullOffDesc.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			viewholder.mFullOffDesc.setVisibility(View.GONE);
		}

		// The group-buy price appears only when it is present and parses to a value above zero.
		if (StringUtils.isNotBlank(item.getGroupBuyPrice())
				&& Float.valueOf(item.getGroupBuyPrice()) > 0) {
			viewholder.mTuanPrice.setVisibility(View.VISIBLE);
			viewholder.mTuanPrice.setText("￥ "
					+ item.getGroupBuyPrice().replace(".00", ""));
		} else {

			viewholder.mTuanPrice.setVisibility(View.GONE);
		}

		// In type "3", the sales line shows the market description, and the count view shows the
		// share count and market date.
		if ("3".equals(mType)) {
			viewholder.mYiZhuanNum.setVisibility(View.VISIBLE);
			viewholder.mYiZhuanNum
					.setText("已转" + item.getTotalMarketNum() + "次 / "
							+ item.getMarketDate());
			viewholder.mXiaoLiang.setText(item.getMarketDesc());
		} else {
			viewholder.mYiZhuanNum.setVisibility(View.GONE);
			// A missing sold count is shown as 0.
			if (item.getSaledNum() == null) {
				viewholder.mXiaoLiang.setText("销量：0");
			} else {
				viewholder.mXiaoLiang.setText("销量：" + item.getSaledNum());
			}
		}

		// Blank revenue money is shown as "0", as in shareJump.
		viewholder.mShouyiPrice.setText("CPS分销收益  ￥ "
				+ StringUtils.defaultIfBlank(item.getRevenueMoney(), "0").replace(".00", ""));
		if ("true".equals(item.getIfTaoBaoProduct())) {
			viewholder.mTaobo.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTaobo.setVisibility(View.GONE);
		}
		if ("true".equals(item.getIfRedPacketsProduct())) {
			viewholder.mHongbao.setVisibility(View.VISIBLE);
		} else {
			viewholder.mHongbao.setVisibility(View.GONE);
		}
		// When points purchase is on, both the points and the points price must be non-null. For
		// example, "100.00" and "9.90" show "100积分+9.90元".
		if ("true".equals(item.getIfCanPurchaseByMemberPoints())) {
			viewholder.mJiFen.setVisibility(View.VISIBLE);
			viewholder.mJiFen.setText(item.getMemberPoints().replace(".00", "")
					+ "积分" + "+"
					+ item.getMemberPointsPrice().replace(".00", "") + "元");
		} else {
			viewholder.mJiFen.setVisibility(View.GONE);
		}
		// 去分销
		viewholder.mShard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareJump(item, mType);
			}
		});
		// The tap reads the checkbox's current state, flips it together with the item's ifSelect
		// string and proIDs, and then redraws. remove drops only the first matching ID.
		viewholder.mll_CheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewholder.mCheckBox.isChecked()) {
					item.setIfSelect("false");
					viewholder.mCheckBox.setChecked(false);
					// 移除选择的商品ID
					proIDs.remove(item.getProductID());
				} else {
					item.setIfSelect("true");
					// 选中
					viewholder.mCheckBox.setChecked(true);
					// 添加选中的商品ID
					proIDs.add(item.getProductID());
				}
				notifyDataSetChanged();
			}
		});
		// Opens the product page for this member and product, passing title, picture and product
		// price along with it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RecommendInfoHtmlActivity.class);

				String webViewUrl = "https://mobile.shop.example/product/info/" + memberID + "/"
						+ item.getProductID();

				intent.putExtra("webViewUrl", webViewUrl);
				intent.putExtra("productID", item.getProductID());
				intent.putExtra("showTitle", item.getShowTitle());
				intent.putExtra("picture", item.getPicture());
				intent.putExtra("productPrice", item.getProductPrice());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * The shared price is the sales price when it parses above zero, and otherwise the product
	 * price, which may be blank.
	 */
	protected void shareJump(MarketProductInfo item, String mType) {
		String id = item.getProductID();
		String url = item.getPicture();
		String shareurl = "https://mobile.shop.example/product/info/" + memberID + "/" + id;
		String price = "";

		if (StringUtils.isNotBlank(item.getSalesPrice())
				&& Float.valueOf(item.getSalesPrice()) > 0) {
			price = item.getSalesPrice();
		} else {
			price = item.getProductPrice();
		}
		if ("0".equals(mType) || "3".equals(mType)) {
			String revenueMoney = item.getRevenueMoney();
			// A blank revenue is sent to the share dialog as "0".
			if (StringUtils.isBlank(revenueMoney)) {
				revenueMoney = "0";
			}
			ShareDialogUtil.shareDialogDate("commodity", id,
					item.getShowTitle(), url, shareurl, price, revenueMoney,
					mContext);
		} else {
			Intent intent = new Intent();
			// This must run before the intent is filled, because it sets the static bitmapQRImage
			// that is read below.
			getTwodimensionalImg(mContext, item, shareurl);

			intent.putExtra("DateName", item.getShowTitle());
			intent.putExtra("ProductPic", StringUtil.subStringUrl(Const
					.getIMG_URL(mContext)
					+ url));
			intent.putExtra("TwodimensionalImg", bitmapQRImage);

			intent.putExtra("price", price);
			intent.putExtra("DateId", id);
			// Type "1" opens SquarePatternActivity with type "pro". Every other type outside "0"
			// and "3" opens CreteSdvertisingActivity.
			if ("1".equals(mType)) {
				intent.putExtra("DateId", id);
				intent.putExtra("type", "pro");
				intent.setClass(mContext, SquarePatternActivity.class);
			} else {
				intent.setClass(mContext, CreteSdvertisingActivity.class);
			}

			mContext.startActivity(intent);
		}
	}

	/**
	 * Uses the member's avatar from the "MemberImgURL" preference as the QR logo, falling back to
	 * the app icon when the preference is blank. It then encodes the share URL into a 350 by 350
	 * image.
	 */
	private static void getTwodimensionalImg(Context mContext,
			MarketProductInfo item, String shareurl) {
		Bitmap bitmaplogo;
		String userImg = Pref.getString(mContext, "MemberImgURL", null);
		if (StringUtils.isBlank(userImg)) {
			bitmaplogo = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.icon);
		} else {
			String url = Const.getIMG_URL(mContext) + userImg;
			bitmaplogo = DealwithPhoto.returnBitmap(url);
		}
		bitmapQRImage = QRCodeUtil.createQRImage(shareurl, 350, 350, bitmaplogo);
	}

	public class Viewholder {
		public STGVImageView mImg;
		public ImageView mTaobo;
		public ImageView mHongbao;
		public TextView mName;
		public TextView mPrice;
		public TextView mSalesPrice;
		public TextView mTuanPrice;
		public TextView mJiFen;
		public TextView mShouyiPrice;
		public TextView mXiaoLiang;
		public ImageView mShard;
		public TextView mYiZhuanNum;
		public CheckBox mCheckBox;
		public LinearLayout mll_CheckBox;
		public TextView mFullOffDesc;
		public TextView mTimelimit;
		public ImageView mXiaJia;

	}
}
