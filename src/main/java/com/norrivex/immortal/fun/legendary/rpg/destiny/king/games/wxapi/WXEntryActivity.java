/*
 * Receives callbacks from the WeChat Open SDK. Each incoming intent, whether at creation or
 * through onNewIntent on a reused instance, goes to an IWXAPI built with the app ID from the share
 * controller, which dispatches it to onReq or onResp. Both handlers finish the activity, and
 * onResp first forwards the response to the share controller.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sytavel.sdk.controller.share.WechatShareController;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity  extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI wxapi;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused rather than recreated.
        setIntent(intent);
        // wxapi is assigned in onCreate, which runs before any onNewIntent.
        wxapi.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle saveInstance){
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_wxentry);
        wxapi = WXAPIFactory.createWXAPI(this, WechatShareController.getInstance().getWechatAppID());
        wxapi.handleIntent(getIntent(), this);
    }
    public void onReq(BaseReq req) {
        Log.d("WXEntryActivity", "onReq: ");
        finish();
    }

    public void onResp(BaseResp resp) {
        // The controller gets every response before the errCode checks, whatever its code or type.
        WechatShareController.getInstance().onResp(resp);

        Log.d("WXEntryActivity", "onReq: ");

        if(resp.errCode == 0) {
            if(resp.getType() == 2) {
                Log.d("WXEntryActivity", "onReq: ");
            }
        } else if(resp.getType() == 2) {
            // Only responses with a nonzero errCode and type 2 are logged here.
            Log.i("WXEntryActivity", ">>>errCode = " + resp.errCode);
        }

        // Finishing after every response means this activity never stays open once a callback
        // arrives.
        finish();
    }
}
