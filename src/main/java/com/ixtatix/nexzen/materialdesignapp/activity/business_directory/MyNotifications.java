package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that adds nothing to the default lifecycle; onBind returns null, so clients
 * cannot bind to it.
 */
public class MyNotifications extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onCreate();
        return null;
    }
}
