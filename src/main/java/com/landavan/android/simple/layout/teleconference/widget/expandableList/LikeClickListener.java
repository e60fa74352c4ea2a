/*
 * Handles a tap on the like icon of a view-0 comment row, acting at most once per comment id for
 * this adapter. It raises the count shown in the holder and the comment's support field, so a
 * later rebind shows the same number. It then starts the like animation, records the id in the
 * adapter's likedStates and sends the like through AppController.likePost with the comment id,
 * topic id and "0".
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

/** 
 * @ClassName: LikeClickListener 
 * @Description: 点赞按钮点击事件
 */
class LikeClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;	
	private final CommentViewHolder holder;

	/**
	 * Captured at bind time; getView creates a new listener on each bind, so it tracks the row's
	 * current comment.
	 */
	private final int position;

	LikeClickListener(CommentListAdapter adapter, int position,
			CommentViewHolder holder) {
		super();
		this.adapter = adapter;

		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		
		//已点赞则不再处理
		if(!adapter.likedStates.get(((Comment) adapter.items.get(position)).id)){
			
			// 更新显示信息
			String countString = holder.agreeCountView.getText().toString();
			// An empty label stands for zero and becomes "1"; otherwise the shown number is parsed
			// and increased, so "4" becomes "5".
			if (countString.length() > 0) {
				int count = Integer.parseInt(countString);
				holder.agreeCountView.setText("" + (count + 1));
			} else {
				holder.agreeCountView.setText("" + 1);
			}
			((Comment) adapter.items.get(position)).support++;
			
			// 播放点赞动画
			Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zhc_zan_heart);
			// The animation listener receives this listener and the holder.
			animation.setAnimationListener(new LikeAnimationListener(this, holder));
			holder.agreeButton.startAnimation(animation);
			
			// 更新状态
			adapter.likedStates
					.put(((Comment) adapter.items.get(position)).id, true);
			
			//通知该评论已被点赞
			AppController.getInstance().likePost(
					((Comment) adapter.items.get(position)).id+"", adapter.topicId, "0");
		}
	}
	
}
