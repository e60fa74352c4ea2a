/*
 * Builds a createsession XML request with the given authorization code, posts it to
 * ApplicationGlobal.sendMessageUrl and reports the result to the UI Handler. run first picks a
 * customer IM number and records it in ApplicationGlobal.custom_numList. It then chooses one of
 * three message bodies, by isCustomerManager and by whether workNo is empty. A 200 response body
 * is decoded as GBK and sent as what 23, and a refused host connection sends what 22. Any other
 * failure or status is only printed.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 建立聊天线程
 */
public class MyThread_createSession implements Runnable {
	/*
	 * 键入本地mac地址
	 */
	String macAddress;
	/* 
	 * 预先分配客户
	 */
	String preClient;
	/* 
	 * 调用getAuthCode接口返回的认证码
	 */
	String authCode;
	/*
	 * 预先分配的中间节点
	 */
	String curLinkNode;
	/*
	 * 客户端类型 im-type
	 */
	String imType;
	/* 
	 * UI界面Handler对象
	 */
	Handler handler;
	/*
	 * 客户经理柜员号
	 */
	String workNo;

	/**
	 * 构造函数
	 * 
	 * @param macAddress
	 *            ：键入本地mac地址
	 * @param preClient
	 *            ：预先分配客户
	 * @param authCode
	 *            ：调用getAuthCode接口返回的认证码
	 * @param curLinkNode
	 *            ：预先分配的中间节点
	 * @param isCustomerManager
	 *            ：是否是客户经理
	 * @param imType
	 *            ：客户端类型 im-type
	 * @param workNo
	 *            ：客户经理柜员号
	 * @param handler
	 *            ：UI界面Handler对象
	 */
	public MyThread_createSession(String macAddress, String preClient,
			String authCode, String curLinkNode, boolean isCustomerManager,
			String imType, String workNo, Handler handler) {
		// isCustomerManager selects the request layout in run; workNo must not be null on the
		// non-manager path, because run calls workNo.equals on it.
		this.macAddress = macAddress;
		this.preClient = preClient;
		this.authCode = authCode;
		this.curLinkNode = curLinkNode;
		this.isCustomerManager = isCustomerManager;
		this.imType = imType;
		this.handler = handler;
		this.workNo = workNo;
	}

	/*
	 * 判断是否是客户经理
	 */
	boolean isCustomerManager = false;

	@Override
	public void run() {
		try {
			Logger.log("MyThread_createSession", "程序启动");
			HttpPost httpPost = new HttpPost(ApplicationGlobal.sendMessageUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String sendMessage = "";
				// A random number in 0..999999 plus the MAC address forms a fallback guest id,
				// e.g. 4271 and "aabb" give "guest_4271aabb".
				String cust_im_number = "guest_"
						+ String.valueOf((int) (Math.random() * 1000000));
				// 添加MAC地址后缀
				cust_im_number = cust_im_number + macAddress;
				// A non-empty AppController.uniqueId replaces the random id entirely, so the same
				// uniqueId always yields the same number.
				if (!QuoteUtils.isEmptyString(AppController.uniqueId)) {
					cust_im_number = "guset_" + AppController.uniqueId;
				}
				// preClient stays "0" unless the login check below applies, in which case it
				// becomes whatever cust_im_number ends up as.
				preClient = "0";
				// 未就绪时改用当前页面或对话框的标识作为客户号
				if (!(AppController.getInstance().isLoginNotRequired())) {
					// currentPage takes precedence over mineDialog; if neither exists, the guest
					// id built above is kept.
					if (AppController.currentPage != null) {
						cust_im_number = AppController.currentPage.clientNo;
					} else if (AppController.mineDialog != null) {
						cust_im_number = AppController.mineDialog.clientNo;
					}
					preClient = cust_im_number;
				}
				// Each chosen number is appended to this shared list before the request is sent,
				// so numbers whose request later fails are listed too.
				ApplicationGlobal.custom_numList.add(cust_im_number);
				// 根据是否为客户经理及柜员号拼接请求报文
				if (!isCustomerManager) {
					// The two non-manager bodies differ only in the manager property carrying
					// workNo; both add fixed nick, city and IP properties plus recall-url and
					// HT_DeviceNumber.
					if (!workNo.equals("")) {
						sendMessage = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>createsession</code></command><request><authorization-code>"
								+ authCode;
						sendMessage = sendMessage + "</authorization-code><im-type>" + imType;
						sendMessage = sendMessage + "</im-type><host-im-number>" +curLinkNode;
						sendMessage = sendMessage+ "</host-im-number><cust-im-number>" +cust_im_number;
						sendMessage = sendMessage + "</cust-im-number><msg-flag>2</msg-flag><recall-url></recall-url>" +
								"<properties><property key=\"imUserNick\" value=\"Android\"/>" +
								"<property key=\"imUserCityId\" value=\"5\"/><property key=\"imUserIP\" value=\"192.168.1.123\"/>" +
								"<property key=\"manager\" value=\""+workNo+"\"/>" +
								"<property key=\"Tfrom\" value=\""+AppController.appState.appName+"\"/>" +
								"<property key=\"Cfrom\" value=\""+AppController.getInstance().channelFrom+"\"/>" +
								"<property key=\"HT_DeviceNumber\" value=\""+AppController.uniqueId+"\"/>" +
								"<property key=\"Version\" value=\""+AppController.findConfigValue(AppController.readAssetText("tzt_Tztfrom.ini"), "fromver", true)+"\"/>" +
								"<property key=\"mobile\" value=\""+ApplicationGlobal.kaihuMobileNum+"\"/>" +
								"</properties></request></imcc>";
					} else {
						sendMessage = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>createsession</code></command><request><authorization-code>"
								+ authCode;
						sendMessage = sendMessage + "</authorization-code><im-type>" + imType;
						sendMessage = sendMessage + "</im-type><host-im-number>" +curLinkNode;
						sendMessage = sendMessage+ "</host-im-number><cust-im-number>" +cust_im_number;
						sendMessage = sendMessage + "</cust-im-number><msg-flag>2</msg-flag><recall-url></recall-url>" +
								"<properties><property key=\"imUserNick\" value=\"Android\"/>" +
								"<property key=\"imUserCityId\" value=\"5\"/><property key=\"imUserIP\" value=\"192.168.1.123\"/>" +
								"<property key=\"Tfrom\" value=\""+AppController.appState.appName+"\"/>" +
								"<property key=\"Cfrom\" value=\""+AppController.getInstance().channelFrom+"\"/>" +
								"<property key=\"HT_DeviceNumber\" value=\""+AppController.uniqueId+"\"/>" +
								"<property key=\"Version\" value=\""+AppController.findConfigValue(AppController.readAssetText("tzt_Tztfrom.ini"), "fromver", true)+"\"/>" +
								"<property key=\"mobile\" value=\""+ApplicationGlobal.kaihuMobileNum+"\"/>" +
								"</properties></request></imcc>";
					}
				} else {
					// The manager body omits recall-url, the fixed nick, city and IP properties
					// and HT_DeviceNumber, keeping manager, Tfrom, Cfrom, Version and mobile.
					sendMessage = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>createsession</code></command><request><authorization-code>"
							+ authCode;
					sendMessage = sendMessage + "</authorization-code><im-type>" + imType;
					sendMessage = sendMessage + "</im-type><host-im-number>" +curLinkNode;
					sendMessage = sendMessage + "</host-im-number><cust-im-number>" +cust_im_number;
					sendMessage = sendMessage + "</cust-im-number><msg-flag>2</msg-flag>" +
							"<properties><property key=\"manager\" value=\""+workNo+"\"/>" +
							"<property key=\"Tfrom\" value=\""+AppController.appState.appName+"\"/>" +
							"<property key=\"Cfrom\" value=\""+AppController.getInstance().channelFrom+"\"/>" +
							"<property key=\"Version\" value=\""+AppController.findConfigValue(AppController.readAssetText("tzt_Tztfrom.ini"), "fromver", true)+"\"/>" +
							"<property key=\"mobile\" value=\""+ApplicationGlobal.kaihuMobileNum+"\"/>" +
							"</properties></request></imcc>";
				}
				// The body is encoded as GBK to match the encoding declared in the XML prolog and
				// the content type.
				StringEntity se = new StringEntity(sendMessage, "GBK");
				se.setContentType("text/xml; charset=gbk");
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);
				// Non-200 statuses send nothing, so the UI gets neither 23 nor 22 for them.
				if (response.getStatusLine().getStatusCode() == 200) {
					// Locks the handler object while decoding the body and posting;
					// MyThread_getAuthCode takes the same lock, so on a shared Handler the two
					// post one at a time.
					synchronized (handler) {
						Logger.log("MyThread_createSession", "MyThread_createSession执行成功");
						String str = EntityUtils.toString(response.getEntity(),
								"GBK");
						Message msg = new Message();
						msg.what = 23;
						msg.obj = str;
						handler.sendMessage(msg);
					}
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				// A refused connection to the host is the only failure reported to the UI; all
				// other exceptions fall to the next catch and are only printed.
				Message msg = new Message();
				msg.what = 22;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after every outcome so the client's connections are released.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
