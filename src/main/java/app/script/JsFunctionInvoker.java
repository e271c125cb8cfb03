package app.script;

import java.util.List;

/** Calls a callback with its arguments. */
public interface JsFunctionInvoker {
    JsValue apply(JsExecutionContext context, List<JsValue> args);
}
