/*
 * Static setters for DeckViewConfig's displayInfo and resourceProvider fields, which
 * updateResources reads for screen size and theme colours, so both must be set before it runs.
 */
package com.beltatec.android.deckview.config;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class DeckViewConfigInjector {

    public static void injectDisplayInfo(DeckViewConfig instance, DisplayHelper displayInfo) {
        instance.displayInfo = displayInfo;
    }

    public static void injectResourceProvider(DeckViewConfig instance, ThemeHelper resourceProvider) {
        instance.resourceProvider = resourceProvider;
    }

}
