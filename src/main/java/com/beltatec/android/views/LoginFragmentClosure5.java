/*
 * Runnable that shows the given message as a short toast on the fragment's activity when run.
 */
package com.beltatec.android.views;

import android.widget.Toast;

final class LoginFragmentClosure5 implements Runnable {
    final LoginFragment fragment;
    final CharSequence message;

    LoginFragmentClosure5(LoginFragment f, CharSequence s) {
        this.fragment = f;
        this.message = s;
    }

    @Override
    public void run() {
        // The activity is read from the fragment when the toast is shown, not when the runnable is
        // built.
        Toast.makeText(this.fragment.getActivity(), this.message, Toast.LENGTH_SHORT).show();
    }
}
