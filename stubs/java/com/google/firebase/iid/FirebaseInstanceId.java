// Stand-in for Firebase's FirebaseInstanceId: a random UUID kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId I = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return I; }

    /**
     * Never null here; Firebase may return null before a token exists.
     */
    public synchronized String getToken() {
        SharedPreferences p = ActivityThread.currentApplication().getSharedPreferences("firebase_iid", 0);
        String id = p.getString("id", null);
        if (id == null) p.edit().putString("id", id = UUID.randomUUID().toString()).commit();
        return id;
    }
}
