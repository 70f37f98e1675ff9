/*
 * Shows the user's lecture comments, one row per comment with the lecture title, the comment text,
 * its time and a reply count. Views come from item_my_comment and are cached in a
 * MyCommentViewHolder on each row's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.LectureCommentEntity;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter
{
    private static final String TAG = MyCommentAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private MyCommentViewHolder holder;
    private List<LectureCommentEntity> comments;
    private LectureCommentEntity currentComment;
    static class MyCommentViewHolder
    {
        TextView lectureName;
        TextView content;
        TextView date;
        TextView replyCount;
        ImageView arrow;
    }

    /**
     * Leaves the list and inflater null; only the two-argument constructor makes the adapter
     * usable.
     */
    public MyCommentAdapter ()
    {}

    public MyCommentAdapter (Context context, List<LectureCommentEntity> comments)
    {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the comment.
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
        if (convertView == null)
        {
            holder = new MyCommentViewHolder();

            convertView = inflater.inflate(R.layout.item_my_comment, null);
            holder.arrow = (ImageView) convertView.findViewById(R.id.img_right_arrows);
            holder.lectureName = (TextView) convertView.findViewById(R.id.tx_comment_lecname);
            holder.content = (TextView) convertView.findViewById(R.id.tx_comment_context);
            holder.date = (TextView) convertView.findViewById(R.id.tx_comment_date);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tx_comment_reply_count);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyCommentViewHolder) convertView.getTag();
        }

        // Overwritten on each bind, so it reflects only the row drawn last.
        currentComment = comments.get(position);
        holder.content.setText(currentComment.getContext());
        holder.lectureName.setText(currentComment.getTitle());
        holder.date.setText(currentComment.getTime());
        // Visibility is set in both branches because rows are recycled: a row that showed a count
        // must be hidden again when its new comment has none. INVISIBLE keeps the badge's space,
        // so the row layout does not shift.
        if (currentComment.getCount() == 0)
        {
            holder.replyCount.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.replyCount.setVisibility(View.VISIBLE);
            // Appending an empty string passes a String; setText with a bare int would treat the
            // number as a string resource id.
            holder.replyCount.setText(currentComment.getCount() + "");
        }

        return convertView;
    }
}
