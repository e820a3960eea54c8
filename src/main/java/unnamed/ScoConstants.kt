/*
 * Holds the key string scoRecognizeResult in a companion object.
 */
package unnamed

class ScoConstants {
    companion object {

        val resultKey = "scoRecognizeResult"
    }
}
