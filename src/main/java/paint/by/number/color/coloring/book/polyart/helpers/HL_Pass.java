/*
 * Turns a Base64 string back into text by decoding it and then XOR-ing each character against a
 * repeating key.
 */
package paint.by.number.color.coloring.book.polyart.helpers;

import android.util.Base64;

public class HL_Pass
{
    public static String decrypt(String encrypted){
        // Uses the DEFAULT flags; malformed input makes Base64.decode throw
        // IllegalArgumentException. The String is built with the platform default charset.
        byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
        String text = new String(data);

        return Password.encryptDecrypt(text);
    }

    public static class Password {


        //The encrypt/decrypt key
        static char[] KEY = {'K','E','Y','K','E','Y'};

        //Performs the encryption/decryption
        public static String encryptDecrypt(String input) {
            StringBuilder output = new StringBuilder();

            for(int i = 0; i < input.length(); i++) {
                // The key index wraps by modulo, so with six key characters input index 7 uses
                // KEY[1]. XOR with the same key undoes itself, so one pass serves both directions.
                output.append((char) (input.charAt(i) ^ KEY[i % KEY.length]));
            }

            return output.toString();
        }
    }


}
