// Stand-in for Weapons of Miracles' ReuseableEvents: the animation event callbacks the mod names (spin visuals and reload sounds: nothing to do here).
package reascer.wom.gameasset;

import yesman.epicfight.api.animation.property.AnimationEvent;

public class ReuseableEvents {
    public static final AnimationEvent.E0 FAST_SPINING = (entitypatch, animation, params) -> {
    };
    public static final AnimationEvent.E0 ENDERBLASTER_RELOAD = (entitypatch, animation, params) -> {
    };
    public static final AnimationEvent.E0 ENDERBLASTER_RELOAD_BOTH = (entitypatch, animation, params) -> {
    };
}
