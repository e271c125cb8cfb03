/*
 * Declares a script value whose named properties can be tested and read.
 */
package app.script;

public interface JsObject extends JsValue {
    boolean has(String name);

    JsValue get(String name);
}
