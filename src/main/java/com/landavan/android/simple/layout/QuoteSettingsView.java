/*
 * Builds and drives a quote-settings screen with an auto-refresh switch and interval, two
 * font-size choices, an adjustment mode and numeric parameters for each indicator. Inherited
 * fields are reused as selection indices: topMargin, bottomMargin and leftInset point into the
 * interval and font tables, minHeight into adjustOptions, and pageHeight into settings. onShow
 * rebuilds the whole view tree from these fields, so it must run after any index changes. Picker
 * and dialog results come back through onScrolled as flag codes. onRefreshNewest saves the refresh
 * and font choices to the shared globals, while commitSettings validates the visible inputs and
 * saves the indicator table and adjustment mode.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.app.tztRestartActivity;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

public class QuoteSettingsView extends LayoutBase {
    /**
     * The screen stores positions into these tables rather than the values themselves.
     */
    int[] intervalOptions = {3, 5, 10, 15, 20, 25, 30, 60, 120};
    /**
     * fontSizeOptions serves both the general font and the quote font, each with its own index.
     */
    int[] fontSizeOptions = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    int[] periodOptions = {20, 25, 30, 35, 40, 45, 50};
    /**
     * Indexed by minHeight, which reset seeds from globals.fuquanMode and commitSettings writes
     * back.
     */
    String[] adjustOptions = {"不复权", "前复权", "后复权"};
    private TextView titleView10;
    private LinearLayout titleRow;
    LinearLayout refreshRow;
    private LinearLayout fontRow;
    private LinearLayout lineFontRow;
    private TextView refreshLabel;
    private TextView intervalLabel;
    private TextView fontLabel;
    private TextView lineFontLabel;
    private TextView intervalSpinner;
    private TextView fontSpinner;
    private TextView lineFontSpinner;
    ImageView refreshSwitch;
    private LinearLayout adjustRow;
    TextView adjustLabel;
    TextView adjustSpinner;
    private LinearLayout paramRow;
    private LinearLayout param1Row;
    private LinearLayout param2Row;
    private LinearLayout param3Row;
    private LinearLayout restoreRow;
    private LinearLayout param4Row;
    private LinearLayout param5Row;
    TextView paramLabel;
    TextView paramSpinner;
    TextView param1Label;
    TextView param2Label;
    TextView param3Label;
    TextView param4Label;
    TextView param5Label;
    tztEditText param1Input;
    tztEditText param2Input;
    tztEditText param3Input;
    tztEditText param4Input;
    tztEditText param5Input;
    Button restoreButton;
    /**
     * The listener fields are created once per instance and attached again each time onShow builds
     * fresh widgets.
     */
    View.OnClickListener intervalClick = new RefreshIntervalClickListener(this);
    View.OnClickListener fontClick = new FontClickListener(this);
    View.OnClickListener lineFontClick = new LineFontClickListener(this);
    View.OnClickListener lineHeightClick = new LineHeightClickListener(this);
    View.OnClickListener refreshClick = new ForceSettingToggleListener(this);
    View.OnClickListener adjustClick = new RestoreRightsClickListener(this);
    View.OnClickListener paramClick = new SelectSettingItemClickListener(this);
    /**
     * Working copy of globals.indicatorTexts with one row per indicator. Column 0 is the name
     * shown in the picker, and columns 2 to 6 hold parameter values; a value beginning with "-1"
     * means no input row is shown for it.
     */
    String[][] settings;
    /**
     * Mirrors column 0 of each settings row, filled in reset.
     */
    String[] settingNames;
    /**
     * Buffers the switch state; globals.autoRefresh changes only in onRefreshNewest.
     */
    boolean refreshEnabled;

    /**
     * Zeroes the inherited index fields, then maps each stored global value to its position in the
     * matching table.
     */
    public QuoteSettingsView(Activity context, View parentView, int pageType, PageConfig pageConfig) {
        super(context, parentView, pageConfig, pageType, false);
        state.pageId = pageType;
        setBackgroundColor(-1776412);
        baseBounds = adjustForToolbar(true, baseBounds);
        topMargin = 0;
        bottomMargin = 0;
        leftInset = 0;
        rightInset = 0;

        // If the stored value is not in the table, the index stays 0. For example, a refreshInterval
        // of 7 shows and saves as 3 seconds.
        for(int i = 0; i < intervalOptions.length; ++i) {
            if (globals.refreshInterval == intervalOptions[i]) {
                topMargin = i;
                break;
            }
        }

        // Both font loops search fontSizeOptions; bottomMargin receives the general font position
        // and leftInset the quote font position.
        for(int i = 0; i < fontSizeOptions.length; ++i) {
            if (globals.mainFontSize == fontSizeOptions[i]) {
                bottomMargin = i;
                break;
            }
        }

        for(int i = 0; i < fontSizeOptions.length; ++i) {
            if (globals.hqFontSize == fontSizeOptions[i]) {
                leftInset = i;
                break;
            }
        }

        // Copied so that toggling the switch does not touch the global before the user confirms.
        refreshEnabled = globals.autoRefresh;
        // onDataChanged runs before reset, so the title is shown before the settings table exists;
        // reset then seeds minHeight and pageHeight.
        onDataChanged();
        reset();
    }

    /**
     * Loads the indicator table lazily. When globals.indicatorTexts is null, it is parsed from the
     * "techsetindicate" system setting, which is how resetSettings brings back defaults.
     */
    @Override
    public void reset() {
        if (globals.indicatorTexts == null) {
            globals.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techsetindicate", 8));
        }

        // clone() copies only the outer array, so each settings row is cloned below as well.
        // Writes made by validateInputs therefore stay local until commitSettings runs.
        settings = globals.indicatorTexts.clone();
        settingNames = new String[settings.length];

        for(int i = 0; i < settings.length; ++i) {
            settings[i] = settings[i].clone();
            settingNames[i] = settings[i][0];
        }

        // The adjustment index comes from the saved mode, and the parameter picker starts on
        // settings row 2 after every reset.
        minHeight = globals.fuquanMode;
        pageHeight = 2;
    }

    /**
     * Receives results from pickers and dialogs. Flags 1, 2, 3 and 11 store a new index and update
     * the matching spinner text, 12 switches the parameter row, and 13, 14, 15, 17 and 18 match
     * the dialog codes validateInputs uses for parameters 1 to 5 and make that input focusable
     * again. Every flag except 1015 ends in refresh2.
     */
    @Override
    public void onScrolled(int flags, int value) {
        switch(flags) {
        case 1:
            topMargin = value;
            // value must be a valid index of intervalOptions; for example, value 2 shows 10
            // seconds.
            intervalSpinner.setText("  " + intervalOptions[topMargin] + "秒");
            break;
        case 2:
            bottomMargin = value;
            fontSpinner.setText("  " + fontSizeOptions[bottomMargin]);
            break;
        case 3:
            leftInset = value;
            lineFontSpinner.setText("  " + fontSizeOptions[leftInset]);
            break;
        case 11:
            minHeight = value;
            adjustSpinner.setText("  " + adjustOptions[minHeight]);
            break;
        // Flag 1015 is the code onRefreshNewest passes with its success dialog. Both group calls
        // run for any value, and only value 23 goes on to restart or reload.
        case 1015:
            AppController.getInstance().requestGroupTwo();
            AppController.getInstance().saveGroupOne();
            if (value == 23) {
                if (!AppController.appState.skipRestart) {
                    // Restart the application
                    AppController.getInstance().exitApplication(null);
                    Intent intent = new Intent(AppController.currentActivity, tztRestartActivity.class);
                    intent.putExtra("restarttype", "padrestart");
                    AppController.currentActivity.startActivity(intent);
                    // The process is killed outright unless serviceMode is set, and System.exit is
                    // called in either case.
                    if (!AppController.appState.serviceMode) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    System.exit(10);
                    return;
                }

                // When restarts are skipped, the host view group is reloaded in place instead, and
                // the default code item is selected.
                ViewGroupBase viewGroup = globals.toViewGroup(hostView);
                if (viewGroup != null) {
                    viewGroup.onLoad();
                }

                setItemChecked(QuoteUtils.defaultCode, false);
            }
            // Returns rather than breaking, so this is the only flag that skips the final
            // refresh2.
            return;
        case 12:
            // Inputs of the row being left are validated and stored into settings first. On
            // failure pageHeight stays unchanged and an error dialog is shown, so edits are not
            // lost when switching rows.
            if (validateInputs()) {
                pageHeight = value;
                // onShow builds the inputs of the new row, and refresh2 runs here and again after
                // the switch.
                onShow();
                refresh2();
            }
            break;
        case 13:
            param1Input.setFocusable(true);
            break;
        case 14:
            param2Input.setFocusable(true);
            break;
        case 15:
            param3Input.setFocusable(true);
            break;
        case 16:
            // Flag 16 resets only on value 23, the same value that drives the 1015 branch.
            if (value == 23) {
                resetSettings();
            }
            break;
        case 17:
            param4Input.setFocusable(true);
            break;
        case 18:
            param5Input.setFocusable(true);
        }

        refresh2();
    }

    /**
     * Computes the scrollable page size. Once laid out, the local named width actually holds a
     * height: pixelPadding plus 50 dp per child row, so 10 children give pixelPadding plus 500 dp
     * in pixels. Before layout it falls back to twice the height of baseBounds. The result is
     * never below getContentHeight, and currentBounds keeps the left and right of baseBounds with
     * that height added to its top.
     */
    @Override
    public void updatePreviewSize() {
        int width;

        if (getHeight() > 0) {
            int childCount = getChildCount();
            int height = 0;
            for(int i = 0; i < childCount; ++i) {
                height += AppController.getInstance().dpToPixels(50);
            }
            width = pixelPadding + height;
        } else {
            width = baseBounds.height();
            width *= 2;
        }

        int height = width < getContentHeight() ? getContentHeight() : width;
        currentBounds = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, height + baseBounds.top);
        lastBounds = baseBounds;
    }

    /**
     * Ignores its flag and rebuilds from the current indices, so a data request never reloads
     * saved values.
     */
    @Override
    public void requestData(boolean enabled) {
        onShow();
        refresh2();
    }

    /**
     * Key 1104 saves the refresh and font choices, and 1105 goes back; all other keys use the base
     * handling.
     */
    @Override
    public void onCommand(KeyButton button) {
        switch(button.value) {
        case 1104:
            onRefreshNewest();
            return;
        case 1105:
            onBack();
            return;
        default:
            super.onCommand(button);
        }
    }

    /**
     * Writes the buffered switch and interval to globals in every tab mode, but the two font sizes
     * only when tabCount is 1000. It does not call commitSettings, so indicator parameters and the
     * adjustment mode are not saved on this path.
     */
    public void onRefreshNewest() {
        globals.autoRefresh = refreshEnabled;
        globals.refreshInterval = intervalOptions[topMargin];
        if (AppController.appState.tabCount == 1000) {
            globals.mainFontSize = fontSizeOptions[bottomMargin];
            globals.hqFontSize = fontSizeOptions[leftInset];
            // Keeps the medium size at least twice the main font plus padding. With main font 16
            // and pixelPadding 10, any medium size below 42 is raised to 42.
            if (globals.getMediumSize() < globals.mainFontSize * 2 + pixelPadding) {
                globals.setMediumSize(globals.mainFontSize * 2 + pixelPadding);
            }
        }

        globals.saveConfig();
        // Code 1015 matches the restart-or-reload branch of onScrolled.
        showDialog2(1015, "", "行情设置成功", 1);
    }

    /**
     * Builds one row as wide as the content, with wrap-content height and a 1 dp bottom margin
     * that separates rows. Padding is 20 dp on the sides and 15 dp on top. Bottom padding is 10
     * dp, or 15 dp when style is 2, which is the style onShow uses for the button bar.
     */
    @Override
    public LinearLayout createRowLayout(int bgResId, int style) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(getContentWidth(), -2);
        rowParams.gravity = 1;
        rowParams.setMargins(0, 0, 0, globals.dpToPixels(1));
        row.setLayoutParams(rowParams);
        row.setGravity(17);
        if (bgResId > 0) {
            row.setBackgroundResource(bgResId);
        }

        row.setBackgroundColor(-986896);
        int leftPad = globals.dpToPixels(20);
        int topPad = globals.dpToPixels(15);
        int rightPad = globals.dpToPixels(20);
        AppController controller = globals;
        int offset = 5;
        if (style == 2) {
            offset = 10;
        }

        int bottomPad = controller.dpToPixels(offset + 5);
        row.setPadding(leftPad, topPad, rightPad, bottomPad);
        return row;
    }

    /**
     * Builds a single-line label or picker text. The height argument becomes the layout width, and
     * the layout height comes from AppController.getScreenLeft(). With a background resource the
     * text gets pixelPadding on both sides; without one it gets no side padding. offset is the
     * vertical padding in dp, and a fontSizeSp of 0 keeps the default text size.
     */
    @Override
    public TextView createSizedView(String label, int bgResId, int fontSizeSp, int height, int offset) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, AppController.getScreenLeft());
        textView.setLayoutParams(params);
        int verticalPad;
        if (bgResId > 0) {
            textView.setBackgroundResource(bgResId);
            verticalPad = globals.dpToPixels(offset);
            textView.setPadding(super.pixelPadding, verticalPad, super.pixelPadding, verticalPad);
        } else {
            verticalPad = globals.dpToPixels(offset);
            textView.setPadding(0, verticalPad, 0, verticalPad);
        }

        textView.setSingleLine();
        if (fontSizeSp > 0) {
            textView.setTextSize(fontSizeSp);
        }

        textView.setGravity(16);
        textView.setText(label);
        textView.setTextColor(-16777216);
        return textView;
    }

    /**
     * Rebuilds every child from the stored indices, so repeated calls never stack duplicate rows.
     * Rows are added in this order: refresh switch, interval, adjustment mode, parameter picker,
     * the parameter inputs the current settings row allows, the restore button and the button bar.
     * Inputs are filled from settings, so values already validated into settings survive a
     * rebuild.
     */
    @Override
    public void onShow() {
        removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(globals.dpToPixels(100), -2);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(-1, -2);
        horizontalParams.weight = 1.0F;
        titleView10 = createTitleView("行情设置");
        titleRow = createRowLayout(-1, 1);
        titleRow.setOrientation(0);
        titleRow.setGravity(19);
        refreshLabel = createSizedView("是否定时刷新", -1, 0, -2, 0);
        // The division truncates first, so a content width of 1085 gives 1085/10*8 = 864 for the
        // label; the switch takes the rest through its weight.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 8, -2);
        refreshLabel.setLayoutParams(labelParams);
        refreshLabel.setTextSize(globals.mainFontSize);
        refreshSwitch = new ImageView(getContext());
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(-2, -2);
        refreshParams.weight = 1.0F;
        refreshParams.setMargins(0, 0, 0, 0);
        refreshSwitch.setLayoutParams(refreshParams);
        // The image is chosen from refreshEnabled only here, so a change to refreshEnabled shows
        // only after onShow runs again.
        if (!refreshEnabled) {
            refreshSwitch.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_forsesetting_off"));
        } else {
            refreshSwitch.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_forsesetting_on"));
        }

        refreshSwitch.setOnClickListener(refreshClick);
        titleRow.addView(refreshLabel);
        titleRow.addView(refreshSwitch);
        refreshRow = createRowLayout(-1, 0);
        refreshRow.setOrientation(0);
        intervalLabel = createSizedView("刷新间隔", -1, globals.mainFontSize, -2, 0);
        intervalLabel.setLayoutParams(layoutParams);
        intervalSpinner = createSizedView("刷新间隔", QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"), globals.mainFontSize, -2, 8);
        intervalSpinner.setText("  " + intervalOptions[topMargin] + "秒");
        intervalSpinner.setPadding(0, 0, 0, 0);
        intervalSpinner.setGravity(19);
        intervalSpinner.setOnClickListener(intervalClick);
        intervalSpinner.setLayoutParams(horizontalParams);
        refreshRow.addView(intervalLabel);
        refreshRow.addView(intervalSpinner);
        fontRow = createRowLayout(-1, 0);
        fontRow.setOrientation(0);
        fontLabel = createSizedView("通用字体", -1, globals.mainFontSize, -2, 0);
        fontLabel.setLayoutParams(layoutParams);
        fontSpinner = createSizedView("点击选择字体", QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"), globals.mainFontSize, -1, 8);
        fontSpinner.setText("  " + fontSizeOptions[bottomMargin]);
        fontSpinner.setOnClickListener(fontClick);
        fontRow.addView(fontLabel);
        fontRow.addView(fontSpinner);
        lineFontRow = createRowLayout(-1, 0);
        lineFontRow.setOrientation(0);
        lineFontLabel = createSizedView("行情字体", -1, globals.mainFontSize, -2, 0);
        lineFontLabel.setLayoutParams(layoutParams);
        lineFontSpinner = createSizedView("点击选择字体", QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"), globals.mainFontSize, -1, 8);
        lineFontSpinner.setText("  " + fontSizeOptions[leftInset]);
        lineFontSpinner.setOnClickListener(lineFontClick);
        lineFontRow.addView(lineFontLabel);
        lineFontRow.addView(lineFontSpinner);
        super.addView(titleRow);
        super.addView(refreshRow);
        // The interval row is added but hidden while refreshing is off, so it keeps its place in
        // the child order.
        if (!refreshEnabled) {
            refreshRow.setVisibility(View.GONE);
        }

        adjustRow = createRowLayout(-1, 1);
        adjustRow.setOrientation(0);
        adjustLabel = createSizedView("除复权设置", -1, globals.mainFontSize, -2, 0);
        adjustLabel.setLayoutParams(layoutParams);
        adjustSpinner = createSizedView("除复权设置", QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"), globals.mainFontSize, -2, 8);
        adjustSpinner.setPadding(0, 0, 0, 0);
        adjustSpinner.setGravity(19);
        adjustSpinner.setText("  " + adjustOptions[minHeight]);
        adjustSpinner.setOnClickListener(adjustClick);
        adjustSpinner.setLayoutParams(horizontalParams);
        adjustRow.addView(adjustLabel);
        adjustRow.addView(adjustSpinner);
        super.addView(adjustRow);
        paramRow = createRowLayout(-1, 0);
        paramRow.setOrientation(0);
        paramLabel = createSizedView("参数设置", -1, globals.mainFontSize, -2, 0);
        paramLabel.setLayoutParams(layoutParams);
        paramSpinner = createSizedView("选择设置项", QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"), globals.mainFontSize, -2, 8);
        // pageHeight must be a valid row of settings; because reset starts it at 2, the table
        // needs at least three rows.
        paramSpinner.setText("  " + settingNames[pageHeight]);
        paramSpinner.setPadding(0, 0, 0, 0);
        paramSpinner.setGravity(19);
        paramSpinner.setOnClickListener(paramClick);
        paramSpinner.setLayoutParams(horizontalParams);
        paramRow.addView(paramLabel);
        paramRow.addView(paramSpinner);
        super.addView(paramRow);
        // Columns 2, 3 and 4 are read without a length check, so every row needs at least five
        // columns; columns 5 and 6 are optional.
        if (!settings[pageHeight][2].startsWith("-1")) {
            param1Row = createRowLayout(-1, 0);
            param1Row.setOrientation(0);
            param1Label = createSizedView("参数1", -1, globals.mainFontSize, -2, 0);
            param1Label.setLayoutParams(layoutParams);
            param1Input = createEditText("请输入参数值", -2, -2);
            param1Input.setInputType(2);
            param1Input.setText(settings[pageHeight][2]);
            param1Input.setPadding(pixelPadding, 0, 0, 0);
            param1Input.setGravity(19);
            param1Input.setLayoutParams(horizontalParams);
            param1Row.addView(param1Label);
            param1Row.addView(param1Input);
            super.addView(param1Row);
        }

        if (!settings[pageHeight][3].startsWith("-1")) {
            param2Row = createRowLayout(-1, 0);
            param2Row.setOrientation(0);
            param2Label = createSizedView("参数2", -1, globals.mainFontSize, -2, 0);
            param2Label.setLayoutParams(layoutParams);
            param2Input = createEditText("请输入参数值", -2, -2);
            param2Input.setInputType(2);
            param2Input.setText(settings[pageHeight][3]);
            param2Input.setPadding(pixelPadding, 0, 0, 0);
            param2Input.setGravity(19);
            param2Input.setLayoutParams(horizontalParams);
            param2Row.addView(param2Label);
            param2Row.addView(param2Input);
            super.addView(param2Row);
        }

        if (!settings[pageHeight][4].startsWith("-1")) {
            param3Row = createRowLayout(-1, 0);
            param3Row.setOrientation(0);
            param3Label = createSizedView("参数3", -1, globals.mainFontSize, -2, 0);
            param3Label.setLayoutParams(layoutParams);
            param3Input = createEditText("请输入参数值", -2, -2);
            param3Input.setInputType(2);
            param3Input.setText(settings[pageHeight][4]);
            param3Input.setPadding(pixelPadding, 0, 0, 0);
            param3Input.setGravity(19);
            param3Input.setLayoutParams(horizontalParams);
            param3Row.addView(param3Label);
            param3Row.addView(param3Input);
            super.addView(param3Row);
        }

        // Parameter 4 and 5 inputs appear only when the row is long enough and the value does not
        // begin with "-1".
        if (settings[pageHeight].length > 5 && !settings[pageHeight][5].startsWith("-1")) {
            param4Row = createRowLayout(-1, 0);
            param4Row.setOrientation(0);
            param4Label = createSizedView("参数4", -1, globals.mainFontSize, -2, 0);
            param4Label.setLayoutParams(layoutParams);
            param4Input = createEditText("请输入参数值", -2, -2);
            param4Input.setInputType(2);
            param4Input.setText(settings[pageHeight][5]);
            param4Input.setPadding(pixelPadding, 0, 0, 0);
            param4Input.setGravity(19);
            param4Input.setLayoutParams(horizontalParams);
            param4Row.addView(param4Label);
            param4Row.addView(param4Input);
            super.addView(param4Row);
        }

        if (settings[pageHeight].length > 6 && !settings[pageHeight][6].startsWith("-1")) {
            param5Row = createRowLayout(-1, 0);
            param5Row.setOrientation(0);
            param5Label = createSizedView("参数5", -1, globals.mainFontSize, -2, 0);
            param5Label.setLayoutParams(layoutParams);
            param5Input = createEditText("请输入参数值", -2, -2);
            param5Input.setInputType(2);
            param5Input.setText(settings[pageHeight][6]);
            param5Input.setPadding(pixelPadding, 0, 0, 0);
            param5Input.setGravity(19);
            param5Input.setLayoutParams(horizontalParams);
            param5Row.addView(param5Label);
            param5Row.addView(param5Input);
            super.addView(param5Row);
        }

        restoreRow = createRowLayout(-1, 0);
        restoreRow.setOrientation(1);
        restoreButton = createButton(" 还原K线设置 ", -1, 0);
        restoreButton.setOnClickListener(new RestoreKLineClickListener(this));
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)restoreButton.getLayoutParams();
        buttonParams.height = globals.dpToPixels(45);
        restoreButton.setLayoutParams(buttonParams);
        restoreButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_htsccfttradebtnbg"));
        restoreButton.setTextColor(-1);
        restoreRow.addView(restoreButton);
        super.addView(restoreRow);
        // The bar uses style 2 for its deeper bottom padding. When tabCount is 1602, the confirm
        // button gets the filled background and a 45 dp height, and no back button is added;
        // otherwise a back button sits beside it.
        topBar = createRowLayout(-1, 2);
        leftButton = createButton("确定", -2, 0);
        if (AppController.appState.tabCount == 1602) {
            leftButton = createButton("确定", -2, 0);
            leftButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_htsccfttradebtnbg"));
            leftButton.setTextColor(-1);
            buttonParams = (LinearLayout.LayoutParams)leftButton.getLayoutParams();
            buttonParams.height = globals.dpToPixels(45);
            leftButton.setLayoutParams(buttonParams);
        }

        buttonParams = getButtonParams(leftButton, 2, 0);
        leftButton.setLayoutParams(buttonParams);
        leftButton.setOnClickListener(new ToggleOrSaveClickListener(this));
        topBar.addView(leftButton);
        if (AppController.appState.tabCount != 1602) {
            rightButton = createButton("返回", -2, 0);
            buttonParams = getButtonParams(rightButton, 2, 1);
            rightButton.setLayoutParams(buttonParams);
            rightButton.setOnClickListener(new ResetClickListener(this));
            topBar.addView(rightButton);
        }

        super.addView(topBar);
    }

    /**
     * Drops the saved indicator table and adjustment mode and saves. reset then reparses the
     * defaults and returns pageHeight to 2, and onShow rebuilds the screen.
     */
    private void resetSettings() {
        globals.indicatorTexts = null;
        globals.fuquanMode = 0;
        globals.saveConfig();
        reset();
        onShow();
    }

    /**
     * Validation runs first and also copies the visible inputs into settings, so a false return
     * means nothing reaches globals. If parsing the first parameter of row 0 or row 1 throws, the
     * old columnIndex or rowCount stays and saving goes on.
     */
    public boolean commitSettings() {
        if (!validateInputs()) {
            return false;
        } else {
            // The adjustment index is written to globals only here, not in onRefreshNewest.
            globals.fuquanMode = minHeight;

            try {
                globals.columnIndex = QuoteUtils.parseIntOrDefault(settings[0][2]);
            } catch (Exception e) {
            }

            try {
                globals.rowCount = QuoteUtils.parseIntOrDefault(settings[1][2]);
            } catch (Exception e) {
            }

            // This copies the rows back. Each row is copied so later edits here stay local.
            for (int i = 0; i < settings.length; ++i) {
                globals.indicatorTexts[i] = settings[i].clone();
            }
            globals.saveConfig();
            return true;
        }
    }

    /**
     * Checks only the row shown now and stores each value into settings as soon as it passes. On
     * failure, any earlier parameters of that row are already stored. Each failure shows a dialog
     * whose code matches the onScrolled flag that makes the same input focusable again.
     */
    public boolean validateInputs() {
        String value1 = param1Input.getText().toString();
        // Rows 0 and 1 check only that parameter 1 is non-empty; no numeric range is applied to
        // them.
        if (pageHeight < 2) {
            if (value1.length() == 0) {
                showDialog2(13, "错误提示", "参数1输入错误，必须为大于0的整数!", 3);
                return false;
            }

            settings[pageHeight][2] = value1;
        } else if (pageHeight == 2 || pageHeight == 3) {
            String value2 = param2Input.getText().toString();
            String value3 = param3Input.getText().toString();
            if (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) > 365) {
                showDialog2(13, "错误提示", "参数1输入错误，必须为大于0且小于等于365的整数!", 3);
                return false;
            }

            settings[pageHeight][2] = value1;
            if (value2.length() == 0 || QuoteUtils.parseIntOrDefault(value2) <= 0 || QuoteUtils.parseIntOrDefault(value2) > 365) {
                showDialog2(14, "错误提示", "参数2输入错误，必须为大于0且小于等于365的整数!", 3);
                return false;
            }

            settings[pageHeight][3] = value2;
            if (value3.length() == 0 || QuoteUtils.parseIntOrDefault(value3) <= 0 || QuoteUtils.parseIntOrDefault(value3) > 365) {
                showDialog2(15, "错误提示", "参数3输入错误，必须为大于0且小于等于365的整数!", 3);
                return false;
            }

            settings[pageHeight][4] = value3;
            // Only row 2 also reads parameters 4 and 5, and each of these is stored before its
            // check rather than after.
            if (pageHeight == 2) {
                String value4 = param4Input.getText().toString();
                String value5 = param5Input.getText().toString();
                settings[pageHeight][5] = value4;
                if (value4.length() == 0 || QuoteUtils.parseIntOrDefault(value4) <= 0 || QuoteUtils.parseIntOrDefault(value4) > 365) {
                    showDialog2(17, "错误提示", "参数4输入错误，必须为大于0且小于等于365的整数!", 3);
                    return false;
                }

                settings[pageHeight][6] = value5;
                if (value5.length() == 0 || QuoteUtils.parseIntOrDefault(value5) <= 0 || QuoteUtils.parseIntOrDefault(value5) > 365) {
                    showDialog2(18, "错误提示", "参数5输入错误，必须为大于0且小于等于365的整数!", 3);
                    return false;
                }
            }
        } else {
            // A "-1" prefix marks a parameter that has no input. Its check and its store are
            // skipped.
            if (!settings[pageHeight][2].startsWith("-1") && (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) >= 100)) {
                showDialog2(13, "错误提示", "参数1输入错误，必须为大于0且小于100的整数!", 3);
                return false;
            }

            if (!settings[pageHeight][2].startsWith("-1")) {
                settings[pageHeight][2] = value1;
            }

            if (!settings[pageHeight][3].startsWith("-1")) {
                // value1 is reused to hold the text of each later parameter.
                value1 = param2Input.getText().toString();
                if (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) >= 100) {
                    showDialog2(14, "错误提示", "参数2输入错误，必须为大于0且小于100的整数!", 3);
                    return false;
                }

                settings[pageHeight][3] = value1;
            }

            if (!settings[pageHeight][4].startsWith("-1")) {
                value1 = param3Input.getText().toString();
                if (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) >= 100) {
                    showDialog2(15, "错误提示", "参数3输入错误，必须为大于0且小于100的整数!", 3);
                    return false;
                }

                settings[pageHeight][4] = value1;
            }

            if (settings[pageHeight].length > 5 && !settings[pageHeight][5].startsWith("-1")) {
                value1 = param4Input.getText().toString();
                if (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) >= 100) {
                    showDialog2(17, "错误提示", "参数4输入错误，必须为大于0且小于100的整数!", 3);
                    return false;
                }

                settings[pageHeight][5] = value1;
            }

            if (settings[pageHeight].length > 6 && !settings[pageHeight][6].startsWith("-1")) {
                value1 = param5Input.getText().toString();
                if (value1.length() == 0 || QuoteUtils.parseIntOrDefault(value1) <= 0 || QuoteUtils.parseIntOrDefault(value1) >= 100) {
                    showDialog2(18, "错误提示", "参数5输入错误，必须为大于0且小于100的整数!", 3);
                    return false;
                }

                settings[pageHeight][6] = value1;
            }
        }

        // The keyboard is hidden only after every shown parameter passes.
        globals.hideKeyboard();
        return true;
    }

    /**
     * Sets the fixed page title and shows it; the constructor calls this before the settings table
     * exists.
     */
    @Override
    public void onDataChanged() {
        state.title = "行情设置";
        showTitle();
    }

    /**
     * Uses only state.title, so the title must be set there before this is called.
     */
    public void showTitle() {
        openDialog(state.title, "", "");
    }
}
