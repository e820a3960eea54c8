package com.lanrovan.creditcardmgr.ui.banner

import unnamed.nc

/**
 * Supplies the ArrayList<BannerData> type passed via getType() to the parse in
 * BannerData.fromJson.
 */
class BannerListTypeToken : nc<ArrayList<BannerData>>()
