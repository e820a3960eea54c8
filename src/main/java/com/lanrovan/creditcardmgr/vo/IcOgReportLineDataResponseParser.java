package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonHelper;
import com.google.gson.reflect.TypeToken;

public class IcOgReportLineDataResponseParser extends ResponseParser {

    /**
     * 解析 Response Data Json Object 的内部数据
     *
     * @param data Response 的 Data
     * @return 解析出来的业务数据，类型为 List<IcOgReportLineData>
     */
    public static List<IcOgReportLineData> parseData(JSONObject data){
        // Null data yields null rather than an empty list, so callers must check for it.
        if(data == null){
            return null;
        }

        String json = data.optString("icOgReportLineDtoList");
        JsonHelper jsonHelper = new JsonHelper();
        // The anonymous TypeToken subclass keeps the generic element type past erasure, so the
        // items come back as IcOgReportLineData.
        List<IcOgReportLineData> list = jsonHelper.fromJson(json, new TypeToken<ArrayList<IcOgReportLineData>>() {}.getType());
        return list;
    }
}
