/*
 * On every URL load, installs a long-press listener on the web view. When the WebView hit test
 * reports an image, the listener shows a confirm dialog asking whether to save it locally; confirm
 * only dismisses the dialog and cancel does nothing.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.jalvotra.creditcard.R;

public class ImageLongClickSaver implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(final WacWebViewContext ctx, String url, Stop stop) {
        // A View holds a single OnLongClickListener, so each load replaces the listener set
        // before.
        ctx.getWebView().asView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast assumes the view passed in is a WebView; other hit types, such as
                // links, skip the dialog.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    final BaseConfirmDialog dialog =
                        new BaseConfirmDialog(v.getContext(),
                            "", "请问是否保存到本地", false);
                    dialog.setCancelText(ctx.getWebView().getContext().getString(R.string.cancel));
                    dialog.setConfirmTextRes(R.string.confirm);
                    dialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }

                // Returning false leaves the long click unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            }
        });

        return false;
    }
}
