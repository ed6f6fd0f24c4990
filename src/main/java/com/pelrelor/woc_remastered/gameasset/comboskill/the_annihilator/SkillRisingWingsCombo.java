/*
 * Builds two combo trees for the RisingWings innate skill, one gated to WeaponCategories.SWORD and
 * one to WeaponCategories.SPEAR, and registers them as RISING_WINGS_MACE and RISING_WINGS_HALBERD
 * when SkillBuildEvent is posted on the mod bus. Each tree is a graph of ComboNode objects. A root
 * node maps input keys to opening attacks, plain holder nodes choose among jump, sprint, block or
 * long-press variants through their conditions, and key1 to key4 links chain the follow-ups. The
 * heavier nodes spend stacks with a command at time 0.0 and attach timed callbacks that spawn
 * Axe_Blade_Entity fans, Phantom_Halberd_Entity patterns, particle shapes and screen shake. The
 * private static helpers below supply the ground search and the shared geometry for those
 * callbacks.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.the_annihilator;

import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Axe_Blade_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Phantom_Halberd_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.pelrelor.woc_remastered.data.conditions.WeaponCategoryCondition;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.skill.weapon_innate.RisingWings;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.BlockingCondition;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.PressedTimeCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsOrbit;
import reascer.wom.gameasset.animations.weapons.AnimsRuine;
import reascer.wom.gameasset.animations.weapons.AnimsSatsujin;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The annotation subscribes the static buildSkillEvent to the mod event bus under the
 * woc_remastered id, so both trees are built when SkillBuildEvent is posted there rather than at
 * class load.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillRisingWingsCombo {

    /**
     * Assigned in buildSkillEvent from modRegistry.build. As static fields they hold null until
     * that handler has run, so any reader must run after skill building.
     */
    public static Skill RISING_WINGS_MACE;
    public static Skill RISING_WINGS_HALBERD;
    /**
     * Holds only static members; the private constructor keeps the class from being instantiated.
     */
    private SkillRisingWingsCombo() {}

    /**
     * Wires every node first and links them with key1 to key4 afterwards. The two roots are handed
     * to RisingWings.builderWithCombo only at the end, once their graphs are complete.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The registry worker is scoped to the woc_remastered namespace; the two build calls at
        // the end of this method register through it, so the skill ids become
        // woc_remastered:rising_wings_mace and woc_remastered:rising_wings_halberd.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        ComboNode.create();
        // The roots are created with no animation and only carry key links (key1, key3 and key4
        // for the mace tree; key1 to key4 for the halberd tree).
        ComboNode MaceRoot = ComboNode.create();
        ComboNode HalberdRoot = ComboNode.create();
        // maces_a and halberd_a also have no animation; they hold the conditional first-hit
        // variants added through addConditionNode.
        ComboNode maces_a = ComboNode.create();
        ComboNode halberd_a = ComboNode.create();

        // Jump opener for the mace tree: needs JumpCondition plus the SWORD category, has priority
        // 2 and can be interrupted, plays at 0.8 speed, deals 0.95 times damage, and at 0.1 runs
        // an effect command granting epicfight:stun_immunity for 1 second.
        ComboNode macesJumpAttack = ComboNode.createNode(WOCRAnimations.DUAL_MACE_AIRSLAM).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(0.8F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.95F));

        // Sprint opener with priority 1. It continues into macesDashAttack_2 through the key1 link
        // set further down.
        ComboNode macesDashAttack = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).addCondition(new SprintingCondition())
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPriority(1).setCanBeInterrupt(true).setPlaySpeed(1.0F);
        // Reached only as the key1 follow-up of macesDashAttack; it has no priority or movement
        // condition of its own.
        ComboNode macesDashAttack_2 = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(1.0F);

        // Plain first hit: beyond the weapon check it has no jump, sprint or block condition and
        // no priority, unlike the other three children of maces_a.
        ComboNode maces_auto1 = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL1).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(0.95F);

        // Blocking opener with the highest mace priority, 3. It reuses HERRSCHER_BEFREIUNG like
        // the dash variant but plays faster (1.2) with lower impact (0.85) and continues into
        // maces_long_aa.
        ComboNode maces_long_a = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPriority(3)
                .setCanBeInterrupt(true).addCondition(new BlockingCondition()).setPlaySpeed(1.2F).setImpactMultiplier(0.85F);

        // The four variants become the candidates maces_a chooses from when MaceRoot's key1 leads
        // to it; their conditions and the priorities 2, 1, none and 3 decide which one runs.
        maces_a.addConditionNode(macesJumpAttack).addConditionNode(macesDashAttack).addConditionNode(maces_auto1).addConditionNode(maces_long_a);

        // Second hit of the main chain (maces_a then maces_aa). It swaps the stun to StunType.HOLD
        // and raises impact to 1.25.
        ComboNode maces_aa = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL2).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD))
                .setPlaySpeed(0.95F).setStunTypeModifier(StunType.HOLD).setImpactMultiplier(1.25F);

        // Third hit. It branches two ways: key1 leads to maces_aaaa and key3 to the finisher
        // maces_aaac.
        ComboNode maces_aaa = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BUSTER_RELEASE).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD))
                .setPlaySpeed(1.0F).setImpactMultiplier(1.2F);
        // Fourth key1 hit. It sets only the weapon check and an impact of 1.0, keeping the
        // animation's default speed.
        ComboNode maces_aaaa  = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD))
                .setImpactMultiplier(1.0F);
        // key3 finisher from maces_aaa: 1.2 times damage and 1.5 impact. At 0.75 it runs a
        // playsound command for cataclysm:maledictus_short_roar on the master channel at the
        // player.
        ComboNode maces_aaac = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(1.0F)
                .setDamageMultiplier(ValueModifier.multiplier(1.2F))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75F, "playsound cataclysm:maledictus_short_roar master @s ~ ~ ~ 3 1 1", false))
                .setImpactMultiplier(1.5F);

        // key1 follow-up of the blocking opener. It reuses the animation of maces_aaaa with impact
        // 1.25 instead of 1.0.
        ComboNode maces_long_aa = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD))
                .setImpactMultiplier(1.25F);

        // Opener of MaceRoot's key3 branch. key3 from here leads to the stack skill maces_cc, and
        // key1 leads to maces_ca.
        ComboNode maces_c = ComboNode.createNode(AnimsAgony.AGONY_RISING_EAGLE).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(1.0F);
        // Stack skill: needs at least one stack and a ready cooldown, sets cooldown 60 and
        // setNotCharge(true), and uses StunType.LONG with 1.5 impact. At 0.0 the consumeStack
        // command removes the stack that StackCondition(1, ...) required. The blade fan fires at
        // 0.45 and the shake follows in the same callback.
        ComboNode maces_cc = ComboNode.createNode(WOCRAnimations.DUAL_MACE_SKYSLAM).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                        .addCondition(new CooldownCondition()).setNotCharge(true).setCooldown(60)
                .setDamageMultiplier(ValueModifier.multiplier(1.0F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.0F, 0.5F, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (original instanceof ServerPlayer serverPlayer) {
                       LivingEntity living = playerPatch.getOriginal();
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        for (int p = 0; p < 2 + 1; p++) {
                            double px = serverPlayer.m_20185_() + (Math.random() - 0.5) * 0.5;
                            double py = serverPlayer.m_20186_() + (double) serverPlayer.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.8;
                            double pz = serverPlayer.m_20189_() + (Math.random() - 0.5) * 0.5;
                            serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(), px, py, pz, 1, Math.random() * 0.1, Math.random() * 0.2, Math.random() * 0.1, 0.01);
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    // The value read from Attributes.f_22281_ scales everything spawned here: the
                    // blades get 0.8 times it and the land wave 1.2 times it. For example, 10
                    // gives blade damage 8 and wave damage 12.
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    // Entities can only be added through a ServerLevel here, so a client-side
                    // level ends the callback before anything spawns.
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    // All five blades start from one point 1.6 units along forward from the
                    // player. Because center is shared, findGroundY below gets the same arguments
                    // each iteration and every blade sits at the same height.
                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.6));
                    float yaw = living.m_146908_();

                    // Five headings 20 degrees apart, symmetric about the player's yaw, giving an
                    // 80 degree fan.
                    float[] angles = {-40f, -20f, 0f, 20f, 40f};

                    double speed = 0.8;
                    for (float angleOffset : angles) {
                        float finalYaw = yaw + angleOffset;
                        double rad = Math.toRadians(finalYaw);
                        // Heading to motion: with yaw 0 and offset 0 the motion is (0, 0, 0.8);
                        // with final yaw 90 it becomes (-0.8, 0, about 0). Vertical motion is
                        // passed as 0, so blades keep to the ground plane.
                        double motionX = -Math.sin(rad) * speed;
                        double motionZ = Math.cos(rad) * speed;
                        // Searches from 6 above to 6 below center.f_82480_. If no ground is found
                        // in that span, findGroundY returns the top of the span, so the blade
                        // starts 6 units up.
                        double groundY = findGroundY(serverLevel1, center.f_82479_, center.f_82481_, center.f_82480_ - 6, center.f_82480_ + 6);
                        // The position is passed to the constructor and set again through m_6034_.
                        // The yaw setter and f_19859_ both receive finalYaw, and the pitch setter
                        // and f_19860_ both receive 0, so current and stored values agree.
                        Axe_Blade_Entity blade = new Axe_Blade_Entity(ModEntities.AXE_BLADE.get(), living, center.f_82479_, groundY + 0.05, center.f_82481_, motionX, 0, motionZ, base * 0.8F, serverLevel1);
                        blade.m_6034_(center.f_82479_, groundY + 0.05, center.f_82481_);
                        blade.m_146922_(finalYaw);
                        blade.f_19859_ = finalYaw;
                        blade.m_146926_(0f);
                        blade.f_19860_ = 0f;
                        serverLevel1.m_7967_(blade);
                    }
                    // Spawned once after the fan, owned by the player, with damage base * 1.2. One
                    // argument is 0.12 plus a random draw from the level's random source scaled by
                    // 0.09, so it varies per cast; the other numbers are passed as they stand.
                    LandWaveControllerEntity wave = new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), serverLevel1, living, 7, 3, base * 1.2F, 0.12 + level.f_46441_.m_188500_() * 0.09, 0.65F, 0.15, 0.12);

                    serverLevel1.m_7967_(wave);

                    // Shake centered on the player, using the same arguments as the maces_d
                    // finale.
                    ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.25F, 0.05f, 15, 25);

                }))
        ;


        // key1 follow-up of maces_c: 2.5 times damage and impact 1.25. At 0.0 it gives
        // slow_falling for 4 seconds with the particles hidden.
        ComboNode maces_ca = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).setPlaySpeed(1.0F)
                .setDamageMultiplier(ValueModifier.multiplier(2.5F)).setImpactMultiplier(1.25F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s slow_falling 4 0 true", false));

        // Cursed slam on MaceRoot key4: needs two stacks and a ready cooldown and sets cooldown
        // 240. Timeline: 0.0 spends two stacks, 0.1 grants 3 s of stun immunity, 0.4, 0.65 and 0.9
        // spawn flame discs, 1.0 to 1.5 runs the sphere burst, 1.15 grants effects and fires eight
        // blades with a ring and shake, and 1.18 adds the roar.
        ComboNode maces_d = ComboNode.createNode(WOCRAnimations.DUAL_MACE_CURSEDSLAM).addCondition(new WeaponCategoryCondition(WeaponCategories.SWORD)).addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition()).setNotCharge(true).setCooldown(240)
                .setDamageMultiplier(ValueModifier.multiplier(1.0F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.0F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 2", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.4F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;


                    // First of three flame discs, radius 2.0. The later events use 3.5 and 6.0, so
                    // the disc grows over the wind-up.
                    MassEffectParticle(serverLevel1, living, 2.0f);
                }))
                .addTimeEvent(new TimeStampedEvent(0.65F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;


                    // Second disc, radius 3.5, spawned at 0.65.
                    MassEffectParticle(serverLevel1, living, 3.5f);
                }))
                .addTimeEvent(new TimeStampedEvent(0.9F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    // Third and widest disc, radius 6.0, spawned at 0.9.
                    MassEffectParticle(serverLevel1, living, 6.0f);
                }))
                .addTimePeriodEvent(new TimePeriodEvent(1.0F, 1.5F, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (original instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        // With size 4 each axis takes nine values from -4 to 4. The 32 edge rows
                        // emit 9 particles each and the 49 inner rows emit 2, so each burst is up
                        // to 386 particles.
                        SphereParticle(serverLevel, living, 0.3f, 0.4f, 4.0f, 0.35f);
                    }
                }))

                .addTimeEvent(new TimeStampedEvent(1.18F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    // Roar burst 1.2 to the side at height 1.3: duration 30, colour (26, 158,
                    // 130), alpha 0.4, and scale values 0.4, 0.5 and 2.5. It fires 0.03 after the
                    // blade ring.
                    RoarParticle(serverLevel1, (LivingEntity) serverPlayerPatch.getOriginal(), 1.2f, 0f, 1.3f, 30, 26, 158, 130, 0.4f, 0.4f, 0.5f, 2.5f);

                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15F, "effect give @s woc_remastered:stun_armor 10 9 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15F, "effect give @s woc_remastered:true_resistance 10 4 true", false))
                .addTimeEvent(new TimeStampedEvent(1.15F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    // The sound goes out before the ServerLevel check, so it is attempted on
                    // whatever level the player is in. For a random draw r the last argument is 1
                    // / (0.4r + 0.8): r = 0 gives 1.25 and r = 1 gives about 0.83.
                    level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f,
                            1.0F / (living.m_217043_().m_188501_() * 0.4F + 0.8F));
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    // The center is only 0.1 ahead, so the blades radiate from the player.
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(0.1));
                    float yaw = living.m_146908_();

                    // Eight offsets 45 degrees apart covering the full circle; 180 stands in for
                    // -180, so no heading repeats.
                    float[] angles = {-135f, -90f, -45f, 0f, 45f, 90f, 135f, 180f};

                    double speed = 0.8;
                    for (float angleOffset : angles) {
                        float finalYaw = yaw + angleOffset;
                        double rad = Math.toRadians(finalYaw);
                        double motionX = -Math.sin(rad) * speed;
                        double motionZ = Math.cos(rad) * speed;
                        double groundY = findGroundY(serverLevel1, center.f_82479_, center.f_82481_, center.f_82480_ - 6, center.f_82480_ + 6);
                        // Same setup as the maces_cc fan, but damage is 0.9 times the attribute
                        // value, for example 9 for a value of 10.
                        Axe_Blade_Entity blade = new Axe_Blade_Entity(ModEntities.AXE_BLADE.get(), living, center.f_82479_, groundY + 0.05, center.f_82481_, motionX, 0, motionZ, base * 0.9F, serverLevel1);
                        blade.m_6034_(center.f_82479_, groundY + 0.05, center.f_82481_);
                        blade.m_146922_(finalYaw);
                        blade.f_19859_ = finalYaw;
                        blade.m_146926_(0f);
                        blade.f_19860_ = 0f;
                        serverLevel1.m_7967_(blade);
                    }
                    // Flat ring just above the ground: duration 40, RGBA (85, 235, 205, 255),
                    // scale 90, placed 0.2 along the (f, f1) offset that MakeRingParticle derives
                    // from f_20883_.
                    MakeRingParticle(serverLevel1, living, 0f, 0.2f, 40, 85, 235, 205, 255, 90f);

                    ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.25F, 0.05f, 15, 25);

                }));


        // Halberd jump opener, priority 2. It reuses the mace tree's SOLAR_OBSCURIDAD_AUTO_4
        // animation under the SPEAR check and has no timed events.
        ComboNode halberdJumpAttack = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPlaySpeed(1.0F).setDamageMultiplier(ValueModifier.multiplier(1.0F));

        // Halberd sprint opener, priority 1. It applies StunType.FALL and continues into
        // halberdDashAttack_2 on key1.
        ComboNode halberdDashAttack = ComboNode.createNode(Animations.GREATSWORD_DASH).addCondition(new SprintingCondition()).setStunTypeModifier(StunType.FALL)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPriority(1).setCanBeInterrupt(true).setPlaySpeed(0.9F);

        // Dash follow-up with a large impact multiplier (2.5) played slowly at 0.8.
        ComboNode halberdDashAttack_2 = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .setImpactMultiplier(2.5F).setPlaySpeed(0.8F);

        // Plain halberd first hit: no jump, sprint or press-time condition and no priority, like
        // maces_auto1.
        ComboNode halberd_auto1 = ComboNode.createNode(Animations.SPEAR_TWOHAND_AUTO2).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPlaySpeed(0.9F);

        // Long-press opener with priority 4, the highest among halberd_a's children.
        // PressedTimeCondition(20, Integer.MAX_VALUE) gates it on the button being held, and its
        // impact is 3.75.
        ComboNode halberd_longpress = ComboNode.createNode(AnimsSolar.SOLAR_GUARD_COUNTER).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPriority(4)
                .setCanBeInterrupt(true).addCondition(new PressedTimeCondition(20, Integer.MAX_VALUE)).setImpactMultiplier(3.75F).setPlaySpeed(0.75F);

        // Four candidates for halberd_a, which HalberdRoot reaches through key1.
        halberd_a.addConditionNode(halberdJumpAttack).addConditionNode(halberdDashAttack).addConditionNode(halberd_auto1).addConditionNode(halberd_longpress);

        // Second halberd hit: StunType.HOLD, 0.8 times damage and 1.25 impact. It branches to
        // halberd_aaa on key1 and to halberd_aac on key3.
        ComboNode halberd_aa = ComboNode.createNode(AnimsHerrscher.HERRSCHER_AUTO_3).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .setPlaySpeed(1.0F).setStunTypeModifier(StunType.HOLD).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setImpactMultiplier(1.25F);

        // Uses ValueModifier.adder(6.0) rather than a multiplier, so its damage changes by adding
        // 6.0 instead of scaling. It continues into halberd_aaaa on key1.
        ComboNode halberd_aaa = ComboNode.createNode(WOMAnimations.RAVANGER_CHARGE).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .setPlaySpeed(1.3F).setImpactMultiplier(1.5F).setDamageMultiplier(ValueModifier.adder(6.0F));
        // key3 branch from halberd_aa: 0.8 times damage, 2.2 impact and StunType.NEUTRALIZE.
        ComboNode halberd_aac = ComboNode.createNode(AnimsRuine.RUINE_BUSTER_RELEASE).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .setPlaySpeed(0.85F).setImpactMultiplier(2.2F).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setStunTypeModifier(StunType.NEUTRALIZE);

        // Fourth halberd hit. At 0.4 it fires four blades from 1.8 ahead, spaced 16 degrees apart
        // across a 48 degree spread, at speed 0.9 and 0.65 times the attribute value. key3 from
        // here leads to halberd_aaaac.
        ComboNode halberd_aaaa  = ComboNode.createNode(Animations.GREATSWORD_DASH)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .setPlaySpeed(0.95F)
                .setImpactMultiplier(1.2F)
                .addTimeEvent(new TimeStampedEvent(0.4F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.8));
                    float yaw = living.m_146908_();

                    // Four offsets spaced 16 degrees apart with no center entry, so the middle of
                    // the spread between -8 and 8 stays empty.
                    float[] angles = {-24f, -8f, 8f, 24f};

                    double speed = 0.9;
                    for (float angleOffset : angles) {
                        float finalYaw = yaw + angleOffset;
                        double rad = Math.toRadians(finalYaw);
                        double motionX = -Math.sin(rad) * speed;
                        double motionZ = Math.cos(rad) * speed;
                        double groundY = findGroundY(serverLevel1, center.f_82479_, center.f_82481_, center.f_82480_ - 6, center.f_82480_ + 6);
                        // Damage 0.65 times the attribute value, for example 6.5 for 10.
                        Axe_Blade_Entity blade = new Axe_Blade_Entity(ModEntities.AXE_BLADE.get(), living, center.f_82479_, groundY + 0.05, center.f_82481_, motionX, 0, motionZ, base * 0.65F, serverLevel1);
                        blade.m_6034_(center.f_82479_, groundY + 0.05, center.f_82481_);
                        blade.m_146922_(finalYaw);
                        blade.f_19859_ = finalYaw;
                        blade.m_146926_(0f);
                        blade.f_19860_ = 0f;
                        serverLevel1.m_7967_(blade);
                    }
                }))
                ;

        // Stack finisher reached by key3 from halberd_aaaa. It needs one stack and spends it at
        // 0.0, but unlike maces_cc and maces_d it has no CooldownCondition or setCooldown. At 0.6
        // it fires the same four-blade spread from 2.5 ahead and then fractures the ground.
        ComboNode halberd_aaaac  = ComboNode.createNode(AnimsOrbit.ORBIT_ATTACK_4)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.6F))
                .setPlaySpeed(0.8F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.3F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.6F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    final ServerLevel serverLevel1;
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel1 = serverLevel;
                    } else return;

                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    // The spawn point is pushed to 2.5 ahead; the fracture below reuses this
                    // center so the blades and the crater line up.
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(2.5));
                    float yaw = living.m_146908_();

                    float[] angles = {-24f, -8f, 8f, 24f};

                    double speed = 0.9;
                    for (float angleOffset : angles) {
                        float finalYaw = yaw + angleOffset;
                        double rad = Math.toRadians(finalYaw);
                        double motionX = -Math.sin(rad) * speed;
                        double motionZ = Math.cos(rad) * speed;
                        double groundY = findGroundY(serverLevel1, center.f_82479_, center.f_82481_, center.f_82480_ - 6, center.f_82480_ + 6);
                        Axe_Blade_Entity blade = new Axe_Blade_Entity(ModEntities.AXE_BLADE.get(), living, center.f_82479_, groundY + 0.05, center.f_82481_, motionX, 0, motionZ, base * 0.65F, serverLevel1);
                        blade.m_6034_(center.f_82479_, groundY + 0.05, center.f_82481_);
                        blade.m_146922_(finalYaw);
                        blade.f_19859_ = finalYaw;
                        blade.m_146926_(0f);
                        blade.f_19860_ = 0f;
                        serverLevel1.m_7967_(blade);
                    }
                    // The circle fracture is centered one unit below center.f_82480_ with radius
                    // 2.25; the three trailing flags are passed as false.
                    LevelUtil.circleSlamFracture(living, serverLevel1, new Vec3(center.f_82479_, center.f_82480_ -1, center.f_82481_), 2.25, false, false, false);
                }))
        ;

        // Guard animation on HalberdRoot key2. It has no timed events and leads through key3 to
        // the cursed rush.
        ComboNode halberd_b = ComboNode.createNode(Animations.SPEAR_GUARD).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR));

        // Cursed rush: spends one stack at 0.0, grants 2 s of stun immunity at 0.1, and during 1.0
        // to 1.4 keeps emitting a pair of back-to-back rings around the player.
        ComboNode halberd_bc = ComboNode.createNode(WOCRAnimations.HALBERD_CURSED_RUSH)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(1.0F, 1.4F, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (original instanceof ServerPlayer serverPlayer) {
                        if (serverPlayer.f_19797_ % 1 != 0) return;
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        spawnRushRingParticles(serverLevel, serverPlayer, 40, 85, 235, 205, 255, 40f);
                    }
                }))
                ;
        // Same settings as halberd_bc and chained from it on key1, so a second rush needs and
        // spends one more stack.
        ComboNode halberd_bca = ComboNode.createNode(WOCRAnimations.HALBERD_CURSED_RUSH)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(1.0F, 1.4F, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (original instanceof ServerPlayer serverPlayer) {
                        if (serverPlayer.f_19797_ % 1 != 0) return;
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        spawnRushRingParticles(serverLevel, serverPlayer, 40, 85, 235, 205, 255, 40f);
                    }
                }))
                ;
        // Opener of HalberdRoot's key3 branch: key1 leads to halberd_ca and key3 to the skydive
        // halberd_cc.
        ComboNode halberd_c = ComboNode.createNode(AnimsAgony.AGONY_RISING_EAGLE).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR));
        // key1 follow-up of halberd_c with StunType.HOLD and 1.3 impact.
        ComboNode halberd_ca = ComboNode.createNode(AnimsSatsujin.SATSUJIN_TSUKUYOMI).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPlaySpeed(0.95F)
                .setStunTypeModifier(StunType.HOLD).setDamageMultiplier(ValueModifier.multiplier(1.0F)).setImpactMultiplier(1.3F);

        // Skydive stage one: spends one stack at 0.0, grants 2 s of stun immunity at 0.1, trails
        // three flame particles per call during 0.0 to 0.5, and at 0.55 lays two spiral patterns
        // of phantom halberds around the player.
        ComboNode halberd_cc = ComboNode.createNode(WOCRAnimations.HALBERD_SKYDIVE_1)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.0F, 0.5F, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (original instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        for (int p = 0; p < 2 + 1; p++) {
                            double px = serverPlayer.m_20185_() + (Math.random() - 0.5) * 0.5;
                            double py = serverPlayer.m_20186_() + (double) serverPlayer.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.8;
                            double pz = serverPlayer.m_20189_() + (Math.random() - 0.5) * 0.5;
                            serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(), px, py, pz, 1, Math.random() * 0.1, Math.random() * 0.2, Math.random() * 0.1, 0.01);
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(2.5));

                    // Six arms of ten halberds each, radius starting at 1.0 and growing 0.75 per
                    // step, curving 0.2 rad per step, with delays 1 to 10. At 0.75 times the
                    // attribute value, a value of 10 gives 7.5 per halberd.
                    StrikeWindmillHalberd(level, living, base * 0.75F, 6, 10, 1.0, 0.75, 0.2, 1);
                    // A second, sparser spiral: four arms, radius step 1.2 and curve 0.15.
                    // Together with the first this is up to 100 halberds, fewer where no ground is
                    // found.
                    StrikeWindmillHalberd(level, living, base * 0.75F, 4, 10, 1.0, 1.2, 0.15, 1);



                }))


                ;

        // Skydive stage two on key1 from halberd_cc. It spends one more stack and at 0.8 surrounds
        // the player with three concentric halberd rings.
        ComboNode halberd_cca = ComboNode.createNode(WOCRAnimations.HALBERD_SKYDIVE_2)
                .addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.8F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(2.5));

                    // Rings of 16, 18 and 20 halberds in the radius bands 2.5–2.9, 3.0–3.4 and
                    // 3.5–3.9. All use delay 2 with step 0, so all 54 rise together.
                    StrikeRingHalberd(level, living, base * 0.75F, 16, 2.5f, 2.9f, 2, 0);
                    StrikeRingHalberd(level, living, base * 0.75F, 18, 3.0f, 3.4f, 2, 0);
                    StrikeRingHalberd(level, living, base * 0.75F, 20, 3.5f, 3.9f, 2, 0);



                }))


                ;

        // HalberdRoot key4 opener: damage multiplier 0.001, so it deals almost no damage while
        // hitting with impact 6.0 and StunType.LONG. It leads through key4 to halberd_dd.
        ComboNode halberd_d = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR)).setPlaySpeed(0.8F)
                .setImpactMultiplier(6.0F).setStunTypeModifier(StunType.LONG).setDamageMultiplier(ValueModifier.multiplier(0.001F));
        // Heaviest halberd skill: needs two stacks and a ready cooldown, sets cooldown 300, spends
        // both stacks at 0.0, and at 0.45 sends a forward wave of phantom halberds.
        ComboNode halberd_dd = ComboNode.createNode(Animations.SPEAR_TWOHAND_AUTO2).addCondition(new WeaponCategoryCondition(WeaponCategories.SPEAR))
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition()).setNotCharge(true).setCooldown(300)
                .setPlaySpeed(0.85F)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.multiplier(1.5F))
                .setImpactMultiplier(2.75F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 2", false))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    Player player = (Player) entityPatch.getOriginal();
                    float base = (float) player.m_21133_(Attributes.f_22281_);
                    Vec3 forward = living.m_20156_().m_82542_(1,0,1).m_82541_();
                    Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(2.5));

                    // Fifteen rows of thirteen halberds (195 in all) across a 100 degree arc
                    // centered on the yaw. Radius runs from 2.0 up to 2.0 + 14 * 1.6 = 24.4, and
                    // delay from 1 up to 1 + 14 * 3 = 43, so the wave rolls outward. Damage equals
                    // the attribute value.
                    StrikeWaveHalberd(level, living, base * 1.0F, 15, 13, 2.0f, 1.6f, 100f, 1, 3);




                }));
        // Links are set after every node exists. key1 walks the main mace chain maces_a, aa, aaa,
        // aaaa, and key3 from maces_aaa branches to maces_aaac.
        maces_a.key1(maces_aa);
        maces_aa.key1(maces_aaa);
        maces_aaa.key1(maces_aaaa);
        maces_aaa.key3(maces_aaac);

        macesDashAttack.key1(macesDashAttack_2);
        maces_long_a.key1(maces_long_aa);

        // maces_c branches to maces_cc on key3 and to maces_ca on key1. MaceRoot maps key1, key3
        // and key4 and leaves key2 unset.
        maces_c.key3(maces_cc);
        maces_c.key1(maces_ca);
        MaceRoot.key1(maces_a);
        MaceRoot.key3(maces_c);
        MaceRoot.key4(maces_d);

        // Halberd links: the main key1 chain runs a, aa, aaa, aaaa, with key3 exits at aa (to aac)
        // and at aaaa (to aaaac). Guard, skydive and the key4 wave branch off b, c and d.
        halberd_a.key1(halberd_aa);

        halberd_aa.key1(halberd_aaa);
        halberd_aa.key3(halberd_aac);
        halberd_aaa.key1(halberd_aaaa);
        halberd_aaaa.key3(halberd_aaaac);
        halberdDashAttack.key1(halberdDashAttack_2);
        halberd_b.key3(halberd_bc);
        halberd_bc.key1(halberd_bca);
        halberd_c.key1(halberd_ca);
        halberd_c.key3(halberd_cc);
        halberd_cc.key1(halberd_cca);
        halberd_d.key4(halberd_dd);
        // HalberdRoot uses all four keys, unlike MaceRoot.
        HalberdRoot.key1(halberd_a);
        HalberdRoot.key2(halberd_b);
        HalberdRoot.key3(halberd_c);
        HalberdRoot.key4(halberd_d);


        // Both skills share the RisingWings constructor and differ only in the root passed to
        // builderWithCombo; the returned skills are stored in the static fields.
        RISING_WINGS_MACE = modRegistry.build("rising_wings_mace", RisingWings::new, RisingWings.builderWithCombo(MaceRoot));
        RISING_WINGS_HALBERD = modRegistry.build("rising_wings_halberd", RisingWings::new, RisingWings.builderWithCombo(HalberdRoot));
    }

    /**
     * Walks a block position down from searchMaxY until the block below it passes the m_60783_
     * test for Direction.UP. The result is that position's Y plus the top of the current block's
     * shape (m_83297_ on the Y axis) when that block passes the m_46859_ check and its shape is
     * non-empty; otherwise the fractional part stays 0.0. If the walk passes floor(searchMinY) - 1
     * without a hit, searchMaxY itself is returned.
     */
    private static double findGroundY(Level world, double x, double z, double searchMinY, double searchMaxY) {
        BlockPos blockpos = net.minecraft.core.BlockPos.m_274561_(x, searchMaxY, z);
        boolean foundGround = false;
        double groundY = 0.0;
        // The loop always ends: each pass moves down one block, and the Y check below breaks once
        // the position drops under the floor of searchMinY minus one.
        while (true) {
            net.minecraft.core.BlockPos belowPos = blockpos.m_7495_();
            net.minecraft.world.level.block.state.BlockState blockstate = world.m_8055_(belowPos);
            // The test is made on the block below the current position, so on a hit blockpos is
            // the cell resting on the supporting block, and its Y is the base height returned.
            if (blockstate.m_60783_(world, belowPos, net.minecraft.core.Direction.UP)) {
                if (!world.m_46859_(blockpos)) {
                    net.minecraft.world.level.block.state.BlockState blockstate1 = world.m_8055_(blockpos);
                    net.minecraft.world.phys.shapes.VoxelShape voxelshape = blockstate1.m_60812_(world, blockpos);
                    if (!voxelshape.m_83281_()) {
                        // Adds the shape's top, so a partial block standing in that cell raises
                        // the result above the whole-block Y.
                        groundY = voxelshape.m_83297_(net.minecraft.core.Direction.Axis.Y);
                    }
                }
                foundGround = true;
                break;
            }
            blockpos = blockpos.m_7495_();
            // With searchMinY = 58.3 the floor is 58, so the last position tested is 57 and the
            // walk stops when blockpos reaches 56.
            if (!(blockpos.m_123342_() >= net.minecraft.util.Mth.m_14107_(searchMinY) - 1)) {
                break;
            }
        }
        // A miss returns the top of the search span, not the bottom, so callers get a point above
        // the search origin rather than below it.
        return foundGround ? (double) blockpos.m_123342_() + groundY : searchMaxY;
    }

    /**
     * Spawns numberOfBranches spiral arms of particlesPerBranch phantom halberds around the
     * entity. Each point pairs a PHANTOM_WING_FLAME particle with a spawnHalberd call. Nothing
     * happens on a client-side level, and initialRadius must be nonzero because the angle term
     * divides by it.
     */
    private static void StrikeWindmillHalberd(Level level, LivingEntity entity, float damage,
                                              int numberOfBranches, int particlesPerBranch,
                                              double initialRadius, double radiusIncrement, double curveFactor, int delay) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Arms are spread evenly around the full circle: 6 branches give about 1.047 rad (60
        // degrees) and 4 give pi/2.
        final float angleIncrement = (float) (2 * Math.PI / numberOfBranches);

        for (int branch = 0; branch < numberOfBranches; branch++) {
            float baseAngle = branch * angleIncrement;
            for (int i = 0; i < particlesPerBranch; i++) {
                double currentRadius = initialRadius + i * radiusIncrement;
                // The angle grows with the step index in two ways: the arm spacing divided by
                // initialRadius, plus curveFactor per step. For 6 arms, radius 1.0 and curve 0.2,
                // step 9 turns by 9 * 1.047 + 1.8, about 11.2 rad, past the arm's base angle.
                float currentAngle = (float) (baseAngle + (i * angleIncrement / initialRadius) +
                        (float) (curveFactor * i));

                double xOffset = currentRadius * Math.cos(currentAngle);
                double zOffset = currentRadius * Math.sin(currentAngle);

                double spawnX = entity.m_20185_() + xOffset;
                double spawnY = entity.m_20186_() + 0.3;
                double spawnZ = entity.m_20189_() + zOffset;
                // Delay grows with distance along the arm: with delay 1 the steps get 1 to 10, so
                // each arm unrolls outward.
                int d3 = delay * (i + 1);
                double deltaX = level.m_213780_().m_188583_() * 0.007;
                double deltaY = level.m_213780_().m_188583_() * 0.007;
                double deltaZ = level.m_213780_().m_188583_() * 0.007;
                serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(), spawnX, spawnY, spawnZ, 1, deltaX, deltaY, deltaZ, 0.015);

                // The ground search for each halberd runs from 3 above to 5 below the entity's
                // m_20186_(), and the halberd is rotated to its own point's angle.
                spawnHalberd(spawnX, spawnZ, entity.m_20186_() - 5, entity.m_20186_() + 3,
                        currentAngle, d3, level, entity, damage);
            }
        }
    }

    /**
     * Places points halberds evenly around the entity, each at a random radius between innerRadius
     * and outerRadius, with a flame particle at each spot. Delay starts at baseDelay and grows by
     * delayStep per point.
     */
    private static void StrikeRingHalberd(Level level, LivingEntity entity, float damage, int points, float innerRadius, float outerRadius, int baseDelay, int delayStep) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        double centerX = entity.m_20185_();
        double centerZ = entity.m_20189_();

        for (int i = 0; i < points; i++) {
            // Evenly spaced: 16 points give steps of pi/8 rad, 22.5 degrees.
            float angle = (float) (2 * Math.PI * i / points);
            // The radius is redrawn per point, so the ring is jagged within its band; 2.5 and 2.9
            // keep every halberd between those distances.
            float radius = innerRadius + (level.m_213780_().m_188501_() * (outerRadius - innerRadius));

            double xOffset = radius * Math.cos(angle);
            double zOffset = radius * Math.sin(angle);

            double spawnX = centerX + xOffset;
            double spawnZ = centerZ + zOffset;

            // With delayStep 0, as in every shown call, each halberd gets baseDelay and the whole
            // ring rises at once.
            int delay = baseDelay + (i * delayStep);

            serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(), spawnX, entity.m_20186_() + 0.3, spawnZ, 1, 0.1, 0.05, 0.1, 0.010);
            spawnHalberd(spawnX, spawnZ, entity.m_20186_() - 5, entity.m_20186_() + 3, angle, delay, level, entity, damage);
        }
    }

    /**
     * Lays waves rows of halberdsPerWave halberds in an arc of spreadArc degrees centered on the
     * entity's m_146908_ heading. Row n sits at startRadius + n * radiusStep with delay baseDelay
     * + n * waveDelay, so farther rows appear later.
     */
    private static void StrikeWaveHalberd(Level level, LivingEntity entity, float damage, int waves, int halberdsPerWave, float startRadius, float radiusStep, float spreadArc, int baseDelay, int waveDelay) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        float yawRad = (float) Math.toRadians(entity.m_146908_());
        // Half the arc in radians: 100 degrees gives about 0.873 rad on each side of the heading.
        float halfArc = (float) Math.toRadians(spreadArc / 2.0f);

        for (int wave = 0; wave < waves; wave++) {
            float radius = startRadius + (wave * radiusStep);
            int delay = baseDelay + (wave * waveDelay);

            for (int i = 0; i < halberdsPerWave; i++) {
                // t steps evenly from 0 to 1 across a row and goes with ±halfArc into Mth.m_14179_
                // to give the offset. A one-halberd row uses t = 0.5, which also avoids dividing
                // by zero in halberdsPerWave - 1.
                float t = (halberdsPerWave == 1) ? 0.5f : (float) i / (halberdsPerWave - 1);
                float angleOffset = Mth.m_14179_(t, -halfArc, halfArc);
                float angle = yawRad + angleOffset;

                // Same -sin/cos convention as the blade headings in the combo callbacks, so offset
                // 0 lands on the heading the blades use for yaw plus 0.
                double xOffset = -Math.sin(angle) * radius;
                double zOffset = Math.cos(angle) * radius;

                double spawnX = entity.m_20185_() + xOffset;
                double spawnZ = entity.m_20189_() + zOffset;

                serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(), spawnX, entity.m_20186_() + 0.3, spawnZ, 1, 0.12, 0.05, 0.12, 0.015);
                spawnHalberd(spawnX, spawnZ, entity.m_20186_() - 5, entity.m_20186_() + 3, angle, delay, level, entity, damage);
            }
        }
    }


    /**
     * Searches down for ground like findGroundY, between maxY and floor(minY) - 1, and adds a
     * Phantom_Halberd_Entity there carrying rotation, delay, owner entity and damage. Unlike
     * findGroundY there is no fallback height: if no ground turns up, nothing spawns.
     */
    private static void spawnHalberd(double x, double z, double minY, double maxY, float rotation, int delay, Level world, LivingEntity entity, float damage) {
        net.minecraft.core.BlockPos blockpos = net.minecraft.core.BlockPos.m_274561_(x, maxY, z);
        boolean foundGround = false;
        double groundY = 0.0;

        // do-while, so the position at maxY is tested at least once even if maxY is already below
        // the lower bound.
        do {
            net.minecraft.core.BlockPos belowPos = blockpos.m_7495_();
            net.minecraft.world.level.block.state.BlockState blockstate = world.m_8055_(belowPos);
            if (blockstate.m_60783_(world, belowPos, net.minecraft.core.Direction.UP)) {
                if (!world.m_46859_(blockpos)) {
                    net.minecraft.world.level.block.state.BlockState blockstate1 = world.m_8055_(blockpos);
                    net.minecraft.world.phys.shapes.VoxelShape voxelshape = blockstate1.m_60812_(world, blockpos);
                    if (!voxelshape.m_83281_()) {
                        groundY = voxelshape.m_83297_(net.minecraft.core.Direction.Axis.Y);
                    }
                }
                foundGround = true;
                break;
            }
            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= net.minecraft.util.Mth.m_14107_(minY) - 1);

        // Spawning only on a hit keeps halberds from appearing in mid-air over voids or deep
        // drops.
        if (foundGround) {
            double finalY = (double) blockpos.m_123342_() + groundY;
            world.m_7967_(new Phantom_Halberd_Entity(world, x, finalY, z, rotation, delay, entity, damage));
        }
    }
    /**
     * Emits CURSED_FLAME particles from one point, with directions taken from the surface of a
     * jittered cube lattice of half-width size. Each velocity is scaled to about 0.5 of a unit
     * vector by the division in len.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity, float height, float vec, float size) {
        // Returns unless entity.f_19797_ is even.
        if (entity.f_19797_ % 2 != 0) return;

        double baseX = entity.m_20185_();
        double spawnY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();
        // The source point is moved vec units along the direction from f_20883_ in degrees plus 90
        // degrees.
        double theta = Math.toRadians(entity.f_20883_) + Math.PI / 2.0;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;

        // Steps of 1 from -size to size, so a fractional size such as 2.5 yields the values -2.5
        // to 2.5 and never reaches an integer edge.
        for (float i = -size; i <= size; i=i+1f) {
            for (float j = -size; j <= size; j=j+1f) {
                for (float k = -size; k <= size; k=k+1f) {
                    double dx = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dy = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dz = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;

                    // Dividing by the jittered length and then by 0.5 turns (dx, dy, dz) into a
                    // vector of length about 0.5, plus a small random term scaled by 0.05.
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz) / 0.5 + level.f_46441_.m_188583_() * 0.05;
                    level.m_8767_(ModParticle.CURSED_FLAME.get(), spawnX, spawnY, spawnZ, 1, dx / len, dy / len, dz / len, 0.2);

                    // only the outer shell is filled: skip straight to the far face on inner rows
                    if (i != -size && i != size && j != -size && j != size) {
                        // With size 4, k goes from -4 to 3 here and the loop step then takes it to
                        // 4, so an inner row emits only its two end points.
                        k = k + size * 2f - 1f;
                    }
                }
            }
        }
    }
    /**
     * Variant with a caller-set speed. Each lattice direction is normalised to a unit vector and
     * multiplied by explosionSpeed before being passed as the delta arguments, with count 0 and
     * last argument 1.0. It has the same even-f_19797_ gate and side offset as the other overload.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity, float height, float vec, float size, float explosionSpeed) {
        if (entity.f_19797_ % 2 != 0) return;

        double baseX = entity.m_20185_();
        double spawnY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();
        double theta = Math.toRadians(entity.f_20883_) + Math.PI / 2.0;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;

        // Same lattice as the overload above; size 4 gives nine values per axis.
        for (float i = -size; i <= size; i++) {
            for (float j = -size; j <= size; j++) {
                for (float k = -size; k <= size; k++) {
                    double dx = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dy = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dz = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;

                    double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // Guards the division; with the random jitter an exactly zero length is rare.
                    // When it happens the jump below is also skipped, so that row is walked in
                    // full.
                    if (length != 0) {
                        double vx = dx / length;
                        double vy = dy / length;
                        double vz = dz / length;
                        // For explosionSpeed 0.35 the delta arguments form a vector of length 0.35
                        // along the lattice direction.
                        level.m_8767_(ModParticle.CURSED_FLAME.get(), spawnX, spawnY, spawnZ, 0, vx * explosionSpeed, vy * explosionSpeed, vz * explosionSpeed, 1.0);


                        // Same shell skip as above: rows not on an i or j edge emit only at k =
                        // -size and k = size.
                        if (i != -size && i != size && j != -size && j != size) {
                            k += size * 2 - 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Places a single RingParticleOptions particle just above the entity's m_20186_(). It is
     * pushed vec along the direction from f_20883_ plus 90 degrees, and math along (f, f1).
     */
    private static void MakeRingParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, int duration, int r, int g, int b, int a, float scale) {
        float yaw = entity.f_20883_;

        double theta = Math.toRadians(yaw) + Math.PI / 2.0;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        // 0.017453292 is the degrees-to-radians factor, the same one Math.toRadians applies, so f
        // and f1 come from the same f_20883_ angle as theta, just without the 90 degree shift.
        float f = Mth.m_14089_((yaw) * 0.017453292F);
        float f1 = Mth.m_14031_((yaw) * 0.017453292F);
        // With vec 0 and math 0.2, as in the only shown call, the ring sits 0.2 along (f, f1) from
        // the entity.
        double x = entity.m_20185_() + vec * vecX + f * math;
        double y = entity.m_20186_() + 0.02f;
        double z = entity.m_20189_() + vec * vecZ + f1 * math;
        // The first two ring arguments are passed as 0 and pi/2, followed by duration, RGBA,
        // scale, false and 0 as given by the caller.
        serverLevel.m_8767_(new RingParticleOptions(0f, (float) Math.PI / 2, duration, r, g, b, a, scale, false, 0), x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }


    /**
     * Same side and forward placement as MakeRingParticle, but the height is yOffset above the
     * entity and two RoarParticleOptions particles are emitted with small deltas (0.02) and last
     * argument 0.010.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
        float yaw = entity.f_20883_;

        double theta = Math.toRadians(yaw) + Math.PI / 2.0;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        float f = Mth.m_14089_((yaw) * 0.017453292F);
        float f1 = Mth.m_14031_((yaw) * 0.017453292F);
        double x = entity.m_20185_() + vec * vecX + f * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + f1 * math;
        // The caller's duration, colour, alpha and start/inc/end values go straight into
        // RoarParticleOptions.
        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 2, 0.02, 0.02, 0.02, 0.010);
    }
    /**
     * Emits two rings at half of the entity's m_20206_() whose first angle comes from the negated
     * m_146908_ value, the second turned 180 degrees, so they face opposite ways.
     */
    private static void spawnRushRingParticles(ServerLevel serverLevel, LivingEntity entity, int duration, int r, int g, int b, int a, float scale) {
        double x = entity.m_20185_();
        double y = entity.m_20186_() + entity.m_20206_() * 0.5;
        double z = entity.m_20189_();

        // Negating m_146908_ before converting sets the sign of the ring's first angle argument;
        // the second ring adds 180 degrees to that.
        float yawRad1 = (float) Math.toRadians(-entity.m_146908_());
        float yawRad2 = (float) Math.toRadians(-entity.m_146908_() + 180.0f);

        RingParticleOptions ring1 = new RingParticleOptions(yawRad1, 0.0f, duration, r, g, b, a, scale, false, 2);
        RingParticleOptions ring2 = new RingParticleOptions(yawRad2, 0.0f, duration, r, g, b, a, scale, false, 2);

        // One particle per ring with zero deltas.
        serverLevel.m_8767_(ring1, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.m_8767_(ring2, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Scatters 70 PHANTOM_WING_FLAME particles over a flat disc of the given radius, 0.3 above the
     * entity's m_20186_(), each with only a small random vertical delta scaled by 0.04.
     */
    private static void MassEffectParticle(ServerLevel serverLevel, LivingEntity entity, float radius) {
        for (int j = 0; j < 70; ++j) {
            float angle = (float) (Math.random() * 2.0 * Math.PI);
            // The square root of Math.random() spreads points evenly over the disc's area instead
            // of clustering them near the center. For radius 6.0 half the points land beyond about
            // 4.24 (6 times the square root of 0.5).
            double distance = Math.sqrt(Math.random()) * radius;

            double extraX = entity.m_20185_() + distance * Mth.m_14089_(angle);
            double extraY = entity.m_20186_() + 0.3F;
            double extraZ = entity.m_20189_() + distance * Mth.m_14031_(angle);
            serverLevel.m_8767_(ModParticle.PHANTOM_WING_FLAME.get(),
                    extraX, extraY, extraZ,
                    1,
                    0.00, serverLevel.f_46441_.m_188583_() * 0.04, 0.00,
                    0.01);
        }

    }


}
