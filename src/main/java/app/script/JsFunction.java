/*
 * Declares a script value that can be called with an execution context and an argument list.
 */
package app.script;

import java.util.List;

public interface JsFunction extends JsValue {
    JsValue call(JsExecutionContext context, List<JsValue> args);
}
