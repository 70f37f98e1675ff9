/*
 * Base fragment with paging counters, a lazily created progress dialog, top-bar recoloring and a
 * FinalHttp client for the mobile API. sendRequest posts to the API with a command number and
 * routes the reply to handleResult, or a failure to onRequestFailed, with that same number, so
 * subclasses extend handleResult to dispatch their own commands. Command 4 is the organization
 * lookup sent by requestUserOrganization. onStop removes the cache entry named by getRequestTag
 * through RequestManager, so RequestManager.init must have run first.
 */
package com.callemex.training.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.play.MediaPlayActivity2;
import com.callemex.training.R;
import com.callemex.training.constant.Colors;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.bmbase.BaseFragmentActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.activity.EnterpriseListActivity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.util.NetworkUtil;
import com.callemex.training.util.Utils;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public abstract class VTBaseFragment extends Fragment {
	protected View rootView;
	ProgressDialog progressDialog;
	public boolean isLoaded = false;
	public RelativeLayout topBarLayout;

	protected int offset = 0;
	/**
	 * Inclusive end index, as in nextPage: rows 0 to 19 first, then 20 to 39.
	 */
	protected int pageSize = 19;

	String keyword = "";
	/**
	 * One client per fragment; sendRequest sets its timeout to 30000 ms on every call.
	 */
	public FinalHttp httpClient = new FinalHttp();

	public void resetPaging() {
		offset = 0;
		pageSize = 19;
	}

	public void nextPage() {
		offset = pageSize + 1;
		pageSize += 20;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment's default returns null, so subclasses must override this to show any view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void showProgress() {
		if (progressDialog == null) {
			// Without an attached activity no dialog can be built, so the call does nothing.
			if (getActivity() == null) {
				return;
			}
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("加载中...");
			// Unlike BaseActivity2's dialog, this one cannot be cancelled by the user, so each
			// request that shows it has to end in hideProgress, which both sendRequest callbacks
			// call.
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// getInstance returns null before RequestManager.init, and this call would then throw.
		RequestManager.getInstance().cancelRequest(getRequestTag());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Clears the support Fragment's private child-manager field by reflection; if the field is
	 * missing or cannot be set, detaching fails with a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class .getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void updatePaging(boolean reset) {
		if (reset)
			resetPaging();
		else
			nextPage();
	}

	/**
	 * Key passed to RequestManager.cancelRequest in onStop.
	 */
	public abstract String getRequestTag();

	public View createEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(R.layout.include_empty_content, null);
	}

	public View createEmptyViewWithText(String text) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.include_empty_content, null);
		((TextView) v).setText(text);
		return v;
	}

	public void openActivity(Class activityClass) {
		Intent i = new Intent(getActivity(), activityClass);
		// Needs an attached fragment, since getActivity() returns null after detach.
		getActivity().startActivity(i);
	}

	public void openLectureDetail(String lectureId) {
		Intent i = new Intent(getActivity(), LectureDetailActivity.class);
		i.putExtra("lectureId", lectureId);
		getActivity().startActivity(i);
	}

	public void openVideoPlayer(String viedoId, String userId, String title,
			String apiKey, String lectureId) {
		Intent i = new Intent(getActivity(), MediaPlayActivity2.class);
		i.putExtra("videoId", viedoId);
		i.putExtra("userId", userId);
		i.putExtra("apiKey", apiKey);
		i.putExtra("title", title);
		i.putExtra("lectureId", lectureId);
		getActivity().startActivity(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTopBarColor();
	}

	/**
	 * Recolors only while no user is logged in; topBarLayout stays null unless a subclass assigns
	 * it, and then nothing happens.
	 */
	public void updateTopBarColor() {
		if (topBarLayout != null
				&& !RTApplication.getInstance().isLoggedIn()) {
			topBarLayout.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	public void resetTopBarColor() {
		if (topBarLayout != null) {
			topBarLayout.setBackgroundColor(Colors.coral);
		}
	}

	public void requestUserOrganization() {
		AjaxParams params = new AjaxParams();

		// Both ids come from the current user, which must be set before this is called.
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser()
				.getUserId());
		// Command 4 selects the matching branch in handleResult; no progress dialog is shown.
		sendRequest("MobiIndexAction/getUserOrganization", params,
				4, false);
	}

	public void sendRequest(String api, AjaxParams params, final int cmd,
			boolean isShowProgress) {
		if (params != null) {
			// Logs the full request URL with its query string.
			Log.i(api + "---->AjaxParams", "https://training-server.example:8445/EBM/mobi/" + api + "?"
					+ params.getParamString());
		}
		// An offline request stops here with a toast, before any progress dialog appears, so no
		// callback runs.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			Utils.showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
			return;
		}
		if (isShowProgress)
			showProgress();
		httpClient.configTimeout(30000);
		httpClient.post("https://training-server.example:8445/EBM/mobi/" + api, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);
						// The dialog is dismissed before the attach check, so it closes even when
						// the reply is dropped.
						hideProgress();
						// A reply that comes after the fragment left its activity is dropped.
						if (getActivity() == null) {
							return;
						}
						RequestResult rslt = BaseFragmentActivity.parseResult(getClass().getSimpleName(), t);
						if (rslt == null) {
							return;
						}
						handleResult(rslt, cmd);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Forwards the loading progress, with the command number, to the
						// onLoadingProgress hook.
						onLoadingProgress(count, current, cmd);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideProgress();
						if (getActivity() == null) {
							return;
						}
						// The toast appears on every failure; onRequestFailed then lets subclasses
						// react by command.
						Utils.showToast("网络访问失败", Toast.LENGTH_SHORT);
						onRequestFailed(t, errorNo, strMsg, cmd);
					}
				});
	}

	/**
	 * Dispatches on cmd and handles only 4 here, so a subclass that overrides this for other
	 * commands keeps the organization lookup only if it calls super.
	 */
	protected void handleResult(RequestResult rslt, int cmd) {
		switch (cmd) {
		case 4:
			// "999999" marks a server-side error, and its message is shown as sent.
			if ("999999".equals(rslt.getRepCode())) {
				Utils.showToast(rslt.getRepMsg(), Toast.LENGTH_SHORT);
			} else {
				// Skips null data and the literal strings "[null]", "[]" and "null".
				if (rslt.getData() != null && !"[null]".equals(rslt.getData())
						&& !"[]".equals(rslt.getData())
						&& !"null".equals(rslt.getData())) {
					try {
						String data = rslt.getData();
						JSONObject obj;
						obj = new JSONObject(data);
						// optInt yields 0 for a missing key, so absent flags count as unset. For
						// data {"org_id":12,"is_admin":0,"is_user":1,"is_ok":1}, the user's
						// enterprise id becomes "12" and CorUniversityActivity opens with isGuanli
						// "0".
						int lEnterpriseId = obj.optInt("org_id");
						int isAdmin = obj.optInt("is_admin");
						int isUser = obj.optInt("is_user");
						int isOk = obj.optInt("is_ok");

						if (isUser == 1) {
							if (isOk == 1) {
								RTApplication.getInstance().getCurrentUser()
										.setEnterpriseId(lEnterpriseId + "");
								Intent i = new Intent(getActivity(),
										CorUniversityActivity.class);
								i.putExtra("enterpriseId", lEnterpriseId + "");

								if (isAdmin == 1) {
									i.putExtra("isGuanli", "1");
								} else {
									i.putExtra("isGuanli", "0");
								}
								startActivity(i);
							} else {
								// is_user is 1 but is_ok is not, so only the frozen-account
								// message is shown and no screen opens.
								Utils.showToast("您的帐号已被冻结，请联系管理员。", 1000);
							}
						} else {
							// Any is_user other than 1 opens EnterpriseListActivity.
							openActivity(EnterpriseListActivity.class);
						}
					} catch (JSONException e) {
						// Malformed JSON is only printed; nothing opens and no message is shown.
						e.printStackTrace();
					}

				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Empty hooks for subclasses; both receive the cmd that was given to sendRequest.
	 */
	protected void onRequestFailed(Throwable t, int errorNo, String strMsg,
			int cmd) {

	}

	protected void onLoadingProgress(long count, long current, int cmd) {

	}

}
