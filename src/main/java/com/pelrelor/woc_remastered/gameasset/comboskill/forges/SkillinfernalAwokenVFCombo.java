/*
 * Builds and registers one Epic Fight weapon-innate combo skill when the mod event bus fires
 * SkillBuildEvent. It creates a tree of ComboNode animations reached through four input keys, and
 * each node carries damage, stun and impact modifiers plus events fired at set times in the
 * animation. Most nodes run a command that grants stun immunity shortly after they start. Several
 * attach server-side lambdas that summon Void_Rune_Entity patterns, launch Flare_Bomb, Lava_Bomb
 * and Void_Howitzer projectiles, push hit enemies away, or remove nearby liquid source blocks. The
 * weapon-innate stack count is shared state: dc raises it, the four c branches require it, and ca,
 * cd and cb lower it. The public helpers circleVoidRune and spawnJet work as a pair, with spawnJet
 * finding the ground height for each rune that circleVoidRune places.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.forges;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flare_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lava_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.forges.VoidForgedInfernalAwoken;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsRuine;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Subscribes on the mod event bus under modid woc_remastered so that buildSkillEvent receives
 * SkillBuildEvent. Every member is static, so the class holds no per-instance state.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillinfernalAwokenVFCombo {

    /**
     * Private so the class is never instantiated; it only holds the static handler, the field and
     * the helpers.
     */
    private SkillinfernalAwokenVFCombo() {
    }

    /**
     * Assigned once, at the end of buildSkillEvent. Any read made before SkillBuildEvent has fired
     * sees null.
     */
    public static Skill INFERNAL_AWOKEN_VOID_FORGED;

    /**
     * Every ComboNode is created first and the key transitions are wired only afterwards. This
     * lets one node be referenced by a parent declared before or after it. The final build call
     * consumes root.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {

        // The worker scopes the build call at the end to the woc_remastered namespace, which
        // yields the id infernal_awoken_vf under it.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // root plays no animation. Its key1, key3 and key4 transitions, set at the end, select the
        // three combo lines a, c and d.
        ComboNode root = ComboNode.create();
        // a is a second node without an animation. Its condition nodes pick the opener for key1:
        // jumpAttack (JumpCondition, priority 2, damage 0.4) or dashAttack (SprintingCondition,
        // priority 1), with auto1 carrying no condition.
        ComboNode a = ComboNode.create();
        //空中攻击/dash
        ComboNode jumpAttack = ComboNode.createNode(AnimsRuine.RUINE_COMET)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setDamageMultiplier(ValueModifier.multiplier(0.4f));

        // This sprint opener is the only opener that adds no stun-immunity command. jumpAttack's
        // priority 2 and this node's priority 1 are what set the two apart when a jump and a
        // sprint are both detected.
        ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_DASH)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setPlaySpeed(1);

        // Reached from jumpAttack through key1. It doubles the opener's damage multiplier from 0.4
        // to 0.8 and adds HOLD stun with 1.2 impact.
        ComboNode jumpatk_a = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setDamageMultiplier(ValueModifier.multiplier(0.8f)).setPlaySpeed(1)
                .setStunTypeModifier(StunType.HOLD).setImpactMultiplier(1.2f);

        // Each "effect give @s epicfight:stun_immunity 1 255 true" command follows vanilla /effect
        // syntax: a duration of 1 second, amplifier 255, and particles hidden. It is issued at
        // time 0.1 of its node.
        ComboNode dashatk_a = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false)).setPlaySpeed(1).setStunTypeModifier(StunType.FALL).setImpactMultiplier(0.5f);
        // Third step of the sprint line (dashAttack, then dashatk_a, then dashatk_aa), reached by
        // pressing key1 twice. Its impact is 2, against dashatk_a's 0.5.
        ComboNode dashatk_aa = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_3)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false)).setPlaySpeed(1).setStunTypeModifier(StunType.LONG).setImpactMultiplier(2f);
        // The unconditioned opener under a. It has no key transitions of its own; the next key1
        // press goes through a.key1 to aa.
        ComboNode auto1 = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false)).setPlaySpeed(1).setStunTypeModifier(StunType.LONG);
        // Condition nodes are added in the order jump, sprint, unconditioned.
        a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);
        //第一段2连段
        ComboNode aa = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_3)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setPlaySpeed(1).setStunTypeModifier(StunType.HOLD)
                .setDamageMultiplier(ValueModifier.multiplier(1.3f))
                .setImpactMultiplier(1.25f);

        // Uses the same SOLAR_AUTO_2 animation as dashatk_a but with LONG stun. It is the fork of
        // the key1 line, leading to aaaa on key1 and to aaac on key3.
        ComboNode aaa = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setPlaySpeed(1).setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.5f);




        //耗时状态分支
        ComboNode aaaa = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setImpactMultiplier(0.5f);

        // Reached from aaaa through key3. At 0.1 it plays the monstrositygrowl sound by command,
        // and at 0.2 it lays a fan of Void_Rune_Entity around a server player.
        ComboNode aaaac = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.65f)
                .setPlaySpeed(0.9f)
                .addTimeEvent(new TimeStampedEvent(0.2f, (entityPatch) ->{
                    // The lambda receives any patch but acts only on a ServerPlayerPatch, so other
                    // entity patches spawn nothing.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // base is the attribute value read here. Each rune deals 0.55 times it, so
                        // a base of 10 gives 5.5 per rune.
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        // 视角方向的水平化，只保留 XZ 平面方向
                        living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();

                        // With arcAngle 40 and arcStep 20, the offsets are -40, -20, 0, 20 and 40,
                        // which gives 5 directions. Each direction gets range 6 steps of one
                        // block, for at most 30 runes.
                        int range = 6;
                        int arcStep = 20; // 每 20 度一个方向
                        int arcAngle = 40; // 总共左右 40 度，即 5 个方向
                        // Added once per block of distance to each rune's warm-up.
                        int warmupStep = 2; // 每个符文延迟步进

                        // 地面探测辅助函数
                        Function<Vec3, Vec3> findSolidGround = pos -> {
                            // Keeps pos's x and z and scans y from floor(entity y)+2 down to
                            // floor(entity y)-3, six levels in all. It returns the first level
                            // whose block beneath passes both checks, and returns null if none
                            // does. The y range follows the caster, not pos.
                            BlockPos basePos = BlockPos.m_274446_(pos);
                            for (int y = Mth.m_14107_(living.m_20186_()) + 2; y >= Mth.m_14107_(living.m_20186_()) - 3; y--) {
                                BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
                                BlockPos below = check.m_7495_();
                                BlockState belowState = level.m_8055_(below);
                                if (belowState.m_280296_() && belowState.m_60783_(level, below, Direction.UP)) {
                                    return new Vec3(pos.f_82479_, y, pos.f_82481_);
                                }
                            }
                            return null;
                        };

                        // Captured once, so every rune is measured from the same origin even if
                        // the entity moves during the loop.
                        Vec3 center = living.m_20182_();
                        int w;
                        for (int angleOffset = -arcAngle; angleOffset <= arcAngle; angleOffset += arcStep) {
                            // The offset is added to m_146908_ in degrees before conversion to
                            // radians. (-sin, 0, cos) is then a unit horizontal vector; for
                            // example, an angle of 0 gives (0, 0, 1).
                            float rad = (living.m_146908_() + angleOffset) * ((float) Math.PI / 180F);
                            Vec3 dir = new Vec3(-Mth.m_14031_(rad), 0, Mth.m_14089_(rad)).m_82541_();

                            for ( w = 1; w <= range; w++) {
                                // The spawn point lies w blocks along dir from center. It is
                                // passed through findSolidGround, and spots without ground are
                                // skipped.
                                Vec3 spawn = center.m_82549_(dir.m_82490_(w));
                                Vec3 adjusted = findSolidGround.apply(spawn);

                                if (adjusted != null) {
                                    // Warm-up grows by 2 per block of distance, plus 1 per
                                    // 20-degree step away from the centre line. For example, w=3
                                    // and angleOffset=-40 give 3*2 + |-40/20| = 8. The division is
                                    // exact because every offset is a multiple of 20.
                                    int increaseWarmUp = w * warmupStep + Math.abs(angleOffset / arcStep);
                                    // Every rune gets the same rotation, m_146908_ minus 90
                                    // degrees in radians, whatever its direction.
                                    Void_Rune_Entity rune = new Void_Rune_Entity(
                                            level,
                                            adjusted.f_82479_,
                                            adjusted.f_82480_,
                                            adjusted.f_82481_,
                                            (living.m_146908_() - 90.0F) * ((float) Math.PI / 180F),
                                            increaseWarmUp,
                                            0.55f * base,
                                            living
                                    );
                                    level.m_7967_(rune);
                                }
                            }
                        }

                        // The shake is centred on the caster's position at the moment of the
                        // event.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 20, 20);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"playsound cataclysm:monstrositygrowl master @s",false));

        // A branch from aaa on key3 that can be interrupted. At 0.32 it knocks back every target
        // already hit, applies two effects to each, shakes the screen and draws three particle
        // layers.
        ComboNode aaac = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
        .setCanBeInterrupt(true)
        .setStunTypeModifier(StunType.LONG).setImpactMultiplier(2f)
                .addTimeEvent(new TimeStampedEvent(0.32f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // The particle calls below need a ServerLevel. On any other level the
                        // event returns before touching any enemy.
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // The hit list comes from the same entity's Epic Fight patch, so only
                        // targets this animation has already struck are affected. An empty list
                        // skips straight to the shake and the particles.
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            // Entities failing m_6084_ are left untouched and get no push or
                            // effects.
                            if (!e.m_6084_()) continue;

                            // A unit vector from the caster toward the enemy; only its x and z are
                            // used for the push.
                            Vec3 dir = e.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                            Vec3 motion = e.m_20184_();

                            double speed = 1.4; // 推力强度（可调整）
                            // The push adds 1.4 times dir to the existing horizontal motion and
                            // replaces vertical motion with 0.12. For example, an enemy due east
                            // moving (0.1, -0.08, 0) ends at (1.5, 0.12, 0).
                            e.m_20334_(
                                    motion.f_82479_ + dir.f_82479_ * speed,
                                    0.12D,
                                    motion.f_82481_ + dir.f_82481_ * speed
                            );

                            e.f_19864_ = true;
                            e.f_19812_ = true;
                            e.f_19802_ = 0;
                            // EFFECTSTUN lasts 40 ticks and MobEffects.f_19620_ lasts 60 ticks,
                            // both at amplifier 0.
                            e.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 40, 0));
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 0));
                        }
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 20, 20);

                        // Adds 90 random particles inside a disc of radius 3 around the caster.
                        MassEffectParticle(serverLevel,living,3,ParticleTypes.f_123789_);
                        // Sixteen particles evenly spaced 22.5 degrees apart on a circle of radius
                        // 3, at 0.2 times m_20206_ above the entity's y.
                        for (int i = 0; i < 16; i++) {
                            double angle = 2 * Math.PI * i / 16;
                            double radius = 3.0;
                            double px = living.m_20185_() + Math.cos(angle) * radius;
                            double py = living.m_20186_() + living.m_20206_() * 0.2;
                            double pz = living.m_20189_() + Math.sin(angle) * radius;

                            serverLevel.m_8767_(ParticleTypes.f_123810_,
                                    px, py, pz,
                                    1, 0, 0.02, 0, 0.01);
                        }

                        // 中心爆炸结构粒子
                        serverLevel.m_8767_(ModParticle.IGNIS_ABYSS_EXPLODE.get(),
                                living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(),
                                1, 0, 0, 0, 0.1);
                    }
                }));


        // The key4 line runs d, then dd, then ddd, ending in KNOCKDOWN with 1.75 impact. d.key3
        // branches to dc instead.
        ComboNode d = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.8f);
        // Same animation as aaaac, but at play speed 0.8 and with no event attached.
        ComboNode dd = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setPlaySpeed(0.8f).setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.8f);
        ComboNode ddd = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .setStunTypeModifier(StunType.KNOCKDOWN).setImpactMultiplier(1.75f);
        // The damage multiplier is only 0.1, with impact 4. The event at 0.3 turns nearby liquid
        // source blocks into weapon-innate stack count.
        ComboNode dc = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false)).setPlaySpeed(1)
                .setDamageMultiplier(ValueModifier.multiplier(0.1f))
                .setStunTypeModifier(StunType.LONG).setImpactMultiplier(4f)
                .addTimeEvent(new TimeStampedEvent(0.3f,(entityPatch)->{
                    if (entityPatch instanceof ServerPlayerPatch spp) {
                        // Both casts assume a server player on a ServerLevel, because the
                        // instanceof check covers only the patch type.
                        ServerPlayer player = (ServerPlayer) spp.getOriginal();

                        ServerLevel level = (ServerLevel) player.m_9236_();
                        BlockPos center = player.m_20183_();
                        // Scans a 9×9 horizontal square, with dx and dz from -4 to 4, across three
                        // layers from dy -1 to 1: 243 positions measured from the player's block
                        // position.
                        int radius = 4;
                        int absorbed = 0;

                        // 扫描半径范围内的源方块
                        for (int dx = -radius; dx <= radius; dx++) {
                            for (int dz = -radius; dz <= radius; dz++) {
                                for (int dy = -1; dy <= 1; dy++) { // 可调高垂直范围
                                    BlockPos pos = center.m_7918_(dx, dy, dz);
                                    BlockState state = level.m_8055_(pos);

                                    // A block qualifies only if it is Blocks.f_49991_ with
                                    // LiquidBlock.f_54688_ equal to 0. Each qualifying block is
                                    // replaced by the default state of Blocks.f_50016_ and
                                    // counted.
                                    if (state.m_60734_() == Blocks.f_49991_
                                            && state.m_61143_(LiquidBlock.f_54688_) == 0) { // 仅源头
                                        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                                        absorbed++;
                                    }
                                }
                            }
                        }

                        // 增加连携数
                        if (absorbed > 0) {
                            // The stack grows by the number of blocks absorbed; for example, a
                            // stack of 2 and 5 blocks give 7. If the container or its skill is
                            // null the blocks are still removed but nothing is added. The sound
                            // plays whenever at least one block was taken.
                            SkillContainer container = spp.getSkill(SkillSlots.WEAPON_INNATE);
                            if (container != null && container.getSkill() != null) {
                                container.getSkill().setStackSynchronize(container, container.getStack() + absorbed);
                            }

                            // 反馈
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0f, 1.2f);
                        }
                    }
                }));


        // c plays its animation and then branches by key to ca, cb, cc or cd. Each branch needs
        // StackCondition(1, Integer.MAX_VALUE) and CooldownCondition, and sets its own cooldown.
        ComboNode c = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH);
        // Key1 branch of c with cooldown 200. It takes one stack at 0.1 and grants stun immunity
        // and resistance 3 for 5 seconds. At 1.0 it spawns four rings of runes at 0.75 times base
        // damage.
        ComboNode ca = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_3)
                .addCondition(new StackCondition(1,Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .setDamageMultiplier(ValueModifier.multiplier(0.55F))
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(2.5f)
                .addTimeEvent(new TimeStampedEvent(0.1f,(entityPatch) -> {
                    // The stack is lowered by setting it to the current value minus one, so the
                    // StackCondition on this node is what keeps it from starting at 0.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container,container.getStack()-1);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s minecraft:resistance 5 3 true",false))
                .addTimeEvent(new TimeStampedEvent(1.0f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 center = living.m_20182_();
                        // Must not exceed the lengths of radii and runeCounts, which are both 4.
                        int waveCount = 4;

                        // Ring radii step by 1 block and rune counts by 5, so a full cast places
                        // at most 8+13+18+23 = 62 runes.
                        float[] radii = {2.5f, 3.5f, 4.5f, 5.5f};
                        int[] runeCounts = {8, 13, 18, 23};

                        Function<Vec3, Vec3> findSolidGround = pos -> {
                            BlockPos basePos = BlockPos.m_274446_(pos);
                            for (int y = Mth.m_14107_(living.m_20186_()) + 2; y >= Mth.m_14107_(living.m_20186_()) - 3; y--) {
                                BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
                                BlockPos below = check.m_7495_();
                                BlockState belowState = level.m_8055_(below);
                                if (belowState.m_280296_() &&
                                        belowState.m_60783_(level, below, Direction.UP)) {
                                    return new Vec3(pos.f_82479_, y, pos.f_82481_);
                                }
                            }
                            return null; // 找不到合适方块
                        };

                        for (int ring = 0; ring < waveCount; ring++) {
                            float radius = radii[ring];
                            int runeCount = runeCounts[ring];

                            for (int i = 0; i < runeCount; i++) {
                                // Spreads the ring's runes evenly, so ring 0 spaces its 8 runes 45
                                // degrees apart.
                                double angle = 2 * Math.PI / runeCount * i;
                                double xOffset = Math.cos(angle) * radius;
                                double zOffset = Math.sin(angle) * radius;

                                Vec3 spawn = center.m_82520_(xOffset, 0, zOffset);
                                Vec3 adjusted = findSolidGround.apply(spawn);

                                if (adjusted != null) {
                                    // Warm-up is ring*10 + i. Ring 0 covers 0..7, ring 1 covers
                                    // 10..22, ring 2 covers 20..37 and ring 3 covers 30..52, so
                                    // the outer rings overlap in timing with the inner ones.
                                    int increaseWarmUp = ring * 10 + i;
                                    Void_Rune_Entity rune = new Void_Rune_Entity(
                                            level,
                                            adjusted.f_82479_,
                                            adjusted.f_82480_,
                                            adjusted.f_82481_,
                                            (living.m_146908_() - 90.0F) * ((float) Math.PI / 180F),
                                            increaseWarmUp,
                                            0.75f * base,
                                            living
                                    );
                                    level.m_7967_(rune);
                                }
                            }
                        }
                        // Stronger and longer than the shakes of the other nodes, with arguments
                        // 3.0, 0.08, 25 and 25.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0F, 0.08F, 25, 25);

                    }
                }));

        // Key2 branch of c, with cooldown 140 and play speed 0.7. At time 0 it consumes one stack
        // through the invincible command, and at 0.1 it grants stun immunity, fire resistance and
        // monstrous and adds growl and shake. At 0.3 it lays the rune star, from 0.5 to 0.85 it
        // emits roar particles, and at 0.61 it stops the enderman scream sound for all players.
        ComboNode cb = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
                .addCondition(new StackCondition(1,Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(140)
                .setPlaySpeed(0.7f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(2f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f,"invincible consumeStack 1",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s minecraft:fire_resistance 10 1 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s cataclysm:monstrous 10 1 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61f,"stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(new TimeStampedEvent(0.1f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The growl is played at the entity's position with a null player, at
                        // volume 1.8 and pitch 0.9.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.MONSTROSITYGROWL.get(), SoundSource.PLAYERS, 1.8f, 0.9F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 6.5F, 0.05F, 25, 25);
                    }
                }))

                .addTimePeriodEvent(new TimePeriodEvent(0.5f,0.85f,(playerPatch,target,invinciblePlayer) -> {
                    // Period events receive the player patch directly, so the check is on the
                    // original entity rather than on the patch type.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity) playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // Returns whenever serverPlayer.f_19797_ is odd, so particles appear on at
                        // most every other call during the period.
                        if (serverPlayer.f_19797_ % 2 != 0) {
                            return;
                        }
                        // A white particle at alpha 0.4 and duration 10, with size arguments 1.0,
                        // 0.8 and 3.5, placed 1.6 above the feet and shifted 0.5 and 0.2 by the
                        // yaw-relative offsets.
                        RoarParticle(serverLevel, living, 0.5f, 0.2f, 1.6f, 10, 255, 255, 255, 0.4f, 1.0f, 0.8f, 3.5f);
                    }
                }))


                .addTimeEvent(new TimeStampedEvent(0.3f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // With vec and math set to 0 the pattern centres on the caster. It has 6
                        // spokes of 6 runes each, up to 36 runes, with delays of 3, 6 and so on up
                        // to 18, and damage of 0.6 times base.
                        circleVoidRune(living,level,0f,0f,base*0.6f,6,6,3);
                    }

                }));


        // Key3 branch of c with cooldown 150. At 0.3 it throws three Flare_Bomb_Entity projectiles
        // whose yaw is spread at random around the caster's facing.
        ComboNode cc = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
                .addCondition(new StackCondition(1,Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(150)
                .setDamageMultiplier(ValueModifier.multiplier(0.5F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.35f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s minecraft:fire_resistance 4 1 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .addTimeEvent(new TimeStampedEvent(0.3f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        living.m_20252_(1.0F);

                        // A new Random is made for each event. (nextFloat - 0.5) * 2 * 30 gives a
                        // yaw offset in [-30, 30) degrees; for example, nextFloat 0.75 gives +15.
                        Random random = new Random();
                        int bombs = 3;
                        float spreadAngle = 30.0F;
                        for (int i = 0; i < bombs; i++) {
                            // 水平偏航角扰动，弧度制
                            double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2.0f * spreadAngle);
                            // 例如俯仰角也给微小扰动，或为0
                            double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2.0f * 0.0f);

                            // 计算方向向量，Minecraft坐标系
                            double x = -Math.sin(yaw) * Math.cos(pitch);
                            // These three lines form a unit vector from yaw and pitch; at yaw 0
                            // and pitch 0 it is (0, 0, 1).
                            double y = -Math.sin(pitch);
                            double z = Math.cos(yaw) * Math.cos(pitch);

                            Vec3 direction = new Vec3(x, y, z);

                            // Each bomb is owned by living and starts at the entity's y plus
                            // m_20192_ minus 0.25.
                            Flare_Bomb_Entity lavaBomb = new Flare_Bomb_Entity(ModEntities.FLARE_BOMB.get(), level, living);
                            lavaBomb.m_20343_(
                                    living.m_20185_(),
                                    living.m_20186_() + (double)living.m_20192_() - 0.25D,
                                    living.m_20189_()
                            );
                            // Each bomb is launched along its own direction with the arguments 0.9
                            // and 1.
                            lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.9f, 1f);

                            level.m_7967_(lavaBomb);
                        }
                    }
                }));
        // Key4 branch of c with cooldown 100, using the same animation as cc. It takes one stack
        // at 0.1 and grants fire resistance, stun immunity and resistance. At 0.3 it fires one
        // Void_Howitzer_Entity and two Lava_Bomb_Entity.
        ComboNode cd = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
                .addCondition(new StackCondition(1,Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(100)
                .setDamageMultiplier(ValueModifier.multiplier(0.55F))
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(2.5f)
                .addTimeEvent(new TimeStampedEvent(0.1f,(entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container,container.getStack()-1);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s fire_resistance 8 255 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s epicfight:stun_immunity 1 255 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f,"effect give @s minecraft:resistance 5 3 true",false))
                .addTimeEvent(new TimeStampedEvent(0.3f,(entityPatch)-> {
                            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                                LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                                Level level = living.m_9236_();
                                float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                // This vector aims only the howitzer; the lava bombs use their own
                                // randomised directions.
                                Vec3 viewVec = living.m_20252_(1.0F);



                                Random random = new Random();
                                int bombs = 2;
                                float spreadAngle = 30.0F;
                                // The howitzer is fired straight along viewVec with no random
                                // spread, from the same start height as the bombs.
                                Void_Howitzer_Entity howitzer = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
                                howitzer.m_20343_(living.m_20185_(),living.m_20186_() + (double)living.m_20192_() - 0.25D,living.m_20189_());
                                howitzer.m_6686_(viewVec.f_82479_,viewVec.f_82480_,viewVec.f_82481_, 0.9f, 1f);
                                level.m_7967_(howitzer);

                                for (int i = 0; i < bombs; i++) {
                                    // 水平偏航角扰动，弧度制
                                    double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2.0f * spreadAngle);
                                    // 例如俯仰角也给微小扰动，或为0
                                    double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2.0f * 0.0f);

                                    // 计算方向向量，Minecraft坐标系
                                    double x = -Math.sin(yaw) * Math.cos(pitch);
                                    double y = -Math.sin(pitch);
                                    double z = Math.cos(yaw) * Math.cos(pitch);

                                    Vec3 direction = new Vec3(x, y, z);

                                    Lava_Bomb_Entity lavaBomb = new Lava_Bomb_Entity(ModEntities.LAVA_BOMB.get(), level, living);
                                    lavaBomb.m_20343_(
                                            living.m_20185_(),
                                            living.m_20186_() + (double)living.m_20192_() - 0.25D,
                                            living.m_20189_()
                                    );
                                    lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.9f, 1f);
                                    // Set before the bomb is added to the level, so the value is
                                    // already in place when the bomb first appears.
                                    lavaBomb.setMaxLavaTime(300);
                                    level.m_7967_(lavaBomb);
                                }






                            }
                            }));


        // Transitions are wired now that every node exists. Key1 runs a, aa, aaa, aaaa; key3
        // leaves aaa for aaac, or aaaa for aaaac.
        a.key1(aa);

        aa.key1(aaa);
        aaa.key1(aaaa);
        aaa.key3(aaac);
        aaaa.key3(aaaac);

        // The jump and sprint openers each have their own key1 follow-ups, separate from a.key1.
        jumpAttack.key1(jumpatk_a);
        dashAttack.key1(dashatk_a);
        dashatk_a.key1(dashatk_aa);
        // The d line continues with key4 and branches to dc on key3.
        d.key4(dd);

        dd.key4(ddd);

        d.key3(dc);


        // One branch of c per key, each spending or needing stack as set on the node.
        c.key1(ca);//波
        c.key2(cb);//共鸣
        c.key3(cc);//砸
        c.key4(cd);//远程

        // Entry points: key1 starts line a, key3 starts c and key4 starts d. root has no key2
        // transition.
        root.key1(a);
        root.key3(c);//巨剑挂
        root.key4(d);

        // createComboBasicAttack supplies the builder, which gets root as its combo tree and GUI
        // drawing turned on. The registered result becomes the public field.
        INFERNAL_AWOKEN_VOID_FORGED = modRegistry.build("infernal_awoken_vf", VoidForgedInfernalAwoken::new, VoidForgedInfernalAwoken.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }
    /**
     * Places one RoarParticleOptions particle relative to the body yaw f_20883_. vec moves it
     * along the direction at yaw plus 90 degrees, and math along (cos yaw, sin yaw). For example,
     * yaw 0 with vec 0.5 and math 0.2 gives x + 0.2 and z + 0.5, at yOffset above the feet.
     */
    private static void RoarParticle(ServerLevel serverLevel,LivingEntity entity,float vec,float math,float yOffset, int duration, int r, int g, int b, float a,float start,float inc,float end ) {
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + Math.PI / 2.0D;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
        float sinYaw = Mth.m_14031_(yaw * ((float)Math.PI / 180F));
        double x = entity.m_20185_() + vec * vecX + cosYaw * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

        serverLevel.m_8767_(
                new RoarParticleOptions(duration, r, g, b, a, start, inc, end),
                x, y, z,
                1, 0.02, 0.02, 0.02, 0.01
        );
    }

    /**
     * Scatters 90 particles in a disc of the given radius at 0.3 above the entity. Using the
     * square root of Math.random for distance spreads them evenly over the area instead of
     * clustering them at the centre.
     */
    private static void MassEffectParticle(ServerLevel serverLevel,LivingEntity entity,float radius, ParticleOptions particle ) {
        for (int j = 0; j < 90; j++) {
            float angle = (float) (Math.random() * 2.0 * Math.PI);
            double distance = Math.sqrt(Math.random()) * radius;
            double extraX = entity.m_20185_() + distance * Mth.m_14089_(angle);
            double extraY = entity.m_20186_() + 0.3f;
            double extraZ = entity.m_20189_() + distance * Mth.m_14031_(angle);

            serverLevel.m_8767_(
                    particle,
                    extraX, extraY, extraZ,
                    1,
                    0, serverLevel.f_46441_.m_188583_() * 0.04, 0,
                    0.01
            );
        }
    }

    /**
     * Places vertexrune spokes of rune runes each, all passed to spawnJet. The angle step is
     * PI/(vertexrune/2) using integer division; with 6 that is PI/3, or 60 degrees. The ring
     * radius is 1.1*(k+1), scaled by 1.25, so the runes sit 1.375, 2.75 and so on out from the
     * centre, and the delay is (int)(time*(k+1)).
     */
    public static void circleVoidRune(LivingEntity living, Level level,
                                      float vec, float math,
                                      float damage, int vertexrune, int rune, double time) {
        float cosYaw = Mth.m_14089_(living.f_20883_ * ((float)Math.PI / 180F));
        float sinYaw = Mth.m_14031_(living.f_20883_ * ((float)Math.PI / 180F));
        double theta = living.f_20883_ * (Math.PI / 180D);
        theta += (Math.PI / 2D);
        double vecX = (double)Math.cos(theta);
        double vecZ = (double)Math.sin(theta);
        for(int i=0;i<vertexrune;i++){
            float throwAngle = (float)i * (float)Math.PI/(vertexrune/2);
            for(int k = 0;k<rune;k++){
                double ringRadius = 1.1D * (k + 1); // 每圈半径递增
                int delay = (int)(time * (k + 1)); // 每圈延迟更高
                double spawnX = living.m_20185_() + vec * vecX + cosYaw * math + Mth.m_14089_(throwAngle) * 1.25D * ringRadius;
                double spawnZ = living.m_20189_() + vec * vecZ + sinYaw * math + Mth.m_14031_(throwAngle) * 1.25D * ringRadius;
                spawnJet(living,level, spawnX, spawnZ, living.m_20186_() - 2, living.m_20186_() + 3, damage, throwAngle, delay);
            }
        }
    }

    /**
     * Scans down from maxY until floor(minY)-1 for the first position whose block beneath passes
     * the m_60783_ check. It spawns one Void_Rune_Entity there and spawns nothing if no such
     * position exists. The do-while checks the first position even when maxY is already below that
     * bound.
     */
    public static void spawnJet(LivingEntity living,Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
        BlockPos checkPos = BlockPos.m_274561_(x, maxY, z);
        boolean found = false;
        double groundOffset = 0.0D;
        do {
            BlockPos belowPos = checkPos.m_7495_();
            BlockState belowState = level.m_8055_(belowPos);
            if (belowState.m_60783_(level, belowPos, Direction.UP)) {
                if (!level.m_46859_(checkPos)) {
                    BlockState state = level.m_8055_(checkPos);
                    VoxelShape shape = state.m_60812_(level, checkPos);
                    // When the position itself holds a shape, the rune is raised to the top of
                    // that shape so it sits on partial blocks; an empty shape leaves the offset at
                    // 0.
                    if (!shape.m_83281_()) {
                        groundOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                found = true;
                break;
            }
            checkPos = checkPos.m_7495_();
        } while (checkPos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (found) {

            // The rune's y is the found block's y plus groundOffset, using the x and z passed in
            // and the given rotation, delay, damage and owner.
            Void_Rune_Entity flameJet = new Void_Rune_Entity(level, x, checkPos.m_123342_() + groundOffset, z, rotation, delay, damage, living);
            level.m_7967_(flameJet);
        }
    }
}
