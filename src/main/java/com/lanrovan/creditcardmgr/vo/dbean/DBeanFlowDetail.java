package com.lanrovan.creditcardmgr.vo.dbean;

/**
 * A stored cash-flow entry as far as FlowIndex reads it: the category the user gave it.
 */
public class DBeanFlowDetail {
    private Integer categoryId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
