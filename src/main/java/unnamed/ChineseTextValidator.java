/*
 * Reports whether text holds at least one character in the range U+4E00 to U+9FA5; null or empty
 * text gives false.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseTextValidator {

    boolean active = true;

    public boolean containsChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        while (m.find()) {
            return true;
        }
        return false;
    }

}
