/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 SubjectPublicKeyInfo bytes,
 * and returns the ciphertext as Base64.
 */
package cache.core;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {


    public static String encrypt(String plainText, String pubKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Decoding with Base64.DEFAULT skips line breaks, so a key containing embedded newlines
        // decodes the same as one without them.
        byte[] keyBytes = Base64.decode(pubKey,Base64.DEFAULT);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);

        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);

        // PKCS#1 v1.5 padding limits input to the modulus length minus 11 bytes. A 2048-bit key
        // accepts 256 − 11 = 245 bytes, and longer text makes doFinal throw
        // IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        byte[] realData = plainText.getBytes(Charset.forName("UTF-8"));

        byte[] encData = cipher.doFinal(realData);

        // Encoding with DEFAULT inserts line breaks into the result, every 76 characters and at
        // the end.
        return Base64.encodeToString(encData,Base64.DEFAULT);
    }
}
