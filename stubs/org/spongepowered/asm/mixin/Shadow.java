// Stand-in for Mixin's @Shadow annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Shadow {
    String prefix() default "shadow$";
    String[] aliases() default {};
    boolean remap() default true;
}
