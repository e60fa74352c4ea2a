/*
 * Receives answers to the owning WebPageView's requests, stores a message and a result code on it,
 * and then runs owner.refreshRunnable on the UI thread. A send error gives code 1010. An
 * ErrorMessage field becomes the message. A BinData field is read as XML holding a flag and a
 * certificate: a non-zero flag code stops the scan with code 1011, otherwise the cert value is
 * imported with the stored KeyStorePwd. A good import gives 1012 and clears p10Request; a failed
 * one gives 1013.
 */
package com.landavan.android.simple.layout;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 请求响应监听类
 *
 */
class NetworkResponseHandler implements ResponseListener
{
	final WebPageView owner;

	NetworkResponseHandler(WebPageView owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void OnError(Object sender, ResponseData request, String msg)
	{
		owner.resultMessage = "请求发送失败";
		owner.resultType = 1010;
		owner.activity.runOnUiThread(owner.refreshRunnable);
	}

	@Override
	public void OnAns(Object sender, ResponseData request, ResponseData ans)
	{
		// 默认错误信息
		if (ans.getInt("ErrorNo") == -1000)
		{
			// The "%s" in resultJsFunction is filled with the error number.
			if (owner.resultJsFunction != null)
			{
				owner.resultType = 1010;
				// For example "onResult(%s)" becomes "onResult(-1000)". With no function set, the
				// code is left unchanged.
				owner.resultJsFunction = owner.resultJsFunction.replace("%s", String.valueOf(-1000));
			}
		}
		// Which of ErrorMessage or BinData sets resultMessage last depends on the map's iteration
		// order.
		Map<String, KeyedData> mData = ans.fields;
		Iterator<Entry<String, KeyedData>> it = mData.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<String, KeyedData> temp = it.next();
			KeyedData kData = temp.getValue();
			// 错误信息，直接显示
			if (kData.key.equals("ErrorMessage"))
			{
				owner.resultMessage = new String(kData.data);
			}
			// 证书请求
			if (kData.key.equals("BinData"))
			{
				String sData = new String(kData.data);
				XmlNode tempNode = new XmlNode();
				tempNode.parseString(sData);
				String certStr = "";
				XmlNodeList arrNode = tempNode.getChildren("flag");
				if (arrNode.size() > 0)
				{
					XmlNode arrChild = arrNode.get(0);
					// code为0，表示正确；如果出错，则code为对应错误码，msg描述错误原因
					if (!arrChild.getAttribute("code").equals("0"))
					{
						owner.resultMessage = arrChild.getAttribute("msg");
						owner.resultType = 1011;
						// Leaves the loop and skips any later fields; the refresh below still
						// runs.
						break;
					}
				}
				XmlNodeList arrCert = tempNode.getChildren("cert");
				if (arrCert.size() > 0)
				{
					XmlNode cNode = arrCert.get(0);
					certStr = cNode.getAttribute("value");
				}
				String kspwd = owner.getPref("KeyStorePwd");
				// 导入证书
				owner.sdkUtil.ImportCert(certStr, kspwd);
				// 导入证书成功
				if (owner.sdkUtil.getLastErrnum.equals("00000000"))
				{
					owner.p10Request = null;
					owner.resultMessage = "导入证书成功";
					owner.resultType = 1012;
				}
				else
				{
					owner.resultMessage = "导入证书失败";
					owner.resultType = 1013;
				}

			}
		}
		owner.activity.runOnUiThread(owner.refreshRunnable);
	}
	
}
