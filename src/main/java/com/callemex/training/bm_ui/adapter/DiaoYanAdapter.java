/*
 * Binds survey rows, each showing a title, a start-to-end time line and, according to the item's
 * status and its isdo flag, one state label plus either an answer button or a report button.
 * Clicking the answer button opens AnalogyExaminationActivity with the survey id. The report
 * button opens MyDiaoYanDetailActivity with the id and title. Rows are recycled, so each of the
 * four handled status branches sets the visibility of all seven state views itself.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.AnalogyExaminationActivity;
import com.callemex.training.bm_ui.MyDiaoYanDetailActivity;
import com.callemex.training.bm_ui.model.DiaoYanModel;

import java.util.ArrayList;
import java.util.List;

public class DiaoYanAdapter extends BaseAdapter {

	List<DiaoYanModel> items = new ArrayList<>();
	private Context context;

	public DiaoYanAdapter(Context context, List<DiaoYanModel> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Holds the given list as is rather than copying it, then notifies the list view so that
	 * visible rows bind again against it.
	 */
	public void setItems(List<DiaoYanModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model; the model is read from items inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_frag_my_dy_item, parent, false);
		}
		TextView tv_dati = (TextView) ViewHolders.findView(convertView, R.id.tv_dati);// 答题
		TextView tv_chakanbaogao = (TextView) ViewHolders.findView(convertView, R.id.tv_chakanbaogao);// 查看报告
		TextView tv_yiguoqi = (TextView) ViewHolders.findView(convertView, R.id.tv_yiguoqi);// 已过期
		TextView tv_jinxingzhong = (TextView) ViewHolders.findView(convertView, R.id.tv_jinxingzhong);// 进行中
		TextView tv_yijieshu = (TextView) ViewHolders.findView(convertView, R.id.tv_yijieshu);// 已结束
		LinearLayout ll_state = (LinearLayout) ViewHolders.findView(convertView, R.id.ll_state);// 进行中底部
		TextView tv_weikaishi = (TextView) ViewHolders.findView(convertView, R.id.tv_weikaishi);
		
		TextView dy_name = (TextView) ViewHolders.findView(convertView, R.id.dy_name); // 标题
		TextView dy_time = (TextView) ViewHolders.findView(convertView, R.id.dy_time); // 时间

		dy_name.setText(items.get(position).getTitle());
		// The start and end values are joined with 至, so for example "A" and "B" display as "A至B";
		// a null value is shown as the text null.
		dy_time.setText(items.get(position).getStart_time() + "至" + items.get(position).getEnd_time());
		
		// getStatus must not return null here, since equals is called on it. A status other than
		// 0, 1, 2 or 3 matches no branch, so the view keeps whatever visibilities the row it last
		// showed had left.
		if (items.get(position).getStatus().equals("0")) {//待开始
			makeVisible(tv_weikaishi);
			tv_yiguoqi.setVisibility(View.GONE);
			tv_jinxingzhong.setVisibility(View.GONE);
			tv_yijieshu.setVisibility(View.GONE);
			makeLayoutVisible(ll_state);
			tv_chakanbaogao.setVisibility(View.GONE);
			tv_dati.setVisibility(View.GONE);
		} else if (items.get(position).getStatus().equals("1")) {
			tv_weikaishi.setVisibility(View.GONE);
			if (items.get(position).getIsdo().equals("1")) {//进行中
				tv_yiguoqi.setVisibility(View.GONE);
				makeVisible(tv_jinxingzhong);
				tv_yijieshu.setVisibility(View.GONE);
				makeLayoutVisible(ll_state);
				makeVisible(tv_chakanbaogao);
				tv_dati.setVisibility(View.GONE);
			} else {
				tv_yiguoqi.setVisibility(View.GONE);
				tv_jinxingzhong.setVisibility(View.GONE);
				tv_yijieshu.setVisibility(View.GONE);
				ll_state.setVisibility(View.GONE);
				tv_chakanbaogao.setVisibility(View.GONE);
				makeVisible(tv_dati);
			}
		} else if (items.get(position).getStatus().equals("3")) {//已过期
			tv_weikaishi.setVisibility(View.GONE);
			makeVisible(tv_yiguoqi);
			tv_jinxingzhong.setVisibility(View.GONE);
			tv_yijieshu.setVisibility(View.GONE);
			ll_state.setVisibility(View.GONE);
			tv_chakanbaogao.setVisibility(View.GONE);
			tv_dati.setVisibility(View.GONE);
		} else if (items.get(position).getStatus().equals("2")) {//已结束
			// Later calls win here. The row ends up showing the ended label, the state bar and the
			// report button, with the answer, expired and in-progress views gone rather than
			// merely invisible.
			tv_weikaishi.setVisibility(View.GONE);
			makeInvisible(tv_dati);
			makeInvisible(tv_yiguoqi);
			makeInvisible(tv_jinxingzhong);
			makeLayoutVisible(ll_state);
			makeVisible(tv_chakanbaogao);
			makeVisible(tv_yijieshu);
			
			tv_yiguoqi.setVisibility(View.GONE);
			tv_jinxingzhong.setVisibility(View.GONE);
			tv_yijieshu.setVisibility(View.VISIBLE);
			ll_state.setVisibility(View.VISIBLE);
			tv_chakanbaogao.setVisibility(View.VISIBLE);
			tv_dati.setVisibility(View.GONE);
		}
		
		// Captured as finals so the listeners below read this row's values. Both listeners are set
		// again on every bind, so a recycled view does not keep an older row's id.
		final String researchId = items.get(position).getId();
		final String title = items.get(position).getTitle();

		tv_dati.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnalogyExaminationActivity.class);
				// The answer screen receives only researchId, while the report screen below also
				// receives the title.
				intent.putExtra("researchId", researchId);
				context.startActivity(intent);
			}
		});

		tv_chakanbaogao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyDiaoYanDetailActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("researchId", researchId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * These helpers only set visibility. makeVisible accepts any View, and the other two accept
	 * only their specific subtype.
	 */
	private void makeInvisible(TextView tv) {
		tv.setVisibility(View.INVISIBLE);
	}

	private void makeVisible(View tv) {
		tv.setVisibility(View.VISIBLE);
	}

	private void makeLayoutVisible(LinearLayout ll) {
		ll.setVisibility(View.VISIBLE);
	}
}
