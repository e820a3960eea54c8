package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

/**
 * A failed bill page ends the group's loading with no cash flows (a finished result, what 0).
 */
public class BillErrorListener extends WacErrorListener {

    private final Handler handler;
    private final int group;
    private final int page;

    public BillErrorListener(Handler handler, Message request) {
        this.handler = handler;
        this.group = request.arg1;
        this.page = request.arg2;
    }

    @Override
    public void onErrorResponse(WacError error) {
        handler.sendMessage(handler.obtainMessage(0, group, page, new ArrayList<CashFlowDetailNew>()));
    }
}
