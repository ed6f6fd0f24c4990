// Stand-in for Weapons of Miracles' AnimsNapoleon: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

public class AnimsNapoleon {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> NAPOLEON_AUTO_2 = WOMAnimations.attack("napoleon_auto_2");
}
