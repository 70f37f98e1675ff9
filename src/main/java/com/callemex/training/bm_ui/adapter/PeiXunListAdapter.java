/*
 * Shows training assignment rows with a title, an assign time, a percentage and a follow button,
 * and posts a follow request when the button is tapped. On a successful response the callback sets
 * the model's special_attention to "1" and calls updateModel. updateModel finds the row by
 * distribution id, replaces it in the list and posts its position to a Handler, which calls
 * refreshAttentionButton to restyle only that visible child instead of rebuilding the whole list.
 * setListView must be called for that targeted refresh; without it, the model still changes and
 * the button updates on the next full bind.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*	
* @ClassName PeiXunListAdapter 
*/
public class PeiXunListAdapter extends BaseAdapter{
	/* BaseAdapter覆写方法需要的数据容器*/
	private List<PeiXunListModel> models;
	/* Adapter依赖的上下文环境*/
	private Context context;
	/**
	 * Needed to reach the on-screen child view of a single row; it stays null until setListView is
	 * called.
	 */
	private ListView listView;//为了实现精确刷新
	/**
	 * One client serves every row's follow request; its timeout is set to 30000 ms before each
	 * post.
	 */
	public FinalHttp http = new FinalHttp();
	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param models	数据容器
	 */
	public PeiXunListAdapter(Context context, List<PeiXunListModel> models) {
		super();
		this.context = context;
		this.models = models;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Scans every row and keeps the last index whose distribution id matches by ==. Only the
	 * position travels in arg1; the view change happens later in handleMessage.
	 */
	public  void updateModel(PeiXunListModel model){
		Message msg = Message.obtain();
		int pos = -1 ;
		for (int i = 0; i < models.size(); i++) {
			if(models.get(i).getDistribution_id()==model.getDistribution_id()){
				pos = i;
			}
		}
		msg.arg1=pos;
		this.models.set(pos, model);
		handler.sendMessage(msg);
	}
	//在主线程刷新关注按钮
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshAttentionButton(msg.arg1);
		}
	};	
	
	
	/**
	 * @Title refreshAttentionButton
	 * @Description 刷新该条目的关注按钮
	 * @param position
	 */
	private void refreshAttentionButton(int position) {
		if (listView != null) {
			//列表有一个头部，因此子视图下标要加1
			int firstVisiblePosition = listView.getFirstVisiblePosition() - 1;
			View view = listView.getChildAt(position-firstVisiblePosition);
			// A null child means the row is off screen; it picks up the new state the next time
			// getView binds it.
			if (view == null) {
				return;
			}

			TextView button = view.findViewById(R.id.wanshan_msg);

			PeiXunListModel model = (PeiXunListModel) getItem(position);
			//刷新对应的视图
			button.setBackgroundResource(R.drawable.anniu_hui);
			if(model.getSpecial_attention().equals("1")){
				button.setText("已关注");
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
		PeiXunListHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.bm_mo_qiye_ceping_item, null);//R.layout条目对应着布局id条目
			holder = new PeiXunListHolder();
			holder.attentionButton = (TextView) convertView.findViewById(R.id.wanshan_msg);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.numberView = (TextView) convertView.findViewById(R.id.show_number);
			convertView.setTag(holder);
		}else{
			holder = (PeiXunListHolder) convertView.getTag();
		}
		
		//2.获取一条条目数据
		holder.titleView.setText(models.get(position).getCoursename());
		holder.timeView.setText("分配时间："+ models.get(position).getCreate_time());
		holder.numberView.setText(models.get(position).getPercent()+"%");

		// Exactly "0" shows the active "+关注" button; any other value shows the followed state.
		if(models.get(position).getSpecial_attention().equals("0")){
			holder.attentionButton.setBackgroundResource(R.drawable.select_anniu);
			holder.attentionButton.setText("+关注");
		}else{
			holder.attentionButton.setBackgroundResource(R.drawable.anniu_hui);
			holder.attentionButton.setText("已关注");
		}

		//关注
		final int pos=position;
		holder.attentionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//参数
				AjaxParams params = new AjaxParams();
				// The model is read from the list at click time, so the id sent is that of
				// whatever model sits at this position then.
				params.put("id", models.get(pos).getDistribution_id());
				
				//post
				http.configTimeout(30000);
				http.post("https://training.example:8445/EBM/mobi/MobiTrainMonitorAction/addSpecialAttention", params, new AjaxCallBack() {
					@Override
					public void onSuccess(Object o) {
						String r = (String) o;
						handleSuccess(r);
					}

					// Sets the flag on the list's model in place, then goes through updateModel so
					// that only this row's button is redrawn.
					public void handleSuccess(String r){
						super.onSuccess(r);
						System.out.println("此时的数据是："+r);
						PeiXunListModel model=models.get(pos);
						model.setSpecial_attention("1");
						updateModel(model);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {//strMsg错误信息
						super.onFailure(t, errorNo, strMsg);
						// The error text from the HTTP library is shown as a toast, and the model
						// keeps its old flag.
						ToastUtil.show(context, strMsg);
					}
				});
			}
		});
		
		return convertView;
	}
	
	/**
	 * 列表布局，对应的持有者， 目的为提升效率
	 *
	 */
	class PeiXunListHolder{
		TextView attentionButton;
		TextView titleView;
		TextView timeView;
		TextView numberView;
		
	}
}
