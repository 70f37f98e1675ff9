/*
 * Receives WeChat payment results, shows a toast and rebroadcasts the outcome to the rest of the
 * app. onCreate and onNewIntent both pass the delivered Intent to the WeChat API object, which
 * calls back onResp. A payment response becomes a broadcast with an integer status extra, 1 for
 * success and 0 otherwise, and the activity then closes.
 */
package com.callemex.training.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.callemex.training.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果返回
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is set, so this precedes
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored Intent keeps getIntent consistent with the delivery now being
		// handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		Intent intent = new Intent();

		// Responses of any other type send nothing and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String result = "";

			if (resp.errCode == 0) {
				result = "支付成功";
				intent.putExtra("status", 1);
			} else if (resp.errCode == -2) {
				result = "取消支付";
				intent.putExtra("status", 0);
			} else{
                result = "支付失败";
				intent.putExtra("status", 0);
            }

			Toast.makeText(WXPayEntryActivity.this, result, Toast.LENGTH_SHORT).show();

			intent.setAction("com.callemex.training.action.pay.finish");

			sendBroadcast(intent);

			finish();
		}
	}

}
