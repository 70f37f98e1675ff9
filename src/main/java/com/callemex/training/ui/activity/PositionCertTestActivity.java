/*
 * Runs a position certification test or, when isReport is set, shows the report of a test already
 * taken. onCreate reads the intent extras, sets up the top bar and sends requestPaper. The
 * response is parsed into a PositionTestEntity that is kept in paperEntity and RTApplication, then
 * shows either the report or the first question, with the countdown and autosave. The question and
 * answer-sheet fragments share one container and are swapped by attach and detach, while the
 * report replaces the container. saveAnswers builds the answers JSON for sendResult, and a
 * response with a title opens the result screen.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.entity.PositionTestEntity.Question;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.fragment.AnswerSheetFragment;
import com.callemex.training.ui.fragment.PositionCertTestFragment;
import com.callemex.training.ui.fragment.PositionCertTest_ReportFragment;
import com.callemex.training.util.CertTestTimer;
import com.callemex.training.util.ChoiceUtil;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionCertTestActivity extends BaseActivity2 implements
		OnClickListener {

	private static final String TAG = PositionCertTestActivity.class
			.getSimpleName();
	private String lectureId = null;
	
	/**
	 * Set from the server's leftTime in minutes. It is the countdown's starting value and the
	 * fallback for minutesLeft when there is no timer.
	 */
	private long leftTimeMillis = 0; // 剩余时间：毫秒

	private String paperId = null;
	private PositionTestEntity paperEntity;

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private PositionCertTestFragment certTestFragment = null;
	private AnswerSheetFragment answerSheetFragment = null;
	private PositionCertTest_ReportFragment reportFragment = null;
	private CertTestTimer countDownHelper;
	
	private Timer autoSaveTimer = null;
	private TimerTask autoSaveTask = null;
	
	private boolean isReport = false;
	/**
	 * Only the value 2 makes the back button show the title extra instead of the default string.
	 */
	int whereFrom = 0;
	String title = "";
	String distributionId = ""; //分销员推广ID
	
	/**
	 * Fractional minutes, sent as leftTime by saveAnswers.
	 */
	double minutesLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isReport = getIntent().getBooleanExtra("isReport", false);
		lectureId = getIntent().getStringExtra("lectureId");
		whereFrom = getIntent().getIntExtra("whereFrom", 0);
		title = getIntent().getStringExtra("title");
		distributionId = getIntent().getStringExtra(
				"distribution_id"); // 分销员推广Id

		setContentView(R.layout.activity_positioncert_test);

		initViews();
		bindListeners(this);

		// The request is asynchronous, so no fragment is shown until its response is handled.
		requestPaper(lectureId);

	}

	private void initViews() {
		initTopBar();

		// titleView is handed to CertTestTimer in startCountdown, which writes the countdown into
		// it.
		titleView.setText("");// 用于显示倒计时
		titleView.setVisibility(View.VISIBLE);

		if (whereFrom == 2) {
			backButton.setText(title);
		} else {
			backButton.setText(getString(R.string.position_certification));
		}
		secondaryButton.setImageResource(R.drawable.positiontest_answer_sheet);

	}

	/**
	 * When called from onCreate, handler is this activity, so both buttons go to the same onClick.
	 */
	private void bindListeners(PositionCertTestActivity handler) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public String getTestUrl() {
		return "http://api.training.example:80/trainingApi/api/positionTest";
	}

	public void showQuestion(int index) {
		// A static field, so the index is shared with every PositionCertTestFragment instance.
		PositionCertTestFragment.currentTestIndex = index;
		if (certTestFragment == null) {
			// Created once with paperEntity, so it must not run before the paper response has set
			// paperEntity.
			certTestFragment = new PositionCertTestFragment(paperEntity);
		}
		certTestFragment.setTestIndex(index);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment is added once and then stays in the manager. Later calls show it again with
		// attach instead of adding a second copy.
		if (!certTestFragment.isAdded()) {
			fragmentTransaction.add(R.id.container, certTestFragment);
		}

		if (certTestFragment.isDetached()) {
			fragmentTransaction.attach(certTestFragment);
		}

		// Detaching the sheet here, and the question fragment in showAnswerSheet, keeps only one
		// of the two attached at a time.
		if (answerSheetFragment != null && !answerSheetFragment.isDetached()) {
			fragmentTransaction.detach(answerSheetFragment);
		}

		fragmentTransaction.commit();
		certTestFragment.setTestIndex(index);

		// The answer-sheet button shows only in the question view. showAnswerSheet hides it.
		secondaryButton.setVisibility(View.VISIBLE);
	}

	public void showAnswerSheet() {
		// Without a paper or its question list, only a toast is shown.
		if (paperEntity != null && paperEntity.getQuestions() != null) {
			fragmentManager = getSupportFragmentManager();
			if (answerSheetFragment == null) {
				answerSheetFragment = new AnswerSheetFragment(this, paperEntity);
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!answerSheetFragment.isAdded()) {
				fragmentTransaction.add(R.id.container, answerSheetFragment);
			}
			if (certTestFragment != null && !certTestFragment.isDetached()) {
				fragmentTransaction.detach(certTestFragment);
			}

			// attach shows the sheet again after an earlier detach.
			fragmentTransaction.attach(answerSheetFragment);

			fragmentTransaction.commit();

			secondaryButton.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "没有题目", Toast.LENGTH_SHORT).show();
		}
	}

	public void showReport() {
		if (reportFragment == null) {
			reportFragment = new PositionCertTest_ReportFragment(paperEntity);
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes the question and sheet fragments from the container.
		fragmentTransaction.replace(R.id.container, reportFragment);
		fragmentTransaction.commit();
	}

	public void requestPaper(final String lectureId) {
		showProgress();

		LogUtil.logInfo(TAG, "开始请求");
		SecureRequest request = new SecureRequest(Request.Method.POST,
				getTestUrl(), new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String decodedResponse) {
						LogUtil.logInfo(TAG, decodedResponse);
						PositionTestEntity entity = new PositionTestEntity();

						// Any exception, including one from getJSONArray, lands in the catch. The
						// finally hides the progress on every path, including the early returns.
						try {
							JSONObject jsonObj = new JSONObject(decodedResponse);
							int canTest = jsonObj.optInt("canTest");

							// Test mode needs canTest 1 and report mode needs -1. Any other value
							// shows errorMsg and closes. Example: isReport true and canTest 1
							// closes the screen.
							if (isReport == false) {
								if (canTest != 1) {
									Toast.makeText(
											PositionCertTestActivity.this,
											jsonObj.optString("errorMsg"),
											Toast.LENGTH_SHORT).show();
									finish();
									return;
								}
							} else {
								if (canTest != -1) {
									Toast.makeText(
											PositionCertTestActivity.this,
											jsonObj.optString("errorMsg"),
											Toast.LENGTH_SHORT).show();
									finish();
									return;
								}
							}

							paperId = jsonObj.optString("paperId");
							System.out.println("mPaperId111====" + paperId);
							String errorMsg = jsonObj.optString("errorMsg");
							double leftTime = jsonObj.optDouble("leftTime");
							// Minutes to milliseconds: 30.5 gives 30.5 × 60 × 1000 = 1,830,000. A
							// missing leftTime makes optDouble return NaN, which the long cast
							// turns into 0.
							leftTimeMillis = (long) (leftTime * 60 * 1000);
							Logger.log(TAG, "llllll:" + leftTime + "___" + leftTimeMillis);

							entity.setCanTest(canTest);
							entity.setErrorMsg(errorMsg);
							entity.setLeftTime(leftTime);
							entity.setPaperId(paperId);

							// Unlike the opt calls, getJSONArray throws when the key is missing. A
							// missing questions, list, rightOption or userOption array stops the
							// whole parse, and no fragment is shown.
							JSONArray questionObjs = jsonObj
									.getJSONArray("questions");
							List<Question> questions = new ArrayList<PositionTestEntity.Question>();

							for (int i = 0; i < questionObjs.length(); i++) {
								Question question = new Question();
								JSONObject questionObj = questionObjs
										.getJSONObject(i);
								String questionTitle = questionObj
										.optString("title");
								String id = questionObj.optString("id");
								int type = questionObj.optInt("type");
								String analysis = questionObj
										.optString("analysis");
								JSONArray listArray = questionObj
										.getJSONArray("list");
								List<String> list = new ArrayList<String>();
								for (int j = 0; j < listArray.length(); j++) {
									list.add(listArray.getString(j));
								}

								List<Integer> rightOptions = new ArrayList<Integer>();
								JSONArray rightOptionsJSONArray = questionObj
										.getJSONArray("rightOption");
								for (int j = 0; j < rightOptionsJSONArray
										.length(); j++) {
									// Answer letters become option indexes here, and saveAnswers
									// turns them back with indexToLetter.
									rightOptions
											.add(ChoiceUtil
													.letterToIndex(rightOptionsJSONArray
															.getString(j)));
								}

								List<Integer> userOptions = new ArrayList<Integer>();
								JSONArray userOptionsJSONArray = questionObj
										.getJSONArray("userOption");
								for (int j = 0; j < userOptionsJSONArray
										.length(); j++) {
									userOptions
											.add(ChoiceUtil
													.letterToIndex(userOptionsJSONArray
															.getString(j)));
								}

								question.setId(id);
								question.setTitle(questionTitle);
								question.setContent("");
								question.setType(type);
								question.setRightOption(rightOptions);
								question.setAnalysis(analysis);
								question.setList(list);
								question.setUserOption(userOptions);
								questions.add(question);
								
								Logger.log("test", "id:" + question.getId() + "__title:"
										+ question.getTitle() + "__right:"
										+ question.getRightOption());
							}

							entity.setQuestions(questions);

							paperEntity = entity;
							RTApplication.getInstance().setPositionTest(
									paperEntity);
							paperId = entity.getPaperId();
							System.out.println("mPaperId222====" + paperId);
							// The report path hides the answer-sheet button and shows the report
							// only if at least one question came back.
							if (isReport) {
								secondaryButton.setVisibility(View.GONE);
								if (paperEntity == null
										|| paperEntity.getQuestions() == null
										|| paperEntity.getQuestions().size() <= 0) {
									Toast.makeText(
											PositionCertTestActivity.this,
											"未返回测试题",
											100).show();

								} else {
									showReport();
								}

							} else {
								// startCountdown needs leftTimeMillis, which was set above.
								// Autosave starts last, once a paper exists to save.
								showQuestion(0);
								startCountdown();
								startAutoSave();
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							hideProgress();
						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log(TAG, error.getMessage());
						LogUtil.logInfo(TAG, "请求失败");
						ToastUtil
								.show(getApplicationContext(), "没有试题哦,请联系管理员");
						hideProgress();
						finish();
					}
				}, PositionCertTestActivity.this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lectureId", lectureId);
				System.out.println("lectureId===="+lectureId);
				
				if(TextUtils.isEmpty(distributionId)){
					distributionId = "";
				}
				params.put("distributionId", distributionId); // 分销员 推广 Id
				System.out.println("distributionId===="+distributionId);
				return params;
			}

		};

		RequestManager.getInstance().addRequest(request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_back:
			// Back from the answer sheet returns to the question view. Otherwise the answers are
			// saved as not final before the screen closes.
			if (answerSheetFragment != null
					&& !answerSheetFragment.isDetached()) {
				showQuestion(-1);
			} else {
				saveAnswers(false);
				finish();
			}
			break;
		case R.id.top_sec_btn:
			showAnswerSheet();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops both timers so autosave and the countdown do not outlive the activity.
		super.onDestroy();
		stopAutoSave();
		stopCountdown();
	}

	/**
	 * isEnd is 1 for a final submission and 0 otherwise. leftTime is in minutes and list is the
	 * JSON answers string built by saveAnswers.
	 */
	public void sendResult(final String paperId, final int isEnd,
			final double leftTime, final String list, final boolean showLoading) {
		Logger.log(TAG, "sendTestResu:" + paperId + ":" + isEnd + ":"
				+ leftTime + ":" + list);

		if (showLoading) {
			showProgress();
		}
		SecureRequest request = new SecureRequest(Request.Method.POST,
				"http://api.training.example:80/trainingApi/api/sendTestResult",
				new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String decodedResponse) {
						Logger.log(TAG, decodedResponse);
						try {
							JSONObject jsonObj = new JSONObject(
									decodedResponse);
							int status = jsonObj.optInt("status");
							String title = jsonObj.optString("title");
							int score = jsonObj.optInt("score");
							int ispass = jsonObj.optInt("ispass");
							int leftCount = jsonObj.optInt("leftCount");
							// optInt returns 0 for a missing key, so a missing isFinishAll stays
							// 0.
							int isFinishAll = 0;
							try {
								isFinishAll = jsonObj.optInt("isFinishAll");
							} catch (Exception e) {
								e.printStackTrace();
							}

							// A response without a title leaves the test open, and only the
							// progress is hidden.
							if (!TextUtils.isEmpty(title)) {
								Intent intent = new Intent(
										PositionCertTestActivity.this,
										PositionCertTestResult_Activity.class);
								intent.putExtra("score", score);
								intent.putExtra("ispass", ispass);
								intent.putExtra("leftCount", leftCount);
								intent.putExtra("title", title);
								intent.putExtra("isFinishAll", isFinishAll);
								intent.putExtra("lectureId", lectureId);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs for every response, including saves that did not show the
							// progress.
							hideProgress();
						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log(TAG, error.getMessage());
						hideProgress();
						// A failed final submission leaves the test open: the user hears of it,
						// autosave runs again and the paper can be submitted once more.
						if (isEnd == 1 && !isFinishing()) {
							Toast.makeText(PositionCertTestActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
							startAutoSave();
						}
					}
				}, PositionCertTestActivity.this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				if(TextUtils.isEmpty(paperId)){
					System.out.println("paperId是空的。");
				}
				// An empty paperId is still sent. The check above only logs it.
				params.put("paperId", paperId);
				params.put("list", list);
				params.put("isEnd", isEnd + "");
				params.put("leftTime", leftTime + "");

				return params;
			}

		};

		RequestManager.getInstance().addRequest(request);

	}

	public void saveAnswers(boolean isEnd) {
		// Minutes from the timer's remaining milliseconds: 90,000 gives 1.5. Once stopCountdown
		// has cleared the timer, the value comes from leftTimeMillis as received.
		if (countDownHelper != null) {
			long millisUntilFinished = countDownHelper.getRemainingMillis();
			minutesLeft = millisUntilFinished * 1.0 / 1000 / 60;
		} else {
			minutesLeft = leftTimeMillis * 1.0 / 1000 / 60;
		}

		// A final save stops both timers first, so no autosave follows the submission (a failed one
		// starts autosave again).
		if (isEnd) {
			stopAutoSave();
			stopCountdown();
		}
		int ended = isEnd ? 1 : 0;
		JSONArray answeraray = new JSONArray();

		// With no paper loaded, nothing is sent.
		if (paperEntity != null) {
			try {
				for (Question question : paperEntity.getQuestions()) {
					JSONObject answeObj = new JSONObject();

					JSONArray contentArray = new JSONArray();
					for (int user : question.getUserOption()) {
						// Indexes for which indexToLetter gives an empty string are left out of
						// the answer.
						if (!TextUtils.isEmpty(ChoiceUtil.indexToLetter(user))) {
							contentArray.put(ChoiceUtil.indexToLetter(user));
							Logger.log(TAG, "answeraray:add:"+ ChoiceUtil.indexToLetter(user));
						}
					}
					// Non-final saves skip unanswered questions. A final save sends every
					// question, and an unanswered one goes with an empty answer array. Example: 5
					// questions with 2 answered give 2 entries on autosave and 5 on the final
					// save.
					if (contentArray.length() <= 0 && !isEnd) {
						continue;
					}
					
					answeObj.put("answer", contentArray);
					answeObj.put("questionNum", question.getId());
					Logger.log(TAG, "questionNum:" + question.getId());
					answeraray.put(answeObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String arrayString = answeraray.toString();
			sendResult(paperId, ended, minutesLeft, arrayString, isEnd);
		}
	}

	public void startAutoSave() {
		// Timer and task are created only when null. A cancelled Timer or TimerTask cannot be
		// scheduled again, and stopAutoSave clears both so the next start builds new ones.
		if (autoSaveTimer == null) {
			autoSaveTimer = new Timer();
		}
		if (autoSaveTask == null) {
			autoSaveTask = new TimerTask() {

				// Runs on the Timer's own thread, not the main thread, so saveAnswers runs there
				// too.
				@Override
				public void run() {
					Logger.log(TAG, "auto save....");
					saveAnswers(false);
				}
			};
		}

		// The first save comes after 10 s and then every 10 s. Scheduling a task that is already
		// scheduled throws, so a second start needs a stopAutoSave before it.
		autoSaveTimer.schedule(autoSaveTask, 10000, 10000);
	}

	/**
	 * Clearing both fields lets startAutoSave build new objects, for example when a failed final
	 * submission restarts autosave.
	 */
	public void stopAutoSave() {
		if (autoSaveTimer != null) {
			autoSaveTimer.cancel();
			autoSaveTimer = null;
		}
		if (autoSaveTask != null) {
			autoSaveTask.cancel();
			autoSaveTask = null;
		}
	}

	public void startCountdown() {
		if (countDownHelper == null) {
			// Created once from leftTimeMillis with a tick of 1000 ms, writing into titleView.
			countDownHelper = new CertTestTimer(this, leftTimeMillis, 1000, titleView, R.string.send);
		}
		countDownHelper.start();
	}

	public void stopCountdown() {
		if (countDownHelper != null) {
			// After this the field is null, so saveAnswers falls back to leftTimeMillis.
			countDownHelper.cancel();
			countDownHelper = null;
		}
	}

	public int getCurrentIndex() {

		// Needs showQuestion to have created certTestFragment first.
		return certTestFragment.getCurrentItem();
	}

	public void reloadQuestion() {
			// Refreshes the question list, for example after answers have changed.
			if (certTestFragment != null) {
				certTestFragment.refreshAdapter();
			}
	}

}
