/*
 * Asks the server for the current client's customer-support entries and stores them in shared
 * ApplicationGlobal state for the chat screens. run builds an HttpRequest with funcId 104022 and
 * the optional client, work number, type and module parameters, adds channel fields through
 * setCommData, then sends it. The reply arrives later in the listener's OnAns, which parses the
 * BinData XML into one ChatGetClientBean per customer_support node and sends message 36 to the
 * handler. Each bean is keyed by its type made unique with a numeric suffix. OnError does nothing,
 * so no message is sent on failure.
 */
package com.landavan.rtdl.palmhall.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.ajax.core.HttpRequest;
import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.rtdl.palmhall.bean.ChatGetClientBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 获取客户经理的线程
 */
public class MyThread_getClient implements Runnable{
	Context context;
	Handler handler;
	//工号
	String work_no = "";
	//类型
	String type = "";
	
	String flag = "";
	public MyThread_getClient(Context context,Handler handler,String work_no,String type,String flag)
	{
		this.context = context;
		this.handler = handler;
		this.work_no = work_no;
		this.type = type;
		this.flag = flag;
	}
	String defaultselect;
	/**
	 * List and keyList live on the instance, so a second run on the same object keeps earlier
	 * entries, and keyList feeds the duplicate-type check below.
	 */
	ArrayList List = new ArrayList();
	ArrayList keyList = new ArrayList();
	int position = 1;
	@Override  
	public void run() {
		String customerId="";
		// With no current page or no client number, customerId stays empty and the clientNo
		// parameter is left out.
		if(AppController.currentPage!=null&&AppController.currentPage.clientNo!=null){
			customerId = AppController.currentPage.clientNo;
		}
		
		//填充数据
		    ApplicationGlobal.getClientBeanList.clear();
			// Only getClientBeanList was emptied above; worknoMap and chatViewSignList are added
			// to as they stand.
			HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27001,new ResponseListener() {
				
				@Override
				public void OnError(Object obj, ResponseData errData, String id) {
					
				}
				
				@Override
				public void OnAns(Object dialog, ResponseData errData, ResponseData context) {
					// 同一类型重复出现时追加的序号，跨所有条目共用
					int k = 0;
					Set<Map.Entry<String, KeyedData>> entries = context.fields.entrySet();
					for (Map.Entry<String, KeyedData> entry : entries) {
						KeyedData value = entry.getValue();
						// Only the BinData field is parsed, and its bytes are decoded with the
						// platform default charset. If no such field arrives, message 36 is still
						// sent with whatever List already holds.
						if(value.key.equals("BinData"))
						{
							String ServerQuate_result = new String(value.data);
							Logger.debug("MyThread_getClient","刚开始的getClient"+ServerQuate_result);
							

							XmlNode n = new XmlNode();
							n.parseString(ServerQuate_result);
							XmlNode root = n.getChildren("customer_supports").get(0);
							ApplicationGlobal.defaultNum = root.getChildText("default_support");
						
							XmlNodeList cityNodeList = root
									.getChildren("customer_support");
							
							for (int i = 0; i < cityNodeList.size(); i++) {
								
								ChatGetClientBean bean = new ChatGetClientBean();
								XmlNode cityNode = cityNodeList.get(i);
								Map map = new HashMap();
								
								// Worked example, with k shared by all nodes: types A, A, 202003,
								// A give A (keyList [A]), then A-0 (k=1), then 202003-1 (k=2), and
								// for the last A the first keyList match makes A-2 (k=3), after
								// which A-2 matches no raw key. 202003 goes unsuffixed only while
								// k is still 0, and it is never added to keyList.
								if(!"202003".equals(cityNode.getAttribute("type"))){
									
									ApplicationGlobal.kehujingliType = cityNode.getAttribute("type");
									
									for(int j = 0;j<keyList.size();j++)
									{
										if(((String)keyList.get(j)).equals(ApplicationGlobal.kehujingliType))
										{
											ApplicationGlobal.kehujingliType = ApplicationGlobal.kehujingliType + "-" + k;
											k++ ;
										}
									}
									keyList.add(cityNode.getAttribute("type"));
									
								}else{
									if(k == 0){
										ApplicationGlobal.kehujingliType = cityNode.getAttribute("type");
										k++;
									}else{
										ApplicationGlobal.kehujingliType = cityNode.getAttribute("type") + "-" + k;
										k++;
									}
									
								}
								
								// Each node adds a one-entry map from its unique type to its desc
								// to List. Beans with an equal key replace each other in
								// getClientBeanList.
								map.put(ApplicationGlobal.kehujingliType,
										cityNode.getAttribute("desc"));
								 ApplicationGlobal.worknoMap.put(ApplicationGlobal.kehujingliType,
										 cityNode.getAttribute("work_no"));
								  
								bean.setDesc(cityNode.getAttribute("desc"));
								bean.setIm_number(cityNode.getAttribute("im_number"));
								bean.setIm_type(cityNode.getAttribute("im_type"));
								bean.setName(cityNode.getAttribute("name"));
								bean.setPhoto_url(cityNode.getAttribute("photo_url"));
								bean.setType(ApplicationGlobal.kehujingliType);
								bean.setWork_no(cityNode.getAttribute("work_no"));
								ApplicationGlobal.getClientBeanList.put(ApplicationGlobal.kehujingliType, bean);
								
								ApplicationGlobal.chatViewSignList.add(ApplicationGlobal.kehujingliType);
								List.add(map);
								
							}
							
						}
					}
					// currentChatCountList gets this same list object, not a copy.
					ApplicationGlobal.currentChatCountList = List;
					Message message = new Message();
					message.what = 36;
					handler.sendMessage(message);
					
				}
			});
			request.addParam("path", "htsc_hub/pc");
			request.addParam("funcId", "104022");
			
			if(!customerId.equals("")){
				request.addParam("clientNo", customerId);
				Logger.debug("MyThread_getClient", "客户号："+customerId);
			}
			
			if(!work_no.equals("")){
				request.addParam("workNo", work_no);
			}
			if(!type.equals("")){
				request.addParam("type", type);
			}else{
				request.addParam("type", "1");
			}
			if(!flag.equals("")){
				request.addParam("moduleId", flag);
			}
			setCommData(request);
			request.send();
	}

	/**
	 * Adds the channel (Cfrom) and app name (TFrom) to the request; a null request is left alone.
	 */
	public void setCommData(HttpRequest oRequest) {
		HttpRequest oRequestNotReg=oRequest;
		if(oRequestNotReg!=null){
			//appInfo
        	oRequestNotReg.addParam("Cfrom", AppController.getInstance().channelFrom);
        	oRequestNotReg.addParam("TFrom", AppController.appState.appName);
		}
	}
}
