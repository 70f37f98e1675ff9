/*
 * Displays a checkable list of PersonModel entries, each with a name, a check state and a small
 * avatar. Besides normal binding in getView, updatePerson replaces one entry in place. Through a
 * Handler message it then refreshes only that row's check box in the ListView given to
 * setListView, without rebinding the whole list. Until setListView is called, only the data
 * changes, and the screen catches up at the next getView.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.person.PersonModel;
import com.callemex.training.bm_ui.view.RoundedCornerUpdateImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PersonListAdapter extends BaseAdapter{

	private Context context;
	private List<PersonModel> persons;
	/**
	 * This is used only by refreshCheckState and stays null until setListView is called, in which
	 * case the partial refresh is skipped.
	 */
	private ListView listView;
	
	public PersonListAdapter(Context context, List<PersonModel> persons) {
		this.context = context;
		this.persons = persons;
	}
	
	public void setListView(ListView listView){
		this.listView = listView;
	}
	
	/**
	 * Finds the entry whose id equals the argument's. With duplicate ids the last match wins,
	 * because the loop does not stop early. If no id matches, position stays -1 and persons.set
	 * throws IndexOutOfBoundsException before any message is sent.
	 */
	public void updatePerson(PersonModel person){
		Message msg = Message.obtain();
		int position = -1;
		for (int i = 0; i < persons.size(); i++) {
			if(persons.get(i).getId() == person.getId()){
				position = i;
			}	
		}
		msg.arg1 = position;
		persons.set(position, person);
		// The row refresh is queued rather than run inline. It runs on the looper of the thread
		// that created this adapter, since the Handler field is built then, and only after the
		// current task finishes.
		handler.sendMessage(msg);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshCheckState(msg.arg1);
		};
	};

	// Updates only the check box of the row currently shown for the given position
	private void refreshCheckState(int position){
		if (listView != null) {
            int visiblePosition = listView.getFirstVisiblePosition();
            // Converts the adapter position into an index among the visible children; for example,
            // first visible 5 and position 7 gives child 2. For a row scrolled off screen the
            // index is out of range, getChildAt returns null and nothing is touched.
            View convertView = listView.getChildAt(position - visiblePosition);
            if (convertView != null) {
                CheckBox tv = (CheckBox) convertView.findViewById(R.id.second_textview);
                // Reads the model that updatePerson just stored, so the check box reflects the new
                // selection.
                PersonModel item = (PersonModel) getItem(position);
                tv.setChecked(item.isSelect());
            }
        }
	}
	
	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonListHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_children, null);

			holder = new PersonListHolder();
			convertView.setTag(holder);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.second_textview);

			holder.avatarView = (RoundedCornerUpdateImageView) convertView.findViewById(R.id.show_icon);

		} else {
			holder = (PersonListHolder) convertView.getTag();
		}

		holder.checkBox.setText(persons.get(position).getName());
		holder.checkBox.setChecked(persons.get(position).isSelect());

		// A missing or empty small photo still goes through loadAvatar, with null, so the recycled
		// view is given the default image instead of keeping an old one.
		if (persons.get(position).getHeadPhotoSmall() != null
				&& !TextUtils.isEmpty(persons.get(position).getHeadPhotoSmall())) {
			loadAvatar(context, persons.get(position).getHeadPhotoSmall(),
					holder.avatarView, 0);
		} else {
			loadAvatar(context, null, holder.avatarView, 0);
		}

		return convertView;
	}

	class PersonListHolder {
		CheckBox checkBox;
		RoundedCornerUpdateImageView avatarView;
	}

	/**
	 * Picks the fallback image from stuType: 0 gives touxiang_default and any other value gives
	 * list_tu_default, and getView here always passes 0. With a URL, Picasso shows the fallback as
	 * a placeholder until the download arrives; with an empty or null URL, the fallback is set
	 * directly.
	 */
	public void loadAvatar(Context context, String avatar, ImageView imageView,
			int stuType) {
		int imageID = 0;
		if (stuType == 0) {
			imageID = R.drawable.touxiang_default;
		} else {
			imageID = R.drawable.list_tu_default;
		}
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(context).load(avatar).placeholder(imageID)
					.into(imageView);
		} else {
			imageView.setImageResource(imageID);
		}
	}
}
