package app.components;

/** A component's dependency: type 1 = required, 2 = a set; injection 0 = direct, 1 = provider. */
public final class DependencySpec {
    public final int type;
    public final int injection;
    public final Class<?> anInterface;

    public DependencySpec(int type, int injection, Class<?> anInterface) {
        this.type = type;
        this.injection = injection;
        this.anInterface = anInterface;
    }
}
