/*
 * Runnable that starts playback of the current item. It reads the URL, info id, info type and page
 * name from the playback view, reached through its PlayerControlImpl owner.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.tool.Logger;

class DelayedPlayTask implements Runnable {

   final PlayerControlImpl owner;
   
   DelayedPlayTask(PlayerControlImpl owner) {
       this.owner = owner;
   }
   
	@Override
	public void run() {
        Logger.debug("fmdev", "嘿嘿嘿");
        owner.owner.player.playWithTitle(owner.owner.videoUrl, owner.owner.infoId, owner.owner.infoType,
        		owner.owner.pageName);
	}

}
