/*
 * Reversible per-byte bit shuffle wrapped in Android Base64. encodeBase64 turns each byte of the
 * string into eight bits, reorders them through BIT_ORDER and Base64-encodes the result without
 * line breaks. decodeBase64 undoes those steps in reverse order. Both methods return null for null
 * or empty input.
 */
package app.core;

import android.util.Base64;

import android.text.TextUtils;

public class Base64Codec {
    /**
     * Permutation of bit positions 0 to 7. Encoding reads bit BIT_ORDER[j] into slot j, and
     * decoding writes slot j back to BIT_ORDER[j], so each undoes the other. Changing the order
     * breaks exchange with data encoded under the old one.
     */
    private static int[] BIT_ORDER = {6, 3, 5, 1, 4, 0, 2, 7};
    private static String padBinary(String bin) {
        String out = bin;
        // For input of eight or more characters padCount is zero or negative and the string comes
        // back unchanged.
        int padCount = 8 - bin.length();
        for (int i = 0; i < padCount; i++) {
            out = "0" + out;
        }
        return out;
    }

    public static String decodeBase64(String b64) {
        if (TextUtils.isEmpty(b64)) {
            return null;
        }
        byte[] decoded = Base64.decode(b64, Base64.NO_WRAP);
        byte[] result = new byte[decoded.length];
        for (int i = 0; i < decoded.length; i++) {
            // A negative byte sign-extends to a 32-character binary string, so only its low eight
            // bits are kept. Shorter strings are left-padded to eight.
            String bin = Integer.toBinaryString(decoded[i]);
            char[] bits = (bin.length() > 8 ? lastEightBits(bin) : padBinary(bin)).toCharArray();
            char[] reordered = new char[8];
            for (int j = 0; j < 8; j++) {
                reordered[BIT_ORDER[j]] = bits[j];
            }
            int value = Integer.valueOf(String.valueOf(reordered), 2);
            result[i] = (byte) value;
        }
        // new String and getBytes both use the platform default charset, so non-ASCII text
        // round-trips only when both sides share that charset.
        return new String(result);
    }

    public static String encodeBase64(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        byte[] src = plain.getBytes();
        byte[] dest = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            String bin = Integer.toBinaryString(src[i]);
            char[] bits = (bin.length() > 8 ? lastEightBits(bin) : padBinary(bin)).toCharArray();
            buf.setLength(0);
            for (int j = 0; j < bits.length; j++) {
                buf.append(bits[BIT_ORDER[j]]);
            }
            int value = Integer.valueOf(buf.toString(), 2);
            dest[i] = (byte) value;
        }
        return Base64.encodeToString(dest, Base64.NO_WRAP);
    }

    private static String lastEightBits(String bin) {
        if (bin.length() > 8) {
            return bin.substring(bin.length() - 8);
        }
        return bin;
    }
}
