/*
 * Creates a LibraryVersion on demand by looking up the Context in the container and passing it to
 * the extractor. Each create call runs the extractor again and builds a new value.
 */
package app.version;

import android.content.Context;

import app.components.ComponentLookup;
import app.components.InstanceFactory;

public final class LibraryVersionComponentFactory implements InstanceFactory {
    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor<Context> extractor;

    @Override
    public final Object create(ComponentLookup container) {
        return new AutoValue_LibraryVersion(
                libraryName,
                extractor.extractVersion(container.get(Context.class)));
    }

    public LibraryVersionComponentFactory(String libraryName, LibraryVersionComponent.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

}
