/*
 * Tracks an in-process binding to AutofillViewService: on connect it unwraps the LocalBinder to
 * keep a direct service reference and marks itself bound.
 */
package com.beltatec.android.filling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AutofillServiceConnection implements ServiceConnection {

    private boolean bound = false;
    private AutofillViewService service;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AutofillViewService.LocalBinder binder = (AutofillViewService.LocalBinder) iBinder;
        service = binder.getService();
        bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        bound = false;
    }

    public AutofillViewService getService() {
        return service;
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Lets the caller clear the flag after unbindService, which does not trigger
     * onServiceDisconnected; getService still returns the last reference either way.
     */
    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
