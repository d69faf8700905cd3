/*
 * Produces a random version-4 style UUID string by filling a template: each x becomes a random hex
 * digit, y a variant digit, and other characters are copied.
 */
package com.mux.stats.sdk.core.util;

import java.util.Random;

public class UuidGenerator {

    public static String generateUuid() {
        String uuid = "";
        Random r = new Random();
        String input = "xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx";
        for (int i = 0; i < input.length(); i++) {
            int randomNumber = r.nextInt(16);
            char currentChar = input.charAt(i);
            if (currentChar == 'x') {
                uuid += Integer.toHexString(randomNumber);
            } else if (currentChar == 'y') {
                // variant digit: one of 8, 9, a, b
                randomNumber |= 1 << 3;
                // E.g. 5 (0101) becomes 13 after setting bit 3, then 9 after clearing bit 2.
                randomNumber &= ~(1 << 2);
                uuid += Integer.toHexString(randomNumber);
            } else {
                uuid += currentChar;
            }
        }
        return uuid;
    }


}
