/*
 * Connects a PasswordGeneratorActivity to its views. Typed lookups fill the activity's fields. The
 * two mode radio buttons and the save button get debounced click listeners that call the
 * activity's handlers. The one-argument constructor searches the activity window's decor view, so
 * the activity's content must already be in place. unbind nulls every field, detaches the three
 * click listeners, and can run only once.
 */
package com.beltatec.android.views;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

import me.grantland.widget.AutofitTextView;

public class PasswordGeneratorActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; null afterwards marks the binding as cleared.
     */
    private PasswordGeneratorActivity target;

    /**
     * The three views whose listeners unbind must detach. The radio buttons are also stored on the
     * activity; the save button is held only here.
     */
    private View charactersRadioView;
    private View wordsRadioView;
    private View saveButtonView;

    /**
     * Searches the whole window. Calling this before the layout is set makes the first required
     * lookup throw IllegalStateException.
     */
    public PasswordGeneratorActivity_ViewBinding(PasswordGeneratorActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    /**
     * Every id must exist under source, or binding stops with IllegalStateException naming the
     * quoted field or method; target is captured by the click listeners below.
     */
    public PasswordGeneratorActivity_ViewBinding(PasswordGeneratorActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.password_generator_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.generator_view_pager, "field 'mViewPager'", DynamicallySizedViewPager.class);
        target.mGeneratedSecret = Utils.findRequiredViewAsType(source, R.id.generated_secret, "field 'mGeneratedSecret'", AutofitTextView.class);
        target.mPasswordStrengthBar = Utils.findRequiredViewAsType(source, R.id.password_strength_bar, "field 'mPasswordStrengthBar'", BeltatecPasswordStrengthBar.class);
        target.mBearAnimationView = Utils.findRequiredViewAsType(source, R.id.password_generator_texture_view, "field 'mBearAnimationView'", TextureView.class);
        target.mSmokePuffAnimation = Utils.findRequiredViewAsType(source, R.id.password_generator_smoke_puff, "field 'mSmokePuffAnimation'", ImageView.class);
        // Found once as a View and then cast, because the same view is needed both as a typed
        // field and as a listener host; castView throws if it is not an AppCompatRadioButton.
        view = Utils.findRequiredView(source, R.id.characters_radio_button, "field 'mCharactersRadioButton' and method 'onCharactersRadioButtonClicked'");
        target.mCharactersRadioButton = Utils.castView(view, R.id.characters_radio_button, "field 'mCharactersRadioButton'", AppCompatRadioButton.class);
        this.charactersRadioView = view;
        // Debounced, so rapid repeat taps reach onCharactersRadioButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onCharactersRadioButtonClicked();
            }
        });
        // Same pattern as the characters button: one view serves as both the mWordsRadioButton
        // field and a click target kept for unbind.
        view = Utils.findRequiredView(source, R.id.words_radio_button, "field 'mWordsRadioButton' and method 'onWordsRadioButtonClicked'");
        target.mWordsRadioButton = Utils.castView(view, R.id.words_radio_button, "field 'mWordsRadioButton'", AppCompatRadioButton.class);
        this.wordsRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onWordsRadioButtonClicked();
            }
        });
        // The lookups from here to the spinner carry no listener and are only nulled in unbind.
        target.mPasswordGeneratorContainer = Utils.findRequiredViewAsType(source, R.id.generator_password_container, "field 'mPasswordGeneratorContainer'", RelativeLayout.class);
        target.mPasswordLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.password_length_seekbar, "field 'mPasswordLengthSeekbar'", BeltatecSeekBar.class);
        target.mDigitsStepper = Utils.findRequiredViewAsType(source, R.id.digits_stepper, "field 'mDigitsStepper'", BeltatecStepper.class);
        target.mCaptialsStepper = Utils.findRequiredViewAsType(source, R.id.capitals_stepper, "field 'mCaptialsStepper'", BeltatecStepper.class);
        target.mSymbolsStepper = Utils.findRequiredViewAsType(source, R.id.symbols_stepper, "field 'mSymbolsStepper'", BeltatecStepper.class);
        target.mPasswordLengthCurrentValue = Utils.findRequiredViewAsType(source, R.id.password_length_current, "field 'mPasswordLengthCurrentValue'", TextView.class);
        target.mPassphraseGeneratorContainer = Utils.findRequiredViewAsType(source, R.id.generator_passphrase_container, "field 'mPassphraseGeneratorContainer'", RelativeLayout.class);
        target.mPassphraseWordsSeekbar = Utils.findRequiredViewAsType(source, R.id.passphrase_words_seekbar, "field 'mPassphraseWordsSeekbar'", BeltatecSeekBar.class);
        target.mPassphraseWordsCurrentValue = Utils.findRequiredViewAsType(source, R.id.passphrase_words_current, "field 'mPassphraseWordsCurrentValue'", TextView.class);
        target.mDividerSpinner = Utils.findRequiredViewAsType(source, R.id.passphrase_dividers_spinner, "field 'mDividerSpinner'", Spinner.class);

        // The save button gets no activity field, so saveButtonView is the only reference left for
        // unbind to detach its listener.
        view = Utils.findRequiredView(source, R.id.password_generator_save_button, "method 'onUseGeneratedSecret'");
        this.saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onUseGeneratedSecret();
            }
        });
    }

    /**
     * Throws if called twice, because target is already null. Otherwise it nulls the activity's
     * fields first and then detaches each listener.
     */
    @Override
    public void unbind() {
        PasswordGeneratorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mViewPager = null;
        target.mGeneratedSecret = null;
        target.mPasswordStrengthBar = null;
        target.mBearAnimationView = null;
        target.mSmokePuffAnimation = null;
        target.mCharactersRadioButton = null;
        target.mWordsRadioButton = null;
        target.mPasswordGeneratorContainer = null;
        target.mPasswordLengthSeekbar = null;
        target.mDigitsStepper = null;
        target.mCaptialsStepper = null;
        target.mSymbolsStepper = null;
        target.mPasswordLengthCurrentValue = null;
        target.mPassphraseGeneratorContainer = null;
        target.mPassphraseWordsSeekbar = null;
        target.mPassphraseWordsCurrentValue = null;
        target.mDividerSpinner = null;

        // Removing the listeners drops the anonymous objects that hold a reference to the
        // activity.
        charactersRadioView.setOnClickListener(null);
        charactersRadioView = null;
        wordsRadioView.setOnClickListener(null);
        wordsRadioView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }

}
