/*
 * Holds one home-card bean in a public mutable property that callers may replace or clear.
 */
package unnamed

import com.lanrovan.creditcardmgr.vo.CardHome

class CardInfoStore( cardBean:CardHome.CardInfoHomeBean) {
    var cardInfo:CardHome.CardInfoHomeBean? = null
    init {
        cardInfo = cardBean
    }

}
