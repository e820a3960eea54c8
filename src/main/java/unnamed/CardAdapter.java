package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.AddCardFragment;
import com.lanrovan.creditcardmgr.vo.CardRepayModel;
import com.lanrovan.creditcardmgr.vo.CreditCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's cards, one sliding row each: the card (bank, number tail, holder, its repay
 * state and amount) at the height the user pinched to, and under it, slid left, "get bill": a card
 * with a bank entry gets its bills, one without goes to the mailbox import. One row is open at a
 * time; getSlots() holds -1 while none is.
 */
public class CardAdapter extends BaseSwipeAdapter {
    private final AddCardFragment page;
    private List<CreditCard> cards = new ArrayList<>();
    private float height;
    private final List<View> rows = new ArrayList<>();

    public CardAdapter(AddCardFragment page) {
        this.page = page;
        boolean big = FileCache.get(page.getActivity()).getBoolean("IS_CREDIT_CARD_SHOW_BIG", true);
        height = DensityUtil.dpToPx(page.getActivity(), big ? CreditCard.BIG_ITEM : CreditCard.SMALL_ITEM);
    }

    public void setData(List<CreditCard> cards) {
        this.cards = cards == null ? new ArrayList<CreditCard>() : cards;
    }

    public List<Integer> getSlots() {
        return getOpenItems();
    }

    public void expandCard(int position) {
        openItem(position);
    }

    public void restoreLayout() {
        closeAllItems();
    }

    public float getHeight() {
        return height;
    }

    /** The rows shown take the new height at once; new rows are made at it. */
    public void setHeight(float height) {
        this.height = height;
        for (View row : rows) {
            applyHeight(row);
        }
    }

    private void applyHeight(View row) {
        View surface = row.findViewById(R.id.card_surface);
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        params.height = (int) height;
        surface.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CreditCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cards.get(position).getId();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.card_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false);
        rows.add(row);
        return row;
    }

    @Override
    public void fillValues(final int position, View row) {
        final CreditCard card = cards.get(position);
        applyHeight(row);
        ((TextView) row.findViewById(R.id.card_bank)).setText(StringUtils2.isNullOrEmpty(card.getBankName()) ? "未知银行" : card.getBankName());
        String tail = card.getShowCardNoLast4();
        ((TextView) row.findViewById(R.id.card_no)).setText(StringUtils2.isNullOrEmpty(tail) ? "" : "尾号" + tail);
        ((TextView) row.findViewById(R.id.card_holder)).setText(card.getRealCardHolder() == null ? "" : card.getShowCardHolder());
        CardRepayModel repay = card.getCardRepayModel();
        ((TextView) row.findViewById(R.id.card_state)).setText(repay == null || repay.getFlag2() == null ? "" : repay.getFlag2());
        ((TextView) row.findViewById(R.id.card_amount)).setText(repay == null || repay.getListAmount() == null ? "" : repay.getListAmount());
        // a placeholder from the cache while the list loads: its state is not known yet
        row.findViewById(R.id.card_surface).setAlpha(card.isWhite() ? 0.5f : 1f);
        row.findViewById(R.id.card_get_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (card.getEntryId() > 0) {
                    page.onCardClick(card, position);
                } else {
                    page.onMailClick();
                }
            }
        });
    }
}
