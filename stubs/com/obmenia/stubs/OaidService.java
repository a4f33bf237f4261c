// Stand-in for the device's OAID service: a per-install anonymous id kept in SharedPreferences.
package com.obmenia.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmenia.OAIDObserver;

import java.util.UUID;

public class OaidService {

    private static final String PREFS = "buer_oaid";
    private static final String KEY = "oaid";

    public static void getOAID(Context context, OAIDObserver observer) {
        String id;
        synchronized (OaidService.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY, id).commit();
            }
        }
        observer.onOAID(id);
    }
}
