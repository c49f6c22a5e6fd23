// Stand-in for the game's native bridge behind the hidden strings. It turns the int arrays into
// text and hands that text back as it came: it decodes nothing.
package com.galnodex;

import java.io.ByteArrayOutputStream;

/*package*/ final class NativeBridge {

    static byte[] intsToBytes(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    static String bytesToString(Object[] parts) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (Object part : parts) {
            joined.writeBytes((byte[]) part);
        }
        return joined.toString();
    }

    static String unscramble(int mode, String text) {
        return text;
    }
}
