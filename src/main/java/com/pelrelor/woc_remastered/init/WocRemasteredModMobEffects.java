/*
 * Creates the mod's mob effect registry and queues thirteen effects, each built by the no-argument
 * constructor of its own effect class. Each supplier runs when Forge fires mob effect
 * registration, and other code reaches an effect through these RegistryObject fields, whose get
 * works only after that. The string given to register becomes the path of the effect's id, so
 * renaming one means anything naming the old id no longer finds it.
 */
package com.pelrelor.woc_remastered.init;

import com.pelrelor.woc_remastered.potion.CrystalizedMobEffect;
import com.pelrelor.woc_remastered.potion.FlPiercerMobEffect;
import com.pelrelor.woc_remastered.potion.GhGraspMobEffect;
import com.pelrelor.woc_remastered.potion.KnockbackResistMobEffect;
import com.pelrelor.woc_remastered.potion.MaleSoulsPhaseMobEffect;
import com.pelrelor.woc_remastered.potion.MultiHitSawModeMobEffect;
import com.pelrelor.woc_remastered.potion.ShAbyssMobEffect;
import com.pelrelor.woc_remastered.potion.SoulsGuardianMobEffect;
import com.pelrelor.woc_remastered.potion.SoulsPhaseMobEffect;
import com.pelrelor.woc_remastered.potion.StunArmorMobEffect;
import com.pelrelor.woc_remastered.potion.TechnicalMachinationMobEffect;
import com.pelrelor.woc_remastered.potion.TrueResistanceMobEffect;
import com.pelrelor.woc_remastered.potion.VoidedMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WocRemasteredModMobEffects {
   /**
    * The namespace matches the other init registries, so ids read woc_remastered:souls_phase,
    * woc_remastered:sh_abyss and so on.
    */
   public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "woc_remastered");
   public static final RegistryObject<MobEffect> SOULS_PHASE = REGISTRY.register("souls_phase", () -> new SoulsPhaseMobEffect());
   public static final RegistryObject<MobEffect> MALE_SOULS_PHASE = REGISTRY.register("male_souls_phase", () -> new MaleSoulsPhaseMobEffect());
   public static final RegistryObject<MobEffect> STUN_ARMOR = REGISTRY.register("stun_armor", () -> new StunArmorMobEffect());
   public static final RegistryObject<MobEffect> TRUE_RESISTANCE = REGISTRY.register("true_resistance", () -> new TrueResistanceMobEffect());
   public static final RegistryObject<MobEffect> KNOCKBACK_RESIST = REGISTRY.register("knockback_resist", () -> new KnockbackResistMobEffect());
   public static final RegistryObject<MobEffect> FL_PIERCER = REGISTRY.register("fl_piercer", () -> new FlPiercerMobEffect());
   /**
    * Each constructor takes no arguments, so everything the base effect needs at construction has
    * to be fixed inside the effect class itself, not chosen here.
    */
   public static final RegistryObject<MobEffect> GH_GRASP = REGISTRY.register("gh_grasp", () -> new GhGraspMobEffect());
   public static final RegistryObject<MobEffect> MULTI_HIT_SAW_MODE = REGISTRY.register("multi_hit_saw_mode", () -> new MultiHitSawModeMobEffect());
   public static final RegistryObject<MobEffect> TECHNICAL_MACHINATION = REGISTRY.register("technical_machination", () -> new TechnicalMachinationMobEffect());
   public static final RegistryObject<MobEffect> CRYSTALIZED = REGISTRY.register("crystalized", () -> new CrystalizedMobEffect());
   public static final RegistryObject<MobEffect> VOIDED = REGISTRY.register("voided", () -> new VoidedMobEffect());
   public static final RegistryObject<MobEffect> SOULS_GUARDIAN = REGISTRY.register("souls_guardian", () -> new SoulsGuardianMobEffect());
   public static final RegistryObject<MobEffect> SH_ABYSS = REGISTRY.register("sh_abyss", () -> new ShAbyssMobEffect());
}
