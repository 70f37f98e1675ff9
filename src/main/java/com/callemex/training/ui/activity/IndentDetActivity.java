/*
 * Shows the details of one order passed in the launching intent under the key "ent". Each label is
 * filled only from a field that is non-empty. All of the filling happens in bindViews, right after
 * the views are looked up. The only interaction is the back button, which closes the screen.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.entity.ClientIndentEntity;

public class IndentDetActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView stateIcon;
    private TextView stateText;
    private TextView accountText;
    private TextView nameText;
    private TextView phoneText;
    private TextView weixinText;
    private TextView timeText;
    private TextView productNameText;
    private TextView priceText;
    private TextView validityText;
    private Button totalButton;
    private ImageView productImage;
    private ClientIndentEntity indent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_det);
        // indent must be set before bindViews runs, because bindViews reads its fields at once. A
        // missing "ent" extra leaves indent null, and bindViews then fails on the first getter
        // call.
        indent = (ClientIndentEntity) getIntent().getSerializableExtra("ent");
        adjustStatusBar();
        bindViews();
        setListeners();
        initData();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.top_back);
        stateIcon = (ImageView) findViewById(R.id.iv_shopping_start);
        stateText = (TextView) findViewById(R.id.tv_shopping_start);
        accountText = (TextView) findViewById(R.id.tv_usera_account);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        weixinText = (TextView) findViewById(R.id.tv_weixinname);
        timeText = (TextView) findViewById(R.id.tv_shopping_time);
        productNameText = (TextView) findViewById(R.id.tv_shopping_name);
        priceText = (TextView) findViewById(R.id.tv_shopping_price);
        validityText = (TextView) findViewById(R.id.tv_shopping_validity);
        totalButton = (Button) findViewById(R.id.tv_all);
        productImage = (ImageView) findViewById(R.id.iv_shoppingimage);
        String shoppingState = indent.getShoppingState();
        String userAccount = indent.getUserAccount();
        String clientName = indent.getClientName();
        String userPhone = indent.getUserPhone();
        String userWeiXin = indent.getUserWeiXin();
        String shoppingTime = indent.getShoppingTime();
        String shoppingName = indent.getShoppingName();
        String unitprice = indent.getUnitprice();
        String shoppingPrice = indent.getShoppingPrice();
        String validity = indent.getValidity();
        String shoppingIconUrl = indent.getShoppingIconUrl();
        // State "1" shows the completed icon and text. Any other non-empty state shows the error
        // icon with the awaiting-payment text. An empty or null state leaves the layout's defaults
        // in place.
        if (!StringUtils.isEmpty(shoppingState)) {
            if (shoppingState.equals("1")) {
                this.stateIcon.setImageResource(R.drawable.welldone);
                this.stateText.setText("订单已完成");
            } else {
                this.stateIcon.setImageResource(R.drawable.error_icon);
                this.stateText.setText("订单待支付");
            }
        }
        // Every field below follows the same rule: a null or empty value skips setText, so that
        // view keeps whatever text the layout gave it.
        if (!StringUtils.isEmpty(userAccount)) {
            this.accountText.setText("购买账户:  " + userAccount);
        }
        if (!StringUtils.isEmpty(clientName)) {
            this.nameText.setText("真实姓名:  " + clientName);
        }
        if (!StringUtils.isEmpty(userPhone)) {
            this.phoneText.setText("手机号码:  " + userPhone);
        }
        if (!StringUtils.isEmpty(userWeiXin)) {
            this.weixinText.setText("微信昵称:  " + userWeiXin);
        }
        if (!StringUtils.isEmpty(shoppingTime)) {
            this.timeText.setText("下单时间:  " + shoppingTime);
        }
        if (!StringUtils.isEmpty(shoppingName)) {
            this.productNameText.setText("商品名称:  " + shoppingName);
        }
        // The price line shows the unit price, while the total button shows shoppingPrice, so the
        // two values can differ.
        if (!StringUtils.isEmpty(unitprice)) {
            this.priceText.setText("价格:  ￥" + unitprice);
        }
        if (!StringUtils.isEmpty(shoppingPrice)) {
            this.totalButton.setText("合计 : ￥" + shoppingPrice);
        }
        if (!StringUtils.isEmpty(validity)) {
            this.validityText.setText("有效期:  " + validity);
        }
        // Glide loads the product image only when a URL is present; otherwise the ImageView keeps
        // the image set in the layout.
        if (!StringUtils.isEmpty(shoppingIconUrl)) {
            Glide.with(this).load(shoppingIconUrl).into(productImage);
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Only the back button is given this listener, so top_back is the one case that needs
     * handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
