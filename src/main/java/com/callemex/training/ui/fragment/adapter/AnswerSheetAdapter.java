/*
 * Supplies an answer-sheet grid with one numbered cell per question, and each cell's background
 * shows whether the user has picked any option for that question. getView reuses cells through a
 * ViewHolder stored in the view's tag. It reads the question list passed to the constructor on
 * every bind, so changes to that list appear after the next refresh. The no-argument constructor
 * leaves the list and inflater unset, and getCount then reports zero.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.PositionTestEntity.Question;
import com.callemex.training.util.Logger;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter
{
	private final static String TAG = AnswerSheetAdapter.class.getSimpleName();
	
	private Context context;
	private List<Question>questions;
	private LayoutInflater inflater;
	private Question question = null;
	/**
	 * Shared holder that is reassigned on each getView call; it only carries the current cell's
	 * views during that call.
	 */
	private ViewHolder holder;
	
	
	public AnswerSheetAdapter(Context context, List<Question> questions) 
	{
        this.questions = questions;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
	public AnswerSheetAdapter() 
	{
	}
	
	
	@Override
	public int getCount() 
	{
		// A null list counts as zero questions, so the grid renders empty instead of failing.
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, boxed as an Integer, rather than a question.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		if(convertView == null)
		{
			holder = new ViewHolder();

            // Inflated without a parent, so the item root's layout params are not applied by
            // inflate.
            convertView = inflater.inflate(R.layout.item_answer_sheet, null);
            holder.textNumber = (TextView) convertView.findViewById(R.id.tx_number);
            
            convertView.setTag(holder);
            
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		// Null and empty user-option lists are treated alike: an unanswered question takes the
		// first background, an answered one the selected circle.
		if(questions.get(position).getUserOption() == null || questions.get(position).getUserOption().size() == 0)
		{
			holder.textNumber.setBackgroundResource(R.drawable.positiontest_no_choice);
		}
		else
		{
			holder.textNumber.setBackgroundResource(R.drawable.positiontest_circle_selected);
			Logger.log(TAG, "has selected:"+position);
		}
		
		// Labels are 1-based: position 0 shows "1", position 9 shows "10".
		holder.textNumber.setText((position +1) +"");
		
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView textNumber;
	}

}
