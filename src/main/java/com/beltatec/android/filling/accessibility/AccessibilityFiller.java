/*
 * Checks that the accessibility service and overlay permission are on, logs that state, finds
 * login and card fields in an accessibility node tree and types text into them.
 * findCredentialNodes resets the shared fields bestPriority and creditCardFieldCount. It locates
 * the URL node so that node is skipped, then walks the tree depth-first. Editable nodes go through
 * classifyNode and isUsernameField, which raise bestPriority so that weaker username matches found
 * later are ignored. Label TextViews pass a priority to the next editable sibling, and
 * TextInputLayouts pass one to their descendants. setTextInNode tries ACTION_SET_TEXT and falls
 * back to selection plus clipboard paste.
 */
package com.beltatec.android.filling.accessibility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.collection.SimpleArrayMap;

import javax.inject.Inject;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.filling.AutofillHandler;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.interactors.KibanaEventInteractor;

/**
 * Scan results depend on the fields bestPriority and creditCardFieldCount, so a call to
 * findCredentialNodes on this instance overwrites the state of any earlier call.
 */
public class AccessibilityFiller extends AutofillHandler {

    /**
     * Filled by the component injection in the constructor, or set directly through
     * AccessibilityFillerInjector.
     */
    @Inject
    ClipboardHelper pasteHelper;

    @Inject
    Context context;

    /**
     * These four constants are matched with contains against lowercased class names, so
     * "textinputedittext" also counts as an edit text.
     */
    private final String textViewClassName = "textview";
    private final String editTextClassName = "edittext";
    private final String textInputLayoutClassName = "textinputlayout";
    private final String autoCompleteTextViewClassName = "autocompletetextview";
    /**
     * Matched with contains, so "com.opera.browser.beta" is already caught by "com.opera.browser".
     */
    private final String[] browserPackages = {
        "com.android.chrome",
        "com.chrome.beta",
        "com.chrome.canary",
        "com.chrome.dev",
        "com.duckduckgo.mobile.android",
        "org.mozilla.focus",
        "com.opera.browser",
        "com.opera.browser.beta",
        "com.opera.mini.native",
        "com.brave.browser",
        "com.microsoft.emmx"
    };

    /**
     * Both recursions return once the level passes 20, so nodes more than 21 levels below the root
     * are never examined.
     */
    private final int maxDepth = 20;
    /**
     * Ordinal of the strongest FieldPriority matched in this scan, or -1 for none. Each check only
     * fires when its own level is above this value.
     */
    private int bestPriority = -1;
    /**
     * Sum of card match scores, adding 2 for a hint match and 1 for a text match.
     * findCredentialNodes uses it to decide whether a card number is kept.
     */
    private int creditCardFieldCount = 0;
    /**
     * Result category from classifyNode; NONE also covers invisible nodes.
     */
    private enum FieldKind {
        LOGIN_PASSWORD,
        LOGIN_USERNAME,
        CREDIT_CARD_NUMBER,
        CREDIT_CARD_HOLDER,
        CREDIT_CARD_CVV,
        CREDIT_CARD_EXPIRY_MONTH,
        CREDIT_CARD_EXPIRY_YEAR,
        NONE
    }

    public AccessibilityFiller() {
        // Populates pasteHelper and context, which every other method needs.
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public boolean isSupported() {
        return isAvailable() && canDrawOverlays();
    }

    @Override
    public boolean isAvailable() {
        // Built in the "package/class" form used by the colon-separated
        // ENABLED_ACCESSIBILITY_SERVICES setting, e.g. "a/b.C:d/e.F" splits into "a/b.C" and
        // "d/e.F".
        String service = context.getPackageName() + "/" + BeltatecAccessibilityService.class.getCanonicalName();
        // Stays 0 when the setting is missing, which makes the method return false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED
            );
        } catch (Settings.SettingNotFoundException ignored) {}

        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    // Compared case-insensitively against each entry; the first equal entry ends
                    // the search.
                    if (splitter.next().equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK is required to start an activity from a non-activity context;
        // EXCLUDE_FROM_RECENTS keeps the settings screen out of recents.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    @Override
    public void apply(boolean fromSettings, boolean suppressServiceEventLog, boolean suppressOverlaysEventLog) {
        // Only logs: a disabled state is always reported, and an enabled state is reported unless
        // the matching suppress flag is true.
        String from = fromSettings ? "From Settings" : "From Onboarding";
        boolean serviceEnabled = isAvailable();
        boolean overlayEnabled = canDrawOverlays();

        if (!serviceEnabled) {
            new KibanaEventInteractor().log(new KibanaEvent("accessibility_service_not_enabled", "Accessibility Service not enabled: " + from));
        } else if (!suppressServiceEventLog) {
            new KibanaEventInteractor().log(new KibanaEvent("accessibility_service_enabled", "Accessibility Service enabled: " + from));
        }

        if (!overlayEnabled) {
            new KibanaEventInteractor().log(new KibanaEvent("drawing_over_other_apps_not_enabled", "Drawing over apps not enabled: " + from));
        } else if (!suppressOverlaysEventLog) {
            new KibanaEventInteractor().log(new KibanaEvent("drawing_over_other_apps_enabled", "Drawing over apps enabled: " + from));
        }
    }

    public String getAddressBarText(AccessibilityNodeInfo rootNode) {
        AccessibilityNodeInfo addressBarNode = findAddressBarNode(rootNode);
        // findAddressBarNode only returns nodes with non-empty text, so getText is non-null here;
        // "" means no URL node was found.
        return addressBarNode != null ? addressBarNode.getText().toString() : "";
    }

    SimpleArrayMap<String, AccessibilityNodeInfo> findCredentialNodes(AccessibilityNodeInfo rootNode) {
        // Reset before every scan because isUsernameField and the walk read and raise these
        // fields.
        bestPriority = -1;
        creditCardFieldCount = 0;
        SimpleArrayMap<String, AccessibilityNodeInfo> collectedNodes = new SimpleArrayMap<>();
        // The URL node is found first and passed in so the walk skips it and its subtree, keeping
        // the address field from being taken as a username; -1 means the root carries no label
        // priority.
        collectCredentialNodes(rootNode, 0, collectedNodes, findAddressBarNode(rootNode), -1);
        // A username without a password is dropped.
        if (collectedNodes.get("loginPassword") == null) {
            collectedNodes.remove("loginUsername");
        }
        // The card number survives only with a total score of at least 2. A number matched by text
        // alone (1) is removed, while one matched by hint (2), or by text plus a CVV text match
        // (1+1), is kept. The other card keys stay either way.
        if (creditCardFieldCount < 2) {
            collectedNodes.remove("creditCardNumber");
        }
        return collectedNodes;
    }

    /**
     * level is the current depth; prevPriority is the label priority a parent TextInputLayout
     * handed down, or -1.
     */
    private void collectCredentialNodes(AccessibilityNodeInfo currentNode, int level, SimpleArrayMap<String, AccessibilityNodeInfo> collectedNodes, AccessibilityNodeInfo addressBarNode, int prevPriority) {
        if (level > maxDepth || currentNode == null) {
            return;
        }
        // prevNode is the last unlabelled editable sibling, kept as a username candidate for a
        // password that follows. priority is the label strength from a preceding TextView sibling.
        AccessibilityNodeInfo prevNode = null;
        int priority = -1;

        for (int i = 0; i < currentNode.getChildCount(); i++) {
            try {
                AccessibilityNodeInfo child = currentNode.getChild(i);
                String childClassName = child.getClassName().toString().toLowerCase();

                // continue also skips the recursion, so nothing inside the URL node is scanned.
                if (child.equals(addressBarNode)) {
                    continue;
                }

                // priority handed down to the children of this node
                int childPriority;
                // Editable classes are tested before textview, so an autocompletetextview is
                // treated as a field and not as a label.
                if (child.isPassword() || childClassName.contains(editTextClassName) || childClassName.contains(autoCompleteTextViewClassName)) {
                    FieldMatch match = classifyNode(child);
                    switch (match.kind) {
                        // Only the first password is kept. The unlabelled editable just before it
                        // becomes the username and replaces any username set earlier.
                        case LOGIN_PASSWORD:
                            if (collectedNodes.get("loginPassword") == null) {
                                collectedNodes.put("loginPassword", child);
                                if (prevNode != null) {
                                    collectedNodes.put("loginUsername", prevNode);
                                    prevNode = null;
                                }
                            }
                            break;
                        case LOGIN_USERNAME:
                            // isUsernameField returns true only for a level strictly above
                            // bestPriority, so a later node replaces an earlier username only on a
                            // stronger match.
                            collectedNodes.put("loginUsername", child);
                            break;
                        case CREDIT_CARD_NUMBER:
                            // Only the first node of each card kind is stored and scored, so a
                            // duplicate field adds nothing to creditCardFieldCount.
                            if (collectedNodes.get("creditCardNumber") == null) {
                                collectedNodes.put("creditCardNumber", child);
                                creditCardFieldCount += match.count;
                            }
                            break;
                        case CREDIT_CARD_HOLDER:
                            if (collectedNodes.get("creditCardHolder") == null) {
                                collectedNodes.put("creditCardHolder", child);
                                creditCardFieldCount += match.count;
                            }
                            break;
                        case CREDIT_CARD_CVV:
                            if (collectedNodes.get("creditCardCVV") == null) {
                                collectedNodes.put("creditCardCVV", child);
                                creditCardFieldCount += match.count;
                            }
                            break;
                        case CREDIT_CARD_EXPIRY_MONTH:
                            if (collectedNodes.get("creditCardExpiryMonth") == null) {
                                collectedNodes.put("creditCardExpiryMonth", child);
                                creditCardFieldCount += match.count;
                            }
                            break;
                        case CREDIT_CARD_EXPIRY_YEAR:
                            if (collectedNodes.get("creditCardExpiryYear") == null) {
                                collectedNodes.put("creditCardExpiryYear", child);
                                creditCardFieldCount += match.count;
                            }
                            break;
                        default:
                            // A field with no signal of its own becomes the username if a
                            // preceding TextView or the parent TextInputLayout labelled it. For
                            // example, a TextView reading "email" sets priority 3, and the next
                            // plain EditText is stored with bestPriority 3. Without a label, the
                            // field is remembered as a candidate for a following password.
                            if (priority != -1 || prevPriority != -1) {
                                collectedNodes.put("loginUsername", child);
                                bestPriority = priority > 0 ? priority : prevPriority;
                            } else {
                                prevNode = child;
                            }
                    }
                    // A TextView label applies only to the next editable sibling.
                    priority = -1;

                    // Seven keys exist in total. Once all are filled, this level stops scanning
                    // its remaining children.
                    if (collectedNodes.size() == 7) {
                        return;
                    }
                    // Children of an editable field get no label priority.
                    childPriority = -1;
                } else if (childClassName.contains(textViewClassName)) {
                    // A label is recorded only if it is stronger than bestPriority, and username
                    // wording is tested before email. Clearing prevNode keeps a field separated
                    // from the password by text from being paired with it.
                    if (bestPriority < FieldPriority.FOLLOWS_USERNAME_TEXTVIEW.ordinal()
                            && child.getText() != null
                            && StringUtils.containsAnyKeyword(child.getText().toString(), AutofillSupport.USERNAME_HINTS)) {
                        priority = FieldPriority.FOLLOWS_USERNAME_TEXTVIEW.ordinal();
                    } else if (bestPriority < FieldPriority.FOLLOWS_EMAIL_TEXTVIEW.ordinal()
                            && child.getText() != null
                            && StringUtils.containsAnyKeyword(child.getText().toString(), AutofillSupport.EMAIL_HINTS)) {
                        priority = FieldPriority.FOLLOWS_EMAIL_TEXTVIEW.ordinal();
                    }
                    prevNode = null;
                    childPriority = -1;
                } else if (childClassName.contains(textInputLayoutClassName)) {
                    // The priority goes to this layout's descendants through childPriority, not to
                    // its siblings.
                    if (bestPriority < FieldPriority.USERNAME_HINT.ordinal() && matchHintOrText(child, AutofillSupport.USERNAME_HINTS) > 0) {
                        childPriority = FieldPriority.USERNAME_HINT.ordinal();
                    } else if (bestPriority < FieldPriority.EMAIL_HINT.ordinal() && matchHintOrText(child, AutofillSupport.EMAIL_HINTS) > 0) {
                        childPriority = FieldPriority.EMAIL_HINT.ordinal();
                    } else {
                        childPriority = -1;
                    }
                    prevNode = null;
                    priority = -1;
                } else {
                    // Any other node breaks both the sibling label and the pending username
                    // candidate.
                    prevNode = null;
                    childPriority = -1;
                    priority = -1;
                }
                collectCredentialNodes(child, level + 1, collectedNodes, addressBarNode, childPriority);
            } catch (Exception e) {
                Log.e("AccessibilityFill", "Exception thrown in findPasswordNode");
            }
        }
    }

    /**
     * count is the score added to creditCardFieldCount; it is 0 for the login kinds.
     */
    private class FieldMatch {
        FieldKind kind;
        int count;
        FieldMatch(FieldKind k, int c) { kind = k; count = c; }
    }

    /**
     * Tests run in a fixed order and the first match wins: visibility, password, username, then
     * card number, holder, CVV, month and year. isUsernameField also raises bestPriority as a side
     * effect.
     */
    private FieldMatch classifyNode(AccessibilityNodeInfo node) {
        if (node == null || !isNodeVisible(node)) {
            return new FieldMatch(FieldKind.NONE, 0);
        }

        if (node.isPassword()) {
            return new FieldMatch(FieldKind.LOGIN_PASSWORD, 0);
        }
        if (isUsernameField(node)) {
            return new FieldMatch(FieldKind.LOGIN_USERNAME, 0);
        }

        int ccScore = matchHintOrText(node, AutofillSupport.CARD_NUMBER_HINTS);
        if (ccScore > 0) return new FieldMatch(FieldKind.CREDIT_CARD_NUMBER, ccScore);

        int ccHolderScore = matchHintOrText(node, AutofillSupport.CARD_HOLDER_HINTS);
        if (ccHolderScore > 0) return new FieldMatch(FieldKind.CREDIT_CARD_HOLDER, ccHolderScore);

        int cvvScore = matchHintOrText(node, AutofillSupport.CVV_HINTS);
        if (cvvScore > 0) return new FieldMatch(FieldKind.CREDIT_CARD_CVV, cvvScore);

        int monthScore = matchHintOrText(node, AutofillSupport.MONTH_HINTS);
        if (monthScore > 0) return new FieldMatch(FieldKind.CREDIT_CARD_EXPIRY_MONTH, monthScore);

        int yearScore = matchHintOrText(node, AutofillSupport.YEAR_HINTS);
        if (yearScore > 0) return new FieldMatch(FieldKind.CREDIT_CARD_EXPIRY_YEAR, yearScore);

        return new FieldMatch(FieldKind.NONE, 0);
    }

    private boolean isNodeVisible(AccessibilityNodeInfo node) {
        try {
            Rect nodeRect = new Rect();
            node.getBoundsInScreen(nodeRect);
            // A node counts as visible only if both dimensions exceed 5 px; a 5×100 node is
            // treated as hidden.
            return Math.abs(nodeRect.right - nodeRect.left) > 5
                    && Math.abs(nodeRect.bottom - nodeRect.top) > 5;
        } catch (Exception ex) {
            // If the bounds cannot be read, the node is treated as visible.
            return true;
        }
    }

    private boolean looksLikeUrlNode(AccessibilityNodeInfo node) {
        String className = node.getClassName().toString().toLowerCase();
        // Callers check for non-empty text first, since getText is dereferenced here.
        String text = node.getText().toString().toLowerCase();
        return (className.contains(editTextClassName)
                || className.contains(autoCompleteTextViewClassName)
                || className.contains(textViewClassName))
                && Patterns.WEB_URL.matcher(text).matches();
    }

    void setTextInNode(AccessibilityNodeInfo node, String text) {
        // With null or empty text, the set-text attempt and the selection are both skipped, but
        // pasteIntoNode is still called.
        boolean setTextAttempt = false;
        // this is the first attempt to set the text, which is using ACTION_SET_TEXT

        //If that doesn't work, we manually select the node and paste the text
        try {
            if (!StringUtils.isNullOrEmpty((CharSequence) text)) {
                Bundle arguments = new Bundle();
                arguments.putCharSequence(
                        AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                        text);
                // performAction returns false when the view rejects ACTION_SET_TEXT, which
                // triggers the fallback.
                setTextAttempt = node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
            }
        } catch (Exception e) {
            Log.e("AccessibilityFill","Exception thrown in the first try-catch of setTextInNode");
            Log.e("AccessibilityFill", Log.getStackTraceString(e));
        }

        if (!setTextAttempt) {
            try {
                // attempt to manually select the field before pasting the text into it
                // that is, if text is not empty
                if (!StringUtils.isNullOrEmpty((CharSequence) text)) {
                    // focus the node first
                    node.performAction(AccessibilityNodeInfo.ACTION_FOCUS);
                    // Selects [0,1), [0,2) and so on until the action fails or the end reaches 99.
                    // The paste then replaces the existing text instead of being inserted beside
                    // it.
                    int text_length = 1;
                    boolean selected = true;
                    Bundle arguments;

                    // keep extending the selection from the start until it fails or reaches the limit
                    while (selected && text_length < 100) {
                        arguments = new Bundle();
                        arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, 0);
                        arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, text_length++);
                        selected = node.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, arguments);
                    }
                }
                pasteIntoNode(node, text);
            } catch (Exception e) {
                Log.e("AccessibilityFill","Exception thrown in the second try-catch of setTextInNode");
                Log.e("AccessibilityFill", Log.getStackTraceString(e));
            }
        }
    }

    // returns true if the package name is empty or contains one of the known browser package names
    public boolean isBrowserPackage(CharSequence sequence) {
        if (StringUtils.isNullOrEmpty(sequence)) {
            return true;
        }
        String packageName = sequence.toString();
        for (String pkgName : browserPackages) {
            // Substring match, so a package name with an extra suffix after a listed name also
            // counts.
            if (packageName.contains(pkgName)) {
                return true;
            }
        }
        return false;
    }

    // This method recursively goes through the AccessibilityNodeInfo object in a depth-first fashion
    // looking for a text node that holds a URL
    private AccessibilityNodeInfo findAddressBarNode(AccessibilityNodeInfo info) {
        return findAddressBarNodeRecursive(info, 0);
    }

    /**
     * Pre-order search that returns the first child with non-empty URL-like text. A matching
     * node's own subtree is not searched.
     */
    private AccessibilityNodeInfo findAddressBarNodeRecursive(AccessibilityNodeInfo root, int currentDepth) {
        if (currentDepth > maxDepth) {
            return null;
        }
        if (root != null) {
            for (int i = 0; i < root.getChildCount(); i++) {
                try {
                    AccessibilityNodeInfo childNode = root.getChild(i);
                    // A null child falls to the recursive call, which returns null for it.
                    if (childNode != null
                            && !StringUtils.isNullOrEmpty(childNode.getText())
                            && looksLikeUrlNode(childNode)) {
                        return childNode;
                    } else {
                        childNode = findAddressBarNodeRecursive(childNode, currentDepth + 1);
                        if (childNode != null) {
                            return childNode;
                        }
                    }
                } catch (Exception e) {
                    Log.e("AccessibilityFill", "Exception thrown in findAddressBarNode");
                }
            }
        }
        return null;
    }

    /**
     * Returns 2 for a keyword in the hint, which is only read on API 26+, 1 for a keyword in the
     * text, and 0 otherwise. The hint is checked first, so a node matching both scores 2.
     */
    private int matchHintOrText(AccessibilityNodeInfo node, String[] hints) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !StringUtils.isNullOrEmpty(node.getHintText())) {
            String hintText = StringUtils.normalizeName(node.getHintText().toString());
            if (StringUtils.containsAnyKeyword(hintText, hints)) {
                return 2;
            }
        }
        if (!StringUtils.isNullOrEmpty(node.getText())) {
            String nodeText = StringUtils.normalizeName(node.getText().toString());
            if (StringUtils.containsAnyKeyword(nodeText, hints)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks run from strongest to weakest: username hint, username resource id, email hint, email
     * resource id, username text, email text. Each runs only if its level beats bestPriority, and
     * a match raises bestPriority to that level.
     */
    private boolean isUsernameField(AccessibilityNodeInfo node) {
        String hint = "";
        String resourceId = "";
        String text = "";
        String contentDescription = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && bestPriority < FieldPriority.USERNAME_HINT.ordinal()
                && !StringUtils.isNullOrEmpty(node.getHintText())) {
            hint = StringUtils.normalizeName(node.getHintText().toString());
            if (StringUtils.containsAnyKeyword(hint, AutofillSupport.USERNAME_HINTS)) {
                bestPriority = FieldPriority.USERNAME_HINT.ordinal();
                return true;
            }
        }
        if (bestPriority < FieldPriority.USERNAME_RES_ID.ordinal()
                && !StringUtils.isNullOrEmpty((CharSequence) node.getViewIdResourceName())) {
            resourceId = StringUtils.normalizeName(node.getViewIdResourceName());
            if (StringUtils.containsAnyKeyword(resourceId, AutofillSupport.USERNAME_HINTS)) {
                bestPriority = FieldPriority.USERNAME_RES_ID.ordinal();
                return true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && bestPriority < FieldPriority.EMAIL_HINT.ordinal()
                && StringUtils.containsAnyKeyword(hint, AutofillSupport.EMAIL_HINTS)) {
            bestPriority = FieldPriority.EMAIL_HINT.ordinal();
            return true;
        }
        if (bestPriority < FieldPriority.EMAIL_RES_ID.ordinal()
                && StringUtils.containsAnyKeyword(resourceId, AutofillSupport.EMAIL_HINTS)) {
            bestPriority = FieldPriority.EMAIL_RES_ID.ordinal();
            return true;
        }
        if (bestPriority < FieldPriority.USERNAME_TEXT.ordinal()) {
            if (!StringUtils.isNullOrEmpty(node.getText())) {
                text = StringUtils.normalizeName(node.getText().toString());
            }
            if (!StringUtils.isNullOrEmpty(node.getContentDescription())) {
                contentDescription = StringUtils.normalizeName(node.getContentDescription().toString());
            }
            // Text and content description are joined, so a keyword in either one matches.
            if (StringUtils.containsAnyKeyword(text + contentDescription, AutofillSupport.USERNAME_HINTS)) {
                bestPriority = FieldPriority.USERNAME_TEXT.ordinal();
                return true;
            }
        }
        if (bestPriority < FieldPriority.EMAIL_TEXT.ordinal()
                && StringUtils.containsAnyKeyword(text + contentDescription, AutofillSupport.EMAIL_HINTS)) {
            bestPriority = FieldPriority.EMAIL_TEXT.ordinal();
            return true;
        }
        return false;
    }

    /**
     * Only the ordinals are used, and a higher ordinal beats a lower one. Reordering the constants
     * changes which matches can override others.
     */
    private enum FieldPriority {
        TEXTFIELD,
        EMAIL_TEXT,
        USERNAME_TEXT,
        FOLLOWS_EMAIL_TEXTVIEW,
        FOLLOWS_USERNAME_TEXTVIEW,
        EMAIL_RES_ID,
        EMAIL_HINT,
        USERNAME_RES_ID,
        USERNAME_HINT
    }
// places the text in the clipboard, pastes it into the node
// and then clears the clipboard
    private void pasteIntoNode(AccessibilityNodeInfo node, String text) {
        // The text sits on the clipboard only between copyText and clearClipboard. Any failure is
        // logged and leaves the field unchanged.
        try {
            pasteHelper.copyText(text);
            if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                // short delay on Samsung devices before pasting
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {}
            }
            node.performAction(AccessibilityNodeInfo.ACTION_PASTE);
            pasteHelper.clearClipboard();
        } catch (Exception e) {
            Log.e("AccessibilityFill", "Exception thrown in pasteIntoNode");
        }
    }

    public boolean needsServiceStart() {
        // True when both permissions are granted but the service class is not in the running list.
        return isSupported() && !isServiceRunning();
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On Android 8.0 and later this lists only the app's own services, which covers the check
        // since it looks for the app's own class.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(BeltatecAccessibilityService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    public Intent createOverlayPermissionIntent() {
        // Returns null below API 23, where there is no overlay permission screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            return intent;
        }
        return null;
    }

    public boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Below API 23 the overlay permission is granted at install, so true is returned.
        return true;
    }
}
