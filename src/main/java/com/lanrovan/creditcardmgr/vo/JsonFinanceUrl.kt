/*
 * Carries one URL string, and fromJson parses JSON into a new instance with Gson.
 */
package com.lanrovan.creditcardmgr.vo

import unnamed.JsonDeserializable
import com.google.gson.Gson

class JsonFinanceUrl : JsonDeserializable<JsonFinanceUrl> {
    /**
     * Defaults to empty, but Gson can overwrite it with null when the JSON holds an explicit null.
     */
    var url: String? = ""

    override fun fromJson(s: String?): JsonFinanceUrl {
        return Gson().fromJson(s, JsonFinanceUrl::class.java)
    }
}
