/*
 * Holds two nullable flags, and fromJson builds a fresh instance from JSON text with Gson rather
 * than filling this one.
 */
package com.lanrovan.creditcardmgr.vo

import unnamed.JsonDeserializable
import com.google.gson.Gson

class BlackStatus:JsonDeserializable<BlackStatus>{
    var needRefresh:Boolean? = false
    var isComplete:Boolean? = false

    /**
     * The receiver is never changed; a caller must use the returned object, and Gson gives null
     * for null or empty input.
     */
    override fun fromJson(s: String?): BlackStatus {
        return Gson().fromJson(s, BlackStatus::class.java)
    }

}
