package com.lanrovan.creditcardmgr;

import static org.junit.Assert.assertTrue;

import com.lanrovan.stub.backend.StubBackend;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillImportTestHost;

/**
 * Jobs that reach their end from the start command once it does the phone's part: pages on the first screen load,
 * a picked picture and a granted permission go to who asked, a check box is ticked by a tap, a link inside a text runs,
 * a toast is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePartTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void aWebPageOpenedWithNoStepShowsItsPage() throws Exception {
        String url = "http://127.0.0.1:" + StubBackend.port() + "/cd/page/help/index";
        String shown = StartProgram.describe(StartProgram.run(StartProgram.intentFor(
                "com.lanrovan.creditcardmgr.app.activity.NormalWvActivity", "from_url=" + url), 5));
        assertTrue(shown, shown.contains("page: " + url + " title: 帮助中心"));
    }

    @Test
    public void theForumHomeShowsItsFirstForumsPage() throws Exception {
        String shown = StartProgram.describe(StartProgram.run(StartProgram.intentFor("com.jalvotra.caimibbssdk.BBSMainActivity", ""), 5));
        assertTrue(shown, shown.contains("page: http://127.0.0.1:" + StubBackend.port() + "/bbs/m/forum?fid=1"));
    }

    @Test
    public void aCreditLineScreenshotPickedFromTheGalleryIsSubmitted() throws Exception {
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        StartProgram.step("open:nt://sdk-huabei-login/startHuabeiImportPage");
        StartProgram.step("tap:从相册选择账单截图");
        String shown = StartProgram.describe(StartProgram.step("tap:提交识别"));
        for (int i = 0; i < 30 && !shown.contains("screen: ShbParseResultActivity"); i++) { // while the picture is read
            shown = StartProgram.describe(StartProgram.step("wait:1"));
        }
        assertTrue(shown, shown.contains("screen: ShbParseResultActivity") && shown.contains("未能识别账单图片"));
    }

    @Test
    public void theCardNumberScanAsksForTheCameraAndOpensTheScanScreen() throws Exception {
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        String shown = StartProgram.describe(StartProgram.step("open:nt://sdk-credit-ocr/startScoTakePicture"));
        assertTrue(shown, shown.contains("screen: ScoTakePictureActivity"));
    }

    @Test
    public void aCardNumberPhotoTakenFromTheEditPageIsSentToTheOcrService() throws Exception {
        ScreenHost.signIn("13800000262");
        long card = ScreenHost.addCard("6225880012345678", 1, "张三");
        try {
            ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("com.lanrovan.creditcardmgr.app.activity.EditCreditCardActivity", "")
                    .putExtra("isManual", false).putExtra("accountId", card), 5), "张三");
            StartProgram.step("tap:edit_card_image");
            android.app.Activity scan = StartProgram.step("tap:take_photo");
            BillImportTestHost.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null); // tesseract's answer
            String shown = StartProgram.describe(scan);
            assertTrue(shown, shown.contains("screen: ScoTakePictureActivity")
                    && "未能识别卡号，请重新拍照".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            ScreenHost.clearCards(); // the other jobs here start with no card held
        }
    }

    @Test
    public void aPhotoOfACardNumberFillsTheEditPagesNumberField() throws Exception {
        ScreenHost.signIn("13800000263");
        long card = ScreenHost.addCard("6225880000004321", 1, "张三");
        System.setProperty("photo", new java.io.File(getClass().getResource("/card-number.png").toURI()).getPath());
        try {
            ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("com.lanrovan.creditcardmgr.app.activity.EditCreditCardActivity", "")
                    .putExtra("isManual", false).putExtra("accountId", card), 5), "张三");
            StartProgram.step("tap:edit_card_image");
            android.app.Activity scan = StartProgram.step("tap:take_photo");
            BillImportTestHost.waitFor(scan::isFinishing); // the number read opens the result page in its place
            StartProgram.step("wait:1");
            String shown = StartProgram.describe(StartProgram.step("tap:确认"));
            assertTrue(shown, shown.contains("screen: EditCreditCardActivity") && shown.contains("6225 8801 1234 5678"));
        } finally {
            System.clearProperty("photo");
            ScreenHost.clearCards();
        }
    }

    @Test
    public void aTapOnALinkInsideThePrivacyDialogsTextOpensItsPage() throws Exception {
        unnamed.AccountSession.getInstance().logout(); // a first start, as a guest
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        String shown = StartProgram.describe(StartProgram.step("tap:《隐私权政策》"));
        assertTrue(shown, shown.contains("screen: WacWebViewActivity") && shown.contains("title: 隐私声明"));
    }

    @Test
    public void theUserAgreementLinkInsideThePrivacyDialogOpensItsPage() throws Exception {
        unnamed.AccountSession.getInstance().logout(); // a first start, as a guest
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        String shown = StartProgram.describe(StartProgram.step("tap:《用户注册协议》"));
        assertTrue(shown, shown.contains("screen: WacWebViewActivity") && shown.contains("title: 用户注册协议"));
    }

    @Test
    public void aWrongSmsCodePrintsItsToast() throws Exception {
        unnamed.UrlConfig.userHost = "http://127.0.0.1:" + StubBackend.port() + "/cd/account"; // the test environment's user host
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            for (String step : new String[] {"open:nt://sdk-user/login", "type:sl_etPhoneNum=13800000262", "tap:获取验证码",
                    "type:sl_etVerifyCode=000000", "tap:pl_checkbox_agreement", "tap:登录"}) {
                StartProgram.step(step);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("toast: 验证码错误"));
    }
}
