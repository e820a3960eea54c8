/*
 * Carries one nullable integer, isNewer, and builds new instances from JSON text using Gson.
 */
package com.lanrovan.creditcardmgr.vo

import unnamed.JsonDeserializable
import com.google.gson.Gson

class JsonFinanceNews : JsonDeserializable<JsonFinanceNews> {
    var isNewer: Int? = null

    /**
     * Unlike its sibling classes, this override takes a non-null String, so a null JSON input is
     * rejected at the call.
     */
    override fun fromJson(json: String): JsonFinanceNews {
        return Gson().fromJson<JsonFinanceNews>(json, JsonFinanceNews::class.java)
    }
}
