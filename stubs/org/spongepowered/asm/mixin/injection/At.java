// Stand-in for Mixin's @At annotation: only the annotation, nothing here weaves.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String id() default "";
    String value();
    String slice() default "";
    Shift shift() default Shift.NONE;
    int by() default 0;
    String[] args() default {};
    String target() default "";
    int ordinal() default -1;
    int opcode() default -1;
    boolean remap() default true;

    enum Shift { NONE, BEFORE, AFTER, BY }
}
