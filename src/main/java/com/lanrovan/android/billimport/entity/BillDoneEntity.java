/*
 * Carries the result of a bill import as a status code plus a data string. The constructors map
 * any incoming code onto the six constants 666 to 671, so status always holds one of them.
 * toString renders the object as JSON through Gson.
 */
package com.lanrovan.android.billimport.entity;

import com.google.gson.Gson;
import unnamed.StringUtils5;

public class BillDoneEntity {
    public static final int DELETE_SUCCESS = 671;

    public static final int IMPORT_CANCEL = 667;

    public static final int IMPORT_FAILED = 668;

    public static final int IMPORT_PARSING_CANCEL = 670;

    public static final int IMPORT_SKIP = 669;

    public static final int IMPORT_SUCCESS = 666;

    public String data;

    public int status;

    public BillDoneEntity(int status) {
        // A status with no data ends up with data set to the empty string.
        this(status, "");
    }

    public BillDoneEntity(int status, String data) {
        super();
        this.initStatus(status);
        // Data that StringUtils5.isEmpty accepts is replaced by "", and any other value is kept as
        // given.
        if(StringUtils5.isEmpty(data)) {
            this.data = "";
        } else {
            this.data = data;
        }
    }

    // Known result codes are kept as they are; other codes are mapped onto them.
    private void initStatus(int status) {
        this.status = status;
        if(this.status == IMPORT_CANCEL || this.status == IMPORT_FAILED || this.status == IMPORT_SKIP || this.status == IMPORT_SUCCESS || this.status == DELETE_SUCCESS) {
            return;
        }

        // Example: 3 becomes IMPORT_CANCEL (667), 5 becomes IMPORT_FAILED (668), and 0 or 2 fall
        // to the default and become IMPORT_SUCCESS (666).
        switch(status) {
            case 1: {
                this.status = IMPORT_SKIP;
                break;
            }
            case 3: {
                this.status = IMPORT_CANCEL;
                break;
            }
            case 4: 
            case 5: {
                this.status = IMPORT_FAILED;
                break;
            }
            // IMPORT_PARSING_CANCEL is not in the early return above, so without this case it would
            // become IMPORT_SUCCESS.
            case IMPORT_PARSING_CANCEL: {
                this.status = IMPORT_PARSING_CANCEL;
                break;
            }
            default: {
                this.status = IMPORT_SUCCESS;
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Gson writes only the two instance fields and skips the static constants.
        return new Gson().toJson(this);
    }
}
