/*
 * Signs text with an RSA private key using SHA-256 and packs the result as three
 * backslash-separated Base64 fields: a one-byte format version, the UTF-8 text and the signature.
 * verifyAndParse reverses this. It strips characters outside the Base64 alphabet and backslash,
 * splits the fields, checks the version, then checks the signature against a public key. Instances
 * are only made by these two factories, and the verified flag reports whether signing or
 * verification succeeded.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.pmw.tinylog.Logger;

public class SignedString {
    private String signedString;
    public String getSignedString() {
        return signedString;
    }

    private String content;
    public String getContent() {
        return content;
    }

    private boolean verified;
    public boolean isVerified() {
        return verified;
    }

    private SignedString() {
        signedString = null;
        content = null;
        verified = false;
    }

    /**
     * Returns an unverified result with null content when the version field decodes empty or the
     * signature does not match. It throws IllegalArgumentException for null arguments, a field
     * count other than three, bad Base64, an unknown version or a crypto failure.
     */
    public static SignedString verifyAndParse(final String signedString, final PublicKey publicKey) {
        SignedString finalResult = new SignedString();
        finalResult.signedString = signedString;
        finalResult.verified = false;

        // check inputs
        if (null == signedString || null == publicKey) {
            throw new IllegalArgumentException("One of the arguments is null.");
        }

        // split the input into version, content and signature
        final String trimmed = stripUnsafeChars(signedString);
        // The regex matches one literal backslash. Stripping runs first and keeps only Base64
        // characters and backslash, so any other separator would be gone before this split.
        final String[] splitted = trimmed.split("\\\\");

        if (splitted.length != 3) {
            throw new IllegalArgumentException("signedString is not readable.");
        }

        // convert everything to byte-arrays
        byte[] signatureversion;
        byte[] textcontent;
        byte[] signaturedata;

        try {
            final BaseEncoding base64 = BaseEncoding.base64();

            signatureversion = base64.decode(splitted[0]);
            // An empty version field returns early as unverified rather than as an error, and the
            // other two fields are never decoded.
            if (signatureversion.length == 0) {
                return finalResult;
            }
            textcontent = base64.decode(splitted[1]);
            signaturedata = base64.decode(splitted[2]);
        } catch (IllegalArgumentException e) {
            final IllegalArgumentException back = new IllegalArgumentException("signedString is not readable.");
            back.initCause(e);
            throw back;
        }

        // check for version match
        if (signatureversion[0] != 0x03) {
            throw new IllegalArgumentException("signedString is not readable (version mismatch).");
        }

        try {
            Signature sgr = null;
            sgr = Signature.getInstance("SHA256withRSA");
            sgr.initVerify(publicKey);
            sgr.update(textcontent);
            if (sgr.verify(signaturedata)) {
                // Content is set only after the signature matches.
                finalResult.content = new String(textcontent, "UTF-8");
                finalResult.verified = true;
                return finalResult;
            } else {
                return finalResult;
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | UnsupportedEncodingException e) {
            final IllegalArgumentException back = new IllegalArgumentException("signedString is not readable.");
            back.initCause(e);
            throw back;
        }
    }

    /**
     * Returns null if UTF-8 encoding fails. If signing or Base64 encoding fails, it returns a
     * result with verified false and no signed string. On success verified is true and
     * signedString holds the packed form.
     */
    public static SignedString sign(final String text, final PrivateKey key) {
        SignedString finalResult = new SignedString();
        finalResult.content = text;
        finalResult.verified = false;

        byte[] signatureversion = new byte[1];
        signatureversion[0] = 0x03;

        byte[] binarytext = null;
        try {
            binarytext = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.error(e, "Encoding failure");
            // Unlike the other failure paths, this one returns null, so callers must check for it.
            return null;
        }

        byte[] signature = null;
        try {
            Signature sgr = null;
            sgr = Signature.getInstance("SHA256withRSA");
            sgr.initSign(key);
            sgr.update(binarytext);
            signature = sgr.sign();
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            Logger.error(e, "Encryption failure");
            return finalResult;
        }

        final BaseEncoding base64 = BaseEncoding.base64();

        // convert everything to base64
        String sversion = "";
        String stext = "";
        String ssignature = "";

        try {
            sversion = base64.encode(signatureversion);
            stext = base64.encode(binarytext);
            ssignature = base64.encode(signature);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Encryption failure");
            return finalResult;
        }

        // The format string writes one backslash between fields; the version byte 0x03 encodes as
        // "Aw==", so the output looks like Aw==\<text>\<signature>.
        finalResult.signedString = String.format("%s\\%s\\%s", sversion, stext, ssignature);
        // Base64 output contains only characters the strip keeps, so this leaves a successful
        // result unchanged and matches the cleanup verifyAndParse applies.
        finalResult.signedString = stripUnsafeChars(finalResult.signedString);
        finalResult.verified = true;
        return finalResult;
    }

    /**
     * Splits on '#'. With three or more parts it returns the second-to-last ("a#b#c" gives "b"),
     * and with two it returns the second ("a#b" gives "b"). Otherwise it returns the whole input;
     * split drops trailing empty parts, so "a#" returns "a#".
     */
    private static String lastSegment(String input) {
        final String separator = "#";

        String[] splitted = input.split(separator);

        if (splitted.length > 2) {
            return splitted[splitted.length - 2];
        } else if (splitted.length == 2) {
            return splitted[1];
        }

        return input;
    }

    /**
     * Keeps only ASCII letters, digits, '/', '=', '+' and backslash, so spaces and line breaks in
     * a pasted string are removed before parsing.
     */
    private static String stripUnsafeChars(final String input) {
        return input.replaceAll("[^0-9a-zA-Z/=+\\\\]", "");
    }
}
