package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils2 {
    private static final String[] CHECK_CHARS = new String[]{"1", "0", "x", "9", "8", "7", "6", "5",
            "4", "3", "2"};
    private static final String[] CHECK_WEIGHTS = {"7", "9", "10", "5", "8", "4", "2", "1", "6",
            "3", "7", "9", "10", "5", "8", "4", "2"};

    /**
     * <pre>
     *     StringUtils2.formatFixedLength(null, 0) is &quot;&quot;
     *     StringUtils2.formatFixedLength(&quot;&quot;, 0)   is &quot;&quot;
     *     StringUtils2.formatFixedLength(&quot;1234&quot;, 0) is &quot;&quot;
     *     StringUtils2.formatFixedLength(&quot;1234&quot;, 4) is &quot;1234&quot;
     *     StringUtils2.formatFixedLength(&quot;1234&quot;, 8) is &quot;00001234&quot;
     *     StringUtils2.formatFixedLength(&quot;1234&quot;, 1) is &quot;4&quot;
     * </pre>
     *
     * Format text to a fixed length string. If text length is less than the fixed length, format dest string as {@code 0}-prefixed text
     * @param text the text
     * @param desLen fixed length
     */
    public static String formatFixedLength(String text, int desLen) {
        text = nullToEmpty(text);

        int txtLen = text.length();

        if (txtLen == desLen) {
            return text;
        }
        if (txtLen > desLen) {
            return text.substring(text.length() - desLen);
        }
        int zeroLen = desLen - txtLen;
        StringBuilder result = new StringBuilder();
        for (int i = zeroLen; i > 0; i--) {
            result.append(0);
        }
        return result.append(text).toString();
    }

    public static int getByteLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        String cnCharPatStr = "[^\\x00-\\xff]";
        return str.replaceAll(cnCharPatStr, "**").length();
    }


    /** True when the text holds an emoji: a character outside the basic plane or a dingbat/symbol one. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            int cp = text.codePointAt(i);
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    /** A well-formed mailbox address. */
    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNullOrEmpty(CharSequence param) {
        return null == param || 0 == param.length() || "null".equals(param);
    }

    public static boolean isUnknown(CharSequence param) {
        return isNullOrEmpty(param) || "未知".equals(param);
    }

    public static boolean isZeroOrEmpty(CharSequence param) {
        return isNullOrEmpty(param) || "null".equals(param) || "0".equals(param) || "0.0".equals(param);
    }

    /**
     * check {@code String} {@code null}, empty or only contains blank characters<br>
     * <pre>
     * null   -&gt; true
     * ""	  -&gt; true
     * &quot;        &quot;  -&gt; true
     * </pre>
     *
     * @param param the string need to check
     * @return {@code true} if string is {@code null}, "null", empty or include blank characters
     * only, otherwise,{@code false}
     */
    public static boolean isBlankString(String param) {
        return isNullOrEmpty(param != null ? param.trim() : null);
    }

    /**
     * check {@code String} is not {@code null}, empty or only contains blank characters<br>
     * <pre>
     * null   -&gt; false
     * ""	  -&gt; false
     * &quot;        &quot;  -&gt; false
     * "text"  -> true
     * </pre>
     * <strong>attention: this is the opposite of {@link #isBlankString(String)}</strong>
     *
     * @param param the string need to check
     * @return {@code true} if string is not {@code null}, not empty and not include blank
     * characters only, otherwise,{@code false}
     * @see #isBlankString(String)
     */
    public static boolean isNotBlank(String param) {
        return !isBlankString(param);
    }

    /**
     * 如果两个字符序列对应的对象为null或字符序列长度或对应字符相同，返回true
     *
     * @param cs1 first
     * @param cs2 second
     * @return {@code true} if two Strings are equal
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }

        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        } else {
            for (int i = 0; i < length; i++) {
                if (cs1.charAt(i) != cs2.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static String formatMonthDay(String billDate) {
        if (StringUtils2.isNullOrEmpty(billDate)) {
            return "";
        }
        String result = "";
        try {
            String[] split = billDate.split("/");
            result = split[0] + "月" + split[1] + "日";
        } catch (Exception ex) {
            result = "";
        }

        return result;
    }

    public static String toPinyin(String string) {
        char[] chars = string.toCharArray();
        String[] pinyin = new String[chars.length];

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE); //设置大小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); //设置音调的显示,这里是没有声调
        format.setVCharType(HanyuPinyinVCharType.WITH_V); //设置拼音显示u/v

        int length = chars.length;
        String sb = "";
        for (int i = 0; i < length; i++) {
            try {
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    sb += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
                } else {
                    sb += Character.toString(chars[i]).toUpperCase();
                }
                sb += " ";  //追加空格
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                break;
            }
        }
        return sb;
    }

    public static boolean isCardNumber(String cardNumber) {
        if (StringUtils2.isUnknown(cardNumber)) {
            return false;
        }

        int len = cardNumber.trim().length();
        if (len < 13 || len > 19) {
            return false;
        }
        if (!cardNumber.trim().matches("[0-9]+")) {
            return false;
        }

        try {
            Double.parseDouble(cardNumber);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    public static String formatThousands(String value) {
        try {
            double d = Double.parseDouble(value);
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            return decimalFormat.format(d);
        } catch (Exception e) {
            return value;
        }
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}
