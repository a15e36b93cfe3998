/*
 * Forwards drawing, bounds, state, tint, visibility, level and size queries to one wrapped
 * Drawable. The wrapper registers itself as the delegate's callback, so invalidate and schedule
 * requests from the delegate are reissued with the wrapper as their source. They then reach
 * whatever callback is attached to the wrapper.
 */
package app.printer;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

class WrappedDrawable extends Drawable
        implements Drawable.Callback {
    private final Drawable delegate;

    public WrappedDrawable(Drawable delegate) {
        this.delegate = delegate;
        // Replaces any callback the delegate already had, so its redraw and scheduling requests
        // pass through this wrapper from now on.
        this.delegate.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The wrapper's own bounds are set too, so getBounds on it agrees with the delegate.
        super.setBounds(left, top, right, bottom);
        delegate.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        // Only the delegate keeps the value, which the getter below reads back.
        delegate.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        delegate.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        delegate.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        return delegate.isStateful();
    }

    @Override
    public boolean setState(int[] state) {
        // State lives only in the delegate, because super.setState is not called here; getState
        // reads it back from there.
        return delegate.setState(state);
    }

    @Override
    public int[] getState() {
        return delegate.getState();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableHelper.jumpToCurrentState(delegate);
    }

    @Override
    public Drawable getCurrent() {
        return delegate.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The delegate call sits on the left of the || so it always runs. The result is true if
        // either the wrapper's or the delegate's visibility changed; swapping the operands would
        // skip the delegate whenever changed is true.
        boolean changed = super.setVisible(visible, restart);
        return delegate.setVisible(visible, restart) || changed;
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return delegate.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return delegate.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored and the request is raised as the wrapper's own.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Rescheduled with the wrapper as the drawable, so the host callback sees the wrapper
        // rather than the delegate.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Drawable.setLevel calls this when the wrapper's level changes. Returning the delegate's
        // answer tells the caller whether a redraw is needed.
        return delegate.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableHelper.setAutoMirrored(delegate, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableHelper.isAutoMirrored(delegate);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableHelper.setTint(delegate, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableHelper.setTintList(delegate, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableHelper.setTintMode(delegate, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableHelper.setHotspot(delegate, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableHelper.setHotspotBounds(delegate, left, top, right, bottom);
    }
}
