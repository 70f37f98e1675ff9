/*
 * Shows a paged list of learners for one distribution, loaded from the
 * "MobiTrainMonitorAction/getLearner" endpoint, with pull-down refresh, pull-up paging and a
 * search by name. Paged loads are sent with request code 1. onNetSuccess parses each reply and
 * posts the list to the handler, which uses pendingWhat to either replace or extend learnerList
 * and then moves pageNo forward. Searches are sent with request code 2 and fill searchResultList
 * without paging, and refreshAdapter switches the adapter between the two lists. Tapping a row
 * opens KeChengNoMsgActivity with that row's model.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.KeChengProgressUserAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class KeChengDoingListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	KeChengProgressUserAdapter adapter;
    /**
     * Holds the paged results gathered so far. The handler may replace this reference, so
     * adapter.setList is called after every change rather than relying on the list passed to the
     * adapter's constructor.
     */
    List<KeChengJinDuUserModel> learnerList=new ArrayList<KeChengJinDuUserModel>();
    List<KeChengJinDuUserModel> searchResultList=new ArrayList<KeChengJinDuUserModel>();

    private EditText searchInput;
    private ImageView searchButton;
    private PullToRefreshListView listView;
    private TextView noMsgView;
    private int searchMode=SEARCH_DEFAULT;
    private static final int SEARCH_DEFAULT=0;
    private static final int SEARCH_SEARCHED=1;

	TextView titleView;
	
	/**下拉刷新、上拉加载更多*/
	final int refreshWhat=17,loadMoreWhat=18;
	/**等待的数据请求，默认-1表示首次加载*/
	int pendingWhat=-1;
	/**
	 * The page number sent with the next paged request. It starts at 1, is reset to 1 on
	 * pull-down, and the handler increments it once per non-empty page. For example, the first
	 * load sends 1, the handler raises it to 2, and the next pull-up sends 2.
	 */
	int pageNo=1;
	/**
	 * Filled from the "distribution_id" intent extra in initViews and sent with both paged and
	 * search requests.
	 */
	String distributionId = "";
	
	/**
	 * msg.what carries the pendingWhat value from when the reply arrived. Both -1 (first load) and
	 * refreshWhat replace the list, while loadMoreWhat appends to it. pageNo is incremented before
	 * the switch, whichever case runs.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<KeChengJinDuUserModel> list=(List<KeChengJinDuUserModel>)msg.obj;
			pageNo++;
			System.out.println("pageNo=============:"+pageNo);
			switch (msg.what) {
			case -1:
				learnerList=list;
				break;
			case refreshWhat:
				learnerList=list;
				break;
			case loadMoreWhat:
				// Appends in place to the same learnerList object, so earlier pages stay in front
				// of the new page.
				for(int i=0;i<list.size();i++){
					learnerList.add(list.get(i));
				}
				break;
			}
			adapter.setList(learnerList);
			listView.onRefreshComplete();
		};
	};
    RelativeLayout topBarContainer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise the framework rejects
		// the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_kc_list_doing);
        // 默认隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must come before loadInitialData, because loadLearners reads distributionId
        // and the reply handling uses listView and adapter.
        initViews();
        loadInitialData();
        bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The top bar is recoloured on every resume, so it tracks the current login state and the
		// user's enterprise colour after returning from another screen.
		if(RTApplication.getInstance().isLoggedIn())
            topBarContainer.setBackgroundColor( RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        else
            topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
	}

	private void initViews() {
        topBarContainer=(RelativeLayout)findViewById(R.id.re_tp_bar_container);
        noMsgView=(TextView)findViewById(R.id.no_msg);
        noMsgView.setVisibility(View.GONE);
	    searchInput = (EditText)this.findViewById(R.id.show_input);
	    searchButton = (ImageView)this.findViewById(R.id.show_search);
	    listView = (PullToRefreshListView)this.findViewById(R.id.kc_doing_show);
	    titleView=(TextView)findViewById(R.id.top_back);
	    titleView.setText("正在听课");
	    titleView.setOnClickListener(this);
	    searchButton.setOnClickListener(this);
	    // The list shows this view whenever the adapter has no rows, for example after an empty
	    // first page or an empty search.
	    listView.setEmptyView(createEmptyView("暂无数据"));
	    adapter=new KeChengProgressUserAdapter(this, learnerList);
	    listView.setAdapter(adapter);
	    listView.setOnRefreshListener(this);

        distributionId = getIntent().getStringExtra("distribution_id");
	}

    /**
     * 创建空view，在无数据时在初始化adapter前调用
     */
    public View createEmptyView(String msg){
        View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
        TextView tipsView = (TextView)emptyView.findViewById(R.id.tv_empty_tips);
        if(!TextUtils.isEmpty(msg)){
            tipsView.setText(msg);
        }
        return emptyView;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.show_search:
			// The mode is set before the empty check, so it changes even when no search is sent.
			searchMode=SEARCH_SEARCHED;
			if(StringUtils.isEmpty(searchInput.getText().toString())) {
				ToastUtil.show(KeChengDoingListActivity.this, "搜索的人员姓名不可为空");
			}else {
				searchLearners(true);
			}
			break;
			
		default:
			break;
		}
	}

	private void loadInitialData() {
		loadLearners(true);
	}

	private void bindListeners(){
        /**搜索监听*/
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret=false;
                // Accepts either the keyboard's search action or a hardware Enter key-down. For
                // IME actions the event may be null, which the null check covers. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(StringUtils.isEmpty(searchInput.getText().toString())) {
                        ToastUtil.show(KeChengDoingListActivity.this, "搜索的人员姓名不可为空");
                    }else {
                        searchLearners(true);
                    }
                    ret=true;
                }
                return ret;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(KeChengDoingListActivity.this, KeChengNoMsgActivity.class);
				intent.putExtra("person", (KeChengJinDuUserModel) adapter.getItem(position));
				startActivity(intent);
			}
		});
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // When the search box is cleared, the adapter switches back to the paged
                // learnerList without sending a new request.
                if(s.toString()==null||s.toString().length()==0){
                    refreshAdapter(SEARCH_DEFAULT);
                }
            }
        });
	}
	
	/**
	 * Requests page pageNo with 12 rows and an empty search_name. The reply comes back through
	 * onNetSuccess with code 1.
	 */
	private void loadLearners(boolean show) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("type","1");
			params.put("distribution_id",distributionId);
			params.put("search_name", "");
			params.put("sort","");
			params.put("pageRow","12");
			params.put("pageNo",pageNo+"");
			httpPost("MobiTrainMonitorAction/getLearner", params, 1,show);
		}
	}
	
	private void searchLearners(boolean show) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("type","1");
			params.put("distribution_id",distributionId);
			params.put("search_name", searchInput.getText().toString());
			params.put("sort","");
			// pageRow and pageNo are sent empty, so search results arrive as a single list and
			// never go through the handler or change pageNo.
			params.put("pageRow","");
			params.put("pageNo","");
			httpPost("MobiTrainMonitorAction/getLearner", params, 2,show);
		}
	}
	
    @Override
    public void onNetSuccess(RequestResult result,int code){
        super.onNetSuccess(result,code);
        switch (code) {
            case 1:
            	// These raw strings count as "no data": the refresh indicator stops, and both
            	// learnerList and pageNo stay unchanged.
            	if(result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData()) ){
					listView.onRefreshComplete();
					return;
            	}
               	ResultDataModel data = JSON.parseObject(result.getData(), ResultDataModel.class);
				if(data != null){
					List<KeChengJinDuUserModel> list = JSON.parseArray(data.getList(), KeChengJinDuUserModel.class);
					// 加载到数据
					if (list != null && list.size() > 0) {
						Message msg = new Message();
						msg.obj = list;
						// Handing the list to the handler means the replace-or-append choice and
						// the pageNo increment happen together in one place.
						msg.what = pendingWhat;
						handler.sendMessage(msg);
					}else{//清空数据
						// An empty page only clears the list when it is the first page. On later
						// pages the items already shown stay, and pageNo is not advanced, so the
						// next pull-up asks for the same page again.
						if(pageNo == 1){
							showToast("暂无数据", 100);
							learnerList.clear();
							adapter.setList(learnerList);
						}
						listView.onRefreshComplete();
					}
				}else{//清空数据
					if(pageNo == 1){
						showToast("暂无数据", 100);
						learnerList.clear();
						adapter.setList(learnerList);
					}
					listView.onRefreshComplete();
				}
                break;
            case 2:
            	// A null parse result and a null parsed list both end up as a new empty
            	// searchResultList, so the size check below always has a list to work with.
            	ResultDataModel searchResultModel=JSON.parseObject(result.getData(), ResultDataModel.class);
            	List<KeChengJinDuUserModel> search_resultList=searchResultModel==null?null:JSON.parseArray(searchResultModel.getList(),KeChengJinDuUserModel.class);
            	searchResultList=search_resultList==null?new ArrayList<KeChengJinDuUserModel>():search_resultList;
            	if (searchResultList.size()>0) {
            			refreshAdapter(SEARCH_SEARCHED);
            		}else {
            			// Setting the empty list makes the empty view appear instead of leaving
            			// older results on screen.
            			searchResultList.clear();
            			adapter.setList(searchResultList);
					}
            	break;
            default:
            	break;
        }
    }
    /**
     * 网络出错时调用
     * @param error  异常
     * @param code   请求码
     * @param msg    提示信息
     * @param errorCode 响应码
     */
	@Override
	protected void onNetFailure(Throwable error, int code, String msg,int errorCode) {
		// A failed request only stops the pull indicator. The lists, pageNo and pendingWhat are
		// left as they were, so the next pull repeats the same request type.
		listView.onRefreshComplete();
	}
	
	public void refreshAdapter(int mode){
		if(mode == SEARCH_DEFAULT){
			adapter.setList(learnerList);
		}else{
			adapter.setList(searchResultList);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pendingWhat is set before the request so the handler replaces the list, and pageNo goes
		// back to 1 so the newest first page is fetched.
		pendingWhat=refreshWhat;
		pageNo = 1;
		loadLearners(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is not changed here, because the handler already advanced it after the last
		// non-empty page arrived.
		pendingWhat=loadMoreWhat;
		loadLearners(true);
	}
}
