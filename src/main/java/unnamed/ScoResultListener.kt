/*
 * Callback that receives the recognition result as a single string.
 */
package unnamed

interface ScoResultListener {
    fun onResult(str: String)
}
