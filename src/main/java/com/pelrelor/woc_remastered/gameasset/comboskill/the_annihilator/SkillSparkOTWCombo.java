/*
 * Registers the combo tree of the spark_of_the_wings weapon skill when the mod bus fires
 * SkillBuildEvent, and holds the particle helpers its timed events call. buildSkillEvent creates
 * every ComboNode with its animation, speed, damage and impact modifiers, entry conditions,
 * cooldowns and time-stamped or time-period events, then wires the nodes together through key1,
 * key3, key4 and key1_2 links that hang off one root node. The finished root is handed to
 * SparkOfTheWings.createComboBasicAttack and built through a registry worker, and the resulting
 * Skill is stored in the static SPARK_OF_THE_WINGS field. Most custom events only act when the
 * patch belongs to a server player and the level is a ServerLevel, where they spawn waves, flame
 * jets, fireballs and particles sized from the player's base attribute value.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.the_annihilator;

import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Flame_Strike_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flame_Jet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.CircularWaveEntity;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.event.manager.IgnisAbyssFbDelayManager;
import com.pelrelor.woc_remastered.event.manager.IgnisFbDelayManager;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.weapon_innate.SparkOfTheWings;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.BlockingCondition;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Registered on the MOD bus, so buildSkillEvent is found through this annotation and receives
 * SkillBuildEvent without any manual registration.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillSparkOTWCombo {

    /**
     * Set once, at the end of buildSkillEvent; it stays null until that event has run, so any code
     * reading it must run after skill building.
     */
    public static Skill SPARK_OF_THE_WINGS;

    /**
     * Builds every node first and links them afterwards, because a key link needs both ends to
     * exist. Nodes that are created but never linked never take part in the combo. The order of
     * the addConditionNode calls and the key links only matters within a single parent node; the
     * root's own links are added last, just before build.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The namespace given here is the one the built skill is registered under at the
        // modRegistry.build call.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // The root has no animation of its own; it only dispatches key1, key3, key4 and key1_2 to
        // the branch nodes attached in the timeline section.
        ComboNode root = ComboNode.create();



/* =========================== Maces A ========================= */
        //Maces A
        ComboNode maces_a;
        // Like root, this node carries no animation; its children are the four condition nodes
        // added below plus the key1 and key3 links.
        maces_a = ComboNode.create();
        //Maces A2
        ComboNode maces_aa;
        // Second hit of the basic chain (maces_a.key1). Its play speed is slightly below normal,
        // and the HOLD stun type with an impact of 1.25 makes it the heavier follow-up.
        maces_aa = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL2)
                .setPlaySpeed(0.925f)
                .setStunTypeModifier(StunType.HOLD)
                .setImpactMultiplier(1.25f);
        //Maces A3
        ComboNode maces_aaa;
        // Third hit (maces_aa.key1). It leads on to maces_aaaa through key1 or to maces_aaac
        // through key3.
        maces_aaa = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BUSTER_RELEASE)
                .setPlaySpeed(1.0f)
                .setImpactMultiplier(1.2f);
        //Maces guard A (while blocking)
        ComboNode maces_Long_A;
        // Guard opener, gated by BlockingCondition. Its priority of 3 is the highest of the
        // priorities set on maces_a's condition nodes, which matters when blocking overlaps with
        // jumping or sprinting.
        maces_Long_A = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .setPriority(3)
                .setCanBeInterrupt(true)
                .addCondition(new BlockingCondition())
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(0.85f);
        //Maces guard A2
        ComboNode maces_Long_Aa;
        // Only reachable as key1 after maces_Long_A; it has no conditions and only raises impact
        // to 1.25.
        maces_Long_Aa = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
                .setImpactMultiplier(1.25f);
        //Maces dash attack
        ComboNode maces_Dash_aaa;
        // Uses the same animation as maces_Long_A but is gated by SprintingCondition with priority
        // 1. The two nodes differ only in condition, priority and speed.
        maces_Dash_aaa = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setPlaySpeed(1.0f);
        //Maces Dash A2
        ComboNode maces_Dash_aaa_24;
        // The dash follow-up, reached as maces_Dash_aaa.key1; it has no modifiers other than
        // normal speed.
        maces_Dash_aaa_24 = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2)
                .setPlaySpeed(1.0f);
        //Maces jump attack
        ComboNode maces_jump_aaa;
        // Jump attack with priority 2. At 0.1 of the animation it runs a command granting
        // stun_immunity for 1 second at amplifier 255. The damage multiplier of 0.7 offsets the
        // aerial opener.
        maces_jump_aaa = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_DINAMITA)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.9f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.7f));
        //Maces A1
        ComboNode maces_auto1;
        // The only condition node under maces_a with no condition of its own and no priority set.
        maces_auto1 = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL1)
                .setPlaySpeed(0.95f);
        //Maces A3 > C
        ComboNode maces_aaac;
        // The key3 finisher from the third hit. It plays a roar sound through a command at 0.75
        // and carries both the 1.2 damage and the 1.5 impact multipliers.
        maces_aaac = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.2f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75f, "playsound cataclysm:maledictus_short_roar master @s ~ ~ ~ 3 1 1", false))
                .setImpactMultiplier(1.5f);
        //Maces A4 > C
        ComboNode maces_aaaa_3;
        // The key3 finisher from the fourth hit. Its single custom event at 0.3 spawns a land wave
        // and shakes the screen.
        maces_aaaa_3 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(new TimeStampedEvent(0.3f,entityPatch -> {
                    // The event receives a generic patch; everything below runs only for a server
                    // player patch, so client-side or non-player patches do nothing.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch){
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        // The level is read from the player each time the event fires, not
                        // captured when the node is built.
                        Level level = living.m_9236_();
                        // The sound is sent at the player's coordinates with a null excluded
                        // player, at volume 1.75 and pitch 0.8.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(),living.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.75f, 0.8f);
                        if(level instanceof ServerLevel serverLevel){
                            // base is an attribute value of the player read at fire time, so the
                            // wave damage below tracks the current stat. For example, a value of
                            // 10 gives 10 * 0.35 = 3.5.
                            float base = (float) living.m_21133_(Attributes.f_22281_);
                            Vec3 pos=living.m_20182_();
                            float yaw = living.m_146908_();
                            // The arguments are 6 and 2, the scaled damage, then a random value
                            // from 0.10 + [0,1) * 0.08, which is in [0.10, 0.18), followed by
                            // 0.5f, 0.20 and 0.15. The controller is tied to the living caster.
                            LandWaveControllerEntity wave = new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), serverLevel, living, 6, 2, base*0.35f, 0.10 + level.f_46441_.m_188500_() * 0.08, 0.5f, 0.20, 0.15);
                            // The wave only takes effect once added to the server level;
                            // constructing it alone does nothing.
                            serverLevel.m_7967_(wave);
                            // Shake at the player's position with values 1.0, 0.05, 10 and 20; the
                            // finishers further down pass larger first values.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.0f, 0.05f, 10, 20);
                        }
                    }
                }));
        //Maces A2 > C
        ComboNode maces_aac;
        // The key3 branch after the second hit, with damage cut to 0.7. It continues to maces_aacc
        // through another key3.
        maces_aac = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_2)
                .setDamageMultiplier(ValueModifier.multiplier(0.7f))
                .setPlaySpeed(0.9f);
        //Maces A4
        ComboNode maces_aaaa;
        // The fourth basic hit, reached by maces_aaa.key1. Its key3 branch is maces_aaaa_3.
        maces_aaaa = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
                .setImpactMultiplier(1.0f);
        // The four condition nodes are evaluated by the combo system to pick the opener. Their set
        // priorities (blocking 3, jump 2, sprint 1, none for auto1) decide among them
        // independently of this call order.
        maces_a.addConditionNode(maces_jump_aaa)
               .addConditionNode(maces_Dash_aaa)
               .addConditionNode(maces_auto1)
               .addConditionNode(maces_Long_A);

        // This builds the main key1 chain: dispatcher, A2, A3, then A4. The opener chosen by
        // conditions continues into these same nodes.
        maces_a.key1(maces_aa);
        maces_aa.key1(maces_aaa);
        maces_aaa.key1(maces_aaaa);

        // The key3 branches peel off the chain at A2, A3 and A4, each to its own finisher.
        maces_aaa.key3(maces_aaac);
        maces_aaaa.key3(maces_aaaa_3);
        maces_aa.key3(maces_aac);
        // The dash and guard openers each get one extra key1 hit instead of joining the main
        // chain.
        maces_Dash_aaa.key1(maces_Dash_aaa_24);
        maces_Long_A.key1(maces_Long_Aa);

/* =========================== Maces C ========================= */
        //Maces C
        ComboNode maces_c = ComboNode.createNode(AnimsAgony.AGONY_RISING_EAGLE)
                .setPlaySpeed(1.0f);
        //Maces C > A
        ComboNode maces_ca = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_DINAMITA)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75f, "invincible groundSlam @s 3 true true false ~ ~-1 ~", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75f, "playsound minecraft:item.totem.use record @s ~ ~ ~ 1 0.8 1", false))
                .setPlaySpeed(0.8f);
        //Maces C > C
        ComboNode maces_cc = ComboNode.createNode(WOCRAnimations.DUAL_MACE_SKYSLAM)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(60)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f)
                .addTimePeriodEvent(new TimePeriodEvent(0.0f,0.5f,(playerPatch, target, invinciblePlayer) -> {
                    // The period event fires repeatedly between 0.0 and 0.5 of the animation and
                    // only for a ServerPlayer. Each firing emits 3 particles.
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        // The particle type is chosen each time the event fires from the
                        // MALE_SOULS_PHASE check, so gaining or losing that effect mid-animation
                        // switches the particle.
                        LivingEntity living = (LivingEntity)playerPatch.getOriginal();
                        ParticleOptions particle = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())
                                ? ParticleTypes.f_123745_
                                : ParticleTypes.f_123744_;
                        // Each particle is jittered by ±0.25 horizontally and ±0.4 vertically
                        // around the player's mid-height. For example, with a height of 1.8 the
                        // centre is 0.9 above the feet.
                        for (int p = 0; p < 3; p++) {
                            double px = serverPlayer.m_20185_() + (Math.random() - 0.5) * 0.5;
                            double py = serverPlayer.m_20186_() + serverPlayer.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.8;
                            double pz = serverPlayer.m_20189_() + (Math.random() - 0.5) * 0.5;

                            // Each call sends a count of 1 with random offsets up to 0.1, 0.2 and
                            // 0.1 and a speed argument of 0.01.
                            serverPlayer.m_284548_().m_8767_(
                                    particle,
                                    px, py, pz,
                                    1,
                                    Math.random() * 0.1, Math.random() * 0.2, Math.random() * 0.1,
                                    0.01
                            );
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.45f,entityPatch -> {
                    // This skyslam impact at 0.45 is the node's main effect: a fan of flame jets,
                    // then a land wave and a screen shake.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The cast to Player relies on the ServerPlayerPatch check above; the
                        // attribute value scales both the jets (0.7) and the wave (1.2).
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if(level instanceof ServerLevel serverLevel) {
                            Vec3 look = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                            Vec3 center = living.m_20182_();
                            // range is the number of jets along each ray, arcStep and arcAngle
                            // define the fan in degrees, and warmupStep is the warm-up added per
                            // block of distance.
                            int range = 7;
                            int arcStep = 30;
                            int arcAngle = 60;
                            int warmupStep = 2;

                            // Searches a few blocks around the caster's height for a solid top face to stand a jet on
                            Function<Vec3, Vec3> findSolidGround = (pos) -> {
                                // The column is taken from pos, while the vertical search is
                                // anchored to the caster's height, not to pos.
                                BlockPos basePos = BlockPos.m_274446_(pos);
                                // The scan runs from 2 above the caster's floored Y down to 3
                                // below. For example, a caster at Y 64.7 gives 66 down to 61,
                                // which is 6 candidate heights.
                                int startY = Mth.m_14107_(living.m_20186_()) + 2;
                                int endY = Mth.m_14107_(living.m_20186_()) - 3;
                                // It scans from the top down, so the highest qualifying floor in
                                // that window wins, such as a ledge above the ground.
                                for (int y = startY; y >= endY; y--) {
                                    BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
                                    BlockPos below = check.m_7495_();
                                    BlockState belowState = level.m_8055_(below);
                                    // A candidate height qualifies when the block under it passes
                                    // both m_280296_ and the m_60783_ test on its UP face; the jet
                                    // then sits at that integer y.
                                    if (belowState.m_280296_() && belowState.m_60783_(level, below, Direction.UP)) {
                                        // The original x and z are kept, and only y is snapped to
                                        // the block boundary.
                                        return new Vec3(pos.f_82479_, y, pos.f_82481_);
                                    }
                                }
                                // null means no floor in the 6-block window; the caller skips that
                                // spot rather than placing a jet in mid-air.
                                return null;
                            };

                            // angleOffset takes the values -60, -30, 0, 30 and 60, which gives
                            // five rays spread over 120 degrees.
                            for (int angleOffset = -arcAngle; angleOffset <= arcAngle; angleOffset += arcStep) {
                                // 0.017453292 is π/180, which converts the degree sum to radians.
                                // The ray below uses the (-sin, cos) horizontal forward vector for
                                // that yaw.
                                float rad = (living.m_146908_() + angleOffset) * 0.017453292F;
                                Vec3 dir = new Vec3(
                                        -Mth.m_14031_(rad),
                                        0.0,
                                        Mth.m_14089_(rad)
                                ).m_82541_();

                                // Jets are placed at 1 to 7 blocks along each ray, so the fan
                                // holds up to 5 * 7 = 35 jets, minus any spots with no floor.
                                for (int dist = 1; dist <= range; dist++) {
                                    // The centre is the caster's position captured before the
                                    // loops, so all rays share one origin.
                                    Vec3 spawn = center.m_82549_(dir.m_82490_(dist));

                                    Vec3 adjusted = findSolidGround.apply(spawn);
                                    // A missing floor only drops that single spot; farther spots
                                    // on the same ray are still tried.
                                    if (adjusted == null) continue;
                                    // Warm-up grows with distance and with how far the ray lies
                                    // from the centre. For example, dist 3 at offset -60 gives 3 *
                                    // 2 + |-60 / 30| = 8, while dist 1 on the centre ray gives 2,
                                    // so jets erupt outward from the front.
                                    int increaseWarmUp = dist * warmupStep + Math.abs(angleOffset / arcStep);
                                    // Every jet gets the same rotation, the caster's yaw minus 90
                                    // degrees in radians, whatever ray it is on. Damage is base *
                                    // 0.7, and the caster is passed as owner.
                                    Flame_Jet_Entity jet = new Flame_Jet_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_, (living.m_146908_() - 90) * 0.017453292F, increaseWarmUp, base * 0.7f, living);

                                    // Each jet is added straight away; the staggering comes
                                    // entirely from its warm-up value, not from scheduling.
                                    level.m_7967_(jet);
                                }
                            }

                            // A stronger wave than A4 > C: arguments 7 and 3, damage base * 1.2,
                            // and a random value in [0.12, 0.21), followed by 0.65f, 0.15 and
                            // 0.12.
                            LandWaveControllerEntity wave = new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), serverLevel, living, 7, 3, base * 1.2f, 0.12 + level.f_46441_.m_188500_() * 0.09, 0.65f, 0.15, 0.12);
                            serverLevel.m_7967_(wave);
                            // This shake uses 2.25 and durations 15 and 25, up from the 1.0, 10
                            // and 20 of the basic finisher.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.25f, 0.05f, 15, 25);
                        }
                    }
                }));
        //Maces C > A > A
        ComboNode maces_caa = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE)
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
                .setImpactMultiplier(1.5f)
                .addTimeEvent(new TimeStampedEvent(0.25f,entityPatch -> {
                    // This event fires at 0.25, together with the groundSlam command at the same
                    // moment, and launches three delayed fireballs at a target.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The stomp sound plays for any server player patch, even when no target
                        // is found and the method returns below.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.SWORD_STOMP.get(), SoundSource.PLAYERS, 1.5f, 1.0f);
                        if(level instanceof ServerLevel serverLevel) {
                            // If no attack target is set, the entities returned by m_45971_ inside
                            // a box grown by 32 around the player are taken as candidates.
                            if (serverPlayerPatch.getTarget() == null) {
                                ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                                List<LivingEntity> list = sp.m_284548_().m_45971_(
                                        LivingEntity.class,
                                        TargetingConditions.f_26872_,
                                        sp,
                                        new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32.0)
                                );
                                if (!list.isEmpty()) {
                                    // The list is sorted ascending by the value sp.m_20270_ gives
                                    // for each entity, and the first entry becomes the attack
                                    // target, so later code reads it through getTarget.
                                    list.sort(Comparator.comparingDouble(sp::m_20270_));
                                    serverPlayerPatch.setAttackTarget(list.get(0));
                                }
                            }
                            LivingEntity target = serverPlayerPatch.getTarget();
                            // With no target even after the search, no fireballs, particles, waves
                            // or shakes are produced; only the sound above has played.
                            if (target == null) return;
                            // count must stay above 1, because t divides by count - 1. With 3 it
                            // yields t = 0, 0.5 and 1.
                            int count = 3;
                            float arcStart = -40.0f;
                            float arcEnd = 40.0f;
                            float radius = 2.0f;

                            Vec3 eye = living.m_146892_();
                            boolean souls = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
                            ParticleOptions particle = souls ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_;

                            for (int i = 0; i < count; i++) {
                                float t = (float) i / (count - 1);
                                // Linear interpolation over [-40, 40] gives yaw offsets of -40, 0
                                // and +40 degrees for the three fireballs.
                                float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                                float yawRad = (living.m_146908_() + yawOffset) * 0.017453292F;

                                // This arches the spawn heights: t = 0 and 1 give 0.4 + cos(±π/2)
                                // * 0.4 = 0.4, and t = 0.5 gives 0.8, so the middle fireball sits
                                // highest.
                                double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                                // Each fireball is placed 2 blocks from the eye position along the
                                // (-sin, cos) horizontal direction of its offset yaw.
                                double x = eye.f_82479_ -  Mth.m_14031_(yawRad) * radius;
                                double y = eye.f_82480_ + yCurve;
                                double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;
                                Entity entity;
                                // The middle slot (i == 1) gets the abyss fireball; the two side
                                // slots get ordinary fireballs.
                                if (i == 1) {
                                    entity = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                                } else {
                                    entity = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                                }
                                ((AbstractHurtingProjectile) entity).m_5602_(living);
                                ((AbstractHurtingProjectile) entity).m_6034_(x, y, z);
                                ((AbstractHurtingProjectile) entity).m_146922_(living.m_146908_());
                                ((AbstractHurtingProjectile) entity).m_146926_(living.m_146909_());
                                ((AbstractHurtingProjectile) entity).m_5616_(living.m_146908_());
                                ((AbstractHurtingProjectile) entity).f_19859_ = living.f_19859_;
                                ((AbstractHurtingProjectile) entity).f_19860_ = living.f_19860_;
                                // Only ordinary fireballs receive setSoul when the caster has the
                                // souls effect; the abyss fireball is never changed here.
                                if(souls&&entity instanceof Ignis_Fireball_Entity f){
                                f.setSoul(true);
                                }
                                // The direction is computed once from the projectile's spawn point
                                // toward the target, and this fixed vector is what the delay
                                // managers receive.
                                Vec3 dir = target.m_20191_().m_82399_().m_82546_(((AbstractHurtingProjectile)entity).m_20182_()).m_82541_();
                                // Launches are staggered by i: delays of 85, 135 and 185 for the
                                // left, middle and right fireballs.
                                int delay = 85 + i * 50;
                                // The entity is added to the level before it is registered with
                                // its delay manager.
                                level.m_7967_(entity);
                                if (entity instanceof Ignis_Abyss_Fireball_Entity abyss) {
                                    // The abyss and normal managers receive different trailing
                                    // values (1.65f/0.6f against 1.6f/0.5f); which manager is used
                                    // follows from the runtime type.
                                    IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.65f, 0.6f);
                                } else if (entity instanceof Ignis_Fireball_Entity normal) {
                                    IgnisFbDelayManager.add(normal, target, dir, delay, 1.6f, 0.5f);
                                }
                                if (living instanceof ServerPlayer serverPlayer) {
                                    double r = 1.3;
                                    // Each fireball also triggers 30 particle sends around the
                                    // player at radius 1.3, using a random polar angle in [0, π]
                                    // and a random azimuth in [0, 2π].
                                    for (int p = 0; p < 30; p++) {
                                        double th = Math.random() * Math.PI;
                                        double ph = Math.random() * Math.PI * 2;

                                        double px = serverPlayer.m_20185_() + r * Math.sin(th) * Math.cos(ph);
                                        double py = serverPlayer.m_20186_() + r * Math.cos(th);
                                        double pz = serverPlayer.m_20189_() + r * Math.sin(th) * Math.sin(ph);

                                        serverPlayer.m_284548_().m_8767_(particle, px, py, pz, 2, 0, 0, 0, 0.04);
                                    }
                                }
                                // The wave, base value and screen shake sit inside the fireball
                                // loop, so they happen once per fireball: three waves of base *
                                // 1.6 and three shakes per cast.
                                float base = (float) living.m_21133_(Attributes.f_22281_);
                                // The CircularWaveEntity arguments are 2.5f, 6.0f, 1.0f and 3,
                                // then the damage, a random value in [0.10, 0.18), then 0.10 and
                                // 0.15.
                                CircularWaveEntity wave = new CircularWaveEntity(WOCREntities.CIRCULAR_WAVE.get(), serverLevel, living, 2.5f, 6.0f, 1.0f, 3, base*1.6f, 0.10 + level.f_46441_.m_188500_() * 0.08, 0.10, 0.15);
                                serverLevel.m_7967_(wave);
                                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 5.0f, 0.05f, 20, 20);
                            }
                        }
                    }
                }));
        /* =========================== Maces D ========================= */
        //Maces D
        ComboNode maces_d;
        // The D opener deals only 0.2 of normal damage and impact; its value is the key3 and key4
        // branches.
        maces_d = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO)
                .setImpactMultiplier(0.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.2f));
        //Maces D > C
        ComboNode maces_dc;
        // This node needs at least 1 stack and a ready cooldown; it consumes 1 stack at 0 and sets
        // a 200 cooldown.
        maces_dc = ComboNode.createNode(AnimsHerrscher.HERRSCHER_AUTO_1)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .setPlaySpeed(0.9f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s minecraft:fire_resistance 10 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.25f, "playsound minecraft:entity.evoker.prepare_summon master @s ~ ~ ~ 5 1 1", false))
                .addTimeEvent(new TimeStampedEvent(0.25f,entityPatch -> {
                    // This follows the same target-and-fireball pattern as the C > A > A node,
                    // with a 48-block search box and no per-fireball wave or screen shake.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if(level instanceof ServerLevel serverLevel) {
                            // Search and ordering match the earlier node: the entry sorted first
                            // by sp.m_20270_ becomes the attack target.
                            if (serverPlayerPatch.getTarget() == null) {
                                ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                                List<LivingEntity> list = sp.m_284548_().m_45971_(
                                        LivingEntity.class,
                                        TargetingConditions.f_26872_,
                                        sp,
                                        new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(48.0)
                                );
                                if (!list.isEmpty()) {
                                    list.sort(Comparator.comparingDouble(sp::m_20270_));
                                    serverPlayerPatch.setAttackTarget(list.get(0));
                                }
                            }
                            LivingEntity target = serverPlayerPatch.getTarget();
                            // Without a target the event ends here, after only the command-driven
                            // sound and effects.
                            if (target == null) return;
                            int count = 3;
                            float arcStart = -40.0f;
                            float arcEnd = 40.0f;
                            float radius = 2.0f;

                            Vec3 eye = living.m_146892_();
                            boolean souls = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
                            ParticleOptions particle = souls ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_;

                            for (int i = 0; i < count; i++) {
                                // As before, count 3 gives t of 0, 0.5 and 1 and yaw offsets of
                                // -40, 0 and 40.
                                float t = (float) i / (count - 1);
                                float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                                float yawRad = (living.m_146908_() + yawOffset) * 0.017453292F;

                                // The same arch as before: side fireballs 0.4 above the eye, the
                                // middle one 0.8.
                                double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                                double x = eye.f_82479_ -  Mth.m_14031_(yawRad) * radius;
                                double y = eye.f_82480_ + yCurve;
                                double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                                Entity entity;
                                // Again the middle slot is the abyss fireball.
                                if (i == 1) {
                                    entity = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                                } else {
                                    entity = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                                }
                                ((AbstractHurtingProjectile) entity).m_5602_(living);
                                ((AbstractHurtingProjectile) entity).m_6034_(x, y, z);
                                ((AbstractHurtingProjectile) entity).m_146922_(living.m_146908_());
                                ((AbstractHurtingProjectile) entity).m_146926_(living.m_146909_());
                                ((AbstractHurtingProjectile) entity).m_5616_(living.m_146908_());
                                ((AbstractHurtingProjectile) entity).f_19859_ = living.f_19859_;
                                ((AbstractHurtingProjectile) entity).f_19860_ = living.f_19860_;
                                // The soul flag is again applied only to the ordinary fireballs.
                                if(souls&&entity instanceof Ignis_Fireball_Entity f){
                                    f.setSoul(true);
                                }
                                // The target direction is fixed at spawn time from the
                                // projectile's position.
                                Vec3 dir = target.m_20191_().m_82399_().m_82546_(((AbstractHurtingProjectile)entity).m_20182_()).m_82541_();
                                // The stagger here is 60 ticks: delays of 90, 150 and 210, with
                                // higher trailing values (1.85f and 1.8f) than the C > A > A node.
                                int delay = 90 + i * 60;
                                level.m_7967_(entity);
                                if (entity instanceof Ignis_Abyss_Fireball_Entity abyss) {
                                    IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.85f, 0.6f);
                                } else if (entity instanceof Ignis_Fireball_Entity normal) {
                                    IgnisFbDelayManager.add(normal, target, dir, delay, 1.8f, 0.5f);
                                }
                                if (living instanceof ServerPlayer serverPlayer) {
                                    // Twenty sends per fireball, all at the player's exact
                                    // position, each with count 1, offsets of 0.01 and a speed
                                    // argument of 0.1; the spread comes from the particle system,
                                    // not from the loop.
                                    for (int p = 0; p < 20; p++) {
                                        double px = serverPlayer.m_20185_();
                                        double py = serverPlayer.m_20186_();
                                        double pz = serverPlayer.m_20189_();
                                        serverPlayer.m_284548_().m_8767_(particle, px, py, pz, 1, 0.01, 0.01, 0.01, 0.1);
                                    }
                                }
                            }
                        }
                    }
                }));
        //Maces D > D
        ComboNode maces_dd;
        // The entry requires 2 stacks while the command at 0 consumes only 1.
        maces_dd = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.6f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.75f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.55f, "effect give @s woc_remastered:male_souls_phase 25 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.55f,entityPatch -> {
                    // At 0.55, the same moment the command grants male_souls_phase for 25 seconds,
                    // this sends the SOUL_LAVA particle burst.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if(level instanceof ServerLevel serverLevel) {
                            // A single send of 15 particles just above the feet, with offsets of
                            // 0.15, 0.6 and 0.15 and a speed argument of 0.2.
                            serverLevel.m_8767_(
                                    ModParticle.SOUL_LAVA.get(),
                                    living.m_20185_(),
                                    living.m_20186_() + 0.1,
                                    living.m_20189_(),
                                    15,
                                    0.15, 0.6, 0.15,
                                    0.2
                            );
                        }
                    }
                }));
        // From D, key3 leads to the fireball node and key4 to the souls-phase node.
        maces_d.key3(maces_dc);
        // maces_dd has no CooldownCondition, so only its stack requirement limits it.
        maces_d.key4(maces_dd);
        /* =========================== Maces Back ========================= */
        //Maces A+B
        ComboNode maces_aa_b;
        // The key1_2 branch from root: it needs 2 stacks and a ready cooldown, consumes 2 stacks
        // at 0 and sets a 320 cooldown, the longest in this file.
        maces_aa_b = ComboNode.createNode(WOCRAnimations.DUAL_MACE_CURSEDSLAM)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(320)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.0f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 2", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15f, "effect give @s woc_remastered:stun_armor 10 9 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15f, "effect give @s woc_remastered:true_resistance 10 4 true", false))
                .addTimeEvent(new TimeStampedEvent(0.40f,entityPatch -> {
                    // This is the first of three identical charge bursts; they differ only in
                    // timing and radius: 2.0 at 0.40, 3.5 at 0.65 and 6.0 at 0.90.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if(level instanceof ServerLevel serverLevel) {
                            // Each burst re-checks MALE_SOULS_PHASE, so the particle type follows
                            // the effect state at that moment.
                            ParticleOptions particle = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())
                    ? ParticleTypes.f_123745_
                    : ParticleTypes.f_123744_;
                            MassEffectParticle(serverLevel, living, 2.0f, particle);
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.65f,entityPatch -> {
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if(level instanceof ServerLevel serverLevel) {
                            ParticleOptions particle = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())
                                    ? ParticleTypes.f_123745_
                                    : ParticleTypes.f_123744_;
                            MassEffectParticle(serverLevel, living, 3.5f, particle);
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.90f,entityPatch -> {
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if(level instanceof ServerLevel serverLevel) {
                            ParticleOptions particle = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())
                                    ? ParticleTypes.f_123745_
                                    : ParticleTypes.f_123744_;
                            MassEffectParticle(serverLevel, living, 6.0f, particle);
                        }
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(1.0f,1.5f,(playerPatch, target, invinciblePlayer) -> {
                    // This period event fires repeatedly from 1.0 to 1.5; SphereParticle itself
                    // drops odd ticks, so bursts happen every other tick.
                    if(playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = (LivingEntity)playerPatch.getOriginal();
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        ParticleOptions particle = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())
                    ? ParticleTypes.f_123745_
                    : ParticleTypes.f_123744_;
                        // The arguments are elevation 0.3, side distance 0.4 and radius 4, which
                        // gives a 9-by-9-by-9 lattice shell per burst.
                        SphereParticle(serverLevel, living, particle, 0.3f, 0.4f, 4f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(1.18f,entityPatch -> {
                    // The roar burst at 1.18 comes just after the impact at 1.15; only its colour
                    // depends on the souls check.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        boolean souls = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
                        if(level instanceof ServerLevel serverLevel) {
                            if(souls){
                                // The arguments are right offset 1.2, forward 0, up 1.3 and
                                // duration 30, then an RGB triple, then 0.4, 0.4, 0.5 and 2.5 for
                                // the scale values.
                                RoarParticle(serverLevel,(LivingEntity)serverPlayerPatch.getOriginal(),1.2f, 0f,1.3f,30,85,215,255,0.4f,0.4f,0.5f,2.5f);
                            }
                            else{
                                RoarParticle(serverLevel,(LivingEntity)serverPlayerPatch.getOriginal(),1.2f, 0f,1.3f,30,245,225,69,0.4f,0.4f,0.5f,2.5f);
                            }
                        }
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.10f, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15f, "effect give @s woc_remastered:stun_armor 5 9 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(1.15f, "effect give @s woc_remastered:true_resistance 5 4 true", false))
                .addTimeEvent(new TimeStampedEvent(1.15f,entityPatch -> {
                    // This is the impact at 1.15, together with the stun_armor and true_resistance
                    // commands scheduled at the same time.
                    if(entityPatch instanceof ServerPlayerPatch serverPlayerPatch){
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // The sound plays before the ServerLevel check, at volume 1.5 and pitch
                        // 0.8.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(),living.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.5f, 0.8f);
                        if(level instanceof ServerLevel serverLevel) {
                            Vec3 look = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                            Vec3 c0 = living.m_20182_();
                            int duration = 45;
                            int wait = 0;
                            int delay = 0;
                            float radius = 6.0f;
                            float damage = base * 0.85f;
                            boolean souls = living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
                            // One flame strike at the player's feet, with duration 45, no wait and
                            // no delay, radius 6 and damage base * 0.85. Its flag is the souls
                            // state, and its rotation is the yaw minus 90 degrees in radians.
                            Flame_Strike_Entity strike = new Flame_Strike_Entity(level, living.m_20185_(), living.m_20186_(), living.m_20189_(), (float)(living.m_146908_() - 90) * 0.017453292F, duration, wait, delay, radius, damage,0f,souls, living);
                            level.m_7967_(strike);
                            // The wave uses 6.0f and 10.0f, 1f, 3, damage base * 1.25, a random
                            // value in [0.10, 0.18), then 0.10 and 0.15.
                            CircularWaveEntity wave = new CircularWaveEntity(WOCREntities.CIRCULAR_WAVE.get(), serverLevel, living, 6.0f, 10.0f, 1f, 3, base * 1.25f, 0.10 + level.f_46441_.m_188500_() * 0.08, 0.10, 0.15);
                            serverLevel.m_7967_(wave);
                            // The ring colour follows the souls state, with duration 40, alpha 255
                            // and beam size 90, centred 0.2 forward.
                            if(souls){
                                MakeRingParticle(serverLevel, living, 0f, 0.2f, 40,85, 215, 255, 255, 90f);
                            }
                            else{
                                MakeRingParticle(serverLevel, living, 0f, 0.2f, 40,245, 225, 70, 255, 90f);
                            }
                            // The shake for this finisher is 3.0 with durations 15 and 25.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0f, 0.05f, 15, 25);
                        }
                    }
                }));
                //Maces A2 > C > C
                ComboNode maces_aacc;
                // Reached only through maces_aac.key3, so its path is A, A2, then C twice.
                maces_aacc = ComboNode.createNode(Animations.DAGGER_DUAL_AUTO4)
                        .setDamageMultiplier(ValueModifier.multiplier(1.1f))
                        .setPlaySpeed(1.1f);
        /* =========================== Links ========================= */
        maces_c.key3(maces_cc);
        // The C branch: key3 leads to the skyslam and key1 to C > A, which continues to the
        // sky-dive fireball node through another key1.
        maces_c.key1(maces_ca);
        maces_ca.key1(maces_caa);
        // key1_2 on the root is the only entry to the cursed-slam node.
        root.key1_2(maces_aa_b);
        // This link is added here because maces_aacc is created after the A section.
        maces_aac.key3(maces_aacc);
        /* =========================== Designing the timeline ========================= */
        //Maces A
        root.key1(maces_a);
        //Maces D
        root.key4(maces_d);

        //Maces C
        root.key3(maces_c);
        // The skill is built last, from the fully linked root; links added after this call would
        // not be part of the registered combo.
        SPARK_OF_THE_WINGS = modRegistry.build("spark_of_the_wings",
                SparkOfTheWings::new,
                SparkOfTheWings
                        .createComboBasicAttack()
                        .setCombo(root)
                        .setShouldDrawGui(true)
        );
    }

    /**
     * The private constructor prevents instances; every member is static.
     */
    private SkillSparkOTWCombo() {
    }
    /**
     * Walks down from searchMaxY at (x, z) until the block below checkPos passes the m_60783_
     * UP-face test. It then returns checkPos's Y plus the m_83297_ Y value of the block occupying
     * checkPos, or plus 0 when m_46859_ holds for that spot. If nothing is found before Y drops
     * below floor(searchMinY) - 1, it returns searchMaxY. For example, with searchMinY 64, the
     * scan stops once checkPos reaches 62.
     */
    private static double findGroundY(Level world, double x, double z, double searchMinY, double searchMaxY) {
        BlockPos checkPos = BlockPos.m_274561_(x, searchMaxY, z);
        boolean foundGround = false;
        double groundY = 0;
        while(true) {
            BlockState blockState = world.m_8055_(checkPos.m_7495_());
            if (blockState.m_60783_(world, checkPos.m_7495_(), Direction.UP)) {
                if (!world.m_46859_(checkPos)) {
                    BlockState existingBlock = world.m_8055_(checkPos);
                    VoxelShape collisionShape = existingBlock.m_60812_(world, checkPos);
                    if (!collisionShape.m_83281_()) {
                        groundY = collisionShape.m_83297_(Direction.Axis.Y);
                    }
                }
                foundGround = true;
            } else {
                checkPos = checkPos.m_7495_();
                if (checkPos.m_123342_() < Mth.m_14107_(searchMinY) - 1) {
                    break;
                }
                continue;
            }

            // A hit returns on the first pass through this line, so the loop never runs a second
            // time after finding ground.
            return foundGround ? (double)checkPos.m_123342_() + groundY : searchMaxY;
        }
        // This is reached only through the break, where foundGround is still false, so it yields
        // searchMaxY.
        return foundGround ? (double)checkPos.m_123342_() + groundY : searchMaxY;
    }

    // Bursts particles outward from a point beside the entity, every other tick
    private static void SphereParticle(ServerLevel level, LivingEntity entity, ParticleOptions particle, float elevation, float distance, float radius){
        if (entity.f_19797_ % 2 != 0) return;
        double x = entity.m_20185_();
        double y = entity.m_20186_()+elevation;
        double z = entity.m_20189_();
    // The burst centre is moved by distance along the yaw + 90 degree direction; for example, yaw
    // 0 gives (cos 90°, sin 90°) = (0, 1), so 0.4 is added to z.
    double yaw = Math.toRadians(entity.f_20883_);
    double vx = Math.cos(yaw + Math.PI / 2);
    double vz = Math.sin(yaw + Math.PI / 2);
    double px = x + distance * vx;
    double pz = z + distance * vz;
        // The loops walk integer offsets from -radius to +radius on each axis. For radius 4 that
        // is 9 values, from -4 to 4.
        for (float i = -radius; i <= radius; i++) {
            for (float j = -radius; j <= radius;j++) {
                for (float k = -radius; k <= radius; k++) {
                    double rx = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double ry = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double rz = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    // Dividing the jittered offset's length by 0.5 scales each direction to about
                    // half a unit; the small Gaussian term varies it slightly.
                    double norm = Math.sqrt((rx * rx + ry * ry + rz * rz)) / 0.5D + level.f_46441_.m_188583_() * 0.05D;

                    // Because the shell skip below means the lattice centre is never visited, norm
                    // stays well above zero for each emitted point.
                    double dirX = rx / norm;
                    double dirY = ry / norm;
                    double dirZ = rz / norm;

                    level.m_8767_(
                            particle,
                            px, y, pz,
                            1,
                            dirX, dirY, dirZ,
                            0.2D
                    );
                    // For rows where neither i nor j is on the boundary, k jumps from -radius
                    // straight to +radius, leaving a hollow cube. For radius 4, k += 7 moves -4 to
                    // 3 and the loop's k++ makes it 4, giving 32 * 9 + 49 * 2 = 386 particles
                    // instead of 729.
                    if(i!=-radius&&i!=radius&&j!=-radius&&j!=radius)
                    {
                        k+=radius*2.0f-1.0f;
                    }
                }
            }
        }
    }

    /**
     * Places one ring particle at the feet plus 0.02, shifted by rightOffset along the yaw + 90
     * degree direction and by forwardOffset along (cos yaw, sin yaw). The ring options use 0 and
     * π/2 for their two leading angles, then the duration, colour, alpha and beam size.
     */
    private static void MakeRingParticle(ServerLevel serverLevel, LivingEntity entity,float rightOffset, float forwardOffset,int duration,int rColor,int gColor,int bColor,int alpha, float beamSize){
        float yaw = entity.f_20883_;
        double yaw_ = Math.toRadians(entity.f_20883_);
        double vx = Math.cos(yaw_ + Math.PI / 2);
        double vz = Math.sin(yaw_ + Math.PI / 2);
        float cos = Mth.m_14089_(yaw * 0.017453292F);
        float sin = Mth.m_14031_(yaw * 0.017453292F);
        // With both offsets at 0 the ring lands exactly on the entity's x and z. The cursed slam
        // passes forward 0.2, which with yaw 0 adds 0.2 to x.
        double x = entity.m_20185_()+rightOffset * vx +forwardOffset * cos;
        double y = entity.m_20186_() + 0.02F;
        double z = entity.m_20189_()+rightOffset * vz +forwardOffset * sin;
        serverLevel.m_8767_(new RingParticleOptions(0f,(float) (Math.PI / 2),duration,rColor,gColor,bColor, alpha, beamSize, false, 0), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Uses the same offset scheme as MakeRingParticle, with an explicit height offset in place of
     * the fixed 0.02. The roar options are sent with a count of 2, offsets of 0.02 and a speed
     * argument of 0.01.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity,float rightOffset, float forwardOffset, float upOffset,int duration,int rColor,int gColor,int bColor, float increaseScale,float startScale,float gain,float scaleLimit){
        float yaw = entity.f_20883_;
        double yaw_ = Math.toRadians(entity.f_20883_);
        double vx = Math.cos(yaw_ + Math.PI / 2);
        double vz = Math.sin(yaw_ + Math.PI / 2);
        float cos = Mth.m_14089_(yaw * 0.017453292F);
        float sin = Mth.m_14031_(yaw * 0.017453292F);
        double x = entity.m_20185_()+rightOffset * vx +forwardOffset * cos;
        double y = entity.m_20186_() + upOffset;
        double z = entity.m_20189_()+rightOffset * vz +forwardOffset * sin;
        serverLevel.m_8767_(new RoarParticleOptions(duration,rColor,gColor,bColor,increaseScale, startScale, gain, scaleLimit), x, y, z, 2, 0.02D, 0.02D, 0.02D, 0.01D);
    }

    /**
     * Sends 70 particles at random points on a horizontal disc of the given radius, 0.3 above the
     * entity's Y. The square root on the random value spreads them evenly over the disc's area
     * instead of crowding the centre.
     */
    private static void MassEffectParticle(ServerLevel serverLevel,LivingEntity entity, float radius, ParticleOptions particle){
        for (int j = 0; j < 70; j++) {
            float angle = (float) (Math.random() * 2 * Math.PI);
            double distance = Math.sqrt(Math.random()) * radius;

            double spawnX = entity.m_20185_() + distance * Mth.m_14089_(angle);
            double spawnZ = entity.m_20189_() + distance * Mth.m_14031_(angle);
            double spawnY = entity.m_20186_() + 0.3f;

            double vx = 0.0;
            // Only the vertical offset is random (Gaussian times 0.04); the x and z offsets stay
            // 0, and each send uses a count of 1 and a speed argument of 0.01.
            double vy = serverLevel.f_46441_.m_188583_() * 0.04;
            double vz = 0;

            serverLevel.m_8767_(particle, spawnX, spawnY, spawnZ, 1, vx, vy, vz, 0.01);
        }
    }
}
