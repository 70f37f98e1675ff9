/*
 * Shows the user's lecture tests in two tabs, each backed by its own LectureTestFragment, plus a
 * course list that picks which product the tests belong to. Courses come from the application-wide
 * cache when it is non-empty; otherwise they are fetched, stored back into that cache and turned
 * into one label group by populateSortLabels. The shared fields currentTab and selectedIndex tie
 * things together: currentTab picks which fragment a pull-down refresh reaches, and selectedIndex
 * picks the course whose product id is pushed to both fragments. Both fragments always receive the
 * same product id, so switching tabs keeps the same course selected.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.LectureTestFragment;
import com.callemex.training.ui.fragment.adapter.SortLabelAdapter2;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyLectureTestActivity extends BaseActivity2 implements View.OnClickListener{

	final static String LOG_TAG = MyLectureTestActivity.class.getSimpleName();
	
	private PullToRefreshListView pullListView = null;
	private MyListView sortLabelList = null;
	private LinearLayout titleBackground = null;
	private ImageView titleLeftButton = null;
	private ImageView titleRightButton = null;
	private PullToRefreshScrollView scrollRefreshView;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private SortLabelAdapter2 sortAdapter;
	
	private List<MyCourseList_ItemEntity> courseItems = new ArrayList<MyCourseList_ItemEntity>();

	/**
	 * The two tabs use separate fragment instances that live as long as the activity, so switching
	 * tabs reuses them and keeps the product id set on each.
	 */
	private LectureTestFragment testFragment = new LectureTestFragment(false);
	private LectureTestFragment secondTestFragment = new LectureTestFragment(true);
	/**
	 * 0 means the left tab (testFragment) is showing and 1 the right tab (secondTestFragment); it
	 * is set by the tab clicks and read by the pull-down refresh.
	 */
	private int currentTab = 0;
	private LectureTestFragment[] fragments = new LectureTestFragment[]{testFragment,secondTestFragment};
	
	private boolean initialized = false;
	
	/**
	 * Index into courseItems of the course whose product id the fragments show; it is reset to 0
	 * each time the labels are rebuilt.
	 */
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_test);
		initTopBar();
		titleBackground = (LinearLayout) findViewById(R.id.top_title_bg);
		titleLeftButton = (ImageView) findViewById(R.id.top_title_left);
		titleRightButton = (ImageView) findViewById(R.id.top_title_right);
		sortLabelList = (MyListView) findViewById(R.id.lv_sortlabel);
		
		sortAdapter = new SortLabelAdapter2(this, sortEntities);
		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		backButton.setText(getString(R.string.my_lecture_test));
		backButton.setOnClickListener(this);
		titleView.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content, testFragment);
		fragmentTransaction.commit();
		// A non-empty cache skips the network request; for example, once loadCourses has stored
		// three courses, a later launch builds the labels straight from those three.
		if(RTApplication.getInstance().getMyCourses().size() > 0){
			courseItems.clear();
			courseItems.addAll(RTApplication.getInstance().getMyCourses());
			populateSortLabels(courseItems);
		}else{
			loadCourses();
		}
		
		scrollRefreshView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		scrollRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Only the fragment for the visible tab is refreshed.
				if(currentTab == 0){
					testFragment.refresh(false);
				}else{
					secondTestFragment.refresh(false);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Ends the pull-to-refresh animation of the scroll view; the pull-down handler above does not
	 * call it itself.
	 */
	public void stopRefresh(){
		scrollRefreshView.onRefreshComplete();
		 
	}
/************************************************************************************事件监听******************************************************************************/	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_title_left:
			currentTab = 0;
			// Guarded by courseItems.size() below so that before any course is loaded, the
			// fragment is shown without a product id.
			if(!testFragment.isInLayout()){
				titleBackground.setBackgroundResource(R.drawable.mytest_tab_0);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.content, testFragment);
				fragmentTransaction.commit();
				if(courseItems.size() > 0){
					testFragment.setProductId(courseItems.get(selectedIndex).getProductId());
				}
			}
			break;
		case R.id.top_title_right:
			currentTab = 1;
			if(!testFragment.isInLayout()){
				titleBackground.setBackgroundResource(R.drawable.mytest_tab_1);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.content, secondTestFragment);
				fragmentTransaction.commit();
				if(courseItems.size() > 0){
					secondTestFragment.setProductId(courseItems.get(selectedIndex).getProductId());
				}
			}
			break;
			
		}
	}

	public void loadCourses(){
		// 1 is the POST request method
		SecureRequest request = new SecureRequest(Request.Method.POST, "http://training-api.example:80/serviceApi/api/myLectureMainList", new DecodingResponseListener() {

			@Override
			public void onDecodedResponse(String arg0) {
				Logger.info(LOG_TAG, arg0);
				Gson gson = new Gson();
				try {
					List<MyCourseList_ItemEntity> datas = gson.fromJson(arg0, new TypeToken<List<MyCourseList_ItemEntity>>(){}.getType());
					courseItems.clear();
					courseItems.addAll(datas);
					// Storing the list in the application lets later instances of this screen skip
					// the request.
					RTApplication.getInstance().setMyCourses(courseItems);
					populateSortLabels(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Logger.debug(LOG_TAG, arg0.getMessage());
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
	/**
	 * groupPosition is ignored because populateSortLabels builds exactly one group; childPosition
	 * indexes courseItems directly and must be within its size.
	 */
	public void selectCourse(int groupPosition, int childPosition){
		selectedIndex  = childPosition;
		secondTestFragment.setProductId(courseItems.get(selectedIndex).getProductId());
		testFragment.setProductId(courseItems.get(selectedIndex).getProductId());
	};
/*************************************************************************************设置吗列表**************************************************************************/
	private List<RetailList_SortEntity> sortEntities = new ArrayList<RetailList_SortEntity>();
	/**
	 * Builds one group, titled by the fixed string, with one sub entry per course carrying its
	 * product id and title. For example, two courses give one group with two entries, and the
	 * first course becomes selected. Although it receives items, it reads product ids from
	 * courseItems, so both lists must hold the same courses in the same order, as both callers
	 * ensure.
	 */
	public void populateSortLabels(List<MyCourseList_ItemEntity> items){
		RetailList_SortEntity entity0 = new RetailList_SortEntity();
		entity0.setTitle("\u7c7b\u522b");
		List<RetailList_Sort_SubEntity> subEntities = new ArrayList<RetailList_Sort_SubEntity>();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			MyCourseList_ItemEntity entity = (MyCourseList_ItemEntity) iterator.next();
			RetailList_Sort_SubEntity subentity = new RetailList_Sort_SubEntity();
			subentity.setSortId(entity.getProductId());
			subentity.setTitle(entity.getTitle());
			subEntities.add(subentity);
			Logger.debug(LOG_TAG, subentity.toString());
		}
		entity0.setList(subEntities);
		sortEntities.clear();
		sortEntities.add(entity0);
		
		// With no courses the label list is hidden and the fragments keep whatever product id they
		// had.
		if(subEntities.size() > 0){
			sortAdapter = new SortLabelAdapter2(this, sortEntities);
			sortLabelList.setAdapter(sortAdapter);
			selectedIndex = 0;
			// Both fragments are moved to the first course so the tabs stay in step after each
			// rebuild.
			secondTestFragment.setProductId(courseItems.get(selectedIndex).getProductId());
			testFragment.setProductId(courseItems.get(selectedIndex).getProductId());
		}else{
			sortLabelList.setVisibility(View.GONE);
		}
	}
}
