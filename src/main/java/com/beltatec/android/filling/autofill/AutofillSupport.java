/*
 * Connects the app's filling settings to the Android autofill framework. It reports whether this
 * app is the active autofill service, can ask the user to choose it or turn it off, turns a chosen
 * vault item into a Dataset, and turns a save request into an intent for creating a vault item.
 * buildDataset and buildSaveIntent both read AutofillIds from a Bundle under the keys that
 * FormFieldScanner uses for its node map; BeltatecAutofillService copies those keys into the fill
 * response's client state. buildSaveIntent scans the saved structure again and reads a value only
 * where the id stored at fill time still matches the scanned node.
 */
package com.beltatec.android.filling.autofill;

import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.autofill.Dataset;
import android.service.autofill.FillContext;
import android.service.autofill.SaveRequest;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.filling.AppSafetyChecker;
import com.beltatec.android.filling.AutofillHandler;
import com.beltatec.android.filling.SafetyVerdict;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.List;
import java.util.Map;

public class AutofillSupport extends AutofillHandler {

    /**
     * Keyword lists that FormFieldScanner.matchesField looks for in a view's normalized hint text
     * when the view's official autofill hints give no match; there, USERNAME_HINTS keeps username
     * fields from being taken as card holder fields.
     */
    public static final String[] USERNAME_HINTS = new String[]{"user", "login", "account"};
    public static final String[] EMAIL_HINTS = new String[]{"@", "email"};
    public static final String[] CARD_NUMBER_HINTS = new String[]{"cardnumber", "ccnumber"};
    public static final String[] CARD_HOLDER_HINTS = new String[]{"holder", "name"};
    public static final String[] CVV_HINTS = new String[]{"cvv", "cvc", "csc", "cid", "verificationcode"};
    public static final String[] MONTH_HINTS = new String[]{"month", "mm"};
    public static final String[] YEAR_HINTS = new String[]{"year", "yy"};

    /**
     * Package-private so that AutofillSupportInjector can assign them from outside the class.
     */
    Context context;
    AppPreferences fillingStore;
    AppSearchHelper domainResolver;
    VaultItemIntents intentFactory;

    public AutofillSupport() {
        // Relies on the application component to populate the package-private fields above when
        // the instance is created.
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public boolean isEnabledByDefault() {
        // The autofill framework exists from API 26 (O), so this handler counts as enabled by
        // default only on those versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public boolean isSupported() {
        try {
            // hasEnabledAutofillServices is true only when the user's selected autofill service
            // belongs to this package; any exception, such as a null manager below API 26, yields
            // false.
            AutofillManager manager = context.getSystemService(AutofillManager.class);
            return manager.hasEnabledAutofillServices();
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public Intent createIntent() {
        // Opens the system screen that asks the user to make this package the autofill service;
        // the package: URI names the package, and FLAG_ACTIVITY_NEW_TASK lets the intent start
        // from a non-Activity context.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    @Override
    public void apply(boolean fromSettings, boolean isOnline, boolean fromOnboarding) {
        // The label depends on fromSettings alone: true gives "From Settings", false gives "From
        // Onboarding".
        String fromLabel = fromSettings ? "From Settings" : "From Onboarding";
        // The not-enabled event is logged whenever this app isn't the service; the enabled event
        // is logged only when it is and isOnline is false, so an online call with the service
        // enabled logs nothing.
        if (!isSupported()) {
            KibanaEventInteractor logger = new KibanaEventInteractor();
            logger.log(new KibanaEvent("autofill_service_not_enabled", "Autofill Service not enabled: " + fromLabel));
        } else {
            if (!isOnline) {
                KibanaEventInteractor logger = new KibanaEventInteractor();
                logger.log(new KibanaEvent("autofill_service_enabled", "Autofill Service enabled: " + fromLabel));
            }
        }
    }

    public void disableAutofill() {
        try {
            // Any exception, including a null manager below API 26, is swallowed, so a failed
            // disable leaves the setting as it was without reporting.
            context.getSystemService(AutofillManager.class).disableAutofillServices();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when no item was chosen; otherwise sets only fields whose ids are present in
     * dataExtras, so a login item fills at most two fields, a card item at most five, and any
     * other item type sets no values.
     */
    public Dataset buildDataset(Bundle dataExtras, VaultItem chosenElement) {
        // These keys are the node names FormFieldScanner produces, stored with each id in the
        // client state by BeltatecAutofillService.
        AutofillId loginUsername = dataExtras.getParcelable("loginUsername");
        AutofillId loginPassword = dataExtras.getParcelable("loginPassword");

        AutofillId creditCardNumber = dataExtras.getParcelable("creditCardNumber");
        AutofillId creditCardName = dataExtras.getParcelable("creditCardHolder");
        AutofillId creditCardCvv = dataExtras.getParcelable("creditCardCVV");
        AutofillId creditCardExpiryMonth = dataExtras.getParcelable("creditCardExpiryMonth");
        AutofillId creditCardExpiryYear = dataExtras.getParcelable("creditCardExpiryYear");

        if (chosenElement != null) {
            // The presentation is an empty layout.
            Dataset.Builder datasetBuilder = new Dataset.Builder(createPlaceholderViews());

            // readContent must run before the getters and clearContent after them, so the item's
            // content is loaded only while values are copied into the builder.
            chosenElement.readContent();
            if (chosenElement instanceof LoginVaultItem) {
                LoginVaultItem login = (LoginVaultItem) chosenElement;
                if (loginUsername != null) {
                    datasetBuilder.setValue(loginUsername, AutofillValue.forText(login.getUsername()));
                }
                if (loginPassword != null) {
                    datasetBuilder.setValue(loginPassword, AutofillValue.forText(login.getPassword()));
                }
            } else if (chosenElement instanceof CreditCardVaultItem) {
                CreditCardVaultItem creditCard = (CreditCardVaultItem) chosenElement;
                if (creditCardNumber != null) {
                    datasetBuilder.setValue(creditCardNumber, AutofillValue.forText(creditCard.getNumber()));
                }
                if (creditCardName != null) {
                    datasetBuilder.setValue(creditCardName, AutofillValue.forText(creditCard.getCardholder()));
                }
                if (creditCardCvv != null) {
                    datasetBuilder.setValue(creditCardCvv, AutofillValue.forText(creditCard.getVerification()));
                }
                // Expiry numbers are written with String.valueOf, e.g. month 7 becomes "7"; a null
                // month or year is skipped rather than written as the text "null".
                if (creditCardExpiryMonth != null && creditCard.getExpiryMonth() != null) {
                    datasetBuilder.setValue(creditCardExpiryMonth, AutofillValue.forText(String.valueOf(creditCard.getExpiryMonth())));
                }
                if (creditCardExpiryYear != null && creditCard.getExpiryYear() != null) {
                    datasetBuilder.setValue(creditCardExpiryYear, AutofillValue.forText(String.valueOf(creditCard.getExpiryYear())));
                }
            }
            chosenElement.clearContent();
            return datasetBuilder.build();
        }
        return null;
    }

    /**
     * Detects which credential was saved (login credentials or credit card credentials)
     * and builds an intent to be used for creating a new vault item.
     *
     * @param request The save request, received by AutofillService#onSaveRequest()
     * @return An intent that can be used for launching either add login vault item or
     * add credit card vault item activity. The returned intent is null if the save request
     * doesn't contain a login or credit card password.
     */
    Intent buildSaveIntent(SaveRequest request) {
        Intent save = null;
        // Picks the FillContext whose request id was stored at fill time, or the latest one.
        FillContext fillContext = findMatchingContext(request);
        if (fillContext != null) {
            Bundle clientState = request.getClientState();
            AutofillId loginPasswordId = clientState.getParcelable("loginPassword");
            AutofillId creditCardNumberId = clientState.getParcelable("creditCardNumber");
            // Without a password id or card number id in the client state, nothing is saved and
            // the method returns null.
            if (loginPasswordId != null || creditCardNumberId != null) {
                // The structure is scanned again because the saved form holds the typed values;
                // the new node map is compared with the ids captured at fill time.
                FormFieldScanner autofillFieldScanner = new FormFieldScanner(fillContext.getStructure());
                autofillFieldScanner.parse();

                Map<String, AssistStructure.ViewNode> nodes = autofillFieldScanner.getNodes();
                // When both a password and a card number were recorded, the login branch wins.
                if (loginPasswordId != null && nodes.get("loginPassword") != null) {
                    AutofillId loginUsernameId = clientState.getParcelable("loginUsername");
                    String username = null;
                    if (loginUsernameId != null && nodes.get("loginUsername") != null) {
                        // A value is read only when the node under this key has the same
                        // AutofillId as at fill time; otherwise the field stays null.
                        if (loginUsernameId.equals(nodes.get("loginUsername").getAutofillId())) {
                            username = nodes.get("loginUsername").getAutofillValue().getTextValue().toString();
                        }
                    }
                    String password = null;
                    if (loginPasswordId.equals(nodes.get("loginPassword").getAutofillId())) {
                        password = nodes.get("loginPassword").getAutofillValue().getTextValue().toString();
                    }
                    // The new item's domain is the app label of the package whose activity was
                    // filled.
                    String domain = domainResolver.getAppLabel(fillContext.getStructure().getActivityComponent().getPackageName());
                    save = intentFactory.createNewLoginItemIntent(domain, username, password);
                } else if (nodes.get("creditCardNumber") != null && creditCardNumberId != null) {
                    String number = null;
                    if (creditCardNumberId.equals(nodes.get("creditCardNumber").getAutofillId())) {
                        number = nodes.get("creditCardNumber").getAutofillValue().getTextValue().toString();
                    }
                    String holder = null;
                    AutofillId creditCardHolderId = clientState.getParcelable("creditCardHolder");
                    if (creditCardHolderId != null && nodes.get("creditCardHolder") != null) {
                        if (creditCardHolderId.equals(nodes.get("creditCardHolder").getAutofillId())) {
                            holder = nodes.get("creditCardHolder").getAutofillValue().getTextValue().toString();
                        }
                    }
                    String cvv = null;
                    AutofillId creditCardCvvId = clientState.getParcelable("creditCardCVV");
                    if (creditCardCvvId != null && nodes.get("creditCardCVV") != null) {
                        if (creditCardCvvId.equals(nodes.get("creditCardCVV").getAutofillId())) {
                            cvv = nodes.get("creditCardCVV").getAutofillValue().getTextValue().toString();
                        }
                    }
                    // Expiry values default to 0; text that Integer.valueOf can't parse, such as
                    // "Jul", leaves 0, while "07" becomes 7.
                    int expMonth = 0;
                    AutofillId creditCardExpMonthId = clientState.getParcelable("creditCardExpiryMonth");
                    if (creditCardExpMonthId != null && nodes.get("creditCardExpiryMonth") != null) {
                        if (creditCardExpMonthId.equals(nodes.get("creditCardExpiryMonth").getAutofillId())) {
                            try {
                                expMonth = Integer.valueOf(nodes.get("creditCardExpiryMonth").getAutofillValue().getTextValue().toString());
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    int expYear = 0;
                    AutofillId creditCardExpYearId = clientState.getParcelable("creditCardExpiryYear");
                    if (creditCardExpYearId != null && nodes.get("creditCardExpiryYear") != null) {
                        if (creditCardExpYearId.equals(nodes.get("creditCardExpiryYear").getAutofillId())) {
                            try {
                                expYear = Integer.valueOf(nodes.get("creditCardExpiryYear").getAutofillValue().getTextValue().toString());
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    save = intentFactory.createNewCreditCardIntent(number, holder, cvv, expMonth, expYear);
                }
            }
        }
        return save;
    }

    public SafetyVerdict evaluateRisk(String fillRequestKey, String fillDomain) {
        // An empty key or a null domain gives SAFE at once, without consulting AppSafetyChecker.
        if (StringUtils.isNullOrEmpty(fillRequestKey) || fillDomain == null) {
            return SafetyVerdict.SAFE;
        }
        return AppSafetyChecker.assess(fillingStore, context, fillRequestKey, fillDomain);
    }

    /**
     * Removes the key from the trusted entries kept in the filling store, through
     * AppSafetyChecker.
     */
    public void recordUsage(String key) {
        AppSafetyChecker.removeTrusted(fillingStore, key);
    }

    private RemoteViews createPlaceholderViews() {
        return new RemoteViews(context.getPackageName(), R.layout.empty);
    }

    /**
     * Prefers the context whose request id equals FILL_REQUEST_ID; Bundle.getInt returns 0 for a
     * missing key, which skips the search. Example: with contexts 3 and 7, a stored id of 3
     * returns the first, while 5 falls back to the last, id 7. An empty list gives null.
     */
    private FillContext findMatchingContext(SaveRequest request) {
        List<FillContext> fillContexts = request.getFillContexts();
        if (fillContexts.size() > 0) {
            Bundle bundle = request.getClientState();
            int requestId = bundle.getInt("FILL_REQUEST_ID");
            if (requestId > 0) {
                for (FillContext context : fillContexts) {
                    if (context.getRequestId() == requestId) {
                        return context;
                    }
                }
            }
            return fillContexts.get(fillContexts.size() - 1);
        }
        return null;
    }
}
