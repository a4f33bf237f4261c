/*
 * Base for SDK dialogs. Each subclass names a layout resource and binds its controls in initView.
 * Layouts and IDs are resolved by name at runtime, so the resources must exist under those names.
 */
package com.obmenia.sdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.utils.RUtils;

/** SDK 弹窗基类：按名字加载布局，子类在 initView 中绑定控件 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract String getLayoutName();

    protected abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar from every SDK dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so controls are bound before the dialog
        // shows.
        View view = inflater.inflate(RUtils.addRInfo(getActivity(), "layout", getLayoutName()), container, false);
        initView(view);
        return view;
    }

    /**
     * The return type follows the caller's variable. If the view has a different type, the call
     * throws ClassCastException.
     */
    protected <T extends View> T findView(View view, String name) {
        return view.findViewById(RUtils.addRInfo(getActivity(), "id", name));
    }
}
