package com.beltatec.android.adapter;

import com.beltatec.android.source.SourceProvider;

public final class SourceAutoCompleteAdapterInjector {
    public static void setSource(SourceAutoCompleteAdapter instance, SourceProvider o) {
        instance.source = o;
    }
}
