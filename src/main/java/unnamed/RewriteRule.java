/*
 * Rewrites a URL with one compiled regex. Every match is replaced, $n in the replacement refers to
 * a group, and a URL with no match is returned unchanged.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RewriteRule {
    final Pattern pattern;
    final String replacement;

    public RewriteRule(String regex, String replacement) {
        // An invalid regex throws here, when the rule is built.
        pattern = Pattern.compile(regex);
        this.replacement = replacement;
    }

    public String rewrite(String url) {
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.replaceAll(replacement);
        }
        return url;
    }
}
