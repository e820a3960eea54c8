/*
 * Feeds a list of CardInfoHomeBean rows into an Android BaseAdapter, leaving the row layout and
 * repay mode to subclasses. setCards replaces the list and triggers a redraw, and getView reuses
 * rows by keeping a CardViewHolder in each view's tag and rebinding it. bindData wraps a bean in a
 * CardItemViewModel2 and picks one of three due-date displays. It then sets the holder name,
 * amount and buttons, and wires taps: the status text calls the callback given to setCallback,
 * while both buttons post a CardInfoStore event on the app event bus.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvotra.creditcard.R
import com.lanrovan.creditcardmgr.vo.CardHome.CardInfoHomeBean

abstract class CardListAdapter(private val context: Context) : BaseAdapter(), CardListCallback {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var cards: ArrayList<CardInfoHomeBean>? = null

    /**
     * Set through setCallback and used only by the tappable status text; it must be set before
     * that text is tapped, since the tap dereferences it with !!.
     */
    private var callback: CardListCallback? = null

    fun setCallback(view: CardListCallback) {
        callback = view
    }

    abstract val layoutId: Int

    /**
     * Defaults to false; subclasses may override it, and it is passed to every bindData call.
     */
    open val isRepayMode: Boolean = false

    fun setCards(cardList: ArrayList<CardInfoHomeBean>) {
        cards = cardList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (cards != null) {
            cards!!.size
        } else 0
    }

    fun getCard(position: Int): CardInfoHomeBean? {
        // Returns null for a negative or too-large position instead of throwing.
        return if (cards != null && position >= 0 && position < cards!!.size) {
            cards!![position]
        } else null
    }

    override fun getItem(position: Int): Any? {
        return getCard(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view
        val holder: CardViewHolder
        // New rows get a holder stored in their tag, so the else branch can read it back when the
        // view is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null)!!
            holder = CardViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as CardViewHolder
        }
        val bean = getCard(position)
        // Position must be below getCount, because a null from getCard would make the !! throw.
        holder.bindData(bean!!, isRepayMode)
        return convertView
    }

    inner class CardViewHolder(private val mRootView: View) {

        private val bankIconImage: ImageView
        private val bankNameTextView: TextView
        private val holderNameTextView: TextView
        private val lastInnerCardNo: TextView
        private val moneyTitle: TextView
        private val repayDayText: TextView
        private val repaydayNumTv: TextView
        private val repayButton: TextView
        private val showDateLayout: LinearLayout
        private val unknownBillMoney: TextView
        private val goOnRepay: TextView

        init {
            bankIconImage = mRootView.findViewById(R.id.bank_icon) as ImageView
            bankNameTextView = mRootView.findViewById(R.id.bank_name) as TextView
            holderNameTextView = mRootView.findViewById(R.id.holder) as TextView
            lastInnerCardNo = mRootView.findViewById(R.id.last_cardNo) as TextView
            moneyTitle = mRootView.findViewById(R.id.money_title_text) as TextView
            repayButton = mRootView.findViewById(R.id.repay_btn_tv) as TextView
            repayDayText = mRootView.findViewById(R.id.repayday_tv) as TextView
            repaydayNumTv = mRootView.findViewById(R.id.repayday_num_tv) as TextView
            showDateLayout = mRootView.findViewById(R.id.show_date_layout) as LinearLayout
            unknownBillMoney = mRootView.findViewById(R.id.unknown_bill_money) as TextView
            goOnRepay = mRootView.findViewById(R.id.go_on_repay_btn_tv) as TextView
        }

        fun bindData(bean: CardInfoHomeBean, repayMode: Boolean) {
            val item = CardItemViewModel2(bean)
            bankIconImage.setImageResource(BankIconResolver3.getBankIconRes(bean.bankId))
            bankNameTextView
                    .text = if (TextUtils.isEmpty(bean.bank)) "未知银行" else bean.bank
            if (TextUtils.isEmpty(bean.cardNo)) {
                lastInnerCardNo.visibility = View.INVISIBLE
            } else {
                lastInnerCardNo.text = "尾号" + bean.cardNo
                lastInnerCardNo.visibility = View.VISIBLE
            }
            // Exactly one branch runs: editable dates show the day count and label, a pending
            // action shows status text with the count hidden, and otherwise the whole date layout
            // is hidden. Each branch sets the click listener, so a recycled row never keeps a
            // listener from its previous card.
            if (item.canEditDate()) {
                showDateLayout.visibility = View.VISIBLE
                repaydayNumTv.visibility = View.VISIBLE
                repaydayNumTv.text = item.getDaysCount()
                repayDayText.text = item.getDaysLabel()
                repayDayText.setOnClickListener(null)
            } else if (item.hasPendingAction()) {
                showDateLayout.visibility = View.VISIBLE
                repayDayText.text = item.getStatusText()
                // Only a repayable card gets a tap handler; it forwards the card id, hint key and
                // status to the callback.
                if (item.isRepayable()) {
                    repayDayText.setOnClickListener(View.OnClickListener {
                        callback!!.onRepayPlanLoaded(item.getCardId(), item.getHintKey()
                                , item.getStatus(), 1008)
                    })
                } else {
                    repayDayText.setOnClickListener(null)
                }
                repaydayNumTv.visibility = View.GONE
            } else {
                showDateLayout.visibility = View.GONE
                repayDayText.setOnClickListener(null)
            }
            holderNameTextView.text = item.getShortName()
            // The repay button and the go-on-repay button are always shown opposite each other,
            // keyed on isSettled.
            repayButton.visibility = if (item.isSettled()) View.GONE else View.VISIBLE
            goOnRepay.visibility = if (item.isSettled()) View.VISIBLE else View.GONE
            // A zero amount blanks the title; otherwise the label, amount text and a currency
            // suffix are joined into one string.
            if (item.isZeroAmount()) {
                moneyTitle.text = ""
            } else {
                moneyTitle.text = item.getAmountLabel() + item.getAmountText() + "元"
            }
            // New listeners are made on every bind so they hold the bean of the current position,
            // not one from before recycling.
            repayButton.setOnClickListener(RepayClickListener(bean))
            goOnRepay.setOnClickListener(GoOnRepayClickListener(bean))
        }

        /**
         * Both this and GoOnRepayClickListener post a CardInfoStore wrapping the bound bean; they
         * differ only in which button they serve.
         */
        private inner class RepayClickListener(private val mBean: CardInfoHomeBean) : View.OnClickListener {

            override fun onClick(v: View) {
                AppGlobals.getAppEventBus().post(CardInfoStore(mBean))
            }
        }

        private inner class GoOnRepayClickListener(private val mBean: CardInfoHomeBean) : View.OnClickListener {
            override fun onClick(v: View) {
                AppGlobals.getAppEventBus().post(CardInfoStore(mBean))
            }
        }
    }
}
