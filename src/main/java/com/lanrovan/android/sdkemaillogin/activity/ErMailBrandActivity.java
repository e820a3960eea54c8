/*
 * Shows the mail providers a user can import credit card bills from, and sends a tapped provider
 * either to a web login page or to the add-email screen. loadSupportEmails fills the parallel
 * mailSuffixes and mailIcons lists, which the adapter and onItemClick both index into, so it must
 * run before the adapter is built. Results from the add screen, the web login callback and the
 * manual-import route all arrive in onActivityResult, which passes them to the caller only when
 * the activity was started with is_from_list. When it was not started from the list, backing out
 * cancels the pending refresh listener, and finish notifies the host.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.android.sdkemaillogin.view.ErEmptyMarginItem;
import com.lanrovan.android.sdkemaillogin.view.ErNoScrollListView;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.vo.BLImportBanner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QueryStringCodec;
import unnamed.JsonParseException;
import unnamed.NeutronManage;
import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.UrlRouter;
import unnamed.AppHost;
import unnamed.EmailLoginHelper;
import unnamed.MailBrandAdapter;
import unnamed.JsonCallback;
import unnamed.LoginMode;
import unnamed.LoginState;
import unnamed.EmailRemoteApi;
import unnamed.EmailConstants;
import unnamed.PreferenceCache;
import unnamed.StringUtils3;
import unnamed.CollectionUtils;
import unnamed.Analytics2;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;
import unnamed.EventTracker2;

public class ErMailBrandActivity extends ErBaseActivity implements AdapterView.OnItemClickListener {
    ErNoScrollListView listView;
    TextView addButton;
    /**
     * Provider suffixes in display order; index i matches mailIcons index i and list row i + 1,
     * because row 0 is the header view.
     */
    ArrayList<String> mailSuffixes = new ArrayList<>();
    ArrayList<Integer> mailIcons = new ArrayList<>();
    /**
     * Providers parsed from the cached web_email_list_1 JSON; when it is non-empty its order
     * defines mailSuffixes, so supportEmails.get(position - 1) is the same provider as the tapped
     * row.
     */
    ArrayList<ErSupportEmail> supportEmails = new ArrayList<>();
    /**
     * Agreement link taken from the banner response; while it is empty, the protocol text opens a
     * built-in agreement page.
     */
    private String protocolUrl;
    private MailBrandAdapter adapter;
    private CheckBox agreeCheck;
    private TextView protocolText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_activity_mail_brand);

        initActionBar();
        // Must run before the adapter is created below, because the adapter is handed mailIcons
        // directly.
        loadSupportEmails();
        loadBanner();

        listView = (ErNoScrollListView) findViewById(R.id.listView);
        // The spacer header takes list position 0, which shifts every provider row down by one;
        // onItemClick subtracts 1 to compensate.
        listView.addHeaderView(new ErEmptyMarginItem(this));
        agreeCheck = (CheckBox) findViewById(R.id.cbAgree);

        adapter = new MailBrandAdapter(this, mailIcons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        addButton = (TextView) findViewById(R.id.add_btn);
        protocolText = (TextView) findViewById(R.id.tvProtocol);
        // When the host has registered the manual-import route, the button becomes a "no email"
        // entry that opens manual import instead of the add-email screen.
        if (NeutronManage.getInstance().hasRoute("nt://sdk-billimport/openManualImport")) {
            addButton.setTextColor(getResources().getColor(R.color.er_add_btn_blue));
            addButton.setText(getResources().getString(R.string.er_mail_add_btn_no_email));
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics2.track("IMPORT_EMAIL_NOT_HAVE");
                    EventTracker2.logEvent("IMPORT_EMAIL_SELECT_NONE");
                    UrlRouter.with(ErMailBrandActivity.this).open(
                            "nt://sdk-billimport/openManualImport?is_need_applycard=true",
                            ErMailBrandActivity.this,
                            new RouterCallback() {
                                @Override
                                public void onDone(String output) {
                                    try {
                                        // A status of 666 in the route's query-string output
                                        // counts as a finished manual import. A one-of-one success
                                        // summary is then fed into onActivityResult with request
                                        // 123 and RESULT_OK, which passes it on and finishes when
                                        // is_from_list is set.
                                        if (QueryStringCodec.parseQuery(output).optInt("status") == 666) {
                                            Intent intent = new Intent();
                                            intent.putExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY, "{\"successNum\":1,\"totalNum\":1,\"type\":\"manual\"}");
                                            ErMailBrandActivity.this.onActivityResult(123, Activity.RESULT_OK, intent);
                                        }
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(NeutronError neutronError) {

                                }
                            });
                }
            });
        } else {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddEmail();
                }
            });
        }

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics2.track("IMPORT_EMAIL_PROTOCOL");
                // Uses the banner-supplied agreement link once one has arrived, otherwise a fixed
                // agreement page.
                AppHost.getInstance().handleUrl(ErMailBrandActivity.this, StringUtils3.isEmpty(protocolUrl) ? "http://m.billcenter.example/apply/action/agreementEmail.html" : protocolUrl);
            }
        });
    }

    /**
     * Any exception while reading or parsing the cache is swallowed, leaving supportEmails as it
     * was. With no cached providers, eight default suffixes and their icons are used; otherwise
     * each cached provider's suffix is added and its icon is looked up in diction.
     */
    public void loadSupportEmails() {
        try {
            String emailListJson;
            emailListJson = PreferenceCache.get("web_email_list_1", "");

            supportEmails = new JsonParser().fromJson(emailListJson, new TypeToken<ArrayList<ErSupportEmail>>() {
            }.getType());
        } catch (Exception e) {
        }
        // Suffix-to-icon table for cached providers; a suffix missing from it adds a null icon
        // entry, so both lists still grow to the same length.
        HashMap<String, Integer> diction = new HashMap<>();
        diction.put("@qq.com", R.drawable.icon_mail_qq);
        diction.put("@163.com", R.drawable.icon_mail_163);
        diction.put("@126.com", R.drawable.icon_mail_126);
        diction.put("@yeah.net", R.drawable.icon_mail_yeah);
        diction.put("@sohu.com", R.drawable.icon_mail_sohu);
        diction.put("@sina.com", R.drawable.icon_mail_sina);
        diction.put("@189.com", R.drawable.icon_mail_189);
        diction.put("@139.com", R.drawable.icon_mail_139);
        diction.put("@aliyun.com", R.drawable.icon_mail_ali);
        // The default list has its own order and leaves out @aliyun.com, even though diction has
        // an icon for it.
        if (CollectionUtils.isEmpty(supportEmails)) {
            mailSuffixes.add("@qq.com");
            mailIcons.add(R.drawable.icon_mail_qq);

            mailSuffixes.add("@163.com");
            mailIcons.add(R.drawable.icon_mail_163);

            mailSuffixes.add("@126.com");
            mailIcons.add(R.drawable.icon_mail_126);

            mailSuffixes.add("@yeah.net");
            mailIcons.add(R.drawable.icon_mail_yeah);

            mailSuffixes.add("@139.com");
            mailIcons.add(R.drawable.icon_mail_139);

            mailSuffixes.add("@sohu.com");
            mailIcons.add(R.drawable.icon_mail_sohu);

            mailSuffixes.add("@sina.com");
            mailIcons.add(R.drawable.icon_mail_sina);

            mailSuffixes.add("@189.com");
            mailIcons.add(R.drawable.icon_mail_189);
        } else {
            // Both lists grow in step, so index i of mailSuffixes, mailIcons and supportEmails
            // refers to the same provider.
            for (int i = 0; i < supportEmails.size(); i++) {
                mailSuffixes.add(supportEmails.get(i).getMailSuffix());
                mailIcons.add(diction.get(supportEmails.get(i).getMailSuffix()));
            }
        }
    }

    protected void initActionBar() {
        View rlActionBar = findViewById(R.id.rlActionBar);
        // Normal login mode titles the screen for adding a mailbox; other modes title it for
        // credit card bill verification and hide the feedback icon.
        if (AppHost.getLoginMode() == LoginMode.normal) {
            TextView applyAction = (TextView) rlActionBar.findViewById(R.id.tvTitle);
            applyAction.setText("添加邮箱");
        } else {
            rlActionBar.findViewById(R.id.ivRightNew).setVisibility(View.GONE);
            TextView applyAction = (TextView) rlActionBar.findViewById(R.id.tvTitle);
            applyAction.setText("信用卡账单认证");
        }

        rlActionBar.findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics2.track("IMPORT_EMAIL_BACK");
                onBackPressed();
            }
        });
        rlActionBar.findViewById(R.id.ivRightNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHost.getInstance().openFeedBack(ErMailBrandActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only outside the list flow does backing out report captchaRequired to the pending
        // refresh listener and then clear it, so the listener is told once.
        if (!getIntent().getBooleanExtra("is_from_list", false)) {
            ErEmailRefreshImp listener = EmailLoginHelper.getInstance().getRefreshImp();
            if (listener != null) {
                listener.onCancel(LoginState.captchaRequired);
                EmailLoginHelper.getInstance().setRefreshImp(null);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the spacer header, not a provider.
        if (position == 0) {
            return;
        }

        // Selection is blocked until the agreement box is checked.
        if (!agreeCheck.isChecked()) {
            Toast.makeText(getApplicationContext(), R.string.er_please_choose_protocol, Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with the default list, tapping the first provider row gives position 1, which
        // is index 0 and suffix @qq.com.
        Analytics2.track("IMPORT_EMAIL_SELECT", mailSuffixes.get((position - 1)));

        final HashMap<String, String> map = new HashMap<>();
        map.put("emailType", mailSuffixes.get(position - 1));
        EventTracker2.logEventWithParams("IMPORT_EMAIL_ADD", map);

        // A provider with a cached web-login entry opens the web login page, using the account
        // from supportEmails at the same index, or an empty account when the default list is in
        // use. Any other provider goes to the add-email screen.
        if (findWebEmail(mailSuffixes.get(position - 1)) != null) {
            loginWebEmail(CollectionUtils.isEmpty(supportEmails) ? "" : supportEmails.get(position - 1).getMailAccount(), findWebEmail(mailSuffixes.get(position - 1)));
        } else {
            openAddEmail();
        }
    }

    public ErWebEmail findWebEmail(String mailName) {
        try {
            String emailListJson;
            emailListJson = PreferenceCache.get("web_email_list", "");
            ArrayList<ErWebEmail> emaillist = new JsonParser().fromJson(emailListJson, new TypeToken<ArrayList<ErWebEmail>>() {
            }.getType());
            for (int i = 0; i < emaillist.size(); i++) {
                if (mailName.contains(emaillist.get(i).getHost()) && emaillist.get(i).getUseWebLogin() == 1) {
                    return emaillist.get(i);
                }
            }
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void finish() {
        // The host is told about the finish only when this screen is not part of the list flow,
        // matching the condition in onBackPressed.
        if (!getIntent().getBooleanExtra("is_from_list", false)) {
            AppHost.notifyFinish();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only when the activity was started with is_from_list; otherwise
        // they are ignored.
        if (getIntent().getBooleanExtra("is_from_list", false)) {
            // RESULT_OK passes the import summary through unchanged and closes this screen.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == 159 && requestCode == 123) {
                setResult(EmailConstants.PARSE_FAILED_CODE);
                AppHost.getInstance().openEBankImport(this, 0);
                EmailLoginHelper.getInstance().setRefreshImp(null);
                finish();
            } else if (resultCode == EmailConstants.PARSE_FAILED_CODE) {
                setResult(EmailConstants.PARSE_FAILED_CODE, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel closes this screen only for request 14331; any other cancel sets the
                // result and leaves the provider list open.
                if (requestCode == 14331) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
            } else if (resultCode == EmailConstants.PARSE_SUCCESS_CODE) {
                // In kuaidai mode a parse result closes this screen. Otherwise the screen stays
                // open, and for request 123 the message stored under PARSE_FAILED_DATA_KEY is
                // shown as a long toast.
                if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                    setResult(EmailConstants.PARSE_SUCCESS_CODE, data);
                    finish();
                } else {
                    setResult(EmailConstants.PARSE_SUCCESS_CODE, data);
                    if (requestCode == 123) {
                        Toast.makeText(this, data.getStringExtra(EmailConstants.PARSE_FAILED_DATA_KEY), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Fetches the agreement banner; when it has at least one item, the first item's link and title
     * replace the protocol link and text. Errors are ignored, so the defaults stay.
     */
    private void loadBanner() {
        EmailRemoteApi.getInstance().getEmailAgreementBanner(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                showBanner((BLImportBanner) response);
            }

            public void showBanner(BLImportBanner emailBannerBean) {
                if (emailBannerBean != null && !CollectionUtils.isEmpty(emailBannerBean.getBannerlist())) {
                    protocolUrl = emailBannerBean.getBannerlist().get(0).getLinkUrl();
                    protocolText.setText(emailBannerBean.getBannerlist().get(0).getTitle());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
            }
        });
    }

    /**
     * Opens the add-email screen marked as part of the list flow; its result returns through
     * onActivityResult with request 1.
     */
    public void openAddEmail() {
        Intent intent = new Intent(this, ErNewMailAddActivity.class);
        intent.putExtra("is_from_list", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Stores a small account JSON under WEB_TEMP_OTHER_PWD followed by the account, builds the
     * login URL with web-login query parameters, registers a result callback, then opens the web
     * view.
     */
    public void loginWebEmail(String account, ErWebEmail webEmail) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("pwd", "wswcxykgj");
        } catch (JSONException e) {
        }
        PreferenceCache.put("WEB_TEMP_OTHER_PWD" + account, json.toString());
        String url;
        // A login URL ending in "?" has the parameters appended starting with "&"; any other URL
        // gets "?&" inserted before them.
        if (webEmail.getLoginUrl().endsWith("?")) {
            url = webEmail.getLoginUrl() + "&is_web_email_login=" + webEmail.getHost() + "&web_email=" + account + "&is_not_login=true";
        } else {
            url = webEmail.getLoginUrl() + "?&is_web_email_login=" + webEmail.getHost() + "&web_email=" + account + "&is_not_login=true";
        }

        // the web login page reports its result back through this callback
        AppHost.setResultCallback(new JsonCallback() {
            @Override
            public void onResult(JSONObject params) {
                // The callback's result code and Intent are routed into onActivityResult with
                // request 123, the same path the manual-import route uses.
                onActivityResult(123, params.optInt(EmailConstants.RESULT_CODE_KEY), (Intent) params.opt(EmailConstants.RESULT_DATA_KEY));
            }
        });

        WebViewSDK.openWebView(this, url);
    }
}
