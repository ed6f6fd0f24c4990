/*
 * Keeps one LivingEntityPatch per thread in a ThreadLocal, so a patch set on one thread is never
 * seen by another; after clear(), getCurrentEntityPatch on that thread returns null until a new
 * set.
 */
package com.pelrelor.woc_remastered.event.engine;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class WOCRenderContext {

    private static final ThreadLocal<LivingEntityPatch<?>> CURRENT = new ThreadLocal<>();

    public static void setCurrentEntityPatch(LivingEntityPatch<?> patch) {
        CURRENT.set(patch);
    }

    public static LivingEntityPatch<?> getCurrentEntityPatch() {
        return CURRENT.get();
    }

    public static void clear() {
        CURRENT.remove();
    }
}
