// Stand-in for Weapons of Miracles' AnimsMoonless: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * Four attacks share WOMAnimations.attack's fixed timings, and MOONLESS_GUARD is a plain static
 * pose.
 */
public class AnimsMoonless {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> MOONLESS_AUTO_1 = WOMAnimations.attack("moonless_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> MOONLESS_AUTO_2 = WOMAnimations.attack("moonless_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> MOONLESS_AUTO_3_VERSO = WOMAnimations.attack("moonless_auto_3_verso");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> MOONLESS_CRESCENT = WOMAnimations.attack("moonless_crescent");
    public static final AnimationManager.AnimationAccessor<StaticAnimation> MOONLESS_GUARD = WOMAnimations.guard("moonless_guard");
}
