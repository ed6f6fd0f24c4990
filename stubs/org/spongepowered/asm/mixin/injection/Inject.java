// Stand-in for Mixin's @Inject annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    String id() default "";
    String[] method() default {};
    At[] at() default {};
    boolean cancellable() default false;
    boolean remap() default true;
    int require() default -1;
}
