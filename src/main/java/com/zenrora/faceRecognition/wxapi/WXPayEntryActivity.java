/*
 * Receives SDK callbacks: the IWXAPI object built in onCreate dispatches the launching intent to
 * onReq or onResp, and onNewIntent does the same for intents delivered to a running instance.
 */
package com.zenrora.faceRecognition.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.PayResult;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent just handled.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付结果
		if(resp.getType()==5) {
			Log.e(".WXPayEntryActivity", "onResp: "+resp.errCode );
			// Subscribers registered with EventBus receive the PayResult; other response types
			// leave the activity open.
			EventBus.getDefault().post(new PayResult(resp));
			finish();
		}
	}
}
