package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The wide gap between two sections of the choose-account list.
 */
public class BigDividerViewHolder extends RecyclerView.ViewHolder {

    public BigDividerViewHolder(View itemView) {
        super(itemView);
    }
}
