/*
 * Builds a gauntlet weapon skill registered as "ender_force_guard" under the "woc_remastered"
 * namespace. buildSkillEvent assembles a tree of ComboNode moves from animation assets and hands
 * its root to the EnderForceGuardSingle builder. Timed callbacks on those nodes run on the server
 * player's patch: they pick a nearest target when none is set, move the player or the hit
 * entities, and spawn Cataclysm entities (void runes, a vortex, guardian bullets). The static
 * helpers below do the placement math for those spawns. Several of them scan a block column to
 * find a floor before spawning.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet.EnderForceGuardSingle;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Subscribed on the MOD event bus, so buildSkillEvent runs when Epic Fight fires SkillBuildEvent
 * for skill construction.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillEFGuardSingleCombo {

    /**
     * Holds the built skill; it stays null until buildSkillEvent has run.
     */
    public static Skill ENDER_FORCE_GUARD_SINGLE;

    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The worker scopes registration to the "woc_remastered" namespace, so the skill built
        // below gets the id woc_remastered:ender_force_guard.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        /* Start of the Combos defining */
        // 用一个空节点作为根

        ComboNode root = ComboNode.create();
        // 第一段
        ComboNode firstStep = ComboNode.create();
        /* 第一段分支 */
        ComboNode jumpAttack = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.8F))
                .setImpactMultiplier(1.0F)
                .setStunTypeModifier(StunType.FALL)
                .addTimeEvent(new TimeStampedEvent(0.27f, (entityPatch) -> {
            // This callback runs 0.27 into the air slash and acts only for server players; any
            // other patch type does nothing.
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }
                // 使用 LivingEntityPatch 以便调用 getCurrentlyActuallyHitEntities()
                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                // The list holds the entities this animation has actually hit so far, so only
                // targets already struck get slammed down.
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();

                for (LivingEntity e : hitEnemies) {
                    // Only entities for which m_6084_ is true and m_20096_ is false are affected;
                    // -0.5 is added to the Y of their m_20184_ vector, so an entity rising at +0.3
                    // ends up at -0.2.
                    if (e.m_6084_() && !e.m_20096_()) {
                        // 给空中的目标注入向下的速度，把它拍落
                        e.m_20256_(e.m_20184_().m_82520_(0.0, -0.5, 0.0));
                        // 标记需要同步
                        e.f_19864_ = true;
                        e.f_19812_ = true;
                    }
                    }
                }
        }));

        // Sprint branch of the first step; with priority 1 it sits between the jump branch
        // (priority 2) and the unconditional auto1.
        ComboNode dashAttack = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .setDamageMultiplier(ValueModifier.multiplier(0.9F))
                .setPlaySpeed(1.2F)
                .setImpactMultiplier(1.2F)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true);
        // auto1 has no condition, so it is the fallback when neither the jump nor the sprint
        // condition holds.
        ComboNode auto1 = ComboNode.createNode(Animations.FIST_AUTO2).setPlaySpeed(1.1F);
        // The three moves are attached as condition nodes of the empty firstStep, so which one
        // plays depends on their conditions and priorities.
        firstStep.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);

        // 第一段 -> 第二段 收手1
        ComboNode dashFollowUp = ComboNode.createNode(Animations.FIST_DASH).setPlaySpeed(1.1F).setImpactMultiplier(1.2F);
        // Unlike the other nodes, damage here uses ValueModifier.adder(1.15F) rather than a
        // multiplier.
        ComboNode dashFinisher = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setPlaySpeed(1.1F)
                .setImpactMultiplier(1.8F)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.adder(1.15F));

        // Jump-gated slam attached under strongKick as a condition node. Its 0.2 event teleports
        // the player above the target, its 0.21 event plays sound and an afterimage, and its 0.55
        // event rings the player with void runes.
        ComboNode jumpSlam = ComboNode.createNode(WOMAnimations.TORMENT_AIRSLAM)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(1.25F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(new TimeStampedEvent(0.21f, (entityPatch) -> {
            // Declared first but timed at 0.21, so it runs after the 0.2 teleport event below; the
            // sound and afterimage therefore appear at the new position.
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5f, 1f);

                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }

                if (living != null) {
                    // With count 0 the offset slots carry values to the particle instead of
                    // spreading it; the entity id from m_19879_ is passed in the first slot.
                    serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, (double) living.m_19879_(), 0.0F, 0.0F, 1.0F);
                }}
        })).addTimeEvent(new TimeStampedEvent(0.2f, (entityPatch) -> {
            // Teleport step at 0.2: find or reuse a target, then move the player straight above
            // it.
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                // 第一场 瞬间移动
                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }
                // Only when the patch has no attack target does it search; an existing target is
                // kept even if it is far away.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                    // Searches a box inflated by 32 around the player's position using
                    // TargetingConditions.f_26872_; the player itself is passed as the excluded
                    // entity.
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(32.0));
                    if (!list.isEmpty()) {
                        // Sorting by m_20270_ to the player puts the nearest candidate at index 0,
                        // which becomes the new attack target.
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((LivingEntity)list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }
                // Places the player 5.5 blocks above the target's feet, e.g. target at y=64 puts
                // the player at y=69.5, from where the slam animation comes down.
                living.m_6021_(target.m_20185_(), target.m_20186_() + 5.5, target.m_20189_());
            }
        }))
                .addTimeEvent(new TimeStampedEvent(0.55f, (entityPatch) -> {
                    // At 0.55 the slam spawns a ring of void runes around the player.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float)living.m_21133_(Attributes.f_22281_);

                        // Six directions times four rings gives 24 runes; each deals 0.6 of the
                        // attack-damage attribute read from f_22281_ (attribute 10 gives 6), with
                        // delays 2, 4, 6 and 8 from the ring index times 2.0.
                        circleVoidRune(living, level, 0.0F, 0.0F, base * 0.6F, 6, 4, 2.0);

                    }
                }));

        // The command at 0.1 gives the player epicfight:stun_immunity for 2 seconds at amplifier 0
        // with particles hidden; the same command is repeated on most heavy nodes below.
        ComboNode strongKick = ComboNode.createNode(WOMAnimations.STRONG_KICK).setPlaySpeed(1.1f).setImpactMultiplier(2.0F).setStunTypeModifier(StunType.FALL).setDamageMultiplier(ValueModifier.multiplier(1.0F)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false));
        // jumpSlam is a condition node of strongKick, so it can take the place of strongKick when
        // the jump condition holds.
        strongKick.addConditionNode(jumpSlam);
        // kickFollowUp is reached from strongKick via key1 and only changes stats, stun type and
        // stun immunity; it has no custom callbacks.
        ComboNode kickFollowUp = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_3_VERSO).setPlaySpeed(1.0F).setImpactMultiplier(1.25F).setStunTypeModifier(StunType.KNOCKDOWN).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false)).setDamageMultiplier(ValueModifier.multiplier(1.25F));

        ComboNode clawStrike = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition()).setCooldown(240).setPlaySpeed(0.8F);
        // Needs at least one stack (StackCondition 1..Integer.MAX_VALUE) and spends one with the
        // consumeStack command at time 0.0, so the check passes before the cost is paid. At 0.5 it
        // spawns a void vortex at the target.
        ComboNode kickAuto = ComboNode.createNode(WOMAnimations.KICK_AUTO_3).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(1.1f).setImpactMultiplier(1.75F).setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f,"invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false)).setDamageMultiplier(ValueModifier.multiplier(1.25F)).addTimeEvent(new TimeStampedEvent(0.5F, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                // Same nearest-target search as the slam, but with a 50-block inflation.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((LivingEntity)list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }

                double tx = target.m_20185_();
                double ty = target.m_20186_();
                double tz = target.m_20189_();

                // The vortex floor scan covers the span between the lower of the two feet heights
                // and one block above the higher; e.g. target y=60 and player y=66 gives minY 60
                // and maxY 67.
                double minY = Math.min(ty, living.m_20186_());
                double maxY = Math.max(ty, living.m_20186_()) + 1.0;

                // Yaw from the player toward the target, computed with m_14136_ on (dz, dx) and
                // used as the vortex rotation.
                float angle = (float)Mth.m_14136_(tz - living.m_20189_(), tx - living.m_20185_());

                spawnVortex(living, tx, tz, minY, maxY, angle);
            }
        }));
        // Finisher after kickAuto: spends a stack, dashes the player toward the target at 0.1,
        // then at 0.18 launches everything hit.
        ComboNode kickFinisher = ComboNode.createNode(Animations.FIST_AIR_SLASH).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setImpactMultiplier(2.0F).setDamageMultiplier(ValueModifier.multiplier(1.20F)).setPlaySpeed(1.0F).setStunTypeModifier(StunType.NEUTRALIZE).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f,"invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false)).addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                // Target search with a 50-block inflation, as in kickAuto.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((LivingEntity) list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }
                // The destination is the target's position moved 1.25 blocks against its
                // normalized m_20154_ vector.
                Vec3 targetForward = target.m_20154_().m_82541_();
                Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));

                Vec3 dash = frontPos.m_82546_(living.m_20182_());
                double distance = dash.m_82553_();

                // Within 0.1 of the destination no velocity is set, which also avoids normalizing
                // a near-zero vector.
                if (distance > 0.1) {
                    // Speed is 0.45 of the distance, capped at 4.5: a 6-block gap gives 2.7, and
                    // any gap over 10 blocks gives 4.5.
                    Vec3 velocity = dash.m_82541_().m_82490_(Math.min(distance * 0.45, 4.5));
                    living.m_20256_(velocity);
                    living.f_19864_ = true;
                    living.f_19812_ = true;
                }
            }
        })).addTimeEvent(new TimeStampedEvent(0.18F, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }
                // The hit list comes from the entity patch, so only entities this animation has
                // already struck are launched.
                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                for (LivingEntity e : hitEnemies) {
                    if (e.m_6084_()) {
                        e.f_19864_ = true;
                        e.f_19812_ = true;

                        // Each hit entity with m_6084_ true is pushed away from the player with
                        // power 4.0; see launch for how the push falls off with distance.
                        launch(living, e, 4.0);
                    }
                }
            }
        }));


        // Plain guard animation on key2 from the root; its only follow-up is guardFollowUp via
        // key3.
        ComboNode guard = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD);
        // Guard counter: dashes to the target at 0.1, lifts and stuns hits during 0.15–0.30, fires
        // the guardian bullet fan at 0.35, and grants stun immunity at 0.1.
        ComboNode guardFollowUp = ComboNode.createNode(Animations.FIST_DASH).setImpactMultiplier(1.2F).setDamageMultiplier(ValueModifier.multiplier(1.25F)).setPlaySpeed(0.8f).addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
        if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
            LivingEntity living = entityPatch.getOriginal();
            Level level = living.m_9236_();

            // Nearest-target search with a 50-block inflation, then the same capped dash as
            // kickFinisher.
            if (serverPlayerPatch.getTarget() == null) {
                ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                if (!list.isEmpty()) {
                    list.sort(Comparator.comparingDouble(sp::m_20270_));
                    serverPlayerPatch.setAttackTarget((LivingEntity)list.get(0));
                }
            }

            LivingEntity target = serverPlayerPatch.getTarget();
            if (target == null) {
                return;
            }

            Vec3 targetForward = target.m_20154_().m_82541_();
            Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));

            Vec3 dash = frontPos.m_82546_(living.m_20182_());
            double distance = dash.m_82553_();

            if (distance > 0.1) {
                Vec3 velocity = dash.m_82541_().m_82490_(Math.min(distance * 0.45, 4.5));
                living.m_20256_(velocity);
                living.f_19864_ = true;
                living.f_19812_ = true;
            }
        }
    })).addTimePeriodEvent(new TimePeriodEvent(0.15f, 0.30f, (playerPatch, target, invinciblePlayer) -> {
        // This period callback checks the original entity for ServerPlayer rather than the patch
        // type, unlike the time-stamped callbacks.
        if (playerPatch.getOriginal() instanceof ServerPlayer) {
            LivingEntity living = playerPatch.getOriginal();
            Level level = living.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }
            LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
            List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();

            for (LivingEntity e : hitEnemies) {
                if (e.m_6084_()) {
                    // Adds +0.4 to the Y of each hit entity's m_20184_ vector to pop it upward.
                    e.m_20256_(e.m_20184_().m_82520_(0.0, 0.4, 0.0));
                    // 标记需要同步
                    e.f_19864_ = true;
                    e.f_19812_ = true;
                    // Both effects last 60 ticks at amplifier 0: Cataclysm's EFFECTSTUN and
                    // MobEffects.f_19620_.
                    e.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 60, 0));
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 0));
                }
            }
        }
    })).addTimeEvent(new TimeStampedEvent(0.35f, (entityPatch) -> {
        if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
            LivingEntity living = entityPatch.getOriginal();
            Level level = living.m_9236_();


            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // Target search with a 50-block inflation; without a target no bullets are fired.
            if (serverPlayerPatch.getTarget() == null) {
                ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, (new AABB(sp.m_20182_(), sp.m_20182_())).m_82400_(50.0));
                if (!list.isEmpty()) {
                    list.sort(Comparator.comparingDouble(sp::m_20270_));
                    serverPlayerPatch.setAttackTarget((LivingEntity)list.get(0));
                }
            }

            LivingEntity target = serverPlayerPatch.getTarget();
            if (target == null) {
                return;
            }

            // Fires nine Ender guardian bullets from the player toward the target; see
            // spawnGuardianBulletPattern.
            spawnGuardianBulletPattern(level, living, target);
        }
    })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false));

        // Empty hub node so the stack-gated crescentAuto can be attached as a condition node under
        // key4 from the root.
        ComboNode crescentStart = ComboNode.create();
        // Needs at least one stack and removes one at 0.0 by writing stack - 1 through
        // setStackSynchronize; at 0.45 it spawns a line and a ring of void runes and shakes the
        // screen.
        ComboNode crescentAuto = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.7F).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.2F).addTimeEvent(new TimeStampedEvent(0.0F, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                // Reads the WEAPON_INNATE slot container and sets its stack one lower;
                // StackCondition has already required at least 1 before the node could start.
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.45f, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent)ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }
                // Damage for the runes is read from the attack-damage attribute f_22281_ at the
                // moment of the hit.
                float base = (float)living.m_21133_(Attributes.f_22281_);

                Vec3 forward = living.m_20154_().m_82541_();
                // atan2(z, x) turns the normalized m_20154_ vector into the angle spawnWaveRunes
                // expects, so the rune line runs straight ahead of the player.
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65F;
                // One ray of 10 runes spaced 1.25 apart reaches 12.5 blocks out, with delays 2 to
                // 20 at 0.65 of attack damage; the ring adds 12 more runes at 0.6 with delays 3
                // and 6.
                spawnWaveRunes(living, level,
                        damage,
                        baseAngle,
                        1,
                        0.0,
                        10,
                        1.25);
                // 环形符文：6 个方向，每个方向 2 个
                circleVoidRune(living, level, 0.0F, 0.0F, base * 0.6F, 6, 2,3.0);

                // Shakes the screen around the player's position with the arguments 2.0F, 0.05F,
                // 10 and 20 passed to ScreenShake_Entity.ScreenShake.
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false));
        // crescentAuto plays only when its stack condition holds; crescentFinisher on key4 follows
        // it.
        crescentStart.addConditionNode(crescentAuto);
        // Same effects as crescentAuto at a slower 0.55 play speed with a 0.65 damage multiplier;
        // it also spends one stack at 0.0 and can be interrupted.
        ComboNode crescentFinisher = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.55F).setDamageMultiplier(ValueModifier.multiplier(0.65F)).setImpactMultiplier(1.0F).addTimeEvent(new TimeStampedEvent(0.0F, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                // Decrements the innate-skill stack the same way as crescentAuto, so a full
                // crescent chain costs two stacks.
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.45f, (entityPatch) -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent)ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) {
                    return;
                }
                float base = (float)living.m_21133_(Attributes.f_22281_);

                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65F;
                spawnWaveRunes(living, level,
                        damage,
                        baseAngle,
                        1,
                        0.0,
                        10,
                        1.25);
                // 环形符文：6 个方向，每个方向 2 个
                circleVoidRune(living, level, 0.0F, 0.0F, base * 0.6F, 6, 2,3.0);

                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 2 0 true", false));

        // 连接节点
        firstStep.key1(dashFollowUp);
        dashFollowUp.key1(dashFinisher);
        guard.key3(guardFollowUp);
        strongKick.key1(kickFollowUp);
        strongKick.key3(kickAuto);
        kickAuto.key3(kickFinisher);
        crescentStart.key4(crescentFinisher);
        // root's key1–key4 lead to firstStep, guard, strongKick and crescentStart; this root is
        // the tree passed to setCombo when the skill is built.
        root.key3(strongKick);
        root.key4(crescentStart);
        root.key1(firstStep);
        root.key2(guard);

        /* Start of the SkillBuilder defining */
        ENDER_FORCE_GUARD_SINGLE = modRegistry.build("ender_force_guard", EnderForceGuardSingle::new, ((SkillBuilder)
                EnderForceGuardSingle.createComboBasicAttack() // 技能构造方法
                        .setCombo(root) // 设置技能根节点
                        .setShouldDrawGui(true)));

    }
    /**
     * Spawns one RoarParticleOptions particle offset from the entity using its f_20883_ yaw:
     * forwardOffset runs along (cos, sin) of yaw + 90°, and sideOffset along (cos, sin) of yaw.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float forwardOffset, float sideOffset, float yOffset, int duration, int r, int g, int b, float alpha, float start, float inc, float end) {

        float yaw = entity.f_20883_;

        //推算斜右方方向
        double theta = Math.toRadians(yaw) + Math.PI / 2;
        // With yaw 0, theta is 90°, so forwardOffset moves along +Z and sideOffset along +X.
        double vecX=  Math.cos(theta);
        double vecZ = Math.sin(theta);

        float cosYaw = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
        float sinYaw = Mth.m_14031_(yaw * ((float)Math.PI / 180F));

        double x = entity.m_20185_() + (double)forwardOffset * vecX + (double)cosYaw * sideOffset;
        double y = entity.m_20186_()  + (double)yOffset;
        double z = entity.m_20189_() + (double)forwardOffset * vecZ + (double)sinYaw * sideOffset;

        // Spawns a count of 1 with 0.02 spread on each axis and speed 0.01; the colour, alpha and
        // size arguments go into the particle options.
        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, alpha, start, inc, end),
                x,
                y,
                z,
                1, 0.02, 0.02, 0.02, 0.01);
    }
    /**
     * Scans upward from the start block until the block above no longer has a sturdy downward
     * face, then spawns the stele sunk 3.0 below that surface. It always spawns, even when the
     * loop reaches its upper bound first.
     */
    private static void spawnSpikeLine(LivingEntity entity, double posX, double posZ, double posY, float rotation, int delay, float damage) {
        BlockPos blockpos = BlockPos.m_274561_(posX, posY, posZ);
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7494_();
            BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);
            if (!blockstate.m_60783_(entity.m_9236_(), blockpos1, Direction.DOWN)) {
                if (!entity.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(entity.m_9236_(), blockpos);
                    if (!voxelshape.m_83281_()) {
                        // d0 is the top of the start block's collision shape, so a slab-height
                        // block raises the stele by its shape height.
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                break;
            }

            // The scan also stops once the position reaches the lower of m_151558_ and m_146904_ +
            // 20.
            blockpos = blockpos.m_7494_();
        } while(blockpos.m_123342_() < Math.min(entity.m_9236_().m_151558_(), entity.m_146904_() + 20));

        entity.m_9236_().m_7967_(new Ancient_Desert_Stele_Entity(entity.m_9236_(), posX, (double)blockpos.m_123342_() + d0 - 3.0, posZ, rotation, delay, damage, entity));
    }
    /**
     * Lays runes outward from the caster along one or more rays in the XZ plane; rays share a fan
     * of spreadDeg centred on baseAngle, and each rune's delay is step * 2.
     */
    private static void spawnWaveRunes(
            LivingEntity living,
            Level level,
            float damage,
            double baseAngle,
            int rays,
            double spreadDeg,
            int spikesPerRay,
            double spacing) {
        // spreadDeg is ignored when rays is 1, since that case uses baseAngle directly.
        double spread = Math.toRadians(spreadDeg);

        for (int ray = 0; ray < rays; ray++) {
            // 每条射线的角度
            double angle;
            if (rays == 1) {
                angle = baseAngle;
            } else {
                // Rays are spaced evenly from -spread/2 to +spread/2; e.g. rays=3 with 30° gives
                // -15°, 0° and +15° around baseAngle.
                angle = baseAngle - spread * 0.5 + spread * ray / (rays - 1);
            }

            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);

            // 沿中线逐步生成
            for (int step = 1; step <= spikesPerRay; step++) {
                // Steps start at 1, so the first rune sits one spacing away rather than on the
                // caster.
                double distance = step * spacing;
                double x = living.m_20185_() + dirX * distance;
                double z = living.m_20189_() + dirZ * distance;

                // Each rune searches for a floor from 5 above to 3 below the caster's feet and is
                // skipped if none is found.
                spawnVoidRune(
                        living,
                        level,
                        x,
                        z,
                        living.m_20186_() - 3.0,
                        living.m_20186_() + 5.0,
                        damage,
                        (float) angle,
                        step * 2
                );
            }
        }
    }

    /**
     * Fires a fan of nine Ender_Guardian_Bullet_Entity from the caster toward the target's block,
     * using the nearest axis direction rather than the exact bearing.
     */
    public static void spawnGuardianBulletPattern(
            Level level,
            LivingEntity caster,
            LivingEntity target) {

        // A null target or a non-server level ends the call without spawning anything.
        if (target == null) return;

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // tx and tz come from the target's block position, so the aim point is on block
        // coordinates.
        BlockPos tgt = target.m_20183_();
        double tx = tgt.m_123341_();
        double tz = tgt.m_123343_();

        // 命中高度微调
        double ty = target.m_20186_() + 0.1;
        // When all three checks fail (m_20096_ false, m_20069_ false, and the block under the
        // target fails m_280555_), the aim height drops one block below the target's feet.
        if (!target.m_20096_()
                && !target.m_20069_()
                && !level.m_8055_(tgt.m_7495_()).m_280555_())
        {
            ty -= 1.0;
        }

        // The caster's block coordinates are used only to pick the direction; the bullets spawn at
        // the caster's exact position.
        BlockPos pos = caster.m_20183_();
        double sx = pos.m_123341_();
        double sz = pos.m_123343_();

        // 朝向方向
        Direction dir = Direction.m_122366_(tx - sx, 0.0, tz - sz);

        // 方向转换为向量
        double cx = dir.m_122429_();
        double cz = dir.m_122431_();

        // 每发子弹间隔 6 度
        double offsetAngle = Math.toRadians(6.0);

        // i runs from -4 to 4, giving nine bullets spread from -24° to +24° in 6° steps.
        for (int i = -4; i <= 4; i++) {

            double angle = i * offsetAngle;

            // Rotates the unit axis vector (cx, cz) by angle; with cx=1, cz=0 and angle 6°,
            // x≈0.995 and z≈-0.105.
            double x = cx * Math.cos(angle) + cz * Math.sin(angle);
            double z = -cx * Math.sin(angle) + cz * Math.cos(angle);

            // The rotated components go into the constructor's last three arguments, with the
            // middle one set to the caster's Y plus 2.
            Ender_Guardian_Bullet_Entity bullet = new Ender_Guardian_Bullet_Entity(level, caster, x, caster.m_20186_() + 2.0, z);
            bullet.m_5602_(caster);
            // Each bullet is repositioned at the caster's X and Z with Y offset by -2 plus 4 times
            // m_217043_().m_188500_().
            bullet.m_6034_(
                    caster.m_20185_(),
                    caster.m_20186_() - 2.0 + caster.m_217043_().m_188500_() * 4.0,
                    caster.m_20189_()
            );

            // Aim points sit 7 blocks back from the target along the axis and are spread sideways
            // by i; for cx=1, cz=0 the x is tx-7 and the z runs from tz-4 to tz+4.
            bullet.setUp(
                    30,
                    cx,
                    0.0,
                    cz,
                    tx - 7.0 * cx + i * cz,
                    ty,
                    tz - 7.0 * cz + i * cx
            );

            level.m_7967_(bullet);
        }
    }
    /**
     * Scans down from maxY for a floor and, if one is found, spawns a Void_Vortex_Entity on it
     * with rotation, owner and 300 passed to the constructor.
     */
    public static void spawnVortex(LivingEntity entity, double x, double z, double minY, double maxY, float rotation) {
        // The scan starts at the block containing (x, maxY, z) and checks the block under it each
        // step.
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);
            // A floor is found when the block below passes m_60783_ for Direction.UP; the vortex
            // then stands on the current block.
            if (blockstate.m_60783_(entity.m_9236_(), blockpos1, Direction.UP)) {
                if (!entity.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(entity.m_9236_(), blockpos);
                    // A non-empty collision shape on the current block lifts the spawn to that
                    // shape's top; otherwise d0 stays 0.
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }

            // The loop continues while the next position is at or above floor(minY) - 1, so it can
            // look one block below minY.
            blockpos = blockpos.m_7495_();
        } while(blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // If no floor turns up in range, no vortex is spawned.
        if (flag) {
            entity.m_9236_().m_7967_(new Void_Vortex_Entity(entity.m_9236_(), x, (double)blockpos.m_123342_() + d0, z, rotation, entity, 300));
        }
    }

    /**
     * Rotates a vector by yaw about the Y axis and then by pitch about the X axis, both in
     * degrees.
     */
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);

        // Yaw 绕 Y 轴
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);

        // Yaw rotation mixes X and Z only; e.g. (1,0,0) at yaw 90° becomes (0,0,1).
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;

        // Pitch 绕 X 轴
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);

        // Pitch then mixes Y with the already rotated Z; X from the yaw step is kept as is.
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        return new Vec3(x1, y2, z2);
    }

    /**
     * Places rune rings around the caster: vertexrune directions, each with rune runes stepping
     * outward, delayed by time times the ring number. The offset arguments shift the ring centre
     * using the entity's f_20883_ yaw.
     */
    public static void circleVoidRune(LivingEntity living, Level level, float forwardOffset,float sideOffset, float damage, int vertexrune,int rune,double time) {
        // cosYaw and sinYaw give the side direction and vecX, vecZ the forward direction, matching
        // RoarParticle's offset scheme.
        float cosYaw = Mth.m_14089_(living.f_20883_ * ((float)Math.PI / 180F));
        float sinYaw = Mth.m_14031_(living.f_20883_ * ((float)Math.PI / 180F));
        double theta = living.f_20883_ * (Math.PI / 180);
        //推算斜右方方向
        theta = theta + Math.PI / 2;
        double vecX=  Math.cos(theta);
        double vecZ = Math.sin(theta);
        // The angle step is π / (vertexrune / 2) with integer division, so vertexrune 6 gives
        // steps of 60° and an even count covers the full circle.
        for (int i = 0; i < vertexrune; i++) {
            //间隔
            float throwAngle= i * (float) Math.PI / (vertexrune / 2);
            for (int k = 0; k < rune; k++) {
                // Ring radius is 1.1 × (k+1) scaled by 1.25, so the runes sit 1.375, 2.75, 4.125
                // and 5.5 blocks out for k=0 to 3.
                double ringRadius = 1.1 * (k + 1);
                // Delay is truncated to an int; time 2.0 gives 2, 4, 6 and 8, and time 3.0 gives 3
                // and 6.
                int delay = (int)(time * (k + 1));
                double spawnX = living.m_20185_() + (double) forwardOffset * vecX + (double) cosYaw * sideOffset + Mth.m_14089_(throwAngle) * 1.25 * ringRadius;
                double spawnZ = living.m_20189_() + (double) forwardOffset * vecZ + (double) sinYaw * sideOffset + Mth.m_14031_(throwAngle) * 1.25 * ringRadius;

                // Each rune searches for a floor from 3 above to 2 below the caster's feet and
                // uses throwAngle as its rotation.
                spawnVoidRune(living, level, spawnX, spawnZ, living.m_20186_() - 2.0, living.m_20186_() + 3.0, damage, throwAngle, delay);
            }
        }


    }

    /**
     * Finds the first floor scanning down from maxY to about minY and spawns a Void_Rune_Entity
     * there; with no floor it spawns nothing.
     */
    public static void spawnVoidRune(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
        // Example: caster at y=64 on solid ground at y=63 with maxY 67 steps down 67, 66, 65, 64
        // and spawns at 64 + d0.
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos1);
            // The test is on the block below the current position, so the rune stands on top of
            // that floor.
            if (blockstate.m_60783_(level, blockpos1, Direction.UP)) {
                if (!level.m_46859_(blockpos)) {
                    BlockState blockstate1 = level.m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(level, blockpos);
                    // d0 takes the top of the current block's collision shape when the block fails
                    // m_46859_ and has a non-empty shape, e.g. snow or a slab resting on the
                    // floor.
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }

            // The do-while checks the start position even when maxY is below minY, then stops once
            // Y falls under floor(minY) - 1.
            blockpos = blockpos.m_7495_();
        } while(blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // damage, rotation, delay and the owner are passed to Void_Rune_Entity unchanged.
        if (flag) {
            Void_Rune_Entity flameJet = new Void_Rune_Entity(level, x, (double)blockpos.m_123342_() + d0, z, rotation, delay, damage, (LivingEntity)living);
            level.m_7967_(flameJet);
        }
    }
    /**
     * Pushes entityHit horizontally away from the caster and adds 0.2 upward through m_5997_, on
     * top of its current motion.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {
        // 计算从 caster 到目标的方向向量（只考虑 XZ 平面）
        double dx = entityHit.m_20185_() - caster.m_20185_();
        // Only X and Z differences count, so height gaps do not change the push.
        double dz = entityHit.m_20189_() - caster.m_20189_();

        // 防止除以 0（目标和施法者重合时）
        double distSq = Math.max(dx * dx + dz * dz, 0.001);

        // 水平推力随距离衰减
        double vx = (dx / distSq) * power;
        // Dividing by the squared distance gives a speed of power / distance: with power 4 a
        // target 2 blocks away gets 2.0 and one 8 blocks away gets 0.5. When caster and target
        // overlap, dx and dz are 0, so the horizontal push is 0.
        double vz = (dz / distSq) * power;

        // 垂直抬升
        final double vy = 0.2;

        // 叠加到目标当前速度上
        entityHit.m_5997_(vx, vy, vz);

    }

    /**
     * Private constructor: the class exposes only static members.
     */
    private SkillEFGuardSingleCombo() {}
}
