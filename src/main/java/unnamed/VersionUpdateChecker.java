/*
 * Checks for a new app version with two requests. The force-update query decides whether the
 * dialog can be dismissed, and the version request decides whether to show it. If the force-update
 * query fails, the version is still checked as a non-forced update. The dialog is built on the UI
 * thread and shown only while the activity is alive; confirming it calls openDownload.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.JsonForeceUpdate;
import com.lanrovan.creditcardmgr.vo.VersionItem;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 检测版本更新
 */
public class VersionUpdateChecker {

	private Activity activity;

	private UpdateDialog updateDialog;

	public VersionUpdateChecker(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 是否强制更新
	 */
	public void checkUpdate() {
		// Without a network nothing is requested and no dialog appears.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}

		CreditCardApi.getInstance(activity).checkForceUpdate(new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				handleResponse((JsonForeceUpdate) response);
			}

			public void handleResponse(JsonForeceUpdate result) {

				if (result.isUpgrade()) {
					fetchVersion(true);
				} else {
					fetchVersion(false);
				}
			}

		}, new WacErrorListener() {

			@Override
			public void onErrorResponse(WacError error) {
				fetchVersion(false);
			}
		});
	}

	/**
	 * 是否检测到更新
	 * 
	 * @param forceUpdate，是否强制更新
	 */
	public void fetchVersion(final boolean forceUpdate) {
		RequestManager2.checkVersion(new ResultListener<VersionItem>() {
			@Override
			public void onResult(boolean success, final VersionItem item, String errorMsg) {
				// A failed request or a finishing activity ends the flow quietly; the item is read
				// only after a successful request.
				if (!success || activity.isFinishing()) {
					return;
				}

				if (!item.needUpdateApp()) {
					return;
				}

				// Posted to the UI thread, because the dialog is built and shown there.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showUpdateDialog(item, forceUpdate);
					}
				});
			}
		});
	}

	/**
	 * 弹出显示更新对话框
	 * 
	 * @param item 版本信息
	 * @param forceUpdate 是否强制更新
	 * 
	 */
	private void showUpdateDialog(final VersionItem item, boolean forceUpdate) {
		// 弹出提示框，提示用户，发现新的版本
		String descr = "";

		// A null description falls back to a line with the version number.
		if (item.getDescr() != null) {
			descr = item.getDescr();
		} else {
			descr = "最新版本：V" + item.getVersion();
		}

		String title = "已经有新版本" + item.getVersion() + "，赶紧去升级吧";

		updateDialog = new UpdateDialog(activity, title);

		if (!forceUpdate) {
			updateDialog.showCancelButton();
		} else {
			updateDialog.setCanceledOnTouchOutside(false);
			// Returning true for the back key consumes it, so a forced dialog cannot be closed
			// with back or an outside tap. Only the non-forced dialog gets a cancel button.
			updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
        }
      });
		}
	
		updateDialog.setListener(new UpdateDialog.DialogButtonListener() {
			@Override
			public void onConfirm() {
				openDownload(item.getUrl(), item.getVersion());
			}

			@Override
			public void onCancel() {
			}
		});

		if (LoadingDialogHelper.isActivityAlive(activity)) {
			updateDialog.show();
		}
	}

	/**
	 * 下载入口，当前不做任何处理
	 * 
	 * @param apkUrl 地址
	 * @param version 版本
	 */
	private void openDownload(String apkUrl, String version) {
	}

}
