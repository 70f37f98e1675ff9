/*
 * Shows a course product's detail page: a banner, price and validity period on top, with three
 * switchable tabs below for the description, the course schedule and reviews. onCreate reads the
 * product id, shop id, titles and course type from the launching intent, binds the views, selects
 * the description tab and posts the detail request. The reply fills the header, loads the
 * description URL into the description fragment and keeps the schedule list for the schedule tab.
 * Sharing and buying both do nothing until that reply has been parsed into shopDetail.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.entity.ShopDetailBean;
import com.callemex.training.entity.ShopDetailBean.CourseArrange;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.fragment.EvaluateFragment;
import com.callemex.training.ui.fragment.PlanFragment;
import com.callemex.training.ui.fragment.ShoppingDetFragment;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品课程内容详情界面
 */
public class ShoppingContentActivity extends BaseActivity2 implements
		android.view.View.OnClickListener {

	private TextView otherText;// 其他内容链接
	private RelativeLayout detailLayout;// 商品简介的父view;
	private RelativeLayout planLayout;// 课程安排的父view;
	private RelativeLayout evaluateLayout;// 点评的父view;
	private View detailDivider;// 商品简介下划线
	private View planDivider;// 课程安排下划线
	private View evaluateDivider;// 点评下划线
	private TextView detailTabText;// 商品简介的TextView;
	private TextView planTabText;
	private TextView evaluateTabText;
	private TextView priceText;// 商品价格;
	private TextView deadlineText;// 有效期
	private ImageView bannerImage;// 海报
	/**
	 * Shop id from the intent. When it is empty, the 其他 link navigates by courseType instead of
	 * opening the shop.
	 */
	private String shopId;// 店铺Id
	private String title;// 分享标题
	private String contentTitle;//title
	/**
	 * Product id, sent in the detail request and placed in the shared page link.
	 */
	private String goodId;
	/**
	 * Set first to the description URL from the reply, then replaced by the share link when the
	 * user shares.
	 */
	private String detailUrl;

	/**
	 * Read from the coursetype extra, defaulting to 321 when absent. Only 301, 302, 303 and 321
	 * lead anywhere from the 其他 link.
	 */
	private int courseType;
	private Button buyButton;
	private ImageView shareButton;
	private FrameLayout fragmentContainer;
	private ShoppingDetFragment detailFragment;
	private PlanFragment planFragment;
	private EvaluateFragment evaluateFragment;
	/**
	 * Null until the detail reply parses; the share and buy handlers check it.
	 */
	private ShopDetailBean shopDetail;
	/**
	 * Schedule list from the reply. It is handed to PlanFragment only when that fragment is first
	 * created.
	 */
	public List<CourseArrange> courseArrange;

	private String TAG = getClass().getName();

	public String getDetailUrl() {
		return "https://api.retail.example:8445/TRAIN/goods/GoodsTypeAction/shopDetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_content);
		shopId = getIntent().getStringExtra("shopId");
		goodId = getIntent().getStringExtra("goodId");
		title = getIntent().getStringExtra("title");
		contentTitle = getIntent().getStringExtra("contentTitle");
		courseType = getIntent().getIntExtra("coursetype", 321);
		adjustStatusBar();
		initViews();
		initListeners();
		// Views and listeners must exist before loadData, because the reply callback writes into
		// the header views and the description fragment.
		loadData();
	}

	private void initViews() {

		// ----------返回上一页的键-----------
		backButton = (TextView) findViewById(R.id.top_back);
		// 标题
		titleView = (TextView) findViewById(R.id.top_title);
		// 海报
		bannerImage = (ImageView) findViewById(R.id.iv_shopping_title);
		// fragment容器
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);
		// 其他
		otherText = (TextView) findViewById(R.id.tv_other);
		// 购买
		buyButton = (Button) findViewById(R.id.butt_buy);
		// 分享
		shareButton = (ImageView) findViewById(R.id.iv_shar);

		priceText = (TextView) findViewById(R.id.tv_one_price);
		deadlineText = (TextView) findViewById(R.id.tv_one_deadline);

		// 商品简介布局
		detailLayout = (RelativeLayout) findViewById(R.id.rl_shopping_det);
		// 商品简介分割线
		detailDivider = findViewById(R.id.v_shopping_det);
		// 商品内容
		detailTabText = (TextView) findViewById(R.id.tv_shopping_det);
		// 课程安排
		planLayout = (RelativeLayout) findViewById(R.id.rl_plan);
		// 课程安排下划线
		planDivider = findViewById(R.id.v_plan);
		// 课程安排
		planTabText = (TextView) findViewById(R.id.tv_plan);
		// 点评
		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);
		// 点评下划线
		evaluateDivider = findViewById(R.id.v_evaluate);
		// 点评
		evaluateTabText = (TextView) findViewById(R.id.tv_evaluate);

		detailDivider.setVisibility(View.VISIBLE);
		// Selecting the description tab here creates ShoppingDetFragment before the request is
		// sent. That way the reply finds it non-null and can load the description URL into it.
		switchTab(1);
		titleView.setText(contentTitle);
	}

	private void initListeners() {

		// 点击返回按钮的监听事件
		backButton.setOnClickListener(this);
		// 商品
		detailLayout.setOnClickListener(this);
		// 课程
		planLayout.setOnClickListener(this);
		// 点评
		evaluateLayout.setOnClickListener(this);
		// 其他的监听事件
		otherText.setOnClickListener(this);

		buyButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private void loadData() {
		requestDetail();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:// 点击返回按钮
			finish();
			break;
		// 点击详情后的分享;
		case R.id.iv_shar:
			if (shopDetail != null) {

				SecUserEntity user = RTApplication.getInstance()
						.getCurrentUser();
				if (user != null) {
					if (user.getUserType() == 1) {
						// Users of type 1 get their user id appended as id, while other users and
						// guests share the plain product link. For example, goodId g1 and userId
						// u7 give ...page?goodId=g1&id=u7.
						detailUrl = "https://wap.retail.example:8443/lspx/goods/page?goodId=" + goodId +
								"&id=" + user.getUserId();
					} else {
						detailUrl = "https://wap.retail.example:8443/lspx/goods/page?goodId=" + goodId;
					}
				} else {
					detailUrl = "https://wap.retail.example:8443/lspx/goods/page?goodId=" + goodId;
				}
				// Shares the title from the intent, the banner image and the link just built.
				ShareHelper.getInstance(this).share(title,
						shopDetail.getBanner(), detailUrl,this);
			}
			break;
		case R.id.tv_other:// 点击其他文字内容
			// With no shop id, the course type picks the list screen to open. For 321 this screen
			// also closes after MyMallActivity opens, and any other value does nothing.
			if (StringUtils.isEmpty(shopId)) {
				switch (courseType) {
				case 301:
					openActivity(PositionListActivity.class);
					break;
				case 302:
					openActivity(RetailListActivity.class);
					break;
				case 303:
					openActivity(LivingListActivity.class);
					break;
				case 321:
					openActivity(MyMallActivity.class);
					finish();
					break;
				default:
					break;
				}
			} else {
				openShoppingLinked(title, shopId);
			}

			break;
		// 添加用户点击切换事件
		case R.id.rl_shopping_det:
			switchTab(1);

			break;
		case R.id.rl_plan:
			switchTab(2);

			break;
		case R.id.rl_evaluate:
			switchTab(3);

			break;
		case R.id.butt_buy:// 立即购买
			// Guests are sent to login and this click ends there, so after logging in they must
			// tap buy again.
			if (!RTApplication.getInstance().isLoggedIn()) {
				openActivity(LoginActivity.class);
				return;
			}
			// 详情未加载时无法购买
			if (shopDetail == null) {
				return;
			}

			Intent intent = new Intent(this, ChoosePayTypeActivity.class);

			// The price id from the detail reply is passed under the productId key.
			intent.putExtra("productId", shopDetail.getPriceId());

			startActivity(intent);

			break;
		default:
			break;
		}

	}

	// 切换三个栏目显示;
	private void switchTab(int tab) {
		// First resets all three tab backgrounds and underlines and hides every fragment already
		// created. It then highlights the requested tab and either adds its fragment on first use
		// or shows the existing one, all in a single transaction. Tab values are 1 for
		// description, 2 for schedule and 3 for reviews; any other value leaves every tab
		// unhighlighted and every fragment hidden.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		detailLayout.setBackgroundColor(getResources().getColor(
				R.color.shopping_bg_no_color));
		planLayout.setBackgroundColor(getResources().getColor(
				R.color.shopping_bg_no_color));
		evaluateLayout.setBackgroundColor(getResources().getColor(
				R.color.shopping_bg_no_color));
		detailDivider.setVisibility(View.GONE);
		planDivider.setVisibility(View.GONE);
		evaluateDivider.setVisibility(View.GONE);

		// 隐藏fragment,显示当前fragment
		if (detailFragment != null) {
			// All three fragments share the fragment_content container, so hiding them first means
			// only the chosen one ends up visible.
			transaction.hide(detailFragment);
		}
		if (planFragment != null) {
			transaction.hide(planFragment);
		}
		if (evaluateFragment != null) {
			transaction.hide(evaluateFragment);
		}
		// 选中当前界面的栏目view;
		switch (tab) {
		case 1:
			// The chosen tab's text takes shopping_text_no_color and the other two take
			// shopping_text_sl_color. The chosen layout's background takes shopping_bg_sl_color.
			detailTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_no_color));
			planTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));
			evaluateTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));

			detailLayout.setBackgroundColor(getResources().getColor(
					R.color.shopping_bg_sl_color));
			detailDivider.setVisibility(View.VISIBLE);

			if (detailFragment == null) {
				detailFragment = new ShoppingDetFragment();
				// A newly added fragment is visible by default, so no show call is needed on first
				// use.
				transaction.add(R.id.fragment_content, detailFragment);
			} else {
				transaction.show(detailFragment);
			}
			break;

		case 2:
			detailTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));
			planTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_no_color));
			evaluateTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));

			planLayout.setBackgroundColor(getResources().getColor(
					R.color.shopping_bg_sl_color));
			planDivider.setVisibility(View.VISIBLE);

			if (planFragment == null) {
				planFragment = new PlanFragment();
				transaction.add(R.id.fragment_content, planFragment);
				// The list is handed over only here, at creation. The fragment therefore gets
				// whatever courseArrange holds at that moment, which is null if the reply has not
				// arrived yet.
				planFragment.setCourseArranges(courseArrange);
			} else {
				transaction.show(planFragment);

			}
			break;

		case 3:
			detailTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));
			planTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_sl_color));
			evaluateTabText.setTextColor(getResources().getColor(
					R.color.shopping_text_no_color));

			evaluateLayout.setBackgroundColor(getResources().getColor(
					R.color.shopping_bg_sl_color));
			evaluateDivider.setVisibility(View.VISIBLE);

			if (evaluateFragment == null) {
				evaluateFragment = new EvaluateFragment();
				transaction.add(R.id.fragment_content, evaluateFragment);
			} else {
				transaction.show(evaluateFragment);
			}

			break;

		default:
			break;
		}

		// None of the hide, show or add steps above take effect until this commit.
		transaction.commit();
	}

	public void requestDetail() {

		// Progress is hidden in the finally block on success and in the error listener on failure.
		showProgress();
		LogUtil.logInfo(TAG, "开始请求");
		LogUtil.logInfo("----goodId-----", goodId);
		SecureRequest secureRequest = new SecureRequest(Method.POST,
				getDetailUrl(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						show(response);
					}

					public void show(String response) {
						try {
							LogUtil.logInfo(TAG, response);
							shopDetail = JsonUtil.fromJson(response,
									ShopDetailBean.class);

							if (shopDetail != null) {
								// 顶上的轮播图
								Glide.with(getApplicationContext())
										.load(shopDetail.getBanner())
										.into(bannerImage);
								priceText.setText(shopDetail.getPrice());

								// Validity ends in a one-character unit. For example, "12月" splits
								// into value "12" and unit "月", which becomes "个月" and shows as
								// 12个月. A single-character validity leaves value empty, so the
								// deadline text is not changed.
								String validity = shopDetail.getValidity();
								if(!StringUtils.isEmpty(validity)){
									String unit = validity.substring(
											validity.length() - 1,
											validity.length());
									String value = validity.substring(0,
											validity.length() - 1);
									if (unit.equals("月"))
										unit = "个月";
									if (!StringUtils.isEmpty(value))
										deadlineText.setText(value
												+ unit);
								}

								detailUrl = shopDetail.getDesUrl();
								// The description fragment normally exists from initViews, so the
								// URL is loaded straight into it.
								if (detailFragment != null) {
									detailFragment.loadUrl(detailUrl);
									LogUtil.logInfo("--------url--------",
											detailUrl);
								}

								courseArrange = shopDetail.getCourseArrange();
							} else {
								// A reply that parses to null and any exception while filling the
								// views both show this same no-content toast.
								ToastUtil.show(getApplicationContext(),"没有课程内容,请联系管理员");
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(),"没有课程内容,请联系管理员");
						} finally {
							hideProgress();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(getApplicationContext(),"连接失败,请检查网络");
						hideProgress();

					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Sends the product id from the intent as goodId.
				params.put("goodId", goodId);
				return params;
			}
		};

		RequestManager.getInstance().addRequest(secureRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to UMShareAPI for the share SDK.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}
}
