// Stand-in for Realm Java's io.realm.annotations.PrimaryKey, for this app under Robolectric.
// Marks the field the in-memory store upserts by. Unlike the real annotation it is kept at
// runtime, because the store finds the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
