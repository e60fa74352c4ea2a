/*
 * Main-thread message handler that applies parsed forum data to the TeleForumLayout views and
 * lists. The parsers fill shared fields on the layout (pendingItems, replyItems, tempText,
 * lastParam, status, lastPostText) and post a message code. Code 1 merges newer notes at the top,
 * 2 appends older notes at the bottom, 3 shows the tips dialog, 4 reports a post result and 5
 * hides the statement text. forumItems is the displayed list. minSplitId and maxSplitId are
 * reference times that move when a note more than 60 seconds past them is placed at the top or
 * bottom, deciding where time separator rows go.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.tool.Logger;

/** 
 * 论坛界面的消息处理
 */
class ForumHandler extends Handler{
	final TeleForumLayout activity;
	ForumHandler(TeleForumLayout activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// Newer notes from ForwardNotesParser: show the risk statement while loadingEnabled is
		// set, show the participant count from tempText, then merge pendingItems into forumItems.
		case 1:
			if(activity.loadingEnabled){
				activity.statementText.setVisibility(View.VISIBLE);
				activity.statementText.setText(activity.lastPostText);
			}
			if(!TextUtils.isEmpty(activity.tempText)){
				activity.rightTitleText.setVisibility(View.VISIBLE);
				activity.rightTitleText.setText("参与("+activity.tempText+"人)");
			}
			Logger.info("forums", "mForwardTempList size=  "+activity.pendingItems.size());
			// refreshSplitId takes the splitId of the first pending item, which is the first note
			// in response order.
			if(activity.pendingItems.size()>0){
				activity.refreshSplitId  = activity.pendingItems.get(0).splitId+"";
			}
			if(activity.pendingItems.size()>0){
				activity.refreshSplitId  = activity.pendingItems.get(0).splitId+"";
				Logger.info("forums", "mForwardSplitId  "+activity.refreshSplitId);
				//倒序插入，相隔超过60s的条目前加一条时间分隔条目
				for (int i = activity.pendingItems.size()-1; i >=0; i--) {
					// Walking pendingItems from last to first while inserting at the front leaves
					// them in response order at the head. Each placed note gets a separator
					// Comment in front of it, copying the note's id, author, pubdate, splitId and
					// time. Every time is parsed with Long.parseLong, so a missing or non-numeric
					// time throws.
					Logger.debug("forums", "mForwardTempList i=  "+i);
					if(activity.isFirstLoad){
						Logger.debug("forums", "isFirstLoading  ");
						// canLoadMore is false once ForwardNotesParser has put the speaker item at
						// the front, so inserts go to index 1 below it. In this branch a note that
						// meets neither condition is not added.
						if(!activity.canLoadMore){
							// Gap test: with minSplitId 100000, a note at 170000 exceeds 160000
							// and moves minSplitId to 170000, while a note at 150000 does not.
							if((Long.parseLong(activity.pendingItems.get(i).time)) > (activity.minSplitId+60*1000)){
								Logger.debug("forums", "have  1");
								activity.forumItems.add(1,activity.pendingItems.get(i));
								Comment mDraftItem = new Comment(
										activity.pendingItems.get(i).id,
										activity.pendingItems.get(i).authorId,
										activity.pendingItems.get(i).authorImg,
										activity.pendingItems.get(i).authorName,
										activity.pendingItems.get(i).pubdate,
								1, 1, 3, "",activity.pendingItems.get(i).splitId,
								activity.pendingItems.get(i).time,"","");
								activity.forumItems.add(1,mDraftItem);
								activity.minSplitId = Long.parseLong(activity.pendingItems.get(i).time);
							}else if(activity.forumItems.get(1).type>1){//是否防重复处理
								Logger.debug("forums", "have  2");
								activity.forumItems.remove(1);
								activity.forumItems.add(1,activity.pendingItems.get(i));
								Comment mDraftItem = new Comment(
										activity.pendingItems.get(i).id,
										activity.pendingItems.get(i).authorId,
										activity.pendingItems.get(i).authorImg,
										activity.pendingItems.get(i).authorName,
										activity.pendingItems.get(i).pubdate,
								1, 1, 3, "",activity.pendingItems.get(i).splitId,
								activity.pendingItems.get(i).time,"","");
								activity.forumItems.add(1,mDraftItem);
							}
						}else{
							if((Long.parseLong(activity.pendingItems.get(i).time)) > (activity.minSplitId+60*1000)){//第一条
								Logger.debug("forums", "no  1");
								activity.forumItems.addFirst(activity.pendingItems.get(i));
								Comment mDraftItem = new Comment(
										activity.pendingItems.get(i).id,
										activity.pendingItems.get(i).authorId,
										activity.pendingItems.get(i).authorImg,
										activity.pendingItems.get(i).authorName,
										activity.pendingItems.get(i).pubdate,
								1, 1, 3, "", activity.pendingItems.get(i).splitId,
								activity.pendingItems.get(i).time,"","");
								activity.forumItems.addFirst(mDraftItem);
								activity.minSplitId = Long.parseLong(activity.pendingItems.get(i).time);
							}else if(activity.forumItems.get(0).type>1){//是否防重复处理
								//和论坛组的第一条条目timegap在60s之内
								Logger.debug("forums", "no   2");
								activity.forumItems.remove(0);
								activity.forumItems.addFirst(activity.pendingItems.get(i));
								Comment mDraftItem = new Comment(
										activity.pendingItems.get(i).id,
										activity.pendingItems.get(i).authorId,
										activity.pendingItems.get(i).authorImg,
										activity.pendingItems.get(i).authorName,
										activity.pendingItems.get(i).pubdate,
								1, 1, 3, "", activity.pendingItems.get(i).splitId,
								activity.pendingItems.get(i).time,"","");
								activity.forumItems.addFirst(mDraftItem);
							}else{
								activity.forumItems.addFirst(activity.pendingItems.get(i));
								Comment mDraftItem = new Comment(
										activity.pendingItems.get(i).id,
										activity.pendingItems.get(i).authorId,
										activity.pendingItems.get(i).authorImg,
										activity.pendingItems.get(i).authorName,
										activity.pendingItems.get(i).pubdate,
								1, 1, 3, "", activity.pendingItems.get(i).splitId,
								activity.pendingItems.get(i).time,"","");
								activity.forumItems.addFirst(mDraftItem);
							}
						}

					}else{
						// After the first load every note is added at the front, so the speaker
						// item, if present, no longer stays at index 0.
						Logger.debug("forums", "else isFirstLoading  ");
						Logger.debug("forums", ((Long.parseLong(activity.pendingItems.get(i).time)) > (activity.minSplitId+60*1000))+" ");
						if((Long.parseLong(activity.pendingItems.get(i).time)) > (activity.minSplitId+60*1000)){
							//第一条前
							Logger.debug("forums", "notFirst  1");
							activity.forumItems.addFirst(activity.pendingItems.get(i));
							Comment mDraftItem = new Comment(
									activity.pendingItems.get(i).id,
									activity.pendingItems.get(i).authorId,
									activity.pendingItems.get(i).authorImg,
									activity.pendingItems.get(i).authorName,
									activity.pendingItems.get(i).pubdate,
							1, 1, 3, "",activity.pendingItems.get(i).splitId,
							activity.pendingItems.get(i).time,"","");
							activity.forumItems.addFirst(mDraftItem);
							activity.minSplitId = Long.parseLong(activity.pendingItems.get(i).time);
						}else if(activity.forumItems.getFirst().type>1){
						//和论坛组的第一条条目timegap在60s之内
							Logger.debug("forums", "notFirst  2");
							activity.forumItems.removeFirst();
							activity.forumItems.addFirst(activity.pendingItems.get(i));
							Comment mDraftItem = new Comment(
									activity.pendingItems.get(i).id,
									activity.pendingItems.get(i).authorId,
									activity.pendingItems.get(i).authorImg,
									activity.pendingItems.get(i).authorName,
									activity.pendingItems.get(i).pubdate,
							1, 1, 3, "",activity.pendingItems.get(i).splitId,
							activity.pendingItems.get(i).time,"","");
							activity.forumItems.addFirst(mDraftItem);
						}else{
							activity.forumItems.addFirst(activity.pendingItems.get(i));
							Comment mDraftItem = new Comment(
									activity.pendingItems.get(i).id,
									activity.pendingItems.get(i).authorId,
									activity.pendingItems.get(i).authorImg,
									activity.pendingItems.get(i).authorName,
									activity.pendingItems.get(i).pubdate,
							1, 1, 3, "",activity.pendingItems.get(i).splitId,
							activity.pendingItems.get(i).time,"","");
							activity.forumItems.addFirst(mDraftItem);
						}
					}
					// On the last pass (i == 0) the batch is done, so the pending list is cleared,
					// the adapter refreshed and the list scrolled to the top.
					if(i==0){
						Logger.debug("forums", "notify  "+i);
						activity.pendingItems.clear();
						activity.onRefreshNewest();
						activity.listView22.setSelection(0);
					}
				}
				// Set false only after a non-empty batch, so later batches take the plain
				// front-insert path.
				activity.isFirstLoad = false;
			}else if(activity.forumItems.size()==1&&activity.forumItems.get(0).type==1){
				activity.isFirstLoad = false;
				activity.onRefreshNewest();
			}
			// Empty list shows only the no-data image, a speaker-only list shows the image and the
			// list, and anything else shows the list alone.
			if(activity.forumItems.size()==0){
				activity.noDataImage.setImageResource(R.drawable.zhc_lubo_taolunzu_nodata);
				activity.noDataImage.setVisibility(View.VISIBLE);
				activity.listView22.setVisibility(View.GONE);
			}else if(activity.forumItems.size()==1&&activity.forumItems.get(0).type==1){
				activity.noDataImage.setImageResource(R.drawable.zhc_lubo_taolunzu_nodata);
				activity.noDataImage.setVisibility(View.VISIBLE);
				activity.listView22.setVisibility(View.VISIBLE);
			}else{
				activity.noDataImage.setVisibility(View.GONE);
				activity.listView22.setVisibility(View.VISIBLE);
			}
			break;
		// Older notes from DownwardNotesParser are appended at the bottom in response order. An
		// empty batch only calls stopLoadMore on the list.
		case 2:
			Logger.info("forums", " mDownwardTempList size=  "+activity.replyItems.size());
			if(activity.replyItems.size()==0){
				activity.listView22.stopLoadMore();
			}else{
				activity.listView22.setPullLoadEnable(true);
				for (int i = 0; i < activity.replyItems.size(); i++) {
					// Example: with maxSplitId 500000, a note at 430000 is below 440000, so a
					// separator goes before it and maxSplitId becomes 430000. A following note at
					// 400000 is not below 370000, so it gets none.
					if((Long.parseLong(activity.replyItems.get(i).time)) < (activity.maxSplitId-60*1000)){
						Comment mDraftItem = new Comment(
								activity.replyItems.get(i).id,
								activity.replyItems.get(i).authorId,
								activity.replyItems.get(i).authorImg,
								activity.replyItems.get(i).authorName,
								activity.replyItems.get(i).pubdate,
						1, 1, 3, "", activity.replyItems.get(i).splitId,
						activity.replyItems.get(i).time,"","");
						activity.forumItems.add(mDraftItem);
						activity.maxSplitId = Long.parseLong(activity.replyItems.get(i).time);
					}
					activity.forumItems.add(activity.replyItems.get(i));
				}

				// Refreshes first, then clears replyItems so the next page starts from an empty
				// list.
				activity.onRefreshNewest();
				activity.replyItems.clear();
			}
			break;
		// Shows the tips dialog when StatusInfoParser has set status to "1". The dialog is built
		// on first use and reused afterwards, and its confirm button goes to
		// DialogDismissListener.
		case 3:
			if(activity.status.equals("1")){
				if(activity.loadingDialog != null){
					if(!activity.loadingDialog.isShowing()){
						activity.loadingDialog.show();
					}
				}else{
					activity.loadingDialog = new Dialog(activity.getContext(),R.style.diateleconferencenickname);
					// The ll_zhibo_tips view is passed only as the parent for layout params; false
					// keeps the inflated view unattached until setContentView.
					View view2 = LayoutInflater.from(activity.getContext()).inflate(R.layout.teleconference_zhibo_tips, 
							(LinearLayout) activity.findViewById(R.id.ll_zhibo_tips), false);
					Button bt_ok = (Button)view2.findViewById(R.id.bt_confirm);
					activity.loadingDialog.setContentView(view2);
					activity.loadingDialog.show();
					bt_ok.setOnClickListener(new DialogDismissListener(this));
				}
			}
			break;
		// Post result from FlagCodeParser. Any code other than "0" shows tempText2 in a failure
		// toast and resets lastParam. "0" shows a success toast and reloads with requestData("1").
		case 4:
			Logger.debug("forums", "UPDATE_REPLY  ");
			if(!activity.lastParam.equals("0")){
				activity.parent = new NicknameFailedToast(activity.getContext());
				activity.parent.showFailure(R.drawable.teleconference_sad, activity.tempText2);
				activity.lastParam = "";
			}else{
				Toast.makeText(activity.getContext(), "帖子发送成功", Toast.LENGTH_SHORT).show();
				Logger.debug("forums", "UPDATE_REPLY  1");
				activity.requestData("1");
			}
			break;
		// Posted three seconds after speakerInfo closes. Setting loadingEnabled false stops case 1
		// from showing the statement again.
		case 5:
			activity.statementText.setVisibility(View.GONE);
			activity.loadingEnabled = false;
			break;
		}
	}
	
}
