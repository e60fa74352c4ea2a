/*
 * Animates the form's ticker in passes, then waits in pauseUntilWoken until RefreshTask or
 * onDetachedFromWindow calls wakeUp. Clearing running before waking ends the loop.
 */
package com.landavan.android.simple.ui;

public class ScrollThread extends Thread {
    boolean running;
    final BroadcastForm form;

    public synchronized void wakeUp() {
        this.notify();
    }

    public ScrollThread(BroadcastForm form) {
        this.running = true;
        this.form = form;
    }

    @Override
    public void run() {
        long cycle = 50L;
        long length = 2L;
        while(this.running) {
            form.currentTime = System.currentTimeMillis();
            // Text changes only when there is something to show and at least 5000 ms separate
            // currentTime from lastMessageTime. The next queued message is used if there is one;
            // otherwise the message is cleared and the other row is shown.
            if((!form.pendingMessages.isEmpty() || form.rows != null && form.rows.length > 0) && form.currentTime-form.lastMessageTime >= 5000L) {
                form.queueEmpty = form.pendingMessages.isEmpty();
                if(!form.queueEmpty) {
                    String temp = (String)form.pendingMessages.elementAt(0);
                    form.pendingMessages.removeElementAt(0);
                    form.currentMessage = temp;
                }
                else {
                    form.currentMessage = "";
                    form.pageIndex++;
                    form.pageIndex %= 2;
                }
            }
            // With getContentWidth 40 and a sub text size of 20, scrollY starts at 40 + (40-20)/2
            // = 50. After 20 steps of 2 px, 50 ms apart, it ends at 10.
            form.scrollY = form.getContentWidth()+(form.getContentWidth()-form.appContext.getSubTextSize())/2;
            for(int i = form.getContentWidth();i > 0;i -= length) {
                try {
                    Thread.sleep(cycle);
                }
                catch(Exception e) {}
                form.refresh2();
                form.scrollY -= length;
            }
            this.pauseUntilWoken();
        }
    }

    public synchronized void pauseUntilWoken() {
        try {
            this.wait();
        }
        catch(Exception e){}
    }
}
