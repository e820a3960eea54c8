/*
 * Keeps an in-memory map from entry id string to TaskStatus in a single shared instance, holding
 * status codes, messages and timing fields for each entry. Writers create a TaskStatus on first
 * use for any valid key. getAllStatus also walks the map and, for certain codes, cancels the
 * matching BankBindLoader task by its numeric id.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;

public class BankStatusCache {

    private static BankStatusCache instance = new BankStatusCache();
    public static BankStatusCache getInstance() {
        return instance;
    }
    /**
     * Replaced rather than emptied by reloadStatuses, by clear and by getAllStatus on error, so
     * any map handed out earlier keeps its old contents.
     */
    private ExtJsonObject statusMap = new ExtJsonObject();

    private BankStatusCache() {
        reloadStatuses();
        statusMap = new ExtJsonObject();
    }

    /**
     * Runs only for a debug host. It starts a fresh map and marks each id that LoginCache reports
     * as cached with status 888.
     */
    public void reloadStatuses() {
        if (!HostSdkManager.getInstance().getHostInfo().isDebug()) {
            return;
        }

        statusMap = new ExtJsonObject();
        Iterator<String> keys = LoginCache.getInstance().keys();
        while (keys.hasNext()) {
            String entryId = keys.next();
            if (LoginCache.isCached(entryId)) {
                setStatus(entryId, 888);
            }
        }
    }

    /**
     * Runs notifyStatus on each entry, then returns the live map itself. Any exception, such as a
     * non-numeric key reaching Long.parseLong in the 888 branch, discards the whole map and
     * returns an empty one.
     */
    public ExtJsonObject getAllStatus(){
        try{
            Iterator<String> keys = statusMap.keys();
            while (keys.hasNext()){
                String key = keys.next();
                notifyStatus(key,getOrCreateStatus(key));
            }
        }catch (Exception e){
            Logger2.error("BAABindLoaderallStatusB","bank all error "+e.getMessage());
            statusMap = new ExtJsonObject();
        }
        Logger2.error("BAABindLoaderallStatusB","bank all  "+(statusMap==null?"null":statusMap.toString()));
        return statusMap;
    }

    public void setStatus(String entryId, int status) {
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if (taskStatus != null) {
            // The parse start time is stamped only on a change into 886; setting 886 again keeps
            // the first time. setCounter writes the same field directly.
            if(taskStatus.getStatus() != 886 && status == 886){
                taskStatus.setParseStartTime(System.currentTimeMillis());
            }
            taskStatus.setStatus(status);
        }
    }

    public void setText(String entryId, String text) {
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if (taskStatus != null) {
            taskStatus.setMsg(text);
        }
    }

    public void setTimestamp(String entryId, long timestamp){
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if(taskStatus != null){
            taskStatus.setStartLoginQueryTime(timestamp);
        }
    }

    public void setCounter(String entryId, long counter){
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if (taskStatus != null) {
            taskStatus.setParseStartTime(counter);
        }
    }
    public void setExtra(String entryId, long extra){
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if (taskStatus != null) {
            taskStatus.setPauseTime(extra);
        }
    }

    public void resetStatus(String entryId) {
        setStatus(entryId, 880);
    }

    /**
     * Returns null for invalid keys, so the setters silently ignore them. Otherwise it creates and
     * stores a TaskStatus on first use, which means even a lookup adds an entry.
     */
    @Nullable
    private TaskStatus getOrCreateStatus(String entryId){
        if (!isValidKey(entryId)) {
            return null;
        }
        if (!statusMap.has(entryId)) {
            TaskStatus taskStatus = new TaskStatus();
            statusMap.putChild(entryId, taskStatus);
        }
        return statusMap.getChild(entryId);
    }

    /**
     * Checks has first, so asking about an unknown id does not create an entry. A present entry is
     * active unless its status is 880 or 888.
     */
    public boolean isActive(String entryId){

        if(!statusMap.has(entryId)){
            return  false;
        }
        TaskStatus taskStatus = getOrCreateStatus(entryId);
        if(taskStatus == null || taskStatus.getStatus() == 880 || taskStatus.getStatus()==888){
            return false;
        }
        return true;
    }

    private void notifyStatus(String entryId ,TaskStatus status){
            // An 888 entry whose id still has login cache data is left alone; otherwise its loader
            // task is cancelled. The status itself is not changed here.
            if(status.getStatus() == 888){
                //有缓存才不重置
                if(LoginCache.isCached(entryId)){
                    return;
                }
                long id = Long.parseLong(entryId);
                ProviderRegistry.getInstance()
                        .take(BankBindLoader.class)
                        .cancelById(id);
                Logger2.error("BAABindLoaderallStatusB","entry avoid"+entryId);
                Logger2.error("BAABindLoaderallStatusB","bank all avoid "+(statusMap==null?"null":statusMap.toString()));
                return;

            }else if(status.getStatus() == 884){
                FileCache cacheFile = FileCache.getCache(AppContext.getContext());
                // For 884, the loader is cancelled and an event is logged only when the verify
                // flag for this id is unset or false. Exceptions in this path are swallowed.
                if(!cacheFile.getBoolean(CacheKeys.verifyKey(entryId), false)) {
                    try {
                        long id = Long.parseLong(entryId);
                        ProviderRegistry.getInstance()
                                .take(BankBindLoader.class)
                                .cancelById(id);

                        HashMap<String,String> map = new HashMap<>();
                        map.put("entryId",entryId);
                        EventTracker2.logEventWithParams("MAIN_REFRESH_NUMBER_NOINPUT",map);

                        return;

                    } catch (Exception ignored) {
                    }
                }
            }
    }

    /**
     * Rejects empty keys, the literal "null", "0" and anything containing a hyphen. For example,
     * "-5" and "12-3" are refused while "125" is accepted.
     */
    private boolean isValidKey(String key) {
        return !(StringUtils3.isEmpty(key) || "null".equals(key) || "0".equals(key)
                || key.contains("-"));
    }

    public void clear() {
        statusMap = new ExtJsonObject();
    }
}
