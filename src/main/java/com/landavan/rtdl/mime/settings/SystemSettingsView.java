/*
 * Builds the system settings page: a title bar and a ListView whose rows come from a settings XML
 * file and are drawn by SettingsItemAdapter. Each requestData call starts a request with action
 * 40134. serialize adds the current version name to it, and parse stores the server's version name
 * and posts a message to VersionCheckHandler, which rebuilds the version row on the thread that
 * created this view. The static download fields are shared by all instances, cleared on each
 * request and refilled by checkDownloadedApk.
 */
package com.landavan.rtdl.mime.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.rtdl.login_oauth.HtscOauthBindActivity;
import com.landavan.rtdl.mime.util.ContentXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

public class SystemSettingsView extends LayoutBase implements View.OnClickListener {
	private View rootView;
	private ListView listView;

	EventTracker eventTracker = EventTracker.getInstance();
	/* 检查版本的交易码 */
	public final int requestCode = 40134;
	public String currentVersion;
	public String latestVersionName;
	/* 是否已有下载好的新版本安装包 */
	public static boolean downloaded = false;
	/**
	 * downloaded, downloadedFile and latestVersion are static, so every instance shares them.
	 * requestData clears all three, and checkDownloadedApk sets the first two.
	 */
	public static File downloadedFile = null;
	public static String latestVersion = null;

	public ArrayList items;

	public BaseAdapter adapter;

	private View titleLayout;

	private ImageView backButton;

	/**
	 * SettingsItemAdapter reads this flag; VersionCheckHandler sets it once the server reports a
	 * non-empty version name.
	 */
	boolean hasUpdate = false;
	private String updateUrlTemplate = "http://action:10061/?fullscreen=1&&type=99&&secondtype=99&&secondtext=下载设置&&secondjsfuncname=settingPage()&&url=/zlcftajax/version-history/lastest.htm?update=";

	private final String downloadDir = Environment.getExternalStorageDirectory() + "/download/tempfiles";
	private Handler handler;
	/**
	 * When this is true and AppController.hasOptionFlag is set, the next onFocusChanged opens
	 * HtscOauthBindActivity. That call clears the flag either way.
	 */
	boolean needOpenBind;

	public SystemSettingsView(Activity activity, final View parentView, int code, PageConfig pageConfig) {
		super(activity, parentView, pageConfig, code, false);

		currentVersion = AppController.getInstance().versionName;
        this.latestVersionName = "";
		this.handler = new VersionCheckHandler(this);
		this.needOpenBind = false;

		state.pageId = code;
		this.baseBounds = addTopSplit(this.baseBounds);
		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		this.removeAllViews();
		this.rootView = View.inflate(getContext(), R.layout.rt_setlayout, null);

		// Order matters here: initTitle attaches this.adapter to listView, so findListView and
		// loadSettingItems must run before it.
		this.findListView();
		this.loadSettingItems();
		this.initTitle();
		this.rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		this.requestData(true);
		this.addView(this.rootView);

	}

	/**
	 * 在下载目录中查找已下载的最新版本安装包
	 * */
	protected boolean checkDownloadedApk() {
		File downloadDir = new File(this.downloadDir);
		if (downloadDir.exists()) {
			File[] files = downloadDir.listFiles();

			int count = files == null ? 0 : files.length;
			for (int i = 0; i < count; ++i) {
				File file = files[i];
				String fileName = file.getName();
				// Only regular files ending in .apk, in any letter case, are examined; subfolders
				// are skipped. Example: with current version 5.2.1 and server name 5.3.0, an
				// archive named 5.3.0 passes the version tests. An archive named 5.4.0 fails the
				// exact-name test, and one named 5.2.1 fails the newer-than test. If several
				// archives match, the last one listed wins.
				if ((file.isFile()) && (fileName.toLowerCase().endsWith(".apk"))) {
					PackageManager pm = this.getContext().getPackageManager();
					PackageInfo pi = pm.getPackageArchiveInfo(file.getAbsolutePath(),
							PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
					// Accepts an archive only when its versionName is newer than the current one,
					// equals the server's latest name exactly, and passes the package
					// and signature check.
					if ((pi != null) && (pi.versionName != null)
							&& (compareVersionNames(pi.versionName, currentVersion) > 0)
							&& (pi.versionName.equals(this.latestVersionName))
							&& matchesInstalledPackage(pm, pi)) {
						downloadedFile = file;
						downloaded = true;
					}
				}
			}
		}

		// Returns the static flag. It is true when this scan, or an earlier one since the last
		// requestData, found a match.
		return downloaded;
	}

	private boolean matchesInstalledPackage(PackageManager pm, PackageInfo archiveInfo) {
		// Rejects an archive that belongs to another package or has no signatures. It then
		// compares the full signature arrays with Arrays.equals, which requires the same count and
		// order. If the installed package is not found, the result is false.
		String packageName = this.getContext().getPackageName();
		if (!packageName.equals(archiveInfo.packageName)
				|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Compares dot-separated version names part by part; all-digit parts compare as numbers.
	 */
	private static int compareVersionNames(String a, String b) {
		// Missing parts count as "0". Parts made only of digits go through BigInteger, so long
		// runs cannot overflow; other parts use String order. For example, 5.10 against 5.9
		// compares 10 with 9 and gives a positive result, and 5.2 against 5.2.0 gives 0.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; ++i) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restarts the quiet version check, which also clears the shared download state until the
		// reply is handled.
		this.requestData(true);
	}

	public void findListView() {
		this.listView = (ListView) this.rootView.findViewById(R.id.context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 左上角返回
			case R.id.m_vTitleLeftImageView:
				this.onBack();
				break;
		}
	}

	public void initTitle() {
		this.titleLayout = this.rootView.findViewById(R.id.layout_title);
		// 返回按钮
		this.backButton = (ImageView) this.titleLayout
				.findViewById(R.id.m_vTitleLeftImageView);
		this.backButton.setOnClickListener(this);
		// 中间栏目文字
		TextView middleTextView = (TextView) this.titleLayout
				.findViewById(R.id.m_vTitleCenterView);
		middleTextView.setText("系统设置");
		// 右边图标，不显示
		TextView rightTextView = (TextView) this.titleLayout
				.findViewById(R.id.m_vTitleRightImageView);
		rightTextView.setVisibility(View.INVISIBLE);

		listView.setAdapter(this.adapter);
	}

	public void loadSettingItems() {
		parseSettingsXml();
		this.adapter = this.createAdapter();
	}

	public BaseAdapter createAdapter() {

		return new SettingsItemAdapter(this);
	}

	public void parseSettingsXml() {
		InputStream inputStream = null;
        
        try {
            File contentFile = new File(
                    AppController.currentActivity.getFilesDir()
                            + "/system_settings.xml");
            // A non-empty system_settings.xml in the app's files directory takes priority. A
            // missing or zero-length file falls back to the bundled asset of the same name. Each
            // call reassigns items to the parser's result.
            if ((contentFile.exists()) && (contentFile.length() > 0)) {
                inputStream = new FileInputStream(
                        contentFile);
            } else {
                try {
                    inputStream = AppController.currentActivity.getAssets()
                            .open("system_settings.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.items = ContentXmlParser.parseContentCells(
                    this.getContext(), inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 检查版本更新
	 * */
	@Override
	public void requestData(boolean quiet) {
		// busy is set first, and the static download fields are cleared, so checkDownloadedApk
		// must find the APK again for this reply. serialize and parse below handle action 40134.
		busy = true;
		LinkRequest request = new LinkRequest(40134, 0, this);
		if (request != null) {
			downloaded = false;
			latestVersion = null;
			downloadedFile = null;
			request.quiet = quiet;
			request.start();
		}
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
		// The reparse below replaces items, which drops any version row VersionCheckHandler
		// inserted earlier until its next message rebuilds it. notifyDataSetChanged then redraws
		// the list from the new items.
		requestData(true);
		if (this.needOpenBind && AppController.hasOptionFlag) {
			Intent intent = new Intent(AppController.currentActivity,
					HtscOauthBindActivity.class);
			AppController.currentActivity.startActivity(intent);
		}
		this.needOpenBind = false;
		parseSettingsXml();
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case 40134:
			// For action 40134, calls onIdle on the request and adds the current version name as
			// the version parameter. The method returns null for every action.
			request.onIdle();
			request.putParam("version", currentVersion);
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		Message message = Message.obtain();
		switch (request.action) {
		case requestCode: {
			// latestVersionName is assigned before the message is sent, so VersionCheckHandler
			// reads the new name. message.obj carries the request's error text.
			String errorMessage = request.errorMessage;
			// 获得远程最新的版本号
			this.latestVersionName = request.answer.getString("version");
			message.obj = errorMessage;
			message.what = requestCode;
			this.handler.sendMessage(message);
			break;
		}
		default:
			break;
		}
	}

	public int parseBuildNumber(String text) {
		return Integer.parseInt((String) text.subSequence(14, 19));
	}

	/**
	 * Appends the three values after a template that ends with an update parameter. For example,
	 * buildDownloadUrl(true, false, "5.3.0") appends "true&download=false&lastest=5.3.0".
	 */
	public String buildDownloadUrl(boolean update, boolean download, String lastest) {
		StringBuilder builder = new StringBuilder(
				String.valueOf(this.updateUrlTemplate));
		builder.append(update);
		builder.append("&download=");
		builder.append(download);
		builder.append("&lastest=");
		builder.append(lastest);
		return builder.toString();
	}
}
