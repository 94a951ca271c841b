/* Small working replacement of the ReActiveAndroid SQLite ORM (not served): marks a database class. */
package com.reactiveandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** The file is name + ".db". */
    String name();

    int version();
}
