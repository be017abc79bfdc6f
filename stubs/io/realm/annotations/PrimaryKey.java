// Stand-in for Realm's io.realm.annotations.PrimaryKey: marks the field that the in-memory
// io.realm.Realm stand-in matches on in copyToRealmOrUpdate; not the real library.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
