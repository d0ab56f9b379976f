package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.views.BeltaTecShareBanner;
import com.beltatec.android.views.MaximizedBeltatecDiscountBanner;
import com.beltatec.android.views.MinimizedBeltaTecDiscountBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Which banner the vault list shows for which state, and BroadcastHelper's delivery and replay. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndBroadcastTest {

    @Test
    public void bannerFollowsShareAndDiscountState() {
        AppPreferences prefs = new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
        BannerFactory factory = new BannerFactory();

        // a new user sees none; a share prompt shown and not dismissed stays until dismissed, then rests a week
        assertNull(factory.createBanner());
        prefs.setShareBannerDismissed(false);
        assertSame(BeltaTecShareBanner.class, factory.createBanner().getClass());
        prefs.setShareBannerDismissed(true);
        prefs.markShareBannerShown();
        assertNull(factory.createBanner());

        // an unpaid user with an achievements discount on offer sees it; minimized, it stays so for a week
        prefs.setAchievementsDiscountThreshold(3);
        assertSame(MaximizedBeltatecDiscountBanner.class, factory.createBanner().getClass());
        prefs.setDiscountBannerMinimized(true);
        // (minimized with no time noted: longer ago than a week)
        assertSame(MaximizedBeltatecDiscountBanner.class, factory.createBanner().getClass());
        assertFalse(prefs.isDiscountBannerMinimized());
        prefs.setDiscountBannerMinimized(true);
        prefs.markDiscountBannerMinimized();
        assertSame(MinimizedBeltaTecDiscountBanner.class, factory.createBanner().getClass());
    }

    @Test
    public void unmatchedBroadcastsSentForReplayReachTheNextMatchingReceiver() {
        BroadcastHelper helper = new BroadcastHelper();
        List<String> received = new ArrayList<>();
        BroadcastReceiver start = receiver("start", received);
        BroadcastReceiver sync = receiver("sync", received);

        assertFalse(helper.dispatchIntent(new Intent("sync_start"), 1));
        assertFalse(helper.sendIntent(new Intent("sync_update")));
        assertFalse(helper.dispatchIntent(new Intent("sync_complete"), 1));

        // each registration replays what waits for it; the rest keeps waiting, and a plain send is gone
        helper.registerReceiver(start, new IntentFilter("sync_start"));
        IntentFilter syncFilter = new IntentFilter("sync_update");
        syncFilter.addAction("sync_complete");
        helper.registerReceiver(sync, syncFilter);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("start:sync_start", "sync:sync_complete"), received);

        // delivery runs on the main looper; a receiver unregistered before then gets nothing
        received.clear();
        assertTrue(helper.sendIntent(new Intent("sync_start")));
        assertTrue(helper.sendIntent(new Intent("sync_update")));
        helper.unregisterReceiver(start);
        assertEquals(Collections.emptyList(), received);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("sync:sync_update"), received);
    }

    private static BroadcastReceiver receiver(final String name, final List<String> received) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name + ":" + intent.getAction());
            }
        };
    }
}
