/*
 * Fills a table that maps fixed route-key strings to small handler objects, so code holding a key
 * can fetch the handler and call its invoke method with a request bundle. Most handlers read the
 * same three values from the bundle (the calling activity, the query string and a router callback)
 * and pass them to one method of a feature service object created for that call alone. Some
 * handlers return the service's result to the caller; the others discard it and return null,
 * leaving any answer to the callback. The table is filled once in the constructor and exposed as a
 * public field, and the handlers hold no fields of their own.
 */
package com.lanrovan.android.neutron;

import android.app.Activity;
import android.content.Intent;

import com.jalvotra.financessdk.FinanceAssetNeutronService;
import com.lanrovan.android.BillImportNeutronService;
import com.lanrovan.android.CCMNeutron;
import com.lanrovan.android.ccmloginregister.CcmLoginNeutronService;
import com.lanrovan.android.customcentersdk.CustomCenterService;
import com.lanrovan.android.loginregistersdk.LoginRegisterNeutronService;
import com.lanrovan.android.messagecentersdk.MessageCenterActivity;
import com.lanrovan.android.sdkemaillogin.EmailRefreshNeutronService;
import com.lanrovan.android.sdkloanlogin.LoanLoginNeutronService;
import com.lanrovan.android.sdkmanuallogin.SdkManualLoginNeutronService;
import com.lanrovan.sdk.ebanklogin.BAANeutron;
import com.soltabex.share.ShareSdkNeutronService;

import java.util.HashMap;

import unnamed.NeutronInvocable;
import unnamed.Bundle2;
import unnamed.RouterCallback;
import unnamed.ScoTakePictureApi;
import unnamed.HuabeiNavigator;

/**
 * Has no logic beyond the constructor; every handler is a static nested class, so a handler object
 * carries no hidden reference to the NeutronManages that registered it and can also be created on
 * its own.
 */
public class NeutronManages {

    /**
     * Raw HashMap from route key to NeutronInvocable, so get returns a plain Object that callers
     * must cast before calling invoke. The field is public and mutable, so outside code can add or
     * replace entries after construction; a put with an existing key silently replaces the earlier
     * handler, and HashMap gives no thread safety, so later writes need outside coordination with
     * readers.
     */
    public HashMap proxyMap = new HashMap();

    /**
     * Each handler is created once here, so every lookup of a key returns the same object for the
     * life of this table; because the handlers have no fields, sharing one across requests carries
     * nothing from one request to the next. Keys are matched as whole strings, numeric parts
     * included, so a lookup with any other spelling gets null from HashMap.get.
     */
    public NeutronManages() {
        // The entries from here through DontNoCardRedDotChannelProxy all forward to CCMNeutron.
        // The two showFinanceTabOnlyHasFinance keys differ only after the method part, yet this
        // one reaches ShowFinanceTabProxy and the other reaches ShowFinanceTabWithHasFinanceProxy.
        proxyMap.put("app-creditcard_showFinanceTabOnlyHasFinance_1532658287347_1", new ShowFinanceTabProxy());
        // The sdk-user_login method part is registered three times with different numeric parts,
        // each to a different handler: CcmLogin1Proxy here, CcmServiceLogin1Proxy and
        // LoginRegisterOpenLoginProxy further down, so the whole key decides which login path
        // runs.
        proxyMap.put("sdk-user_login_1542686244646_7", new CcmLogin1Proxy());
        proxyMap.put("app-creditcard_gotoCustomCenter_1531104031177_1", new CcmGotoCustomCenterProxy());
        // The two showRentTab keys share their prefix but map to opposite handlers,
        // DontShowTabRentProxy here and ShowTabRentProxy later, so only the numeric parts pick the
        // CCMNeutron method.
        proxyMap.put("app-creditcard_showRentTab_1513233707798_2", new DontShowTabRentProxy());
        // Same pattern for forceBindCard here and the next line, and for the two noCardRedDot
        // keys: keys sharing a prefix pick opposite handlers by their numeric parts, so copying a
        // key and editing only its prefix would bind it to the wrong one.
        proxyMap.put("app-creditcard_forceBindCard_1490337234377_1", new ForceBindCardChannelProxy());
        proxyMap.put("app-creditcard_forceBindCard_1490770478438_1", new DontForceBindCardChannelProxy());
        proxyMap.put("app-creditcard_noCardRedDot_1491899427028_1", new NoCardRedDotChannelProxy());
        proxyMap.put("app-creditcard_showFinanceTabOnlyHasFinance_1532659063523_2", new ShowFinanceTabWithHasFinanceProxy());
        // credit-sdk-user_login is also registered twice: this key reaches CCMNeutron.ccmLogin and
        // returns null, while the key bound to CcmServiceLoginProxy reaches
        // CcmLoginNeutronService.login and returns its result.
        proxyMap.put("credit-sdk-user_login_1502349850294_2", new CcmLoginProxy());
        proxyMap.put("app-creditcard_showRentTab_1513233676370_1", new ShowTabRentProxy());
        proxyMap.put("app-creditcard_noCardRedDot_1491567561496_1", new DontNoCardRedDotChannelProxy());
        // The eight bill import entries share BillImportNeutronService; only openManualImport and
        // openBillImport return the service result, the other six return null.
        proxyMap.put("sdk-billimport_openManualImport_1512985038208_1", new BillImportOpenManualImportProxy());
        proxyMap.put("sdk-billimport_getCardCount_1505701083067_1", new BillImportCardCountProxy());
        proxyMap.put("sdk-billimport_startOneAccount_1515399510244_1", new BillImportStartOneAccountProxy());
        proxyMap.put("sdk-billimport_openBillImport_1505701056359_1", new BillImportOpenActivityProxy());
        proxyMap.put("sdk-billimport_removePreccess_1515401250456_1", new BillImportRemoveProcessProxy());
        // Two keys carry the startHuabeiImportPage method part: this sdk-billimport one goes to
        // BillImportNeutronService and returns null, while the sdk-huabei-login one goes to
        // HuabeiNavigator and returns its result.
        proxyMap.put("sdk-billimport_startHuabeiImportPage_1551150001769_1", new BillImportHuabeiPageProxy());
        proxyMap.put("sdk-billimport_getAllStatus_1515401268160_1", new BillImportAllStatusProxy());
        proxyMap.put("sdk-billimport_isBindCard_1505701096771_1", new BillImportIsBindCardProxy());
        // The two manual-login entries and the three loan-login entries below all return their
        // service's result rather than null.
        proxyMap.put("sdk-manual-login_openManualImport_1523850426508_1", new ManualLoginOpenCardImportProxy());
        proxyMap.put("sdk-manual-login_getChooseBankPage_1523872626564_1", new ManualLoginChooseBankFragmentProxy());
        proxyMap.put("sdk-loan-login_getLoanFragment_1565092056311_1", new LoanLoginFragmentProxy());
        proxyMap.put("sdk-loan-login_getLifeListFragment_1565092087690_1", new LoanLoginLifeListFragmentProxy());
        proxyMap.put("sdk-loan-login_startLoanLogin_1565093982385_1", new LoanLoginStartProxy());
        // Both huabei-login handlers build a HuabeiNavigator per call; the import-page one returns
        // its result, the goto-page one returns null.
        proxyMap.put("sdk-huabei-login_startHuabeiImportPage_1550735487155_1", new HuabeiLoginStartImportPageProxy());
        proxyMap.put("sdk-huabei-login_gotoHuabeiPage_1550815942466_1", new HuabeiLoginGotoPageProxy());
        // 信用卡中心登录
        proxyMap.put("credit-sdk-user_gotoBindPhoneNum_1531559520299_1", new CcmLoginGotoBindPhoneProxy());
        // These two keys reach CcmLoginNeutronService, whose three handlers, with the bind-phone
        // one above, all return the service result.
        proxyMap.put("sdk-user_login_1502369001461_4", new CcmServiceLogin1Proxy());
        proxyMap.put("credit-sdk-user_login_1502334667059_1", new CcmServiceLoginProxy());
        // account
        proxyMap.put("sdk-user_mobile_1492157308554_1", new LoginRegisterBindMobileProxy());
        proxyMap.put("sdk-user_getHistoryAccounts_1500274906187_1", new LoginRegisterHistoryAccountsProxy());
        proxyMap.put("sdk-user_chooseAvatar_1498808452985_1", new LoginRegisterChooseAvatarProxy());
        proxyMap.put("sdk-user_loginWithThirdMethod_1498808128186_1", new LoginRegisterThirdMethodProxy());
        proxyMap.put("sdk-user_getAgreements_1517197235463_2", new LoginRegisterAgreementsProxy());
        proxyMap.put("sdk-user_getPrivacyAgreementVersion_1564715248803_1", new LoginRegisterPrivacyVersionProxy());
        // fetchUserAvatarURL and getUserAvatarURL further down are separate keys reaching separate
        // service methods; so are fetchCurrentUserModel and getCurrentUserModel, and getAgreements
        // and getAgreement.
        proxyMap.put("sdk-user_fetchUserAvatarURL_1506409274586_1", new LoginRegisterFetchAvatarUrlProxy());
        proxyMap.put("sdk-user_getImageVerifyCode_1525413811580_2", new LoginRegisterImageVerifyCodeProxy());
        proxyMap.put("sdk-user_getSupportThirdMethods_1498808178459_1", new LoginRegisterSupportThirdMethodsProxy());
        proxyMap.put("sdk-user_loginWithUsernameAndPassword_1498808018510_1", new LoginRegisterPasswordLoginProxy());
        proxyMap.put("sdk-user_getSMSVercodeForBindMobileNumber_1502866136919_1", new LoginRegisterBindSmsCodeProxy());
        proxyMap.put("sdk-user_register_1477044343714_1", new LoginRegisterOpenRegisterProxy());
        proxyMap.put("sdk-user_getLoginSMSVercode_1498808196971_1", new LoginRegisterLoginSmsCodeProxy());
        proxyMap.put("sdk-user_getuserinfo_1486974195119_1", new LoginRegisterUserInfoProxy());
        proxyMap.put("sdk-user_getUserAvatarURL_1506395100633_1", new LoginRegisterUserAvatarUrlProxy());
        proxyMap.put("sdk-user_login_1477040750144_1", new LoginRegisterOpenLoginProxy());
        proxyMap.put("sdk-user_getLastUserModel_1498807785358_1", new LoginRegisterLastUserProxy());
        proxyMap.put("sdk-user_chooseUser_1500281099103_1", new LoginRegisterChooseUserProxy());
        proxyMap.put("sdk-user_fetchCurrentUserModel_1506406456015_1", new LoginRegisterFetchCurrentUserProxy());
        proxyMap.put("sdk-user_updateNickName_1498808605059_1", new LoginRegisterUpdateNickNameProxy());
        proxyMap.put("sdk-user_forgetPassword_1500281049434_1", new LoginRegisterForgetPasswordProxy());
        proxyMap.put("sdk-user_updateCurrentUserModel_1500284386632_2", new LoginRegisterUpdateCurrentUserProxy());
        proxyMap.put("sdk-user_changepassword_1492065996223_1", new LoginRegisterChangePasswordProxy());
        proxyMap.put("sdk-user_refreshtoken_1482565434248_1", new LoginRegisterRefreshTokenProxy());
        proxyMap.put("sdk-user_loginWithSMSVercode_1498808218166_1", new LoginRegisterSmsLoginProxy());
        proxyMap.put("sdk-user_activeR360_1498808387367_1", new LoginRegisterActiveProxy());
        proxyMap.put("sdk-user_logout_1487159210160_1", new LoginRegisterLogoutProxy());
        proxyMap.put("sdk-user_getCurrentUserModel_1498807289185_1", new LoginRegisterCurrentUserProxy());
        proxyMap.put("sdk-user_bindMobileNumberWithVercode_1502866293762_1", new LoginRegisterBindMobileWithCodeProxy());
        proxyMap.put("sdk-user_getAgreement_1498808158398_1", new LoginRegisterAgreementProxy());
        // The eight email entries all use EmailRefreshNeutronService and all return null. Key
        // method parts and service method names do not always match; getEntrancePage reaches
        // startEmailList and getEmailLoginPage reaches startRefreshEmail, so search by handler
        // class rather than key text.
        proxyMap.put("sdk-email-login_getEmailLoginStatus_1515492290122_1", new EmailLoginStatusProxy());
        proxyMap.put("sdk-email-login_getEntrancePage_1503388259147_1", new EmailLoginListProxy());
        proxyMap.put("sdk-email-login_getEmailLoginPage_1503388239334_1", new EmailLoginRefreshProxy());
        proxyMap.put("sdk-email-login_cancelLogin_1515492258634_1", new EmailLoginCancelProxy());
        proxyMap.put("sdk-email-login_removeAllLogin_1515492383166_1", new EmailLoginRemoveAllProxy());
        proxyMap.put("sdk-email-login_startParse_1503388326142_1", new EmailLoginParseProxy());
        proxyMap.put("sdk-email-login_setShowEmailBanner_1503388312782_1", new EmailLoginBannerProxy());
        proxyMap.put("sdk-email-login_startEmailLoginAuto_1515492124345_1", new EmailLoginAutoProxy());
        // The only entry on ScoTakePictureApi.
        proxyMap.put("sdk-credit-ocr_startScoTakePicture_1540974287319_1", new ScoTakePictureProxy());
        // Ebank entries from here through unSubscribeAsProgressEntryId all forward to BAANeutron;
        // three of them, the two login-page openers and loginByEntryIdPageAuto, return the service
        // result, the rest return null. Some use the sdk-ebank prefix and some sdk-ebank-login, so
        // copy a key whole.
        proxyMap.put("sdk-ebank_loginByBankIdPage_1487406364824_1", new EbankOpenBankIdLoginProxy());
        proxyMap.put("sdk-ebank_loginByEntryIdPage_1487406814146_1", new EbankOpenEntryIdLoginProxy());
        proxyMap.put("sdk-ebank-login_doResumeLoginImport_1515500050863_1", new EbankResumeLoginImportProxy());
        proxyMap.put("sdk-ebank_loginByEntryId_1488453494410_1", new EbankLoginByEntryIdProxy());
        proxyMap.put("sdk-ebank_getMsgEntryList_1489462397906_1", new EbankEntryListProxy());
        proxyMap.put("sdk-ebank_submitRefreshCaptcha_1488768901555_1", new EbankSubmitRefreshCaptchaProxy());
        proxyMap.put("sdk-ebank_loginByEntryIdPageAuto_1494423909691_1", new EbankLoginByEntryIdAutoProxy());
        proxyMap.put("sdk-ebank_asProgress_1487595966192_1", new EbankAsProgressProxy());
        proxyMap.put("sdk-ebank_cancelWaitAction_1488769187769_1", new EbankCancelWaitProxy());
        proxyMap.put("sdk-ebank_getBankList_1487596571782_1", new EbankBankListProxy());
        proxyMap.put("sdk-ebank_getBrokerList_1487596950818_1", new EbankBrokerListProxy());
        proxyMap.put("sdk-ebank_refreshCaptcha_1488768344206_1", new EbankRefreshCaptchaProxy());
        proxyMap.put("sdk-ebank_getBaseData_1487243786705_1", new EbankBaseDataProxy());
        proxyMap.put("sdk-ebank-login_getLocalBankList_1507724801059_1", new EbankLocalBankListProxy());
        proxyMap.put("sdk-ebank_getEntry_1487597481814_1", new EbankEntryProxy());
        proxyMap.put("sdk-ebank-login_showEBankVerifyDialogEntry_1515664495029_1", new EbankVerifyDialogProxy());
        // The asProgressList method part reaches getAllBankWareHouse, and getMsgEntryList above
        // reaches getEntryList.
        proxyMap.put("sdk-ebank_asProgressList_1489500232837_1", new EbankAllBankWarehouseProxy());
        proxyMap.put("sdk-ebank-login_gotoParse_1535698586439_1", new EbankGotoParseProxy());
        proxyMap.put("sdk-ebank_isEntryBindDoing_1487595358656_1", new EbankEntryBindDoingProxy());
        proxyMap.put("sdk-ebank_getEbankListPageForCsw_1488782972375_1", new EbankListPageForCswProxy());
        proxyMap.put("sdk-ebank_unSubscribeAsProgressEntryId_1489478197001_1", new EbankUnsubscribeAsProgressProxy());
        // 自定义中心
        proxyMap.put("custom-center_custom-center-page_1526553443780_1", new CustomCenterPageProxy());
        // 分享
        proxyMap.put("sdk-share_login_1478071513310_1", new ShareAuthProxy());
        // The four share entries go to ShareSdkNeutronService and return null; the sdk-share_login
        // key reaches auth and unify-share reaches share.
        proxyMap.put("sdk-share_repay_1497429115508_1", new ShareRepayProxy());
        proxyMap.put("sdk-share_jump-wechat-miniprogram_1527652344085_1", new ShareMiniProgramProxy());
        proxyMap.put("sdk-share_unify-share_1484905617827_1", new ShareUnifyProxy());
        // 消息中心
        proxyMap.put("sdk-message_showmessages_1", new MessageCenterShowProxy());
        // 理财资产
        proxyMap.put("sdk-finance-asset_get-asset_1", new FinanceAssetProxy());
        // 理财首页: the router starts the returned intent from the request's activity
        proxyMap.put("sdk-finance-wax_open-finance_1", new FinanceHomeProxy());
    }

    //显示理财tab
    public static class ShowFinanceTabProxy implements NeutronInvocable {
        /**
         * Registered under the first showFinanceTabOnlyHasFinance key. The three getters run
         * before any service object exists, so a null bundle2 throws NullPointerException at
         * getActivity before anything else happens.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            // A new CCMNeutron is built for this request and dropped after the call, so nothing is
            // kept between requests here; any value isShowFinanceTab returns is ignored.
            new CCMNeutron().isShowFinanceTab(mActivity, mUrl, mCallback);
            // Null tells the caller invoke has no direct result; anything the request needs back
            // can only arrive through mCallback or a side effect of the call above.
            return null;
        }
    }

    //登录信用卡中心
    public static class CcmLogin1Proxy implements NeutronInvocable {
        /**
         * Reached by the sdk-user_login key with the _7 suffix, not by the credit-sdk-user_login
         * key, which goes to CcmLoginProxy.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            // ccmLogin1 is a different CCMNeutron method from the ccmLogin used by CcmLoginProxy,
            // so the two handlers must stay on their own keys.
            new CCMNeutron().ccmLogin1(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //进入信用卡自定义中心
    public static class CcmGotoCustomCenterProxy implements NeutronInvocable {
        /**
         * Goes through CCMNeutron.ccmgotoCumstonCenter; CustomCenterPageProxy, on the
         * custom-center key, reaches CustomCenterService.getCenterPage instead.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().ccmgotoCumstonCenter(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //不显示租房tab
    public static class DontShowTabRentProxy implements NeutronInvocable {
        /**
         * Paired with ShowTabRentProxy: the two showRentTab keys differ only in their numeric
         * parts, and this one calls isDontShowTabRent.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isDontShowTabRent(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //强制绑卡渠道
    public static class ForceBindCardChannelProxy implements NeutronInvocable {
        /**
         * Bound to the first forceBindCard key; DontForceBindCardChannelProxy holds the other
         * forceBindCard key and calls the opposite CCMNeutron method.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isForceBindCardChannel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //取消强制绑卡
    public static class DontForceBindCardChannelProxy implements NeutronInvocable {
        /**
         * Counterpart of ForceBindCardChannelProxy, passing the same three values to
         * isDontForceBindCardChannel and returning null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isDontForceBindCardChannel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //无卡红点渠道
    public static class NoCardRedDotChannelProxy implements NeutronInvocable {
        /**
         * Bound to the noCardRedDot key registered right after the second forceBindCard key;
         * DontNoCardRedDotChannelProxy takes the other noCardRedDot key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isNoCardRedDotChannel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //显示理财tab（有理财时）
    public static class ShowFinanceTabWithHasFinanceProxy implements NeutronInvocable {
        /**
         * Second showFinanceTabOnlyHasFinance handler: same key prefix as ShowFinanceTabProxy, but
         * it calls isShowFinanceTabWithHasFinance instead of isShowFinanceTab.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isShowFinanceTabWithHasFinance(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //发起信用卡中心登录
    public static class CcmLoginProxy implements NeutronInvocable {
        /**
         * Target of the credit-sdk-user_login key registered among the credit-card entries; since
         * it returns null, any login outcome reaches the caller only through mCallback.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().ccmLogin(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //显示租房tab
    public static class ShowTabRentProxy implements NeutronInvocable {
        /**
         * Opposite of DontShowTabRentProxy; both read the bundle the same way, so only the
         * CCMNeutron method called tells them apart.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isShowTabRent(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //取消无卡红点渠道
    public static class DontNoCardRedDotChannelProxy implements NeutronInvocable {
        /**
         * Last of the CCMNeutron handlers; it calls isDontNoCardRedDotChannel and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CCMNeutron().isDontNoCardRedDotChannel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //手动导入
    public static class BillImportOpenManualImportProxy implements NeutronInvocable {
        /**
         * One of the two bill import handlers that return a value: whatever openManualImport gives
         * back goes to the caller unchanged, null included, with no cast or check here.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new BillImportNeutronService().openManualImport(mActivity, mUrl, mCallback);
        }
    }

    //获取卡片数量
    public static class BillImportCardCountProxy implements NeutronInvocable {
        /**
         * Returns null, so the caller gets nothing from invoke itself; any report from
         * getCardCount has to go through mCallback.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().getCardCount(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //单账户同步导入
    public static class BillImportStartOneAccountProxy implements NeutronInvocable {
        /**
         * invoke returns as soon as startOneAccount returns; it does not wait for anything the
         * service starts.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().startOneAccount(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开账单导入
    public static class BillImportOpenActivityProxy implements NeutronInvocable {
        /**
         * Returns openBillImportActivity's result directly, the same way
         * BillImportOpenManualImportProxy does.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new BillImportNeutronService().openBillImportActivity(mActivity, mUrl, mCallback);
        }
    }

    //删除处理流程
    public static class BillImportRemoveProcessProxy implements NeutronInvocable {
        /**
         * The key text and the service method both use the spelling removePreccess, so match that
         * spelling when searching for either.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().removePreccess(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //进入花呗同步界面
    public static class BillImportHuabeiPageProxy implements NeutronInvocable {
        /**
         * Bound to the sdk-billimport startHuabeiImportPage key; it calls
         * startBillHuabeiImportPage and returns null, unlike HuabeiLoginStartImportPageProxy on
         * the sdk-huabei-login key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().startBillHuabeiImportPage(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取所有处理流程任务的状态
    public static class BillImportAllStatusProxy implements NeutronInvocable {
        /**
         * getAllStatus runs on a fresh BillImportNeutronService each time; the handler returns
         * null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().getAllStatus(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //是否绑定了卡
    public static class BillImportIsBindCardProxy implements NeutronInvocable {
        /**
         * isBindCard's answer is not returned from invoke; the caller receives null here.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BillImportNeutronService().isBindCard(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开手动导入
    public static class ManualLoginOpenCardImportProxy implements NeutronInvocable {
        /**
         * Serves the sdk-manual-login openManualImport key, distinct from the sdk-billimport
         * openManualImport key that BillImportOpenManualImportProxy serves; both return their
         * service's result.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new SdkManualLoginNeutronService().openManualCardImport(mActivity, mUrl, mCallback);
        }
    }

    //构造只有银行的导入选择fragment
    public static class ManualLoginChooseBankFragmentProxy implements NeutronInvocable {
        /**
         * Returns what getChooseJustBankFragment produces; the key's method part getChooseBankPage
         * and the service method name differ.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new SdkManualLoginNeutronService().getChooseJustBankFragment(mActivity, mUrl, mCallback);
        }
    }

    //获取贷款fragment
    public static class LoanLoginFragmentProxy implements NeutronInvocable {
        /**
         * Returns the LoanLoginNeutronService result instead of null, like the other two
         * loan-login handlers.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new LoanLoginNeutronService().getLoanFragment(mActivity, mUrl, mCallback);
        }
    }

    //获取生活列表fragment
    public static class LoanLoginLifeListFragmentProxy implements NeutronInvocable {
        /**
         * Same shape as LoanLoginFragmentProxy, calling getLifeListFragment and returning its
         * value.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new LoanLoginNeutronService().getLifeListFragment(mActivity, mUrl, mCallback);
        }
    }

    //进入贷款登录
    public static class LoanLoginStartProxy implements NeutronInvocable {
        /**
         * Returns startLoanLogin's result to the caller unchanged.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new LoanLoginNeutronService().startLoanLogin(mActivity, mUrl, mCallback);
        }
    }

    //进入花呗导入页
    public static class HuabeiLoginStartImportPageProxy implements NeutronInvocable {
        /**
         * Builds a new HuabeiNavigator per call and passes back whatever startHuabeiImportPage
         * returns.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new HuabeiNavigator().startHuabeiImportPage(mActivity, mUrl, mCallback);
        }
    }

    //进入花呗页面
    public static class HuabeiLoginGotoPageProxy implements NeutronInvocable {
        /**
         * Unlike the import-page handler above, this one discards gotoHuabeiPage's return value
         * and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new HuabeiNavigator().gotoHuabeiPage(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //信用卡中心绑定手机号界面
    public static class CcmLoginGotoBindPhoneProxy implements NeutronInvocable {
        /**
         * Passes back gotoBindPhoneNum's value; every CcmLoginNeutronService handler returns the
         * service result.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new CcmLoginNeutronService().gotoBindPhoneNum(mActivity, mUrl, mCallback);
        }
    }

    /**
     * Bound to the sdk-user_login key with the _4 suffix; it uses CcmLoginNeutronService.login1
     * and returns its value, whereas CcmLogin1Proxy uses CCMNeutron.ccmLogin1 and returns null.
     */
    public static class CcmServiceLogin1Proxy implements NeutronInvocable {
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new CcmLoginNeutronService().login1(mActivity, mUrl, mCallback);
        }
    }

    /**
     * Bound to the second credit-sdk-user_login key; returns CcmLoginNeutronService.login's value,
     * while CcmLoginProxy on the other key calls CCMNeutron and returns null.
     */
    public static class CcmServiceLoginProxy implements NeutronInvocable {
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new CcmLoginNeutronService().login(mActivity, mUrl, mCallback);
        }
    }

    //绑定手机号
    public static class LoginRegisterBindMobileProxy implements NeutronInvocable {
        /**
         * Serves the plain sdk-user_mobile key; the SMS-code bind flow uses two other keys, and
         * like most account handlers this one returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().bindMobile(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取历史用户
    public static class LoginRegisterHistoryAccountsProxy implements NeutronInvocable {
        /**
         * The query string is passed on as it is; any parsing of it is left to getHistoryAccounts.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getHistoryAccounts(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //选择头像
    public static class LoginRegisterChooseAvatarProxy implements NeutronInvocable {
        /**
         * Passes the activity through unchanged and returns null whatever chooseAvatar does.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().chooseAvatar(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //第三方登录
    public static class LoginRegisterThirdMethodProxy implements NeutronInvocable {
        /**
         * Performs the third-party login; the list of supported methods comes from a separate key
         * handled by LoginRegisterSupportThirdMethodsProxy.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().loginWithThirdMethod(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取协议列表
    public static class LoginRegisterAgreementsProxy implements NeutronInvocable {
        /**
         * Plural getAgreements; the singular getAgreement has its own key and handler,
         * LoginRegisterAgreementProxy.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getAgreements(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取隐私协议版本
    public static class LoginRegisterPrivacyVersionProxy implements NeutronInvocable {
        /**
         * Calls getPrivacyAgreementVersion on a fresh service object and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getPrivacyAgreementVersion(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取用户头像URL
    public static class LoginRegisterFetchAvatarUrlProxy implements NeutronInvocable {
        /**
         * fetchUserAvatarUrl here and getUserAvatarURL in LoginRegisterUserAvatarUrlProxy are
         * different service methods under different keys, although the comments above both
         * handlers read alike.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().fetchUserAvatarUrl(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取图片验证码
    public static class LoginRegisterImageVerifyCodeProxy implements NeutronInvocable {
        /**
         * Calls getImageVerifyCode; the handler itself returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getImageVerifyCode(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取支持的三方登录方式
    public static class LoginRegisterSupportThirdMethodsProxy implements NeutronInvocable {
        /**
         * Lists supported third-party methods; LoginRegisterThirdMethodProxy is the one that
         * performs the login.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getSupportThirdMethods(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //账号密码登录
    public static class LoginRegisterPasswordLoginProxy implements NeutronInvocable {
        /**
         * Only the activity, query and callback reach loginWithUsernameAndPassword; this handler
         * adds nothing to them and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().loginWithUsernameAndPassword(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //bind短信码获取
    public static class LoginRegisterBindSmsCodeProxy implements NeutronInvocable {
        /**
         * Requests the code for binding a mobile number; the bind itself goes through
         * bindMobileNumberWithVercode on another key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getSMSVercodeForBindMobileNumber(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //注册页面
    public static class LoginRegisterOpenRegisterProxy implements NeutronInvocable {
        /**
         * Returns openRegisterAct's value; with LoginRegisterOpenLoginProxy these are the only
         * account handlers that return a result.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new LoginRegisterNeutronService().openRegisterAct(mActivity, mUrl, mCallback);
        }
    }

    //登录的短信码获取
    public static class LoginRegisterLoginSmsCodeProxy implements NeutronInvocable {
        /**
         * Login SMS code request, separate from the bind SMS code handler; both return null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getLoginSMSVercode(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取用户信息
    public static class LoginRegisterUserInfoProxy implements NeutronInvocable {
        /**
         * getUserInfo under the getuserinfo key; getCurrentUserModel and fetchCurrentUserModel
         * have their own handlers.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getUserInfo(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取用户头像URL
    public static class LoginRegisterUserAvatarUrlProxy implements NeutronInvocable {
        /**
         * getUserAvatarURL; LoginRegisterFetchAvatarUrlProxy handles the fetch variant on another
         * key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getUserAvatarURL(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //登录页
    public static class LoginRegisterOpenLoginProxy implements NeutronInvocable {
        /**
         * Bound to the sdk-user_login key ending in _1; returns openLoginAct's result to the
         * caller.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new LoginRegisterNeutronService().openLoginAct(mActivity, mUrl, mCallback);
        }
    }

    //获取上一个登录用户
    public static class LoginRegisterLastUserProxy implements NeutronInvocable {
        /**
         * Calls getLastUserModel and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getLastUserModel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //选择用户
    public static class LoginRegisterChooseUserProxy implements NeutronInvocable {
        /**
         * Calls chooseUser; the account history comes from getHistoryAccounts under another key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().chooseUser(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //拉取当前用户
    public static class LoginRegisterFetchCurrentUserProxy implements NeutronInvocable {
        /**
         * fetchCurrentUserModel, distinct from getCurrentUserModel used by
         * LoginRegisterCurrentUserProxy and from updateCurrentUserModel.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().fetchCurrentUserModel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //更新昵称
    public static class LoginRegisterUpdateNickNameProxy implements NeutronInvocable {
        /**
         * Any new nickname can only come through the query, the only request data this handler
         * forwards besides the activity and callback.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().updateNickName(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //忘记密码
    public static class LoginRegisterForgetPasswordProxy implements NeutronInvocable {
        /**
         * Calls forgetPassword and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().forgetPassword(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //更新用户信息
    public static class LoginRegisterUpdateCurrentUserProxy implements NeutronInvocable {
        /**
         * Serves the updateCurrentUserModel key with the _2 suffix and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().updateCurrentUserModel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //改密码
    public static class LoginRegisterChangePasswordProxy implements NeutronInvocable {
        /**
         * Calls changePassword and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().changePassword(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //刷新token
    public static class LoginRegisterRefreshTokenProxy implements NeutronInvocable {
        /**
         * refreshToken runs on a fresh service object per call; no token is kept in this handler.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().refreshToken(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //短信验证码登录
    public static class LoginRegisterSmsLoginProxy implements NeutronInvocable {
        /**
         * SMS code login; the code is requested through the getLoginSMSVercode key beforehand.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().loginWithSMSVercode(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //激活
    public static class LoginRegisterActiveProxy implements NeutronInvocable {
        /**
         * Calls activeR360 as named and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().activeR360(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //登出
    public static class LoginRegisterLogoutProxy implements NeutronInvocable {
        /**
         * Clears nothing itself; it only forwards to logout.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().logout(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取当前用户
    public static class LoginRegisterCurrentUserProxy implements NeutronInvocable {
        /**
         * Calls getCurrentUserModel and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getCurrentUserModel(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //用短信验证码绑定手机号
    public static class LoginRegisterBindMobileWithCodeProxy implements NeutronInvocable {
        /**
         * Completes the bind with a code requested through LoginRegisterBindSmsCodeProxy.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().bindMobileNumberWithVercode(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取协议
    public static class LoginRegisterAgreementProxy implements NeutronInvocable {
        /**
         * Singular getAgreement; last of the LoginRegisterNeutronService handlers.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new LoginRegisterNeutronService().getAgreement(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取邮箱登录状态
    public static class EmailLoginStatusProxy implements NeutronInvocable {
        /**
         * First of the email handlers; each builds its own EmailRefreshNeutronService and returns
         * null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().getEmailLoginStatus(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //跳到邮箱列表
    public static class EmailLoginListProxy implements NeutronInvocable {
        /**
         * The getEntrancePage key part reaches startEmailList here.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().startEmailList(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //开始刷新邮箱
    public static class EmailLoginRefreshProxy implements NeutronInvocable {
        /**
         * The getEmailLoginPage key part reaches startRefreshEmail.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().startRefreshEmail(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //取消登录
    public static class EmailLoginCancelProxy implements NeutronInvocable {
        /**
         * The cancelLogin key part reaches cancelEmailLogin.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().cancelEmailLogin(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //删除所有
    public static class EmailLoginRemoveAllProxy implements NeutronInvocable {
        /**
         * Calls removeAllLogin and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().removeAllLogin(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //开始解析
    public static class EmailLoginParseProxy implements NeutronInvocable {
        /**
         * Calls startParse and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().startParse(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //设置是否显示邮箱banner
    public static class EmailLoginBannerProxy implements NeutronInvocable {
        /**
         * Any show or hide value has to come through the query, since nothing else is forwarded.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().setShowEmailBanner(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //自动邮箱登录
    public static class EmailLoginAutoProxy implements NeutronInvocable {
        /**
         * Calls startEmailLoginAuto; last of the email handlers.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new EmailRefreshNeutronService().startEmailLoginAuto(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //启动拍照
    public static class ScoTakePictureProxy implements NeutronInvocable {
        /**
         * The only handler on ScoTakePictureApi; returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new ScoTakePictureApi().startScoTakePicture(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开登录页
    public static class EbankOpenBankIdLoginProxy implements NeutronInvocable {
        /**
         * First BAANeutron handler; returns openLoginByBankIdPage's result, as the entry-id page
         * handlers do.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new BAANeutron().openLoginByBankIdPage(mActivity, mUrl, mCallback);
        }
    }

    //打开登录页
    public static class EbankOpenEntryIdLoginProxy implements NeutronInvocable {
        /**
         * Returns openLoginByEntryIdPage's result to the caller.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new BAANeutron().openLoginByEntryIdPage(mActivity, mUrl, mCallback);
        }
    }

    //继续登录导入
    public static class EbankResumeLoginImportProxy implements NeutronInvocable {
        /**
         * Registered under the sdk-ebank-login prefix rather than sdk-ebank; calls
         * doResumeLoginImportEntry and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().doResumeLoginImportEntry(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //直接登录
    public static class EbankLoginByEntryIdProxy implements NeutronInvocable {
        /**
         * Calls loginByEntryId and returns null; EbankOpenEntryIdLoginProxy, on another key,
         * returns a result instead.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().loginByEntryId(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取入口列表
    public static class EbankEntryListProxy implements NeutronInvocable {
        /**
         * The getMsgEntryList key part reaches getEntryList.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getEntryList(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //提交刷新验证码
    public static class EbankSubmitRefreshCaptchaProxy implements NeutronInvocable {
        /**
         * submitRefreshCaptcha here and refreshCaptcha in EbankRefreshCaptchaProxy are separate
         * keys and methods.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().submitRefreshCaptcha(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //自动打开按入口登录页
    public static class EbankLoginByEntryIdAutoProxy implements NeutronInvocable {
        /**
         * Returns loginByEntryIdPageAuto's result to the caller.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new BAANeutron().loginByEntryIdPageAuto(mActivity, mUrl, mCallback);
        }
    }

    //进度
    public static class EbankAsProgressProxy implements NeutronInvocable {
        /**
         * Calls asProgress; its unsubscribe counterpart is unSubscribeAsProgressEntryId on another
         * key.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().asProgress(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //取消等待操作
    public static class EbankCancelWaitProxy implements NeutronInvocable {
        /**
         * Calls cancelWaitAction and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().cancelWaitAction(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取银行列表
    public static class EbankBankListProxy implements NeutronInvocable {
        /**
         * Calls getBankList; getLocalBankList is a separate key and method.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getBankList(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取证券列表
    public static class EbankBrokerListProxy implements NeutronInvocable {
        /**
         * Calls getBrokerList and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getBrokerList(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //刷新验证码
    public static class EbankRefreshCaptchaProxy implements NeutronInvocable {
        /**
         * Calls refreshCaptcha and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().refreshCaptcha(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取基础信息
    public static class EbankBaseDataProxy implements NeutronInvocable {
        /**
         * Calls getBaseData and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getBaseData(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //本地银行列表
    public static class EbankLocalBankListProxy implements NeutronInvocable {
        /**
         * Calls getLocalBankList, registered under sdk-ebank-login.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getLocalBankList(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取入口
    public static class EbankEntryProxy implements NeutronInvocable {
        /**
         * Single-entry getEntry, separate from the getEntryList handler.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getEntry(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开验证弹窗
    public static class EbankVerifyDialogProxy implements NeutronInvocable {
        /**
         * Calls showEBankVerifyDialogEntry and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().showEBankVerifyDialogEntry(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //获取全部银行仓库
    public static class EbankAllBankWarehouseProxy implements NeutronInvocable {
        /**
         * The asProgressList key part reaches getAllBankWareHouse.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getAllBankWareHouse(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //进入解析
    public static class EbankGotoParseProxy implements NeutronInvocable {
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron();
            // gotoParse is called on the BAANeutron class itself and gets the same three values as
            // the other handlers; the handler then returns null.
            BAANeutron.gotoParse(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //入口是否正在绑定
    public static class EbankEntryBindDoingProxy implements NeutronInvocable {
        /**
         * Calls isEntryBindDoing; its answer is not returned from invoke.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().isEntryBindDoing(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //csw的账单列表跳转
    public static class EbankListPageForCswProxy implements NeutronInvocable {
        /**
         * Calls getEbankListPageForCsw and discards any value it returns.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().getEbankListPageForCsw(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //取消订阅入口进度
    public static class EbankUnsubscribeAsProgressProxy implements NeutronInvocable {
        /**
         * Calls unSubscribeAsProgressEntryId; last of the BAANeutron handlers.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new BAANeutron().unSubscribeAsProgressEntryId(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //自定义中心页面
    public static class CustomCenterPageProxy implements NeutronInvocable {
        /**
         * Calls CustomCenterService.getCenterPage and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new CustomCenterService().getCenterPage(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //授权
    public static class ShareAuthProxy implements NeutronInvocable {
        /**
         * The sdk-share_login key reaches auth here.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new ShareSdkNeutronService().auth(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //还款分享
    public static class ShareRepayProxy implements NeutronInvocable {
        /**
         * Calls repay on a fresh ShareSdkNeutronService and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new ShareSdkNeutronService().repay(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开小程序
    public static class ShareMiniProgramProxy implements NeutronInvocable {
        /**
         * Calls openMiniProgram and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new ShareSdkNeutronService().openMiniProgram(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开分享
    public static class ShareUnifyProxy implements NeutronInvocable {
        /**
         * The unify-share key reaches share and returns null.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            new ShareSdkNeutronService().share(mActivity, mUrl, mCallback);
            return null;
        }
    }

    //打开消息中心: the router starts the returned intent from the request's activity
    public static class MessageCenterShowProxy implements NeutronInvocable {
        @Override
        public Object invoke(Bundle2 bundle2) {
            // The only handler that calls no service: it builds an Intent with the request's
            // activity as context and MessageCenterActivity as target, ignoring the query and
            // callback, and starts nothing itself.
            return new Intent(bundle2.getActivity(), MessageCenterActivity.class);
        }
    }

    //获取理财资产fragment
    public static class FinanceAssetProxy implements NeutronInvocable {
        /**
         * Returns getAsset's value to the caller.
         */
        @Override
        public Object invoke(Bundle2 bundle2) {
            Activity mActivity = bundle2.getActivity();
            String mUrl = bundle2.getQuery();
            RouterCallback mCallback = bundle2.getCallback();
            return new FinanceAssetNeutronService().getAsset(mActivity, mUrl, mCallback);
        }
    }

    //打开理财首页
    public static class FinanceHomeProxy implements NeutronInvocable {
        @Override
        public Object invoke(Bundle2 bundle2) {
            // Passes the three getter results straight in without locals, in the same order as the
            // other handlers, and returns openFinance's value.
            return new FinanceAssetNeutronService().openFinance(bundle2.getActivity(), bundle2.getQuery(), bundle2.getCallback());
        }
    }
}
