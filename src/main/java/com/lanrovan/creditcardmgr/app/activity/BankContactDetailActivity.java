/*
 * Shows the stored contact rows for one bank, passed in as the bank_name extra, filtered by the
 * SIM's carrier type. Rows of contact type 1 come first and all others after, and the adapter,
 * given this activity, can read them through the static accessors. Tapping an item dials, sends a
 * fixed SMS, or opens the balance query form when the SMS text holds a [name] placeholder, but
 * only when the carrier type is 3, 4 or 5.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.dbean.DBeanBankContactInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BankContactDetailAdapter;
import unnamed.ContactItem;
import unnamed.PhoneUtil;
import unnamed.StringUtils2;

public class BankContactDetailActivity extends BaseActivity {
    ListView listView;
    private List<ContactItem> contacts = new ArrayList<>();
    private String bankName;
    int carrierType; // 0-未知 3-中国移动 4-中国联通 5-中国电信
    private int primaryCount;
    private int secondaryCount;

    /**
     * contacts holds primary rows then secondary rows, so primaryCount is the index where the
     * secondary group starts.
     */
    public static List getContacts(BankContactDetailActivity bankContactDetailActivity) {
        return bankContactDetailActivity.contacts;
    }

    public static int getPrimaryCount(BankContactDetailActivity bankContactDetailActivity) {
        return bankContactDetailActivity.primaryCount;
    }

    public static int getSecondaryCount(BankContactDetailActivity bankContactDetailActivity) {
        return bankContactDetailActivity.secondaryCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail_contact);

        initContent();
    }

    public void initContent() {

        initListView();

        // The carrier type must be set before loadContacts, whose query filters on it.
        carrierType = getCarrierType();
        // A missing extra leaves bankName null; loadContacts then yields an empty list and the
        // title is left unset.
        bankName = getIntent().getStringExtra("bank_name");
        initToolbar(bankName);
        loadContacts();
        listView.setAdapter(new BankContactDetailAdapter(this, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                int pos = adapterView.getAdapter().getItemViewType(i);
                ContactItem contactItem = (ContactItem) adapterView.getAdapter().getItem(i);
                // Any type outside 3 to 5, including 0 for an unrecognised or absent SIM operator,
                // only shows a toast.
                if (carrierType > 5 || carrierType < 3)
                    Toast.makeText(BankContactDetailActivity.this, R.string.bank_contact_no_carrier, Toast.LENGTH_SHORT).show();
                else {
                    // View type 4 sends an SMS, directly when the text has no '[' and through
                    // BankBalanceQueryActivity otherwise; type 2 dials; other types do nothing.
                    if (pos == 4) {
                        if (contactItem.smsContent.indexOf("[") == -1) {
                            PhoneUtil.sendSms(BankContactDetailActivity.this, contactItem.tel, contactItem.smsContent);
                        } else {
                            Intent intent = new Intent(BankContactDetailActivity.this, BankBalanceQueryActivity.class);
                            intent.putExtra("extKeyBankSmsInfo", contactItem.smsContent); //带有占位符的短信内容
                            intent.putExtra("extKeyBankSmsNum", contactItem.tel);  //银行短信提供商号码
                            intent.putExtra("extKeyBankTitle", contactItem.desc);
                            startActivity(intent);
                        }
                    } else if (pos == 2) {
                        PhoneUtil.dial(BankContactDetailActivity.this, contactItem.tel);
                    }
                }
            }
        });
    }

    protected void initListView() {
        listView = (ListView) findViewById(R.id.lv_bank_contact);
    }

    /**
     * Example: rows of types 1, 2, 1 give contacts [row1, row3, row2] with primaryCount 2 and
     * secondaryCount 1. Results are appended to contacts without clearing it.
     */
    private void loadContacts() {
        List<ContactItem> primaryList = new ArrayList<>();
        List<ContactItem> secondaryList = new ArrayList<>();
        if (!StringUtils2.isNullOrEmpty((CharSequence) bankName)) {
            List<DBeanBankContactInfo> all = AppContext.getBankContactDao().queryByBank(bankName, carrierType);
            for (DBeanBankContactInfo info : all) {
                int type = info.getBank_contact_type();
                // desc becomes the title of the query form, and tel is the number used for both
                // SMS and dialling.
                ContactItem contactItem = new ContactItem(this, null);
                contactItem.desc = info.getBank_contact_desc();
                contactItem.tel = info.getBank_tel();
                contactItem.smsContent = info.getBank_sms_content();
                // Any type other than 1, including unexpected values, is treated as secondary.
                if (type == 1) {
                    primaryList.add(contactItem);//一级信息
                } else {
                    secondaryList.add(contactItem);//二级信息
                }
            }
        }
        primaryCount = primaryList.size();
        secondaryCount = secondaryList.size();
        contacts.addAll(primaryList);
        contacts.addAll(secondaryList);
    }


    private void initToolbar(String bankName) {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        if (!StringUtils2.isNullOrEmpty((CharSequence) bankName))
            getNavigator().setTitle(bankName, R.color.normal_textcolor);
        getNavigator().setBarBackgroundRes(R.color.white);
    }

    @Override
    public boolean setItemTextColorRes(int aMenuItemId) {
        if (aMenuItemId == R.id.backMenu) {  //back
            onBackPressed();
        }
        return super.setItemTextColorRes(aMenuItemId);
    }

    public boolean isMoreMenuEnabled() {
        return true;
    }

    /**
     * Three operator codes map to 3 and one each to 4 and 5; any other code, or a null operator
     * string, gives 0.
     */
    private int getCarrierType() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        int carrierType = 0;
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                carrierType = 3;
            } else if (operator.equals("46001")) {
                carrierType = 4;
            } else if (operator.equals("46003")) {
                carrierType = 5;
            }
        }
        return carrierType;
    }
}
