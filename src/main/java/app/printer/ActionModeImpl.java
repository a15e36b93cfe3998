/*
 * Implements an action mode whose title, subtitle, title-optional flag and custom view live on an
 * ActionModeBar, while its own MenuBuilder reports item selections and mode changes back to this
 * object. Selections go to the wrapped callback's onActionItemClicked. Mode changes and invalidate
 * both re-run onPrepareActionMode, and a mode change also refreshes the bar. finish runs the
 * destroy callback at most once.
 */
package app.printer;

import android.content.Context;
import android.support.v7.app.ActionBarActivityDelegateBase;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Action mode that routes its menu callbacks and title, subtitle and custom view to an
 * ActionModeBar. It registers itself as the menu's callback.
 */
public final class ActionModeImpl extends ActionMode2 implements MenuBuilder.Callback {
   private Context context;
   private ActionModeBar contextView;
   private ActionMode2.Callback callback;
   private MenuBuilder menu;
   /**
    * Held weakly, so getCustomView may return null once the view is gone; it is null when no
    * custom view is set.
    */
   private WeakReference<View> customViewRef;
   /**
    * Set by the first finish, so later calls neither resend the accessibility event nor call
    * onDestroyActionMode again.
    */
   private boolean finished;
   private boolean titleOptional2;

   public ActionModeImpl(Context context, ActionModeBar view, ActionBarActivityDelegateBase.ActionModeCallbackWrapper callback, boolean isFocusable) {
      this.context = context;
      this.contextView = view;
      this.callback = callback;
      MenuBuilder menu = new MenuBuilder(context);
      menu.menuType = 1;
      this.menu = menu;
      // Makes this object receive the menu's item selections and mode changes through
      // onMenuItemSelected and onMenuModeChange.
      this.menu.setCallback(this);
      this.titleOptional2 = isFocusable;
   }

   @Override
   public final void setTitle(CharSequence title) {
      this.contextView.setTitle(title);
   }

   @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.contextView.setSubtitle(subtitle);
   }

   @Override
   public final void setTitleRes(int resId) {
      String stringId = this.context.getString(resId);
      this.contextView.setTitle(stringId);
   }

   @Override
   public final void setSubtitleRes(int resId) {
      String stringId = this.context.getString(resId);
      this.contextView.setSubtitle(stringId);
   }

   @Override
   public final void setTitleOptional(boolean optional) {
      // Both the base class state and the bar are updated, but isTitleOptional reads only the
      // bar's value.
      super.setTitleOptional(optional);
      this.contextView.setTitleOptional(optional);
   }

   @Override
   public final boolean isTitleOptional() {
      return this.contextView.titleOptional;
   }

   @Override
   public final void setCustomView(View view) {
      this.contextView.setCustomView(view);
      WeakReference<View> ref;
      if(view != null) {
         ref = new WeakReference<View>(view);
      } else {
         ref = null;
      }

      this.customViewRef = ref;
   }

   @Override
   public final void invalidate() {
      // Only re-prepares the menu; unlike onMenuModeChange it does not refresh the bar.
      ActionMode2.Callback modeCallback = this.callback;
      MenuBuilder modeMenu = this.menu;
      modeCallback.onPrepareActionMode(this, modeMenu);
   }

   @Override
   public final void finish() {
      if(!this.finished) {
         this.finished = true;
         this.contextView.sendAccessibilityEvent(32);
         this.callback.onDestroyActionMode(this);
      }

   }

   @Override
   public final MenuBuilder getMenu() {
      return this.menu;
   }

   @Override
   public final CharSequence getTitle() {
      return this.contextView.title;
   }

   @Override
   public final CharSequence getSubtitle() {
      return this.contextView.subtitle;
   }

   @Override
   public final View getCustomView() {
      WeakReference<View> ref = this.customViewRef;
      return ref != null?ref.get():null;
   }

   @Override
   public final MenuInflater getMenuInflater() {
      // A new inflater bound to the mode's context is built on every call.
      return new MenuInflater(this.context);
   }

   @Override
   public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
      return this.callback.onActionItemClicked(this, item);
   }

   @Override
   public final void onMenuModeChange(MenuBuilder menuBuilder) {
      ActionMode2.Callback modeCallback = this.callback;
      modeCallback.onPrepareActionMode(this, this.menu);
      // The bar is refreshed after the callback prepares the menu, so it shows the updated items.
      this.contextView.refresh();
   }
}
