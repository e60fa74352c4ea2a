/*
 * Scrolls QueueView's scroll view to the offset in scrollDistance. QueueHandler posts this task
 * with a delay.
 */
package com.landavan.hqlevel2.widget.landscape;

class QueueRefreshTask implements Runnable {
    final QueueView owner;

    QueueRefreshTask(QueueView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // scrollView is set only by initView, so the task does nothing if it runs before the view
        // is built.
        if (owner.scrollView != null) {
            owner.scrollView.scrollTo(0, owner.scrollDistance);
        }
    }
}
