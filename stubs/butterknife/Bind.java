// Stand-in for the Butter Knife view binder. The first commit calls three releases of it at once (inject/reset,
// @Bind, bind returning Unbinder), which no single served release holds; this one binds by reflection.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view of the given id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    /**
     * Kept at runtime for reflection, unlike Butter Knife's own, which is class-retained.
     */
    int[] value();
}
