package app.resources;

/**
 * A resource dropped from the index because the server no longer lists it.
 */
public final class ResourceRemoval {
    public final Integer id;
    public final String name;

    public ResourceRemoval(Integer id, String name) {
        this.id = id;
        this.name = name;
    }
}
