package com.beltatec.android;

import com.beltatec.android.helper.PreferenceStoreImpl;
import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder;

import java.lang.reflect.Field;

/**
 * The application as Robolectric starts it here: the host's part first, then the app's own start. Robolectric
 * makes a new application for every test in one process, so what a process keeps once (TrustKit's set-up, the
 * preference store, the open vault database) is undone first, once the work an earlier test left running has ended.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        BackgroundWork.count();
        BackgroundWork.awaitLeftOver();
        AppHost.backend();
        try {
            reset(TrustKit.class, "trustKitInstance");
            reset(TrustManagerBuilder.class, "baselineTrustManager");
            reset(PreferenceStoreImpl.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        closeDatabase();
        super.onCreate();
        try {
            // work an earlier test left running may have bound the store to its own application meanwhile
            set(PreferenceStoreImpl.class, "instance", new PreferenceStoreImpl(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset(Class<?> owner, String staticField) throws ReflectiveOperationException {
        set(owner, staticField, null);
    }

    private static void set(Class<?> owner, String staticField, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, value);
    }
}
