package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrovan.android.R;

/**
 * Binding of item_other_email, the mailbox row of the import hub: the three suggested mailboxes
 * and "other" open the mail import through the page, and the agreement must be ticked first.
 */
public class ItemOtherEmailBindingImpl extends ViewDataBinding implements View.OnClickListener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.email_title, 1);
        sViewsWithIds.put(R.id.email_desc, 2);
        sViewsWithIds.put(R.id.email_tag, 3);
        sViewsWithIds.put(R.id.mail_first, 4);
        sViewsWithIds.put(R.id.mail_second, 5);
        sViewsWithIds.put(R.id.mail_third, 6);
        sViewsWithIds.put(R.id.mail_other, 7);
        sViewsWithIds.put(R.id.agreement_check, 8);
        sViewsWithIds.put(R.id.agreement_text, 9);
    }

    private final TextView titleText;
    private final TextView descText;
    private final TextView tagText;
    private final TextView[] mails = new TextView[3];
    private final TextView otherMail;
    private final CheckBox agreementCheck;
    private final TextView agreementText;
    private BillImportGuide guide;
    private PageView pageView;
    private long mDirtyFlags = -1L;

    public ItemOtherEmailBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ItemOtherEmailBindingImpl(BindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 1);
        titleText = (TextView) views[1];
        descText = (TextView) views[2];
        tagText = (TextView) views[3];
        for (int i = 0; i < mails.length; i++) {
            mails[i] = (TextView) views[4 + i];
            mails[i].setOnClickListener(this);
        }
        otherMail = (TextView) views[7];
        agreementCheck = (CheckBox) views[8];
        agreementText = (TextView) views[9];
        otherMail.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void onClick(View v) {
        if (guide == null || pageView == null) {
            return;
        }
        if (v == agreementCheck) {
            guide.agreementAccepted = agreementCheck.isChecked();
        } else if (v == agreementText) {
            pageView.showDialog(guide.agreementUrl);
        } else if (v == otherMail) {
            pageView.showToast("");
        } else {
            pageView.showToast((String) v.getTag(R.id.mail_first));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BindingIds.data) {
            guide = (BillImportGuide) variable;
            updateRegistration(0, guide);
        } else if (variableId == BindingIds.item) {
            pageView = (PageView) variable;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        if (guide == null) {
            return;
        }
        TextViewBindings.setText(titleText, guide.emailTitle);
        TextViewBindings.setText(descText, guide.emailDesc);
        tagText.setVisibility(guide.hasEmailTag() ? View.VISIBLE : View.GONE);
        TextViewBindings.setText(tagText, guide.emailTag);
        String[] suffixes = {guide.qqMailSuffix, guide.mail163Suffix, guide.mail126Suffix};
        int[] icons = {guide.qqMailIcon, guide.mail163Icon, guide.mail126Icon};
        for (int i = 0; i < mails.length; i++) {
            mails[i].setText(suffixes[i]);
            mails[i].setTag(R.id.mail_first, suffixes[i]);
            mails[i].setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
        }
        agreementCheck.setChecked(guide.agreementAccepted);
        TextViewBindings.setText(agreementText, guide.agreementTitle);
    }
}
