// Stand-in for the QQ sign-in SDK (com.tencent.tauth, not served): the sign-in listener type.
package com.tencent.tauth;

public interface IUiListener {
}
