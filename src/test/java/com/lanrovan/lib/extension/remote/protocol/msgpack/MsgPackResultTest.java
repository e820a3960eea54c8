package com.lanrovan.lib.extension.remote.protocol.msgpack;

import static org.junit.Assert.assertEquals;

import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;

import org.junit.Test;

import rx.observers.TestSubscriber;

public class MsgPackResultTest {

    private final MsgPackSerialization serialization = new MsgPackSerialization();

    private BACUserPhoneBindStateResult roundTrip(int code, String info) {
        BACUserPhoneBindStateResult sent = new BACUserPhoneBindStateResult();
        sent.status = new ResponseStatus();
        sent.status.responseCode = code;
        sent.status.responseInfo = info;
        sent.isBind = true;
        sent.associatedPhone = "138****0000";
        return serialization.deSerialize(serialization.serialize(sent), BACUserPhoneBindStateResult.class);
    }

    @Test
    public void succeededResultReachesSubscriber() {
        BACUserPhoneBindStateResult result = roundTrip(200, "ok");
        assertEquals("138****0000", result.associatedPhone);
        TestSubscriber<BACUserPhoneBindStateResult> subscriber = new TestSubscriber<>();
        ResultHelper.filterUnSucceed(result.status, result).subscribe(subscriber);
        subscriber.assertValue(result);
        subscriber.assertCompleted();
    }

    @Test
    public void failedStatusEndsWithServerMessage() {
        BACUserPhoneBindStateResult result = roundTrip(500, "服务暂不可用");
        TestSubscriber<BACUserPhoneBindStateResult> subscriber = new TestSubscriber<>();
        ResultHelper.filterUnSucceed(result.status, result).subscribe(subscriber);
        subscriber.assertNoValues();
        assertEquals("服务暂不可用", subscriber.getOnErrorEvents().get(0).getMessage());

        BACUserPhoneBindStateResult cache = roundTrip(200, "cached");
        TestSubscriber<BACUserPhoneBindStateResult> merged = new TestSubscriber<>();
        ResultHelper.filterUnSucceedAfterMerge(result.status, cache, result).subscribe(merged);
        merged.assertValue(cache);
    }
}
