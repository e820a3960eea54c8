/*
 * Holds one banner's configuration, either parsed from JSON by Gson or built in code. Each string
 * setter with a custom body stores the literal text "null" as an empty string. Gson writes fields
 * directly rather than through setters, so this cleanup covers only values assigned through the
 * properties. fromJson parses a JSON array and keeps only its first element.
 */
package com.lanrovan.creditcardmgr.ui.banner

import android.support.annotation.Keep
import unnamed.JsonDeserializable
import com.google.gson.Gson
import java.io.Serializable

/**
 * Banner配置类
 *
 */
@Keep
class BannerData() : JsonDeserializable<BannerData>, Serializable {

    //banner的入口链接
    var linkUrl: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var showRedFlag: Boolean = false
    var bizTypeId: Int = 0
    var startTime: Long = 0
    var lastModTime: Long = 0
    var endTime: Long = 0
    var secondTitle: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var thirdTitle: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var imgUrl: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var title: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var description: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    var cssSytle: String = ""
        set(value) {
            field = if (value == "null") {
                ""
            } else {
                value
            }
        }
    /**
     * tag has no setter, so the text "null" is kept as is.
     */
    var tag: String = ""
    var id: Int = 0
    /**
     * 非服务端数据
     */
    var drawable:Int = 0


    /**
     * Assigns through the property setters, so "null" arguments become empty strings.
     */
    constructor(id: Int, title: String, secondTitle: String, imgUrl: String, linkUrl: String) : this() {
        this.id = id
        this.secondTitle = secondTitle
        this.title = title
        this.imgUrl = imgUrl
        this.linkUrl = linkUrl
    }

    override fun fromJson(json: String): BannerData {
        // Null input JSON gives a fresh default BannerData. An empty array "[]" makes items[0]
        // throw IndexOutOfBoundsException.
        val items = Gson().fromJson(json, BannerListTypeToken().getType()) as ArrayList<BannerData>?
        return if (items == null) BannerData() else items[0]
    }

}
