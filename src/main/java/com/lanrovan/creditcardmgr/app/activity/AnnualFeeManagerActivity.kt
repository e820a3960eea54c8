/*
 * Lets the user set a card's annual fee amount, its collection date and the condition under which
 * the fee is waived, then submits these through AnnualFeePresenter. onCreate creates the presenter
 * and hands it the intent's bean in loadInitialBean before initViews runs. This order matters
 * because initViews reads presenter.annualFee to prefill the form. The free checkbox and the radio
 * group both write selectedType, and the save button validates the fields that mode needs before
 * calling saveFeeDetail and submitFee. onFinished and onFailure clear submitting; on success the
 * form is swapped for a result panel and the save button becomes a link to the card list.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.os.Bundle
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.ui.view.CTextView
import com.lanrovan.creditcardmgr.vo.AnnualFeeBean
import com.lanrovan.lib.wacvolley.toolbox.WacError
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.AnnualFeeModel
import unnamed.AnnualFeePresenter
import unnamed.AppGlobals
import unnamed.CardNavigator
import unnamed.DateFormatUtils
import unnamed.HostSdkManager
import unnamed.RequestCallback
import unnamed.StringUtils2
import unnamed.OnPickerClickListener
import unnamed.TimePickerBuilder
import unnamed.WheelItemView

/**
 * RequestCallback supplies onFinished and onFailure, the two places where the submitting flag is
 * cleared.
 */
class AnnualFeeManagerActivity : BaseActivity(), RequestCallback  {


    //要保存的年费收取日期
    private var payDate : Long = 0
    //免年费检查框
    private var freeCheckBox : CheckBox? = null
    //年费金额输入框
    private var amountEdit : EditText? = null
    //免年费条件相关组件
    private var expandLayout : LinearLayout? = null
    /**
     * Row holding both condition inputs. It is shown for FREE_COUNT and FREE_MONEY and hidden for
     * NO_FREE, so its visibility changes the measured height of expandLayout.
     */
    private var conditionLayout : LinearLayout? = null
    /**
     * Month count used by both condition modes. Save rejects values of 0 or less and resets
     * anything above 12 to 12.
     */
    private var conditionEdit1 : EditText? = null
    /**
     * Holds the transaction count under FREE_COUNT or the spend amount under FREE_MONEY, depending
     * on selectedType.
     */
    private var conditionEdit2 : EditText? = null
    /**
     * The radio listener rewrites these labels so they match the current condition mode.
     */
    private var conditionText1 : TextView? = null
    private var conditionText2 : TextView? = null
    private var conditionGroup : RadioGroup? = null
    /**
     * Target height for expandView. It must be re-measured after conditionLayout changes
     * visibility, which is why each radio branch calls measureExpandHeight first.
     */
    private var expandHeight : Float? = 0f
    /**
     * Mode restored when the free checkbox is unchecked. It never holds FREE, because the checkbox
     * listener only copies modes other than FREE into it.
     */
    private var lastType: FreeMode = FreeMode.DEFAULT //正常状态是0 其他是1234
    /**
     * Ceiling of 1,000,000 for the fee amount and the spend amount; 1000000 passes and 1000000.01
     * is rejected.
     */
    private var maxAmount = 1000 * 1000

    /**
     * Created in onCreate before any view setup; its annualFee bean is what the form prefills from
     * and what the reminder text reads.
     */
    private var presenter: AnnualFeePresenter? = null

    /**
     * Tapping this row opens the date picker.
     */
    private var collectDateLayout: LinearLayout? = null

    /**
     * saveFeeDetail receives ordinal, and the declaration order makes ordinal equal the code value
     * (DEFAULT 0 through NO_FREE 4), so reordering the entries changes what is saved. The code
     * parameter is not stored as a property.
     */
    enum class FreeMode(code: Int) {
        DEFAULT(0),//默认状态
        FREE(1),				// 免年费
        FREE_COUNT(2),			// 连续n个月内，刷卡满x笔，则免年费
        FREE_MONEY(3),			// n个月内刷卡满y金额，则免年费
        NO_FREE(4)				// 无优惠
    }


    // 选择好类型
    private var selectedType = FreeMode.DEFAULT

    //提交保存中
    private var submitting: Boolean = false
    //结束保存成功 界面
    private var saveSuccessLayout: LinearLayout? = null
    private var setLayout: LinearLayout? = null
    /**
     * Once true, back finishes with RESULT_OK and the save button navigates instead of submitting;
     * onFailure sets it back to false.
     */
    private var saveSucceeded = false
    private var saveButton : CTextView? = null
    private var remindIcon : ImageView? = null
    /**
     * Layout and action bar come first, then the presenter with its bean, then views, because
     * initViews reads presenter.annualFee.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yearmoney_manager)
        initActionBar()

        presenter = AnnualFeePresenter(this, AnnualFeeModel())
        loadInitialBean()

        initViews()
    }

    /**
     * The back item goes on the left and help on the right; their ids are handled in
     * setItemTextColorRes.
     */
    private fun initActionBar() {
        navigator.setLeftItem(R.id.backMenu,0,R.drawable.icon_arrow_black_left)
        navigator.setTitleRes(R.string.annualfeeset,R.color.globalTxtBlack)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setItemBackgroundRes(R.color.white)
        navigator.setItemTextColorRes(R.drawable.action_bar_txt_white_indicator)
        navigator.setRightItem(R.id.jumpMenu,0,R.drawable.help)
    }

    /**
     * Dispatches action bar item ids. Back is routed through onBackPressed so that a completed
     * save still reports RESULT_OK; help opens the help page. The superclass is called for every
     * id.
     */
    override fun setItemTextColorRes(itemId: Int): Boolean {
        when (itemId) {
            R.id.backMenu -> {
                onBackPressed()
            }
            R.id.jumpMenu -> {
                openHelpPage()
            }
        }
        return super.setItemTextColorRes(itemId)
    }

    /**
     * The caller only receives RESULT_OK after a submission succeeded; otherwise the activity
     * finishes with the default result.
     */
    override fun onBackPressed() {
        if(saveSucceeded){
            finishWithResult()
        }else {
            finish()
        }
    }

    fun openHelpPage() {
        // Chooses one of two help pages by the host's login state and appends presenter's bankId
        // as a query parameter.
        var bankid = presenter?.bankId
        val hostInfoExtractor = HostSdkManager.getInstance().hostInfo
        if (hostInfoExtractor.isLoggedIn()) {
            CardNavigator.openUrl(this, "http://activity.staging.example/activity/app/pages/nual-fee/index.html?bankId=$bankid")
        } else {
            CardNavigator.openUrl(this, "https://activity.example/activity/app/pages/nual-fee/index.html?bankId=$bankid")
        }
    }

    //接受入参数据
    private fun loadInitialBean(){
        //bankId 银行id，accountId 卡id
        val bankId = intent.getIntExtra("bankId", 0)
        val bankName = intent.getStringExtra("bank_name")

        // With no bean extra, a fresh AnnualFeeBean carrying only accountId is passed instead, so
        // saveFeeInfo gets a bean in both branches.
        if (intent.getSerializableExtra("annual_fee_bean") == null) {
            val initialBean = AnnualFeeBean().apply {
                this.accountId = intent.getLongExtra("accountId", 0L)
            }

            presenter?.saveFeeInfo(initialBean, bankId, bankName)
        } else {
            presenter?.saveFeeInfo(intent.getSerializableExtra("annual_fee_bean") as AnnualFeeBean, bankId, bankName)
        }

    }


    //初始化页面控件
    private fun initViews() {

        // Binds the views, installs the listeners, then prefills from presenter.annualFee. The
        // prefill calls check() on the radio group and checkbox, which fires these listeners, so
        // selectedType gets set during prefill as well.
        conditionEdit1 = findViewById(R.id.condition_et1) as EditText
        conditionEdit2 = findViewById(R.id.condition_et2) as EditText
        payDateText = findViewById(R.id.annual_fee_paydate_tv) as TextView
        amountEdit = findViewById(R.id.annual_fee_amount_et) as EditText
        // Amount and both condition inputs share AmountInputFilter, so each one accepts at most
        // two decimals and cannot start with '.' or '0'.
        amountEdit?.filters = arrayOf(AmountInputFilter())
        expandLayout = findViewById(R.id.expandView) as LinearLayout
        conditionLayout = findViewById(R.id.condition_ly) as LinearLayout
        conditionText1 = findViewById(R.id.condition_tv1) as TextView
        conditionText2 = findViewById(R.id.condition_tv2) as TextView

        conditionEdit1?.filters = arrayOf(AmountInputFilter())
        conditionEdit2?.filters = arrayOf(AmountInputFilter())
        conditionGroup = findViewById(R.id.condition_group) as RadioGroup

        conditionGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                // Each branch sets the mode, adjusts conditionLayout, re-measures, then expands
                // with a zero duration so the height jumps straight to the new measure.
                when (checkedId) {
                    R.id.condition_free_rb -> {
                        selectedType = FreeMode.NO_FREE
                        conditionLayout?.visibility = View.GONE
                        measureExpandHeight()
                        expandView(expandLayout!!,0L)
                    }
                    R.id.condition_count_rb -> {
                        selectedType = FreeMode.FREE_COUNT
                        conditionLayout?.visibility = View.VISIBLE
                        conditionText1?.text = "个月内消费满"
                        conditionText2?.text = "笔免年费"
                        measureExpandHeight()
                        expandView(expandLayout!!,0L)
                    }
                    R.id.condition_money_rb -> {
                        selectedType = FreeMode.FREE_MONEY
                        conditionLayout?.visibility = View.VISIBLE
                        conditionText1?.text = "个月内消费满￥"
                        conditionText2?.text = "免年费"
                        measureExpandHeight()
                        expandView(expandLayout!!,0L)
                    }
                }

            }
        })
        freeCheckBox = findViewById(R.id.free_cb) as CheckBox
        freeCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Checking stores the current mode in lastType and collapses the panel over 500
                // ms; unchecking restores it. For example, FREE_MONEY followed by check and then
                // uncheck gives FREE_MONEY again, or DEFAULT if no radio was ever picked.
                if (isChecked) {
                    if(selectedType != FreeMode.FREE) lastType = selectedType
                    selectedType = FreeMode.FREE
                    collapseView(expandLayout!!,500L)
                } else {
                    selectedType = lastType
                    expandView(expandLayout!!,500L)
                }
            }
        })

        setLayout = findViewById(R.id.annual_fee_set_ly) as LinearLayout
        saveSuccessLayout = findViewById(R.id.annua_fee_save_succ_ly) as LinearLayout
        collectDateLayout = findViewById(R.id.collect_date_ly) as LinearLayout

        collectDateLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showDatePicker()
            }

        })
        saveButton = findViewById(R.id.tvSaveCard) as CTextView
        saveButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Ignores taps while a request is pending.
                if (submitting) return
                if (!saveSucceeded) {
                    // DEFAULT means neither a radio button nor the free checkbox has been chosen.
                    if(selectedType == FreeMode.DEFAULT){
                        AppGlobals.showToast("请先完善年费免收条件")
                        return
                    }
                    when (selectedType) {
                       FreeMode.FREE_MONEY,FreeMode.FREE_COUNT ,FreeMode.NO_FREE-> {
                           // Empty, zero and unparseable amounts are all rejected, because
                           // parseDouble maps bad text to 0.0. For example, 0.00 shows the toast
                           // and clears the field.
                           if(StringUtils2.isNullOrEmpty(amountEdit?.text.toString().trim())) {
                               AppGlobals.showToast("请先设置年费金额")
                               return
                           }
                           if(parseDouble(amountEdit?.text.toString().trim()) == 0.0) {
                               AppGlobals.showToast("请先设置年费金额")
                               amountEdit?.setText("")
                               return
                           }
                           if(parseDouble(amountEdit?.text.toString().trim())>maxAmount) {
                               AppGlobals.showToast("请输入合理的金额")
                               return
                           }
                           if(selectedType!=FreeMode.NO_FREE){
                               if(StringUtils2.isNullOrEmpty(conditionEdit1?.text.toString().trim())){
                                   AppGlobals.showToast("请先完善年费免收条件")
                                   return
                               }
                               if(StringUtils2.isNullOrEmpty(conditionEdit2?.text.toString().trim())){
                                   AppGlobals.showToast("请先完善年费免收条件")
                                   return
                               }
                               // parseInt returns 0 for text that is not an integer, so a month of
                               // 3.5 is rejected here too.
                               if(parseInt(conditionEdit1?.text.toString().trim())<=0){
                                   AppGlobals.showToast("请先完善年费免收条件")
                                   conditionEdit1?.setText("")
                                   return
                               }
                               // A month of 13 becomes 12, and the save stops so the user sees the
                               // corrected value.
                               if(parseInt(conditionEdit1?.text.toString().trim())>12){
                                   AppGlobals.showToast("月份需要在12个月以内")
                                   conditionEdit1?.setText("12")
                                   return
                               }
                           } else {
                               // NO_FREE sends no spend amount and a count of zero.
                               presenter?.saveFeeDetail(payDate,amountEdit?.text.toString().trim(),selectedType.ordinal,parseInt(conditionEdit1?.text.toString().trim()),null,0)
                           }
                           if (selectedType==FreeMode.FREE_COUNT){
                               // The count must be at most 8 characters, at most 900 and contain
                               // no decimal point. For example, 12.5 parses to 0 and passes the
                               // limit, but the '.' check rejects it.
                               if(conditionEdit2?.text.toString().trim().length>8
                                    || parseInt(conditionEdit2?.text.toString().trim()) > 900
                                    || conditionEdit2?.text.toString().trim().contains(".")) {
                                   AppGlobals.showToast("请输入合理的笔数")
                                   conditionEdit2?.setText("")
                                   return
                               }
                               presenter?.saveFeeDetail(payDate,amountEdit?.text.toString().trim(),selectedType.ordinal,parseInt(conditionEdit1?.text.toString().trim()),null,parseInt(conditionEdit2?.text.toString().trim()))
                           }
                           else if (selectedType==FreeMode.FREE_MONEY){
                               // Empty text cannot reach this check, because an empty
                               // conditionEdit2 already returned above.
                               if(parseDouble(conditionEdit2?.text.toString().trim()) > maxAmount) {
                                   AppGlobals.showToast("请输入合理的金额")
                                   conditionEdit2?.setText("")
                                   return
                               }
                               presenter?.saveFeeDetail(payDate,amountEdit?.text.toString().trim(),selectedType.ordinal,parseInt(conditionEdit1?.text.toString().trim()),conditionEdit2?.text.toString().trim(),0)
                           }

                       }
                       FreeMode.DEFAULT -> {
                       }
                       FreeMode.FREE  -> {
                           // FREE skips the amount and condition checks; the amount text is sent
                           // exactly as typed.
                           presenter?.saveFeeDetail(payDate,amountEdit?.text.toString().trim(),selectedType.ordinal,parseInt(conditionEdit1?.text.toString().trim()),null,0)
                       }
                    }
                    // This line is reached only after every check passed, since each toast branch
                    // returns first.
                    submitting = true
                    presenter?.submitFee()
                } else {
                    // After success the same button opens the card list and finishes with
                    // RESULT_OK.
                    CardNavigator.openBankCardList(this@AnnualFeeManagerActivity, true)
                    finishWithResult()
                }

            }

        })

        conditionEdit1?.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus){
                  // On blur the month gets the same clamp to 12 as on save.
                  if(parseInt(conditionEdit1?.text.toString().trim())>12){
                      AppGlobals.showToast("月份需要在12个月以内")
                      conditionEdit1?.setText("12")
                      return
                  }
                }
            }

        })

        conditionEdit2?.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus){
                    // For counts a toast is shown but the text is kept, while amounts over
                    // maxAmount are also cleared.
                    if (selectedType==FreeMode.FREE_COUNT){
                        if(conditionEdit2?.text.toString().trim().length>8
                                || parseInt(conditionEdit2?.text.toString().trim()) > 900
                                || conditionEdit2?.text.toString().trim().contains(".")) {
                            AppGlobals.showToast("请输入合理的笔数")
                            return
                        }
                    }
                    else if (selectedType==FreeMode.FREE_MONEY){
                        if(parseDouble(conditionEdit2?.text.toString().trim()) > maxAmount) {
                            AppGlobals.showToast("请输入合理的金额")
                            conditionEdit2?.setText("")
                            return
                        }
                    }
                }

            }

        })

        // A stored payDate of 0 means none is set. The default is now plus 86,400,000 ms
        // (24*60*60*1000), the same time tomorrow, used both for the label and for the value
        // saved.
        if (presenter?.annualFee?.payDate == 0L){
            payDateText?.text = DateFormatUtils.formatTime(Date().time + 24*60*60*1000 , "MM/dd")
            payDate = Date().time + 24*60*60*1000
        }else{
            payDateText?.text = DateFormatUtils.formatTime(presenter?.annualFee?.payDate!! , "MM/dd")
            payDate = presenter?.annualFee?.payDate!!
        }

        // freeType codes match FreeMode's numbering. Any value outside 1 to 4 leaves selectedType
        // at DEFAULT, so the form starts without a mode chosen.
        val freeType = presenter?.annualFee?.freeType
        when (freeType!!) {
            1 -> {
                freeCheckBox?.isChecked = true
            }
            2 -> {
                conditionGroup?.check(R.id.condition_count_rb)
                conditionEdit1?.setText(presenter?.annualFee?.freeMonths?.toString() ?: "")
                conditionEdit2?.setText(presenter?.annualFee?.freeConsumerNum?.toString() ?: "")

            }
            3 -> {
                conditionGroup?.check(R.id.condition_money_rb)
                conditionEdit1?.setText(presenter?.annualFee?.freeMonths?.toString() ?: "")
                conditionEdit2?.setText(presenter?.annualFee?.freeAmount ?: "")

            }
            4 -> {
                conditionGroup?.check(R.id.condition_free_rb)
            }
        }
        remindIcon = findViewById(R.id.remind_iv) as ImageView
        remindIcon?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openHelpPage()
            }

        })

        amountEdit?.setText(presenter?.annualFee?.amount)
        // Places the cursor at the end of the prefilled amount, or at 0 when the bean has no
        // amount.
        amountEdit?.setSelection(presenter?.annualFee?.amount?.length ?: 0)

        // Gives expandHeight a value before the first expandView, which happens when the checkbox
        // is unchecked.
        measureExpandHeight()




    }

    /**
     * An InputFilter returns null to keep the typed text unchanged, or an empty string to drop it.
     */
    class AmountInputFilter : InputFilter {

        // 禁止以"."或"0"开头，小数点后最多两位
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Typing '.' or '0' into an empty field is dropped, so a value cannot start with
            // either character.
            if (source!! == "." && dest.toString().length == 0) {
                return ""
            }
            if (source == "0" && dest.toString().length == 0){
                return ""
            }
            if (dest.toString().contains(".")) {
                val index = dest.toString().indexOf(".")
                if (dstart > index) {
                    // With a decimal point present, input after it is refused once two digits
                    // follow it. For 12.34 the substring from '.' is .34, whose length is 3, so a
                    // further digit is dropped.
                    if (dest.toString().substring(index).length == 3) {
                        return ""
                    }
                } else {
                    // Typing before an existing '.' refuses a leading '0' at position 0.
                    if (dstart == 0 && source == "0") {
                        return ""
                    }
                }
            }
            return null
        }
    }


    //测量expand的高度
    private fun measureExpandHeight() {
        // UNSPECIFIED on both axes lets the layout report the height its content wants with no
        // parent limit; expandView animates up to that value.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        expandLayout?.measure(widthMeasureSpec, heightMeasureSpec)
        expandHeight = expandLayout?.measuredHeight?.toFloat()
    }

    //隐藏
    private fun collapseView(view: View, duration: Long) {
        // Animates from the current height to 0, then sets GONE at the end so the view takes no
        // space.
        createHeightAnimator(view, view.height, 0, duration).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            start()
        }
    }

    //显示
    private fun expandView(view: View, duration: Long) {
        // The view is made visible before animating so the growth can be seen; the height runs
        // from 0 to expandHeight.
        view.visibility = View.VISIBLE
        createHeightAnimator(view, 0, expandHeight!!.toInt(), duration).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    //动画
    fun createHeightAnimator(
        view: View,
        startHeight: Int,
        endHeight: Int,
        duration: Long
    ): ValueAnimator {
        // Each frame writes the animated value into layoutParams.height and reassigns
        // layoutParams, which requests a new layout. The last value stays as a fixed height after
        // the animation ends.
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.duration = duration
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.layoutParams = layoutParams
        }
        return animator
    }

    /**
     * Shows payDate as MM/dd; it is bound in initViews and updated by the picker.
     */
    private var payDateText : TextView? = null
    /**
     * Built once, on the first showDatePicker call, and reused afterwards, so setDate only applies
     * on that first build.
     */
    private var timePicker: WheelItemView? = null
    fun showDatePicker() {
        DateFormatUtils.hideKeyboard(this)

        val startDate = Calendar.getInstance()
        val activatePayDate : Date = Date(payDate)
        // Date.year counts from 1900, hence the +1900, and Date.month is 0-based like
        // Calendar.MONTH, so the two copy across unchanged.
        startDate.set(Calendar.YEAR,activatePayDate.year + 1900)
        startDate.set(Calendar.MONTH,activatePayDate.month)
        startDate.set(Calendar.DATE,activatePayDate.date)
        // The selectable range runs from the current moment to ten years ahead.
        val tomorrow = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR,endDate.get(Calendar.YEAR) + 10)
        if (timePicker == null) {
            timePicker = TimePickerBuilder(this, object : OnPickerClickListener {
                // The picked date updates the label and payDate; payDate is the value passed to
                // saveFeeDetail.
                override fun onTimeSelect(date: Date, v: View?) {
                    payDateText?.let {
                        it.text = formatDate(date)
                    }
                    payDate = date.time
                }
            })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleText("年费收取日期")
                .setTitleColor(0xFF333333.toInt())
                .setTitleSize(17)
                .setBgColor(0xFFFFFFFF.toInt())
                .setDividerColor(0xFFF6F6F6.toInt())
                .setSubmitText("完成")
                .setSubmitTextSize(15)
                .setSubmitColor(0xFF0093ED.toInt())
                .setCancelColor(0xFF0093ED.toInt())
                .setTextColorCenter(0xFFAFAFAF.toInt())
                .setTextColorOut(0xFF000000.toInt())
                .setLabels("年", "月", "日", "", "", "")
                .setCyclic(false)
                .setItemColor(0xFFCFCFCF.toInt())
                .setDate(startDate)
                .setRangeDate(tomorrow, endDate)
                .setMaskColor(0x7B000000)
                .setDecorView(null as ViewGroup?)
                .build()
        }

        timePicker?.show()
    }

    /**
     * The reminder text uses presenter.annualFee.payDate rather than the local payDate field.
     * Under FREE the reminder line is hidden.
     */
    override fun onFinished() {
        submitting = false
        saveSuccessLayout?.visibility = View.VISIBLE
        if (selectedType==FreeMode.FREE){
            saveSuccessLayout?.findViewById<View>(R.id.annuel_fee_remind_tv)?.visibility = View.GONE
        }else {
            val payDate = presenter?.annualFee?.payDate
            val remindWord = DateFormatUtils.formatTime(payDate!!, "yyyy年MM月dd日")
            (saveSuccessLayout?.findViewById<View>(R.id.annuel_fee_remind_tv) as TextView).text = "卡管家将在${remindWord}前提醒您"
        }
        setLayout?.visibility = View.GONE
        saveSucceeded = true
        // The button now works as navigation; its click handler branches on saveSucceeded.
        saveButton?.setText("去看看我的其他卡片")
    }

    /**
     * Uses the error's message when there is one, and otherwise a fallback. Clearing submitting
     * lets the user retry.
     */
    override fun onFailure(error: WacError?) {
        submitting = false
        AppGlobals.showToast(error?.getErrMsg()?:"保存失败")
        saveSucceeded = false
    }

    /**
     * Same MM/dd format as the initial label; returns an empty string if formatting throws.
     */
    fun formatDate(data:Date):String {
        return try {
            SimpleDateFormat("MM/dd").format(data)
        }catch (e : Exception){
            ""
        }
    }

    /**
     * Returns 0 for any text that is not an integer, such as empty text or 3.5. Callers treat 0 as
     * invalid wherever it matters.
     */
    fun parseInt(str:String): Int {
        return try {
            str.toInt()
        }catch (e:Exception){
            0
        }
    }

    /**
     * Returns 0.0 for unparseable or empty text, which the amount checks treat the same as a zero
     * amount.
     */
    fun parseDouble(str : String) : Double {
        return try {
            str.toDouble()
        }catch (e:Exception){
            0.0
        }
    }

    /**
     * Used both by back after success and by the card-list button.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }
}
