package com.landavan.android.simple.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.zalrevo.android.analytics.HTSCAnalyticsSDK;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.util.FeedbackReporter;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.NotificationLogoutThread;
import com.landavan.android.simple.layout.StockDatabase;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.HttpDownloader;
import com.landavan.common.widget.CommonDialog;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.UserSession;

import app.ajax.core.HttpRequest;
import app.ajax.core.LinkListener;
import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 全局变量
 */
public class AppController implements LinkListener {
	public static Activity currentActivity;
	public static String authToken;
	public static String serverAddress;
	public static Map configMap;
	public static String cacheKey;
	public static boolean initialized = false;
	public static boolean isPopupLocked = false; // 为true时静默下载，不提示也不显示进度
	public static boolean needsRefresh = false;
	public static String currentTitle2 = "";
	public static StockSnapshot currentAccount = null;
	public static int defaultTabIndex = 2;
	public static String lastUrl = null;
	public static String accountNo = null;
	public static String accountId = null;
	public static String stockCode = null;
	public static LayoutBase currentPage3 = null;
	public static String stockName = null;
	public static Vector groupOne = new Vector();
	public static Vector groupTwo = new Vector();
	public static Vector chatList = new Vector();
	public static Vector favoriteList = new Vector();
	public static String menuType = "1";
	public static String mobileCode = "";
	public static AppConfig appState = new AppConfig();
	public static int oneValue = 1;
	public static String uniqueId = ""; // 手机特征码
	public int dialogCount;
	public String[][] indicatorTexts;
	public int rowCount;
	public StockDatabase dateHelper;
	public final int defaultTimeout;
	public boolean isOptional;
	public String currentTitle;
	public boolean autoRefreshAddress;
	public int connectState;
	public int fuquanMode;
	public boolean[] checkFlags;
	public String menuTitle;
	public String menuSubtitle;
	public String lastTraderZrqAccount;
	public boolean isFavorite;
	public boolean isStudy;
	public String todayDate;
	public int columnWidth;
	public String curDate;
	public boolean openingAccount;
	private com.baidu.location.e_2 locationClient;
	boolean downloading;
	public String channelFrom;
	public String noticeId;

	/**
	 * 检查用户账号类型是否可以使用功能，不可用时弹出提示
	 * @param code ，功能号
	 * @return 已弹出提示时返回true
	 */
	public static boolean checkFeatureAccess(int code, Object holder) {
		if (holder == null)
			return false;
		boolean flag = false;

		// A prompt is possible only when both app-state conditions hold; otherwise this returns
		// false with no prompt. The LayoutBase path also needs a non-empty account kind other than
		// "2". The Activity path prompts for any code.
		if (appState.tabCount == 1600 && appState.allowRotate) {
			if (holder instanceof LayoutBase) {
				// The lookup key is the upper-cased "JYACCOUNTKIND".
				if ((isAllowed(code, 1) || code == 1519 || code == 1520 || code  == 1521) && configMap != null
						&& !QuoteUtils.isEmptyString((String) configMap.get("jyaccountkind".toUpperCase()))
						&& !((String) configMap.get("jyaccountkind".toUpperCase())).equals("2")) {
					flag = true;
					((LayoutBase)holder).showDialog2(941, "", "很抱歉！该功能仅对鼎信用户提供,请退出程序重新登录。",
							3);
					return flag;
				}
			} else if (holder instanceof Activity) {
				// 弹出提示框
				AlertDialog.Builder dialog = new AlertDialog.Builder((Activity) holder);
				dialog.setTitle("提示信息");
				dialog.setMessage("很抱歉！该功能仅对鼎信用户提供,请退出程序重新登录。");
				dialog.setPositiveButton("确定", new NoOpClickListener());
				dialog.setCancelable(false);
				dialog.create();
				dialog.show();

				flag = true;
				return flag;
			}
		}

		return flag;
	}
	

	/**
	 * 获取当前日期（yyyyMMdd）
	 * 
	 * @return
	 */
	public String getTodayDate() {
		Date date = new Date();
		// A new formatter is made per call and uses the default locale and time zone.
		SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd");
		String s = d.format(date);
		return s;
	}

	/**
	 * 格式化金额
	 * 
	 * @param amount
	 * @param unit
	 *              类型代码，决定金额的缩小倍数
	 * @return
	 */
	public String formatAmount(long amount, int unit) {
		// Status and tick codes are never scaled. Other codes are divided by 10, or by 100 for
		// channel type 2, and the integer division truncates. Example: 123456 with channel type 2
		// gives 1234, shown as is; otherwise it gives 12345, which is above 10000 and goes through
		// QuoteUtils.formatAmount.
		if (!isStatusCode(unit) && !isTickCode(unit)) {
			if (AppController.getInstance().getChannelType(unit) != 2) {
				amount /= 10;
			} else {
				amount /= 100;
			}
		}
		if (amount > 10000) {
			return QuoteUtils.formatAmount(amount, 0, 2);
		} else
			return String.valueOf(amount);
	}

	/**
	 * 手机号中间用*填充
	 * 
	 * @return
	 */
	public static String maskPhone(String phone) {
		// Masking applies only under this app state and when length > 3. It keeps the first and
		// last two chars: "13812345678" becomes "13**78", and "1234" becomes "12**34". Under any
		// other state, phone is not read, so null passes through.
		if (appState.tabCount == 2800 && oneValue == 1 && phone.length() > 3) {
			return phone.substring(0, 2) + "**" + phone.substring(phone.length() - 2, phone.length());
		} else
			return phone;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads from system resources. If the dimen is missing, getIdentifier returns 0 and the
		// lookup throws Resources.NotFoundException.
		return Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
	}

	/**
	 * 判断网络类型：wifi、net、wap，其他返回空串
	 */
	public static String getNetworkType(Activity activity) {
		String wifiState = "";
		
		// A null activity falls back to the global current activity, so one of the two must be
		// non-null.
		if (activity == null) {
			activity = AppController.currentActivity;
		}
		
		ConnectivityManager connectManager = (ConnectivityManager)activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectManager.getActiveNetworkInfo();

		if (mobNetInfo != null) {
			String typeName = mobNetInfo.getTypeName();
			String extra = mobNetInfo.getExtraInfo();
			int type = mobNetInfo.getType();

			// The type name and the type constant are both checked. For a mobile network,
			// TYPE_MOBILE yields "net" before the extra info is looked at. Any other network, or
			// no active network, returns "".
			if (typeName.equals("WIFI") || type == ConnectivityManager.TYPE_WIFI) {
				wifiState = "wifi";
			} else if (typeName.equals("MOBILE")) {
				if (type == ConnectivityManager.TYPE_MOBILE || extra.equals("cmnet")) {
					wifiState = "net";
				} else if (extra.equals("cmwap")) {
					wifiState = "wap";
				}
			}
		}
		return wifiState;
	}

	/*** 获取地理位置 ***/
	public void startLocation(Activity activity) {
		
		if (activity == null) {
			activity = AppController.currentActivity;
		}
		
		// Options are rebuilt only when there is no client or b() returns false. The client itself
		// comes from MainApplication, so it is shared by the whole app.
		if (locationClient == null
				|| (locationClient != null && !locationClient.b())) {
			com.baidu.location.k option = new com.baidu.location.k();
			option.a(true);
			option.a("bd09ll");
			option.c("com.baidu.location.service_v2.9");
			option.b(true);
			option.b("all");
			option.a(3 * 1000);
			option.b(1);
			option.c(10);
			option.c(true);
			((MainApplication) activity.getApplication()).vibrator = (Vibrator) activity.getApplication()
					.getSystemService(Context.VIBRATOR_SERVICE);
			locationClient = ((MainApplication) activity.getApplication()).locationClient;

			locationClient.a(option);// 设置定位参数
			locationClient.c();// 开始定位
		}
	}

	/*** 关闭地理位置 ***/
	public void stopLocation() {
		// Clearing the field makes the next startLocation fetch the client from MainApplication
		// again.
		if (locationClient != null && locationClient.b()) {
			locationClient.d(); // 关闭定位
			locationClient = null;
		}
	}

	/**
	 * 是否需要显示帮助页
	 * 
	 * @param PackageId
	 *            与保存的标志进行匹配，不同的话认为是需要再次显示
	 * @return
	 */
	public static boolean isShowIntroPage(String PackageId) {
		// Shows the page unless the stored text equals PackageId exactly. An empty file means
		// show. A read error means don't show.
		boolean show = true;
		try {
			DataFile file = new DataFile(42, false);
			byte[] bArr = file.readAll();
			file.close();
			if (bArr != null && bArr.length > 0) {
				String s = new String(bArr);
				if (s != null && s.length() > 0 && s.equals(PackageId)) {
					show = false;
				}
			}
		} catch (Exception E) {
			Logger.log("IsShowIntroPage", Logger.getStackTrace(E));
			show = false;
		}

		return show;
	}

	/**
	 * 保存已经显示过帮助页的PackageId进文件
	 * 
	 * @param PackageId
	 *            标志数据
	 */
	public static void setShowIntroPage(String PackageId) {
		try {
			DataFile file = new DataFile(42, true);
			file.write(PackageId);
			file.close();
		} catch (Exception E) {
			Logger.log("setShowIntroPage", Logger.getStackTrace(E));
		}
	}

	/**
	 * 从文件存储中读取uniqueid，文件不存在或为空时不做修改。
	 */
	public static void loadUniqueId() {
		// 读取手机特征码
        try {
	        DataFile file = new DataFile(45, false);
			byte[] bArr = file.readAll();
			file.close();
			// An empty file or a read error leaves uniqueId unchanged.
			if (bArr != null && bArr.length > 0) {
				String id = new String(bArr);
				
				if (id != null && id.length() > 0) {
					uniqueId = id;
					HTSCAnalyticsSDK.getInstance().setUniqueId(uniqueId);
				}
			}
        } catch(Exception E) {
        	
        }
	}
	
	/**
	 * 保存uniqueid到文件。
	 * 参数：uniqueId 手机识别码
	 */
	public static void saveUniqueId(String uniqueId) {
		// The parameter shadows the static field, so this does not change AppController.uniqueId.
		// The SDK is updated only after the write succeeds.
		try {
			DataFile file = new DataFile(45, true);
			file.write(uniqueId);
			file.close();
			
			HTSCAnalyticsSDK.getInstance().setUniqueId(uniqueId);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * 下载文件到/download/tempfiles目录
	 */
	public void downloadFile(String url, boolean showDialog) {
		
		// The flag is set before the busy check, so a call made while busy still changes it.
		// Passing true suppresses both the toast and the progress bar.
		isPopupLocked = showDialog;
		
		if (downloading) {
			Toast.makeText(currentActivity, "正在下载", Toast.LENGTH_SHORT).show();
		} else {
			if (!AppController.isPopupLocked)
				Toast.makeText(currentActivity, "开始下载", 0).show();

			String path = Environment.getExternalStorageDirectory() + "/download/tempfiles";
			File f = new File(path);
			if (!f.exists())
				f.mkdirs();

			// The file name is everything after the last "/", so any query string stays in the
			// name.
			File tempfile = new File(path, url.substring(url.lastIndexOf("/") + 1));
			FloatingProgressBar pw = new FloatingProgressBar(currentActivity);
			if (!AppController.isPopupLocked)
				pw.show();

			HttpDownloader.download(url, tempfile, new DownloadFinishCallback(this, tempfile, pw));
		}
	}

	 
	/**
	 * 举报帖子
	 */
	private void reportPost(String postId, String channelId, int type, String 发言类型) {
		HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new ReportCallback(this));
		// Sends "0" as uid when no user is signed in.
		request.addParam("uid", QuoteUtils.isEmptyString(UserSession.getUserId()) ? "0" : UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("deviceId", uniqueId);
		request.addParam("postId", postId);
		request.addParam("authorType", "0");
		request.addParam("path", "/social/post");
		request.addParam("request", "accuse");
		request.addParam("reportId", String.valueOf(type));
		request.addParam("topicId", channelId);
		request.addParam("topicType", 发言类型);

		// Tracking is sent only for topic type "1".
		if (isTopicTypeOne(发言类型)) {
			EventTracker.sendTaoLunQu("举报", null, UserSession.getUserId(), null, null, postId, null, String.valueOf(type));
		}

		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}
	
	/**
	 * 主题类型是否为"1"
	 * 
	 * @param topicType
	 *            主题类型
	 * @return boolean
	 */
	public boolean isTopicTypeOne(String topicType) {
		return "1".equals(topicType);
	}
	
	/**
	 * 创建新主题
	 * @param topicId
	 * @param postContent
	 * @param postTitle
	 */
	public void createPost(String topicId, String postContent, String postTitle) {
		// A new topic always has no original post and topic type "1".
		publishPost(topicId, null, postContent, postTitle, "1");
	}
	
	/**
	 * 发布新帖子
	 * @param topicId
	 * @param originPostId
	 * @param postContent
	 * @param postTitle
	 * @param topicType
	 */
	public void publishPost(String topicId, String originPostId, String postContent, String postTitle, String topicType) {
		HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new ReplyCallback(this));
		request.addParam("uid", UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("path", "/social/post");
		// A non-empty originPostId makes this a reply to that post, with an empty title. Otherwise
		// it is a new post with postTitle.
		if (!QuoteUtils.isEmptyString(originPostId)) {
			request.addParam("request", "reply");
			request.addParam("originPostId", originPostId);
			request.addParam("originTopicId", topicId);
			request.addParam("originTopicType", topicType);
			request.addParam("postTitle", "");
		} else {
			request.addParam("request", "post");
			request.addParam("postTitle", postTitle);
		}
		
		request.addParam("postContent", postContent);
		request.addParam("topicId", topicId);
		request.addParam("topicType", topicType);
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}
	
	/**
	 * @param productCode 产品代码
	 * @param isMouseEnter true 表示在线   false表示离线
	 * 更新聊天室状态
	 */
	public void updateChatStatus(String productCode , boolean isMouseEnter) {
		// Passes isLike = false, so this always sends an online-state update, never a like.
		sendChatStatus(productCode,false,isMouseEnter);
	}
	
	/**
	 * 发送聊天室请求：点赞或更新在线状态
	 * @param productCode 产品代码
	 */
	private void sendChatStatus(String productCode, boolean isLike,boolean isMouseOn) {
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27015, new PlayVideoCallback(this));
		request.addParam("path", "htsc_hub/chat");
		request.addParam("meetingId", productCode);
		// uniqueId and isOnline are sent only for the status update, not for a like.
		if (isLike) {
			request.addParam("funcId", "101330");
		} else {
			request.addParam("funcId", "101331");
			request.addParam("uniqueId", uniqueId);
			
			if (isMouseOn) {
				request.addParam("isOnline", "Y");
			} else {
				request.addParam("isOnline", "N");
			}
		}
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	// 聊天室评论统计
	public void queryProductChat(String productCode) {
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27015,
				new CommentStatCallback(this));
		request.addParam("path", "htsc_hub/chat");
		request.addParam("productCode", productCode);
		request.addParam("funcId", "101360");
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("authorId", UserSession.getUserId());
		request.addParam("uniqueId", uniqueId);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}
	
	/**
	 * 点赞
	 * @param postId
	 * @param topicId
	 * @param topicType
	 */
	public void likePost(String postId, String topicId, String topicType) {
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new LikePostCallback(this));
		request.addParam("request", "like");
		request.addParam("uid", UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("postId", postId);
		request.addParam("deviceId", uniqueId);
		request.addParam("authorType", "0");
		request.addParam("path", "/social/post");
		request.addParam("topicType", topicType);
		request.addParam("topicId", topicId);
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}
	
	/**
	 * 请求分享内容
	 * @param topicType
	 * @param topicId
	 * @param postId
	 */
	public void requestShareInfo(String topicType, String topicId, String postId) {
		Map param = new HashMap();
		param.put("path", "/social/share_info");
		param.put("topicType", topicType);
		param.put("topicId", topicId);
		param.put("postId", postId);
		ProgressRequest.sendRequest(27006, param, new ShareCallback(this));
	}
	
	/**
	 * 查询用户权限
	 * 
	 * @param username
	 */
	public void queryClientInfo(String username) {
		final HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 27014, new AuthorityCallback(this));
		request.addParam("clientNo", username);
		request.addParam("authType", "1");
		request.addParam("path", "htsc_hub/pc");
		request.addParam("funcId", "104023");
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}
	
	/**
	 * 通知服务器用户主动退出
	 * 
	 * @param userId
	 *            用户名
	 */
	public static void sendExitPushMsg(String userId) {
		HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 44801, new EmptyCallback());
		request.addParam("account", userId);// 保存账号
		request.addParam("uniqueid", uniqueId);
		request.addParam("tfrom", appState.appName);
		request.addParam("version", AppController.getInstance().appVersion);
		request.send();
		Logger.log("OnSendExitPushMsg", "===============================");
	}
	
	/**
	 * 设置各功能模块的显示状态
	 */
	public void setLayoutState(int t1, int t2, int t3, int t4, int t5, boolean tb ,boolean tc ,boolean zz1 , boolean zz2 ,boolean zz3) {
		// Writes row 2, columns 2 to 6, and flags 0 to 4. indicatorTexts[2] needs at least 7
		// entries and checkFlags at least 5. The values persist through saveConfig.
		indicatorTexts[2][2] = String.valueOf(t1);
		indicatorTexts[2][3] = String.valueOf(t2);
		indicatorTexts[2][4] = String.valueOf(t3);
		indicatorTexts[2][5] = String.valueOf(t4);
		indicatorTexts[2][6] = String.valueOf(t5);
		checkFlags[0] = tb;
		checkFlags[1] = tc;
		checkFlags[2] = zz1;
		checkFlags[3] = zz2;
		checkFlags[4] = zz3;

		saveConfig();
	}
	
	/**
	 * 设置各功能模块的显示状态
	 */
	public void setLayoutState(int t1, int t2, int t3, int t4, int t5, boolean tb ,boolean tc ,boolean zz1 , boolean zz2 ,boolean zz3, int rotatetype) {
		indicatorTexts[2][2] = String.valueOf(t1);
		indicatorTexts[2][3] = String.valueOf(t2);
		indicatorTexts[2][4] = String.valueOf(t3);
		indicatorTexts[2][5] = String.valueOf(t4);
		indicatorTexts[2][6] = String.valueOf(t5);
		checkFlags[0] = tb;
		checkFlags[1] = tc;
		checkFlags[2] = zz1;
		checkFlags[3] = zz2;
		checkFlags[4] = zz3;
		
		// This overload also sets fuquanMode before saving.
		fuquanMode = rotatetype;

		saveConfig();
	}
	
	/**
	 * 指数：上证指数->上证
	 * 创业板指->创业板
	 * 深证成指->深证
	 * @param index
	 * @return
	 */
	public static String truncateIndexCode(String index) {
		String cutedString = index;
		
		// Only these three exact names are shortened: "上证指数" becomes "上证" and "创业板指" becomes
		// "创业板". A null index throws.
		if (cutedString.equals("上证指数") || cutedString.equals("深证成指")) {
			return index.substring(0, 2);
		} else if (cutedString.equals("创业板指")) {
			return index.substring(0, 3);
		}
		
		return cutedString;
	}
	
	/**
	 * 获取星期标题
	 * 
	 * @param date
	 *            指定日期，当为空时取当前日期
	 * @return 星期标题
	 */
	public static String getWeekdayName(Date date) {
		String weekDaysName[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar dt = Calendar.getInstance();
		int dayOfWeek;

		if (date != null) {
			dt.setTime(date);
		}

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array. A null date
		// uses the current time.
		dayOfWeek = dt.get(Calendar.DAY_OF_WEEK) - 1;

		if (dayOfWeek < 0) {
			dayOfWeek = 0;
		}
		return weekDaysName[dayOfWeek];
	}
	
	/**
	 * 判断是否是特殊的几个产品
	 * 
	 * @param productCode
	 * @return
	 */
	public boolean isSpecialProduct(String productCode) {
		// Exact, case-sensitive match against a fixed list. Empty or null returns false.
		if (QuoteUtils.isEmptyString(productCode))
			return false;

		if (productCode.equals("1A0001") || productCode.equals("399005")
				|| productCode.equals("399006") || productCode.equals("2A01")
				|| productCode.equals("399305") || productCode.equals("1B0008")
				|| productCode.equals("2C03") || productCode.equals("2C02")
				|| productCode.equals("1A0003") || productCode.equals("1A0002")) {
			return true;
		}

		return false;
	}
	
	/**
	 * 在主UI线程中执行runnable任务
	 */
	public static void runOnMainThread() {
		// Needs currentActivity to be non-null.
		currentActivity.runOnUiThread(new LogoutDialogRunnable());
	}
	
	/**
	 * 显示退出成功
	 */
	public static void showLogoutSuccess() {
		// Logs out first so the refresh below sees the cleared session. Needs currentActivity to
		// be a MainActivity.
		logoutUser();
		MainActivity activity = (MainActivity) currentActivity;
		FormEvents form = activity.mainView.formStack.findForm((View) null);
		ViewGroupBase main = getInstance().getViewGroup(((LayoutBase) form).hostView);
		main.actionHelper.refresh();
		
		CommonDialog.showDialog(currentActivity, "系统提示", "注册账号已成功退出", true, new NoOpDialogCallback());
	}

	/**
	 * 退出帐号
	 */
	public static void logoutUser() {
		// The user id is captured before clearSession wipes it.
		currentTitle2 = UserSession.getUserId();
		
		// 发送退出推送通知
		new NotificationLogoutThread().start();
		// 清空登陆状态信息
		UserSession.clearSession();
		ApplicationGlobal.rootHandler.sendEmptyMessage(98);
	}
	
	/**
	 * 请求服务器系统状态
	 */
	public void requestAccountStatus() {
		// Does nothing unless the frame is active. Without a loaded current date, it requests that
		// date. With one, it requests data from that date only if the intro page is already
		// recorded for noticeId.
		if (appState.frame.isActive()) {
			if (dateHelper == null) {
				dateHelper = new StockDatabase(this);
			}
			
			if (!dateHelper.loadCurDate()) {		
				final HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 41059, new GridDataCallback(this));
				request.addParam("MobileCode", mobileCode);
				request.addParam("CFrom", channelFrom);
				request.addParam("TFrom", appState.appName);
				request.addParam("token", LinkRequest.token);
				request.addParam("27CheckFlag", "1");
				request.send();
			} else if (!isShowIntroPage(noticeId)) {
				final HttpRequest request2 = new HttpRequest(QuoteUtils.priceCache, 41056, new GridDataHandler(this));
				request2.addParam("newtype", "1");
				request2.addParam("BeginDate", dateHelper.getCurDate());
				request2.addParam("MobileCode", mobileCode);
				request2.addParam("CFrom", channelFrom);
				request2.addParam("TFrom", appState.appName);
				request2.addParam("token", LinkRequest.token);
				request2.addParam("27CheckFlag", "1");
				request2.send();
			}
		}
	}

	@Override
	public void onConnected(SocketLink link) {
	}
	
	@Override
	public void onClosed(SocketLink link, String reason) {
	}
	
	@Override
	public void onStateChanged(SocketLink link, int state) {
		Logger.log("dev", "OnOtherEvent link = " + link + " arg1 = " + state);
		if (FeedbackReporter.enabled) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Only the four known links get a label. A null link is still reported, as the text
			// "null" in arg0.
			if (link != null) {
				if (link.equals(QuoteUtils.volumeCache)) {
					params.put("link", "均衡服务器异常");
				} else if (link.equals(QuoteUtils.priceCache)) {
					params.put("link", "行情服务器异常");
				} else if (link.equals(QuoteUtils.indexCache)) {
					params.put("link", "交易服务器异常");
				} else if (link.equals(QuoteUtils.stockCache)) {
					params.put("link", "资讯服务器异常");
				}
			}
			params.put("arg0", "" + link);
			params.put("arg1", String.valueOf(state));

			FeedbackReporter.reportText("201", params);
		}
	}
	
	@Override
	public void onDataReceived(SocketLink link, ResponseData responseData) {
	}

	/**
	 * 将报文的返回解析为表格项和键值项。
	 */
	public static void parseGridResponse(String response, Map gridMap, Map keyValueMap) {
		// Splits the reply into two maps. Text outside each "<GRID...>...</name>" block is read as
		// CRLF-separated key=value lines, and each block body is read as CRLF-separated rows. Both
		// maps are cleared first, so an empty response leaves them empty. Example:
		// "a=1\r\n<GRID0>r1\r\nr2</GRID0>b=2" gives gridMap {"grid0": ["r1","r2"]} and keyValueMap
		// {"a":"1","b":"2"}.
		int tagIndex = response.indexOf("<GRID");
		int endIndex = -1;
		List keyValueList = new LinkedList();

		if (gridMap != null) {
			gridMap.clear();
		}

		if (keyValueMap != null) {
			keyValueMap.clear();
		}

		int currentPos = 0;
		int maxLen = response.length();
		String keyValue, gridName;
		int keyIndex;

		while (currentPos < maxLen) {
			if (tagIndex >= 0) {
				endIndex = response.indexOf(">", tagIndex);
			}

			// When there are no more tags, endIndex keeps its previous value, which is always
			// below currentPos. The rest of the response is then taken as key-value text and the
			// loop stops. On the first pass with no tag, endIndex is -1.
			if (endIndex < currentPos) {
				keyValueList.add(response.substring(currentPos));
				break;
			}

			if (endIndex > currentPos) {
				keyValueList.add(response.substring(currentPos, tagIndex));
			}

			// The name is everything between "<" and ">", so the body starts after name length + 2
			// chars. In the example, 5 + 5 + 2 = 12.
			gridName = response.substring(tagIndex + 1, endIndex);
			int closeIndex = response.indexOf("</" + gridName + ">", endIndex);

			// When no closing tag is found, everything from currentPos onward is treated as
			// key-value text.
			if (closeIndex < currentPos) {
				keyValueList.add(response.substring(currentPos));
				break;
			}

			if (gridMap != null) {
				keyValue = response.substring(tagIndex + gridName.length() + 2, closeIndex);
				String[] rowKey = keyValue.split("\r\n");
				gridMap.put(gridName.toLowerCase(), rowKey);
			}

			// This skips past "</" + name + ">" (name length + 3). In the example, 18 + 5 + 3 =
			// 26.
			currentPos = closeIndex + gridName.length() + 3;
			tagIndex = response.indexOf("<GRID", currentPos);
		}

		if (keyValueMap != null) {
			String key, value;

			for (int i = 0; i < keyValueList.size(); i++) {
				String[] pairs = QuoteUtils.split2((String) keyValueList.get(i), "\r\n");

				for (int j = 0; j < pairs.length; j++) {
					keyValue = pairs[j];
					keyIndex = keyValue.indexOf("=");

					// Lines with no "=" or with "=" first are dropped. Keys are lower-cased and
					// values are kept as they are. A later duplicate key overwrites an earlier
					// one.
					if (keyIndex > 0 && keyIndex < keyValue.length()) {
						key = keyValue.substring(0, keyIndex).toLowerCase();
						value = keyValue.substring(keyIndex + 1);
						keyValueMap.put(key, value);
					}
				}
			}
		}
	} 
}
