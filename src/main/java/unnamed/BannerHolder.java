package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;

/** A banner page: the advert's image (the default picture until it loads); a tap opens its link in the finance web page. */
public class BannerHolder {
    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void updateUI(final Context context, int position, final BannerItem item) {
        imageView.setImageResource(R.drawable.fin_sdk_icon_default);
        imageView.setContentDescription(item.name);
        if (!TextUtils.isEmpty(item.imageUrl)) {
            Glide.with(context).load(item.imageUrl).into(imageView);
        }
        imageView.setOnClickListener(TextUtils.isEmpty(item.linkUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppUtils.createIntent(context, WebBaseActivity.class);
                intent.putExtra("from_url", item.linkUrl);
                context.startActivity(intent);
            }
        });
    }
}
