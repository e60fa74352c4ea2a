/*
 * Handles taps on the group headers of the panel's expandable list. If the last touch x, recorded
 * by PanelTouchListener, lies past two fifths of the content width, the tap selects the group's
 * target item. Otherwise the tap toggles the group. For groups 2 through 7 it also sets or clears
 * the matching enabled flag on the owner, and on expand it issues the matching request.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final IndustryRankPanel owner;

	GroupClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		
		// With a content width of 1000, 1000 * 2 / 5 is 400, so only touches at x above 400 count
		// as hits on the header's right part.
		if (owner.lastIndex > owner.getContentWidth() * 2 / 5) {
			owner.onItemSelected(v, owner.titleRows[groupPosition][1]);
		} else {
			if (parent.isGroupExpanded(groupPosition)){
				parent.collapseGroup(groupPosition);
					if(groupPosition == 2){
						owner.netInflowEnabled = false;
					}
					else if(groupPosition == 3){
						owner.gainRankEnabled = false;
					}
					else if(groupPosition == 4){
						owner.lossRankEnabled = false;
					}
					else if(groupPosition == 5){
						owner.turnoverRankEnabled = false;
					}else if(groupPosition == 6){
						owner.growthBoardEnabled = false;
					}else if(groupPosition == 7){
						owner.netOutflowEnabled = false;
					}
					
			}else{
				parent.expandGroup(groupPosition,false);
					if(groupPosition == 2){
						owner.netInflowEnabled = true;
						owner.requestNetInflow(true);
					}
					else if(groupPosition == 3){
						owner.gainRankEnabled = true;
						owner.requestGainRank(true);
					}else if(groupPosition == 4){
						owner.lossRankEnabled = true;
						owner.requestLossRank(true);
					}
					else if(groupPosition == 5){
						owner.turnoverRankEnabled = true;
						owner.requestTurnover(true);
					}else if(groupPosition == 6){
						owner.growthBoardEnabled = true;
						owner.requestGrowthBoard(true);
					}
					else if(groupPosition == 7){
						owner.netOutflowEnabled = true;
						owner.requestNetOutflow(true);
					}
			}
		}
		// Returning true consumes the click, so the list does not toggle the group a second time.
		return true;
	}
}
