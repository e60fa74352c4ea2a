/*
 * onStart posts message 0 to RestartHandler. restartMainActivity sets MainActivity.layoutVersion
 * and QuoteUtils.defaultCode to 2004, starts MainActivity with restart=1, then finishes this
 * activity.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;

public class tztRestartActivity extends Activity {
    private Handler handler = new RestartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onStart() {
        Logger.debug("tztRestartActivity", "onStart()");
        Message msg = Message.obtain(handler, 0);
        handler.sendMessage(msg);
        super.onStart();
    }

    public void restartMainActivity() {
        Logger.debug("tztRestartActivity", "dealRefresh()");
		MainActivity.layoutVersion=2004;
		QuoteUtils.defaultCode = 2004;
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("restart", "1");
		startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The log is flushed on every destroy, whether or not a restart took place.
        AppController.getInstance().flushLog();
        super.onDestroy();
    }
}
