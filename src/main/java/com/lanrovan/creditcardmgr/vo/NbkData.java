/*
 * Maps an online-bank account entry to and from JSON through the SerializedName keys and can turn
 * it into the SDK's BAANbkEntry. fromJson is an instance method but builds and returns a new
 * object through JsonHelper, so the object it is called on serves only as a way to reach it.
 * getBAANbkEntry copies every field one to one, so object fields such as nbkBank end up as the
 * same reference in both objects.
 */
package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

import com.google.gson.annotations.SerializedName;
import unnamed.JsonHelper;
import unnamed.JsonModel;

/**
 * 网银账户信息
 */
public class NbkData implements JsonModel<NbkData>, unnamed.JsonDeserializable<NbkData>
{
    @SerializedName(value = "nbkBank")
    public BAANbkBank nbkBank;

    @SerializedName(value = "entryName")
    public String entryName;

    @SerializedName(value = "errMsg")
    public String errMsg;

    @SerializedName(value = "hasPwd")
    public boolean hasPwd;

    @SerializedName(value = "importedStatus")
    public int importedStatus;

    @SerializedName(value = "importedTime")
    public long importedTime;

    @SerializedName(value = "importingTid")
    public String importingTid;

    @SerializedName(value = "isDeleted")
    public boolean isDeleted;

    @SerializedName(value = "mid")
    public long mid;

    @SerializedName(value = "nbkInputType")      //用户输入类型
    public int nbkInputType;

    @SerializedName(value = "realNameAuthentication")  //是否实名认证过
    public Boolean realNameAuthentication;        //可以为 null 值

    /**
     * Returns a freshly parsed NbkData; the fields of this instance are not changed.
     */
    @Override
    public NbkData fromJson(String json)
    {

        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.fromJson(json, NbkData.class);

    }



    /**
     * 将当前数据复制为 BAANbkEntry
     */
    public BAANbkEntry getBAANbkEntry() {

        BAANbkEntry nbkEntry;

        // Each field is assigned by hand, and mid goes to the differently named mId, so a field
        // added to this class is not copied until a line is added here.
        nbkEntry = new BAANbkEntry();
        nbkEntry.nbkBank = nbkBank;
        nbkEntry.entryName = entryName;
        nbkEntry.errMsg = errMsg;
        nbkEntry.hasPwd = hasPwd;
        nbkEntry.importedStatus = importedStatus;
        nbkEntry.importedTime = importedTime;
        nbkEntry.importingTid = importingTid;
        nbkEntry.isDeleted = isDeleted;
        nbkEntry.mId = mid;
        nbkEntry.nbkInputType = nbkInputType;
        nbkEntry.realNameAuthentication = realNameAuthentication;

        return nbkEntry;
    }

}
