/*
 * Keeps at most one floating icon on an activity's decor view, pinned top-left. attach always
 * removes the current icon first, so calling it for each new activity moves the icon instead of
 * stacking copies. show, hide and pause only change the visibility of the current icon and do
 * nothing before attach or after remove.
 */
package com.obmenia.sdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.RUtils;

/** 游戏界面左上角的悬浮图标 */
public class FloatViewManager {

    private static final String TAG = "buer_float";

    /**
     * Created on the first getInstance call without locking.
     */
    private static FloatViewManager instance;

    private ImageView floatView;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    private FloatViewManager() {
    }

    public void attach(Activity activity) {
        // Detaches the previous icon even when it belongs to an earlier activity.
        remove();
        ImageView view = new ImageView(activity);
        view.setImageResource(RUtils.addRInfo(activity, "drawable", "buer_float_icon"));
        view.setTag(TAG);
        view.setContentDescription(TAG);
        // Starting visibility follows BaseInfo.isShowFloatView at attach time only; a later show()
        // makes the icon visible regardless of the flag.
        view.setVisibility(BaseInfo.isShowFloatView ? View.VISIBLE : View.GONE);
        // 48 dp converted to pixels: with density 3.0 the icon is 48 * 3.0 = 144 px square.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
        floatView = view;
    }

    public void show() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the icon but keeps it attached, so show() brings it back.
     */
    public void pause() {
        hide();
    }

    public void remove() {
        // The parent check lets remove run when the view was never added or is already detached.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
