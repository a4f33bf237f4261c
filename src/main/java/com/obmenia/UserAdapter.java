/*
 * Default user module in which every operation does nothing. Channel modules extend it and
 * override only what they support.
 */
package com.obmenia;

/** 用户模块的默认实现：各方法什么都不做，渠道模块按需覆盖 */
public class UserAdapter implements UserInterface {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every name, so callers that check it see no method as supported.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customInfo) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String giftJson) {
    }

    @Override
    public void startGameCenter(String data) {
    }
}
