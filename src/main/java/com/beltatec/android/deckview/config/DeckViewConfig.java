/*
 * Holds one shared set of deck animation timings, sizes, colours and flags read from app
 * resources. getInstance creates the object on first use, re-reads every value through
 * updateResources whenever the resource configuration's hash differs from the last one applied,
 * then calls refresh. The constructor's injection must come first because updateResources takes
 * the screen size from displayInfo and colour ids from resourceProvider. All fields are public and
 * mutable, and every caller sees the same object.
 */
package com.beltatec.android.deckview.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

/**
 * Static DeckView configuration helper.
 */
public class DeckViewConfig {

    /**
     * Null until the first getInstance call; peekInstance returns it as is and never creates it.
     */
    static DeckViewConfig instance;
    /**
     * Hash of the last configuration applied; it starts at 0, so the first getInstance reloads
     * unless the configuration itself hashes to 0.
     */
    static int configurationHash;

    /**
     * Injected in the constructor; updateResources reads the screen width and height from it.
     */
    DisplayHelper displayInfo;

    ThemeHelper resourceProvider;

    public Rect tempRect = new Rect();
    /**
     * Filled by updateResources with the full screen size from displayInfo, origin at 0,0.
     */
    public Rect screenRect = new Rect();
    /**
     * Holds the pixel value from getDimensionPixelSize, widened to float.
     */
    public float movementInDpsPerSecond;

    public int filterCurrentViewsDuration;
    public int filterNewViewsDuration;

    public int deckScrollDuration;
    public int maxDeckViewDim;

    /**
     * Raw floats read with TypedValue.getFloat from dimen resources, not scaled by screen density.
     */
    public float deckWidthPaddingPercentage;
    public float deckOverscrollPercentage;
    public int deckTopPadding;

    public int enterFromAppDuration;
    public int enterFromHomeDuration;
    public int taskEnterFromAppDuration;
    public int taskEnterFromHomeDuration;
    public int taskEnterFromHomeStaggerDelay;
    public int taskExitToAppDuration;
    public int taskExitToHomeDuration;

    public int taskViewRemoveDuration;
    public int taskViewRemoveTranslationX;
    public int taskViewCornerRadius;
    public int taskViewHighlight;
    public int taskViewAffiliateEnterOffset;
    public int taskViewZMax;
    public int taskViewZMin;
    public float taskViewThumbnailAlpha;

    public int taskBarTitleColor;
    public int taskBarBackgroundColor;
    public int taskBarDismissDelaySeconds;
    public int taskBarIconColor;
    public int taskBarHighlightColor;

    public float affiliationColorMinAlpha;

    public int deckChildHeaderBarHeight;

    public int navBarScrimEnterDuration;

    public boolean isTaskOverlayEnabled;

    public boolean isFilterEnabled;
    public boolean isLowRamDevice;
    public boolean isActive;

    public boolean isLandscape;

    /**
     * Reset to false on each updateResources call.
     */
    public boolean isLayoutDirty;

    /**
     * Loaded once in the constructor and not reloaded on configuration change; the secondary pair
     * loads the same platform resources as the primary pair.
     */
    public Interpolator decelerateInterpolator;
    public Interpolator accelerateInterpolator;
    public Interpolator secondaryDecelerateInterpolator;
    public Interpolator secondaryAccelerateInterpolator;

    public boolean useHardwareLayers;
    public int altTabKeyDelay;
    public boolean useFakeShadows;
    public int svelteLevel;

    /**
     * Private, so instances only come from getInstance.
     */
    private DeckViewConfig(Context context) {
        BaseApplication.getComponent().inject(this);

        decelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
        accelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator);
        secondaryDecelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
        secondaryAccelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator);
    }

    /**
     * For example, rotating the device changes the orientation in the configuration, the hash
     * usually changes with it, and updateResources recomputes isLandscape and every other value.
     */
    public static DeckViewConfig getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is used to load the interpolators; later contexts only
            // feed updateResources and refresh.
            instance = new DeckViewConfig(context);
        }

        int configHashCode = context.getResources().getConfiguration().hashCode();
        if (configurationHash != configHashCode) {
            instance.updateResources(context);
            // Recorded only after updateResources returns, so if it throws, the next call retries
            // the reload.
            configurationHash = configHashCode;
        }

        // Runs on every call, whether or not the configuration changed.
        instance.refresh(context);
        return instance;
    }

    public static DeckViewConfig peekInstance() {
        return instance;
    }

    /**
     * Overwrites every resource-backed field; values read here stay as they are until the
     * configuration hash changes again.
     */
    void updateResources(Context context) {
        Resources res = context.getResources();

        isLayoutDirty = false;
        isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenRect.set(0, 0, displayInfo.getScreenWidth(), displayInfo.getScreenHeight());

        movementInDpsPerSecond = (res.getDimensionPixelSize(R.dimen.animation_movement_in_dps_per_second));
        filterCurrentViewsDuration = res.getInteger(R.integer.filter_animate_current_views_duration);
        filterNewViewsDuration = res.getInteger(R.integer.filter_animate_new_views_duration);
        deckScrollDuration = res.getInteger(R.integer.animate_deck_scroll_duration);

        // getValue with resolveRefs true follows resource references before getFloat reads the
        // stored fraction.
        TypedValue widthPaddingPctOut = new TypedValue();
        res.getValue(R.dimen.deck_width_padding_percentage, widthPaddingPctOut, true);
        deckWidthPaddingPercentage = widthPaddingPctOut.getFloat();

        TypedValue overscrollPctOut = new TypedValue();
        res.getValue(R.dimen.deck_overscroll_percentage, overscrollPctOut, true);
        deckOverscrollPercentage = overscrollPctOut.getFloat();

        maxDeckViewDim = res.getInteger(R.integer.max_deck_view_dim);
        deckTopPadding = res.getDimensionPixelSize(R.dimen.deck_top_padding);

        enterFromAppDuration = res.getInteger(R.integer.enter_from_app_transition_duration);
        enterFromHomeDuration = res.getInteger(R.integer.enter_from_home_transition_duration);
        taskEnterFromAppDuration = res.getInteger(R.integer.task_enter_from_app_duration);
        taskEnterFromHomeDuration = res.getInteger(R.integer.task_enter_from_home_duration);
        taskEnterFromHomeStaggerDelay = res.getInteger(R.integer.task_enter_from_home_stagger_delay);
        taskExitToAppDuration = res.getInteger(R.integer.task_exit_to_app_duration);
        taskExitToHomeDuration = res.getInteger(R.integer.task_exit_to_home_duration);

        taskViewRemoveDuration = res.getInteger(R.integer.animate_task_view_remove_duration);
        taskViewRemoveTranslationX = res.getDimensionPixelSize(R.dimen.task_view_remove_anim_translation_x);
        taskViewCornerRadius = res.getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius);
        taskViewHighlight = res.getDimensionPixelSize(R.dimen.task_view_highlight);
        taskViewZMin = res.getDimensionPixelSize(R.dimen.task_view_z_min);
        taskViewZMax = res.getDimensionPixelSize(R.dimen.task_view_z_max);

        taskViewAffiliateEnterOffset = res.getDimensionPixelSize(R.dimen.task_view_affiliate_group_enter_offset);

        TypedValue taskBarViewThumbnailAlpha = new TypedValue();
        res.getValue(R.dimen.task_view_thumbnail_alpha, taskBarViewThumbnailAlpha, true);
        taskViewThumbnailAlpha = taskBarViewThumbnailAlpha.getFloat();

        // Colour ids come from the injected theme helper and are resolved once here, so a theme
        // switch that leaves the configuration hash unchanged keeps the old colours.
        taskBarTitleColor = ContextCompat.getColor(context, resourceProvider.getBackgroundSecondaryColorRes());
        taskBarIconColor = ContextCompat.getColor(context, resourceProvider.getTitleColorRes());
        taskBarBackgroundColor = ContextCompat.getColor(context, resourceProvider.getTextColorRes());
        taskBarHighlightColor = ContextCompat.getColor(context, R.color.task_bar_highlight_color);

        TypedValue tavColorMinAlpha = new TypedValue();
        res.getValue(R.dimen.task_affiliation_color_min_alpha_percentage, tavColorMinAlpha, true);
        affiliationColorMinAlpha = tavColorMinAlpha.getFloat();

        deckChildHeaderBarHeight = res.getDimensionPixelSize(R.dimen.deck_child_header_bar_height);

        taskBarDismissDelaySeconds = res.getInteger(R.integer.task_bar_dismiss_delay_seconds);

        navBarScrimEnterDuration = res.getInteger(R.integer.nav_bar_scrim_enter_duration);
        useHardwareLayers = res.getBoolean(R.bool.config_use_hardware_layers);
        altTabKeyDelay = res.getInteger(R.integer.deck_alt_tab_key_delay);
        useFakeShadows = res.getBoolean(R.bool.config_fake_shadows);
        svelteLevel = res.getInteger(R.integer.deck_svelte_level);
    }

    void refresh(Context context) {
    }

    /**
     * Ignores both padding values and copies the two measure arguments straight into rectOut, e.g.
     * 1080 and 1920 give the rect 0,0 to 1080,1920.
     */
    public void computeRect(int widthMeasureSpec, int heightMeasureSpec, int widthPadding,
                            int heightPadding, Rect rectOut) {
        rectOut.set(0, 0, widthMeasureSpec, heightMeasureSpec);
    }

}
