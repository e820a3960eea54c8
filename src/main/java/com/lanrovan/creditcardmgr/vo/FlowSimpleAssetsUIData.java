/*
 * Adds outgoing and incoming asset segment lists, each with its label text, to FlowUIData.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

import unnamed.AssetSegment;

public class FlowSimpleAssetsUIData extends FlowUIData
{
    public List<AssetSegment> outParts;

    public List<AssetSegment> inParts;

    public String outLebTxt;

    public String inLebTxt;

}
