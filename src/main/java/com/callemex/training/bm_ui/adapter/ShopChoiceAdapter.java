/*
 * Shows shop labels as check boxes in a grid, styled red when the model's flag_check is set and
 * grey otherwise. A caller changes a model's flag and passes the model to updateModel. updateModel
 * finds the entry with the same id, stores it in the list and posts the position to a Handler,
 * which calls refreshCheckState to restyle only that grid cell if it is on screen. setGridView
 * must have been called first; otherwise only the list changes until the next full bind. getView
 * applies the same two styles, so both paths draw the same state.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.ShopChoiceMessage;

import java.util.List;

/*	
* @ClassName ShopChoiceAdapter 
*/
public class ShopChoiceAdapter extends BaseAdapter{
	/* BaseAdapter覆写方法需要的数据容器*/
	private List<ShopChoiceMessage> models;
	/* Adapter依赖的上下文环境*/
	private Context context;
	/**
	 * Needed to reach a single cell's view in refreshCheckState; it is null until setGridView is
	 * called.
	 */
	private GridView gridView;//为了实现精确刷新

	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param models	数据容器
	 */
	public ShopChoiceAdapter(Context context, List<ShopChoiceMessage> models) {
		super();
		this.context = context;
		this.models = models;
	}

	public void setGridView(GridView lisView) {
		this.gridView = lisView;
	}

	/**
	 * If ids repeat, the last matching index wins; ids are compared with == on the values getId
	 * returns.
	 */
	public  void updateModel(ShopChoiceMessage model){
		Message msg = Message.obtain();
		int pos = -1 ;
		for (int i = 0; i < models.size(); i++) {
			if(models.get(i).getId()==model.getId() ){
				pos = i;
			}
		}
		msg.arg1=pos;
		this.models.set(pos, model);//不去覆写equals
		handler.sendMessage(msg);
	}
	//在主线程刷新选中状态
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshCheckState(msg.arg1);
		}
	};	
	
	
	/**
	 * @Title refreshCheckState
	 * @Description 刷新该条目的选中状态
	 * @param position
	 */
	private void refreshCheckState(int position) {
		if (gridView != null) {
			// Unlike the training list there is no header offset here, so the child index is
			// position minus first visible position; first visible 8 and position 10 give child 2.
			int firstVisiblePosition = gridView.getFirstVisiblePosition();
			View view = gridView.getChildAt(position-firstVisiblePosition);
			// Off-screen cells have no child view; getView sets their style when they scroll back
			// in.
			if (view == null) {
				return;
			}

			CheckBox button = (CheckBox) view.findViewById(R.id.show_dianji);

			ShopChoiceMessage model = (ShopChoiceMessage) getItem(position);

			//刷新对应的视图
			if(model.isFlag_check()){
				button.setTextColor(Color.parseColor("#ff0000"));
				button.setBackgroundResource(R.drawable.shape_kuang_red);
			}else{
				button.setTextColor(Color.parseColor("#636363"));
				button.setBackgroundResource(R.drawable.shape_kuang_hui);
			}
		}
		
	}

	/**
	 * BaseAdapter 重写方法， 模型数据数量
	 */
	@Override
	public int getCount() {
		return this.models.size();//ListView有多少个子条目
	}

	/**
	 * BaseAdapter的覆写方法， 模型数据
	 */
	@Override
	public Object getItem(int position) {
		return this.models.get(position);//第position个模型
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//使用holder提升效率
		ShopChoiceHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_shop_choice, null);//R.layout条目对应着布局id条目
			holder = new ShopChoiceHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.show_dianji);
			convertView.setTag(holder);
		}else{
			holder = (ShopChoiceHolder) convertView.getTag();
		}
		
		//2.获取一条条目数据
		holder.checkBox.setText(models.get(position).getLabel_name());
		// The CheckBox's checked state is not set in this adapter; selection shows only through
		// text color and background.
		if(models.get(position).isFlag_check()){
			holder.checkBox.setTextColor(Color.parseColor("#ff0000"));
			holder.checkBox.setBackgroundResource(R.drawable.shape_kuang_red);
		}else{
			holder.checkBox.setTextColor(Color.parseColor("#636363"));
			holder.checkBox.setBackgroundResource(R.drawable.shape_kuang_hui);
		}

		return convertView;
	}
	
	/**
	 * 列表布局，对应的持有者， 目的为提升效率
	 *
	 */
	class ShopChoiceHolder{
		CheckBox checkBox;
	}
}
