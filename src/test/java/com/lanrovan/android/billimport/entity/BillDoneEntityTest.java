package com.lanrovan.android.billimport.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class BillDoneEntityTest {

    @Test
    public void hostCodesMapOntoImportResults() throws Exception {
        assertEquals(BillDoneEntity.IMPORT_SKIP, new BillDoneEntity(1).status);
        assertEquals(BillDoneEntity.IMPORT_CANCEL, new BillDoneEntity(3).status);
        assertEquals(BillDoneEntity.IMPORT_FAILED, new BillDoneEntity(5).status);
        assertEquals(BillDoneEntity.IMPORT_PARSING_CANCEL, new BillDoneEntity(670).status);
        assertEquals(BillDoneEntity.IMPORT_SUCCESS, new BillDoneEntity(2).status);
        assertEquals(BillDoneEntity.DELETE_SUCCESS, new BillDoneEntity(671).status);

        JSONObject reported = new JSONObject(new BillDoneEntity(670, "{\"type\":\"email\"}").toString());
        assertEquals(670, reported.getInt("status"));
        assertEquals("{\"type\":\"email\"}", reported.getString("data"));
        assertEquals("", new JSONObject(new BillDoneEntity(667).toString()).getString("data"));
    }
}
