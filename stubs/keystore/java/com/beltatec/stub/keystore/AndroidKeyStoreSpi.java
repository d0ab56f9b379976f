/*
 * Stand-in for the device's Android keystore (see AndroidKeyStoreProvider): the KeyStore
 * "AndroidKeyStore". Its entries live in one map for the whole process, shared by every KeyStore
 * instance, as the device keystore is; the generators here add to it. It is loaded with null, reads
 * entries without a password, and deleting a missing alias does nothing, as on Android. Importing keys
 * and certificates, which the app never does, is not served.
 */
package com.beltatec.stub.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys live only in a static map, so they are gone when the process ends, unlike Android, whose
 * keystore keeps them across restarts.
 */
public final class AndroidKeyStoreSpi extends KeyStoreSpi {
    private static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    static void store(String alias, KeyStore.Entry entry) {
        if (alias == null || alias.isEmpty()) throw new IllegalArgumentException("no keystore alias given");
        ENTRIES.put(alias, entry);
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        return ENTRIES.get(alias);
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        final KeyStore.Entry entry = ENTRIES.get(alias);
        if (entry instanceof KeyStore.SecretKeyEntry) return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        if (entry instanceof KeyStore.PrivateKeyEntry) return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        final KeyStore.Entry entry = ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        final KeyStore.Entry entry = ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificate() : null;
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(ENTRIES.keySet());
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) throw new IllegalArgumentException("AndroidKeyStore is loaded with null");
    }

    /**
     * This stub throws here, unlike Android, which gives the date the entry was made.
     */
    @Override
    public Date engineGetCreationDate(String alias) {
        throw new UnsupportedOperationException();
    }

    /**
     * This stub throws when a key is imported, unlike Android, which stores it under the alias.
     */
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    /**
     * This stub throws here, while Android stores a trusted certificate entry.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException();
    }
}
