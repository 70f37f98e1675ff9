/*
 * Shows a purchase popup for one lecture certificate, filling a shared product layout from the
 * entity passed in and offering buy and close buttons. Buying dismisses the dialog first. It then
 * either opens the payment chooser for the certificate or sends the user to log in, both through
 * the hosting activity, so the context given must be a BaseActivity2.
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
import com.callemex.training.entity.LectureCertEntity;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.base.BaseActivity2;

public class BuyCertDialog  extends Dialog{
	
	private Context context =null;
	private ImageView headImage = null;
	private ImageView closeButton = null;
	private LectureCertEntity cert ;
	private TextView nameText = null;
	private TextView oldPriceText = null;
	private TextView nowPriceText = null;
	private TextView introText = null;
	private TextView idText = null;
	private TextView buyButton = null;	
	
	public BuyCertDialog(Context context, int theme,
			LectureCertEntity cert) {
		super(context, theme);
		this.cert = cert;	
		// Kept apart from getContext() because the buy handler casts it to BaseActivity2; any
		// other Context fails with ClassCastException on the first buy click.
		this.context = context;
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
		buyButton=(TextView)findViewById(R.id.tx_buy);
		
		Glide.with(getContext()).load(cert.getCertImage()).into(headImage);
		
		nameText.setText(cert
				.getRewardTitle());
		oldPriceText.setText("价格: ￥" + cert.getPrice());
		introText.setText(cert.getCertIntro());

		buyButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					// Dismissing before branching closes the popup even when the user is sent to
					// log in, so returning from login shows no dialog and the user must reopen it.
					dismiss();
					if(RTApplication.getInstance().isLoggedIn()){
						// The host (MyLectureCertActivity) receives request code 20 in
						// onActivityResult.
						Intent intent = new Intent(context,
								ChoosePayTypeActivity.class);
						// The payment screen receives the certificate id under the key productId,
						// the same key PriceListDialog uses for a product type's id.
						intent.putExtra("productId",cert.getCertId());
						((BaseActivity2) context).startActivityForResult(intent,
								20);
					}else{
						((BaseActivity2) context)
						   .openActivity(LoginActivity.class);
					}
			}
				
			});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyCertDialog.this.dismiss();
			}
		});
	}
}
