/*
 * Renders a weekly login ranking in which each StuRankModel row shows a name, department, amount,
 * a Picasso-loaded avatar and a rank badge. The badge depends only on list position, so the
 * caller's ordering is what appears as the ranking; nothing here sorts. Backgrounds alternate by
 * row parity. Every bind resets the text, images, pending image requests and number visibility,
 * because inflated rows are recycled between positions.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.StuRankModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WeeklyRankAdapter extends BaseAdapter {
	private Context context;
	private List<StuRankModel> rankings;

	public WeeklyRankAdapter(Context context, List<StuRankModel> rankings) {
		this.context = context;
		this.rankings = rankings;
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, one less than the rank shown.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeeklyRankHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_stu_rank_item, null);
			holder = new WeeklyRankHolder();
			convertView.setTag(holder);
			holder.avatarView = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.rankNumber = (TextView) convertView.findViewById(R.id.rank_number);
			holder.changeMessage = (TextView) convertView.findViewById(R.id.msg_change);
			holder.nameView = (TextView) convertView.findViewById(R.id.show_name);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_icon);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.departView = (TextView) convertView.findViewById(R.id.show_depart);
			holder.amountView =(TextView) convertView.findViewById(R.id.tv_amount);
		} else {
			holder = (WeeklyRankHolder) convertView.getTag();
		}
		// The fixed label "周登录" (weekly logins) is the only text that sets this adapter apart from
		// the monthly and yearly ones on the shared bm_stu_rank_item layout.
		holder.changeMessage.setText("周登录");
		holder.nameView.setText(rankings.get(position).getRealname());
		holder.departView.setText(rankings.get(position).getDepart_name());
		holder.amountView.setText(rankings.get(position).getAmount());
		// Striping by parity: position 0 gets #F0F0F0, position 1 gets #FAFAFA, and so on
		// alternately.
		if(position%2 == 0){
			holder.itemLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}else{
			holder.itemLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		}
		if(!TextUtils.isEmpty(rankings.get(position).getHeadphoto())){			
			// The placeholder shows the default avatar while loading. Picasso replaces any earlier
			// request bound to this same recycled view.
			Picasso.with(context).load(rankings.get(position).getHeadphoto()).placeholder(R.drawable.touxiang_default).into(holder.avatarView);
		}else{
			// When there is no photo, the pending request for this view is cancelled before the
			// default is set, so an older download for the row's previous occupant cannot
			// overwrite it.
			Picasso.with(context).cancelRequest(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.touxiang_default);
		}
		// Position 0 shows only the first-place icon, with no number. Positions 1 and 2 have
		// dedicated icons plus "2" and "3", and later rows use the generic icon with position+1;
		// for example, position 4 shows "5".
		if(position == 0){
			holder.rankNumber.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_one);
		}else if(position ==1){			
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_two);
			holder.rankNumber.setText("2");
			// VISIBLE is restored on every non-top row because a recycled view may come from
			// position 0, where the number was set to GONE.
			holder.rankNumber.setVisibility(View.VISIBLE);
		}else if(position ==2){
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_three);
			holder.rankNumber.setText("3");
			holder.rankNumber.setVisibility(View.VISIBLE);
		}else{
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_other);
			holder.rankNumber.setText((position+1)+"");
			holder.rankNumber.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class WeeklyRankHolder{
		RoundedCornerImageView avatarView;
		TextView rankNumber;
		ImageView rankIcon;
		TextView changeMessage;
		TextView nameView;
		RelativeLayout itemLayout;
		TextView departView;
		TextView amountView;
	}

}
