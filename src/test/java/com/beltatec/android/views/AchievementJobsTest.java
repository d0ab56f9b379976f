/*
 * Runs the achievement flows end to end in Robolectric against a stub backend reached through
 * AppHost, starting from the unlocked session that ScreensAToLTest provides. The flows are
 * earning, playing and sharing achievements, two-way sync, the vault's discount banner, the
 * purchase screen with a stocked store catalogue, and the trial-ended overlay. Screens are opened
 * the way the app opens them: a click records an intent, nextStarted takes it, and open starts
 * that activity and adds its controller to controllers. Teardown closes the controllers newest
 * first. BackgroundWork.await follows each action that reaches the database or backend, and the
 * main looper is idled forward for timed steps. Assertions read the stub account's achievement
 * JSON, AchievementRepository, the preference store and the views.
 */
package com.beltatec.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.beltatec.android.AppHost;
import com.beltatec.android.BackgroundWork;
import com.beltatec.android.R;
import com.beltatec.android.adapter.AchievementFilterAdapter.AchievementFilter;
import com.beltatec.android.adapter.AchievementListAdapter;
import com.beltatec.android.adapter.SharePagerAdapter;
import com.beltatec.android.database.AchievementRecord;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.stub.server.BackendServer;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Achievements, share a bear, the discount banner, the upgrade and the end of the trial, from the vault. */
@RunWith(RobolectricTestRunner.class)
public class AchievementJobsTest {
    /**
     * The length, in milliseconds, registered for every raw video; tests idle past it to reach a
     * video's end.
     */
    private static final int VIDEO_MS = 2000;

    /**
     * Controllers of every screen a test started, in start order; teardown closes them in reverse.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private String vaultUuid;
    /**
     * The stub backend's record of the session account. Tests edit its achievements and creation
     * time to stand in for changes made on the server side.
     */
    private BackendServer.Account account;

    @Before
    public void unlock() throws IllegalAccessException {
        // The unlocked session supplies the vault's uuid; the account is then looked up in the
        // stub backend by the session's email.
        vaultUuid = ScreensAToLTest.unlockedSession();
        account = AppHost.backend().accounts.get(ScreensAToLTest.email);
        // Work started by unlocking finishes here, before any screen opens.
        BackgroundWork.await();
        // the device's media framework knows the app's raw videos (placeholders here): each plays for VIDEO_MS
        Context app = RuntimeEnvironment.getApplication();
        for (Field video : R.raw.class.getFields()) {
            // Each raw resource id is turned into an android.resource URI; ShadowMediaPlayer looks
            // up media info by data source, so this is the key a player must be given for its
            // video to have a length.
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + app.getPackageName() + "/" + video.getInt(null));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        }
    }

    @After
    public void close() {
        // Awaiting first lets running work finish before its screens close. Reversing closes the
        // most recently opened screens before the vault. Awaiting again covers work started by
        // closing.
        BackgroundWork.await();
        Collections.reverse(controllers);
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.close();
        }
        BackgroundWork.await();
        // The catalogue is a static BillingClient field, so products stocked by one test would
        // otherwise remain for the next.
        BillingClient.CATALOGUE.clear();
    }

    @Test
    public void anAchievementEarnedByANoteIsPlayedSharedAndReachesTheBackend() {
        VaultActivity vault = openVault();
        // The add-note button starts VaultItemActivity; open checks that the queued intent targets
        // it.
        vault.findViewById(R.id.add_note_button).performClick();
        VaultItemActivity note = open(VaultItemActivity.class, nextStarted());
        ((BeltatecBaseInput) note.findViewById(R.id.item_name_input)).setText("Wifi");
        ((BeltatecBaseInput) note.findViewById(R.id.notes_input)).setText("the code is 1234");
        Toolbar edit = note.findViewById(R.id.edit_vault_item_toolbar);
        // performIdentifierAction returns true only if the save item was handled, so the assertion
        // also fails when the menu lacks that item.
        assertTrue(edit.getMenu().performIdentifierAction(R.id.save_vault_item, 0));
        BackgroundWork.await();
        // After the save and the awaited background work, the stub backend must have the note
        // achievement marked completed.
        assertTrue(completedOnBackend("secureNoteAdded"));

        // the achievements screen plays the new achievement
        AchievementsActivity screen = openAchievements(vault);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unseen_achievements_view).getVisibility());
        AchievementView played = screen.findViewById(R.id.unseen_achievements_animated_view);
        assertEquals(screen.getString(R.string.unlocked_note_added),
                ((TextView) played.findViewById(R.id.achievement_message)).getText().toString());
        playVideo(played.findViewById(R.id.achievement_texture_view));
        // 600 ms after the video starts, the achievement's button container must be fully opaque.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1f, played.findViewById(R.id.achievement_button_container).getAlpha(), 0.01f);

        // sharing downloads its GIF (the system's download manager), then offers it to other apps
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloadShadow = shadowOf(downloads);
        // the device's download provider numbers downloads from 1 (the app takes 0 for a refusal);
        // Robolectric's starts at 0, so an earlier download takes that number
        long earlier = downloads.enqueue(new DownloadManager.Request(Uri.parse(AppHost.backend().getBaseUrl())));
        played.findViewById(R.id.achievement_share).performClick();
        // The share request takes the number after the earlier download, which is what makes it a
        // usable nonzero id.
        DownloadManager.Request gif = downloadShadow.getRequest(earlier + 1);
        assertNotNull(gif);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(gif)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(screen.getString(R.string.note_added_share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared GIF's URI must carry the authority held in the app's authorities string.
        assertEquals(screen.getString(R.string.authorities), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        BackgroundWork.await();
        assertTrue("sharing earns the bear", completedOnBackend("shareABear"));

        // back from the chooser the video plays on to its end; the achievement is then marked seen
        controllers.get(controllers.size() - 1).pause().resume();
        // Idling the full video length plus 100 ms reaches the video's end, which hides the unseen
        // view and marks the achievement dismissed in the local repository.
        ShadowLooper.idleMainLooper(VIDEO_MS + 100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, screen.findViewById(R.id.unseen_achievements_view).getVisibility());
        assertTrue(new AchievementRepository().getAchievement("secureNoteAdded").getDismissed());
        BackgroundWork.await();

        // the grid shows it completed; the filter narrows to what is unlocked, or still locked
        GridView grid = screen.findViewById(R.id.achievements_listview);
        assertTrue(isCompletedIn(grid, "secureNoteAdded"));
        Spinner filter = screen.findViewById(R.id.achievements_filter_spinner);
        assertTrue(filter.isEnabled());
        // Pending main-looper work runs before the filter changes, so the selection below is the
        // last one applied.
        ShadowLooper.idleMainLooper();
        filter.setSelection(position(filter, AchievementFilter.UNLOCKED));
        ShadowLooper.idleMainLooper();
        // Exactly two achievements are unlocked at this point, the note and the bear, so the
        // UNLOCKED filter shows two.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(isCompletedIn(grid, "secureNoteAdded") && isCompletedIn(grid, "shareABear"));
        filter.setSelection(position(filter, AchievementFilter.LOCKED));
        ShadowLooper.idleMainLooper();
        // The LOCKED filter must list something, and every record it lists must be incomplete.
        assertTrue(grid.getAdapter().getCount() > 0);
        for (AchievementRecord record : ((AchievementListAdapter) grid.getAdapter()).getItems()) {
            assertFalse(record.getAchievementId(), record.isCompleted());
        }
    }

    @Test
    public void shareABearShowsItsSlidesAndTweetsTheOneShown() {
        AchievementsActivity screen = openAchievements(openVault());
        // A fresh session has nothing unseen, so the animated view starts hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.unseen_achievements_view).getVisibility());
        GridView grid = screen.findViewById(R.id.achievements_listview);
        // an achievement's action left without doing its job: nothing plays on return
        int card = indexOf(grid, "creditCardAdded");
        grid.performItemClick(grid.getAdapter().getView(card, null, grid), card, card);
        // The screen's for-result record supplies the intent that receiveResult must match. The
        // application's record of the same start is consumed separately, so the next nextStarted
        // only sees later starts.
        Intent cardIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VaultItemActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A cancelled result stands for leaving the item screen without adding a card; the unseen
        // view must stay hidden afterwards.
        shadowOf(screen).receiveResult(cardIntent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.unseen_achievements_view).getVisibility());
        controllers.get(controllers.size() - 1).pause().resume();

        int bear = indexOf(grid, "shareABear");
        grid.performItemClick(grid.getAdapter().getView(bear, null, grid), bear, bear);
        Intent shareIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Clicking the bear's cell starts ShareActivity for a result; shareIntent is kept to
        // return RESULT_OK to it later.
        ShareActivity share = open(ShareActivity.class, nextStarted());

        ViewPager slides = share.findViewById(R.id.shareViewPager);
        SharePagerAdapter adapter = (SharePagerAdapter) slides.getAdapter();
        // The pager holds three slides, and the caption under it follows the page shown, starting
        // with slide 0's text.
        assertEquals(3, adapter.getCount());
        TextView text = share.findViewById(R.id.shareText);
        assertEquals(adapter.getSlides()[0].buildText().toString(), text.getText().toString());
        // Passing false skips the scroll animation, so the page and the caption change once the
        // looper idles.
        slides.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        String bearText = adapter.getSlides()[1].buildText().toString();
        assertEquals(bearText, text.getText().toString());

        // the system's app chooser takes the tweet
        ComponentName systemChooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(systemChooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(systemChooser, choose);
        share.findViewById(R.id.shareNext).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet is a VIEW intent whose text query parameter is the text of the slide shown,
        // slide 1.
        assertEquals(bearText, tweet.getData().getQueryParameter("text"));
        BackgroundWork.await();
        assertTrue(completedOnBackend("shareABear"));

        // back on the achievements screen the bear earned plays
        shadowOf(screen).receiveResult(shareIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unseen_achievements_view).getVisibility());
        AchievementView played = screen.findViewById(R.id.unseen_achievements_animated_view);
        assertEquals(screen.getString(R.string.unlocked_share_bear),
                ((TextView) played.findViewById(R.id.achievement_message)).getText().toString());
    }

    @Test
    public void achievementsSyncBothWaysWithTheBackend() {
        VaultActivity vault = openVault();
        // earned on another device; a new one the backend offers for a week; one earned here the backend missed
        account.achievements.put("strongMasterPassword", achievement("strongMasterPassword", true, 0));
        long fresh = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);
        account.achievements.put("androidAutofillEnabled", achievement("androidAutofillEnabled", false, fresh));
        new AchievementRepository().unlock("creditCardAdded");
        BackgroundWork.await();
        account.achievements.get("creditCardAdded").addProperty("completed", false);

        // Clicking the sync status runs a sync; after awaiting it, each side holds what the other
        // had.
        vault.findViewById(R.id.sync_status_container).performClick();
        BackgroundWork.await();
        assertTrue("the backend learns what was earned here", completedOnBackend("creditCardAdded"));
        assertTrue(new AchievementRepository().isCompleted("strongMasterPassword"));
        View badge = vault.getNavigationView().getMenu().findItem(R.id.nav_achievements).getActionView()
                .findViewById(R.id.notification_badge);
        // The navigation drawer's achievements entry shows its badge after the sync.
        assertEquals(View.VISIBLE, badge.getVisibility());

        // only what was earned here plays; what was earned elsewhere shows completed
        AchievementsActivity screen = openAchievements(vault);
        AchievementView played = screen.findViewById(R.id.unseen_achievements_animated_view);
        assertEquals(screen.getString(R.string.unlocked_credit_card_added),
                ((TextView) played.findViewById(R.id.achievement_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.unseen_achievements_label).getVisibility());
        GridView grid = screen.findViewById(R.id.achievements_listview);
        assertTrue(isCompletedIn(grid, "strongMasterPassword"));

        // the new one is revealed in the grid, then marked seen on the backend
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        BackgroundWork.await();
        assertTrue(account.achievements.get("androidAutofillEnabled").get("seen").getAsBoolean());
        assertTrue(new AchievementRepository().getAchievement("androidAutofillEnabled").isSeen());
    }

    @Test
    public void theVaultsDiscountBannerFollowsTheAchievements() {
        ActivityController<VaultActivity> vaultController = startVault();
        VaultActivity vault = vaultController.get();
        // The banner is asserted after one second of idling; at the start of a session it counts 0
        // of 3 and hides the upgrade button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MaximizedBeltatecDiscountBanner banner = banner(vault, MaximizedBeltatecDiscountBanner.class);
        assertEquals(vault.getString(R.string.discount_complete_progress_bar_message, 0, 3), text(banner, R.id.completed_achievements_count));
        assertEquals(View.GONE, banner.findViewById(R.id.upgradeNow).getVisibility());

        // achievements earned elsewhere count when the list shows again
        AchievementRepository achievements = new AchievementRepository();
        achievements.unlock("creditCardAdded");
        achievements.unlock("secureNoteAdded");
        // Unlocks made directly in the repository are only counted once the vault pauses and
        // resumes, taking the count to 2 of 3.
        vaultController.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(vault.getString(R.string.discount_complete_progress_bar_message, 2, 3), text(banner, R.id.completed_achievements_count));
        achievements.unlock("strongMasterPassword");
        vaultController.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At 3 of 3 the count switches to the completion string, and the discount message shows
        // the discount text held in preferences.
        assertEquals(vault.getString(R.string.unlocked_achievements_count_complete, 3, 3), text(banner, R.id.completed_achievements_count));
        String discount = new PreferenceStoreImpl(vault).getDiscountText();
        assertEquals(vault.getString(R.string.discount_complete, discount), text(banner, R.id.discountMessage));

        // all done: the banner leads to the upgrade; closed, it gives way to the minimized one
        banner.findViewById(R.id.upgradeNow).performClick();
        // With all three done, the banner's upgrade button starts PurchaseActivity.
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        banner.findViewById(R.id.closeButton).performClick();
        // After closing, the maximized banner is replaced by the minimized one, which shows the
        // discount, and the minimized bear is visible.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MinimizedBeltaTecDiscountBanner minimized = banner(vault, MinimizedBeltaTecDiscountBanner.class);
        assertEquals(vault.getString(R.string.minimized_complete_bar_text, discount), text(minimized, R.id.completed_achievements_count));
        assertEquals(View.VISIBLE, vault.findViewById(R.id.discount_bear_minimized).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theUpgradeListsTheProductsAndAPurchaseStaysUnpaid() {
        // An empty extra stocks the yearly product without an introductory offer.
        stockTheStore("");
        VaultActivity vault = openVault();
        vault.findViewById(R.id.upgrade_button).performClick();
        PurchaseActivity purchase = open(PurchaseActivity.class, nextStarted());
        BackgroundWork.await();
        assertEquals(purchase.getString(R.string.upgrade_monthly, "$2.99"), text(purchase, R.id.upgrade_monthly_button));
        assertEquals(purchase.getString(R.string.upgrade_yearly, "$29.99"), text(purchase, R.id.upgrade_yearly_button));
        // Savings percent traced: 12 × $2.99 = $35.88 a year monthly, against $29.99 yearly, saves
        // $5.89, which is 16.4% of $35.88 and shows as 16.
        assertEquals(String.format(purchase.getString(R.string.save_yearly), 16), text(purchase, R.id.yearly_savings));

        // the store takes no payment here: the screen says billing is unavailable, nothing is bought
        purchase.findViewById(R.id.upgrade_monthly_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertTrue(unavailable.isShowing());
        assertNotNull(unavailable.findViewById(R.id.billing_unavailable_close));
        BackgroundWork.await();
        // The purchase failing leaves the account on trial: the upgrade achievement is not
        // completed on the backend, and the payment profile id stays 0.
        assertFalse(completedOnBackend("accountUpgrade"));
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(purchase);
        assertTrue(prefs.isTrial());
        assertEquals(0L, (long) prefs.getPaymentProfileId());
        unavailable.findViewById(R.id.billing_unavailable_close).performClick();
        assertFalse(unavailable.isShowing());
        // Closing the billing-unavailable dialog also finishes the purchase screen.
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void theDiscountIsTheStoresIntroductoryOfferAndTheUpgradeAppliesIt() {
        // With an introductory price of $23.99 against $29.99, the discount text becomes $6.00
        // once sync has run.
        stockTheStore(",\"introductoryPrice\":\"$23.99\",\"introductoryPriceAmountMicros\":\"23990000\"");
        ActivityController<VaultActivity> vaultController = startVault();
        VaultActivity vault = vaultController.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        vault.findViewById(R.id.sync_status_container).performClick();
        BackgroundWork.await();
        assertEquals("$6.00", new PreferenceStoreImpl(vault).getDiscountText());
        MaximizedBeltatecDiscountBanner banner = banner(vault, MaximizedBeltatecDiscountBanner.class);
        // Before any achievement is earned, the banner says 3 are needed for the $6.00 discount.
        assertEquals(vault.getString(R.string.discount_incomplete, 3, "$6.00"), text(banner, R.id.discountMessage));

        AchievementRepository achievements = new AchievementRepository();
        for (String earned : new String[] {"creditCardAdded", "secureNoteAdded", "strongMasterPassword"}) {
            achievements.unlock(earned);
        }
        vaultController.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        banner.findViewById(R.id.upgradeNow).performClick();
        PurchaseActivity purchase = open(PurchaseActivity.class, nextStarted());
        BackgroundWork.await();
        // After all three are earned, the banner's upgrade leads to a yearly button priced at the
        // introductory $23.99.
        assertEquals(purchase.getString(R.string.upgrade_yearly, "$23.99"), text(purchase, R.id.upgrade_yearly_button));
        CharSequence savings = ((TextView) purchase.findViewById(R.id.yearly_savings)).getText();
        // The savings text is the struck-out full price, the discount line and the savings
        // percent. Against $35.88 a year monthly, $23.99 saves $11.89, which is 33.1% and shows as
        // 33.
        assertEquals("$29.99 " + purchase.getString(R.string.save_yearly_discount_applied, "$6.00") + "\n"
                + String.format(purchase.getString(R.string.save_yearly), 33), savings.toString());
        // Characters 0 to 6 are "$29.99", and exactly one strikethrough span covers them.
        assertEquals(1, ((Spanned) savings).getSpans(0, 6, StrikethroughSpan.class).length);
    }

    @Test
    public void whenTheTrialHasEndedTheOverlayLeadsToTheUpgrade() {
        VaultActivity vault = openVault();
        // Moving the account's creation 15 days earlier makes the next sync see the trial as
        // ended.
        account.created -= TimeUnit.DAYS.toMillis(15);
        vault.findViewById(R.id.sync_status_container).performClick();
        BackgroundWork.await();
        // The overlay is a TrialEndedFragment placed in the activity's content container; the
        // account stays unpaid.
        TrialEndedFragment ended = (TrialEndedFragment) vault.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull("the trial-ended overlay shows", ended);
        assertFalse(new PreferenceStoreImpl(vault).isPaidUser());

        View overlay = ended.requireView();
        playVideo(overlay.findViewById(R.id.trial_ended_texture_view));
        // Three seconds after the video starts, the "trial has ended" message is shown; its
        // upgrade button starts PurchaseActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView message = overlay.findViewById(R.id.trial_ended_message);
        assertTrue(message.isShown() && message.getText().toString().contains("trial has ended"));
        overlay.findViewById(R.id.trial_ended_upgrade_button).performClick();
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The store's catalogue holds the subscriptions the backend offers; the yearly one with what extra is given. */
    private static void stockTheStore(String yearlyExtra) {
        BillingClient.CATALOGUE.put("beltatec_premium_monthly", "{\"productId\":\"beltatec_premium_monthly\",\"type\":\"subs\","
                + "\"price\":\"$2.99\",\"price_amount_micros\":2990000,\"subscriptionPeriod\":\"P1M\"}");
        // yearlyExtra is spliced into the yearly product's JSON just before its closing brace, so
        // it must be empty or begin with a comma. Prices are in micros: 2990000 is $2.99.
        BillingClient.CATALOGUE.put("beltatec_premium_yearly", "{\"productId\":\"beltatec_premium_yearly\",\"type\":\"subs\","
                + "\"price\":\"$29.99\",\"price_amount_micros\":29990000,\"subscriptionPeriod\":\"P1Y\"" + yearlyExtra + "}");
    }

    // --- the screens as the app opens them

    private ActivityController<VaultActivity> startVault() {
        // The vault starts from the app's own vault intent for the session's vault, and its
        // controller is recorded for teardown.
        ActivityController<VaultActivity> started =
                ScreensAToLTest.start(VaultActivity.class, new MainIntents().createVaultIntent(vaultUuid));
        controllers.add(started);
        return started;
    }

    private VaultActivity openVault() {
        VaultActivity vault = startVault().get();
        // One second of idling lets the vault's timed startup run before the test uses it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return vault;
    }

    private AchievementsActivity openAchievements(VaultActivity vault) {
        // Selecting the achievements entry in the drawer must be handled and must start
        // AchievementsActivity.
        assertTrue(vault.getNavigationView().getMenu().performIdentifierAction(R.id.nav_achievements, 0));
        return open(AchievementsActivity.class, nextStarted());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The queued intent must target the requested screen before that screen is started from
        // it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = ScreensAToLTest.start(screen, intent);
        controllers.add(started);
        return started.get();
    }

    /**
     * Takes the next intent started anywhere in the app, failing the test if nothing was started.
     */
    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    private static Intent awaitStarted() {
        // Polls for up to 10 seconds, idling the main looper and yielding so work on other threads
        // can start the activity.
        long deadline = System.currentTimeMillis() + 10_000;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /** The system hands the texture view its surface; the player then loads and starts the video. */
    private static void playVideo(TextureView texture) {
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 320);
        // Idling runs whatever the listener posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    // --- what the screens show

    private boolean completedOnBackend(String achievementId) {
        // An achievement the backend has no entry for counts as not completed.
        JsonObject achievement = account.achievements.get(achievementId);
        return achievement != null && achievement.get("completed").getAsBoolean();
    }

    /**
     * Builds an entry in the stub account's achievement form. groupId repeats the id, seen starts
     * false, the timestamp is now, and every entry is eligible for the discount.
     */
    private static JsonObject achievement(String id, boolean completed, long freshUntil) {
        JsonObject achievement = new JsonObject();
        achievement.addProperty("achievementId", id);
        achievement.addProperty("groupId", id);
        achievement.addProperty("completed", completed);
        achievement.addProperty("seen", false);
        achievement.addProperty("timestamp", System.currentTimeMillis());
        achievement.addProperty("priority", 0);
        achievement.addProperty("freshUntil", freshUntil);
        achievement.addProperty("eligibleForDiscount", true);
        return achievement;
    }

    private static <T extends View> T banner(VaultActivity vault, Class<T> type) {
        View banner = null;
        // Walks the whole window and keeps the last visible view of the type. assertSame then
        // rejects a subclass of the requested type.
        for (View candidate : allViews(vault.getWindow().getDecorView())) {
            if (type.isInstance(candidate) && candidate.getVisibility() == View.VISIBLE) {
                banner = candidate;
            }
        }
        assertNotNull(banner);
        assertSame(type, banner.getClass());
        return type.cast(banner);
    }

    /**
     * Collects the root and then each child's subtree in order, depth first.
     */
    private static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(allViews(group.getChildAt(i)));
            }
        }
        return views;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A separate overload exists because View and Activity each have their own findViewById with
     * no common type.
     */
    private static String text(Activity parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int indexOf(GridView grid, String achievementId) {
        // Matches on the achievement id among the adapter's records and returns -1 when it is
        // absent.
        List<AchievementRecord> items = ((AchievementListAdapter) grid.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (achievementId.equals(items.get(i).getAchievementId())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isCompletedIn(GridView grid, String achievementId) {
        int index = indexOf(grid, achievementId);
        // An achievement missing from the grid counts as not completed.
        return index >= 0 && ((AchievementRecord) grid.getAdapter().getItem(index)).isCompleted();
    }

    private static int position(Spinner spinner, AchievementFilter filter) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Filters are compared by identity; a filter the spinner does not offer fails the
            // test.
            if (spinner.getAdapter().getItem(i) == filter) {
                return i;
            }
        }
        throw new AssertionError(filter + " is not offered");
    }
}
