package com.lanrovan.android.sdkcreditocr.entity;

import com.google.gson.Gson;

import java.io.Serializable;

import unnamed.JsonModel;

/**
 * Card number read from a photo by the OCR service; passed to the result page as an extra.
 */
public class ScoBankCardRecogResult implements JsonModel<ScoBankCardRecogResult>, Serializable {
    public String cardNo;

    @Override
    public ScoBankCardRecogResult fromJson(String json) {
        return new Gson().fromJson(json, ScoBankCardRecogResult.class);
    }
}
