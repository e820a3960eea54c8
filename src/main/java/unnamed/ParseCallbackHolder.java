/*
 * Lazily created singleton holding one DoneCallback; setCallback replaces it and getCallback
 * returns null until one is set.
 */
package unnamed;

public class ParseCallbackHolder {
    private static ParseCallbackHolder instance;
    public static ParseCallbackHolder getInstance(){
        if(instance==null){
            instance=new ParseCallbackHolder();
        }
        return instance;
    }

    private DoneCallback callback;

    public DoneCallback getCallback() {
        return callback;
    }

    public void setCallback(DoneCallback callback) {
        this.callback = callback;
    }
}
