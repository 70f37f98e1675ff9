/*
 * Shows the details of one product type from a PriceListEntity, namely the type at the entity's
 * selected index, and lets the user buy it unless opened with viewMode 1. Buying dismisses the
 * dialog. It then starts the payment chooser with the type's product id if logged in, or opens
 * login through the host, which must then be a WannaBuyProductListActivity.
 */
package com.callemex.training.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.PriceListEntity;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;

public class PriceListDialog extends Dialog {
	private PriceListEntity priceList;
	private PriceListEntity.PriceListItemEntity item;
	private Context context = null;
	int viewMode = 0;																// 1
																				// 是查看
																				// 0
																				// 完整
	private ImageView headImage = null;
	private ImageView closeButton = null;
	private TextView nameText = null;
	private TextView oldPriceText = null;
	private TextView nowPriceText = null;
	private TextView introText = null;
	private TextView idText = null;
	private TextView buyButton = null;

	public PriceListDialog(Context context, int theme,
			PriceListEntity priceList, int viewMode) {
		super(context, theme);
		this.priceList = priceList;
		// The displayed item is fixed from the selected index at construction; the cast requires
		// getTypeList to hold PriceListItemEntity objects, and an index outside the list throws
		// here.
		this.item = (PriceListEntity.PriceListItemEntity) priceList.getTypeList().get(
				priceList.getSelectedTypeIndex());
		this.context = context;
		this.viewMode = viewMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wannabuy_product_info);

		headImage = (ImageView) findViewById(R.id.img_product_head);
		closeButton = (ImageView) findViewById(R.id.img_close);
		nameText = (TextView) findViewById(R.id.tx_product_name);
		oldPriceText = (TextView) findViewById(R.id.tx_product_old_price);
		nowPriceText = (TextView) findViewById(R.id.tx_product_now_price);
		idText = (TextView) findViewById(R.id.tx_product_id);
		introText = (TextView) findViewById(R.id.tx_product_intro);
		buyButton = (TextView) findViewById(R.id.tx_buy);

		// Any viewMode other than 1 shows the buy button, not only 0.
		if (viewMode == 1) {
			buyButton.setVisibility(View.GONE);
		} else {
			buyButton.setVisibility(View.VISIBLE);
		}

		Glide.with(getContext()).load(priceList.getImage())
				.into(headImage);
		// Title and type combine, e.g. title "T" with type "S" shows "T(S)"; the market price line
		// uses the old price and the large price line the current one.
		nameText.setText(priceList.getTitle() + "(" + item.getTypeString() + ")");
		oldPriceText.setText("市场价: ￥" + item.getOldPrice());
		nowPriceText.setText("￥" + item.getPrice());
		idText.setText("商品编号:" + item.getProductId());
		introText.setText(item.getIntro());

		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismiss();
					if (RTApplication.getInstance().isLoggedIn()) {
						try {
							// The selected index is read again at click time, so if it changed
							// after construction the purchase uses a different type than the one
							// displayed.
							int selectedTypeIndex = priceList
									.getSelectedTypeIndex();
							PriceListEntity.PriceListItemEntity priceList1 = (PriceListEntity.PriceListItemEntity) priceList
									.getTypeList().get(selectedTypeIndex);
							Intent intent = new Intent(context,
									ChoosePayTypeActivity.class);
							intent.putExtra("productId",
									priceList1.getProductId());
							// Unlike the certificate dialog, this starts the payment screen
							// without asking for a result.
							context.startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getContext(), "课程不存在,请联系管理员");
						}

					} else {
						((WannaBuyProductListActivity) context)
								.openActivity(LoginActivity.class);
					}

			}

		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PriceListDialog.this.dismiss();
			}
		});
	}
}
