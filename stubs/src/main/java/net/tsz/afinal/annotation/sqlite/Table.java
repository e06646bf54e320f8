// Stand-in for afinal's net.tsz.afinal.annotation.sqlite.Table (not served by any registry):
// names the database table of a model class. afinal's database layer itself is not used.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
