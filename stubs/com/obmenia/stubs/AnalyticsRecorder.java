// Stand-in for an analytics service module: records every event it receives as a string.
package com.obmenia.stubs;

import android.app.Activity;

import com.obmenia.AnalyticsInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyticsRecorder implements AnalyticsInterface {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "startLevel", "failLevel", "finishLevel", "startTask", "failTask", "finishTask",
            "pay", "buy", "use", "bonus", "login", "logout", "levelup"));

    public AnalyticsRecorder(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return METHODS.contains(methodName);
    }

    @Override
    public void startLevel(String level) {
        EVENTS.add("startLevel:" + level);
    }

    @Override
    public void failLevel(String level) {
        EVENTS.add("failLevel:" + level);
    }

    @Override
    public void finishLevel(String level) {
        EVENTS.add("finishLevel:" + level);
    }

    @Override
    public void startTask(String taskId, String taskName) {
        EVENTS.add("startTask:" + taskId + "," + taskName);
    }

    @Override
    public void failTask(String taskId) {
        EVENTS.add("failTask:" + taskId);
    }

    @Override
    public void finishTask(String taskId) {
        EVENTS.add("finishTask:" + taskId);
    }

    @Override
    public void pay(double amount, int payType) {
        EVENTS.add("pay:" + amount + "," + payType);
    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        EVENTS.add("buy:" + item + "," + itemNumber + "," + priceInVirtualCurrency);
    }

    @Override
    public void use(String item, int number, double price) {
        EVENTS.add("use:" + item + "," + number + "," + price);
    }

    @Override
    public void bonus(String item, int number, double price, int bonusType) {
        EVENTS.add("bonus:" + item + "," + number + "," + price + "," + bonusType);
    }

    @Override
    public void login(String accountID) {
        EVENTS.add("login:" + accountID);
    }

    @Override
    public void logout() {
        EVENTS.add("logout");
    }

    @Override
    public void levelup(int level) {
        EVENTS.add("levelup:" + level);
    }
}
