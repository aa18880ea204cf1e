/*
 * Verifies a purchase's signed data in two stages. Any failure while decoding or parsing the
 * public key becomes an IOException. Any failure in the SHA1withRSA check afterwards just yields
 * false.
 */
package billing.util.security;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's data against its signature with the app's RSA public key.
 */
public class SignatureVerifier {

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under
     * base64PublicKey. A key that can't be read throws IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        PublicKey key;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, so that exception
            // is caught beside the key errors.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid key specification: " + e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is verified as its UTF-8 bytes, so the signer must have signed that same
            // encoding.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // Bad base64 in the signature or a failed verifier setup counts as a mismatch, not an
            // error.
            return false;
        }
    }
}
