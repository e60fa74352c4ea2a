/*
 * Runnable that enters the message service's loop on whichever thread runs it.
 */
package com.landavan.android.simple.app;

class ServiceStartRunnable implements Runnable {

    final tztMsgService service;


    public void run() {
        service.runMsgLoop();
    }

    ServiceStartRunnable(tztMsgService _service) {
        super();
        service = _service;
    }
}
