/*
 * A service that records the intent it was started with. When it is destroyed, it restarts the
 * location service and itself from the intents kept in Constants.
 */
package com.lanlavia.yxmaster.onepiceman.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanlavia.yxmaster.onepiceman.base.Constants;

/**
 * 守护服务, 销毁时重新启动位置服务和自身
 */

public class ServiceGod extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Stored statically so onDestroy can restart this service with the same intent.
        Constants.intentProtected = intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each restart is skipped while its intent is null, for example before this service has
        // ever received onStart.
        if (Constants.intentLocation != null) {
            System.out.println("serviceIntent not null");
            startService(Constants.intentLocation);
        }
        if (Constants.intentProtected != null) {
            System.out.println("serviceIntent not null");
            startService(Constants.intentProtected);
        }
    }
}
