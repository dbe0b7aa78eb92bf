/*
 * Receives the pay answer WeChat sends by intent, hands each intent to WxPayManager and finishes
 * at once, so the activity never stays on screen.
 */
package com.evtefen.bmyijg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.pay.wechat.WxPayManager;

/**
 * The activity WeChat opens with its answer to a pay request (WeChat looks it up under this name
 * in the app's package). It hands the answer to {@link WxPayManager} and closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxPayManager.handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest answer if this instance is reused;
        // the intent itself is what goes to WxPayManager.
        setIntent(intent);
        WxPayManager.handleIntent(intent);
        finish();
    }
}
