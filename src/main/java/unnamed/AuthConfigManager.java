/*
 * Holds one cached copy each of two decrypted JSON configurations: the authorization map and the
 * subject config. Each getter loads lazily: on first use it reads the stored file, decrypts it
 * with StringCipher, parses it and keeps the result in a field. The subject config falls back to a
 * bundled asset when the file yields nothing. Setters replace a cache only with non-null values,
 * and clear drops the authorization cache and deletes its file.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthConfigManager {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in.
     */
    private static AuthConfigManager instance = new AuthConfigManager();

    AuthorizationMap authorizations;
    SubjectConfig subjectConfig;

    private AuthConfigManager() {
    }

    public static AuthConfigManager getInstance() {
        return instance;
    }

    public AuthorizationMap getAuthorizations() {
        if (authorizations != null) {
            return authorizations;
        }

        // When parsing returns null, the field stays null, so the next call reads the file again.
        authorizations = parseAuthorizations(AuthFileUtil.readFile(AuthFileUtil.getAuthorizationFilePath()));
        return authorizations;
    }

    public SubjectConfig getSubjectConfig(){
        if(subjectConfig != null){
            return subjectConfig;
        }
        subjectConfig = parseSubjectConfig(AuthFileUtil.readFile(AuthFileUtil.getSubjectFilePath()));

        // Null means the file gave nothing usable, so the asset goes through the same
        // decrypt-and-parse path.
        if(subjectConfig == null){
            subjectConfig = parseSubjectConfig(AuthFileUtil.readAsset("wax_to_subject.json"));
        }
        return subjectConfig;
    }

    /**
     * A null value is ignored, so a failed parse cannot wipe an already loaded map.
     */
    public synchronized void setAuthorizations(AuthorizationMap authorizations) {
        if (authorizations == null) {
            return;
        }

        this.authorizations = authorizations;
    }

    public void clear() {
        // Clearing the field makes the next getAuthorizations reload from disk, where the delete
        // below leaves no file.
        authorizations = null;
        File file = new File(AuthFileUtil.getAuthorizationFilePath());
        if (!file.exists()) {
            return;
        }
        file.delete();
    }

    synchronized void setSubjectConfig(SubjectConfig subjectConfig) {
        if (subjectConfig == null) {
            return;
        }

        this.subjectConfig = subjectConfig;
    }

    /**
     * The plaintext must map each token to an array of objects with targetBid and state, e.g.
     * {"t1":[{"targetBid":"b","state":"s"}]} gives t1 mapped to one item. A missing field, a wrong
     * type or a decrypt failure returns null, never a partial map.
     */
    public AuthorizationMap parseAuthorizations(String text) {
        if (text == null) {
            return null;
        }

        try {
            text = StringCipher.decrypt(text, StringCipher.key);
            JSONObject jsonObject = new JSONObject(text);
            Iterator<String> keys = jsonObject.keys();

            AuthorizationMap map = new AuthorizationMap();
            while (keys.hasNext()) {
                String token = keys.next();
                JSONArray jsonArray = jsonObject.getJSONArray(token);
                List<AuthorizationItem> list = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    String target = jObj.getString("targetBid");
                    String state = jObj.getString("state");

                    AuthorizationItem item = new AuthorizationItem();
                    item.setTargetBid(target);
                    item.setState(state);

                    list.add(item);
                }

                map.put(token, list);
            }

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a flat object of string values; any non-string value or other error discards
     * everything and returns null.
     */
    public SubjectConfig parseSubjectConfig(String text) {
        if (text == null) {
            return null;
        }

        try {
            text = StringCipher.decrypt(text, StringCipher.key);
            JSONObject jsonObject = new JSONObject(text);
            Iterator<String> keys = jsonObject.keys();

            SubjectConfig config = new SubjectConfig();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, jsonObject.getString(key));
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
