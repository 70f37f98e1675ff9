/*
 * Binds lecture comments to rows showing avatar, author, text and time, and wires each row's reply
 * button back to the hosting screen. Clicking reply records the row's position on the comment
 * fragment and puts a reply hint naming the comment's author into the activity. The fragment
 * passed in must therefore be attached to that activity.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.LectureCommentEntity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.fragment.LectureDetail_CommentFragment;

import java.util.List;

public class LectureCommentAdapter extends BaseAdapter {

	private static final String tag = LectureCommentAdapter.class.getSimpleName();
	/**
	 * holder and current are fields reused across getView calls and refer only to the row bound
	 * most recently.
	 */
	private LectureCommentHolder holder;
	private LayoutInflater inflater;
	private LectureDetailActivity activity = null;
	private LectureDetail_CommentFragment fragment;
	private List<LectureCommentEntity> comments = null;
	private LectureCommentEntity current = null;

	public LectureCommentAdapter() {

	}

	public LectureCommentAdapter(LectureDetail_CommentFragment fragment, List<LectureCommentEntity> comments) {
		this.comments = comments;
		this.fragment=fragment;
		// The fragment must already be attached to a LectureDetailActivity; a detached fragment
		// gives null here, and any other host fails the cast.
		this.activity =(LectureDetailActivity) this.fragment.getActivity();
		inflater=LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		// Needs the list from the two-argument constructor; the no-argument constructor leaves it
		// null.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment entity.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder=new LectureCommentHolder();
			convertView=inflater.inflate(R.layout.item_lecturedetail_comment, null);

			holder.head= (ImageView) convertView.findViewById(R.id.img_head);
			holder.username= (TextView) convertView.findViewById(R.id.tx_username);
			holder.content= (TextView) convertView.findViewById(R.id.tx_comment_content);
			holder.reply= (TextView) convertView.findViewById(R.id.tx_reply);
			holder.date= (TextView) convertView.findViewById(R.id.tx_comment_date);

			convertView.setTag(holder);
		}else {
			holder= (LectureCommentHolder) convertView.getTag();
		}

		current=comments.get(position);

		Glide.with(parent.getContext()).load(current.getHeadImage()).into(holder.head);
		holder.username.setText(current.getAuthor());
		holder.content.setText(current.getContext());
		holder.date.setText(current.getTime());

		// A new listener is set on every bind so a recycled row replies to its current position,
		// not the one it was created for.
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置回复那个
				fragment.setSelectedPosition(position);

				//获取回复 用户名
				String hint="回复:"+ comments.get(position).getAuthor();
				// The hint is the reply prefix followed by the author, read from the list at click
				// time, so it reflects the list's contents when clicked.
				activity.setReplyHint(hint);

			}
		});
		return convertView;
	}


	static class LectureCommentHolder{
		ImageView head;
		TextView username,date,content,reply;
	}

}
