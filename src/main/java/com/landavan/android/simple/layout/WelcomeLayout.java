/*
 * Shows the welcome page at startup. Building it shows the splash layout, queues the first handler
 * message and starts the timer thread. Meanwhile a chain of server requests runs in actionList
 * order: each reply or error picks the next action with isKeyAllowed and calls requestData again.
 * When the handler leaves the page, initDeviceId restores or requests a unique id and starts the
 * device report.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class WelcomeLayout extends LayoutBase
{
	public static int[] PAGE_STEPS = { 0, 1, 2 };
	/**
	 * Message codes for WelcomeHandler; any code other than the first three is handled as a jump.
	 */
	static final int MESSAGE_TIMER = 4096;
	static final int MESSAGE_TICK = 4097;
	static final int MESSAGE_CLICK_IMAGE = 4098;
	static final int MESSAGE_JUMP = 4099;
	public ImageView welcomeImage;
	public TextView countdownText;
	public View countdownView;
	public long startTime;
	/**
	 * 0 until the timer thread's first pass, 1 while it runs, and 2 once the page is left;
	 * TimerRunnable stops at 2 or more.
	 */
	public int pageState;
	public final int timeoutSeconds = 60;
	public Message message = new Message();
	public ViewGroupBase parentGroup;
	public AdPage adPage;
	public boolean ready = true;
	/**
	 * Set when the action chain ends or the page is left. It stops further requests unless in
	 * local mode, and with tabs allowed it lets onRefreshNewest pass before the delay.
	 */
	public boolean finished = false;
	public boolean pageDone = false;
	/**
	 * Only lastAction starts at -1; currentAction starts at 0, so the first requestData takes the
	 * default branch.
	 */
	public int currentAction, lastAction = -1;
	boolean imageShown = false;
	public int retryCount = 0, errorCount = 0;
	boolean loaded = false;
	/**
	 * Set by an image click that has a link; the jump then opens that link instead of the default
	 * tab.
	 */
	boolean clickedAd;
	public WebPageView2 webLayout;

	/**
	 * Holds action codes as strings in request order; addActions always appends 20190 last.
	 */
	public Vector actionList = new Vector();
	public Handler handler14 = new WelcomeHandler(this);

	public WelcomeLayout(Activity ctx, View hostView, int pageId,
			PageConfig config)
	{
		super(ctx, hostView, config, pageId, false);
		globals.prepareStartup();
		this.state.pageId = pageId;
		parentGroup=globals.toViewGroup(hostView);
		adPage=new AdPage(AppController.currentActivity,parentGroup,1209, new PageConfig());
		// The saved id is loaded before the requests and the splash start, so later steps can read
		// it.
		if (QuoteUtils.isEmptyString(AppController.uniqueId))
		{
			AppController.loadUniqueId();
		}
		initActions();
		onShow();
		globals.refreshState();
	}

	// true once the page may move on: the delay has passed or loading has finished
	public boolean onRefreshNewest()
	{
		boolean stopAutoRefresh = System.currentTimeMillis() - this.startTime > 2000
				|| ((AppController.appState.allowTabs && finished));
		return !pageDone && stopAutoRefresh;
	}

	public void initActions()
	{
		addActions();
		AppController.hasCreditFlag = true;
		globals.refreshState();
	}

	public void addActions()
	{
		// With submitVersion the list becomes "2", "20190"; otherwise it is just "20190".
		if (AppController.appState.submitVersion)
		{
			actionList.add(2 + "");
		}
		actionList.add(20190 + "");
	}

	@Override
	public void requestData(boolean flag)
	{
		if (!finished || AppController.appState.localMode)
		{
			busy = true;
			LinkRequest j = null;
			// Trace with "2", "20190": currentAction 0 takes the default branch and becomes 2
			// through isKeyAllowed(-1). The recursive call then starts the version request, and
			// its parse moves on to 20190.
			switch (currentAction)
			{
			case -1: // 无效
				break;
			default:
				refresh2();
				if (actionList.size() > 0)
				{
					currentAction = isKeyAllowed(-1);
					requestData(flag);
				}
				break;
			case 20190:
				AppController.useSecureLogin = true;
				j = new LinkRequest(20190, 0, this);
				break;
			// HeadPage-->
			case 2: // 提交
				j = new LinkRequest(2, 3, this);
				break;
			// << HeadPage
			}
			if (j != null)
			{
				// parse passes this quiet flag back into requestData when it starts the next
				// action.
				j.quiet = true;
				j.start();
			}
		}
	}

	// returns the action that follows the given one in actionList (the first one for -1), or -1
	public int isKeyAllowed(int key)
	{
		// Keys are compared as text because actionList stores strings, and with duplicates the
		// first match wins. For "2", "20190", key 2 gives 20190, while 20190 or an absent code
		// gives -1.
		String result = key + "";
		if (!result.equals(-1 + ""))
			for (int i = 0; i < actionList.size(); i++)
			{
				String actionCode = actionList.elementAt(i).toString();
				if (actionCode.equals(result))
				{
					if (i < actionList.size() - 1)
					{
						return QuoteUtils.parseIntOrDefault(((String) actionList
								.elementAt(i + 1)));
					}
					break;
				}
			}
		else
		{
			// Precondition: the list is not empty, since elementAt(0) throws otherwise.
			return QuoteUtils.parseIntOrDefault(actionList.elementAt(0)
					.toString());
		}
		return -1;
	}

	@Override
	public byte[] serialize(LinkRequest j)
	{
		byte[] data = null;

		switch (j.action)
		{
		case 20190:
			data = adPage.serialize(j);
			break;
		// HeadPage-->
		case 2: // 提交版本信息
			data = buildVersionRequest(j);
			break;
		// << HeadPage
		}
		return data;
	}

	// HeadPage-->
	public byte[] buildVersionRequest(LinkRequest j)
	{
		try
		{
			j.onIdle();
			j.setParam("Version", globals.versionName);
		} catch (Exception ex)
		{
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	// <-< HeadPage
	@Override
	public synchronized void parse(LinkRequest j)
	{
		// The next action is worked out first. A result of -1 marks the chain finished, while 0 or
		// more starts the next request before this reply is handled further.
		int code = isKeyAllowed(j.action);
		if (code <= 0)
		{
			finished = true;
		}
		Logger.log("HeadPage", "getData();j.action=" + j.action);
		switch (j.action)
		{
		case 20190:
			if ((code >= 0))
			{
				currentAction = code;
				requestData(j.quiet);
			}
			adPage.parse(j);
			break;
		// HeadPage-->
		case 2: // 提交版本信息
			// The version reply may switch server addresses or show an upgrade dialog before the
			// next action starts.
			handleServerResponse(j);
			globals.postEvent(3);
			if ((code >= 0))
			{
				currentAction = code;
				requestData(j.quiet);
			}
			break;
		// << HeadPage
		}
	}

	/*
	 * 修改服务器地址
	 */
	public void changeAddress2(String addr, boolean refreshNew)
	{
		// Each of the three flags that is set adds the address to its adapter and rebuilds its
		// cache's address list; the checks are independent.
		if (AppController.appState.isSupported())
		{
			globals.adapterB.addAddresses(addr, refreshNew);
			globals.adapterB.refreshConfig();
			QuoteUtils.priceCache.setAddressList(globals.adapterB.combineAddress("changeAddress()"));
		}
		if (AppController.appState.hasFlagTop())
		{
			globals.adapterC.addAddresses(addr, refreshNew);
			globals.adapterC.refreshConfig();
			QuoteUtils.indexCache.setAddressList(globals.adapterC.combineAddress("changeAddress()"));
		}
		if (AppController.appState.hasFlagBottom())
		{
			globals.adapterD.addAddresses(addr, refreshNew);
			globals.adapterD.refreshConfig();
			QuoteUtils.stockCache.setAddressList(globals.adapterD.combineAddress("changeAddress()"));
		}
	}

	public boolean handleServerResponse(LinkRequest j)
	{
		boolean b = true;
		String svr = j.answer.getString("Server");
		// Addresses change only when errorNo is 0 or more and the Server field is non-empty.
		if (j.errorNo >= 0 && svr != null && svr.length() > 0)
		{
			if (!QuoteUtils.isEmptyString(svr))
			{
				changeAddress2(svr, true);
			}
			Logger.log("RefreshAddress", "GetBalanced:Server=" + svr);
		}
		String svr2 = j.answer.getString("ServerMR");
		if (j.errorNo >= 0 && svr2 != null && svr2.length() > 0)
		{
			globals.adapterA.currentAddress = svr2;

			globals.adapterA.holeAddress = svr2;
			globals.adapterB.refreshConfig();
			Logger.log("RefreshAddress", "GetBalanced:ServerMR=" + svr2);
		}
		// These steps run for every reply, even an error one, so the address config is saved each
		// time.
		globals.refreshAddressConfig();
		globals.serverBalanced = true;
		globals.configChanged = true;
		globals.saveMobilePass(AppController.currentActivity, false);
		String sign = j.answer.getString("UpdateSign");
		// Sign "1" shows dialog 935, and "2" clears accountReady and shows dialog 934; both return
		// false. Any other sign, or local mode, returns true.
		if (sign != null && sign.length() > 0 && !AppController.appState.localMode)
		{
			String upgradeHint = j.errorMessage;
			String addr = j.answer.getString("UpdateAddr");
			if (addr != null && addr.length() > 0)
			{
				globals.updateAddress = addr;
			}
			if (sign.equals("1"))
			{
				showDialog2(935, getUpgradeTitle(), upgradeHint, 0);
				b = false;
			} else if (sign.equals("2"))
			{
				AppController.accountReady = false;
				showDialog2(934, getUpgradeTitle(),
						upgradeHint, 0);
				b = false;
			}
		}
		return b;
	}

	@Override
	public void addEntry(String addMsg, int flag, LinkRequest j)
	{
		if (busy)
		{
			setStyle(false, true, 100);
		}
		// A flag of -1 skips the rest. Otherwise a failed action still moves the chain on, so one
		// error does not stop the later requests.
		if (flag != -1)
		{
			if (!finished)
			{
				try
				{
					Thread.sleep(50);
				} catch (Exception e)
				{
				}
				int code = isKeyAllowed(j.action);
				Logger.log("HeadPage", "SetReqErrorMsg();j.action=" + j.action);
				if (code >= 0)
				{
					currentAction = code;
					requestData(false);
				} else
				{
					// With no next action the page is finished and a jump is posted at once.
					finished = true;
					postSkipMessage();
				}
			}
			// HeadPage-->
			if (j.action == 128)
			{
				globals.postEvent(3);
			}
			// <<HeadPage
		}
	}

	@Override
	public void refresh2()
	{
		super.refresh2();
	}

	@Override
	public boolean onKeyAction(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// With tabCount 2200 or 2201, pageState 2 stops the timer thread before onBack runs;
			// otherwise the group asks the user to confirm exit.
			if (AppController.appState.tabCount == 2200
					|| AppController.appState.tabCount == 2201)
			{
				pageState = 2;
				onBack();
			} else
			{
				ViewGroupBase parentGroup = globals.toViewGroup(hostView);
				if (parentGroup != null)
					parentGroup.confirmExit();
			}
			break;
		default:
			break;
		}
		return (false);
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		// The first timer message is queued 2000 ms ahead, just before startCountdown sets
		// startTime, so it fires at about the moment onRefreshNewest's delay ends.
		handler14.sendMessageDelayed(
				handler14.obtainMessage(MESSAGE_TIMER, null), 2000l);
		setGravity(0x31);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.welcome_page, null, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight());
		view.setLayoutParams(params);
		welcomeImage = (ImageView) view.findViewById(R.id.welcome_image);
		welcomeImage.setOnClickListener(new WelcomeImageClickListener(this));

		countdownText=(TextView) view.findViewById(R.id.countdown_text);
		countdownView=view.findViewById(R.id.countdown);
		countdownView.setOnClickListener(new CountdownClickListener(this));
		addView(view);
		startCountdown();
		loadWebLayout();
	}

	public void startCountdown()
	{
		// Without the image view no timer thread starts, so nothing posts jumps.
		if (welcomeImage == null)
		{
			return;
		}
		startTime = System.currentTimeMillis();
		pageState = 0;
		Thread t = new Thread(new TimerRunnable(this));
		t.start();
	}

	public void loadWebLayout()
	{
		if (AppController.getInstance().getNetworkType()!=1)
		{
			Logger.log("jdo", "CheckAjaxWebLayout is not wap return");
			return;
}
		// Any earlier web layout is removed first, so reloading does not stack views.
		if (webLayout != null)
		{
			removeView(webLayout);
		}
		int pageType=QuoteUtils.parseIntOrDefault(AppController.getSystemSettings().getValue("tztHeadPageLoadWeblayoutPageType", 0));
		if (pageType<0) pageType=0;
		webLayout = new WebPageView2(AppController.currentActivity, parentGroup,pageType,
				new PageConfig());
		webLayout.reload2(false);
		addView(webLayout);
	}

	public void postSkipMessage()
	{
		// In local mode nothing is posted, so the timer thread's calls have no effect.
		if (!AppController.appState.localMode)
		{
			handler14.sendMessage(Message.obtain(handler14, MESSAGE_JUMP));
		}
	}

	public void initDeviceId()
	{
		if (AppController.appState.collectDeviceInfo)
		{
			// A missing id is first restored from the copy UniqueIdCallback writes to external
			// storage.
			if (QuoteUtils.isEmptyString(AppController.uniqueId))
			{
				String oldPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				File oldFile = new File(oldPath + "/" + "ACME",
						DataFile.fileName(45));
				if (oldFile.exists())
				{
					try
					{
						DataFile file = new DataFile(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ "ACME", DataFile.fileName(45),
								false);
						byte[] data;
						try
						{
							data = file.readAll();
						} finally
						{
							file.close();
						}
						// An empty or unread file returns from the whole method, which also skips
						// getPhoneInfo.
						if (data == null || data.length <= 0)
						{
							return;
						}
						String str = new String(data);
						if (str != null && str.length() > 0)
						{
							AppController.uniqueId = str;
							AppController.saveUniqueId(str);
						}
					} catch (Exception e)
					{
						Logger.log("kmr", Logger.getStackTrace(e));
					}
				}
			}
			if (QuoteUtils.isEmptyString(AppController.uniqueId))
			{
				// With still no id the server is asked for one, and its callback then starts the
				// push service and the device report.
				UniqueIdThread t = new UniqueIdThread(globals
						.toViewGroup(hostView));
				t.start();
			} else
			{
				globals.startPushService(globals
						.toViewGroup(hostView));
			}
			if (!QuoteUtils.isEmptyString(AppController.uniqueId))
			{
				DeviceInfoThread deviceInfoThread = new DeviceInfoThread();
				deviceInfoThread.start();
			}
		}
		globals.getPhoneInfo();
	}

	public static void copyFile(String path, String targetPath, String fileName)
	{
		File f = new File(path);
		if (!f.exists())
		{
			return;
		}
		File targetDir = new File(targetPath);
		if (!targetDir.exists())
		{
			targetDir.mkdirs();
		}
		File target = new File(targetPath, fileName);
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = new FileInputStream(path);
			os = new FileOutputStream(target);

			byte[] buff = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read returns -1 at end of file.
			while ((len = is.read(buff)) > 0)
			{
				os.write(buff, 0, len);
		}
		} catch (Exception e)
		{
			Logger.debug("kmr", Logger.getStackTrace(e));
		} finally
		{
			// Each stream is closed in its own try, so a failure closing one still closes the
			// other.
			try
			{
				if (is != null)
					is.close();
			} catch (Exception e)
			{
				Logger.debug("kmr", Logger.getStackTrace(e));
			}
			try
			{
				if (os != null)
					os.close();
			} catch (Exception e)
			{
				Logger.debug("kmr", Logger.getStackTrace(e));
			}
		}
	}
}
