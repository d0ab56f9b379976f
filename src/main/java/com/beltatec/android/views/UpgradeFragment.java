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
    private boolean resultReady = false;
    private boolean skuUnavailable = false;
    private boolean offline = false;
    private boolean purchaseError = false;
    private rx.h.a_2<SkuDetails> skuSubject = rx.h.a_2.j();

    protected void b(View view) {
        progressView = (BeltatecProgressView) view.findViewById(R.id.progress_view);
        achievementView = (AchievementView) view.findViewById(R.id.premium_achievement);
        monthlyButton = (TextView) view.findViewById(R.id.upgrade_monthly_button);
        yearlyButton = (TextView) view.findViewById(R.id.upgrade_yearly_button);
        yearlySavings = (TextView) view.findViewById(R.id.yearly_savings);
        upgradeSeparator = (TextView) view.findViewById(R.id.upgrade_separator);

        view.findViewById(R.id.upgrade_monthly_button).setOnClickListener(this::onMonthlyClick);
        view.findViewById(R.id.upgrade_yearly_button).setOnClickListener(this::onYearlyClick);
        view.findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);

        billingManager = new SubscriptionPresenter();
        ViewFieldSetters.inject(this);
        billingManager.loadSkus().a(rx.a.b.a_2.a()).b(UpgradeFragment.this::showSkuPrices);

        view.setOnTouchListener(UpgradeFragment::consumeTouch);
        setImmersive(false);
    }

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
        n().onBackPressed();
    }

    private void showSkuPrices(List<SkuDetails> skus) {
        if (skus != null) {
            monthlySku = billingManager.findMonthlySku(skus);
            yearlySku = billingManager.findYearlySku(skus);
            if (monthlySku == null && yearlySku == null) {
                onBillingUnavailable();
                return;
            }
            skuSubject.onNext(yearlySku);
            Context context = l();
            if (context != null) {
                String monthlyPrice = StringUtils.isNullOrEmpty(monthlySku.e()) ? monthlySku.b() : monthlySku.e();
                String yearlyPrice = StringUtils.isNullOrEmpty(yearlySku.e()) ? yearlySku.b() : yearlySku.e();
                setTextWithFade(context, yearlyButton, a(R.string.upgrade_yearly, yearlyPrice));
                setTextWithFade(context, monthlyButton, a(R.string.upgrade_monthly, monthlyPrice));
                setTextWithFade(context, upgradeSeparator, a(R.string.or));
                SpannableStringBuilder yearlySavingsBuilder = new SpannableStringBuilder();
                if (!StringUtils.isNullOrEmpty(yearlySku.e())) { // Discount applied
                    String yearlyOriginalPrice = yearlySku.b();
                    yearlySavingsBuilder.append(yearlyOriginalPrice);
                    yearlySavingsBuilder.setSpan(new StrikethroughSpan(), 0, yearlyOriginalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yearlySavingsBuilder.append(" ");
                    SpannableString saveDiscountSpan = new SpannableString(a(R.string.save_yearly_discount_applied, billingManager.getPurchaseToken()));
                    saveDiscountSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(l(), R.color.https_green)), 0, saveDiscountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yearlySavingsBuilder.append(saveDiscountSpan);
                    yearlySavingsBuilder.append("\n");
                }
                long monthlyTotalYearly = 12 * (StringUtils.isNullOrEmpty(monthlySku.e()) ? monthlySku.c() : Long.valueOf(monthlySku.f()));
                long yearlyTotal = StringUtils.isNullOrEmpty(yearlySku.e()) ? yearlySku.c() : Long.valueOf(yearlySku.f());
                int saveYearlyPercentage = (int) Math.floor((monthlyTotalYearly - yearlyTotal) * 100 / monthlyTotalYearly);
                SpannableString saveSpan = new SpannableString(String.format(q().getString(R.string.save_yearly), saveYearlyPercentage));
                saveSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, saveSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yearlySavingsBuilder.append(saveSpan);
                setTextWithFade(context, yearlySavings, yearlySavingsBuilder);
            }
        } else {
            onServiceUnavailable();
        }
    }

    @Override
    public void D() {
        super.D();
        n().getIntent().removeExtra("delay_vault_lock");
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                achievementView.reset();
                setImmersive(false);
            }
        });
    }

    @Override
    public void h() {
        super.h();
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                billingManager.saveSku("accountUpgrade");
                achievementView.setVisibility(View.VISIBLE);
                achievementView.show(analytics.getAchievement("accountUpgrade"), UpgradeFragment.this);
            }
        });
    }

    @Override
    public void onServiceUnavailable() {
        offline = true;
        onSetupFinished();
        if (resultReady && l() != null) {
            Toast.makeText(l(), R.string.payments_offline, Toast.LENGTH_SHORT).show();
            n().onBackPressed();
        }
    }

    @Override
    public void onBillingUnavailable() {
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
        if (resultReady && l() != null) {
            Toast.makeText(l(), R.string.payments_error, Toast.LENGTH_SHORT).show();
            n().onBackPressed();
        }
    }

    @Override
    public void onClosed() {
        n().onBackPressed();
    }

    @Override
    public void onDone() {
        n().onBackPressed();
    }

    public void startPurchase(final boolean yearly) {
        progressView.hide();
        resultReady = true;
        if (skuUnavailable) {
            showBillingUnavailableDialog();
        } else if (offline) {
            Toast.makeText(l(), R.string.payments_offline, Toast.LENGTH_SHORT).show();
            n().onBackPressed();
        } else if (purchaseError) {
            Toast.makeText(l(), R.string.payments_error, Toast.LENGTH_SHORT).show();
            n().onBackPressed();
        } else {
            SkuDetails sku = yearly ? yearlySku : monthlySku;
            if (sku != null) {
                n().getIntent().putExtra("delay_vault_lock", true);
                billingManager.launchPurchase(n(), sku);
            } else {
                progressView.show();
                // Retry once the SKU details have arrived
                skuSubject.b(new rx.c.b_2<SkuDetails>() {
                    @Override
                    public void call(SkuDetails yearlySku) {
                        startPurchase(yearly);
                    }
                });
            }
        }
    }

    private void showBillingUnavailableDialog() {
        if (l() == null) {
            Log.e(logTag, "Failed to show dialog, context was null");
            return;
        }
        final Dialog dialog = new Dialog(l());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_billing_unavailable);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                n().onBackPressed();
            }
        });

        dialog.findViewById(R.id.billing_unavailable_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                n().onBackPressed();
            }
        });

        dialog.findViewById(R.id.billing_unavailable_contact_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, billingManager.getSupportUri());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                l().startActivity(intent);
                n().onBackPressed();
            }
        });

        dialog.show();
        billingManager.showDialog(dialog);
    }

    @Override
    public void onItemAlreadyOwned() {
        final Dialog dialog = new Dialog(l());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_already_have_subscription);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                n().onBackPressed();
            }
        });

        dialog.findViewById(R.id.already_have_sub_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                n().onBackPressed();
            }
        });

        dialog.findViewById(R.id.already_have_sub_contact_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, billingManager.getSupportUri());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                l().startActivity(intent);
                n().onBackPressed();
            }
        });

        dialog.show();
        billingManager.showDialog(dialog);
    }

    // true restores the system bars, false hides them
    private void setImmersive(boolean immersive) {
        if (decorView == null) {
            decorView = n().getWindow().getDecorView();
        }
        int flags = immersive ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

    private void setTextWithFade(Context context, TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        Animation yearlyFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        yearlyFadeIn.reset();
        textView.clearAnimation();
        textView.setAnimation(yearlyFadeIn);
    }
}
