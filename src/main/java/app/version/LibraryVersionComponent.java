/*
 * Builds component specs that publish a LibraryVersion into the component container. create fixes
 * the version when the spec is built. createFromContext declares a Context dependency and leaves
 * the version to be read from that Context when the container creates the instance.
 */
package app.version;

import android.content.Context;

import app.components.ComponentSpec;
import app.components.ConstantFactory;
import app.components.DependencySpec;

public final class LibraryVersionComponent {

    public static ComponentSpec<?> create(String libraryName, String version) {
        AutoValue_LibraryVersion libraryVersion = new AutoValue_LibraryVersion(libraryName, version);
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.kind = 1;
        builder.factory = new ConstantFactory(libraryVersion);
        return builder.build();
    }

    public static ComponentSpec<?> createFromContext(
            String libraryName, VersionExtractor<Context> versionExtractor) {
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.kind = 1;
        builder.add(new DependencySpec(1, 0, Context.class));
        builder.factory = new LibraryVersionComponentFactory(libraryName, versionExtractor);
        return builder.build();
    }

    /**
     * Supplies the version string from a Context; a null result makes the value constructor throw
     * NullPointerException.
     */
    public interface VersionExtractor<T> {
        String extractVersion(Context context);
    }

}
