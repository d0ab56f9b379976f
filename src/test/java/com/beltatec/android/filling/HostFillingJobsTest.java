/*
 * Plays the system around the app's filling services against another installed app, SHOP. The
 * autofill test goes from a fill request to a locked dataset, unlocks the vault in the picker,
 * fills the chosen login and turns a save request into a prefilled item screen. The accessibility
 * tests feed a node tree and a focus event to BeltatecAccessibilityService; with overlay
 * permission, AutofillViewService shows a banner and a picker, and without it, a notification
 * prompt leads to the overlay setting. Every opened activity or service is put on closers, which
 * close() runs in reverse order. waitFor advances the main looper until asynchronous work has
 * produced the asserted state.
 */
package com.beltatec.android.filling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.service.autofill.ISaveCallback;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveRequest;
import android.text.InputType;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltatec.android.R;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.filling.accessibility.BeltatecAccessibilityService;
import com.beltatec.android.filling.accessibility.view.AutofillView;
import com.beltatec.android.filling.autofill.BeltatecAutofillService;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivity;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.BeltatecBaseInput;
import com.beltatec.android.views.VaultItemActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The filling jobs the system starts (Robolectric plays the system here): the Android autofill service
 * with its picker and save, the accessibility service with its overlay, and the draw-over-apps prompt. The app
 * being filled is another installed app, "Corner Shop".
 */
@RunWith(RobolectricTestRunner.class)
public class HostFillingJobsTest {
    /**
     * The master password of the account unlockedSession makes, which the picker's unlock also
     * takes.
     */
    private static final String PASSWORD = "correct horse battery";
    /**
     * The package named by every fill context, accessibility event and node, so the services treat
     * the requests as coming from this app.
     */
    private static final String SHOP = "com.example.cornershop";
    /**
     * The installed app's label. The login saved under this same name is the only one the picker
     * offers for the app.
     */
    private static final String SHOP_LABEL = "Corner Shop";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cleanup actions gathered as activities and services are opened, run by close() last-first.
     */
    private final List<Runnable> closers = new ArrayList<>();

    @After
    public void close() {
        for (int i = closers.size() - 1; i >= 0; i--) {
            closers.get(i).run();
        }
        // The overlay permission is reset, since the shadow settings would otherwise carry it into
        // the next test.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void autofillServiceUnlocksListsTheAppsLoginsFillsTheChosenOneAndSavesANewOne() throws Exception {
        unlockedSession();
        saveLogin(SHOP_LABEL, "ann@example.com", "s3cret-Pass!");
        saveLogin("Harbour Bank", "bob", "other-pass");
        installApp();
        // Wiping the keyring after saving leaves the vault locked, so the fill response can offer
        // only a dataset that needs authentication.
        new NativeHelper().wipeKeyring(); // the vault locks (screen off, timeout)

        Activity form = open(Robolectric.buildActivity(Activity.class)).get();
        EditText user = field(form, "Email", InputType.TYPE_CLASS_TEXT);
        EditText password = field(form, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        show(form, user, password);
        // The form's fields are found as in AutofillRulesTest, but the request names SHOP's
        // activity, so the picker matches logins against SHOP_LABEL.
        FillResponse response = fillRequest(form);

        // the framework starts the locked entry's authentication with the response's client state
        Intent clientState = new Intent().putExtra(AutofillManager.EXTRA_CLIENT_STATE, response.getClientState());
        Dataset locked = response.getDatasets().get(0);
        // The same locked dataset and client state are used for both picker openings below.
        ActivityController<AutofillDialogActivity> firstPicker = openPicker(locked, clientState);

        // locked: the picker asks for the master password; a wrong one is refused, the right one unlocks the vault
        View unlock = firstPicker.get().findViewById(R.id.unlock_view);
        assertTrue(unlock.isShown());
        submitPassword(unlock, "wrong password");
        // A wrong password shows unlock_fail, and the keyring stays uninitialized.
        waitFor(() -> unlock.findViewById(R.id.unlock_fail).getVisibility() == View.VISIBLE);
        assertFalse(new NativeHelper().isInitialized());
        // Clicking the failure view before retrying lets the second submission go through the
        // unlock view again.
        unlock.findViewById(R.id.unlock_fail).performClick();
        submitPassword(unlock, PASSWORD);
        // Both conditions are needed: the keyring exists as soon as the unlock succeeds, but the
        // loading view only hides once the unlock has finished.
        waitFor(() -> new NativeHelper().isInitialized() && unlock.findViewById(R.id.unlock_loading).getVisibility() != View.VISIBLE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the bear's success animation ends the unlock
        // (its reveal from the unlock view to the list runs on the render thread, which Robolectric does not run)
        // leaving the picker cancels it; the vault stays unlocked
        firstPicker.pause();
        // A picker that is left without a choice returns RESULT_CANCELED, and the unlocked keyring
        // stays in place for the next opening.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(firstPicker.get()).getResultCode());
        assertTrue(new NativeHelper().isInitialized());

        // opened again, unlocked: only the app's login is offered; choosing it returns the filled dataset
        AutofillDialogActivity picker = openPicker(locked, clientState).get();
        ListView logins = picker.findViewById(R.id.matching_logins_listview);
        waitFor(logins::isShown);
        // Only one of the two saved logins is offered: "Harbour Bank" does not match the app's
        // label, and "Corner Shop" does.
        assertEquals(1, logins.getCount());
        assertEquals(SHOP_LABEL, ((VaultItem) logins.getItemAtPosition(0)).getName());
        click(logins, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen login comes back as the Dataset under EXTRA_AUTHENTICATION_RESULT, filled
        // into the two fields the fill request found.
        Dataset filled = shadowOf(picker).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        Map<AutofillId, String> values = values(filled);
        assertEquals("ann@example.com", values.get(user.getAutofillId()));
        assertEquals("s3cret-Pass!", values.get(password.getAutofillId()));

        // new credentials typed into the app: the save request opens the new item screen prefilled
        user.setText("carol@example.com");
        password.setText("n3w-Pass!");
        // A fresh fill request supplies the client state that the save request is given, as the
        // framework pairs a save with the session's fill response.
        Intent newItem = saveRequest(form, fillRequest(form).getClientState());
        VaultItemActivity itemScreen = open(Robolectric.buildActivity(VaultItemActivity.class, newItem)).get();
        ShadowLooper.idleMainLooper();
        // The new item screen is prefilled with the app's label as the name and the typed username
        // and password.
        assertEquals(SHOP_LABEL, ((BeltatecBaseInput) itemScreen.findViewById(R.id.item_name_input)).getText());
        assertEquals("carol@example.com", ((BeltatecBaseInput) itemScreen.findViewById(R.id.login_username_input)).getText());
        assertEquals("n3w-Pass!", ((BeltatecBaseInput) itemScreen.findViewById(R.id.login_password_input)).getText());
    }

    @Test
    public void accessibilityServiceFindsTheFieldsShowsTheOverlayAndSetsTheChosenLogin() {
        unlockedSession();
        saveLogin(SHOP_LABEL, "ann@example.com", "s3cret-Pass!");
        installApp();
        ShadowSettings.setCanDrawOverlays(true);

        // the system binds the overlay service when the accessibility service asks for it
        ServiceController<com.beltatec.android.filling.AutofillViewService> overlay =
                Robolectric.buildService(com.beltatec.android.filling.AutofillViewService.class).create().startCommand(0, 1);
        // Registered for cleanup first, so it is destroyed after the accessibility service that
        // binds it.
        closers.add(overlay::destroy);
        // Any bind to AutofillViewService now gets this instance's binder, so the accessibility
        // service talks to the overlay this test can inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, com.beltatec.android.filling.AutofillViewService.class), overlay.get().onBind(new Intent()));
        BeltatecAccessibilityService service = connectAccessibility();

        // the shop's login screen: an email field and the focused password field
        AccessibilityNodeInfo user = editText("Email", false);
        AccessibilityNodeInfo password = editText("Password", true);
        // The window holds a label and the two fields, with the password field focused, as
        // editText() sets for passwords.
        shadowOf(service).setRootInActiveWindow(screen(label("Sign in"), user, password));
        service.onAccessibilityEvent(focusEvent());
        waitFor(() -> overlay.get().isShowingFormView());

        // tapping the banner under the field opens the picker with the shop's login; choosing it sets the text
        AutofillView banner = find(overlay.get(), AutofillView.class);
        // A down and an up 10 ms apart at (1, 1) inside the banner make a tap.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The list is looked up only once it is shown, since find() skips views that are not
        // shown.
        waitFor(() -> overlay.get().isShowingFillView() && find(overlay.get(), ListView.class, R.id.matching_logins_listview) != null);
        ListView logins = find(overlay.get(), ListView.class, R.id.matching_logins_listview);
        waitFor(() -> logins.getCount() == 1);
        click(logins, 0);
        // the picker's closing reveal runs on the render thread, which Robolectric does not run: the overlay goes
        // back under the field by its 10 s inactivity timeout instead, and then the fields are set
        waitFor(() -> !setTexts(password).isEmpty());
        assertEquals(List.of("ann@example.com"), setTexts(user));
        assertEquals(List.of("s3cret-Pass!"), setTexts(password));
        assertTrue("the overlay is back under the field", overlay.get().isShowingFormView());
    }

    @Test
    public void accessibilityFillsACardWithTheMonthPaddedAndTheYearInTheFormTheFieldShows() {
        unlockedSession();
        CreditCardVaultItem card = new CreditCardVaultItem();
        card.setNumber("4111111111111111");
        card.setCardholder("Ann Lee");
        card.setVerification("123");
        card.setExpiryMonth(5);
        card.setExpiryYear(2027);
        // updateEncryptedContent is called after setting the fields, so the values the fill uses
        // are held in the item's encrypted content.
        card.updateEncryptedContent();
        BeltatecAccessibilityService service = connectAccessibility(); // no overlay permission: no banner to wait for
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        for (String yearHint : new String[]{"YYYY", "YY"}) {
            AccessibilityNodeInfo number = editText("Card number", false);
            // Unlike editText()'s default for non-password fields, the card number is the focused
            // field here.
            number.setFocused(true);
            AccessibilityNodeInfo holder = editText("Name on card", false);
            AccessibilityNodeInfo cvc = editText("CVC", false);
            AccessibilityNodeInfo month = editText("MM", false);
            AccessibilityNodeInfo year = editText(yearHint, false);
            shadowOf(service).setRootInActiveWindow(screen(number, holder, cvc, month, year));
            // Clearing earlier notifications makes the wait below see only this round's
            // notification, posted once this screen is scanned.
            notifications.cancelAll();
            service.onAccessibilityEvent(focusEvent());
            waitFor(() -> shadowOf(notifications).getNotification(986758) != null); // the screen was scanned

            service.autofill(card); // the card chosen in the picker
            waitFor(() -> !setTexts(year).isEmpty());
            assertEquals(List.of("4111111111111111"), setTexts(number));
            assertEquals(List.of("Ann Lee"), setTexts(holder));
            assertEquals(List.of("123"), setTexts(cvc));
            assertEquals(List.of("05"), setTexts(month));
            // Trace: hint "YYYY" has 4 characters, so the year is set as "2027". "YY" gives "27".
            // The month 5 is set as "05" in both rounds.
            assertEquals(List.of(yearHint.length() == 4 ? "2027" : "27"), setTexts(year));
        }
        // After filling, the item no longer holds its plain number.
        assertNull("the card's content is cleared again", card.getNumber());
    }

    @Test
    public void withoutTheOverlayPermissionTheLoginScreenPostsThePromptThatOpensTheSetting() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        BeltatecAccessibilityService service = connectAccessibility();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(service).setRootInActiveWindow(screen(editText("Email", false), editText("Password", true)));
        service.onAccessibilityEvent(focusEvent());
        waitFor(() -> shadowOf(notifications).getNotification(986758) != null);
        Notification prompt = shadowOf(notifications).getNotification(986758);
        // The prompt asks to allow drawing over apps and is posted on a channel named after this
        // app's package, which the service creates.
        assertEquals(app.getString(R.string.autofill_permit_drawing_over_apps), prompt.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getPackageName(), prompt.getChannelId());
        assertNotNull(notifications.getNotificationChannel(app.getPackageName()));

        // tapping it: the receiver opens the overlay permission setting of this app
        prompt.contentIntent.send();
        // The tapped PendingIntent reaches a receiver, which runs on the main looper; only then is
        // the settings activity started.
        ShadowLooper.idleMainLooper();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        // The setting is opened for this app only, through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), setting.getDataString());

        // a screen with no credential fields takes the prompt away
        shadowOf(service).setRootInActiveWindow(screen(label("Welcome")));
        service.onAccessibilityEvent(focusEvent());
        // A screen without credential fields removes the prompt again.
        waitFor(() -> shadowOf(notifications).getNotification(986758) == null);
    }

    // --- the system's part ---

    private BeltatecAccessibilityService connectAccessibility() {
        // The service is created but not bound by the system, so onServiceConnected has to be
        // called here.
        ServiceController<BeltatecAccessibilityService> controller = Robolectric.buildService(BeltatecAccessibilityService.class).create();
        closers.add(controller::destroy);
        controller.get().onServiceConnected(); // the system connects the service once the user turned it on
        // Idling lets the work the connection posts to the main looper run before any event is
        // sent.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static AccessibilityEvent focusEvent() {
        // A view-focus event from SHOP is what makes the service scan the active window.
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        event.setPackageName(SHOP);
        return event;
    }

    private static AccessibilityNodeInfo screen(AccessibilityNodeInfo... children) {
        // A root spanning a 1080 by 1920 screen, with each child added as a direct child.
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", new Rect(0, 0, 1080, 1920));
        for (AccessibilityNodeInfo child : children) {
            shadowOf(root).addChild(child);
        }
        return root;
    }

    private static AccessibilityNodeInfo label(String text) {
        // A non-editable text node with no hint, which is not a credential field.
        AccessibilityNodeInfo label = node("android.widget.TextView", new Rect(40, 100, 1040, 160));
        label.setText(text);
        return label;
    }

    private static AccessibilityNodeInfo editText(String hint, boolean isPassword) {
        // The password field's bounds (400 to 520) lie below the other field's (250 to 370), so a
        // login screen has its username above its password.
        AccessibilityNodeInfo field = node("android.widget.EditText", new Rect(40, isPassword ? 400 : 250, 1040, isPassword ? 520 : 370));
        field.setHintText(hint);
        field.setPassword(isPassword);
        field.setEditable(true);
        field.setFocusable(true);
        // Only a password field starts focused; callers set focus themselves for other fields.
        field.setFocused(isPassword);
        return field;
    }

    private static AccessibilityNodeInfo node(String className, Rect bounds) {
        // Every node has SHOP as its package and is visible, since nodes of other packages or
        // hidden ones may not be considered.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setPackageName(SHOP);
        node.setBoundsInScreen(bounds);
        node.setVisibleToUser(true);
        return node;
    }

    /** The texts the service set into the node (ACTION_SET_TEXT). */
    private static List<String> setTexts(AccessibilityNodeInfo node) {
        List<String> texts = new ArrayList<>();
        // Reads the actions the shadow recorded and keeps only the text argument of each
        // ACTION_SET_TEXT, in the order performed.
        for (Pair<Integer, Bundle> action : shadowOf(node).getPerformedActionsWithArgs()) {
            if (action.first == AccessibilityNodeInfo.ACTION_SET_TEXT) {
                texts.add(String.valueOf(action.second.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)));
            }
        }
        return texts;
    }

    /** A view of the given type (and id, if any) in the windows the overlay service added. */
    private static <T extends View> T find(Context service, Class<T> type, int... id) {
        // The overlay's views live in windows added through the service's window manager, so each
        // window's tree is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            T found = find(window, type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type, int... id) {
        // Only a shown view matches, so a view that is still present but hidden is passed over.
        // With no id given, the first shown view of the type wins.
        if (type.isInstance(view) && view.isShown() && (id.length == 0 || view.getId() == id[0])) {
            return type.cast(view);
        }
        // Depth-first: the first match in child order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void installApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = SHOP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SHOP;
        // nonLocalizedLabel supplies SHOP_LABEL as the app's name, with no resource lookup.
        info.applicationInfo.nonLocalizedLabel = SHOP_LABEL;
        info.signatures = new Signature[]{new Signature(SHOP.getBytes())};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Naming com.android.vending as the installer keeps the app from counting as sideloaded.
        app.getPackageManager().setInstallerPackageName(SHOP, "com.android.vending");
    }

    // --- the Android autofill framework's part ---

    /** What the service answers when the framework asks it to fill the form (the shop's screen). */
    private FillResponse fillRequest(Activity form) {
        FillResponse[] answer = new FillResponse[1];
        // Unlike AutofillRulesTest, only the answer is recorded, because every fill here expects a
        // non-null response, which the assertNotNull below checks.
        IFillCallback callback = (IFillCallback) Proxy.newProxyInstance(IFillCallback.class.getClassLoader(),
                new Class<?>[]{IFillCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSuccess")) {
                        answer[0] = (FillResponse) args[0];
                    }
                    return null;
                });
        BeltatecAutofillService service = Robolectric.setupService(BeltatecAutofillService.class);
        service.onConnected();
        // Request id 7 is used for the contexts, the request and the callback alike.
        service.onFillRequest(new FillRequest(7, contexts(form), new ArrayList<>(), null, 0, null, null),
                new CancellationSignal(), new FillCallback(callback, 7));
        assertNotNull(answer[0]);
        return answer[0];
    }

    /** The framework's save request after the user typed into the form; returns the screen the service opens. */
    private Intent saveRequest(Activity form, Bundle clientState) throws Exception {
        boolean[] saved = new boolean[1];
        ISaveCallback callback = (ISaveCallback) Proxy.newProxyInstance(ISaveCallback.class.getClassLoader(),
                new Class<?>[]{ISaveCallback.class}, (proxy, method, args) -> {
                    // The flag is set once onSuccess is called and is never cleared by other
                    // calls.
                    saved[0] |= method.getName().equals("onSuccess");
                    return null;
                });
        // SaveCallback has no public constructor that takes the interface, so it is built by
        // reflection around the proxy.
        Constructor<SaveCallback> saveCallback = SaveCallback.class.getDeclaredConstructor(ISaveCallback.class);
        saveCallback.setAccessible(true);
        BeltatecAutofillService service = Robolectric.setupService(BeltatecAutofillService.class);
        service.onConnected();
        service.onSaveRequest(new SaveRequest(contexts(form), clientState, new ArrayList<>()), saveCallback.newInstance(callback));
        // The save may answer on a later turn of the looper, so the test waits for onSuccess
        // instead of checking right away.
        waitFor(() -> saved[0]);
        // The activity the service started on saving is the intent handed back to open the item
        // screen.
        return shadowOf(app).getNextStartedActivity();
    }

    private static ArrayList<FillContext> contexts(Activity form) {
        AssistStructure structure = new AssistStructure(form, true, 0);
        // The component is set to SHOP's sign-in activity, so the service sees the request as
        // coming from SHOP and not from the test's activity.
        structure.setActivityComponent(new ComponentName(SHOP, SHOP + ".SignInActivity"));
        return new ArrayList<>(List.of(new FillContext(7, structure, form.getWindow().getDecorView().getAutofillId())));
    }

    /**
     * Pairs field ids and values by index, as in AutofillRulesTest.
     */
    private static Map<AutofillId, String> values(Dataset dataset) {
        Map<AutofillId, String> values = new HashMap<>();
        for (int i = 0; i < dataset.getFieldIds().size(); i++) {
            values.put(dataset.getFieldIds().get(i), String.valueOf(dataset.getFieldValues().get(i).getTextValue()));
        }
        return values;
    }

    /** The framework sends the locked entry's authentication; the picker it names is started. */
    private ActivityController<AutofillDialogActivity> openPicker(Dataset locked, Intent clientState) throws Exception {
        // The client state intent is sent as fill-in data, as the framework passes
        // EXTRA_CLIENT_STATE to the authentication it starts.
        locked.getAuthentication().sendIntent(app, 0, clientState, null, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AutofillDialogActivity.class.getName(), started.getComponent().getClassName());
        return open(Robolectric.buildActivity(AutofillDialogActivity.class, started));
    }

    // --- the user's part ---

    private <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        // setup takes the activity through create, start and resume; close is registered so the
        // activity is torn down after the test.
        controller.setup();
        closers.add(controller::close);
        return controller;
    }

    private static EditText field(Activity activity, String hint, int inputType) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setInputType(inputType);
        return field;
    }

    private static void show(Activity activity, View... views) {
        LinearLayout form = new LinearLayout(activity);
        for (View view : views) {
            form.addView(view);
        }
        // All fields sit directly in one layout, unlike the nested form of AutofillRulesTest.
        activity.setContentView(form);
    }

    private static void submitPassword(View unlock, String password) {
        ((BeltatecBaseInput) unlock.findViewById(R.id.unlock_password)).setText(password);
        unlock.findViewById(R.id.unlock_button).performClick();
    }

    private static void click(ListView list, int position) {
        // When the row is not laid out yet, getChildAt returns null, so the adapter builds the row
        // view used for the click.
        View row = list.getChildAt(position) != null ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Runs the main looper (and its clock) until the condition holds; background work gets its turn too. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, 20 seconds, while each step advances the looper's clock
        // by 50 ms. Timeouts such as the overlay's 10 s inactivity therefore pass in simulated
        // time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Yielding gives background threads a chance to post their results before the
            // condition is checked again.
            Thread.yield();
        }
    }

    // --- an unlocked account with logins ---

    /** A new account made and logged in as the login screen does (as views/ScreensAToLTest.unlockedSession). */
    private void unlockedSession() {
        String email = "hostfill-" + UUID.randomUUID() + "@example.com";
        // The first login creates the account; the SRP login then signs in again with the new
        // device key that the first one stored.
        assertTrue(new LoginPresenter2().login(email, PASSWORD).toBlocking().first().success);
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(app);
        assertTrue(new SrpLoginServiceImpl().login(email, PASSWORD, prefs.getNewDeviceKey()).toBlocking().first().success);
        // Each test starts from an unlocked account whose initial vault sync has finished, so no
        // sync runs on into the next test.
        waitFor(() -> prefs.getLastSyncTimestamp() > 0); // the vault sync the login starts, so none outlives the test
    }

    private static void saveLogin(String name, String username, String password) {
        LoginVaultItem login = new LoginVaultItem();
        login.setName(name);
        login.setUsername(username);
        login.setPassword(password);
        // The fields are written into the encrypted content before saving, so the stored item
        // holds the username and password.
        login.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(login);
    }
}
