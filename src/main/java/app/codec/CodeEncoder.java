/*
 * Expands a compressed numeric code to its full form in encodeCode and keeps a two-row table of
 * digit values. The table is not read by the code shown here.
 */
package app.codec;

public final class CodeEncoder extends CodeTableBase {

    /**
     * There is one row per variant and one column per digit 0 to 9. Each row-1 entry is 63 minus
     * the row-0 entry in the same column, for example 7 = 63 - 56.
     */
    public static final int[][] codeTable = new int[][] {
        {56, 52, 50, 49, 44, 38, 35, 42, 41, 37},
        {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}
    };

    // Expands a compressed code (leading digit, six digits, optional trailing digit)
    // to its full form; the sixth digit selects where the zeros are inserted.
    public static String encodeCode(String code) {
        final char[] chars = new char[6];
        // The code must be at least 7 characters long, or getChars throws. Chars then holds the
        // characters at indexes 1 to 6.
        code.getChars(1, 7, chars, 0);
        StringBuilder builder = new StringBuilder(12).append(code.charAt(0));
        switch(chars[5]) {
            case '0':
            case '1':
            case '2':
                builder.append(chars,0,2);
                builder.append(chars[5]);
                builder.append("0000");
                builder.append(chars,2,3);
                break;
            case '3':
                builder.append(chars,0,3);
                builder.append("00000");
                builder.append(chars,3,2);
                break;
            case '4':
                builder.append(chars,0,4);
                builder.append("00000");
                builder.append(chars[4]);
                break;
            // Example: "01234565" has chars[5] = '6', so this branch gives "0" + "12345" + "0000"
            // + "6", and the 8th character '5' makes "012345000065".
            default:
                builder.append(chars,0,5);
                builder.append("0000");
                builder.append(chars[5]);
        }
        // A 7-character code has no trailing digit, so the result is then 11 characters long.
        if (code.length() >= 8) {
            builder.append(code.charAt(7));
        }
        return builder.toString();
    }

}
