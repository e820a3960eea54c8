/*
 * Shows a list of cards with their free-day counts and reports a tapped card to an optional
 * listener. The constructor stores the cards before inflating, because setupList sizes the list
 * from their count. It then wires an inner adapter that serves as both the row source and the
 * item-click handler. The adapter reads the outer cards list directly, so rows and click positions
 * index the same list. The close icon and touches outside the dialog both dismiss it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

public class LongestFreeDayDialog extends BaseDialog implements View.OnClickListener {
    public interface OnCardSelectListener {
        void onCardSelected(CardHome.CardInfoHomeBean data);
    }

    private final float itemMinHeight = 50;
    private ListView listView;
    private CardAdapter adapter;
    /**
     * The adapter reads this list on every call, while the list height is computed only once in
     * setupList, from the size at construction.
     */
    ArrayList<CardHome.CardInfoHomeBean> cards = new ArrayList<CardHome.CardInfoHomeBean>();
    private OnCardSelectListener selectListener;

    public LongestFreeDayDialog(Context context, ArrayList<CardHome.CardInfoHomeBean> cards) {
        super(context, R.style.BaseDialog);
        // Must run before setupList, whose height choice depends on cards.size().
        setCards(cards);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_longest_freeday);
        this.listView = (ListView) findViewById(com.jalvotra.creditcard.R.id.longest_freeday_listview);
        setupList();
        bindClose();
    }

    private void bindClose() {
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    private void setupList() {
        this.listView.setFooterDividersEnabled(false);
        this.listView.setHeaderDividersEnabled(false);
        final ViewGroup.LayoutParams params = this.listView.getLayoutParams();
        // Three or fewer cards get a 150dp list and more get 250dp, converted to pixels by
        // DimenUtils; for example, 2 cards give 150dp and 4 cards give 250dp.
        if (this.cards.size() <= 3) {
            params.height = DimenUtils.dpToPx(getContext(), 150);
        } else {
            params.height = DimenUtils.dpToPx(getContext(), 250);
        }

        this.listView.setLayoutParams(params);
        this.adapter = new CardAdapter(getContext());
        this.listView.setAdapter(adapter);
        // The adapter is also the click handler, so each position maps straight to an index in
        // cards.
        this.listView.setOnItemClickListener(adapter);
    }

    public void setCards(ArrayList<CardHome.CardInfoHomeBean> cards) {
        // An empty list, as judged by CommonUtils.isCollectionEmpty, dismisses the dialog and
        // keeps the previous cards; during construction that is the empty initial list.
        if (CommonUtils.isCollectionEmpty(cards)) {
            dismiss();
            return;
        }
        this.cards = cards;
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        super.show();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            dismiss();
        }
    }

    class CardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private Context context;

        class ItemHolder {
            TextView nameView;
            TextView cardNoView;
            ImageView iconView;
            TextView freeDaysView;
        }

        public CardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int i) {
            return cards.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // Standard holder reuse: a new row is inflated only when no recycled view is offered,
            // and a recycled view keeps the holder stored in its tag.
            ItemHolder holder = null;
            if (view == null) {
                holder = new ItemHolder();
                view = inflateRow(holder);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
                if (holder == null) {
                    holder = new ItemHolder();
                    view.setTag(holder);
                }
            }
            bindRow(pos, holder);
            return view;
        }

        private void bindRow(int pos, ItemHolder holder) {
            final CardHome.CardInfoHomeBean card = cards.get(pos);

            // Import type 6 takes a fixed icon from getHuabeiIconRes; every other card's icon is
            // resolved from its bank id.
            if (card.getImportType() == 6) {
                holder.iconView.setImageResource(BankIconResolver3.getHuabeiIconRes());
            } else {
                holder.iconView.setImageResource(BankIconResolver3.getBankIconRes(card.getBankId()));
            }

            holder.nameView.setText(card.getBank());
            holder.cardNoView.setText(card.getCardNo());
            // The free-day count is shown with a day-unit suffix appended.
            String days = card.getFreeDays() + "天";
            holder.freeDaysView.setText(days);
        }

        private View inflateRow(ItemHolder holder) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(com.jalvotra.creditcard.R.layout.item_longest_freeday, null);
            holder.nameView = (TextView) view.findViewById(com.jalvotra.creditcard.R.id.failed_card_bank_name);
            holder.cardNoView = (TextView) view.findViewById(com.jalvotra.creditcard.R.id.failed_card_card_num);
            holder.iconView = (ImageView) view.findViewById(com.jalvotra.creditcard.R.id.failed_card_bank_icon);
            holder.freeDaysView = (TextView) view.findViewById(com.jalvotra.creditcard.R.id.longest_day);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Logs the tapped position first, even when no listener is set.
            Logger.warn("LongestFreeDayDialog", position + "");
            if (selectListener == null) {
                return;
            }
            // Exceptions from the callback are caught and logged.
            try {
                selectListener.onCardSelected(cards.get(position));
            } catch (Exception e) {
                Logger.warn("LongestFreeDayDialog", "onCardSelected threw: " + e);
            }
        }
    }

    public void setSelectListener(OnCardSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
