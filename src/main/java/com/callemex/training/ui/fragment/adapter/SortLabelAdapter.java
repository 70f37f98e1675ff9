/*
 * Builds one row per sort category, each with a title and a strip of clickable sub-labels that can
 * be folded to a few or unfolded to show all. Per-position state lives in two arrays, expanded and
 * visibleCounts, which getView reads and the arrow listeners change before calling
 * notifyDataSetChanged to rebuild the rows. A label click stores the chosen index on the category
 * entity, highlights it in the strip, reports it to the hosting ShoppingLinkedActivity and asks
 * that activity to reload its list. Each call inflates a fresh row and does not use the recycled
 * view.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.activity.ShoppingLinkedActivity;
import com.callemex.training.ui.customview.SortTitleLinearLayout;
import com.callemex.training.ui.customview.view.EduSohoIconView;
import com.callemex.training.util.Logger;

import java.util.List;

public class SortLabelAdapter extends BaseAdapter
{
	private ShoppingLinkedActivity activity = null;
	private LayoutInflater inflater;
	private final static String TAG = SortLabelAdapter.class.getSimpleName();
	private List<RetailList_SortEntity> sortEntries = null;
	
	private int selectedPosition = 0;
	/**
	 * Whether each category shows all its labels, indexed by position, with six entries for six
	 * positions.
	 */
	private boolean[] expanded = new boolean[]{false,false,false,false,false,false};
	private boolean enabled = true;
	
	/**
	 * How many labels each category draws, indexed by position; 4 while folded.
	 */
	private int[] visibleCounts = new int[]{4,4,4,4,4,4};
	
	
	public SortLabelAdapter(ShoppingLinkedActivity activity, List<RetailList_SortEntity>sortEntries)
	{
		this.activity = activity;
		this.sortEntries = sortEntries;
		inflater = LayoutInflater.from(this.activity);

		
	}

	@Override
	public int getCount() 
	{
		return sortEntries.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return sortEntries.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) 
	{
		// Offset added to each label's tag; at zero, the tag equals the label's index in the list.
		final int index = 0;
		// A new view on every call, so the strip and its listeners are always built from current
		// state.
		View convertView = inflater.inflate(R.layout.item_retaillist_sortlabel, null);
		//sort title
		TextView txTitle = (TextView)convertView.findViewById(R.id.tx_sorttitle);
		
		//sort subtitle parent linear layout
		final SortTitleLinearLayout linear_parent = (SortTitleLinearLayout)convertView.findViewById(R.id.liner_sort_parent);

		//sort layout
		RelativeLayout rl_sort_content = (RelativeLayout)convertView.findViewById(R.id.rl_sort_content);

	
		final EduSohoIconView arrowdown = (EduSohoIconView)convertView.findViewById(R.id.edu_arrowdown);
		final EduSohoIconView arrowup = (EduSohoIconView)convertView.findViewById(R.id.edu_arrowup);
		
		

		
		//setData
		RetailList_SortEntity sort = sortEntries.get(position);
		String title = sort.getTitle();
		txTitle.setText(title);
		
		
		final List<RetailList_Sort_SubEntity> subs = sort.getList();
        //remove
		linear_parent.removeAllViews();
        // A folded category titled "讲师" shows five labels instead of four.
        if(!expanded[position])
        {
        	if(title.equals("讲师"))
        	{
        		visibleCounts[position] = 5;
        	}
        }
        
		// With four or fewer labels, all are shown and neither arrow's visibility is set here.
		// Example: three labels give a count of 3; seven folded labels give 4, or 5 for the "讲师"
		// title.
		if(subs.size() <=4)
		{
			visibleCounts[position] = subs.size();
		}
		else 
		{
			// arrowdown shows while unfolded and folds the row; arrowup shows while folded and
			// unfolds it.
			if(expanded[position])
			{
				arrowdown.setVisibility(View.VISIBLE);
				arrowup.setVisibility(View.GONE);
			}
			else 
			{
				arrowdown.setVisibility(View.GONE);
				arrowup.setVisibility(View.VISIBLE);
			}
			
		}
		
		
		for(int i = 0;  i < visibleCounts[position]; i++)
		{
			RetailList_Sort_SubEntity sub = subs.get(i);
			final TextView subtitle = new TextView(activity);
			subtitle.setPadding(0, 5, 20, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			subtitle.setText(sub.getTitle());
			// The tag holds the label's index, which the click handler reads back.
			subtitle.setTag(index + i);
			linear_parent.addView(subtitle, params);
			subtitle.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) 
				{
					int labelIndex = (Integer)subtitle.getTag();
					
					Logger.log(TAG,"--click__"+ labelIndex +"====="+position);
					//step 1:设置标签索引值
					sortEntries.get(position).setSelectedSortLabelIndex(labelIndex);
					//step 2:设置被选中标签
					linear_parent.setSelectedIndex(labelIndex);
					//step 3:通知调用者
					activity.setSortLabelIndex(position,labelIndex);
					//step 4: 通知Activity 列表项变化
					activity.loadShopList(true);
				}
			});
			
			// The strip height is fixed at 40 pixels on every pass of the loop.
			linear_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 40));
			
			
		}
		// Re-applies the stored choice after the strip is rebuilt, so the highlight survives each
		// rebuild.
		linear_parent.setSelectedIndex(sort.getSelectedSortLabelIndex());
		arrowdown.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Folding sets four, though a folded "讲师" row is raised to five again when the row
				// is rebuilt.
				visibleCounts[position] = 4;
				arrowdown.setVisibility(View.GONE);
				arrowup.setVisibility(View.VISIBLE);
				expanded[position] = false;
				// Rebuilds every row so the new count and arrows take effect.
				notifyDataSetChanged();
			}
		});
		

		
		arrowup.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				arrowdown.setVisibility(View.VISIBLE);
				arrowup.setVisibility(View.GONE);
				expanded[position] = true;
				// Unfolding shows every label of the category.
				visibleCounts[position] = subs.size();
				notifyDataSetChanged();
				
				
			}
		});
	
		
		return  convertView;
	}

}
