package com.jalvotra.creditcard.message;

import android.os.AsyncTask;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.Message;

import java.util.ArrayList;
import java.util.List;

/** Reads the stored messages meant for the user (see MessageCenter.matchesBankIds), newest first, into the list; with none the page shows its empty text. */
class LoadMessagesTask extends AsyncTask<Void, Void, List> {
    private final MessageCenter page;

    LoadMessagesTask(MessageCenter page) {
        this.page = page;
    }

    @Override
    protected List doInBackground(Void... params) {
        List result = new ArrayList();
        for (Object o : Message.deserializeFromDb(Message.class)) {
            if (page.matchesBankIds((Message) o)) {
                result.add(0, o);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List messages) {
        page.groups = messages;
        page.adapter = new MessageAdapter(page.getContext(), messages);
        page.listView.setAdapter(page.adapter);
        page.listView.setEmptyView(page.findViewById(R.id.empty));
    }
}
