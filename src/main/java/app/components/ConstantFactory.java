/*
 * Instance factory that returns the object given at construction on every call, never reading the
 * container.
 */
package app.components;

/** Always gives the same instance. */
public final class ConstantFactory implements InstanceFactory {
    public final Object value;

    public ConstantFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentLookup container) {
        return value;
    }
}
