/*
 * Supplies the app's page configuration through one object that serves as ActionHandler,
 * ItemLayoutProvider and RowBinder. It exposes fixed layout numbers, two id sets for visible and
 * selected items, and a skin-dependent pair of colors. createItemView is a page-id factory: it
 * first tries ViewFactory and falls back to a large switch, and some ids are redirected through
 * settings stored with QuoteUtils. createIntent handles a few view ids by building an intent or
 * starting a share, and the remaining methods give title keys, id remapping, dialogs and
 * update-tip rows. The only shared mutable state is the upColor and downColor fields and the
 * QuoteUtils settings written during view creation.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.ActionHandler;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ItemLayoutProvider;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.AppFrame;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.collateraltransfer.CollateralTransferPage;
import com.landavan.android.simple.config.collateraltransfer.ContractPage;
import com.landavan.android.simple.config.collateraltransfer.CurrencyRedeemView;
import com.landavan.android.simple.config.collateraltransfer.DirectRepayPage;
import com.landavan.android.simple.config.collateraltransfer.EntrustBuyPage;
import com.landavan.android.simple.config.collateraltransfer.FundCompareView;
import com.landavan.android.simple.config.collateraltransfer.FundOrderTypeView;
import com.landavan.android.simple.config.collateraltransfer.FundSplitMerge;
import com.landavan.android.simple.config.collateraltransfer.FundTradePage;
import com.landavan.android.simple.config.collateraltransfer.FundTradeView;
import com.landavan.android.simple.config.collateraltransfer.OrderListPage;
import com.landavan.android.simple.config.collateraltransfer.PasswordSetView;
import com.landavan.android.simple.config.collateraltransfer.PhoneVerifyView;
import com.landavan.android.simple.config.collateraltransfer.ReserveWithdrawView;
import com.landavan.android.simple.config.collateraltransfer.ResetPasswordPage;
import com.landavan.android.simple.config.collateraltransfer.StockEntrustPage;
import com.landavan.android.simple.config.collateraltransfer.TradePasswordView;
import com.landavan.android.simple.config.collateraltransfer.ZjhkPage;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import app.ajax.AjaxServer;
import com.landavan.android.simple.config.htsccftui.menu.StockSortView;
import com.landavan.android.simple.config.htsccftui.menu.TabMenuView;
import com.landavan.android.simple.config.htsccftui.tradesetting.EntrustSettingView;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeSettingView;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeTabPage;
import com.landavan.android.simple.layout.AdPage;
import com.landavan.android.simple.layout.FullScreenPageView;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.StockGridView2;
import com.landavan.android.simple.layout.SubscribePanel;
import com.landavan.android.simple.layout.TradeFundActivity;
import com.landavan.android.simple.layout.TradeOrderView;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.TrendLandscapeLayout;
import com.landavan.android.simple.layout.hkstocktong.HkBuyOrSellPanel;
import com.landavan.android.simple.layout.hkstocktong.HkStockIndexView;
import com.landavan.android.simple.layout.hkstocktong.HkStockListView;
import com.landavan.android.simple.layout.hkstocktong.HkStockMenuLayout;
import com.landavan.android.simple.layout.hkstocktong.HotSectorPanel;
import com.landavan.android.simple.layout.hkstocktong.IndexExpandableView;
import com.landavan.android.simple.layout.hkstocktong.IndustryRankPanel;
import com.landavan.android.simple.layout.hkstocktong.MarketOverviewView;
import com.landavan.android.simple.layout.hkstocktong.MenuStockLayout;
import com.landavan.android.simple.layout.hkstocktong.RiseFallRankView;
import com.landavan.android.simple.layout.hkstocktong.UserStockLayout;
import com.landavan.android.simple.layout.hkstocktong.UserStockListView;
import com.landavan.android.simple.layout.teleconference.HeadPickerLayout;
import com.landavan.android.simple.layout.teleconference.ProfileInfoLayout;
import com.landavan.android.simple.layout.teleconference.adapter.PointContentView;
import com.landavan.android.simple.layout.teleconference.adapter.StockDetailView;
import com.landavan.android.simple.layout.teleconference.fmradio.AutoPlaySettingView;
import com.landavan.android.simple.layout.teleconference.fmradio.FmPlaybackView;
import com.landavan.android.simple.layout.teleconference.forum.HolderDetailView;
import com.landavan.android.simple.layout.teleconference.forum.TeleForumLayout;
import com.landavan.android.simple.layout.teleconference.opinion.OpinionListView;
import com.landavan.android.simple.layout.teleconference.opinion.SupportMeView;
import com.landavan.android.simple.layout.teleconference.opinion.PostDetailView;
import com.landavan.android.simple.tool.row.RowBinder;
import com.landavan.android.simple.tool.dialog.CustomDialog;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateDefaultView;
import com.landavan.android.simple.tool.web.TztDealSystemView;
import com.landavan.android.simple.ui.EntrustPage;
import com.landavan.android.simple.ui.TrendChartView;
import com.landavan.common.share.ShareHelper;
import com.landavan.feedback.FeedbackLayout;
import com.landavan.feedback.MyQuestionLayout;
import com.landavan.rtdl.mime.page.ViewFactory;
import com.landavan.rtdl.palmhall.layout.PalmChatLayout;
import com.landavan.rtdl.share.HtscShareActivity;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.simulatedtrade.SimulatedTradeView;
import com.landavan.weakaccount.layout.CommentPageView;
import com.landavan.weakaccount.layout.LoginPanel;
import com.landavan.weakaccount.layout.NotificationView;
import com.landavan.weakaccount.layout.RegisterGuideView;
import com.landavan.weakaccount.layout.WeakAccountGuideView;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面参数类,集成了所有UI控制参数与行为
 */
public class Config implements ActionHandler, ItemLayoutProvider, RowBinder {
	/**
	 * Returned as-is by getTitle(), the no-argument overload.
	 */
	public final String appId = "htsc.android.lc";
	
	public final boolean defaultFlag = true;
	
	/**
	 * Returned by getMinWidth(), so the layout code receives this value as a width.
	 */
	public final int primaryColor = 0xd9d9d9;

	/**
	 * The four fields from here to rowHeight, plus defaultPageId, feed the count getters below:
	 * titleHeight 45 goes out as the column count, itemHeight 50 as the row count, margin 40 as
	 * the header count, rowHeight 50 as the footer count, and defaultPageId 1035 as the padding.
	 */
	public int titleHeight = 45;

	public int itemHeight = 50;
	
	public int margin = 40;

	public int rowHeight = 50;
	
	public int defaultPageId = 1035;

	public int backgroundColor = 0xffffff;

	public int loadingMode = 0xff666460;

	public int selectedTextColor = Color.WHITE;

	public int normalTextColor = 0xff73716c;

	public int pressedColor = 0xff444443;
	
	/**
	 * The initial value matches what getItemWidth assigns for any non-zero skin index, so the
	 * field holds that value until the first call, which may change it.
	 */
	public int upColor = 0xffff0f00;

	/**
	 * Same pattern as upColor: the initial value is the non-zero-skin result of getItemHeight, and
	 * each call to that method overwrites it.
	 */
	public int downColor = 0xff00b53b;

	public final int startTab = 0;

	/**
	 * pageBackgroundColor, dividerColor and navigationPageId come back from getMaxWidth,
	 * getMaxHeight and getSpacing respectively, so callers receive 1602 as a spacing value.
	 */
	public final int pageBackgroundColor = 0xffffff;

	public final int dividerColor = 0x385993;

	public final boolean debugMode = false;
	
	public final boolean landscapeOnly = true;

	public final int navigationPageId = 1602;

	public final boolean cacheEnabled = true;
	
	/**
	 * Returned by getGravity(); getMargin() returns a gravity constant instead of this value.
	 */
	public final int gravity = 0;
	public final int columnCount = 2;
	public final int rowCount = 2;
	
	public final int pageMargin = 0;
	
	public final boolean shareEnabled = true;
	
	public final boolean autoRefreshEnabled = true;

	public final boolean webViewOnly = false;

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public boolean isRound() {
		return true;
	}

	@Override
	public boolean isItemVisible(int id) {
		boolean visible = false;
		switch (id) {
			case 1003:
			case 1004:
			case 1020:
			case 1021:
			case 1023:
			case 1024:
			case 1025:
			case 1031:
			case 1032:
			case 1033:
			case 1039:
			case 1250:
			case 1252:
			case 1257:
			case 1258:
			case 1511:
			case 1599:
			case 1600:
			case 1601:
			case 1602:
			case 1621:
			case 1627:
			case 1946:
			case 123500:
			case 123600:
			case 123700:
			case 123800:
			case 123900:
			case 124000:
			case 124100:
			case 124200:
				visible = true;
				break;
		}
		return visible;
	}

	@Override
	public boolean isItemSelected(int id) {
		boolean selected = false;
		switch (id) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1008:
			case 1009:
			case 1012:
			case 1020:
			case 1021:
			case 1022:
			case 1024:
			case 1025:
			case 1029:
			case 1031:
			case 1032:
			case 1033:
			case 1037:
			case 1038:
			case 1039:
			case 1172:
			case 1173:
			case 1174:
			case 1176:
			case 1178:
			case 1179:
			case 1191:
			case 1196:
			case 1207:
			case 1208:
			case 1235:
			case 1236:
			case 1237:
			case 1238:
			case 1239:
			case 1240:
			case 1241:
			case 1242:
			case 1250:
			case 1251:
			case 1252:
			case 1257:
			case 1287:
			case 1505:
			case 1511:
			case 1514:
			case 1516:
			case 1518:
			case 1527:
			case 1599:
			case 1600:
			case 1601:
			case 1602:
			case 1605:
			case 1608:
			case 1627:
			case 1908:
			case 1943:
			case 1946:
			case 1953:
			case 1956:
			case 1957:
			case 1966:
			case 2160:
			case 2161:
			case 2162:
			case 10332:
			case 10422:
			case 50141:
			case 50502:
			case 50522:
			case 50523:
			case 50524:
			case 50525:
			case 81004:
			case 123500:
			case 123600:
			case 123700:
			case 123800:
			case 123900:
			case 124000:
			case 124100:
			case 124200:
				selected = true;
				break;
		}
		return selected;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public int getColumnCount() {
		return titleHeight;
	}

	@Override
	public int getRowCount() {
		return itemHeight;
	}

	@Override
	public int getHeaderCount() {
		return margin;
	}

	@Override
	public int getFooterCount() {
		return rowHeight;
	}

	@Override
	public int getPadding() {
		return defaultPageId;
	}

	@Override
	public String getTitle() {
		return appId;
	}

	@Override
	public int getMinWidth() {
		return primaryColor;
	}

	@Override
	public int getItemWidth(int pageId) {
		if (AjaxServer.getSkinIndex() == 0) {
			upColor = 0xfffc0000;
		} else {
			upColor = 0xffff0f00;
		}
		return upColor;
	}

	@Override
	public int getItemHeight(int pageId) {
		if (AjaxServer.getSkinIndex() == 0) {
			downColor = 0xff00b454;
		} else {
			downColor = 0xff00b53b;
		}
		return downColor;
	}

	@Override
	public int getMinHeight() {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return pageBackgroundColor;
	}

	@Override
	public int getMaxHeight() {
		return dividerColor;
	}

	@Override
	public int getSpacing() {
		return navigationPageId;
	}

	@Override
	public int getDividerHeight() {
		return 0;
	}

	@Override
	public int getTextSize() {
		return 2;
	}

	@Override
	public int getIconSize() {
		return 2;
	}

	@Override
	public boolean isCompact() {
		return true;
	}

	@Override
	public boolean isDense() {
		return true;
	}

	@Override
	public boolean isBordered() {
		return false;
	}

	@Override
	public View createItemView(Activity context, View parent, int id,
			PageConfig config, boolean cached, boolean overlay) {
		String menuPageType;
		// tmpId matters only to the menu-redirect branch and its menu-type switch, while the first
		// branch and the fallback switch use the raw id. For example, id 1505 with a stored menu
		// type of "1516" yields tmpId 1516, so the redirect can fire even though 1505 is not in
		// its list.
		int tmpId;
		// 菜单页类型参数可覆盖实际页面ID
		if ((id == 1505 || id == 1208)
				&& (menuPageType = QuoteUtils.readSetting("PARAM_MENU_PAGETYPE", true)) != null
				&& menuPageType.length() > 0) {
			// The stored setting is parsed with QuoteUtils.parseIntOrDefault. An empty or missing
			// value never reaches this point because of the length check, so tmpId then remains
			// id.
			tmpId = QuoteUtils.parseIntOrDefault(menuPageType);
		} else {
			tmpId = id;
		}
		View view;
		// Only an overlay, uncached request for an available id whose current market passes
		// isCreateCode lands here. The page is built under id 10061, not the requested id, and its
		// HTTP-server setting is built from the current pageHistory code.
		if (overlay && AppController.isAvailable(id) && !cached
				&& AppController.getInstance().isCreateCode(AppController.pageHistory.getMarket())) {
			QuoteUtils.writeSetting(
					"PARAM_HTTPSERVER_PARAM",
					"type=9&&fullscreen=1&&url=/zlcftajax/sc/jjcp_xx_home.htm?proType=1&code="
							+ AppController.pageHistory.getCode());
			view = new WebPageView(context, parent, 10061, config);
		} else if (AppController.getInstance().isSyncId(id) && overlay && !cached
				&& (tmpId == 1516 || tmpId == 1194 || tmpId == 1205
				|| tmpId == 1191 || tmpId == 1189)) {
			// 菜单类页面改由1035页面承载
			String menuType = "";
			// Mapping of menu types: 1189 to "13", 1191 to "3", 1194 to "12" and 1205 to "4". 1516
			// matches no case, so an empty string gets stored, and the next 1505 or 1208 request
			// fails the length check and keeps its own id.
			switch (tmpId) {
				case 1189:
					menuType = "13";
					break;
				case 1191:
					menuType = "3";
					break;
				case 1194:
					menuType = "12";
					break;
				case 1205:
					menuType = "4";
					break;
			}
			QuoteUtils.writeSetting("PARAM_MENU_PAGETYPE", menuType);
			// The original id is stored here, not tmpId. Both settings are written before the cast
			// of parent to ViewGroupBase, so a parent of any other type throws ClassCastException
			// with the settings already changed.
			QuoteUtils.writeSetting("PARAM_ACTIONPAGETYPE_PARAM", String.valueOf(id));
			((ViewGroupBase) parent).actionHelper.popPagesTo(
					((ViewGroupBase) parent).actionHelper.history,
					"1035", false);
			// A HomePageLayout for 1035 is still returned after the page has been opened. The id
			// 1035 is written out here and in the popPagesTo call, and does not follow
			// defaultPageId.
			view = new HomePageLayout(context, parent, 1035, config);
		} else {
			// ViewFactory is checked before the switch, so a case added below never runs for an id
			// that the factory already builds.
			view = ViewFactory.createView(context, parent, id, config, cached, overlay);
			if (view == null) {
				// This switch uses id, not tmpId, so a 1505 or 1208 request whose menu type points
				// elsewhere still falls to HkStockMenuLayout here.
				switch (id) {
					case 1008:
						view = new HkStockListView(context, parent, id, config);
						break;
					case 1017:
					case 2061:
					case 4119:
					case 4381:
					case 4382:
					case 4611:
					case 4614:
					case 4626:
					case 4639:
					case 19020:
					case 50525:
						view = new WebPageView2(context, parent, id, config);
						break;
					case 1035:
					case 1131:
					case 10064:
						view = new HomePageLayout(context, parent, id, config);
						break;
					case 1039:
						view = new WebPage(context, parent, id, config);
						break;
					case 1099:
						view = new AdPage(context, parent, id, config);
						break;
					case 1107:
					case 10063:
						view = new StockSearchView(context, parent, id, config);
						break;
					case 1189:
						view = new IndustryRankPanel(context, parent, id, config);
						break;
					case 1191:
						view = new HotSectorPanel(context, parent, id, config);
						break;
					case 1196:
						view = new UserStockListView(context, parent, id, config);
						break;
					case 1205:
						view = new HkStockIndexView(context, parent, id, config);
						break;
					case 1206:
						// 1206 is built as any uncached page, opened (the toolbar's quote button)
						// or embedded. As a cached page it stays null.
						if (!cached) {
							view = new TabMenuView(context, parent, id, config);
						}
						break;
					case 1207:
						view = new UserStockLayout(context, parent, id, config);
						break;
					case 1208:
					case 1505:
						view = new HkStockMenuLayout(context, parent, id, config);
						break;
					case 1287:
					case 50521:
						// Only an uncached overlay request for 1287 or 50521 sets the action-page
						// setting and gets a HomePageLayout. Every other request for these ids
						// falls through to WebPageView2.
						if (!cached && overlay) {
							QuoteUtils.writeSetting("PARAM_ACTIONPAGETYPE_PARAM", String.valueOf(id));
							view = new HomePageLayout(context, parent, id, config);
							break;
						}
						view = new WebPageView2(context, parent, id, config);
						break;
					case 1514:
						view = new RiseFallRankView(context, parent, id, config);
						break;
					case 1516:
						view = new MenuStockLayout(context, parent, id, config);
						break;
					case 1518:
						view = new IndexExpandableView(context, parent, id, config);
						break;
					case 1527:
						view = new StockWarningLayout(context, parent, id, config);
						break;
					case 1587:
					case 1588:
					case 100300:
					case 100400:
					case 123500:
					case 123600:
					case 123700:
					case 123800:
					case 123900:
					case 124000:
					case 124100:
					case 124200:
						// The StockItem comes from AppController.pageHistory at construction time,
						// so the name, code and market must already be set to the wanted stock
						// before this runs.
						view = new TrendLandscapeLayout(context, parent, null, id, config,
								new StockItem(AppController.pageHistory.getName(), AppController.pageHistory.getCode(),
										AppController.pageHistory.getMarket()));
						break;
					case 1600:
						// This covers 1600 requests that skipped the first branch, for example
						// cached or non-overlay ones. Only isCreateCode on the current market is
						// tested here, and when it passes, the same 10061 web page is built.
						// Otherwise HqTrendPage gets the id 1600.
						if (AppController.getInstance().isCreateCode(AppController.pageHistory.getMarket())) {
							QuoteUtils.writeSetting(
									"PARAM_HTTPSERVER_PARAM",
									"type=9&&fullscreen=1&&url=/zlcftajax/sc/jjcp_xx_home.htm?proType=1&code="
											+ AppController.pageHistory.getCode());
							view = new WebPageView(context, parent, 10061, config);
							break;
						}
						view = new HqTrendPage(context, parent, id, config);
						break;
					case 1626:
						view = new StockGridView2(context, parent, id, config);
						break;
					case 1627:
						view = new TrendChartView(context, parent, id, config);
						break;
					case 1908:
					case 50501:
						view = new WebPageView2(context, parent, id, config);
						break;
					case 2001:
						view = new WeakLoginLayout(context, parent, id, config);
						break;
					case 2050:
					case 4020:
					case 10090:
						view = new LoginPage(context, parent, id, config);
						break;
					case 2062:
						view = new ResetPasswordPage(context, parent, id, config);
						break;
					case 2063:
						view = new PhoneVerifyView(context, parent, id, config);
						break;
					case 2064:
						view = new TradePasswordView(context, parent, id, config);
						break;
					case 2065:
						view = new PasswordSetView(context, parent, id, config);
						break;
					case 2103:
					case 2104:
					case 2105:
					case 2107:
					case 2108:
					case 2151:
					case 2152:
						// An uncached overlay request reassigns id before building TradeTabPage:
						// 2103 becomes 2151 and 2104 becomes 2152, so id 2103 opens TradeTabPage
						// 2151. Ids 2105, 2107 and 2108 keep their own values. The break right
						// after means the reassigned id is not used anywhere else.
						if (!cached && overlay) {
							switch (id) {
								case 2103:
								case 2151:
									id = 2151;
									break;
								case 2104:
								case 2152:
									id = 2152;
									break;
							}
							view = new TradeTabPage(context, parent, id, config);
							break;
						}
						// Plain or cached requests fold 2103 and 2104 the same way through the
						// fixed ids passed below. 2105, 2107 and 2108 get the query page that
						// handles them (cancel list, holdings, today's orders).
						switch (id) {
							case 2103:
							case 2151:
								view = new TradeOrderView(context, parent, 2151, config);
								break;
							case 2104:
							case 2152:
								view = new TradeOrderView(context, parent, 2152, config);
								break;
							case 2105:
							case 2107:
							case 2108:
								view = new EntrustPage(context, parent, id, config);
								break;
						}
						break;
					case 2160:
						view = new TradeSettingView(context, parent, id, config);
						break;
					case 2161:
						view = new EntrustSettingView(context, parent, id, config);
						break;
					case 2162:
						view = new WebPageView2(context, parent, id, config);
						break;
					case 2517:
						view = new TradeFundActivity(context, parent, id, config);
						break;
					case 2604:
					case 2605:
					case 2606:
						view = new FundCompareView(context, parent, id, config);
						break;
					case 2652:
					case 2653:
						view = new CurrencyRedeemView(context, parent, id, config);
						break;
					case 3012:
						view = new FundOrderTypeView(context, parent, id, config);
						break;
					case 3501:
						view = new EntrustBuyPage(context, parent, id, config);
						break;
					case 4024:
						view = new DirectRepayPage(context, parent, id, config);
						break;
					case 4026:
						view = new CollateralTransferPage(context, parent, id, config);
						break;
					case 4064:
					case 4065:
					case 4066:
					case 4067:
					case 4068:
					case 4069:
						view = new ZjhkPage(context, parent, id, config);
						break;
					case 4111:
					case 4115:
					case 4129:
					case 4130:
						view = new ContractPage(context, parent, id, config);
						break;
					case 4118:
						view = new ReserveWithdrawView(context, parent, id, config);
						break;
					case 4152:
					case 4153:
					case 4154:
					case 4160:
					case 4161:
					case 50138:
					case 50140:
						view = new FundTradeView(context, parent, id, config);
						break;
					case 4252:
					case 4253:
						view = new SubscribePanel(context, parent, id, config);
						break;
					case 4612:
					case 4613:
					case 4615:
						view = new FundTradePage(context, parent, id, config);
						break;
					case 4631:
					case 4651:
					case 4671:
						view = new LayoutUtil(context, parent, id, config);
						break;
					case 4632:
					case 4633:
					case 4634:
					case 4635:
					case 4636:
					case 4637:
						view = new StockEntrustPage(context, parent, id, config);
						break;
					case 4652:
					case 4653:
						view = new FundSplitMerge(context, parent, id, config);
						break;
					case 4672:
					case 4673:
					case 4675:
					case 4676:
						view = new OrderListPage(context, parent, id, config);
						break;
					case 10092:
						view = new LoginPanel(context, parent, config, id, false, false);
						break;
					case 10093:
						view = new WeakAccountGuideView(context, parent, config, id, false);
						break;
					case 10332:
						view = new HomeSettingsView(context, parent, id, config);
						break;
					case 10422:
						view = new WarningListPage(context, parent, id, config);
						break;
					case 16010:
					case 16011:
						view = new HkBuyOrSellPanel(context, parent, id, config);
						break;
					case 16012:
						view = new WebPageView2(context, parent, id, config);
						break;
					case 50141:
						view = new MarketOverviewView(context, parent, id, config);
						break;
					case 50300:
						view = new FmPlaybackView(context, parent, id, config);
						break;
					// Each teleconference page reads its start data from ReportItemCache under its
					// own page id (HolderDetailView 50301, TeleForumLayout 50302, StockDetailView
					// 50309, PostDetailView 50310, PointContentView 50311).
					case 50301:
						view = new HolderDetailView(context, parent, id, config);
						break;
					case 50302:
						view = new TeleForumLayout(context, parent, id, config);
						break;
					case 50306:
					case 50311:
						view = new PointContentView(context, parent, id, config);
						break;
					case 50307:
						view = new ProfileInfoLayout(context, parent, id, config);
						break;
					case 50309:
						view = new StockDetailView(context, parent, id, config);
						break;
					case 50310:
						view = new PostDetailView(context, parent, id, config);
						break;
					case 50314:
						view = new LoginPanel(context, parent, config, id, false);
						break;
					case 50315:
						view = new NotificationView(context, parent, config, id, false);
						break;
					case 50317:
						// View stays null, so the caller receives null for 50317, the same as for
						// an unknown id.
						break;
					case 50401:
						view = new FmPlaybackView(context, parent, id, config);
						break;
					case 50402:
						view = new AutoPlaySettingView(context, parent, id, config);
						break;
					case 50502:
						view = new ChatView(context, parent, id, config);
						break;
					case 50522:
						view = new TradeMenuPage(context, parent, id, config);
						break;
					case 50523:
						// The full-screen setting is written first, so it is already stored when
						// the FullScreenPageView constructor runs.
						QuoteUtils.writeSetting("PARAM_NEEDFULLSCREEN_PARAM", "1");
						view = new FullScreenPageView(context, parent, id, config);
						break;
					case 50524:
						view = new StockSortView(context, parent, id, config);
						break;
					case 60005:
						view = new FeedbackLayout(context, parent, config, id);
						break;
					case 60010:
						view = new MyQuestionLayout(context, parent, id, config);
						break;
					case 65010:
						view = new RegisterGuideView(context, parent, config, id, false);
						break;
					case 65011:
						view = new OpinionListView(context, parent, config, id);
						break;
					case 65012:
						view = new CommentPageView(context, parent, config, id, false);
						break;
					case 65013:
						view = new SupportMeView(context, parent, config, id);
						break;
					case 65014:
						view = new OpinionListView(context, parent, config, id);
						break;
					case 65015:
						// The post detail page reads "topicType,topicId,postId" from
						// ReportItemCache 65015.
						view = new com.landavan.android.simple.layout.teleconference.adapter.PostDetailView(
								context, parent, config, id);
						break;
					case 80100:
						view = new HeadPickerLayout(context, parent, id, config);
						break;
					case 81000:
						// The final int argument differs across the simulated-trade ids: 81000 and
						// 81001 pass 0, 81002 passes 1 and 81003 passes 2. The other arguments are
						// the same.
						view = new SimulatedTradeView(context, parent, config, id, false, 0);
						break;
					case 81001:
						view = new SimulatedTradeView(context, parent, config, id, false, 0);
						break;
					case 81002:
						view = new SimulatedTradeView(context, parent, config, id, false, 1);
						break;
					case 81003:
						view = new SimulatedTradeView(context, parent, config, id, false, 2);
						break;
					default:
						break;
				}
			}
		}
		// Can be null; see the cases listed in the comment above the method.
		return view;
	}

	@Override
	public boolean isShadowed() {
		return true;
	}

	@Override
	public int getGravity() {
		return gravity;
	}

	@Override
	public int getMargin() {
		// CENTER_HORIZONTAL (1) OR CENTER_VERTICAL (16) equals 17, the value of Gravity.CENTER, so
		// getMargin returns a gravity flag, not a size.
		return android.view.Gravity.CENTER_HORIZONTAL
				| android.view.Gravity.CENTER_VERTICAL;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public AppFrame getDataConfig() {
		// A new AppFrame is built on every call, so a caller that changes the returned frame does
		// not affect later calls.
		AppFrame frame = new AppFrame();
		frame.showTitle = true;
		frame.style = 1;
		frame.theme = 0;
		frame.menuMode = 0;
		frame.titleStyle = 1;
		frame.fullscreen = false;
		return frame;
	}

	@Override
	public boolean isAnimated() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean isItemEnabled(int pageId) {
		return false;
	}

	@Override
	public Intent createIntent(int viewId, Object message) {
		switch (viewId) {
		case 10048: {
			Intent intent = new Intent();
			intent.setClassName(AppController.currentActivity.getPackageName(), HtWebKaiHuActivity.class.getName());
			return intent;
		}
		case 10055: {
			// message has to be a String, or the cast throws. The string is split into pairs on
			// "&&", and any key it lacks comes back from the map as null.
			Map mapShare = parseParams((String) message, "&&");
			// Cases 1, 3, 4, 5, 6 and 7 each call a single ShareHelper method with the same six
			// values, and 2 and 8 do nothing. Any other number, including whatever
			// parseIntOrDefault returns for a missing platform, goes to the HtscShareActivity
			// path.
			int posSelect = QuoteUtils.parseIntOrDefault((String) mapShare.get("platform"));
			// The static activityId is set before the platform switch, so it changes even for
			// platforms 2 and 8, and it stays set for later shares.
			ShareHelper.activityId = (String) mapShare.get("activityId");
			String stContext = (String) mapShare.get("message");
			String shareImgUrl = (String) mapShare.get("img_url");
			String shareUrl = (String) mapShare.get("url");
			String title = (String) mapShare.get("title");
			String tcAgentShareTitle = (String) mapShare.get("sharetitle");
			switch (posSelect) {
				case 1:
					ShareHelper.shareToQQ(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 2:
					break;
				case 3:
					ShareHelper.shareWeibo(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 4:
					ShareHelper.shareToWeChatSession(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 5:
					ShareHelper.shareToWeChatCircle(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 6:
					ShareHelper.shareToYixinSession(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 7:
					ShareHelper.shareToYixinCircle(AppController.currentActivity, stContext, shareImgUrl, title, shareUrl, tcAgentShareTitle);
					break;
				case 8:
					break;
				default:
					// The default path packs the values into a serializable bean under
					// ShareParams.HtscShareParamKey and launches the activity from
					// AppController.currentActivity, which must not be null at this point.
					HtscShareParamBean shareBean = new HtscShareParamBean();
					shareBean.setDesceiption(stContext);
					shareBean.setImageUrl(shareImgUrl);
					shareBean.setTargetUrl(shareUrl);
					shareBean.setTitle(title);
					shareBean.setTcAgentShareTitle(tcAgentShareTitle);
					Intent shareIntent = new Intent(
							AppController.currentActivity, HtscShareActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							ShareParams.HtscShareParamKey, shareBean);
					shareIntent.putExtras(bundle);
					AppController.currentActivity.startActivity(shareIntent);
					break;
			}
			return null;
		}
		case 10320:
			Intent chatintent = new Intent();
			// The class name is resolved against the application's package, while 10048 uses the
			// current activity's package.
			chatintent.setClassName(MainApplication.getInstance().getPackageName()
					, PalmChatLayout.class.getName());
			return chatintent;
		}
		return null;
	}

	public Map parseParams(String para, String split) {
		// A new map is created and filled by TztDealSystemView.GetMapValue using the given
		// separator. It is a HashMap, so key order is not kept.
		Map treeMap = new HashMap();
		treeMap.clear();
		TztDealSystemView.GetMapValue(para, null, treeMap, split, false);
		return treeMap;
	}

	@Override
	public String getTitle(int id) {
		String title = "";
		switch (id) {
			case 2103:
			case 2104:
			case 2105:
			case 2107:
			case 2108:
			case 2151:
			case 2152:
				title = "tzttradebuytabbar";
				break;
			case 4001:
			case 4003:
			case 4005:
				title = "tzttraderzrqbuytabbar";
				break;
			case 4002:
			case 4004:
			case 4006:
				title = "tzttraderzrqselltabbar";
				break;
		}
		return title;
	}
	
	@Override
	public int getIconId(int id) {
		int iconId = 0;
		switch (id) {
			case 10302:
				iconId = 2128;
				break;
			case 10303:
				iconId = 2062;
				break;
			case 12051:
				iconId = 1600;
				break;
			case 12310:
				iconId = 2151;
				break;
			case 12311:
				iconId = 2152;
				break;
			case 13414:
				iconId = 4614;
				break;
			case 13415:
				iconId = 4626;
				break;
			case 13461:
				iconId = 4622;
				break;
			case 13462:
				iconId = 4623;
				break;
			case 13463:
				iconId = 4624;
				break;
			case 13464:
				iconId = 4625;
				break;
			case 13841:
				iconId = 3509;
				break;
			case 13842:
				iconId = 3502;
				break;
			case 13843:
				iconId = 3512;
				break;
			case 15208:
				iconId = 4013;
				break;
			case 15209:
				iconId = 4014;
				break;
			case 15211:
				iconId = 4053;
				break;
			case 15212:
				iconId = 4054;
				break;
			case 15215:
				iconId = 4051;
				break;
			case 15216:
				iconId = 4052;
				break;
			case 15401:
				iconId = 4082;
				break;
			case 15402:
				iconId = 4086;
				break;
			case 15430:
				iconId = 4083;
				break;
			case 15431:
				iconId = 4084;
				break;
			case 15432:
				iconId = 4085;
				break;
			case 15433:
				iconId = 4087;
				break;
			case 15434:
				iconId = 4088;
				break;
			case 19010:
				iconId = 4119;
				break;
			case 19014:
				iconId = 4118;
				break;
			case 19017:
				iconId = 4130;
				break;
		}
		return iconId;
	}
	
	@Override
	public boolean startPage(Context context, FormEvents events, int arg1,
			String arg2, String arg3, int arg4) {
		new CustomDialog(context, events, arg1, arg2, arg3, arg4)
				.show();
		return true;
	}

	@Override
	public boolean startPageWithArg(Context context, FormEvents events,
			int arg1, String arg2, String arg3, int arg4, String arg5) {
		new CustomDialog(context, events, arg1, arg2, arg3, arg4, arg5)
				.show();
		return true;
	}

	@Override
	public void bindRow(LinearLayout layout, int pageId) {
		switch (pageId) {
		case 1600:
			TztHtsccftSoftUpdateTipTrendView softUpdadteTipView = new TztHtsccftSoftUpdateTipTrendView(
					layout.getContext());
			layout.addView(softUpdadteTipView);
			break;
		default:
			TztSoftUpdateDefaultView updateDefaultView = new TztSoftUpdateDefaultView(
					layout.getContext(), pageId);
			layout.addView(updateDefaultView);
			break;
		}
	}
}
