/*
 * Maps each Type value to a NeutronError with a fixed code and message, numbered 2000 through 2002
 * in declaration order.
 */
package com.android.wacai.webview.error;

import unnamed.NeutronError;

public class ErrorFactory {

    public enum Type {
        TARGET_IS_NULL,
        TARGET_IS_INVALID,
        CONTEXT_IS_NULL,
    }

    /**
     * A null type throws NullPointerException at the switch. The final throw is reached only by a
     * Type constant that has no case here.
     */
    public static NeutronError getNeutronError(Type type) {
        switch (type) {
            case TARGET_IS_NULL:
                return new NeutronError(2000, "target is null");
            case TARGET_IS_INVALID:
                return new NeutronError(2001, "invalid target for webview");
            case CONTEXT_IS_NULL:
                return new NeutronError(2002, "bundle context is null,please set context");
        }
        throw new RuntimeException("该类型错误没有定义");
    }

}
