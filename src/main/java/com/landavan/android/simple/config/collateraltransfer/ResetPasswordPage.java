/*
 * Form page that collects a customer number and an ID number and sends them as action 525. onShow
 * inflates the layout and wires the back and submit buttons. SubmitClickListener runs checkInput
 * and then requestData, whose busy flag blocks a second request until parse clears it. Building
 * the request replaces globals.accountInfo with the entered values, and the answer's MaxCount is
 * stored into that same object before applyRequest, reset and refresh2 run. A touch-down on the
 * page hides the soft keyboard.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;

public class ResetPasswordPage extends LayoutBase {

    private TextView accountView;

    private TextView contactIdView;

    private Button submitButton;

    /**
     * Read by BackClickListener to get the input method service, and by onTouchEvent to find the
     * focused view.
     */
    Activity activity;
    
    private InputMethodManager inputMethodManager;
    
    /**
     * The inflated layout; BackClickListener uses its window token, so it is valid only after
     * onShow.
     */
    View rootView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is hidden only on ACTION_DOWN and only when a focused view with a window
        // token exists; the event is always passed on to the base class.
        if (event.getAction()==MotionEvent.ACTION_DOWN) {  
		 if (activity.getCurrentFocus() != null) {  
		      if (activity.getCurrentFocus().getWindowToken() != null) {  
			           inputMethodManager.hideSoftInputFromWindow(activity  
			             .getCurrentFocus().getWindowToken(),  
			                InputMethodManager.HIDE_NOT_ALWAYS);  
			      }  
		    }  
        } 
        return super.onTouchEvent(event);
    }
    public ResetPasswordPage(Activity activity, View parent,
            int stringID, PageConfig pagecfs) {
        super(activity, parent, pagecfs, stringID, false);
        this.activity = activity;
        this.state.pageId = stringID;
        baseBounds = adjustForToolbar(true, baseBounds);
        addTopSplit(baseBounds);
        // Fetched before onShow runs, because onTouchEvent needs it once the page can receive
        // touches.
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        onShow();
    }

    @Override
    public void requestData(boolean quiet) {
       
        // A request is sent only when the page is not busy; parse clears busy, so a repeated
        // submit while waiting does nothing.
        if (!this.busy) {
            LinkRequest request = new LinkRequest(525, 1, this);
            request.quiet = quiet;
            this.busy = true;
            request.start();
        }
    }

    @Override
    public byte[] serialize(LinkRequest r) {
        byte[] buffer = null;
        switch (r.action) {
        case 525:
            buffer = buildResetRequest(r);
            break;
        default:
            break;
        }
        return buffer;
    }

    /**
     * Reads both text views directly, so onShow must have run first; any exception is logged and
     * the method still returns null.
     */
    public byte[] buildResetRequest(LinkRequest q) {
        try {
            q.onIdle();
            String account = accountView.getText().toString();
            q.addParam("Account", account);

            String contactId = contactIdView.getText().toString();
            q.addParam("ContactID", contactId);

            // Replaces globals.accountInfo with a new ToolState holding the values just sent.
            // storeMaxCount later writes the reserved phone number (MaxCount) into this object.
            globals.accountInfo = new ToolState();
            globals.accountInfo.title = accountView.getText().toString();
            globals.accountInfo.contactId = contactIdView.getText().toString();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    @Override
    public synchronized void parse(LinkRequest r) {
        switch (r.action) {
        case 525:
            storeMaxCount(r);
            break;
        default:
            break;
        }
        // busy is cleared before applyRequest and reset, so a new submit is possible even if reset
        // then fails.
        busy = false;
        applyRequest(r);
        try {
            reset();
        } catch (Exception e) {
            Logger.debug("", "initData Error");
            Logger.log("error", Logger.getStackTrace(e));
        }
        refresh2();
    }

    private void storeMaxCount(LinkRequest q) {
        String msg = q.answer.getString("MaxCount");
        // A MaxCount that isEmptyString treats as empty is stored as an empty string.
        if (QuoteUtils.isEmptyString(msg)) {
            msg = "";
        }
        // accountInfo must be the object created by buildResetRequest, so this answer is expected
        // only after that request has been built.
        globals.accountInfo.phoneNumber = msg;
    }

    @Override
    public void onSelect(int action) {
        switch (action) {
        case 525:
            setItemChecked(2063, true);
            break;
        }
    }

    @Override
    public void onShow() {
        // All previous children are removed, so calling onShow again replaces the views and
        // discards any text typed so far.
        removeAllViews();
        
        rootView = View.inflate(getContext(),
                com.landavan.R.layout.rt_chongzhi_tongxun_mima_yi, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
                getContentHeight()));
        addView(rootView);
        findViewById(com.landavan.R.id.back).setOnClickListener(new BackClickListener(this));
        // These views are looked up after addView, so their ids must exist in the inflated layout.
        accountView = (TextView) findViewById(com.landavan.R.id.EditText02);

        contactIdView = (TextView) findViewById(com.landavan.R.id.editText1);

        submitButton = (Button) findViewById(com.landavan.R.id.button1);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    
    /**
     * Checks the fields in order: an empty customer number is reported first, and the ID number is
     * checked only when the customer number is present, so at most one dialog is shown per call.
     */
    final boolean checkInput() {
        boolean result = false;
        String title = "提示信息";
        String tip = "";
        if (QuoteUtils.isEmptyString(accountView.getText().toString())) {
            tip = "请输入客户号";
            showDialog2(941, title, tip, 3);
        } else if (QuoteUtils.isEmptyString(contactIdView.getText().toString())) {
            tip = "请输入身份证号";
            showDialog2(941, title, tip, 3);
        } else {
            result = true;
        }

        return result;
    }

}
