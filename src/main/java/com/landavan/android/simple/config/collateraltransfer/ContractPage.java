package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Page for pages 4111 (set), 4115 (cancel), 4129 (subscribe) and 4130 (redeem), each identified by
 * state.pageId.
 */
public class ContractPage
    extends LayoutBase {

    /**
     * Tag of the view that last asked for data. It selects the request in requestData and the
     * branch in onSelect.
     */
    private String actionTag = "";
    private String fundCode = "";
    /**
     * Index picked in chooser 936; -1 until the first pick.
     */
    private int selectedIndex = -1;

    /**
     * Kept in the same order as fundRows, whose entries are four-element arrays: code, name,
     * company code, company name.
     */
    private LinkedList fundOptions = new LinkedList();
    LinkedList fundRows = new LinkedList();
    /**
     * Six entries once a fund is loaded: code, name, company code, index 3, price, stock. Index 3
     * holds the company name after a 145 reply and is empty after a 666 reply. onSelect reads
     * indices 1, 4 and 5; buildOrderBody sends index 2 as JJDJGSDM.
     */
    private LinkedList selectedFundInfo = new LinkedList();
    /**
     * Company name to its distinct fund codes, in reply order. companyNames holds the distinct
     * company names in the same order.
     */
    private Map codesByCompany = new HashMap();
    private Map serviceFlagsByCode = new HashMap();
    /**
     * Fund code to a six-entry record: code, name, company code, company name, service-flag
     * string, balance. Index 2 is sent as JJDJGSDM, index 1 fills the name field, index 4 decides
     * which boxes start checked, and index 5 seeds the kept amount.
     */
    Map infoByCode = new HashMap();

    View.OnClickListener clickListener = new ContractClickListener(this);
    ArrayList companyNames = new ArrayList();

    /**
     * The title is set by onDataChanged before onShow sets up the fields and may start requests.
     */
    public ContractPage(Activity activity, View rootView, int pageId,
                        PageConfig config) {
        super(activity, rootView, config, pageId, false);
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        this.onDataChanged();
        this.onShow();
    }

    @Override
    public void requestData(boolean value) {
        super.requestData(value);
        LinkRequest request = null;
        // actionTag picks the request; an unknown tag sends nothing. Several tags share action 530
        // or 539, and parse routes each reply by action, not by tag.
        if (this.actionTag.equals("tradexjlc_shengou_kerengou")) {
            request = new LinkRequest(530, 1, this);
        }
        else if (this.actionTag.equals("tradexjlc_shengou_jjcode")) {
            request = new LinkRequest(145, 1, this);
        }
        else if (this.actionTag.equals("tradexjlc_shuhui_kerengou")) {
            request = new LinkRequest(137, 1, this);
        }
        else if (this.actionTag.equals("tradexjlc_shuhui_jjcode")) {
            request = new LinkRequest(666, 1, this);
        }
        else if (this.actionTag.equals("openui_ht_enjoytype")) {
            request = new LinkRequest(539, 1, this);
        }
        else if (this.actionTag.equals("openui_ht_jjgsmc")) {
            request = new LinkRequest(530, 1, this);
        }
        else if (this.actionTag.equals("tradexjlc_cancel_jjgs")) {
            request = new LinkRequest(530, 1, this);
        }
        else if (this.actionTag.equals("tradexjlc_cancel_serverflag")) {
            request = new LinkRequest(539, 1, this);
        }

        // value becomes the request's quiet flag.
        if (request != null && request.action > 0) {
            request.quiet = value;
            request.start();
        }
    }

    /**
     * 531, 534, 139 and 140 are the submit actions sent from onScrolled; the rest load data. 139
     * and 140 share one builder, which switches on the action again.
     */
    @Override
    public byte[] serialize(LinkRequest request) {
        byte[] out = null;
        switch (request.action) {
            case 137:
                out = buildListBody(request);
                break;
            case 666:
                out = buildHoldingsBody(request);
                break;
            case 530:
                out = buildAccountBody(request);
                break;
            case 145:
                out = buildPositionBody(request);
                break;
            case 539:
                out = this.buildServiceFlagBody(request);
                break;
            case 531:
                out = buildOpenBody(request);
                break;
            case 534:
                out = buildCancelBody(request);
                break;
            case 139:
            case 140:
                out = buildOrderBody(request);
                break;
            default:
                out = super.serialize(request);
                break;
        }
        return out;
    }

    /**
     * Like the other builders, this one adds parameters to the request and returns null.
     */
    private byte[] buildCancelBody(LinkRequest request) {
        try {
            request.onIdle();

            // The record is found through the selected code, and its index 2 is the company code
            // sent below.
            LinkedList info = (LinkedList) infoByCode.get(FormUtil.
                getFieldValue(this, "tradexjlc_cancel_jjcode"));

            request.addParam("JJDJGSDM", (String) info.get(2));
            request.addParam("FUNDCODE",
                            FormUtil.getFieldValue(this, "tradexjlc_cancel_jjcode"));

        }
        catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    private byte[] buildOpenBody(LinkRequest request) {
        try {
            request.onIdle();

            LinkedList info = (LinkedList) infoByCode.get(FormUtil.
                getFieldValue(this, "openui_ht_jjdm"));

            request.addParam("JJDJGSDM", (String) info.get(2));
            request.addParam("FUNDCODE",
                            FormUtil.getFieldValue(this, "openui_ht_jjdm"));

            // SERVICEFLAG joins the tags of the checked boxes with no separator; tags "A" and "B"
            // give "AB". A box built from an entry without "-" adds an empty tag.
            String flags = "";
            String money = "";
            LinearLayout layout = (LinearLayout) this.findViewWithTag("openui_ht_enjoytype");
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    CheckBox box = (CheckBox) layout.getChildAt(i);
                    if (box != null && box.isChecked()) {
                        flags += box.getTag().toString();
                        // BALANCE is filled only when the auto-buy box is checked, from the field
                        // inside view 4000. Otherwise an empty string is sent.
                        if (box.getText().toString().equals("自动申购")) {
                            money +=
                                FormUtil.
                                getFieldValue(this.findViewById(4000),
                                              "openui_ht_moneyvalue");
                        }
                    }
                }
            }
            request.addParam("SERVICEFLAG", flags);
            request.addParam("BALANCE", money);

        }
        catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Action 539 goes out with no parameters.
     */
    private byte[] buildServiceFlagBody(LinkRequest request) {
        try {
            request.onIdle();

        }
        catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    protected byte[] buildHoldingsBody(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", this.fundCode);
            request.addParam("StartPos", "0");
            // Asks for a single row; loadFundRow then looks for fundCode in the reply.
            request.addParam("MaxCount", "1");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public byte[] buildListBody(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "1000");
        }
        catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    private byte[] buildOrderBody(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("Direction", "B");
            // A fund the lookup did not find goes with an empty company code, as the lookups send,
            // so the order still carries its fund code and amount.
            request.addParam("JJDJGSDM", this.selectedFundInfo.size() > 2 ?
                             (String) this.selectedFundInfo.get(2) : "");
            request.addParam("FUNDCODE", this.fundCode);

            switch (request.action) {
                case 139:
                    request.addParam("MONEY",
                                     FormUtil.getFieldValue(this, "tradexjlc_shengou_jine"));
                    break;
                case 140:
                    request.addParam("Price",
                                     FormUtil.getFieldValue(this, "tradexjlc_shuhui_jine"));
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected byte[] buildPositionBody(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("FUNDCODE", this.fundCode);
            request.addParam("JJDJGSDM", "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private byte[] buildAccountBody(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("FundAccount", "");
            request.addParam("Password", "");
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches each reply by its action id.
     */
    @Override
    public synchronized void parse(LinkRequest request) {
        switch (request.action) {
            case 145:
                this.parseSelectedFund(request);
                break;
            case 137:
                this.parseFundList(request);
                break;
            case 666:
                this.loadFundRow(request);
                break;
            case 539:
                this.parseServiceFlags(request);
                break;
            case 531:
            case 139:
            // Runs after every reply, including actions with no case above, so reset() and
            // refresh2() always follow. An exception from reset() is logged and refresh2() still
            // runs.
            case 140:
            case 534:
                this.showResultMessage(request);
                break;
            case 530:
                this.parseCompanyTable(request);
                break;
            default:
                break;
        }

        applyRequest(request);

        try {
            this.reset();
        }
        catch (Exception ex) {
            Logger.info("system", "initData Error");
            ex.printStackTrace();
        }
        refresh2();
    }

    /**
     * Builds serviceFlagsByCode, mapping each fund code to its distinct ";"-separated flag
     * entries.
     */
    private boolean parseServiceFlags(LinkRequest request) {
        int index1 = request.answer.getInt("JJDMIndex", -1);
        int index2 = request.answer.getInt("ServiceFlagIndex", -1);
        int rows = request.answer.getInt("MaxCount");
        //若Grid字段存在且可以成功解析
        if (rows > 0) {
            String recvGrid = request.answer.getString("Grid");
            if (recvGrid != null) {
                int cols = LinkRequest.countChar(recvGrid, 13);
                String gridData[][] = LinkRequest.splitRows(recvGrid, cols);

                // The old map is replaced only when the grid has at least two rows. Otherwise the
                // previous flags stay.
                if (gridData.length >= 2) {
                    serviceFlagsByCode.clear();
                    for (int i = 0; i < gridData.length; i++) {
                        String[] dataRows = gridData[i];
                        String s = "";
                        // Only rows whose code column starts with "94" are kept. This also skips
                        // any row whose code cell is not a code.
                        if (dataRows != null && index1 >= 0 &&
                            index1 < dataRows.length && dataRows[index1].startsWith("94")) {
                            // Several rows with the same code merge into one list. Duplicate flag
                            // entries are dropped and reply order is kept.
                            LinkedList list = (LinkedList) serviceFlagsByCode.get(dataRows[
                                index1]);
                            if (list == null) {
                                list = new LinkedList();
                            }

                            if (index2 >= 0 && index2 < dataRows.length) {
                                s = dataRows[index2];
                                if (s != null && s.length() > 0) {
                                    String[] flags = QuoteUtils.split2(s, ";");
                                    for (int k = 0; k < flags.length; k++) {
                                        String key = flags[k];
                                        if (list.indexOf(key) < 0) {
                                            list.add(key);
                                        }
                                    }
                                    // The code is stored only when its flag cell is non-empty, so
                                    // a code with no flags gets no entry.
                                    serviceFlagsByCode.put(dataRows[index1], list);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reply to 666: loads the row for fundCode into selectedFundInfo, with the stock from StockNum
     * or "0.000" when that is missing.
     */
    protected boolean loadFundRow(LinkRequest request) {
        // A reply without the code leaves the list empty, not holding the previous fund.
        this.selectedFundInfo.clear();
        //若StockNum字段不存在或者无法解析则赋默认值
        String stockNum = request.answer.getString("StockNum");
        if (stockNum == null) {
            stockNum = "0.000";
        }

        int rows = request.answer.getInt("MaxCount");
        //若Grid字段存在且可以成功解析
        if (rows > 0) {
            String recvGrid = request.answer.getString("Grid");
            if (!QuoteUtils.isEmptyString(recvGrid)) {
                // Unlike the other parsers, this one splits into MaxCount + 1 rows. For example,
                // MaxCount 1 gives 2.
                String gridData[][] = LinkRequest.splitRows(recvGrid, rows + 1);
                if (gridData != null && gridData.length > 0) {
                    int jjdmIndex = request.answer.getInt("JJDMIndex", -1);
                    int jjmcIndex = request.answer.getInt("JJMCIndex", -1);
                    int gsdmIndex = request.answer.getInt("JJGSDM", -1);
                    int priceIndex = request.answer.getInt("PriceIndex", -1);

                    for (int i = 0; i < gridData.length; i++) {
                        String[] dataRows = gridData[i];
                        String s = "";
                        if (dataRows != null && dataRows.length > 0) {
                            if (jjdmIndex >= 0 && jjdmIndex < dataRows.length) {
                                s = dataRows[jjdmIndex];
                                // The cell is trimmed before comparing here; parseSelectedFund
                                // compares without trimming.
                                if (this.fundCode.equals(s.trim())) {
                                    this.selectedFundInfo.add(s);

                                    s = "";
                                    if (jjmcIndex >= 0) {
                                        if (jjmcIndex < dataRows.length) {
                                            s = dataRows[jjmcIndex];
                                        }
                                    }
                                    this.selectedFundInfo.add(s);

                                    s = "";
                                    if (gsdmIndex >= 0) {
                                        if (gsdmIndex < dataRows.length) {
                                            s = dataRows[gsdmIndex];
                                        }
                                    }
                                    this.selectedFundInfo.add(s);

                                    // Placeholder for index 3, which keeps the price at index 4
                                    // and the stock at index 5, where onSelect reads them.
                                    this.selectedFundInfo.add("");

                                    s = "";
                                    if (priceIndex >= 0) {
                                        if (priceIndex < dataRows.length) {
                                            s = dataRows[priceIndex];
                                        }
                                    }
                                    this.selectedFundInfo.add(s);
                                    selectedFundInfo.add(stockNum);
                                    // Stops at the first row that matches.
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reply to 137: rebuilds the parallel chooser lists from rows with an allowed code.
     */
    private boolean parseFundList(LinkRequest request) {
        int rows = request.answer.getInt("MaxCount");
        //Grid字段用于存放基金列表数据
        String recvGrid = request.answer.getString("Grid");
        if (recvGrid != null) {
            int cols = LinkRequest.countChar(recvGrid, 13);
            String gridData[][] = LinkRequest.splitRows(recvGrid, cols);

            if (gridData != null && gridData.length > 0) {
                // Index keys are looked up with the exact spelling given; this reply uses
                // lower-case names.
                int jjdmIndex = request.answer.getInt("jjdmindex", -1);
                int jjmcIndex = request.answer.getInt("jjmcindex", -1);
                int jjgsdmIndex = request.answer.getInt("JJGSDM", -1);
                int jjgsmcIndex = request.answer.getInt("jjgsmc", -1);

                this.fundOptions.clear();
                this.fundRows.clear();

                for (int i = 0; i < gridData.length; i++) {
                    String[] dataRows = gridData[i];
                    String s = "";
                    if (dataRows != null && (jjdmIndex >= 0 &&
                                             jjdmIndex < dataRows.length)) {
                        s = dataRows[jjdmIndex];
                        // Only rows whose code is one of these three literals reach the chooser.
                        if (s.equals("940018") || s.equals("940028") ||
                            s.equals("940038")) {
                            String[] elements = new String[4];
                            elements[0] = s;

                            s = "";
                            if (jjmcIndex >= 0) {
                                if (jjmcIndex < dataRows.length) {
                                    s = dataRows[jjmcIndex];
                                }
                            }
                            elements[1] = s;

                            s = "";
                            if (jjgsdmIndex >= 0) {
                                if (jjgsdmIndex < dataRows.length) {
                                    s = dataRows[jjgsdmIndex];
                                }
                            }
                            elements[2] = s;

                            s = "";
                            if (jjgsmcIndex >= 0) {
                                if (jjgsmcIndex < dataRows.length) {
                                    s = dataRows[jjgsmcIndex];
                                }
                            }
                            elements[3] = s;

                            // Option text is "(" + code + ")" + name; for example, code 123456 and
                            // name ABC give "(123456)ABC". isKeyAllowed cuts the code back out of
                            // this form.
                            s = "(" + elements[0] + ")" + elements[1];

                            this.fundOptions.add(s);
                            this.fundRows.add(elements);
                        }
                    }
                }
            }
        }
        return true;
    }

    private void showResultMessage(LinkRequest request) {
        // On the redeem page, any result re-runs the fund-code lookup. Action 1 reads the code
        // field into fundCode and sends 666.
        if (this.state.pageId == 4130) {
            this.applyViewState(this.findViewWithTag("tradexjlc_shuhui_jjcode"),
                                1, "");
        }

        // A reply without an error message is shown as success.
        if (QuoteUtils.isEmptyString(request.errorMessage)) {
            request.errorMessage = "操作成功！";
        }
        this.showDialog2(941, "提示信息", request.errorMessage,
                         1);

        // After setting or cancelling, setupButtons sends 539 again, which rebuilds the
        // service-flag boxes.
        switch (request.action) {
            case 531:
            case 534:
                this.setupButtons();
                break;
            default:
                break;
        }
    }

    /**
     * Reply to 145: loads the row matching fundCode, with the stock from "usable" or "0.000" when
     * that is missing.
     */
    private boolean parseSelectedFund(LinkRequest request) {
        int rows = 0;
        int cols = 0;
        int jjdmIndex = request.answer.getInt("JJDMIndex", -1);
        int jjmcmIndex = request.answer.getInt("JJMCIndex", -1);
        int priceIndex = request.answer.getInt("PriceIndex", -1);
        int jjgsdmIndex = request.answer.getInt("JJGSDM", -1);
        int jjgsmcIndex = request.answer.getInt("JJGSMC", -1);
        // The list is cleared before searching. A reply without the code, rows or none, leaves it
        // empty, and onSelect then writes blank values.
        this.selectedFundInfo.clear();

        rows = request.answer.getInt("MaxCount");
        //若Grid字段存在且可以成功解析
        if (rows > 0) {
            String recvGrid = request.answer.getString("Grid");
            if (recvGrid != null) {
                cols = LinkRequest.countChar(recvGrid, 13);
                String gridData[][] = LinkRequest.splitRows(recvGrid, cols);

                if (gridData != null && gridData.length >= 2) {
                    cols = gridData[0].length;
                }

                String stockNum = request.answer.getString("usable");
                if (stockNum == null) {
                    stockNum = "0.000";
                }

                for (int i = 0; i < gridData.length; i++) {
                    String[] dataRows = gridData[i];
                    String s = "";
                    if (dataRows != null && dataRows.length > 0) {
                        if (jjdmIndex >= 0 && jjdmIndex < dataRows.length) {
                            s = dataRows[jjdmIndex];
                            if (s.equals(this.fundCode)) {
                                this.selectedFundInfo.add(dataRows[jjdmIndex]);

                                s = "";
                                if (jjmcmIndex >= 0) {
                                    if (jjmcmIndex < dataRows.length) {
                                        s = dataRows[jjmcmIndex];
                                    }
                                }
                                this.selectedFundInfo.add(s);

                                s = "";
                                if (jjgsdmIndex >= 0) {
                                    if (jjgsdmIndex < dataRows.length) {
                                        s = dataRows[jjgsdmIndex];
                                    }
                                }
                                this.selectedFundInfo.add(s);

                                s = "";
                                if (jjgsmcIndex >= 0) {
                                    if (jjgsmcIndex < dataRows.length) {
                                        s = dataRows[jjgsmcIndex];
                                    }
                                }
                                this.selectedFundInfo.add(s);

                                s = "";
                                if (priceIndex >= 0) {
                                    if (priceIndex < dataRows.length) {
                                        s = dataRows[priceIndex];
                                    }
                                }
                                this.selectedFundInfo.add(s);
                                this.selectedFundInfo.add(stockNum);
                                // Only the first matching row is used.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reply to 530: fills either the chooser lists or the company maps, depending on the page.
     */
    private void parseCompanyTable(LinkRequest request) {
        int rows = 0;
        int jjgsdmIndex = request.answer.getInt("JJGSDM", -1);
        int jjgsmcIndex = request.answer.getInt("JJGSMC", -1);
        int jjdmIndex = request.answer.getInt("JJDMIndex", -1);
        int jjmcIndex = request.answer.getInt("JJMCIndex", -1);
        int serverFlagIndex = request.answer.getInt("ServiceFlagIndex", -1);
        int balanceIndex = request.answer.getInt("BaLanceIndex", -1);


        rows = request.answer.getInt("MaxCount");

        if (rows > 0) {
            String recvGrid = request.answer.getString("Grid");
            if (recvGrid != null) {
                // The row count for splitRows comes from the grid text. MaxCount only decides
                // whether the grid is read at all.
                rows = LinkRequest.countChar(recvGrid, 13);
                String gridData[][] = LinkRequest.splitRows(recvGrid, rows);

                // Needs at least one row after row 0. A reply of exactly two rows whose first row
                // has one cell is also ignored, and every list keeps its previous contents.
                if (gridData != null && gridData.length > 1 &&
                    (gridData.length != 2 || gridData[0].length != 1)) {
                    // Pages 4111 and 4115 fill the company, code and record maps. Every other page
                    // fills the chooser lists instead.
                    if (this.state.pageId != 4111 &&
                        this.state.pageId != 4115) {
                        this.fundOptions.clear();
                        this.fundRows.clear();

                        // Row 0 is never read as data; the loop starts at 1.
                        for (int i = 1; i < gridData.length; i++) {
                            String[] dataRows = gridData[i];
                            String[] elements = new String[4];
                            if (jjdmIndex >= 0 && jjdmIndex < dataRows.length) {
                                String s = dataRows[jjdmIndex];
                                elements[0] = s;

                                s = "";
                                if (jjmcIndex >= 0) {
                                    if (jjmcIndex < dataRows.length) {
                                        s = dataRows[jjmcIndex];
                                    }
                                }
                                elements[1] = s;

                                s = "";
                                if (jjgsdmIndex >= 0) {
                                    if (jjgsdmIndex < dataRows.length) {
                                        s = dataRows[jjgsdmIndex];
                                    }
                                }
                                elements[2] = s;

                                s = "";
                                if (jjgsmcIndex >= 0) {
                                    if (jjgsmcIndex < dataRows.length) {
                                        s = dataRows[jjgsmcIndex];
                                    }
                                }
                                elements[3] = s;

                                s = "(" + elements[0] + ")" + elements[1];

                                this.fundOptions.add(s);
                                this.fundRows.add(elements);
                            }
                        }
                    }
                    else {
                        this.companyNames.clear();
                        this.codesByCompany.clear();
                        this.infoByCode.clear();
                        for (int i = 1; i < gridData.length; i++) {
                            String fundName = "";
                            String fundCode = "";
                            String companyCode = "";
                            String companyName = "";
                            String ServerFlag = "";
                            String Balance = "";

                            String[] dataRows = gridData[i];
                            // A row is recorded only when all six indices fall inside it. A row
                            // missing any one column is dropped whole.
                            if (jjgsmcIndex >= 0 && jjgsmcIndex < dataRows.length) {
                                companyName = dataRows[jjgsmcIndex];

                                if (jjdmIndex >= 0 && jjdmIndex < dataRows.length) {
                                    fundCode = dataRows[jjdmIndex];

                                    if (jjgsdmIndex >= 0 &&
                                        jjgsdmIndex < dataRows.length) {
                                        companyCode = dataRows[jjgsdmIndex];

                                        if (jjmcIndex >= 0 &&
                                            jjmcIndex < dataRows.length) {
                                            fundName = dataRows[jjmcIndex];

                                            if (serverFlagIndex >= 0 &&
                                                serverFlagIndex < dataRows.length) {
                                                ServerFlag = dataRows[
                                                    serverFlagIndex];

                                                if (balanceIndex >= 0 &&
                                                    balanceIndex < dataRows.length) {
                                                    Balance = dataRows[balanceIndex];

                                                    if (this.companyNames.indexOf(companyName) < 0) {
                                                        this.companyNames.add(companyName);
                                                    }

                                                    ArrayList list = (ArrayList)
                                                        this.codesByCompany.get(companyName);
                                                    if (list == null) {
                                                        list = new ArrayList();
                                                    }

                                                    if (list.indexOf(fundCode) < 0) {
                                                        list.add(fundCode);
                                                    }
                                                    this.codesByCompany.put(
                                                        companyName, list);

                                                    LinkedList codeRecord = (LinkedList)
                                                        this.infoByCode.get(fundCode);
                                                    // The first row seen for a fund code wins; later
                                                    // rows with the same code change only the company's
                                                    // code list.
                                                    if (codeRecord == null) {
                                                        codeRecord = new LinkedList();
                                                        codeRecord.add(fundCode);
                                                        codeRecord.add(fundName);
                                                        codeRecord.add(companyCode);
                                                        codeRecord.add(
                                                            companyName);
                                                        codeRecord.add(
                                                            ServerFlag);
                                                        codeRecord.add(Balance);

                                                        this.infoByCode.put(
                                                            fundCode,
                                                            codeRecord);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Branches on the tag of the last data request.
     */
    @Override
    public void onSelect(int index) {
        super.onSelect(index);

        if (this.actionTag.equals("tradexjlc_shengou_kerengou")) {
            this.showFundChooser("可申购基金");
        }
        else if (this.actionTag.equals("tradexjlc_shengou_jjcode")) {
            String jjmc = "";
            String jjjz = "";
            String koyongje = "";
            // A list of five or fewer entries, such as one left empty by parseSelectedFund, leaves
            // all three fields blank.
            if (this.selectedFundInfo != null && this.selectedFundInfo.size() > 5) {
                jjmc = (String) this.selectedFundInfo.get(1);
                jjjz = (String) this.selectedFundInfo.get(4);
                koyongje = (String) this.selectedFundInfo.get(5);
            }

            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shengou_jjname"), 2, jjmc);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shengou_jjjingzhi"), 2, jjjz);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shengou_keyongjine"), 2, koyongje);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shengou_jine"), 2, "");
        }
        else if (this.actionTag.equals("tradexjlc_shuhui_kerengou")) {
            this.showFundChooser("可赎回基金");
        }
        else if (this.actionTag.equals("tradexjlc_shuhui_jjcode")) {
            String jjmc = "";
            String jjjz = "";
            String koyongfe = "";
            if (this.selectedFundInfo != null && this.selectedFundInfo.size() > 5) {
                jjmc = (String) this.selectedFundInfo.get(1);
                jjjz = (String) this.selectedFundInfo.get(4);
                koyongfe = (String) this.selectedFundInfo.get(5);
            }

            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shuhui_jjname"), 2, jjmc);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shuhui_jjjingzhi"), 2, jjjz);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shuhui_keyongfene"), 2, koyongfe);
            this.applyViewState(this.findViewWithTag(
                "tradexjlc_shuhui_jine"), 2, "");
        }
        else if (this.actionTag.equals("openui_ht_enjoytype")) {
            // The service-flag reply (539) is in, so the company list (530) is requested next. The
            // checkbox builder needs both maps.
            this.applyViewState(this.findViewWithTag("openui_ht_jjgsmc"),
                                1, "");
        }
        else if (this.actionTag.equals("openui_ht_jjgsmc")) {
            this.applyViewState(this.findViewWithTag("openui_ht_jjgsmc"),
                                2, "");
        }
        else if (this.actionTag.equals("tradexjlc_cancel_jjgs")) {
            this.applyViewState(this.findViewWithTag("tradexjlc_cancel_jjgs"),
                                2, "");
        }
        else if (this.actionTag.equals("tradexjlc_cancel_serverflag")) {
            // Same chain for the cancel page: after the 539 reply, request the 530 company list.
            this.applyViewState(this.findViewWithTag("tradexjlc_cancel_jjgs"),
                                1, "");
        }
    }

    /**
     * An empty list shows a notice instead. Otherwise chooser dialog 936 opens, and onScrolled
     * receives the picked index.
     */
    public void showFundChooser(String dialogTitle) {
        if (dialogTitle == null) {
            dialogTitle = "";
        }
        if (this.fundOptions == null || this.fundOptions.size() <= 0) {
            this.showDialog2(941, "", "查无相关记录!", 3);
        }
        else {
            int size = this.fundOptions.size();
            String[] options = new String[size];
            for (int i = 0; i < this.fundOptions.size(); i++) {
                String s = (String) this.fundOptions.get(i);
                options[i] = s;
            }
            new MessageDialog(
                AppController.currentActivity, this,
                936,
                "选择" + dialogTitle,
                options);
            AppController.clearPendingResult();
        }
    }

    @Override
    public void onCommand(KeyButton keyButton) {
        switch (keyButton.value) {
            case 1104: {
                showConfirmDialog();
                break;
            }
            default:
                super.onCommand(keyButton);
        }
    }

    private void showConfirmDialog() {
        int pageId = this.state.pageId;
        String message = "";

        switch (pageId) {
            case 4129: //申购
                message = buildSubscribeSummary();
                break;
            case 4130: //赎回
                message = buildRedeemSummary();
                break;
            case 4111: //设置
                message = buildOpenSummary();
                break;
            case 4115: //取消
                message = onRefreshNewest();
                break;
        }

        // An empty message means a check failed and a 941 notice is already showing, so no confirm
        // dialog opens. The confirm dialog uses the page id, which onScrolled relies on.
        if (!QuoteUtils.isEmptyString(message)) {
            this.showDialog2(pageId, "提示信息", message, 0);
        }
    }

    /**
     * Summary for the cancel page (4115). It returns "" after showing a notice when a check fails.
     */
    public String onRefreshNewest() {
        String message = "";
        //基金公司
        String jjgs = FormUtil.getFieldValue(this, "tradexjlc_cancel_jjgs");
        if (QuoteUtils.isEmptyString(jjgs)) {
            this.showDialog2(941, "提示信息", "请选择基金公司", 3);
            return "";
        }
        // The message starts with a blank line; each field ends with "\r\n".
        message += "\r\n";
        message = message + "基金公司:" + jjgs + "\r\n";

        //基金代码
        String jjdm = FormUtil.getFieldValue(this, "tradexjlc_cancel_jjcode");
        if (QuoteUtils.isEmptyString(jjdm) && jjdm.length() != 6) {
            this.showDialog2(941, "提示信息", "请选择基金代码", 3);
            return "";
        }
        message = message + "基金代码:" + jjdm + "\r\n";

        //基金名称
        String jjmc = FormUtil.getFieldValue(this, "tradexjlc_cancel_jjname");
        if (QuoteUtils.isEmptyString(jjmc)) {
            jjmc = "";
        }
        message = message + "基金名称:" + jjmc + "\r\n";

        //服务策略
        String servertype = "";
        String balance = "";
        LinearLayout layout2 = (LinearLayout) this.findViewWithTag(
            "tradexjlc_cancel_serverflag");
        if (layout2 != null) {
            // Each checked box adds "tag-label;" to the message; for example, "A-Label;".
            for (int i = 0; i < layout2.getChildCount(); i++) {
                CheckBox box = (CheckBox) layout2.getChildAt(i);
                if (box != null && box.isChecked()) {
                    servertype += box.getTag().toString();
                    servertype += "-";
                    servertype += box.getText().toString();
                    servertype += ";";
                    if (box.getText().toString().equals("自动申购")) {
                        balance +=
                            "保留金额:";
                        balance += FormUtil.getFieldValue(this.
                            findViewById(4000),
                            "tradexjlc_cancel_moneyvalue");
                        balance += "\r\n";
                    }
                }
            }
        }
        message = message + "服务策略:" + servertype + "\r\n";
        message += balance;

        return message;
    }

    /**
     * Summary for the set page (4111), built the same way as the cancel summary from the set
     * page's fields.
     */
    public String buildOpenSummary() {
        String message = "";

        String jjgs = FormUtil.getFieldValue(this, "openui_ht_jjgsmc");
        if (QuoteUtils.isEmptyString(jjgs)) {
            this.showDialog2(941, "提示信息", "请选择基金公司", 3);
            return "";
        }
        message += "\r\n";
        message = message + "基金公司:" + jjgs + "\r\n";

        String jjdm = FormUtil.getFieldValue(this, "openui_ht_jjdm");
        if (QuoteUtils.isEmptyString(jjdm) && jjdm.length() != 6) {
            this.showDialog2(941, "提示信息", "请选择基金代码", 3);
            return "";
        }
        message = message + "基金代码:" + jjdm + "\r\n";

        String jjmc = FormUtil.getFieldValue(this, "openui_ht_jjdmmc");
        if (QuoteUtils.isEmptyString(jjmc)) {
            jjmc = "";
        }
        message = message + "基金名称:" + jjmc + "\r\n";

        String servertype = "";
        String balance = "";
        LinearLayout layout2 = (LinearLayout) this.findViewWithTag(
            "openui_ht_enjoytype");
        if (layout2 != null) {
            for (int i = 0; i < layout2.getChildCount(); i++) {
                CheckBox box = (CheckBox) layout2.getChildAt(i);
                if (box != null && box.isChecked()) {
                    servertype += box.getTag().toString();
                    servertype += "-";
                    servertype += box.getText().toString();
                    servertype += ";";
                    if (box.getText().toString().equals("自动申购")) {
                        balance +=
                            "保留金额:";
                        balance += FormUtil.getFieldValue(this.
                            findViewById(4000),
                            "openui_ht_moneyvalue");
                        balance += "\r\n";
                    }
                }
            }
        }
        message = message + "服务策略:" + servertype + "\r\n";
        message += balance;

        return message;
    }

    /**
     * Summary for the redeem page (4130); the share count must parse to a float above 0.
     */
    public String buildRedeemSummary() {
        String message = "";
        String ms = "";

        String jjdm = FormUtil.getFieldValue(this, "tradexjlc_shuhui_jjcode");
        if (QuoteUtils.isEmptyString(jjdm) ||
            jjdm.length() != 6) {
            this.showDialog2(941, "提示信息", "请输入基金代码", 3);
            return "";
        }
        message += "\r\n";
        message = message + "基金代码:" + jjdm + "\r\n";

        String jjmc = FormUtil.getFieldValue(this, "tradexjlc_shuhui_jjname");
        if (QuoteUtils.isEmptyString(jjmc)) {
            jjmc = "";
        }
        message = message + "基金名称:" + jjmc + "\r\n";

        ms = FormUtil.getFieldValue(this, "tradexjlc_shuhui_jine");
        // The text as typed, not the parsed number, goes into the message.
        float jine = QuoteUtils.parseFloatOrDefault(ms);

        if (QuoteUtils.isEmptyString(ms)) {
            this.showDialog2(941, "提示信息", "请输入赎回份额", 3);
            return "";
        }
        else if (jine <= 0) {
            this.showDialog2(941, "提示信息", "您输入的赎回份额有误", 3);
            return "";
        }
        else {
            message = message + "赎回份额:" + ms + "\r\n";
        }

        return message;
    }

    /**
     * Summary for the subscribe page (4129); the amount must parse to an int above 0.
     */
    public String buildSubscribeSummary() {
        String message = "";
        int money = 0;
        String ms = "";

        String jjdm = FormUtil.getFieldValue(this, "tradexjlc_shengou_jjcode");
        if (QuoteUtils.isEmptyString(jjdm) ||
            jjdm.length() != 6) {
            this.showDialog2(941, "提示信息", "请输入基金代码", 3);
            return "";
        }
        message += "\r\n";
        message = message + "基金代码:" + jjdm + "\r\n";

        String jjmc = FormUtil.getFieldValue(this, "tradexjlc_shengou_jjname");
        if (QuoteUtils.isEmptyString(jjmc)) {
            jjmc = "";
        }
        message = message + "基金名称:" + jjmc + "\r\n";
        ms = FormUtil.getFieldValue(this, "tradexjlc_shengou_jine");
        money = QuoteUtils.parseIntOrDefault(ms);
        if (QuoteUtils.isEmptyString(ms)) {
            this.showDialog2(941, "提示信息", "请输入申购金额", 3);
            return "";
        }
        else if (money <= 0) {
            this.showDialog2(941, "提示信息", "您输入的申购金额有误", 3);
            return "";
        }
        else {
            message = message + "申购金额:" + ms + "\r\n";
        }

        return message;
    }

    /**
     * Binds the field actions for this page. setupButtons may start the 539 request on pages 4111
     * and 4115.
     */
    @Override
    public void onShow() {
        super.onShow();
        String tag = "";
        if (this.state.pageId == 4111) {
            tag = "tzttradexjlc_ht_change";
        }
        else if (this.state.pageId == 4115) {
            tag = "tzttradexjlc_ht_cancel";
        }

        FormUtil.buildForm(this, tag, this.state.pageId, globals);
        // the kept-amount box of the form is the view 4000 that the flag boxes show and hide
        View moneyBox = this.findViewWithTag("tradexjlc_moneybox");
        if (moneyBox != null) {
            moneyBox.setId(4000);
        }
        FormUtil.loadToolbar(this, "commonyes", 3);
        setupButtons();
    }

    /**
     * Page ids other than these four keep their current title.
     */
    @Override
    public void onDataChanged() {
        switch (this.state.pageId) {

            case 4111:
                this.state.title = "设置";
                break;
            case 4115:
                this.state.title = "取消";
                break;
            case 4129:
                this.state.title = "申购";
                break;
            case 4130:
                this.state.title = "赎回";
                break;
        }
        this.showTitle();
    }

    public void showTitle() {
        openDialog(this.state.title, "", "");
    }

    /**
     * On 4129 and 4130, action -1 attaches the click listener and text watcher. On 4111 and 4115,
     * action 1 sends the 539 request.
     */
    private void setupButtons() {
        View rv;
        switch (this.state.pageId) {
            case 4129: {
                rv = this.findViewWithTag("tradexjlc_shengou_kerengou");
                this.applyViewState(rv, -1, "");
                rv = this.findViewWithTag("tradexjlc_shengou_jjcode");
                this.applyViewState(rv, -1, "");
                break;
            }
            case 4130: {
                rv = this.findViewWithTag("tradexjlc_shuhui_kerengou");
                this.applyViewState(rv, -1, "");
                rv = findViewWithTag("tradexjlc_shuhui_jjcode");
                this.applyViewState(rv, -1, "");
                break;
            }
            case 4111: {
                View dv = this.findViewWithTag("openui_ht_enjoytype");
                this.applyViewState(dv, 1, "");
                break;
            }
            case 4115: {
                View dv = this.findViewWithTag("tradexjlc_cancel_serverflag");
                this.applyViewState(dv, 1, "");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each call attaches one more ContractTextWatcher to the field; none are removed here.
     */
    @Override
    public void addTextWatcher(tztEditText f) {
        super.addTextWatcher(f);
        f.addTextChangedListener(new ContractTextWatcher(this, f));
    }

    /**
     * 941 is the id of every notice and result dialog, so closing one never triggers an action.
     */
    @Override
    public void onScrolled(int dialogId, int result) {
        // 936 is the fund chooser; confirm dialogs are opened with the page id
        if (dialogId != 941) {
            if (dialogId == 936) {
                this.selectedIndex = result;
                this.isKeyAllowed(1);
            }
            else if (result == 23) {
                switch (dialogId) {
                    case 4111:
                        sendOpenRequest();
                        break;
                    case 4115:
                        sendCancelRequest();
                        break;
                    case 4129:
                        sendSubscribeRequest();
                        break;
                    case 4130:
                        sendRedeemRequest();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * busy is set before start() for each submit request, and quiet is false for all of them.
     */
    private void sendCancelRequest() {
        LinkRequest request = new LinkRequest(534, 1, this);
        request.quiet = false;
        this.busy = true;
        request.start();
    }

    private void sendSubscribeRequest() {
        LinkRequest request = new LinkRequest(139, 1, this);
        request.quiet = false;
        this.busy = true;
        request.start();
    }

    private void sendOpenRequest() {
        LinkRequest request = new LinkRequest(531, 1, this);
        request.quiet = false;
        this.busy = true;
        request.start();
    }

    private void sendRedeemRequest() {
        LinkRequest request = new LinkRequest(140, 1, this);
        request.quiet = false;
        this.busy = true;
        request.start();
    }

    public void isKeyAllowed(int action) {
        String s = "";
        if (this.fundOptions == null || this.fundOptions.size() <= 0) {
            return;
        }
        else {
            // selectedIndex must be a valid position in fundOptions. onScrolled sets it from the
            // chooser result just before calling here.
            s = (String) this.fundOptions.get(selectedIndex);
            if (s == null) {
                s = "";
            }

            String codeOnly = s;
            // Takes the text between a leading "(" and the first ")". For example, "(123456)ABC"
            // gives "123456". Text that does not start with "(" is used whole.
            if (s.indexOf("(") == 0 && s.indexOf(")") > 0) {
                codeOnly = s.substring(s.indexOf("(") + 1, s.indexOf(")"));
            }

            switch (this.state.pageId) {
                case 4129: {
                    View v;

                    v = this.findViewWithTag("tradexjlc_shengou_kerengou");
                    this.applyViewState(v, 2, s);

                    v = this.findViewWithTag("tradexjlc_shengou_jjcode");
                    this.applyViewState(v, 2, codeOnly);
                    break;
                }
                case 4130: {
                    View v;

                    v = this.findViewWithTag("tradexjlc_shuhui_kerengou");
                    this.applyViewState(v, 2, s);

                    v = this.findViewWithTag("tradexjlc_shuhui_jjcode");
                    this.applyViewState(v, 2, codeOnly);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // action: -1 sets the view up, 1 requests its data, 2 fills it with data
    void applyViewState(View fv, int action, String data) {
        if (fv == null) {
            return;
        }
        int size = 0;
        String targetName = (String) fv.getTag();
        if (QuoteUtils.isEmptyString(targetName)) {
            return;
        }

        if (targetName.equals("tradexjlc_shengou_kerengou")) {
            if (action == -1) {
                fv.setOnClickListener(this.clickListener);
            }
            else if (action == 1) {
                // Once fundOptions is non-empty, later taps reuse it without another request. When
                // the list is empty, the request's reply leads onSelect to open the chooser.
                size = this.fundOptions.size();
                if (size > 0) {
                    this.showFundChooser("可申购基金");
                }
                else {
                    this.actionTag = targetName;
                    requestData(false);
                }
            }
            else if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_shengou_jjcode")) {
            if (action == -1) {
                addTextWatcher((tztEditText) fv);
            }
            else if (action == 1) {
                // fundCode is taken from the field at request time and reused by the 666, 145, 139
                // and 140 request builders.
                this.fundCode = FormUtil.getFieldValue(this, targetName);

                this.actionTag = targetName;
                requestData(false);
            }
            else if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_shengou_jjname") ||
                   targetName.equals("tradexjlc_shengou_jjjingzhi") ||
                   targetName.equals("tradexjlc_shengou_keyongjine") ||
                   targetName.equals("tradexjlc_shengou_jine")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_shuhui_kerengou")) {
            if (action == -1) {
                fv.setOnClickListener(this.clickListener);
            }
            else if (action == 1) {
                size = this.fundOptions.size();
                if (size > 0) {
                    this.showFundChooser("可赎回基金");
                }
                else {
                    this.actionTag = targetName;
                    requestData(false);
                }
            }
            else if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_shuhui_jjcode")) {
            if (action == -1) {
                addTextWatcher((tztEditText) fv);
            }
            else if (action == 1) {
                fundCode = FormUtil.getFieldValue(this, targetName);

                this.actionTag = targetName;
                requestData(false);
            }
            else if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_shuhui_jjname") ||
                   targetName.equals("tradexjlc_shuhui_jjjingzhi") ||
                   targetName.equals("tradexjlc_shuhui_keyongfene") ||
                   targetName.equals("tradexjlc_shuhui_jine")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("openui_ht_enjoytype")) {
            if (action == 1) {
                this.actionTag = targetName;
                requestData(false);
            }
            if (action == 2) {
                int rows;
                //基金信息
                LinkedList info = (LinkedList) this.infoByCode.get(data);
                LinkedList info1 = (LinkedList) this.serviceFlagsByCode.get(data);
                LinearLayout layout = (LinearLayout) fv;
                layout.removeAllViews();
                layout.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; info1 != null && i < info1.size(); i++) {
                    CheckBox cb = new CheckBox(layout.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    cb.setLayoutParams(lp);
                    cb.setGravity(Gravity.CENTER);

                    String key = "";
                    String value = (String) info1.get(i);

                    if (value.indexOf("-") > 0) {
                        key = value.substring(0, value.indexOf("-"));
                        value = value.substring(value.indexOf("-") +
                            1, value.length());
                    }

                    cb.setText(value);
                    cb.setTag(key);
                    // The listener is attached before setChecked, so it also fires for boxes this
                    // loop checks.
                    cb.setOnCheckedChangeListener(new AutoBuyCheckListener(this, info));
                    layout.addView(cb);

                    // A box starts checked when its full entry, such as "A-Label", appears in the
                    // fund's own flag string at info index 4.
                    rows = ( (String) info.get(4)).indexOf( (String)
                        info1.get(i));
                    if (rows >= 0) {
                        if ( ( (String) info1.get(i)).indexOf("自动申购") >= 0) {
                            findViewById(4000).setVisibility(View.
                                VISIBLE);
                            value =
                                QuoteUtils.isEmptyString( (String) info.get(5)) ?
                                "0" : (String) info.get(5);
                            // Action -1 enables the kept-amount field and fills it from info index
                            // 5, or "0" when that is empty. In the unchecked branch below, action
                            // 1 fills it the same way but disables it.
                            applyViewState(this.findViewWithTag(
                                "openui_ht_moneyvalue"),
                                           -1, value);
                        }
                        else if (i == 0) {
                            findViewById(4000).setVisibility(View.
                                GONE);
                        }
                        cb.setChecked(true);
                    }
                    else {
                        if (value.equals("自动申购")) {
                            findViewById(4000).setVisibility(View.
                                VISIBLE);
                            cb.setChecked(false);
                            value =
                                QuoteUtils.isEmptyString( (String) info.get(5)) ?
                                "0" : (String) info.get(5);
                            applyViewState(this.findViewWithTag(
                                "openui_ht_moneyvalue"),
                                           1, value);
                        }
                        else {
                            if (i == 0) {
                                findViewById(4000).setVisibility(View.
                                    GONE);
                            }
                            cb.setChecked(false);
                        }
                    }
                }
            }
        }
        else if (targetName.equals("openui_ht_jjgsmc")) {
            if (action == 1) {
                this.actionTag = targetName;
                requestData(false);
            }
            else if (action == 2) {
                if (companyNames != null && companyNames.size() > 0) {
                    ArrayAdapter adapter = new ArrayAdapter(
                        AppController.currentActivity,
                        android.R.layout.simple_spinner_item, companyNames);
                    adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);

                    ( (tztSpinner) fv).setAdapter(adapter);
                    ( (tztSpinner) fv).setSelection(0);
                    ( (tztSpinner) fv).setOnItemSelectedListener(new
                        ContractTypeSelectListener(this));
                    // Fills the code spinner for company 0 right away, so it matches the initial
                    // selection.
                    applyViewState(this.findViewWithTag("openui_ht_jjdm"),
                                   2, (String)
                                   companyNames.get(0));
                }
            }
        }
        else if (targetName.equals("openui_ht_jjdm")) {
            if (action == 2) {
                if (codesByCompany != null && codesByCompany.size() > 0) {
                    ArrayList ar = (ArrayList) codesByCompany.get(data);
                    if (ar != null && ar.size() > 0) {
                        ArrayAdapter adapter = new ArrayAdapter(
                            AppController.currentActivity,
                            android.R.layout.simple_spinner_item, ar);
                        adapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                        ( (tztSpinner) fv).setAdapter(adapter);
                        ( (tztSpinner) fv).setSelection(0);
                        ( (tztSpinner) fv).setOnItemSelectedListener(new
                            EnjoyTypeSelectListener(this, ar));
                        // The first code of the company supplies the name field and the
                        // service-flag boxes. This needs a record of more than five entries.
                        String code = (String) ar.get(0);
                        if (infoByCode != null && infoByCode.size() > 0) {
                            LinkedList info = (LinkedList) infoByCode.get(code);
                            if (info != null && info.size() > 5) {
                                applyViewState(this.findViewWithTag(
                                    "openui_ht_jjdmmc"), 2,
                                               (String) info.get(1));
                                applyViewState(this.findViewWithTag(
                                    "openui_ht_enjoytype"), 2,
                                               code);
                            }
                        }
                    }
                }
            }
        }
        else if (targetName.equals("openui_ht_jjdmmc")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("openui_ht_moneyvalue")) {
            // Action 2 writes through the page; actions 1 and -1 write inside view 4000. Action 1
            // disables the field and -1 enables it.
            if (action == 2) {
                //保留金额
                FormUtil.setFieldValue(this, targetName, data);
            }
            else if (action == 1) {
                //保留金额
                FormUtil.setFieldValue(this.findViewById(4000),
                                       targetName, data);
                ( (tztEditText) fv).setEnabled(false);
            }
            else if (action == -1) {
                //保留金额
                FormUtil.setFieldValue(this.findViewById(4000),
                                       targetName, data);
                ( (tztEditText) fv).setEnabled(true);
            }
        }
        else if (targetName.equals("tradexjlc_cancel_jjgs")) {
            if (action == 1) {
                this.actionTag = targetName;
                requestData(false);
            }
            if (action == 2) {
                if (companyNames != null && companyNames.size() > 0) {
                    ArrayAdapter adapter = new ArrayAdapter(
                        AppController.currentActivity,
                        android.R.layout.simple_spinner_item, companyNames);
                    adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);

                    ( (tztSpinner) fv).setAdapter(adapter);
                    ( (tztSpinner) fv).setSelection(0);
                    ( (tztSpinner) fv).setOnItemSelectedListener(new
                        CancelCodeSelectListener(this));
                    applyViewState(this.findViewWithTag("tradexjlc_cancel_jjcode"),
                                   2, (String)
                                   companyNames.get(0));
                }
            }
        }
        else if (targetName.equals("tradexjlc_cancel_jjcode")) {
            if (action == 2) {
                if (codesByCompany != null && codesByCompany.size() > 0) {
                    ArrayList ar = (ArrayList) codesByCompany.get(data);
                    if (ar != null && ar.size() > 0) {
                        ArrayAdapter adapter = new ArrayAdapter(
                            AppController.currentActivity,
                            android.R.layout.simple_spinner_item, ar);
                        adapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                        ( (tztSpinner) fv).setAdapter(adapter);
                        ( (tztSpinner) fv).setSelection(0);
                        ( (tztSpinner) fv).setOnItemSelectedListener(new
                            CancelNameSelectListener(this, ar));
                        String code = (String) ar.get(0);
                        if (infoByCode != null && infoByCode.size() > 0) {
                            LinkedList info = (LinkedList) infoByCode.get(code);
                            if (info != null && info.size() > 5) {
                                applyViewState(this.findViewWithTag(
                                    "tradexjlc_cancel_jjname"), 2,
                                               (String) info.get(1));
                                applyViewState(this.findViewWithTag(
                                    "tradexjlc_cancel_serverflag"), 2,
                                               code);
                            }
                        }
                    }
                }
            }
        }
        else if (targetName.equals("tradexjlc_cancel_jjname")) {
            if (action == 2) {
                FormUtil.setFieldValue(this, targetName, data);
            }
        }
        else if (targetName.equals("tradexjlc_cancel_serverflag")) {
            if (action == 2) {
                String[] flag;
                boolean isCeck = false;
                //基金信息
                LinkedList info = (LinkedList) this.infoByCode.get(data);
                LinearLayout layout = (LinearLayout) fv;
                layout.removeAllViews();
                layout.setOrientation(LinearLayout.VERTICAL);
                // Flags come from the fund's own record and all start checked. If splitting yields
                // null, the flags come from serviceFlagsByCode and start unchecked.
                flag = QuoteUtils.split2( (String) info.get(4), ";");
                if (flag == null) {
                    LinkedList info1 = (LinkedList) this.serviceFlagsByCode.get(
                        data);
                    if (info1 != null && info1.size() > 0) {
                        flag = new String[info1.size()];
                        for (int i = 0; i < info1.size(); i++) {
                            flag[i] = (String) info1.get(i);
                        }
                    }
                }
                else {
                    isCeck = true;
                }

                if (flag != null && flag.length > 0) {
                    for (int i = 0; i < flag.length; i++) {
                        String key = "";
                        String value = flag[i];

                        CheckBox cb = new CheckBox(layout.getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                        cb.setLayoutParams(lp);
                        cb.setGravity(Gravity.CENTER);

                        if (value.indexOf("-") > 0) {
                            key = value.substring(0, value.indexOf("-"));
                            value = value.substring(value.indexOf("-") +
                                1, value.length());
                        }
                        cb.setText(value);
                        cb.setTag(key);
                        layout.addView(cb);
                        if (flag[i].indexOf("自动申购") >= 0) {
                            findViewById(4000).setVisibility(View.
                                VISIBLE);
                            value =
                                QuoteUtils.isEmptyString( (String) info.get(5)) ?
                                "0" : (String) info.get(5);
                            applyViewState(this.findViewWithTag(
                                "tradexjlc_cancel_moneyvalue"),
                                           -1, value);
                        }
                        else if (i == 0) {
                            findViewById(4000).setVisibility(View.
                                GONE);
                        }
                        cb.setChecked(isCeck);
                        // The boxes only display the current strategy; they cannot be toggled
                        // here.
                        cb.setClickable(false);
                        cb.setFocusable(false);
                        cb.setFocusableInTouchMode(false);
                    }

                }
                else {
                    findViewById(4000).setVisibility(View.
                        GONE);
                }
            }
            else if (action == 1) {
                this.actionTag = targetName;
                requestData(false);
            }
        }
        else if (targetName.equals("tradexjlc_cancel_moneyvalue")) {
            // Whatever the action, the cancel page's kept-amount field ends up disabled.
            if (action == 2) {
                //保留金额
                FormUtil.setFieldValue(this, targetName, data);
            }
            else if (action == 1) {
                //保留金额
                FormUtil.setFieldValue(this.findViewById(4000),
                                       targetName, data);
            }
            else if (action == -1) {
                //保留金额
                FormUtil.setFieldValue(this.findViewById(4000),
                                       targetName, data);
            }
            ( (tztEditText) fv).setEnabled(false);
        }
    }
}
