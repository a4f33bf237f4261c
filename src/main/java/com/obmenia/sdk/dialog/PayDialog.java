/*
 * Shows a non-cancelable checkout dialog for the order held by ConnectController, listing product,
 * price, discount and order ID. Pressing pay sends a form with do=pay_submit to the user endpoint,
 * carrying the order ID, the chosen platform and the logged-in username, behind a "支付中" loading
 * dialog. The answer is routed by CallBackAdapter and reported through BeSdk.onPayResult. Pressing
 * cancel reports at once without any request.
 */
package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.connect.ConnectController;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;

/** SDK 自有收银台，支付当前进行中的订单 */
public class PayDialog {

    /**
     * discount is only displayed; it is neither sent nor applied to the shown price, while
     * platform goes into the request's platform field.
     */
    public static void show(final Activity activity, final String platform, double discount) {
        // Read once when the dialog opens, and both buttons and every result use this captured
        // object; a null order throws here before any dialog is built.
        final PayParams params = ConnectController.getInstance().getPayParams();
        new AlertDialog.Builder(activity)
                .setTitle("收银台")
                .setCancelable(false)
                .setMessage("商品：" + params.getProductName()
                        + "\n金额：" + params.getPrice() + "元"
                        + "\n折扣：" + discount
                        + "\n订单号：" + params.getOrderID())
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // addParams drops null values, so with no logged-in user the uname field
                        // is left out of the form rather than sent empty.
                        HttpUtils.getInstance().postBASE_URL()
                                .addDo("pay_submit")
                                .addParams("orderID", params.getOrderID())
                                .addParams("platform", platform)
                                .addParams("uname", BeSdk.getInstance().getUser() == null ? null : BeSdk.getInstance().getUser().getUsername())
                                .isShowprogressDia(activity, true, "支付中")
                                .build()
                                .execute(new CallBackAdapter<Object>(Object.class) {
                                    @Override
                                    protected void onNext(Object result) {
                                        // Reached only when the server's code field equals 1; the
                                        // parsed body is ignored and code 10 is reported with a
                                        // fixed message.
                                        BeSdk.getInstance().onPayResult(10, "pay success", params);
                                    }

                                    @Override
                                    protected void onError(int code, String msg, String requestId) {
                                        // Non-success codes, parse failures and network failures
                                        // all arrive here and are reported as 11 with the server's
                                        // or the local message.
                                        BeSdk.getInstance().onPayResult(11, msg, params);
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports 33 without contacting the server.
                        BeSdk.getInstance().onPayResult(33, "pay cancel", params);
                    }
                })
                .show();
    }
}
