/*
 * Builds the view for one banner or treasure item and handles taps on it. createView inflates the
 * layout for the given type and fills the icon from ImageCache. On a cache miss it starts a
 * BitmapLoadTask, which downloads the icon and saves it under the same name. A tap checks that the
 * item is enabled and has a URL, then logs an event and offers the URL to the bridge. If the
 * bridge does not handle it, the view reports the click and asks the bridge to open the service.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.treasuresdk.R;

public class ServiceItemView implements View.OnClickListener{
    protected ServiceItem item;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * One record is reused for every click on this view, and its fields are overwritten before
     * each report.
     */
    private ServiceWindowBridge.BridgeRecord clickRecord = new ServiceWindowBridge.BridgeRecord();

    protected ServiceItemView(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public static ServiceItemView create(Activity activity, ServiceItem item) {
        ServiceItemView siv = new ServiceItemView(activity);
        siv.item = item;

        return siv;
    }

    public boolean isTreasure() {
        return this.item instanceof ServiceItem.TreasureItem;
    }

    /**
     * Type 2 builds a banner view with only an image; any other value builds a treasure view with
     * icon, name, description and hot badge.
     */
    public View createView(int type) {
        if (inflater == null) return null;

        View parent = null;
        if (type == 2) {
            parent = inflater.inflate(getBannerLayoutRes(), null);
        } else {
            parent = inflater.inflate(getTreasureLayoutRes(), null);
        }

        // Without an item the bare layout is returned, with no click listener and no content.
        if (parent == null || item == null) return parent;

        parent.setOnClickListener(this);

        ImageView imageView = null;
        if (type == 2) {
            // The cache key is the last URL segment under ATTACHMENT_DIR, the name BitmapLoadTask
            // saves under: ".../b/c.jpg" maps to ATTACHMENT_DIR + "/c.jpg".
            String[] array = item.getIconUrl().split("/");
            Bitmap bitmap = ImageCache.getInstance().getBitmap(ServiceWindowManager.ATTACHMENT_DIR + "/" + array[array.length - 1], true);
            imageView = (ImageView) parent.findViewById(R.id.sw_iv);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Banner images are saved as JPEG, while treasure icons below are saved as PNG.
                new BitmapLoadTask(imageView, item, Bitmap.CompressFormat.JPEG).execute();
            }

        } else {
            imageView = (ImageView) parent.findViewById(R.id.sw_paymentIcon);
            if (imageView != null && item.getIconUrl() != null) {
                String[] array = item.getIconUrl().split("/");
                Bitmap bitmap = ImageCache.getInstance().getBitmap(ServiceWindowManager.ATTACHMENT_DIR + "/" + array[array.length - 1], true);

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    new BitmapLoadTask(imageView, item, Bitmap.CompressFormat.PNG).execute();
                }
            }

            TextView nameView = (TextView) parent.findViewById(R.id.sw_paymentName);
            if (nameView != null) {
                nameView.setText(item.name);
            }

            TextView descView = (TextView) parent.findViewById(R.id.sw_paymentDesc);
            if (descView != null) {
                descView.setText(item.desc);
            }

            View hotView = null;
            hotView = parent.findViewById(R.id.sw_ivStatus);
            // The hot badge is set only for TreasureItems; for other items it keeps the layout's
            // own visibility.
            if (isTreasure()) {
                if (((ServiceItem.TreasureItem) item).isHotItem()) {
                    hotView.setVisibility(View.VISIBLE);
                } else {
                    hotView.setVisibility(View.GONE);
                }
                
            }
        }

        return parent;
    }

    protected int getBannerLayoutRes() {
        return R.layout.sw_banner_item;
    }

    protected int getTreasureLayoutRes() {
        return R.layout.sw_item_treasure_chest_common_function;
    }

    @Override
    public void onClick(View v) {
        if (item == null) return;

        // A disabled item shows a toast of its name followed by a fixed string, and goes no
        // further.
        if (!item.isEnabled()) {
            String msg = item.name + activity.getResources().getString(R.string.sw_fundFastToast);
            ToastAnimator.showAnimationText(activity, null, 0, null, msg);
            return;
        }

        if (item.url == null || item.url.length() == 0) {
            return;
        }

        Uri.parse(item.url);

        if (item instanceof ServiceItem.BannerItem) {
            ServiceWindowManager.getBridge().trackEvent("ServiceWindowBanner," + item.id);
        } else {
            ServiceWindowManager.getBridge().trackEvent("ServiceWindow," + item.id);
        }

        // If the bridge reports the URL as handled, no click record is sent and no service is
        // opened.
        boolean handled = ServiceWindowManager.getBridge().handleUrl(activity, item.url);
        if (handled) return;

        clickRecord.id = item.id;
        clickRecord.name = item.name;
        clickRecord.url = item.url;

        if (item instanceof ServiceItem.BannerItem) {
            ServiceWindowManager.getBridge().onBannerClicked(clickRecord);
        } else {
            ServiceWindowManager.getBridge().onTreasureClicked(clickRecord);
        }

        // Opens the service with request code 100, the code any result would come back under.
        ServiceWindowManager.getBridge().openService(activity, item.url, item.name, 100);
    }

    public int getItemId() {
        // The cast keeps only the low 32 bits of the id, so ids beyond the int range change value.
        return item == null ? 0 : (int) item.id;
    }
}
