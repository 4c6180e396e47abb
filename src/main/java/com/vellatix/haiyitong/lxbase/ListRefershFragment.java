/*
 * A base fragment that shows a RefershListView from layout_refersh_list and lets the adapter,
 * dividers, listeners, hint text and search-bar visibility be set before or after its views exist.
 * Each setter stores its value in a field and applies it only when listview is non-null, and
 * initWidget replays the stored values once the views are bound. Paging state lives in pageBean
 * and is copied to the refresh view. The HTTP start and complete callbacks switch between the
 * loading, empty/no-network and list panels through cutLyout. Item taps reach the empty protected
 * onItemClick/onItemLongClick hooks with positions shifted past the header rows.
 */
package com.vellatix.haiyitong.lxbase;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kj_frameforandroid.widget.RefershListView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.DisplayUitl;

/**
 * 说明：  RefershListView
 */

public class ListRefershFragment extends LXFragment{
    
    protected RefershListView refershListView;
    
    protected LinearLayout list_ll;
    
    private View searchviewLayoutLl;

    protected View searchLayoutLl;
    
    private View loading_ll;
    
    private TextView hintTv;
    
    private boolean isLoadComplete;
    
    private boolean isShowSearchView;
    
    private boolean isShowPinYin;
    
    private String hintContent;
    
    /**
     * -1 means unset, so initWidget applies the height only when it is > -1; 0 is a valid height
     * that hides dividers.
     */
    private int dividerHeight=-1;

    /**
     * 0 means unset; the value is passed to getDrawable, so it is a resource id, not an ARGB
     * color.
     */
    private int dividerColor;
    
    /**
     * The nextPage flag kept here is what isNextPage reports, even before the views are bound.
     */
    protected PageBean pageBean=new PageBean();

    public BaseAdapter adapter;
    
    protected RefershListView.OnScrollPositionListener onScrollPositionListener;
    
    private AdapterView.OnItemClickListener onItemClickListener;
    
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    TextView no_bg_ima;
    protected TextView zimu_tv;
    
    /**
     * These status codes match the cases in cutLyout: 0 shows the list or the empty panel, 1 shows
     * the no-network panel, 2 shows the loading panel.
     */
    public static int NO_NETWORK_STATUS=1;
    
    public static int LOADING_STATUS=2;
    
    public static int DATA_STATUS=0;
    
    protected ListView listview;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.layout_refersh_list, container, false);
    }
    
    @Override
    protected void initWidget() {
        refershListView= (RefershListView) bindView(R.id.list);
        no_bg_ima= (TextView) bindView(R.id.no_bg_ima);
        loading_ll=bindView(R.id.loading_ll);
        list_ll= (LinearLayout) bindView(R.id.list_ll);
        hintTv= (TextView) bindView(R.id.hint_tv);
        zimu_tv= (TextView) bindView(R.id.zimu_tv);
        searchviewLayoutLl=bindView(R.id.searchview_layout_ll);
        searchLayoutLl=bindView(R.id.search_layout_ll,true);
        // Every setter treats listview != null as meaning the views are bound.
        listview=refershListView.listview;

        if(listview != null){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//兼容5.0以上版本滑动显示

                listview.setNestedScrollingEnabled(true);
            }

            // If a listener was stored earlier, it is installed. Otherwise the default dispatchers
            // are installed, and they forward to the protected hooks.
            if(onScrollPositionListener != null){
                refershListView.setOnScrollPositionListener(onScrollPositionListener);
            }
            if(onItemClickListener != null){
                listview.setOnItemClickListener(onItemClickListener);
            }else{
                setOnItemClickListener();
            }
            if(onItemLongClickListener != null){
                listview.setOnItemLongClickListener(onItemLongClickListener);
            }else {
                setOnItemLongClickListener();
            }
            if (adapter != null) {
                setAdapter(adapter);
            }
            if(dividerHeight > -1){
                setDividerHeight(dividerHeight);
            }
            if(dividerColor!=0){
                setDivider(dividerColor);
            }
            if(isShowSearchView){
                searchviewLayoutLl.setVisibility(View.VISIBLE);
            }else{
                searchviewLayoutLl.setVisibility(View.GONE);
            }
            if(hintTv != null){
                hintTv.setText(hintContent);
            }
            // Syncs the refresh view with the fragment's state: loading is marked finished and the
            // next-page flag is taken from pageBean.
            setLoadComplete(true);
            setNextPage(pageBean.getNextPage());

        }
       
    }

    protected void setShowPinYinView(boolean isShow) {
    }

    /**
     * isShowPinYin is never assigned in this class, so this returns false.
     */
    protected boolean getShowPinYinView() {
        return isShowPinYin;//父类默认不显示
    }

    /**
     * Takes effect at once when the views are bound; otherwise initWidget applies the stored flag.
     */
    protected void setShowSearchView(boolean isShowSearchView){
        this.isShowSearchView=isShowSearchView;
        if(listview != null){
          if(isShowSearchView){
              searchviewLayoutLl.setVisibility(View.VISIBLE);
          }else{
              searchviewLayoutLl.setVisibility(View.GONE);
          }
        }
    };

    /**
     * The first non-null adapter is attached to the list. Later calls only notify the adapter
     * passed in, so a different adapter passed later is stored in the field while the list keeps
     * the one already attached. A null argument clears the field and leaves the list unchanged.
     */
    public void setAdapter(BaseAdapter adapter1 ) {
        adapter=adapter1;
        if (listview != null && adapter1 !=null){
            if(listview.getAdapter()==null){
                listview.setAdapter(adapter1);
            }else{
                adapter1.notifyDataSetChanged();
            }
            setLoadComplete(true);
        }
    }
    /**
     * Dereferences listview, so it must only be called after initWidget.
     */
    public ListAdapter getListviewAdapter(){
        return listview.getAdapter();
    }
    public void setDividerHeight(int dividerHeight){
          this.dividerHeight=dividerHeight;
          if(listview!=null){
              // The height is given in dp and converted to pixels by DisplayUitl.dip2px.
              listview.setDividerHeight(DisplayUitl.dip2px(context,dividerHeight));
          }
    }
    public void setDivider(int color){
        this.dividerColor=color;
        if(listview!=null){
            listview.setDivider(context.getResources().getDrawable(color));
        }
    }
    public void setHintContent(String hintContent){
       this.hintContent=hintContent;
       if(hintTv != null){
           hintTv.setText(hintContent);
       }
    }

    public void setOnScrollListener(RefershListView.OnScrollPositionListener onScrollPositionListener){
          this.onScrollPositionListener=onScrollPositionListener;
          if(listview != null){
              refershListView.setOnScrollPositionListener(onScrollPositionListener);
          }
    }
    public void setLoadComplete(boolean isLoadComplete){
       this.isLoadComplete=isLoadComplete;
       if(listview != null){
           refershListView.setLoadComplete(isLoadComplete);
       }
    }
    public boolean isLoadComplete(){
        // Before the views are bound this returns true, not the stored isLoadComplete field.
        return listview != null?refershListView.isLoadComplete():true;
    }
    public void setNextPage(boolean isNextPage){
       // pageBean is always updated, so the flag survives until initWidget copies it to the
       // refresh view.
       pageBean.setNextPage(isNextPage);
       if(listview != null){
           refershListView.setNextPage(isNextPage);
       }
    }
    public boolean isNextPage(){
        return pageBean.getNextPage();
    }
    private void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
        if(listview != null && onItemClickListener != null){
            listview.setOnItemClickListener(this.onItemClickListener);
        }
    }
    private void setOnItemClickListener(){
        if(onItemClickListener == null){
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Taps on header rows are dropped, and other rows are shifted to adapter
                   // positions. Example: with 2 headers, position 2 arrives as 0, and positions 0
                   // and 1 are ignored.
                   if(position>listview.getHeaderViewsCount()-1) {
                       ListRefershFragment.this.onItemClick(parent, view, position - listview.getHeaderViewsCount(), id);
                   }
                }
            });
        }
    }
    private void setOnItemLongClickListener(){
        if(onItemLongClickListener == null){
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // There is no header check here, so a long press on a header row arrives
                    // negative; with 2 headers, position 0 arrives as -2. Returning true consumes
                    // the event, so no click follows.
                    ListRefershFragment.this.onItemLongClick(parent,view,position-listview.getHeaderViewsCount(),id);
                    return true;
                }
            });
        }
    }
    /**
     * 条目点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 长按监听
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onItemLongClick(AdapterView<?> parent, View view, int position, long id){

    }

    public void setBackGroundColor(int color){
        // The color is not stored, so a call made before the views are bound has no effect.
        if(listview!=null){
            listview.setBackgroundColor(color);
        }
    }
    
    @Override
    public void onHttpStart(String url, String sign) {
        DisplayUitl.closeSoftKeyboard(context);//加载数据时关闭键盘
        // The loading panel is shown only for the first page while the adapter is null or empty.
        // Later pages and refreshes over existing data keep the list visible, and the size of 0
        // selects the size<1 branch of status 2.
        if(pageBean.getPageIndex()==0&&(adapter == null || adapter.getCount() == 0)){
            cutLyout(LOADING_STATUS,0,0);
        }
      
    }
    
    @Override
    public void onHttpCompleted(String url, String sign) {
        // This touches refershListView without a null check, so the views must already be bound.
        // It ends the footer-loading and pull-refresh states and clears the refresh flag in
        // pageBean.
        refershListView.setLoadComplete(true);
        refershListView.onRefreshComplete();
        pageBean.setRefersh(false);
    }

    protected void cutLyout(int status,int size,int defalutResId){
        // This overload passes a null hint, so no text is set under the drawable.
        cutLyout(status,size,defalutResId,null);
    }
    protected void cutLyout(int status,int size,int defalutResId,String hintStr){
        // When the views are not bound, no panel changes.
        if(no_bg_ima!=null) {
            switch (status) {
                case 0:
                    // Status 0 with size > 0 shows the list. With size <= 0 it shows the empty
                    // panel, which needs a valid defalutResId. The loading panel is hidden either
                    // way.
                    if (size > 0) {
                        if (no_bg_ima.isShown()) {
                            no_bg_ima.setVisibility(View.GONE);
                        }
                        list_ll.setVisibility(View.VISIBLE);
                    } else {
                        Drawable drawable = getResources().getDrawable(defalutResId);
                        // setCompoundDrawables uses the drawable's own bounds, so without
                        // setBounds the icon would be drawn at zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        no_bg_ima.setCompoundDrawables(null, drawable, null, null);
                        no_bg_ima.setText(hintStr);
                        if (!no_bg_ima.isShown()) {
                            no_bg_ima.setVisibility(View.VISIBLE);
                        }
                        list_ll.setVisibility(View.GONE);
                    }
                    loading_ll.setVisibility(View.GONE);
                    break;
                case 1:
                    // Status 1 always shows the no-network panel with its drawable and hint,
                    // whatever the size.
                    Drawable drawable = getResources().getDrawable(defalutResId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    no_bg_ima.setCompoundDrawables(null, drawable, null, null);
                    no_bg_ima.setText(hintStr);
                    if (!no_bg_ima.isShown()) {
                        no_bg_ima.setVisibility(View.VISIBLE);
                    }
                    list_ll.setVisibility(View.GONE);
                    if (loading_ll.isShown()) {
                        loading_ll.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    // Status 2 changes the panels only when size < 1, so a caller passing a
                    // positive size keeps its current content on screen.
                    if (size < 1) {
                        if (no_bg_ima.isShown()) {
                            no_bg_ima.setVisibility(View.GONE);
                        }
                        list_ll.setVisibility(View.GONE);
                        if (!loading_ll.isShown()) {
                            loading_ll.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
