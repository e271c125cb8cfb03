/*
 * Declares a single call that yields a user agent string.
 */
package app.version;

public interface UserAgentPublisher {
    String getUserAgent();
}
