// Stand-in for Weapons of Miracles' AnimsAgony: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * All six constants come from WOMAnimations.attack, so they share its fixed timings instead of
 * each move's own.
 */
public class AnimsAgony {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_AIR_ATTACK_2 = WOMAnimations.attack("agony_air_attack_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_AIR_ATTACK_3 = WOMAnimations.attack("agony_air_attack_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_AIR_ATTACK_4 = WOMAnimations.attack("agony_air_attack_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_CLAWSTRIKE = WOMAnimations.attack("agony_clawstrike");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_RISING_EAGLE = WOMAnimations.attack("agony_rising_eagle");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> AGONY_SKY_DIVE = WOMAnimations.attack("agony_sky_dive");
}
