/*
 * Turns a tap on a row of an item's nested history list into a Handler message carrying the tapped
 * refer as obj. What is sent depends on the item's history-shown flag and on the sort order of the
 * MeetingDetail refers: a tap on the last refer sends 4373, any other position 4370. The nested
 * list's position is used directly as an index into getRefers().
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CommentaryAdapter adapter;
    private final MeetingSummary item;
    HistoryItemClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // History not shown: the last refer's sort order decides for every tap. With three refers
        // whose last has sort order "0", tapping position 2 sends 4373 and position 0 sends 4370;
        // if the last is not "0" nothing is sent.
        if(!item.isHistoryShown()){
            if (item.getRefers()!=null && item.getRefers().size() > 0){
                if (((MeetingDetail) item.getRefers().get(item.getRefers().size() - 1)).getSortOrder().equals("0")) {
                    if(position == item.getRefers().size()-1){
                        adapter.handler.sendMessage(Message.obtain(adapter.handler, 4373, item.getRefers().get(position)));
                    }else
                    {
                        adapter.handler.sendMessage(Message.obtain(adapter.handler, 4370, item.getRefers().get(position)));
                    }
                }
            }
        }else{
            // History shown: the tapped refer's own sort order decides, so a refer at position 1
            // with order "1" sends nothing.
            if (((MeetingDetail) item.getRefers().get(position)).getSortOrder().equals("0")) {
                if(position == item.getRefers().size()-1){
                    adapter.handler.sendMessage(Message.obtain(adapter.handler, 4373, item.getRefers().get(position)));
                }else
                {
                    adapter.handler.sendMessage(Message.obtain(adapter.handler, 4370, item.getRefers().get(position)));
                }
            }
        }
    }
}
