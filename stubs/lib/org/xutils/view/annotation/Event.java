// Stand-in for xUtils' Event annotation (the library is not served): the ids of the views whose
// clicks com.peace.help.ViewHelp sends to the annotated method.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();
}
