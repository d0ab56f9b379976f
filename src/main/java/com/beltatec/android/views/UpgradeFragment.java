/*
 * Subscription upgrade screen that shows monthly and yearly prices and starts a purchase for the
 * chosen plan. bindViews wires the buttons, registers the fragment as featureStore's status
 * listener, and subscribes to SubscriptionPresenter.loadSkus, so showSkuPrices renders prices on
 * the main thread and pushes to skuSubject. Until the first purchase tap sets resultReady, the
 * billing failure callbacks only record a flag, which startPurchase reads later; after that tap
 * they react at once. A tap that comes before the SKUs arrive waits on skuSubject and retries.
 * System bars are hidden while the screen runs and restored in onStop.
 */
package com.beltatec.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.beltatec.android.R;
import com.beltatec.android.helper.BillingHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.presenter.SubscriptionPresenter;

import java.util.List;

public abstract class UpgradeFragment extends BaseFragment implements BillingHelper.BillingListener, AchievementView.AchievementListener {
    public String logTag = "UpgradeFragment";
    protected SubscriptionPresenter billingManager;
    private BeltatecProgressView progressView;
    private AchievementView achievementView;
    private TextView monthlyButton;
    private TextView yearlyButton;
    private TextView yearlySavings;
    private TextView upgradeSeparator;
    private SkuDetails monthlySku;
    private SkuDetails yearlySku;
    private View decorView;
    /**
     * Set by the first purchase tap; once true, onServiceUnavailable, onBillingUnavailable and
     * onFailed react immediately instead of only storing their flag.
     */
    private boolean resultReady = false;
    /**
     * Failure flags written by the billing callbacks and checked by startPurchase in this order:
     * skuUnavailable, offline, purchaseError.
     */
    private boolean skuUnavailable = false;
    private boolean offline = false;
    private boolean purchaseError = false;
    /**
     * Emits each time SKU details load, waking any purchase tap that arrived before them.
     */
    private rx.subjects.PublishSubject<SkuDetails> skuSubject = rx.subjects.PublishSubject.create();

    protected void bindViews(View view) {
        progressView = view.findViewById(R.id.progress_view);
        achievementView = view.findViewById(R.id.premium_achievement);
        monthlyButton = view.findViewById(R.id.upgrade_monthly_button);
        yearlyButton = view.findViewById(R.id.upgrade_yearly_button);
        yearlySavings = view.findViewById(R.id.yearly_savings);
        upgradeSeparator = view.findViewById(R.id.upgrade_separator);

        view.findViewById(R.id.upgrade_monthly_button).setOnClickListener(this::onMonthlyClick);
        view.findViewById(R.id.upgrade_yearly_button).setOnClickListener(this::onYearlyClick);
        view.findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);

        // billingManager is created only here, so onStop and startPurchase rely on bindViews
        // having run first.
        billingManager = new SubscriptionPresenter();
        featureStore.setStatusListener(this);
        // Observed on the main thread because showSkuPrices updates views.
        billingManager.loadSkus().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(UpgradeFragment.this::showSkuPrices);

        view.setOnTouchListener(UpgradeFragment::consumeTouch);
        setImmersive(false);
    }

    /**
     * Returning true marks every touch on the root view as handled, so touches don't pass through
     * to whatever lies beneath the fragment.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void onMonthlyClick(View view) {
        startPurchase(false);
    }

    private void onYearlyClick(View view) {
        startPurchase(true);
    }

    private void onCloseClick(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * A null list is treated as the service being offline; a list in which neither plan is found
     * is treated as billing unavailable.
     */
    private void showSkuPrices(List<SkuDetails> skus) {
        if (skus != null) {
            monthlySku = billingManager.findMonthlySku(skus);
            yearlySku = billingManager.findYearlySku(skus);
            if (monthlySku == null && yearlySku == null) {
                onBillingUnavailable();
                return;
            }
            skuSubject.onNext(yearlySku);
            Context context = getContext();
            // With no context (fragment detached) the SKUs are still stored and emitted, but
            // nothing is rendered.
            if (context != null) {
                // An introductory price, when present, is shown on the button in place of the
                // regular price.
                String monthlyPrice = StringUtils.isNullOrEmpty(monthlySku.getIntroductoryPrice()) ? monthlySku.getPrice() : monthlySku.getIntroductoryPrice();
                String yearlyPrice = StringUtils.isNullOrEmpty(yearlySku.getIntroductoryPrice()) ? yearlySku.getPrice() : yearlySku.getIntroductoryPrice();
                setTextWithFade(context, yearlyButton, getString(R.string.upgrade_yearly, yearlyPrice));
                setTextWithFade(context, monthlyButton, getString(R.string.upgrade_monthly, monthlyPrice));
                setTextWithFade(context, upgradeSeparator, getString(R.string.or));
                SpannableStringBuilder yearlySavingsBuilder = new SpannableStringBuilder();
                if (!StringUtils.isNullOrEmpty(yearlySku.getIntroductoryPrice())) { // Discount applied
                    // The regular yearly price is struck through and followed by the green
                    // discount text, then a newline before the savings line.
                    String yearlyOriginalPrice = yearlySku.getPrice();
                    yearlySavingsBuilder.append(yearlyOriginalPrice);
                    yearlySavingsBuilder.setSpan(new StrikethroughSpan(), 0, yearlyOriginalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yearlySavingsBuilder.append(" ");
                    SpannableString saveDiscountSpan = new SpannableString(getString(R.string.save_yearly_discount_applied, appPreferences.getDiscountText()));
                    saveDiscountSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.https_green)), 0, saveDiscountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yearlySavingsBuilder.append(saveDiscountSpan);
                    yearlySavingsBuilder.append("\n");
                }
                // Both totals are in micros (millionths of the currency unit), using the
                // introductory amount when one exists; the monthly amount is multiplied by 12 to
                // compare a year of monthly billing with one yearly charge.
                long monthlyTotalYearly = 12 * (StringUtils.isNullOrEmpty(monthlySku.getIntroductoryPrice()) ? monthlySku.getPriceAmountMicros() : Long.valueOf(monthlySku.getIntroductoryPriceAmountMicros()));
                long yearlyTotal = StringUtils.isNullOrEmpty(yearlySku.getIntroductoryPrice()) ? yearlySku.getPriceAmountMicros() : Long.valueOf(yearlySku.getIntroductoryPriceAmountMicros());
                // Example: monthly 4,990,000 micros gives 59,880,000 a year; yearly 39,990,000
                // gives 19,890,000 * 100 / 59,880,000 = 33 after long division. monthlyTotalYearly
                // must be nonzero, since long division by zero throws ArithmeticException, and a
                // yearly price above twelve monthly payments gives a negative percentage.
                int saveYearlyPercentage = (int) Math.floor((monthlyTotalYearly - yearlyTotal) * 100 / monthlyTotalYearly);
                SpannableString saveSpan = new SpannableString(String.format(getResources().getString(R.string.save_yearly), saveYearlyPercentage));
                saveSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, saveSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yearlySavingsBuilder.append(saveSpan);
                setTextWithFade(context, yearlySavings, yearlySavingsBuilder);
            }
        } else {
            onServiceUnavailable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the marker set in startPurchase, so it stays on the activity intent only while
        // the purchase flow is away.
        requireActivity().getIntent().removeExtra("delay_vault_lock");
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so the achievement view and system bars are updated after
        // onResume has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                achievementView.resumeAfterLock();
                setImmersive(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop restores the system bars, dismisses any dialog registered through
        // billingManager.showDialog, and asks the presenter to restore purchases.
        setImmersive(true);
        billingManager.dismissDialog();
        billingManager.restorePurchases();
    }

    @Override
    public void onSetupFinished() {
        progressView.hide();
    }

    @Override
    public void onError(String message) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting keeps view changes on the main thread whichever thread reports the error; the
        // message is not shown. This fragment is passed as the achievement listener, and its
        // onSkipClicked and onAnimationEnded both leave the screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                billingManager.saveSku("accountUpgrade");
                achievementView.setVisibility(View.VISIBLE);
                achievementView.showAchievement(analytics.getAchievement("accountUpgrade"), UpgradeFragment.this);
            }
        });
    }

    @Override
    public void onServiceUnavailable() {
        // Before the first tap only the flag is kept and startPurchase reports it later; after a
        // tap the toast shows and the screen closes, unless the fragment has lost its context.
        offline = true;
        onSetupFinished();
        if (resultReady && getContext() != null) {
            Toast.makeText(getContext(), R.string.payments_offline, Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onBillingUnavailable() {
        // Also raised from showSkuPrices when neither plan is found in the list.
        skuUnavailable = true;
        onSetupFinished();
        if (resultReady) {
            showBillingUnavailableDialog();
        }
    }

    @Override
    public void onFailed() {
        purchaseError = true;
        onSetupFinished();
        if (resultReady && getContext() != null) {
            Toast.makeText(getContext(), R.string.payments_error, Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onSkipClicked() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onAnimationEnded() {
        requireActivity().onBackPressed();
    }

    /**
     * Stored failures are checked first, so only the first one that applies is reported and no
     * purchase starts.
     */
    public void startPurchase(final boolean yearly) {
        progressView.hide();
        // From here on, any failure callback that arrives reacts straight away.
        resultReady = true;
        if (skuUnavailable) {
            showBillingUnavailableDialog();
        } else if (offline) {
            Toast.makeText(getContext(), R.string.payments_offline, Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
        } else if (purchaseError) {
            Toast.makeText(getContext(), R.string.payments_error, Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
        } else {
            SkuDetails sku = yearly ? yearlySku : monthlySku;
            if (sku != null) {
                // The marker goes on the activity intent before the billing flow opens; onResume
                // removes it.
                requireActivity().getIntent().putExtra("delay_vault_lock", true);
                billingManager.launchPurchase(requireActivity(), sku);
            } else {
                // The spinner stays up until skuSubject emits; each emission re-runs startPurchase
                // with the same plan choice, and the emitted value itself is ignored.
                progressView.show();
                // Retry once the SKU details have arrived
                skuSubject.subscribe(new rx.functions.Action1<SkuDetails>() {
                    @Override
                    public void call(SkuDetails yearlySku) {
                        startPurchase(yearly);
                    }
                });
            }
        }
    }

    /**
     * Every way out of the dialog (cancel, close or contact support) also leaves the screen via
     * onBackPressed.
     */
    private void showBillingUnavailableDialog() {
        if (getContext() == null) {
            Log.e(logTag, "Failed to show dialog, context was null");
            return;
        }
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_billing_unavailable);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requireActivity().onBackPressed();
            }
        });

        dialog.findViewById(R.id.billing_unavailable_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requireActivity().onBackPressed();
            }
        });

        dialog.findViewById(R.id.billing_unavailable_contact_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // FLAG_ACTIVITY_NEW_TASK lets the support link open in its own task, started from
                // the fragment's context.
                Intent intent = new Intent(Intent.ACTION_VIEW, billingManager.getSupportUri());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                requireActivity().onBackPressed();
            }
        });

        dialog.show();
        // Registered with the presenter so onStop can dismiss it.
        billingManager.showDialog(dialog);
    }

    /**
     * Shown when the store reports the plan is already owned; both cancel and contact support end
     * by leaving the screen.
     */
    @Override
    public void onItemAlreadyOwned() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_already_have_subscription);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requireActivity().onBackPressed();
            }
        });

        dialog.findViewById(R.id.already_have_sub_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requireActivity().onBackPressed();
            }
        });

        dialog.findViewById(R.id.already_have_sub_contact_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, billingManager.getSupportUri());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                requireActivity().onBackPressed();
            }
        });

        dialog.show();
        billingManager.showDialog(dialog);
    }

    // true restores the system bars, false hides them
    private void setImmersive(boolean immersive) {
        // The decor view is looked up once and then reused, so the first call needs an attached
        // activity.
        if (decorView == null) {
            decorView = requireActivity().getWindow().getDecorView();
        }
        // The | binds tighter than ?:, so false yields FULLSCREEN | IMMERSIVE_STICKY and true
        // yields 0, which clears both flags.
        int flags = immersive ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Used for each price label so that it becomes visible with a fade-in.
     */
    private void setTextWithFade(Context context, TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        Animation yearlyFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // Resetting the loaded animation and clearing any previous one makes the fade start over
        // when prices are rendered again.
        yearlyFadeIn.reset();
        textView.clearAnimation();
        textView.setAnimation(yearlyFadeIn);
    }
}
