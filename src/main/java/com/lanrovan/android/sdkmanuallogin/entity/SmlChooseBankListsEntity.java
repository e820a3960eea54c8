/*
 * Gson model that parses a JSON array of bank entries into a new wrapper whose list holds them;
 * the receiver of fromJson is left unchanged.
 */
package com.lanrovan.android.sdkmanuallogin.entity;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@Keep
public class SmlChooseBankListsEntity  implements JsonModel<SmlChooseBankListsEntity> {

    public ArrayList<SmlChooseBanks> list;

    @Override
    public SmlChooseBankListsEntity fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds SmlChooseBanks objects.
        ArrayList<SmlChooseBanks> ssDetailDatas = new Gson().fromJson(json, new TypeToken<ArrayList<SmlChooseBanks>>() {
        }.getType());
        SmlChooseBankListsEntity detailDatas = new SmlChooseBankListsEntity();
        detailDatas.list = ssDetailDatas;
        return detailDatas;
    }
}
