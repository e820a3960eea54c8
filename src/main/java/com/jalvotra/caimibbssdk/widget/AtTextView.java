/*
 * TextView that shows forum HTML with clickable mention links. renderAtLinks takes the current
 * text, keeps only the first div's content, strips img tags and parses the rest as HTML. It then
 * replaces every span with one AtLinkSpan per link. A click on the whole view calls the
 * OnTextClickListener unless suppressClick is set, and each click clears the flag, so a
 * suppression lasts for one click. The static accessors let code outside the class read the
 * listener and set the flag.
 */
package com.jalvotra.caimibbssdk.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AtLinkSpan;
import unnamed.OnTextClickListener;

public class AtTextView extends TextView implements View.OnClickListener{

    private OnTextClickListener atListener;
    private boolean suppressClick = false;

    public static OnTextClickListener getAtListener(AtTextView view) {
        return view.atListener;
    }

    public static boolean setSuppressClick(AtTextView view, boolean suppress) {
        // Returns the value it was given.
        view.suppressClick = suppress;
        return suppress;
    }

    public AtTextView(Context context) {
        super(context);
        initView();
    }

    public AtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        // LinkMovementMethod makes the link spans clickable, and the transparent highlight hides
        // the pressed-link colour.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(this);
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }


    // Strips div/img markup and replaces the HTML links with clickable @ spans
    public void renderAtLinks() {
        SpannableStringBuilder sp = null;
        String content = getText().toString();
        String imgstr = "<img.*?/>";
        String divstr = "<div>(.*?)</div>";
        Matcher divMatcher = Pattern.compile(divstr).matcher(content);

        // Only the first div's inner content is kept. '.' does not match line breaks, so a div
        // spread over several lines is not matched and the content stays whole.
        if (divMatcher.find())
            content = divMatcher.group(1);
        Matcher m = Pattern.compile(imgstr).matcher(content);
        // Each img tag's text is looked up, and replace() removes every identical copy.
        while (m.find()) {
            imgstr = m.group();
            content = content.replace(imgstr, "");
        }
        // Removes div tags left over when the div pattern did not match.
        content = content.replace("<div>", "");
        content = content.replace("</div>", "");
        Spannable spannable = (Spannable) Html.fromHtml(content);
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        sp = new SpannableStringBuilder(spannable);
        // Copies the text and then drops every span, bold and other formatting included, so only
        // the AtLinkSpans added below remain. Their offsets come from spannable, which has the
        // same text.
        sp.clearSpans();
        for (URLSpan span : urls) {
            final int endPos = spannable.getSpanEnd(span);
            final int startPos = spannable.getSpanStart(span);
            sp.setSpan(new AtLinkSpan(this, span.getURL()), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(sp);
    }


    public void setAtListener(OnTextClickListener mAtListener) {
        this.atListener = mAtListener;
    }



    @Override
    public void onClick(View v) {
        // A click before any listener is set is ignored.
        if(!suppressClick && atListener != null)
            atListener.onTextClick();

        // Reset on every click, whether or not the listener ran.
        suppressClick = false;
    }
}
