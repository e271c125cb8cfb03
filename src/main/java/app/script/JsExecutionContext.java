package app.script;

/** Evaluates expressions in the current scope. */
public interface JsExecutionContext {
    JsValue evaluate(JsValue expression);
}
