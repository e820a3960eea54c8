/*
 * ListView adapter that draws the editable fields of a credit card form from
 * CardModifyPresenter.FieldItem rows. setData supplies the rows, the CreditCard used for hints,
 * and itemCount, which decides which editable row hides its divider. setDatePickers must be called
 * before the bill-day or repay-day rows are tapped, and setCallback must be called before any
 * editable row is bound, because binding sets text that fires the watchers. getView inflates a
 * fresh row on every call and attaches a text watcher to editable rows. bindView then fills the
 * row in and adds row-specific behaviour by matching the title text. The watchers report edits to
 * the ItemTextListener by position, and CardNumberWatcher also regroups the card number into
 * blocks of four digits.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.android.billimport.page.ChooseJustBankActivity;
import com.lanrovan.creditcardmgr.app.activity.EditCreditCardActivity;
import com.lanrovan.creditcardmgr.vo.CreditCard;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CreditCardEditAdapter extends BaseAdapter {
    /**
     * Rows shown by the list. getCount treats null as empty, but the other members assume the list
     * is set.
     */
    ArrayList<CardModifyPresenter.FieldItem> items;
    private BillDayDialog repayDayPicker;
    private BillDayDialog billDayPicker;
    private Activity activity;
    /**
     * Row count supplied by setData; the editable row at position itemCount - 1 hides its divider.
     * setItems leaves this value unchanged.
     */
    private int itemCount;
    private ItemTextListener callback;

    public void setCallback(ItemTextListener callback) {
        this.callback = callback;
    }

    /**
     * Card whose getFullCardNo and getCardNo choose the card number hint, so it must be set
     * through setData before that row is bound.
     */
    CreditCard card;

    public CreditCardEditAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<CardModifyPresenter.FieldItem> items,
                        CreditCard card, int itemCount) {
        this.items = items;
        this.card = card;
        this.itemCount = itemCount;
        this.notifyDataSetChanged();
    }

    public void setItems(ArrayList<CardModifyPresenter.FieldItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    public void setDatePickers(BillDayDialog billDayPicker,
                               BillDayDialog repayDayPicker) {
        this.billDayPicker = billDayPicker;
        this.repayDayPicker = repayDayPicker;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a new view are made on every call and convertView is ignored, so no row
        // is reused and each row gets its own watcher.
        final ViewHolder holder = new ViewHolder();
        convertView = createView(holder, position, parent);

        if (null != holder.inputView) {
            // Watchers go only on TYPE_CAN_NOTIFY rows. Position 0 gets the digit-grouping
            // CardNumberWatcher, and every other such row gets the plain ItemTextWatcher.
            if (items.get(position).type == EditCreditCardActivity.ItemType.TYPE_CAN_NOTIFY) {
                if (position == 0) {
                    holder.watcher = new CardNumberWatcher(holder.inputView);
                    holder.inputView.addTextChangedListener(holder.watcher);
                } else {
                    holder.watcher = new ItemTextWatcher(holder.inputView);
                    holder.inputView.addTextChangedListener(holder.watcher);
                }
                // The watcher is attached and given its index before bindView calls setText, so
                // binding a row already runs the watcher and the callback with the row's stored
                // value.
                holder.updateWatcherPosition(position);
            }
        }
        convertView.setTag(holder);
        bindView(position, holder);
        return convertView;
    }

    private View createView(ViewHolder holder, int position, ViewGroup parent) {

        View convertView;
        // Editable rows look up title, input and divider, and TYPE_CAN_NOTIFY rows also look up
        // the icon. Title rows leave inputView null, so getView skips watcher setup for them.
        switch (items.get(position).type) {

            case TYPE_TITLE:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_creditcard_title, null);
                break;

            case TYPE_CAN_NOTIFY:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_creditcard, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.edit_card_desc);
                holder.inputView = (EditText) convertView.findViewById(R.id.edit_card_edit);
                holder.iconView = (ImageView) convertView.findViewById(R.id.edit_card_image);
                holder.dividerView = convertView.findViewById(com.sdkhuabeilogin.R.id.divider);
                break;

            case TYPE_CAN_NOT_NOTIFY:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_creditcard, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.edit_card_desc);
                holder.inputView = (EditText) convertView.findViewById(R.id.edit_card_edit);
                holder.dividerView = convertView.findViewById(com.sdkhuabeilogin.R.id.divider);
                break;

            default:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_creditcard_title, parent);
        }
        return convertView;
    }

    private void bindView(int position, final ViewHolder holder) {

        switch (items.get(position).type) {
            case TYPE_CAN_NOTIFY:
                holder.titleView.setText(items.get(position).title);
                holder.inputView.setText(items.get(position).value);
                // Puts the cursor at the end of the bound value.
                holder.inputView.setSelection(holder.inputView.getText().length());
                holder.inputView.setEnabled(true);
                holder.iconView.setVisibility(View.GONE);
                holder.inputView.setTextColor(AppGlobals.getApplicationInstance()
                        .getApplication().getResources().getColor(R.color.edit_creditcard_black));
                // Special handling is keyed on the displayed title text, so a row whose title
                // differs from these exact strings gets none of it.
                if (TextUtils.equals(holder.titleView.getText(), "信用卡号")) {
                    holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    holder.inputView.setHintTextColor(AppGlobals.getApplicationInstance()
                            .getApplication().getResources().getColor(R.color.globalTxtGray));
                    // 23 characters leave room for the spaces CardNumberWatcher inserts. For
                    // example, 19 digits get spaces at indices 4, 9, 14 and 19, giving 19 + 4 = 23
                    // characters.
                    holder.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});

                    // A stored full number gets the generic prompt. Otherwise a known getCardNo
                    // value is shown inside the hint, and an unknown one falls back to the generic
                    // prompt.
                    if (!TextUtils.isEmpty(card.getFullCardNo())) {
                        holder.inputView.setHint("请补全完整卡号");
                    } else if (!StringUtils2.isUnknown(card.getCardNo())) {
                        holder.inputView.setHint("尾号" + card.getCardNo() + "(请补全完整卡号)");
                    } else {
                        holder.inputView.setHint("请补全完整卡号");
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Non-empty route data replaces the field text, which runs the
                            // attached watcher; an error from the route leaves the field
                            // unchanged.
                            UrlRouter.with(activity).open("nt://sdk-credit-ocr/startScoTakePicture", activity, new RouterCallback() {
                                @Override
                                public void onDone(String data) {
                                    if (!StringUtils2.isNullOrEmpty(data)) {
                                        holder.inputView.setText(data);
                                        holder.inputView.setSelection(holder.inputView.getText().length());
                                    }
                                }

                                @Override
                                public void onError(NeutronError neutronError) {

                                }
                            });

                        }
                    });
                }
                if (TextUtils.equals(holder.titleView.getText(), "持卡人")) {
                    holder.inputView.setHintTextColor(AppGlobals.getApplicationInstance()
                            .getApplication().getResources().getColor(R.color.globalTxtGray));
                    holder.inputView.setHint("请填入持卡人姓名");
                }

                if (TextUtils.equals(holder.titleView.getText(), "信用额度")) {
                    // Only a card that allows limit changes gets the limit prompt and hint colour.
                    if (card.isCanModifyLimit()) {
                        holder.inputView.setHint("请输入信用额度");
                        holder.inputView.setHintTextColor(AppGlobals.getApplicationInstance()
                                .getApplication().getResources().getColor(R.color.globalTxtGray));
                    }

                }

                if (TextUtils.equals(holder.titleView.getText(), "账单日")) {
                    // Made unfocusable so a tap runs the click listener and opens the picker,
                    // instead of placing a cursor for typing.
                    holder.inputView.setFocusable(false);
                    holder.inputView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            billDayPicker.show();
                        }
                    });
                }
                if (TextUtils.equals(holder.titleView.getText(), "还款日")) {
                    holder.inputView.setFocusable(false);
                    holder.inputView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            repayDayPicker.show();
                        }
                    });
                }
                if (TextUtils.equals(holder.titleView.getText(), "发卡银行")) {
                    holder.inputView.setFocusable(false);
                    holder.inputView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ChooseJustBankActivity.class);
                            // The chosen bank comes back through the activity's onActivityResult
                            // with request code 257.
                            activity.startActivityForResult(intent, 257);
                        }
                    });
                }
                // Runs after the title-specific setup, so for an enabled item the field becomes
                // focusable again, even on the day and bank rows, and requests focus.
                if (items.get(position).isEnabled()) {
                    holder.inputView.setFocusableInTouchMode(true);
                    holder.inputView.setFocusable(true);
                    holder.inputView.requestFocus();
                } else {
                    holder.inputView.clearFocus();
                }
                // For example, with itemCount 7 the editable row at position 6 is the last one and
                // hides its divider.
                if (position == itemCount - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_CAN_NOT_NOTIFY:
                holder.titleView.setText(items.get(position).title);
                holder.inputView.setText(items.get(position).value);
                holder.inputView.setEnabled(false);
                holder.inputView.setTextColor(AppGlobals.getApplicationInstance()
                        .getApplication().getResources().getColor(R.color.edit_creditcard_gray));
                // Read-only rows use the fixed position 6 instead of itemCount to decide when to
                // hide the divider.
                if (position == 6) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Holds one row's views. Fields not present in that row's layout stay null, and dividerView is
     * looked up through com.sdkhuabeilogin.R.
     */
    class ViewHolder {
        public TextView titleView;
        public EditText inputView;
        public View dividerView;
        public ItemTextWatcher watcher;
        public ImageView iconView;

        public void updateWatcherPosition(int position) {
            if (watcher != null) {
                watcher.setPosition(position);
            }
        }
    }

    /**
     * Base watcher that routes edits by the row's title. 持卡人 text goes to setRightText, 发卡银行 text
     * goes to setTitleText, and 信用额度 text goes to setHintText with the ¥ sign removed. Other
     * titles are ignored.
     */
    public class ItemTextWatcher implements TextWatcher {
        protected EditText editText;
        /**
         * Index into items, set through setPosition before any text reaches the watcher;
         * afterTextChanged uses it to read the row's title.
         */
        int position;

        public ItemTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (items.get(position).title.equals("持卡人")) {
                callback.setRightText(position, s.toString());
            } else if (items.get(position).title.equals("发卡银行")) {
                callback.setTitleText(position, s.toString());

            } else if (items.get(position).title.equals("信用额度")) {
                // Shows the limit with a leading ¥. Typing a first digit such as "5" becomes "¥5"
                // with the cursor at the end, and a lone "¥" left after deleting is cleared. Each
                // setText re-enters this method, but "¥5" has length 2 and "" is empty, so the
                // second pass changes nothing.
                String hint = s.toString().replace("¥", "");
                if (!TextUtils.isEmpty(s.toString())) {
                    callback.setHintText(position, hint);
                }
                if (s.toString().length() == 1 && !s.toString().equals("¥")) {
                    editText.setText("¥" + hint);
                    editText.setSelection(("¥" + hint).length());
                } else if (s.toString().equals("¥")) {
                    editText.setText("");
                }
            }
        }
    }

    /**
     * Keeps the card number as digits grouped by spaces. beforeTextChanged records the old length
     * and counts its spaces. onTextChanged strips disallowed characters and decides whether to
     * regroup. afterTextChanged reports the value, rebuilds the grouping and moves the cursor past
     * any spaces it added.
     */
    public class CardNumberWatcher extends ItemTextWatcher {
        int lastLength = 0;
        int currentLength = 0;
        /**
         * Set by onTextChanged when the length changed and is over 3. afterTextChanged regroups
         * only while it is true and clears it afterwards.
         */
        boolean formatPending = false;
        int cursorPos = 0;
        private char[] chars;
        /**
         * Working copy of the new text: cleared in beforeTextChanged and refilled in
         * onTextChanged.
         */
        private StringBuffer digits = new StringBuffer();
        /**
         * Number of spaces before the edit, compared afterwards with the number of spaces inserted
         * to shift the cursor.
         */
        int spaceCount = 0;

        private String stripNonDigits(String text) throws PatternSyntaxException {
            // Keeps digits, whitespace and '*', removes every other character, and trims leading
            // and trailing whitespace.
            text = Pattern.compile("[^0-9\\s\\*]").matcher(text).replaceAll("").trim();
            return text;
        }

        public CardNumberWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
            if (digits.length() > 0) {
                digits.delete(0, digits.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount += 1;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            currentLength = s.length();
            String text = s.toString();
            String numbersOnly = stripNonDigits(text);
            // Replacing the text here re-enters the watcher with the cleaned string before this
            // call continues.
            if (!text.equals(numbersOnly)) {
                editText.setText(numbersOnly);
                editText.setSelection(numbersOnly.length());
            }
            digits.append(numbersOnly);
            // Request reformatting once per length change; any other change clears the flag.
            if (currentLength != lastLength && currentLength > 3 && !formatPending) {
                formatPending = true;
                return;
            }
            formatPending = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the row titled 信用卡号 is reported and regrouped. The callback gets the number
            // without spaces, while the item keeps the spaced text.
            if (items.get(position).title.equals("信用卡号")) {
                callback.setLeftText(position, s.toString().replace(" ", ""));
                items.get(position).value = s.toString();
                if (formatPending == false) {
                    return;
                }
                cursorPos = editText.getSelectionEnd();
                // Removes all spaces, then inserts one at indices 4, 9, 14 and 19 of the growing
                // buffer to form groups of four; for example, "12345678" becomes "1234 5678".
                for (int i = 0; i < digits.length(); ) {
                    if (digits.charAt(i) == ' ') {
                        digits.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int formatNOSpace = 0;
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        digits.insert(i, ' ');
                        formatNOSpace += 1;
                    }
                }
                // Spaces added beyond those present before the edit push the cursor right. For
                // example, typing a fifth digit after "1234" gives "1234 5" and moves the cursor
                // from 5 to 6.
                if (formatNOSpace > spaceCount) {
                    cursorPos += (formatNOSpace - spaceCount);
                }
                chars = new char[digits.length()];
                digits.getChars(0, digits.length(), chars, 0);
                String finalDigits = digits.toString();
                int finalLength = finalDigits.length();
                // Clamped to the new text length so Selection.setSelection stays in range.
                if (cursorPos > finalLength) {
                    cursorPos = finalLength;
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                // This setText re-enters the watcher while formatPending is still true. The nested
                // onTextChanged therefore clears the flag instead of setting it, and the nested
                // afterTextChanged returns early, which ends the recursion.
                editText.setText(finalDigits);
                Selection.setSelection(editText.getText(), cursorPos);
                // Clean up
                formatPending = false;
            }

        }
    }


}
