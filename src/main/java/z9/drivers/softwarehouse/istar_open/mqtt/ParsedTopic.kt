/*
 * Splits an MQTT topic at its first slash into non-empty from and to parts, throwing
 * IllegalArgumentException otherwise.
 */
package z9.drivers.softwarehouse.istar_open.mqtt

data class ParsedTopic(
    val from: String,
    val to: String
) {
    /**
     * "a/b/c" yields from "a" and to "b/c"; with no slash, both parts are the whole topic.
     */
    constructor(topic: String) : this(
        topic.substringBefore('/'),
        topic.substringAfter('/')
    ) {
        require(from.isNotEmpty()) { "from is empty" }
        require(to.isNotEmpty()) { "to is empty" }
    }
}
