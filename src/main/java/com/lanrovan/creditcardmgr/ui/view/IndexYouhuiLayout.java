/*
 * A promotion tile showing an image, a date range and a title from a PersonInfo. A click opens
 * NormalWvActivity on the info's linkUrl. setInfo inflates the layout once and calls refresh to
 * fill the views.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.vo.PersonInfo;

import unnamed.Analytics;
import unnamed.StringUtils2;

public class IndexYouhuiLayout extends RelativeLayout {

    private Context context;
    PersonInfo info;

    private ImageView imageView;
    private TextView periodView;
    private TextView titleView;
    private View dicvider;

    public IndexYouhuiLayout(Context context, PersonInfo info) {
        super(context);
        this.context = context;
        setInfo(info);
    }

    /**
     * A null info leaves the tile empty, with no layout and no click handler. The first non-null
     * info inflates the layout and binds the click.
     */
    public void setInfo(PersonInfo info) {
        if (info != null) {
            this.info = info;
            // A null titleView marks a layout that is not inflated yet; later calls only swap info
            // and refresh.
            if (titleView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.layout_index_youhui_item, this);

                imageView = (ImageView)findViewById(R.id.imageView);
                periodView = (TextView)findViewById(R.id.time_period_view);
                titleView = (TextView)findViewById(R.id.title_view);
                dicvider = findViewById(R.id.dicvider);

                //绑定优惠的跳转到WV
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("MAIN_CARD_PROMO");
                        Intent intent = new Intent(context, NormalWvActivity.class);
                        // Reads the current info at click time, so a later setInfo changes the
                        // link that opens.
                        intent.putExtra("from_url", IndexYouhuiLayout.this.info.linkUrl);
                        context.startActivity(intent);
                    }
                });
            }
            refresh();
        }
    }

    private void refresh() {
        if (info != null) {
            //current youhui 's imageIcon
            if (!StringUtils2.isNullOrEmpty((CharSequence) info.imageIcon)) {
                ImageLoader.getInstance().displayImage(info.imageIcon, imageView);
            }

            if (!StringUtils2.isNullOrEmpty((CharSequence) info.endTime) && !StringUtils2.isNullOrEmpty((CharSequence) info.startTime)) {
                // Both times are required. Hyphens become dots and the two are joined with "-", so
                // "a-b" and "c-d" give "a.b-c.d".
                String date1 = info.startTime.replace("-", ".");
                String date2 = "-" + info.endTime.replace("-", ".");
                String periodDate = date1 + date2;
                periodView.setText(periodDate);
            } else {
                periodView.setText("");
            }
            // The title is set without an emptiness check, unlike the other fields.
            titleView.setText(info.title);
        }
    }
}
