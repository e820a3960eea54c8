// Stand-in for an obfuscated annotation of an outside library (com.a.a.a, no source): the key a request field is sent under.
package com.a.a.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface b {
    String a();
}
