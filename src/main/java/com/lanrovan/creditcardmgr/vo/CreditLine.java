/*
 * Holds a sign and a limit string behind getters; the class declares no way to set them.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

public class CreditLine implements Serializable {
    private String sign;
    private String limit;



    public String getSign() {
        return sign;
    }

    public String getLimit() {
        return limit;
    }

}
