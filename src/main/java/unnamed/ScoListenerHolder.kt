/*
 * Keeps one process-wide holder for the listener that should receive a recognition result.
 */
package unnamed

class ScoListenerHolder private constructor() {
    /**
     * The launcher sets this just before it starts the capture screen, so each launch replaces the
     * previous listener.
     */
    var listener: ScoResultListener? = null

    companion object {

        val instance = ScoListenerHolder()
    }
}
