/*
 * Lazily created singleton holding two maps from an account key to an encoded password. Each map
 * is mirrored as JSON in PreferenceCache, under "qq_pwd" and "qq_dependence_pwd". Both maps are
 * loaded once in the constructor. Every put or remove rewrites the whole stored map, keeping
 * memory and storage in step.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.HashMap;

public class QqPasswordStore {
    public HashMap<String, String> passwords;
    public HashMap<String, String> dependencePasswords;

    private static QqPasswordStore instance;

    /**
     * Storage is read only when the first instance is created; later calls reuse the in-memory
     * maps.
     */
    public static QqPasswordStore getInstance() {
        if (instance == null) {
            instance = new QqPasswordStore();
        }
        return instance;
    }

    private QqPasswordStore() {
        JsonParser parser = new JsonParser();

        String pwdJson = "";
        try {
            pwdJson = PreferenceCache.get("qq_pwd", "");
            // A parse failure or a null result falls back to an empty map. A corrupt stored entry
            // is therefore dropped and replaced on the next put.
            passwords = (HashMap<String, String>) parser.fromJson(pwdJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (passwords == null) {
                passwords = new HashMap<>();
            }
        } catch (Exception e) {
            passwords = new HashMap<>();
        }

        try {
            String dependencePwdJson  = PreferenceCache.get("qq_dependence_pwd", "");
            dependencePasswords = (HashMap<String, String>) parser.fromJson(dependencePwdJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (dependencePasswords == null) {
                dependencePasswords = new HashMap<>();
            }
        } catch (Exception e) {
            dependencePasswords = new HashMap<>();
        }
    }

    public void putDependencePwd(String qq, String pwd) {
        // The password's default-charset bytes are passed through Base64Encoder2.encode before
        // storing; a null pwd throws a NullPointerException.
        dependencePasswords.put(qq, Base64Encoder2.encode(pwd.getBytes()));
        PreferenceCache.put("qq_dependence_pwd", new JsonParser().toJson(dependencePasswords));
    }

    public void putPwd(String qq, String pwd) {
        passwords.put(qq, Base64Encoder2.encode(pwd.getBytes()));
        PreferenceCache.put("qq_pwd", new JsonParser().toJson(passwords));
    }

    /**
     * Removes the key from both maps and rewrites both entries, even when the key was in neither.
     */
    public void removePwd(String qq) {
        passwords.remove(qq);
        dependencePasswords.remove(qq);
        PreferenceCache.put("qq_pwd", new JsonParser().toJson(passwords));
        PreferenceCache.put("qq_dependence_pwd", new JsonParser().toJson(dependencePasswords));
    }

    public boolean hasPwd(String qq) {
        // A null qq returns false, as does an empty map; otherwise keys are compared one by one
        // with equals.
        for (String key : passwords.keySet()) {
            if (qq == null) {
                return false;
            }
            if (qq.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDependencePwd(String qq) {
        for (String key : dependencePasswords.keySet()) {
            if (qq == null) {
                return false;
            }
            if (qq.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
