/*
 * Success page of the email bill import. It inflates its layout, binds the header views and fills
 * a ListView with the credit card entries that a CreditCardStoreService, created here, returns for
 * account. The adapter caches nothing: getCount, getItem and each row bind query the service again
 * with the current account, so the rows reflect whatever it returns when the ListView asks. A tap
 * on the simple account row is forwarded to onBtnClick.onPrimaryClick, if a listener is set. Rows
 * reuse their views through a ViewHolder stored in each view's tag.
 */
package com.lanrovan.android.sdkemaillogin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.lanrovan.android.sdkemaillogin.R
import com.lanrovan.android.sdkemaillogin.data.EmailStatus
import unnamed.BankIconResolver
import unnamed.CalendarUtils
import unnamed.CreditCardStoreService

/**
 * 账单request结束页面
 */
class ErParseSuccView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : ErParseBaseView(context,attr,defStyleAttr) {
    internal var succText: TextView? = null
    /**
     * Callback type is borrowed from ErParseFailedView, so both pages can share one click handler.
     */
    var onBtnClick: ErParseFailedView.OnBtnClickListener? = null
    /**
     * Key passed to every service query; changing it changes which cards the adapter reports.
     */
    var account = ""
    var accountTv: TextView? = null
    var billNumTv: TextView? = null
    var cardNumTv: TextView? = null
    var presenter: CreditCardStoreService? = null
    var listView: ListView? = null
    var simpleAccountLy: LinearLayout? = null
    var simpleAccountTv: TextView? = null
    /**
     * Initialized before the init block runs, because property initializers and init blocks
     * execute in declaration order.
     */
    private val adapter = BillAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.er_parsesuccess_view, this, true)
        // banner and bannerLy are not declared in this class; they are assigned here for the
        // inherited base view.
        banner = findViewById<View>(R.id.banner) as ImageView
        bannerLy = findViewById<View>(R.id.banner_ly) as LinearLayout
        accountTv = findViewById<View>(R.id.import_email_account) as TextView
        cardNumTv = findViewById<View>(R.id.card_num_tv) as TextView
        billNumTv = findViewById<View>(R.id.bill_num_tv) as TextView
        listView = findViewById<View>(R.id.billlist) as ListView
        simpleAccountLy = findViewById<View>(R.id.simple_account_ly) as LinearLayout
        simpleAccountTv = findViewById<View>(R.id.simple_account_tv) as TextView
        // Created before the adapter is attached below, so any count query made while the list
        // attaches finds a service.
        presenter = CreditCardStoreService()
        listView?.adapter = adapter

        simpleAccountLy?.setOnClickListener {
            if (onBtnClick != null) {
                onBtnClick?.onPrimaryClick()
            }
        }
    }

    inner class BillAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return getBill(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            // A missing service or a null list both give zero rows.
            return presenter?.getCreditCardStoreInfos(account)?.size ?: 0
        }

        fun getBill(position: Int): EmailStatus.CreditCardStoreInfosBean? {
            // Returns null when the service or its list is missing or empty; otherwise it indexes
            // the list directly.
            if (presenter?.getCreditCardStoreInfos(account) != null && presenter?.getCreditCardStoreInfos(account)!!.size > 0) {
               return presenter?.getCreditCardStoreInfos(account)?.get(position)
            }
            return null
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val holder: ViewHolder
            val view: View
            // First use of a row inflates it and stores its holder in the tag; recycled rows
            // recover the holder from the tag.
            if (convertView == null) {
                holder = ViewHolder()
                view = inflateItem(holder)
                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            // Runs for both new and recycled rows, so every visible field is overwritten and no
            // stale data from an earlier position remains.
            bindView(position, holder)
            return view
        }

        private fun bindView(position: Int, holder: ViewHolder) {
            val bill = getBill(position)
            holder.bankName?.text = bill?.bank
            holder.cardNum?.text = "尾号" + bill?.cardNo
            holder.holder?.text = bill?.holder
            // The icon resource is looked up from bankId through BankIconResolver.
            holder.bankIcon?.setImageResource(BankIconResolver.getBankIconResId(context, bill?.bankId))
            // Year and month come from the first bill only; a card with no bills clears both
            // fields.
            if (bill?.billInfos!= null && bill?.billInfos!!.size > 0) {
                // The year is shown with a suffix, while the month is shown as a bare number.
                holder.year?.text = CalendarUtils.getYear(bill?.billInfos!!.get(0)!!.billDate).toString() + "年"
                holder.month?.text = CalendarUtils.getMonth(bill?.billInfos!!.get(0)!!.billDate).toString()
            } else {
                holder.year?.text = ""
                holder.month?.text = ""
            }
        }

        private fun inflateItem(item: ViewHolder): View {
            // Inflated without a parent, so the root's layout parameters from the item XML are not
            // applied.
            val view = LayoutInflater.from(context).inflate(R.layout.er_bill_item, null)
            item?.bankIcon = view.findViewById(R.id.bank_icon_iv)
            item?.bankName = view.findViewById(R.id.bank_name_tv)
            item?.cardNum = view.findViewById(R.id.card_num_tv)
            item?.holder = view.findViewById(R.id.holder_name_tv)
            item?.month = view.findViewById(R.id.month_tv)
            item?.year = view.findViewById(R.id.year_tv)
            return view
        }

        /**
         * Holds a row's child views so rebinding avoids repeated findViewById calls.
         */
        inner class ViewHolder {
            var bankIcon: ImageView? = null
            var bankName: TextView? = null
            var holder: TextView? = null
            var cardNum: TextView? = null
            var month: TextView? = null
            var year: TextView? = null
        }
    }
}
