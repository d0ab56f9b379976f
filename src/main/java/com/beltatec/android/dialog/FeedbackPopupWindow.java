/*
 * Shows a focusable popup that slides down from the top of the screen and asks for a feedback
 * description. On send, it switches its pager to a thanks page and, in the background, sends the
 * description together with recent logcat lines. The constructor injects context, colorProvider
 * and viewHelper before any listener can read them. The pager is resized to the measured size of
 * the page it shows, both on page changes and whenever the description's line count changes. Every
 * close path hides the keyboard first.
 */
package com.beltatec.android.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.FeedbackInteractor;
import com.beltatec.android.views.BeltatecViewPager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedbackPopupWindow extends PopupWindow {

    private BeltatecViewPager viewPager;
    /**
     * Line count the pager was last sized for; starting at 1 means a single-line description
     * causes no resize.
     */
    private int lineCount = 1;

    /**
     * Package-visible so FeedbackPopupWindowSetters can assign it; the text watcher and send
     * handler read it.
     */
    Context context;
    ThemeHelper colorProvider;
    DisplayHelper viewHelper;


    public FeedbackPopupWindow(View contentView) {
        // The true focusable flag lets the description field take keyboard input inside the popup.
        super(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Injection must come before the listeners below, which read context, colorProvider and
        // viewHelper.
        BaseApplication.getComponent().inject(this);

        viewPager = contentView.findViewById(R.id.report_feedback_view_pager);

        // PopupWindow enter and exit transitions exist only from API 23, so older devices show the
        // popup without the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.TOP);
            setEnterTransition(slideTransition);
            setExitTransition(slideTransition);
        }
        setElevation(10.0f);
        // Together with the focusable flag, a touch outside the popup closes it, which goes
        // through the overridden dismiss.
        setOutsideTouchable(true);

        final EditText descriptionEditText = viewPager.findViewById(R.id.description);
        final TextInputLayout decriptionLayout = viewPager.findViewById(R.id.description_layout);

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error as soon as any text exists. A single character clears it here,
                // but onSendClick still rejects it because it needs at least 2 characters.
                if (!TextUtils.isEmpty(descriptionEditText.getText())) {
                    decriptionLayout.setError(null);
                    decriptionLayout.setHintTextAppearance(R.style.TextInputLayoutHintTextAppearance);
                    int accent = ContextCompat.getColor(context, colorProvider.getAccentColorRes());
                    descriptionEditText.getBackground().setColorFilter(accent, PorterDuff.Mode.SRC_IN);

                }
                // Posted so the EditText has laid out the new text before getLineCount is read.
                descriptionEditText.post(() -> resizeToContent(descriptionEditText));
            }

            private void resizeToContent(EditText descriptionEditText) {
                if (descriptionEditText.getLineCount() != lineCount) {
                    View v = viewPager.findViewById(R.id.dialog_report_feedback);
                    // UNSPECIFIED lets the page report its natural height regardless of the
                    // pager's current size; that height becomes both the minimum and the layout
                    // height.
                    v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int height = v.getMeasuredHeight();

                    viewPager.setMinimumHeight(height);
                    viewPager.getLayoutParams().height = height;
                    lineCount = descriptionEditText.getLineCount();
                }
            }
        });

        getContentView().findViewById(R.id.cancel_button).setOnClickListener(this::onCancelClick);
        getContentView().findViewById(R.id.send_report).setOnClickListener(v -> onSendClick(descriptionEditText, decriptionLayout, v));
        getContentView().findViewById(R.id.done).setOnClickListener(this::onDoneClick);

        // Starts on the description page and sizes the pager to that page's measured width and
        // height, so the WRAP_CONTENT popup fits it.
        viewPager.slideToPage(R.id.dialog_report_feedback);
        View v = viewPager.findViewById(R.id.dialog_report_feedback);
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        viewPager.setMinimumHeight(v.getMeasuredHeight());
        viewPager.setMinimumWidth(v.getMeasuredWidth());
        viewPager.getLayoutParams().height = v.getMeasuredHeight();
        viewPager.getLayoutParams().width = v.getMeasuredWidth();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSendClick(final EditText descriptionEditText, TextInputLayout decriptionLayout, View v) {
        // Rejects text shorter than 2 characters: "a" gets the error, "ok" passes.
        if (TextUtils.isEmpty(descriptionEditText.getText()) || descriptionEditText.getText().length() < 2) {
            int error = ContextCompat.getColor(context, R.color.error);
            descriptionEditText.getBackground().setColorFilter(error, PorterDuff.Mode.SRC_IN);
            decriptionLayout.setError(context.getString(R.string.provide_description));
            decriptionLayout.setHintTextAppearance(R.style.TextInputLayoutErrorTextAppearance);
        }

        // Checks the layout's error rather than the text, so any error still set blocks sending
        // until the text watcher clears it.
        if (!TextUtils.isEmpty(decriptionLayout.getError())) {
            return;
        }

        // The thanks page is shown and sized before sending starts, so the UI does not wait for
        // the log read or the network.
        viewPager.slideToPage(R.id.dialog_report_thanks);

        View viewThanks = viewPager.findViewById(R.id.dialog_report_thanks);
        viewThanks.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        viewPager.setMinimumHeight(viewThanks.getMeasuredHeight());
        viewPager.setMinimumWidth(viewThanks.getMeasuredWidth());
        viewPager.getLayoutParams().height = viewThanks.getMeasuredHeight();
        viewPager.getLayoutParams().width = viewThanks.getMeasuredWidth();

        viewHelper.hideKeyboard(getContentView());

        // Collecting the logs and sending runs on the io scheduler
        Observable.create(new Observable.OnSubscribe<Void>() {
            // The block runs when subscribed on the io scheduler, so the description text is read
            // there, after the click, and readLogcat blocks off the main thread. It emits nothing
            // to the subscriber.
            @Override
            public void call(rx.Subscriber<? super Void> subscriber) {
                String message  = "Feedback sent\n\n"
                    + "Description: " + descriptionEditText.getText() + "\n\n"
                    + "Logs: " + "\n\n"
                    + readLogcat();

                FeedbackInteractor feedbackInteractor = new FeedbackInteractor();
                feedbackInteractor.sendFeedback(message).subscribe();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void onDoneClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Cancel, done, send-free closing and outside touches all end here, so the keyboard is
        // hidden however the popup closes.
        viewHelper.hideKeyboard(getContentView());
        super.dismiss();
    }

    public void show(View anchor) {
        // Placed at the top of the screen, centred horizontally with no offset; the anchor only
        // supplies the window to attach to.
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Runs logcat with -t 100 to dump the most recent 100 lines and reads them to the end,
     * appending a newline after each. An IOException yields an empty string, so the feedback still
     * goes out without logs. The finally block closes the reader and destroys the process on both
     * paths.
     */
    private String readLogcat() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-t", "100"});
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line).append("\n");
            }

            return log.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
