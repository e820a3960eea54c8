package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no fields, so every decision comes from the URL passed in or read from the web view, and
 * one instance can serve any number of pages.
 */
public class BankApplyMiddleware extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish {
    @Override
    public void onPageStart(WacWebViewContext context, String url, Stop stop, Next next) {
        // Uri.encode percent-escapes every character outside the unreserved set, so '/', '?', '&'
        // and '=' become %2F, %3F, %26 and %3D, and the whole URL travels as one property value.
        String path = Uri.encode(url);
        // The same map feeds both trackers below, so both receive identical path and imei values.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("path", path);
        hashMap.put("imei", HostSdkManager.getInstance().getUserId());
        // SkylineTracker gets the map wrapped in a JSONObject, while Analytics2 takes the map
        // itself; both WV_PATH events fire on every page start, whether or not a branch below
        // matches.
        SkylineTracker.trackEventWithProps("WV_PATH", new JSONObject(hashMap));
        Analytics2.trackEventWithParams("WV_PATH", hashMap);

        // The chain is else-if, so only the first fragment the URL contains picks the event.
        // Matching is a plain substring test on the full URL, so a scheme, extra query text or
        // trailing path around the fragment still matches; a URL ending saveComplete.do?x=1 on
        // that host sends CGB.
        if (url.contains("wap.cgbchina.com.cn/saveComplete.do")) {
            // Labelled events use the short page code as the event name and the host platform
            // string as the label.
            Analytics2.trackEventWithLabel("CGB", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("xyk.cebbank.com/cebmms/apply/ps/card-apply-siml-new.htm")) {
            Analytics2.trackEventWithLabel("CEB", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("www.citibank.com.cn/CNGCB/JPC/portal/loadPage.do?path=/APFA/genfm/GenfmThankYou1.html")) {
            Analytics2.trackEventWithLabel("CITI", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("mobile.abchina.com/MBRCard/netBank/zh_CN/Entrance/ApplyCreditCard6Act.ebf")) {
            Analytics2.trackEventWithLabel("ABC", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("creditcard.ecitic.com/citiccard/cardshop-h5/wap/stepfive.do")
                || url.contains("creditcard.ecitic.com/citiccard/newwap/pages/AppCreditCard/submitsuccess.html")) {
            // Either of the two completion pages sends the same ECITIC event.
            Analytics2.trackEventWithLabel("ECITIC", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("mbank.spdbccc.com.cn/creditcard/toSubmit.htm")) {
            Analytics2.trackEventWithLabel("SPD", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("apply.gzcb.com.cn/mobile/success.html")) {
            Analytics2.trackEventWithLabel("GZCB", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("creditcardapp.bankcomm.com/applynew/front/apply/new/cardInfoSave.html")) {
            Analytics2.trackEventWithLabel("BC", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("ccshop.cib.com.cn:8010/application/cardapp/cappl/UserResultInfo/view")) {
            Analytics2.trackEventWithLabel("CIB", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("ccclub.cmbchina.com/mca/MPreContractRlt.aspx")) {
            Analytics2.trackEventWithLabel("CMB", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("c.msxf.com/examplecard/login/indent")) {
            Analytics2.trackEventWithLabel("L_MSJR", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("jx.akmob.cn/m/Success.aspx")) {
            Analytics2.trackEventWithLabel("L_JIEXIN", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("creditcard.cmbc.com.cn/wsonline/onlineapplication/userInfoSuccess.jhtml")) {
            Analytics2.trackEventWithLabel("CMBC", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("cpageardloan.xiaoying.com/kadaicredit/index?source=10000390#!/applyFor/4a")) {
            // The fragment includes both a query and a part after '#', so the URL string must
            // carry both exactly as written to match.
            Analytics2.trackEventWithLabel("L_XYKD", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("m.rongzi.com/Assessment/AssessStep2#/step5")) {
            Analytics2.trackEventWithLabel("L_DFRZW", HostSdkManager.getInstance().getHostInfo().getPlatform());
        } else if (url.contains("weixin.cashbus.com")) {
            // These last two branches call trackEvent with no label, so the host platform is not
            // recorded for them.
            Analytics2.trackEvent("L_XJBS");
        } else if (url.contains("creditapply.hxb.com.cn/sanfang/subSuccess.html")) {
            Analytics2.trackEvent("HXB");
        }
        // The superclass call comes after the tracking in every case, including URLs that matched
        // no branch.
        super.onPageStart(context, url, stop, next);
    }

    /**
     * The webError argument is not read; the choice of script depends only on the URL that the web
     * view reports as current once loading finishes.
     */
    @Override
    public void onPageFinished(WacWebViewContext context, WebError webError, Stop stop, Next next) {
        String currentUrl = context.getWebView().getCurrentUrl();
        // A null current URL skips both injection blocks but still calls next.next(), so the chain
        // continues.
        if (currentUrl == null) {
            next.next();
            return;
        }
        // inject a click listener that reports the submit button through the app scheme
        if (currentUrl.contains("c.pingan.com/apply/mobile/apply/index.html")) {
            // The handler is defined only while window.____bank_____ is unset, so a later
            // injection into the same document keeps the first function. Adding that same function
            // reference to the body again is ignored by the DOM when it is already registered with
            // the same capture flag. e.target is the innermost clicked element, so a click on a
            // child inside the button carries the child's id and sends nothing.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='submit'){eventId='pab'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("e.czbank.com/weixinHTML/outInterface/creditCardUnionPayCommonApplyOutside.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='wxEApplySubmitButton'){eventId='czb'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("interface.api.haodai.com/h5tuiguang/aff")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='oneStep'){eventId='L_HD'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.rong360.com/login")) {
            // Both the id and the exact inner HTML text must match; innerHTML is compared whole,
            // so surrounding whitespace or nested markup in the button stops the event.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='btn'&&target.innerHTML=='登录'){eventId='L_R360'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.mobp2p.com/index.php/Borrow")
                && !currentUrl.contains("m.mobp2p.com/index.php/BorrowSingle/index.html")) {
            // The Borrow test alone would also match BorrowSingle/index.html, and this branch is
            // tested first, so the BorrowSingle branch below could never run. The exclusion sends
            // such URLs to that branch, which reports L_DQ instead of L_SJD.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='startborrow'){eventId='L_SJD'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("sc.xyqb.com/auth-page")) {
            // className is searched as one string, so any class list containing btn-primary as a
            // substring matches: for class 'btn btn-primary-lg', indexOf gives 4, which is at
            // least 0, so L_XYQB is sent.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.className.indexOf('btn-primary')>=0){eventId='L_XYQB';}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("ios.wecash.net/wep/credit_start_line.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='submit'){eventId='L_SY'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("10100000.com/m/minisite/wx/zed/1604/rwhb/main.html")) {
            // 'btn' is a short substring, so any clicked element whose class list contains those
            // letters anywhere matches: 'submit-btn' gives index 7 and reports L_ZHAIEDAI.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.className.indexOf('btn')>=0){eventId='L_ZHAIEDAI'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("www.10100000.com/m/daikuan/oto/1.0/index.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='btnNext'){eventId='L_PINGAN'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("ka.niwodai.com/loans-mobile/completeInfoPage.do")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.className.indexOf('jk_btn')>=0){eventId='L_NWD'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("www.10100000.com/m/iloan/apply1.html")) {
            // This script loads the scheme URL as the src of a hidden iframe appended to the body
            // instead of assigning window.location, so the top-level document's location is left
            // unchanged.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='down-mobile'){eventId='L_ILOAN'}"
                    + "if(eventId){var iframe = document.createElement('iframe');iframe.src = 'examplecardapp://applycreditcardsuccess?eventId='+eventId; iframe.style = \"display:none\"; document.body.appendChild(iframe)}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.ppdai.com/landingsearch.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='sbtn'){eventId='L_PAIPAI'}if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("creditcardapp.bankcomm.com/applynew/front/apply/new/preCheckResultHandle.html")) {
            // Each step button maps to its own event id. The last step checks the parent's class,
            // so the click must land on a direct child of the submit container. The handler is
            // registered on the body like the others.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.className.indexOf('tianxiejibenxinxi_button')>=0){eventId='BC_step_1'}"
                    + "else if(target.className.indexOf('tianxie_zhuzhai_button')>=0){eventId='BC_step_2'}"
                    + "else if(target.className.indexOf('tianxieJObMsg_button')>=0){eventId='BC_step_3'}"
                    + "else if(target.className.indexOf('tianxie_qita_xinxi_button')>=0){eventId='BC_step_4'}"
                    + "else if(target.parentNode.className.indexOf('xinxiwancheng-submit')>=0){eventId='BC_step_5'}"
                    + "else if(target.id=='pccc_sendDyCode'){eventId='BC_GET_MOBILE_CODE'}"
                    + "if(eventId){window.location='examplecardapp://applycreditcardsuccess?eventId='+eventId}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            // The tests run in order and stop at the first match, so an element whose own class
            // matches a step class reports that step even when its parent is the submit container.
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.mobp2p.com/index.php/BorrowSingle/index.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';if(target.id=='startborrow'){eventId='L_DQ'}"
                    + "if(eventId){var iframe = document.createElement('iframe');iframe.src = 'examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style = \"display:none\";document.body.appendChild(iframe)}}}"
                    + "document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.mobp2p.com/index.php/UserSupply/more.html")) {
            // The two tests are separate ifs, so for an element with id startborrow whose inner
            // HTML is the submit text, the later assignment overwrites L_FQ and L_SJD_FQ is sent.
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(target.id=='startborrow'){eventId='L_FQ'}"
                    + "if(\"提交\"==target.innerHTML){eventId='L_SJD_FQ'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.jiedianqian.com/index.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(\"立即推荐\"==target.innerHTML){eventId='L_JDQ'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("m.wolaidai.com/staff/main.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(target.className.indexOf('btn-apply')>=0){eventId='L_WLD'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("cube.doraemoney.com/newCube/accredit.html")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(\"立即开通\"==target.innerHTML){eventId='L_DDD'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);

        } else if (currentUrl.contains("www.yongqianbao.com/w/index")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(\"identity_submit\"==target.id){eventId='L_YQB'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        } else if (currentUrl.contains("loan-m.jimu.com/loanv3/apply/proving")) {
            String js = "javascript:if(!window.____bank_____){window.____bank_____=function(e){var target=e.target;var eventId='';"
                    + "if(\"去验证\" == target.innerHTML){eventId='L_DM'}"
                    + "if(eventId){var iframe=document.createElement('iframe');iframe.src='examplecardapp://applycreditcardsuccess?eventId='+eventId;"
                    + "iframe.style=\"display:none\";document.body.appendChild(iframe)}}}document.removeEventListener('click',window.____bank_____,true);"
                    + "document.body.addEventListener('click',window.____bank_____);";
            context.getWebView().evalJavascript(js, null);
        }

        // This is a separate if, not part of the chain above, so one URL can get both a click
        // script and this link rewrite; it matches either path on any host.
        if (currentUrl.contains("/basic-biz/repayment/succ.htm") || currentUrl.contains("repaymentnode/result")) {
            String js = "javascript:document.getElementById('closeXXHome').href='examplecardapp://poptoroot';" +
                    "var knowed=document.getElementsByClassName('knowned');" +
                    "if(knowed && knowed.length>0){knowed[0].href='examplecardapp://poptoroot'}";
            context.getWebView().evalJavascript(js, null);
        }
        // Reached for every non-null URL, matched or not, after any evalJavascript call has been
        // made.
        next.next();
    }
}
