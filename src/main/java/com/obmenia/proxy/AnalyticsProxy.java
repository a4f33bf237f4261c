/*
 * Keeps one process-wide gateway to the analytics module returned by ModuleFactory and forwards
 * game events to it: levels, tasks, payments, item purchase and use, bonuses, account changes and
 * level-ups. Callers run init once with an Activity before reporting. Until then, or if the
 * factory returns null, every forwarding method returns without doing anything and isSupported
 * answers false.
 */
package com.obmenia.proxy;

import android.app.Activity;

import com.obmenia.AnalyticsInterface;
import com.obmenia.ModuleFactory;

public class AnalyticsProxy {
    private static AnalyticsProxy instance;
    private AnalyticsInterface analytics;

    private AnalyticsProxy() {
    }

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object, so the module stored by init is shared by all callers.
     */
    public static AnalyticsProxy getInstance(){
        if(instance==null){
            instance = new AnalyticsProxy();
        }
        return instance;
    }

    /**
     * Overwrites the module on every call, including with null, so a second init whose lookup
     * fails turns reporting off again.
     */
    public void init(Activity context){
        // 5: analytics module
        analytics = (AnalyticsInterface) ModuleFactory.getInstance().getModule(5, context);
    }

    /**
     * Returns false before init or when no analytics module was found; otherwise the module itself
     * decides whether it handles the named method.
     */
    public boolean isSupported(String method){
        if(analytics==null){
            return false;
        }
        return analytics.isSupportMethod(method);
    }

    public void startLevel(String level){
        if(analytics==null){
            return;
        }
        analytics.startLevel(level);
    }

    public void failLevel(String level){
        if(analytics==null){
            return;
        }
        analytics.failLevel(level);
    }

    public void finishLevel(String level){
        if(analytics==null){
            return;
        }
        analytics.finishLevel(level);
    }

    public void startTask(String taskId,String taskName){
        if(analytics==null){
            return;
        }
        analytics.startTask(taskId,taskName);
    }

    public void failTask(String taskId){
        if(analytics==null){
            return;
        }
        analytics.failTask(taskId);
    }

    public void finishTask(String taskId){
        if(analytics==null){
            return;
        }
        analytics.finishTask(taskId);
    }

    public void pay(double amount,int payType){
        if(analytics==null){
            return;
        }
        analytics.pay(amount,payType);
    }

    public void buy(String item,int itemNumber,double priceInVirtualCurrency){
        if(analytics==null){
            return;
        }
        analytics.buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void use(String item,int number,double price){
        if(analytics==null){
            return;
        }
        analytics.use(item, number, price);
    }

    public void bonus(String item,int number,double price,int bonusType){
        if(analytics==null){
            return;
        }
        analytics.bonus(item, number, price, bonusType);
    }

    public void login(String accountID){
        if(analytics==null){
            return;
        }
        analytics.login(accountID);
    }

    public void logout(){
        if(analytics==null){
            return;
        }
        analytics.logout();
    }

    /**
     * Forwards to the module's levelup method and, like every forwarder here, is skipped silently
     * while no module is set.
     */
    public void levelUp(int level){
        if(analytics==null){
            return;
        }
        analytics.levelup(level);
    }
}
