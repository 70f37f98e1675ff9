/*
 * Renders the exam answer sheet as numbered circles, one per question. The circle at selectedIndex
 * is drawn in the selected style and every other one in the normal style. The caller sets the
 * highlight through setSelectedIndex and must then refresh the view so getView runs again. The
 * question list is used only for its size.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.util.Logger;

import java.util.List;

/** 考试 - 答题卡
 *
 */
public class AnswerSheetAdapter2 extends BaseAdapter {

    private static final String TAG = AnswerSheetAdapter2.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private PositionTestEntity.Question currentQuestion = null;
    private List<PositionTestEntity.Question> questions;
    /**
     * Starts at 0, so before any call to setSelectedIndex the first question's circle is
     * highlighted.
     */
    private int selectedIndex = 0;

    public AnswerSheetAdapter2() {
    }

    public AnswerSheetAdapter2(Context context, List<PositionTestEntity.Question> questions) {
        this.questions = questions;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; nothing is redrawn until the owning view asks for rows again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a question object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered; otherwise the holder stored in the
        // tag supplies the TextView without another findViewById.
        if (convertView == null) {
            holder = new AnswerSheetViewHolder();
            convertView = inflater.inflate(R.layout.item_answer_sheet, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tx_number);
            convertView.setTag(holder);
        } else {
            holder = (AnswerSheetViewHolder) convertView.getTag();
        }

        // Colour and background are set on every bind because a recycled row may still carry the
        // selected look of another position.
        holder.numberView.setTextColor(ResourceHelper.getColorStateList(android.R.color.black));

        if (selectedIndex != position) {
            holder.numberView.setBackgroundResource(R.drawable.postitiontest_circle_normal);
        } else {
            holder.numberView.setBackgroundResource(R.drawable.positiontest_circle_selected);
            Logger.debug(TAG,"has selected:" + position);
        }

        // Labels are one-based: position 4 shows "5".
        holder.numberView.setText((position + 1) + "");

        return convertView;
    }

    /**
     * Scratch slot reused by every getView call; it holds only the row currently being bound.
     */
    private AnswerSheetViewHolder holder;

    static class AnswerSheetViewHolder {
        TextView numberView;
    }
}
