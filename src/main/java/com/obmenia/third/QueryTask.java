/*
 * Checks the player's balance before a YSDK recharge. It posts the order and login parameters,
 * signed, to the query URL. On state 1 with a positive balance, it converts the balance with the
 * ratio and shows a confirm dialog on the main thread. That dialog leads to Tsdk.payByBalance,
 * Tsdk.payByYsdk with the balance, or Tsdk.payByYsdk(0). A zero balance goes straight to
 * payByYsdk(0). Any other state is treated as an expired token, and a dialog offers to log out.
 */
package com.obmenia.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obmenia.BeSdk;
import com.obmenia.sdk.dialog.CommonDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：腾讯充值查询
 */
public class QueryTask {

    public void queryBalance(final Activity activity, final YsdkPayBean queryParams) {
        Map<String, String> param = new HashMap<>();
        param.put("orderID", queryParams.getPayParams().getOrderID());
        param.put("channelID", BaseInfo.gChannelId);
        param.put("userID", "" + BeSdk.getInstance().getUser().getUserID());
        param.put("accountType", queryParams.getAccountType());
        param.put("openID", queryParams.getOpenID());
        param.put("openKey", queryParams.getOpenKey());
        param.put("pf", queryParams.getPf());
        param.put("pfkey", queryParams.getPfkey());
        param.put("zoneid", queryParams.getZoneid());
        param.put("paytoken", queryParams.getPaytoken());
        param.put("accesstoken", queryParams.getAccesstoken());
        // The signature covers every entry added above, so it must stay the last entry put into
        // the map.
        param.put("sign", Utils.generateSign(param));

        HttpUtils.getInstance().post().url(queryParams.getQueryUrl()).addMapParams(param).
                isShowprogressDia(activity, true, "正在查询余额,请稍等").build().execute(new Callback<Result>(Result.class) {
            @Override
            protected void onError(int ret, String msg, String requestId) {
                // A failed request only shows a toast, and no payment step follows.
                ToastUtils.toastShow(activity, "查询失败 " + msg);
            }

            @Override
            protected void onNext(Result queryResult) {
                handleQueryResult(activity, queryParams, queryResult);
            }
        });

    }


    // 返回结果
    private void handleQueryResult(final Activity activity, final YsdkPayBean queryParams, Result queryResult) {
        try {
            // 成功
            if (queryResult.getState() == 1) {
                final int money = queryResult.getMoney();
                Log.d("the left money is " + money);
                if (money > 0) {
                    // Integer division drops the remainder. For example, a balance of 65 with
                    // ratio 10 gives 6.
                    final int leftRmby = money / queryParams.getRatio();// rmb
                    // For example, with a price of 6 the converted balance of 6 covers the order,
                    // so the balance-only dialog is shown. A price of 7 falls through to the
                    // partial-balance dialog.
                    if (leftRmby >= queryParams.getPayParams().getPrice()) {
                        // The dialog is built inside runOnMainThread so the UI work runs on the
                        // main thread, whichever thread delivers this callback.
                        BeSdk.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("购买确认");
                                // 设置提示框的消息
                                builder.setMessage("您当前拥有" + leftRmby
                                        + "元余额，是否使用余额支付？");
                                // 设置提示框可以被取消
                                builder.setCancelable(true);
                                // 为提示框设置确定按钮
                                builder.setPositiveButton("确  定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                // 调用接口
                                                Tsdk.getInstance().payByBalance();
                                            }
                                        });
                                // 为提示框设置取消按钮
                                builder.setNeutralButton("取  消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                // Cancelling ignores the balance and recharges the
                                                // full amount through payByYsdk(0).
                                                Tsdk.getInstance().payByYsdk(0);

                                            }
                                        });
                                builder.show();
                            }

                        });

                    } else {
                        BeSdk.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("购买确认");
                                // 设置提示框的消息
                                builder.setMessage("您当前拥有" + leftRmby
                                        + "元余额，是否使用这部分余额？");
                                // 设置提示框可以被取消
                                builder.setCancelable(true);
                                // 为提示框设置确定按钮
                                builder.setPositiveButton("确  定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                // 调用接口
                                                Tsdk.getInstance().payByYsdk(money);
                                            }
                                        });
                                // 为提示框设置取消按钮
                                builder.setNeutralButton("取  消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                // 调用接口
                                                Tsdk.getInstance().payByYsdk(0);

                                            }
                                        });
                                builder.show();
                            }

                        });
                    }

                } else {
                    Log.d("the query result is " + JsonUtils.toJson(queryResult));
                    // A zero or negative balance skips the dialog and starts a full recharge.
                    Tsdk.getInstance().payByYsdk(0);
                }
            }
            // token失效
            else {
                // Every state other than 1 is handled as an expired token.
                initErrorVerify(activity);
            }
        } catch (Exception e) {
            // An exception anywhere in handling the result is reported to BeSdk with code 11 and
            // the exception message.
            BeSdk.getInstance().onResult(11, e.getMessage());
            e.printStackTrace();
        }
    }

    // token失效，重新登录
    private void initErrorVerify(Activity activity) {
        // The dialog is not cancelable, so the player must choose. The left button only closes it.
        // The right button logs out through Tsdk before closing it.
        final CommonDialog commonDialog = CommonDialog.getInstance();
        commonDialog.setContent("亲爱的玩家，您好！token已经失效,请重新登录后再进行充值.")
                .setTitle("温馨提示")
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().logout();
                commonDialog.dismiss();
            }
        }).show(activity.getFragmentManager(), "showVerifyDialog");
    }

}
