/*
 * Opens a share panel for WeChat, WeChat Moments, QZone and QQ through the Umeng social library,
 * and reports each outcome with a toast. One instance is created lazily by getInstance. The
 * Context from that first call is stored in a static field and used by the listener for every
 * toast, so Context arguments on later calls are ignored. share builds the message text from the
 * title and picks the thumbnail source before opening the panel.
 */
package com.callemex.training.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.callemex.training.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * 分享工具类
 */
public class ShareHelper {

	private static ShareHelper instance=null;
	/**
	 * Set only by the constructor, so it keeps the Context passed to the first getInstance call.
	 */
	private static Context appContext=null;

	private ShareHelper(Context context){
		appContext = context;
	}

	public static ShareHelper getInstance(Context context) {
		if(instance==null){
			instance = new ShareHelper(context);
		}
		
		return instance;
	}
	
	public static String buildShareText(String title){
		
		StringBuilder sb = new StringBuilder();
		sb.append("我正在用\"零售培训网\"手机客户端学习");
		// The title is quoted between a fixed lead-in and a fixed recommendation phrase; a null
		// title is appended as the text null.
		sb.append("\"" + title + "\"");
		sb.append("，特推荐给你，小伙伴快来看看");
		
		return sb.toString();
	}
	
	/**
	*功能：社会化分享
	*/
	public void share(String content, String thumbPath, String url, Activity activity){
	// A null or empty thumbPath falls back to the launcher icon resource; otherwise the image is
	// loaded from that path. Both branches send the same title, text, target url and callback.
	if (TextUtils.isEmpty(thumbPath)) {
		new ShareAction(activity).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ )
				.withTitle(content)
				.withText(buildShareText(content))
				.withMedia(new UMImage(activity, R.drawable.ic_launcher))
				.withTargetUrl(url)
				.setCallback(shareListener)
				.open();
	}else {
		new ShareAction(activity).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ )
				.withTitle(content)
				.withText(buildShareText(content))
				.withMedia(new UMImage(activity, thumbPath))
				.withTargetUrl(url)
				.setCallback(shareListener)
				.open();
	}


	}
	
	private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {  
			// Matching by enum name gives WEIXIN_FAVORITE results a "saved" message instead of a
			// "shared" one.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(appContext,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(appContext,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
         }  
		 @Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(appContext,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// A cancel from QZone is toasted as completed; every other platform gets the cancelled
			// message.
			if (platform==SHARE_MEDIA.QZONE) {
				Toast.makeText(appContext,platform + " 分享完成",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(appContext,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
			}
		}
	};
}
