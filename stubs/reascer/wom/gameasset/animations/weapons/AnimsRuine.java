// Stand-in for Weapons of Miracles' AnimsRuine: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * All four constants share the fixed timings of WOMAnimations.attack.
 */
public class AnimsRuine {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> RUINE_AUTO_1 = WOMAnimations.attack("ruine_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> RUINE_AUTO_4 = WOMAnimations.attack("ruine_auto_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> RUINE_BUSTER_RELEASE = WOMAnimations.attack("ruine_buster_release");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> RUINE_COMET = WOMAnimations.attack("ruine_comet");
}
