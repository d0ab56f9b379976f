/*
 * Runnable that fades the given layout to fully transparent over 300 milliseconds when run.
 */
package com.beltatec.android.views;

import android.widget.LinearLayout;

final class LoginFragmentClosure6 implements Runnable {
    final LoginFragment fragment;
    final LinearLayout layout;

    LoginFragmentClosure6(LoginFragment f, LinearLayout l) {
        this.fragment = f;
        this.layout = l;
    }

    @Override
    public void run() {
        // The animation starts by itself on the next frame, so no start() call is needed.
        this.layout.animate().alpha(0).setDuration(300);
    }
}
