/*
 * An Android screen that reads a user's assets, monthly income and monthly outcome from its
 * launching Intent, scores them with WealthEvaluator and projects 30-year gains with
 * GainCalculator at 4%, 8% and 0.35%. The results fill several layout sections, and each section
 * is hidden when its data does not apply. The layout must be set and the unit strings loaded in
 * showPlan before any show or format method runs, because those methods look up views and append
 * the shared units. The share button draws the title bar and share area into one JPEG in an
 * external storage folder, then opens ChooseShareActivity with that image path.
 */
package com.jalvotra.wealthplan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltabex.share.ShareData;
import com.soltabex.share.activity.ChooseShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.GainCalculator;
import unnamed.WealthEvaluator;
import unnamed.IncomeGroup;
import unnamed.Identity;
import unnamed.WealthLevel;
import unnamed.TextStyler;

public class WealthPlan extends BaseActivity {

    /**
     * Read once from the Intent extras in readIntentExtras; each of the three falls back to 1000
     * when its extra is absent.
     */
    private long assets;
    private long income;
    private long outcome;

    /**
     * Both units are loaded in showPlan; formatCompact and formatMoney concatenate them, so
     * formatting before showPlan would append the text "null".
     */
    private String rmbUnit; //币种默认为元
    private String tenThousandUnit; //币种默认为万

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_wealth_plan);
        // The order matters: the layout must exist before the show methods call findViewById, and
        // the extras must be read before showPlan uses the fields.
        readIntentExtras();
        showPlan();
    }

    private void readIntentExtras() {
        assets = getIntent().getLongExtra("assets", 1000L);
        income = getIntent().getLongExtra("income", 1000L);
        outcome = getIntent().getLongExtra("outcome", 1000L);
    }

    private void showPlan() {
        tenThousandUnit = getString(R.string.wp_ten_thousand);
        rmbUnit = getString(R.string.wp_moneye_unit_rmb);

        // This can be negative; the display methods treat a negative or zero balance as having
        // nothing to invest each month.
        long balance = income - outcome; //每月节余
        // Income divided by outcome, e.g. 5000 / 2000 = 2.5; see computeRatio for the zero-outcome
        // case.
        double incomeOutcomeRate = computeRatio();
        // The evaluator's result is scaled by 100 and truncated, e.g. 0.734 becomes 73;
        // showIdentity later clamps it to 0..100.
        int score = (int) (WealthEvaluator.computeScore(income, incomeOutcomeRate) * 100);
        IncomeGroup incomeGroup = WealthEvaluator.getIncomeGroup(income);
        long averageMonthIncome = WealthEvaluator.getAverageMonthIncome(income, incomeGroup);
        long averageAsset = WealthEvaluator.getAverageAssets(averageMonthIncome);
        Identity incomeLevel = WealthEvaluator.getIdentity(score);
        WealthLevel balanceLevel = WealthEvaluator.compareLevel(balance, averageMonthIncome);
        WealthLevel assetsLevel = WealthEvaluator.compareLevel(assets, averageAsset);

        // A negative balance is replaced by 0, so the projection then grows only the existing
        // assets; 360 periods match the 30 years in the comments.
        double gain4 = GainCalculator.computeGain(0.04d, assets, balance < 0 ? 0 : balance, 360);  //个人理财方案，30年收入
        double gain8 = GainCalculator.computeGain(0.08d, assets, balance < 0 ? 0 : balance, 360);  //引导投资方案，30年收入
        double fundGain = GainCalculator.computeGain(0.0035d, assets, balance < 0 ? 0 : balance, 360); //银行存款，30年收入

        showIdentity(score, incomeLevel);
        showAssetsSummary(balance, averageMonthIncome, balanceLevel, assets, averageAsset, assetsLevel);
        // fundGain (0.35%) fills the "before" figure and gain4 fills the "after" figure, through
        // the fundWillGain and bankWillGain parameters in that order.
        showThirtyYearGain(fundGain, gain4, balance, balanceLevel, averageMonthIncome);
        showMyPlan(assets, gain4, balance);  //在此页面上把资本按照4%收益的方式投资
        showOtherPlan(gain8, gain4, balance, incomeLevel);
        setupBuyFundButton();
    }

    /**
     * When outcome is 0 the division is skipped and income itself is returned as the ratio, e.g.
     * income 3000 with outcome 0 gives 3000.0.
     */
    private double computeRatio() {
        return outcome == 0 ? income : (double) income / (double) outcome;
    }

    private void showIdentity(int score, Identity incomeLevel) {
        ImageView faceImageView = (ImageView) findViewById(R.id.iv_state);
        TextView scoreTextView = (TextView) findViewById(R.id.tv_your_state);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_state);
        ratingBar.setMax(10);
        ratingBar.setNumStars(10);
        ratingBar.setIsIndicator(true);
        ratingBar.setStepSize(1.0f);

        // The clamp runs before the star count is derived, so the rating bar never exceeds its
        // 10-star maximum.
        if (score > 100) { //分数限定在0~100之间
            score = 100;
        } else if (score < 0) {
            score = 0;
        }

        // Integer division gives whole stars, e.g. score 73 gives 7 of 10 stars, and the text
        // shows 73.
        int intScore = score / 10;
        scoreTextView.setText(score + "");
        ratingBar.setRating(intScore);
        // BondedLabor gets the low face and Landowners the middle one; every other identity,
        // Tyrant included, falls to the high face.
        switch (incomeLevel) {
            case BondedLabor:
                faceImageView.setImageResource(R.drawable.wp_identity_low);
                break;
            case Landowners:
                faceImageView.setImageResource(R.drawable.wp_identity_mid);
                break;
            default:
                faceImageView.setImageResource(R.drawable.wp_identity_high);
                break;
        }
    }

    private void showAssetsSummary(long monthBalanceIncome, long averageMonthIncome, WealthLevel monthBalanceLevel,
                                   long thisTimeAssets, long averageAllAssets, WealthLevel assetsLevel) {
        TextView monthAssetsTextView = (TextView) findViewById(R.id.tv_balance_month);
        TextView averageMonthAssetsTextView = (TextView) findViewById(R.id.tv_moneybags_month_average);
        TextView allAssetsTextView = (TextView) findViewById(R.id.tv_all_assets);
        TextView averageAllAssetsTextView = (TextView) findViewById(R.id.tv_moneybags_assets_average);

        ImageView monthFlagImageView = (ImageView) findViewById(R.id.iv_balance_low);
        ImageView assetFlagImageView = (ImageView) findViewById(R.id.iv_assets_low);

        // A negative balance shows the make-ends-meet text and hides the unit label; a zero
        // balance is shown as "0" with the unit.
        if (monthBalanceIncome < 0) {
            monthAssetsTextView.setText(R.string.wp_make_ends_meet);
            findViewById(R.id.tv_balance_unit).setVisibility(View.GONE);
        } else {
            monthAssetsTextView.setText(formatMoney(monthBalanceIncome, false));
            findViewById(R.id.tv_balance_unit).setVisibility(View.VISIBLE);
        }
        averageMonthAssetsTextView.setText(getString(R.string.wp_moneybags_average_assets, formatMoney(averageMonthIncome, true)));
        allAssetsTextView.setText(formatMoney(thisTimeAssets, false));
        averageAllAssetsTextView.setText(getString(R.string.wp_moneybags_average_assets, formatMoney(averageAllAssets, true)));
        // Each warning flag is shown only when its level is Low, so Low marks a figure below the
        // comparison average.
        if (monthBalanceLevel == WealthLevel.Low) {
            monthFlagImageView.setVisibility(View.VISIBLE);
        } else {
            monthFlagImageView.setVisibility(View.GONE);
        }
        if (assetsLevel == WealthLevel.Low) {
            assetFlagImageView.setVisibility(View.VISIBLE);
        } else {
            assetFlagImageView.setVisibility(View.GONE);
        }

    }

    private void showThirtyYearGain(double fundWillGain, double bankWillGain, long monthBalance,
                                    WealthLevel monthLevel, long averageMonthIncome) {
        View withOutSaveLayout = findViewById(R.id.ll_how_gain_30year);
        // The whole comparison block is hidden unless there is a positive monthly balance to
        // deposit or invest.
        if (monthBalance <= 0) {
            withOutSaveLayout.setVisibility(View.GONE);
        } else {
            withOutSaveLayout.setVisibility(View.VISIBLE);
            TextView howGainPlanText = (TextView) findViewById(R.id.tv_how_gain_at_30year);
            TextView bankMonthMagnText = (TextView) findViewById(R.id.tv_monthly_deposit_1);
            TextView castMonthMagnText = (TextView) findViewById(R.id.tv_monthly_cast_1);
            TextView bankGainText = (TextView) findViewById(R.id.tv_before_manage_gain);
            TextView castGainText = (TextView) findViewById(R.id.tv_after_manage_gain);
            TextView conclusionText = (TextView) findViewById(R.id.tv_manage_gain_coclusion);
            TextStyler.emphasize(howGainPlanText, bankGainText, castGainText);

            String monthUsageString = formatMoney(monthBalance, true);
            bankMonthMagnText.setText(getString(R.string.wp_monthly_2_bank, monthUsageString));
            castMonthMagnText.setText(getString(R.string.wp_monthly_2_cast, monthUsageString));
            bankGainText.setText(formatCompactDouble(fundWillGain));
            castGainText.setText(formatCompactDouble(bankWillGain));
            // The extra conclusion line appears only for a Low monthly balance, quoting the
            // average monthly income and the 4% projection.
            if (monthLevel == WealthLevel.Low) {
                conclusionText.setText(getString(R.string.wp_cast_conclusion, formatMoney(averageMonthIncome, true), formatCompactDouble(bankWillGain)));
                conclusionText.setVisibility(View.VISIBLE);
            } else {
                conclusionText.setVisibility(View.GONE);
            }
        }
    }

    private void showMyPlan(long thisMoneyBag, double gainIn30, long monthUsage) {
        LinearLayout myPlanTabLayout = (LinearLayout) findViewById(R.id.ll_your_plan_tab);
        // The tab is hidden only when both assets and the monthly balance are non-positive;
        // otherwise each row below is hidden on its own test.
        if (thisMoneyBag <= 0 && monthUsage <= 0) {
            myPlanTabLayout.setVisibility(View.GONE);
        } else {
            myPlanTabLayout.setVisibility(View.VISIBLE);
            TextView belongYouPlanText = (TextView) findViewById(R.id.tv_belong_you_plan);
            TextView castMonthMagnText = (TextView) findViewById(R.id.tv_my_plan_cash);
            TextView withDrawBalance = (TextView) findViewById(R.id.tv_my_plan_deposit);
            TextView myPlanGainText = (TextView) findViewById(R.id.tv_do_plan_30year_gain);
            TextView whatIsFundTextView = (TextView) findViewById(R.id.tv_what_is_fund);

            // Probes whether any activity answers this package-specific WEBVIEW action; if none
            // resolves, the "what is a fund" link is hidden.
            Intent webViewIntent = new Intent(getPackageName() + ".action.WEBVIEW");
            webViewIntent.addCategory(Intent.CATEGORY_DEFAULT);
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(webViewIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null) {
                whatIsFundTextView.setVisibility(View.GONE);
            }
            TextView[] what_fund_part_1 = new TextView[]{
                    belongYouPlanText,
                    (TextView) findViewById(R.id.iv_cash_title_1),
                    (TextView) findViewById(R.id.iv_fund_title_1),
                    (TextView) findViewById(R.id.iv_cash_title_2),
                    (TextView) findViewById(R.id.iv_fund_title_2)
            };
            TextStyler.emphasize(what_fund_part_1);
            TextStyler.styleLink(whatIsFundTextView);

            View withDrawLayout = findViewById(R.id.rl_cash_1);
            // Assets of 0 or less hide the deposit row, while the invest row still shows when
            // there is a positive monthly balance.
            if (thisMoneyBag <= 0) {
                withDrawLayout.setVisibility(View.GONE);
            } else {
                withDrawLayout.setVisibility(View.VISIBLE);
                withDrawBalance.setText(getString(R.string.wp_deposit, formatMoney(thisMoneyBag, true)));
            }

            View castLayout = findViewById(R.id.rl_cash_2);
            if (monthUsage <= 0) {
                castLayout.setVisibility(View.GONE);
            } else {
                castLayout.setVisibility(View.VISIBLE);
                castMonthMagnText.setText(getString(R.string.wp_monthly_cast, formatMoney(monthUsage, true)));
            }

            myPlanGainText.setText(getString(R.string.wp_fund_gain_present, formatCompactDouble(gainIn30)));

            // The click rebuilds the same action intent and passes the page address in the
            // "form_url" extra.
            whatIsFundTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent webViewIntent = new Intent(getPackageName() + ".action.WEBVIEW");
                    webViewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    String url = "https://www.moneyapp.example/fund/increment_plan.html";
                    webViewIntent.putExtra("form_url", url);
                    startActivity(webViewIntent);
                }
            });
        }
    }

    private void showOtherPlan(double gainRate8, double gainRate4, long monthUsage, Identity incomeLevel) {
        LinearLayout otherPlanLayout = (LinearLayout) findViewById(R.id.ll_other_plan);
        // This section is shown only for the Tyrant identity and only when there is a positive
        // monthly balance.
        if (incomeLevel != Identity.Tyrant || monthUsage <= 0) {
            otherPlanLayout.setVisibility(View.GONE);
        } else {
            otherPlanLayout.setVisibility(View.VISIBLE);
            TextView tryOtherFundTitle = (TextView) findViewById(R.id.tv_try_other);
            TextView monthMagnText = (TextView) findViewById(R.id.tv_monthly_m_fund);
            TextView monthMagnOtherText = (TextView) findViewById(R.id.tv_monthly_m_other);
            TextView fundGainText = (TextView) findViewById(R.id.tv_fund_gain_2);
            TextView otherFundGainText = (TextView) findViewById(R.id.tv_other_gain_2);
            TextStyler.emphasize(tryOtherFundTitle,fundGainText,otherFundGainText);
            
            String monthMagnitude = formatMoney(monthUsage, true);
            monthMagnText.setText(getString(R.string.wp_monthly_cast, monthMagnitude));
            monthMagnOtherText.setText(getString(R.string.wp_monthly_cast, monthMagnitude));
            // Compares the 8% projection with the 4% one for the same monthly amount.
            fundGainText.setText(formatCompactDouble(gainRate8));
            otherFundGainText.setText(formatCompactDouble(gainRate4));
        }
    }

    private void setupBuyFundButton() {
        // A planType of 20 hides the button; otherwise a click starts the fund screen through an
        // implicit action, and any exception it throws, such as when no activity matches, is
        // swallowed.
        if (planType == 20) {
            findViewById(R.id.b_go_buy_fund).setVisibility(View.GONE);
        } else {
            findViewById(R.id.b_go_buy_fund).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent fundIntent = new Intent("com.jalvotra.fund.FundActivity.start");
                        fundIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        fundIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(fundIntent);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The cast truncates toward zero, so fractions are dropped before rounding to ten-thousands.
     */
    private String formatCompactDouble(double value) {
        return formatCompact((long) value);
    }

    /**
     * Values above 10000 are shown in ten-thousands, rounded half up by the remainder: 123456
     * gives 12 and remainder 3456, so "12"; 125000 gives remainder 5000, so "13". Exactly 10000
     * and all negative values keep the plain unit.
     */
    private String formatCompact(long value) {
        if (value > 10000) {
            long left = value % 10000;
            long ten_thousand = value / 10000;
            if (left >= 5000) {
                ten_thousand++;
            }
            return ten_thousand + tenThousandUnit;
        } else {
            return value + rmbUnit;
        }
    }

    /**
     * Switches to ten-thousands once the absolute value reaches 100000; below that, big adds the
     * plain unit and false gives a bare number. The sign is removed before rounding and put back
     * as a prefix.
     */
    private String formatMoney(long money, boolean big) {
        boolean isPositive = money >= 0;
        money = Math.abs(money);
        // Rounding looks only at the thousands digit of the remainder: 1234567 gives 123 with
        // digit 4, so "123"; 156000 gives 15 with digit 6, so "16".
        boolean isTooBig = money / 100000 != 0;
        String flag = isPositive ? "" : "-";
        String result;
        if (isTooBig) {
            long ten_thousand = money / 10000;
            long thousand = money % 10000;
            if (thousand / 1000 >= 5) {
                ten_thousand++;
            }
            result = flag + ten_thousand + tenThousandUnit;
        } else {
            if (big) {
                result = flag + money + rmbUnit;
            } else {
                result = flag + money;
            }
        }
        return result;
    }

    /**
     * The base class passes its share button here; when none is given, nothing is wired.
     */
    @Override
    protected void showShareButton(View shareButton) {
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareScreenshot();
                }
            });
        }
    }

    //截屏转换成图片，分享到不同平台，唤起支持图片的分享界面
    final void shareScreenshot() {
        // Any failure, such as createBitmap throwing for a view not yet laid out with zero size,
        // is printed, and the share screen is then not opened.
        try {
            //保存图片
            if (checkExternalStorage()) {
                final Bitmap bmpDraw;
                final Bitmap bmpDraw2;
                View v1 = findViewById(R.id.include_title_bar);
                View v2 = findViewById(R.id.ll_share_area);
                // The composite uses the title bar width and both heights stacked; the share area
                // is first drawn into its own bitmap and then copied in at y equal to the title
                // bar height. RGB_565 keeps no alpha.
                bmpDraw2 = Bitmap.createBitmap(v1.getWidth(), v1.getHeight() + v2.getHeight(), Bitmap.Config.RGB_565);
                bmpDraw = Bitmap.createBitmap(v2.getWidth(), v2.getHeight(), Bitmap.Config.RGB_565);

                //对线布局重新绘制，然后画到bmpDraw中
                Canvas cas = new Canvas(bmpDraw);
                v2.draw(cas);
                //线布局绘制完成

                Canvas cas2 = new Canvas(bmpDraw2);
                v1.draw(cas2);
                cas2.drawBitmap(bmpDraw, 0, v1.getHeight(), new Paint());
                // Both bitmaps are recycled right after saving, whether or not the save worked,
                // and only then does a failed save end the share.
                boolean saved = saveBitmap(bmpDraw2, this, "tmp.jpg");//-------------->保存图片
                //清理图片
                if (bmpDraw2!=null && !bmpDraw2.isRecycled()) {
                    bmpDraw2.recycle();
                }
                if (bmpDraw!=null && !bmpDraw.isRecycled()) {
                    bmpDraw.recycle();
                }
                if (!saved) {
                    return;
                }

                //调用分享
                ShareData sData = new ShareData();
                sData.setUrl(getString(R.string.wp_shareUrl));
                sData.setDescription(getString(R.string.wp_share_plan_text));
                // This path must match storageDirPath plus the "tmp.jpg" name that saveBitmap
                // writes through getShareFile.
                sData.setImagePath(storageDirPath + "/tmp.jpg");
                sData.setTitle(getString(R.string.wp_share_plan_text));

                Intent intent = new Intent(this, ChooseShareActivity.class);
                intent.putExtra("shareData", sData);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存图片到存储卡中
    private boolean saveBitmap(Bitmap bm, Context context, String fileName) {
        // Null arguments throw instead of returning false; in shareScreenshot that exception
        // reaches its catch block.
        if (bm == null || context == null) {
            throw new RuntimeException("Helper.saveBitmap met null point");
        }

        // result starts true and is cleared only by FileNotFoundException, so an unmounted storage
        // returns true even though nothing was written.
        boolean result = true;
        FileOutputStream out = null;
        try {
            if (checkExternalStorage()) {
                File file = getShareFile(fileName);
                if (file == null) {
                    return false;
                }
                out = new FileOutputStream(file);
                // Quality 60 JPEG; the stream replaces any earlier tmp.jpg content.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
        } catch(FileNotFoundException e){
            result = false;
        } finally{
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }

        return result;
    }

    /**
     * Set when the activity is constructed: a fixed subfolder of the external storage root, shared
     * by the save and share steps.
     */
    private String storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/moneyapp";

    //////////上面是截屏到外部存储的代码

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    private boolean ensureStorageDir() {
        return ensureDirectory(storageDirPath);
    }

    /**
     * Returns true only for a mounted state. Each known other state shows its own alert and
     * returns false, and an unlisted state returns false with no alert.
     */
    private boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            String[] states = { Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTABLE,
                    Environment.MEDIA_BAD_REMOVAL, Environment.MEDIA_REMOVED, Environment.MEDIA_NOFS,
                    Environment.MEDIA_CHECKING, Environment.MEDIA_MOUNTED_READ_ONLY };

            // Paired by index with states, so both arrays must keep the same length and order.
            final int[] messages = { R.string.Alert_MEDIA_SHARED,
                    R.string.Alert_MEDIA_UNMOUNTED,
                    R.string.Alert_MEDIA_UNMOUNTABLE,
                    R.string.Alert_MEDIA_BAD_REMOVAL,
                    R.string.Alert_MEDIA_REMOVED,
                    R.string.Alert_MEDIA_NOFS,
                    R.string.Alert_MEDIA_CHECKING,
                    R.string.Alert_MEDIA_MOUNTED_READ_ONLY };

            int stateCount = states.length;
            for (int i = 0; i < stateCount; ++i) {
                if (state.equalsIgnoreCase(states[i])) {
                    final int messageId = messages[i];
                    // Posting through runOnUiThread lets this check run from any thread while the
                    // toast is still shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WealthPlan.this, messageId, Toast.LENGTH_SHORT).show();
                        }
                    });

                    return false;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Returns true whenever storage is mounted; the result of mkdirs is not checked, so an
     * uncreated folder surfaces later as a file error.
     */
    private boolean ensureDirectory(String path) {
        boolean result = false;
        if (isExternalStorageMounted()) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            result = true;
        }

        return result;
    }

    /**
     * Reuses an existing file or creates a new one; returns null when storage is not mounted or
     * createNewFile throws.
     */
    private File getShareFile(String fileName) {
        File file = null;
        String filePath;
        if (ensureStorageDir()) {
            filePath = storageDirPath;
            File localFile = new File(filePath, fileName);
            if (localFile.exists()) {
                file = localFile;
            } else {
                try {
                    localFile.createNewFile();
                    file = localFile;
                } catch (IOException e) {
                }
            }
        }
        return file;
    }
}
