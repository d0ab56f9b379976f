package com.beltatec.android.filling.accessibility.view;

import android.view.View;
import android.view.WindowManager;

/**
 * Window operations used by the controller and states: attach creates windows, the offset setters
 * position views, setFocusable moves input, and destroy removes the windows.
 */
public interface WindowController {

    void attach(AutofillController controller);

    WindowManager getWindowManager();

    void addToLayout(View overlay);

    void removeFromLayout(View overlay);

    void requestLayout();

    void bringToFront(View view);

    void setFocusable(boolean focusable);

    void setHorizontalOffset(View view, int offset);

    void setVerticalOffset(View view, int offset);

    void destroy();

}
