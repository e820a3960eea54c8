package unnamed;

/** Form fields of a forum request; values go as given (callers encode what needs it, e.g. a search keyword). */
public class RequestParams {
    private final StringBuilder form = new StringBuilder();

    public void put(String key, String value) {
        if (form.length() > 0) form.append('&');
        form.append(key).append('=').append(value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return form.toString();
    }
}
