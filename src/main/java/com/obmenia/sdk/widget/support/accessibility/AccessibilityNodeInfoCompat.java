/*
 * Holds a platform AccessibilityNodeInfo and returns it from getInfo, adding no behaviour of its
 * own.
 */
package com.obmenia.sdk.widget.support.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** 包装平台的 AccessibilityNodeInfo */
public class AccessibilityNodeInfoCompat {

    private final AccessibilityNodeInfo mInfo;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        mInfo = info;
    }

    public AccessibilityNodeInfo getInfo() {
        return mInfo;
    }
}
