/*
 * Reads account, tid and bank from an Intent and asks the ImportView to show a mailbox or
 * online-banking import tip, choosing by whether the account contains @.
 */
package unnamed;

import android.content.Intent;

public class ImportPresenter {

    private String account;
    private String tid;
    private String bank;
    public ImportView view;

    public ImportPresenter(ImportView view) {
        // Starting with an empty account keeps showImportTip and getPayAccount from hitting null
        // before handleIntent runs.
        account = "";
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        account = intent.getStringExtra("key_account");
        tid = intent.getStringExtra("key_tid");
        bank = intent.getStringExtra("key_bank");
        //获取不到账号时放弃处理
        if (StringUtils3.isEmpty(account)) {
            return;
        }
        showImportTip();
    }

    public void showImportTip() {
        if (account.contains("@")) {
            view.showTip("正在导入邮箱账单");
        } else {
            view.showTip("正在导入网银账单");
        }
    }


    public String getAccount() {
        return account;
    }

    public String getTid() {
        return tid;
    }

    public String getBank() {
        return bank;
    }

    public String getPayAccount() {
        if (StringUtils3.isEmpty(account)) {
            return "";
        }
        // A mail account is its own pay account; any other account reports the bank extra instead,
        // which may be null.
        if (account.contains("@")) {
            return account;
        } else {
            return bank;
        }
    }



}
