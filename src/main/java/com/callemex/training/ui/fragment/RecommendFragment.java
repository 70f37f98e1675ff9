/*
 * Runs the app's home recommendation screen. It inflates one of two layouts, chosen by
 * alternateLayout. The normal layout loads its content from a single POST and fills a banner
 * pager, three video grids, an enterprise grid and three ad slots. The alternate layout shows
 * bundled drawables and titles instead. A HeartbeatThread posts messages to carouselHandler to
 * advance the banner, and touches on the pager pause and resume it. onCreateView creates the
 * views, registers the receiver (inside initViews) and starts the thread; onDestroyView stops the
 * thread and unregisters the receiver. Clicks open list, detail, search and ad screens, and
 * replies to sendRequest are routed to handleResult by request code.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.callemex.training.device.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.bm_ui.CorMyCourseActivity;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.adapter.FirstNewCourseAdapter;
import com.callemex.training.bm_ui.bmbase.BaseFragmentActivity;
import com.callemex.training.bm_ui.model.FirstNewCourseModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.AdEntity;
import com.callemex.training.entity.BannerEntity;
import com.callemex.training.entity.EnterpriseRecoEntity;
import com.callemex.training.entity.RecoVideoEntity;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.EnterpriseListActivity;
import com.callemex.training.ui.activity.GYLActivity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.LivingListActivity;
import com.callemex.training.ui.activity.MyCourseSubListActivity;
import com.callemex.training.ui.activity.PositionListActivity;
import com.callemex.training.ui.activity.RetailListActivity;
import com.callemex.training.ui.activity.SearchActivity;
import com.callemex.training.ui.activity.StudyRecordActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.callemex.training.ui.activity.adapter.RetailListAdapter;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.BannerPagerAdapter2;
import com.callemex.training.ui.fragment.adapter.EnterpriseAdapter;
import com.callemex.training.ui.fragment.adapter.ImageTextGridAdapter;
import com.callemex.training.ui.fragment.adapter.PlaceholderPagerAdapter;
import com.callemex.training.ui.fragment.adapter.RecommendVideoAdapter2;
import com.callemex.training.ui.fragment.adapter.RecommendVideoListAdapter;
import com.callemex.training.ui.fragment.adapter.VideoListAdapter;
import com.callemex.training.ui.fragment.adapter.VideoScoreAdapter;
import com.callemex.training.util.HeartbeatThread;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.NetworkUtil;
import com.callemex.training.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab fragment that acts as the click listener for every "more" button, header button and ad
 * image, and as the item listener for the retail grid; the other grids get their own anonymous
 * listeners.
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends VTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = RecommendFragment.class.getSimpleName();
    // 首页配置项
    private ViewPager bannerPager = null; // 轮播图片
    private MyGridView retailGrid = null; // 零售导购推荐视频
    private MyGridView livingGrid = null; // 生活点滴推荐视频
    private MyGridView positionGrid = null; // 职位晋升推荐视频
    private MyGridView enterpriseGrid = null; // 企业大学推荐视频
    private MyListView courseList = null; // 企业大学推荐课程
    private TextView retailMore = null; // 零售导购更多按钮
    private ImageView livingMore = null; // 生活点滴更多按钮
    private ImageView positionMore = null; // 职位晋升更多按钮
    private ImageView enterpriseMore = null; // 企业大学更多按钮
    private TextView myCourseMore; // 我的课程更多按钮
    private TextView retailMoreText = null; // 零售导购 更 字
    private TextView livingMoreText = null; // 生活点滴 更 字
    private TextView positionMoreText = null; // 职位晋升 更 字
    private TextView enterpriseMoreText = null; // 企业大学 更 字
    private TextView myCourseMoreText;
    private BannerPagerAdapter2 bannerAdapter = null; // 轮播图片适配器
    /**
     * Shared by the banner adapter, the carousel handler (for the wrap-around bound) and
     * RTApplication, which is given this same list object in requestData.
     */
    private List<BannerEntity> banners = new ArrayList<BannerEntity>(); // 轮播图片数据
    /**
     * The recommendation lists are cleared and refilled in place and never reassigned, so each
     * adapter built over them in onCreateView sees new data after notifyDataSetChanged.
     */
    private List<RecoVideoEntity> retailRecos = new ArrayList<RecoVideoEntity>(); // 零售导购推荐视频
    private List<RecoVideoEntity> livingRecos = new ArrayList<RecoVideoEntity>(); // 生活点滴推荐视频
    private List<RecoVideoEntity> positionRecos = new ArrayList<RecoVideoEntity>(); // 职位晋升推荐视频
    private List<EnterpriseRecoEntity> enterpriseRecos = new ArrayList<EnterpriseRecoEntity>(); // 企业大学推荐视频
    private List<RetailList_ItemEntity> myCourses = new ArrayList<RetailList_ItemEntity>(); // 我的课程
    private RecommendVideoListAdapter retailAdapter = null; // 零售导购推荐视频适配器
    private VideoListAdapter livingAdapter = null; // 生活点滴推荐视频适配器
    private RecommendVideoAdapter2 positionAdapter = null; // 职位晋升推荐视频适配器
    private EnterpriseAdapter enterpriseAdapter = null; // 企业大学推荐视频适配器
    private RetailListAdapter myCourseAdapter;
    private ImageView historyButton = null; // 历史按钮
    private ImageView searchButton = null; // 搜索按钮
    private CirclePageIndicator pageIndicator; // 轮播图指示器
    /**
     * Index of the banner page the carousel moved to last; only carouselHandler changes it, so a
     * manual swipe does not update it.
     */
    private int pageIndex = 0; // 轮播到的位置
    /**
     * Created in onCreateView and set to null in onDestroyView; the touch listener on the banner
     * calls it, so it has to exist whenever the pager can receive touches.
     */
    private HeartbeatThread carouselThread = null; // 轮播线程
    private ImageView titleLogo = null; // 顶部标题Logo
    private TextView superLink;
    private ImageView topAdImage, liveAdImage, positionAdImage;
    private LinearLayout topAdLayout, liveAdLayout, positionAdLayout;
    /**
     * Ad data from the last successful response; null until then, and openAd ignores a null ad.
     */
    private AdEntity topAd, liveAd, positionAd;

    /**
     * One Toast reused by showToast, so repeated messages replace each other instead of queueing.
     */
    private Toast toast;//弹出提示
    public LinearLayout enterpriseClassLayout = null; // 企业大学课程
    /**
     * Adapter for the enterprise courses cached in RTApplication; it replaces myCourseAdapter on
     * courseList whenever loadEnterpriseCourses finds courses.
     */
    private FirstNewCourseAdapter courseAdapter;

    /**
     * 轮播图片处理消息
     */
    private Handler carouselHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Example with 3 banners: pageIndex goes 1, 2, 0, 1 on successive messages. With no
            // banners, 1 >= 0 resets it to 0 every time.
            switch (msg.what) {
                case 1001: {
                    pageIndex++;
                    // Each 1001 message moves the banner one page on, wrapping to 0 after the last.
                    if (pageIndex >= banners.size()) {
                        pageIndex = 0;
                    }
                    bannerPager.setCurrentItem(pageIndex);
                }
                break;
            }
        }
    };
    /**
     * Pull-to-refresh container; both request callbacks check isRefreshing so that a refresh
     * started by a pull is always closed.
     */
    private PullToRefreshScrollView refreshScroll;
    /**
     * Public switch that has to be set before onCreateView runs: it selects the layout, whether
     * adapters and item listeners are created, and whether requestData is called.
     */
    public boolean alternateLayout = false;
    /**
     * afinal client used by sendRequest; it is created once per fragment instance, and the timeout
     * is applied again on each request.
     */
    public FinalHttp http;

    public RecommendFragment() {
        http = new FinalHttp();
    }

    /**
     * The order is fixed: initViews fills the fields, setupListeners depends on them, and the
     * indicator, adapters and carousel come after. Only the normal layout creates adapters and
     * fetches data; the alternate one binds static arrays at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, so root layout params from the XML are not
        // resolved against the container.
        rootView = inflater.inflate(alternateLayout ?
                R.layout.fragment_recommend2 : R.layout.fragment_recommend, null);
        topBarLayout = (RelativeLayout) rootView.findViewById(R.id.topbar);
        // 初始化界面数据
        initViews(rootView);
        // 监听相关事件
        setupListeners(rootView);
        // 初始化圆点指示器
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        // Only the normal layout creates adapters over the shared lists; requestData calls
        // notifyDataSetChanged on these adapters and expects them to exist.
        if (!alternateLayout) {
            pageIndicator.setCentered(false);
            superLink.setVisibility(View.GONE);

            // 初始化适配器
            // 零售导购
            retailAdapter = new RecommendVideoListAdapter(getActivity(), retailRecos);
            retailGrid.setAdapter(retailAdapter);
            retailGrid.setOnItemClickListener(this);
            // 生活点滴
            livingAdapter = new VideoListAdapter(getActivity(), livingRecos);
            livingGrid.setAdapter(livingAdapter);
            // In the living and position grids, and in the course list, the item id is cast to int
            // and used as the index into the backing list, so each adapter's getItemId must return
            // the position.
            livingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecoVideoEntity video = livingRecos.get((int) id);
                    // 打开课程详情
                    Intent intent = new Intent(getActivity(), LectureDetailActivity.class);
                    intent.putExtra("lectureId", video.getLectureId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
            // 职位晋升
            positionAdapter = new RecommendVideoAdapter2(getActivity(), positionRecos);
            positionGrid.setAdapter(positionAdapter);
            positionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecoVideoEntity video = positionRecos.get((int) id);
                    // 打开课程详情
                    openLectureDetail(video.getLectureId());
                    // The progress shown here is hidden again by onResume when the user returns
                    // from the lecture screen.
                    showProgress();
                }
            });
            // 企业大学
            enterpriseAdapter = new EnterpriseAdapter(getActivity(), enterpriseRecos);
            // No item listener is set on the enterprise grid here, so a tap on its items does
            // nothing in this class.
            enterpriseGrid.setAdapter(enterpriseAdapter);

            //我的课程
            myCourseAdapter = new RetailListAdapter(getActivity(), myCourses);
            // This adapter stays only until loadEnterpriseCourses runs in onResume and finds
            // cached courses; at that point both the adapter and the item listener are replaced.
            courseList.setAdapter(myCourseAdapter);
            // 课程子项监听
            courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RetailList_ItemEntity entity = myCourses.get((int) id);
                    Intent intent = new Intent(getActivity(), LectureDetailActivity.class);
                    intent.putExtra("lectureId", entity.getLectureId());
                    startActivity(intent);
                }
            });
        }

        // 轮播图片监听
        bannerPager.setOnClickListener(this);

        // 触摸监听
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            // Pauses the carousel while a finger is down or moving and resumes it on release or
            // cancel, so automatic paging does not fight a manual swipe.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        carouselThread.pauseSending();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        carouselThread.resumeSending();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        carouselThread.pauseSending();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        carouselThread.resumeSending();
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs the
                // swipe and the click listener still fires.
                return false;
            }
        });

        // 开启轮播线程
        if (carouselThread != null && carouselThread.isAlive()) {
            Logger.info(TAG, "Thread is Alive no need to restart");
        } else {
            // A thread that is still alive is kept, which avoids running two carousels at once.
            // onDestroyView stops the thread and sets it to null, so a recreated view normally
            // starts a new one.
            carouselThread = new HeartbeatThread(carouselHandler);
            carouselThread.start();
        }

        // The normal layout fetches live data; the alternate layout fills the banner, grids and
        // indicator from the local arrays below.
        if (!alternateLayout) {
            // 请求服务器数据
            requestData();
        } else {
            // Placeholder pages are bound before the indicator is attached, because setViewPager
            // needs the pager to have an adapter.
            bannerPager.setAdapter(new PlaceholderPagerAdapter());
            pageIndicator.setViewPager(bannerPager);
            retailGrid.setAdapter(new ImageTextGridAdapter(firstImages, firstTitles));
            livingGrid.setAdapter(new VideoScoreAdapter(secondImages, secondTitles));
            positionGrid.setAdapter(new ImageTextGridAdapter(thirdImages, thirdTitles));
        }

        return rootView;
    }

    /**
     * Bundled data for the alternate layout. Each image array pairs by index with the title array
     * of the same number: 4, 2 and 4 entries.
     */
    int[] firstImages = new int[]{
            R.drawable.advertisement_a,
            R.drawable.advertisement_b,
            R.drawable.advertisement_c,
            R.drawable.advertisement_d
    };
    int[] secondImages = new int[]{
            R.drawable.advertisement_e,
            R.drawable.advertisement_f
    };
    int[] thirdImages = new int[]{
            R.drawable.advertisement_g,
            R.drawable.advertisement_h,
            R.drawable.advertisement_i,
            R.drawable.advertisement_j
    };
    String[] firstTitles = new String[]{
            "要的就是这个感觉---白搭夏款",
            "Summer  Holiday",
            "优雅公主  绣花背心裙",
            "学院风  文艺条纹开衫"
    };
    String[] secondTitles = new String[]{
            "时尚男童装 百搭条纹 打底衫",
            "韩范男童装 加厚外套大衣 宝宝中长款"
    };
    String[] thirdTitles = new String[]{
            "宝宝时尚外出服",
            "婴儿衣服初生背带连体衣夏季3个月婴幼儿服装",
            "婴儿秋季连体棉衣",
            "婴儿秋装男女童装秋冬装"
    };




	/**
	 * Stops the carousel thread and unregisters the receiver that initViews registered. This keeps
	 * one register and one unregister for each created view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.info(TAG,"onDestroyView");
		// setRunning(false) only signals the thread; setting the field to null makes the next
		// onCreateView create a new thread.
		if(carouselThread!=null&&carouselThread.isAlive()){			
			carouselThread.setRunning(false);//停止线程  
			carouselThread=null;
		}
		//获取注册消失
		getActivity().unregisterReceiver(logoutReceiver);
	}

	/**
	 * The returned address is both the request tag and the POST target that requestData sends to.
	 */
	@Override
	public String getRequestTag() {
		return "http://server.example:80/appApi/api/homeRecoData";
	}
	
	/**
	 * Fetches the home payload and fills the banners, three video lists, enterprise list and three
	 * ad slots from it. The same call serves first load and pull-down refresh.
	 */
	public void requestData(){
		Logger.info(TAG, "doRequestData");
		showProgress();
		SecureRequest request = new SecureRequest(Request.Method.POST,
				getRequestTag(), new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						// Progress is hidden before parsing, so it stays hidden even if the JSON
						// turns out to be malformed.
						hideProgress();// 隐藏进度
                        LogUtil.logLongInfo("--------------", response);
                        // The "updated" toast is shown only when a pull started this request, not
                        // on the first load.
                        if (refreshScroll.isRefreshing()) {
                            refreshScroll.onRefreshComplete();
                            ToastUtil.show(getContext(), "已更新");
                        }
						JSONObject dataJson;
						try {
							// getString throws JSONException if a key is missing. In that case the
							// remaining sections are skipped, while the sections already parsed
							// keep their new data.
							dataJson = new JSONObject(response);
							String bannerString = dataJson.getString("banner");
							
							// Gson turns each JSON array string into a typed list through an
							// anonymous TypeToken, because generic element types are erased at
							// runtime.
							List<BannerEntity> list = new Gson().fromJson(bannerString, new TypeToken<List<BannerEntity>>() {}.getType());
							
							banners.clear();
							banners.addAll(list);
							// The banners are also stored in the application object, so other
							// screens can read the same list.
							RTApplication.getInstance().setBanners(banners);
							// A new banner adapter is created for every response, and the
							// indicator is re-attached after setAdapter so that its dot count
							// matches.
							bannerAdapter = new BannerPagerAdapter2(getActivity(), banners);
							bannerPager.setAdapter(bannerAdapter);
							pageIndicator.setViewPager(bannerPager);

							String jsonstr = dataJson.getString("ratailReco");
							List<RecoVideoEntity> retails = new Gson().fromJson(jsonstr, new TypeToken<List<RecoVideoEntity>>() {}.getType());
							retailRecos.clear();
							retailRecos.addAll(retails);
							retailAdapter.notifyDataSetChanged();
							// 生活点滴推荐数据
							String livingStr = dataJson.getString("livingReco");
							List<RecoVideoEntity> livings = new Gson().fromJson(livingStr, new TypeToken<List<RecoVideoEntity>>() {}.getType());
							livingRecos.clear();
							livingRecos.addAll(livings);
							livingAdapter.notifyDataSetChanged();
							// 职位晋升推荐数据
							String positionStr = dataJson.getString("positionReco");
							List<RecoVideoEntity> positions = new Gson().fromJson(positionStr, new TypeToken<List<RecoVideoEntity>>() {}.getType());
							positionRecos.clear();
							positionRecos.addAll(positions);
							positionAdapter.notifyDataSetChanged();
							// 企业大学课程数据
							String enterpriseStr = dataJson.getString("enterpriseReco");
							List<EnterpriseRecoEntity> enterprise = new Gson().fromJson(enterpriseStr, new TypeToken<List<EnterpriseRecoEntity>>() {}.getType());
							enterpriseRecos.clear();
							enterpriseRecos.addAll(enterprise);
							enterpriseAdapter.notifyDataSetChanged();

                            // Each ad key is parsed into an AdEntity. Its layout is shown only
                            // when the tablet image URL is non-empty; the image itself then comes
                            // from the tablet or phone URL depending on the device.
                            Gson gson = new Gson();
                            Type adType = new TypeToken<AdEntity>() {
                            }.getType();
                            boolean useTabletImage = DeviceInfo.isTablet(getActivity());
                            String topAdJson = dataJson.getString("retailAd");
                            // An empty string for the ad hides its slot, and so does an ad without
                            // a tablet image URL.
                            if (!TextUtils.isEmpty(topAdJson)) {
                                topAd = gson.fromJson(topAdJson, adType);
                                if (topAd != null && !StringUtils.isEmpty(topAd.getPadImageUrl())) {
                                    topAdLayout.setVisibility(View.VISIBLE);
                                    // Sizing is applied before Glide loads the image, so the image
                                    // is fitted to the 3:10 box.
                                    adjustAdImageSize(topAdImage);
                                    if (useTabletImage) {
                                        Glide.with(getContext())
                                                .load(topAd.getPadImageUrl())
                                                .into(topAdImage);
                                    } else {
                                        Glide.with(getContext())
                                                .load(topAd.getImageUrl())
                                                .into(topAdImage);
                                    }
                                } else {
                                    topAdLayout.setVisibility(View.GONE);
                                }
                            } else {
                                topAdLayout.setVisibility(View.GONE);
                            }
                            String liveAdJson = dataJson.getString("livingAd");
                            if (!TextUtils.isEmpty(liveAdJson)) {
                                liveAd = gson.fromJson(liveAdJson, adType);
                                if (liveAd != null && !StringUtils.isEmpty(liveAd.getPadImageUrl())) {
                                    liveAdLayout.setVisibility(View.VISIBLE);
                                    adjustAdImageSize(liveAdImage);
                                    if (useTabletImage) {
                                        Glide.with(getContext())
                                                .load(liveAd.getPadImageUrl())
                                                .into(liveAdImage);
                                    } else {
                                        Glide.with(getContext())
                                                .load(liveAd.getImageUrl())
                                                .into(liveAdImage);
                                    }
                                } else {
                                    liveAdLayout.setVisibility(View.GONE);
                                }
                            } else {
                                liveAdLayout.setVisibility(View.GONE);
                            }
                            String positionAdJson = dataJson.getString("positionAd");
                            if (!TextUtils.isEmpty(positionAdJson)) {
                                positionAd = gson.fromJson(positionAdJson, adType);
                                if (positionAd != null && !StringUtils.isEmpty(positionAd.getPadImageUrl())) {
                                    positionAdLayout.setVisibility(View.VISIBLE);
                                    adjustAdImageSize(positionAdImage);
                                    if (useTabletImage) {
                                        Glide.with(getContext())
                                                .load(positionAd.getPadImageUrl())
                                                .into(positionAdImage);
                                    } else {
                                        Glide.with(getContext())
                                                .load(positionAd.getImageUrl())
                                                .into(positionAdImage);
                                    }
                                } else {
                                    positionAdLayout.setVisibility(View.GONE);
                                }
                            } else {
                                positionAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
							// On a parse failure the exception is only printed; the fields updated
							// before the failure remain as they are.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the progress is hidden and any pull refresh is closed
						// without a toast, and the existing data stays on screen.
						Logger.error(TAG, "error_response");
						hideProgress();// 隐藏进度
						if (refreshScroll.isRefreshing()) {
							refreshScroll.onRefreshComplete();
						}
					}
				},getActivity()) {
			 
			//对post传的参数再次封装
			 @Override
			 protected Map<String, String> getParams() {
				 // Form parameters for the POST; Volley's request calls this when it builds the
				 // body.
				 Map<String, String> map = new HashMap<String, String>();
				 // enterpriseId is the current user's id when the user is logged in and has one,
				 // and "" otherwise. An example is a logged-in user whose enterprise id is empty:
				 // the value sent is "".
				 map.put("enterpriseId", RTApplication.getInstance().isLoggedIn()?(TextUtils.isEmpty(RTApplication.getInstance()
						 .getCurrentUser().getEnterpriseId())?"":RTApplication.getInstance()
							.getCurrentUser().getEnterpriseId()):"");
				 return map;
			 }
		};
		// The request is only queued here, and the callbacks above run later when the response or
		// error arrives.
		RequestManager.getInstance().addRequest(request);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * On every resume the fragment refocuses the content, resets the header for users without an
	 * enterprise, and reloads the cached enterprise courses.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The content layout is made focusable and given focus so that it, rather than a child
		// view, holds focus.
		LinearLayout l=(LinearLayout) rootView.findViewById(R.id.recommend_content);
		l.setFocusable(true);
		l.setFocusableInTouchMode(true);
	    l.requestFocus();
	    // The top bar is reset in two cases: when no user is logged in, and when the user has an
	    // empty enterprise id.
	    if(!RTApplication.getInstance().isLoggedIn()){
	    	 // 当前为未登录状态时，恢复logo,恢复TopBar背景图片颜色
	        resetTopBarColor();
	    }else if(TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())){
	    	// 当前为登录状态时，但当前会员没有企业，则恢复logo,恢复TopBar背景图片颜色
	        resetTopBarColor();
		}
	    loadEnterpriseCourses();
		// Clears any progress left from a position-grid tap or from a request that was still
		// pending when the user left.
		hideProgress();
	}

	/**
	 * 载入 企业大学课程
	 */
	private void loadEnterpriseCourses() {
		// The courses are read from RTApplication, not from the network. If the list is null, the
		// NullPointerException from size() is caught and the section is left unchanged.
		try {
			final List<FirstNewCourseModel> courses = RTApplication.getInstance().getFirstNewCourses();
			// An empty list hides the whole enterprise course section; a non-empty one shows it
			// and rebinds courseList.
			if (courses.size() > 0) {
				enterpriseClassLayout.setVisibility(View.VISIBLE);
				// 显示数据
				courseAdapter = new FirstNewCourseAdapter(getActivity(), courses);
				// This replaces the adapter and item listener that onCreateView set on the same
				// list view.
				courseList.setAdapter(courseAdapter);
				// 课程子项监听
				courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 课程详情
						Intent intent = new Intent(getActivity(), LectureDetailActivity.class);
						// Unlike the other lists, this one indexes by position, and it passes the
						// course id as a string together with its distribution id and whereFrom 2.
						intent.putExtra("distribution_id", courses.get(position).getDistribution_id());//专题课程ID
						intent.putExtra("lectureId", ""+courses.get(position).getId());//课程ID
						intent.putExtra("whereFrom", 2);
						startActivity(intent);
					}
				});

			} else {
				enterpriseClassLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 设置监听相关事件
	 */
	void setupListeners(View rootView) {
		// Every "more" button, text and section title sends its click to onClick, where several
		// view ids share one case.
		retailMore.setOnClickListener(this);
		livingMore.setOnClickListener(this);
		positionMore.setOnClickListener(this);
		enterpriseMore.setOnClickListener(this);
        myCourseMore.setOnClickListener(this);
        retailMoreText.setOnClickListener(this);
		livingMoreText.setOnClickListener(this);
		positionMoreText.setOnClickListener(this);
		enterpriseMoreText.setOnClickListener(this);
		myCourseMoreText.setOnClickListener(this);
		// These ids are looked up again from rootView; appfrag_more0 to appfrag_more4 are the same
		// views as the fields above, so their listener is set again.
		rootView.findViewById(R.id.appfrag_more0).setOnClickListener(this);
		rootView.findViewById(R.id.appfrag_more1).setOnClickListener(this);
		rootView.findViewById(R.id.appfrag_more2).setOnClickListener(this);
		rootView.findViewById(R.id.appfrag_more3).setOnClickListener(this);
		rootView.findViewById(R.id.appfrag_more4).setOnClickListener(this);
        rootView.findViewById(R.id.tx_retailLec).setOnClickListener(this);
		rootView.findViewById(R.id.tx_livingLec).setOnClickListener(this);
		rootView.findViewById(R.id.tx_positionCer).setOnClickListener(this);
		rootView.findViewById(R.id.tx_enterpriseUniv).setOnClickListener(this);

		historyButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// Only pull-down is handled; pull-up is left empty.
		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The alternate layout has nothing to reload, so the refresh is closed at once
				// with the same "updated" toast.
				if (alternateLayout) {
					refreshScroll.onRefreshComplete();
					ToastUtil.show(getContext(), "已更新");
				} else {
					// The refresh indicator is closed in requestData's success or error callback,
					// not here.
					requestData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}
	
	/**
	 * @description 初始化界面数据
	 */
	void initViews(View rootView) {

        // The receiver is registered on the host activity, so the activity must exist here, which
        // holds during onCreateView.
        IntentFilter intentFilter = new IntentFilter();
        //添加一个action
        intentFilter.addAction("logout_color_change");
        getActivity().registerReceiver(logoutReceiver, intentFilter);
		// 相关模块
		retailGrid = (MyGridView) rootView.findViewById(R.id.list0);
		// The casts must match the widget types in both layouts; for example, appfrag_more0 is a
		// TextView while appfrag_more1 to appfrag_more3 are ImageViews.
		livingGrid = (MyGridView) rootView.findViewById(R.id.list1);
		positionGrid = (MyGridView) rootView.findViewById(R.id.list2);
		enterpriseGrid = (MyGridView) rootView.findViewById(R.id.list3);
		courseList = (MyListView) rootView.findViewById(R.id.kListView); // 企业大学课程
		// 相关更多按钮
		retailMore = (TextView) rootView.findViewById(R.id.appfrag_more0);
		livingMore = (ImageView) rootView.findViewById(R.id.appfrag_more1);
		positionMore = (ImageView) rootView.findViewById(R.id.appfrag_more2);
		enterpriseMore = (ImageView) rootView.findViewById(R.id.appfrag_more3);
        myCourseMore = (TextView) rootView.findViewById(R.id.appfrag_more4);

        retailMoreText = (TextView) rootView.findViewById(R.id.tx_more_0);
		livingMoreText = (TextView) rootView.findViewById(R.id.tx_more_1);
		positionMoreText = (TextView) rootView.findViewById(R.id.tx_more_2);
		enterpriseMoreText = (TextView) rootView.findViewById(R.id.tx_more_3);
		myCourseMoreText = (TextView) rootView.findViewById(R.id.tx_more_4);
		bannerPager = (ViewPager) rootView.findViewById(R.id.pager);
		historyButton = (ImageView) rootView.findViewById(R.id.img_history);
		searchButton = (ImageView) rootView.findViewById(R.id.img_search);
		titleLogo = (ImageView) rootView.findViewById(R.id.top_title);
		topAdImage = (ImageView) rootView.findViewById(R.id.img_add1);
		liveAdImage = (ImageView) rootView.findViewById(R.id.img_add2);
		positionAdImage = (ImageView) rootView.findViewById(R.id.img_add3);
		topAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_add1);
		liveAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_add2);
		positionAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_add3);
		superLink = (TextView) rootView.findViewById(R.id.tx_super_link);
		refreshScroll = (PullToRefreshScrollView) rootView.findViewById(R.id.pt_scroll);

		// Ad images and the super link go to onClick, where each ad image opens the AdEntity that
		// requestData stored for it.
		topAdImage.setOnClickListener(this);
		liveAdImage.setOnClickListener(this);
		positionAdImage.setOnClickListener(this);
		superLink.setOnClickListener(this);

		// enterpriseClassLayout is assigned last; loadEnterpriseCourses in onResume depends on it.
		enterpriseClassLayout = (LinearLayout) rootView.findViewById(R.id.linear_enterpriseclass_rec);
	}

	/**
	 * 刷新企业LOGO
	 */
	public void updateLogo(){
        // Both branches show the bundled R.drawable.logo. The first branch checks titleLogo for
        // null before setting it.
        if (RTApplication.getInstance().getCurrentUser() != null
            && !TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseLogo())
				) {
			String logoPath = RTApplication.getInstance().getCurrentUser().getEnterpriseLogo();
			if (titleLogo != null) {
                titleLogo.setImageResource(R.drawable.logo);
			}
		}else{
			// 恢复默认LOGO
            titleLogo.setImageResource(R.drawable.logo);
		}
	}

	
	/**
	 * @description 单击监听
	 */
	@Override
	public void onClick(View v) {
		// A click is handled only when Utils.isFastClick returns false, so a click that it reports
		// as fast does nothing.
		if (!Utils.isFastClick()) {
			// Cases fall through in groups, so the section title, the arrow button and the "more"
			// text of a section open the same screen.
			switch (v.getId()) {
			    case R.id.img_history: // 点击了 记录按钮
				    openActivity(StudyRecordActivity.class);
				    break;
			    case R.id.img_search: // 点击的是 搜索按钮
				    openActivity(SearchActivity.class);
				    break;
                case R.id.tx_super_link:
                    startActivity(new Intent(getContext(), GYLActivity.class));
                    break;
                case R.id.tx_retailLec:
				case R.id.appfrag_more0://零售导购更多
                case R.id.tx_more_0:
                    openActivity(RetailListActivity.class);
                    break;
                case R.id.tx_livingLec:
				case R.id.appfrag_more1://生活点滴更多
                case R.id.tx_more_1:
                    openActivity(LivingListActivity.class);
                    break;
                case R.id.tx_positionCer:
				case R.id.appfrag_more2://晋升培训更多
                case R.id.tx_more_2:
                    openActivity(PositionListActivity.class);
                    break;
                case R.id.tx_enterpriseUniv:
				case R.id.appfrag_more3:// 企业大学更多
                case R.id.tx_more_3:
                    // A logged-in user with an enterprise id triggers requestUserOrganization. A
                    // user without one, or a user who is not logged in, goes straight to the
                    // enterprise list.
                    if (RTApplication.getInstance().isLoggedIn()
                        && RTApplication.getInstance().getCurrentUser() != null
                        && !TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())) {

                        System.out.println("企业id="+RTApplication.getInstance().getCurrentUser().getEnterpriseId());
                        requestUserOrganization();
                    } else {
                        openActivity(EnterpriseListActivity.class);
                    }
                    break;
				// appfrag_more4 and tx_more_4 differ: the first opens the sub list with productId
				// "-1", the second opens CorMyCourseActivity.
				case R.id.appfrag_more4://我的课程更多
				{
					Intent intent = new Intent(getActivity(),MyCourseSubListActivity.class);
					intent.putExtra("productId", "-1");
					startActivity(intent);
				}
				break;
                case R.id.tx_more_4:
                    startActivity(new Intent(getActivity(), CorMyCourseActivity.class));
                    break;
				// Each ad image opens the ad from the last response. Before any response the ad is
				// null, and the tap is ignored.
				case R.id.img_add1:
					openAd(topAd);
					break;
				case R.id.img_add2:
					openAd(liveAd);
					break;
				case R.id.img_add3:
					openAd(positionAd);
					break;
			}

		}
	}

	/**
	 * Routes an ad to a web page or a lecture detail screen. A null ad does nothing, and so does a
	 * type-2 ad with an empty link.
	 */
	private void openAd(AdEntity ad) {
		if (ad == null) {
			return;
		}
		String lectureId = ad.getLectureId();
		Intent intent;
		// Type 2 means an external link shown in WebViewActivity; any other type opens
		// LectureDetailActivity with the ad's lectureId.
		if (ad.getType() == 2) {
			if (TextUtils.isEmpty(ad.getLinkUrl())) {
				return;
			}
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", ad.getLinkUrl());
		} else {
			intent = new Intent(getActivity(), LectureDetailActivity.class);
			intent.putExtra("lectureId", lectureId);
		}
		getActivity().startActivity(intent);
	}
	
	/**
	 * Handles afinal replies by request code; only code 4 is handled, and that reply decides
	 * whether the user may enter the enterprise university.
	 */
	@Override
	protected void handleResult(RequestResult result, int requestCode) {		
		switch (requestCode) {
		case 4:
			// repCode "999999" shows the server message. The duration 0 equals Toast.LENGTH_SHORT.
			if("999999".equals(result.getRepCode())){
				showToast(result.getRepMsg(), 0);
			}else{
				// The payload is treated as present unless it is null or exactly "[null]", "[]" or
				// "null". Anything else is parsed as a JSON object.
				if(result.getData()!=null&&!"[null]".equals(result.getData())
						&&!"[]".equals(result.getData())&&!"null".equals(result.getData())){//表示已经加入该企业，可以进入企业大学了
					try{
						String data=result.getData();
						JSONObject json=new JSONObject(data);
						// optInt returns 0 for a missing key, so a missing is_user or is_ok flag
						// leads to the non-member or frozen branch.
						int org_id=json.optInt("org_id");
						int is_admin=json.optInt("is_admin");
						int is_user=json.optInt("is_user");
						int is_ok=json.optInt("is_ok");
						// Example: {"org_id":12,"is_admin":0,"is_user":1,"is_ok":1} stores
						// enterpriseId "12" on the current user and opens CorUniversityActivity
						// with isGuanli "0".
						if(is_user==1){//是该企业会员身份
							if(is_ok==1){//审核通过
								// The enterprise id is written back to the current user, so later
								// requests and the check in onClick read this organization.
								RTApplication.getInstance().getCurrentUser().setEnterpriseId(""+org_id);
								Intent i=new Intent(getActivity(),CorUniversityActivity.class);//跳转到别的界面
								i.putExtra("enterpriseId", ""+org_id);
								if(is_admin==1){
									i.putExtra("isGuanli", "1");
								} else {
									i.putExtra("isGuanli", "0");
								}
								startActivity(i);
							}else{
								// A member whose is_ok is not 1 stays on this screen and only sees
								// the notice.
								showToast("您的帐号已被冻结，请联系管理员。",1000);
							}
						}else{//不是该企业会员，需要去加入该企业
							//1、跳转到加入企业的界面
							openActivity(EnterpriseListActivity.class);
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}		
			}
			break;
		}
	}

    /**
     * Receives afinal download progress forwarded from sendRequest; empty here.
     */
    @Override
    protected void onLoadingProgress(long current, long total, int requestCode) {
    }

    /**
     * Called by sendRequest after the failure toast; empty here, so a failure shows only that
     * toast.
     */
    @Override
    protected void onRequestFailed(Throwable error, int errorNo, String strMsg, int requestCode) {

    }

    /**
     * Item clicks from the retail grid only, since the other grids use their own listeners; the id
     * is used as the index into retailRecos.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The lecture id, type and list image are all passed on, so the detail screen can show the
        // cover and pick its mode.
        String lectureId = retailRecos.get((int) id).getLectureId();
        int type = retailRecos.get((int) id).getType();
        String listPicUrl = retailRecos.get((int) id).getVideoImage();
        // 打开课程详情
        Intent intent = new Intent(getActivity(), LectureDetailActivity.class);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("type", type);
        intent.putExtra("listPicUrl", listPicUrl);
        getActivity().startActivity(intent);
    }

    /**
     * Gives an ad image the full width and a height of 3/10 of the screen width. If the screen
     * size is null or empty, the image is left as it is.
     */
    void adjustAdImageSize(ImageView imageView) {
        int[] size = RTApplication.getInstance().getScreenSize();
        if (size != null && size.length > 0) {
            // size[0] is used as the screen width.
            int width = size[0];
            // Integer division runs before the multiply. A width of 1080 gives 108 * 3 = 324, and
            // a width of 1085 also gives 324.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    width / 10 * 3);
            // The same margin is applied above and below; left and right margins stay 0.
            int margin = (int) getResources().getDimension(R.dimen.recommend_ad_line_margin);
            layoutParam.setMargins(0, margin, 0, margin);
            imageView.setLayoutParams(layoutParam);
            // FIT_XY stretches the image into the 3:10 box without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Registered in initViews for "logout_color_change". On that action it restores the default
     * logo and top bar once the view exists.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //注销成功后，恢复为成功前的颜色
            String action = intent.getAction();
            // Other actions are ignored, although the filter only admits this one.
            if (action.equals("logout_color_change")) {
                // topBarLayout is set in onCreateView; this check skips the reset when a broadcast
                // arrives before it is set.
                if (topBarLayout != null) {
                    titleLogo.setImageResource(R.drawable.logo);
                    resetTopBarColor();
                }
            }
        }
    };

    /**
     * Shows info using one shared Toast. The duration is taken only when the Toast is first
     * created; later calls keep that first duration.
     */
    public void showToast(String info , int duration)
    {
        if(toast != null)
        {
            // Below SDK 14 the visible toast is cancelled before it is shown again; on newer
            // versions it is reused as it is.
            if (Build.VERSION.SDK_INT<14) {
                toast.cancel();
            }
        }
        else
        {
            // The first call creates the toast with the given text and duration.
            toast = Toast.makeText(getActivity() , info , duration);
        }
        toast.show();
        // The text is set after show(), which works because the toast is displayed later on the
        // main thread.
        toast.setText(info);
    }

    /**
     * Posts form params to the mobile API with afinal. A success is parsed into a RequestResult
     * and sent to handleResult, and a failure shows a toast and calls onRequestFailed; requestCode
     * is carried through both paths.
     */
    @Override
    public void sendRequest(String url, final AjaxParams params, final int requestCode,
                            final boolean isShowProgress ){
        // The full GET-style URL with its parameter string is logged, and the log tag is url plus
        // a suffix.
        if(params!=null){
            Log.i(url+"---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?" + params.getParamString());
        }
        // When offline the request is not sent: only the toast is shown, so neither handleResult
        // nor onRequestFailed runs.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast("当前网络不通，请检查网络",Toast.LENGTH_SHORT);
        }else{
            // Progress appears only on request, but both callbacks hide it regardless.
            if(isShowProgress){
                showProgress();
            }
            // The 30-second timeout is set on the shared client before every post.
            http.configTimeout(30*1000);
            // url is a path relative to the fixed base address, and the same base is used in the
            // log line above.
            http.post("https://server.example:8445/EBM/mobi/" + url, params, new AjaxCallBack(){
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    System.out.println(t);
                    hideProgress();
                    // A reply that comes after the fragment left its activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // The success payload is cast to String and parsed by fastjson into
                    // RequestResult, or null when it is empty or not JSON. The requestCode
                    // chooses the branch in handleResult.
                    RequestResult result=BaseFragmentActivity.parseResult(TAG, (String)t);
                    if (result == null) {
                        return;
                    }
                    handleResult(result, requestCode);
                }

                @Override
                public void onLoading(long count, long current){
                    super.onLoading(count, current);
                    // Progress from afinal is passed to onLoadingProgress with the same
                    // requestCode.
                    onLoadingProgress(count, current, requestCode);
                }

                @Override
                public void onFailure(Throwable t, int strMsg, String errorMsg){
                    // The progress is hidden before the activity check, so it clears even when the
                    // fragment is detached.
                    super.onFailure(t, strMsg, errorMsg);
                    hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    // A detached fragment gets neither the toast nor onRequestFailed; an attached
                    // one gets the generic failure toast before the hook.
                    showToast("网络访问失败",Toast.LENGTH_SHORT);
                    onRequestFailed(t, strMsg, errorMsg, requestCode);
                }
            });
        }
    }
}
