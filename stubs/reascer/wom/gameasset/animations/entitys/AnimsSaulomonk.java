// Stand-in for Weapons of Miracles' AnimsSaulomonk: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.entitys;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

public class AnimsSaulomonk {
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SAULOMONK_BLACKSTAR_CHARGING = WOMAnimations.guard("saulomonk_blackstar_charging");
}
