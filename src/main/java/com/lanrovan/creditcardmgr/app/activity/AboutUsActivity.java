/*
 * Shows an about screen with rows for the privacy agreement, the usage agreement, a
 * customer-service phone dialog and a share row. onCreate binds the views, attaches click
 * handlers, sets up the action bar and then asks the router for the agreement list. That
 * asynchronous result overwrites the URL fields, so a tap made before it arrives opens the default
 * URLs. The service dialog is built on the first tap and reused after that.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementListResponse;
import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.UrlRouter;
import unnamed.BaseConfirmDialog;
import unnamed.AppGlobals;
import unnamed.BannerManager;
import unnamed.StringUtils2;
import unnamed.UrlRouter2;
import unnamed.EventTracker2;

public class AboutUsActivity extends BaseActivity {

  private View secretView;
  private View useProtocolView;
  private View phoneView;
  private View shareFriendView;
  private BaseConfirmDialog serviceDialog;

  /**
   * Defaults used until loadAgreements replaces them; the click handlers read these fields at tap
   * time, so they always see the latest values.
   */
  private String useAgreementUrl = "https://contracts.example/contract/use";
  private String privacyAgreementUrl = "https://contracts.example/contract/privacy";
  /**
   * Starts empty, so the privacy row opens privacyAgreementUrl until a loaded privacy agreement
   * supplies a non-empty offline path.
   */
  private String privacyAgreementBackupUrl = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
    initViews();
    setClickListeners();
    initActionBar();
    // Runs last, after the listeners exist; its callback only changes the URL fields and touches
    // no views.
    loadAgreements();
  }

  public void initActionBar() {
    setupActionBar();
  }

  private void initViews() {
    secretView = findViewById(R.id.about_us_secret);
    useProtocolView = findViewById(R.id.about_us_use_protocol);
    phoneView = findViewById(R.id.about_us_phone);
    shareFriendView = findViewById(R.id.share_friend);
    // A null or empty banner list for this path hides the share row; only a non-empty list makes
    // it visible.
    if (BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/setaboutwe") != null) {
      if (!BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/setaboutwe").isEmpty()) {
        shareFriendView.setVisibility(View.VISIBLE);
      } else {
        shareFriendView.setVisibility(View.GONE);
      }
    } else {
      shareFriendView.setVisibility(View.GONE);
    }
  }

  private void setClickListeners() {
    secretView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker2.logEvent("ME_ABOUT_US_PTICACY_AGREEMENT");
        // The offline path takes priority whenever it is non-empty; a null or empty backup falls
        // back to the remote privacy URL.
        if (StringUtils2.isNullOrEmpty((CharSequence) privacyAgreementBackupUrl)) {
          openUrl(privacyAgreementUrl);
        } else {
          openUrl(privacyAgreementBackupUrl);
        }
      }
    });
    useProtocolView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker2.logEvent("ME_ABOUT_US_USE_AGREEMENT");
        openUrl(useAgreementUrl);
      }
    });
    phoneView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker2.logEvent("ME_ABOUT_US_COMPLAINT");
        showServiceDialog();
      }
    });
    shareFriendView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  private void openUrl(String url) {
    UrlRouter2.openUrl(this, url);
  }

  private void setupActionBar() {
    getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
    getNavigator().setTitleRes(R.string.aboutus, R.color.globalTxtBlack);
    getNavigator().setBarBackgroundRes(R.color.white);
    getNavigator().setItemBackgroundRes(R.color.white);
    getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);

  }

  /**
   * The response string is parsed into a list of agreements. Each name containing the marker
   * string sets both privacy fields, and every other agreement overwrites useAgreementUrl, so with
   * several non-matching entries the last one wins. A JSONException is only printed, and the
   * current URLs stay in place.
   */
  private void loadAgreements() {
    UrlRouter urlRouter = UrlRouter.getInstance(this);
    String url = "nt://sdk-user/getAgreements";
    urlRouter.open(url, this, new RouterCallback() {
      @Override
      public void onDone(String s) {
        JSONObject jsonObject;
        try {
          jsonObject = new JSONObject(s);
          AgreementListResponse agreementList = new AgreementListResponse();
          agreementList.parseResponse(jsonObject);
          for (AgreementListResponse.Agreement agreement : agreementList.agreements) {
            if (agreement.name.contains("隐私")) {
              privacyAgreementUrl = agreement.url;
              // offlinePath may be empty here, which sends later privacy taps back to
              // agreement.url through the isNullOrEmpty check.
              privacyAgreementBackupUrl = agreement.offlinePath;
            } else {
              useAgreementUrl = agreement.url;
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(NeutronError neutronError) {

      }
    });
  }

  /**
   * The dialog text combines the phone string resource with a fixed hours line. Both buttons only
   * dismiss the dialog, so it is informational and stays cached for later taps.
   */
  public void showServiceDialog() {
    String tel = getString(R.string.tel_lanrovan);
    if (serviceDialog == null) {
      serviceDialog = new BaseConfirmDialog(getContext(), null, null, false);
      serviceDialog.setContentText("呼叫客服 " + tel + "\n工作日：9:00 - 18:00");
      serviceDialog.setContentColor(AppGlobals.getApplicationContext().getResources().getColor(R.color.black_deep));
      serviceDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
          serviceDialog.dismiss();
        }

        @Override
        public void onCancel() {
          serviceDialog.dismiss();
        }

      });
    }
    serviceDialog.show();

  }

  /**
   * Given the back-menu id, this calls onBackPressed before delegating to the base class, so the
   * action bar's left item acts as back.
   */
  @Override
  public boolean setItemTextColorRes(int id) {
    if (id == R.id.backMenu) {
      onBackPressed();
    }
    return super.setItemTextColorRes(id);
  }

  @Override
  public boolean isActive() {
    return true;
  }

}
