// Stand-in for an obfuscated annotation of an outside library (com.a.a.a, no source): a marker on request fields.
package com.a.a.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
}
