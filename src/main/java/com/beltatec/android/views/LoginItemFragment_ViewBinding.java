/*
 * Wires a login item fragment to its layout. The constructor lets the parent binding do its
 * lookups first, then finds three input views and three buttons in the source view. It stores the
 * inputs in the fragment's fields and routes the button clicks to fragment methods. unbind undoes
 * this in reverse order: it clears the fragment's fields and listeners before the parent clears
 * its own. It can run only once.
 */
package com.beltatec.android.views;

import android.view.View;

import com.beltatec.android.R;

public class LoginItemFragment_ViewBinding extends VaultItemFragment_ViewBinding {
    private LoginItemFragment target;

    private View passwordGeneratorButton;

    private View openInBrowserButton;

    private View collapsedOpenInBrowserButton;

    public LoginItemFragment_ViewBinding(final LoginItemFragment target, View source) {
        // The parent binding runs first and binds the views common to all vault items.
        super(target, source);

        this.target = target;

        target.mUsernameInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_username_input, "field 'mUsernameInput'", BeltatecBaseInput.class);
        target.mPasswordInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'mPasswordInput'", BeltatecPasswordStrengthInput.class);
        target.mWebsiteInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_website_input, "field 'mWebsiteInput'", BeltatecBaseInput.class);
        // A required lookup throws if the id is absent; the string names the bound method in that
        // error message.
        passwordGeneratorButton = butterknife.internal.Utils.findRequiredView(source, R.id.password_generator_button, "method 'passwordGeneratorButtonClicked'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls the handler once.
        passwordGeneratorButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.passwordGeneratorButtonClicked(clickedView);
            }
        });
        openInBrowserButton = butterknife.internal.Utils.findRequiredView(source, R.id.vault_item_open_in_browser, "method 'onOpenItemClicked'");
        openInBrowserButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onOpenItemClicked();
            }
        });
        // The collapsed and expanded open-in-browser buttons share one handler, so either button
        // opens the item.
        collapsedOpenInBrowserButton = butterknife.internal.Utils.findRequiredView(source, R.id.collapsed_open_in_browser, "method 'onOpenItemClicked'");
        collapsedOpenInBrowserButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onOpenItemClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginItemFragment target = this.target;
        // Clearing target before the cleanup makes a second unbind call throw instead of touching
        // already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUsernameInput = null;
        target.mPasswordInput = null;
        target.mWebsiteInput = null;

        passwordGeneratorButton.setOnClickListener(null);
        passwordGeneratorButton = null;
        openInBrowserButton.setOnClickListener(null);
        openInBrowserButton = null;
        collapsedOpenInBrowserButton.setOnClickListener(null);
        collapsedOpenInBrowserButton = null;

        // Parent cleanup runs last, after the login-specific fields and listeners are gone.
        super.unbind();
    }
}
