// Stand-in for Weapons of Miracles' AnimsOrbit: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

public class AnimsOrbit {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ORBIT_ATTACK_1 = WOMAnimations.attack("orbit_attack_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ORBIT_ATTACK_4 = WOMAnimations.attack("orbit_attack_4");
}
