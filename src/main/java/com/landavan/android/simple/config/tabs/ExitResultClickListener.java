/*
 * Dialog button that stops the agent session, then finishes the activity with an OK result whose
 * action extra is Exit_KaiHu.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ExitResultClickListener implements DialogInterface.OnClickListener {
    final HtKaiHuVideoActivity activity;

    ExitResultClickListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.stopAgentSession();
        // Reuses the activity's launch intent as the result, so its existing extras go back with
        // the new action extra.
        Intent intent = this.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("action", "Exit_KaiHu");
        intent.putExtras(bundle);
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
