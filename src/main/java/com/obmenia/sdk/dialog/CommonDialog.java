/*
 * Two-button prompt configured by chained setters before show. Its view is built from the stored
 * title, content and listeners.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** 通用提示弹窗：标题、内容、左右两个按钮 */
public class CommonDialog extends BaseDialogFragment {

    private String title;
    private String content;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * Returns a new dialog on every call, so settings never carry over between prompts.
     */
    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    /**
     * Setters only store values, which initView reads when the view is created. Call them before
     * show.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Applies immediately, since it calls DialogFragment.setCancelable.
     */
    public CommonDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setLiftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    @Override
    protected String getLayoutName() {
        return "buer_dialog_common";
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = findView(view, "buer_tv_title");
        TextView tvContent = findView(view, "buer_tv_content");
        Button btnLeft = findView(view, "buer_btn_left");
        Button btnRight = findView(view, "buer_btn_right");
        tvTitle.setText(title);
        tvContent.setText(content);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // A button whose listener is null just dismisses the dialog.
        btnLeft.setOnClickListener(leftListener != null ? leftListener : dismiss);
        btnRight.setOnClickListener(rightListener != null ? rightListener : dismiss);
    }
}
