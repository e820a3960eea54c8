/*
 * Lists the user's deleted credit cards from RetrieveCardViewModel and lets each one be restored.
 * The activity observes two LiveData values: deletedCards switches between the list and an empty
 * view, and retrieveResult sets hasRetrieved after a successful restore. The inner adapter reads
 * rows straight from the view model by position. The first restore asks for confirmation, and
 * after that retrieveState skips the dialog. Leaving after any restore posts a FlagHolder on the
 * app event bus, and a list emptied by a restore leaves the screen on its own.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.app.viewmodel.RetrieveCardViewModel
import com.lanrovan.creditcardmgr.vo.DeletedCards
import unnamed.AppGlobals
import unnamed.BankIconResolver3
import unnamed.BaseConfirmDialog
import unnamed.FlagHolder
import unnamed.LoadingDialogHelper
import unnamed.StringUtils2
import unnamed.ViewUtils

/*
 * 找回已删除的信用卡
 */
class RetrieveCardActivity : BaseFragmentActivity() {
    private var listView: ListView? = null
    private var noDataLayout: LinearLayout? = null
    private var adapter: RetrieveCardAdapter? = null
    /**
     * Set by markRetrieved once the view model reports a successful restore. It decides whether
     * back posts FlagHolder and whether an emptied list leaves the screen.
     */
    private var hasRetrieved: Boolean = false
    private var dialog: BaseConfirmDialog? = null
    private var retrieveState: Int = 0 //0表示没有操作过 1表示已经操作过了
    private var viewModel: RetrieveCardViewModel? = null
    private var showRemindEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retrieve_card)
        initActionBar()
        initViews()
        initViewModel()
    }

    override fun onBackPressed() {
        // The action bar back item and the automatic exit in the deletedCards observer both come
        // through here, so the event is posted whenever the screen is left after a restore.
        if (hasRetrieved) {
            AppGlobals.getAppEventBus().post(FlagHolder())
        }
        super.onBackPressed()
    }

    private fun initActionBar() {
        navigator.setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left)
        navigator.setTitleRes(R.string.find_hide_card, R.color.globalTxtBlack)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setItemTextColorRes(R.drawable.action_bar_txt_white_indicator)
    }

    override fun setItemTextColorRes(id: Int): Boolean {
        when (id) {
            R.id.backMenu -> {
                onBackPressed()
            }
        }
        return super.setItemTextColorRes(id)
    }

    private fun initViews() {
        listView = findViewById(R.id.listview) as ListView
        noDataLayout = findViewById(R.id.no_data_ly) as LinearLayout
        adapter = RetrieveCardAdapter(this)
    }

    private fun initViewModel() {
        showLoading()
        // The adapter is attached before the observers, so the first list update can refresh it.
        // Loading stays visible until deletedCards first delivers.
        viewModel = ViewModelProviders.of(this).get<RetrieveCardViewModel>(RetrieveCardViewModel::class.java)
        listView?.adapter = adapter
        viewModel?.deletedCards?.observe(this, Observer { list ->
            hideLoading()
            // A non-empty list only redraws the adapter, which takes counts and rows from the view
            // model rather than from list. An empty list after a restore, as when the last card
            // was restored, calls onBackPressed to leave.
            if (list?.size!! > 0) {
                refreshAdapter()
                showListView()
            } else {
                showEmptyView()
                if (hasRetrieved) {
                    onBackPressed()
                }
            }
        })

        viewModel?.retrieveResult?.observe(this, Observer { retrieveResult ->
            if (retrieveResult!!) {
                markRetrieved()
            }
        })

        viewModel?.loadDeletedCards()
    }

    fun showLoading() {
        LoadingDialogHelper.showLoading(this)
    }

    fun hideLoading() {
        LoadingDialogHelper.dismissLoading(this)
    }

    fun showEmptyView() {
        ViewUtils.show(noDataLayout)
        ViewUtils.hide(listView)
    }

    fun showListView() {
        ViewUtils.show(listView)
        ViewUtils.hide(noDataLayout)
    }

    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun markRetrieved() {
        hasRetrieved = true
    }

    internal inner class RetrieveCardAdapter(private val context: Context) : BaseAdapter() {
        override
        fun getCount(): Int {
            // Count and rows come from the view model; with no view model the list shows nothing.
            return if (viewModel != null) viewModel!!.getDeletedCount() else 0
        }

        override
        fun getItem(position: Int): Any? {
            return if (viewModel != null) viewModel!!.getDeletedCard(position) else null
        }

        override
        fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override
        fun getItemViewType(position: Int): Int {
            return position
        }

        override
        fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val type = getItemViewType(position)
            var holder: ViewHolder?
            var view: View?
            if (convertView == null) {
                holder = ViewHolder()
                view = inflateItemView(holder, type)
                view!!.setTag(holder)
            } else {
                holder = convertView.getTag() as ViewHolder
                view = convertView
            }
            bindItem(position, holder)
            return view
        }

        private fun bindItem(position: Int, holder: ViewHolder?) {
            val cardBean = getItem(position) as DeletedCards.DeletedCardBean?
            val nameStrBuilder = StringBuilder()
            // The holder name is cut at the first full-width comma, trimmed, and kept to four
            // characters plus an ellipsis. A first part of five characters becomes its first four
            // followed by "..."; four or fewer stay as they are.
            if (!StringUtils2.isNullOrEmpty(cardBean!!.getCardHolder())) {
                val cardHolder = cardBean.getCardHolder()
                val name = cardHolder.split("，".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val name2 = name[0].trim({ it <= ' ' })
                nameStrBuilder.append(name2)
                if (nameStrBuilder.length > 4) {
                    nameStrBuilder.replace(4, nameStrBuilder.length, "...")
                }
            }
            // Without a card number the label is just the name. Otherwise it is the number after
            // the 尾号 prefix, then a space and the name.
            if (TextUtils.isEmpty(cardBean.getCardNo())) {
                holder!!.realNameView!!.setText(nameStrBuilder.toString())
            } else {
                holder!!.realNameView!!.setText("尾号" + cardBean.getCardNo() + " " + nameStrBuilder.toString())
            }
            holder.bankIconView!!.setImageResource(BankIconResolver3.getBankIconRes(cardBean.getBankId().toLong()))
            val bankNameStrBuilder = StringBuilder()
            if (!StringUtils2.isNullOrEmpty(cardBean.getBankName())) {
                bankNameStrBuilder.append(cardBean.getBankName())
                // Bank names longer than four characters are cut to four with no ellipsis; six
                // characters become their first four.
                if (cardBean.getBankName().length > 4) {
                    bankNameStrBuilder.replace(4, cardBean.getBankName().length, "")
                }
            }
            holder.bankNameView!!.setText(bankNameStrBuilder.toString())
            holder.findBackView!!.setOnClickListener {
                // While retrieveState is 0, a tap opens the confirm dialog, and only its onConfirm
                // restores the card and sets retrieveState to 1. From then on, taps restore at
                // once without asking. The dialog is built once and reused, but its listener is
                // replaced on each tap so it restores this row's position.
                if (retrieveState == 0) {
                    if (dialog == null) {
                        dialog = BaseConfirmDialog(this@RetrieveCardActivity.context, "",
                                getString(R.string.retrievecardremind), false)
                        dialog!!.setConfirmText("取消")
                        dialog!!.setCancelText("确认")
                    }
                    dialog!!.setListener(object : BaseConfirmDialog.ConfirmListener {
                        override
                        fun onConfirm() {
                            viewModel?.retrieveCard(position)
                            retrieveState = 1
                        }

                        override
                        fun onCancel() {
                            dialog?.dismiss()
                        }
                    })
                    dialog?.show()
                } else {
                    viewModel?.retrieveCard(position)
                }
            }
        }

        private fun inflateItemView(holder: ViewHolder, viewType: Int): View {
            // The item is inflated with a null parent, so its root's layout params are not applied
            // from a parent.
            val view = LayoutInflater.from(context).inflate(R.layout.item_retrieve_card, null)
            holder.bankNameView = view.findViewById(R.id.bank_name_tv) as TextView
            holder.bankIconView = view.findViewById(R.id.bank_icon_iv) as ImageView
            holder.realNameView = view.findViewById(R.id.real_name_tv) as TextView
            holder.findBackView = view.findViewById(R.id.find_back_tv) as TextView
            return view
        }

        internal inner class ViewHolder {
            var bankNameView: TextView? = null
            var bankIconView: ImageView? = null
            var realNameView: TextView? = null
            var findBackView: TextView? = null
        }
    }
}
