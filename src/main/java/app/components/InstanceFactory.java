package app.components;

/** Makes a component's instance from the container. */
public interface InstanceFactory {
    Object create(ComponentLookup container);
}
