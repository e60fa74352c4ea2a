/*
 * Handles a tap on a post's like icon. The first tap for a post id raises the shown count and the
 * post's support, plays the heart animation, marks the id in likedStates and reports the like
 * through AppController with the adapter's forum id and name. Later taps for the same id do
 * nothing.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

class LikeClickListener2 implements View.OnClickListener {
    final ForumListAdapter adapter;
    private final ItemViewHolder holder;
    private final int position;

    LikeClickListener2(ForumListAdapter adapter,final int position, final ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    	if(!adapter.likedStates.get(adapter.getPost(position).id)){
    		// A blank count means zero support (getView leaves it blank), so it becomes "1"
    		// instead of parsing an empty string. For example, "4" becomes "5".
    		if(holder.agreeCount.getText().toString().length()>0){
    			holder.agreeCount.setText((Integer.parseInt(holder.agreeCount.getText().toString())+1)+"");
    		}else{
    			holder.agreeCount.setText("1");
    		}
    		adapter.getPost(position).support++;
        	Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zhc_zan_heart);
            animation.setAnimationListener(new LikeAnimationListener(this, holder));
            holder.agreeImage.startAnimation(animation);
            adapter.likedStates.put(adapter.getPost(position).id, true);
            // The post id is sent as a string together with the forum fields set by the
            // six-argument adapter constructor.
            AppController.getInstance().likePost(adapter.getPost(position).id+"", adapter.forumId, adapter.forumName);
    	}
    }
}
