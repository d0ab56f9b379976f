package com.beltatec.android;

import com.beltatec.stub.keystore.AndroidKeyStoreProvider;
import com.beltatec.stub.server.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The host's part of a run: the backend stand-in on this machine, the app's API base URL pointed at it, and the
 * keystore stand-in installed, before the application starts.
 */
public final class AppHost {
    private static BackendServer backend;

    private AppHost() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("beltatec.api.url", backend.getBaseUrl());
            AndroidKeyStoreProvider.install();
        }
        return backend;
    }
}
