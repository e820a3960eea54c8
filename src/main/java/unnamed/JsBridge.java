package unnamed;

/**
 * The two sides of the old web container's JS bridge: a handler takes each message a page sends,
 * and answers through the responder that came with it.
 */
public class JsBridge {
    public interface Handler {
        void handle(String data, Responder responder);
    }

    public interface Responder {
        void respond(String data);
    }
}
