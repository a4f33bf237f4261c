/*
 * Declares the analytics calls a game can make for levels, tasks, payments, virtual items, login
 * state and level-ups. isSupportMethod lets callers ask whether an implementation handles a given
 * method.
 */
package com.obmenia;

public interface AnalyticsInterface {

    boolean isSupportMethod(String methodName);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void startTask(String taskId, String taskName);

    void failTask(String taskId);

    void finishTask(String taskId);

    void pay(double amount, int payType);

    void buy(String item, int itemNumber, double priceInVirtualCurrency);

    void use(String item, int number, double price);

    void bonus(String item, int number, double price, int bonusType);

    void login(String accountID);

    void logout();

    void levelup(int level);
}
