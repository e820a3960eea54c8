package com.sdk.finances.http.model;

/** A tag shown after a product's title: text and its background colour (#rrggbb, or none for the default). */
public class FpTagBean implements java.io.Serializable {
    private String text;
    private String bgColor;

    public String getText() {
        return text;
    }

    public String getBgColor() {
        return bgColor;
    }
}
