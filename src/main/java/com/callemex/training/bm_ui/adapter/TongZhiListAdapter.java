/*
 * Lists notices with their content, creation time and a recipient summary built from the realname
 * field. That field is read as a bracketed, quoted, comma-separated list. Up to three names are
 * shown joined by commas; longer lists show the first three plus the total count.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TongZhiListModel;

import java.util.ArrayList;
import java.util.List;

/*	
* @ClassName TongZhiListAdapter 
*/
public class TongZhiListAdapter extends BaseAdapter{
	private Context context;
	List<TongZhiListModel> items = new ArrayList<TongZhiListModel>();
	/**
	 * Holds the summary text of the last row bound; it is reset before each use, so no text
	 * carries over between rows.
	 */
	String names = "";
	public TongZhiListAdapter(Context context, List<TongZhiListModel> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List<TongZhiListModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.bm_tzgg_item, parent,false);
		}

		TextView title = ViewHolders.findView(view, R.id.show_title);
        TextView tv_fanwei = ViewHolders.findView(view, R.id.show_fanwei);
        TextView tv_time = ViewHolders.findView(view, R.id.show_time);
		//标题
		title.setText(items.get(position).getContent());	
		tv_time.setText(items.get(position).getCreate_time());
	    // Drops the first and last characters and every double quote, so ["A","B","C","D"] becomes
	    // A,B,C,D.
	    String nameStr = items.get(position).getRealname().substring(1, items.get(position).getRealname().length()-1).replaceAll("\"", "");
		String[] infos = nameStr.split(",");
			// Four names give "A,B,C等4人"; with three or fewer, every name is listed.
			if (infos.length>3) {
				names = "";
				names = infos[0]+","+infos[1]+","+infos[2];
				tv_fanwei.setText(names+"等"+infos.length+"人");
			}else{
				names = "";
                for (int i = 0; i < infos.length; i++) {
                    names = names+ infos[i]+",";
                }
                // The loop adds a comma after every name, so the last character is cut off; "A,B,"
                // becomes "A,B".
                tv_fanwei.setText(names.substring(0, names.length()-1));
			}
		
		return view;
	}
}
