/*
 * Renders people models as rows with an avatar, two text lines, an optional time field and an
 * optional check box. The constructor and updateData set the list, the choice mode and a time
 * flag, and updateData then calls notifyDataSetChanged so every visible row is bound again.
 * getView reuses rows through a holder kept in the view tag. On every bind it resets the avatar
 * and both visibility settings, since a recycled row still carries the state of the item it showed
 * before.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.DiaoYanPeopleModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/*	
* @ClassName DiaoYanPeopleAdapter 
*/
public class DiaoYanPeopleAdapter extends BaseAdapter{
	/* BaseAdapter覆写方法需要的数据容器*/
	private List<DiaoYanPeopleModel> models;
	/* Adapter依赖的上下文环境*/
	private Context context;
	//为1时显示选择框
	private int choiceMode = 0;
	/**
	 * Only the value "2" makes the time field visible and other values hide it; it must not be
	 * null because getView calls equals on it.
	 */
	String timeFlag = "";

	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param models	数据容器
	 */
	public DiaoYanPeopleAdapter(Context context, List<DiaoYanPeopleModel> models,int choiceMode,String timeFlag) {
		super();
		this.context = context;
		this.models = models;
		this.choiceMode = choiceMode;
		this.timeFlag = timeFlag;
	}

	/**
	 * Replaces the list reference and both display flags together, then asks the list to redraw;
	 * the flags apply to all rows at once, not per item.
	 */
	public  void updateData(List<DiaoYanPeopleModel> models,int choiceMode,String flagTime){
		this.models = models;
		this.choiceMode = choiceMode;
		this.timeFlag = flagTime;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		//使用holder提升效率
		DiaoYanPeopleHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.bm_dy_people_item, null);//R.layout条目对应着布局id条目
			holder = new DiaoYanPeopleHolder();
			convertView.setTag(holder);
			holder.avatar = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.choiceBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
		}else{
			holder = (DiaoYanPeopleHolder) convertView.getTag();
		}
		
		//2.获取一条条目数据
		DiaoYanPeopleModel model = models.get(position);
		holder.nameView.setText(model.getRealname());
		holder.departmentView.setText(model.getName());
		
		//综合头像
        if(!TextUtils.isEmpty(model.getHeadphotosmall())){
            // With a non-empty URL, Picasso shows the default avatar while loading. With an empty
            // one, any pending request on this recycled image view is cancelled first, so a load
            // started for another person cannot finish later and replace the default image.
            Picasso.with(context).load(model.getHeadphotosmall()).placeholder(R.drawable.touxiang_default).into(holder.avatar);
        }else{
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.touxiang_default);
        }
		
		//是否显示时间
		if(timeFlag.equals("2")){
			holder.timeView.setVisibility(View.VISIBLE);
		}else{
			holder.timeView.setVisibility(View.GONE);
		}
		
		//是否显示选择框
		if(choiceMode==1){
			holder.choiceBox.setVisibility(View.VISIBLE);
		}else{
			holder.choiceBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 列表布局，对应的持有者， 目的为提升效率
	 *
	 */
	class DiaoYanPeopleHolder{
		RoundedCornerImageView avatar;
		TextView nameView;
		TextView departmentView;
		TextView timeView;
		CheckBox choiceBox;
	}
}
