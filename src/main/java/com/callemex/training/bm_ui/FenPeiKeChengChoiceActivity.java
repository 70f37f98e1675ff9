/*
 * Lets the user pick one item, either an ordinary classroom or an enterprise classroom, from two
 * lists passed in the launching intent, then fill in an assignment panel and move on to
 * PersonActivity. Each ClassRoomZYModel carries a check flag that marks the pick. Item clicks
 * rewrite those flags so that one item across both lists is checked, copy its id into
 * selectedClassId and record its kind in selectedType. searchMode decides whether a clicked
 * position indexes the full lists or the search-result lists. The panel's confirm button packs the
 * pick, the three radio choices and the chosen date into the next screen's intent.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ClassRoomCheckAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomChoiceAdapter;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.person.PersonActivity;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.bm_ui.view.AssignPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分配课程和课堂，没有选择课堂和课程时提示选择课堂和课程
 * 然后进入分配界面填写时间，以及各种类型的选择，选择完成后进入人员列表
 */

public class FenPeiKeChengChoiceActivity extends Activity  implements View.OnClickListener{


    /**
     * Ordinary classroom list; its adapter is swapped between classList and searchClassList as
     * searching starts and ends.
     */
    private ListViewForScrollView classListView;
    private ListViewForScrollView enterpriseListView;
    private TextView backButton;
    private ImageView searchButton;
    private EditText searchInput;
    private ListView searchResultList;// 搜索列表
    private ClassRoomChoiceAdapter classAdapter;
    private ClassRoomCheckAdapter enterpriseAdapter;
    RelativeLayout titleBar;
    /**
     * Full lists come from the intent extras and are rewritten in place as picks are made.
     */
    List<ClassRoomZYModel> classList;
    List<ClassRoomZYModel> enterpriseList;
    /**
     * Filled by searchClasses with the same object references held in the full lists, until a
     * click replaces entries with fresh copies.
     */
    List<ClassRoomZYModel> searchClassList =new ArrayList<>();
    List<ClassRoomZYModel> searchEnterpriseList =new ArrayList<>();
    List<ClassRoomZYModel> tempList =new ArrayList<>();

    /**
     * Each starts at "1", so that value is sent for any radio group the user never touches.
     */
    private String trainingId="1";//培训类型id
    private String jobId="1";//岗位类型id
    private String qualificationId="1";//资格认证类型id
    /**
     * Null until the first pick; the OK button refuses to open the panel while it is null or
     * empty.
     */
    private String selectedClassId;//课堂id
    /**
     * "2" after a pick in the ordinary classroom list, "1" after a pick in the enterprise list;
     * sent on as type_id.
     */
    private String selectedType;//课堂的类型
    private String extraText="";
    private int searchMode=0;//搜索标识，0默认搜索，1为匹配搜索
    private Button addOkButton;

    /**
     * Created in initViews; its date text starts as today's date and is the value later sent as
     * time_id.
     */
    private AssignPanel panel;
    private TimeSelector timeSelector;
    private ScrollView contentScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bm_activity_feipei_kecheng_choice);

        // Keeps the soft keyboard closed when the screen opens even though the layout has a text
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Order matters: the adapters need the list views and intent data from initViews, and
        // bindListeners needs the adapters, the panel and the time selector.
        initViews();
        initTimeAndAdapters();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar takes the logged-in user's enterprise colour, or a fixed colour otherwise;
        // doing it in onResume reapplies it each time the screen returns.
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }
        else {
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }
    //初始化view
    private void initViews(){
        titleBar=(RelativeLayout) findViewById(R.id.re_tp_bar_container);
        contentScroll= (ScrollView) findViewById(R.id.show_scrollview);
        searchResultList=(ListView) findViewById(R.id.show_search_list);
        searchResultList.setVisibility(View.GONE);
        searchButton=(ImageView) findViewById(R.id.show_search);
        searchInput=(EditText) findViewById(R.id.show_input);
        // Both extras must be supplied: the click handlers and searchClasses call size() on these
        // lists.
        enterpriseList = (List<ClassRoomZYModel>) getIntent().getSerializableExtra("qiye_msg");//企业类型数据列表
        classList = (List<ClassRoomZYModel>) getIntent().getSerializableExtra("zy_msg");
        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerChoiceReceiver();
        addOkButton=(Button) findViewById(R.id.add_ok_msg);
        classListView=(ListViewForScrollView) findViewById(R.id.wait_ketang_show);
        enterpriseListView=(ListViewForScrollView) findViewById(R.id.wait_qiye_show);
        backButton = (TextView) findViewById(R.id.top_back);
        backButton.setText("分配课程");
        backButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);// 操作按钮监听事件
        panel=new AssignPanel(this);
        // Seeds the panel's date with today's date, so time_id has a value even if the time
        // selector is never opened.
        panel.getDateText().setText(getCurrentDate());//初始化分配 选择日期框
    }

    /**
     * Formats the current moment with the default time zone as four-digit year, month and day
     * joined by hyphens; a new formatter is built on each call.
     */
    public String getCurrentDate(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back://返回
                finish();
                break;
            case R.id.show_search://搜索事件
                // searchClasses appends to the search lists without clearing them, so they are
                // emptied first; otherwise repeated searches would pile up duplicates.
                searchMode=1;
                searchClassList.clear();
                searchEnterpriseList.clear();
                searchClasses(searchInput.getText().toString());//模糊搜索
                break;
            default:
                break;
        }
    }

    private void initTimeAndAdapters() {

        long year = 24 * 60 * 60 * 1000;
        long ret = year + DateUtils2.toMillis(DateUtils2.getCurrentTime());
        String currentMouthDate = DateUtils2.getCurrentTime();
        // The first four characters are read as the year, so getCurrentTime() must start with a
        // four-digit year. The selector's end is the same month, day and time one year on.
        long currentYear=Long.valueOf(currentMouthDate.substring(0, 4)) + 1;
        // The callback overwrites the panel's date text with whatever string the selector returns,
        // replacing the date-only default.
        timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                panel.getDateText().setText(""+time);//选择时间，更新时间
            }
        }, DateUtils2.getCurrentTime(), currentYear+currentMouthDate.substring(4,currentMouthDate.length()));
        // Lets the user scroll year, month, day, hour and minute, so the chosen value can carry a
        // time as well as a date.
        timeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH, TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);


        //更新数据
        classAdapter=new ClassRoomChoiceAdapter(this,classList);
        // Adapters start on the full lists; afterTextChanged rebuilds them the same way when the
        // search box is emptied.
        classListView.setAdapter(classAdapter);

        enterpriseAdapter=new ClassRoomCheckAdapter(this,enterpriseList);
        enterpriseListView.setAdapter(enterpriseAdapter);

    }

    private void bindListeners() {//绑定事件监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;
                // Reacts to the keyboard's search action, or to an Enter key press (key code 66 is
                // KEYCODE_ENTER, action 0 is ACTION_DOWN) from keyboards that send key events
                // instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == 66 && event.getAction()==0)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before searching so the result lists are not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                    searchMode=1;
                    searchClassList.clear();
                    searchEnterpriseList.clear();
                    searchClasses(searchInput.getText().toString()); //模糊搜索
                    isSuccess = true;
                }
                // Returning true consumes the event; other editor actions fall through to the
                // default handling.
                return isSuccess;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入框搜索改变事件--选择现有数据变化事件
            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box restores the full view; typing text does not search by itself,
                // only the button or the search key does.
                if(s.toString()==null||s.toString().length()==0){//输入框为空重新加载视图
                    contentScroll.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    searchMode=0;
                    // New adapters over the full lists; a pick made while searching still shows
                    // because checkInFullLists copied it there.
                    classAdapter=new ClassRoomChoiceAdapter(FenPeiKeChengChoiceActivity.this,classList);
                    classListView.setAdapter(classAdapter);

                    enterpriseAdapter=new ClassRoomCheckAdapter(FenPeiKeChengChoiceActivity.this,enterpriseList);
                    enterpriseListView.setAdapter(enterpriseAdapter);
                }
            }
        });
        //列表点击事件---课堂选择事件
        classListView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //此处设置 选择课堂时，传 type=2
                selectedType="2";
                // In mode 0 the clicked position indexes classList, since the adapter was built on
                // it.
                if(searchMode==0){//默认搜索
                    String selectId = classList.get(position).getId();//当前点击的课堂id
                    ClassRoomZYModel crm = classList.get(position);//当前点击的对象
                    // Each row is replaced with a new object built from amount, name and id, with
                    // the flag set only where the id matches. Example: ids a, b, c and a click on
                    // b gives false, true, false. Rows sharing the clicked id would all be
                    // checked.
                    for(int i=0;i<classList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(classList.get(i).getAmount());
                        crm_new.setClassName(classList.get(i).getClassName());
                        crm_new.setId(classList.get(i).getId());
                        if(classList.get(i).getId().equals(selectId)){
                            crm_new.setFlagCheck(true);
                        }else{
                            crm_new.setFlagCheck(false);
                        }
                        classList.set(i,crm_new);
                    }
                    // Clears every enterprise flag so that a single pick remains across both
                    // lists.
                    for(int i=0;i<enterpriseList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(enterpriseList.get(i).getAmount());
                        crm_new.setClassName(enterpriseList.get(i).getClassName());
                        crm_new.setId(enterpriseList.get(i).getId());
                        crm_new.setFlagCheck(false);
                        enterpriseList.set(i,crm_new);
                    }
                    // The adapters hold these same list instances, so notifying is enough to
                    // redraw the replaced rows.
                    enterpriseAdapter.notifyDataSetChanged();
                    classAdapter.notifyDataSetChanged();
                    updateCheckedIdFull();
                }else{
                    // In search mode the adapters were rebuilt on the search lists, so the
                    // position indexes searchClassList.
                    String selectId = searchClassList.get(position).getId();//当前点击的课堂id
                    ClassRoomZYModel crm = searchClassList.get(position);//当前点击的对象
                    for(int i=0;i<searchClassList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(searchClassList.get(i).getAmount());
                        crm_new.setClassName(searchClassList.get(i).getClassName());
                        crm_new.setId(searchClassList.get(i).getId());
                        if(searchClassList.get(i).getId().equals(selectId)){
                            crm_new.setFlagCheck(true);
                        }else{
                            crm_new.setFlagCheck(false);
                        }
                        searchClassList.set(i,crm_new);
                    }
                    for(int i=0;i<searchEnterpriseList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(searchEnterpriseList.get(i).getAmount());
                        crm_new.setClassName(searchEnterpriseList.get(i).getClassName());
                        crm_new.setId(searchEnterpriseList.get(i).getId());
                        crm_new.setFlagCheck(false);
                        searchEnterpriseList.set(i,crm_new);
                    }
                    // The search rows are now fresh copies no longer shared with the full lists,
                    // so the pick is written into the full lists separately.
                    checkInFullLists(classList, enterpriseList, selectId);
                    enterpriseAdapter.notifyDataSetChanged();
                    classAdapter.notifyDataSetChanged();
                    updateCheckedIdSearch();
                }
            }
        });
        //列表点击事件--企业课堂选择事件
        enterpriseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //此处设置 选择企业时，传 type=1
                selectedType="1";
                // Same flow as a classroom click, with the roles of the two lists swapped.
                if(searchMode==0){//默认搜索
                    ClassRoomZYModel crm = enterpriseList.get(position);//当前点击的对象
                    String selectId = enterpriseList.get(position).getId();
                    for(int i=0;i<enterpriseList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(enterpriseList.get(i).getAmount());
                        crm_new.setClassName(enterpriseList.get(i).getClassName());
                        crm_new.setId(enterpriseList.get(i).getId());
                        if(enterpriseList.get(i).getId().equals(selectId)){
                            System.out.println("选择的数据是："+crm.getClassName());
                            crm_new.setFlagCheck(true);
                        }else{
                            crm_new.setFlagCheck(false);
                        }
                        enterpriseList.set(i,crm_new);
                    }
                    for(int i=0;i<classList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(classList.get(i).getAmount());
                        crm_new.setClassName(classList.get(i).getClassName());
                        crm_new.setId(classList.get(i).getId());
                        crm_new.setFlagCheck(false);
                        classList.set(i,crm_new);
                    }
                    enterpriseAdapter.notifyDataSetChanged();
                    classAdapter.notifyDataSetChanged();
                    updateCheckedIdFull();
                }else{//搜索选中
                    ClassRoomZYModel crm = searchEnterpriseList.get(position);//当前点击的对象
                    String selectId = searchEnterpriseList.get(position).getId();
                    for(int i=0;i<searchEnterpriseList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(searchEnterpriseList.get(i).getAmount());
                        crm_new.setClassName(searchEnterpriseList.get(i).getClassName());
                        crm_new.setId(searchEnterpriseList.get(i).getId());
                        if(searchEnterpriseList.get(i).getId().equals(selectId)){
                            System.out.println("选择的数据是："+crm.getClassName());
                            crm_new.setFlagCheck(true);
                        }else{
                            crm_new.setFlagCheck(false);
                        }
                        searchEnterpriseList.set(i,crm_new);
                    }
                    for(int i=0;i<searchClassList.size();i++){//遍历数据改变选中状态
                        ClassRoomZYModel crm_new = new ClassRoomZYModel();
                        crm_new.setAmount(searchClassList.get(i).getAmount());
                        crm_new.setClassName(searchClassList.get(i).getClassName());
                        crm_new.setId(searchClassList.get(i).getId());
                        crm_new.setFlagCheck(false);
                        searchClassList.set(i,crm_new);
                    }
                    // Enterprise list first as the picked list, ordinary classrooms second as the
                    // list to clear.
                    checkInFullLists(enterpriseList, classList, selectId);
                    enterpriseAdapter.notifyDataSetChanged();
                    classAdapter.notifyDataSetChanged();
                    updateCheckedIdSearch();
                }
            }
        });
        //底部确定按钮的点击事件
        addOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so this blocks the panel until some
                // item has been picked.
                if(TextUtils.isEmpty(selectedClassId)){
                    ToastUtil.show(FenPeiKeChengChoiceActivity.this,"请选择课程之后再进行分配");
                }else{
                    panel.show();
                }
            }
        });

        //分配界面事件监听
        panel.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the panel before leaving, then starts the person list with every choice
                // made here.
                panel.dismiss();//关闭分配页面
                Intent intent=new Intent(FenPeiKeChengChoiceActivity.this, PersonActivity.class);
                // dept_id is always sent empty from this screen; tag "ketang" is fixed as well.
                intent.putExtra("dept_id","");
                intent.putExtra("peixun_id",trainingId);
                intent.putExtra("class_id",selectedClassId);
                intent.putExtra("gz_id",jobId);
                intent.putExtra("zg_id",qualificationId);
                //type: 1表示企业的课堂，2表示正常课堂
                intent.putExtra("type_id",selectedType);
                // Sends the displayed text: today's yyyy-MM-dd date, or the selector's string once
                // a time was chosen.
                intent.putExtra("time_id",panel.getDateText().getText().toString());
                intent.putExtra("tag","ketang");
                startActivity(intent);
                // Finishing means Back from the person list does not return to this screen.
                FenPeiKeChengChoiceActivity.this.finish();//关闭当前页面
            }
        });

        panel.getTimeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel only opens the selector; the result arrives through the callback set
                // in initTimeAndAdapters.
                timeSelector.show();
            }
        });

        panel.getTrainingTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two radios leaves trainingId unchanged.
                switch (checkedId) {
                    // All three groups use radio1 and radio2 but map them differently: training
                    // gives 1 and 2, job and qualification give 1 and 0 (as in FenPeiListZYActivity).
                    case R.id.radio1:{
                        trainingId="1";
                        System.out.println("个人");
                    }
                    break;
                    case R.id.radio2:
                        trainingId="2";
                        System.out.println("集体");
                        break;
                    default:
                        break;
                }
            }
        });

        panel.getJobTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Unlike the training group, the second radio here maps to "0", not "2".
                    case R.id.radio1:
                        jobId="1";
                        break;
                    case R.id.radio2:
                        jobId="0";
                        break;
                    default:
                        break;
                }
            }
        });

        panel.getQualificationGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Same mapping as the job group: first radio gives "1", second gives "0".
                    case R.id.radio1:
                        qualificationId="1";
                        break;
                    case R.id.radio2:
                        qualificationId="0";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //注册广播接收选择课堂后的消息
    private BroadcastReceiver choiceReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//课程选择结果接收
            String listMsg = intent.getExtras().getString("choice_msg");
        }
    };
    protected void registerChoiceReceiver() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        // Listens only for broadcasts with action "no_choice"; they are received only while the
        // activity is alive.
        filter.addAction("no_choice");
        this.registerReceiver(choiceReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration made in initViews.
        unregisterReceiver(choiceReceiver);
        super.onDestroy();
    }

    //企业和课堂的模糊搜索方法
    public void searchClasses(String searchText){
        tempList.clear();
        // Matching is a case-sensitive substring test via indexOf; an empty search text matches
        // every item, since indexOf("") returns 0.
        for(int i=0;i<classList.size();i++){//逐个遍历课堂，进行搜索
            int index = classList.get(i).getClassName().indexOf(searchText);//判断是否包含用户搜索内容
            if(index!=-1){//存在，标识
                // Adds the same object, not a copy, so until a click replaces it the search row
                // and full-list row share flags.
                searchClassList.add(classList.get(i));
            }
        }

        for(int i=0;i<enterpriseList.size();i++){//逐个遍历企业课堂，进行搜索
            int index = enterpriseList.get(i).getClassName().indexOf(searchText);//判断是否包含用户搜索内容
            if(index!=-1){//存在，标识
                searchEnterpriseList.add(enterpriseList.get(i));
            }
        }
        // The toast is only a notice; the adapters below are still rebound, so both lists then
        // show empty.
        if(searchClassList.size()==0&&searchEnterpriseList.size()==0){
            ToastUtil.show(FenPeiKeChengChoiceActivity.this,"搜索数据不存在");
        }
        // From here on both list views show search results, and searchMode must stay 1 so clicks
        // index these lists.
        classAdapter=new ClassRoomChoiceAdapter(this,searchClassList);
        classListView.setAdapter(classAdapter);

        enterpriseAdapter=new ClassRoomCheckAdapter(this,searchEnterpriseList);
        enterpriseListView.setAdapter(enterpriseAdapter);
    }

    /**
     * A pick made in the search results, set in the full lists too, so it still shows once the
     * search box is cleared: only selectId is checked in picked, nothing in other.
     */
    private void checkInFullLists(List<ClassRoomZYModel> picked, List<ClassRoomZYModel> other, String selectId){
        for(int i=0;i<picked.size();i++){
            picked.get(i).setFlagCheck(picked.get(i).getId().equals(selectId));
        }
        // Example: picked holds ids a, b and selectId is b, giving flags false, true in picked and
        // false for every row in other.
        for(int i=0;i<other.size();i++){
            other.get(i).setFlagCheck(false);
        }
    }

    //默认搜索状态下，更新选中的课堂id
    public void updateCheckedIdFull(){
        // Scans enterprise rows first and classroom rows second, so if both held a flag the last
        // checked classroom id would win; with nothing flagged the previous selectedClassId is
        // kept.
        for(int i=0;i<enterpriseList.size();i++){
            if(enterpriseList.get(i).isFlagCheck()){
                selectedClassId = enterpriseList.get(i).getId();
            }
        }
        for(int i=0;i<classList.size();i++){
            if(classList.get(i).isFlagCheck()){
                selectedClassId = classList.get(i).getId();
            }
        }
    }
    //模糊搜索状态下，更新选中的课堂id
    public void updateCheckedIdSearch(){
        // Same scan over the search lists; the full lists are not read here, though
        // checkInFullLists keeps their flags matching the pick.
        for(int i=0;i<searchEnterpriseList.size();i++){
            if(searchEnterpriseList.get(i).isFlagCheck()){
                selectedClassId = searchEnterpriseList.get(i).getId();
            }
        }
        for(int i=0;i<searchClassList.size();i++){
            if(searchClassList.get(i).isFlagCheck()){
                selectedClassId = searchClassList.get(i).getId();
            }
        }
    }

}
