package com.lanrovan.creditcardmgr.vo;

import java.util.List;

import unnamed.FlowPartItem;

/**
 * Holds one month's outgoing and incoming items, each with its own label text.
 */
public class FlowSimpleAssetsUIData extends FlowUIData
{
    public List<FlowPartItem> outParts;

    public List<FlowPartItem> inParts;

    public String outLebTxt;

    public String inLebTxt;

}
