/*
 * A RecyclerView holder that only passes its item view to the base class.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BankViewHolder extends RecyclerView.ViewHolder{


    public BankViewHolder(View itemView) {
        super(itemView);
    }

}
