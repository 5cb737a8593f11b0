package com.alvebex.park.extension;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started by MainActivity after start-up; has no work of its own here. */
public class RegisterService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
