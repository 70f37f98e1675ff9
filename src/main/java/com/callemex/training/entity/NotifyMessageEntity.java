/*
 * Carries one system message (title, time and text) and lets it travel between screens through a
 * Parcel. The Parcel constructor reads the three strings in the order writeToParcel writes them.
 * CREATOR is the static factory the platform looks up to rebuild the object on the receiving side.
 */
package com.callemex.training.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.callemex.training.base.BaseMarker;

/**
 * A system message (getNotifyMessage). Passed to the detail screen as a Parcelable.
 */
public class NotifyMessageEntity extends BaseMarker implements Parcelable {
	private String title;
	private String time;
	private String context;

	public NotifyMessageEntity() {
	}

	/**
	 * Reads title, time, then context, matching writeToParcel exactly; reordering either side
	 * would swap the values on arrival.
	 */
	protected NotifyMessageEntity(Parcel in) {
		title = in.readString();
		time = in.readString();
		context = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero, because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(time);
		dest.writeString(context);
	}

	public static final Creator<NotifyMessageEntity> CREATOR = new Creator<NotifyMessageEntity>() {
		@Override
		public NotifyMessageEntity createFromParcel(Parcel in) {
			return new NotifyMessageEntity(in);
		}

		@Override
		public NotifyMessageEntity[] newArray(int size) {
			return new NotifyMessageEntity[size];
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
