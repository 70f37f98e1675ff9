/*
 * Feeds an ExpandableListView from a list of Group objects, each holding a list of ChildModel
 * entries. Each row is drawn either as a person with an avatar and checkbox or as a header with a
 * count and arrow, chosen by whether getLevel() is -1. Checkbox clicks change the select flags in
 * the shared list directly and keep a group's flag in step with its children. Each click then
 * redraws with notifyDataSetChanged and asks PersonActivity to recount through addCount. The list
 * is held by reference, so the caller sees every flag change made here.
 */
package com.callemex.training.bm_ui.person;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ExpandableListView数据适配器
 */
public class MyExListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Group> list;
    /**
     * The activity whose countPeople is called after every checkbox click.
     */
    PersonActivity instance;

    /**
     * Stores the list by reference without copying it; it must not be null, because getGroupCount
     * calls size on it.
     */
    public MyExListAdapter(PersonActivity instance, Context context, List<Group> mList) {
        mContext = context;
        list = mList;
        this.instance=instance;

    }


    /**
     * 更新数据列表
     */
    public void setExList(List<Group> lists) {
        // Replaces the backing list and redraws. setChanged below does exactly the same, so either
        // one can be called.
        list = lists;

        notifyDataSetChanged();
    }

    /**
     * 设置勾选状态改变
     */
    public void setChanged(List<Group> lists) {
        list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        System.out.println("xxxxxx position:"+groupPosition+"++++list.size:"+list.size());

        // An index past the end returns 0 children instead of throwing; for example, with 3
        // groups, position 3 gives 0.
        return groupPosition >= list.size() ? 0 : list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, so a group's id changes if the groups are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position inside its group, so children of different groups share the
        // same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The click handlers below look the row up again by groupPosition at click time, so they
        // act on whatever sits at that position in the current list.
        final Group group = (Group) getGroup(groupPosition);
        View view = null;
        // Level -1 marks a person shown at group level, drawn with the child_item layout; any
        // other level is drawn as a header with a count and an arrow.
        if (group.getLevel() == -1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);

            RoundedCornerImageView userIcon = (RoundedCornerImageView) view.findViewById(R.id.user_icon);
            TextView userName = (TextView) view.findViewById(R.id.childText);
            ImageView checkbox = (ImageView) view.findViewById(R.id.childCheckBox);

            userIcon.setScaleType(ScaleType.CENTER_CROP);

            //获取头像
            System.out.println(list.get(groupPosition).getHeadPhotoSmall()+"===============,"+list.get(groupPosition).getName());
            // Type 0 selects the avatar placeholder, which shows while loading or when there is no
            // URL.
            imgLoad(mContext, list.get(groupPosition).getHeadPhotoSmall(), userIcon, 0);

            userName.setText(group.getName());

            if (group.isSelect()) {
                checkbox.setImageResource(R.drawable.checkbox_selected);
            } else {
                checkbox.setImageResource(R.drawable.checkbox_normal);
            }

            // A person row has no children to update, so the click only toggles this group's own
            // flag, then redraws and recounts.
            checkbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (group.isSelect()) {
                        list.get(groupPosition).setSelect(false);
                    } else {
                        list.get(groupPosition).setSelect(true);
                    }
                    notifyDataSetChanged();
                    addCount();
                }
            });
        } else {
            // convertView is never reused and this layout is inflated with no parent, so every
            // call builds a new view.
            view = LayoutInflater.from(mContext).inflate(R.layout.group_item, null);
            // The arrow points up while the group is expanded and down while it is collapsed.
            if (isExpanded) {//展开时箭头向上
                view.findViewById(R.id.img).setBackgroundResource(R.drawable.up);
            } else {
                view.findViewById(R.id.img).setBackgroundResource(R.drawable.down);
            }

            TextView groupnumber = (TextView) view.findViewById(R.id.groupText);
            ImageView checkbox = (ImageView) view.findViewById(R.id.groupCheckBox);
            // The header shows the name followed by the number in brackets; for example, name
            // Sales with number 5 shows "Sales(5)".
            groupnumber.setText(group.getName() + "(" + group.getNumber() + ")");
            if (group.isSelect()) {
                checkbox.setImageResource(R.drawable.checkbox_selected);
            } else {
                checkbox.setImageResource(R.drawable.checkbox_normal);
            }
            // Clicking a header sets all of its children to the header's new state, so selecting
            // or clearing a department applies to every person in it.
            checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.isSelect()) {
                        //父窗口取消选中，应该把list所有的都没选中
                        for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                            list.get(groupPosition).getList().get(i).setSelect(false);
                        }
                        list.get(groupPosition).setSelect(false);
                    } else {
                        //父窗口选中，应该把list所有的都选中
                        for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                            list.get(groupPosition).getList().get(i).setSelect(true);
                        }
                        list.get(groupPosition).setSelect(true);
                    }
                    notifyDataSetChanged();
                    addCount();
                }
            });

        }
        return view;
    }
    /**
     * Called after notifyDataSetChanged in each click handler, so the activity recounts only after
     * the flags have been updated.
     */
    public void addCount() {
        instance.countPeople();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Child rows use the same level rule as groups: -1 means a person, and any other level
        // means a sub-header.
        final ChildModel info = (ChildModel) getChild(groupPosition, childPosition);

        View view = null;
        if (info.getLevel() == -1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);

            RoundedCornerImageView userIcon = (RoundedCornerImageView) view.findViewById(R.id.user_icon);
            TextView userName = (TextView) view.findViewById(R.id.childText);
            ImageView checkbox = (ImageView) view.findViewById(R.id.childCheckBox);
            TextView kong= (TextView) view.findViewById(R.id.tv_kong);
            // The tv_kong view is made visible only here, in child person rows; group-level person
            // rows leave it as the layout sets it.
            kong.setVisibility(View.VISIBLE);
            //获取头像
            System.out.println(info.getHeadPhotoSmall()+"-------------------,"+info.getName());
            imgLoad(mContext, info.getHeadPhotoSmall(), userIcon, 0);

            userName.setText(info.getName());
            if (info.isSelect()) {
                checkbox.setImageResource(R.drawable.checkbox_selected);
            } else {
                checkbox.setImageResource(R.drawable.checkbox_normal);
            }
            checkbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing one child always clears the group flag, because the group can no
                    // longer be fully selected.
                    if (info.isSelect()) {
                        list.get(groupPosition).getList().get(childPosition).setSelect(false);
                        //有子项取消选中，父窗口也取消选中
                        if(list.get(groupPosition).isSelect()){
                            list.get(groupPosition).setSelect(false);
                        }
                    } else {
                        list.get(groupPosition).getList().get(childPosition).setSelect(true);
                        //判断list是不是都选中了，都选中则父窗口选中
                        int count=0;
                        for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                            if(!list.get(groupPosition).getList().get(i).isSelect()){
                                count++;
                            }
                        }
                        if(count==0){
                            list.get(groupPosition).setSelect(true);
                        }
                        else{
                            list.get(groupPosition).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    addCount();
                }
            });
        } else {
            // A child whose level is not -1 is drawn as a header whose arrow always points down,
            // because child rows are never marked as expanded here.
            view = LayoutInflater.from(mContext).inflate(R.layout.group_item, null);
            view.findViewById(R.id.img).setBackgroundResource(R.drawable.down);
            TextView groupnumber = (TextView) view.findViewById(R.id.groupText);
            ImageView checkbox = (ImageView) view.findViewById(R.id.groupCheckBox);
            groupnumber.setText(info.getName() + "(" + info.getNumber() + ")");
            if (info.isSelect()) {
                checkbox.setImageResource(R.drawable.checkbox_selected);
            } else {
                checkbox.setImageResource(R.drawable.checkbox_normal);
            }
            checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same rule as person children, clearing the group on uncheck and
                    // rechecking all siblings on check. Only this entry's flag and its group's
                    // flag change, and nothing nested under this entry is updated.
                    if (info.isSelect()) {
                        //有子项取消选中，父窗口也取消选中
                        list.get(groupPosition).setSelect(false);
                        list.get(groupPosition).getList().get(childPosition).setSelect(false);
                    } else {
                        //判断list是不是都选中了，都选中则父窗口选中
                        list.get(groupPosition).getList().get(childPosition).setSelect(true);
                        boolean allSelected = true;
                        for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                            if (!list.get(groupPosition).getList().get(i).isSelect()) {
                                allSelected = false;
                            }
                        }
                        list.get(groupPosition).setSelect(allSelected);
                    }
                    notifyDataSetChanged();
                    addCount();
                }
            });

        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Type 0 picks the avatar default image, and any other value picks the list default image.
     */
    public void imgLoad(Context context, String url, ImageView img, int type) {
        int defaultIMGId = 0;
        if (type == 0) {
            defaultIMGId = R.drawable.touxiang_default;
        } else {
            defaultIMGId = R.drawable.list_tu_default;
        }
        // A null or empty URL sets the default image directly; otherwise Picasso loads the URL and
        // shows the default image as a placeholder until the load finishes.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(defaultIMGId)
                    .into(img);
        } else {
            img.setImageResource(defaultIMGId);
        }

    }

}
