package com.lanrovan.creditcardmgr.vo

import unnamed.JsonDeserializable
import unnamed.lj

class JsonFinanceNews : JsonDeserializable<JsonFinanceNews> {
    /**
     * Stays null unless set, so callers must null-check before comparing.
     */
    var isNewer: Int? = null

    override fun fromJson(json: String): JsonFinanceNews {
        return lj().a<JsonFinanceNews>(json, JsonFinanceNews::class.java)
    }
}
