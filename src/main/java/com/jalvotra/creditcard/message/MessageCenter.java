/*
 * Lists messages in an expandable list and lets the user delete one message or all of them, each
 * behind a confirmation dialog. refresh reloads the list by starting a LoadMessagesTask.
 * clearMessages deletes everything through Message.delMessage and then refreshes. Dialog buttons
 * and group clicks are handled by separate listener classes that receive this view. matchesBankIds
 * decides whether a message concerns one of the user's banks.
 */
package com.jalvotra.creditcard.message;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.Message;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenter extends BaseView implements View.OnClickListener {

    ExpandableListView listView;
    MessageAdapter     adapter;
    List               groups;

    public MessageCenter(Context context) {
        this(context, null);
    }

    public MessageCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a leading zero to values below 10. For example, 5 gives "05" and 12 gives "12".
     */
    private String padTwoDigits(int value) {
        return new StringBuilder((value < 10) ? "0" : "").append(
                value).toString();
    }

    /**
     * The refresh after the delete reloads the list so that it shows the emptied store.
     */
    final void clearMessages() {
        Message.delMessage();
        refresh();
    }

    /**
     * The message is handed to DeleteMessageListener. Nothing is removed until the user presses
     * the delete button.
     */
    private void confirmDeleteMessage(Message message) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.noticeTitle))
                .setMessage(
                        getContext().getString(R.string.delPrompt2))
                .setPositiveButton(
                        getContext().getString(R.string.delete),
                        new DeleteMessageListener(this, message))
                .setNegativeButton(
                        getContext().getString(R.string.cancel),
                        new CancelDeleteListener(this)).create();
        dialog.show();
    }

    /**
     * Deleting all messages happens only through DeleteAllListener, which is attached to the
     * confirm button.
     */
    private void confirmDeleteAll() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.noticeTitle))
                .setMessage(
                        getContext().getString(R.string.delPrompt1))
                .setPositiveButton(
                        getContext().getString(R.string.confirm),
                        new DeleteAllListener(this))
                .setNegativeButton(
                        getContext().getString(R.string.cancel),
                        new CancelDeleteAllListener(this))
                .create();
        dialog.show();
    }

    /**
     * Messages of type 3 always match. For other types, getBankId is split on commas and each part
     * is compared with the user's bank ids from Message.getBankIds. The result is true if any id
     * appears in both, and false when the user's list is null or empty. For example, "2,5" against
     * ["5"] matches, while "2,5" against ["7"] does not.
     */
    final boolean matchesBankIds(Message message) {
        boolean result = true;
        if (message.getType() != 3) {
            String[] bankIds = message.getBankId().split(",");
            ArrayList myBankIds = Message.getBankIds();
            if (myBankIds == null || myBankIds.size() <= 0) {
                result = false;
            }else{
                int myBankCount = bankIds.length;
                        int myBankSize = myBankIds.size();
                        // The labelled block lets a hit break out of both loops at once and skip
                        // the assignment below. Finishing both loops with no hit reaches result =
                        // false.
                        done:
                        {
                            for (int i = 0; i < myBankSize; ++i) {
                                for (int j = 0; j < myBankCount; ++j) {
                                    if (bankIds[j].equals(myBankIds
                                            .get(i))) {
                                        break done;
                                    }
                                }
                            }
            
                            result = false;
                        }
            }
        }
        return result;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_center;
    }

    @Override
    protected void initUI() {
        super.initUI();

        listView = (ExpandableListView) findViewById(R.id.elvMessage);
        findViewById(R.id.vSetting).setOnClickListener(this);
        findViewById(R.id.vDel).setOnClickListener(this);
        listView.setOnGroupClickListener(new GroupClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSetting:
                performBack();
                break;
            case R.id.vDel:
                confirmDeleteAll();
                break;
        }
    }

    @Override
    protected void refresh() {
        // Each call starts a fresh LoadMessagesTask. That task fills the list, not this method.
        new LoadMessagesTask(this).execute();
    }

}
