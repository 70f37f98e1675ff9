/*
 * Shows one lecture's details, loads them from the server, and routes taps to playback, purchase,
 * tests, favorites, comments, sharing and a gift popup. onCreate reads the launch extras and binds
 * the views. loadLecture then posts a request whose response fills lectureDetail and videoList,
 * sets the header views, and builds the recommend, comment and class-hour fragments before placing
 * one in the content frame. Most click handlers read lectureDetail, so they expect that response
 * to have arrived. For whereFrom 2, playback first posts a begin-learn record through
 * postAjaxRequest; handleResult then starts the player from the video fields that recordBeginLearn
 * stored. Favorite, comment, reply and test checks each post their own request between
 * showProgress and hideProgress, and update views from the response's status field.
 */
package com.callemex.training.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bokecc.sdk.mobile.demo.play.MediaPlayActivity2;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.device.ResourceHelper;
import com.callemex.training.device.ToastHelper;
import com.callemex.training.entity.LectureCommentEntity;
import com.callemex.training.entity.LectureDetailEntity;
import com.callemex.training.entity.LectureDetail_VideoListEntity;
import com.callemex.training.entity.RecoVideoEntity;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.customview.LecturerInfoDialog;
import com.callemex.training.ui.fragment.LectureDetail_ClassHourFragment;
import com.callemex.training.ui.fragment.LectureDetail_CommentFragment;
import com.callemex.training.ui.fragment.LectureDetail_RecommendFragment;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.IdCardUtils;
import com.callemex.training.util.NetworkUtil;
import com.callemex.training.util.PreferenceUtil;
import com.callemex.training.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情页面
 * 	 type=0 NORMAL
 * 	 type=1 LIVE
 */
public class LectureDetailActivity extends BaseActivity2 implements
		View.OnClickListener {
	private final static String TAG = LectureDetailActivity.class.getSimpleName();
	/**
	 * Null until loadLecture's response is parsed. Click handlers, isPlayable, openWannaBuy and
	 * getLectureId read it directly, so they rely on that response having arrived.
	 */
	private LectureDetailEntity lectureDetail = null;

	private TextView shareText = null;
	private TextView collectText = null;
	private ImageView backImage = null;
	private ImageView playImage = null;
	private TextView titleText = null;
	private TextView lecturerText = null;
	private RatingBar ratingBar = null;
	private TextView scoreText = null;
	private TextView descriptionText = null;
	private RatingBar replyRatingBar = null;
	/**
	 * Comes from the launch intent. If it is empty, loadLecture replaces it with the lectureId
	 * returned by the server, so later comment, reply and test requests still carry an id.
	 */
	private String lectureId = null;
	/**
	 * Sent as the type parameter of the lecture, favorite, comment and reply requests. A value of
	 * 1 also swaps the view-count row for the live-status text.
	 */
	private int type = 0;
	/**
	 * courseType defaults to 321 when the extra is absent and is only forwarded to the purchase
	 * screen. playTime is the resume position handed to the player.
	 */
	private int courseType,playTime;
	private TextView recommendText = null;
	private TextView commentText = null;
	private LinearLayout tabBackground;
	private LectureDetail_CommentFragment commentFragment = null;
	private LectureDetail_RecommendFragment recommendFragment = null;
	private LectureDetail_ClassHourFragment classHourFragment =null;
	private LinearLayout replyContainer = null;
	private LinearLayout replyRatingContainer = null;
	private EditText replyEditText = null;
	private ImageView replyImage = null;
	private RelativeLayout normalTab = null;
	private RelativeLayout positionCertTab = null;
	private LinearLayout positionCertTabBackground;
	private TextView positionCertClassHourTab;
	private TextView positionCertRecommendTab;
	private TextView positionCertCommentTab;
	private ImageView testButton = null;
	/**
	 * When non-empty, play picks the video whose ccVideoId matches this value; otherwise it falls
	 * back to the first video. It may be null if the extra is absent, which TextUtils.isEmpty
	 * treats as empty.
	 */
	private String lastCcVideoId = "";
	private ImageView videoPreview;
	private FragmentManager fragmentManager;
	/**
	 * A committed FragmentTransaction cannot be committed again, so every tab switch and the load
	 * handler call beginTransaction before each replace.
	 */
	private FragmentTransaction fragmentTransaction;
	private LinearLayout rootLayout;
	private LinearLayout viewCountLayout = null;
	private TextView livingDateText = null;
	private TextView browseCountText;
	private ImageView wannaBuyImage = null;
	private TextView rewardText;
	private PopupWindow popupWindow;
	private LinearLayout milkLayout;
	private LinearLayout teaLayout;
	private LinearLayout flowerLayout;

	/**
	 * HTTP client shared by every postAjaxRequest call; its timeout is set again before each post.
	 */
	public FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All launch extras are read before any view or request uses them; loadLecture and onClick
		// read these fields later.
		type = getIntent().getIntExtra("type", 0);
		courseType =getIntent().getIntExtra("coursetype", 321);
		lectureId = getIntent().getStringExtra("lectureId");
		lastCcVideoId = getIntent().getStringExtra("lastccVideoId");
		playTime = getIntent().getIntExtra("playTime", 0);
		distributionId = getIntent().getStringExtra("distribution_id");
		// A value of 2 selects the distribution flow: a click is recorded, the buy image is
		// hidden, play records learning before starting, and the test screen receives
		// distribution_id.
		whereFrom = getIntent().getIntExtra("whereFrom", 0);
		
		Logger.log(TAG, "last_playTime:"+playTime);
		
		setContentView(R.layout.activity_lecturedetail);
		fragmentManager=getSupportFragmentManager();
		// The transaction begun here is not committed; the load handler begins a fresh one before
		// placing the first fragment.
		fragmentTransaction=fragmentManager.beginTransaction();

		// Order matters: views must be bound before listeners are attached and before the load
		// response writes into them.
		bindViews(this);
		bindClickListeners(this);
		adjustStatusBar();
		loadLecture(type, lectureId);
		
		// Sets the row visibility immediately so the layout does not flicker; the response handler
		// applies the same rule again and fills in the text.
		if (type == 1) {
			livingDateText.setVisibility(View.VISIBLE);
			viewCountLayout.setVisibility(View.GONE);
		} else {
			viewCountLayout.setVisibility(View.VISIBLE);
			livingDateText.setVisibility(View.GONE);
		}
		
		//添加点击数量
		if (whereFrom == 2) {
			// Posts the click counter with the current user's id, tagged 2; handleResult makes no
			// UI change for that tag.
			recordClick();
			wannaBuyImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends each fixed control on the page to onClick. The popup's gift rows and submit button are
	 * wired separately in showRewardPopup, each time it opens.
	 */
	private void bindClickListeners(final LectureDetailActivity activity) {
		this.backImage.setOnClickListener(activity);
		this.playImage.setOnClickListener(activity);
		this.shareText.setOnClickListener(activity);
		this.collectText.setOnClickListener(activity);
		this.commentText.setOnClickListener(activity);
		this.recommendText.setOnClickListener(activity);
		this.lecturerText.setOnClickListener(activity);
		this.replyImage.setOnClickListener(activity);
		this.positionCertClassHourTab.setOnClickListener(activity);
		this.positionCertRecommendTab.setOnClickListener(activity);
		this.positionCertCommentTab.setOnClickListener(activity);
		this.testButton.setOnClickListener(activity);
		this.wannaBuyImage.setOnClickListener(activity);
		this.rewardText.setOnClickListener(activity);
	}

	/**
	 * Only looks up and configures views; the fragments and their content come later from the load
	 * response.
	 */
	private void bindViews(final LectureDetailActivity activity) {
		this.rootLayout=(LinearLayout) findViewById(R.id.ll_lecturedetall);
		this.shareText = (TextView) findViewById(R.id.tx_share);
		this.collectText = (TextView) findViewById(R.id.tx_collect);
		this.backImage = (ImageView) findViewById(R.id.img_back);
		this.playImage = (ImageView) findViewById(R.id.img_play);
		this.titleText = (TextView) findViewById(R.id.tx_title);
		this.lecturerText = (TextView) findViewById(R.id.tx_lecturer);
		this.ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		this.scoreText = (TextView) findViewById(R.id.tx_ratting_score);
		// The score label is made non-focusable, disabled and non-clickable, so it only displays
		// text.
		this.scoreText.setFocusable(false);
		this.scoreText.setFocusableInTouchMode(false);
		this.scoreText.setEnabled(false);
		this.scoreText.setClickable(false);
		this.descriptionText = (TextView) findViewById(R.id.tx_des);
		this.tabBackground = (LinearLayout) findViewById(R.id.tx_tab_bg);
		this.recommendText = (TextView) findViewById(R.id.tx_recommend);
		this.commentText = (TextView) findViewById(R.id.tx_comment);
		this.videoPreview = (ImageView) findViewById(R.id.img_video_preview);
		this.replyContainer = (LinearLayout) findViewById(R.id.linear_reply_btm_container);
		// The reply bar stays invisible until a comment tab is selected; the tab methods toggle
		// it.
		this.replyContainer.setVisibility(View.INVISIBLE);
		this.replyImage = (ImageView) findViewById(R.id.img_reply);
		this.replyEditText = (EditText) findViewById(R.id.ed_rely_content);
		this.replyEditText.setHint("请输入评论内容");
		this.replyRatingContainer = (LinearLayout) findViewById(R.id.linear_reply_ratting_container);
		this.browseCountText = (TextView) findViewById(R.id.tx_browse_count);
		this.replyRatingBar = (RatingBar) findViewById(R.id.ratingBar_reply);
		this.positionCertTabBackground = (LinearLayout) findViewById(R.id.tx_position_cert_tab_bg);
		this.normalTab = (RelativeLayout) findViewById(R.id.re_normal_tab);
		this.positionCertTab = (RelativeLayout) findViewById(R.id.re_position_cert_tab);
		this.positionCertClassHourTab=(TextView) findViewById(R.id.tx_position_cert_classhour);
		this.positionCertRecommendTab=(TextView) findViewById(R.id.tx_position_cert_recommend);
		this.positionCertCommentTab=(TextView) findViewById(R.id.tx_position_cert_comment);
		this.testButton = (ImageView) findViewById(R.id.btn_test);
		this.viewCountLayout = (LinearLayout) findViewById(R.id.linear_viewcount);
		this.livingDateText = (TextView) findViewById(R.id.tx_living_date);
		this.wannaBuyImage=(ImageView) findViewById(R.id.img_wanna_buy);
		this.rewardText=(TextView)findViewById(R.id.tv_reward);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Endpoint used by loadLecture. It is a separate method so the address is resolved in one
	 * place.
	 */
	public String getLectureUrl() {
		return "http://api.training.example:80/secApi/api/lectureDetail";
	}

	/**
	 * Parsed from the response's videoList array. It is shared by the load handler, the class-hour
	 * fragment and the title lookup in onClick.
	 */
	List<LectureDetail_VideoListEntity> videoList;
	/**
	 * Posts type and lectureId, then fills the whole screen from the reply. Any exception while
	 * parsing or binding shows a load-failure toast, and progress is hidden in both cases.
	 */
	private void loadLecture(final int type, final String lectureId) {
		LogUtil.logInfo(TAG, "getLecture:"+lectureId+"__"+type);
		showProgress();
		SecureRequest stringRequest = new SecureRequest(Request.Method.POST,
				getLectureUrl(), new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						LogUtil.logInfo(TAG, response);
						try {
							// The response is parsed twice. Gson maps the flat fields to
							// LectureDetailEntity, and JSONObject extracts the nested arrays as
							// strings. A missing videoList or recoVideo key throws JSONException,
							// which lands in the catch below.
							JSONObject obj= new JSONObject(response);
							Gson gs= new Gson();
			                lectureDetail = gs.fromJson(response, LectureDetailEntity.class);
			                // A TypeToken is needed so that Gson keeps the element type of the
			                // generic list; with a plain List.class the elements would not be
			                // mapped to LectureDetail_VideoListEntity.
			                Type zcList_Type = new TypeToken<List<LectureDetail_VideoListEntity>>() {}.getType();
							videoList = gs.fromJson(obj.getString("videoList"), zcList_Type);
							lectureDetail.setVideoList(videoList);
							
							Type zcList_Type2 = new TypeToken<List<RecoVideoEntity>>() {}.getType();
							List<RecoVideoEntity> recoVideo = gs.fromJson(obj.getString("recoVideo"), zcList_Type2);
							lectureDetail.setRecoVideo(recoVideo);
							// Only fills the id when the screen was opened without one; an id from
							// the intent is never overwritten.
							if(StringUtils.isEmpty(LectureDetailActivity.this.lectureId)){
								LectureDetailActivity.this.lectureId = lectureDetail.getLectureId();
							}
							titleText.setText(lectureDetail.getTitle());
							// Underlines the lecturer name, which opens the lecturer dialog when
							// tapped.
							lecturerText.setText(Html.fromHtml("<u>"+ lectureDetail.getLecturer() + "</u>"));
							// The star value is truncated, not rounded. For example 4.7 gives 4
							// stars and the text 4, while 0 or a negative value shows the unrated
							// label.
							ratingBar.setRating((int) lectureDetail.getStar());
							if(lectureDetail.getStar() <= 0){
								scoreText.setText("未评分");
							}else{
								scoreText.setText(""+(int)lectureDetail.getStar());
							}
							descriptionText.setText(lectureDetail.getSummary());
							if (type == 1) {
								livingDateText.setVisibility(View.VISIBLE);
								viewCountLayout.setVisibility(View.GONE);
								livingDateText.setText(lectureDetail
										.getLivingStatusString());
							} else {
								browseCountText.setText(lectureDetail.getCount()
										+ "人看过");
								viewCountLayout.setVisibility(View.VISIBLE);
								livingDateText.setVisibility(View.GONE);
							}
							// The buy image is hidden for whereFrom 2 and for lectures that
							// isPlayable allows; otherwise it is shown.
							if(whereFrom == 2) {
								wannaBuyImage.setVisibility(View.GONE);
							} else {
								if (isPlayable()) {
									wannaBuyImage.setVisibility(View.GONE);	
								}else{
									wannaBuyImage.setVisibility(View.VISIBLE);	
								}
							}
							
							updateCollectIcon(lectureDetail.getInCollect());
							Glide.with(getApplicationContext())
									.load(lectureDetail.getVideoImage()).into(videoPreview);
							commentText.setText("评论(" + lectureDetail.getCommentCount() + ")");
							// Fragments are built only on the first response, so a repeated load
							// keeps the instances made from the first data. The comment fragment
							// is created together with the recommend fragment.
							if (recommendFragment==null) {
								recommendFragment = new LectureDetail_RecommendFragment(recoVideo);
								commentFragment = new LectureDetail_CommentFragment(type,lectureDetail.getLectureId());
							}
							if (classHourFragment == null) {
								classHourFragment = new LectureDetail_ClassHourFragment(videoList);
								classHourFragment.setParams(whereFrom, distributionId, lectureDetail.getTitle());
							}
							fragmentTransaction = fragmentManager.beginTransaction();
							
							// The test button appears only when hasTest is 1 and at least one
							// video exists; otherwise it keeps its layout visibility.
							if (lectureDetail.getHasTest() == 1) {
								if (lectureDetail.getVideoList().size() >= 1 ) { //视频数量是1以及1以上就显示测试按钮
									testButton.setVisibility(View.VISIBLE);
								}
							}
							// With two or more videos, the position-cert tab bar replaces the
							// normal tabs and the class-hour list opens first. For example, 3
							// videos show class hours, while 1 video shows the recommend fragment
							// under the normal tabs.
							if (lectureDetail.getVideoList().size() >= 2) {
								positionCertTab.setVisibility(View.VISIBLE);
								positionCertTab.setBackgroundResource(R.drawable.positioncert_detail_videos);
								normalTab.setVisibility(View.GONE);
								fragmentTransaction.replace(R.id.fra_content, classHourFragment);
								classHourFragment.setParams(whereFrom, distributionId, lectureDetail.getTitle());
							} else {
								fragmentTransaction.replace(R.id.fra_content, recommendFragment);
							}
							fragmentTransaction.commit();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(), "课程加载失败");
						}
						hideProgress();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "" + type);
				params.put("lectureId", lectureId);
				return params;
			}
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * Flag 1 selects the collected drawable and any other value the uncollected one.
	 * setCompoundDrawables uses the drawable's existing bounds, so setBounds to its minimum size
	 * is required for the top icon to show.
	 */
	private void updateCollectIcon(int collectFlag) {
		Drawable collectDrawable=null;
		if (collectFlag == 1) {
			collectDrawable = getResources().getDrawable(
					R.drawable.lecturedetail_collected);
		} else {
			collectDrawable = getResources().getDrawable(
					R.drawable.lecturedetail_uncollect);
		}
		collectDrawable.setBounds(0, 0,
				collectDrawable.getMinimumWidth(),
				collectDrawable.getMinimumHeight());
		collectText.setCompoundDrawables(null, collectDrawable, null, null);
	}

	/**
	 * The three gift check icons and rewardInput are reassigned each time showRewardPopup runs.
	 * The gift and submit cases in onClick can only fire after that has happened.
	 */
	private ImageView flowerIcon;

	private ImageView teaIcon;

	private ImageView milkIcon;

	private EditText rewardInput;
	/**
	 * Single reused toast for showToast.
	 */
	private Toast toast;
	

	/**
	 * One handler for every bound view, plus the popup's gift rows and submit button once the
	 * popup is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_play:
			System.out.println("img_play  playing.................");
			// For whereFrom 2, no canPlay check is made here. Playback starts only after the
			// begin-learn request succeeds and handleResult runs with tag 1.
			if (whereFrom == 2) {
				LectureDetail_VideoListEntity videoEntity = null;
				// Live lectures (type 1) with livingStatus 0 or -1 are refused with a toast before
				// any video is chosen.
				if (type == 1 && lectureDetail.getLivingStatus() == 0) {
					ToastHelper.showToast(this, "暂未开播", 0);
					break;
				}

				if (type == 1 && lectureDetail.getLivingStatus() == -1) {
					ToastHelper.showToast(this, "直播已结束", 0);
					break;
				}
				// Looks for the video last watched; the first ccVideoId equal to lastCcVideoId
				// wins.
				if (!TextUtils.isEmpty(lastCcVideoId)) {
					for (LectureDetail_VideoListEntity tempEntity : lectureDetail.getVideoList()) {
						if (tempEntity.getCcVideoId().equals(lastCcVideoId)) {
							videoEntity = tempEntity;
							break;
						}
					}
				}
				if (videoEntity == null) {
					if (lectureDetail.getVideoList() == null || !(lectureDetail.getVideoList().size() > 0)) {
						ToastUtil.show(getApplicationContext(),"没有视频");
						break;
					}
					try{
						videoEntity = lectureDetail.getVideoList().get(0);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// Stored in fields so that later steps can reuse the chosen video.
				ccVideoId = videoEntity.getCcVideoId();
				ccUserId = videoEntity.getCcUserId();
				ccApiKey = videoEntity.getCcApiKey();
				//更新学习记录
				recordBeginLearn(ccVideoId, ccUserId, ccApiKey, 2, distributionId, videoEntity.getTitle(), 0);
				// 写入一条学习记录
				RetailList_ItemEntity item = new RetailList_ItemEntity();
				item.setIsFree(lectureDetail.getIsFree() + "");
				item.setLectureId(lectureDetail.getLectureId());
				item.setDuration(lectureDetail.getDuration());
				item.setLecturer(lectureDetail.getLecturer());
				item.setStar(lectureDetail.getStar());
				item.setStatus("");
				item.setTitle(lectureDetail.getTitle());
				item.setVideoImage(lectureDetail.getVideoImage());
				item.setCcVideoId(videoEntity.getCcVideoId());
				item.setCcUserId(videoEntity.getCcUserId());
				item.setCcApiKey(videoEntity.getCcApiKey());
				String jsonString = new Gson().toJson(item);
				LogUtil.logInfo(TAG, "-----" + jsonString);
				LogUtil.logInfo(TAG, item.toString());
				PreferenceUtil.saveStudyRecord(this, jsonString);
				break;
			}
			// Allowed only when the lecture is loaded, has a non-empty id and canPlay is 1.
			if (canPlayLecture()) {
				LectureDetail_VideoListEntity videoEntity = null;
				if (type == 1 && lectureDetail.getLivingStatus() == 0) {
					ToastHelper.showToast(this, "暂未开播", 0);
					break;
				}

				if (type == 1 && lectureDetail.getLivingStatus() == -1) {
					ToastHelper.showToast(this, "直播已结束", 0);
					break;
				}
				if (!TextUtils.isEmpty(lastCcVideoId)) {
					for (LectureDetail_VideoListEntity tempEntity : lectureDetail.getVideoList()) {
						if (tempEntity.getCcVideoId().equals(lastCcVideoId)) {
							videoEntity = tempEntity;
							break;
						}
					}
				}
				if (videoEntity == null) {
					if (lectureDetail.getVideoList() == null || !(lectureDetail.getVideoList().size() > 0)) {
						ToastUtil.show(getApplicationContext(),"没有视频");
						break;
					}
					videoEntity = lectureDetail.getVideoList().get(0);
				}
				ccVideoId = videoEntity.getCcVideoId();
				ccUserId = videoEntity.getCcUserId();
				ccApiKey = videoEntity.getCcApiKey();
				
				if (whereFrom == 2) {
					//更新学习记录
					recordBeginLearn(ccVideoId, ccUserId, ccApiKey, 2, distributionId, videoEntity.getTitle(), 0);
				} else {
					// Takes the title from the videoList entry with the same ccVideoId. If several
					// entries match, the last one wins.
					String videoTitle = videoEntity.getTitle();
					if (videoList != null && videoList.size() > 0) {
						for (LectureDetail_VideoListEntity videoListEntity : videoList) {
							if (videoEntity.getCcVideoId().equals(videoListEntity.getCcVideoId())) {
								videoTitle = videoListEntity.getTitle();
							} 
						}
					}
					// Starts playback directly, resuming from the playTime extra and passing the
					// loaded lectureDetail.
					playVideo(videoEntity.getCcVideoId(),videoEntity.getCcUserId(),videoEntity.getCcApiKey(), playTime, videoTitle, lectureDetail);
				}
				
				// 写入一条学习记录
				RetailList_ItemEntity item = new RetailList_ItemEntity();
				item.setIsFree(lectureDetail.getIsFree() + "");
				item.setLectureId(lectureDetail.getLectureId());
				item.setDuration(lectureDetail.getDuration());
				item.setLecturer(lectureDetail.getLecturer());
				item.setStar(lectureDetail.getStar());
				item.setStatus("");
				item.setTitle(lectureDetail.getTitle());
				item.setVideoImage(lectureDetail.getVideoImage());
				item.setCcVideoId(videoEntity.getCcVideoId());
				item.setCcUserId(videoEntity.getCcUserId());
				item.setCcApiKey(videoEntity.getCcApiKey());
				String jsonString = new Gson().toJson(item);
				LogUtil.logInfo(TAG, "-----" + jsonString);
				LogUtil.logInfo(TAG, item.toString());
				PreferenceUtil.saveStudyRecord(this, jsonString);
			} else {
				// Unplayable lectures send a logged-out user to login first; a logged-in user goes
				// to the purchase list.
				if (!RTApplication.getInstance().isLoggedIn()) { // 如果没登录
					openActivity(LoginActivity.class);
					break;
				}
				openWannaBuy();
			}
			break;
		case R.id.btn_test:
			// The test button requires login in every case.
			if (RTApplication.getInstance().isLoggedIn()) {
				if (whereFrom == 2) {
					Intent intent = new Intent(this,PositionCertTestActivity.class);
					intent.putExtra("lectureId", lectureId);
					intent.putExtra("distribution_id", distributionId);
					// Titles longer than 4 characters are cut to their first 4 plus three dots.
					// For example, a 10-character title becomes 4 characters followed by "...".
					if (lectureDetail.getTitle().length() > 4) {
						intent.putExtra("title",lectureDetail.getTitle().substring(0, 4)+ "...");
					} else {
						intent.putExtra("title",lectureDetail.getTitle());
					}
					intent.putExtra("whereFrom", whereFrom);
					// The test screen opens only if checkTestAndStart's server check returns
					// canTest 1.
					checkTestAndStart(lectureId, intent);
					break;
				}
				// Outside the distribution flow, unbought lectures open the purchase list as a
				// combo with courseType instead of the test.
				if (lectureDetail.getCanPlay() == 1) { // 购买了课程
					Intent intent = new Intent(this,PositionCertTestActivity.class);
					intent.putExtra("lectureId", lectureId);
					checkTestAndStart(lectureId, intent);
				} else { // 未购买课程
					Intent intent = new Intent(this,WannaBuyProductListActivity.class);
					intent.putExtra("lectureId", lectureDetail.getLectureId());
					intent.putExtra("isCombo", true);
					intent.putExtra("coursetype", courseType);
					LogUtil.logInfo("coursetype", ""+courseType);
					startActivity(intent);
				}
			} else { // 未登录
				openActivity(LoginActivity.class);
			}
			
			break;
		case R.id.tx_share:
			// 分享功能
			ShareHelper shareHelper = ShareHelper.getInstance(this);
			shareHelper.share(lectureDetail.getTitle(), lectureDetail.getVideoImage(),
							"http://www.training.example/mobile/ztappad/index.html",this);
			break;
		case R.id.tx_collect:
			if (!RTApplication.getInstance().isLoggedIn()) { // 如果没登录
				openActivity(LoginActivity.class);
				break;
			}
			// Sends the opposite of the current inCollect flag; the local flag and the icon change
			// only after the server reports success.
			if (lectureDetail.getInCollect() == 1) { // 取消收藏
				changeCollectState(lectureDetail.getLectureId(), 0, type);
			} else { // 收藏课程
				changeCollectState(lectureDetail.getLectureId(), 1, type);
			}
			break;
		case R.id.tv_reward:
			showRewardPopup();
			break;
		case R.id.tx_lecturer:
			showLecturerDialog();
			break;
		case R.id.tx_recommend:
			// The buy image follows isPlayable on the recommend tabs and is always hidden on the
			// comment and class-hour tabs.
			selectTab(0);
			if (isPlayable()) {				
				wannaBuyImage.setVisibility(View.GONE);
			} else {
				wannaBuyImage.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.tx_comment:
			selectTab(1);
			wannaBuyImage.setVisibility(View.GONE);
			break;
		case R.id.tx_position_cert_classhour:
			selectPositionCertTab(2);
			wannaBuyImage.setVisibility(View.GONE);
			break;
		case R.id.tx_position_cert_recommend:
			selectPositionCertTab(0);
			if (isPlayable()) {
				wannaBuyImage.setVisibility(View.GONE);
			} else {
				wannaBuyImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tx_position_cert_comment:
			selectPositionCertTab(1);
			wannaBuyImage.setVisibility(View.GONE);
			break;
		case R.id.img_reply:
			// Login is required. Outside the distribution flow, canPlay must also be 1 before the
			// user may comment or reply.
			if (!RTApplication.getInstance().isLoggedIn()) { // 如果没登录
				openActivity(LoginActivity.class);
				break;
			} else {
				if (whereFrom != 2) {
					if (lectureDetail.getCanPlay() != 1) {
						ToastHelper.showToast(this, "购买之后才可以评价", 0);
						LogUtil.logInfo(TAG, "can't play");
						break;
					}
				}
			}
			LectureCommentEntity entity = commentFragment.getSelectedComment();
			String commentId = commentFragment.getSelectedCommentId();
			String comment = replyEditText.getText().toString().trim();
			
			// An empty selected comment id means a new rated comment; submitComment does its own
			// empty-text check. Otherwise the text is sent as a reply to the selected comment.
			if (TextUtils.isEmpty(commentId)) {
				float ratting_star = replyRatingBar.getRating();
				submitComment(type, lectureId, comment,ratting_star);
			} else {
				if (TextUtils.isEmpty(comment)) {
					ToastHelper.showToast(this, "请输入内容", 0);
					break;
				} else if (comment.length()>200) {
					ToastHelper.showToast(this, "内容长度需小于200字符", 0);
					break;
				}
				if (entity != null) {
					// targetType is 2 when the selected entry is itself a reply and 1 otherwise.
					// The sent text is prefixed with the reply marker and the author name. If no
					// entity is selected, nothing is sent.
					int targetType = (entity.isReply() == true) ? 2 : 1;
					String context = "回复" + entity.getAuthor() + ":" + comment;
					postReply(type, lectureId, "" + targetType, context,commentId);
				}
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.img_wanna_buy:
			openWannaBuy();
			break;
		// The three gift rows act as a single choice: selecting one shows its check icon and hides
		// the other two.
		case R.id.ll_milk://牛奶
			milkIcon.setVisibility(View.VISIBLE);
			teaIcon.setVisibility(View.INVISIBLE);
			flowerIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_tea://茶
			milkIcon.setVisibility(View.INVISIBLE);
			teaIcon.setVisibility(View.VISIBLE);
			flowerIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_flowe://花
			milkIcon.setVisibility(View.INVISIBLE);
			teaIcon.setVisibility(View.INVISIBLE);
			flowerIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.but_tosubmit:
			 // A typed amount takes precedence over the selected gift. With no amount, the visible
			 // check icon picks the toast, checked in the order milk, tea, flower.
			 String rewardMoney =rewardInput.getText().toString().trim();
			 
			 if (StringUtils.isEmpty(rewardMoney)) {
				//如果没有输入金额，按选中的礼物处理
				if (milkIcon.getVisibility()==View.VISIBLE) {
					ToastUtil.show(getApplicationContext(), "打赏了2.0元");
				} else if(teaIcon.getVisibility()==View.VISIBLE){
					ToastUtil.show(getApplicationContext(), "打赏了3.9元");
				}else if (flowerIcon.getVisibility()==View.VISIBLE) {
					ToastUtil.show(getApplicationContext(), "打赏了5.12元");
				}else {
					ToastUtil.show(getApplicationContext(), "请选择礼物或者输入打赏金额");
				}
			}else {
				// IdCardUtils.isValidAmount decides whether the text is accepted. A valid amount
				// clears every gift check. This case only shows toasts, sends no request and
				// leaves the popup open.
				if (IdCardUtils.isValidAmount(rewardMoney)) {
					ToastUtil.show(getApplicationContext(), "打赏了"+rewardMoney+"元");
					milkIcon.setVisibility(View.INVISIBLE);
					teaIcon.setVisibility(View.INVISIBLE);
					flowerIcon.setVisibility(View.INVISIBLE);
				}else {
					ToastUtil.show(getApplicationContext(), "请输入正确的金额,只能输入最多两位小数正数哦");
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call and rebinds the icon and input fields to its views, so
	 * onClick always acts on the latest popup.
	 */
	private void showRewardPopup() {
		View bottomPopupView = View.inflate(getApplicationContext(), R.layout.popup_reward_manager, null);
		popupWindow = new PopupWindow(bottomPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView lec_manager = (TextView) bottomPopupView.findViewById(R.id.tv_lecname);
		Button butToSubmit = (Button) bottomPopupView.findViewById(R.id.but_tosubmit);
		rewardInput = (EditText) bottomPopupView.findViewById(R.id.ed_rewardm);
		milkIcon=(ImageView) bottomPopupView.findViewById(R.id.iv_milk);
		teaIcon=(ImageView) bottomPopupView.findViewById(R.id.iv_tea);
		flowerIcon=(ImageView) bottomPopupView.findViewById(R.id.iv_flower);
		milkLayout=(LinearLayout) bottomPopupView.findViewById(R.id.ll_milk);
		teaLayout=(LinearLayout) bottomPopupView.findViewById(R.id.ll_tea);
		flowerLayout=(LinearLayout) bottomPopupView.findViewById(R.id.ll_flowe);
		//刚弹出来默认设定都为没有打勾的状态
		milkIcon.setVisibility(View.INVISIBLE);
		teaIcon.setVisibility(View.INVISIBLE);
		flowerIcon.setVisibility(View.INVISIBLE);
		String manager = "送礼物给" + lectureDetail.getLecturer() + "老师";
		SpannableStringBuilder builder = new SpannableStringBuilder(manager);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ef5b4f"));
		// The prefix before the lecturer name is 4 characters long, so the span from 4 to 4 plus
		// the name's length colors exactly the name. For example, a 3-character name is colored
		// from 4 to 7.
		builder.setSpan(span, 4, lectureDetail.getLecturer().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		lec_manager.setText(builder);
		popupWindow.setOutsideTouchable(true);
		// 要为popupWindow设置一个背景才有效
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		// Dims the window on show; the dismiss listener reverses the same fade.
		fadeWindow(1f, 0.6f);
		// Together with the background and outside-touch setting, focus lets a tap outside or the
		// back key dismiss the popup, and lets the amount field take input.
		popupWindow.setFocusable(true);
		// 设置popupWindow显示的动画
		popupWindow.setAnimationStyle(R.style.PopAnimation);

	    milkLayout.setOnClickListener(this);
		teaLayout.setOnClickListener(this);
		flowerLayout.setOnClickListener(this);
		butToSubmit.setOnClickListener(this);
		
		// Shown centered over the root layout, which needs the activity content to be laid out.
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
				fadeWindow(0.6f, 1f);
			}
		});
		
	}
	
	/**
	 * 收藏或取消收藏课程
	 */
	public void changeCollectState(final String lectureId, final int action, final int type) {
		// action 1 adds the lecture to favorites and 0 removes it. On status 1 the local inCollect
		// becomes action and the icon is redrawn. Other statuses toast a failure. Parse errors are
		// only printed, and progress is hidden in every case.
		showProgress();
		SecureRequest stringRequest = new SecureRequest(Request.Method.POST,
				"http://api.training.example:80/secApi/api/changeCollect",
				new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String response) {
						LogUtil.logInfo(TAG, response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 1) {
								lectureDetail.setInCollect(action);
								if(action == 1){//收藏课程
									ToastUtil.show(getApplicationContext(), "收藏成功");
									updateCollectIcon(action);
								}else{//取消收藏
									ToastUtil.show(getApplicationContext(), "取消收藏成功");
									updateCollectIcon(action);
								}
							} else {
								if(action == 1){
									ToastUtil.show(getApplicationContext(), "收藏失败");
								}else{
									ToastUtil.show(getApplicationContext(), "取消收藏失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideProgress();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.logInfo(TAG, error.getMessage());
						hideProgress();
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lectureId", lectureId);
				params.put("action", "" + action);
				params.put("type", "" + type);
				return params;
			}
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * 在岗认证课程详情页面选择tab
	 * @param tab 0 推荐视频, 1 评论, 2 课程目录
	 */
	void selectPositionCertTab(int tab) {
		// The selected tab gets white text and its own background drawable, and the other two use
		// the top-bar color. Only the comment tab shows the reply bar.
		Resources resource = (Resources) getBaseContext().getResources();
		ColorStateList csl_white = (ColorStateList) resource.getColorStateList(android.R.color.white);
		ColorStateList csl_default = (ColorStateList) resource.getColorStateList(R.color.top_bar_bg);
		if (tab == 0) {
			positionCertTabBackground.setBackgroundResource(R.drawable.positioncert_detail_recommend);
			positionCertRecommendTab.setTextColor(csl_white);
			positionCertCommentTab.setTextColor(csl_default);
			positionCertClassHourTab.setTextColor(csl_default);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fra_content, recommendFragment);
			fragmentTransaction.commit();
			replyContainer.setVisibility(View.INVISIBLE);
		} else if (tab == 1) {
			positionCertTabBackground.setBackgroundResource(R.drawable.positioncert_detail_comment);
			positionCertRecommendTab.setTextColor(csl_default);
			positionCertCommentTab.setTextColor(csl_white);
			positionCertClassHourTab.setTextColor(csl_default);
			replyContainer.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			if (commentFragment != null) {
				fragmentTransaction.replace(R.id.fra_content, commentFragment);
				fragmentTransaction.commit();
				// Passing -1 to the comment fragment's selection comes before setReplyHint, which
				// shows the rating row when getSelectedCommentId is empty.
				commentFragment.setSelectedPosition(-1);
			}
			setReplyHint("请输入评论");
		} else {
			positionCertTabBackground.setBackgroundResource(R.drawable.positioncert_detail_videos);
			positionCertRecommendTab.setTextColor(csl_default);
			positionCertCommentTab.setTextColor(csl_default);
			positionCertClassHourTab.setTextColor(csl_white);
			replyContainer.setVisibility(View.INVISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			if (commentFragment != null) {
				fragmentTransaction.replace(R.id.fra_content, classHourFragment);
				fragmentTransaction.commit();
				commentFragment.setSelectedPosition(-1);
			}
		}
	}
	
	/**
	 * 课程详情页面选择tab
	 * @param tab 0 推荐视频, 1 评论
	 */
	void selectTab(int tab) {
		// Same pattern as selectPositionCertTab for the two-tab layout; it takes its colors from
		// ResourceHelper.
		ColorStateList csl_white = ResourceHelper
				.getColorStateList(android.R.color.white);
		ColorStateList csl_default = ResourceHelper
				.getColorStateList(R.color.top_bar_bg);
		if (tab == 0) {
			tabBackground.setBackgroundResource(R.drawable.lecturedetail_tab_0);
			recommendText.setTextColor(csl_white);
			commentText.setTextColor(csl_default);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fra_content, recommendFragment);
			fragmentTransaction.commit();
			replyContainer.setVisibility(View.INVISIBLE);
		} else {
			tabBackground.setBackgroundResource(R.drawable.lecturedetail_tab_1);
			recommendText.setTextColor(csl_default);
			commentText.setTextColor(csl_white);
			replyContainer.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			if (commentFragment != null) {
				fragmentTransaction.replace(R.id.fra_content, commentFragment);
				fragmentTransaction.commit();
				commentFragment.setSelectedPosition(-1);
			}
			setReplyHint("请输入评论");
		}
	}

	/**
	 * The dialog reads the loaded lectureDetail and closes on back or on an outside tap.
	 */
	void showLecturerDialog() {
		LecturerInfoDialog dialog = new LecturerInfoDialog(this,
				R.style.CustomDialog, lectureDetail);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 回复评论
	 */
	void postReply(final int lecType, final String lectureId, final String type,
			final String context, final String targetId) {
		// The type argument is sent as the action field and targetId as the selected comment's id.
		// On success the comment list is refreshed, the keyboard is hidden using the focused
		// view's window token, and the input is cleared.
		showProgress();
		SecureRequest stringRequest = new SecureRequest(Request.Method.POST,
				"http://api.training.example:80/secApi/api/replyComment",
				new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String response) {
						LogUtil.logInfo(TAG, response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 1) {
								ToastUtil.show(getApplicationContext(), "发表回复成功");
								commentFragment.refreshComments();
								((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
									 hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
								replyEditText.setText("");
							}  else {
								ToastUtil.show(getApplicationContext(), "发表回复失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						hideProgress();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						ToastUtil.show(getApplicationContext(), "发表回复失败");
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "" + lecType);
				params.put("lectureId", lectureId);
				params.put("action", type);
				params.put("context", context);
				params.put("targetId", targetId);
				return params;
			}
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * 评论课程
	 */
	void submitComment(final int lecType, final String lectureId,
			final String context, final float star_) {
		// Empty text is refused before any request. The star rating is truncated to an int, so 3.5
		// is sent as 3.
		LogUtil.logInfo(TAG, "commentLec:"+lecType+"--"+lectureId+"---"+context+"---"+(int)star_);
		if (TextUtils.isEmpty(context)) {
			ToastHelper.showToast(this, "请输入内容", 0);
		} else {
			showProgress();
			SecureRequest stringRequest = new SecureRequest(
					Request.Method.POST,
					"http://api.training.example:80/secApi/api/commentLecture",
					new DecodingResponseListener() {
						@Override
						public void onDecodedResponse(String response) {
							LogUtil.logInfo(TAG, response);
							try {
								JSONObject json = new JSONObject(response);
								int status = json.getInt("status");
								if (status == 1) {
									ToastUtil.show(getApplicationContext(), "评论课程成功");
									replyEditText.setText("");
									// On success the local comment count is bumped and the tab
									// label rewritten; for example a count of 5 becomes (6).
									int count = lectureDetail.getCommentCount();
									lectureDetail.setCommentCount(++count);
									commentText.setText("评论("+ lectureDetail.getCommentCount()	+ ")");
									if (commentFragment != null) {
										commentFragment.refreshComments();
										((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
											hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
									}
								} else {
									ToastUtil.show(getApplicationContext(), "评论课程失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							hideProgress();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.logInfo(TAG, "commentLecture error");
							hideProgress();
							ToastUtil.show(getApplicationContext(), "评论课程失败");
						}
					}, this) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("lectureId", lectureId);
					params.put("type", "" + lecType);
					params.put("context", context);
					params.put("star", ""+(int)star_);
					return params;
				}
			};
			RequestManager.getInstance().addRequest(stringRequest);
		}
	}

	
	/**
	 * Does nothing until the comment fragment exists. The rating row shows for a new comment and
	 * hides when a comment is selected for reply, and then the hint is set.
	 */
	public void setReplyHint(String hint) {
		if (commentFragment != null) {
			if( TextUtils.isEmpty(commentFragment.getSelectedCommentId())){
				replyRatingContainer.setVisibility(View.VISIBLE);
			}else{
				replyRatingContainer.setVisibility(View.GONE);
			}
			replyEditText.setHint(hint);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to UMShareAPI so that the share started from tx_share can finish its
		// callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}
	
	/**
	 * False until lectureDetail is loaded, and false whenever canPlay is not exactly 1.
	 */
	private boolean canPlayLecture(){
		if(lectureDetail != null && !TextUtils.isEmpty(lectureDetail.getLectureId()) && lectureDetail.getCanPlay() == 1){
			return true;
		}
		return false;
	}
	
	/**
	 * Ids of the video chosen by the last play tap.
	 */
	String ccVideoId = "";
	String ccUserId = "";
	String ccApiKey = "";
	int whereFrom = 0;
	
	/**
	 * && binds tighter than ||, so the test is (isFree 0 and canPlay 1) or isFree 1. For example,
	 * isFree 1 with canPlay 0 gives true, isFree 0 with canPlay 0 gives false, and isFree 2 with
	 * canPlay 1 gives false.
	 */
	public boolean isPlayable(){
		if (lectureDetail.getIsFree() == 0 && 
				lectureDetail.getCanPlay() == 1 || lectureDetail.getIsFree() == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Opens the purchase list as a combo for the loaded lecture and forwards courseType.
	 */
	public void openWannaBuy() {
		Intent openBuy = new Intent(this, WannaBuyProductListActivity.class);
		openBuy.putExtra("lectureId",lectureDetail.getLectureId());
		openBuy.putExtra("isCombo", true);
		openBuy.putExtra("coursetype", courseType);
		LogUtil.logInfo("coursetype", ""+courseType);
		startActivity(openBuy);
	}
	
	/**
	 * From the distribution_id extra and possibly null. checkTestAndStart rewrites null or empty
	 * to an empty string before sending.
	 */
	String distributionId = "";
	
	/**
	 * Posts course_id and user_id to the click counter with tag 2. It reads the current user, so a
	 * user must be present.
	 */
	private void recordClick() {
		// 记录点击率 添加访问数目
		AjaxParams p = new AjaxParams();
		p.put("course_id", lectureId);
		p.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
		postAjaxRequest("MobiClassRoomAction/addClick", p, 2, true);
	}
	
	/**
	 * Parameters stored by recordBeginLearn so that the asynchronous tag-1 result can start the
	 * right video; the Ajax callback has no access to the call's arguments.
	 */
	String videoId = "";
	String userId = "";
	String apiKey = "";
	String videoTitle = "";
	int playPosition = 0;
	
	/**
	 * 记录学习记录
	 */
	public void recordBeginLearn(String ccVideoId, String ccUserId,
			String ccApiKey, int whereFrom, String distributionId, String videoTitle, int playPosition) {
		// Stores the video fields first, then posts the begin-learn record with tag 1. Playback
		// happens only in handleResult once the response arrives.
		this.videoId = ccVideoId;
		this.userId = ccUserId;
		this.apiKey = ccApiKey;
		this.videoTitle = videoTitle;
		this.playPosition = playPosition;
		AjaxParams p1 = new AjaxParams();
		p1.put("distribution_id", distributionId);
		p1.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		postAjaxRequest("MobiMyAction/recordBeginLearn", p1, 1, true);
	}
	
	/**
	 * 显示Toast，已存在时复用并更新文字
	 */
	public void showToast(String text, int duration) {
		// The first call creates the toast with the given duration; later calls keep that duration
		// and only replace the text. On API levels below 14 the old toast is cancelled first.
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(getApplicationContext(), text, duration);
		}
		toast.show();
		toast.setText(text);
	}
	
	/**
	 * Builds the full address from a fixed base plus the relative path. With no network it only
	 * shows a toast and sends nothing. On success the body is parsed by fastjson into
	 * RequestResult and passed to handleResult with the same tag.
	 */
	public void postAjaxRequest(String url, AjaxParams params, final int tag , boolean isSync ) {
		if (params != null) {
			System.out.println("URL：" + url);
		} 
		android.util.Log.i(url + "---->AjaxParams", "https://api.training.example:8445/EBM/mobi/" + url + "?"
						+ params.getParamString());
		
		if(!NetworkUtil.isNetworkConnected(this)) {
			showToast("当前网络不通，请检查网络", 0);
		}else {
			// 30000 ms, that is 30 seconds, applied to the shared client before each post.
			http.configTimeout(30000);
			http.post("https://api.training.example:8445/EBM/mobi/" + url, params,
					new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {
							String strt = (String) t;
							super.onSuccess(strt);
							System.out.println(strt);
							RequestResult result = JSON.parseObject(strt,RequestResult.class);
							handleResult(result,tag);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							onLoadingProgress(count, current,tag);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// A toast is shown before the onRequestFailure hook runs; the hook is
							// empty here.
							showToast("网络访问失败", 0);
							onRequestFailure(t, errorNo, strMsg,tag);
						}
					});
		}
	}
	
	/**
	 * Tag 1 is the begin-learn result. A repCode equal to the string 999999 shows the server
	 * message and does not play. Any other code starts playback, with playVideoWithSource when
	 * playPosition is 0 and otherwise startVideoPlay with whereFrom 2.
	 */
	public void handleResult(RequestResult result, int t){
		switch (t) {
		case 1:
			if ("999999".equals(result.getRepCode())){
				showToast(result.getRepMsg(), 0);
			} else {
				if (playPosition == 0) {
					playVideoWithSource(videoId, userId, apiKey, playTime, whereFrom, distributionId, videoTitle, lectureDetail);
				} else {
					startVideoPlay(videoId, userId, apiKey, 2, distributionId, videoTitle);
				}
			}
			break;
		case 2:
			if ("999999".equals(result.getRepCode())){

			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens MediaPlayActivity2 with the video ids, title, distribution id and the loaded lecture's
	 * id; it needs lectureDetail to be set.
	 */
	public void startVideoPlay(String videoId, String userId, String apiKey, int whereFrom, String distributionId , String videoTitle) {
		Intent intent_play = new Intent(this, MediaPlayActivity2.class);
		intent_play.putExtra("videoId", videoId);
		intent_play.putExtra("userId", userId);
		intent_play.putExtra("apiKey", apiKey);
		intent_play.putExtra("whereFrom", whereFrom);
		intent_play.putExtra("distribution_id", distributionId);
		intent_play.putExtra("title", videoTitle);
		intent_play.putExtra("lectureId", lectureDetail.getLectureId());
		startActivity(intent_play);
	}
	
	/**
	 * 加载进度回调
	 */
	public void onLoadingProgress(long count, long current, int t) {
		// Only logs the progress as current/count for the request tag.
		android.util.Log.i(LectureDetailActivity.TAG + "/callBackLoading", current + "/" + count);
	}
	
	/**
	 * http请求失败的回调
	 * @param t
	 * @param errorNo
	 * @param strMsg
	 */
	protected void onRequestFailure(Throwable t, int errorNo, String strMsg, int tag) {
		
	}
	
	/**
	 * 点击测试时，先检查有无试题并判断是否可点击，可点击则跳转至测试页面
	 * @param lectureId
	 * @param intent
	 */
	public void checkTestAndStart(final String lectureId, final Intent intent) {
		// Starts the prepared intent only when the server returns canTest 1. optInt yields 0 for a
		// missing key, so a missing key counts as not allowed, and errorMsg is toasted only if
		// non-empty. A network error shows the no-questions toast instead.
		showProgress();
		LogUtil.logInfo(TAG, "开始请求");
		SecureRequest stringRequest = new SecureRequest(Request.Method.POST,
				getTestUrl(), new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int canTest = object.optInt("canTest");
							if (canTest != 1) {
								String errorMsg = object.optString("errorMsg");
								if (!StringUtils.isEmpty(errorMsg)) {
									ToastUtil.show(getApplicationContext(), errorMsg);
								}
							} else {
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							hideProgress();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.logInfo(TAG, error.getMessage());
						LogUtil.logInfo(TAG, "请求失败");
						ToastUtil.show(getApplicationContext(), "没有试题哦,请联系管理员");
						hideProgress();
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lectureId", lectureId);
				System.out.println("lectureId===="+lectureId);
				// Writes the normalized empty string back into the field as well, so later reads
				// see an empty string instead of null.
				if (TextUtils.isEmpty(distributionId)) {
					distributionId = "";
				}
				params.put("distributionId", distributionId);
				return params;
			}
		
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * Endpoint for the test-availability check, resolved in one place for checkTestAndStart.
	 */
	public String getTestUrl() {
		return "http://api.training.example:80/secApi/api/positionTest";
	}

	/**
	 * Returns the server-side id from the loaded lectureDetail rather than the intent's lectureId,
	 * so it requires the load to have finished.
	 */
	public String getLectureId() {
		return lectureDetail.getLectureId();
	}
	
}
