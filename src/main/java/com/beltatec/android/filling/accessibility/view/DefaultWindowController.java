/*
 * Manages two full-screen windows: the root layout that holds the overlay view, and a transparent
 * anchor window that receives touches over the overlay and relays them to the root. setFocusable
 * swaps which window takes input. When focusable, the root takes touches and focus while the
 * anchor is stretched to full size and made untouchable. Otherwise, the anchor takes touches over
 * the overlay's bounds and the root ignores all input. The window type depends on panelMode and
 * the SDK level. A close-system-dialogs receiver returns the controller to the anchored state.
 */
package com.beltatec.android.filling.accessibility.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DefaultWindowController implements WindowController {

    private final Context context;
    /**
     * Filled lazily by getWindowManager, which attach reaches through addWindow.
     */
    private WindowManager windowManager;
    private AutofillRootLayout rootLayout;
    private boolean destroyed = false;
    private boolean panelMode;

    /**
     * Extra window kept over the overlay's rectangle, so touches there reach the root layout while
     * the root itself is untouchable.
     */
    private View anchorView;

    // Returns to the anchored state when system dialogs are closed
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered at the end of attach, so rootLayout is set whenever this runs.
            rootLayout.restoreAnchoredState();
        }
    };

    public DefaultWindowController(boolean panelMode, Context context) {
        this.context = context;
        this.panelMode = panelMode;
    }

    public void attach(AutofillController controller) {
        AutofillRootLayout root = new AutofillRootLayout(context, controller);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        rootLayout = root;

        // The root starts untouchable and unfocusable, so it does not take input from the app
        // below. The anchor window is added second with only FLAG_NOT_TOUCH_MODAL, so it accepts
        // touches.
        addWindow(root, false);
        anchorView = new View(context);

        anchorView.setOnTouchListener(new DragListener());

        addWindow(anchorView, true);

        context.registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void destroy() {
        // Views are removed only while shown, and a failed unregister is swallowed, so repeated
        // calls do not throw.
        destroyed = true;
        if (anchorView.isShown()) {
            windowManager.removeViewImmediate(anchorView);
        }
        if (rootLayout != null && rootLayout.isShown()) {
            windowManager.removeViewImmediate(rootLayout);
        }
        try {
            // The receiver may already be unregistered
            context.unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            // NO-OP
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void addToLayout(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The overlay sits at the root's top-left at wrap-content size. Its on-screen position
        // comes only from the translations set by the offset methods.
        params.gravity = Gravity.TOP | Gravity.START;
        rootLayout.addView(view, params);
    }

    public void requestLayout() {
        rootLayout.requestLayout();
    }

    public void removeFromLayout(View view) {
        rootLayout.removeView(view);
    }

    public void bringToFront(View overlay) {
        overlay.bringToFront();
    }

    /**
     * An AutofillView also moves the anchor window to the same x and gives it the overlay's
     * measured width, so the touch area follows the overlay. For example, x 48 with a 600 px
     * overlay gives an anchor at x 48, 600 wide. Other views are only translated.
     */
    public void setHorizontalOffset(View overlay, int x) {
        overlay.setTranslationX(x);
        if (overlay instanceof AutofillView) {
            setX(anchorView, x);
            setWidth(anchorView, overlay.getMeasuredWidth());
        }
    }

    public void setVerticalOffset(View overlay, int y) {
        overlay.setTranslationY(y);
        if (overlay instanceof AutofillView) {
            setY(anchorView, y);
            setHeight(anchorView, overlay.getMeasuredHeight());
        }
    }

    public void setFocusable(boolean focusable) {
        if (focusable) {
            WindowManager.LayoutParams anchorViewParams = getParams(anchorView);
            // Used while the dialog is shown: the anchor stops taking input and the root gains key
            // focus, so its back-key handling can run.
            anchorViewParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            anchorViewParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            updateWindow(anchorView, anchorViewParams);

            WindowManager.LayoutParams rootLayoutParams = getParams(rootLayout);
            rootLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            rootLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            rootLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            updateWindow(rootLayout, rootLayoutParams);

            // Reset anchor view to the size of the root layout
            setX(anchorView, 0);
            setY(anchorView, 0);
            setWidth(anchorView, rootLayout.getMeasuredWidth());
            setHeight(anchorView, rootLayout.getMeasuredHeight());
        } else {
            WindowManager.LayoutParams anchorViewParams = getParams(anchorView);
            // The anchor takes touches but not focus, and touches outside its bounds pass to
            // windows behind it. The root is made input-transparent.
            anchorViewParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            anchorViewParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            anchorViewParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            updateWindow(anchorView, anchorViewParams);

            WindowManager.LayoutParams rootLayoutParams = getParams(rootLayout);
            rootLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            rootLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            updateWindow(rootLayout, rootLayoutParams);
        }
    }

    /**
     * Windows are MATCH_PARENT at 0,0 and top-left. doNotInterceptTouches sets only
     * FLAG_NOT_TOUCH_MODAL; otherwise the window ignores touch and focus. panelMode selects an
     * attached-dialog type; otherwise the overlay type is used on O and later, and the phone type
     * before.
     */
    private void addWindow(View rootView, boolean doNotInterceptTouches) {
        int flags = doNotInterceptTouches ?
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                :
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        int type;
        if (panelMode) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                flags,
                PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.TOP | Gravity.START;
        addViewToWindow(rootView, params);
    }

    private void setHeight(View view, int height) {
        WindowManager.LayoutParams params = getParams(view);
        params.height = height;
        updateWindow(view, params);
    }

    private void setWidth(View view, int width) {
        WindowManager.LayoutParams params = getParams(view);
        params.width = width;
        updateWindow(view, params);
    }

    private void setX(View view, int x) {
        WindowManager.LayoutParams params = getParams(view);
        params.x = x;
        updateWindow(view, params);
    }

    private int getX(View view) {
        WindowManager.LayoutParams params = getParams(view);
        return params.x;
    }

    private void setY(View view, int y) {
        WindowManager.LayoutParams params = getParams(view);
        params.y = y;
        updateWindow(view, params);
    }

    private int getY(View view) {
        WindowManager.LayoutParams params = getParams(view);
        return params.y;
    }

    /**
     * Returns the view's own params object, so the setters change it in place and then push it
     * through updateWindow. A view without params gets a fresh non-touchable set.
     */
    private WindowManager.LayoutParams getParams(View view) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = createParams(false);
            view.setLayoutParams(params);
        }
        return params;
    }

    /**
     * Builds the same size, type, flags and gravity as addWindow, but adds no window.
     */
    private WindowManager.LayoutParams createParams(boolean doNotInterceptTouches) {
        int flags = doNotInterceptTouches ?
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                :
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        int type;
        if (panelMode) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                flags,
                PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    private void addViewToWindow(View view, WindowManager.LayoutParams params) {
        view.setLayoutParams(params);
        getWindowManager().addView(view, params);
    }

    private void updateWindow(View view, WindowManager.LayoutParams params) {
        try {
            // updateViewLayout throws IllegalArgumentException for a view not attached to the
            // window manager, such as one removed by destroy; that case is ignored.
            getWindowManager().updateViewLayout(view, params);
        } catch (IllegalArgumentException ignored) {
            // NO-OP
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class DragListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The anchor window's x and y are its offset from the root window at 0,0. A touch at
            // 10,5 inside an anchor at 48,300 becomes 58,305 in root coordinates.
            event.offsetLocation(getX(view), getY(view));
            // Relay touch event to root view by translating coordinates to it
            return rootLayout.dispatchTouchEvent(event);
        }

    }


}
