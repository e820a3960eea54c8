package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jalvotra.creditcard.R
import com.lanrovan.creditcardmgr.app.fragment.viewmodel.PersonInfoViewModel
import com.lanrovan.creditcardmgr.ui.banner.BannerData

/**
 * Grid adapter for the top menu banners. It also handles clicks on grid items.
 */
class PersonInfoTopAdapter(private val activity: Activity?) : BaseAdapter(), AdapterView.OnItemClickListener {

    val banners: ArrayList<BannerData>?

    private val viewModel = PersonInfoViewModel()

    init {
        banners = viewModel.getTopMenuBanners()
    }

    fun refreshBanners() {
        // Only the first banner's tag follows the refresh check ("hot" or empty), then the grid is
        // redrawn.
        RedPointManager.getInstance().checkPersonInfoRefresh(object : RedPointManager.RefreshCallback{
            override fun onResult(aBoolean: Boolean, time: Int) {
                if (aBoolean) {
                    banners!![0].tag = "hot"
                } else {
                    banners!![0].tag = ""
                }
                notifyDataSetChanged()
            }
        }, true)
    }

    override fun getCount(): Int {
        if (banners!!.size == 0) {
            return 0
        }
        // The count is rounded up to a multiple of four, so the last row is filled with blank
        // cells. For example, 5 banners give 8, 8 give 8, and none give 0.
        return if (banners.size % 4 == 0) {
            banners.size
        } else {
            // pad up to a full row of four
            banners.size + 4 - banners.size % 4
        }
    }

    override fun getItem(i: Int): Any? {
        // Padding positions past the real banners have no item.
        return if (i < banners!!.size) banners[i] else null
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, v: View?, viewGroup: ViewGroup): View {

        val view: View
        val holder: ViewHolder

        // A new view gets a fresh holder stored in its tag. A recycled view reuses that holder.
        if (v == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(activity).inflate(R.layout.item_person_info_top_pic, null)
            holder.setIcon(view.findViewById(R.id.ivShow) as ImageView)
            holder.setTitleView(view.findViewById(R.id.tvShow) as TextView)
            holder.setUnreadDot(view.findViewById(R.id.v_unread_dot) as ImageView)
            holder.setReturnMoneyLayout(view.findViewById(R.id.return_money_layout))
            holder.setUnreadBanner(view.findViewById(R.id.v_unread_banner) as ImageView)
            view.tag = holder
        } else {
            view = v
            holder = v.tag as ViewHolder
        }

        // Padding cell: the title is cleared and the icon is INVISIBLE, so the cell keeps its
        // size.
        if (i >= banners!!.size) {
            holder.getTitleView()!!.text = ""
            holder.getIcon()!!.visibility = View.INVISIBLE
        } else {
            holder.getIcon()!!.visibility = View.VISIBLE
            // With no image URL the local drawable is used. With neither, the icon is GONE.
            if (TextUtils.isEmpty(banners[i].imgUrl)) {
                if (banners[i].drawable != 0)
                    holder.getIcon()!!.setImageResource(banners[i].drawable)
                else
                    holder.getIcon()!!.visibility = View.GONE
            } else {
                Glide.with(activity).load(banners[i].imgUrl)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.getIcon()!!)

            }

            // The unread dot and tag image are set asynchronously through this holder.
            RedPointManager.getInstance().checkPersonBannerRedPoint(banners[i].id, banners, ImageVisibilityCallback(holder))

            RedPointManager.getInstance().checkTopBannerTag(banners[i].id, banners, object : RedPointManager.TagCallback {
                override fun onResult(s: String?) {
                    // A non-empty result is an image URL shown over the item. An empty one hides
                    // it.
                    if (!TextUtils.isEmpty(s)) {
                        Glide.with(activity).load(s)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(holder.getUnreadBanner()!!)
                        holder.getUnreadBanner()!!.visibility = View.VISIBLE

                    } else {
                        holder.getUnreadBanner()!!.visibility = View.GONE
                    }
                }

            })

            holder.getTitleView()!!.text = banners[i].title
        }

        return view
    }


    inner class ViewHolder {
        private var icon: ImageView? = null
        private var titleView: TextView? = null
        private var unreadDot: ImageView? = null
        private var unreadBanner: ImageView? = null
        private var returnMoneyLayout: View? = null

        fun getIcon(): ImageView? {
            return icon
        }

        fun setIcon(icon: ImageView?) {
            this.icon = icon
        }

        fun setTitleView(textView: TextView?) {
            this.titleView = textView
        }

        fun getTitleView(): TextView? {
            return titleView
        }


        fun setUnreadDot(unreadDot: ImageView?) {
            this.unreadDot = unreadDot
        }

        fun getUnreadDot(): ImageView? {
            return unreadDot
        }

        fun setUnreadBanner(unreadBanner: ImageView?) {
            this.unreadBanner = unreadBanner
        }

        fun getUnreadBanner(): ImageView? {
            return unreadBanner
        }

        fun setReturnMoneyLayout(returnMoneyLayout: View?) {
            this.returnMoneyLayout = returnMoneyLayout
        }
    }


    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Clicks on padding cells are ignored.
        if (position >= banners!!.size) {
            return
        }

        RedPointManager.getInstance().checkPersonBannerRedPoint(banners[position].id, banners, RefreshTimeCallback)

        RedPointManager.getInstance().checkTopBannerTag(banners[position].id, banners, object : RedPointManager.TagCallback {
            override fun onResult(s: String?) {
                if (!TextUtils.isEmpty(s)) {
                    // Once a tag is shown, a daily timestamp is stored under a key that includes
                    // the banner id.
                    DateUtils.saveDailyTimestamp("PERSONINFO_REFRESH_TOP_BANNER_TIME" + banners!![position].id, ServerTimeManager.getInstance().currentTime!!)
                }
            }
        })

        // Positions 0 and 1 log fixed events. Other positions log the banner id.
        if (position == 0) {
            Analytics2.logEvent("ME_COUPON")
        } else if (position == 1) {
            Analytics2.logEvent("ME_CARD_PACKAGE")
        } else {
            val map = HashMap<String, String>()
            map["bannerid"] = banners[position].id.toString()
            Analytics2.logEventWithParams("MAIN_BANNER_PEIZHI", map)
        }

        UrlRouter2.openUrl(activity, banners!![position].linkUrl)

        // Redraws so the red-point and tag checks run again after the click.
        notifyDataSetChanged()
    }
}
