package com.lanrovan.creditcardmgr.vo.dbean;

/**
 * Entity of table "TBL_USER_PROFILE": one row a user, keyed by id.
 */
public class DBeanUserProfile {
    private Long id;

    public DBeanUserProfile() {
    }

    public DBeanUserProfile(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
