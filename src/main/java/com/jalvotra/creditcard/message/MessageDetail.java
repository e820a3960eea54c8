/*
 * Shows the title and content of one Message. setData stores the message, and the next refresh
 * copies its fields into the two text views. The back icon leaves the screen through performBack.
 */
package com.jalvotra.creditcard.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.Message;
import com.jalvotra.uiframe.BaseView;

public class MessageDetail extends BaseView implements View.OnClickListener {
    /**
     * Stays null until setData is called.
     */
    private Message message = null;
    
    public MessageDetail(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_detial;
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ivBack:
                performBack();
                break;
        }
    }
    
    @Override
    protected void refresh() {
        // With no message set, refresh leaves the text views unchanged. setData must therefore run
        // before refresh for anything to appear.
        if(message != null) {       
            ((TextView)findViewById(R.id.tvMessageTitle)).setText(message.getTitle());
            ((TextView)findViewById(R.id.tvContent)).setText(message.getContent());
        }
    }
    
    public void setData(Message message) {
        this.message = message;
    }
}
