/*
 * Binds recommended videos to rows that show a preview image and a title. When a row is first
 * inflated, the preview height is set from the screen width so images keep a fixed aspect ratio.
 * Two images fit across on phones and four on tablets. Recycled rows keep that height and only get
 * a new image and title.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.device.DeviceInfo;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.entity.RecoVideoEntity;
import com.callemex.training.util.LogUtil;

import java.util.List;

public class RecommendVideoAdapter extends BaseAdapter {

	private static final String tag = RecommendVideoAdapter.class
			.getSimpleName();
	private RecommendVideoHolder holder;
	// 上下文
	private Context context;
	private List<RecoVideoEntity> recommendations = null;
	private RecoVideoEntity current = null;
	private LayoutInflater inflater;

	public RecommendVideoAdapter() {

	}

	public RecommendVideoAdapter(Context context,
			List<RecoVideoEntity> recommendations) {
		this.recommendations = recommendations;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getView still needs a non-null list.
		return recommendations == null ? 0 : recommendations.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new RecommendVideoHolder();
			convertView = inflater.inflate(R.layout.item_lecturedetail_recommed,
					null);

			int width = 0;
			try {
				// Width is the first entry of getScreenSize(). Any exception, such as a null
				// or empty array, falls back to the default display width.
				width = RTApplication.getInstance().getScreenSize()[0];
			} catch (Exception ex) {
				// 有可能出现异常
				LogUtil.logError("getScreenWH()[0]", "出现异常");
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				width = wm.getDefaultDisplay().getWidth();// 屏幕宽度
			}
			// On a phone, two images share the width after 20 is subtracted: a width of 1080 gives
			// (1080 - 20) / 2 = 530.
			int imageWidth = ((width - 5 - 5) - 10) / 2;// 图片宽度
			// On a tablet the width is cut by 5, then by 35 more, and split four ways: 1600
			// becomes 1595, then (1595 - 5 - 30) / 4 = 390.
			if (DeviceInfo.isTablet(context)) {// 平板
				width -= 5;
				imageWidth = (((width - 5) - 30) / 4);// 图片宽度
			}
			// The height is the image width divided by 1.7 and truncated: 530 gives 311, and 390
			// gives 229.
			int height = (int) (imageWidth / 1.7);
			holder.preview = (ImageView) convertView
					.findViewById(R.id.img_video_preview);
			// The width follows the parent, so only the computed height fixes the preview's size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			holder.preview.setLayoutParams(layoutParams);
			holder.title = (TextView) convertView.findViewById(R.id.tx_title);

			convertView.setTag(holder);
		} else {
			holder = (RecommendVideoHolder) convertView.getTag();
		}

		current = recommendations.get(position);
		// The image is loaded with the adapter's context rather than the parent's.
		Glide.with(
				context).load(current.getVideoImage()).into(holder.preview);
		holder.title.setText(current.getTitle());

		return convertView;
	}

	static class RecommendVideoHolder {
		TextView title;
		ImageView preview;
	}

}
