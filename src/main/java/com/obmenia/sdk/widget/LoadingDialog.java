/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the
 * previous, and cancel closes whatever is current, so concurrent requests share and close one
 * dialog.
 */
package com.obmenia.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obmenia.sdk.utils.RUtils;

/** 请求进行中的加载框 */
public class LoadingDialog {

    private static Dialog loadingDialog;

    public static void showDialogForLoading(Activity activity, String msg) {
        cancelDialogForLoading();
        View view = View.inflate(activity, RUtils.addRInfo(activity, "layout", "buer_dialog_swiaccountloading"), null);
        ((TextView) view.findViewById(RUtils.addRInfo(activity, "id", "buer_tv_loading_text"))).setText(msg);
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(view);
        // Back cannot close it; only cancelDialogForLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated cancel does nothing.
        loadingDialog = null;
    }
}
