/*
 * Reads the icOgReportPieDtoList field of a JSON object as a string and deserializes it with Gson
 * into a list of IcOgReportPieData for report charts.
 */
package com.lanrovan.creditcardmgr.mode.helper;

import com.lanrovan.creditcardmgr.vo.IcOgReportPieData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 *
 * 图表数据解析
 *
 */
public class IcOgReportPieDataResponseParser extends ResponseParser {
    public static List<IcOgReportPieData> parseData(JSONObject jsonObject) {
        if(jsonObject == null){
            // A null input returns null, not an empty list.
            return null;
        }
        // A missing key gives an empty string from optString, for which Gson returns null, so
        // callers get null on this path as well.
        String resultData = jsonObject.optString("icOgReportPieDtoList" );
        Gson gson = new Gson();
        List<IcOgReportPieData> responseData = (List<IcOgReportPieData>) gson.fromJson(resultData, new TypeToken<ArrayList<IcOgReportPieData>>() {}.getType() );
        return responseData;
    }
}
