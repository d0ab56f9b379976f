/*
 * Static setter that assigns the IconLoader used for source searches to an adapter instance.
 */
package com.beltatec.android.adapter;

import com.beltatec.android.icons.IconLoader;

public final class SourceAutoCompleteAdapterInjector {
    public static void setSource(SourceAutoCompleteAdapter instance, IconLoader o) {
        instance.source = o;
    }
}
