/*
 * Binds a list of PeiXunListModel entries to rows that show the course name, percent and creation
 * time, each with an action button styled by the special-attention flag. Tapping an enabled button
 * posts the entry's distribution id to the addSpecialAttention endpoint. On success the callback
 * sets the flag to "1" and passes the model to updateModel, which puts it back in the list and
 * sends its row index to the handler. The handler calls refreshItem, which repaints only that row
 * if it is on screen, with no full notifyDataSetChanged. This repaint needs a list view given
 * through setListView; without one only the data changes, and the row shows the new state on its
 * next getView.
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

public class CePingAdapter extends BaseAdapter {

	private Context context;
	private List<PeiXunListModel> models;
	/**
	 * One holder field shared across calls; every getView reassigns it, so it only points at the
	 * holder of the row being bound right now.
	 */
	CePingHolder holder = null;
	private int lastPosition = -1;
	/**
	 * One client serves every click; each click sets its timeout to 30 * 1000 ms, that is 30
	 * seconds, just before posting.
	 */
	public FinalHttp http = new FinalHttp();

	private ListView listView;


	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that creates the
	 * adapter, and refreshItem runs on that thread; msg.arg1 carries the row index.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int positionTab = msg.arg1;
			refreshItem(positionTab);
		}
	};

	public CePingAdapter(Context context, List<PeiXunListModel> models,
			int lastPosition) {
		this.context = context;
		this.models = models;
		this.lastPosition = lastPosition;
	}

	/**
	 * refreshItem needs this to find on-screen rows; until it is set, updateModel changes the data
	 * but repaints nothing.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Replaces the entry with the same distribution id and refreshes its row
	 * through the handler.
	 */
	public void updateModel(PeiXunListModel model) {
		Message msg = Message.obtain();
		int tabPosition = -1;

		// The loop does not stop at the first match, so with duplicate ids the last one wins, e.g.
		// matches at 1 and 4 give index 4.
		for (int i = 0; i < models.size(); i++) {
			if (models.get(i).getDistribution_id() == model
					.getDistribution_id()) {
				tabPosition = i;
			}
		}

		msg.arg1 = tabPosition;

		// The model is stored in place at the found index; the click callback passes the same
		// object it read from the list.
		models.set(tabPosition, model);

		handler.sendMessage(msg);
	}

	private void refreshItem(int positionTab) {
		if (listView != null) {
			// Turns an adapter position into a child index among the visible rows: with first
			// visible position 3, visibleTabStart is 2, so position 5 maps to child 3.
			int visibleTabStart = listView.getFirstVisiblePosition() - 1;
			int index = positionTab - visibleTabStart;
			View view = listView.getChildAt(index);
			// Rows scrolled off screen have no child view; they take the new state from getView
			// when they are next bound.
			if (view == null) {
				return;
			}
			TextView action = (TextView) view.findViewById(R.id.wanshan_msg);
			PeiXunListModel model = (PeiXunListModel) getItem(positionTab);
			action.setBackgroundResource(R.drawable.anniu_hui);
			// The grey background is set every time, but the text is reset only when the flag
			// reads "1".
			if (model.getSpecial_attention().equals("1")) {
				action.setText("");
			}
		}
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows look up their four views; recycled rows get the holder back
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_mo_bottom_ceping_item, null);
			holder = new CePingHolder();
			convertView.setTag(holder);
			holder.action = (TextView) convertView
					.findViewById(R.id.wanshan_msg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.number = (TextView) convertView
					.findViewById(R.id.show_number);

		} else {

			holder = (CePingHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).getCoursename());
		holder.number.setText(models.get(position).getPercent() + "%");
		holder.time.setText("" + models.get(position).getCreate_time());

		// Flag "0" gives the highlighted background with focus and clicks enabled; any other value
		// gives the grey background with both disabled.
		if (models.get(position).getSpecial_attention().equals("0")) {
			holder.action.setBackgroundResource(R.drawable.select_anniu);
			holder.action.setText("");
			holder.action.setFocusable(true);
			holder.action.setClickable(true);
		} else {
			holder.action.setBackgroundResource(R.drawable.anniu_hui);
			holder.action.setText("");
			holder.action.setFocusable(false);
			holder.action.setClickable(false);
		}

		// A new listener is attached on every bind so it captures this row's position; when the
		// reply arrives it reads models.get(position) again, which is whatever entry holds that
		// index at that moment.
		holder.action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				params.put("",
						models.get(position).getDistribution_id());
				http.configTimeout(30 * 1000);
				http.post("https://server.example:8445/EBM/mobi/MobiTrainMonitorAction/addSpecialAttention", params,
						new AjaxCallBack() {
							@Override
							public void onSuccess(Object t) {
								handleSuccess((String) t);

							}

							// The flag is set locally only after the server answers, and the
							// repaint then goes through updateModel and the handler.
							public void handleSuccess(String t) {
								super.onSuccess(t);
								System.out.println("此时的数据是：" + t);
								PeiXunListModel model = models.get(position);
								model.setSpecial_attention("1");
								updateModel(model);
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}

							// On failure the flag stays unchanged and the library's message is
							// shown as a toast.
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								ToastUtil.show(context, strMsg);
							}
						});

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	class CePingHolder {
		TextView title;
		TextView time;
		TextView action;
		TextView number;
	}

}
