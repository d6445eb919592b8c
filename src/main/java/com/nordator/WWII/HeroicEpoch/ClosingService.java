/*
 * A started service that cannot be bound. It signs the user out of Firebase when the app's task is
 * removed, then stops itself.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

public class ClosingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        super.onTaskRemoved(rootIntent);
        Log.e("CloseService", "Closed");
        FirebaseAuth.getInstance().signOut();
        stopSelf();
    }
}
