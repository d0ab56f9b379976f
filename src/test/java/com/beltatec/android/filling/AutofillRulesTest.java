/*
 * Drives BeltatecAutofillService as the platform would. A fill request built from an activity's
 * views yields a FillResponse whose client state names the fields found, by the keys the picker
 * reads. Opening AutofillDialogActivity with that state and choosing a login returns a Dataset
 * filled into those fields. AutofillSupport.evaluateRisk gives the safety verdict from a package's
 * installer, signature, label and recorded use, with the packages installed into the shadow
 * package manager.
 */
package com.beltatec.android.filling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.text.InputType;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.filling.autofill.BeltatecAutofillService;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivity;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.vaultItem.LoginVaultItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The Android autofill service as the framework drives it: a screen's fields scanned into a fill response, the
 * picker filling a login into them, and the safety verdict the picker shows for the app asking.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofillRulesTest {

    @Test
    public void loginIsFilledIntoTheFieldsTheServiceFound() throws Exception {
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = screen.get();
            // A password field after a plain text field, the layout the scanner treats as a login
            // form.
            EditText user = field(activity, "Email", InputType.TYPE_CLASS_TEXT);
            EditText password = field(activity, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            show(activity, user, password);

            FillResponse response = fillRequest(activity);
            Bundle state = response.getClientState();
            // The client state keeps each found field's AutofillId under its role key. APP_NAME is
            // the requesting activity's package, and CREDIT_CARD_DETECTED is false for a login
            // form.
            assertEquals(user.getAutofillId(), state.getParcelable("loginUsername"));
            assertEquals(password.getAutofillId(), state.getParcelable("loginPassword"));
            assertEquals(activity.getPackageName(), state.getString("APP_NAME"));
            assertFalse(state.getBoolean("CREDIT_CARD_DETECTED"));
            Dataset locked = response.getDatasets().get(0);
            // The first dataset needs authentication, so the framework opens the picker before any
            // value is filled.
            assertNotNull(locked.getAuthentication());

            // the picker the locked dataset opens fills the chosen login into those fields
            NativeHelper nativeHelper = new NativeHelper();
            // A keyring is made with a master password and a generated secondary password, so that
            // encrypt and the picker's decryption have a key. Code 200 means it was created.
            assertEquals(200, nativeHelper.createKeyring("master password", nativeHelper.generateSecondaryPassword().body).code);
            try {
                // The password lives in the encrypted content under the key generator "item-key",
                // while the username is in the plain metadata; the picker has to decrypt to fill
                // the password.
                LoginVaultItem login = new LoginVaultItem(UUID.randomUUID().toString(), null, null, "item-key", -1,
                        nativeHelper.encrypt("{\"password\":\"s3cret\"}", "item-key").body,
                        "{\"type\":\"LOGIN\",\"name\":\"Example\",\"username\":\"alice@example.com\"}", "vault");
                // The picker is opened the way the framework opens it, with the fill response's
                // client state as EXTRA_CLIENT_STATE, which is how it learns the field ids.
                Intent opened = new Intent(activity, AutofillDialogActivity.class).putExtra(AutofillManager.EXTRA_CLIENT_STATE, state);
                try (ActivityController<AutofillDialogActivity> picker = Robolectric.buildActivity(AutofillDialogActivity.class, opened).setup()) {
                    picker.get().autofill(login);
                    assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
                    // The filled Dataset comes back under EXTRA_AUTHENTICATION_RESULT, the extra
                    // the framework reads after an authentication.
                    Dataset filled = shadowOf(picker.get()).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
                    Map<AutofillId, String> values = values(filled);
                    assertEquals("alice@example.com", values.get(user.getAutofillId()));
                    assertEquals("s3cret", values.get(password.getAutofillId()));
                    assertNull("the item's content is cleared again", login.getPassword());
                }
            } finally {
                // Wiping the keyring in finally keeps the unlocked keyring from outliving this
                // test, even when an assertion fails.
                nativeHelper.wipeKeyring();
            }
        }
    }

    @Test
    public void scannerClassifiesFieldsByInputTypeAutofillHintAndHintText() {
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = screen.get();
            // a card form: fields named by autofill hint or by hint text; no password, so no username either
            EditText number = field(activity, "", InputType.TYPE_CLASS_NUMBER);
            number.setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_NUMBER);
            EditText holder = field(activity, "Cardholder", InputType.TYPE_CLASS_TEXT);
            EditText cvc = field(activity, "CVC", InputType.TYPE_CLASS_NUMBER);
            EditText month = field(activity, "MM", InputType.TYPE_CLASS_NUMBER);
            EditText year = field(activity, "YY", InputType.TYPE_CLASS_NUMBER);
            EditText note = field(activity, "Delivery note", InputType.TYPE_CLASS_TEXT);
            CheckBox remember = new CheckBox(activity);
            show(activity, number, holder, cvc, month, year, note, remember);

            Bundle state = fillRequest(activity).getClientState();
            assertEquals(number.getAutofillId(), state.getParcelable("creditCardNumber"));
            assertEquals(holder.getAutofillId(), state.getParcelable("creditCardHolder"));
            assertEquals(cvc.getAutofillId(), state.getParcelable("creditCardCVV"));
            assertEquals(month.getAutofillId(), state.getParcelable("creditCardExpiryMonth"));
            assertEquals(year.getAutofillId(), state.getParcelable("creditCardExpiryYear"));
            // Any card field sets CREDIT_CARD_DETECTED. With no password field there is no login
            // username or password, and no APP_NAME is put into the state.
            assertTrue(state.getBoolean("CREDIT_CARD_DETECTED"));
            assertNull(state.getParcelable("loginUsername"));
            assertNull(state.getParcelable("loginPassword"));
            assertNull(state.getString("APP_NAME"));
        }
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = screen.get();
            // the username is the last plain text field, a "User name" one too (not a card holder's name);
            // a visible password counts as a password
            EditText search = field(activity, "Search", InputType.TYPE_CLASS_TEXT);
            // Both fields are plain text. The later one, just before the password, is taken as the
            // username, so "Search" is passed over.
            EditText user = field(activity, "User name", InputType.TYPE_CLASS_TEXT);
            // A visible-password variation counts as a password field just like the hidden one.
            EditText password = field(activity, "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            show(activity, search, user, password);
            Bundle state = fillRequest(activity).getClientState();
            assertEquals(user.getAutofillId(), state.getParcelable("loginUsername"));
            assertEquals(password.getAutofillId(), state.getParcelable("loginPassword"));
        }
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = screen.get();
            // nothing to fill: the service answers with no response
            show(activity, field(activity, "Search", InputType.TYPE_CLASS_TEXT), new CheckBox(activity));
            // With only a search box and a checkbox, onSuccess receives a null response.
            assertNull(fillRequest(activity));
        }
    }

    @Test
    public void safetyVerdictFollowsInstallerSignatureNameAndTrust() {
        AutofillSupport support = new AutofillSupport();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // a known package: its signature on file decides a sideloaded copy; one from the Play Store is trusted
        install(packages, "com.twitter.android");
        assertEquals(SafetyVerdict.MALICIOUS, support.evaluateRisk("com.twitter.android", "Twitter"));
        // Naming com.android.vending as the installer turns the same package's verdict to SAFE.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.twitter.android", "com.android.vending");
        assertEquals(SafetyVerdict.SAFE, support.evaluateRisk("com.twitter.android", "Twitter"));

        // unknown packages: suspicious when the name resembles a known one, until the user trusts it
        install(packages, "com.example.payments");
        // An unknown package whose label resembles a known app's name is SUSPICIOUS. One with an
        // unrelated label, such as "My Notes", is SAFE.
        assertEquals(SafetyVerdict.SUSPICIOUS, support.evaluateRisk("com.example.payments", "PayPal Cash"));
        install(packages, "com.example.notes");
        assertEquals(SafetyVerdict.SAFE, support.evaluateRisk("com.example.notes", "My Notes"));
        // Recording a use of the package makes the later check SAFE, even though the label still
        // resembles a known name.
        support.recordUsage("com.example.payments");
        assertEquals(SafetyVerdict.SAFE, support.evaluateRisk("com.example.payments", "PayPal Cash"));

        // a package that is not installed cannot be checked; a web page (no package) is not checked
        assertEquals(SafetyVerdict.SUSPICIOUS, support.evaluateRisk("com.example.gone", "Gone"));
        assertEquals(SafetyVerdict.SAFE, support.evaluateRisk("", "example.com"));
    }

    @Test
    public void aSideloadedAppWhoseNameHasADoubleSpaceIsNotSuspicious() {
        install(shadowOf(RuntimeEnvironment.getApplication().getPackageManager()), "com.example.notes");
        // The label differs from "My Notes" only by a doubled space and is still judged SAFE.
        assertEquals(SafetyVerdict.SAFE, new AutofillSupport().evaluateRisk("com.example.notes", "My  Notes"));
    }

    private static EditText field(Activity activity, String hint, int inputType) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setInputType(inputType);
        return field;
    }

    /**
     * The fields go one layout below the content view's top layout, so the scan has to descend
     * into nested view groups to find them.
     */
    private static void show(Activity activity, View... views) {
        LinearLayout form = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        for (View view : views) {
            inner.addView(view);
        }
        form.addView(inner);
        activity.setContentView(form);
    }

    /** What the service answers when the framework asks it to fill the activity's screen. */
    private static FillResponse fillRequest(Activity activity) {
        // The AssistStructure is taken from the live activity, so it holds the views show() set.
        AssistStructure structure = new AssistStructure(activity, true, 0);
        structure.setActivityComponent(activity.getComponentName());
        // Request id 3 is used for the fill context, the FillRequest and the FillCallback alike,
        // so the callback's answer belongs to this request.
        List<FillContext> contexts = new ArrayList<>(List.of(new FillContext(3, structure, activity.getWindow().getDecorView().getAutofillId())));
        FillResponse[] answer = new FillResponse[1];
        boolean[] answered = new boolean[1];
        // A dynamic proxy stands in for the IFillCallback interface and records the argument of
        // onSuccess. Other calls, such as onFailure, are ignored.
        IFillCallback callback = (IFillCallback) Proxy.newProxyInstance(IFillCallback.class.getClassLoader(),
                new Class<?>[]{IFillCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSuccess")) {
                        answer[0] = (FillResponse) args[0];
                        // A separate flag is needed because a null response is a valid answer (the
                        // search-only screen expects one), so answer[0] alone cannot show that
                        // onSuccess was called.
                        answered[0] = true;
                    }
                    return null;
                });
        BeltatecAutofillService service = Robolectric.setupService(BeltatecAutofillService.class);
        // onConnected runs before the request, as the framework connects a service before sending
        // requests.
        service.onConnected();
        service.onFillRequest(new FillRequest(3, contexts, new ArrayList<>(), null, 0, null, null),
                new CancellationSignal(), new FillCallback(callback, 3));
        // The check follows the call directly, so the service has to answer before onFillRequest
        // returns.
        assertTrue(answered[0]);
        return answer[0];
    }

    /**
     * Pairs each field id with the value at the same index. String.valueOf turns a missing text
     * value into "null" instead of throwing.
     */
    private static Map<AutofillId, String> values(Dataset dataset) {
        Map<AutofillId, String> values = new HashMap<>();
        for (int i = 0; i < dataset.getFieldIds().size(); i++) {
            values.put(dataset.getFieldIds().get(i), String.valueOf(dataset.getFieldValues().get(i).getTextValue()));
        }
        return values;
    }

    private static void install(ShadowPackageManager packages, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The signature is the bytes of the package name, and no installer is set, so the package
        // is sideloaded until setInstallerPackageName names one.
        info.signatures = new Signature[]{new Signature(packageName.getBytes())};
        packages.installPackage(info);
    }
}
