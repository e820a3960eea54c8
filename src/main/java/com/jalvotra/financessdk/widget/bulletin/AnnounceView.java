package com.jalvotra.financessdk.widget.bulletin;

import android.content.Context;
import android.widget.TextView;

/** The announcement line shown above a finance list. */
public class AnnounceView extends TextView {

    public AnnounceView(Context context) {
        super(context);
        setPadding(24, 12, 24, 12);
        setSingleLine(true);
    }
}
