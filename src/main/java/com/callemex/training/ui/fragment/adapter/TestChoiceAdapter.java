/*
 * Shows the choices of one test question as rows, each with a numbered icon, the choice text and a
 * framed background. getView reads the question's list on every call and asks the question whether
 * choice position+1 is picked. It then switches background, icon and text colour between the
 * selected and normal looks, so notifyDataSetChanged redraws the rows to match the question. Rows
 * are recycled through a ViewHolder kept in each row's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.device.ResourceHelper;

public class TestChoiceAdapter extends BaseAdapter
{
	private Context context;
	
	/**
	 * These arrays are indexed by row position and hold six entries each, so rows must number six
	 * or fewer; entry i is the icon for choice number i+1.
	 */
	private int[] normalIcons = {R.drawable.choice_1_normal, R.drawable.choice_2_normal,R.drawable.choice_3_normal,R.drawable.choice_4_normal,R.drawable.choice_5_normal,R.drawable.choice_6_normal};
	private int[] selectedIcons = {R.drawable.choice_1_selected, R.drawable.choice_2_selected,R.drawable.choice_3_selected,R.drawable.choice_4_selcted,R.drawable.choice_5_selected,R.drawable.choice_6_selected};
	
	private LayoutInflater inflater;
	private PositionTestEntity.Question question;
	private final  static String TAG = TestChoiceAdapter.class.getSimpleName();
	private ViewHolder holder;
	
	
	public TestChoiceAdapter(Context context, PositionTestEntity.Question question) 
	{
        this.question = question;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
	public TestChoiceAdapter() 
	{
	}
	
	
	@Override
	public int getCount() 
	{
		return question.getList().size();
	}

	@Override
	public Object getItem(int position) 
	{
		return question.getList() != null ? question.getList().get(position) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// A new row is inflated and its three views are looked up once, then stored in its tag. A
		// recycled row takes them back from the tag, with no further findViewById.
		if(convertView == null)
		{
			holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_test_choice, null);
            holder.text = (TextView) convertView.findViewById(R.id.tx_choice_content);
            holder.image = (ImageView) convertView.findViewById(R.id.img_choice_number);
            holder.container = (LinearLayout) convertView.findViewById(R.id.liner_container);
            
            convertView.setTag(holder);
            
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		// Each list element is cast to CharSequence, so the question's list must hold text.
		holder.text.setText((CharSequence) question.getList().get(position));
		
		//所选选项
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
				
		// Choices are numbered from 1, so row 0 is checked as choice 1.
		if(question.hasChoice(position+1))
		{
			// setBackground exists only from API 16. Older devices take setBackgroundDrawable,
			// which is deprecated; the annotation on getView covers that.
			if(currentapiVersion < 16)
			{
				holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_test_choice_selected));
			}
			else
			{
				holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_test_choice_selected));
			}
			
			holder.image.setImageResource(selectedIcons[position]);
			holder.text.setTextColor(ResourceHelper.getColorStateList(android.R.color.white));
		
			
		}
		//未选	
		else
		{
			if(currentapiVersion <16)
			{
				 holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_test_choice_normal));
			}
			else
			{
				holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_test_choice_normal));
			}
			
			
			holder.image.setImageResource(normalIcons[position]);
			holder.text.setTextColor(ResourceHelper.getColorStateList(android.R.color.black));
			
		}
		
		
		
		return convertView;
	}
	
	/**
	 * The views of one row, kept in that row's tag.
	 */
	static class ViewHolder
	{
		TextView text;
		ImageView image;
		LinearLayout container;
	}

}
