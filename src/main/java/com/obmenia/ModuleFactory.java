/*
 * Creates the module class that assets/buerModules.ini names for a numeric type key, passing the
 * activity to its constructor.
 */
package com.obmenia;

import android.app.Activity;

import com.obmenia.sdk.log.Log;

import java.io.InputStream;
import java.util.Properties;

/** 按 assets/buerModules.ini（类型=类名）创建模块：1 用户，2 支付，5 统计 */
public class ModuleFactory {

    private static ModuleFactory instance;

    public static ModuleFactory getInstance() {
        if (instance == null) {
            instance = new ModuleFactory();
        }
        return instance;
    }

    /**
     * Rereads the ini on every call; type 2, for example, looks up key "2". It returns null when
     * the file cannot be read, when the key is absent, or when loading or construction fails.
     */
    public Object getModule(int type, Activity activity) {
        Properties modules = new Properties();
        try (InputStream in = activity.getAssets().open("buerModules.ini")) {
            modules.load(in);
        } catch (Exception e) {
            Log.e("no module config: " + e.getMessage());
            return null;
        }
        String className = modules.getProperty(String.valueOf(type));
        if (className == null) {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly an Activity.
            return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("module " + className + " failed: " + e);
            return null;
        }
    }
}
