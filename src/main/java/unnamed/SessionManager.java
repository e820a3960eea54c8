/*
 * A lazily created singleton that keeps one session id and notifies listeners when refresh
 * replaces it. newSessionId and getTraceId hand out fresh ids without touching the session. Ids
 * are random UUIDs with the dashes removed, so a 36-character UUID string becomes 32 hex
 * characters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {

    private static SessionManager instance;

    /**
     * Static but assigned in the constructor, so it stays null until getInstance has run once.
     */
    private static String sessionId;
    /**
     * Listeners are never removed and the list is not synchronized; they are called in the order
     * they were added.
     */
    private static List<Listener> listeners = new ArrayList<>();

    private SessionManager() {
        sessionId = generateId();
    }

    public static SessionManager getInstance() {

        synchronized (SessionManager.class) {
            // The check and the creation both run under the class lock, so only one instance is
            // ever made.
            if (instance == null)
                instance = new SessionManager();
        }

        return instance;
    }

    public void refresh() {
        String originalId = sessionId;
        sessionId = generateId();
        // Runs after the new id is stored, so a listener calling getSessionId already sees newId.
        notifyListeners(originalId, sessionId);
    }

    private void notifyListeners(String oldId, String newId) {
        for (Listener listener : listeners)
            listener.onSessionChanged(oldId, newId);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String newSessionId() {
        return generateId();
    }

    /**
     * A fresh id for each request to trace, unrelated to the session id.
     */
    public String getTraceId() {
        return generateId();
    }

    private static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public interface Listener {
        void onSessionChanged(String oldId, String newId);
    }

}
