// Stand-in for Epic Fight's Animations: the built-in animations the mod names, as plain StaticAnimation / ActionAnimation / AttackAnimation instances with ids (no data files).
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static final AnimationAccessor<StaticAnimation> EMPTY_ANIMATION = staticAnimation("empty_animation");
    public static final AnimationAccessor<StaticAnimation> LONGSWORD_GUARD = staticAnimation("longsword_guard");
    public static final AnimationAccessor<StaticAnimation> SPEAR_GUARD = staticAnimation("spear_guard");
    public static final AnimationAccessor<StaticAnimation> SWORD_DUAL_GUARD = staticAnimation("sword_dual_guard");
    public static final AnimationAccessor<ActionAnimation> BIPED_STEP_BACKWARD = action("biped_step_backward");
    public static final AnimationAccessor<ActionAnimation> EVERLASTING_ALLEGIANCE_CALL = action("everlasting_allegiance_call");
    public static final AnimationAccessor<ActionAnimation> EVERLASTING_ALLEGIANCE_CATCH = action("everlasting_allegiance_catch");
    public static final AnimationAccessor<AttackAnimation> BIPED_JAVELIN_THROW = attack("biped_javelin_throw");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_DAGGER_TWOHAND1 = attack("biped_mob_dagger_twohand1");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_GREATSWORD = attack("biped_mob_greatsword");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_SWORD_DUAL1 = attack("biped_mob_sword_dual1");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_SWORD_DUAL2 = attack("biped_mob_sword_dual2");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_SWORD_DUAL3 = attack("biped_mob_sword_dual3");
    public static final AnimationAccessor<AttackAnimation> BIPED_MOB_THROW = attack("biped_mob_throw");
    public static final AnimationAccessor<AttackAnimation> DAGGER_AUTO3 = attack("dagger_auto3");
    public static final AnimationAccessor<AttackAnimation> DAGGER_DUAL_AUTO2 = attack("dagger_dual_auto2");
    public static final AnimationAccessor<AttackAnimation> DAGGER_DUAL_AUTO4 = attack("dagger_dual_auto4");
    public static final AnimationAccessor<AttackAnimation> DANCING_EDGE = attack("dancing_edge");
    public static final AnimationAccessor<AttackAnimation> ENDERMAN_GRASP = attack("enderman_grasp");
    public static final AnimationAccessor<AttackAnimation> ENDERMAN_KICK2 = attack("enderman_kick2");
    public static final AnimationAccessor<AttackAnimation> ENDERMAN_TP_KICK1 = attack("enderman_tp_kick1");
    public static final AnimationAccessor<AttackAnimation> FIST_AIR_SLASH = attack("fist_air_slash");
    public static final AnimationAccessor<AttackAnimation> FIST_AUTO1 = attack("fist_auto1");
    public static final AnimationAccessor<AttackAnimation> FIST_AUTO2 = attack("fist_auto2");
    public static final AnimationAccessor<AttackAnimation> FIST_AUTO3 = attack("fist_auto3");
    public static final AnimationAccessor<AttackAnimation> FIST_DASH = attack("fist_dash");
    public static final AnimationAccessor<AttackAnimation> GREATSWORD_AIR_SLASH = attack("greatsword_air_slash");
    public static final AnimationAccessor<AttackAnimation> GREATSWORD_AUTO1 = attack("greatsword_auto1");
    public static final AnimationAccessor<AttackAnimation> GREATSWORD_DASH = attack("greatsword_dash");
    public static final AnimationAccessor<AttackAnimation> LONGSWORD_AUTO1 = attack("longsword_auto1");
    public static final AnimationAccessor<AttackAnimation> LONGSWORD_DASH = attack("longsword_dash");
    public static final AnimationAccessor<AttackAnimation> LONGSWORD_LIECHTENAUER_AUTO2 = attack("longsword_liechtenauer_auto2");
    public static final AnimationAccessor<AttackAnimation> RUSHING_TEMPO1 = attack("rushing_tempo1");
    public static final AnimationAccessor<AttackAnimation> SPEAR_TWOHAND_AUTO2 = attack("spear_twohand_auto2");
    public static final AnimationAccessor<AttackAnimation> STEEL_WHIRLWIND = attack("steel_whirlwind");
    public static final AnimationAccessor<AttackAnimation> SWORD_AUTO2 = attack("sword_auto2");
    public static final AnimationAccessor<AttackAnimation> SWORD_AUTO3 = attack("sword_auto3");
    public static final AnimationAccessor<AttackAnimation> SWORD_DUAL_AIR_SLASH = attack("sword_dual_air_slash");
    public static final AnimationAccessor<AttackAnimation> SWORD_DUAL_AUTO1 = attack("sword_dual_auto1");
    public static final AnimationAccessor<AttackAnimation> SWORD_DUAL_AUTO3 = attack("sword_dual_auto3");
    public static final AnimationAccessor<AttackAnimation> SWORD_DUAL_DASH = attack("sword_dual_dash");
    public static final AnimationAccessor<AttackAnimation> TACHI_AUTO1 = attack("tachi_auto1");
    public static final AnimationAccessor<AttackAnimation> TSUNAMI_REINFORCED = attack("tsunami_reinforced");

    private static ResourceLocation id(String name) {
        return new ResourceLocation("epicfight", "biped/" + name);
    }

    private static AnimationAccessor<StaticAnimation> staticAnimation(String name) {
        return AnimationManager.register(id(name), accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
    }

    private static AnimationAccessor<ActionAnimation> action(String name) {
        return AnimationManager.register(id(name), accessor -> new ActionAnimation(0.1F, accessor, Armatures.BIPED));
    }

    /** One phase: hits when 0.3 s have passed; lasts 1 s at speed 1. */
    private static AnimationAccessor<AttackAnimation> attack(String name) {
        // Every attack here gets the same fixed timing numbers, whatever its name, unlike Epic
        // Fight, where each attack animation carries its own timings.
        return AnimationManager.register(id(name), accessor -> new AttackAnimation(0.1F, 0.2F, 0.3F, 0.5F, 0.8F, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED));
    }

    /** Shared event callbacks and modifiers. */
    public static class ReusableSources {
        /** Bounding-box resize (params[0] = EntityDimensions): not simulated. */
        public static final AnimationEvent.E0 RESIZE_BOUNDING_BOX = (entitypatch, animation, params) -> {};
        public static final AnimationEvent.E0 RESTORE_BOUNDING_BOX = (entitypatch, animation, params) -> {};
        /**
         * This leaves the pose untouched in this stub, unlike Epic Fight, whose modifier changes
         * the pose during combo attacks.
         */
        public static final AnimationProperty.PoseModifier COMBO_ATTACK_DIRECTION_MODIFIER = (self, pose, entitypatch, elapsedTime, partialTicks) -> {};
    }
}
