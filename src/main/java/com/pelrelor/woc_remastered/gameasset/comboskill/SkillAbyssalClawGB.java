/*
 * Builds the combo tree for the abyssal_claw_gb weapon skill when a SkillBuildEvent arrives, and
 * keeps the built Skill in ABYSSAL_CLAW_GB. buildSkillEvent creates the ComboNodes and tunes each
 * one's speed, damage, stun and impact. It attaches timed command strings and lambdas, then links
 * the nodes to keys under a single root before handing root to the registry worker. Most lambdas
 * first confirm a server-side player or patch and a ServerLevel, then spawn entities, apply
 * effects or emit particles. State shared between nodes lives outside this class: the player's
 * hook capability flag (hookShot sets it and several other nodes clear it), the weapon-innate
 * stack count that the consumeStack commands and the blast nodes act on, and the caster id stored
 * on blast entities. The static helpers at the end place particles relative to the entity's
 * rotation and push nearby entities outward.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.capabilities.HookCapability;
import com.github.L_Ender.cataclysm.capabilities.TidalTentacleCapability;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Portal_Entity;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Orb_Entity;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Portal_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Hook_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Tentacle_Entity;
import com.github.L_Ender.cataclysm.entity.util.TidalTentacleUtil;
import com.github.L_Ender.cataclysm.init.ModCapabilities;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.particle.ParticleUtil;
import com.pelrelor.woc_remastered.skill.weapon_innate.tidal_claw.AbyssalClawGB;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.PressedTimeCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Subscribing on the MOD bus for modid woc_remastered is what gets the static buildSkillEvent
 * called. The class itself is never instantiated: its constructor is private and every member is
 * static.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillAbyssalClawGB {

    /**
     * Null until buildSkillEvent has run, so any reader must wait until skills are built. It is
     * overwritten each time the event fires.
     */
    public static Skill ABYSSAL_CLAW_GB;


    /**
     * Every node is created and configured first, then linked to keys near the end. The final
     * build reads only root, so a node that no chain of key links from root reaches takes no part
     * in the combo.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build){
        // The worker is bound to the woc_remastered namespace; its build call at the end registers
        // the skill under abyssal_claw_gb.
        SkillBuildEvent.ModRegistryWorker modRegistryWorker = build.createRegistryWorker("woc_remastered");
        // root and chainA carry no animation. root is the entry whose keys pick the first move,
        // and chainA groups the conditional opening attacks added later through addConditionNode.
        ComboNode root = ComboNode.create();
        ComboNode chainA = ComboNode.create();




        // Jump opener, offered only while JumpCondition holds, and interruptible. Its priority 2
        // sits between DashAttack's 1 and long_a's 4. At time 0.4 the effect command gives
        // slow_falling for 2 seconds at amplifier 0 with particles hidden.
        ComboNode JumpAttack = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_4)
                .setCanBeInterrupt(true)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.4f, "effect give @s slow_falling 2 0 true", false))
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1f));


        // Sprint opener, reached only while SprintingCondition holds. At 0.1 it grants
        // stun_immunity for 3 seconds at amplifier 255 and slow_falling for 3 seconds, and at 0.4
        // it sets the patch's airborne state to false. chainA4 repeats these three events exactly.
        ComboNode DashAttack = ComboNode.createNode(Animations.TSUNAMI_REINFORCED)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setStunTypeModifier(StunType.SHORT)
                .setPlaySpeed(1.1f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> entityPatch.setAirborneState(false)));

        // Follow-up to DashAttack on key1. Its slow_falling command fires at time 0.0, the moment
        // the node starts, and the node has no condition of its own.
        ComboNode DashAttack_2 = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_3)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s slow_falling 3 0 true", false))
                .setPlaySpeed(1.0f);

        // The plain opener among chainA's conditional nodes: it has no condition and no priority,
        // and it runs slowed to 0.87.
        ComboNode auto1 = ComboNode.createNode(Animations.SWORD_DUAL_AUTO1).setPlaySpeed(0.87f);


        // Second hit of the A chain, reached with key1 from chainA, with HOLD stun and 1.2 impact.
        // From here key1 continues to chainA3 and key3 branches to chainA2Air.
        ComboNode chainA2 = ComboNode.createNode(Animations.DAGGER_DUAL_AUTO2)
                .setPlaySpeed(0.87f)
                .setStunTypeModifier(StunType.HOLD)
                .setImpactMultiplier(1.2f);


        // Grab branch from chainA on key3, with HOLD stun at base damage. Its only continuation is
        // chainGrabFollowUp on key3.
        ComboNode chainGrab = ComboNode.createNode(Animations.ENDERMAN_GRASP)
                .setDamageMultiplier(ValueModifier.multiplier(1.0F))
                .setStunTypeModifier(StunType.HOLD)

                .setPlaySpeed(1.05f);
        // Low direct damage (0.45) but doubled impact and NEUTRALIZE stun. The period event adds
        // an abyssal burn to whatever the current attack has hit between 0.3 and 0.45.
        ComboNode chainGrabFollowUp = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_4)
                .setDamageMultiplier(ValueModifier.multiplier(0.45F))
                .setImpactMultiplier(2f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setPlaySpeed(1.05f)
                .addTimePeriodEvent(new TimePeriodEvent(0.3f, 0.45f, (playerPatch, target, invinciblePlayer) -> {
                    // Only a ServerPlayer on a ServerLevel goes on. On any other side the lambda
                    // returns before touching entities, so the effects are applied server side.
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // The Epic Fight patch is looked up again from the entity, and its list of
                        // entities actually hit by the current attack drives the loop. An empty
                        // list means nothing is burned.
                        LivingEntityPatch<?> current_player = (LivingEntityPatch)EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();

                        for (LivingEntity e :
                                hitEnemies) {
                            // Entities failing the m_6084_ check are skipped. The rest receive
                            // EFFECTABYSSAL_BURN through m_7292_ for 60 ticks (3 seconds at 20
                            // ticks per second) at amplifier 0, each time the period event runs
                            // inside its window.
                            if (e.m_6084_()) {
                                e.m_7292_(new MobEffectInstance(
                                        (MobEffect) ModEffect.EFFECTABYSSAL_BURN.get(),
                                        60, 0
                                ));
                            }
                        }
                    }
                }));

        // Air branch from chainA2 on key3. slow_falling starts at 0.0 and damage is scaled to 0.9.
        ComboNode chainA2Air = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s slow_falling 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.9f))
                .setPlaySpeed(1.15f);

        // Third A hit, via key1 from chainA2, with LONG stun and 2.5 impact. key1 leads on to
        // chainA4 and key3 to chainA3Finisher.
        ComboNode chainA3 = ComboNode.createNode(Animations.SWORD_DUAL_DASH)
                .setPlaySpeed(0.92f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(2.5f);

        // Fourth A hit, on key1 from chainA3. It uses the same TSUNAMI_REINFORCED animation and
        // timed events as DashAttack but has no sprint requirement.
        ComboNode chainA4 = ComboNode.createNode(Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.SHORT)
                .setImpactMultiplier(1.0f)

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> entityPatch.setAirborneState(false)));
        // Key3 finisher from chainA3: 1.25 damage, KNOCKDOWN stun and 1.2 impact. Its burn window
        // runs from 0.1 to 0.6, wider than chainGrabFollowUp's.
        ComboNode chainA3Finisher = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.25f))
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .setImpactMultiplier(1.2f)

                .addTimePeriodEvent(new TimePeriodEvent(0.1f, 0.6f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // Same hit-list walk as chainGrabFollowUp.
                        LivingEntityPatch<?> current_player = (LivingEntityPatch)EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();

                        for (LivingEntity e :
                                hitEnemies) {
                            if (e.m_6084_()) {

                                // Same burn as chainGrabFollowUp, but 160 ticks long (8 seconds at
                                // 20 ticks per second) instead of 60.
                                e.m_7292_(new MobEffectInstance(
                                        (MobEffect) com.github.L_Ender.cataclysm.init.ModEffect.EFFECTABYSSAL_BURN.get(),
                                        160, 0
                                ));
                            }
                        }
                    }
                }));

        // Needs a press held at least 40 before release; upper bound Integer.MAX_VALUE means no
        // limit. Priority 4 lets the held input pick it over auto1.
        ComboNode long_a = ComboNode.createNode(Animations.BIPED_MOB_DAGGER_TWOHAND1)
                .addCondition(new PressedTimeCondition(40, Integer.MAX_VALUE)).setPriority(4)
                .setPlaySpeed(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.15f))
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(3.0f)

                .addTimePeriodEvent(new TimePeriodEvent(0.25f, 0.3f, (playerPatch, target, invinciblePlayer) -> {
                    // From 0.25 to 0.3, each entity in the current hit list can get a tentacle
                    // that links the player to it. The same ServerPlayer and ServerLevel guard as
                    // above applies.
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        LivingEntityPatch<?> current_player = (LivingEntityPatch)EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();

                        for (LivingEntity e :
                                hitEnemies) {
                            // The tentacle capability belongs to the player, not to the enemy, so
                            // this lookup repeats for every hit entity. A null capability skips
                            // all of them.
                            TidalTentacleCapability.ITentacleCapability tentacleCapability = ModCapabilities.getCapability(living, ModCapabilities.TENTACLE_CAPABILITY);
                            if (tentacleCapability == null) {
                                continue;
                            }
                            // canLaunchTentacles is asked per enemy. When it refuses, that enemy
                            // is skipped but the loop still tries the next one.
                            if (!TidalTentacleUtil.canLaunchTentacles(level, living)) {
                                continue;
                            }
                            // retractFarTentacles runs on the player before each new segment is
                            // made, so it sees segments spawned for earlier enemies in the same
                            // loop.
                            TidalTentacleUtil.retractFarTentacles(level, living);
                            // A segment spawns only when level.f_46443_ is false, and only for a
                            // non-null enemy.
                            if (!level.f_46443_) {
                                if(e != null) {
                                    // The segment is built from the TIDAL_TENTACLE type and added
                                    // to the level. It is then given the player's UUID as creator
                                    // and the player's and enemy's ids as its two ends. Progress
                                    // starts at 0.0, and setLastTentacle records it as the
                                    // player's latest, so with two hit enemies the second segment
                                    // is the one left recorded.
                                    Tidal_Tentacle_Entity segment = ((EntityType<Tidal_Tentacle_Entity>) ModEntities.TIDAL_TENTACLE.get()).m_20615_(level);
                                    segment.m_20359_(living);
                                    level.m_7967_(segment);
                                    segment.setCreatorEntityUUID(living.m_20148_());
                                    segment.setFromEntityID(living.m_19879_());
                                    segment.setToEntityID(e.m_19879_());
                                    segment.m_20359_(living);


                                    segment.setProgress(0.0F);
                                    TidalTentacleUtil.setLastTentacle(living, segment);
                                }
                            }
                        }
                    }}));

        // chainA's conditional openers, in this order: JumpAttack needs JumpCondition (priority
        // 2), DashAttack needs SprintingCondition (priority 1), auto1 has no condition, and long_a
        // needs a long press (priority 4).
        chainA.addConditionNode(JumpAttack).addConditionNode(DashAttack).addConditionNode(auto1).addConditionNode(long_a);

        // Continuation of long_a on key1: KNOCKDOWN stun at 0.75 damage.
        ComboNode long_aa = ComboNode.createNode(Animations.DAGGER_DUAL_AUTO4)
                .setPlaySpeed(1.0f)
                .setImpactMultiplier(1.0f)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .setDamageMultiplier(ValueModifier.multiplier(0.75f));



        // Guard opener on root key2. At time 0.0 it clears the player's hook flag when an owned
        // hook is found nearby, so the next hookShot fires a fresh hook instead of only setting
        // the flag again.
        ComboNode chainGuard = ComboNode.createNode(Animations.SWORD_DUAL_GUARD)

                .addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
                    // Acts only for a ServerPlayerPatch whose level is a ServerLevel.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // A missing hook capability or a false hasHook flag ends the event early,
                        // so the entity search below runs only while the flag says a hook is out.
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;
                        }
                        // searchBox is built from the player's m_20191_ box and searchRange 70,
                        // the same figure hookShot passes as maxRange when it fires a hook.
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            // Hooks whose m_19749_ is not this player are ignored.
                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            // Only the flag is cleared; this code does not touch the hook entity
                            // itself. With no owned hook inside the box the flag stays true, and
                            // with several owned hooks it is simply set false once per hook.
                            hookCapability.setHasHook(false);

                        }
                    }
                }));
        // Key3 follow-up to chainGuard: NEUTRALIZE stun with 2.85 impact, stun_immunity for 4
        // seconds at 0.0 and slow_falling for 4 seconds at 0.1. It also clears the hook flag,
        // plays a roar, and emits roar and ring particles from 0.35 to 0.85.
        ComboNode chainGuardFollowUp = ComboNode.createNode(Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(2.85f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 4 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 4 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
                    // Same hook-flag clearing as chainGuard, at time 0.0.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;
                        }
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            hookCapability.setHasHook(false);

                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The roar sound goes through m_6263_ at the player's coordinates. This
                        // event needs a ServerPlayerPatch but has no ServerLevel check.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.LEVIATHAN_STUN_ROAR.get(), SoundSource.PLAYERS, 1.5f, 1.0f);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.35f, 0.85f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // f_19797_ throttles the roar: a particle spawns only when the value is a
                        // multiple of 3, so thirty consecutive values give ten roars.
                        if (serverPlayer.f_19797_ % 3 != 0) {
                            return;
                        }
                        // vec 0.8 and math 0.0 put the roar 0.8 blocks along the facing direction
                        // and 1.25 above the feet. Duration 20, the color ints and the last four
                        // floats go straight into RoarParticleOptions.
                        RoarParticle(serverLevel,living,0.8f,0.0f,1.25f,20,102,26,204,0.4F,0.4F,0.5F,2.5F);

                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.35f, 0.85f, (playerPatch, target, invinciblePlayer) -> {
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        // Each run spawns two opposed rings at mid-height with duration 40 and
                        // scale 35.
                        spawnRushRingParticles(serverPlayer.m_284548_(),serverPlayer,40,132,63,230,255,35);
                    }}))

                .addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> entityPatch.setAirborneState(false)));

        // Strong punch on root key3, and the hub for the stack-spending moves: key1 Surge, key2
        // Torment, key3 Blast and key4 Crescent.
        ComboNode chainStrong = ComboNode.createNode(WOMAnimations.STRONG_PUNCH)
                .setImpactMultiplier(1.0f)
                .setPlaySpeed(1.3f);

        // Stack move that needs at least one stack and cannot be charged. The consumeStack command
        // at 0.0 spends one stack, and the mines are spawned at 0.4.
        ComboNode chainStrongSurge = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_4)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 2 0 true", false))


                .setDamageMultiplier(ValueModifier.multiplier(0.65f))
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f)
                .addTimeEvent(new TimeStampedEvent(0.4F, entityPatch -> {

                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }

                        // 21 delay groups with one mine each give 21 mines per use.
                        float baseRadius = 30.0f;
                        int delayGroups = 21;
                        int mines_count = 1;

                        double x = living.m_20185_();
                        double y = living.m_20186_();
                        double z = living.m_20189_();

                        // Both arguments reduce to baseRadius (z + 30 - z and x + 30 - x). The yaw
                        // is therefore the same constant for every mine on every use, whatever the
                        // player's position.
                        float baseRotationYaw = (float) Mth.m_14136_(z + baseRadius - z, x + baseRadius - x);
                        for (int group = 0; group < delayGroups; ++group) {
                            // Groups fire two apart: group 0 gets delay 0, group 1 gets 2, and so
                            // on up to group 20 with 40.
                            int launchDelay = (int) ((float) group * 2.0f);

                            for (int i = 0; i < mines_count; ++i) {
                                // Each mine sits at the player's position plus one m_188583_ draw
                                // per axis. The draws are scaled by 10.5 horizontally and 8.5
                                // vertically, so the vertical spread is narrower.
                                double nearbyRandomX = x + living.m_217043_().m_188583_() * 10.5D;
                                double nearbyRandomY = y + living.m_217043_().m_188583_() * 8.5D;
                                double nearbyRandomZ = z + living.m_217043_().m_188583_() * 10.5D;

                                com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Mine_Entity abyssMine =
                                        new com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Mine_Entity(
                                                level, nearbyRandomX, nearbyRandomY, nearbyRandomZ, baseRotationYaw, launchDelay, living);
                                // The key is stored in the mine's persistent data before m_7967_
                                // adds the mine to the level, which tags every mine this move
                                // makes.
                                abyssMine.getPersistentData().m_128379_("woc_remastered:is_hook_abyssmine", true);
                                level.m_7967_(abyssMine);
                            } // close for-loop
                        } // close group-loop
                    }
                }));

        // Torment, on key2 from chainStrong. It needs a stack and a ready cooldown, sets cooldown
        // 160 and spends one stack at 0.0. At 0.61 a stopsound command silences the enderman
        // scream for all players. Its lambdas clear the hook flag, pick a target, fire orbs, slow
        // nearby entities and emit particles.
        ComboNode chainStrongTorment = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(160)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61f, "stopsound @a player minecraft:entity.enderman.scream", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.7f))
                .setPlaySpeed(0.8f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f)
                .addTimeEvent(new TimeStampedEvent(0.0f, entityPatch -> {
                    // Same hook-flag clearing as chainGuard.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;
                        }
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            hookCapability.setHasHook(false);

                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.2F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The roar is sent before the ServerLevel check below, so it is issued
                        // even when the rest of the event returns.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.LEVIATHAN_STUN_ROAR.get(), SoundSource.PLAYERS, 1.8f, 1.0f);
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // Orb damage scales from the player's attack attribute: each orb deals
                        // half of it, so attack 10 gives 5 per orb across 12 orbs.
                        float dmgBase = (float) living.m_21133_(Attributes.f_22281_);
                        // With no current target, candidates are living entities within 32 blocks
                        // that pass TargetingConditions.f_26872_, and the nearest becomes the
                        // attack target.
                        if (serverPlayerPatch.getTarget() == null) {

                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_()
                                    .m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(32.0D));
                            if (!list.isEmpty()) {
                                // Sorting ascending by sp::m_20270_ puts the closest first. An
                                // empty list leaves the target unset.
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // If there is still no target, the rest of the event is skipped: no orbs,
                        // no slowness, no screen shake and no shock wave.
                        if (target == null) {

                            return;
                        }

                        // Three downward orbs: (0.5, -1.25, 0.5) is turned by m_82524_ through 0,
                        // -120 and -240 degrees converted to radians, which spaces them evenly
                        // around the player.
                        for (int i = 0; i < 3; i++) {
                            Vec3 motion = new Vec3(0.5f, -1.25f, 0.5f).m_82524_(-(float) (120 * i) * 0.017453292F);
                            Abyss_Orb_Entity fireball = new Abyss_Orb_Entity(living, motion.f_82479_, motion.f_82480_, motion.f_82481_, level, 0.5f*dmgBase, target);
                            // Each orb keeps the x and z its constructor gave it, but its y is
                            // moved to the player's m_20188_ value. setUp(40) is applied before
                            // the orb is added.
                            fireball.m_6034_(fireball.m_20185_(), living.m_20188_(), fireball.m_20189_());
                            fireball.setUp(40);
                            level.m_7967_(fireball);
                        }
                        // Six level orbs at 60 degree steps from (1, 0, 1), forming a flat ring.
                        for (int i = 0; i < 6; i++) {
                            Vec3 motion = new Vec3(1f, 0f, 1f).m_82524_(-(float) (60 * i) * 0.017453292F);
                            Abyss_Orb_Entity fireball = new Abyss_Orb_Entity(living, motion.f_82479_, motion.f_82480_, motion.f_82481_, level, 0.5f*dmgBase, target);
                            fireball.m_6034_(fireball.m_20185_(), living.m_20188_(), fireball.m_20189_());
                            fireball.setUp(40);
                            level.m_7967_(fireball);
                        }

                        // Three upward orbs mirror the first ring, with y +1.25.
                        for (int i = 0; i < 3; i++) {
                            Vec3 motion = new Vec3(0.5f, 1.25f, 0.5f).m_82524_(-(float) (120 * i) * 0.017453292F);
                            Abyss_Orb_Entity fireball = new Abyss_Orb_Entity(living, motion.f_82479_, motion.f_82480_, motion.f_82481_, level, 0.5f*dmgBase, target);
                            fireball.m_6034_(fireball.m_20185_(), living.m_20188_(), fireball.m_20189_());
                            fireball.setUp(40);
                            level.m_7967_(fireball);
                        }
                        // A 10 by 10 box centred on the player, from 1 block below the feet to 1.5
                        // above.
                        AABB box = new AABB(
                                living.m_20185_() - 5, living.m_20186_() - 1, living.m_20189_() - 5,
                                living.m_20185_() + 5, living.m_20186_() + 1.5, living.m_20189_() + 5
                        );

                        // Get entities of type LivingEntity in the area
                        List<LivingEntity> hitEntities = level.m_6443_(LivingEntity.class, box, e -> e != living && e.m_6084_());
                        // Every living entity in the box other than the player that passes m_6084_
                        // gets MobEffects.f_216964_ for 60 ticks at amplifier 0.
                        for (LivingEntity target_ef : hitEntities) {
                            target_ef.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0));
                        }
                        // Screen shake around the player, then one SHOCK_WAVE particle just above
                        // the feet (+0.05).
                        com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 8F, 0.05F, 20, 25);
                        serverLevel.m_8767_(ModParticle.SHOCK_WAVE.get(), living.m_20185_(), living.m_20186_()+0.05, living.m_20189_(), 1,0, 0, 0, 0.1);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.15f, 0.6f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // Roar particles on every third f_19797_ value between 0.15 and 0.6.
                        if (serverPlayer.f_19797_ % 3 != 0) {
                            return;
                        }
                        // The roar is placed 0.5 along the facing direction, 0.2 to the side and
                        // 1.6 up.
                        RoarParticle(serverLevel,living,0.5f,0.2f,1.6f,20,102,26,204,0.4F,0.4F,0.5F,2.5F);

                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.2f, 0.6f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        // SphereParticle does its own check and emits only on even f_19797_
                        // values; this window runs from 0.2 to 0.6.
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        SphereParticle(serverLevel,living, ParticleTypes.f_123789_ ,0.2f,0.2f,4);
                        }}));


        ComboNode chainStrongSkyDive = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s fire_resistance 5 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.25f, "invincible groundSlam @s 4 true true false ~ ~-1 ~", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.5f))
                .setPlaySpeed(0.65f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f);

        // Blast, on key3 from chainStrong. It needs one stack and has a 0.01 damage multiplier, so
        // the animation's own hit barely counts and the beam carries the damage. key3 chains on to
        // Blast2 and then Blast3.
        ComboNode chainStrongBlast = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4f)
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The stack count lives on the player's WEAPON_INNATE skill container.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // After the consumeStack command at 0.0, a count of 2, 3 or 4 is raised by
                        // one through setStackSynchronize. Trace, if that command lowered the
                        // count by one: 3 becomes 2 and then 3 again, 1 becomes 0 and stays, 5
                        // becomes 4 and then 5, 6 becomes 5 and stays. Starting from 3, 4 or 5
                        // stacks, the blast therefore costs nothing.
                        if (container.getStack() == 2 || container.getStack() == 3 || container.getStack() == 4) {
                            container.getSkill().setStackSynchronize(container, container.getStack() + 1);
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // Beam damage is 1.5 times the player's attack attribute, e.g. 15 at
                        // attack 10.
                        float baseDamage = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 lookVec = living.m_20154_().m_82541_();
                        float spread = 90;
                        // The beam's angles, in radians: xRot is the negated m_146909_ value, and
                        // yRot is m_6080_ plus spread (90 degrees). An m_6080_ of 0 gives a yRot
                        // of about 1.5708.
                        float xRot = (float) -(living.m_146909_() * Math.PI / 180.0);
                        float yRot = (float) ((living.m_6080_() + spread) * Math.PI / 180.0);
                        // The beam spawns 1.6 above the player's feet. The argument 5 is where
                        // chainLaser passes 40, and spread 90 is passed again after it.
                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,

                                living.m_20185_(),
                                living.m_20186_() + 1.6,
                                living.m_20189_(),
                                yRot,
                                xRot,
                                5,
                                spread,
                                1.5f * baseDamage,
                                0.0f
                        );
                        // The caster id lets chainLaser's steering period match beams to the
                        // player through m_6815_. Beams from these blast nodes carry it too.
                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);
                    }
                }));
        // Identical to chainStrongBlast, and reached on key3 from it.
        ComboNode chainStrongBlast2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4f)
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        if (container.getStack() == 2 || container.getStack() == 3 || container.getStack() == 4) {
                            container.getSkill().setStackSynchronize(container, container.getStack() + 1);
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        float baseDamage = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 lookVec = living.m_20154_().m_82541_();
                        float spread = 90;
                        float xRot = (float) -(living.m_146909_() * Math.PI / 180.0);
                        float yRot = (float) ((living.m_6080_() + spread) * Math.PI / 180.0);
                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,

                                living.m_20185_(),
                                living.m_20186_() + 1.6,
                                living.m_20189_(),
                                yRot,
                                xRot,
                                5,
                                spread,
                                1.5f * baseDamage,
                                0.0f
                        );
                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);
                    }
                }));
        // Identical to the other two blasts, except that StackCondition needs at least two stacks;
        // consumeStack still spends one.
        ComboNode chainStrongBlast3 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4f)
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        if (container.getStack() == 2 || container.getStack() == 3 || container.getStack() == 4) {
                            container.getSkill().setStackSynchronize(container, container.getStack() + 1);
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        float baseDamage = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 lookVec = living.m_20154_().m_82541_();
                        float spread = 90;
                        float xRot = (float) -(living.m_146909_() * Math.PI / 180.0);
                        float yRot = (float) ((living.m_6080_() + spread) * Math.PI / 180.0);
                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,

                                living.m_20185_(),
                                living.m_20186_() + 1.6,
                                living.m_20189_(),
                                yRot,
                                xRot,
                                5,
                                spread,
                                1.5f * baseDamage,
                                0.0f
                        );
                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);
                    }
                }));
        // Crescent, on key4 from chainStrong. It needs two stacks and a ready cooldown, sets
        // cooldown 240 and spends one stack. At 0.4 it scatters Abyss_Blast_Portal_Entity portals
        // around the player and the target.
        ComboNode chainStrongCrescent = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(240)
                .setPlaySpeed(0.9f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.4F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        float dmgBase = (float) living.m_21133_(Attributes.f_22281_);  // Player attack damage as base

                        // 12 random portals within 20 blocks of the player, plus 3 around the
                        // target when there is one.
                        int randomCount = 12;
                        int focusCount = 3;
                        double radius = 20.0;

                        var rand = living.m_217043_();

                        // Returns a ground point for a portal, or null. It scans the column of
                        // groundPos top down, from 10 blocks above to 20 below the player's
                        // floored Y (31 heights). The highest match wins, and the result is the
                        // height just above the first qualifying block.
                        Function<Vec3, Vec3> findSolidGround = (groundPos) -> {
                            BlockPos basePos = BlockPos.m_274446_(groundPos);
                            // Only x and z of groundPos are used. Heights are always taken from
                            // the player's Y, also for the target portals, so ground outside that
                            // band is never found.
                            for (int y = Mth.m_14107_(living.m_20186_()) + 10; y >= Mth.m_14107_(living.m_20186_()) - 20; y--) {
                                BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
                                BlockPos below = check.m_7495_();  // block below should have solid top face

                                BlockState belowState = level.m_8055_(below);

                                // Check solid block + sturdy top face
                                if (belowState.m_280296_() && belowState.m_60783_(level, below, Direction.UP)) {
                                    return new Vec3(groundPos.f_82479_, y, groundPos.f_82481_);  // keep horizontal position!
                                }
                            }
                            return null;  // reject floating/air positions instead of fallback
                        };

                        // spawnPortal drops positions with no ground; otherwise it spawns one
                        // portal with the given delay.
                        BiConsumer<Vec3, Integer> spawnPortal = (spawnPos, portalDelay) -> {
                            Vec3 adjusted = findSolidGround.apply(spawnPos);
                            if (adjusted == null) return;

                            // Every portal shares the yaw (m_146908_ - 90) converted to radians;
                            // yaw 0 gives about -1.5708. Each portal deals 0.75 of the attack
                            // attribute, 7.5 at attack 10.
                            Abyss_Blast_Portal_Entity portal = new Abyss_Blast_Portal_Entity(
                                    level,
                                    adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
                                    (living.m_146908_()-90) * 0.017453292F,
                                    portalDelay,
                                    dmgBase * 0.75F,
                                    0.0F,
                                    living
                            );
                            level.m_7967_(portal);
                        };

                        // Spawn scattered random portals
                        for (int i = 0; i < randomCount; i++) {
                            // angle is an m_188500_ draw times 2π, and dist is another draw times
                            // 20. For example, draws of 0.25 and 0.5 give a point 10 blocks away
                            // at 90 degrees: x unchanged, z + 10.
                            double angle = rand.m_188500_() * Math.PI * 2;
                            double dist = rand.m_188500_() * radius;

                            double x = living.m_20185_() + Math.cos(angle) * dist;
                            double z = (living.m_20189_() + Math.sin(angle) * dist);
                            Vec3 pos = new Vec3(x, (double) living.m_20186_(), z);
                            // delay is i times an m_188503_(3) draw. Portal 0 always has delay 0,
                            // and portal 5 with a draw of 2 gets 10.
                            int delay = i * living.m_217043_().m_188503_(3);
                            spawnPortal.accept(pos, delay);
                        }

                        // Focused extra portals near chosen target
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // Focused portals need a current target. Each sits 2.5 plus 2.0 times a
                        // draw away from it, and the delays start at 2.
                        if (target != null) {
                            for (int i = 0; i < focusCount; i++) {
                                double angle = rand.m_188500_() * Math.PI * 2;
                                double dist = 2.5 + rand.m_188500_() * 2.0;

                                double x = target.m_20185_() + Math.cos(angle) * dist;
                                double z = target.m_20189_() + Math.sin(angle) * dist;

                                Vec3 pos = new Vec3(x, (double) target.m_20186_(), z);
                                int delay = 2 + i * living.m_217043_().m_188503_(3);
                                spawnPortal.accept(pos, delay);
                            }
                        }
                    }
                }));
        // Hook shot, on root key4: 0 damage, 0.1 impact and slow_falling for 3 seconds from 0.0.
        // At 0.05 it fires a tidal hook if none is out, and key4 continues to hookPull.
        ComboNode hookShot = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
                .setDamageMultiplier(ValueModifier.multiplier(0.0f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(0.1f)
                .setPlaySpeed(1.4f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.05f, entityPatch -> {

                    LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // Non-player originals stop here. The ServerLevel check comes later, after the
                    // main-hand stack is read.
                    if (!(living instanceof Player player)) return;
                    float dmgBase = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);  // Player attack damage as base
                    ItemStack stack = living.m_21120_(InteractionHand.MAIN_HAND);
                    ServerLevel serverLevel;
                    if (level instanceof ServerLevel) {
                        serverLevel = (ServerLevel)level;
                    } else {
                        return;
                    }
                    HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                    // A hook is spawned only while hasHook is false, but the flag is set true
                    // either way. A second shot with a hook already out therefore spawns nothing.
                    if (hookCapability != null) {
                        if (!hookCapability.hasHook()) {
                            double maxRange = 70.0;
                            double maxSpeed = 15.0;
                            Tidal_Hook_Entity hookshot = new Tidal_Hook_Entity((EntityType<? extends Tidal_Hook_Entity>) ModEntities.TIDAL_HOOK.get(), player, level);
                            // Range 70 and speed 15 go into setProperties with the m_146909_ and
                            // m_146908_ values. The last value is 2.5 × (15 / 10) = 3.75.
                            hookshot.setProperties(stack, maxRange, maxSpeed, living.m_146909_(), living.m_146908_(), 0.0f, 2.5f * (float) (maxSpeed / 10.0));
                            level.m_7967_(hookshot);

                        }
                        hookCapability.setHasHook(true);
                    }
                }));
        // Pull, on key4 after hookShot. It gives resistance for 5 seconds at amplifier 3 from 0.0,
        // pulls at 0.0, clears the hook flag at 0.01 and shows rush rings until 0.3. The pull must
        // come before the clear: once the flag is false, the pull event returns at its hasHook
        // check.
        ComboNode hookPull = ComboNode.createNode(Animations.BIPED_JAVELIN_THROW)
                .setPlaySpeed(1.6f)
                .setDamageMultiplier(ValueModifier.multiplier(0.0f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(0.1f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s resistance 5 3 true", false))
                .addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float dmgBase = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);

                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;

                        }
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            // The pull needs a landed hook, meaning one with f_19862_ or f_19863_
                            // set or that passes m_20096_. A hook still in flight gives no pull.
                            boolean collided = hook.f_19862_ || hook.f_19863_ || hook.m_20096_();
                            if (collided) {
                                Vec3 playerPos = living.m_20182_();
                                Vec3 hookPos = hook.m_20182_();

                                // dir is the unit vector from the player to the hook. For example,
                                // a player at (0, 64, 0) and a hook at (3, 64, 4) give (0.6, 0,
                                // 0.8).
                                Vec3 dir = hookPos.m_82546_(playerPos).m_82541_();
                                Vec3 currentVel = living.m_20184_();
                                double pullSpeed = 3.25;
                                // pullSpeed 3.25 is added to the current velocity rather than
                                // replacing it; in the example above it adds (1.95, 0, 2.6).
                                Vec3 newVelocity = currentVel.m_82549_(dir.m_82490_(pullSpeed));
                                living.m_20256_(newVelocity);
                                // Along with the new velocity, f_19864_ is set true and f_19789_
                                // is reset to 0.
                                living.f_19864_ = true;
                                living.f_19789_ = 0.0F;

                            }
                            // The event stops after the first hook owned by this player, whether
                            // or not it pulled. Other owned hooks in the box are not looked at.
                            return;
                        }
                    }}))
                .addTimeEvent(new TimeStampedEvent(0.01f, entityPatch -> {

                    // Same hook-flag clearing as chainGuard, at 0.01 so that it follows the pull.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;
                        }
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            hookCapability.setHasHook(false);

                        }
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.0f, 0.3f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        if(serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        // Rings with duration 40 and scale 30 during the first 0.3 of the pull.
                        spawnRushRingParticles(serverPlayer.m_284548_(),serverPlayer,40,180,173,255,255,30);

                    }
                }));
        // Laser, on root key1_2. It needs two stacks and a ready cooldown, spends two at 0.0, sets
        // cooldown 480, and grants stun_immunity, true_resistance and knockback_resist for 5
        // seconds each. The 0.01 damage multiplier leaves the harm to the beam spawned at 1.5. The
        // timed events below are registered out of time order; for example, the 2.0 sound is added
        // before the 0.2 shake.
        ComboNode chainLaser = ComboNode.createNode(WOCRAnimations.LEVI_LASER_BLASTER)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(480)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 2", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 5 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 5 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:knockback_resist 5 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setPlaySpeed(1.f)
                .setImpactMultiplier(36.67f)
                .addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {

                    // Same hook-flag clearing as chainGuard, at 0.0.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) {
                            return;
                        }
                        if (!hookCapability.hasHook()) {
                            return;
                        }
                        double searchRange = 70;
                        AABB searchBox = living.m_20191_().m_82400_(searchRange);
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);
                        for (Tidal_Hook_Entity hook : hooks) {

                            if (hook.m_19749_() != living) {
                                continue;
                            }
                            hookCapability.setHasHook(false);

                        }}}))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The charge sound is issued before the ServerLevel check.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ABYSS_BLAST_ONLY_CHARGE.get(), SoundSource.PLAYERS, 1.6f, 1.0f);
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }

                        // At 0.1 an Abyss_Portal_Entity with lifespan 100 is positioned with
                        // m_6034_ at the player's coordinates.
                        Abyss_Portal_Entity portal = new Abyss_Portal_Entity(ModEntities.ABYSS_PORTAL.get(), level);
                        portal.setLifespan(100);
                        portal.m_6034_(living.m_20185_(), living.m_20186_(), living.m_20189_());
                        level.m_7967_(portal);

                    }
                }))
                .addTimeEvent(new TimeStampedEvent(2.0f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ABYSS_BLAST_ONLY_SHOOT.get(), SoundSource.PLAYERS, 1.6f, 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Three shakes, at 0.2, 0.95 and 1.8. The first float rises from 5.5 to 8
                        // to 10.5, and the second from 0.02 to 0.03 to 0.04.
                        com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 5.5F, 0.02F, 20, 10);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.95f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 8F, 0.03F, 20, 10);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(1.8f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 10.5F, 0.04F, 20, 10);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.1f, 1.8f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        // Each run pushes every living entity within a 3-block box away from the
                        // player at scale 0.7; StormKnockback shows how the push size is worked
                        // out.
                        StormKnockback(level, living,0.7f,3);
                        // The color ints divided by 255 give fractions for StormParticleOptions.
                        // Height -0.2 puts the particle just below the feet, with radius 2.5 plus
                        // 0.5 times a draw and speed 1.0 plus 0.45 times a draw.
                        spawnStormParticle(serverLevel,living, 145/255f, 25/255f, 210/255f, -0.2,2.5f,0.5f,1.0f,0.45f);


                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.1f, 1.8f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // On every sixth f_19797_ value: one roar, one ground ring and 15
                        // particles of type f_123760_.
                        if (serverPlayer.f_19797_ % 6 != 0) {
                            return;
                        }

                        RoarParticle(serverLevel,living,0.5f,0.2f,1f,20,102,26,204,0.4F,0.4F,0.5F,2.5F);
                        MakeRingParticle(serverLevel,living,0.0f,0.2F,40,190,70,255,255,70F);

                        // Each point is the player's x and z offset by up to ±1.5, and mid-height
                        // offset by up to ±1.125, from Math.random offsets centred on 0.
                        for(int p = 0; p < 15; p++) {
                            double px = serverPlayer.m_20185_() + (Math.random() - 0.5) * 3.0;
                            double py = serverPlayer.m_20186_() + serverPlayer.m_20206_() * 0.5 + (Math.random() - 0.5) * 2.25;
                            double pz = serverPlayer.m_20189_() + (Math.random() - 0.5) * 3.0;
                            serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, Math.random() * 0.1, Math.random() * 0.2, Math.random() * 0.1, 0.12);
                        }




                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.6f, 1.8f, (playerPatch, target, invinciblePlayer) -> {
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 3 != 0) {
                            return;
                        }
                        // From 0.6 to 1.8, on every third f_19797_ value, 30 particles are placed
                        // around the BIPED armature's toolL joint at the world position
                        // ParticleUtil reports.
                        LivingEntityPatch<?> current_player = (LivingEntityPatch)EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        Vec3 particlePos = ParticleUtil.getJointWorldPos(current_player, Armatures.BIPED.get().toolL);
                        double r = 0.6;
                        for(int p = 0; p < 30; p++) {
                            // th in [0, π) and ph in [0, 2π) are spherical angles, so each point
                            // lies exactly r = 0.6 from the joint.
                            double th = Math.random() * Math.PI;
                            double ph = Math.random() * Math.PI * 2;
                            double px = particlePos.f_82479_ + r * Math.sin(th) * Math.cos(ph);
                            double py = particlePos.f_82480_ + r * Math.cos(th);
                            double pz = particlePos.f_82481_ + r * Math.sin(th) * Math.sin(ph);
                            serverLevel.m_8767_(ParticleTypes.f_123789_, px, py, pz, 1, 0, 0, 0, 0.0f);
                        }




                    }}))
                .addTimeEvent(new TimeStampedEvent(1.5F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        // The laser beam uses the same angles and 1.6 height as the blast nodes.
                        // It passes 40 where they pass 5, and its damage is 1.0 × attack instead
                        // of 1.5 ×.
                        float baseDamage = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 lookVec = living.m_20154_().m_82541_();
                        float spread = 90;
                        float xRot = (float) -(living.m_146909_() * Math.PI / 180.0);
                        float yRot = (float) ((living.m_6080_() + spread) * Math.PI / 180.0);
                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,

                                living.m_20185_(),
                                living.m_20186_() + 1.6,
                                living.m_20189_(),
                                yRot,
                                xRot,
                                40,
                                spread,
                                1.0f * baseDamage,
                                0.0f
                        );
                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);

                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(1.4f, 3.6f, (playerPatch, target, invinciblePlayer) -> {
                    // The steering window runs from 1.4 to 3.6 and starts before this node's beam
                    // exists at 1.5, so until then only beams from earlier casts can be found.
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        ServerLevel serverLevel;
                        if (level instanceof ServerLevel) {
                            serverLevel = (ServerLevel)level;
                        } else {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        // Beams are searched in the player's m_20191_ box widened by 15. A beam
                        // whose caster id resolves through m_6815_ to anything but this player is
                        // left alone. Any of the player's own beams in range is steered, including
                        // ones from the blast nodes.
                        List<Abyss_Blast_Entity> abyss_blast = level.m_45976_(Abyss_Blast_Entity.class, living.m_20191_().m_82400_(15.0));

                        for (Abyss_Blast_Entity beam : abyss_blast) {
                            if (level.m_6815_(beam.getCasterID()) != living) {
                                continue;
                            }
                            // Yaw and pitch use the same +90 degree and negated-pitch radian form
                            // as the spawn, with the yaw read from f_20885_. The beam is moved
                            // back to 1.6 above the player's feet, so it follows the player while
                            // the period runs.
                            beam.setYaw((float) ((living.f_20885_ + 90.0F)* Math.PI / 180.0));
                            beam.setPitch((float) (-living.m_146909_()* Math.PI / 180.0));
                            beam.m_6034_(living.m_20185_(), living.m_20186_() + 1.6, living.m_20189_());

                        }


                    }}));




        // Key links make the argument the caller's follow-up on that key. The A chain runs chainA,
        // chainA2, chainA3 and chainA4 on key1, and key3 from chainA3 gives the finisher instead.
        chainA.key1(chainA2);
        chainA2.key1(chainA3);
        chainA3.key1(chainA4);
        chainA3.key3(chainA3Finisher);
        // key3 from chainA starts the grab pair, and key3 again gives its follow-up.
        chainA.key3(chainGrab);
        chainGrab.key3(chainGrabFollowUp);
        chainA2.key3(chainA2Air);
        // Among chainA's conditional nodes, only DashAttack and long_a get continuations, each on
        // key1; nothing here links from JumpAttack or auto1.
        DashAttack.key1(DashAttack_2);
        long_a.key1(long_aa);
        // chainGuard's only continuation.
        chainGuard.key3(chainGuardFollowUp);
        // chainStrong fans out to four stack moves, one per key.
        chainStrong.key1(chainStrongSurge);
        chainStrong.key2(chainStrongTorment);

        // Repeated key3 presses walk through Blast, Blast2 and Blast3; the third needs two stacks.
        chainStrong.key3(chainStrongBlast);
        chainStrongBlast.key3(chainStrongBlast2);
        chainStrongBlast2.key3(chainStrongBlast3);
        chainStrong.key4(chainStrongCrescent);


        // hookPull is reachable only directly after hookShot.
        hookShot.key4(hookPull);

        // The five entries from root: key1 chainA, key2 guard, key3 strong punch, key4 hook shot
        // and key1_2 laser.
        root.key1(chainA);
        root.key2(chainGuard);
        root.key3(chainStrong);
        root.key4(hookShot);
        root.key1_2(chainLaser);

        // createComboBasicAttack from AbyssalClawGB supplies the builder, which gets the tree from
        // setCombo(root) and setShouldDrawGui(true). build then registers it under abyssal_claw_gb
        // with AbyssalClawGB::new as the constructor.
        ABYSSAL_CLAW_GB =
                modRegistryWorker.build("abyssal_claw_gb",AbyssalClawGB::new, AbyssalClawGB.createComboBasicAttack()
                        .setCombo(root)
                        .setShouldDrawGui(true));

    }

    /**
     * Private, so the class is used only through its static members.
     */
    private SkillAbyssalClawGB() {}

    private static double findGroundY(Level world, double x, double z, double searchMinY, double searchMaxY) {
        BlockPos pos = BlockPos.m_274561_(x, searchMaxY, z);
        boolean foundGround = false;
        double groundY = 0;

        while (true) {
            BlockPos belowPos = pos.m_7495_();
            BlockState state = world.m_8055_(belowPos);
            if (state.m_60783_(world, belowPos, Direction.UP)) {
                if (!world.m_46859_(pos)) {
                    BlockState stateAtPos = world.m_8055_(pos);
                    VoxelShape shape = stateAtPos.m_60812_(world, pos);
                    if (!shape.m_83281_()) {
                        groundY = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                foundGround = true;
                break;
            }
            pos = pos.m_7495_();
            if (pos.m_123342_() < Mth.m_14107_(searchMinY) - 1) {
                break;
            }
        }

        if (foundGround) {
            return pos.m_123342_() + groundY;
        } else {
            return searchMaxY;
        }
    }
    /**
     * Emits particles from one point beside the entity, outward along a cube shell of directions.
     * Torment calls it with size 4, so i, j and k each run from -4 to 4 (9 values). The skip below
     * keeps only shell cells, so one call sends 162 + 126 + 98 = 386 particles. The loops reach
     * +size only when 2 × size is a whole number.
     */
    private static void SphereParticle(net.minecraft.server.level.ServerLevel level, LivingEntity entity, net.minecraft.core.particles.ParticleOptions particle, float height, float vec, float size) {
        // Emits only on even f_19797_ values.
        if (entity.f_19797_ % 2 != 0) return;

        double d0 = entity.m_20185_();
        double d1 = entity.m_20186_() + (double)height;
        double d2 = entity.m_20189_();

        float yawRadians = entity.f_20883_;

        // theta is f_20883_ through Math.toRadians plus a quarter turn. (cos θ, sin θ) then equals
        // (-sin, cos) of that angle, and the spawn point moves vec along it.
        double theta = Math.toRadians(yawRadians) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        // Position calculation based on vector offset 'vec'
        double spawnX = d0 + vec * vecX;
        double spawnZ = d2 + vec * vecZ;

        // Loop through the sphere layers (Y, X, Z)
        // Starts negative (-size) and iterates up to positive size
        for (float i = -size; i <= size; i+=1.0f) {
            for (float j = -size; j <= size; j+=1.0f) {
                for (float k = -size; k <= size; k+=1.0f) {

                    // Each cell's direction is its grid coordinates plus a jitter: the difference
                    // of two m_188500_ draws times 0.5.
                    double velX = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * (double)0.5F;
                    double velY = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * (double)0.5F;
                    double velZ = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * (double)0.5F;



                    double velocityScale = 0.5;
                    // Dividing by length, which is the vector's size over 0.5 plus a small
                    // m_188583_ term, leaves each velocity at roughly half of a unit direction.
                    double length = Math.sqrt(velX * velX + velY * velY + velZ * velZ) / velocityScale + level.f_46441_.m_188583_() * 0.05D;

                    level.m_8767_(particle, spawnX, d1, spawnZ, 1, velX / length, velY / length, velZ / length, 0.25D);

                    // Inside the outer i/j layers, jump straight to the far k face so only the shell emits
                    if (i != -size && i != size) {
                        if (j != -size && j != size) {
                            // k jumps from -size to size - 1, and the loop step then brings it to
                            // size, so interior rows emit only their two end cells. At k = size
                            // the jump overshoots and ends the row.
                            k += size * 2.0F - 1.0F;
                        }
                    }
                }
            }
        }
    }
    /**
     * Sends one RingParticleOptions particle at ground level (+0.02), offset from the entity. The
     * laser calls it with vec 0 and math 0.2, so the ring sits 0.2 along (cos, sin) of the
     * f_20883_ angle.
     */
    private static void MakeRingParticle(net.minecraft.server.level.ServerLevel serverLevel,LivingEntity entity, float vec,float math,int duration, int r, int g, int b, int a, float scale) {


        // Use entity rotation (Yaw)
        float yawRadians = entity.f_20883_;

        double theta = Math.toRadians(yawRadians) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yawRadians * 0.017453292F); // 0.017453292F is PI/180
        float sinYaw = Mth.m_14031_(yawRadians * 0.017453292F);
        // vec moves along the theta direction, and math along (cos, sin) of the raw angle, a
        // quarter turn from it. For example, an angle of 0 gives x + math and z + vec.
        double x = entity.m_20185_() + vec * vecX + cosYaw * math;
        double y = entity.m_20186_() + 0.02F;
        double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

        com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions particleOptions =
                new RingParticleOptions(
                        0,
                        1.5707964F,
                        duration,
                        r, g, b, a,
                        scale,
                        false,0
                );

        serverLevel.m_8767_(particleOptions, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
    /**
     * Same placement as MakeRingParticle, but with a caller-given yOffset. The color, the float a,
     * and start, inc and end go unchanged into RoarParticleOptions.
     */
    private static void RoarParticle(net.minecraft.server.level.ServerLevel serverLevel,LivingEntity entity, float vec,float math,float yOffset,int duration, int r, int g, int b, float a,float start,float inc, float end) {


        // Use entity rotation (Yaw)
        float yawRadians = entity.f_20883_;

        double theta = Math.toRadians(yawRadians) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yawRadians * 0.017453292F); // 0.017453292F is PI/180
        float sinYaw = Mth.m_14031_(yawRadians * 0.017453292F);
        // Example: f_20883_ of 0 with vec 0.8 and math 0 puts the roar at x and z + 0.8.
        double x = entity.m_20185_() + vec * vecX + cosYaw * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

        com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions particleOptions =
                new RoarParticleOptions(
                        duration, r, g, b, a, start,inc,end
                );

        serverLevel.m_8767_(particleOptions, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.01D);
    }
    /**
     * Places two RingParticleOptions at the entity's mid-height, one for each of two opposite yaw
     * angles; all other fields are shared. Example: an m_146908_ of 90 gives yawRad1 -π/2 and
     * yawRad2 π/2.
     */
    private static void spawnRushRingParticles(
            net.minecraft.server.level.ServerLevel serverLevel,
            LivingEntity entity,
            int duration,
            int r,
            int g,
            int b,
            int a,
            float scale
    ) {

        double x = entity.m_20185_();
        double y = entity.m_20186_() + entity.m_20206_() * 0.5;
        double z = entity.m_20189_();

        // Convert yaw to radians
        float yawRad1 = (float) Math.toRadians(-entity.m_146908_());
        float yawRad2 = (float) Math.toRadians(-entity.m_146908_() + 180f);

        // Front ring (normal)
        RingParticleOptions ring1 = new RingParticleOptions(
                yawRad1,
                0.0F,
                duration,
                r, g, b, a,
                scale,
                false,
                2
        );

        // Back ring (180 degrees behind player)
        RingParticleOptions ring2 = new RingParticleOptions(
                yawRad2,
                0.0F,
                duration,
                r, g, b, a,
                scale,
                false,
                2
        );

        // Spawn them
        serverLevel.m_8767_(ring1, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.m_8767_(ring2, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }
    /**
     * Sends one StormParticleOptions particle at the entity's feet plus height, carrying the
     * entity's id in the options. The radius is radiusBase plus radiusRandom times an m_188501_
     * draw, and the speed is worked out the same way, e.g. the laser's 2.5 + 0.5 × draw.
     */
    public static void spawnStormParticle(
            ServerLevel level,
            LivingEntity entity,
            float r, float g, float b,
            double height,
            float radiusBase,
            float radiusRandom,
            float speedBase,
            float speedRandom
    ) {
        RandomSource rand = entity.m_217043_();

        level.m_8767_(
                new StormParticleOptions(
                        r, g, b,

                        radiusBase + rand.m_188501_() * radiusRandom, // radius
                        speedBase + rand.m_188501_() * speedRandom,
                        entity.m_19879_()         // attach to player
                ),
                entity.m_20185_(),
                entity.m_20186_() + height,
                entity.m_20189_(),
                1,
                0, 0, 0,
                0
        );
    }
    /**
     * Pushes every LivingEntity other than the caster inside the caster's m_20191_ box widened by
     * radius, horizontally away from the caster. dist is the squared horizontal distance, so the
     * push size is power divided by the distance. At scale 0.7 a target 1 block east gets 0.7, one
     * 2 blocks east gets 2 / 4 × 0.7 = 0.35, and one 0.5 blocks east gets 1.4.
     */
    public static void StormKnockback(Level level, LivingEntity caster, float scale, double radius) {

        AABB box = caster.m_20191_().m_82400_(radius);

        List<Entity> targets = level.m_6249_(
                caster,
                box,
                e -> e instanceof LivingEntity && e != caster
        );

        for (Entity target : targets) {

            // dx and dz run from the caster to the target, so the push points away from the
            // caster; height differences play no part.
            double dx = target.m_20185_() - caster.m_20185_();
            double dz = target.m_20189_() - caster.m_20189_();

            // The 0.001 floor keeps the division finite when the target is exactly above or below.
            // Targets within about 0.03 blocks horizontally all divide by 0.001, e.g. dx 0.01
            // gives 0.01 / 0.001 × 0.7 = 7.
            double dist = Math.max(dx * dx + dz * dz, 0.001);

            double power;
            // Targets passing m_6144_ take a third of the push, about 0.233 at the laser's scale
            // of 0.7.
            if (target.m_6144_()) {
                power = scale / 3f;
            } else {
                power = scale;
            }

            // The vertical component is 0, so m_5997_ receives only horizontal motion.
            target.m_5997_(
                    dx / dist * power,
                    0,
                    dz / dist * power
            );
        }
    }

}
