/*
 * Declares the user module's operations: login variants, account center, logout, role reporting,
 * exit, gift codes and game center. isSupportMethod lets callers ask about any one of them.
 */
package com.obmenia;

public interface UserInterface {

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customInfo);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String giftJson);

    void startGameCenter(String data);
}
