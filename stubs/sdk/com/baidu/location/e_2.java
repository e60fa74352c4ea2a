// Stand-in for the Baidu location SDK's LocationClient under its obfuscated name (com.baidu.location.e_2).
// There is no location service here: starting the client hands each registered listener one fixed
// position (central Nanjing, bd09ll-like coordinates) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    static final double FIXED_LATITUDE = 32.0415;
    static final double FIXED_LONGITUDE = 118.7781;

    private final List<c_2> listeners = new ArrayList<c_2>();
    private k option;
    private boolean started;

    public e_2(Context context) {
    }

    /** registerLocationListener */
    public void b(c_2 listener) {
        listeners.add(listener);
    }

    /** setLocOption */
    public void a(k option) {
        this.option = option;
    }

    /** isStarted */
    public boolean b() {
        return started;
    }

    /** start */
    public void c() {
        if (started) {
            return;
        }
        started = true;
        final List<c_2> targets = new ArrayList<c_2>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                a_2 location = new a_2(FIXED_LATITUDE, FIXED_LONGITUDE);
                for (c_2 l : targets) {
                    l.a(location);
                }
            }
        });
    }

    /** stop */
    public void d() {
        started = false;
    }
}
