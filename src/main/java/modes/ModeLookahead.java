package modes;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

import java.lang.reflect.Method;

/** Data Matrix look-ahead: the mode the characters from a position are best encoded in. */
public final class ModeLookahead {
    private ModeLookahead() {
    }

    /** ZXing's HighLevelEncoder holds the rule, package-private, so it is reached by reflection. */
    public static int lookAhead(CharSequence message, int position, int currentMode) {
        try {
            Method test = HighLevelEncoder.class.getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
            test.setAccessible(true);
            return (Integer) test.invoke(null, message, position, currentMode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
