/*
 * Defines the interpreter's value interface with boolean and string conversions. The shared TRUE
 * and FALSE constants are backed by the nested Bool class.
 */
package app.script;

/** A value of the script interpreter. */
public interface JsValue {
    JsValue TRUE = new Bool(true);
    JsValue FALSE = new Bool(false);

    Boolean asBoolean();

    String asString();

    final class Bool implements JsValue {
        public final boolean value;

        Bool(boolean value) {
            this.value = value;
        }

        @Override
        public Boolean asBoolean() {
            return value;
        }

        @Override
        public String asString() {
            return String.valueOf(value);
        }
    }
}
