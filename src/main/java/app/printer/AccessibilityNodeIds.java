/*
 * Casts an untyped accessibility node and reads its view resource id name.
 */
package app.printer;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeIds
{
    public static String getViewId(Object node)
    {
        return ((AccessibilityNodeInfo)node).getViewIdResourceName();
    }
}
