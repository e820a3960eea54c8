/*
 * Renders one mailbox row in EmailMgr's list and lets the user expand it to reveal rebind and
 * import-bill actions. EmailMgr sets the account and a position style before the row is shown.
 * refresh() picks the background and divider from the style and hides rebind for addresses ending
 * in one given suffix. Tapping the row starts an expand or collapse animation. When that animation
 * ends, the action area is shown or hidden, the background flips between its normal and pressed
 * drawable, and the checkbox toggles, so the checkbox records whether the row is open.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class EmailView extends BaseView implements View.OnClickListener, Animation.AnimationListener {

    private EmailAccount email;
    private CheckBox checkBox;
    private TextView emailText;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    private Animation scaleAnimation;
    private View moreOperation;
    /**
     * Holds the drawable last set through setBackgroundResId so that flipBackgroundState can swap
     * it for its partner.
     */
    private int backgroundResId;
    // 0: single item, 1: header, 2: middle, 3: footer
    private int style = 0;
    
    public EmailView(Context context) {
        super(context);
    }

    /**
     * Swaps the current drawable for its _n or _p partner in the same position, so header_n
     * becomes header_p and back again. A value not listed here is left unchanged.
     */
    private void flipBackgroundState() {
        switch (backgroundResId) {
        case R.drawable.email_item_full_n:
            setBackgroundResId(R.drawable.email_item_full_p);
            break;
        case R.drawable.email_item_full_p:
            setBackgroundResId(R.drawable.email_item_full_n);
            break;
            
        case R.drawable.email_item_footer_n:
            setBackgroundResId(R.drawable.email_item_footer_p);
            break;
        case R.drawable.email_item_footer_p:
            setBackgroundResId(R.drawable.email_item_footer_n);
            break;
            
        case R.drawable.email_item_header_p:
            setBackgroundResId(R.drawable.email_item_header_n);
            break;
        case R.drawable.email_item_header_n:
            setBackgroundResId(R.drawable.email_item_header_p);
            break;
            
        case R.drawable.email_item_mid_p:
            setBackgroundResId(R.drawable.email_item_mid_n);
            break;
        case R.drawable.email_item_mid_n:
            setBackgroundResId(R.drawable.email_item_mid_p);
            break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_email_mgr;
    }

    @Override
    protected void initUI() {
        super.initUI();;
        findViewById(R.id.tvRebind).setOnClickListener(this);
        findViewById(R.id.tvImportBills).setOnClickListener(this);
        findViewById(R.id.llEmail).setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.cbEmailMgrStatus);
        checkBox.setChecked(false);
        emailText = (TextView) findViewById(R.id.tvEmail);
        moreOperation = findViewById(R.id.llMoreOperation);
        moreOperation.setVisibility(View.GONE);
        setOnClickListener(this);
        
        // Only the expand and collapse animations report to this listener. The scale animation has
        // no listener, so it never flips the background or toggles the checkbox.
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.email_mgr_expand);
        expandAnimation.setAnimationListener(this);   
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.email_mgr_collapse);
        collapseAnimation.setAnimationListener(this);
        scaleAnimation =  AnimationUtils.loadAnimation(getContext(), R.anim.email_mgr_scale);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The checkbox is toggled here rather than on click, so onClick, which reads isChecked,
        // sees the row's old state until the animation ends.
        if(animation.equals(collapseAnimation)) {
            moreOperation.setVisibility(View.GONE);
        } else if(animation.equals(expandAnimation)) {
            moreOperation.setVisibility(View.VISIBLE);
        }
        flipBackgroundState();
        checkBox.setChecked(!checkBox.isChecked() ? true : false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvImportBills:
            // The account is reloaded by id. A null result means it no longer exists, so an
            // invalid-email alert is shown and nothing opens.
            EmailAccount out = EmailAccount.getById(EmailAccount.class, email.getId());
            if(out == null) {
                CommonUtils.showAlert(getContext(), null, -1, null, R.string.emailInvalid);
                return;
            }
            EmailLogin view = new EmailLogin(getContext());
            view.setEmail(out);
            view.setAutoFlag(2);
            popTo(view);
            break;
        case R.id.tvRebind:
            EmailRebind emailRebindView = new EmailRebind(getContext());
            EmailAccount ea = EmailAccount.getById(EmailAccount.class, email.getId());
            emailRebindView.setEmail(ea);
            popTo(emailRebindView);
            
            break;
        case R.id.llEmail:
            // Checked means expanded: a checked row collapses, and an unchecked one expands and
            // also scales its action area.
            if(checkBox.isChecked()) {                
                checkBox.startAnimation(collapseAnimation);
            } else {             
                checkBox.startAnimation(expandAnimation);
                moreOperation.startAnimation(scaleAnimation);
            }
            break;
        default:
            break;
        }
        
    }

    @Override
    protected void refresh() {
        // Styles follow the numbering EmailMgr uses: 0 is a full row without a divider, 1 a header
        // with a divider, 3 a footer without a divider, and any other value a middle row with a
        // divider.
        if(style == 0) {
         setBackgroundResId(R.drawable.email_item_full_n);
         View line = findViewById(R.id.divider);
         line.setVisibility(View.GONE);
        } else if(style == 1) {
            View line = findViewById(R.id.divider);
            line.setVisibility(View.VISIBLE);
            setBackgroundResId(R.drawable.email_item_header_n);
        } else if(style == 3) {
            setBackgroundResId(R.drawable.email_item_footer_n);
            View line = findViewById(R.id.divider);
            line.setVisibility(View.GONE);
        } else {
            View line = findViewById(R.id.divider);
            line.setVisibility(View.VISIBLE);
            setBackgroundResId(R.drawable.email_item_mid_n);
        }
        // email must be set before refresh runs. Rebind is hidden for addresses with that suffix
        // and shown for all others.
        String address = email.getEmail();
        emailText.setText(address);
        View rebind = findViewById(R.id.tvRebind);
        if(address.endsWith("@mail.example")) {
            rebind.setVisibility(View.GONE);
        } else {
            rebind.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Use this instead of setBackgroundResource so that the flip logic knows the current drawable.
     */
    public void setBackgroundResId(int resId) {
        backgroundResId = resId;
        setBackgroundResource(resId);
    }

    public void setEmail(EmailAccount email) {
        this.email = email;
    }
    
    public void setStyle(int style) {
        this.style = style;
    }

}
