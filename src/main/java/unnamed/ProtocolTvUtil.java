/*
 * Turns a prefix text and a list of agreement links into TextView content in which each title,
 * wrapped in 《》, is colored and clickable. Titles are appended after the prefix, then located
 * again by first occurrence in the joined text. Each gets a color span and a click span that opens
 * http or https links in a web view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.android.wacai.webview.WebViewSDK;

import java.util.List;

public class ProtocolTvUtil {

    /**
     * 给TextView中使用到的协议添加点击事件
     *
     * @param sourceText 原文本
     * @param links      原文本当中的link
     * @param suffixTv   TextView
     */

    public static void highlightProtocolLinks(String sourceText, List<AgreementLink> links, TextView suffixTv) {
        // With no links or no view the method returns early and the TextView keeps its previous
        // text.
        if (links == null || links.isEmpty()) {
            return;
        }
        if (suffixTv == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(sourceText)) {
            // 无前缀文本
        } else {
            sb.append(sourceText);
        }
        if (links == null || links.isEmpty()) {
            // 无协议，不处理
        } else {
            // Titles follow the prefix with no separator and are space-separated from each other
            // by index. For example, prefix "Agree" with titles A and B gives "Agree《A》 《B》"; a
            // null first entry still makes the second get a leading space.
            for (int i = 0; i < links.size(); i++) {
                AgreementLink link = links.get(i);
                if (link == null) {
                    continue;
                }
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append("《" + link.title + "》");
            }
            String allProtocolStr = sb.toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(allProtocolStr);
            for (AgreementLink link : links) {
                if (link == null) {
                    continue;
                }
                // Only the first occurrence is found, so a title that also appears in the prefix
                // or inside an earlier title gets its spans at that earlier spot.
                Pair<Integer, Integer> pair = findSubstringRange(allProtocolStr, link.title);
                if (pair == null) {
                    continue;
                }
                // The color span is widened by one character on each side to cover the brackets,
                // and max guards the start. In "Agree《A》", A spans 6 to 7, so the color covers 5
                // to 8 and the click covers 6 to 7.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3091FF")), Math.max(0, pair.first - 1), pair.second + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ProtocolClickableSpan(suffixTv.getContext(), link.link), pair.first, pair.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            suffixTv.setText(builder);
            // A transparent highlight means tapping a link shows no background flash.
            suffixTv.setHighlightColor(0);
            // Without LinkMovementMethod the ClickableSpan would never receive touches.
            suffixTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 查找协议名范围
     */
    public static Pair<Integer, Integer> findSubstringRange(String source, String target) {
        // Null or empty input yields null, which the caller treats as "no span".
        if (StringUtils3.isEmpty(source) || StringUtils3.isEmpty(target)) {
            return null;
        }

        int start = source.indexOf(target);
        if (start < 0) {
            return null;
        }
        // The end index is exclusive, matching the span API.
        return new Pair<>(start, start + target.length());
    }

    /**
     * 协议点击事件
     */
    static class ProtocolClickableSpan extends ClickableSpan {

        private Context context;
        private String url;

        public ProtocolClickableSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View view) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Only http and https links are opened; any other scheme is just logged.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                WebViewSDK.openWebView(context, url);
            } else {
                Logger2.verbose("协议 unknow", "\nurl : " + url);
            }
        }

        /**
         * The colour comes from the separate ForegroundColorSpan instead.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 不使用默认的下划线和链接颜色
        }
    }

}
