/*
 * Drives two form pages, one for page id 4652 and one for 4653, that collect a six-character fund
 * code, an account and a quantity, and then send a split or merge request. Entering a code makes
 * updateField save it in stockCode and lastTag and call requestData, which starts an action-150
 * list request; parse fills titles and accounts from the answer. onSelect with action 150 writes
 * the fund name and rebuilds the account spinner, and that rebuild starts an action-6001 quantity
 * query whose result is read from titles at index 1. The toolbar command makes submit build a
 * confirmation text, and onScrolled with action 23 starts action 633 or 632. The busy flag,
 * lastTag, stockCode, titles and accounts are shared by all these steps, so each step relies on
 * the one before it.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.tztSpinner;

import java.util.LinkedList;

/**
 * 基金分拆合并 - Fund Split/Merge
 * Handles fund splitting/merging (基金分拆/基金合并) on page types 4652/4653.
 * Allows selecting a fund account and quantity for split or merge operations.
 */
public class FundSplitMerge extends LayoutBase {

    /** Title view of the page */
    private TextView titleView4;

    /** Last field tag that triggered a request */
    private String lastTag = "";

    /** Currently selected stock/fund code */
    private String stockCode = "";

    /** Fund name from the account list response, followed by the available quantity */
    private LinkedList titles = new LinkedList();

    /** Account rows from response grid (first two columns are account and account type) */
    private LinkedList accounts = new LinkedList();

    /** Last query timestamp for debounce */
    private long lastQueryTime = 0;

    /** Selection listener for account spinner */
    private AdapterView.OnItemSelectedListener accountSelectedListener = new AccountSpinnerListener(this);

    /**
     * The page id is stored before onDataChanged and onShow because both of them choose the title
     * and the form by state.pageId.
     */
    public FundSplitMerge(Activity activity, View parent, int state, PageConfig pc) {
        super(activity, parent, pc, state, false);
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        this.state.pageId = state;
        onDataChanged();
        onShow();
    }

    /**
     * Picks the request from lastTag, which updateField sets just before calling here. Code tags
     * ask for the account list (150) and quantity tags ask for the amount (6001). The method
     * returns at once while busy, and a tag that matches no branch leaves lr null, so nothing
     * starts.
     */
    @Override
    public void requestData(boolean quiet) {
        if (this.busy) return;

        LinkRequest lr = null;

        if (lastTag.equals("fundpanhou_fenchai_code")) {
            // Fund code entered, query account list for split
            lr = new LinkRequest(150, 1, this);
        } else if (lastTag.equals("fundpanhou_fenchai_cancount")) {
            // Query split available quantity
            long now = System.currentTimeMillis();
            // Quantity queries that come within 1800 ms of the last one are dropped. For example,
            // a query at 10000 ms after one at 9000 ms gives a gap of 1000, so it returns and
            // lastQueryTime stays at 9000.
            if (now - lastQueryTime < 1800) return;
            lastQueryTime = now;
            lr = new LinkRequest(6001, 1, this);
        } else if (lastTag.equals("fundpanhou_hebing_code")) {
            // Fund code entered, query account list for merge
            lr = new LinkRequest(150, 1, this);
        } else if (lastTag.equals("fundpanhou_hebing_cancount")) {
            // Query merge available quantity
            long now = System.currentTimeMillis();
            // This branch shares lastQueryTime with the split branch, so a recent split query also
            // holds off a merge query.
            if (now - lastQueryTime < 1800) return;
            lastQueryTime = now;
            lr = new LinkRequest(6001, 1, this);
        }

        // busy is set before start, so a second call made while this request runs returns at the
        // top.
        if (lr != null && lr.action > 0) {
            lr.quiet = quiet;
            this.busy = true;
            lr.start();
        }
    }

    /**
     * Dispatches on the action to the matching builder. Each builder adds named parameters to lr
     * and returns null, and an action with no case also returns null.
     */
    @Override
    public byte[] serialize(LinkRequest lr) {
        byte[] result = null;
        switch (lr.action) {
            case 150:
                result = buildListRequest(lr);
                break;
            case 632:
                result = buildMergeRequest(lr);
                break;
            case 633:
                result = buildSplitRequest(lr);
                break;
            case 6001:
                result = buildCountRequest(lr);
                break;
        }
        return result;
    }

    /** Build merge operation request (action 632) */
    private byte[] buildMergeRequest(LinkRequest lr) {
        // The code and quantity are sent exactly as the merge form holds them; no checks are made
        // here.
        String fundCode = FormUtil.getFieldValue(this, "fundpanhou_hebing_code");
        String amount = FormUtil.getFieldValue(this, "fundpanhou_hebing_amount");

        String wtAccount = "";
        String wtAccountType = "";
        // The spinner position indexes accounts directly, because updateField fills the spinner
        // adapter from accounts in the same order. A negative or out-of-range position sends empty
        // account values.
        int idx = FormUtil.getSelectedIndex(this, "fundpanhou_hebing_account");
        if (idx >= 0 && accounts.size() > 0 && idx < accounts.size()) {
            String[] acctInfo = (String[]) accounts.get(idx);
            // In each account row, column 0 is the account and column 1 is the account type.
            wtAccount = acctInfo[0];
            wtAccountType = acctInfo[1];
        }

        try {
            // Parameters are added after lr.onIdle(). If any of these calls throws, the stack
            // trace is printed and the request keeps whatever parameters were already added.
            lr.onIdle();
            lr.addParam("StockCode", fundCode);
            lr.addParam("Volume", amount);
            lr.addParam("WtAccount", wtAccount);
            lr.addParam("WtAccountType", wtAccountType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** Build split operation request (action 633) */
    private byte[] buildSplitRequest(LinkRequest lr) {
        // Works the same way as the merge builder, but reads the fenchai fields and spinner.
        String fundCode = FormUtil.getFieldValue(this, "fundpanhou_fenchai_code");
        String amount = FormUtil.getFieldValue(this, "fundpanhou_fenchai_amount");

        String wtAccount = "";
        String wtAccountType = "";
        int idx = FormUtil.getSelectedIndex(this, "fundpanhou_fenchai_account");
        if (idx >= 0 && accounts.size() > 0 && idx < accounts.size()) {
            String[] acctInfo = (String[]) accounts.get(idx);
            wtAccount = acctInfo[0];
            wtAccountType = acctInfo[1];
        }

        try {
            lr.onIdle();
            lr.addParam("StockCode", fundCode);
            lr.addParam("Volume", amount);
            lr.addParam("WtAccount", wtAccount);
            lr.addParam("WtAccountType", wtAccountType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** Build available quantity inquiry request (action 6001) */
    private byte[] buildCountRequest(LinkRequest lr) {
        String wtAccount = "";
        String wtAccountType = "";

        // The spinner to read is chosen by page id. For any other page, idx stays at -1 and empty
        // account values are sent.
        int idx = -1;
        switch (state.pageId) {
            case 4652: // 基金拆分
                idx = FormUtil.getSelectedIndex(this, "fundpanhou_fenchai_account");
                break;
            case 4653: // 基金合并
                idx = FormUtil.getSelectedIndex(this, "fundpanhou_hebing_account");
                break;
        }

        if (idx >= 0 && accounts != null && accounts.size() > 0 && idx < accounts.size()) {
            String[] acctInfo = (String[]) accounts.get(idx);
            wtAccount = acctInfo[0];
            wtAccountType = acctInfo[1];
        }

        try {
            lr.onIdle();
            // Sends stockCode, the code saved when the code field last triggered a query, not the
            // field's current text.
            lr.addParam("StockCode", stockCode);
            lr.addParam("WTACCOUNT", wtAccount);
            lr.addParam("WTACCOUNTTYPE", wtAccountType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** Build account list request (action 150) */
    private byte[] buildListRequest(LinkRequest lr) {
        try {
            lr.onIdle();
            // Asks for up to 100 rows, starting at position 1, for the saved code.
            lr.addParam("startpos", "1");
            lr.addParam("maxcount", "100");
            lr.addParam("StockCode", stockCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After the step for its action, this always calls applyRequest, reset and refresh2 in that
     * order. If reset throws, the error is logged and refresh2 still runs.
     */
    @Override
    public synchronized void parse(LinkRequest lr) {
        switch (lr.action) {
            case 150:
                parseAccountGrid(lr);
                break;
            case 632:
            case 633:
                checkResult(lr);
                break;
            case 6001:
                parseAmountResult(lr);
                break;
        }

        applyRequest(lr);

        try {
            reset();
        } catch (Exception e) {
            Logger.error("system", "initData Error");
            e.printStackTrace();
        }

        refresh2();
    }

    /**
     * Check operation result and show dialog if there's a message.
     */
    public boolean checkResult(LinkRequest lr) {
        // Always returns true. A dialog appears only when errorNo is zero or more and errorMessage
        // is not empty.
        if (lr.errorNo < 0) return true;
        if (QuoteUtils.isEmptyString(lr.errorMessage)) return true;

        showDialog2(941, "提示信息", lr.errorMessage, 1);
        return true;
    }

    /**
     * Parse the available quantity result (action 6001).
     */
    private boolean parseAmountResult(LinkRequest lr) {
        // The answer key depends on the page: Split_amount for 4652 and Merge_amount for 4653. Any
        // other page reads an empty key.
        String amountKey = "";
        switch (state.pageId) {
            case 4652:
                amountKey = "Split_amount";
                break;
            case 4653:
                amountKey = "Merge_amount";
                break;
        }

        String amountVal = lr.answer.getString(amountKey);
        if (!QuoteUtils.isEmptyString(amountVal)) {
            // An empty list first gets a blank placeholder so that the quantity still lands at
            // index 1, where onSelect reads it. For example, empty titles and an answer of 500
            // give ['', '500'].
            if (titles.size() <= 0) {
                titles.add("");
            }
            titles.add(amountVal);
        }

        return true;
    }

    /**
     * Parse account grid response (action 150).
     * Extracts Title and grid rows with account info.
     */
    private boolean parseAccountGrid(LinkRequest lr) {
        // Each list answer clears titles, so index 0 is then the new title or an empty string, and
        // any quantity from an earlier query is dropped.
        titles.clear();

        // Parse title
        String title = lr.answer.getString("Title");
        if (title != null) {
            titles.add(title);
        } else {
            titles.add("");
        }

        // A missing code in the answer becomes empty. An answer whose code differs from stockCode
        // returns false, leaving titles with only the title and accounts unchanged.
        String stockCodeResp = lr.answer.getString("StockCode");
        if (QuoteUtils.isEmptyString(stockCodeResp)) stockCodeResp = "";

        // Verify the response matches the queried stock code
        if (!stockCodeResp.equals(stockCode)) return false;

        lr.answer.getString("Price");

        // Parse pagination info and grid
        int maxCount = lr.answer.getInt("MaxCount");
        // When MaxCount is zero or less, or Grid is missing, the method returns true and accounts
        // keeps its earlier rows.
        if (maxCount <= 0) return true;

        String grid = lr.answer.getString("Grid");
        if (grid == null) return true;

        // Parse the grid rows to extract account info
        int rowCount = LinkRequest.countChar(grid, 13);
        // The number of rows is counted from carriage-return characters (code 13) in the grid, and
        // that count sizes the split.
        String[][] rows = LinkRequest.splitRows(grid, rowCount);

        // accounts is replaced only when the split yields rows. Null or empty rows are skipped, so
        // spinner positions follow the rows that were kept.
        if (rows != null && rows.length > 0) {
            accounts.clear();
            for (int i = 0; i < rows.length; i++) {
                String[] row = rows[i];
                if (row != null && row.length > 0) {
                    // Use the full row as account data for serialization
                    accounts.add(row);
                }
            }

            // Also read fund-specific info
            lr.answer.getString("CommBatchEntrustInfo");
            lr.answer.getString("BankMoney");
            lr.answer.getString("StockKind");
            lr.answer.getString("BankVolume");

            return true;
        }

        return false;
    }

    /**
     * Action 150 writes the name from titles index 0 and then rebuilds the account spinner. Action
     * 6001 writes titles index 1 only when that entry exists. Actions 632 and 633 clear the
     * entered quantity.
     */
    @Override
    public void onSelect(int action) {
        if (action == 150) {
            // Account list loaded, update fund name and account spinner
            if (titles.size() > 0) {
                switch (state.pageId) {
                    case 4652:
                        updateField(findViewWithTag("fundpanhou_fenchai_name"), 2, (String) titles.get(0));
                        // Calling updateField with action 2 on the account tag refills the spinner
                        // from accounts and also starts the quantity query.
                        updateField(findViewWithTag("fundpanhou_fenchai_account"), 2, "");
                        break;
                    case 4653:
                        updateField(findViewWithTag("fundpanhou_hebing_name"), 2, (String) titles.get(0));
                        updateField(findViewWithTag("fundpanhou_hebing_account"), 2, "");
                        break;
                }
            }
        } else if (action == 6001) {
            // Available quantity result
            if (titles.size() > 1) {
                String countText = (String) titles.get(1);
                switch (state.pageId) {
                    case 4652:
                        updateField(findViewWithTag("fundpanhou_fenchai_cancount"), 2, countText);
                        break;
                    case 4653:
                        updateField(findViewWithTag("fundpanhou_hebing_cancount"), 2, countText);
                        break;
                }
            }
        } else if (action == 633) {
            // Split request answered, clear the quantity
            updateField(findViewWithTag("fundpanhou_fenchai_amount"), 2, "");
        } else if (action == 632) {
            // Merge request answered, clear the quantity
            updateField(findViewWithTag("fundpanhou_hebing_amount"), 2, "");
        }
    }

    @Override
    public void onCommand(KeyButton kb) {
        // Key value 1104 starts submit; every other key goes to the base class.
        switch (kb.value) {
            case 1104:
                submit();
                break;
            default:
                super.onCommand(kb);
                break;
        }
    }

    /**
     * Each validator shows its own error dialog and returns an empty string when a check fails.
     * Because of this, the confirmation dialog, which uses the page id as its id, opens only when
     * a full message comes back.
     */
    private void submit() {
        String validationMsg = "";
        switch (state.pageId) {
            case 4652:
                validationMsg = onRefreshNewest();
                break;
            case 4653:
                validationMsg = buildMergeMessage();
                break;
        }

        if (!QuoteUtils.isEmptyString(validationMsg)) {
            showDialog2(state.pageId, "提示信息", validationMsg, 0);
        }
    }

    /**
     * Checks the split form in this order: code, account, quantity. It stops at the first failure
     * with a dialog and returns an empty string. On success it returns one CRLF-ended line per
     * field. For example, code 123456 with quantity 100 gives a heading line, then the code, name,
     * account and quantity lines; the name line appears even when the name is empty.
     */
    public String onRefreshNewest() {
        String s = "";

        // Validate fund code
        String fundCode = FormUtil.getFieldValue(this, "fundpanhou_fenchai_code");
        // The code must be exactly six characters, the same length CodeTextWatcher waits for.
        if (QuoteUtils.isEmptyString(fundCode) || fundCode.length() != 6) {
            showDialog2(941, "提示信息", "请输入基金代码", 3);
            return "";
        }
        s += "基金分拆:\r\n";
        s += "基金代码:" + fundCode + "\r\n";

        // Fund name
        String fundName = FormUtil.getFieldValue(this, "fundpanhou_fenchai_name");
        if (QuoteUtils.isEmptyString(fundName)) fundName = "";
        s += "基金名称:" + fundName + "\r\n";

        // Account selection
        String accountStr = FormUtil.getFieldValue(this, "fundpanhou_fenchai_account");
        if (QuoteUtils.isEmptyString(accountStr)) {
            showDialog2(941, "提示信息", "请选择股东账号", 3);
            return "";
        }
        s += "股东账号:" + accountStr + "\r\n";

        // Quantity
        String amountStr = FormUtil.getFieldValue(this, "fundpanhou_fenchai_amount");
        // The text is parsed before the empty check. Whatever parseIntOrDefault returns must be
        // above zero, so "0" is rejected and "100" is accepted.
        int amountVal = QuoteUtils.parseIntOrDefault(amountStr);
        if (QuoteUtils.isEmptyString(amountStr)) {
            showDialog2(941, "提示信息", "请输入分拆数量", 3);
            return "";
        }
        if (amountVal <= 0) {
            showDialog2(941, "提示信息", "您输入的分拆数量有误", 3);
            return "";
        }
        s += "分拆数量:" + amountStr + "\r\n";

        return s;
    }

    /**
     * Uses the same checks and message layout as the split form, but reads the hebing fields and
     * uses the merge wording.
     */
    public String buildMergeMessage() {
        String s = "";

        // Validate fund code
        String fundCode = FormUtil.getFieldValue(this, "fundpanhou_hebing_code");
        if (QuoteUtils.isEmptyString(fundCode) || fundCode.length() != 6) {
            showDialog2(941, "提示信息", "请输入基金代码", 3);
            return "";
        }
        s += "基金合并:\r\n";
        s += "基金代码:" + fundCode + "\r\n";

        // Fund name
        String fundName = FormUtil.getFieldValue(this, "fundpanhou_hebing_name");
        if (QuoteUtils.isEmptyString(fundName)) fundName = "";
        s += "基金名称:" + fundName + "\r\n";

        // Account selection
        String accountStr = FormUtil.getFieldValue(this, "fundpanhou_hebing_account");
        if (QuoteUtils.isEmptyString(accountStr)) {
            showDialog2(941, "提示信息", "请选择股东账号", 3);
            return "";
        }
        s += "股东账号:" + accountStr + "\r\n";

        // Quantity
        String amountStr = FormUtil.getFieldValue(this, "fundpanhou_hebing_amount");
        int amountVal = QuoteUtils.parseIntOrDefault(amountStr);
        if (QuoteUtils.isEmptyString(amountStr)) {
            showDialog2(941, "提示信息", "请输入合并数量", 3);
            return "";
        }
        if (amountVal <= 0) {
            showDialog2(941, "提示信息", "您输入的合并数量有误", 3);
            return "";
        }
        s += "合并数量:" + amountStr + "\r\n";

        return s;
    }

    @Override
    public void onScrolled(int idx, int action) {
        // Only action 23 starts a request. The index picks a split for 4652 and a merge for 4653;
        // any other index does nothing.
        if (action == 23) {
            switch (idx) {
                case 4652: // 基金拆分
                    startSplit();
                    break;
                case 4653: // 基金合并
                    startMerge();
                    break;
            }
        }
    }

    public void startSplit() {
        // Starts a non-quiet action-633 request; buildSplitRequest supplies its parameters from
        // the split form at send time.
        LinkRequest lr = new LinkRequest(633, 1, this);
        this.busy = true;
        lr.quiet = false;
        lr.start();
    }

    public void startMerge() {
        // Starts a non-quiet action-632 request; buildMergeRequest supplies its parameters from
        // the merge form at send time.
        LinkRequest lr = new LinkRequest(632, 1, this);
        this.busy = true;
        lr.quiet = false;
        lr.start();
    }

    @Override
    public void onShow() {
        removeAllViews();
        titleView4 = createTitleView(state.title);

        // The form has to be built before focusCodeInput runs, because that method looks the code
        // field up by tag. If the view is not found, updateField simply returns.
        FormUtil.buildForm(this, "", state.pageId, globals);
        FormUtil.loadToolbar(this, "commonyes", 3);

        focusCodeInput();
    }

    /** Attach the code watcher to the code input field for the current page */
    private void focusCodeInput() {
        switch (state.pageId) {
            case 4652:
                // Action -1 only attaches a CodeTextWatcher to the code field, and only when the
                // field is a tztEditText.
                updateField(findViewWithTag("fundpanhou_fenchai_code"), -1, "");
                break;
            case 4653:
                updateField(findViewWithTag("fundpanhou_hebing_code"), -1, "");
                break;
        }
    }

    @Override
    public void onDataChanged() {
        // A non-empty PARAM_TITLE setting takes priority. Otherwise a default title is set for the
        // two page ids only, and applyTitle passes the result to openDialog.
        state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
        if (QuoteUtils.isEmptyString(state.title)) {
            switch (state.pageId) {
                case 4652:
                    state.title = "基金拆分";
                    break;
                case 4653:
                    state.title = "基金合并";
                    break;
            }
        }
        applyTitle();
    }

    public void applyTitle() {
        openDialog(state.title, "", "");
    }

    @Override
    public void addTextWatcher(tztEditText et) {
        // The watcher is bound to this field, so every change reads this field's text as the code.
        et.addTextChangedListener(new CodeTextWatcher(this, et));
    }

    /**
     * Update a field value by tag.
     * @param view the view to update
     * @param action action type (-1=init, 1=trigger query, 2=set value)
     * @param value the value to set
     */
    void updateField(View view, int action, String value) {
        // Routes by the view's tag, so a null view, a view with an empty tag or an unknown tag
        // does nothing. For each tag, only the actions it handles have any effect.
        if (view == null) return;

        String tag = (String) view.getTag();
        if (QuoteUtils.isEmptyString(tag)) return;

        if (tag.equals("fundpanhou_fenchai_code")) {
            if (action == -1 && view instanceof tztEditText) {
                addTextWatcher((tztEditText) view);
            } else if (action == 1) {
                // Code changed, query account list
                stockCode = FormUtil.getFieldValue(this, tag);
                // stockCode is read from the field before lastTag is set and requestData is
                // called. This way both the list request and the later quantity request use this
                // code.
                lastTag = tag;
                requestData(false);
            } else if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_fenchai_account")) {
            // Only a tztSpinner is rebuilt. The adapter shows column 0 of each account row, so
            // spinner position i is accounts row i, the same index the request builders read back.
            if (action == 2 && view instanceof tztSpinner) {
                // Update spinner adapter with account list
                ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (accounts.size() > 0) {
                    for (int i = 0; i < accounts.size(); i++) {
                        String[] acctInfo = (String[]) accounts.get(i);
                        adapter.add(acctInfo[0]);
                    }
                }
                ((tztSpinner) view).setAdapter(adapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(accountSelectedListener);

                // Trigger available quantity query
                updateField(findViewWithTag("fundpanhou_fenchai_cancount"), 1, "");
            }

        } else if (tag.equals("fundpanhou_fenchai_name")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_fenchai_cancount")) {
            if (action == 1) {
                // The quantity query runs only when accounts has rows, so an empty list never
                // starts a 6001 request. requestData can still drop the query because of the 1800
                // ms gap.
                if (accounts.size() > 0) {
                    lastTag = tag;
                    requestData(false);
                }
            } else if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_fenchai_amount")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_hebing_code")) {
            if (action == -1 && view instanceof tztEditText) {
                addTextWatcher((tztEditText) view);
            } else if (action == 1) {
                // Same as the split code field: save the code, mark the tag, then ask for the
                // account list.
                stockCode = FormUtil.getFieldValue(this, tag);
                lastTag = tag;
                requestData(false);
            } else if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_hebing_account")) {
            if (action == 2 && view instanceof tztSpinner) {
                ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (accounts.size() > 0) {
                    for (int i = 0; i < accounts.size(); i++) {
                        String[] acctInfo = (String[]) accounts.get(i);
                        adapter.add(acctInfo[0]);
                    }
                }
                ((tztSpinner) view).setAdapter(adapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(accountSelectedListener);

                // Rebuilding the merge spinner also starts the merge quantity query, unless
                // accounts is empty.
                updateField(findViewWithTag("fundpanhou_hebing_cancount"), 1, "");
            }

        } else if (tag.equals("fundpanhou_hebing_name")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_hebing_cancount")) {
            if (action == 1) {
                // The merge quantity query has the same guard: it runs only when accounts has
                // rows.
                if (accounts.size() > 0) {
                    lastTag = tag;
                    requestData(false);
                }
            } else if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }

        } else if (tag.equals("fundpanhou_hebing_amount")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, tag, value);
            }
        }
    }
}
