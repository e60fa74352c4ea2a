/*
 * Click listener for a discussion row's title area that forwards the captured note's id to the
 * owning view's note list, and does nothing when that list is null.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener
{
    final DiscussListAdapter	owner;
    private final NoteItem		note;

    TitleClickListener(DiscussListAdapter owner, NoteItem note)
    {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void onClick(View arg0)
    {
        if (null != owner.owner.noteList) {
            owner.owner.noteList.onItemAction(note.id);
        }
    }
}
