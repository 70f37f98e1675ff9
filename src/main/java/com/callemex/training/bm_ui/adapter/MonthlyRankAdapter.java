/*
 * Renders a monthly login ranking in which each StuRankModel row shows a name, department, amount,
 * a Picasso-loaded avatar and a rank badge. The badge is chosen purely from the row's position, so
 * the order the caller supplies is the ranking shown; nothing here sorts. Rows alternate between
 * two grey backgrounds. Because rows are recycled, every getView call explicitly resets each view
 * it touches (text, image, pending request, visibility) instead of relying on inflated defaults.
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

public class MonthlyRankAdapter extends BaseAdapter {

	private Context context;
	private List<StuRankModel> rankings;
	public MonthlyRankAdapter(Context context, List<StuRankModel> rankings) {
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
		// The position is the row id, matching the displayed rank minus one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonthlyRankHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_stu_rank_item, null);
			holder = new MonthlyRankHolder();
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
			holder = (MonthlyRankHolder) convertView.getTag();
		}
		// The fixed label "月登录" (monthly logins) is the only text that sets this adapter apart
		// from the weekly and yearly ones, which share the bm_stu_rank_item layout.
		holder.changeMessage.setText("月登录");
		holder.nameView.setText(rankings.get(position).getRealname());
		holder.departView.setText(rankings.get(position).getDepart_name());
		holder.amountView.setText(rankings.get(position).getAmount());
		// Even positions get #F0F0F0 and odd ones get #FAFAFA, so ranks 1, 3, 5 and so on fall on
		// the darker stripe.
		if(position%2 == 0){
			holder.itemLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}else{
			holder.itemLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		}
		if(!TextUtils.isEmpty(rankings.get(position).getHeadphoto())){
			// The default avatar shows as a placeholder until the download arrives. Picasso also
			// drops any earlier request bound to this same recycled view.
			Picasso.with(context).load(rankings.get(position).getHeadphoto()).placeholder(R.drawable.touxiang_default).into(holder.avatarView);
		}else{
			// When there is no photo, any pending load for this recycled view is cancelled first,
			// so an image requested for the row's previous occupant cannot arrive later and cover
			// the default.
			Picasso.with(context).cancelRequest(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.touxiang_default);
		}
		// The top row shows only the first-place icon with its number hidden. Positions 1 and 2
		// get their own icons plus "2" and "3", and every other row gets the generic icon with
		// position+1; for example, position 9 shows "10".
		if(position == 0){
			holder.rankNumber.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_one);
		}else if(position ==1){
			holder.rankIcon.setImageResource(R.drawable.icon_rank_bg_two);
			holder.rankNumber.setText("2");
			// Visibility is set back to VISIBLE on every non-top row because a recycled view may
			// have been the top row, whose number was hidden.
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
	
	class MonthlyRankHolder{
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
