/*
 * Decodes HTML character references in one left-to-right scan, copying plain text and swapping
 * each recognised reference for its characters; names come from a fixed table, and numbers are
 * parsed only when asked.
 */
package spanning;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML character references.
 */
public final class HtmlText {
    private static final Map<String, String> NAMED = new HashMap<>();

    static {
        NAMED.put("amp", "&");
        NAMED.put("lt", "<");
        NAMED.put("gt", ">");
        NAMED.put("quot", "\"");
        NAMED.put("apos", "'");
        NAMED.put("nbsp", "\u00a0");
    }

    /**
     * Replaces named references (&amp;amp; and the like) and, when numeric is true, numeric ones
     * (&amp;#38; &amp;#x26;). Unknown or unterminated references stay as they are.
     */
    public static String decodeEntities(String text, boolean numeric) {
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            String decoded = null;
            // At least one character must sit between the ampersand and the semicolon, so "&;"
            // stays as text.
            if (semi > i + 1) {
                String ref = text.substring(i + 1, semi);
                if (ref.startsWith("#")) {
                    if (numeric) {
                        try {
                            int code = ref.startsWith("#x") || ref.startsWith("#X")
                                    ? Integer.parseInt(ref.substring(2), 16)
                                    : Integer.parseInt(ref.substring(1));
                            // A bad number or an out-of-range code point throws, which leaves
                            // decoded null so the reference stays as it was; "#x26" and "#38" both
                            // give 38.
                            decoded = new String(Character.toChars(code));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                } else {
                    decoded = NAMED.get(ref);
                }
            }
            // A match resumes the scan after the semicolon; otherwise only the current character
            // is copied and the scan moves on by one.
            if (decoded != null) {
                out.append(decoded);
                i = semi + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
