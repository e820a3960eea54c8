// Stand-in for the persist-json library's annotation (com.persist.json, not served): the JSON name of a field.
package com.persist.json.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Jsonb {
    String name();
}
