/*
 * Holds optional, reassignable direct and indirect outcome bodies, with a readable string form.
 */
package app.outcomes

public class OutcomeSource(
    public var directBody: OutcomeSourceBody?,
    public var indirectBody: OutcomeSourceBody?
) {
    override fun toString(): String =
        "OSOutcomeSource{directBody=$directBody, indirectBody=$indirectBody}"
}
