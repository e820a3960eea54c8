// Stand-in for the obfuscated QQ sign-in SDK (com.tencent.tauth, not served): the sign-in listener type.
package com.tencent.tauth;

public interface c {
}
