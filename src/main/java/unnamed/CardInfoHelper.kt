/*
 * Wraps one home-card bean to expose its id and import type, and checks whether its bank appears
 * in the supported-bank list.
 */
package unnamed

import com.lanrovan.creditcardmgr.vo.CardHome

/**
 * 卡片信息工具
 */
class CardInfoHelper(cardInfoHomeBean: CardHome.CardInfoHomeBean) {

    private var cardInfo:CardHome.CardInfoHomeBean? = null

    init {
        cardInfo = cardInfoHomeBean
    }

    fun getCardId(): Long{
        return cardInfo!!.id
    }

    fun getImportType(): Int{
        return cardInfo!!.importType
    }

    fun isBankSupported(): Boolean {
        // The list is reloaded on each call. The scan stops at the first matching bankId, and an
        // empty list gives false.
        val banks = SupportBankLoader.loadSupportBanks()
        var isSupport = false
        for (i in banks.indices) {
            if (banks[i].bankId == cardInfo!!.bankId) {
                isSupport = true
                break
            }
        }
        return isSupport
    }
}
