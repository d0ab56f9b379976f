/*
 * Collects a URL and a description for a broken-autofill report. It prefills the URL and checks it
 * on send; on success it slides to a thanks page and sends the report through FeedbackInteractor.
 * Text watchers clear a field's error and restore the accent tint once it has text. The
 * description watcher also resizes the pager whenever its line count, tracked in lineCount,
 * changes. Injection happens before any listener can read context, colorProvider or viewHelper,
 * and every dismissal hides the keyboard.
 */
package com.beltatec.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.FeedbackInteractor;
import com.beltatec.android.views.BeltatecViewPager;

public class ReportBrokenAutofillDialog extends Dialog {

    /**
     * Line count the pager was last sized for; starting at 1 means a one-line description causes
     * no resize.
     */
    private int lineCount = 1;
    private BeltatecViewPager viewPager;
    /**
     * Package-visible so ReportBrokenAutofillDialogSetters can assign it; the listeners read it
     * through the qualified ReportBrokenAutofillDialog.this.
     */
    Context context;
    ThemeHelper colorProvider;
    DisplayHelper viewHelper;


    public ReportBrokenAutofillDialog(Context context, final String affectedUrl) {
        super(context);
        setTitle(R.string.report_broken_autofill);
        setContentView(R.layout.report_broken_autofill_popup);
        BaseApplication.getComponent().inject(this);

        viewPager = findViewById(R.id.report_broken_autofill_view_pager);

        final EditText affectedUrlEditText = viewPager.findViewById(R.id.affected_url);
        final EditText descriptionEditText = viewPager.findViewById(R.id.description);
        final TextInputLayout decriptionLayout = viewPager.findViewById(R.id.description_layout);

        final TextInputLayout affectedUrlLayout = viewPager.findViewById(R.id.affected_url_layout);

        // The text is set before the watcher is attached, so prefilling does not trigger it.
        affectedUrlEditText.setText(affectedUrl);
        affectedUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the URL error whenever any text exists, even text that will fail on send.
                // For example, typing "ab" clears it here, but the send check sets it again.
                if (!StringUtils.isNullOrEmpty(affectedUrlEditText.getText())) {
                    affectedUrlLayout.setError(null);
                    affectedUrlLayout.setHintTextAppearance(R.style.TextInputLayoutHintTextAppearance);
                    int accent = ContextCompat.getColor(ReportBrokenAutofillDialog.this.context, colorProvider.getAccentColorRes());
                    affectedUrlEditText.getBackground().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isNullOrEmpty(descriptionEditText.getText())) {
                    decriptionLayout.setError(null);
                    decriptionLayout.setHintTextAppearance(R.style.TextInputLayoutHintTextAppearance);
                    int accent = ContextCompat.getColor(ReportBrokenAutofillDialog.this.context, colorProvider.getAccentColorRes());
                    descriptionEditText.getBackground().setColorFilter(accent, PorterDuff.Mode.SRC_IN);

                }
                // Posted so getLineCount reflects the new layout before the form page is
                // remeasured.
                descriptionEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a change in line count triggers a remeasure; the unspecified
                        // measure gives the page's natural height for both the minimum and the
                        // layout height.
                        if (descriptionEditText.getLineCount() != lineCount) {
                            View v = viewPager.findViewById(R.id.dialog_report_broken_autofill);
                            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            int height = v.getMeasuredHeight();

                            viewPager.setMinimumHeight(height);
                            viewPager.getLayoutParams().height = height;
                            lineCount = descriptionEditText.getLineCount();
                        }
                    }
                });
            }
        });

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a URL only if it contains a dot and has at least 4 characters. "a.co"
                // passes, "abcd" fails for lack of a dot, and "a.b" fails on length.
                if (!affectedUrlEditText.getText().toString().contains(".") || affectedUrlEditText.getText().length() < 4) {
                    int error = ContextCompat.getColor(ReportBrokenAutofillDialog.this.context, R.color.error);
                    affectedUrlEditText.getBackground().setColorFilter(error, PorterDuff.Mode.SRC_IN);
                    affectedUrlLayout.setError(ReportBrokenAutofillDialog.this.context.getString(R.string.url_error));
                    affectedUrlLayout.setHintTextAppearance(R.style.TextInputLayoutErrorTextAppearance);
                }
                // Nothing in this class sets an error on the description layout, so only the URL
                // check decides whether the report is sent.
                if (StringUtils.isNullOrEmpty(affectedUrlLayout.getError()) && StringUtils.isNullOrEmpty(decriptionLayout.getError())) {

                    viewPager.slideToPage(R.id.dialog_report_thanks);

                    // The report is built from both fields' text at click time, with blank lines
                    // between the parts.
                    String message  = "Broken Autofill Report\n\n"
                            + "Link: " + affectedUrlEditText.getText() + "\n\n"
                            + "Description: " + descriptionEditText.getText();

                    FeedbackInteractor feedbackInteractor = new FeedbackInteractor();
                    feedbackInteractor.sendFeedback(message).subscribe();

                    viewHelper.hideKeyboard(ReportBrokenAutofillDialog.this.viewPager);
                }
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        // Opens on the form page.
        viewPager.slideToPage(R.id.dialog_report_broken_autofill);

    }


    @Override
    public void dismiss() {
        // Cancel, done and any other dismissal pass through here, so the keyboard is always
        // hidden.
        viewHelper.hideKeyboard(viewPager);
        super.dismiss();
    }
}
