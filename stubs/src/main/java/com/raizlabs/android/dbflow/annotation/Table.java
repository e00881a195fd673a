// Stand-in for DBFlow 4 (not served here): marks a model class as a table. Read at run time
// by the stand-in's reflective ModelAdapter (the real one is read by DBFlow's annotation processor).
// database may be left out here: such tables go to the default database "dbflow".
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database() default Object.class;

    String name() default "";
}
