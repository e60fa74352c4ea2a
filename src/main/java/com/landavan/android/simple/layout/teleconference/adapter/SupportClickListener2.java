/*
 * Like button handler for a discussion row. On the first click it plays the heart animation, sends
 * a like for the note under the owner's topic code, marks the note liked and raises its count by
 * one, updating the row's count text at once.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

class SupportClickListener2 implements View.OnClickListener
{
    final DiscussListAdapter	owner;
    private final int			position;
    private final ViewHolder	holder;
    private final NoteItem		note;

    SupportClickListener2(DiscussListAdapter owner, int position, ViewHolder holder, NoteItem note)
    {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
        this.note = note;
    }

    @Override
    public void onClick(View arg0)
    {
        // Only notes that are not yet liked react, so repeated clicks send a single like.
        NoteItem noteItem = owner.items.get(position);
        if (!noteItem.liked) {

            Animation animation = AnimationUtils.loadAnimation(owner.owner.getContext(), R.anim.zhc_zan_heart);
            animation.setAnimationListener(new UiHandler(this, holder));
            holder.supportImage.startAnimation(animation);
            AppController.getInstance().likePost(note.id, owner.owner.topic.getCode(), "1");
            owner.items.get(position).liked = true;
            // support must hold a decimal integer string; for example "0" becomes "1", which also
            // replaces the label shown for a zero count.
            owner.items.get(position).support = String.valueOf(Integer.valueOf(owner.items.get(position).support) + 1);
            holder.supportCount.setText(owner.items.get(position).support);
        }
    }
}
