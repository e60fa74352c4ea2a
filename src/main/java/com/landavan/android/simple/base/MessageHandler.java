/*
 * Turns numbered messages into UI work on one LayoutBase: redraw with a queued toast, end of a
 * data load, relayout in a scroll view, the loading indicator with list refresh, result dialogs,
 * page changes, request start and list adapter refresh. Inputs are read from owner fields
 * (pendingText, pendingResult, pendingCode, pendingFlag, currentRequest, itemList), so the owner
 * must fill these in before sending the message. Most codes above 3 hide the keyboard first.
 */
package com.landavan.android.simple.base;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.QuoteListAdapter;
import com.landavan.android.simple.tool.StockListAdapter;
import com.landavan.common.widget.LotteryFloatManager;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class MessageHandler extends Handler {
		final LayoutBase owner;
		MessageHandler(LayoutBase o){owner=o;}
		
		@Override
		public void handleMessage(Message msg) {
			PageManager pm;
			  int what=msg.what;
			  // 除显示、重绘、加载及序列化消息外，先隐藏键盘
			  if(what>3&&what!=5&&what!=6&&what!=7&&what!=10){
				  owner.globals.hideKeyboard();
			  }
			  
			  switch(what){
			  case 0:
			  case 1:
			  case 2:
			  case 3:
				  // A queued toast text is shown once, then cleared so the next redraw does not
				  // show it again.
				  if(!QuoteUtils.isEmptyString(owner.pendingText)){
					  owner.globals.showToast(owner.pendingText);
					  owner.pendingText="";
				  }
				  owner.invalidate();
				  break;
			  case 4:
				   owner.globals.toViewGroup(owner.hostView).hideLoading(); 
		    	   if(AppController.appState.tabCount==1600||AppController.appState.tabCount==1602)owner.globals.hideKeyboard();
		    	   owner.onDataRefreshed();
		    	   
		    	   pm=owner.globals.toViewGroup(owner.hostView).actionHelper;
		    	   // The back key is the page id with any non-empty state text appended, e.g.
		    	   // code 1513 and text "A" give "1513A".
		    	   pm.goBack(-1, owner.state.pageId+(QuoteUtils.isEmptyString(owner.state.param)?"":owner.state.param));
		    	   break;
			  case 5:
				  // Only a MyScrollView host is relaid out to the owner view's current bounds;
				  // other hosts ignore this message.
				  if(owner.hostView!=null&&owner.hostView instanceof MyScrollView){
					  ((MyScrollView)owner.hostView).relayout(true, owner.selfRef.getLeft(),owner.selfRef.getTop(),owner.selfRef.getWidth(), owner.selfRef.getHeight());
					  }
				  break;
			  case 6:
			  	// Every page id, listed or not, shows the loading indicator before the lists
			  	// refresh.
			  	switch(owner.state.pageId){
			  	case 1513:
			  	case 2001:
			  	case 2050:
			  	case 2051:
			  	case 4020:
			  		owner.globals.toViewGroup(owner.hostView).showLoading();
			  		break;
			  	default:
			  		//start loadding
			  		owner.globals.toViewGroup(owner.hostView).showLoading();		  		
			  		break;
			  	}

					owner.refreshLists();
	      	   break;
			  case 7:
			  	// Every page id hides the loading indicator before the lists refresh.
			  	switch(owner.state.pageId){
			  	case 1513:
			  	case 2001:
			  	case 2050:
			  	case 2051:
			  	case 4020:
			  		owner.globals.toViewGroup(owner.hostView).hideLoading();
			  		break;
			  	default:
			  		owner.globals.toViewGroup(owner.hostView).hideLoading();
			  		break;
			  	}
			  	owner.refreshLists();
			  	break;
			  case 8:
				  // A dialog is built only when a result is waiting and dismissOnTouch is off. The
				  // result code picks the constructor: 929, 931 and 942 add a true flag, 932 and
				  // 944 pass the stock code, and 943 passes gravity plus an empty string.
				  // clearMessage runs only after a dialog is made.
				  if(owner.pendingResult!=null&&!owner.globals.dismissOnTouch){
				  switch(owner.pendingResult.resultCode){
				  case 929:
				  case 931:
				  case 942:
					  new MessageDialog(AppController.currentActivity,owner.selfRef,true,owner.pendingResult.resultCode,owner.pendingResult.detail,owner.pendingResult.extra);
					  break;
				  case 932:
				  case 944:
					  new MessageDialog(AppController.currentActivity,owner.selfRef,owner.pendingResult.resultCode,owner.pendingResult.detail,owner.pendingResult.extra,owner.pendingResult.stockCode);
					  break;
				  case 943:
					  new MessageDialog(AppController.currentActivity,owner.selfRef,owner.pendingResult.resultCode,owner.pendingResult.detail,owner.pendingResult.extra,owner.pendingResult.gravity,"");
					  break;
				 	default:
				 		new MessageDialog(AppController.currentActivity,owner.selfRef,owner.pendingResult.resultCode,owner.pendingResult.detail,owner.pendingResult.extra,owner.pendingResult.gravity);
				 		break;
				  }
				  owner.clearMessage();
				  }
				break;
			  case 9:
				  LotteryFloatManager.getInstance(owner.getContext()).hide();//隐藏浮动窗口
				  // Navigation uses the code and flag queued on the owner, with the current state
				  // param.
				  owner.changePage(owner.pendingCode, owner.state.param, owner.pendingFlag);
				  break;
			  case 10:
				  // A null request is skipped.
				  if(owner.currentRequest!=null)owner.currentRequest.start();
				  break;
			  case 11:
				  owner.setItemChecked(1600, true);
				  break;
			  case 12:
				  owner.globals.hideKeyboard();
				  break;
			  case 13:
				  owner.onFormClosed();
				  break;
			  case 14:
				  owner.onMenuRefresh();
				  break;
			  case 15:
				  owner.globals.onLoginChecked(((FormEvents)owner.selfRef));
				  break;
				  //刷新列表界面的adapter
			  case 16:
				  // An existing table adapter is refilled in place. Otherwise a new
				  // StockListAdapter is created and attached to listView.
				  if(owner.toolTable!=null){
					  owner.toolTable.setItems(owner.itemList);
					  owner.toolTable.notifyDataSetChanged();
				  }else{
					  owner.toolTable = new StockListAdapter(AppController.currentActivity, owner.itemList, ApplicationGlobal.jx_handler);
					  owner.toolTable.setItems(owner.itemList);
					  owner.listView.setAdapter(owner.toolTable);
				  }
				  break;
			  case 17:
				  // The drag list's adapter is reused only if it is a QuoteListAdapter. Otherwise
				  // a new one, keyed by the current page id, replaces it.
				  if(owner.dragList.getAdapter()!=null&&owner.dragList.getAdapter() instanceof QuoteListAdapter){
					  owner.toolList = (QuoteListAdapter) owner.dragList.getAdapter();
					  owner.toolList.setItems(owner.itemList);
					  owner.toolList.notifyDataSetChanged();
				  }else{
					  owner.toolList = new QuoteListAdapter(AppController.currentActivity, owner.dragList, owner.itemList, owner.state.pageId);
					  owner.toolList.setItems(owner.itemList);
					  owner.dragList.setAdapter(owner.toolList);
				  }
				  break;
			    default:
				    break;
				    }
			   }
		   }
