/*
 * Bridges the platform AccessibilityNodeProvider to overridable methods that work with
 * AccessibilityNodeInfoCompat. The no-argument constructor picks an adapter by API level. Each
 * platform callback on the adapter is forwarded to the same-named method of the owning compat
 * object. Returned compat nodes are unwrapped with getInfo() before the framework sees them.
 * Subclasses override those methods. Below Jelly Bean no adapter is created and getProvider()
 * returns null.
 */
package com.obmenia.sdk.widget.support.accessibility;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityNodeProviderCompat {

    public static final int INVALID_ID = -1;

    /**
     * Holds the adapter built by the no-argument constructor, or whatever object the other
     * constructor was given. It is typed Object, so callers must cast it before handing it to the
     * framework.
     */
    private final Object mProvider;

    public AccessibilityNodeProviderCompat() {
        // KitKat is tested first because Api19Impl extends Api16Impl and only adds findFocus.
        // Reversing the checks would lose focus lookups on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mProvider = new Api19Impl(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mProvider = new Api16Impl(this);
        } else {
            mProvider = null;
        }
    }

    /**
     * Stores the given object as is. Nothing links it back to this instance's methods, unlike
     * the adapters the no-argument constructor creates.
     */
    public AccessibilityNodeProviderCompat(Object provider) {
        mProvider = provider;
    }

    public Object getProvider() {
        return mProvider;
    }

    /**
     * Returns the node for the virtual view with the given id, or {@code null}.
     * The default implementation returns {@code null}; subclasses override it.
     *
     * @param virtualViewId The virtual view id of the node to be returned.
     * @return The node, or {@code null}.
     */
    @Nullable
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Performs an accessibility action on a virtual view.
     * The default implementation does nothing and returns {@code false}.
     *
     * @param virtualDescendantId The id of the virtual descendant which handles the action.
     * @param action The action to perform.
     * @param arguments Optional action arguments.
     * @return Whether the action was performed.
     */
    public boolean performAction(int virtualDescendantId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Finds nodes by the given text, starting from the virtual view with the given id.
     * The default implementation returns {@code null}.
     *
     * @param searched The searched text.
     * @param virtualViewId A virtual view id from which to search.
     * @return A list of node info, or {@code null}.
     */
    @Nullable
    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
        return null;
    }

    /**
     * Finds the node which currently has the given kind of focus.
     * The default implementation returns {@code null}.
     *
     * @param focus The focus to find.
     * @return The node info of the focused view or null.
     */
    @Nullable
    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    static class Api16Impl extends AccessibilityNodeProvider {

        final AccessibilityNodeProviderCompat parent;

        Api16Impl(AccessibilityNodeProviderCompat parent) {
            this.parent = parent;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            // A null from the subclass, as with the default implementation, is passed on to the
            // framework as null rather than unwrapped.
            AccessibilityNodeInfoCompat compat = parent.createAccessibilityNodeInfo(virtualViewId);
            if (compat == null) return null;
            return compat.getInfo();
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return parent.performAction(virtualViewId, action, arguments);
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text,
                                                                            int virtualViewId) {
            // A null list from the subclass is returned as null. Otherwise every compat node is
            // unwrapped into a new list of the same size and order.
            List<AccessibilityNodeInfoCompat> compats = parent.findAccessibilityNodeInfosByText(text, virtualViewId);
            if (compats == null) return null;
            List<AccessibilityNodeInfo> nodeInfos = new ArrayList<>();
            for (int i = 0, size = compats.size(); i < size; i++) {
                nodeInfos.add(compats.get(i).getInfo());
            }
            return nodeInfos;
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    static class Api19Impl extends Api16Impl {

        Api19Impl(AccessibilityNodeProviderCompat parent) {
            super(parent);
        }

        /**
         * Only the API 19 adapter overrides findFocus, so the compat findFocus is never
         * reached through an Api16Impl.
         */
        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            AccessibilityNodeInfoCompat compat = parent.findFocus(focus);
            if (compat == null) return null;
            return compat.getInfo();
        }
    }
}
