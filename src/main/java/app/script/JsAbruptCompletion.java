package app.script;

/** The result of a statement that ends its block early (return, break, continue). */
public interface JsAbruptCompletion extends JsValue {
}
