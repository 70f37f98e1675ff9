/*
 * Loads the teacher ranking for request type 1 and shows it in the week_show ListView. Tapping a
 * row opens TeaRankMessageActivity with that teacher's id. The constructor looks up the view,
 * starts loading, then attaches the click listener, and the listener needs weekListView to be
 * found first. Loading sends the user to LoginActivity when nobody is logged in. Otherwise it
 * posts the organisation id, and the success callback replaces teaRanks and sets a new
 * WeeklyTeaRankAdapter over that same list. Because the click listener reads the shared teaRanks,
 * row positions match its indexes.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.WeeklyTeaRankAdapter;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TeaRankModel;
import com.callemex.training.bm_ui.model.TeaTeaModel;
import com.callemex.training.bm_ui.model.TeaTypeModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TeacherWeekRankPage {
    public FinalHttp http= new FinalHttp();
    /**
     * Starts empty and is replaced by the parsed list on each successful load. The click handler
     * reads it by row position.
     */
    List<TeaRankModel> teaRanks= new ArrayList<>();
    private TeacherRankActivity activity;
    public View rootView;
    private ListView weekListView;
    public TeacherWeekRankPage(TeacherRankActivity activity, View rootView) {
        this.activity=activity;
        this.rootView=rootView;
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        // Found through the activity's view hierarchy, not through rootView.
        weekListView= (ListView) activity.findViewById(R.id.week_show);
    }

    private void initData() {
        loadTeacherList();
    }

    private void  initListener(){
        weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(activity,TeaRankMessageActivity.class);
                // Position i indexes teaRanks directly. This holds because the adapter was built
                // from this same list object.
                intent.putExtra("tId",teaRanks.get(i).getId());
                activity.startActivity(intent);
            }
        });
    }

    public void gotoLogin() {
        Intent intent=new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
    public void loadTeacherList(){

        // When logged out, no request is sent and the list keeps whatever it already showed.
        if (!RTApplication.getInstance().isLoggedIn()){
            gotoLogin();
        }else {
            AjaxParams params=new AjaxParams();
            params.put("org_id",RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("type","1");
            params.put("pageRow","");
            params.put("pageNo","");
            // Sets a 30000 ms timeout on this FinalHttp instance before each post.
            http.configTimeout(30000);
            http.post("https://server.example:8445/EBM/mobi/MobiIndexAction/getTeacherList",params,new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    String strData= (String) o;
                    super.onSuccess(strData);
                    System.out.println("type==1---------"+strData);

                    // The response is unwrapped in three stages. RequestResult's data string holds
                    // a TeaTypeModel, its teacher string holds a TeaTeaModel, and that model's
                    // list string holds the TeaRankModel array.
                    RequestResult result = JSON.parseObject(strData,RequestResult.class);
                    TeaTypeModel teaData= JSON.parseObject(result.getData(),TeaTypeModel.class);
                    TeaTeaModel  teaTeaModelList= JSON.parseObject(teaData.getTeacher(),TeaTeaModel.class);
                    teaRanks=JSON.parseArray(teaTeaModelList.getList(),TeaRankModel.class);
                    // The adapter receives the type carried back in the response, not the "1" that
                    // was sent.
                    WeeklyTeaRankAdapter weeklyTeaRankAdapter= new WeeklyTeaRankAdapter(activity,teaRanks,teaData.getType());
                    weekListView.setAdapter(weeklyTeaRankAdapter);
                }
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failure only shows the library's message as a toast, and the list keeps
                    // its previous contents.
                    ToastUtil.show(activity,strMsg);
                }
            });
        }


    }

}
