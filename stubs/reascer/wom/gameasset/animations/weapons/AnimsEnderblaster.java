// Stand-in for Weapons of Miracles' AnimsEnderblaster: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * All twenty-one constants, one-handed, two-handed, evades and Tishnaw alike, come from
 * WOMAnimations.attack, so they share the same fixed timings and null arguments rather than each
 * shot's own values.
 */
public class AnimsEnderblaster {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_AIRSHOOT = WOMAnimations.attack("enderblaster_onehand_airshoot");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_AUTO_1 = WOMAnimations.attack("enderblaster_onehand_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_AUTO_2 = WOMAnimations.attack("enderblaster_onehand_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_AUTO_3 = WOMAnimations.attack("enderblaster_onehand_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_AUTO_4 = WOMAnimations.attack("enderblaster_onehand_auto_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT = WOMAnimations.attack("enderblaster_onehand_shoot");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT_1 = WOMAnimations.attack("enderblaster_onehand_shoot_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT_2 = WOMAnimations.attack("enderblaster_onehand_shoot_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT_2_LEFT = WOMAnimations.attack("enderblaster_onehand_shoot_2_left");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT_2_RIGHT = WOMAnimations.attack("enderblaster_onehand_shoot_2_right");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_ONEHAND_SHOOT_3 = WOMAnimations.attack("enderblaster_onehand_shoot_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_AIRSHOOT = WOMAnimations.attack("enderblaster_twohand_airshoot");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_EVADE_LEFT = WOMAnimations.attack("enderblaster_twohand_evade_left");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_EVADE_RIGHT = WOMAnimations.attack("enderblaster_twohand_evade_right");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_1 = WOMAnimations.attack("enderblaster_twohand_shoot_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_2 = WOMAnimations.attack("enderblaster_twohand_shoot_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_3 = WOMAnimations.attack("enderblaster_twohand_shoot_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_4 = WOMAnimations.attack("enderblaster_twohand_shoot_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_LEFT = WOMAnimations.attack("enderblaster_twohand_shoot_left");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_SHOOT_RIGHT = WOMAnimations.attack("enderblaster_twohand_shoot_right");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> ENDERBLASTER_TWOHAND_TISHNAW = WOMAnimations.attack("enderblaster_twohand_tishnaw");
}
