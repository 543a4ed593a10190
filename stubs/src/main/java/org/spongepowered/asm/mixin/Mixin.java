// Stand-in for Mixin's Mixin: not the real class; only the members this mod calls.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a mixin class and the classes it changes (no mixin runtime here: the host may call its handlers). */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Mixin {
    Class<?>[] value() default {};

    boolean remap() default true;
}
