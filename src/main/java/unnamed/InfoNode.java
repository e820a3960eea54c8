/*
 * Base of the info tree. Names must be non-empty and free of underscores, which InfoRegistry uses
 * as path separators; otherwise construction throws NullPointerException.
 */
package unnamed;

import android.text.TextUtils;

public abstract class InfoNode {
    public final String name;

    public InfoNode(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name 不可为空");
        }
        if (name.contains("_")) {
            throw new NullPointerException("name 不可包含 \"_\" ");
        }

        this.name = name;
    }


}
