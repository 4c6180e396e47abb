/*
 * Lets the user sort pictures passed in through the launching intent into two drag-sortable
 * three-column grids, a carousel list (list_img) and a detail list (list_info). onCreate finds the
 * views, reads the intent extras, wires the submit button, then runs a task whose onPostExecute
 * builds one adapter per grid. Tapping a cell moves its picture to the other list, the delete icon
 * removes it after a confirmation dialog, and dragging reorders the backing list. Submit either
 * returns both lists as the activity result or, for type "2", forwards them with the parsed info
 * to EditorProductActivity.
 */
package com.vellatix.haiyitong.ui.mito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureClassificationActivity extends Base implements OnClickListener{
	private MyDragAdapter padapter;
	private MyDragAdapter infoadapter;
	protected boolean isMove=false;
	private DragSortGridView mProGridView;
	private DragSortGridView mInfoGridView;
	private Button mSubmit;
	public ViewHolder holder;
	private List<PicUrlInfo> list_img=new ArrayList<PicUrlInfo>(); 
	private List<PicUrlInfo> list_info=new ArrayList<PicUrlInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// initView has to run before initIntentDate, because for type "2" initIntentDate changes
		// the text of mSubmit, which initView assigns.
		initView();
		initIntentDate();
		iniEvent();
		initDate();
	}
	private MitoInfo mitoinfo;
	private String type;
	private void initIntentDate() {
		type=getIntent().getStringExtra("type");
		if("2".equals(type)){
			mitoinfo=JSON.parseObject(getIntent().getStringExtra("info"), MitoInfo.class);
			mSubmit.setText("去发布商品");
		}
		// These casts replace the empty lists created at field declaration. If an extra is absent,
		// the field becomes null.
		list_img=(List<PicUrlInfo>) getIntent().getSerializableExtra("list_img");
		list_info=(List<PicUrlInfo>) getIntent().getSerializableExtra("list_info");
	}
	private void iniEvent() {
		mSubmit.setOnClickListener(this);
	}
	private void initDate() {
		// The task does no background work and returns null. It only moves adapter creation into
		// onPostExecute, which runs on the UI thread.
		new ImageLoadTask().execute("");
	}
	
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			return null;
		}
		// 绑定两个图片列表的适配器
		@Override
		protected void onPostExecute(Bitmap result) {

			paint("padapter", mProGridView,list_img);
			paint("infoadapter", mInfoGridView,list_info);
		
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	/**
	 * Picks the adapter by its string key. The first call creates it with click type "1" for the
	 * carousel grid or "2" for the detail grid and attaches it. Later calls only notify, which is
	 * enough because each adapter holds the activity's list object itself.
	 */
	private void paint(String adapter,DragSortGridView GridView,List<PicUrlInfo> list) {
		if (adapter.equals("padapter")) {
			if (padapter != null) {
				padapter.notifyDataSetChanged();
			} else {
				padapter = new MyDragAdapter(this,list,"1");
				GridView.setAdapter(padapter);
			}
		} else {
			if (infoadapter != null) {
				infoadapter.notifyDataSetChanged();
			} else {
				infoadapter = new MyDragAdapter(this,list,"2");
				GridView.setAdapter(infoadapter);
			}
		}
	}
	private void initView() {
		mProGridView = (DragSortGridView) findViewById(R.id.ProGridView);
		mInfoGridView = (DragSortGridView) findViewById(R.id.InfoGridView);
		mProGridView.setNumColumns(3);
		mProGridView.setDragModel(1) ;
		mInfoGridView.setNumColumns(3);
		mInfoGridView.setDragModel(1) ;
		mSubmit = (Button) findViewById(R.id.release_Btn);
	}

	/**
	 * Caches the two image views of a cell so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		public  ImageView image;
		public  ImageView deletImg;
	}

	/**
	 * cell 拖拽类
	 * 
	 */
	public class MyDragAdapter extends DragAdapter {

		/**
		 * This is the same list object the activity passed in, so addItem and remove change
		 * list_img or list_info directly.
		 */
		public List<PicUrlInfo> date;
		private Context context;
		private String clickType;
		public MyDragAdapter(Context context, List<PicUrlInfo> channelList,String type) {
			this.context = context;
			this.date = channelList;
			this.clickType=type;
		}

		public int getCount() {
			return date.size();
		}

		public Object getItem(int id) {
			return date.get(id);
		}

		public long getItemId(int position) {
			return position;
		}

		public void update() {
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			final PicUrlInfo  item=(PicUrlInfo) getItem(position);
			
			// A new cell is inflated and tagged with its holder. A recycled cell gets its holder
			// back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.drag_itme_img, parent, false);

				holder = new ViewHolder();

				holder.image = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.deletImg = (ImageView) convertView
						.findViewById(R.id.item_delet);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String url=item.getLocalUrl();
			
			// URLs that contain the server image base are loaded at 200x200 from subStringUrl's
			// result with "!200" appended, with moren as the placeholder. Any other URL goes to
			// ImageUtil.setPic, and its errors are only printed.
			if(url.indexOf(Const.getIMG_URL(context))!=-1){
				ImageUtil.showPhotoToImageView(context, 200, 200,
						holder.image, R.drawable.moren, StringUtil.subStringUrl(url)+"!200");
			}else{
				try {
					ImageUtil.setPic(holder.image, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps repeated within the 0.5 guard passed to isFastDoubleClick are ignored
					// before the picture moves to the other list.
					if(!CommonUtil.isFastDoubleClick(0.5f)){
						setDate(clickType,item);
					}
				}
			});
			holder.deletImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delImg(item,clickType);
				}
			});
			return convertView;
		}
		public void addItem(PicUrlInfo channel) {
			date.add(channel);
			notifyDataSetChanged();
		}
		
		public void remove(PicUrlInfo picInfo) {
			date.remove(picInfo);
			notifyDataSetChanged();
		}
		
		/**
		 * Reorders the activity list that matches this adapter's click type by removing and
		 * reinserting. For example, moving 0 to 2 in [A,B,C] gives [B,C,A]. The adapter reads the
		 * same list, so it shows the new order.
		 */
		@Override
		public void onDataModelMove(int startPosition,int endPosition) {
			if("1".equals(clickType)){
				PicUrlInfo s=list_img.remove(startPosition);
				list_img.add(endPosition, s);
			}else{
				PicUrlInfo s=list_info.remove(startPosition);
				list_info.add(endPosition, s);
			}
		}

	}
	/**
	 * Shows a confirmation dialog. Confirming removes the item from the list chosen by type and
	 * refreshes that grid. Removal goes through List.remove(Object), so only the first equal
	 * element is dropped.
	 */
	private void delImg(final PicUrlInfo bean,final String type){
		if(!CommonUtil.isFastDoubleClick(1.5f)){
			View view =View.inflate(this, R.layout.del_personal_lable_dialog, null);
			TextView title=(TextView) view.findViewById(R.id.dialog_content);
			title.setText("确定删除？");
			Button OK=(Button) view.findViewById(R.id.del_per_dia_sure);
			Button Cancel=(Button) view.findViewById(R.id.del_per_dia_cancel);
			
			final Dialog dialog=new Dialog(this,R.style.common_dialog);
			dialog.setContentView(view);
			dialog.show();
			OK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if("2".equals(type)){
						list_info.remove(bean);
						infoadapter.update();
					}else{
						// The toast appears and the delete is blocked when only one carousel image
						// remains.
						if(list_img.size()>1){
							list_img.remove(bean);
						}else{
							ToastUtil.showShort(PictureClassificationActivity.this, "轮播图至少一张哦");
						}
						padapter.update();
					}
				
					dialog.cancel();
				}
			});
			Cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}
	/**
	 * Moves a tapped picture to the other grid, adding it to the target before removing it from
	 * the source. Carousel to detail needs fewer than 15 detail images and more than one carousel
	 * image. For example, with a single carousel image the toast appears and nothing moves. Detail
	 * to carousel only needs fewer than 15 carousel images.
	 */
	private void setDate(String clickType,PicUrlInfo item){
		if("1".equals(clickType)){
			if(list_info.size()<15){
				if(item!=null){
					try {
						if(list_img.size()>1){
							infoadapter.addItem(item);
							padapter.remove(item);
						}else{
							ToastUtil.showShort(this, "轮播图至少一张哦");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				ToastUtil.showShort(this, "详情图已达到最高数量哦");
			}
		}else{
			if(list_img.size()<15){
				if(item!=null){
					try {
						padapter.addItem(item);
						infoadapter.remove(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				ToastUtil.showShort(this, "轮播图已达最高数量哦");
			}
		}
	}
	
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected String $getTitle() {
		return "图片归类";
	}
	

	/**
	 * initView looks up ProGridView, InfoGridView and release_Btn by id in this layout resource.
	 */
	@Override
	protected int $getLayout() {
		return R.layout.picture_classification;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_Btn:
			// The 1.0 guard stops a double tap from submitting twice. Both lists travel as
			// Serializable extras under the same keys initIntentDate reads.
			if(!CommonUtil.isFastDoubleClick(1.0f)){
				Intent intent=new Intent();
				intent.putExtra("list_img", (Serializable) list_img);
				intent.putExtra("list_info", (Serializable) list_info);
				// Type "2" starts the product editor with the info re-serialized as JSON, type
				// "mito" and empty or zero IDs and num. Any other type hands the lists back to the
				// caller through RESULT_OK. The activity finishes in both cases.
				if("2".equals(type)){
					intent.putExtra("info", JSON.toJSONString(mitoinfo));
					intent.putExtra("type", "mito");
					intent.putExtra("BPClueID", "");
					intent.putExtra("RefProductID", "");
					intent.putExtra("num", 0);
					intent.setClass(this, EditorProductActivity.class);
					startActivity(intent);
				}else{
					setResult(Activity.RESULT_OK,intent);
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
}
