/*
 * Shows a paged list of training warnings for the user's enterprise, with pull-down refresh and
 * pull-up paging. loadWarnings posts the current pageNo with 10 rows per page under request code
 * 4. When the reply has items, onNetSuccess passes them to the handler with loadType as the
 * message code. The handler replaces the list on the first load or a refresh, appends on a
 * load-more, advances pageNo and updates the adapter. Each reply path in onNetSuccess, and
 * onNetFailure, stops the pull-to-refresh spinner. Tapping a row opens PXDetailsActivity with that
 * warning's fields.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PeiXunWarningAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PeiXunYuJingModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/*
 * 培训预警
 */
public class CorPxYjActivity extends BaseActivity implements OnClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>{
	PullToRefreshListView pullListView;
	List<PeiXunYuJingModel> warningList = new ArrayList<PeiXunYuJingModel>();
	PeiXunWarningAdapter adapter;
	
	final int whatRefresh = 17;//下拉刷新的what
	final int whatLoadMore = 18;//上拉加载的what
	/**
	 * -1 marks the first load from initListView, which the handler treats like a refresh.
	 */
	int loadType = -1;//标识是上拉加载还是下拉刷新
	/**
	 * The page to request next. It advances only when a page with items arrives, so an empty or
	 * failed load-more asks for the same page again next time.
	 */
	int pageNo = 1;//默认加载第一页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_pxyj);
		initTop();
		initListView();
		top_title.setText("培训预警");
		top_title.setOnClickListener(this);
	}

	private void initListView() {
		// Resets to the first-load state before the request reads pageNo.
		loadType = -1;
		pageNo = 1;
		loadWarnings();
		pullListView = (PullToRefreshListView) findViewById(R.id.mListView);
		
		adapter = new PeiXunWarningAdapter(this,warningList);
		
		pullListView.setAdapter(adapter);
		pullListView.setEmptyView(createEmptyView("\u6682\u65e0\u6570\u636e~~"));
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts header rows in position, so they are subtracted.
				// For example, with one header, position 1 maps to warningList index 0; a tap on
				// the header gives -1, which the check below ignores.
				int index = position - pullListView.getRefreshableView().getHeaderViewsCount();
				if(warningList !=null && index >= 0 && index < warningList.size()){
					PeiXunYuJingModel model = warningList.get(index);
					Intent intent = new Intent(getApplicationContext(), PXDetailsActivity.class);
					intent.putExtra("content", model.getContent());
					intent.putExtra("create_time", model.getCreate_time());
					intent.putExtra("id", model.getId());
					intent.putExtra("status", model.getStatus());
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 创建EmptyView
	 */
	public View createEmptyView(String tips) {
		View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		TextView tvEmptyTips = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
		// An empty tip keeps whatever text the empty layout defines.
		if (!TextUtils.isEmpty(tips)) {
			tvEmptyTips.setText(tips);
		}
		return emptyView;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
		}
	}
	/**
	 * 加载培训预警列表
	 */
	private void loadWarnings(){
		if(!RTApplication.getInstance().isLoggedIn()){//如果未登录
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			// pageNo is sent as a string; the handler advances it after each non-empty page.
			params.put("pageNo", pageNo + "");
			params.put("pageRow", "10");
			httpPost("MobiTrainWarningAction/getTrainWarningList", params, 4, true);
		}
	}
	
	
	@Override
	public void onNetSuccess(RequestResult ret, int requestCode) {
		super.onNetSuccess(ret, requestCode);
		switch (requestCode) {
			case 4:
				// Reply code 999999 shows the server message and only stops the spinner; the list
				// and pageNo stay as they were.
				if("999999".equals(ret.getRepCode())){
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
					pullListView.onRefreshComplete();
				}else{
					// A null or null-like payload counts as no data.
					if(ret.getData() != null && !"[null]".equals(ret.getData()) && !"[]".equals(ret.getData()) && !"null".equals(ret.getData())){
						ResultDataModel m = JSON.parseObject(ret.getData(), ResultDataModel.class);
						// The inner list string gets the same empty and null-like checks before it
						// is parsed.
						if(!TextUtils.isEmpty(m.getList()) && m.getList() != null 
								&& !"[null]".equals(m.getList()) && !"[]".equals(m.getList()) && !"null".equals(m.getList())){
							List<PeiXunYuJingModel> userlist = JSON.parseArray(m.getList(), PeiXunYuJingModel.class);
							Message msg = new Message();
							msg.obj = userlist;
							// loadType travels as msg.what, which tells the handler whether to
							// replace or append.
							msg.what = loadType;
							handler.sendMessage(msg);
						}else{
							// The no-data toast appears only for the first page. An empty later
							// page just stops the spinner and leaves the list as it is.
							if(pageNo == 1){
								showToast("暂无数据~~", Toast.LENGTH_SHORT);
							}
							pullListView.onRefreshComplete();
						}
					}else{
						if(pageNo == 1){
							showToast("暂无数据~~", Toast.LENGTH_SHORT);
						}
						pullListView.onRefreshComplete();
					}
				}
				break;

			default:
				break;
		}
	}
	
	
	@Override
	protected void onNetFailure(Throwable error, int requestCode,
			String strMsg, int errorNo) {
		super.onNetFailure(error, requestCode, strMsg, errorNo);
		// Stops the spinner so a failed pull does not leave the list refreshing; pageNo is not
		// changed.
		pullListView.onRefreshComplete();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		loadType = whatRefresh;//标识下拉刷新
		// A refresh starts again from page 1 and empties the visible list before the request, so
		// old rows disappear at once.
		pageNo = 1;
		warningList.clear();
		adapter.setItems(warningList);
		loadWarnings();
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more keeps the current list and pageNo, which already points at the next page.
		loadType = whatLoadMore;//标识上拉加载
		loadWarnings();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<PeiXunYuJingModel> userlist = (List<PeiXunYuJingModel>) msg.obj;
			// Advanced for each page delivered here. For example, the first load requests page 1
			// and leaves pageNo at 2, so the next pull-up asks for page 2 and leaves 3.
			pageNo++;
			switch (msg.what) {
				case -1:
					// The first load and a refresh use the parsed list itself as the backing list
					// instead of copying into it.
					warningList = userlist;
					break;
				case whatRefresh:
					warningList = userlist;
					break;
				case whatLoadMore:
					// Load-more appends the new page after the existing rows, in the order the
					// server sent them.
					for (int i = 0; i < userlist.size(); i++) {
						warningList.add(userlist.get(i));
					}
					break;
	
				default:
					break;
			}
			
			adapter.setItems(warningList);
			
			pullListView.onRefreshComplete();
			
		}
	};
	
}
