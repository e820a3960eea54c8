package com.lanrovan.creditcardmgr.vo.dbean;

/**
 * Entity of table "TBL_USER_ACTION_LOG": one user action with its time, type and user.
 */
public class DBeanUserActionLog {
    private Long id;
    private String info;
    private long time;
    private int type;
    private Long uid;

    public DBeanUserActionLog() {
    }

    public DBeanUserActionLog(Long id, String info, long time, int type, Long uid) {
        this.id = id;
        this.info = info;
        this.time = time;
        this.type = type;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
