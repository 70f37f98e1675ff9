/*
 * Lists purchasable items with one checkbox per row and a row of type chips taken from each item's
 * type list. Tapping a chip stores that type index on the entity, restyles the chips and marks the
 * row as checked. Tapping the checkbox toggles whether the row is checked. Both actions report the
 * row and type to the owning activity through updateSelection. The detail link opens a screen
 * chosen by the course type given at construction, plus a content page. The share link builds a
 * goods URL and passes it to ShareHelper.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.ShoppingBaseAdapter;
import com.callemex.training.entity.PriceListEntity;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.ui.activity.LivingListActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.PositionListActivity;
import com.callemex.training.ui.activity.RetailListActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;
import com.callemex.training.ui.customview.ComboTypesLinearLayout;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.ShareHelper;

import java.util.List;

public class WannaBuyProductAdapter extends ShoppingBaseAdapter {
	private WannaBuyProductListActivity activity;
	private List<PriceListEntity> priceList;
	/**
	 * Overwritten on every getView call, so the click listeners look the row up again with
	 * priceList.get(position) rather than reading this field.
	 */
	private PriceListEntity currentItem;
	private LayoutInflater inflater;
	private  WannaBuyViewHolder holder;
	private static final String TAG = WannaBuyProductAdapter.class.getSimpleName();
	/**
	 * Position of the checked row, or -1 when no row is checked; getView reads it to pick the
	 * checkbox image.
	 */
	private int selectedIndex = -1;
    private ColorStateList selectedTextColor, normalTextColor;
    /**
     * Picks the screen that the detail link opens; the same value is also passed to
     * openShoppingContentWithType.
     */
    private int courseType;

	public WannaBuyProductAdapter() {
	}

	public WannaBuyProductAdapter(WannaBuyProductListActivity activity,
			List<PriceListEntity> priceList, int courseType) {
		this.priceList = priceList;
		this.activity = activity;
		this.courseType = courseType;
		inflater = LayoutInflater.from(activity);
		selectedTextColor = ResourceHelper.getColorStateList(android.R.color.white);
		normalTextColor = ResourceHelper.getColorStateList(android.R.color.darker_gray);
	}

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the PriceListEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new WannaBuyViewHolder();
			convertView = inflater.inflate(R.layout.item_wannabuy_list, null);
			holder.checkbox = (ImageView) convertView
					.findViewById(R.id.img_checkbox);
			holder.name = (TextView) convertView
					.findViewById(R.id.tx_lecture_name);
			holder.preview = (ImageView) convertView
					.findViewById(R.id.img_lecture_preivew);
			holder.oldPrice = (TextView) convertView
					.findViewById(R.id.tx_old_price);
			// The strike-through is set only when the row is inflated, because recycled rows keep
			// the same TextView and its paint.
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			holder.price = (TextView) convertView
					.findViewById(R.id.tx_now_price);
			holder.detail = (TextView) convertView
					.findViewById(R.id.tx_detail);
			holder.share = (TextView) convertView
					.findViewById(R.id.tx_share);
			holder.typeContainer = (ComboTypesLinearLayout) convertView
					.findViewById(R.id.liner_type_container);
			convertView.setTag(holder);
		} else {
			holder = (WannaBuyViewHolder) convertView.getTag();
		}
		currentItem = priceList.get(position);
		// The holder field changes on later getView calls, so the listeners capture this row's
		// holder through a final local.
		final WannaBuyViewHolder rowHolder = holder;
		if(position == selectedIndex){
			holder.checkbox.setImageResource(R.drawable.checkbox_selected);
		}else{
			holder.checkbox.setImageResource(R.drawable.checkbox_normal);
		}
		// A recycled row still holds the chips of the item it showed before, so they are cleared
		// before new ones are added.
		holder.typeContainer.removeAllViews();
		holder.name.setText(currentItem.getTitle());
		Glide.with(parent.getContext()).load(currentItem.getImage())
				.into(holder.preview);
		// i counts chips in getTypeList order, so it equals both the chip's child index in
		// typeContainer and the value compared with getSelectedTypeIndex.
		int i=0;
		for (PriceListEntity.PriceListItemEntity item : currentItem.getTypeList()) {
			Logger.log(TAG,"====add===="+item.getTypeString());
			final TextView typeView = new TextView(activity);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			containerParams.leftMargin = 10;
			containerParams.rightMargin = 10;
            typeView.setText(item.getTypeString());
            typeView.setTag(i);
            // Example: with three types and a selected type index of 1, only the second chip gets
            // the selected colour and background, and the prices come from that second type.
            if(i == currentItem.getSelectedTypeIndex()){
            	typeView.setTextColor(selectedTextColor);
                typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_selected));
            }else{
            	typeView.setTextColor(normalTextColor);
                typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_normal));
            }
            //set default price
			if(currentItem.getSelectedTypeIndex() == i){
				// If no type index matches the selected one, the price views keep whatever text
				// this recycled row showed before.
				holder.oldPrice.setText("￥ " + item.getOldPrice());
				holder.price.setText("￥ " + item.getPrice());
			}
			holder.typeContainer.addView(typeView, containerParams);
			
			typeView.setOnClickListener(new OnClickListener(){
	                @Override
	                public void onClick(View v) {
	                    // This local shadows the field and holds a type index read from the chip's
	                    // tag, not a row position.
	                    int selectedIndex = (Integer)typeView.getTag();
	                    Logger.log(TAG, "--click__"+selectedIndex+"====="+position);
	                    //更新typeView的索引状态
	                    priceList.get(position).setSelectedTypeIndex(selectedIndex);
	                    // setSelectedIndex restyles all chips using the layout's own colours
	                    // (white and black), which differ from the darker grey that getView uses
	                    // for normal chips.
	                    rowHolder.typeContainer.setSelectedIndex(selectedIndex);
	                    // This only sets the field; checkbox images on other rows change when
	                    // those rows are next bound.
	                    setSelectedPosition(position);
	                    activity.updateSelection(position, selectedIndex);
	                }
	            }
	        );
			i++;
		}
		holder.checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// selectedIndex here is the field. Tapping the checked row's box unchecks it
				// and reports -1 with type 0. Any other row becomes checked with its selected type.
				int typeIndex = priceList.get(position).getSelectedTypeIndex();
				// getChildAt returns null for an index outside the child range, which is why both
				// branches check typeView before using it.
				View typeView = rowHolder.typeContainer.getChildAt(typeIndex);
				if(selectedIndex == position){
					if(typeView != null){
						typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_normal));
					}
					setSelectedPosition(-1);
					activity.updateSelection(-1, 0);
				}else{
					if(typeView != null){
						typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_selected));
					}
					setSelectedPosition(position);
					activity.updateSelection(position, typeIndex);
				}
			}
		});
		
		// For course type values outside the listed cases, no activity is opened, but the content
		// page below still opens.
		holder.detail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				LogUtil.logInfo("coursetype", ""+courseType);
				// course type codes
				switch(courseType){
				case 301:
					openActivity(activity, PositionListActivity.class);
					break;
				case 302:
					openActivity(activity, RetailListActivity.class);
					break;
				case 303:
					openActivity(activity, LivingListActivity.class);
					break;
				case 321:
					openActivity(activity, MainActivity.class);
				}
				PriceListEntity item = priceList.get(position);
				// The good id becomes a String through concatenation, and the two middle arguments
				// are passed as empty strings.
				openShoppingContentWithType(item.getTitle(), "", "", item.getGoodId()+"", activity, courseType);
		 	}});
		
		holder.share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				PriceListEntity item = priceList.get(position);
				SecUserEntity user = RTApplication.getInstance().getCurrentUser();
				// Every branch below overwrites this value; the user id is added only for a
				// logged-in user whose user type is 1.
				String url = "";
				if(user != null){
					if(user.getUserType() == 1){
						url = "https://portal.example:8443/lspx/goods/page?goodId="+item.getGoodId()+"&id="+user.getUserId();
					}else{
						url = "https://portal.example:8443/lspx/goods/page?goodId="+item.getGoodId();
					}
				}else{
					url = "https://portal.example:8443/lspx/goods/page?goodId="+item.getGoodId();
				}
				ShareHelper.getInstance(activity).share(item.getTitle(), item.getImage(), url, activity);
		 	}});
		
		return convertView;
	}
	
	static class WannaBuyViewHolder {
		ImageView checkbox, preview;
		TextView name, oldPrice, price, detail, share;
		ComboTypesLinearLayout typeContainer;
		
	}
	/**
	 * Only stores the checked row position; it does not refresh any row itself.
	 */
	public void setSelectedPosition(int position){
		selectedIndex = position;
	}

}
