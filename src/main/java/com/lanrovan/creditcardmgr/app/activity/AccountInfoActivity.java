/*
 * Shows the signed-in account: avatar, nickname, a masked account label, a third-party login logo
 * and a logout row. During onCreate, initViews registers the views and an avatar callback on the
 * shared AccountSession singleton, and onDestroy clears that callback again. On every onResume the
 * nickname is refreshed, first from the local key-value store, then from the user-info call and
 * finally from a list-info request. Confirming logout clears the session state, resets two stored
 * flags, posts a home-tab event and returns to the main activity.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import unnamed.UserInfoResponse;
import unnamed.ApiClient;
import unnamed.FileUploadErrorListener;
import unnamed.UserInfoResult;
import unnamed.AppGlobals;
import unnamed.TabConstants;
import unnamed.StringHolder;
import unnamed.KeyValueStore;
import unnamed.AppUtils;
import unnamed.MediaStorageHelper;
import unnamed.StringUtils2;
import unnamed.EventTracker2;
import unnamed.RequestCallback2;
import unnamed.BitmapCallback;
import unnamed.LoginType2;
import unnamed.LoginManager;
import unnamed.AccountSession;
import unnamed.MmkvStoreManager;
import unnamed.BaseConfirmDialog;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

  View avatarItem;
  View nicknameItem;
  View logoutView;
  TextView nicknameText;
  TextView accountText;
  ImageView avatarImage;
  View avatarArrow;
  ImageView thirdLogoImage;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_information);
    setupActionBar();
    initViews();
  }

  @Override protected void onDestroy() {
    // Removes the callback set in initViews, so the session singleton no longer holds a listener
    // that writes into this activity's views after it is destroyed.
    AccountSession.getInstance().setListener(null);
    super.onDestroy();
  }

  private void setupActionBar() {
    getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
    getNavigator().setTitleRes(R.string.title_account_info, R.color.globalTxtBlack);
    getNavigator().setBarBackgroundRes(R.color.white);
    getNavigator().setItemBackgroundRes(R.color.white);
    getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
  }

  @Override protected void onResume() {
    super.onResume();
    // Lookup order: a non-empty cached NICK_NAME is shown directly. Otherwise fetchUserInfo runs,
    // and if its nickname is also empty, getListInfo is asked, with an empty answer shown as blank
    // text. Errors from either request leave the text as it was.
    String nickname = KeyValueStore.get(this).getString("NICK_NAME");
    if (TextUtils.isEmpty(nickname)) {
      LoginManager.fetchUserInfo(this, new RequestCallback2() {
        @Override public void onSuccess(UserInfoResult accountInfo) {
          if (TextUtils.isEmpty(accountInfo.getNickname())) {
            ApiClient.getListInfo(new Response.Listener() {
              @Override public void onResponse(Object o) {
                showNickname((UserInfoResponse)o);
              }

              public void showNickname(UserInfoResponse userInfoResponse) {
                if (TextUtils.isEmpty(userInfoResponse.nickName)) {
                  nicknameText.setText("");
                } else {
                  nicknameText.setText(userInfoResponse.nickName);
                }
              }
            }, new FileUploadErrorListener() {
              @Override public void onError(WacError volleyError) {

              }

              @Override public void onErrorResponse(WacError volleyError) {

              }
            });
          } else {
            nicknameText.setText(accountInfo.getNickname());
          }
        }

        @Override public void onError(WacError e) {

        }
      });
    } else {
      // Reads the same NICK_NAME key through the application context rather than this activity.
      nicknameText.setText(KeyValueStore.get(AppGlobals.getApplicationInstance().getApplication()).getString("NICK_NAME"));
    }
  }

  public void initViews() {
    avatarImage = (ImageView)findViewById(R.id.ivUserAvatar);
    avatarItem = findViewById(R.id.userAvatarItem);
    avatarImage.setOnClickListener(this);
    avatarItem.setOnClickListener(this);
    // Shows the cached head picture as a circle straight away; the session listener below replaces
    // it when a new bitmap arrives.
    avatarImage.setImageBitmap(MediaStorageHelper.toCircleBitmap(LoginManager.getHeadPic()));
    nicknameItem = findViewById(R.id.nicknameItem);
    nicknameItem.setOnClickListener(this);
    avatarArrow = findViewById(R.id.ivAvatarArrow);
    nicknameText = (TextView)findViewById(R.id.tvUserNickname);
    accountText = (TextView)findViewById(R.id.tvAccount);
    thirdLogoImage = (ImageView)findViewById(R.id.ivThirdLogo);
    logoutView = findViewById(R.id.person_center_unlogin_tv);
    logoutView.setOnClickListener(this);
    accountText.setText(getDisplayAccount());
    updateThirdLogo();
    AccountSession.getInstance().setListener(new BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        // Only a non-null bitmap replaces the avatar, and a failed load keeps the current image.
        if (bitmap != null) {
          avatarImage.setImageBitmap(MediaStorageHelper.toCircleBitmap(bitmap));
        }
      }

      @Override
      public void onLoadFailed(Throwable e) {

      }
    });
    avatarArrow.setVisibility(View.VISIBLE);
  }

  /**
   * Returns the first non-empty value among user name, masked mobile number and email, or an empty
   * string if all are empty. The mobile number keeps its first three and last four characters; for
   * example, 12345678901 becomes "123 **** 8901".
   */
  public String getDisplayAccount() {
    if (!StringUtils2.isNullOrEmpty((CharSequence) AccountSession.getInstance().getAccount().getUserName())) {
      return AccountSession.getInstance().getAccount().getUserName();
    }
    if (!StringUtils2.isNullOrEmpty((CharSequence) AccountSession.getInstance().getAccount().getMobNum())) {
      StringBuilder result = new StringBuilder();
      String account = AccountSession.getInstance().getAccount().getMobNum();
      result.append(account.substring(0, 3));
      result.append(" **** ");
      result.append(account.substring(account.length() - 4, account.length()));
      return result.toString();
    }
    if (!StringUtils2.isNullOrEmpty((CharSequence) AccountSession.getInstance().getAccount().getEmail())) {
      return AccountSession.getInstance().getAccount().getEmail();
    }
    return "";
  }

  private void updateThirdLogo() {
    // A null check covers a layout without the logo view. A resolved drawable shows the logo, and
    // a zero id hides it.
    if (thirdLogoImage != null) {
      int logoRes = getThirdLoginIconRes();
      if (logoRes != 0) {
        thirdLogoImage.setVisibility(View.VISIBLE);
        thirdLogoImage.setImageResource(logoRes);
        return;
      } else {
        thirdLogoImage.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Maps only the SINA, WEIXIN and QQ login types to drawables. A null type or any other value
   * yields 0, which updateThirdLogo treats as having no logo.
   */
  private int getThirdLoginIconRes() {
    LoginType2 loginType = AccountSession.getInstance().getAccount().getLoginType();
    if (loginType == null) {
      return 0;
    }
    int res = 0;
    switch (loginType) {
      case SINA:
        res = R.drawable.lr_third_sina;
        break;
      case WEIXIN:
        res = R.drawable.lr_icon_weixin;
        break;
      case QQ:
        res = R.drawable.lr_icon_tencent_qq;
        break;
    }
    return res;
  }

  @Override public void onClick(View v) {
    // Avatar taps are only tracked. A nickname tap passes the currently displayed text to
    // ChangeNicknameActivity as user_nickname, and the logout row opens the confirmation dialog.
    if (v.getId() == R.id.ivUserAvatar
        || v.getId() == R.id.userAvatarItem) {
      EventTracker2.logEvent("ME_HEADIMAGE");
    } else if (v.getId() == R.id.nicknameItem) {
      EventTracker2.logEvent("ME_NICKNAME");
      String nickname = nicknameText.getText().toString();
      Intent intent = new Intent(this, ChangeNicknameActivity.class);
      intent.putExtra("user_nickname", nickname);
      startActivity(intent);
    } else if (v.getId() == R.id.person_center_unlogin_tv) {
      EventTracker2.logEvent("ME_EXIT_LOGIN");
      showLogoutDialog();
    }
  }

  /**
   * Given the back-menu id, this triggers onBackPressed and then defers to the base class for the
   * return value.
   */
  @Override public boolean setItemTextColorRes(int id) {
    if (id == R.id.backMenu) {
      onBackPressed();
    }
    return super.setItemTextColorRes(id);
  }

  public void showLogoutDialog() {
    // A new dialog is built on each call, and a touch outside it dismisses it.
    BaseConfirmDialog dialog = new BaseConfirmDialog(this, null, "确定退出您的账户？", false);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setListener(new BaseConfirmDialog.ConfirmListener() {
      // The sign-out sequence is attached to onConfirm (the 确定 button); onCancel leaves the account signed in.
      @Override public void onCancel() {

      }

      // Order: reset the two preference flags, log the event, clear the control-center session and
      // the account, force the SDK request, post the home tab on the event bus, then start the
      // main activity and finish this one so it leaves the back stack.
      @Override public void onConfirm() {
        MmkvStoreManager.getInstance().getDefaultStore().putBoolean("calenderAlert", false);
        MmkvStoreManager.getInstance().getDefaultStore().putBoolean("pushAlert", true);
        EventTracker2.logEvent("ME_LOGOUT");
        AppGlobals.getControlCenter().clearSession();
        AccountSession.getInstance().logout();
        MirageTankSDK.requestMirageTankForced();
        AppGlobals.getAppEventBus().post(new StringHolder(TabConstants.tabHome));
        startActivity(AppUtils.createIntent(AccountInfoActivity.this, CreditCardMgrMainActivity.class));
        finish();
      }
    });
    dialog.show();
  }
}
