/*
 * Renders a yearly login ranking in which each StuRankModel row shows a name, department, amount,
 * a Picasso-loaded avatar and a rank badge. Rank is taken from list position, so the list must
 * arrive in the intended order; nothing here sorts. Rows alternate between two grey backgrounds.
 * Each bind sets every view it uses, including number visibility and any pending avatar request,
 * because rows are reused across positions.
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

public class YearlyRankAdapter extends BaseAdapter {

	private Context context;
	private List<StuRankModel> rankings;

	public YearlyRankAdapter(Context context, List<StuRankModel> rankings) {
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
		// The position is the row id, equal to the displayed rank minus one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YearlyRankHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_stu_rank_item, null);
			holder = new YearlyRankHolder();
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
			holder = (YearlyRankHolder) convertView.getTag();
		}
		// The fixed label "年登录" (yearly logins) is all that sets this adapter apart from the
		// weekly and monthly ones built on the same bm_stu_rank_item layout.
		holder.changeMessage.setText("年登录");
		holder.nameView.setText(rankings.get(position).getRealname());
		holder.departView.setText(rankings.get(position).getDepart_name());
		holder.amountView.setText(rankings.get(position).getAmount());
		// Even positions are #F0F0F0 and odd ones are #FAFAFA, giving alternating stripes starting
		// dark at the top.
		if(position%2 == 0){
			holder.itemLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}else{
			holder.itemLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		}
		if(!TextUtils.isEmpty(rankings.get(position).getHeadphoto())){
			// Loads the photo over the default placeholder. Picasso cancels any earlier request
			// still bound to this recycled view.
			Picasso.with(context).load(rankings.get(position).getHeadphoto()).placeholder(R.drawable.touxiang_default).into(holder.avatarView);
		}else{
			// Cancelling before setting the default stops a late download for the row's previous
			// occupant from replacing it.
			Picasso.with(context).cancelRequest(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.touxiang_default);
		}
		// The badge is chosen by position. Position 0 gets the first-place icon with the number
		// hidden, positions 1 and 2 get their own icons with "2" and "3", and the rest get the
		// generic icon with position+1; for example, position 3 shows "4".
		if(position == 0){
			holder.rankNumber.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_one);
		}else if(position ==1){
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_two);
			holder.rankNumber.setText("2");
			// The number must be made visible again here, because a recycled view may have been
			// the top row, where it was hidden.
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
	
	class YearlyRankHolder{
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
