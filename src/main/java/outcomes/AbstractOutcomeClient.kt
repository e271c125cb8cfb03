/*
 * Base for outcome clients; it holds the API client that subclasses post through.
 */
package outcomes

import com.onesignal.OneSignalAPIClient

abstract class AbstractOutcomeClient(val client: OneSignalAPIClient) :
    OutcomeClient
