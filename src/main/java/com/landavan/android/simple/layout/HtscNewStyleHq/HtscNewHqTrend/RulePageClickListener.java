/*
 * Click handler that chooses one of two rule pages and stores its page parameter under the
 * PARAM_HTTPSERVER_PARAM setting. It then checks item 10061 on the owner, the same item
 * ZxDetailClickListener checks.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

class RulePageClickListener implements View.OnClickListener {
    final HqTrendLayout owner;

    RulePageClickListener(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void onClick(View view) {
        String str;
        // With no rule info loaded, the click does nothing, and nothing is written or checked.
        if (owner.ruleInfo != null) {
            // The new-rule flag selects the second page; otherwise the first page is used.
            if (owner.ruleInfo.isNewRule) {
                str = "fullscreen=1&&url=/trade/ggt/rule/adjust2.html";
            } else {
                str = "fullscreen=1&&url=/trade/ggt/rule/adjust1.html";
            }
            Logger.info("trend", "ChangePage strParam = " + str);
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", str);
            owner.setItemChecked(10061, true);
        }
    }
}
