/*
 * Holds two mutable JSON arrays of notification and in-app message ids; each instance gets its own
 * new empty arrays by default.
 */
package app.outcomes

import org.json.JSONArray

public class OutcomeSourceBody(
    public var notificationIds: JSONArray = JSONArray(),
    public var inAppMessagesIds: JSONArray = JSONArray()
) {
    override fun toString(): String =
        "OSOutcomeSourceBody{notificationIds=$notificationIds, inAppMessagesIds=$inAppMessagesIds}"
}
