/*
 * Lets a logged-in user search classrooms by name and open one of the results. The search icon and
 * the keyboard's search or Enter key run the same steps: they check the keyword, clear the shared
 * courses list, hand it to the adapter and call searchCourses. searchCourses posts the keyword
 * with the user's enterprise and user ids under request code 1. onNetSuccess appends the
 * enterprise and platform classrooms from the reply to that same list, or shows a toast when
 * nothing was found. Tapping a row opens the sub-list screen for that classroom and closes this
 * one.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.MyCourseSearchAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.MyCourseSearchModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 公司课程的搜索页面
 */
public class SearchCouseActivity extends BaseActivity implements OnClickListener {


    RelativeLayout topBar;
    TextView topBackView;
    EditText searchInput;
    ImageView searchButton;
    ListView resultList;
    /**
     * Both the adapter and the row click listener read this one list, and the click position
     * indexes into it. It must therefore hold exactly what the adapter shows.
     */
    List<MyCourseSearchModel> courses = new ArrayList<MyCourseSearchModel>();
    MyCourseSearchAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_search_list);

        // initTop must run here, because onResume reads topBar and would fail if the field were
        // still unset.
        initTop();
        bindViews();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.edt_search);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.tListView);
        adapter = new MyCourseSearchAdapter(this, courses);
        resultList.setAdapter(adapter);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchCouseActivity.this, CorMyCourseSubListActivity.class);
                // The classroom id goes to the sub-list screen under the key "classId".
                intent.putExtra("classId", courses.get(position).getId());
                // The item type maps to the opposite string: type "1" sends extra type "0", and
                // any other type sends "1".
                if (courses.get(position).getType().equals("1"))
                {
                    intent.putExtra("type", "0");
                } else {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
                // This screen closes after opening the result, so Back from the sub-list skips the
                // search page.
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The listener accepts either the IME search action or a hardware Enter key-down.
                // event is null when the IME action fires alone, so it is checked before use.
                // Returning true consumes the action, and any other action returns false so the
                // editor handles it itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Because of trim, a keyword of only spaces counts as empty. It shows the
                    // toast and sends no request.
                    if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        showToast("请输入关键字", 100);
                    } else {
                        // The list is cleared and pushed to the adapter before the request, so old
                        // results disappear while the new ones load. onNetSuccess only appends
                        // rows, so skipping this step would mix two searches.
                        courses.clear();
                        adapter.setCourses(courses);
                        searchCourses();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged in, the top bar takes the enterprise colour. Otherwise it uses a fixed
        // default colour.
        if (RTApplication.getInstance().isLoggedIn()) {
            topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }


    @Override
    public void initTop() {
        topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        topBackView = (TextView) findViewById(R.id.top_back);
        topBackView.setText("搜索");
        topBackView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.img_search:
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    showToast("请输入关键字", 100);
                } else {
                    courses.clear();
                    adapter.setCourses(courses);
                    searchCourses();
                }
                break;
        }

    }

    /**
     * 搜索课程
     */
    private void searchCourses() {
        // When the user is not logged in, the method goes to login and sends no request. The list
        // has already been cleared by the caller.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("class_name", searchInput.getText().toString().trim()); // 课程名称
        // Request code 1 is what routes the reply to case 1 in onNetSuccess.
        httpPost("MobiClassRoomAction/getClassRoomList", params, 1, true);
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // Reply code "999999" is handled as an error: the server message is shown and the
                // cleared list stays empty.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    // Data given as "null", "[]" or "[null]" is treated as no data. Parsing is
                    // skipped, and the empty-list toast below follows.
                    if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {

                        // The reply holds the enterprise (ClassRoomQY) and the platform (ClassRoomZL) classrooms.
                        com.callemex.training.bm_ui.model.MyCourseDataModel rooms = JSON.parseObject(result.getData(), com.callemex.training.bm_ui.model.MyCourseDataModel.class);
                        List<MyCourseSearchModel> courseList = new ArrayList<MyCourseSearchModel>();
                        // Enterprise classrooms are added before platform ones, and either part is
                        // skipped when it is null.
                        if (rooms.getClassRoomQY() != null) courseList.addAll(JSON.parseArray(rooms.getClassRoomQY(), MyCourseSearchModel.class));
                        if (rooms.getClassRoomZL() != null) courseList.addAll(JSON.parseArray(rooms.getClassRoomZL(), MyCourseSearchModel.class));

                        if (courseList != null && courseList.size() > 0) {
                            for (int i = 0; i < courseList.size(); i++) {
                                MyCourseSearchModel item = courseList.get(i);
                                courses.add(item);
                            }
                        }
                    }
                    // The adapter only gets the list when at least one row was added. An empty
                    // result keeps the cleared list and asks for another keyword.
                    if (courses != null && courses.size() > 0) {
                        adapter.setCourses(courses);
                    } else {
                        showToast("未搜索到信息，请重新输入查询的关键字", 100);
                    }
                }
                break;
        }
    }


}
