// Stand-in for Mixin's @Overwrite annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Overwrite {
    String constraints() default "";
    String[] aliases() default {};
    boolean remap() default true;
}
