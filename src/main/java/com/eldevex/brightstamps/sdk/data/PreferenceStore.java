/*
 * Wraps SharedPreferences in static methods keyed by a scope, and the scope picks one of two
 * files. Plain values go straight through. putEncrypted and getEncrypted add AES-GCM on top of the
 * same string storage and take the key from getKey, which creates it in the APP file on first use.
 */
package com.eldevex.brightstamps.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.eldevex.brightstamps.sdk.util.EncryptionException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key/value storage of the SDK in two SharedPreferences files: USER holds the data of the current
 * user and is wiped by clear(USER); APP holds the installation's data and survives it.
 * <p>
 * Encrypted values are AES/GCM ciphertexts, stored as Base64 of the random IV followed by the
 * ciphertext. The AES key is made on first use and kept in the APP file, so the encrypted USER
 * values stay readable until they are removed.
 */
public final class PreferenceStore {

    /**
     * Each constant maps to its own file in preferences().
     */
    public enum PreferenceScope {
        USER,
        APP
    }

    /**
     * File names of the two scopes; renaming them leaves everything already stored unreachable.
     */
    private static final String PREFS_NAME_USER = "com.eldevex.brightstamps.sdk.USER";
    private static final String PREFS_NAME_APP = "com.eldevex.brightstamps.sdk.APP";

    /**
     * Name under which the Base64 AES key is kept in the APP file.
     */
    private static final String PREFS_KEY_ENCRYPTION_KEY = "PREFS_KEY_ENCRYPTION_KEY";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Bytes of random IV written in front of each ciphertext and read back from the same first 12
     * bytes.
     */
    private static final int IV_LENGTH = 12;
    /**
     * The 128-bit tag adds 16 bytes. A 5-byte value becomes 21 bytes, 33 with the IV, and 44
     * Base64 characters.
     */
    private static final int TAG_LENGTH_BITS = 128;

    private PreferenceStore() {
    }

    private static SharedPreferences preferences(final Context context, final PreferenceScope scope) {
        return context.getSharedPreferences(
                scope == PreferenceScope.USER ? PREFS_NAME_USER : PREFS_NAME_APP, Context.MODE_PRIVATE);
    }

    /**
     * Same as putString.
     */
    public static void put(final Context context, final PreferenceScope scope, final String key,
            final String value) {
        putString(context, scope, key, value);
    }

    /**
     * Returns the stored text as is; for an encrypted key that is the ciphertext.
     */
    public static String get(final Context context, final PreferenceScope scope, final String key,
            final String defaultValue) {
        return getString(context, scope, key, defaultValue);
    }

    public static void putString(final Context context, final PreferenceScope scope, final String key,
            final String value) {
        // apply updates the in-memory map at once and writes the file in the background, reporting
        // no result.
        preferences(context, scope).edit().putString(key, value).apply();
    }

    public static String getString(final Context context, final PreferenceScope scope,
            final String key, final String defaultValue) {
        return preferences(context, scope).getString(key, defaultValue);
    }

    public static void putBoolean(final Context context, final PreferenceScope scope,
            final String key, final boolean value) {
        preferences(context, scope).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(final Context context, final PreferenceScope scope,
            final String key, final boolean defaultValue) {
        return preferences(context, scope).getBoolean(key, defaultValue);
    }

    /**
     * Stores the value encrypted. A null value removes the key, as putString does.
     */
    public static void putEncrypted(final Context context, final PreferenceScope scope,
            final String key, final String value) throws EncryptionException {
        if (value == null) {
            remove(context, scope, key);
            return;
        }
        try {
            final byte[] iv = new byte[IV_LENGTH];
            // A new random IV each time, so storing the same value twice gives different stored
            // text.
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            // doFinal returns the ciphertext with the tag appended.
            final byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            final byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            // NO_WRAP keeps the Base64 on one line, matching the NO_WRAP decode in getEncrypted.
            putString(context, scope, key, Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // Any crypto failure is rethrown as EncryptionException, and nothing is written,
            // because putString comes only after doFinal.
            throw new EncryptionException(e);
        }
    }

    /**
     * Returns the decrypted value, or defaultValue when the key is not stored.
     *
     * @throws EncryptionException when the stored text cannot be decrypted
     */
    public static String getEncrypted(final Context context, final PreferenceScope scope,
            final String key, final String defaultValue) throws EncryptionException {
        final String stored = getString(context, scope, key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            // Reverses putEncrypted: the first IV_LENGTH bytes are the IV, and the rest is
            // ciphertext plus tag.
            final byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(context),
                    new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // Altered text, or a key other than the one used to encrypt, fails the tag check in
            // doFinal. That throws a GeneralSecurityException, so no wrong text is returned.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException: the stored text is not Base64 or shorter than an IV
            throw new EncryptionException(e);
        }
    }

    public static void remove(final Context context, final PreferenceScope scope, final String key) {
        // Removing a key that is not stored does nothing.
        preferences(context, scope).edit().remove(key).apply();
    }

    public static void clear(final Context context, final PreferenceScope scope) {
        // Clearing APP also drops the encryption key. getKey then makes a new one, and values
        // encrypted earlier no longer decrypt.
        preferences(context, scope).edit().clear().apply();
    }

    /**
     * The AES key, made once and kept as Base64 in the APP file.
     */
    private static synchronized SecretKey getKey(final Context context)
            throws GeneralSecurityException {
        // Synchronized so two first calls cannot each make a key. Otherwise one key would
        // overwrite the other, and values encrypted with the lost key could not be read.
        String encodedKey = getString(context, PreferenceScope.APP, PREFS_KEY_ENCRYPTION_KEY, null);
        if (encodedKey == null) {
            final KeyGenerator generator = KeyGenerator.getInstance("AES");
            // A 256-bit key is 32 bytes, kept as 44 Base64 characters.
            generator.init(256);
            encodedKey = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            putString(context, PreferenceScope.APP, PREFS_KEY_ENCRYPTION_KEY, encodedKey);
        }
        // The key is decoded from its stored text on every call and never kept in memory.
        return new SecretKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP), "AES");
    }
}
