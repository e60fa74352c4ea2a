/*
 * Tap-outside callback set on a row's content text that forwards the id of the note at the
 * captured position to the owner's note list, if one is set.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class ContentClickCallback implements OnTapOutsideListener
{
    final DiscussListAdapter	owner;
    private final int			position;

    ContentClickCallback(DiscussListAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onTapOutside()
    {
        if (null != owner.owner.noteList) {
            // The position is looked up in the adapter's current list at tap time, so after the
            // items are replaced the id belongs to whatever note now sits at that index.
            owner.owner.noteList.onItemAction(owner.items.get(position).id);
        }
    }
}
