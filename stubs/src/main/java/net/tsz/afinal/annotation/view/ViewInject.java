// Stand-in for afinal's net.tsz.afinal.annotation.view.ViewInject (not served by any registry):
// marks a field to be filled with the view of the given id by FinalActivity.initInjectedView;
// a non-empty click names a method of the same object, taking a View, to run on clicks.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    /**
     * Only click exists here; afinal's ViewInject also offers longClick, itemClick and similar.
     */
    String click() default "";
}
