package unnamed;

import android.support.v4.app.Fragment;

import com.sdk.finances.http.model.FpItemBean;

/** A product row of the recommend list, with the category it was listed under. */
public class FpProductItem extends ItemWrapper<FpItemBean> {
    private final int categoryId;

    public FpProductItem(Fragment fragment, int viewType, FpItemBean bean, int categoryId) {
        super(viewType, bean);
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
