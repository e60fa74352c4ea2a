/*
 * Shows the server settings page and applies it. On this page the user picks an address and port
 * for up to three server configs: adapterB for quote, adapterC for trade and adapterD for info.
 * Each config is shown only when its appState flag is on. reset() merges the addresses and ports
 * of every enabled config into two shared lists without duplicates. onShow() rebuilds the views
 * and binds each pair of spinners to those same lists, storing preselected indices in inherited
 * fields. onRefreshNewest() writes the picks back, saves and reloads the address config, then logs
 * out, and forceSetting decides whether spinners are enabled and which write-back branch runs.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.tztMsgService;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ConnectState;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.web.LocalHttpServer;

import java.util.ArrayList;

/**
 * A page built on LayoutBase that sends no request and parses no reply, so all its work is local
 * view building and config write-back.
 */
public class ServerSettingsView extends LayoutBase
{
  /**
   * Candidate addresses gathered by reset(); this same list object backs the address spinner of
   * every section, so quote, trade and info all offer one shared list.
   */
  private ArrayList addressList = new ArrayList();
  /**
   * Candidate ports: each enabled config's current status number as text, then any ports parsed
   * from backupAddress, without duplicates; it is shared by every port spinner, like addressList.
   */
  private ArrayList portList = new ArrayList();
  Spinner quoteAddressSpinner;
  Spinner quotePortSpinner;
  Spinner tradeAddressSpinner;
  Spinner tradePortSpinner;
  Spinner infoAddressSpinner;
  Spinner infoPortSpinner;
  /**
   * Copied from adapterB.useQz at construction. When true, the spinners are enabled and
   * onRefreshNewest stores the picked address and port. When false, they are disabled and each
   * config's port is restored from system settings.
   */
  boolean forceSetting;
  /**
   * Toggle shown beside the priority label; onShow() picks its image from forceSetting each time
   * it runs.
   */
  ImageView toggleImage;
  private LinearLayout quoteRow;
  private LinearLayout tradeRow;
  private LinearLayout infoRow;
  private LinearLayout priorityRow;
  private TextView priorityLabel;
  private TextView titleView;
  /**
   * One params object with full width and wrap-content height, handed to every address spinner;
   * the constructor gives it 20 dp side margins and each setup method sets its weight to 1.
   */
  LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);

  /**
   * Created once per page and reattached to each new toggleImage that onShow() builds.
   */
  View.OnClickListener toggleListener = new ToggleClickListener(this);

  /**
   * Runs in a fixed order: layout adjustments, the title bar through onPause(), reading
   * forceSetting, filling the lists with reset(), then clearing forced addresses when forcing is
   * off.
   */
  public ServerSettingsView(Activity activity, View view, int pageType, PageConfig pageParams)
  {
    super(activity, view, pageParams, pageType, false);
    state.pageId = pageType;
    setBackgroundColor(-986896);

    // Only the tab count 1602 shifts baseBounds to leave room for a toolbar.
    if (AppController.appState.tabCount == 1602)
      this.baseBounds = adjustForToolbar(true, this.baseBounds);
    this.spinnerParams.setMargins(AppController.getInstance().dpToPixels(20), 0, AppController.getInstance().dpToPixels(20), 0);

    // onPause() sets state.title and opens the title bar, so the header exists before the lists
    // and views are built.
    onPause();

    // adapterB alone decides the initial forced state, even when only the trade or info sections
    // are shown.
    this.forceSetting = AppController.getInstance().adapterB.useQz;

    // Fills addressList and portList, which the spinners built later by onShow() read from.
    reset();

    // When forcing is off, the stored forced address is wiped for each enabled config. reset()
    // never adds empty strings, so the qzAddress fallback lookup in the setup methods then finds
    // no match.
    if (!this.forceSetting)
    {
      if (AppController.appState.isSupported())
        AppController.getInstance().adapterB.qzAddress = "";
      if (AppController.appState.hasFlagTop())
        AppController.getInstance().adapterC.qzAddress = "";
      if (AppController.appState.hasFlagBottom())
        AppController.getInstance().adapterD.qzAddress = "";
    }
  }

  /**
   * Rebuilds the whole view from the current lists before calling refresh2(); unlike
   * onFocusChanged, it does not rebuild the lists first.
   */
  @Override
  public void requestData(boolean refresh)
  {
    onShow();
    refresh2();
  }

  /**
   * Re-reads the configs before rebuilding, so addresses or ports changed elsewhere show up in the
   * spinners after a focus change.
   */
  @Override
  public void onFocusChanged(boolean focused)
  {
    reset();
    onShow();
    super.onFocusChanged(focused);
  }

  @Override
  public void reset()
  {
    // Without adapterB nothing is rebuilt, and the lists keep their previous contents because this
    // check comes before they are cleared.
    if (AppController.getInstance().adapterB == null)
      return;
    // Cleared in place; the ArrayAdapters made in the setup methods keep references to these same
    // list objects.
    if (this.portList.size() > 0)
      this.portList.clear();
    if (this.addressList.size() > 0) {
      this.addressList.clear();
    }
    // Default extra addresses are filled in only when tabCount lies in 1000 to 1099 and either
    // input is not blocked or the user phone equals the listed value. A config's suffix is filled
    // only while empty, so a stored suffix is never overwritten.
    if ((AppController.appState.tabCount >= 1000) && (AppController.appState.tabCount < 1100) && ((!AppController.isInputBlocked()) || (AppController.userPhone.equals("13000000000"))))
    {
      if ((AppController.appState.isSupported()) && (QuoteUtils.isEmptyString(AppController.getInstance().adapterB.suffix))) {
        AppController.getInstance().adapterB.suffix = "203.0.113.145&203.0.113.146&";
      }
      if ((AppController.appState.hasFlagTop()) && (QuoteUtils.isEmptyString(AppController.getInstance().adapterC.suffix))) {
        AppController.getInstance().adapterC.suffix = "203.0.113.145&203.0.113.146&";
      }
      if ((AppController.appState.hasFlagBottom()) && (QuoteUtils.isEmptyString(AppController.getInstance().adapterD.suffix))) {
        AppController.getInstance().adapterD.suffix = "203.0.113.145&203.0.113.146&";
      }
    }
    // Addresses and ports of every enabled server type, joined with '&'
    String addresses = "";
    String ports = "";

    // Enabled sections contribute in the fixed order quote (adapterB), trade (adapterC), info
    // (adapterD), which sets the order of entries in both lists.
    if (AppController.appState.isSupported())
    {
      // The current port goes in first, ahead of the backup ports; contains() keeps two configs
      // with the same status from adding it twice.
      if (!this.portList.contains(new StringBuilder().append(AppController.getInstance().adapterB.status).toString())) {
        this.portList.add(new StringBuilder().append(AppController.getInstance().adapterB.status).toString());
      }
      // A '&' is added after holeAddress when missing, so the suffix starts a new entry; for
      // example, holeAddress "h1" and suffix "s1&s2&" give "h1&s1&s2&".
      addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterB.holeAddress).toString();
      if (!addresses.endsWith("&")) {
        addresses = new StringBuilder().append(addresses).append("&").toString();
      }
      if (!QuoteUtils.isEmptyString(AppController.getInstance().adapterB.suffix)) {
        addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterB.suffix).toString();
      }
      // Collects the backupAddress text, which is split on '&' further down.
      ports = new StringBuilder().append(ports).append(AppController.getInstance().adapterB.backupAddress).toString();
    }

    if (AppController.appState.hasFlagTop())
    {
      if (!this.portList.contains(new StringBuilder().append(AppController.getInstance().adapterC.status).toString())) {
        this.portList.add(new StringBuilder().append(AppController.getInstance().adapterC.status).toString());
      }
      addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterC.holeAddress).toString();
      if (!addresses.endsWith("&")) {
        addresses = new StringBuilder().append(addresses).append("&").toString();
      }
      if (!QuoteUtils.isEmptyString(AppController.getInstance().adapterC.suffix)) {
        addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterC.suffix).toString();
      }
      ports = new StringBuilder().append(ports).append(AppController.getInstance().adapterC.backupAddress).toString();
    }

    if (AppController.appState.hasFlagBottom())
    {
      if (!this.portList.contains(new StringBuilder().append(AppController.getInstance().adapterD.status).toString())) {
        this.portList.add(new StringBuilder().append(AppController.getInstance().adapterD.status).toString());
      }
      addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterD.holeAddress).toString();
      if (!addresses.endsWith("&")) {
        addresses = new StringBuilder().append(addresses).append("&").toString();
      }
      if (!QuoteUtils.isEmptyString(AppController.getInstance().adapterD.suffix)) {
        addresses = new StringBuilder().append(addresses).append(AppController.getInstance().adapterD.suffix).toString();
      }
      ports = new StringBuilder().append(ports).append(AppController.getInstance().adapterD.backupAddress).toString();
    }

    // Empty or already present entries are skipped, so "h1&s1&h1&" becomes h1, s1 in first-seen
    // order.
    String[] parts = QuoteUtils.split2(addresses, "&");

    if ((parts != null) && (parts.length > 0))
    {
      for (int i = 0; i < parts.length; i++)
      {
        String address = parts[i];
        if ((QuoteUtils.isEmptyString(address)) || (this.addressList.contains(address)))
          continue;
        this.addressList.add(address);
      }

    }

    // Same filter for ports; a port already taken from a status above is not repeated.
    parts = QuoteUtils.split2(ports, "&");
    if ((parts != null) && (parts.length > 0))
      for (int j = 0; j < parts.length; j++)
      {
        String port = parts[j];
        if ((!QuoteUtils.isEmptyString(port)) && (!this.portList.contains(port)))
          this.portList.add(port);
      }
  }

  /**
   * 1104 applies the chosen servers, 1105 leaves the page, and every other key goes to LayoutBase.
   */
  @Override
  public void onCommand(KeyButton event)
  {
    switch (event.value)
    {
    case 1104:
      onRefreshNewest();
      break;
    case 1105:
      onBack();
      break;
    default:
      super.onCommand(event); }
  }

  /**
   * Applies the choices to each enabled config, persists them, and restarts connections before
   * logging out.
   */
  public void onRefreshNewest()
  {
    String address;
    String port;
    // In forced mode, the indices held in the inherited fields pick entries from the shared lists;
    // for example, topMargin 2 picks the third address.
    if (this.forceSetting)
    {
      if (AppController.appState.isSupported()) {
        // topMargin and pageHeight hold the quote indices, bottomMargin and minHeight the trade
        // ones, and leftInset and rightInset the info ones, all set by the setup methods.
        address = (String)this.addressList.get(this.topMargin);
        port = (String)this.portList.get(this.pageHeight);

        AppController.getInstance().adapterB.useQz = this.forceSetting;
        AppController.getInstance().adapterB.qzAddress = address;
        // The chosen port text is stored as the status number through parseIntOrDefault.
        AppController.getInstance().adapterB.status = QuoteUtils.parseIntOrDefault(port);
        // A forced quote setting also clears the forced state and address held in the jh config (adapterA).
        if (AppController.getInstance().adapterA != null) {
          AppController.getInstance().adapterA.useQz = false;
          AppController.getInstance().adapterA.qzAddress = "";
        }
      }
      if (AppController.appState.hasFlagTop()) {
        address = (String)this.addressList.get(this.bottomMargin);
        port = (String)this.portList.get(this.minHeight);
        AppController.getInstance().adapterC.useQz = this.forceSetting;
        AppController.getInstance().adapterC.qzAddress = address;
        AppController.getInstance().adapterC.status = QuoteUtils.parseIntOrDefault(port);
      }
      if (AppController.appState.hasFlagBottom()) {
        address = (String)this.addressList.get(this.leftInset);
        port = (String)this.portList.get(this.rightInset);
        AppController.getInstance().adapterD.useQz = this.forceSetting;
        AppController.getInstance().adapterD.qzAddress = address;
        AppController.getInstance().adapterD.status = QuoteUtils.parseIntOrDefault(port);
      }

    }
    else
    {
      // Without forcing, each enabled config drops its forced address, and its status goes back to
      // the port stored in system settings under its own key.
      if (AppController.appState.isSupported())
      {
        AppController.getInstance().adapterB.useQz = this.forceSetting;
        AppController.getInstance().adapterB.qzAddress = "";
        AppController.getInstance().adapterB.status = QuoteUtils.parseIntOrDefault(AppController.getSystemSettings().getString("tztHqPort", 0));
      }
      if (AppController.appState.hasFlagTop()) {
        AppController.getInstance().adapterC.useQz = this.forceSetting;
        AppController.getInstance().adapterC.qzAddress = "";
        AppController.getInstance().adapterC.status = QuoteUtils.parseIntOrDefault(AppController.getSystemSettings().getString("tztJyPort", 0));
      }
      if (AppController.appState.hasFlagBottom()) {
        AppController.getInstance().adapterD.useQz = this.forceSetting;
        AppController.getInstance().adapterD.qzAddress = "";
        AppController.getInstance().adapterD.status = QuoteUtils.parseIntOrDefault(AppController.getSystemSettings().getString("tztZxPort", 0));
      }
    }

    // New values are saved before closeLinks(-1) shuts the existing links. refreshAddressConfig
    // runs both before and after the page is reattached, with the chart engines reset from
    // LocalHttpServer in between.
    AppController.getInstance().saveAddressConfig();
    AppController.getInstance().closeLinks(-1);
    AppController.getInstance().refreshAddressConfig();
    AppController.getInstance().chartPanel.setEngines(LocalHttpServer.getConfigForType(1), LocalHttpServer.getProxyHost());
    AppController.getInstance().attachPage(AppController.getInstance().toViewGroup(this.hostView));
    AppController.getInstance().refreshAddressConfig();

    // The message service is marked for reconnection only when auto push is on, the account is
    // ready and a service instance exists.
    if ((AppController.getInstance().autoPushMsg) && (AppController.accountReady) && (tztMsgService.getInstance() != null)) {
      tztMsgService.getInstance().connState = ConnectState.TConnectReconn;
    }
    // The success message ("server settings succeeded") is shown before logout is called.
    showDialog2(941, "", "服务器设置成功", 1);

    AppController.getInstance().logout(2128, this, 0, false);
  }

  /**
   * No network request belongs to this page, so no packet bytes are produced.
   */
  @Override
  public byte[] serialize(LinkRequest packet)
  {
    return null;
  }

  /**
   * Nothing arrives for this page, so parsing does nothing.
   */
  @Override
  public synchronized void parse(LinkRequest packet)
  {
  }

  /**
   * The row is sized to the content width and centred; a background is set only for a positive
   * resource id, so callers passing -1 get none.
   */
  @Override
  public LinearLayout createRowLayout(int backgroundRes, int index)
  {
    LinearLayout layout = new LinearLayout(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), -2);
    params.gravity = 1;
    layout.setLayoutParams(params);
    layout.setGravity(17);
    if (backgroundRes > 0) {
      layout.setBackgroundResource(backgroundRes);
    }
    layout.setPadding(0, 0, 0, 0);
    return layout;
  }

  /**
   * Clears and rebuilds the page on each call. It adds the title, the priority row with the
   * toggle, one section per enabled config in the order trade, quote, info, then the confirm
   * button. Each section builds new spinners, replacing the earlier spinner objects.
   */
  @Override
  public void onShow()
  {
    removeAllViews();
    titleView = createTitleView("服务器设置");

    priorityRow = createRowLayout(-1, 1);
    priorityRow.setOrientation(0);
    priorityRow.setGravity(19);
    priorityRow.setBackgroundColor(-1);

    // The priority row is one standard row high and sits 20 dp below the title.
    LinearLayout.LayoutParams priorityParams = new LinearLayout.LayoutParams(-1, AppController.getRowHeight());
    priorityParams.topMargin = AppController.getInstance().dpToPixels(20);
    priorityRow.setLayoutParams(priorityParams);
    priorityRow.setPadding(AppController.getInstance().dpToPixels(20), 0, 0, 0);

    priorityLabel = createSizedView("优先使用以下配置", -1, 0, -2, 0);

    // The label takes six tenths of the content width, rounded down per tenth; with a content
    // width of 725 that is 72 * 6 = 432 pixels.
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 6, -2);
    priorityLabel.setLayoutParams(labelParams);
    priorityLabel.setTextSize(AppController.getInstance().mainFontSize);
    priorityLabel.setTextColor(-16777216);

    toggleImage = new ImageView(getContext());
    LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(-2, -2);
    toggleParams.weight = 1.0F;
    toggleParams.setMargins(0, 0, 0, 0);
    toggleImage.setLayoutParams(toggleParams);
    // The drawable name is chosen by forceSetting, so the toggle shows on or off to match the
    // spinner enablement.
    if (!this.forceSetting)
    {
      toggleImage.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_forsesetting_off"));
    }
    else toggleImage.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_forsesetting_on"));

    toggleImage.setOnClickListener(this.toggleListener);

    priorityRow.addView(priorityLabel);
    priorityRow.addView(toggleImage);
    addView(priorityRow);

    // Both params objects are shared by the labels of every section; port labels get three tenths
    // of the width plus weight 1.
    LinearLayout.LayoutParams addressLabelParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 6, -2);

    LinearLayout.LayoutParams portLabelParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 3, -2);
    portLabelParams.weight = 1.0F;
    portLabelParams.setMargins(0, 0, this.pixelPadding * 2, 0);

    portLabelParams.setMargins(0, 0, this.pixelPadding * 2, 0);

    // The prefix only varies for the quote label; the trade and info labels use fixed text.
    String prefix = "";

    LinearLayout headerRow;
    TextView addressLabel;
    TextView portLabel;
    LinearLayout spinnerRow;

    // The trade section, when present, is added first, above the quote section.
    if (AppController.appState.hasFlagTop())
    {
      tradeRow = createRowLayout(-1, 0);
      tradeRow.setOrientation(1);
      tradeRow.setGravity(128);

      headerRow = new LinearLayout(getContext());
      headerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      headerRow.setOrientation(0);
      headerRow.setGravity(16);
      headerRow.setPadding(AppController.getInstance().dpToPixels(20), 0, AppController.getInstance().dpToPixels(20), 0);

      addressLabel = new TextView(getContext());
      addressLabel.setLayoutParams(addressLabelParams);
      addressLabel.setTextColor(-16777216);
      addressLabel.setTextSize(AppController.getInstance().mainFontSize);
      prefix = "交易";
      addressLabel.setText("交易" + "服务器地址");

      portLabel = new TextView(getContext());
      portLabel.setLayoutParams(portLabelParams);
      portLabel.setTextColor(-16777216);
      portLabel.setTextSize(AppController.getInstance().mainFontSize);
      portLabel.setText("端口");
      portLabel.setGravity(17);

      headerRow.addView(addressLabel);
      headerRow.addView(portLabel);

      spinnerRow = new LinearLayout(getContext());
      spinnerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      spinnerRow.setOrientation(0);
      spinnerRow.setGravity(16);

      setupTradeSpinners(spinnerRow);

      this.tradeRow.addView(headerRow);
      this.tradeRow.addView(spinnerRow);
      addView(tradeRow);
    }

    if (AppController.appState.isSupported())
    {
      quoteRow = createRowLayout(-1, 0);
      quoteRow.setOrientation(1);
      quoteRow.setGravity(128);

      headerRow = new LinearLayout(getContext());
      headerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      headerRow.setOrientation(0);
      headerRow.setGravity(16);
      headerRow.setPadding(AppController.getInstance().dpToPixels(20), 0, AppController.getInstance().dpToPixels(20), 0);

      addressLabel = new TextView(getContext());
      addressLabel.setLayoutParams(addressLabelParams);
      addressLabel.setTextColor(-16777216);
      addressLabel.setTextSize(AppController.getInstance().mainFontSize);

      // Quote label wording: with neither trade nor info shown it reads just "server address". If
      // trade is off but info is on, it names quote and trade ("行情交易"). If trade is on, it names
      // quote only ("行情").
      if ((!AppController.appState.hasFlagTop()) && (!AppController.appState.hasFlagBottom())) {
        prefix = "";
      } else {
        if (!AppController.appState.hasFlagTop()) {
          prefix = "行情交易";
        } else
          prefix = "行情";
      }
      addressLabel.setText(prefix + "服务器地址");

      portLabel = new TextView(getContext());
      portLabel.setLayoutParams(portLabelParams);
      portLabel.setTextColor(-16777216);
      portLabel.setTextSize(AppController.getInstance().mainFontSize);
      portLabel.setText("端口");
      portLabel.setGravity(17);

      headerRow.addView(addressLabel);
      headerRow.addView(portLabel);

      spinnerRow = new LinearLayout(getContext());
      spinnerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      spinnerRow.setOrientation(0);
      spinnerRow.setGravity(16);

      setupQuoteSpinners(spinnerRow);

      this.quoteRow.addView(headerRow);
      this.quoteRow.addView(spinnerRow);
      addView(quoteRow);
    }

    // The info section comes last, below quote.
    if (AppController.appState.hasFlagBottom())
    {
      infoRow = createRowLayout(-1, 0);
      infoRow.setOrientation(1);
      infoRow.setGravity(128);

      headerRow = new LinearLayout(getContext());
      headerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      headerRow.setOrientation(0);
      headerRow.setGravity(16);
      headerRow.setPadding(AppController.getInstance().dpToPixels(20), 0, AppController.getInstance().dpToPixels(20), 0);

      addressLabel = new TextView(getContext());
      addressLabel.setLayoutParams(addressLabelParams);
      addressLabel.setTextColor(-16777216);
      addressLabel.setTextSize(AppController.getInstance().mainFontSize);
      addressLabel.setText("资讯" + "服务器地址");

      portLabel = new TextView(getContext());
      portLabel.setLayoutParams(portLabelParams);
      portLabel.setTextColor(-16777216);
      portLabel.setTextSize(AppController.getInstance().mainFontSize);
      portLabel.setText("端口");
      portLabel.setGravity(17);

      headerRow.addView(addressLabel);
      headerRow.addView(portLabel);

      spinnerRow = new LinearLayout(getContext());
      spinnerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppController.getRowHeight()));
      spinnerRow.setOrientation(0);
      spinnerRow.setGravity(16);

      setupInfoSpinners(spinnerRow);

      this.infoRow.addView(headerRow);
      this.infoRow.addView(spinnerRow);
      addView(infoRow);
    }
    // Confirm button row with 20 dp padding on the sides and top.
    LinearLayout buttonRow = createRowLayout(-1, 2);
    buttonRow.setPadding(AppController.getInstance().dpToPixels(20), AppController.getInstance().dpToPixels(20), AppController.getInstance().dpToPixels(20), 0);
    buttonRow.setOrientation(0);

    Button confirmButton = createButton("确定", -1, 0);
    LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
    // Keeps the layout params createButton gave it, changing only the height to a fixed 45 dp.
    buttonParams.height = AppController.getInstance().dpToPixels(45);
    confirmButton.setLayoutParams(buttonParams);
    confirmButton.setTextColor(-1);
    confirmButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_htsccfttradebtnbg"));

    // A new confirm listener tied to this page is created on every rebuild.
    confirmButton.setOnClickListener(new ServerSettingsConfirmListener(this));

    buttonRow.addView(confirmButton);
    addView(buttonRow);
  }

  /**
   * Sets the page title and reopens the title bar; the constructor calls this before anything else
   * is built.
   */
  @Override
  public void onPause()
  {
    state.title = "服务器设置";
    showTitleBar();
  }

  /**
   * openDialog shows state.title, so onPause() must set the title before calling this.
   */
  public void showTitleBar() {
    openDialog(state.title, "", "");
  }

  /**
   * Builds the quote address and port spinners over the shared lists and preselects the entries
   * matching the host and port held by priceCache.
   */
  private void setupQuoteSpinners(LinearLayout row)
  {
    row.setBackgroundColor(-1);
    row.setPadding(0, 0, 0, 0);

    this.quoteAddressSpinner = createSpinner("选择地址");
    this.quoteAddressSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.quoteAddressSpinner.setOnItemSelectedListener(new QuoteAddressSelectedListener(this));

    // spinnerParams is shared, so setting its weight here also affects the trade and info address
    // spinners.
    this.spinnerParams.weight = 1.0F;
    this.quoteAddressSpinner.setLayoutParams(this.spinnerParams);

    // Uses standard platform spinner item layouts; the adapter reads addressList directly.
    ArrayAdapter addressAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.addressList);

    addressAdapter.setDropDownViewResource(17367049);
    this.quoteAddressSpinner.setAdapter(addressAdapter);
    // The preferred address is the host held by priceCache; if it is not in the list, adapterB's
    // forced address is tried, and on a second miss the spinner shows entry 0.
    this.topMargin = this.addressList.indexOf(QuoteUtils.priceCache.getHost());
    if (this.topMargin < 0) {
      this.topMargin = this.addressList.indexOf(AppController.getInstance().adapterB.qzAddress);
    }
    this.quoteAddressSpinner.setSelection(this.topMargin < 0 ? 0 : this.topMargin);

    this.quotePortSpinner = createSpinner("端口");

    // The port spinner is four tenths of the content width minus 60 dp, which leaves room for its
    // 20 dp margin on each side.
    LinearLayout.LayoutParams portParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 4 - AppController.getInstance().dpToPixels(60), -2);

    portParams.leftMargin = AppController.getInstance().dpToPixels(20);
    portParams.rightMargin = AppController.getInstance().dpToPixels(20);
    this.quotePortSpinner.setLayoutParams(portParams);
    this.quotePortSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.quotePortSpinner.setOnItemSelectedListener(new QuotePortSelectedListener(this));
    ArrayAdapter portAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.portList);

    portAdapter.setDropDownViewResource(17367049);
    this.quotePortSpinner.setAdapter(portAdapter);
    // Ports are compared as text, so priceCache's port number is turned into a string first, with
    // adapterB.status as the fallback.
    this.pageHeight = this.portList.indexOf(new StringBuilder().append(QuoteUtils.priceCache.getPort()).toString());
    if (this.pageHeight < 0) {
      this.pageHeight = this.portList.indexOf(new StringBuilder().append(AppController.getInstance().adapterB.status).toString());
    }
    this.quotePortSpinner.setSelection(this.pageHeight < 0 ? 0 : this.pageHeight);

    // Disabled and not clickable unless forceSetting is true.
    setEnabledState(this.quoteAddressSpinner);
    setEnabledState(this.quotePortSpinner);

    // Spinners are added only when a row is given; they are still created and configured when row
    // is null.
    if (row != null) {
      row.addView(this.quoteAddressSpinner);
      row.addView(this.quotePortSpinner);
    }
  }

  /**
   * Same as setupQuoteSpinners, but for trade, using indexCache and the trade config.
   */
  private void setupTradeSpinners(LinearLayout row) {
    // Trade spinner indices land in bottomMargin and minHeight, which onRefreshNewest reads later.
    row.setBackgroundColor(-1);
    row.setPadding(0, 0, 0, 0);

    this.tradeAddressSpinner = createSpinner("选择地址");
    this.tradeAddressSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.tradeAddressSpinner.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.tradeAddressSpinner.setOnItemSelectedListener(new TradeAddressSelectedListener(this));

    this.spinnerParams.weight = 1.0F;
    this.tradeAddressSpinner.setLayoutParams(this.spinnerParams);

    ArrayAdapter addressAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.addressList);

    addressAdapter.setDropDownViewResource(17367049);
    this.tradeAddressSpinner.setAdapter(addressAdapter);
    this.bottomMargin = this.addressList.indexOf(this.forceSetting ? AppController.getInstance().adapterC.qzAddress : AppController.getInstance().adapterC.currentAddress);
    // The host in indexCache decides the preselected address, with adapterC's forced address as
    // the fallback.
    this.bottomMargin = this.addressList.indexOf(QuoteUtils.indexCache.getHost());
    if (this.bottomMargin < 0) {
      this.bottomMargin = this.addressList.indexOf(AppController.getInstance().adapterC.qzAddress);
    }
    this.tradeAddressSpinner.setSelection(this.bottomMargin < 0 ? 0 : this.bottomMargin);

    this.tradePortSpinner = createSpinner("端口");

    LinearLayout.LayoutParams portParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 4 - AppController.getInstance().dpToPixels(60), -2);

    portParams.leftMargin = AppController.getInstance().dpToPixels(20);
    portParams.rightMargin = AppController.getInstance().dpToPixels(20);
    this.tradePortSpinner.setLayoutParams(portParams);
    this.tradePortSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.tradePortSpinner.setOnItemSelectedListener(new TradePortSelectedListener(this));
    ArrayAdapter portAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.portList);

    portAdapter.setDropDownViewResource(17367049);
    this.tradePortSpinner.setAdapter(portAdapter);
    // Port preselection uses indexCache's port, then adapterC.status.
    this.minHeight = this.portList.indexOf(new StringBuilder().append(QuoteUtils.indexCache.getPort()).toString());
    if (this.minHeight < 0) {
      this.minHeight = this.portList.indexOf(new StringBuilder().append(AppController.getInstance().adapterC.status).toString());
    }
    this.tradePortSpinner.setSelection(this.minHeight < 0 ? 0 : this.minHeight);

    setEnabledState(this.tradeAddressSpinner);
    setEnabledState(this.tradePortSpinner);

    if (row != null) {
      row.addView(this.tradeAddressSpinner);
      row.addView(this.tradePortSpinner);
    }
  }

  /**
   * Same as setupQuoteSpinners, but for info, using stockCache and the info config.
   */
  private void setupInfoSpinners(LinearLayout row) {
    row.setBackgroundColor(-1);
    row.setPadding(0, 0, 0, 0);

    // Info spinner indices land in leftInset and rightInset.
    this.infoAddressSpinner = createSpinner("选择地址");
    this.infoAddressSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.infoAddressSpinner.setOnItemSelectedListener(new InfoAddressSelectedListener(this));

    this.spinnerParams.weight = 1.0F;
    this.infoAddressSpinner.setLayoutParams(this.spinnerParams);

    ArrayAdapter addressAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.addressList);

    addressAdapter.setDropDownViewResource(17367049);
    this.infoAddressSpinner.setAdapter(addressAdapter);
    this.leftInset = this.addressList.indexOf(this.forceSetting ? AppController.getInstance().adapterD.qzAddress : AppController.getInstance().adapterD.currentAddress);
    // The host in stockCache decides the preselected address, with adapterD's forced address as
    // the fallback.
    this.leftInset = this.addressList.indexOf(QuoteUtils.stockCache.getHost());
    if (this.leftInset < 0) {
      this.leftInset = this.addressList.indexOf(AppController.getInstance().adapterD.qzAddress);
    }
    this.infoAddressSpinner.setSelection(this.leftInset < 0 ? 0 : this.leftInset);

    this.infoPortSpinner = createSpinner("端口");

    LinearLayout.LayoutParams portParams = new LinearLayout.LayoutParams(getContentWidth() / 10 * 4 - AppController.getInstance().dpToPixels(60), -2);

    portParams.leftMargin = AppController.getInstance().dpToPixels(20);
    portParams.rightMargin = AppController.getInstance().dpToPixels(20);
    this.infoPortSpinner.setLayoutParams(portParams);
    this.infoPortSpinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bianping_spinnerbg"));
    this.infoPortSpinner.setOnItemSelectedListener(new InfoPortSelectedListener(this));
    ArrayAdapter portAdapter = new ArrayAdapter(AppController.currentActivity, 17367048, this.portList);

    portAdapter.setDropDownViewResource(17367049);
    this.infoPortSpinner.setAdapter(portAdapter);
    // Port preselection uses stockCache's port, then adapterD.status.
    this.rightInset = this.portList.indexOf(new StringBuilder().append(QuoteUtils.stockCache.getPort()).toString());
    if (this.rightInset < 0) {
      this.rightInset = this.portList.indexOf(new StringBuilder().append(AppController.getInstance().adapterD.status).toString());
    }
    this.infoPortSpinner.setSelection(this.rightInset < 0 ? 0 : this.rightInset);

    setEnabledState(this.infoAddressSpinner);
    setEnabledState(this.infoPortSpinner);

    if (row != null) {
      row.addView(this.infoAddressSpinner);
      row.addView(this.infoPortSpinner);
    }
  }

  /**
   * Both enabled and clickable follow forceSetting; a null view is ignored.
   */
  void setEnabledState(View view) {
    if (view != null) {
      view.setEnabled(this.forceSetting);
      view.setClickable(this.forceSetting);
    }
  }
}
