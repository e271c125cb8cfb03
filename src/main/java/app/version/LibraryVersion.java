package app.version;

/** A library name and its version, as published in the user agent. */
public abstract class LibraryVersion {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
