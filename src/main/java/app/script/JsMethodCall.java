package app.script;

/** A method call by name on a script value. */
public final class JsMethodCall {
    public final String name;

    public JsMethodCall(String name) {
        this.name = name;
    }
}
