/*
 * Covers the two sides of a YSDK recharge. pay() starts YSDKApi.recharge for the price converted
 * by the ratio, minus a given balance, with results going to YSDKCallback. sendPayResult() posts
 * the order and login parameters, signed, to the pay URL. It then maps the server state to
 * Tsdk.payCallback with 10 for success or 11 for failure, and a network error to 11.
 */
package com.obmenia.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：腾讯充值下单
 */
public class PayTask {

    public void sendPayResult(final Activity activity, YsdkPayBean queryParams) {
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
        // The signature is computed over the entries added above, so it must be added last. Any
        // parameter put into the map afterwards would not be covered.
        param.put("sign", Utils.generateSign(param));

        HttpUtils.getInstance().post().url(queryParams.getPayUrl()).addMapParams(param).
                isShowprogressDia(activity, true, "正在支付，请稍等").build().execute(new Callback<Result>(Result.class) {
            @Override
            protected void onError(int ret, String msg, String requestId) {
                // A network error shows a toast and fails the payment with its message.
                ToastUtils.toastShow(activity, msg);
                Tsdk.getInstance().payCallback(11, msg);
            }

            @Override
            protected void onNext(Result payResult) {
                PayTask.this.payResult(payResult);
            }
        });
    }

    // 支付返回结果
    private void payResult(Result payResult) {
        try {
            int state = payResult.getState();
            Log.e("pay state:" + state);
            // State 1 maps to code 10, the same code paySucc reports. Any other state maps to 11.
            if (state == 1) {
                Tsdk.getInstance().payCallback(10,payResult.getMsg());
            } else {
                Log.d("showTip3:" + JsonUtils.toJson(payResult));
                Tsdk.getInstance().payCallback(11,payResult.getMsg());
            }
        } catch (Exception e) {
            Log.e("showTip4:" + e.toString());
        }
    }

    public void pay(Activity activity, YsdkPayBean payParams, int leftMoney) {
        String zoneID = payParams.getZoneid();
        // Price times ratio, minus the balance already held, truncated toward zero by the int
        // cast. For example, price 6, ratio 10 and leftMoney 20 give 40.
        int savedValue = (int) ((payParams.getPayParams().getPrice() * payParams.getRatio()) - leftMoney);

        // A fixed payment is passed to recharge as not changeable.
        boolean isCanChange = !payParams.isFixedPay();

        Context context = BeSdk.getInstance().getApplication();
        // The coin icon is found by drawable name and sent to recharge as PNG bytes.
        int resID = context.getResources().getIdentifier(payParams.getCoinIconName(), "drawable", context.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(BeSdk.getInstance()
                .getApplication().getResources(), resID);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] resData = baos.toByteArray();
        Log.e("savedValue " + savedValue);
        YSDKApi.recharge(zoneID, savedValue + "", isCanChange, resData, payParams.getPayParams().getOrderID(), new YSDKCallback(activity));
    }
}
