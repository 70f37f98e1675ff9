/*
 * Shows a training-results report screen. On creation it posts an unfiltered report request. Each
 * successful response is parsed into a horizontal bar chart, a content pie chart with a colour
 * legend list, a coverage pie chart, and the course and department choices used by later searches.
 * The search button posts the same request with the chosen course, type, department and time
 * range. That filter state lives in fields shared across callbacks: the department picker result,
 * the course drop-down id, the "pos_index" broadcast and two time selectors each write into it
 * before a search reads it.
 */
package com.callemex.training.bm_ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ChartPieAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.model.ChartPieInfoModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TrainDataCRMsgModel;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;
import com.callemex.training.bm_ui.model.TrainDataModel;
import com.callemex.training.bm_ui.model.TrainDataPictureModel;
import com.callemex.training.bm_ui.model.TrainDataPictureMsgModel;
import com.callemex.training.bm_ui.model.TrainDataSearchModel;
import com.callemex.training.bm_ui.model.TrainTeaBuMenModel;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.bm_ui.view.XCDropDownTeaListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Views are bound in initViews, and the three chart series are held in the picture lists. Both
 * request methods use task id 1, so every response, filtered or not, goes through the same
 * onNetSuccess path.
 */
public class TrainMsgActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    private HorizontalBarChart trainResultChart;//柱状图
    private PieChart contentChart;//内容占比
    private PieChart studentChart;// 上课参到率


    TextView titleView;

    private XCDropDownTeaListView courseChoiceView;
    private TextView categoryText;//选择分类

    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Both lists stay null until a response carries non-empty classroom or department data;
     * departList is passed as-is to the department picker.
     */
    List <TrainDataCRMsgModel> classroomList;//课程列表
    List <TrainDataDEMsgModel> departList;//部门列表

    private RadioGroup typeRadioGroup;

    private Button searchButton;
    /**
     * Sent as bigType in a filtered search; it is set to the id returned by the course drop-down
     * after each response, and overwritten whenever a "pos_index" broadcast arrives, so the later
     * of the two wins.
     */
    String resultMsg;

    RelativeLayout barContainer;


    ChartPieAdapter listAdapter;

    ScrollView scrollView;

    private TimeSelector startTimeSelector,endTimeSelector;

    /**
     * Empty until the department picker returns; an empty string is still sent as depart_id.
     */
    String departId ="";
    /**
     * 21 slice colours indexed by slice position in buildContentPieData, which caps the coloured
     * slices and legend rows at 21.
     */
    private String [] pieSliceColors = new String[]{"#3adee0","#b698f2","#61b2ed","#f7ab73","#f77f73",
            "#B000B5","#bada55","#c0ffee","#110011","#707020",
            "#eb01a5","#60061e","#1d1075","#208075","#02acee",
            "#dd44dd","#1e2a2d","#220000","#ba6e15","#1007ed",
            "#1e7722"};

    /**
     * Four bar colours used in reverse order and cycled by index modulo 4.
     */
    private String [] barColors = new String[]{"#ef5b4f","#f5aea7","#5ba101","#9dd259"};
    /**
     * Only these two colours are given to the coverage pie, one per slice in order.
     */
    private String [] coverageColors = new String[]{"#7ec0f0","#f5aea7"};


    /**
     * Each successful response replaces these with freshly parsed lists. Only picture2List is
     * cleared first, so the bar and coverage series keep their last contents when a response omits
     * them.
     */
    List <TrainDataPictureMsgModel> picture1List = new ArrayList();
    List <TrainDataPictureMsgModel> picture2List = new ArrayList();
    List <TrainDataPictureMsgModel> picture3List = new ArrayList();

    /**
     * Holds "1" or "2" from the radio group; it starts as "1" to match the default selection.
     */
    private String scopeType = "1";
    /**
     * Stays empty until a "pos_index" broadcast supplies result_type; it is sent as myType.
     */
    private String resultType ="";

    /**
     * Starts empty so the legend list shows nothing before the first response; buildContentPieData
     * later swaps in a new adapter over its own list.
     */
    List<ChartPieInfoModel> pieInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_train_msg);

        // initViews must run first: it assigns the views, selectors and receiver that the request
        // and the search listener rely on.
        initViews();
        loadData();
        setupSearchListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the top bar follows the current login state and the enterprise
        // colour.
        if (RTApplication.getInstance().isLoggedIn()) {
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }
        else
        {
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }

    }

    private void initViews() {
        barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        // Registered once per creation; the matching unregister is in onDestroy.
        registerResultReceiver();
        searchButton = (Button) findViewById(R.id.secrch_msg);

        typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);



        long mi = 1000 * 60 * 60 * 24;
        long day= DateUtils2.toMillis(DateUtils2.getCurrentTime());
        long threenumber = day + mi;

        // The first four characters of the current time are read as the year, and the remainder is
        // appended to year minus one. The selectors therefore span from the same moment one year
        // back up to now. Long.valueOf throws if the string does not start with four digits.
        String time= DateUtils2.getCurrentTime();
        long year = Long.valueOf(time.substring(0,4));
        long lastyear=year-1;
        String sub_time=time.substring(4,time.length());
        // The callback writes into startTimeText, which is assigned further down; that is fine
        // because it only runs after show(), long after initViews finishes.
        startTimeSelector = new TimeSelector(TrainMsgActivity.this,new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                startTimeText.setText("" + time);
            }

        },lastyear+sub_time, DateUtils2.getCurrentTime());
        // Minute precision is enabled, so the chosen text includes hours and minutes as well as
        // the date.
        startTimeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR,TimeSelector.SCROLLTYPE.MONTH,TimeSelector.SCROLLTYPE.DAY
                                    ,TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);

        endTimeSelector = new TimeSelector(TrainMsgActivity.this,new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                endTimeText.setText("" + time);
            }

        },lastyear+sub_time, DateUtils2.getCurrentTime());
        endTimeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR,TimeSelector.SCROLLTYPE.MONTH,TimeSelector.SCROLLTYPE.DAY
                                    ,TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);

        courseChoiceView = (XCDropDownTeaListView) findViewById(R.id.choice_kecheng);
        categoryText = (TextView) findViewById(R.id.choice_feilei);

        startTimeText = (TextView) findViewById(R.id.choice_time_start);
        endTimeText = (TextView) findViewById(R.id.choice_time_end);

        // Both fields start at the same current time, so a search before any selection sends equal
        // start and end times.
        startTimeText.setText(DateUtils2.getCurrentTime());
        endTimeText.setText(DateUtils2.getCurrentTime());

        trainResultChart = (HorizontalBarChart) findViewById(R.id.peixun_xiaoguo_msg);
        contentChart = (PieChart) findViewById(R.id.content_msg);

        listView = (ListView) findViewById(R.id.mListView);
        listAdapter = new ChartPieAdapter(TrainMsgActivity.this,pieInfoList);
        listView.setAdapter(listAdapter);
        // The list sits inside the ScrollView. On a press the parent is told not to intercept, so
        // the list scrolls itself, and on release interception is restored. Returning false leaves
        // normal list handling in place.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View mView, MotionEvent mMotionEvent) {

                switch (mMotionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;//通知父类不进行拦截
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        break;

                }
                return false;
            }
        });
        studentChart = (PieChart) findViewById(R.id.student_msg);

        titleView = (TextView) findViewById(R.id.top_back);
        titleView.setText(getString(R.string.bm_peixunjiben_msg));
        titleView.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        categoryText.setOnClickListener(this);


        // Only the two listed buttons change scopeType; any other id leaves its previous value.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                //获取变更后的选中项的ID
                switch (radioButtonId)
                {
                    case R.id.radio1://个人
                    {
                        scopeType= "1";
                        System.out.println("个人");
                        break;
                    }
                    case R.id.radio2://集体
                    {
                        scopeType= "2";
                        System.out.println("集体");

                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.choice_feilei://选择部门
                // Request code 1001 is the one onActivityResult reads. departList and parentId are
                // null until a response has set them.
                Intent intent = new Intent(TrainMsgActivity.this, TrainChoiceBuMenActivity.class);
                intent.putExtra("list_bumen_intent", (Serializable) departList);
                intent.putExtra("pid", parentId);
                startActivityForResult(intent, 1001);
                break;
            case R.id.choice_time_start:
                startTimeSelector.show();

                break;
            case R.id.choice_time_end:
                endTimeSelector.show();

                break;
            default:
                break;
        }
    }

    /**
     * Filled from the pid of each successful response and handed to the department picker.
     */
    private String parentId;

    private void loadData() {

        // Shows the progress dialog and fetches the report with every filter blank.
        requestDefaultReport(true);

    }

    private void setupSearchListener() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the filter fields hold at the moment of the click, with the
                // dialog shown.
                requestFilteredReport(true);
            }
        });
    }


    /**
     * Styles the axes and legend, then fills data from picture1List through fillBarChart. It is
     * called only when a response carries a non-empty picture1, so the bar chart otherwise keeps
     * its earlier data.
     */
    public void styleBarChart(HorizontalBarChart mChart){
        mChart.setDescription("");    // 数据描述
        mChart.setNoDataTextDescription("没有数据哦，赶快去安排学习吧！");
        // 如果没有数据的时候，会显示这个,类似listview的emtpyview
        mChart.setDrawGridBackground(false); // 是否显示表格颜色
        mChart.setTouchEnabled(true); // 设置是否可以触摸
        mChart.setDragEnabled(false);// 是否可以拖拽
        mChart.setScaleEnabled(false);// 是否可以缩放
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);


        mChart.getAxisLeft().setEnabled(true);//显示左侧y轴


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //定义x轴的样式
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);


        xAxis.setGridLineWidth(0.3f);
        YAxis yAxis = mChart.getAxisLeft(); // 得到左侧y轴
        yAxis.setDrawAxisLine(false); // 是否绘制轴线
        yAxis.setDrawGridLines(false); // 设置绘制刻度线的对应表格中的横线
        yAxis.setGridLineWidth(0.3f); // 设置网格线粗细
        YAxis yAxisRight = mChart.getAxisRight(); //右侧y轴不绘制轴线和网格线
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawGridLines(false);




        // fillBarChart always writes into trainResultChart rather than mChart; the only caller
        // passes that same chart.
        fillBarChart(picture1List.size());

        // 设置chart 动画
        mChart.animateY(2500);

        Legend mLegend = mChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        // 设置显示的位置
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        // 设置 样式
        mLegend.setFormSize(8f);// 图例形状大小
        mLegend.setXEntrySpace(4f);// 图例项之间的水平间距
    }

    /**
     * Each item's name becomes an x label and its value, parsed with Float.valueOf, becomes the
     * bar at index i. A non-numeric value throws NumberFormatException. number must not exceed
     * picture1List.size().
     */
    private void fillBarChart(int number){
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < number ; i++) {
            xVals.add(picture1List.get(i).getName());
            yVals.add(new BarEntry(Float.valueOf(picture1List.get(i).getValue()), i));
        }
        // y轴的数据集合

        BarDataSet set1 = new BarDataSet(yVals, "培训效果");
        // 用y轴的集合来设置参数

        List<Integer> firstColor = new ArrayList<>();
        // Colors are assigned in reverse: with 3 bars, bar 0 gets barColors[2] and bar 2 gets
        // barColors[0]; past four bars the colours repeat.
        for(int i=number;i>0;i--)
        {
            firstColor.add(Color.parseColor(barColors[(i-1)%barColors.length]));

        }

        set1.setColors(firstColor);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        BarData barData = new BarData(xVals, dataSets);
        // Values are drawn through PercentFormatter, so each bar label carries a percent sign.
        barData.setValueFormatter(new PercentFormatter()); //数值以百分比显示
        barData.setValueTextSize(10f); // 数值字体大小
        trainResultChart.setData(barData);
    }



    /**
     * The second setHoleRadius (40) overrides the first (60). Data is attached only after all
     * styling, and the animation starts last.
     */
    private void stylePieChart(PieChart mChart,PieData mPieData)
    {

        mChart.setHoleColorTransparent(true);
        mChart.setHoleRadius(60); // 半径
        mChart.setTransparentCircleRadius(0f);
        mChart.setHoleRadius(40f);
        mChart.setDescription(""); // 暂无描述内容
        mChart.setNoDataTextDescription("没有数据哦，赶快去安排学习吧！");
        mChart.setDrawCenterText(false); // 不绘制中间文字内容
        mChart.setDrawHoleEnabled(true); // 启用饼图中间的圆洞
        mChart.setRotationAngle(90); // 初始旋转角度90度
        mChart.setRotationEnabled(true); // 启用旋转
        mChart.setUsePercentValues(true); // 数据，设置真实的百分比数
        mChart.setCenterText("");

        mChart.setDragDecelerationFrictionCoef(0.95f); // 摩擦系数，摩擦越小，旋转的就会越快，一般是正向滚动
        // 设置原始数据
        mChart.setData(mPieData);

        // 设置比例图
        Legend mLegend = mChart.getLegend();
        // 设置说明位置
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);//图例在饼图位置左边
        // 设置说明的样式和大小形状
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        // 设置 显示x,y轴体统的动画,可在加载后定义
        mChart.animateXY(1000, 1000);
    }




    /**
     * Uses the same settings as stylePieChart and styles the coverage chart from its own data.
     */
    private void styleCenterPieChart(PieChart mChart,PieData mPieData)
    {


        mChart.setHoleColorTransparent(true);
        mChart.setHoleRadius(60); // 半径
        mChart.setTransparentCircleRadius(0f);
        mChart.setHoleRadius(40f);
        mChart.setDescription(""); // 暂无描述内容
        mChart.setNoDataTextDescription("没有数据哦，赶快去安排学习吧！");
        mChart.setDrawCenterText(false); // 不绘制中间文字内容
        mChart.setDrawHoleEnabled(true); // 启用饼图中间的圆洞
        mChart.setRotationAngle(90); // 初始旋转角度90度

        mChart.setRotationEnabled(true); // 启用旋转
        mChart.setUsePercentValues(true); // 数据，设置真实的百分比数
        mChart.setCenterText("");

        mChart.setDragDecelerationFrictionCoef(0.95f); // 摩擦系数，摩擦越小，旋转的就会越快，一般是正向滚动
        // 设置原始数据
        mChart.setCenterText("");
        mChart.setData(mPieData);

        // 设置比例图
        Legend mLegend = mChart.getLegend();
        // 设置说明位置
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        // 设置说明的样式和大小形状
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        // 设置 显示x,y轴体统的动画,可在加载后定义
        mChart.animateXY(1000, 1000);
    }

    /**
     * Builds one slice per item in the first number_count entries of picture2List. The x labels
     * are blank and slice text is turned off, so names show only in the list below. The legend
     * list is rebuilt at the same time. With number_count 0 both the pie and the list come out
     * empty.
     */
    private PieData buildContentPieData(int number_count, float var) {

        contentChart.setDrawSliceText(false);

        contentChart.invalidate();

        ArrayList<String> xValues = new ArrayList<String>();
        float sum = 0;
        for(int i=0;i<number_count;i++)
        {
            String str = picture2List.get(i).getValue();
            float f = Float.valueOf(str);
            sum += f + sum;

        }
            // 饼图数量。
        for (int i = 0; i < number_count ; i++) {
            xValues.add("");

        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // y轴的集合
        for (int i = 0; i < number_count ; i++) {
            Entry entry = new Entry(Float.valueOf(picture2List.get(i).getValue()),i);
            yValues.add(entry);
        }
        // y轴的数据集合

        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        // 饼图分区之间的间隔
        pieDataSet.setSliceSpace(1f);
        List<Integer> firstColor = new ArrayList<>();

        List<ChartPieInfoModel> picInfoList = new ArrayList<>();


        // 颜色不够时只显示有颜色的前几项
        for (int i = 0; i < number_count; i++) {
            // When there are more slices than colours, only the first 21 get a colour and a legend
            // row; for example, 25 items give 21 colours and 21 rows. Otherwise each slice gets
            // both.
            if(pieSliceColors.length<number_count)
            {
                if(i<pieSliceColors.length)
                {
                    firstColor.add(Color.parseColor(pieSliceColors[i]));
                    ChartPieInfoModel cpInfo = new ChartPieInfoModel();
                    cpInfo.setColorStr( pieSliceColors[i]);
                    cpInfo.setDescribtion(picture2List.get(i).getName());
                    cpInfo.setPercent(picture2List.get(i).getValue());
                    picInfoList.add(cpInfo);
                }
            }
            else {
                firstColor.add(Color.parseColor(pieSliceColors[i]));
                ChartPieInfoModel cpInfo = new ChartPieInfoModel();
                cpInfo.setColorStr( pieSliceColors[i]);
                cpInfo.setDescribtion(picture2List.get(i).getName());
                cpInfo.setPercent(picture2List.get(i).getValue());
                picInfoList.add(cpInfo);
            }
        }
            // A new adapter over picInfoList replaces the old one, so the list shows only this
            // response's legend.
            listAdapter = new ChartPieAdapter(TrainMsgActivity.this,picInfoList);
            listView.setAdapter(listAdapter);

        pieDataSet.setColors(firstColor);
        // Converts 5 dp to pixels: at 480 dpi this is 480 / 160 × 5 = 15 px of outward shift for a
        // selected slice.
        pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 5f);
        // 饼图每个区就是一个Entry，因为是离开出来所以设置的比较大,

        PieData pieData = new PieData(xValues, pieDataSet);

        // 饼图数据集合
        pieData.setValueFormatter(new PercentFormatter());
        // 设置百分比格式
        return pieData;

    }

    /**
     * 学生培训覆盖率饼图数据
     */
    private PieData buildStudentPieData(int number_count, float var) {
        // Labels carry the name only while the accumulated sum is zero, for example when every
        // value is 0. Otherwise each label is the name, three spaces and the value with a percent
        // sign.
        studentChart.setDrawSliceText(false);

        studentChart.invalidate();
        ArrayList<String> xValues = new ArrayList<String>();
        float sum = 0;
        for(int i=0;i<number_count;i++)
        {
            String str = picture3List.get(i).getValue();
            float f = Float.valueOf(str);
            sum += f + sum;

        }
        for (int i = 0; i < number_count ; i++) {
            if(sum==0)
            {
                xValues.add(picture3List.get(i).getName());
            }
            else {
                xValues.add(picture3List.get(i).getName()+"   "+Float.valueOf(picture3List.get(i).getValue())+"%");
            }

        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // 饼图数量比例
        for (int i = 0; i < number_count; i++) {
            Entry entry = new Entry(Float.valueOf(picture3List.get(i).getValue()),i);
            yValues.add(entry);
        }

        // Each item's value becomes a slice at its index, in the same order as the labels.
        PieDataSet pieDataSet = new PieDataSet(yValues, "培训覆盖率");

        // 饼图分区之间的间隔
        pieDataSet.setSliceSpace(0f);
        List<Integer> firstColor = new ArrayList<>();

        // Exactly two colours are supplied, matching a two-slice coverage split.
        firstColor.add(Color.parseColor(coverageColors[0]));
        firstColor.add(Color.parseColor(coverageColors[1]));

        pieDataSet.setColors(firstColor);


        // Uses the same 5 dp selection shift as the content pie.
        pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 5f);
        // 饼图每个区就是一个Entry，因为是离开出来所以设置的比较大,

        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setValueFormatter(new PercentFormatter()); // 设置百分比格式
        return pieData;
    }

    /**
     * If no user is logged in it only jumps to login and sends nothing. Otherwise every filter is
     * sent blank and only the org, user and stype fields are filled.
     */
    private void requestDefaultReport(boolean showDialog) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("stype", "1");
        params.put("bigType", "");
        params.put("myType", "");
        params.put("depart_id", "");
        params.put("start_time", "");
        params.put("end_time", "");
        httpPost("MobiTrainReportAction/getTrainResult", params, 1, showDialog);
    }

    private void requestFilteredReport(boolean showDialog) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("stype", "1");
        // resultMsg can be null here if no response listed classrooms and no broadcast has
        // arrived.
        params.put("bigType", resultMsg);
        params.put("myType", resultType);
        params.put("depart_id", departId);
        // The time texts are sent exactly as displayed, whether they are the initial current time
        // or a selector's output.
        params.put("start_time", startTimeText.getText().toString());
        params.put("end_time", endTimeText.getText().toString());
        httpPost("MobiTrainReportAction/getTrainResult", params, 1, showDialog);
    }

    @Override
    public void onNetSuccess(RequestResult result, int taskId) {
        super.onNetSuccess(result, taskId);
        // A response code of "999999" only shows the server message; the charts and filters keep
        // what the previous response set.
        if("999999".equals(result.getRepCode()))
        {
            showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
            return;
        }
        else {
            // The payload is nested JSON strings: data becomes TrainDataModel, whose picture and
            // search fields are parsed again into their own models.
            TrainDataModel m = JSON.parseObject(result.getData(), TrainDataModel.class);
            parentId = m.getPid();
            TrainDataPictureModel pic = JSON.parseObject(m.getPicture(), TrainDataPictureModel.class);

            // Cleared up front, so a response without picture2 draws an empty content pie through
            // the else branch instead of keeping the old one.
            picture2List.clear();

            // The four checks treat null, "null", "[]" and "[null]" alike as no data; the same
            // test guards every section below.
            if (pic.getPicture1() != null&&!"[null]".equals(pic.getPicture1())&&!"[]".equals(pic.getPicture1())
                    &&!"null".equals(pic.getPicture1())) {
                picture1List= JSON.parseArray(pic.getPicture1(), TrainDataPictureMsgModel.class);
                styleBarChart(trainResultChart);
            }
            if (pic.getPicture2() != null&&!"[null]".equals(pic.getPicture2())&&!"[]".equals(pic.getPicture2())
                    &&!"null".equals(pic.getPicture2())) {
                picture2List = JSON.parseArray(pic.getPicture2(), TrainDataPictureMsgModel.class);
                PieData mPieData = buildContentPieData(picture2List.size(), 100);
                stylePieChart(contentChart, mPieData);
            }
            else {//空包
                PieData mPieData = buildContentPieData(0,100);
                stylePieChart(contentChart, mPieData);

            }
            // An empty picture3 leaves the coverage chart and picture3List as they were.
            if (pic.getPicture3() != null) {
                if (pic.getPicture3() != null&&!"[null]".equals(pic.getPicture3())&&!"[]".equals(pic.getPicture3())
                        &&!"null".equals(pic.getPicture3())) {
                    picture3List = JSON.parseArray(pic.getPicture3(), TrainDataPictureMsgModel.class);
                    PieData mPieData = buildStudentPieData(picture3List.size(), 100);
                    styleCenterPieChart(studentChart, mPieData);
                }

            }


            // Parsed even on an unfiltered load, so the course drop-down and department list are
            // refreshed by every successful response.
            TrainDataSearchModel searchContent = JSON.parseObject(m.getSearch(), TrainDataSearchModel.class);
            if (searchContent.getClassroom() != null&&!"[null]".equals(searchContent.getClassroom())&&!"[]".equals(searchContent.getClassroom())
                    &&!"null".equals(searchContent.getClassroom())) {
                classroomList = JSON.parseArray(searchContent.getClassroom(), TrainDataCRMsgModel.class);
                // Classroom entries are copied into drop-down models with id, name and mytype.
                // resultMsg becomes the id of the item that setData returns, and this replaces any
                // value from an earlier broadcast.
                ArrayList <TrainTeaBuMenModel> listStr1 = new ArrayList <TrainTeaBuMenModel> ();
                for(int i=0;i<classroomList.size();i++)
                {
                    TrainTeaBuMenModel model= new TrainTeaBuMenModel();
                    model.setId(classroomList.get(i).getId());
                    model.setName(classroomList.get(i).getName());
                    model.setMytype(classroomList.get(i).getMytype());
                    listStr1.add(model);
                }
                resultMsg=courseChoiceView.setData(listStr1).getId();
            }
            if (searchContent.getDepart() != null&&!"[null]".equals(searchContent.getDepart())&&!"[]".equals(searchContent.getDepart())
                    &&!"null".equals(searchContent.getDepart())) {
                // When depart is empty, departList keeps its earlier value, which may be null.
                departList = JSON.parseArray(searchContent.getDepart(), TrainDataDEMsgModel.class);
            }
        }

    }

    @Override
    protected void onNetFailure(Throwable error, int taskId, String strMsg, int errorNo) {
        super.onNetFailure(error, taskId, strMsg, errorNo);
        // Shows the failure message given by the network layer; the charts are left unchanged.
        ToastUtil.show(TrainMsgActivity.this, strMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bd;

        switch (requestCode) {

            // When the picker returns no Intent, nothing changes. Otherwise the department name is
            // shown and its id is kept in departId for the next search.
            case 1001: //培训分类
                if (data == null) {
                    break;
                }
                bd = data.getExtras();
                String result_bumen = bd.getString("result_msg");
                 departId = bd.getString("result_id");

                categoryText.setText(result_bumen);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the receiver has to be removed before the
        // activity goes away.
        unregisterReceiver(resultReceiver);
    }
    protected void registerResultReceiver() {
        // Only broadcasts with the action "pos_index" reach resultReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pos_index");
        registerReceiver (resultReceiver, filter);
    }

    /**
     * Copies result_msg and result_type from a broadcast into the fields the next filtered search
     * sends. The result_msg value overrides the course id set from the drop-down.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            resultMsg = bundle.getString("result_msg");
            resultType = bundle.getString("result_type");
            System.out.println("------------result-----"+resultType);
        }
    };

}
