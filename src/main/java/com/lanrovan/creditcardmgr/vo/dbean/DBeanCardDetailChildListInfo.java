/*
 * Entity with a Long primary key and one string field, bill_child_gson, exposed through getters
 * and setters; DaoSession registers it with DBeanCardDetailChildListInfoDao.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

/**
 * BILL_CHILD_GSON   String   卡片账单详细子列表
 * */
public class DBeanCardDetailChildListInfo {
    /**
     * Null until a key is assigned.
     */
    private Long id;
    private String bill_child_gson;

    public DBeanCardDetailChildListInfo() {
    }

    public DBeanCardDetailChildListInfo(Long id) {
        this.id = id;
    }

    public DBeanCardDetailChildListInfo(Long id, String bill_child_gson) {
        this.id = id;
        this.bill_child_gson = bill_child_gson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBill_child_gson() {
        return bill_child_gson;
    }

    public void setBill_child_gson(String bill_child_gson) {
        this.bill_child_gson = bill_child_gson;
    }
}
