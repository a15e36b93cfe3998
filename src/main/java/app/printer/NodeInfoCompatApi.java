/*
 * Each method casts an untyped Object to AccessibilityNodeInfo and forwards one platform call, so
 * callers can hold node info as a plain Object. A wrong type throws ClassCastException. For every
 * method except obtain, a null argument fails on the forwarded call. The methods share no state
 * and need no call order beyond the platform's own node lifecycle.
 */
package app.printer;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoCompatApi {

  /**
   * Returns a new pooled node initialised from info. The caller owns it and should hand it back
   * with recycle2 when finished.
   */
  public static Object obtain(Object info) {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) info);
  }

  /**
   * action is an AccessibilityNodeInfo action bit and is ORed into the node's existing set, so
   * repeated adds of the same bit change nothing.
   */
  public static void addAction2(Object info, int action) {
    ((AccessibilityNodeInfo) info).addAction(action);
  }

  public static void addChild2(Object info, View child) {
    ((AccessibilityNodeInfo) info).addChild(child);
  }

  /**
   * Returns the combined bitmask; after adding two distinct action bits, both bits are set in the
   * result.
   */
  public static int getActions2(Object info) {
    return ((AccessibilityNodeInfo) info).getActions();
  }

  /**
   * Writes into the caller's Rect instead of returning one, so a single Rect can be reused across
   * many nodes.
   */
  public static void getBoundsInParent2(Object info, Rect outBounds) {
    ((AccessibilityNodeInfo) info).getBoundsInParent(outBounds);
  }

  /**
   * Same as the parent-bounds getter, but the coordinates are relative to the screen.
   */
  public static void getBoundsInScreen2(Object info, Rect outBounds) {
    ((AccessibilityNodeInfo) info).getBoundsInScreen(outBounds);
  }

  /**
   * May return null when no class name was set; the other CharSequence getters here behave the
   * same way.
   */
  public static CharSequence getClassName2(Object info) {
    return ((AccessibilityNodeInfo) info).getClassName();
  }

  public static CharSequence getContentDescription2(Object info) {
    return ((AccessibilityNodeInfo) info).getContentDescription();
  }

  public static CharSequence getPackageName2(Object info) {
    return ((AccessibilityNodeInfo) info).getPackageName();
  }

  public static CharSequence getText2(Object info) {
    return ((AccessibilityNodeInfo) info).getText();
  }

  public static boolean isCheckable2(Object info) {
    return ((AccessibilityNodeInfo) info).isCheckable();
  }

  public static boolean isChecked2(Object info) {
    return ((AccessibilityNodeInfo) info).isChecked();
  }

  public static boolean isClickable2(Object info) {
    return ((AccessibilityNodeInfo) info).isClickable();
  }

  public static boolean isEnabled2(Object info) {
    return ((AccessibilityNodeInfo) info).isEnabled();
  }

  public static boolean isFocusable2(Object info) {
    return ((AccessibilityNodeInfo) info).isFocusable();
  }

  public static boolean isFocused2(Object info) {
    return ((AccessibilityNodeInfo) info).isFocused();
  }

  public static boolean isLongClickable2(Object info) {
    return ((AccessibilityNodeInfo) info).isLongClickable();
  }

  public static boolean isPassword2(Object info) {
    return ((AccessibilityNodeInfo) info).isPassword();
  }

  public static boolean isScrollable2(Object info) {
    return ((AccessibilityNodeInfo) info).isScrollable();
  }

  public static boolean isSelected2(Object info) {
    return ((AccessibilityNodeInfo) info).isSelected();
  }

  /**
   * Like the other setters here, this applies only to a node still being built; the platform
   * throws IllegalStateException once the node is sealed.
   */
  public static void setBoundsInParent2(Object info, Rect bounds) {
    ((AccessibilityNodeInfo) info).setBoundsInParent(bounds);
  }

  public static void setBoundsInScreen2(Object info, Rect bounds) {
    ((AccessibilityNodeInfo) info).setBoundsInScreen(bounds);
  }

  public static void setClassName2(Object info, CharSequence className) {
    ((AccessibilityNodeInfo) info).setClassName(className);
  }

  public static void setClickable2(Object info, boolean clickable) {
    ((AccessibilityNodeInfo) info).setClickable(clickable);
  }

  public static void setContentDescription2(Object info, CharSequence contentDescription) {
    ((AccessibilityNodeInfo) info).setContentDescription(contentDescription);
  }

  public static void setEnabled2(Object info, boolean enabled) {
    ((AccessibilityNodeInfo) info).setEnabled(enabled);
  }

  public static void setFocusable2(Object info, boolean focusable) {
    ((AccessibilityNodeInfo) info).setFocusable(focusable);
  }

  public static void setFocused2(Object info, boolean focused) {
    ((AccessibilityNodeInfo) info).setFocused(focused);
  }

  public static void setLongClickable2(Object info, boolean longClickable) {
    ((AccessibilityNodeInfo) info).setLongClickable(longClickable);
  }

  public static void setPackageName2(Object info, CharSequence packageName) {
    ((AccessibilityNodeInfo) info).setPackageName(packageName);
  }

  /**
   * Records parent as the node's parent view; subject to the same sealed-node rule as the other
   * setters.
   */
  public static void setParent2(Object info, View parent) {
    ((AccessibilityNodeInfo) info).setParent(parent);
  }

  public static void setScrollable2(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo) info).setScrollable(scrollable);
  }

  public static void setSelected2(Object info, boolean selected) {
    ((AccessibilityNodeInfo) info).setSelected(selected);
  }

  /**
   * Ties the node to source; this must happen before the node is sealed.
   */
  public static void setSource2(Object info, View source) {
    ((AccessibilityNodeInfo) info).setSource(source);
  }

  /**
   * Returns the node to the platform pool; info must not be touched after this call.
   */
  public static void recycle2(Object info) {
    ((AccessibilityNodeInfo) info).recycle();
  }
}
