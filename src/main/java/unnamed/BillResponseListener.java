package unnamed;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;

import java.util.ArrayList;

/**
 * Hands the cash flows of one bill page back to the card detail's handler as a finished result
 * (what 0) for the same group and page as the request.
 */
public class BillResponseListener implements Response.Listener<ListCashFlowDetailNew> {

    private final Handler handler;
    private final int group;
    private final int page;

    public BillResponseListener(Handler handler, Message request) {
        this.handler = handler;
        this.group = request.arg1;
        this.page = request.arg2;
    }

    @Override
    public void onResponse(ListCashFlowDetailNew response) {
        ArrayList<CashFlowDetailNew> flows = response == null || response.getList() == null
                ? new ArrayList<CashFlowDetailNew>() : response.getList();
        handler.sendMessage(handler.obtainMessage(0, group, page, flows));
    }
}
