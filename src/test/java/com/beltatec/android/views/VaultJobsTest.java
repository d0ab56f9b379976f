/*
 * Drives the vault screens under Robolectric from the unlocked session that
 * ScreensAToLTest.unlockedSession prepares, and checks results in the local database and in the
 * in-process backend that AppHost.backend() exposes. Screens are opened through
 * ActivityController, and each controller goes into a shared list so that closeScreens can wait
 * out running syncs and then close them all after each test. Typing, saving, menu taps and dialog
 * confirmations are done on views, followed by idling the main looper. Uploads and other
 * asynchronous work are awaited with waitFor, which polls for up to 30 seconds. The two-device
 * scenario wipes local data with newDevice and logs back in with logIn.
 */
package com.beltatec.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatec.android.AppHost;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.VaultItemAdapter;
import com.beltatec.android.creditcard.CreditCardType;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItemType;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The vault jobs as a user drives them, from an unlocked vault. */
@RunWith(RobolectricTestRunner.class)
public class VaultJobsTest {
    /** The master password of ScreensAToLTest.unlockedSession's accounts. */
    private static final String PASSWORD = "correct horse battery";
    /** RFC 6238's test secret ("12345678901234567890") in Base32. */
    private static final String OTP_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /**
     * Holds the controllers started by open and openVault, in start order.
     * aRenamedItemShowsItsNewNameInTheList takes the last entry as the vault screen. closeScreens
     * empties the list, so each test starts with none.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; scopes every database listing and backend lookup in these tests.
     */
    private String vaultUuid;

    @Before
    public void unlock() {
        vaultUuid = ScreensAToLTest.unlockedSession();
    }

    @After
    public void close() {
        // Closing in @After makes sure the vault screens' syncs have finished before the next test
        // unlocks a fresh session.
        closeScreens();
    }

    /**
     * Starts a screen with an intent that another screen fired, and records its controller so the
     * screen is closed after the test.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> started = ScreensAToLTest.start(screen, intent);
        controllers.add(started);
        return started.get();
    }

    /** The vault list's add button of the type; returns the new item's screen. */
    private VaultItemActivity openNew(VaultItemType type) {
        VaultActivity vault = openVault();
        // Maps LOGIN to the login button and NOTE to the note button; every other type falls
        // through to the credit card button.
        vault.findViewById(type == VaultItemType.LOGIN ? R.id.add_login_button
                : type == VaultItemType.NOTE ? R.id.add_note_button : R.id.add_credit_card_button).performClick();
        // The click's startActivity must run before the next line reads the intent that was
        // started.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity consumes the intent, so later reads on this shadow see only
        // starts made after it.
        return open(VaultItemActivity.class, shadowOf(vault).getNextStartedActivity());
    }

    /** The app's start with the vault unlocked: the login screen hands over to the vault list. */
    private VaultActivity openVault() {
        // setup runs create, start and resume. The login screen itself finds the vault unlocked
        // and starts the vault screen.
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        controllers.add(start);
        // The hand-over may come after background work, so the queue is only peeked, without
        // consuming it, until an intent appears.
        waitFor(() -> shadowOf(start.get()).peekNextStartedActivity() != null);
        Intent vault = shadowOf(start.get()).getNextStartedActivity();
        // Intent has no value equality, so both intents are compared as URIs. The expected one is
        // the vault intent for this test's vault.
        assertEquals(new MainIntents().createVaultIntent(vaultUuid).toUri(0), vault.toUri(0));
        return open(VaultActivity.class, vault);
    }

    /** A tap on the named item's row in the vault list; returns the item's screen. */
    private VaultItemActivity openItem(VaultActivity vault, String name) {
        // row lays out the list first, so the row's view exists and can take the click.
        row(vault, name).rowView.performClick();
        return open(VaultItemActivity.class, shadowOf(vault).getNextStartedActivity());
    }

    private static VaultFragment fragment(VaultActivity vault) {
        // Yields null when the vault screen holds no such fragment; closeScreens checks for that.
        return (VaultFragment) vault.getSupportFragmentManager().findFragmentById(R.id.vault_fragment);
    }

    /**
     * The text goes through the app's input widget rather than its inner text box; idling lets its
     * listeners, such as validation, run.
     */
    private static void type(Activity screen, int input, String text) {
        ((BeltatecBaseInput) screen.findViewById(input)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static void save(VaultItemActivity screen) {
        Toolbar edit = screen.findViewById(R.id.edit_vault_item_toolbar);
        // performIdentifierAction is true only if the menu handled the id, so the test fails if
        // save is missing from the edit toolbar.
        assertTrue(edit.getMenu().performIdentifierAction(R.id.save_vault_item, 0));
        // Idling one second of looper time lets the animation run to its end before anything is
        // asserted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the header's reveal
    }

    /** The edit button of an item shown for viewing. */
    private static void edit(VaultItemActivity screen) {
        screen.findViewById(R.id.vault_item_edit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the header's hide
    }

    /** The view-mode toolbar's menu entry, as a tap on it. */
    private static void menu(VaultItemActivity screen, int id) {
        Toolbar view = screen.findViewById(R.id.view_vault_item_toolbar);
        // As in save, the assert fails if the view toolbar's menu does not handle the id.
        assertTrue(view.getMenu().performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        // Takes the most recently shown dialog; the cast fails if that dialog is not an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each round runs the main-thread tasks that are due and yields, so background threads can
     * progress. The loop stops as soon as the condition holds or 30 seconds of wall time pass. The
     * final assert checks the condition again, so a condition that turns true at the deadline
     * still passes.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private List<VaultItem> stored() {
        // A new helper per call reads whatever database is current, including the one recreated
        // after newDevice.
        return new VaultItemDatabaseHelper().listVaultItems(vaultUuid);
    }

    private VaultItem stored(String name) {
        // Returns the first stored item with an equal name, or null if none matches. readContent
        // is called on the match before the test reads its content getters.
        for (VaultItem item : stored()) {
            if (name.equals(item.getName())) {
                item.readContent();
                return item;
            }
        }
        return null;
    }

    /** Waits until the named item is stored as the backend numbered it: its upload ended. */
    private VaultItem uploaded(String name) {
        // An item that exists locally but has no positive sync date is not yet uploaded. After the
        // wait, the item is read again so the caller gets a fresh copy.
        waitFor(() -> stored(name) != null && stored(name).getDateSynced() > 0);
        return stored(name);
    }

    private static List<String> names(List<VaultItem> items) {
        List<String> names = new ArrayList<>();
        for (VaultItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Writes a note straight into the database, with no screen or backend involved.
     * updateEncryptedContent runs before the save so that the stored record carries the fields set
     * above. The updated time orders the recent-first sort; for example, apple at 1,000 sorts
     * after zebra at 2,000.
     */
    private static void saveNote(String name, String notes, long updated) {
        NoteVaultItem note = new NoteVaultItem();
        note.setName(name);
        note.setNotes(notes);
        note.setDateUpdated(updated);
        note.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(note);
    }

    /**
     * A complete login named Example with the OTP secret, stored locally only, like saveNote.
     */
    private static LoginVaultItem saveLogin() {
        LoginVaultItem login = new LoginVaultItem();
        login.setName("Example");
        login.setUsername("ann");
        login.setPassword("s3cret-Pass!");
        login.setWebsite("https://example.com");
        login.setOtp(OTP_SECRET);
        login.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(login);
        return login;
    }

    /** The list row of the named item, laid out. */
    private static VaultItemAdapter.VaultItemViewHolder row(VaultActivity vault, String name) {
        RecyclerView list = vault.findViewById(R.id.vault_recycler_view);
        // Robolectric creates no child rows until the list is measured and laid out. A fixed 1080
        // by 4000 pixel frame lets rows be bound; only rows that fit in it are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof VaultItemAdapter.VaultItemViewHolder) {
                VaultItemAdapter.VaultItemViewHolder row = (VaultItemAdapter.VaultItemViewHolder) holder;
                // A row is matched by looking up its item id in the database, not by reading the
                // row's text.
                if (name.equals(new VaultItemDatabaseHelper().getVaultItem(row.getVaultItemId()).getName())) {
                    return row;
                }
            }
        }
        // Reached when no laid-out row belongs to an item of that name.
        throw new AssertionError("no row " + name);
    }

    /** A swipe of the row far enough to trash it, then the OK on the row's confirmation. */
    private static void swipe(VaultActivity vault, String name) {
        VaultItemAdapter.VaultItemViewHolder row = row(vault, name);
        // Instead of a touch gesture, the swipe callback's onSwiped is called directly with START.
        // The row then shows its confirmation, whose OK button is tapped.
        new SwipeCallback(vault.findViewById(R.id.vault_recycler_view), fragment(vault)).onSwiped(row, ItemTouchHelper.START);
        row.okButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the list takes a long press: the screen runs no sync or reload (VaultFragment.onItemLongClick). */
    static void settled(VaultActivity vault) {
        VaultFragment list = fragment(vault);
        // The fragment's syncing and reloading fields are private, so they are read by reflection
        // together with the list's animation state.
        waitFor(() -> !flag(list, "syncing") && !flag(list, "reloading")
                && !((RecyclerView) vault.findViewById(R.id.vault_recycler_view)).isAnimating());
    }

    private static boolean flag(VaultFragment list, String name) {
        try {
            // A missing or non-boolean field surfaces as an AssertionError that wraps the
            // reflection error.
            Field field = VaultFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void filter(VaultActivity vault, int navItem) {
        NavigationView drawer = vault.findViewById(R.id.vault_navigation_view);
        // The drawer's menu action is used both for list filters and for the password generator
        // entry.
        assertTrue(drawer.getMenu().performIdentifierAction(navItem, 0));
        ShadowLooper.idleMainLooper();
    }

    private static List<String> shown(VaultActivity vault) {
        RecyclerView list = vault.findViewById(R.id.vault_recycler_view);
        // Reads the adapter's items rather than the laid-out rows, so items outside the visible
        // frame are counted too.
        return names(((VaultItemAdapter) list.getAdapter()).getItems());
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, which the copy actions replace.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** RFC 6238 TOTP (HMAC-SHA1, 6 digits, 30 s) of the secret at the given time. */
    private static String totp(long millis) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("12345678901234567890".getBytes(), "HmacSHA1"));
        // The counter is the time divided by 30,000 ms, written as 8 big-endian bytes. For
        // example, 59,999 ms gives counter 1 and 60,000 ms gives counter 2.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / 30_000).array());
        // Dynamic truncation: the low four bits of the last hash byte give an offset from 0 to 15.
        // Four bytes from that offset are read big-endian, the sign bit is masked off, and the
        // result is reduced modulo one million.
        int offset = hash[hash.length - 1] & 0xf;
        int code = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1_000_000;
        // Zero-padded to six digits; for example, a code of 42 becomes 000042.
        return String.format("%06d", code);
    }

    @Test
    public void loginItemIsAddedFromTheForm() {
        VaultItemActivity screen = openNew(VaultItemType.LOGIN);
        type(screen, R.id.login_username_input, "ann");
        type(screen, R.id.login_password_input, "s3cret-Pass!");
        type(screen, R.id.login_website_input, "https://example.com");
        // An invalid secret is typed first so that the error appears, then the valid secret must
        // clear it.
        type(screen, R.id.otpSecretInput, "NOT*A*SECRET");
        TextView otpError = screen.findViewById(R.id.otpSecretInput).findViewById(R.id.error_message);
        assertTrue("an invalid 2FA secret is flagged while typing", otpError.isShown() && otpError.getText().length() > 0);
        type(screen, R.id.otpSecretInput, OTP_SECRET);
        assertEquals("a cleared error takes no room", View.GONE, otpError.getVisibility());
        // The name is still empty here, so the save must be refused and nothing stored.
        save(screen);
        TextView nameError = screen.findViewById(R.id.item_name_input).findViewById(R.id.error_message);
        assertEquals("an empty name is refused", screen.getString(R.string.error_field_required), nameError.getText().toString());
        assertTrue(nameError.isShown());
        assertTrue(stored().isEmpty());

        type(screen, R.id.item_name_input, "Example");
        save(screen);
        // Waits for the upload to end, so the asserts below read the synced record.
        LoginVaultItem saved = (LoginVaultItem) uploaded("Example");
        assertEquals(1, stored().size());
        assertEquals("ann", saved.getUsername());
        assertEquals("s3cret-Pass!", saved.getPassword());
        assertEquals("https://example.com", saved.getWebsite());
        assertEquals(OTP_SECRET, saved.getOtp());
        // After saving, the screen stays open instead of closing.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void vaultListSearchesSortsFiltersAndSyncsOnPull() throws ReflectiveOperationException {
        saveNote("apple", "notes of apple", 1_000L);
        saveNote("zebra", "notes of zebra", 2_000L);
        saveLogin();
        VaultActivity vault = openVault();
        Spinner sort = vault.findViewById(R.id.vault_sort_spinner);
        // Position 1 sorts the most recently updated first: Example, then zebra at 2,000, then
        // apple at 1,000.
        sort.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("recent first", "Example", shown(vault).get(0));
        assertEquals(Arrays.asList("zebra", "apple"), shown(vault).subList(1, 3));
        sort.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Position 0 orders names without regard to case. A plain String comparison would put the
        // uppercase Example before apple.
        assertEquals(Arrays.asList("apple", "Example", "zebra"), shown(vault));

        filter(vault, R.id.nav_items_logins);
        assertEquals(Arrays.asList("Example"), shown(vault));
        filter(vault, R.id.nav_items_all);

        Toolbar toolbar = vault.findViewById(R.id.vault_toolbar);
        toolbar.getMenu().findItem(R.id.search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("zeb", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("zebra"), shown(vault));
        toolbar.getMenu().findItem(R.id.search).collapseActionView();
        ShadowLooper.idleMainLooper();

        SwipeRefreshLayout pull = vault.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is the private field mListener, taken by reflection and called as a
        // pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Refreshing must show at once, before the sync ends.
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertEquals("the pull uploaded the three items", 3,
                AppHost.backend().accounts.get(ScreensAToLTest.email).items.get(vaultUuid).size());
    }

    @Test
    public void aRenamedItemShowsItsNewNameInTheList() {
        saveNote("apple", "notes of apple", 1_000L);
        VaultActivity vault = openVault();
        // The last controller is the vault screen. Pausing it stands in for leaving to an item's
        // screen.
        ActivityController<? extends Activity> shown = controllers.get(controllers.size() - 1).pause();
        VaultItem renamed = stored("apple");
        renamed.setName("apricot");
        // The rename goes straight into the database while the list is paused, so only resuming
        // can bring it into the list.
        new VaultItemDatabaseHelper().saveVaultItem(renamed);
        shown.resume(); // back from the item's screen
        assertEquals("apricot", ((TextView) row(vault, "apricot").rowView.findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void loginItemIsViewedCopiedOpenedAndEdited() throws Exception {
        saveLogin();
        // Taken before the screen opens, so the shown code may belong to either 30-second window.
        // Accepting both covers a window boundary passed during the test.
        long before = System.currentTimeMillis();
        VaultItemActivity screen = openItem(openVault(), "Example");

        // A tap on the username's text box copies the username.
        screen.findViewById(R.id.login_username_input).findViewById(R.id.edit_text).performClick();
        assertEquals("ann", clipboard());
        screen.findViewById(R.id.login_password_input).findViewById(R.id.edit_text).performClick();
        // A tap on the password opens a dialog, and its copy entry puts the password on the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_copy_password).performClick();
        assertEquals("s3cret-Pass!", clipboard());

        String code = ((Beltatec2FACodeDisplay) screen.findViewById(R.id.otpDisplay)).getCurrentOTP();
        assertTrue(code, code.equals(totp(before)) || code.equals(totp(System.currentTimeMillis())));

        menu(screen, R.id.open_vault_item);
        Intent site = shadowOf(screen).getNextStartedActivity();
        // The open action starts an intent whose URI carries the site.
        assertTrue(site.toUri(0), site.toUri(0).contains("example.com"));

        edit(screen);
        type(screen, R.id.login_username_input, "ann.b");
        save(screen);
        // Waits until the synced copy has the new username, since an earlier sync date alone would
        // already satisfy uploaded.
        waitFor(() -> "ann.b".equals(((LoginVaultItem) uploaded("Example")).getUsername()));
        // The edit changes the item in place and adds no second item.
        assertEquals(1, stored().size());
    }

    @Test
    public void generatorInTheDrawerStartsANewLoginWithThePassword() {
        VaultActivity vault = openVault();
        filter(vault, R.id.nav_password_generator);
        // The drawer entry starts the generator for a result. That request is what is opened and
        // answered below.
        Intent request = shadowOf(vault).getNextStartedActivityForResult().intent;
        // Drains the next plain started intent so it does not linger for later reads on this
        // shadow.
        shadowOf(vault).getNextStartedActivity();
        PasswordGeneratorActivity generator = open(PasswordGeneratorActivity.class, request);
        String password = ((TextView) generator.findViewById(R.id.generatedSecretTextView)).getText().toString();
        generator.findViewById(R.id.passwordGeneratorActionButton).performClick();
        // The generator's result is handed back to the vault screen by hand, as the framework
        // would.
        shadowOf(vault).receiveResult(request, Activity.RESULT_OK, shadowOf(generator).getResultIntent());
        ShadowLooper.idleMainLooper();

        // The new login screen is started through the application, so it is read from the
        // application's shadow.
        Intent newLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VaultItemActivity screen = open(VaultItemActivity.class, newLogin);
        assertEquals(password, ((BeltatecPasswordStrengthInput) screen.findViewById(R.id.login_password_input)).getText());
    }

    @Test
    public void creditCardIsAddedWithItsTypeDetected() {
        VaultItemActivity screen = openNew(VaultItemType.CREDIT_CARD);
        type(screen, R.id.item_name_input, "Shopping card");
        // typed into the field's text box, as the keyboard does
        ((EditText) screen.findViewById(R.id.credit_card_number_input).findViewById(R.id.edit_text)).setText("5555555555554444");
        ShadowLooper.idleMainLooper();
        // The typed number must select MASTERCARD, whose spinner position equals its enum ordinal.
        assertEquals(CreditCardType.MASTERCARD.ordinal(),
                ((Spinner) screen.findViewById(R.id.credit_card_type_spinner)).getSelectedItemPosition());
        type(screen, R.id.credit_card_cvv_input, "123");
        save(screen);

        CreditCardVaultItem saved = (CreditCardVaultItem) uploaded("Shopping card");
        assertEquals("5555555555554444", saved.getNumber());
        // The card type is stored as the enum's string form.
        assertEquals(CreditCardType.MASTERCARD.toString(), saved.getCardType());
        assertEquals("123", saved.getVerification());
    }

    @Test
    public void secureNoteIsAddedAndEdited() {
        VaultItemActivity screen = openNew(VaultItemType.NOTE);
        type(screen, R.id.item_name_input, "Router");
        type(screen, R.id.notes_input, "admin / first");
        save(screen);
        assertEquals("admin / first", uploaded("Router").getNotes());

        edit(screen);
        // With 4,950 characters, the counter must show 50, which places the limit at 5,000
        // characters.
        type(screen, R.id.notes_input, "n".repeat(4_950));
        TextView counter = screen.findViewById(R.id.notes_error_banner_characters_count);
        assertTrue("the counter shows the characters left", counter.getVisibility() == View.VISIBLE && "50".equals(counter.getText().toString()));
        type(screen, R.id.notes_input, "n".repeat(5_000));
        // At 5,000 characters, the banner shows the maximum-length message.
        assertEquals(screen.getString(R.string.notes_max_characters),
                ((TextView) screen.findViewById(R.id.notes_error_banner_text)).getText().toString());
        type(screen, R.id.notes_input, "admin / second");
        // The text is shortened before saving, so the save goes through.
        save(screen);
        waitFor(() -> "admin / second".equals(uploaded("Router").getNotes()));
        assertEquals(1, stored().size());
    }

    @Test
    public void trashBySwipeAndBatchThenRestoreAndDeleteForGood() {
        for (String name : new String[] {"a-note", "b-note", "c-note"}) {
            // All three notes share one update time.
            saveNote(name, "notes of " + name, 1_000L);
        }
        VaultActivity vault = openVault();
        swipe(vault, "a-note");
        waitFor(() -> uploaded("a-note").getTrash());
        // Per settled's doc, the list only takes the long press below once no sync or reload runs.
        settled(vault);

        // The long press starts selection with b-note, and the tap on c-note adds it.
        assertTrue(row(vault, "b-note").rowView.performLongClick());
        row(vault, "c-note").rowView.performClick();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = vault.findViewById(R.id.vault_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.batch_trash_vault_items, 0));
        confirm();
        waitFor(() -> uploaded("b-note").getTrash() && uploaded("c-note").getTrash());
        // All three are in the trash now, so the all-items view shows nothing.
        assertEquals(Arrays.asList(), shown(vault));

        filter(vault, R.id.nav_items_trash);
        assertEquals(Arrays.asList("a-note", "b-note", "c-note"), shown(vault));
        settled(vault);
        // Only b-note is selected here, so only b-note is restored.
        assertTrue(row(vault, "b-note").rowView.performLongClick());
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.batch_restore_vault_items, 0));
        confirm();
        waitFor(() -> !uploaded("b-note").getTrash());

        // The uuid is read before the delete, because stored returns null once the item is gone.
        String itemUuid = stored("a-note").getItemUuid();
        // A swipe in the trash view deletes the item for good, and the backend must drop it.
        swipe(vault, "a-note");
        waitFor(() -> !AppHost.backend().accounts.get(ScreensAToLTest.email).items.get(vaultUuid).containsKey(itemUuid));
        assertNull(stored("a-note"));
        // b-note was restored and a-note deleted, so only c-note is left in the trash view.
        assertEquals(Arrays.asList("c-note"), shown(vault));
        SwipeRefreshLayout syncing = vault.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !syncing.isRefreshing()); // the syncs the batch actions started
    }

    @Test
    public void addEditAndDeleteTravelBetweenTwoDevices() throws Exception {
        String email = ScreensAToLTest.email;
        // Read before newDevice clears the preferences, then passed to each later login.
        String deviceKey = new PreferenceStoreImpl(app).getNewDeviceKey();
        VaultItemActivity screen = openNew(VaultItemType.NOTE);
        type(screen, R.id.item_name_input, "Router");
        type(screen, R.id.notes_input, "admin / first");
        save(screen);
        uploaded("Router");
        // Old bank exists only locally. The blocking sync, with a 60-second limit, uploads it.
        saveNote("Old bank", "closed", 1_000L);
        assertTrue(new VaultSyncHelper().syncVault(vaultUuid).timeout(60, TimeUnit.SECONDS).toBlocking().first().success);
        // Closed before the local data is wiped, so that no screen's sync runs against the removed
        // database.
        closeScreens();

        // A second device: no local data of the first; it logs in with the account's device key.
        newDevice(email);
        logIn(email, deviceKey);
        // Both items must come back from the backend alone, since the local data was removed.
        assertEquals("admin / first", stored("Router").getNotes());
        assertNotNull(stored("Old bank"));

        VaultActivity vault = openVault();
        VaultItemActivity router = openItem(vault, "Router");
        edit(router);
        type(router, R.id.notes_input, "admin / second");
        save(router);
        waitFor(() -> "admin / second".equals(uploaded("Router").getNotes()));
        // The first swipe trashes the item, and the second swipe, in the trash view, deletes it.
        // One backend item is then left, Router.
        swipe(vault, "Old bank");
        waitFor(() -> uploaded("Old bank").getTrash());
        filter(vault, R.id.nav_items_trash);
        swipe(vault, "Old bank");
        waitFor(() -> AppHost.backend().accounts.get(email).items.get(vaultUuid).size() == 1);

        // Another device again: the edit and the delete reach it.
        settled(vault);
        newDevice(email);
        logIn(email, deviceKey);
        assertEquals("admin / second", stored("Router").getNotes());
        assertNull(stored("Old bank"));
        // The deleted item must not come back with the new device's sync.
        assertEquals(1, stored().size());
    }

    @Test
    public void sharedLinkCarriesTheSecretMessageFromTheBackend() {
        saveLogin();
        VaultItemActivity screen = openItem(openVault(), "Example");
        // The last dialog is remembered so that the wait below ends only when the share action
        // shows a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        menu(screen, R.id.share_vault_item);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        confirm();
        String link = clipboard();
        Map<String, String> messages = AppHost.backend().secretMessages;
        // Takes the u parameter's value from a link shaped like …item-share?u=abc&n=x#k, which
        // gives abc. If the link does not match, replaceAll leaves it unchanged and the
        // containsKey check fails.
        String id = link.replaceAll(".*item-share\\?u=([^&]+)&n=.*#.+", "$1");
        assertTrue(link, messages.containsKey(id));
        assertFalse(messages.get(id).isEmpty());
    }

    /** Closes the screens once the vault screens' syncs have ended, so none outlives the test or its device. */
    private void closeScreens() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Every vault screen whose fragment exists is settled before any controller is closed.
            if (controller.get() instanceof VaultActivity && fragment((VaultActivity) controller.get()) != null) {
                settled((VaultActivity) controller.get());
            }
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.close();
        }
        // Also called in the middle of the two-device test, so later opens start from an empty
        // list.
        controllers.clear();
    }

    /** The device's local data goes: database, preferences and unlocked keyring (and keystore key). */
    private void newDevice(String email) {
        // The database is closed before its file is deleted, and the assert requires that the file
        // is gone.
        BaseApplication.closeDatabase();
        assertTrue(BaseApplication.deleteDatabaseFile(email));
        new KeyStoreCrypto().deleteKey(email);
        // commit writes synchronously, so the cleared preferences are in place before the next
        // read.
        app.getSharedPreferences("com.rbear.android.prefs", Context.MODE_PRIVATE).edit().clear().commit();
        new NativeHelper().wipeKeyring();
    }

    /** A login on this device through the app's login service; waits for the vault sync it starts. */
    private void logIn(String email, String deviceKey) {
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(app);
        // Logs in with the password and device key, with a 60-second limit. The result's locked
        // flag must be set.
        assertTrue(new SrpLoginServiceImpl().login(email, PASSWORD, deviceKey).timeout(60, TimeUnit.SECONDS)
                .toBlocking().first().locked);
        // Waits for a positive last-sync time, the sign that the sync this login started has
        // finished.
        waitFor(() -> prefs.getLastSyncTimestamp() > 0);
    }
}
