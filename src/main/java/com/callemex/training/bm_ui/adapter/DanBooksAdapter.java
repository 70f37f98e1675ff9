/*
 * Shows a list of option rows, each a string map, as two text fields: the option text and a
 * percentage. getView inflates the row layout only when no recycled view is given, keeps its two
 * TextViews in a holder stored as the view's tag, and fills them from the map at that position.
 * The list from the constructor is kept by reference, so its entries are read again on every bind.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;

import java.util.HashMap;
import java.util.List;

/*	
* @ClassName DanBooksAdapter 
*/
public class DanBooksAdapter extends BaseAdapter{
	/* BaseAdapter覆写方法需要的数据容器*/
	private List<HashMap<String, String>> rows;
	/* Adapter依赖的上下文环境*/
	private Context context;
	
	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param rows	数据容器
	 */
	public DanBooksAdapter(Context context, List<HashMap<String, String>> rows) {
		super();
		this.context = context;
		this.rows = rows;
	}

	/**
	 * BaseAdapter 重写方法， 模型数据数量
	 */
	@Override
	public int getCount() {
		return this.rows.size();//ListView有多少个子条目
	}

	/**
	 * BaseAdapter的覆写方法， 模型数据
	 */
	@Override
	public Object getItem(int position) {
		return this.rows.get(position);//第position个模型
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//使用holder提升效率
		DanBooksHolder holder = null;
		if(convertView == null){
			// The holder is set as the tag right away; recycled views skip inflation and the
			// findViewById calls by reading it back in the else branch.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.bm_dan_books_item, null);//R.layout条目对应着布局id条目
			holder = new DanBooksHolder();
			convertView.setTag(holder);
			holder.optionView = (TextView) convertView.findViewById(R.id.show_number);
			holder.percentView = (TextView) convertView.findViewById(R.id.tv_percent);
		}else{
			holder = (DanBooksHolder) convertView.getTag();
		}
		
		//2.获取一条条目数据
		HashMap<String, String> row = rows.get(position);//包含 xuanxiang 和 daan
		holder.optionView.setText(row.get("xuanxiang"));
		// A missing "daan" key gives null, which string concatenation turns into "null%"; a value
		// of "35" shows "35%".
		holder.percentView.setText(row.get("daan")+"%");
		return convertView;
	}
	
	/**
	 * 列表布局，对应的持有者， 目的为提升效率
	 *
	 */
	class DanBooksHolder{
		TextView optionView;
		TextView percentView;
	}
}
