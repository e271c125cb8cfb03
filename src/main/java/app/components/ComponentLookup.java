package app.components;

import java.util.Set;

/** Hands out the instances a component factory depends on. */
public interface ComponentLookup {
    <T> T get(Class<T> type);

    <T> Set<T> getAll(Class<T> type);
}
