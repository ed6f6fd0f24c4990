/*
 * Registers the "ender_force_bulwark" combo skill when SkillBuildEvent fires on the mod bus. It
 * builds a tree of ComboNode attacks reached through four keys, and each node pairs an animation
 * with play speed, damage, impact and stun settings. TimeStampedEvent and TimePeriodEvent lambdas
 * run at fixed animation times to pick the nearest target, move the player, push struck entities
 * and spawn Cataclysm entities. The static helpers below place those entities: spawnVoidRune and
 * spawnVortex search downward for a floor before spawning, circleVoidRune lays jets in rings,
 * spawnGuardianBulletPattern fans out nine bullets, and launch pushes a struck entity away. Many
 * nodes in the b, c and d branches also run "effect give @s epicfight:stun_immunity 2 0 true" at
 * 0.1, and the stack-gated nodes spend one stack when they start.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flame_Jet_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet.EnderForceBulwark;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillEFBulwarkCombo {
    /**
     * Stays null until buildSkillEvent has run; it is assigned only by the final modRegistry.build
     * call.
     */
    public static Skill ENDER_FORCE_BULWARK;

    @SubscribeEvent
    public static void buildSkillEvent(final SkillBuildEvent build) {
        // Registry worker for the "woc_remastered" namespace; the skill is registered through it
        // at the end of this method.
        final SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        // Root has no animation of its own; its four key slots are wired to a, b, c and d only
        // after every node has been built.
        final ComboNode root = ComboNode.create();
        //a
        final ComboNode a = ComboNode.create();
        // Airborne opener for key 1: it needs JumpCondition and has priority 2 against
        // dashAttack's 1. Damage is scaled by 0.8 and struck targets get StunType.FALL.
        final ComboNode jumpAttack = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.8f))
                .setImpactMultiplier(1f)
                .setStunTypeModifier(StunType.FALL)
                .addTimeEvent(new TimeStampedEvent(0.27f, (entityPatch) -> {
                    // Only server player patches act; for any other patch the 0.27 event does
                    // nothing.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        // Only entities returned by getCurrentlyActuallyHitEntities are affected,
                        // so nothing is pulled down if the attack has struck nobody by 0.27.
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            // Entities that fail m_6084_ or pass m_20096_ are skipped. Each
                            // remaining one gets -0.5 added to the y of its m_20184_ vector, which
                            // goes to m_20256_, and then both flags are set true.
                            if (!e.m_6084_() || e.m_20096_()) continue;
                            e.m_20256_(e.m_20184_().m_82520_(0, -0.5, 0));
                            e.f_19812_ = true;
                            e.f_19864_ = true;

                        }
                    }
                }));
        // Sprint variant under a: chosen through SprintingCondition, with damage ×0.9, impact 1.2
        // and setCanBeInterrupt(true).
        final ComboNode dashAttack = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .setDamageMultiplier(ValueModifier.multiplier(0.9f))
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(1.2f)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true);

        // Carries no condition, unlike the two nodes added to a before it.
        final ComboNode auto1 = ComboNode.createNode(Animations.FIST_AUTO2)
                .setPlaySpeed(1.1f);
        // Conditioned children of a, in the order jumpAttack, dashAttack, auto1. a.key1 then
        // chains aa (FIST_DASH) and aaa (FIST_AIR_SLASH, StunType.LONG, damage changed by
        // ValueModifier.adder(1.15f) rather than a multiplier).
        a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);
//a_a
        final ComboNode aa = ComboNode.createNode(Animations.FIST_DASH)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.2f);
        //a_a_a
        final ComboNode aaa = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.8f)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.adder(1.15f));
//===================================================================================================================
        //c (jump)
        final ComboNode jumpAttack_c = ComboNode.createNode(WOMAnimations.TORMENT_AIRSLAM)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(1.25f)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(new TimeStampedEvent(0.21f, (entityPatch) -> {
                    // At 0.21, just after the 0.2 event has placed the player, plays a sound at
                    // the player's position at volume 1.5 and pitch 1.0. It then sends one
                    // WHITE_AFTERIMAGE particle with count 0 and m_19879_ passed in the first
                    // offset slot.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The sound call comes before the ServerLevel check, so it is not limited
                        // to the server-level branch.
                        level.m_6263_(null,living.m_20185_(),living.m_20186_(),living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5F, 1.0F);
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        if(living!= null){
                            serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0.0f, 0.0f, 1.0f);
                        }

                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.2f, (entityPatch) -> {
                    // At 0.2: with no stored target it picks the nearest living entity within 32
                    // blocks, then uses m_6021_ to put the player 5.5 blocks above that target.
                    // With no candidate it returns and the player is not moved.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float)((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);

                        if (!(level instanceof ServerLevel serverLevel)) return;
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            // TargetingConditions.f_26872_ filters the candidates. Sorting by
                            // m_20270_ from the player puts the nearest first, and setAttackTarget
                            // stores it so later events of the node read it back through
                            // getTarget.
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(32.0));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;
                        living.m_6021_(target.m_20185_(),target.m_20186_()+5.5,target.m_20189_());
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, (entityPatch) -> {
                    // At 0.55 lays 6 directions × 4 rings of jets around the player at 60% of the
                    // Attributes.f_22281_ value. For example, 10 gives 6 damage each, with rings
                    // 1.375, 2.75, 4.125 and 5.5 blocks out and delays 2, 4, 6 and 8.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float)living.m_21133_(Attributes.f_22281_);
                        circleVoidRune(living, level, 0f, 0f, base * 0.60f, 6, 4, 2.0);
                    }
                }))

                ;

//c
        final ComboNode c = ComboNode.createNode(WOMAnimations.STRONG_KICK)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(2f)
                .setStunTypeModifier(StunType.FALL)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // c keeps its own STRONG_KICK animation and also holds jumpAttack_c, gated by
        // JumpCondition, as a conditioned child. Key 1 from c leads to ca and key 3 leads to cc.
        c.addConditionNode(jumpAttack_c);

//c_a
        final ComboNode ca = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_3_VERSO)
                .setPlaySpeed(1.0f)
                .setImpactMultiplier(1.25f)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(1.25f));

        ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(240)
                .setPlaySpeed(0.8f)
                ;

//c_c
        final ComboNode cc = ComboNode.createNode(WOMAnimations.KICK_AUTO_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.75f)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(1.25f))
                .addTimeEvent(new TimeStampedEvent(0.5f, (entityPatch) -> {
                    // At 0.5 in cc, which needs a stack and spends one through "invincible
                    // consumeStack 1" at 0.0, this finds or reuses a target within 50 blocks and
                    // raises a Void_Vortex_Entity at the target's x and z.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // With no living entity in range, no vortex is spawned.
                        if (target == null) return;

                        // The scan range uses both heights. For example, a player at y 64 and a
                        // target at 70 give minY 64 and maxY 71, so spawnVortex checks blocks 71
                        // down to 63. The rotation is Mth.m_14136_ of the z and x offsets from
                        // player to target.
                        double tx = target.m_20185_();
                        double ty = target.m_20186_();
                        double tz = target.m_20189_();

                        // === 1. サポートY（垂直制覇範囲底） ===
                        double minY = Math.min(ty, living.m_20186_());

                        // === 2. 最大Y（必中天井） ===
                        double maxY = Math.max(ty,living.m_20186_()) + 1.0;

                        // === 3. 渦回転角 ===
                        float angle = (float) Mth.m_14136_(tz - living.m_20189_(), tx - living.m_20185_());

                        // === 4. 渦生成 ===
                        spawnVortex(living, tx, tz, minY, maxY, angle);
                    }
                }))
                ;


//c_c_c
        final ComboNode ccc = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setImpactMultiplier(2.00f)
                .setDamageMultiplier(ValueModifier.multiplier(1.2f))
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // At 0.1 in ccc, which also spends one stack at 0.0, the player is driven
                    // toward the point 1.25 blocks from the target against its facing, after
                    // finding or reusing a target within 50 blocks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;
                        Vec3 targetForward = target.m_20154_().m_82541_();
                        //ターゲットの向きと逆方向へ1.25ブロックの位置
                        Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));
                        //プレイヤーの現在地から目的地へのベクトル
                        Vec3 dash = frontPos.m_82546_(living.m_20182_());
                        double distance = dash.m_82553_();
                        // Speed grows with distance and is capped. At 6 blocks it is 6 × 0.45 =
                        // 2.7; at 20 blocks, 9 is capped to 4.5. Within 0.1 of the point no
                        // velocity is written at all.
                        if (distance > 0.1) {
                            // 最大突進速度を定義（ブロック/tick）
                            double maxDashSpeed = 4.5;
                            // 現在の距離に応じて速度を計算。ただし、最大速度を超えないようにする
                            double targetSpeed = Math.min(distance * 0.45, maxDashSpeed); // 0.45は調整可能なパラメータ
                            // ベクトルを実際の速度に変換
                            Vec3 velocity = dash.m_82541_().m_82490_(targetSpeed);
                            // m_20256_ receives the computed vector alone, not a sum with the
                            // current movement, and both flags are then set true.
                            living.m_20256_(velocity);
                            living.f_19812_ = true;
                            living.f_19864_ = true;
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.18f, (entityPatch) -> {
                    // At 0.18, after the 0.1 dash, each struck entity that passes m_6084_ gets
                    // both flags set and is pushed away from the player by launch with power 4.0.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (!e.m_6084_()) continue;
                            e.f_19812_ = true;
                            e.f_19864_ = true;
                            launch(living, e, 4.0);
                        }
                    }
                }))
                ;

//===================================================================================================================
        //b
        final ComboNode b = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD)
                ;

//b_c
        final ComboNode bc = ComboNode.createNode(Animations.FIST_DASH)
                .setImpactMultiplier(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(1.25f))
                .setPlaySpeed(0.8f)
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // Same dash as in ccc, at 0.1, on a FIST_DASH played at speed 0.8.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;
                        Vec3 targetForward = target.m_20154_().m_82541_();
                        //ターゲットの向きと逆方向へ1.25ブロックの位置
                        Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));
                        //プレイヤーの現在地から目的地へのベクトル
                        Vec3 dash = frontPos.m_82546_(living.m_20182_());
                        double distance = dash.m_82553_();
                        if (distance > 0.1) {
                            // 最大突進速度を定義（ブロック/tick）
                            double maxDashSpeed = 4.5;
                            // 現在の距離に応じて速度を計算。ただし、最大速度を超えないようにする
                            double targetSpeed = Math.min(distance * 0.45, maxDashSpeed); // 0.45は調整可能なパラメータ
                            // ベクトルを実際の速度に変換
                            Vec3 velocity = dash.m_82541_().m_82490_(targetSpeed);
                            living.m_20256_(velocity);
                            living.f_19812_ = true;
                            living.f_19864_ = true;
                        }
                    }
                }))

                .addTimePeriodEvent(new TimePeriodEvent(0.15f, 0.30f,(playerPatch, target, invinciblePlayer) -> {
                    // From 0.15 to 0.30, each struck entity passing m_6084_ gets +0.4 added to its
                    // vertical movement, plus two 60-tick effects at amplifier 0:
                    // ModEffect.EFFECTSTUN and MobEffects.f_19620_.
                    Entity originalEntity = playerPatch.getOriginal();
                    // This event receives a player patch rather than an entity patch, so it tests
                    // the original entity for ServerPlayer instead of testing for
                    // ServerPlayerPatch.
                    if (originalEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (!e.m_6084_()) continue;
                            e.m_20256_(e.m_20184_().m_82520_(0, 0.4, 0));
                            e.f_19812_ = true;
                            e.f_19864_ = true;
                            e.m_7292_(new MobEffectInstance((MobEffect) ModEffect.EFFECTSTUN.get(), 60, 0));
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 0));
                        }
                    }
                }))

                .addTimeEvent(new TimeStampedEvent(0.35f, (entityPatch) -> {
                    // At 0.35 it reuses the target stored by the 0.1 event, or searches again
                    // within 50 blocks, then fires the nine-bullet pattern at it.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;

                        spawnGuardianBulletPattern(level, living, target);
                    }
                }))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                ;



//===================================================================================================================
        final ComboNode d = ComboNode.create();

        // The only conditioned child of d. It needs StackCondition(1, Integer.MAX_VALUE), spends
        // one stack at 0.0, and at 0.45 fires a line of jets ahead plus a small ring.
        final ComboNode d_auto1 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.7f)
                .setDamageMultiplier(ValueModifier.multiplier(0.6f))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(new TimeStampedEvent(0f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch){
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Spends one stack by passing getStack() - 1 to setStackSynchronize on the
                        // WEAPON_INNATE container, where cc and ccc use the consumeStack command
                        // instead.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.45f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // As in jumpAttack_c, the sound comes before the ServerLevel check.
                        level.m_6263_(null,living.m_20185_(),living.m_20186_(),living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 forward = living.m_20154_().m_82541_();
                        // baseAngle is atan2(z, x) of the normalized forward vector, the same
                        // convention the cos and sin below undo, so the line follows the player's
                        // facing flattened onto the ground.
                        double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                        float damage = base * 0.65f;
                        double fanAngle = Math.toRadians(0f);

                        int rays = 1;
                        int spikesPerRay = 10;

                        for (int ray = 0; ray < rays; ray++) {
                            // With rays 1 the ternary gives 0, and with fanAngle 0 the angle
                            // equals baseAngle. With more rays they spread evenly from baseAngle -
                            // fanAngle/2 to baseAngle + fanAngle/2.
                            double angle = baseAngle - fanAngle / 2.0 + (rays > 1 ? fanAngle * ray / (rays - 1) : 0.0);
                            double dirX = Math.cos(angle);
                            double dirZ = Math.sin(angle);
                            for (int step = 1; step <= spikesPerRay; step++) {
                                // Jets sit every 1.25 blocks, from 1.25 to 12.5 out, with delays
                                // step × 2 running from 2 to 20. Each searches for a floor from y
                                // + 5 down to y - 3.
                                double distance = step * 1.25;
                                double x = living.m_20185_() + dirX * distance;
                                double z = living.m_20189_() + dirZ * distance;
                                spawnVoidRune(living, level, x, z, living.m_20186_() - 3, living.m_20186_() + 5, damage, (float) angle, step * 2);
                            }
                        }
                        // Adds a 6 × 2 ring at 60% damage, with rings at 1.375 and 2.75 blocks and
                        // delays 3 and 6.
                        circleVoidRune(living, level, 0f, 0f, base * 0.60f, 6, 2, 3.0);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
        ;

        // d has no animation of its own. d_auto1 is its only conditioned child, and d.key4 later
        // leads on to dd.
        d.addConditionNode(d_auto1);

        // Repeats d_auto1 with play speed 0.55, damage ×0.65, impact 1.0 and
        // setCanBeInterrupt(true); it also spends one stack at 0.0.
        final ComboNode dd = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.55f)
                .setDamageMultiplier(ValueModifier.multiplier(0.65f))
                .setImpactMultiplier(1.0f)
                .addTimeEvent(new TimeStampedEvent(0f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch){
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.45f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null,living.m_20185_(),living.m_20186_(),living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 forward = living.m_20154_().m_82541_();
                        double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                        float damage = base * 0.65f;
                        double fanAngle = Math.toRadians(0f);

                        int rays = 1;
                        int spikesPerRay = 10;

                        for (int ray = 0; ray < rays; ray++) {
                            // Dividing fanAngle by 1.0 instead of 2.0 makes no difference while
                            // fanAngle is 0, so this line also follows baseAngle.
                            double angle = baseAngle - fanAngle / 1.0 + (rays > 1 ? fanAngle * ray / (rays - 1) : 0.0);
                            double dirX = Math.cos(angle);
                            double dirZ = Math.sin(angle);
                            for (int step = 1; step <= spikesPerRay; step++) {
                                double distance = step * 1.25;
                                double x = living.m_20185_() + dirX * distance;
                                double z = living.m_20189_() + dirZ * distance;
                                spawnVoidRune(living, level, x, z, living.m_20186_() - 3, living.m_20186_() + 5, damage, (float) angle, step * 2);
                            }
                        }
                        circleVoidRune(living, level, 0f, 0f, base * 0.60f, 6, 2, 3.0);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                ;

//=== ツリー  ===//
        a.key1(aa);
        // Key 1 chain: a, then aa, then aaa.
        aa.key1(aaa);

        // b plays MOONLESS_GUARD; key 3 from it leads to bc.
        b.key3(bc);
        c.key1(ca);
        // Key 3 from c gives cc, and key 3 again gives ccc. Both need a stack and each spends one.
        c.key3(cc);
        cc.key3(ccc);

        d.key4(dd);

        // Root binds key 1 to a, key 2 to b, key 3 to c and key 4 to d.
        root.key3(c);
        root.key4(d);
        root.key1(a);
        root.key2(b);

        // Builds the skill with EnderForceBulwark::new, using root as its combo and the GUI flag
        // on, and stores the result in ENDER_FORCE_BULWARK.
        ENDER_FORCE_BULWARK = modRegistry.build("ender_force_bulwark", EnderForceBulwark::new, EnderForceBulwark.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }
    // 通常パーティクル（Roar）
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float forwardOffset, float sideOffset, float yOffset, int duration, int r, int g, int b, float alpha, float start, float inc, float end) {
        // Places one Roar particle relative to the f_20883_ angle. forwardOffset runs along
        // (cos(yaw+90°), sin(yaw+90°)) and sideOffset along (cos yaw, sin yaw); at yaw 0,
        // forwardOffset moves along +z and sideOffset along +x. Colour, alpha and the start, inc
        // and end values pass into RoarParticleOptions unchanged.
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yaw * ((float) Math.PI / 180F));
        float sinYaw = Mth.m_14031_(yaw * ((float) Math.PI / 180F));
        double x = entity.m_20185_() + forwardOffset * vecX + cosYaw * sideOffset;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + forwardOffset * vecZ + sinYaw * sideOffset;

        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, alpha, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }

    /**
     * Climbs from posY one block at a time until the block above fails m_60783_ on its DOWN face,
     * or until the limit min(m_151558_, m_146904_ + 20). A non-air block at the stopping point
     * adds the top of its collision shape as groundOffset, and the stele spawns 3 blocks below
     * that surface.
     */
    private static void spawnSpikeLine(LivingEntity entity, double posX, double posZ, double posY, float rotation, int delay, float damage) {
        BlockPos checkPos = BlockPos.m_274561_(posX, posY, posZ);
        double groundOffset = 0;
        // Because this is a do-while, the first check runs even when posY is already at or past
        // the limit.
        do {
            BlockPos abovePos = checkPos.m_7494_();

            BlockState aboveState = entity.m_9236_().m_8055_(abovePos);

            if (!aboveState.m_60783_(entity.m_9236_(), abovePos, Direction.DOWN)) {

                if (!entity.m_9236_().m_46859_(checkPos)) {
                    BlockState state = entity.m_9236_().m_8055_(checkPos);
                    VoxelShape shape = state.m_60812_(entity.m_9236_(), checkPos);

                    if (!shape.m_83281_()) {
                        groundOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                break;
            }

            checkPos = checkPos.m_7494_();

        } while (checkPos.m_123342_() < Math.min(entity.m_9236_().m_151558_(), entity.m_146904_() + 20));

        entity.m_9236_().m_7967_(new Ancient_Desert_Stele_Entity(entity.m_9236_(), posX, checkPos.m_123342_() + groundOffset - 3, posZ, rotation, delay, damage, entity));
    }

    public static void spawnGuardianBulletPattern(Level level, LivingEntity caster, LivingEntity target) {
        // Both guards return before anything is spawned when there is no target or the level is
        // not a ServerLevel.
        if (target == null) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // ================================
        // 1. ターゲット位置の確定
        // ================================
        BlockPos tgt = target.m_20183_();
        // Target x and z come from its block position, so they are whole numbers, while ty starts
        // from the exact y plus 0.1.
        double tx = tgt.m_123341_();
        double tz = tgt.m_123343_();

        double ty = target.m_20186_() + 0.1; // 底Y = 目標の足元 +0.1
        // ty drops by 1 only when m_20096_ and m_20069_ are both false and the block under the
        // target fails m_280555_.
        if (!target.m_20096_() && !target.m_20069_() && !level.m_8055_(tgt.m_7495_()).m_280555_()) {
            ty -= 1.0; // 浮いてる目標は -1
        }

        // ================================
        // 2. 発射方向（Player → Target）
        // ================================
        BlockPos pos = caster.m_20183_();
        double sx = pos.m_123341_();
        double sz = pos.m_123343_();

        // 水平方向で最も近い方位
        Direction dir = Direction.m_122366_(tx - sx, 0, tz - sz); // dirは平面
        // Because dir is one axis direction, one of cx and cz is 0. For example, a target mostly
        // to the east gives (1, 0) even at a 40° bearing.
        double cx = dir.m_122429_();
        double cz = dir.m_122431_();

        // ================================
        // 3. ±角度レイ生成（左右横並び）
        // ================================
        double offsetAngle = Math.toRadians(6.0); // 角度幅（±4列）
        // Nine bullets, with i running from -4 to 4. Each direction is the axis vector turned by i
        // × 6°, a fan of ±24°.
        for (int i = -4; i <= 4; i++) {

            // 横方向へ回転
            double angle = i * offsetAngle;

            // Rotates (cx, cz) by angle in the horizontal plane; i = 0 leaves it unchanged.
            double x = cx * Math.cos(angle) + cz * Math.sin(angle);
            double z = -cx * Math.sin(angle) + cz * Math.cos(angle);

            Ender_Guardian_Bullet_Entity bullet = new Ender_Guardian_Bullet_Entity(level, caster, x, caster.m_20186_() + 2.0D, z);
            bullet.m_5602_(caster);
            // Bullets start at the caster's x and z, with y set by m_188500_ from the caster's
            // m_217043_ scaled by 4 and shifted by -2.
            bullet.m_6034_(caster.m_20185_(), caster.m_20186_() - 2.0 + caster.m_217043_().m_188500_() * 4.0, caster.m_20189_());
            // setUp aims at a point 7 blocks back from the target along the axis toward the
            // caster, shifted sideways by i blocks. With (cx, cz) = (1, 0), bullet i aims at (tx -
            // 7, ty, tz + i); with (0, -1), it aims at (tx - i, ty, tz + 7).
            bullet.setUp(30,cx, 0, cz ,tx - cx * 7.0 +i*cz, ty, tz - cz * 7.0 + i*cx);
            level.m_7967_(bullet);
        }
    }

    /**
     * Scans down from the block at maxY for the first position whose lower neighbour passes
     * m_60783_ on its UP face, stopping once y falls below floor(minY) - 1. The
     * Void_Vortex_Entity, with rotation, owner and 300, is spawned only when such a floor was
     * found.
     */
    public static void spawnVortex(LivingEntity entity, double x, double z, double minY, double maxY, float rotation) {
        // 上から下ヘスキャンして設置面を探す
        BlockPos checkPos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double groundOffset = 0;
        // Because this is a do-while, the block at maxY is always checked once, even when maxY
        // lies below minY.
        do {
            BlockPos belowPos = checkPos.m_7495_();
            BlockState belowState = entity.m_9236_().m_8055_(belowPos);

            // 床に設置できるか
            if (belowState.m_60783_(entity.m_9236_(), belowPos, Direction.UP)) {

                // A non-air block at the found position lifts the spawn height to the top of its
                // collision shape. For example, a shape whose top is 0.5 raises it by half a
                // block.
                if (!entity.m_9236_().m_46859_(checkPos)) {
                    BlockState state = entity.m_9236_().m_8055_(checkPos);
                    VoxelShape shape = state.m_60812_(entity.m_9236_(), checkPos);
                    if (!shape.m_83281_()) {
                        groundOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                flag = true;
                break;
            }

            checkPos = checkPos.m_7495_();

        } while (checkPos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // 設置面が見つかった場合のみ渦生成
        if (flag) {entity.m_9236_().m_7967_(
                new Void_Vortex_Entity(
                        entity.m_9236_(),
                        x,
                        checkPos.m_123342_() + groundOffset , // 設置ブロック上
                        z,
                        rotation,
                        entity,
                        300
                )
        );
        }
    }
    /**
     * Turns vec by yawDeg in the x–z plane into (x1, z1), then by pitchDeg in the y–z plane using
     * the original y and the new z1; x keeps its yaw result. For example, (1, 0, 0) with yaw 90
     * and pitch 0 becomes (0, 0, 1).
     */
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);

        // Yaw
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;

        // Pitch
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        return new Vec3(x1, y2, z2);
    }

    /**
     * Spawns vertexrune × rune jets in rings around a point offset from living by forwardOffset
     * and sideOffset, on the same axes as RoarParticle. Ring k sits 1.25 × 1.1 × (k+1) blocks out;
     * for example, 6, 4 and 2.0 give 24 jets from 1.375 to 5.5 blocks with delays 2 to 8.
     */
    public static void circleVoidRune(LivingEntity living, Level level, float forwardOffset, float sideOffset, float damage, int vertexrune, int rune, double time) {


        float cosYaw = Mth.m_14089_(living.f_20883_ * ((float) Math.PI / 180F));
        float sinYaw = Mth.m_14031_(living.f_20883_ * ((float) Math.PI / 180F));

        // 前方ベクトル計算
        double theta = living.f_20883_ * (Math.PI / 180F);
        theta += Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        for (int i = 0; i < vertexrune; i++) {

            // vertexrune / 2 is integer division. With 6 it gives 3, so the steps are 60° and
            // cover the full circle; an odd count such as 5 gives 90° steps and repeats the first
            // direction.
            float throwAngle = i * (float) Math.PI / (vertexrune / 2);

            for (int k = 0; k < rune; k++) {

                double spacing = 1.1 * (k + 1);
                // The delay is truncated: time 2.5 gives 2, 5 and 7 for k = 0, 1 and 2.
                int delay = (int) (time * (k + 1));
                double spawnX = living.m_20185_() + forwardOffset * vecX + cosYaw * sideOffset + Mth.m_14089_(throwAngle) * 1.25 * spacing;
                double spawnZ = living.m_20189_() + forwardOffset * vecZ + sinYaw * sideOffset + Mth.m_14031_(throwAngle) * 1.25 *spacing;

                // Each jet searches for a floor from y + 3 down to floor(y - 2) - 1 and gets its
                // direction angle as rotation.
                spawnVoidRune(living, level, spawnX, spawnZ, living.m_20186_() - 2, living.m_20186_() + 3, damage, throwAngle, delay);
            }
        }
    }

    /**
     * Uses the same downward floor search as spawnVortex, but reads blocks through the given level
     * and spawns a Flame_Jet_Entity with rotation, delay, damage and living as owner. Nothing
     * spawns when no floor lies in the range.
     */
    public static void spawnVoidRune(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
        // 上から下ヘスキャンして設置面を探す
        BlockPos checkPos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double groundOffset = 0;
        do {
            BlockPos belowPos = checkPos.m_7495_();
            BlockState belowState = level.m_8055_(belowPos);

            // 床に設置できるか
            if (belowState.m_60783_(level, belowPos, Direction.UP)) {

                if (!level.m_46859_(checkPos)) {
                    BlockState state = level.m_8055_(checkPos);
                    VoxelShape shape = state.m_60812_(level, checkPos);
                    if (!shape.m_83281_()) {
                        groundOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                // flag records that the loop ended by finding a floor rather than by passing minY;
                // checkPos then holds the position just above that floor.
                flag = true;
                break;
            }

            checkPos = checkPos.m_7495_();

        } while (checkPos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // 設置面が見つかった場合のみルーン生成
        if (flag) {
            Flame_Jet_Entity flameJet = new Flame_Jet_Entity(
                    level,
                    x,
                    checkPos.m_123342_() + groundOffset , // 設置ブロック上
                    z,
                    rotation,
                    delay,
                    damage,
                    living
            );

            level.m_7967_(flameJet);
        }
    }
    /**
     * Pushes entityHit horizontally away from caster through m_5997_, with a fixed 0.2 upward.
     * Dividing by the squared distance makes the push power / distance in size: power 4 gives 2 at
     * 2 blocks and 8 at 0.5 blocks.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {

        double dx = entityHit.m_20185_() - caster.m_20185_();
        double dz = entityHit.m_20189_() - caster.m_20189_();

        // The 0.001 floor prevents division by zero when both entities share x and z. In that case
        // dx and dz are 0, so only the 0.2 lift applies.
        double distSq = Math.max(dx * dx + dz * dz, 0.001);

        entityHit.m_5997_(
                (dx / distSq) * power,
                0.2, // 少し浮かせたい場合
                (dz / distSq) * power
        );
    }



    /**
     * Private constructor, because the class holds only static members and the event handler.
     */
    private SkillEFBulwarkCombo() {}
}
