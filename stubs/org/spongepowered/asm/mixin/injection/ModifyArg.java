// Stand-in for Mixin's @ModifyArg annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModifyArg {
    String[] method() default {};
    At at();
    int index() default -1;
    boolean remap() default true;
    int require() default -1;
}
