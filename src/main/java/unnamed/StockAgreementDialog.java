/*
 * Shows an agreement inside an OK/Cancel dialog, rendering HTML from a string resource with a tag
 * handler that turns list items into numbered lines and making its links tappable. The title and
 * OK label are set from resources after the content layout is installed.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sdkebanklogin.R;

import org.xml.sax.XMLReader;

public class StockAgreementDialog extends OkCancelDialog {

    private TextView contentText;

    public StockAgreementDialog(Context context) {
        super(context);

        setContentLayout(R.layout.baa_stock_agreement);
        contentText = (TextView) findViewById(R.id.tvContentHtml);
        // Html.fromHtml hands tags it does not handle itself to ListTagHandler; no image getter is
        // supplied.
        contentText.setText(Html.fromHtml(getContext().getString(R.string.stock_html_broker_lanrovan), null, new StockAgreementDialog.ListTagHandler()));
        // Needed so taps on links in the rendered agreement are delivered.
        contentText.setMovementMethod(new LinkMovementMethod());
        setFirstTitle(context.getString(R.string.baa_stock_agreement_title));
        setOkText(context.getString(R.string.baa_str_confire));
    }

    /**
     * Numbers li items of both ul and ol lists; it ignores the opening flag and relies on
     * alternating state instead.
     */
    public class ListTagHandler implements Html.TagHandler {

        // last tag worked on
        String lastTag = null;
        // next ol number
        int olNext = 1;
        // pendingItemSkip,li 的开始和结束标签都会触发一次，因此 pendingItemSkip 会交替变化
        boolean pendingItemSkip = true;

        @Override
        public void handleTag(final boolean opening, final String tag,
                              final Editable output, final XMLReader xmlReader) {
            // Runs for both the opening and the closing list tag, so numbering restarts at 1 at
            // each list boundary.
            if (tag.equals("ul")) {
                lastTag = "ul";
                olNext = 1;
            } else if (tag.equals("ol")) {
                lastTag = "ol";
                olNext = 1;
            }

            // A br starts a new line and indents it with a tab.
            if (tag.equals("br")) {
                output.append("\n\t");
            }

            // Each li fires twice, so pendingItemSkip alternates and a number is written once per
            // item: <ol><li>A</li><li>B</li></ol> gives indented lines "1. A" and "2. B". An li
            // must follow some ul or ol tag, since lastTag is null until one is seen.
            if (tag.equals("li")) {
                if (lastTag.equals("ul")) {
                    if (pendingItemSkip) {
                        output.append("\n\t" + olNext + ". ");
                        olNext++;
                        pendingItemSkip = false;
                    } else {
                        pendingItemSkip = true;
                    }
                } else {
                    if (pendingItemSkip) {
                        output.append("\n\t" + olNext + ". ");
                        pendingItemSkip = false;
                        olNext++;
                    } else {
                        pendingItemSkip = true;
                    }
                }
            }
        }
    }
}
