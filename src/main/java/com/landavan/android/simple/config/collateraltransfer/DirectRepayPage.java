/*
 * Screen for a direct repayment form with page id 4024, built on TradeFundBase. Showing the page
 * builds the form, and enableRepayField then sends an action 406 request through setFieldValue
 * mode 1. The 406 answer supplies column indexes and the first account row, and onSelect(406)
 * copies debt values from that row into the display fields. Key 1104 validates the repayment
 * amount, stores it in volumeText and shows a summary dialog. Action 421, sent from
 * onRefreshNewest, carries the account, volumeText and money type; onSelect(421) clears the fields
 * and sends the 406 query again.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.TradeFundBase;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;

public class DirectRepayPage  extends TradeFundBase {
    /**
     * RepayTextWatcher compares six-character text with this value before starting a query, and
     * skips the query when the two match.
     */
    String lastText = "";

    /**
     * Tag of the field that last asked for data; setFieldValue mode 1 sets it, and requestData
     * sends action 406 only while it equals the pending-amount tag.
     */
    private String activeTag = "";

    private TextView titleView;

    /**
     * Only page 4024 triggers the initial query; any other id leaves the form without data.
     */
    public void enableRepayField() {
        switch (state.pageId) {
        case 4024:
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_daihuan"), 1, "");
            break;

        default:
            break;
        }
    }

    public DirectRepayPage(Activity activity, View parent, int stringID,
            PageConfig pagecfs) {
        super(activity, parent, stringID, pagecfs);
        // pageId is assigned after the super constructor runs, and onDataChanged and onShow both
        // switch on it, so they must run after this line.
        this.state.pageId = stringID;
        onDataChanged();
        onShow();
    }

    @Override
    public void addTextWatcher(tztEditText mEditText) {
        RepayTextWatcher textWatcher = new RepayTextWatcher(this, mEditText);
        mEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void loadCommonButtons() {
        String id = "";
        switch (this.state.pageId) {
        case 4024:
            id = "traderzrqzhijietomoneybar";
            break;

        default:
            break;
        }
        // For any page id other than 4024, an empty id is passed to loadToolbar.
        FormUtil.loadToolbar(this, id, 6);
    }

    public void onRefreshNewest() {
        // Called from onScrolled; it sets busy and sends action 421 non-quietly, without the
        // activeTag check that requestData makes.
        busy = true;
        LinkRequest queryMaxCountRequest = new LinkRequest(421, 1, this, 1);
        if (queryMaxCountRequest != null) {
            queryMaxCountRequest.quiet = false;
            queryMaxCountRequest.start();
        }
    }

    @Override
    public void requestData(boolean quiet) {
        LinkRequest request = null;
        busy = true;
        // Only the pending-amount tag maps to a request; for any other activeTag nothing is sent
        // and quiet has no effect.
        if (activeTag.equals("tzttraderzrq_zhijiehuankuan_daihuan")) {
            request = new LinkRequest(406, 1, this, 1);
        }
        if (request != null) {
            request.quiet = quiet;
            request.start();
        }
    }

    /**
     * Column positions within each accountRows row. Each stays -1 until parseLatestPrice reads it
     * from a 406 answer, and once set it is kept for later answers.
     */
    int dbbIndex = -1;

    int fzzjeIndex = -1;

    int fzjeIndex = -1;

    int fzlxIndex = -1;

    int zjhkIndex = -1;

    int rzrqIndex = -1;

    int moneyTypeIndex = -1;
    
    int moneyNameIndex = -1;

    @Override
    public byte[] serialize(LinkRequest r) {
        byte[] buffer = null;
        // Both builders put their data into the request's parameters and return null, so serialize
        // returns null for every action.
        switch (r.action) {
        case 406:
            buffer = buildCreditQuery(r);
            break;
        case 421:
            buffer = buildFundQuery(r);
            break;
        default:
            break;
        }
        return buffer;
    }

    /**
     * The money type is accountRows[0][moneyTypeIndex] (the first row of the fund query), or 0 while the index is unknown. After
     * auto-login it goes in a MONEYTYPE parameter; otherwise it is wrapped in HsString.
     */
    private byte[] buildFundQuery(LinkRequest q) {
        try {
            Object index;
            q.onIdle();
            String HsString;
            if(moneyTypeIndex==-1){
            	index=0;
            }else{
            	// Once the index is known, accountRows must be non-null and non-empty; otherwise
            	// the exception is caught and logged, and none of the parameters below are added.
            	index=accountRows[0][moneyTypeIndex];
            }
            
            // Example: with moneyTypeIndex 3 and a first-row value "1" in that column, HsString is
            // CR LF "MONEYTYPE=1" CR LF; while the index is unknown it carries 0.
            HsString = "\r\nMONEYTYPE=" + index + "\r\n";
            q.addParam("account", AppController.pendingRequest.title);
            // volumeText holds the amount that confirmRepay stored, or an empty string after
            // shouldHandleKey accepts an error.
            q.addParam("Volume", volumeText);
            if (AppController.protocol2013) {
            	if(moneyTypeIndex==-1){
                	index=0;
                }else{
                	index=accountRows[0][moneyTypeIndex];
                }
                q.addParam("MONEYTYPE", index+"");
            } else {
                q.addParam("HsString", HsString);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildCreditQuery(LinkRequest q) {
        try {
            q.onIdle();
            q.addParam("account", AppController.pendingRequest.title);
            // Asks for one record starting at position 0, which is why only accountRows[0] is ever
            // read.
            q.addParam("StartPos", "0");
            q.addParam("MaxCount", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Handles the 421 answer without reading any rows. It passes errorNo and the action to
     * shouldHandleKey, shows the answer's error message in a dialog, and returns true in every
     * case.
     */
    private boolean parseAccountGrid(LinkRequest q) {
        shouldHandleKey(2, q.errorNo, q.action);
        showDialog2(q.action, "", q.errorMessage, 1);
        return true;
    }

    /**
     * Handles the 406 answer. Each column index is read from the answer only while it is still -1,
     * falling back to -1 when the key is missing. The method then returns whether parseAccountRows
     * succeeded.
     */
    private boolean parseLatestPrice(LinkRequest q) {
        boolean retVal = false;
        if (dbbIndex == -1) {
            dbbIndex = q.answer.getInt("dbblindex", -1);
        }
        if (fzzjeIndex == -1) {
            fzzjeIndex = q.answer.getInt("fzzjeindex", -1);
        }
        if (fzjeIndex == -1) {
            fzjeIndex = q.answer.getInt("fzjeindex", -1);
        }
        if (fzlxIndex == -1) {
            fzlxIndex = q.answer.getInt("fzlxindex", -1);
        }
        if (zjhkIndex == -1) {
            zjhkIndex = q.answer.getInt("zjhkindex", -1);
        }
        if (rzrqIndex == -1) {
            rzrqIndex = q.answer.getInt("rzrqindex", -1);
        }
        if (moneyTypeIndex == -1) {
        	moneyTypeIndex = q.answer.getInt("moneytypeindex", -1);
        }
        if (moneyNameIndex == -1) {
        	moneyNameIndex = q.answer.getInt("moneynameindex", -1);
        }

        if (parseAccountRows(q)) {
            retVal = true;
        } else {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public synchronized void parse(LinkRequest r) {
        switch (r.action) {
        case 406:
            parseLatestPrice(r);
            break;
        case 421:
            parseAccountGrid(r);
            break;
        default:
            break;
        }

        // applyRequest and then reset run after the action-specific parsing for every action,
        // including unknown ones; a failure in reset is only logged.
        applyRequest(r);
        try {
            reset();
        } catch (Exception e) {
            Logger.debug("system", "initData Error");
            e.printStackTrace();
        }
    }

    @Override
    public void onSelect(int action) {
        // 406 copies columns of the first row into the display fields. A column is written only
        // when its index is within the row.
        switch (action) {
        case 406:
            if (accountRows != null && accountRows.length > 0) {
                // Example: with fzzjeIndex 4 and a first row of length 6, column 4 goes to the
                // pending-amount field; an index of 6 or -1 leaves that field unchanged.
                if (fzzjeIndex >= 0 && fzzjeIndex < accountRows[0].length) {
                    setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_daihuan"), 2,
                            accountRows[0][fzzjeIndex]);
                }
                if (fzjeIndex >= 0 && fzjeIndex < accountRows[0].length) {
                    setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_heyue"), 2,
                            accountRows[0][fzjeIndex]);
                }
                if (fzlxIndex >= 0 && fzlxIndex < accountRows[0].length) {
                    setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_lixi"), 2,
                            accountRows[0][fzlxIndex]);
                }
                if (rzrqIndex >= 0 && rzrqIndex < accountRows[0].length) {
                    setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_kehuan"), 2,
                            accountRows[0][rzrqIndex]);
                }
            }
            break;

        case 421:
            // Clears all five fields. The final mode-1 call on the pending-amount field then sends
            // a fresh 406 query through requestData, and its answer refills the fields.
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_huankuan"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_daihuan"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_heyue"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_lixi"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_kehuan"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zhijiehuankuan_daihuan"), 1, "");
            break;
        }

    }

    @Override
    public void onCommand(KeyButton keyButton) {
        // Only key 1104 is handled here; every other key goes to TradeFundBase.
        switch (keyButton.value) {
        case 1104:
            confirmRepay();
            break;
        default:
            super.onCommand(keyButton);
            break;
        }
    }

    public void confirmRepay() {
        String title = "提示信息";
        String text = "";
        String js = "";
        String amount = "";
        String myEditText = "";
        switch (this.state.pageId) {
        case 4024:
            text = "还款金额：";
            amount = FormUtil
                    .getFieldValue(this, "tzttraderzrq_zhijiehuankuan_huankuan");
            // An amount that fails the isPositiveDecimal check stops the method with a prompt
            // dialog and leaves volumeText unchanged.
            if (!QuoteUtils.isPositiveDecimal(amount, true)) {
                js = "请输入" + text;
                showDialog2(941, title, js, 3);
                return;
            }
            // volumeText keeps this amount for the next 421 request built by buildFundQuery.
            volumeText = amount;
            break;

        default:
            break;
        }
        // The summary uses what the display fields show now: the last 406 answer's values, or
        // blanks after a 421 reply.
        myEditText = FormUtil.getFieldValue(this, "tzttraderzrq_zhijiehuankuan_daihuan");
        js += "待还总额：" + myEditText + "\r\n";
        myEditText = FormUtil.getFieldValue(this, "tzttraderzrq_zhijiehuankuan_heyue");
        js += "合约费用：" + myEditText + "\r\n";
        myEditText = FormUtil.getFieldValue(this, "tzttraderzrq_zhijiehuankuan_lixi");
        js += "负债利息：" + myEditText + "\r\n";
        myEditText = FormUtil.getFieldValue(this, "tzttraderzrq_zhijiehuankuan_kehuan");
        js += "可还金额：" + myEditText + "\r\n";
        js += text + amount + "\r\n";
        js += "是否同意发出该笔委托?";
        // js always ends with the question text at this point, so the dialog is always shown; for
        // any page id other than 4024, the amount check is skipped and text and amount stay empty.
        if (!QuoteUtils.isEmptyString(js)) {
            showDialog2(this.state.pageId, title, js, 0);
        }

    }

    @Override
    public void onScrolled(int pageId, int direction) {
        // Only direction 23 on page 4024 refreshes; other directions and pages are ignored.
        if (direction == 23) {
            switch (pageId) {
            case 4024:
                onRefreshNewest();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onShow() {
        // Rebuilds the view tree each time. enableRepayField runs last because its tag lookup
        // needs the form built by buildForm.
        removeAllViews();
        titleView = createTitleView(state.title);
        FormUtil.buildForm(this, "", this.state.pageId, this.globals);
        loadCommonButtons();
        enableRepayField();
    }

    @Override
    public void onDataChanged() {
        switch (state.pageId) {
        case 4024:
            state.title = "直接还款";
            break;

        default:
            break;
        }
        // Runs after the title is chosen, so openDialog receives the page's title; an unknown page
        // id keeps whatever title state already holds.
        refreshTitle();
    }

    @Override
    public void refreshTitle() {
        openDialog(this.state.title, "", "");

    }

    // choice 1 starts the debt query from the pending-amount field, choice 2 writes value into the field
    public void setFieldValue(View view, int choice, String value) {
        if (view == null) {
            return;
        }
        // Fields are identified by their tag string; a view with no tag or an empty tag is
        // ignored.
        String str = (String) view.getTag();
        if (QuoteUtils.isEmptyString(str)) {
            return;
        }

        // Only the pending-amount field reacts to mode 1; the other four fields accept only mode 2
        // writes, and unknown tags are ignored.
        if (str.equals("tzttraderzrq_zhijiehuankuan_daihuan")) {
            if (choice == 1) {
                activeTag = str;
                requestData(false);
            } else if (choice == 2) {
                FormUtil.setFieldValue(this, str, value);
            }
        } else if (str.equals("tzttraderzrq_zhijiehuankuan_heyue")) {
            if (choice == 2) {
                FormUtil.setFieldValue(this, str, value);
            }
        } else if (str.equals("tzttraderzrq_zhijiehuankuan_lixi")) {
            if (choice == 2) {
                FormUtil.setFieldValue(this, str, value);
            }
        } else if (str.equals("tzttraderzrq_zhijiehuankuan_kehuan")) {
            if (choice == 2) {
                FormUtil.setFieldValue(this, str, value);
            }
        }else if(str.equals("tzttraderzrq_zhijiehuankuan_huankuan")){
            if (choice == 2) {
                FormUtil.setFieldValue(this, str, value);
            }
        }
    }

    @Override
    public boolean shouldHandleKey(int errcode, int errnum, int setType) {
        boolean flag = false;
        flag = super.shouldHandleKey(errcode, errnum, setType);
        // When the base class accepts the error, the stored amount is dropped and the timer
        // stopped. An empty action-0 request is then passed to applyRequest, and any exception
        // from that step is ignored.
        if (flag) {
            volumeText = "";
            stopTimer();
            try {
                LinkRequest q = new LinkRequest(0, 0, null);
                applyRequest(q);
            } catch (Exception e) {
            }
        }
        return flag;
    }
}
