/*
 * Shows one InfoItem, found in InfoRegistry under the "index" extra. It shows the item's name as
 * the title, its optional extra text, and its value. When the value parses as JSON, the value is
 * shown pretty-printed.
 */
package com.lanrovan.android.console;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import unnamed.InfoItem;
import unnamed.InfoRegistry;
import unnamed.JsonFormatter;
import unnamed.JsonReader;

public class ConsoleTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_console_text);

        String key = getIntent().getExtras().getString("index");
        InfoItem item = (InfoItem) InfoRegistry.getInstance().getInfo(key);

        // Closes right away when the key is unknown or the item has an empty value, so the rest
        // can rely on a non-empty value.
        if(item == null || TextUtils.isEmpty(item.getValue())){
            finish();
            return;
        }

        ((TextView)findViewById(R.id.title)).setText(item.name);

        String json = "";

        // If the value does not parse as JSON, the raw text is shown instead.
        try {
            json = formatJson(item.getValue());
        }
        catch (Exception e) {
            json = item.getValue();
        }

        TextView extendView = (TextView)findViewById(R.id.tv_extend);

        // The extra text view is hidden entirely when the item has no text, so it takes no space.
        if(TextUtils.isEmpty(item.getText())){
            extendView.setVisibility(View.GONE);
        }else{
            extendView.setText(item.getText());
        }

        ((TextView)findViewById(R.id.codeView)).setText(json);
    }

    /**
     * Indents the output and sorts object keys, so key order on screen can differ from the
     * original text.
     */
    public static String formatJson(String input) throws Exception {
        return new JsonFormatter().indent().sortKeys().format(
                new JsonReader().parse(input)
        );
    }
}
