/*
 * Shows course users in bm_kc_complete_item cells with avatar, real name, finish time and a check
 * box taken from each model's check flag. An int mode, set in the constructor or through setMode,
 * decides on each bind whether the check box shows and whether tapping the avatar opens
 * KeChengNoMsgActivity. updateUser replaces one user and posts its index to a Handler. The Handler
 * then updates just that cell's check box in the GridView given to setGridView, without rebinding
 * the grid.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.KeChengNoMsgActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class KeChengCompleteUserAdapter extends BaseAdapter {

    private List<KeChengJinDuUserModel> items;
    private GridView gridView;
    private Context context;
    public KeChengCompleteUserAdapter(Context context, List<KeChengJinDuUserModel> items,int mode) {
        this.context = context;
        this.items = items;
        this.mode=mode;
    }


    public void setList(List<KeChengJinDuUserModel> items){
        this.items=items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setGridView(GridView gridView){
       this.gridView=gridView;
    }

    /**
     * Matches by user_id and keeps the last matching index, since the loop does not stop at a hit.
     * The list entry is replaced at once on the calling thread. The on-screen check box changes
     * later, when the handler runs.
     */
    public void updateUser(KeChengJinDuUserModel person){
        Message message=Message.obtain();
        int index=-1;
        for (int i=0;i<items.size();i++){
            if (items.get(i).getUser_id()==person.getUser_id()){
               index=i;
            }
        }

        message.arg1=index;
        items.set(index,person);
        handler.sendMessage(message);
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
          checkItem(msg.arg1);
        }
    };
    /**
     * Needs setGridView first; without a grid nothing happens. The adapter position becomes a
     * child index of the grid: if the first visible position is 4, position 6 is child 2. Only the
     * check box is refreshed, from the stored item's flag.
     */
    private void checkItem(int position){
        if (gridView!=null){
            int visiablePosition =gridView.getFirstVisiblePosition();
            View view=gridView.getChildAt(position-visiablePosition);
            // the row is not on screen; getView shows the new state once it scrolls in
            if (view==null){
                return;
            }
            CheckBox checkBox=(CheckBox)view.findViewById(R.id.cb_choice);
            // Relies on getItem returning the model itself rather than the position.
            checkBox.setChecked(((KeChengJinDuUserModel)getItem(position)).isCheckFlag());
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KeChengCompleteHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_kc_complete_item, null);
            holder = new KeChengCompleteHolder();
            convertView.setTag(holder);
            holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
            holder.name = (TextView) convertView.findViewById(R.id.show_name);
            holder.time = (TextView) convertView.findViewById(R.id.show_time);
        } else {
            holder = (KeChengCompleteHolder) convertView.getTag();
        }

       // Modes 1 and 2 show the check box. Mode 3 and any unlisted value leave its visibility as
       // the recycled cell had it. Mode 0 hides it and makes the avatar open KeChengNoMsgActivity
       // for this user.
       if (mode==1){
           holder.checkBox.setVisibility(View.VISIBLE);
       }else if(mode==2){
           holder.checkBox.setVisibility(View.VISIBLE);
       }else if(mode==3){

       }else if (mode==0){
           holder.checkBox.setVisibility(View.GONE);
           holder.icon.setClickable(false);
           // setOnClickListener makes the view clickable again, so the line above does not block
           // these taps.
           holder.icon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent =new Intent(context, KeChengNoMsgActivity.class);
                   // Passed as a Serializable extra under "person", so the cast needs
                   // KeChengJinDuUserModel to be Serializable.
                   intent.putExtra("person", (Serializable) items.get(position));
                   context.startActivity(intent);
               }
           });
       }
        holder.checkBox.setChecked(items.get(position).isCheckFlag());
        // Concatenating with "" shows a null field as the text null.
        holder.name.setText("" + items.get(position).getRealname());
        holder.time.setText("" + items.get(position).getFinish_time());
        loadHeadImage(context,items.get(position).getHeadphotosmall(),holder.icon,0);
        return convertView;

    }
    /**
     * Read on each bind. setMode does not call notifyDataSetChanged, so a change shows only when
     * cells are next bound.
     */
    private int mode;
    public void setMode(int mode) {
        this.mode=mode;

    }
    /**
     * iconType 0 picks the avatar placeholder; any other value picks the list-image one. For an
     * empty or null url, any pending Picasso load into this view is cancelled first. That keeps a
     * recycled cell from later receiving its earlier user's image.
     */
    public void loadHeadImage(Context context, String url, ImageView imageview, int iconType) {
        int defaultId;
        if (iconType == 0) {
            defaultId = R.drawable.touxiang_default;
        }else {
            defaultId = R.drawable.list_tu_default;
        }
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(defaultId).into(imageview);
        } else {
            Picasso.with(context).cancelRequest(imageview);
            imageview.setImageResource(defaultId);
        }


    }
    class KeChengCompleteHolder {

        /**
         * Filled once when the cell is inflated, then reused through the view tag.
         */
        RoundedCornerImageView icon;
        TextView name, time;
        CheckBox checkBox;
    }
}
