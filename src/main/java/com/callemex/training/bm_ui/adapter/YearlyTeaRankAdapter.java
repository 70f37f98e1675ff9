/*
 * Binds TeaRankModel entries to ranked rows for a yearly ranking, one row per list entry. The mode
 * string from the constructor decides, for every row, whether the label and value show the click
 * amount ("1") or the score (any other value). getView reuses recycled rows through a ViewHolder
 * tag. It then sets the label, value, name, teacher-type text, stripe, avatar, badge and rank
 * number again, so a reused view keeps nothing from its previous position. Avatars are loaded with
 * Picasso, with a default placeholder.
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
import com.callemex.training.bm_ui.model.TeaRankModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YearlyTeaRankAdapter extends BaseAdapter {

	private Context context;
	private List<TeaRankModel> rankList;
	/**
	 * Package-private, and must not be null, since getView calls mode.equals on it.
	 */
	String mode = "";

	public YearlyTeaRankAdapter(Context context, List<TeaRankModel> rankList,
			String mode) {
		this.context = context;
		this.rankList = rankList;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_stu_rank_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.avatarImage = (RoundedCornerImageView) convertView
					.findViewById(R.id.show_icon);
			viewHolder.rankNumberText = (TextView) convertView
					.findViewById(R.id.rank_number);
			viewHolder.changeText = (TextView) convertView
					.findViewById(R.id.msg_change);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.show_name);
			viewHolder.rankIcon = (ImageView) convertView
					.findViewById(R.id.rank_icon);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			viewHolder.departText = (TextView) convertView
					.findViewById(R.id.show_depart);
			viewHolder.amountText = (TextView) convertView
					.findViewById(R.id.tv_amount);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "1" shows the click amount. Anything else shows the score, which
		// is appended to "" so a numeric value becomes text.
		if (mode.equals("1")) {
			viewHolder.changeText.setText("年点击量");
			viewHolder.amountText.setText(rankList.get(position).getAmount());
		} else {
			viewHolder.changeText.setText("年评分");
			viewHolder.amountText
					.setText(rankList.get(position).getScore() + "");
		}

		viewHolder.nameText.setText(rankList.get(position).getRealname());

		// Codes "0", "1" and "3" map to three fixed labels. Any other code, null included, empties
		// the text so a recycled row drops its old label. Putting the literal first keeps a null
		// type from throwing.
		if ("0".equals(rankList.get(position).getTeachertype())) {
			viewHolder.departText.setText("内部讲师");
		} else if ("1".equals(rankList.get(position).getTeachertype())) {
			viewHolder.departText.setText("注册讲师");
		} else if ("3".equals(rankList.get(position).getTeachertype())) {
			viewHolder.departText.setText("特约讲师");
		} else {
			viewHolder.departText.setText("");
		}

		// Only the stripe colour alternates here, #F0F0F0 for even and #FAFAFA for odd positions.
		// The badge is chosen entirely by the rank block below.
		if ((position % 2) == 0) {
			viewHolder.itemLayout.setBackgroundColor(Color
					.parseColor("#F0F0F0"));
		} else {
			viewHolder.itemLayout.setBackgroundColor(Color
					.parseColor("#FAFAFA"));
		}
		// A non-empty URL is loaded by Picasso behind the default placeholder. Otherwise the
		// view's pending request is cancelled first, so a load started for the row's earlier
		// position cannot overwrite the default image.
		if (!(TextUtils.isEmpty(rankList.get(position).getHeadimage()))) {
			Picasso.with(context).load(rankList.get(position).getHeadimage())
					.placeholder(R.drawable.touxiang_default)
					.into(viewHolder.avatarImage);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.avatarImage);
			viewHolder.avatarImage
					.setImageResource(R.drawable.touxiang_default);
		}

		// Position 0 hides the number and shows the first-place badge. Positions 1 and 2 show "2"
		// and "3" on their own badges. Later positions show position+1, so position 6 shows "7".
		// Visibility is set in every branch, so a row recycled from position 0 shows its number
		// again.
		if (position == 0) {
			viewHolder.rankNumberText.setVisibility(View.GONE);
			viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_bg_one);
		} else if (position == 1) {
			viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_bg_two);
			viewHolder.rankNumberText.setText("2");
			viewHolder.rankNumberText.setVisibility(View.VISIBLE);
		} else if (position == 2) {
			viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_bg_three);
			viewHolder.rankNumberText.setText("3");
			viewHolder.rankNumberText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_bg_other);
			viewHolder.rankNumberText.setText((position + 1) + "");
			viewHolder.rankNumberText.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		private RoundedCornerImageView avatarImage;
		private TextView rankNumberText, changeText, nameText, departText;
		private ImageView rankIcon;
		private RelativeLayout itemLayout;
		private TextView amountText;
	}

}
