/*
 * Shows a paged, searchable list of the member's product categories and lets the user edit, pin or
 * unpin, discard, reactivate or delete each one. Searches and paging go through internet(), which
 * sends the requested page number as the request sign. onHttpSuccess routes each reply by URL and
 * reads the sign to tell a first page from a later one, a pin from an unpin, or which row to
 * change. All actions share classificationBeanList, which the adapter renders and which replies
 * clear, extend or trim before notifying the adapter. A search issued before the HTTP client
 * exists is held in searchKey and isWaitSearch and run again from initData.
 */
package com.vellatix.haiyitong.ui.classification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.kj_frameforandroid.widget.RefershListView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.lxbase.CommonAdapter;
import com.vellatix.haiyitong.lxbase.ListRefershFragment;
import com.vellatix.haiyitong.lxbase.ViewHolder;
import com.vellatix.haiyitong.ui.RecommendActivity;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClassificationFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener{
    /**
     * Backing list shared with the adapter; it is cleared, extended and trimmed in place and never
     * reassigned, so the adapter always sees the same instance.
     */
    private List<CommonInfo> classificationBeanList = new ArrayList<>();
    /**
     * Sent with every list request; stays "0" unless setRequestType receives a non-empty value.
     */
    private String requestType = "0";
    String searchKey;
    /**
     * Set when doSearch runs before mHttpClient exists, so initData can run the search again with
     * searchKey.
     */
    boolean isWaitSearch;
    /**
     * Holds the most recent pin confirmation dialog; the other confirmation dialogs are local
     * variables.
     */
    private Dialog dialog;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        // Null or empty input is ignored and the previous value is kept.
        if(!TextUtils.isEmpty(requestType))
        this.requestType = requestType;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Builds the adapter before the base view is inflated; getAdapter creates it only once, so
        // a repeated inflation reuses it.
        getAdapter();
        // Registers this fragment for the onScrollBotton and onRefersh callbacks.
        onScrollPositionListener = this;
        return super.inflaterView(inflater,container,bundle);
    }

    public void doSearch(String searchKey){
        this.searchKey = searchKey;
        // mHttpClient is null until the base fragment is set up; in that case only the key is
        // stored and initData runs the search later.
        if(mHttpClient != null){
            isWaitSearch = false;
            // Cancels requests still tied to this fragment before paging is reset for the new key.
            mHttpClient.Cancel(this);
            pageBean.setPageIndex(0);
            pageBean.setNextPage(false);
            setNextPage(false);
            refershData();
        }else isWaitSearch = true;
    }

    @Override
    protected void initData() {
        // Draws one-pixel dividers in the line colour.
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        refershListView.setPullToRefreshEnabled(false);
        // Runs the search again if doSearch had to defer it because the client did not exist yet.
        if(isWaitSearch)doSearch(searchKey);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        CommonInfo item = classificationBeanList.get(position);
        String IsLive="";
        // IsLive is "true" only when the live flag is Boolean.TRUE and the live URL is not blank;
        // a null flag or a blank URL gives "false".
        if (Boolean.TRUE.equals(item.getIfLive())&&StringUtils.isNotBlank(item.getLiveUrl())) {
            IsLive="true";
        } else {
            IsLive="false";
        }
        // Opens the category's product screen as type "2", with fixed codes "0" and no search
        // words; every extra is a string except ifRootActivity.
        Intent in = new Intent(getActivity(), RecommendActivity.class);
        in.putExtra("itemCode", "0");
        in.putExtra("typeCode", "0");
        in.putExtra("searchWords", "");
        in.putExtra("IsLive", IsLive);
        in.putExtra("type", "2");
        in.putExtra("activityID", item.getActivityID());
        in.putExtra("activityName", item.getActivityName());
        in.putExtra("imgUrl", item.getPicUrl());
        in.putExtra("ifRootActivity", item.isIfRootActivity());
        getActivity().startActivity(in);
    }

    public void refershData(){
        // Moves back to the first page and empties the list before any request, so new results
        // replace the old rows.
        classificationBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        // While the view does not exist, no request is sent; only the base flag sign1True is
        // raised.
        if(listview == null)sign1True = true;
        else {
            classificationBeanList.clear();
            // Rebinds the adapter to the list before loading the first page.
            listview.setAdapter(adapter);
            internet();
        }
    }

    private void getAdapter(){
        // Created once; later calls keep the existing adapter and its reference to
        // classificationBeanList.
        if (adapter == null) {
            adapter = new CommonAdapter<CommonInfo>(context, classificationBeanList, R.layout.activity_item) {
                @Override
                public void convert(final ViewHolder helper, final CommonInfo item) {
                        helper.setText(R.id.item_class_name_tv,item.getActivityName());
                        // The label is "一级分类" for a root category and "子分类" otherwise, with
                        // "、直播分类" appended when the live flag is Boolean.TRUE; a null flag adds
                        // nothing.
                        String types = "";
                        if(item.isIfRootActivity()){
                            types+="一级分类";
                        }else{
                            types+="子分类";
                        }
                    if (Boolean.TRUE.equals(item.getIfLive())) {
                        types+= "、直播分类";
                    }else {types = types+"";}
                        helper.setText(R.id.item_class_types_tv,types);
                        // Parses createDate with the pattern yyyy-MM-dd HH:mm:ss into
                        // milliseconds, then prints only the yyyy-MM-dd part, so the time of day
                        // is dropped.
                        helper.setText(R.id.item_class_create_date_tv, DateUtil.ms2Date(Long.valueOf(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss",
                                item.getCreateDate())), "yyyy-MM-dd"));
                        helper.setText(R.id.item_class_goods_count_tv,String.valueOf(item.getProductNum()));
                        // IfSendTop "1" marks a pinned row: the pin badge shows and the pin button
                        // is labelled as unpin.
                        if ("1".equals(item.getIfSendTop())) {
                            helper.setVisibility(R.id.item_class_top_flag_tv,true);
                            helper.setText(R.id.item_class_zhiding_tv, "取消置顶");
                        }else {
                            helper.setVisibility(R.id.item_class_top_flag_tv,false);
                            helper.setText(R.id.item_class_zhiding_tv, "置顶");
                        }

                        // Status "2" offers edit, pin and discard; status "3" offers reactivate
                        // and delete. Any other status leaves the buttons' visibility as it was.
                        if ("2".equals(item.getStatusCode())){
                            helper.setVisibility(R.id.item_class_bianji_tv, true);
                            helper.setVisibility(R.id.item_class_zhiding_tv, true);
                            helper.setVisibility(R.id.item_class_feiqi_tv, true);
                            helper.setVisibility(R.id.item_class_jihuo_tv, false);
                            helper.setVisibility(R.id.item_class_shanchu_tv, false);
                        }else if("3".equals(item.getStatusCode())){
                            helper.setVisibility(R.id.item_class_bianji_tv, false);
                            helper.setVisibility(R.id.item_class_zhiding_tv, false);
                            helper.setVisibility(R.id.item_class_feiqi_tv, false);
                            helper.setVisibility(R.id.item_class_jihuo_tv, true);
                            helper.setVisibility(R.id.item_class_shanchu_tv, true);
                        }




                    // Listeners are set again on every bind, so each click acts on the item the
                    // row is showing at that moment.
                    helper.getView(R.id.item_class_bianji_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(),AddOrEditActivity.class);
                            intent.putExtra("ActivityType", item.getActivityType());
                            intent.putExtra("type", "2");
                            intent.putExtra("IsLive",item.getIfLive());
                            intent.putExtra("ActivityID",item.getActivityID());
                            // The edit screen is opened for a result with request code 202,
                            // passing type "2" and the live flag.
                            startActivityForResult(intent, 202);
                        }
                    });
                    helper.getView(R.id.item_class_zhiding_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //直接取反
                            if ("1".equals(item.getIfSendTop())) {
                                // A pinned row sends type 0 and an unpinned row sends type 1; the
                                // type comes back later as the request sign.
                                setTopDialog(item.getActivityID(), 0);
                            }else {
                                setTopDialog(item.getActivityID(), 1);
                            }

                        }
                    });

                    helper.getView(R.id.item_class_feiqi_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity id travels as the request sign. cancelSuccess removes
                            // the row that still holds that id.
                            dialogCancel(item.getBuyerID(), item.getActivityID(), helper.getPosition());
                        }
                    });
                    helper.getView(R.id.item_class_jihuo_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reactivation asks for confirmation first, then sends status code
                            // "2".
                            dialogactivationClass(item.getActivityID());
                        }
                    });
                    helper.getView(R.id.item_class_shanchu_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete asks for confirmation first; the row leaves the list only
                            // after the server confirms.
                            dialogDelete(item.getActivityID());
                        }
                    });
                }
            };
        }
    }

    private void dialogactivationClass(String activityId) {
        // The request is sent only when the confirm button is pressed, after the dialog is
        // dismissed.
        final Dialog dialog = DailogUtil.CommonDialog(context, "确定激活吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                activationClass(activityId,"2");
            }
        });
    }

    private void activationClass(String activityID, String statusCode) {
        // The status code also serves as the request sign, which is how onHttpSuccess recognises
        // the reactivation reply by its sign "2".
        HttpService.UpdateProductActivityStatus(mHttpClient,activityID,context.userBean.getMemberId(),statusCode,this,statusCode);
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Loads another page only when the paging object says one remains; otherwise reaching the
        // bottom does nothing.
        if(pageBean.getNextPage())
            internet();
    }

    @Override
    public void onRefersh(ListView v) {
        // Resets the page index and reloads; existing rows are replaced only when the reply's sign
        // is "1".
        pageBean.setPageIndex(0);
        internet();
    }

    private void setTopDialog(final String activityID, final int type) {
        // Only the message differs: type 1 asks to pin, and any other value asks to unpin.
        if (type == 1)
            dialog = DailogUtil.CommonDialog(getActivity(), "您确定置顶吗？");
        else
            dialog = DailogUtil.CommonDialog(getActivity(), "您取消置顶吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Dismisses the dialog held in the field at the time of the click, then sends the
                // pin request.
                dialog.dismiss();
                SetTop(activityID, type);
            }
        });
    }

    @Override
    public void onHttpSuccess(String url, String result,String sign) {
        super.onHttpSuccess(url,result,sign);
        // Each reply is matched on its full URL; for list replies the sign is the requested page
        // number as text.
        if(url.equals("https://mobile.shopapp.example:446/productActivity/getMyProductActivityList")){
            // Clears the base flag that refershData raises, once a list reply has arrived.
            sign1True = false;
            List<CommonInfo> mlist = JSON.parseArray(result,CommonInfo.class);
            // A reply tagged "1" replaces the rows; replies for other pages are appended.
            if("1".equals(sign)) {
                classificationBeanList.clear();
            }
            if(mlist != null && !mlist.isEmpty()){
                classificationBeanList.addAll(mlist);
                // The total page count is read from the first row. With the page index taken from
                // the sign, which internet() always builds from a number, the paging object
                // decides whether a next page exists.
                pageBean.setPageCount(mlist.get(0).getTotalPages());
                pageBean.setPageIndex(Integer.valueOf(sign));
                setNextPage(pageBean.getNextPage());
            } else{
                // An empty page ends paging, so reaching the bottom stops requesting more.
                pageBean.setNextPage(false);
                setNextPage(false);
            }
            adapter.notifyDataSetChanged();
            // Passes the row count so the layout can switch between the list and the empty
            // message.
            cutLyout(DATA_STATUS, classificationBeanList.size(), R.drawable.nomall2, "未搜索到分类");
        }else if(url.equals("https://mobile.shopapp.example:446/productActivity/delProductActivity")){
            // The sign is the activity id passed by deleteSupplier.
            delSuccess(sign,result);
        }else if(url.equals("https://mobile.shopapp.example:446/productActivity/setTopProductActivity")){
            // The sign is "1" for pin and "0" for unpin, as set by SetTop.
            setTopSuccess(result,sign);
        }else if(url.equals("https://mobile.shopapp.example:446/productActivity/cancelProductActivity")){
            // The sign is the activity id sent by cancel().
            cancelSuccess(indexOfActivity(sign), result);
        }else if(url.equals("https://mobile.shopapi.example:446/productActivity/updateProductActivityStatusCode")&&"2".equals(sign)){
            try {
                // Status "0" means success, and a success runs the current search again so the
                // reactivated row shows its new status; a parse error is caught and only logged.
                if ("0".equals(JSON.parseObject(result, Response.class).status)) {
                    ToastUtil.showShort(getActivity(), "激活成功");
                    doSearch(searchKey);
                } else {
                    ToastUtil.showShort(getActivity(), "激活失败");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage,String sign) {
        super.onHttpFail(url,errorMessage,sign);
        // Uses the current row count, like the success path, but with a different empty image.
        cutLyout(DATA_STATUS, classificationBeanList.size(), R.drawable.noactivity, "未搜索到分类");
    }

    private void dialogdelete(String activityId) {
        final Dialog dialog = DailogUtil.CommonDialog(context, "确定删除吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                deleteSupplier(activityId);
            }
        });
    }
    void deleteSupplier(String activityID){
        // The activity id is both the request parameter and the sign, so delSuccess can find the
        // row.
        HttpServiceOther.DelProductActivity(mHttpClient,activityID,context.userBean.memberId,this,false,activityID);
    }
    private void internet(){
        // Requests 10 rows per page for the current search key and requestType; the requested page
        // number is also sent as the sign.
        HttpServiceOther.GetMyProductActivityList(mHttpClient,context.userBean.memberId,requestType,"0",searchKey
                ,context.userBean.userType,pageBean.getRequestPageIndex(),10,this,true,""+pageBean.getRequestPageIndex());
    }
    private void cancel(String buyerID, String activityID, int position){
        // The activity id goes out as the sign; buyerID is only a request parameter.
        HttpServiceOther.CancelProductActivity(mHttpClient,activityID,buyerID,this,false,activityID);
    }
    private void dialogDelete(final String activityId) {
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "确定删除吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                deleteSupplier(activityId);
            }
        });
    }
    private void dialogCancel(final String buyerID, final String activityID, final int position) {
        // Confirms the discard; the request is sent only when the confirm button is pressed.
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "您确定废弃吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                cancel(buyerID, activityID, position);
            }
        });
    }
    private void delSuccess(String activityID, String response){
        Response r = JSON.parseObject(response,Response.class);
        // Status "0" removes the first row with that id; status "1" shows a failure toast; any
        // other status does nothing.
        if("0".equals(r.status)){
            for (CommonInfo bean : classificationBeanList) {
                if (StringUtils.equals(activityID, bean.getActivityID())) {
                    // The break right after remove stops the for-each loop, so the iterator never
                    // advances over the changed list.
                    classificationBeanList.remove(bean);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtil.showShort(getActivity(), "删除成功");
        }else if("1".equals(r.status))ToastUtil.showShort(getActivity(), "删除失败");
    }
    private void SetTop(final String activityID, final int type){
        HttpServiceOther.SetTopProductActivity(mHttpClient,activityID,String.valueOf(type),this,false,""+type);
    }
    private void setTopSuccess(String response, String sign){
        // A success reloads from page 0 so the list shows the server's new order; the sign only
        // chooses the toast text.
        if("0".equals(JSON.parseObject(response,Response.class).status)){
            if("1".equals(sign)){
                ToastUtil.showShort(getActivity(), "置顶成功");
            }else{
                ToastUtil.showShort(getActivity(), "取消成功");
            }
            pageBean.setPageIndex(0);
            internet();
        }else {
            if("1".equals(sign)){
                ToastUtil.showShort(getActivity(), "置顶失败");
            }else{
                ToastUtil.showShort(getActivity(), "取消失败");
            }
        }
    }

    private int indexOfActivity(String activityID){
        // A linear search by activity id; it returns -1 when no row matches, for example after the
        // list was reloaded without that row.
        for (int i = 0; i < classificationBeanList.size(); i++) {
            if (StringUtils.equals(activityID, classificationBeanList.get(i).getActivityID())) return i;
        }
        return -1;
    }

    /**
     * Removes the row at the given position, if any. A parse failure is only logged.
     */
    private void cancelSuccess(int position, String response){
        try {
            if ("0".equals(JSON.parseObject(response, Response.class).status)) {
                ToastUtil.showShort(getActivity(), "废弃成功");
                // A position of -1 still shows the success toast and refreshes the view, but
                // removes nothing.
                if (position >= 0) classificationBeanList.remove(position);
                adapter.notifyDataSetChanged();
                cutLyout(DATA_STATUS, classificationBeanList.size(), R.drawable.nomall2, "未搜索到分类");
            } else {
                ToastUtil.showShort(getActivity(), "废弃失败");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
