/*
 * Describes one flow record: id, trade date string, computed amount, category id, relation group
 * and trade place carry @Index 0 to 5 for MessagePack, while cardDes and cynRate have no @Index.
 * The five-argument constructor builds a FlowRelationGroup from relationInfo only when
 * StringUtils2.isNullOrEmpty rejects it as empty, and otherwise leaves the group null. updateForm
 * copies just the category id from a DBeanFlowDetail and does nothing for null.
 */
package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.creditcardmgr.vo.dbean.DBeanFlowDetail;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

import unnamed.StringUtils2;

@Message
public class FlowIndex {

    /*************************** for back ****************************************/
    @Index(0)
    public long id;
    @Index(1)
    public String tradeDate;
    @Index(2)
    public float computeAmount;
    @Index(3)
    public Integer categoryId;
    @Index(4)
    public FlowRelationGroup relationGroup;
    @Index(5)
    public String tradePlace;

    /***************************** for front *****************************************/

    public String cardDes;// 卡描述
    public String cynRate;// 币种

    /*************************************************************************/

    public FlowIndex() {

    }

    public FlowIndex(long id, String tradeDate, float computeAmount,
            Integer categoryId, String relationInfo) {
        super();
        this.id = id;
        this.tradeDate = tradeDate;
        this.computeAmount = computeAmount;
        this.categoryId = categoryId;

        if (!StringUtils2.isNullOrEmpty(relationInfo)) {
            relationGroup = new FlowRelationGroup(relationInfo);
        } else {
            relationGroup = null;
        }

    }

    public void updateForm(DBeanFlowDetail flowDetail) {
        if (flowDetail != null) {
            categoryId = flowDetail.getCategoryId();
        }

    }

}
