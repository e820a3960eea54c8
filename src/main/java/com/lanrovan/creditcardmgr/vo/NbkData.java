package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

import unnamed.JsonField;
import unnamed.JsonHelper;
import unnamed.JsonModel;

/**
 * 网银账户信息
 */
public class NbkData implements JsonModel<NbkData>
{
    @JsonField(value = "nbkBank")
    public BAANbkBank nbkBank;

    @JsonField(value = "entryName")
    public String entryName;

    @JsonField(value = "errMsg")
    public String errMsg;

    @JsonField(value = "hasPwd")
    public boolean hasPwd;

    @JsonField(value = "importedStatus")
    public int importedStatus;

    @JsonField(value = "importedTime")
    public long importedTime;

    @JsonField(value = "importingTid")
    public String importingTid;

    @JsonField(value = "isDeleted")
    public boolean isDeleted;

    @JsonField(value = "mid")
    public long mid;

    @JsonField(value = "nbkInputType")      //用户输入类型
    public int nbkInputType;

    /**
     * The value is copied into BAANbkEntry unchanged, so null stays distinct from false.
     */
    @JsonField(value = "realNameAuthentication")  //是否实名认证过
    public Boolean realNameAuthentication;        //可以为 null 值

    /**
     * Returns the helper's result and leaves this instance's fields untouched.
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
