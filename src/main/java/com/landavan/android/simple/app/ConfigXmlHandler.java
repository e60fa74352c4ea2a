/*
 * Receives start-tag and end-tag callbacks while the config reply is parsed and turns them into
 * shared state. Start tags create ModuleConfig, GuidePageConfig and PendantConfig objects in
 * ConfigLoader's static fields and fill them from child text, or copy attributes straight into
 * global flags, share keys, widget state and notice texts. End tags finish the work: each module
 * is filed into ConfigLoader.modules, marked modules are saved when module_list ends, and the
 * guide image is saved when guide_page ends. Child tags are skipped while their parent object does
 * not exist, so element order in the reply matters.
 */
package com.landavan.android.simple.app;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.widget.WidgetState;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.share.ShareParams;

import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

class ConfigXmlHandler implements com.landavan.android.simple.util.ResponseCallback {

	final ConfigResponseHandler owner;

	/**
	 * True only between the guide_page start and end tags; it decides whether a link_url belongs
	 * to the guide page or to the pendant.
	 */
	private boolean inGuidePage;

	ConfigXmlHandler(ConfigResponseHandler responsehandler) {
		super();
		owner = responsehandler;
	}

	@Override
	public void onError(String errInfo, String msgText)
	{
		
	}
	
	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		// A new module_list discards any modules collected earlier; the module_list end handler
		// reads this map.
		if ("module_list".equals(name))
			ConfigLoader.modules = new HashMap();
		else if ("module".equals(name))
			ConfigLoader.currentModule = new ModuleConfig();
		else if ("module_id".equals(name)) {
			// Module child tags that come before any module element are skipped because
			// currentModule is null.
			if (ConfigLoader.currentModule != null)
				ConfigLoader.currentModule.moduleId = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("module_url".equals(name)) {
			if (ConfigLoader.currentModule != null)
				ConfigLoader.currentModule.moduleUrl = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("need_update".equals(name)) {
			if (ConfigLoader.currentModule != null)
				ConfigLoader.currentModule.needUpdate = "Y".equals(com.landavan.android.simple.util.XmlParserTool.safeNextText(parser));
		} else if ("tran_time".equals(name))
			ApplicationGlobal.IS_TRADE_TIME = "1".equals(com.landavan.android.simple.util.XmlParserTool.safeNextText(parser));
		else if ("record".equals(name)) {
			String strVer = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
			// The record text is read as two flag characters: the first sets
			// FeedbackReporter.enabled and the second sets USER_FEED_BACK. For example, 10 enables
			// the reporter and turns USER_FEED_BACK off. Shorter or missing text changes neither.
			if (strVer != null && strVer.length() >= 2) {
				ApplicationGlobal.USER_FEED_BACK = "1".equals(strVer.substring(1, 2));
				com.landavan.android.simple.util.FeedbackReporter.enabled = "1".equals(strVer.substring(0, 1));
			}
		}
		else if ("ggpl".equals(name))
		{
			String strVer = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
			// Text that is not an integer leaves pageMode unchanged.
			try {
				com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout.pageMode = Integer.valueOf(strVer);
			} catch (NumberFormatException e) {
				
			}
		}
		else if ("guide_page".equals(name)) {
			ConfigLoader.guidePage = new GuidePageConfig();
			inGuidePage = true;
		}
		else if ("img_url".equals(name)) {
			if (ConfigLoader.guidePage != null)
				ConfigLoader.guidePage.imgUrl = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("exist_second".equals(name)) {
			if (ConfigLoader.guidePage != null) {
				String existSecond = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
				try {
					// The finally block runs even after the return in the catch. Bad text leaves
					// the start value -1, which becomes 3, and 0 or any negative number also
					// becomes 3, while 5 stays 5.
					ConfigLoader.guidePage.existSecond = Integer.valueOf(existSecond);
				} catch (NumberFormatException e) {
					return;
				} finally {
					if (ConfigLoader.guidePage.existSecond <= 0)
						ConfigLoader.guidePage.existSecond = 3;
				}
			}
		} else if ("link_url".equals(name)) {
			// guide_page and pendant share this tag. The guide page keeps only the first link_url
			// inside its element; otherwise the pendant keeps the first seen after it is created.
			if (inGuidePage && ConfigLoader.guidePage != null && !ConfigLoader.guidePage.linkLoaded) {
				ConfigLoader.guidePage.linkUrl = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
				ConfigLoader.guidePage.linkLoaded = true;
			} else if (ConfigLoader.pendant != null && !ConfigLoader.pendant.linkLoaded) {
				ConfigLoader.pendant.linkUrl = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
				ConfigLoader.pendant.linkLoaded = true;
			}
		} else if ("img_version".equals(name)) {
			if (ConfigLoader.guidePage != null)
				ConfigLoader.guidePage.imgVersion = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("pendant".equals(name))
			ConfigLoader.pendant = new PendantConfig();
		else if ("default_show_second".equals(name)) {
			if (ConfigLoader.pendant != null) {
				String defaultShowSecond = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
				try {
					// Non-numeric text leaves defaultShowSecond at its previous value, which is 0
					// for a new pendant.
					ConfigLoader.pendant.defaultShowSecond = Integer.valueOf(defaultShowSecond).intValue();
				} catch (NumberFormatException e) {}
			}
		} else if ("pendant_text".equals(name)) {
			if (ConfigLoader.pendant != null)
				ConfigLoader.pendant.pendantText = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("pendant_version".equals(name)) {
			if (ConfigLoader.pendant != null)
				ConfigLoader.pendant.pendantVersion = com.landavan.android.simple.util.XmlParserTool.safeNextText(parser);
		} else if ("page".equals(name)) {
		    // Remembers the page id so that later entrance elements know which page they sit in;
		    // the id stays until the next page element.
		    ConfigLoader.currentPage = parser.getAttributeValue(null, "id");
		} else if ("entrance".equals(name)) {
			if ("hq_sc_0001".equals(ConfigLoader.currentPage)) {
				String id = parser.getAttributeValue(null, "id");
				if ("rise_and_fall".equals(id)) {
					// The widget is enabled only when show is 1; picUrl and linkUrl are copied as
					// given and are null when the attribute is absent.
					WidgetState.info.enabled = "1".equals(parser.getAttributeValue(null, "show"));
					WidgetState.info.picUrl = parser.getAttributeValue(null, "picUrl");
					WidgetState.info.linkUrl = parser.getAttributeValue(null, "linkUrl");
				}
			} else if ("hq_sy_0006".equals(ConfigLoader.currentPage)) {
			    String id = parser.getAttributeValue(null, "id");
			    if ("portfolio".equals(id)) {
			        boolean showZuHe = "1".equals(parser.getAttributeValue(null, "show"));
			        Logger.debug("zll3", "showZuHe = " + showZuHe + " HQ_SHOW_ZUHE = " + ApplicationGlobal.HQ_SHOW_ZUHE);
			        // The root handler gets a message only when the portfolio flag changes; with
			        // no root handler the global still changes, but nothing is notified.
			        if (showZuHe != ApplicationGlobal.HQ_SHOW_ZUHE) {
			            ApplicationGlobal.HQ_SHOW_ZUHE = showZuHe;
			            Logger.debug("zll3", "sendMessage ROOTLAYOUT_UPDATE_ZUHE + ApplicationGlobal.rootHandler = " + ApplicationGlobal.rootHandler);
			            if (ApplicationGlobal.rootHandler != null) {
			                // 通知根布局更新组合的显示状态
			                ApplicationGlobal.rootHandler.sendMessage(ApplicationGlobal.rootHandler.obtainMessage(1000, showZuHe));
			                Logger.debug("zll3", "sendMessage ROOTLAYOUT_UPDATE_ZUHE");
			            }
			        }
			    }
			}
		}else if("sdk".equals(name))
		{
			// The name attribute picks which settings are filled; unknown names and sdk elements
			// without attributes change nothing.
			int i = parser.getAttributeCount();
			if(i>0 )
			{
				String sdkName = parser.getAttributeValue(null, "name");
				if("getui".equals(sdkName))
				{
					com.igexin.sdk.PushManager.getInstance().initialize(MainApplication.getInstance().getApplicationContext(), "YOUR_GETUI_APP_ID", parser.getAttributeValue(null, "appKey")
							, parser.getAttributeValue(null, "appSecret"));
				}
				else if("yixin".equals(sdkName))
				{
					ShareParams.YX_APP_ID =parser.getAttributeValue(null, "appId");
				}
				else if("weibo".equals(sdkName))
				{
					ShareParams.APP_KEY =parser.getAttributeValue(null, "appKey");
				}
				else if("qqzone".equals(sdkName))
				{
					ShareParams.QQ_App_ID =parser.getAttributeValue(null, "appId");
				}
				else if("weixin".equals(sdkName))
				{
					ShareParams.WX_App_Id =parser.getAttributeValue(null, "appId");
					ShareParams.WX_App_Secret =parser.getAttributeValue(null, "appKey");
				}
				
			}
		}
		else if ("level2".equals(name)) {
		        // Copies six notice and link attributes to AppConstants; an attribute missing from
		        // the element sets its field to null.
		        com.landavan.common.AppConstants.upgradeTitle = parser.getAttributeValue(null, "logoutNotice");
		        com.landavan.common.AppConstants.upgradeSubtitle = parser.getAttributeValue(null, "logoutLinkUrl");
		        
		        com.landavan.common.AppConstants.upgradeTitleAlt = parser.getAttributeValue(null, "loginUnauthNotice");
		        com.landavan.common.AppConstants.upgradeSubtitleAlt = parser.getAttributeValue(null, "loginUnauthLinkUrl");
		        
		        com.landavan.common.AppConstants.level2Title = parser.getAttributeValue(null, "loginAuthNotice");
		        com.landavan.common.AppConstants.level2Subtitle = parser.getAttributeValue(null, "loginAuthLinkUrl");
		}
	}

	@Override
	public void onEndTag(String name) {
		if ("module".equals(name)) {
			// Modules are keyed by id, so a later module with the same id replaces the earlier
			// one; currentModule stays set when no module_list map exists.
			if (ConfigLoader.currentModule != null && ConfigLoader.modules != null) {
				ConfigLoader.modules.put(ConfigLoader.currentModule.moduleId, ConfigLoader.currentModule);
				ConfigLoader.currentModule = null;
			}
		} else if ("module_list".equals(name)) {
			// Each module flagged need_update is downloaded and written by saveModule here, during
			// parsing.
			for (Iterator iterator = ConfigLoader.modules.values().iterator(); iterator.hasNext();) {
				ModuleConfig module = (ModuleConfig) iterator.next();
				if (module.needUpdate)
					ConfigLoader.saveModule(module);
			}
		} else if ("guide_page".equals(name)) {
			// Clearing the flag before saving sends later link_url tags to the pendant; the guide
			// image is checked and saved once per guide_page element.
			inGuidePage = false;
			if (ConfigLoader.guidePage != null)
				ConfigLoader.saveGuidePage(ConfigLoader.guidePage);
		}
	}
}
