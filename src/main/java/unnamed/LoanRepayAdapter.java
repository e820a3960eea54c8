/*
 * Lists repayment options for a ListView and handles their clicks. setTags takes a shallow copy of
 * the options; each row shows either a built-in Alipay entry from resources, or a title plus an
 * image loaded with Glide. A click first calls the listener's onFinish, then launches Alipay or
 * passes the option's link URL to the listener's showMessage. The context must be an Activity for
 * the Alipay launch, since it is cast to one there.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import android.app.Activity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.TagStr;

import java.util.ArrayList;

public class LoanRepayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private RepayView listener;
  private ArrayList<TagStr> tags;
  private LayoutInflater inflater;
  private Context context;

  private TagStr aliaTag;

  private BillStatusHelper.PaymentState callback;

  public LoanRepayAdapter(Context context, BillStatusHelper.PaymentState callback) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.callback = callback;
    aliaTag = new TagStr();
    aliaTag.setAlia(true);
  }

  public void setListener(RepayView listener) {
    this.listener = listener;
  }

  public void setTags(ArrayList<TagStr> tags) {

    // Null or empty input becomes a fresh empty list, so getCount and getItemAt work on a non-null
    // list afterwards.
    ArrayList<TagStr> src = (!CommonUtils.isCollectionEmpty(tags) ? tags : new ArrayList<TagStr>());
    try {
      // ArrayList.clone is a shallow copy: later adds or removals on the caller's list do not
      // reach the adapter, but the TagStr objects are shared.
      this.tags = (ArrayList<TagStr>) src.clone();
    } catch (Exception e) {
      this.tags = new ArrayList<TagStr>();
    }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return CommonUtils.isCollectionEmpty(tags) ? 0 : tags.size();
  }

  public TagStr getItemAt(int position) {
    try {
      // Before setTags the list is null; that and out-of-range positions are caught and return
      // null.
      return tags.get(position);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TagStr bean = getItemAt(position);
    LoanRepayViewHolder holder = null;
    // Views tagged with a holder are reused; any other view is replaced by a fresh inflation.
    if (convertView != null && convertView.getTag() != null) {
      holder = (LoanRepayViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.item_loan_repay, null);
      holder = new LoanRepayViewHolder(convertView);
      convertView.setTag(holder);
    }
    if (bean != null)
      holder.bind(bean);
    else Logger.warn("checkEmpty bean", "null");

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Clicks on a missing entry, or with no listener set, do nothing, not even onFinish.
    TagStr bean = getItemAt(position);

    if (bean == null) {
      return;
    }
    if (null == listener) {
      return;
    }

    // onFinish runs before the action, even when the entry is neither Alipay nor has a link.
    listener.onFinish();
    if (bean.isAlia()) {
      if (AlipayUtil.isAlipayInstalled(context)) {
        // A ClassCastException follows if the adapter was built with a non-Activity context.
        AlipayUtil.launchAlipay((Activity) context);
      } else {
        AppGlobals.showToast("\u68c0\u6d4b\u5230\u672a\u5b89\u88c5\u652f\u4ed8\u5b9d");
      }
    } else if (!StringUtils2.isNullOrEmpty(bean.getLinkUrl())) {
      if (listener != null) {
        EventTracker2.logEvent("DETAIL_OTHERBILL_REPAY_LOAN");
        listener.showMessage(bean.getLinkUrl());
      }
    }


  }

  public class LoanRepayViewHolder {

    private ImageView icon;
    private TextView title;
    private View itemView;

    public LoanRepayViewHolder(View view) {
      itemView=view;
      icon = (ImageView) view.findViewById(R.id.ivIcon);
      title = (TextView) view.findViewById(com.sdkhuabeilogin.R.id.tvTitle);
    }

    public void bind(final TagStr bean) {

      if (bean == null) {
        return;
      }

      if (bean.isAlia()) {
        // show icon
        icon.setTag("");
        icon.setImageResource(R.drawable.icon_zhifubao);
        title.setText("\u652f\u4ed8\u5b9d");

      } else {
        title.setText(bean.getTitle());
        // show img
        icon.setTag(bean.getImgUrl());

        // The memory cache stays on and the source data is cached on disk.
        Glide.with(context).load(bean.getImgUrl()).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                  @Override
                  public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (itemView!= null){
                      ImageView image=(ImageView) itemView.findViewWithTag(bean.getImgUrl());
                      if(image!=null) image.setImageBitmap(resource);
                    }
                  }
                });
      }
    }
  }
}
