// Stand-in for the persist-json library's annotation (com.persist.json, not served): marks a field that is saved.
package com.persist.json.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Save {
}
