package app.script;

public final class JsNumber implements JsValue {
    public final double value;

    public JsNumber(double value) {
        this.value = value;
    }

    /** 0 and NaN are false, as in JavaScript. */
    @Override
    public Boolean asBoolean() {
        return !Double.isNaN(value) && value != 0.0;
    }

    /** Whole numbers print without a fraction. */
    @Override
    public String asString() {
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
