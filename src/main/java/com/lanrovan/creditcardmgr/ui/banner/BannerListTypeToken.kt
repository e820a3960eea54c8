/*
 * Captures the full ArrayList<BannerData> type so Gson can parse banner arrays.
 */
package com.lanrovan.creditcardmgr.ui.banner

import com.google.gson.reflect.TypeToken

class BannerListTypeToken : TypeToken<ArrayList<BannerData>>()
