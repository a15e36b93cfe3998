/*
 * Casts an untyped node to AccessibilityNodeInfo and forwards the visible-to-user and
 * accessibility-focus getters and setters, throwing ClassCastException for any other type.
 */
package app.printer;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoVisibilityApi {

  public static boolean isVisibleToUser2(Object node) {
    return ((AccessibilityNodeInfo) node).isVisibleToUser();
  }

  public static void setVisibleToUser2(Object node, boolean visibleToUser) {
    ((AccessibilityNodeInfo) node).setVisibleToUser(visibleToUser);
  }

  public static boolean isAccessibilityFocused2(Object node) {
    return ((AccessibilityNodeInfo) node).isAccessibilityFocused();
  }

  public static void setAccessibilityFocused2(
      Object node, boolean accessibilityFocused) {
    ((AccessibilityNodeInfo) node).setAccessibilityFocused(accessibilityFocused);
  }
}
