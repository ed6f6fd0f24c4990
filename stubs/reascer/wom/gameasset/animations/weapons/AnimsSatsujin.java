// Stand-in for Weapons of Miracles' AnimsSatsujin: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

public class AnimsSatsujin {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SATSUJIN_TSUKUYOMI = WOMAnimations.attack("satsujin_tsukuyomi");
}
