/*
 * Wraps the account module from ModuleFactory behind one shared object and forwards login, logout,
 * account-center, extra-data, exit, gift-code and game-center requests to it. Each request is
 * dropped without error while no module is stored, and isSupported then returns false.
 */
package com.obmenia.proxy;

import android.app.Activity;

import com.obmenia.ModuleFactory;
import com.obmenia.UserExtraData;
import com.obmenia.UserInterface;
import com.obmenia.sdk.log.Log;

public class UserProxy {

    private static UserProxy instance;
    private UserInterface userInterface;

    private UserProxy() {
    }

    /**
     * Stores the looked-up module only when it is non-null, so a failed lookup keeps whatever an
     * earlier init stored, or null if no lookup has succeeded.
     */
    public void init(Activity context) {
        // 1: user module
        UserInterface instant = (UserInterface) ModuleFactory.getInstance().getModule(1, context);
        if(instant!=null){
            userInterface = instant;
        }
    }

    public static UserProxy getInstance() {
        if (instance == null) instance = new UserProxy();
        return instance;
    }

    public boolean isSupported(String name) {
        if (userInterface == null) {
            return false;
        }
        return userInterface.isSupportMethod(name);
    }


    /**
     * Writes an info log line and then delegates; any outcome comes back through the module, not
     * as a return value.
     */
    public void login() {
        if (userInterface == null) return;
        Log.i("t login now");


        userInterface.login();

    }

    public void loginCustom(String customInfo) {
        if (userInterface == null) return;
        userInterface.loginCustom(customInfo);
    }

    public void switchLogin() {
        if (userInterface == null) return;
        userInterface.switchLogin();
    }

    public void showAccountCenter() {
        if (userInterface == null) return;
        userInterface.showAccountCenter();
    }

    public void logout() {
        if (userInterface == null) return;
        userInterface.logout();
    }

    public void submitExtraData(UserExtraData data) {
        if (userInterface == null) return;
        userInterface.submitExtraData(data);
    }

    public void exit() {
        if (userInterface == null) return;
        userInterface.exit();
    }

    public void postGiftCode(String giftJson) {
        if (userInterface == null) return;
        userInterface.postGiftCode(giftJson);
    }

    public void startGameCenter(String data) {
        if (userInterface == null) return;
        userInterface.startGameCenter(data);
    }
}
