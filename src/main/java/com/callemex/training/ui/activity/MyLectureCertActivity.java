/*
 * Shows the signed-in user's lecture certificates in a grid and lets the user tap an issued
 * certificate to see its image enlarged. Each time the activity starts, loadCertificates posts a
 * secure request, parses the decoded JSON into certList in place and notifies the adapter. If
 * nothing is loaded, the whole content area is replaced with a separate certificate layout whose
 * back button closes the screen. The enlarged image container is toggled between VISIBLE and
 * INVISIBLE by the grid's item click and the container's own click.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.LectureCertEntity;
import com.callemex.training.ui.activity.adapter.LectureCertAdapter;
import com.callemex.training.ui.customview.BuyCertDialog;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLectureCertActivity extends BaseActivity2 implements View.OnClickListener{

	private static final String LOG_TAG = MyLectureCertActivity.class.getSimpleName();
	
	private GridView certGridView = null;
	/**
	 * Shared by the adapter and the response handler; it is cleared and refilled in place rather
	 * than reassigned, so the adapter built in onCreate keeps seeing the current data.
	 */
	private List<LectureCertEntity> certList = new ArrayList<LectureCertEntity>();
	private LectureCertAdapter certAdapter = null;
	private RelativeLayout bigImageContainer = null;
	private ImageView bigImageView = null;

	private FrameLayout placeholderFrame = null;
	
	private FrameLayout contentContainer;
	private ImageView topBackButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lecturecert);
		initTopBar();
		bindViews();
		setupTitleBar();
  		
		certAdapter = new LectureCertAdapter(this, certList);
		// The empty view is added to the grid's parent so setEmptyView can swap it in whenever the
		// adapter has no items; it starts GONE and the grid manages its visibility from then on.
		View emptyView = createEmptyViewWithText("\u6682\u65e0\u8bc1\u4e66\u54e6\uff0c\u5feb\u53bb\u5b66\u4e60\u5427\uff01");
		emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(FrameLayout.GONE);
		((ViewGroup)certGridView.getParent()).addView(emptyView);
		certGridView.setEmptyView(emptyView);
		certGridView.setAdapter(certAdapter);
		
		certGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the index into certList, so the
				// adapter's ids must match list positions.
				LectureCertEntity entity = certList.get((int)id);
				// Only entries with status 1 open the enlarged image, and only while the container
				// is INVISIBLE, so taps made while an image is already shown are ignored.
				if(entity.getStatus() == 1 && bigImageContainer.getVisibility() == View.INVISIBLE){
					Glide.with(getApplicationContext()).load(entity.getCertImage()).into(bigImageView);
					bigImageContainer.setVisibility(View.VISIBLE);
				}
			}
		});
		
		bigImageContainer.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The list is reloaded on every onStart, so it refreshes whenever the user returns to this
		// screen.
		loadCertificates();
	}
	private void setupTitleBar() {
		secondaryButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		backButton.setText("\u6211\u7684\u8bc1\u4e66");
	}
	private void bindViews() {
		certGridView = (GridView) findViewById(R.id.gridView1);
		bigImageContainer = (RelativeLayout) findViewById(R.id.re_big_img_container);
		bigImageView = (ImageView) findViewById(R.id.img_big);
		contentContainer = (FrameLayout) findViewById(R.id.container);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
/***********************************************************************加载数据***************************************************************************/	
	
	public String getCertUrl(){
		return "http://training-api.example:80/serviceApi/api/myLectureCert";
	}
	public void loadCertificates(){
		// The progress indicator shown here is hidden in both the success and error callbacks, so
		// every request ends with it hidden.
		showProgress();
		// 1 is the POST request method
		SecureRequest request = new SecureRequest(Request.Method.POST, getCertUrl(), new DecodingResponseListener() {

			@Override
			public void onDecodedResponse(String arg0) {
				Logger.debug(LOG_TAG, arg0);
				Gson gson = new Gson();
				try {
					// A parse failure is caught below and leaves certList with whatever it held
					// before.
					List<LectureCertEntity> datas = gson.fromJson(arg0, new TypeToken<List<LectureCertEntity>>(){}.getType());
					certList.clear();
					certList.addAll(datas);
					certAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty result, or a failed parse with nothing loaded earlier, replaces the
				// content with the certificate layout; top_back exists only after that inflation,
				// so it is looked up here rather than in bindViews.
				if(certList == null || certList.size() <= 0){
					contentContainer.removeAllViews();
					contentContainer.addView(View.inflate(MyLectureCertActivity.this, R.layout.activity_certificate, null));
					adjustStatusBar();
					topBackButton = (ImageView) findViewById(R.id.top_back);
					topBackButton.setVisibility(View.VISIBLE);
					topBackButton.setOnClickListener(new View.OnClickListener() {
					      @Override
					      public void onClick(View v) {
					        finish();
					      }
					    });
					
				}
				hideProgress();
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Logger.debug(LOG_TAG, arg0.getMessage());
				hideProgress();
			}
		},this){

			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<String, String>();
				return map;
			}
		};
		RequestManager.getInstance().addRequest(request);
	}
/***************************************************************************监听点击事件**************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.re_big_img_container:
			// Hiding sets INVISIBLE rather than GONE because INVISIBLE is the state the grid's
			// item click checks before showing another image.
			if(bigImageContainer.getVisibility() == View.VISIBLE){
				bigImageContainer.setVisibility(View.INVISIBLE);
			}
			break;
			
		}
	}
/**************************************************************************回调******************************************************************/
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 20 is handled; PayType defaults to 1 and status to 0 when the extras
		// are missing, so the refresh broadcast goes out only for an explicit status of 1.
		if(requestCode == 20){
			if(data != null){
				int payType = data.getIntExtra("PayType", 1);
				int status = data.getIntExtra("status", 0);
				if(status == 1){
					//发送广播更新我的课程
					sendBroadcast(new Intent("com.callemex.training.action.refresh.my.course"));
				}
				Logger.debug(LOG_TAG, "onActivityResult"+"___requestCode:"+requestCode+"___resultCode:"+resultCode+"__payType:"+payType+"___staues:"+status);
			}
			// The activity closes for request code 20 even when no result data came back.
			finish();
		}
	}
/**************************************************************************自定义dialog**************************************************************************/	
	public void showCertDialog(int index){
		// index must be a valid position in certList, or get throws IndexOutOfBoundsException.
		BuyCertDialog dialog = new BuyCertDialog(MyLectureCertActivity.this,R.style.CustomDialog , certList.get(index));
		dialog.setCancelable(true);
		dialog.show();
	}
}
