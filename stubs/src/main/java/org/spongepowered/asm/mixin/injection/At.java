// Stand-in for Mixin's At: not the real class; only the members this mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A point in a target method: HEAD, TAIL, RETURN, INVOKE (of target), shifted BEFORE or AFTER. */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();

    String target() default "";

    Shift shift() default Shift.NONE;

    enum Shift {
        NONE, BEFORE, AFTER
    }
}
