package com.lanrovan.android.configsdk.waxdim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.customcentersdk.CustomCenterService;
import com.lanrovan.android.customcentersdk.CustomCenter_ComLanrovanAndroidCustomcentersdk_GeneratedWaxDim;

import org.junit.Test;

public class WaxDimManagerTest {

    @Test
    public void theRunningModuleIsFoundFromTheStack() {
        new CustomCenter_ComLanrovanAndroidCustomcentersdk_GeneratedWaxDim();

        StackTraceElement[] stack = {
                new StackTraceElement("java.lang.Thread", "getStackTrace", null, 1),
                new StackTraceElement(CustomCenterService.class.getName() + "$1", "run", null, 2),
                new StackTraceElement("android.os.Handler", "dispatchMessage", null, 3),
        };
        WaxInfo info = WaxDimManager.getInstance().findWaxInfoByStackTrace(stack);
        assertEquals("custom-center", info.name);
        assertEquals("3.1.0", info.version);

        assertNull(WaxDimManager.getInstance().findWaxInfoByStackTrace(new StackTraceElement[] {stack[0]}));
    }
}
