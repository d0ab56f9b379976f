package com.beltatec.android;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder;

import java.lang.reflect.Field;

/**
 * The application as Robolectric starts it here: the host's part first, then the app's own start. Robolectric
 * makes a new application for every test in one process, so TrustKit's once-per-process set-up is undone first.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        AppHost.backend();
        try {
            reset(TrustKit.class, "trustKitInstance");
            reset(TrustManagerBuilder.class, "baselineTrustManager");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void reset(Class<?> owner, String staticField) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
