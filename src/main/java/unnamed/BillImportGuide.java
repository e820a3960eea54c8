/*
 * Holds the display data for the bill-import guide page: the agreement link, three mailbox slots,
 * and a title, description, tag and tag color for each of the email, manual and loan entries, plus
 * a lead-in text and link. The constructor first starts an asynchronous agreement fetch. It then
 * fills the mailbox slots from EmailListCache and loads the defaults from string and color
 * resources. Last, it overrides those defaults from the "bill_tag" JSON in AppPreferences3, for
 * each section whose time window includes the current moment. When the agreement fetch returns, it
 * overwrites agreementUrl and agreementTitle and calls notifyChange.
 */
package unnamed;

import com.google.gson.Gson;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lanrovan.android.R;
import com.lanrovan.android.billimport.entity.ListOtherBillBanner;
import com.lanrovan.android.billimport.entity.TagStrEntity;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Date;
import java.util.HashMap;

/**
 * 导入解析引导数据类
 */
@SuppressWarnings({"unused", "WeakerAccess", "FieldCanBeLocal"})
public class BillImportGuide extends LrBaseEntity {

    public boolean agreementAccepted;

    // The default link and title stay in use until fetchAgreementBanner receives a non-empty
    // banner list.
    public String agreementUrl = "http://agreements.example/apply/action/agreementEmail.html";

    public String agreementTitle = "《邮箱账单服务协议》";

    public String emailTitle;

    public String emailDesc;

    public String emailTag;

    // Each tag color defaults to the sbl_red_expense color resource and is replaced only by a
    // color string that parses.
    public int emailTagColor;

    public String manualTitle;
    public String manualDesc;
    public String manualTag;
    public int manualTagColor;

    // Set only when the leadInUpStr window is active; otherwise it stays null. hasLeadInText
    // treats both null and "" as no text.
    public String leadInText;

    public String loanTitle;
    public String loanDesc;
    public String loanTag;
    public int loanTagColor;

    // Is "" unless the leadInUpStr window is active. In that case it takes whatever getLinkUrl
    // returns, which may be null.
    public String linkUrl;

    // Defaults for the three mailbox slots. They stay when EmailListCache supplies fewer than three
    // support emails.
    public String qqMailSuffix = "@qq.com";
    public String mail163Suffix = "@163.com";
    public String mail126Suffix = "@126.com";

    // Default icons use the mail_* drawables. A slot that is filled from EmailListCache switches
    // to the matching bl_icon_mail_* drawable from the constructor's map.
    public int qqMailIcon = R.drawable.mail_qq;
    public int mail163Icon = R.drawable.mail_163;
    public int mail126Icon = R.drawable.mail_126;

    public BillImportGuide() {
        // Started before anything else. Its callback may run after the constructor has finished
        // and then replace the agreement fields.
        fetchAgreementBanner();
        // Maps each suffix to its icon. Only these nine suffixes can replace a slot's default.
        HashMap<String, Integer> map = new HashMap();
        map.put("@qq.com", R.drawable.bl_icon_mail_qq);
        map.put("@163.com", R.drawable.bl_icon_mail_163);
        map.put("@126.com", R.drawable.bl_icon_mail_126);
        map.put("@yeah.net", R.drawable.bl_icon_mail_yeah);
        map.put("@sohu.com", R.drawable.bl_icon_mail_sohu);
        map.put("@sina.com", R.drawable.bl_icon_mail_sina);
        map.put("@189.com", R.drawable.bl_icon_mail_189);
        map.put("@139.com", R.drawable.bl_icon_mail_139);
        map.put("@aliyun.com", R.drawable.bl_icon_mail_ali);
        try {
            // Support emails are mapped by position: index 0, 1 and 2 go to the first, second and
            // third slot, and later entries are ignored. An entry whose suffix has no map entry
            // is skipped, so its slot keeps its default suffix and icon.
            for (int i = 0; i < EmailListCache.getSupportEmails().size(); i++) {
                if (map.get(EmailListCache.getSupportEmails().get(i).getMailSuffix()) == null) {
                    continue;
                }
                if (i == 0) {
                    qqMailSuffix = EmailListCache.getSupportEmails().get(i).getMailSuffix();
                    qqMailIcon = map.get(qqMailSuffix);
                } else if (i == 1) {
                    mail163Suffix = EmailListCache.getSupportEmails().get(i).getMailSuffix();
                    mail163Icon = map.get(mail163Suffix);
                } else if (i == 2) {
                    mail126Suffix = EmailListCache.getSupportEmails().get(i).getMailSuffix();
                    mail126Icon = map.get(mail126Suffix);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the stored value is empty, the whole override block below is skipped and every
        // field keeps its resource default.
        String tagString = AppPreferences3.getInstance().getString("bill_tag", "");
        emailTitle = ResourceUtils.getStringRes(R.string.sbl_title_import_email);
        emailDesc = ResourceUtils.getStringRes(R.string.sbl_email_import_desc);
        // Tags start empty, so hasEmailTag and hasManualTag return false unless an active section
        // supplies a non-empty tag.
        emailTag = "";
        emailTagColor = ResourceUtils.getColor2(R.color.sbl_red_expense);

        manualTitle = ResourceUtils.getStringRes(R.string.sbl_title_manual_card);
        manualDesc = ResourceUtils.getStringRes(R.string.sbl_manual_card_desc);
        manualTag = "";
        manualTagColor = ResourceUtils.getColor2(R.color.sbl_red_expense);

        loanTitle = ResourceUtils.getStringRes(R.string.sbl_title_other_import);
        loanDesc = ResourceUtils.getStringRes(R.string.sbl_other_import_desc);
        loanTag = "";
        loanTagColor = ResourceUtils.getColor2(R.color.sbl_red_expense);

        linkUrl = "";

        if (!TextUtils.isEmpty(tagString)) {
            try {
                Date now = new Date();
                // Chooses the tag variant. A count of 0 uses the no-card tag, and any other count,
                // for example 3, uses the has-card tag.
                int cardCount = AppPreferences3.getInstance().getInt("card_count", 0);
                TagStrEntity tagStrEntity = new Gson().fromJson(tagString, TagStrEntity.class);
                // The window includes both ends: the section is active when now equals the start
                // or end time, or lies between them. A missing mailLeadIn leaves all email
                // defaults as they are.
                if (tagStrEntity.mailLeadIn != null && !now.before(tagStrEntity.mailLeadIn.getStartTime()) && !now.after(tagStrEntity.mailLeadIn.getEndTime())) {
                    // Each override applies only to a non-empty value, so an active section with a
                    // blank title still shows the resource title.
                    if (!StringUtils5.isEmpty(tagStrEntity.mailLeadIn.getTitle())) {
                        emailTitle = tagStrEntity.mailLeadIn.getTitle();
                    }
                    if (!StringUtils5.isEmpty(tagStrEntity.mailLeadIn.getSecondTitle())) {
                        emailDesc = tagStrEntity.mailLeadIn.getSecondTitle();
                    }
                    String tabText = cardCount == 0 ? tagStrEntity.mailLeadIn.getNoCardTag() :
                            tagStrEntity.mailLeadIn.getHasCardTag();
                    if (!StringUtils5.isEmpty(tabText)) {
                        emailTag = tabText;
                    }
                    // A color string that Color.parseColor rejects, such as a plain word it does
                    // not know, throws and is caught. The default color then remains. A value like
                    // "#FF0000" parses.
                    if (!StringUtils5.isEmpty(tagStrEntity.mailLeadIn.getTagCssSytle())) {
                        try {
                            emailTagColor = Color.parseColor(tagStrEntity.mailLeadIn.getTagCssSytle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Uses the same window and override rules as the email section, applied to the
                // manual fields.
                if (tagStrEntity.manualLeadIn != null && !now.before(tagStrEntity.manualLeadIn.getStartTime()) && !now.after(tagStrEntity.manualLeadIn.getEndTime())) {
                    if (!StringUtils5.isEmpty(tagStrEntity.manualLeadIn.getTitle())) {
                        manualTitle = tagStrEntity.manualLeadIn.getTitle();
                    }
                    if (!StringUtils5.isEmpty(tagStrEntity.manualLeadIn.getSecondTitle())) {
                        manualDesc = tagStrEntity.manualLeadIn.getSecondTitle();
                    }

                        String tabText = cardCount == 0 ? tagStrEntity.manualLeadIn.getNoCardTag() :
                                tagStrEntity.manualLeadIn.getHasCardTag();
                        if (!StringUtils5.isEmpty(tabText)) {
                            manualTag = tabText;
                        }
                    if (!StringUtils5.isEmpty(tagStrEntity.manualLeadIn.getTagCssSytle())) {
                        try {
                            manualTagColor = Color.parseColor(tagStrEntity.manualLeadIn.getTagCssSytle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Uses the same window and override rules again, applied to the loan fields.
                if (tagStrEntity.loanLeadIn != null && !now.before(tagStrEntity.loanLeadIn.getStartTime()) && !now.after(tagStrEntity.loanLeadIn.getEndTime())) {
                    if (!StringUtils5.isEmpty(tagStrEntity.loanLeadIn.getTitle())) {
                        loanTitle = tagStrEntity.loanLeadIn.getTitle();
                    }
                    if (!StringUtils5.isEmpty(tagStrEntity.loanLeadIn.getSecondTitle())) {
                        loanDesc = tagStrEntity.loanLeadIn.getSecondTitle();
                    }
                    String tabText = cardCount == 0 ? tagStrEntity.loanLeadIn.getNoCardTag() :
                            tagStrEntity.loanLeadIn.getHasCardTag();
                    if (!StringUtils5.isEmpty(tabText)) {
                        loanTag = tabText;
                    }
                    if (!StringUtils5.isEmpty(tagStrEntity.loanLeadIn.getTagCssSytle())) {
                        try {
                            loanTagColor = Color.parseColor(tagStrEntity.loanLeadIn.getTagCssSytle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The lead-in section sets linkUrl and leadInText together. Its tag text gets no
                // color.
                if (tagStrEntity.leadInUpStr != null && !now.before(tagStrEntity.leadInUpStr.getStartTime()) && !now.after(tagStrEntity.leadInUpStr.getEndTime())) {
                    linkUrl = tagStrEntity.leadInUpStr.getLinkUrl();
                    String tabText = cardCount == 0 ? tagStrEntity.leadInUpStr.getNoCardTag() :
                            tagStrEntity.leadInUpStr.getHasCardTag();
                    if (!StringUtils5.isEmpty(tabText)) {
                        // The tag text is prefixed with four spaces. For example, "New" becomes "
                        // New".
                        leadInText = "    " + tabText;
                    } else {
                        leadInText = "";
                    }
                } else {
                    // When this section is inactive, only linkUrl is reset. leadInText keeps its
                    // earlier value, which is null in a new instance.
                    linkUrl = "";
                }
            } catch (Exception e) {

            }
        }
    }

    public boolean hasEmailTag() {
        return !TextUtils.isEmpty(emailTag);
    }

    public boolean hasManualTag() {
        return !TextUtils.isEmpty(manualTag);
    }

    public boolean hasLeadInText() {
        return !TextUtils.isEmpty(leadInText);
    }

    /**
     * 获取邮箱服务协议地址
     */
    public void fetchAgreementBanner() {
        // The untyped response is cast to ListOtherBillBanner before it is used.
        CreditApi.fetchEmailAgreement(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBanner((ListOtherBillBanner) response);
            }

            public void handleBanner(ListOtherBillBanner response) {
                // Only the first banner is used. A null or empty list leaves the defaults in place
                // and does not call notifyChange.
                if (response != null && !CollectionUtils.isEmpty(response.getOtherBannersBeen())) {
                    agreementUrl = response.getOtherBannersBeen().get(0)
                            .getLinkUrl();
                    agreementTitle = response.getOtherBannersBeen().get(0)
                            .getTitle();
                    notifyChange();
                }
            }
        }, new WacErrorListener() {
            // A failed fetch is ignored, so the default agreement link and title remain.
            @Override
            public void onErrorResponse(WacError wacError) {

            }
        });
    }

}
