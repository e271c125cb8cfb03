/*
 * Produces a user agent string made of name/version pairs. Versions passed to the constructor are
 * formatted once and kept. getUserAgent appends the registrar's versions as they stand at each
 * call.
 */
package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentPublisherImpl implements UserAgentPublisher {

    public final String userAgent;
    public final GlobalLibraryVersionRegistrar registrar;

    public UserAgentPublisherImpl(
            Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
        this.userAgent = formatLibraries(libraryVersions);
        this.registrar = registrar;
    }

    @Override
    public final String getUserAgent() {
        Set<LibraryVersion> globals;
        synchronized (registrar.versions) {
            globals = Collections.unmodifiableSet(registrar.versions);
        }
        // With no registered versions the stored string is returned alone, so no trailing space
        // appears.
        if (globals.isEmpty()) {
            return userAgent;
        } else {
            Set<LibraryVersion> registered;
            synchronized (registrar.versions) {
                registered = Collections.unmodifiableSet(registrar.versions);
            }
            return userAgent + ' ' + formatLibraries(registered);
        }
    }

    /**
     * Joins the entries as name/version, separated by single spaces, in the set's iteration order:
     * a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
     */
    public static String formatLibraries(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryVersion> it = libraryVersions.iterator(); it.hasNext(); ) {
            LibraryVersion version = it.next();
            sb.append(version.getLibraryName()).append('/').append(version.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

}
