package app.version;

import java.util.HashSet;
import java.util.Set;

/** Library versions registered at run time, shared by every publisher. */
public final class GlobalLibraryVersionRegistrar {
    public static volatile GlobalLibraryVersionRegistrar instance;

    public final Set<LibraryVersion> versions = new HashSet<>();
}
