package app.prefs;

import android.util.Base64;

import app.ui.TileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This Cipher class encrypts and decrypts data. It uses the Keygen feature to generate a key for Encryption and
 * Decryption. This Key is stored in SharedPreferences.
 */
public final class KeyCipher {
    public final PrefsStore sharedPref;

    public KeyCipher(PrefsStore sharedPref) {
        if (sharedPref == null) {
            Intrinsics.checkParameterIsNotNull(sharedPref, "sharedPref");
            throw null;
        }
        this.sharedPref = sharedPref;
    }

    public final String getKey() {
        //The key should be in ByteArray format. However the SharedPreferences stores only primitive data (String, int values).
        // So we are converting the ByteArray and store it as Base64 encoded String. When we retrieve the Base64 encoded String
        // from sharedPreferences, we will convert Base64 to ByteArray for decryption.
        String key = null;

        if (sharedPref.preferences.getString("1100110", null) == null) {
            try {
                //Generate ByteArray for key and encode to Base64 String for storing in SharedPreferences.
                SecureRandom randomValue = new SecureRandom();
                KeyGenerator keyGenerator = KeyGenerator.getInstance(TileUtils.getThemeKeyLight());
                keyGenerator.init(256, randomValue);
                SecretKey secretKey = keyGenerator.generateKey();

                key = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);

                sharedPref.editor.putString("1100110", key).apply();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }

        String newKey = sharedPref.preferences.getString("1100110", key);
        Intrinsics.checkExpressionValueIsNotNull(newKey, "sharedPref.getKey(pixels)");
        return newKey;
    }

    public final byte[] encrypt(byte[] toEncrypt) {

        if (toEncrypt == null) {
            Intrinsics.checkParameterIsNotNull(toEncrypt, "toEncrypt");
            throw null;
        }

        try {
            //Convert key to ByteArray format.
            byte[] initialKey = Base64.decode(getKey(), Base64.DEFAULT);

            //Build the secret key from the key bytes.
            SecretKeySpec key = new SecretKeySpec(initialKey, TileUtils.getThemeKeyLight());

            Cipher encCipher = Cipher.getInstance(TileUtils.getThemeKeyLight());

            encCipher.init(Cipher.ENCRYPT_MODE, key);

            //Encrypt the data using encCipher and assign the output to encrypted byte array.
            byte[] encryptedFinal = encCipher.doFinal(toEncrypt);

            return encryptedFinal;

        } catch (Exception ex) {
            return "".getBytes(Charsets.UTF_8);
        }
    }

    public final byte[] decrypt(byte[] encryptedByte) {
        if (encryptedByte == null) {
            Intrinsics.checkParameterIsNotNull(encryptedByte, "encryptedByte");
            throw null;
        }
        try {

            //Convert key to ByteArray format.
            byte[] primaryKey = Base64.decode(getKey(), Base64.DEFAULT);

            //Build the secret key from the key bytes.
            SecretKeySpec decKey = new SecretKeySpec(primaryKey, TileUtils.getThemeKeyLight());

            Cipher decCipher = Cipher.getInstance(TileUtils.getThemeKeyLight());
            decCipher.init(Cipher.DECRYPT_MODE, decKey);
            byte[] decryptFinal = decCipher.doFinal(encryptedByte);

            return decryptFinal;

        } catch (Exception ex) {
            return "".getBytes(Charsets.UTF_8);
        }
    }

}
