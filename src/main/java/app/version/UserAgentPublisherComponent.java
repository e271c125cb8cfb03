/*
 * Creates the user agent publisher from every LibraryVersion in the container, together with one
 * process-wide registrar.
 */
package app.version;

import java.util.Set;

import app.components.ComponentLookup;
import app.components.InstanceFactory;

public final class UserAgentPublisherComponent implements InstanceFactory {

    @Override
    public final Object create(ComponentLookup container) {
        Set libraryVersions = container.getAll(LibraryVersion.class);
        // lazily creates the shared registrar
        GlobalLibraryVersionRegistrar registrar = GlobalLibraryVersionRegistrar.instance;
        if (registrar == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                // The field is read again under the class lock, so two callers that both saw null
                // still create only one registrar between them.
                registrar = GlobalLibraryVersionRegistrar.instance;
                if (registrar == null) {
                    registrar = new GlobalLibraryVersionRegistrar();
                    GlobalLibraryVersionRegistrar.instance = registrar;
                }
            }
        }
        return new UserAgentPublisherImpl(libraryVersions, registrar);
    }
    
}
