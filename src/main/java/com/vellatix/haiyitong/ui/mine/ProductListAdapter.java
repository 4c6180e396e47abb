/*
 * Binds the merchant's own product list. Each row shows the picture, title, price, stock, sold
 * count, status and earnings, and its action buttons depend on the row's status code. Rows are
 * recycled through a ViewHolder, and each click is handed back to the owning fragment, which keeps
 * the selected position, the more-actions popup and the dialogs. The list should be swapped
 * through setItems so that an open popup is closed before the rows change.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Const;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 我的商品列表。已上架（3）的商品可以修改、分享和打开更多操作；已下架（6）的可以修改、删除、再次发布；已删除（4）的只能再次发布
 */
public class ProductListAdapter extends BaseAdapter {
    /**
     * Receives every row action and owns the popup that setItems closes.
     */
    private MyRecommendFragment02 fragment;
    private Context context;
    /**
     * The list is not copied: getCount, getItem and getView read this reference directly, and
     * setItems replaces it.
     */
    private List<MyRecommendFragment02.Item> data;

    public ProductListAdapter(MyRecommendFragment02 fragment, Context context, List<MyRecommendFragment02.Item> items) {
        this.fragment = fragment;
        this.context = context;
        this.data = items;
        // The fragment inflates its more-actions popup with this.
        fragment.layoutInflater = LayoutInflater.from(context);
    }

    public void setItems(List<MyRecommendFragment02.Item> items) {
        // The more-actions popup belongs to one row, so it is closed before the rows change.
        if (fragment.actionPopup != null) {
            fragment.actionPopup.dismiss();
        }
        this.data = items;
        notifyDataSetChanged();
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids no longer match their items once setItems
        // replaces or shortens the list.
        return position;
    }

    /**
     * Reuses or inflates the row, hides every action, fills the texts and picture, shows the
     * actions the status allows, then rewires the click listeners for this position and item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyRecommendFragment02.Item item = (MyRecommendFragment02.Item) getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            // With a null parent, the layout parameters of recommend_item's root are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.item_Img);
            vh.name = (TextView) convertView.findViewById(R.id.item_TxtName);
            vh.money = (TextView) convertView.findViewById(R.id.item_TxtMoney);
            vh.num = (TextView) convertView.findViewById(R.id.item_TxtNum);
            vh.saledNum = (TextView) convertView.findViewById(R.id.item_SaledNum);
            vh.state = (TextView) convertView.findViewById(R.id.item_TxtState);
            vh.profit = (TextView) convertView.findViewById(R.id.profit);
            vh.top = (TextView) convertView.findViewById(R.id.item_TxtTop);
            vh.update = (LinearLayout) convertView.findViewById(R.id.item_TxtUpdata);
            vh.delete = (LinearLayout) convertView.findViewById(R.id.item_TxtDel);
            vh.release = (LinearLayout) convertView.findViewById(R.id.item_TxtReleaseAgain);
            vh.more = (LinearLayout) convertView.findViewById(R.id.item_TxtReleaseMore);
            vh.share = (LinearLayout) convertView.findViewById(R.id.item_LL_wechatBusiness);
            vh.gotoInfo = (LinearLayout) convertView.findViewById(R.id.ll_gotoInfo);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every action is hidden first; the status below turns on only its own.
        vh.update.setVisibility(View.GONE);
        vh.delete.setVisibility(View.GONE);
        vh.release.setVisibility(View.GONE);
        vh.more.setVisibility(View.GONE);
        vh.share.setVisibility(View.GONE);
        vh.top.setVisibility(View.GONE);

        // A blank or null picture falls back to the moren drawable. Otherwise a relative path is
        // prefixed with the image base URL, and a URL that already contains that base is used as
        // it is.
        if (StringUtils.isNotBlank(item.picture)) {
            String picUrl = item.picture;
            if (!picUrl.contains(Const.getIMG_URL(context))) {
                picUrl = Const.getIMG_URL(context) + picUrl;
            }
            // The image is resized to 250×250 and center-cropped, with moren shown while it loads.
            Picasso.with(context).load(picUrl).placeholder(R.drawable.moren).resize(250, 250).centerCrop().into(vh.img);
        } else {
            vh.img.setImageResource(R.drawable.moren);
        }
        vh.name.setText(item.showTitle);
        // A null price becomes "0", and every ".00" is cut, so "12.00" shows as "¥12" while
        // "12.50" stays "¥12.50".
        vh.money.setText("¥" + StringUtils.defaultString(item.price, "0").replace(".00", ""));
        vh.num.setText(item.inventoriesNum);
        // A missing sold count shows as "0".
        vh.saledNum.setText(item.saledNum == null ? "0" : item.saledNum);
        vh.state.setText("状态：" + StringUtils.defaultString(item.statusName));
        if (item.revenueMoney != null) {
            // Earnings get the same ".00" trimming. A null value clears the text so that a
            // recycled row does not keep the previous product's figure.
            vh.profit.setText(item.revenueMoney.replace(".00", ""));
        } else {
            vh.profit.setText("");
        }

        if ("3".equals(item.statusCode)) {
            vh.more.setVisibility(View.VISIBLE);
            vh.update.setVisibility(View.VISIBLE);
            vh.share.setVisibility(View.VISIBLE);
            // The top label shows only for listed products whose ifSendTop is set.
            vh.top.setVisibility(item.ifSendTop ? View.VISIBLE : View.GONE);
        } else if ("4".equals(item.statusCode)) {
            vh.release.setVisibility(View.VISIBLE);
        } else {
            // Any other code, not only 6, gets edit, delete and release.
            vh.update.setVisibility(View.VISIBLE);
            vh.delete.setVisibility(View.VISIBLE);
            vh.release.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind because recycled views would otherwise keep the closures
        // of the row they showed before. Each closure captures this call's position and item.
        vh.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment records this row before the editor opens, so the returned values
                // can be matched to it.
                fragment.setSelectedPosition(position);
                // Request 201 copies the edited values back onto the matching rows.
                Intent intent = new Intent(fragment.getActivity(), EditorProductActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("BPClueID", "");
                intent.putExtra("RefProductID", item.productID);
                fragment.startActivityForResult(intent, 201);
            }
        });
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setSelectedPosition(position);
                // The delete button passes action "0", while the popup's re-release passes "2" to
                // the same dialog.
                fragment.showConfirmDialog("0", item.productID);
            }
        });
        vh.release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is released; request 202 reloads the counts and the tab on return.
                Intent intent = new Intent(fragment.getActivity(), EditorProductActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("BPClueID", "");
                intent.putExtra("RefProductID", item.productID);
                fragment.startActivityForResult(intent, 202);
            }
        });
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setSelectedPosition(position);
                // The clicked view is passed as the popup's anchor, together with the row's item.
                fragment.showActionPopup(v, item);
            }
        });
        vh.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareProduct(item);
            }
        });
        // Details open for every status, since gotoInfo is never hidden above.
        vh.gotoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openProductInfo(item);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views as the view's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView img;
        TextView name, money, num, saledNum, state, profit, top;
        LinearLayout update, delete, release, more, share, gotoInfo;
    }
}
