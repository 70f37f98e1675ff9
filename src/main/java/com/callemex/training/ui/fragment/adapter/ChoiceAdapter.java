/*
 * Lists a question's answer options for a review screen, marking the correct ones, the wrong ones
 * the user picked and the rest. Options come from question.getList(). Option numbers passed to
 * isCorrect and hasChoice are 1-based, while list and icon indexes are 0-based. The first getView
 * on a new row records the layout's default background, text colours and right-icon visibility in
 * the holder, so a recycled row that last showed a correct or wrong option can be reset. The
 * number icon is chosen separately from the row styling, by whether the user picked that option.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.entity.PositionTestEntity;

/**
 * 选项adapter
 */
public class ChoiceAdapter extends BaseAdapter {

    private static final String TAG = ChoiceAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * The question whose options are shown; the no-argument constructor leaves it, the context and
     * the inflater null.
     */
    private PositionTestEntity.Question question;

    public ChoiceAdapter() {
    }

    public ChoiceAdapter(Context context, PositionTestEntity.Question question) {
        this.question = question;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return question.getList().size();
    }

    @Override
    public Object getItem(int position) {
        // A null option list yields null here instead of an item.
        return question.getList() != null ? question.getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexed by option position, so the six entries cover positions 0 to 5; both icon arrays must
     * keep the same length and order.
     */
    private int[] normalIcons = {
            R.drawable.choice_1_normal,
            R.drawable.choice_2_normal,
            R.drawable.choice_3_normal,
            R.drawable.choice_4_normal,
            R.drawable.choice_5_normal,
            R.drawable.choice_6_normal
    };

    private int[] selectedIcons = {
            R.drawable.choice_1_selected,
            R.drawable.choice_2_selected,
            R.drawable.choice_3_selected,
            R.drawable.choice_4_selcted,
            R.drawable.choice_5_selected,
            R.drawable.choice_6_selected
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ChoiceViewHolder();
            convertView = inflater.inflate(R.layout.item_report_choice, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tx_choice_content);
            holder.numberIcon = (ImageView) convertView.findViewById(R.id.img_choice_number);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.liner_container);

            holder.rightIcon = (ImageView) convertView.findViewById(R.id.img_right);
            // Captured once, from the freshly inflated layout before any styling; these are the
            // values restored for options that are neither correct nor picked.
            holder.defaultBackground = holder.container.getBackground();
            holder.defaultTextColors = holder.contentView.getTextColors();
            holder.defaultRightIconVisibility = holder.rightIcon.getVisibility();

            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        holder.contentView.setText(question.getList().get(position));

        // Correct options take the right-answer background and mark whether or not the user picked
        // them, so a correct pick never shows the wrong mark.
        if (question.isCorrect(position + 1)) { // 正确答案
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_report_right_choice));
            holder.contentView.setTextColor(ResourceHelper.getColorStateList(android.R.color.white));
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageResource(R.drawable.positiontest_right);
        } else if (question.hasChoice(position + 1)) { // 用户选错的选项
            holder.contentView.setTextColor(ResourceHelper.getColorStateList(android.R.color.white));
            holder.numberIcon.setImageResource(selectedIcons[position]);
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_test_choice_selected));
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageResource(R.drawable.postiontest_wrong);
            holder.numberIcon.setImageResource(selectedIcons[position]);
        } else {
            // Plain options get the defaults back; without this, a recycled row would keep the
            // styling of the option it showed before.
            holder.container.setBackground(holder.defaultBackground);
            holder.contentView.setTextColor(holder.defaultTextColors);
            holder.rightIcon.setVisibility(holder.defaultRightIconVisibility);
        }

        // Example: with option 2 correct and the user picking 3, position 1 gets the right-answer
        // row and icon choice_2_normal, and position 2 gets the wrong mark and icon
        // choice_3_selected.
        if (question.hasChoice(position + 1)) {
            holder.numberIcon.setImageResource(selectedIcons[position]);
        } else {
            holder.numberIcon.setImageResource(normalIcons[position]);
        }


        return convertView;
    }

    /**
     * Shared holder that is reassigned on each getView call and only valid during that call.
     */
    private ChoiceViewHolder holder;

    static class ChoiceViewHolder {
        TextView contentView;
        ImageView numberIcon;
        RelativeLayout container;
        ImageView rightIcon;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
        int defaultRightIconVisibility;
    }
}
