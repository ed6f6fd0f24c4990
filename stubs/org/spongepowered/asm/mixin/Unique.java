// Stand-in for Mixin's @Unique annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {
    boolean silent() default false;
}
