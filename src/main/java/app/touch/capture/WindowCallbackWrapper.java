/*
 * Stands in for an activity window's callback: each method forwards to the previous callback and
 * returns its result, so window behaviour is unchanged. dispatchTouchEvent is the only method that
 * adds work. It hands every touch to TouchSensorRecorder before the window's normal handling, so
 * touches are captured whichever view consumes them.
 */
package app.touch.capture;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.crash.SdkUtils;

public class WindowCallbackWrapper implements Window.Callback {

    /**
     * The callback that was installed before wrapping; every method dereferences it, so it must
     * not be null.
     */
    Window.Callback delegate;
    /**
     * Receives every touch dispatched to the window, with no view attached.
     */
    TouchSensorRecorder touchRecorder;

    public WindowCallbackWrapper(Window.Callback delegate, TouchSensorRecorder touchRecorder) {
        this.delegate = delegate;
        this.touchRecorder = touchRecorder;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Recording happens first, and any exception from it is reported and swallowed, so a capture
     * failure never stops the delegate from receiving the event. The null view is stored as
     * View.NO_ID, because the target view is not known yet at window level. The delegate's return
     * value decides whether the event counts as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            touchRecorder.recordTouch(null, event);
        } catch (Exception e) {
            SdkUtils.reportError(e);
        }
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return delegate.onPreparePanel(featureId, v, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    /**
     * The annotation only marks this overload as API 23 and later for lint; the call is forwarded
     * as is.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    /**
     * Same as the other API 23 overload: the callback and type pass through unchanged, and the
     * delegate's ActionMode is returned.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return delegate.onWindowStartingActionMode(callback, type);
    }
}
