/*
 * Walks the view tree of the first window in an AssistStructure and sorts text fields into a map
 * keyed by kind, such as "loginPassword" or "creditCardNumber". Each field is tested in a fixed
 * order, first by input type or official autofill hints and then by keywords in its hint text.
 * Fields that match nothing are kept aside, and after the walk the last such text field becomes
 * "loginUsername" if a password was found. parse must run before getNodes.
 */
package com.beltatec.android.filling.autofill;

import android.app.assist.AssistStructure;
import android.app.assist.AssistStructure.ViewNode;
import android.text.InputType;
import android.view.View;

import com.beltatec.android.helper.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Given {@link AssistStructure} object, this class traverses the node tree,
 * extracts potential autofill targets and returns them categorized (by kind of autofill field).
 */
public class FormFieldScanner {
    private final Map<String, ViewNode> nodesByKey = new HashMap<>();
    /**
     * Fields that matched no kind, in traversal order; cleared at the end of parse.
     */
    private final List<ViewNode> unnamedNodes = new ArrayList<>();

    private final AssistStructure structure;

    public FormFieldScanner(AssistStructure structure) {
        this.structure = structure;
    }

    public void parse() {
        // Only window 0 is scanned; with no windows the map stays empty.
        int nodes = structure.getWindowNodeCount();
        if (nodes > 0) {
            ViewNode root = structure.getWindowNodeAt(0).getRootViewNode();
            traverseNode(root, 0);
            ViewNode password = nodesByKey.get("loginPassword");
            ViewNode username = findUsernameField(password);
            if (username != null) {
                nodesByKey.put("loginUsername", username);
            }
            unnamedNodes.clear();
        }
    }

    /**
     * Pre-order walk: a node is classified before its children, and because put replaces entries,
     * the last field of a kind in traversal order keeps the key; the root is depth 0, so nodes
     * down to depth 30 are seen.
     */
    private void traverseNode(ViewNode viewNode, int traversionCount) {
        // Stop descending past a fixed depth
        if (traversionCount > 30) {
            return;
        }

        if (viewNode != null) {

            // Only text-type fields are classified, but the children of every node are still
            // visited.
            if (viewNode.getAutofillType() == View.AUTOFILL_TYPE_TEXT) {
                if (isPasswordField(viewNode)) {
                    nodesByKey.put("loginPassword", viewNode);
                } else if (matchesField(viewNode, View.AUTOFILL_HINT_CREDIT_CARD_NUMBER, AutofillSupport.CARD_NUMBER_HINTS)) {
                    nodesByKey.put("creditCardNumber", viewNode);
                } else if (matchesField(viewNode, View.AUTOFILL_HINT_NAME, AutofillSupport.CARD_HOLDER_HINTS)
                        && !matchesField(viewNode, View.AUTOFILL_HINT_USERNAME, AutofillSupport.USERNAME_HINTS)) {
                    // A name-like field counts as card holder only if it doesn't also match
                    // username hints; a hint "username" contains "name" but also "user", so it is
                    // left unclassified.
                    nodesByKey.put("creditCardHolder", viewNode);
                } else if (matchesField(viewNode, View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE, AutofillSupport.CVV_HINTS)) {
                    nodesByKey.put("creditCardCVV", viewNode);
                } else if (matchesField(viewNode, View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH, AutofillSupport.MONTH_HINTS)) {
                    nodesByKey.put("creditCardExpiryMonth", viewNode);
                } else if (matchesField(viewNode, View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR, AutofillSupport.YEAR_HINTS)) {
                    nodesByKey.put("creditCardExpiryYear", viewNode);
                } else {
                    unnamedNodes.add(viewNode);
                }
            }

            int childCount = viewNode.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    traverseNode(viewNode.getChildAt(i), traversionCount + 1);
                }
            }
        }
    }

    private boolean isPasswordField(ViewNode node) {
        if (node == null) {
            return false;
        }
        // Masking keeps only the variation bits: a text password input type 0x81 reduces to 0x80
        // and a visible password 0x91 to 0x90, both accepted.
        int inputType = node.getInputType() & InputType.TYPE_MASK_VARIATION;
        return inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    private boolean matchesField(ViewNode node, String bundleKey, String[] aliases) {
        if (node == null) {
            return false;
        }
        // An exact official hint wins; otherwise the hint text, passed through
        // StringUtils.normalizeName, is checked for any alias; a view with neither never matches.
        if (node.getAutofillHints() != null &&
                Arrays.asList(node.getAutofillHints()).contains(bundleKey)) {
            return true;
        }
        return node.getHint() != null &&
                StringUtils.containsAnyKeyword(StringUtils.normalizeName(node.getHint()), aliases);
    }

    // Takes the last unclassified text field as the username, if a password field was found
    private ViewNode findUsernameField(ViewNode passwordNode) {
        if (passwordNode == null || unnamedNodes.size() == 0) {
            return null;
        }
        // Scans from the last unclassified field backward; the test passes when the
        // TYPE_CLASS_TEXT bit (1) is set, so class text (1) passes and class number (2) does not.
        for (int i = unnamedNodes.size() - 1; i >= 0; i--) {
            ViewNode node = unnamedNodes.get(i);
            if ((node.getInputType() & InputType.TYPE_CLASS_TEXT) > 0) {
                return node;
            }
        }
        return null;
    }

    public Map<String, ViewNode> getNodes() {
        // Returns the scanner's own map, so changes made by callers affect its state.
        return nodesByKey;
    }
}
