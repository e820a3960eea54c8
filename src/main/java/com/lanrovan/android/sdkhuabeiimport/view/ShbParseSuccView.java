/*
 * Success panel for a recognized bill image. The constructor inflates the layout and caches the
 * amount and banner views. showBillStatus fills in the two amounts and asks HuabeiRequestManager
 * for banners, and the response path renders only the first banner through loadBanner.
 * showBillStatus depends on the fields set in the constructor. The banner fetch is asynchronous
 * and its errors are swallowed, so when it fails no banner image is requested.
 */
package com.lanrovan.android.sdkhuabeiimport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.sdkhuabeilogin.R;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBannerList;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import unnamed.HuabeiRequestManager;
import com.bumptech.glide.request.RequestListener;
import unnamed.StringUtils3;
import com.bumptech.glide.request.target.Target;

public class ShbParseSuccView extends LinearLayout {
    /**
     * Target of loadBanner; it gets a click handler only once an image has loaded into it.
     */
    private ImageView bannerImage;
    private TextView  limitText;
    private TextView  repayText;

    public ShbParseSuccView(Context context) {
        this(context, null);
    }

    public ShbParseSuccView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here; attachToRoot set to true makes the inflated children
     * direct content of this view, and the three fields are taken from it for later use.
     */
    public ShbParseSuccView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.shb_view_import_success, this, true);

        final TextView textView = v.findViewById(R.id.shb_import_result_top_title);
        final TextView secondtext = v.findViewById(R.id.shb_import_result_top_second_title);
        repayText = v.findViewById(R.id.shb_import_success_middle_rapey);
        limitText = v.findViewById(R.id.shb_import_success_middle_limit);
        bannerImage = v.findViewById(R.id.shb_import_success_bootom_img);
        textView.setText("识别成功");
        secondtext.setText(getResources()
                .getText(R.string.shb_click_finish));
    }

    /**
     * billtatus must be non-null, since both getters are called on it straight away; the amounts
     * appear at once, while the banner arrives later through the fetchBanners callback.
     */
    public void showBillStatus(ShbBilltatus billtatus) {
        limitText.setText(billtatus.getLimitAmount());
        repayText.setText(billtatus.getRepayAmount());
        HuabeiRequestManager.getInstance()
                .fetchBanners(new Response.Listener() {
                                  @Override
                                  public void onResponse(Object response) {
                                      // The raw Response.Listener hands back an Object; anything
                                      // other than a ShbBannerList or null throws
                                      // ClassCastException at this cast.
                                      renderBanner((ShbBannerList) response);
                                  }

                                  // Shows the first banner only when it has both an image and a link
                                  public void renderBanner(ShbBannerList bannerList) {
                                      // A null list, a list whose bannerlist is null, or an empty
                                      // one each returns here without touching the image.
                                      if (bannerList == null || bannerList.getBannerlist() == null
                                              || bannerList.getBannerlist().size() <= 0) return;
                                      final String imgUrl = bannerList.getBannerlist()
                                              .get(0)
                                              .getImgUrl();
                                      final String linkUrl = bannerList.getBannerlist()
                                              .get(0)
                                              .getLinkUrl();
                                      // Example: if the first entry has an image URL but an empty
                                      // link, the method returns here, so no image is loaded and
                                      // no click target is set; later entries are never tried.
                                      if (StringUtils3.isEmpty(imgUrl) || StringUtils3.isEmpty(linkUrl)) return;
                                      // getContext() resolves to the enclosing view's context,
                                      // because this anonymous listener has none of its own.
                                      loadBanner(getContext(), imgUrl, linkUrl);
                                  }
                              }, new WacErrorListener() {
                                  // Failures are ignored: the amounts stay shown and no banner is
                                  // loaded.
                                  @Override
                                  public void onErrorResponse(WacError error) {
                                  }
                              });
    }

    /**
     * Public, so callers may also load a banner directly; context is used by Glide and, later, to
     * open linkUrl in the web view on click.
     */
    public void loadBanner(final Context context, final String imgUrl, final String linkUrl) {
        Glide
                .with(context)
                .load(imgUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The click handler is wired only after a successful load, so a failed
                        // image leaves the banner without a click target.
                        if (bannerImage != null) {
                            bannerImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewSDK.openWebView(context, linkUrl);
                                }
                            });
                        }
                        // Returning false lets Glide carry on and set the drawable into
                        // bannerImage itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // Returning false here also leaves failure handling to Glide; nothing is
                        // logged or shown.
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(bannerImage);
    }
}
