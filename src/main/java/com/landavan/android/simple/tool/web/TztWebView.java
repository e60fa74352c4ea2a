/*
 * Shows web pages in a vertical stack of WebViews where only the last one is visible, so opening a
 * page can push a new WebView and going back can pop it. loadUrl adds a server base to relative
 * paths, registers this view with a local HTTP server so the page's ajax requests come back to its
 * listeners, and decides whether to reuse the current WebView. Settings such as text size and the
 * touch listener are stored in fields so that addWebView also applies them to WebViews created
 * later. onPageLoaded reads the js method the page wants run when it is shown again, and
 * GoBackOnLoad runs such a method.
 */
package com.landavan.android.simple.tool.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.web.LocalHttpServer;

import java.util.ArrayList;

/**
 *  Title: TztWebView
 *  Description: 网页容器. 装着一叠 WebView, 只显示最上面的一个 (getCurWebView).
 *     ReplaceView 为 true (默认) 时, 每次 loadUrl 打开一个新页面都放在一个新的 WebView 里,
 *     goBack 先退当前 WebView 的历史, 再关掉它回到下面的一个; 为 false 时都在当前 WebView 里打开。
 *     相对地址 ("/...") 加上 setWebServer 给的服务地址, 没有时用本地服务 (LocalHttpServer)。
 *     打开页面时把自己交给本地服务, 网页的 ajax 请求就由本 view 的监听处理。
 */
public class TztWebView extends LinearLayout {

	private Context m_pContext;
	/**
	 * The last element is the visible page. The constructor adds one, and closeCurrWebView only
	 * removes when two or more exist, so methods that call getCurWebView() without a null check
	 * rely on the list never being empty.
	 */
	private ArrayList<WebView> m_ayWebView = new ArrayList<WebView>();
	private boolean m_bReplaceView = true;
	/**
	 * Set by doHttpServerScrollToTop and cleared by isNeedScrollToTop, so only the first caller
	 * after a request sees true.
	 */
	private boolean m_bNeedScrollToTop = false;
	/**
	 * Filled asynchronously by onPageLoaded and overwritten on each page load; stays empty below
	 * API 19.
	 */
	private String m_sGoBackOnLoadMethod = "";
	/**
	 * Base for relative urls; null or empty falls back to LocalHttpServer.getRootPath() in
	 * fullUrl.
	 */
	private String m_sServer = null;
	/**
	 * Kept with the next two fields so that WebViews pushed later by addWebView get the same
	 * server, text size and touch listener.
	 */
	private LocalHttpServer m_pWebServer = null;
	private WebSettings.TextSize m_pTextSize = null;
	private View.OnTouchListener m_pTouchListener = null;

	private TztWebViewDealUrlData m_pDealUrlData;
	private TztWebViewClientUrlDealListener m_pUrlDealListener;
	private TztWebViewProgressListener m_pProgressListener;
	private TztWebViewRequestListener m_pRequestListener;
	private TztWebViewCERRequestListener m_pCERRequestListener;
	private TztWebViewAudioListener m_pAudioListener;
	private TztWebViewCheckUpdateListener m_pCheckUpdateListener;

	public TztWebView(Context context) {
		this(context, null);
	}

	/** 布局文件中 (feedback_ft_main_layout 等) 用的构造 */
	public TztWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_pContext = context;
		setOrientation(LinearLayout.VERTICAL);
		// One instance is shared by every WebView in the stack and is reached through
		// getTztWebViewDealUrlData.
		m_pDealUrlData = new TztWebViewDealUrlData(this);
		addWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private WebView addWebView() {
		WebView web = new WebView(m_pContext);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		if (m_pTextSize != null)
			settings.setTextSize(m_pTextSize);
		web.setWebViewClient(new TztWebViewClientListener(this));
		// The chrome client needs an Activity, so a non-Activity context such as the application
		// context falls back to AppController.currentActivity.
		Activity activity = m_pContext instanceof Activity ? (Activity) m_pContext : AppController.currentActivity;
		web.setWebChromeClient(new TztWebViewChromeListener(activity, web));
		if (m_pTouchListener != null)
			web.setOnTouchListener(m_pTouchListener);
		// The previous top is hidden before the new view is appended, because afterwards
		// getCurWebView would return the new one.
		WebView last = getCurWebView();
		if (last != null)
			last.setVisibility(View.GONE);
		m_ayWebView.add(web);
		addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return web;
	}

	/**
	 * 当前显示的 WebView
	 */
	public WebView getCurWebView() {
		if (m_ayWebView.size() <= 0)
			return null;
		return m_ayWebView.get(m_ayWebView.size() - 1);
	}

	/**
	 * 关闭当前的 WebView, 显示下面的一个; 只有一个时清空它
	 */
	public void closeCurrWebView() {
		WebView web = getCurWebView();
		if (web == null)
			return;
		// With more than one page, the top is popped, detached and destroyed, and the one below is
		// shown again.
		if (m_ayWebView.size() > 1) {
			m_ayWebView.remove(m_ayWebView.size() - 1);
			removeView(web);
			web.destroy();
			getCurWebView().setVisibility(View.VISIBLE);
		} else {
			// The last WebView is blanked rather than removed, which keeps the stack non-empty.
			web.stopLoading();
			web.clearHistory();
			web.loadUrl("about:blank");
		}
	}

	public void setReplaceView(boolean bReplace) {
		m_bReplaceView = bReplace;
	}

	public void loadUrl(String strUrl) {
		if (strUrl == null)
			return;
		WebView web = getCurWebView();
		// Script urls run in the current page, with no new WebView and no server registration.
		if (strUrl.startsWith("javascript:")) {
			web.loadUrl(strUrl);
			return;
		}
		String url = fullUrl(strUrl);
		// An explicitly set server wins; otherwise AppController's chartPanel gets this view so
		// that its ajax callbacks reach these listeners.
		LocalHttpServer server = m_pWebServer != null ? m_pWebServer : AppController.getInstance().chartPanel;
		if (server != null)
			server.setWebView(this);
		String cur = web.getUrl();
		// A new WebView is pushed only if the current one shows a real page. On a fresh view
		// getUrl() is null, so the first load reuses the initial WebView and the second load
		// pushes another.
		if (m_bReplaceView && cur != null && cur.length() > 0 && !cur.equals("about:blank"))
			web = addWebView();
		web.loadUrl(url);
	}

	private String fullUrl(String strUrl) {
		if (!strUrl.startsWith("/"))
			return strUrl;
		String base = m_sServer;
		if (base == null || base.length() <= 0)
			base = LocalHttpServer.getRootPath();
		if (base.indexOf("://") < 0)
			base = "http://" + base;
		if (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		return base + strUrl;
	}

	public void reload() {
		getCurWebView().reload();
	}

	public boolean canGoBack() {
		// True when the top page has history or a lower WebView can be revealed, matching the two
		// branches of goBack.
		return getCurWebView().canGoBack() || m_ayWebView.size() > 1;
	}

	public void goBack() {
		WebView web = getCurWebView();
		// Page history is used up before the WebView itself is closed; with a single WebView and
		// no history, nothing happens.
		if (web.canGoBack())
			web.goBack();
		else if (m_ayWebView.size() > 1)
			closeCurrWebView();
	}

	public String getTitle() {
		String title = getCurWebView().getTitle();
		return title == null ? "" : title;
	}

	public String getUrl() {
		String url = getCurWebView().getUrl();
		return url == null ? "" : url;
	}

	/**
	 * 服务地址, 相对地址加在它后面
	 */
	public void setWebServer(String sServer) {
		m_sServer = sServer;
	}

	/**
	 * 本地服务, 相对地址加上它的地址, 它的 ajax 请求交给本 view
	 */
	public void setWebServer(LocalHttpServer pServer) {
		// A non-null server replaces any base string set earlier with its root path; null leaves
		// m_sServer as it was, and loadUrl then falls back to chartPanel.
		m_pWebServer = pServer;
		if (pServer != null) {
			m_sServer = LocalHttpServer.getRootPath();
			pServer.setWebView(this);
		}
	}

	public void setWebTextSize(WebSettings.TextSize pSize) {
		m_pTextSize = pSize;
		// Applied to existing WebViews now, and through m_pTextSize to later ones.
		for (int i = 0; i < m_ayWebView.size(); i++)
			m_ayWebView.get(i).getSettings().setTextSize(pSize);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// Set on the container and on every WebView, present and future, because the WebViews
		// consume their own touches.
		super.setOnTouchListener(l);
		m_pTouchListener = l;
		for (int i = 0; i < m_ayWebView.size(); i++)
			m_ayWebView.get(i).setOnTouchListener(l);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		for (int i = 0; i < m_ayWebView.size(); i++)
			m_ayWebView.get(i).setBackgroundColor(color);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean b) {
		super.setVerticalScrollBarEnabled(b);
		for (int i = 0; i < m_ayWebView.size(); i++)
			m_ayWebView.get(i).setVerticalScrollBarEnabled(b);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Scrolls the visible page rather than the container.
		getCurWebView().scrollTo(x, y);
	}

	/**
	 * 网页要求加载完成后回到顶部 (本地服务 scrolltotop=1), 现在也回到顶部
	 */
	public void doHttpServerScrollToTop() {
		m_bNeedScrollToTop = true;
		// The scroll is posted to the UI queue, so it runs after the work in progress.
		post(new Runnable() {
			public void run() {
				scrollTo(0, 0);
			}
		});
	}

	public boolean isNeedScrollToTop() {
		boolean bNeed = m_bNeedScrollToTop;
		m_bNeedScrollToTop = false;
		return bNeed;
	}

	/**
	 * 页面加载完成: 读出页面里 id 为 GoBackOnLoad 的元素的值, 即返回本页面时要调用的 js 方法
	 */
	public void onPageLoaded() {
		WebView web = getCurWebView();
		// evaluateJavascript exists only from API 19.
		if (web == null || android.os.Build.VERSION.SDK_INT < 19)
			return;
		web.evaluateJavascript("(function(){var e=document.getElementById(\"GoBackOnLoad\");return e?e.value:\"\";})()",
				new ValueCallback<String>() {
					public void onReceiveValue(String value) {
						// The value arrives JSON encoded: a missing element gives "", a js null
						// gives "null", and a string such as "\"refresh\"" is unquoted to refresh.
						if (value == null || value.equals("null"))
							value = "";
						if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
							value = value.substring(1, value.length() - 1);
						m_sGoBackOnLoadMethod = value;
					}
				});
	}

	/**
	 * 返回本页面时要调用的 js 方法
	 */
	public String getGoBackOnLoadMethod() {
		return m_sGoBackOnLoadMethod;
	}

	/**
	 * 回到页面时调用页面的 js 方法 (空时不调用)
	 */
	public void GoBackOnLoad(String sMethod) {
		if (sMethod == null || sMethod.trim().length() <= 0)
			return;
		String js = sMethod.trim();
		// A bare name gets a call appended, so "refresh" runs as javascript:refresh(); "f(1)" and
		// "a();" run unchanged.
		if (!js.endsWith(")") && !js.endsWith(";"))
			js = js + "()";
		getCurWebView().loadUrl("javascript:" + js);
	}

	public TztWebViewDealUrlData getTztWebViewDealUrlData() {
		return m_pDealUrlData;
	}

	public TztWebViewClientUrlDealListener getTztWebViewClientUrlDealListener() {
		return m_pUrlDealListener;
	}

	public void setTztWebViewClientUrlDealListener(TztWebViewClientUrlDealListener l) {
		m_pUrlDealListener = l;
	}

	public TztWebViewProgressListener getTztWebViewProgressListener() {
		return m_pProgressListener;
	}

	public void setTztWebViewProgressListener(TztWebViewProgressListener l) {
		m_pProgressListener = l;
	}

	public TztWebViewRequestListener getTztWebViewRequestListener() {
		return m_pRequestListener;
	}

	public void setTztWebViewRequestListener(TztWebViewRequestListener l) {
		m_pRequestListener = l;
	}

	public TztWebViewCERRequestListener getTztWebViewCERRequestListener() {
		return m_pCERRequestListener;
	}

	public void setTztWebViewCERRequestListener(TztWebViewCERRequestListener l) {
		m_pCERRequestListener = l;
	}

	public TztWebViewAudioListener getTztWebViewAudioListener() {
		return m_pAudioListener;
	}

	public void setTztWebViewAudioListener(TztWebViewAudioListener l) {
		m_pAudioListener = l;
	}

	public TztWebViewCheckUpdateListener getTztWebViewCheckUpdateListener() {
		return m_pCheckUpdateListener;
	}

	/**
	 * 取当前页面里 js 表达式的值, 结果 (JSON 文本) 交给 callBack
	 */
	public void getContent(String sExpression, final TztWebViewJavaScriptCallBack callBack) {
		WebView web = getCurWebView();
		// Below API 19 or with no WebView, callBack is never called.
		if (web == null || android.os.Build.VERSION.SDK_INT < 19)
			return;
		web.evaluateJavascript(sExpression, new ValueCallback<String>() {
			public void onReceiveValue(String value) {
				// value is the JSON text of the result, for example "\"abc\"" for a string or
				// "null".
				if (callBack != null)
					callBack.OnCallBack(value);
			}
		});
	}
}
