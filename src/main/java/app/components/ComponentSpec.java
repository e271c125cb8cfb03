/*
 * Describes one component to a container: the type it provides, what it depends on, its kind and
 * the factory that makes it. Specs are made through the builder, which gathers dependencies one at
 * a time and refuses to build without a factory.
 */
package app.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A component: the type it provides, its dependencies, its kind (1 = value) and its factory. */
public final class ComponentSpec<T> {
    public final Class<T> type;
    public final List<DependencySpec> dependencies;
    public final int kind;
    public final InstanceFactory factory;

    /**
     * Package-private, so code outside this package has to go through builder().
     */
    ComponentSpec(Class<T> type, List<DependencySpec> dependencies, int kind, InstanceFactory factory) {
        this.type = type;
        // An unmodifiable view over the builder's list, not a copy, so a later add on the builder
        // still shows through.
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.kind = kind;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        public final Class<T> type;
        public final List<DependencySpec> dependencies = new ArrayList<>();
        /**
         * Left at 0 unless the caller sets it.
         */
        public int kind;
        public InstanceFactory factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(DependencySpec dependency) {
            dependencies.add(dependency);
            return this;
        }

        public ComponentSpec<T> build() {
            // Factory is the only field checked; kind may stay 0 and the dependency list may be
            // empty.
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentSpec<>(type, dependencies, kind, factory);
        }
    }
}
