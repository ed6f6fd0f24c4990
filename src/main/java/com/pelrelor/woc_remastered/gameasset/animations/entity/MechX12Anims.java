/*
 * Defines the Epic Fight animations for the MechX_12_Entity boss and ties combat behavior to their
 * timelines. build fills ten static accessors through the animation builder: a looping idle and
 * walk, six attacks that fire projectiles or beams, a melee saw and a spawn slam. Each attack
 * pairs a BasicAttackAnimation with server-side events that run at fixed elapsed times or across
 * time periods. Those events play warning sounds, spawn Cataclysm missiles, lasers or a death
 * beam, emit particles, or move the entity. Two private helpers serve the events: rotateVector
 * scatters pellet directions for the laser attacks, and MakeRingParticle sends the ring that ends
 * the spawn slam.
 */
package com.pelrelor.woc_remastered.gameasset.animations.entity;

import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;
import com.pelrelor.woc_remastered.gameasset.WOCRColliders;
import com.pelrelor.woc_remastered.init.WocRemasteredModSounds;
import com.pelrelor.woc_remastered.particle.ParticleUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Registers the class with the Forge mod event bus for mod id woc_remastered. The animations
 * themselves are only created when build is called with a builder.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MechX12Anims {
    /**
     * Every accessor in this block stays null until build assigns it, so code that plays these
     * animations must run after build. The fields are public and non-final, so other code can
     * reassign them.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> MECHX_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> MECHX_WALK;
    /**
     * All eight attack accessors hold BasicAttackAnimation instances. Seven attach their collider
     * to the toolR joint, and MECHX_SPAWNING attaches its collider to rootJoint.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_SINGLE_HOWITZER;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_DOUBLE_HOMING;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_TRIPLE_MISSILE;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_SHOTGUN_LASER;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_FULLAUTO_LASER;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SHOOT_LASER_SHOT;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_CHARGING_SAW;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> MECHX_SPAWNING;

    /**
     * Creates every animation through builder.nextAccessor, which takes a resource path and a
     * factory lambda that configures the animation. The event lambdas nested inside each factory
     * do not run here; they run during playback, with the entity patch they are handed. The order
     * of the calls fixes the order in which the ten accessors are requested.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        // Held once as a local so that each attack constructor can fetch its HumanoidArmature for
        // the collider joint and also pass the same accessor as the armature.
        Armatures.ArmatureAccessor<HumanoidArmature> biped = Armatures.BIPED;

        // The second constructor argument, true, makes the idle repeat. The playback modifier
        // ignores all its inputs and returns a constant 0.85, so the clip always runs at 85
        // percent speed.
        MECHX_IDLE = builder.nextAccessor("biped/combat/mechx_12/mechx_idle",
                accessor -> (new StaticAnimation(0.10F, true, accessor, Armatures.BIPED))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.85f));

        // Looping walk played at unchanged speed, because its modifier always returns 1.0.
        MECHX_WALK = builder.nextAccessor("biped/combat/mechx_12/mechx_walk",
                accessor -> (new MovementAnimation(0.10F, true, accessor, Armatures.BIPED))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f));


        // Single howitzer shot. The five leading floats are the timing values that
        // BasicAttackAnimation takes in order (transition, antic, pre-delay, contact, recovery).
        // The SHOOT_COLLIDER on toolR is therefore live from 0.2 to 0.35 and deals only 0.1 times
        // normal damage and impact, while the rocket spawned at 0.2 carries the ranged part. The
        // time pair 0.0–0.5 scopes the two state overrides that follow: movement stays unlocked
        // and basic attacks stay blocked for that window.
        MECHX_SHOOT_SINGLE_HOWITZER = builder.nextAccessor("biped/combat/mechx_12/shoot_howitzer",
                accessor -> (new BasicAttackAnimation(0.05F, 0.1F, 0.2F, 0.35F, 0.4F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.ROCKET_LAUNCH.get())
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .setResourceLocation("woc_remastered", "biped/combat/mechx_12/mechx_shoot_single")
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                        .newTimePair(0.0F, 0.5F)
                        .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.95f)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Runs once, on the server, when elapsed time reaches 0.05. It
                                    // plays the parriable alert at the entity's three coordinates
                                    // through m_6263_, with null as the first argument, volume
                                    // 1.25 and pitch 0.75.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.PARRIABLE_ATTACK_ALERT.get(), SoundSource.NEUTRAL, 1.25f, 0.75f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.2F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Fires at 0.2, the moment the collider's pre-delay ends. One
                                    // Wither_Howitzer_Entity is built with the caster as the third
                                    // constructor argument and given a 3.5 radius. It is launched
                                    // through m_37251_ from the caster's two rotation values with
                                    // the trailing arguments 0.0, 1.7 and 1.0. Only after that
                                    // configuration is it handed to level.m_7967_.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    final Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, entity);
                                    rocket.setRadius(3.5F);
                                    rocket.m_37251_(entity, entity.m_146909_(),entity.m_146908_(), 0.0F, 1.7F, 1.0F);
                                    level.m_7967_(rocket);
                                }, AnimationEvent.Side.SERVER)));

        // Two-volley homing attack: at 0.2 and again at 0.45, it fires one homing missile for each
        // qualifying nearby entity. The time pair 0.0–0.65 keeps movement free and basic attacks
        // off through both volleys. Two playback modifiers are added one after the other,
        // returning 0.9 and 0.95.
        MECHX_SHOOT_DOUBLE_HOMING = builder.nextAccessor("biped/combat/mechx_12/shoot_double_homing",
                accessor -> (new BasicAttackAnimation(0.05F, 0.1F, 0.2F, 0.45F, 0.5F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                        .setResourceLocation("woc_remastered", "biped/combat/mechx_12/mechx_shoot_double")
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                        .newTimePair(0.0F, 0.65F)
                        .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.9f)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.95f)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Warning cue at 0.05, using ATTACK_INDICATE_1 at volume 1.25
                                    // and pitch 1.0.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.ATTACK_INDICATE_1.get(), SoundSource.NEUTRAL, 1.25f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.2F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // First volley. The instanceof check both confirms a
                                    // ServerLevel and gives the typed handle that the entity query
                                    // below needs.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    if (level instanceof ServerLevel serverLevel) {
                                        List<LivingEntity> nearby = serverLevel.m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(50)); // 50-block radius
                                        // Each entity left after the two filters receives its own
                                        // missile. Three eligible targets therefore give three
                                        // missiles in this volley and three more at 0.45.
                                        for (LivingEntity target : nearby) {
                                            // The caster always lies inside its own search box, so
                                            // it has to be skipped here, or it would send a
                                            // missile at itself.
                                            if (target == entity) continue;
                                            // Also skips any entity for which
                                            // target.m_7307_(entity) returns true. The outcome of
                                            // that check against the caster decides who is spared.
                                            if ((target).m_7307_(entity)) continue;
                                            // Read from the caster's Attributes.f_22281_ value on
                                            // every loop pass. The missile receives half of it, so
                                            // a value of 20 gives 10 per missile.
                                            final float damage2 = (float) ((LivingEntity) livingEntityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                            final double casterX2 = entity.m_20185_();
                                            // The spawn height is the base y plus m_20192_(), the
                                            // same sum that every projectile event in this class
                                            // uses for its casterY.
                                            final double casterY2 = entity.m_20186_() + entity.m_20192_();
                                            final double casterZ2 = entity.m_20189_();
                                            final float casterYRot2 = entity.m_146908_();
                                            final float casterXRot2 = entity.m_146909_();
                                            // Builds a direction from the two rotation values.
                                            // Both are multiplied by 0.017453292, which is π/180,
                                            // turning degrees into radians. They are then combined
                                            // as x = -f(yRot)·g(xRot), y = -f(xRot) and z =
                                            // g(yRot)·g(xRot), with f = Mth.m_14031_ and g =
                                            // Mth.m_14089_, before m_82541_ is applied on the next
                                            // line.
                                            final float d2 = -Mth.m_14031_(casterYRot2 * 0.017453292F) * Mth.m_14089_(casterXRot2 * 0.017453292F);
                                            final float d1 = -Mth.m_14031_(casterXRot2 * 0.017453292F);
                                            final float d0 = Mth.m_14089_(casterYRot2 * 0.017453292F) * Mth.m_14089_(casterXRot2 * 0.017453292F);
                                            final Vec3 lookVec2 = new Vec3(d2, d1, d0).m_82541_();

                                            // Convert look vector into yaw/pitch
                                            float yaw = (float) (Mth.m_14136_(lookVec2.f_82481_, lookVec2.f_82479_) * (180F / Math.PI)) + 90.0f;
                                            float pitch = (float) -(Mth.m_14136_(lookVec2.f_82480_, Math.sqrt(lookVec2.f_82479_ * lookVec2.f_82479_ + lookVec2.f_82481_ * lookVec2.f_82481_)) * (180F / Math.PI));
                                            // Each missile receives the caster, lookVec2, the
                                            // level, half the attribute and the one target it
                                            // belongs to. It is then placed at casterX2, casterY2
                                            // and casterZ2 through m_20343_ before being handed to
                                            // m_7967_.
                                            final Wither_Homing_Missile_Entity skull = new Wither_Homing_Missile_Entity(entity, lookVec2, level, damage2 * 0.5F, target);
                                            skull.m_20343_(casterX2, casterY2, casterZ2);
                                            level.m_7967_(skull);
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.45F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Second volley at 0.45, repeating the 0.2 logic. The target
                                    // list is gathered afresh, so entities that entered or left
                                    // the box in between are counted as of this moment.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    if (level instanceof ServerLevel serverLevel) {
                                        List<LivingEntity> nearby = serverLevel.m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(50)); // 50-block radius
                                        for (LivingEntity target : nearby) {
                                            if (target == entity) continue;
                                            if ((target).m_7307_(entity)) continue;
                                            final float damage2 = (float) ((LivingEntity) livingEntityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                            final double casterX2 = entity.m_20185_();
                                            final double casterY2 = entity.m_20186_() + entity.m_20192_();
                                            final double casterZ2 = entity.m_20189_();
                                            final float casterYRot2 = entity.m_146908_();
                                            final float casterXRot2 = entity.m_146909_();
                                            final float d2 = -Mth.m_14031_(casterYRot2 * 0.017453292F) * Mth.m_14089_(casterXRot2 * 0.017453292F);
                                            final float d1 = -Mth.m_14031_(casterXRot2 * 0.017453292F);
                                            final float d0 = Mth.m_14089_(casterYRot2 * 0.017453292F) * Mth.m_14089_(casterXRot2 * 0.017453292F);
                                            final Vec3 lookVec2 = new Vec3(d2, d1, d0).m_82541_();

                                            // Convert look vector into yaw/pitch
                                            float yaw = (float) (Mth.m_14136_(lookVec2.f_82481_, lookVec2.f_82479_) * (180F / Math.PI)) + 90.0f;
                                            float pitch = (float) -(Mth.m_14136_(lookVec2.f_82480_, Math.sqrt(lookVec2.f_82479_ * lookVec2.f_82479_ + lookVec2.f_82481_ * lookVec2.f_82481_)) * (180F / Math.PI));
                                            final Wither_Homing_Missile_Entity skull = new Wither_Homing_Missile_Entity(entity, lookVec2, level, damage2 * 0.5F, target);
                                            skull.m_20343_(casterX2, casterY2, casterZ2);
                                            level.m_7967_(skull);
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER)));

        // Three single missiles, fired at 0.2, 0.45 and 0.7 by separate but matching events. The
        // collider contact window runs from 0.2 to 0.9, and recovery ends at 1.2. The 0.0–0.7 time
        // pair keeps movement free and basic attacks off until the last missile launches, exactly
        // at the end of that pair.
        MECHX_SHOOT_TRIPLE_MISSILE = builder.nextAccessor("biped/combat/mechx_12/shoot_triple_missile",
                accessor -> (new BasicAttackAnimation(0.05F, 0.1F, 0.2F, 0.9F, 1.2F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                        .setResourceLocation("woc_remastered", "biped/combat/mechx_12/mechx_shoot_triple")
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                        .newTimePair(0.0F, 0.7F)
                        .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.9f)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.95f)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // The alert at 0.05 uses ATTACK_INDICATE_2, which the shotgun
                                    // laser also uses, so these two attacks share a warning sound.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.ATTACK_INDICATE_2.get(), SoundSource.NEUTRAL, 1.25f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.2F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // First of three matching missile events. Each event
                                    // recomputes damage, position and rotation from the caster at
                                    // its own firing moment. If the caster turns between 0.2, 0.45
                                    // and 0.7, the three missiles are set up from different
                                    // rotation values.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();

                                    final float damage = (float) ((LivingEntity) livingEntityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                    final double casterX = entity.m_20185_();
                                    final double casterY = entity.m_20186_() + entity.m_20192_();
                                    final double casterZ = entity.m_20189_();
                                    final float casterYRot = entity.m_146908_();
                                    final float casterXRot = entity.m_146909_();
                                    final float d2 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final float d1 = -Mth.m_14031_(casterXRot * 0.017453292F);
                                    final float d0 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final Vec3 lookVec = new Vec3(d2, d1, d0).m_82541_();
                                    // Convert look vector into yaw/pitch for entity rotation
                                    float yaw = (float) (Mth.m_14136_(lookVec.f_82481_, lookVec.f_82479_) * (180F / Math.PI)) + 90.0f;
                                    float pitch = (float) -(Mth.m_14136_(lookVec.f_82480_, Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_)) * (180F / Math.PI));
                                    final Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                                    // The missile carries 0.85 of the attribute. An attribute of
                                    // 20 gives 17 per missile, or 51 across the three.
                                    witherskull.setDamage(damage * 0.85f);
                                    // Rotation is set from the derived yaw and pitch, and position
                                    // from the caster values, before m_37251_ runs with the
                                    // caster's raw rotations and the trailing arguments 0.0, 1.5
                                    // and 1.0. The 1.5 sits in the slot where the howitzer uses
                                    // 1.7.
                                    witherskull.m_146922_(yaw);
                                    witherskull.m_146926_(pitch);
                                    witherskull.m_20343_(casterX, casterY, casterZ);
                                    witherskull.m_37251_(entity, entity.m_146909_(),entity.m_146908_(), 0.0F, 1.5F, 1.0F);
                                    level.m_7967_(witherskull);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.45F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Second missile, matching the one at 0.2.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();

                                    final float damage = (float) ((LivingEntity) livingEntityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                    final double casterX = entity.m_20185_();
                                    final double casterY = entity.m_20186_() + entity.m_20192_();
                                    final double casterZ = entity.m_20189_();
                                    final float casterYRot = entity.m_146908_();
                                    final float casterXRot = entity.m_146909_();
                                    final float d2 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final float d1 = -Mth.m_14031_(casterXRot * 0.017453292F);
                                    final float d0 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final Vec3 lookVec = new Vec3(d2, d1, d0).m_82541_();
                                    // Convert look vector into yaw/pitch for entity rotation
                                    float yaw = (float) (Mth.m_14136_(lookVec.f_82481_, lookVec.f_82479_) * (180F / Math.PI)) + 90.0f;
                                    float pitch = (float) -(Mth.m_14136_(lookVec.f_82480_, Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_)) * (180F / Math.PI));
                                    final Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                                    witherskull.setDamage(damage * 0.85f);
                                    witherskull.m_146922_(yaw);
                                    witherskull.m_146926_(pitch);
                                    witherskull.m_20343_(casterX, casterY, casterZ);
                                    witherskull.m_37251_(entity, entity.m_146909_(),entity.m_146908_(), 0.0F, 1.5F, 1.0F);
                                    level.m_7967_(witherskull);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.7F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Third missile, at 0.7, the end of the time pair that keeps
                                    // movement unlocked.
                                    final LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    final Level level = entity.m_9236_();

                                    final float damage = (float) ((LivingEntity) livingEntityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                    final double casterX = entity.m_20185_();
                                    final double casterY = entity.m_20186_() + entity.m_20192_();
                                    final double casterZ = entity.m_20189_();
                                    final float casterYRot = entity.m_146908_();
                                    final float casterXRot = entity.m_146909_();
                                    final float d2 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final float d1 = -Mth.m_14031_(casterXRot * 0.017453292F);
                                    final float d0 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final Vec3 lookVec = new Vec3(d2, d1, d0).m_82541_();
                                    // Convert look vector into yaw/pitch for entity rotation
                                    float yaw = (float) (Mth.m_14136_(lookVec.f_82481_, lookVec.f_82479_) * (180F / Math.PI)) + 90.0f;
                                    float pitch = (float) -(Mth.m_14136_(lookVec.f_82480_, Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_)) * (180F / Math.PI));
                                    final Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                                    witherskull.setDamage(damage * 0.85f);
                                    witherskull.m_146922_(yaw);
                                    witherskull.m_146926_(pitch);
                                    witherskull.m_20343_(casterX, casterY, casterZ);
                                    witherskull.m_37251_(entity, entity.m_146909_(),entity.m_146908_(), 0.0F, 1.5F, 1.0F);
                                    level.m_7967_(witherskull);
                                }, AnimationEvent.Side.SERVER)));

        // Shotgun burst. A single event at 0.2 turns the mech toward its target, applies a push,
        // and fires twelve laser pellets in a random cone. It reuses the mechx_shoot_single clip
        // along with the howitzer's timings and time pair, and sets the Harbinger laser sound as
        // its swing sound.
        MECHX_SHOOT_SHOTGUN_LASER = builder.nextAccessor("biped/combat/mechx_12/shoot_shotgun_laser",
                accessor -> (new BasicAttackAnimation(0.05F, 0.1F, 0.2F, 0.35F, 0.4F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.HARBINGER_LASER.get())
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .setResourceLocation("woc_remastered", "biped/combat/mechx_12/mechx_shoot_single")
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                .newTimePair(0.0F, 0.5F)
                .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                        (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.95f)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                            // Server-side warning at 0.05, with the same sound, volume and pitch
                            // as the triple missile alert.
                            LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                            Level level = entity.m_9236_();
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                    WocRemasteredModSounds.ATTACK_INDICATE_2.get(), SoundSource.NEUTRAL, 1.25f, 1.0f);
                        }, AnimationEvent.Side.SERVER),
                        AnimationEvent.InTimeEvent.create(0.2F, (livingEntityPatch, staticAnimation, objects) -> {
                            // The aim-and-push step runs only for a MechX_12_Entity whose
                            // m_5448_() result is non-null and passes m_6084_(). Any other caster,
                            // or a missing target, skips straight to firing with its current
                            // rotation.
                            LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                            Level level = entity.m_9236_();

                            if (entity instanceof MechX_12_Entity mechx) {
                                var target = mechx.m_5448_();
                                if (target != null && target.m_6084_()) {
                                    Vec3 currentPos = mechx.m_20182_();
                                    Vec3 targetPos = target.m_20182_();

                                    // Direction from the mech to the target, taken from the
                                    // difference of the two m_20182_() vectors. Only its x and z
                                    // parts feed the yaw below.
                                    Vec3 dirToTarget = targetPos.m_82546_(currentPos).m_82541_();

                                    // Calculate yaw in degrees (considering math vs Minecraft coordinate system)
                                    float yawStep = (float) (Math.atan2(dirToTarget.f_82481_, dirToTarget.f_82479_) * (180.0 / Math.PI)) - 90;

                                    // Worked example: a target straight along +z gives dirToTarget
                                    // (0, 0, 1); atan2(1, 0) is 90 degrees, and subtracting 90
                                    // gives a yawStep of 0. A target along +x gives atan2(0, 1) =
                                    // 0 and a yawStep of -90. The same value is written through
                                    // m_146922_, through m_5616_ and into the field f_20883_, so
                                    // all three rotation values agree.
                                    mechx.m_146922_(yawStep);
                                    mechx.m_5616_(yawStep);
                                    mechx.f_20883_ = yawStep;
                                    // The vector named knockback is dirToTarget with the factor
                                    // -0.7, so it lies opposite the target direction. It is passed
                                    // to m_20256_ on the mech.
                                    Vec3 knockback = dirToTarget.m_82490_(-0.7);
                                    mechx.m_20256_(knockback);
                                    // Set together with the new motion vector on the same entity,
                                    // before any pellet is built.
                                    mechx.f_19812_ = true;
                                }

                            }
                            // Everything from here on runs for any caster, whether or not the aim
                            // step ran. It reads the entity after that step, so any rotation just
                            // written there is the one the pellets are built from.
                            float damage = (float) entity.m_21133_(Attributes.f_22281_);

                            // Pellet count and full cone widths. Each offset is a random value
                            // minus 0.5, times the spread. A draw of 0.9 gives a yaw offset of 0.4
                            // × 18 = 7.2 degrees; a draw of 0.1 gives -7.2; and a pitch draw of
                            // 0.9 gives 0.4 × 14 = 5.6.
                            int shotgunPellets = 12;
                            float yawSpreadDegrees = 18f;
                            float pitchSpreadDegrees = 14f;
                            float speed = 1.1f;

                            RandomSource random = entity.m_217043_();
                            // Pellet motion is scattered around lookDir. The yaw and pitch derived
                            // below set each laser's own rotation, so all twelve pellets share one
                            // orientation while their motion vectors differ.
                            Vec3 lookDir = entity.m_20154_().m_82541_();
                            double casterX = entity.m_20185_();
                            double casterY = entity.m_20186_() + entity.m_20192_();
                            double casterZ = entity.m_20189_();

                            float casterYRot = entity.m_146908_();
                            float casterXRot = entity.m_146909_();
                            final float d2 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                            final float d1 = -Mth.m_14031_(casterXRot * 0.017453292F);
                            final float d0 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                            final Vec3 lookVec2 = new Vec3(d2, d1, d0).m_82541_();
                            // Convert look vector into yaw/pitch for entity rotation
                            float yaw = (float) (Mth.m_14136_(lookVec2.f_82481_, lookVec2.f_82479_) * (180F / Math.PI)) + 90.0f;
                            float pitch = (float) -(Mth.m_14136_(lookVec2.f_82480_, Math.sqrt(lookVec2.f_82479_ * lookVec2.f_82479_ + lookVec2.f_82481_ * lookVec2.f_82481_)) * (180F / Math.PI));
                            // Twelve passes, each drawing two fresh values from the entity's own
                            // RandomSource, so every pellet gets its own pair of offsets.
                            for (int i = 0; i < shotgunPellets; i++) {
                                // Slight yaw and pitch offset in degrees
                                float yawOffset = (random.m_188501_() - 0.5f) * yawSpreadDegrees;    // left-right
                                float pitchOffset = (random.m_188501_() - 0.5f) * pitchSpreadDegrees; // up-down

                                // Apply offsets to the look vector (yaw = rotate around Y, pitch = rotate around X)
                                Vec3 pelletDir = rotateVector(lookDir, yawOffset, pitchOffset).m_82541_();

                                // Each pellet is a Laser_Beam_Entity built from only the entity
                                // type and the level. Its motion comes from pelletDir, passed to
                                // m_20256_, with no m_37251_ call involved.
                                Laser_Beam_Entity laser = new Laser_Beam_Entity(ModEntities.LASER_BEAM.get(), level);
                                laser.m_20256_(pelletDir);
                                // Each pellet carries 0.6 of the attribute. With 20, that is 12
                                // per pellet, or 144 if all twelve connect.
                                laser.setDamage(damage * 0.6f);
                                laser.m_146922_(yaw);
                                laser.m_146926_(pitch);
                                // Pellets start at the entity's current x and z, at base y plus
                                // 0.8 times m_20192_(). That is below the casterY sum, which adds
                                // the full m_20192_().
                                laser.m_20343_(entity.m_20185_(), entity.m_20186_() + (entity.m_20192_() * 0.8f), entity.m_20189_());
                                level.m_7967_(laser);
                            }
                        }, AnimationEvent.Side.SERVER)
                ));


        // Full-auto laser. After the 0.05 alert, the period event fires three narrowly spread
        // lasers on each update from 0.3 to 1.0. That span matches the collider contact window of
        // 0.3 to 1.0, and the 0.0–1.0 time pair keeps movement unlocked while firing.
        MECHX_SHOOT_FULLAUTO_LASER = builder.nextAccessor("biped/combat/mechx_12/shoot_fullauto_laser",
                accessor -> (new BasicAttackAnimation(0.05F, 0.2F, 0.3F, 1.0F, 1.1F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.HARBINGER_LASER.get())
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .setResourceLocation("woc_remastered", "biped/combat/mechx_12/mechx_shoot_full_auto")
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                        .newTimePair(0.0F, 1.0F)
                        .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.95f)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Warning at 0.05 with ATTACK_INDICATE_1, as the double homing
                                    // attack uses.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.ATTACK_INDICATE_1.get(), SoundSource.NEUTRAL, 1.25f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InPeriodEvent.create(0.3F, 1.0F, (entitypatch, animation, params) -> {
                                    // Unlike InTimeEvent, InPeriodEvent runs on each update while
                                    // elapsed time lies between 0.3 and 1.0. The total laser count
                                    // therefore depends on how many updates fall in that span at
                                    // the 0.95 playback rate, not on a fixed number.
                                    LivingEntity entity = (LivingEntity) entitypatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    // Read once per update and shared by the three lasers fired in
                                    // that update.
                                    float damage = (float) entity.m_21133_(Attributes.f_22281_);

                                    // Three lasers per update inside a cone only 3 by 2 degrees
                                    // wide. For draws in [0, 1), offsets stay within ±1.5 degrees
                                    // of yaw and ±1 degree of pitch.
                                    int shotgunPellets = 3;
                                    float yawSpreadDegrees = 3f;
                                    float pitchSpreadDegrees = 2f;
                                    float speed = 1.1f;

                                    RandomSource random = entity.m_217043_();
                                    Vec3 lookDir = entity.m_20154_().m_82541_();
                                    double casterX = entity.m_20185_();
                                    double casterY = entity.m_20186_() + entity.m_20192_();
                                    double casterZ = entity.m_20189_();

                                    float casterYRot = entity.m_146908_();
                                    float casterXRot = entity.m_146909_();
                                    final float d2 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final float d1 = -Mth.m_14031_(casterXRot * 0.017453292F);
                                    final float d0 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                                    final Vec3 lookVec2 = new Vec3(d2, d1, d0).m_82541_();
                                    // Convert look vector into yaw/pitch for entity rotation
                                    float yaw = (float) (Mth.m_14136_(lookVec2.f_82481_, lookVec2.f_82479_) * (180F / Math.PI)) + 90.0f;
                                    float pitch = (float) -(Mth.m_14136_(lookVec2.f_82480_, Math.sqrt(lookVec2.f_82479_ * lookVec2.f_82479_ + lookVec2.f_82481_ * lookVec2.f_82481_)) * (180F / Math.PI));
                                    for (int i = 0; i < shotgunPellets; i++) {
                                        // Slight yaw and pitch offset in degrees
                                        float yawOffset = (random.m_188501_() - 0.5f) * yawSpreadDegrees;    // left-right
                                        float pitchOffset = (random.m_188501_() - 0.5f) * pitchSpreadDegrees; // up-down

                                        // Apply offsets to the look vector (yaw = rotate around Y, pitch = rotate around X)
                                        Vec3 pelletDir = rotateVector(lookDir, yawOffset, pitchOffset).m_82541_();

                                        Laser_Beam_Entity laser = new Laser_Beam_Entity(ModEntities.LASER_BEAM.get(), level);
                                        // Tags each laser with a boolean true under the key
                                        // woc_remastered:is_shotgun_projectile in its persistent
                                        // data. The twelve-pellet shotgun above does not set this
                                        // mark.
                                        laser.getPersistentData().m_128379_("woc_remastered:is_shotgun_projectile", true);
                                        laser.m_20256_(pelletDir);
                                        // Damage is a flat 1.5 plus 5 percent of the attribute,
                                        // not a plain multiple of it. An attribute of 20 gives 1.5
                                        // + 1.0 = 2.5 per laser, and an attribute of 0 still gives
                                        // 1.5.
                                        laser.setDamage(1.5F + 0.05f * damage);
                                        laser.m_146922_(yaw);
                                        laser.m_146926_(pitch);
                                        // Same spawn point as the shotgun pellets: the entity's x
                                        // and z, at base y plus 0.8 times m_20192_().
                                        laser.m_20343_(entity.m_20185_(), entity.m_20186_() + (entity.m_20192_() * 0.8f), entity.m_20189_());
                                        level.m_7967_(laser);
                                    }
                                }, AnimationEvent.Side.SERVER)
                        ));


        // Sweeping death laser. A single Death_Laser_Beam_Entity is spawned at 0.4 and re-aimed
        // from the caster's rotation on each update until 1.2. Meanwhile, sparks stream from the
        // toolR joint from 0.4 to 1.0. The collider's contact window runs from 0.9 to 1.2, and
        // playback is fixed at 0.75.
        MECHX_SHOOT_LASER_SHOT = builder.nextAccessor("biped/combat/mechx_12/mechx_laser_shot",
                accessor -> (new BasicAttackAnimation(0.05F, 0.6F, 0.9F, 1.2F, 1.3F, WOCRColliders.SHOOT_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.1F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.HARBINGER_LASER.get())
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                        .newTimePair(0.0F, 1.0F)
                        .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 0.75f)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.4F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Charge-up sound at 0.4. The beam event below shares this 0.4
                                    // time point.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            ModSounds.HARBINGER_DEATHLASER_PREPARE.get(), SoundSource.NEUTRAL, 1.5f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.8F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Parriable alert at 0.8, after the beam has appeared, with
                                    // the same volume and pitch as the howitzer alert.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.PARRIABLE_ATTACK_ALERT.get(), SoundSource.NEUTRAL, 1.25f, 0.75f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.4F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Spawns the beam on a ServerLevel only. Damage comes from the
                                    // same attribute as the other attacks, read at this moment.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    if (level instanceof ServerLevel serverLevel) {
                                        float damage = (float) entity.m_21133_(Attributes.f_22281_);
                                        final Vec3 lookVec = entity.m_20154_().m_82541_();
                                        float yaw = 90.0f;
                                        // Both angles reach the constructor in radians. Yaw is
                                        // m_6080_() plus 90 degrees, so m_6080_() = 0 gives about
                                        // 1.571. Pitch is the negated m_146909_(), so 30 becomes
                                        // about -0.524.
                                        float pitch = (float) -Math.toRadians(entity.m_146909_());
                                        float newYaw = (float)Math.toRadians((entity.m_6080_() + yaw));
                                        // The beam starts at a fixed 1.6 above the base y, the
                                        // same offset the steering event reapplies. The
                                        // constructor also receives 5, a damage of 1.25 times the
                                        // attribute (25 for an attribute of 20), and 0.
                                        Death_Laser_Beam_Entity beam = new Death_Laser_Beam_Entity(ModEntities.DEATH_LASER_BEAM.get(), level, entity, entity.m_20185_(), entity.m_20186_() + 1.6, entity.m_20189_(), newYaw, pitch, 5, 1.25f * damage, 0f);
                                        // Stores the caster's m_19879_() so that the steering
                                        // event can find the beams that belong to this caster by
                                        // that ID.
                                        beam.setCasterID(entity.m_19879_());
                                        beam.setFire(true);
                                        level.m_7967_(beam);
                                    }
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InPeriodEvent.create(0.35F, 1.2F, (entitypatch, animation, params) -> {
                                    // Beam steering from 0.35 to 1.2. On each update it searches
                                    // for Death_Laser_Beam_Entity instances in the caster's box
                                    // grown by 20. It changes only those whose stored caster ID
                                    // resolves back to this caster through m_6815_, leaving other
                                    // casters' beams alone. Updates between 0.35 and 0.4 come
                                    // before this cast's own beam is spawned.
                                    LivingEntity entity = (LivingEntity) entitypatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    if (level instanceof ServerLevel serverLevel) {
                                        List<Death_Laser_Beam_Entity> abyss_blast = serverLevel.m_45976_(Death_Laser_Beam_Entity.class, entity.m_20191_().m_82400_(20));
                                        for(Death_Laser_Beam_Entity beam : abyss_blast){
                                            if( level.m_6815_(beam.getCasterID()) == entity){
                                                // Yaw here comes from the field f_20885_ plus 90
                                                // degrees, and pitch from the negated m_146909_(),
                                                // both in radians, following the spawn-time formula.
                                                // The beam is then moved through m_6021_ to the
                                                // caster's position at +1.6, so it keeps following
                                                // the caster.
                                                beam.setYaw((float)Math.toRadians((entity.f_20885_ + 90)));
                                                beam.setPitch((float)Math.toRadians(-entity.m_146909_()));
                                                beam.m_6021_(entity.m_20185_(), entity.m_20186_() + 1.6, entity.m_20189_());
                                            }
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InPeriodEvent.create(0.4F, 1.0F, (entitypatch, animation, params) -> {
                                    // Spark stream from 0.4 to 1.0, which ends before the 1.2
                                    // steering window does.
                                    LivingEntity entity = (LivingEntity) entitypatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    if (level instanceof ServerLevel serverLevel) {
                                        LivingEntityPatch<?> current_entity = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
                                        // Fetches the entity patch through EpicFightCapabilities
                                        // and asks ParticleUtil for the world position of the
                                        // BIPED armature's toolR joint. The sparks therefore track
                                        // that animated joint rather than the entity's base
                                        // position.
                                        Vec3 particlePos = ParticleUtil.getJointWorldPos(current_entity, Armatures.BIPED.get().toolR);
                                        for (int p = 0; p < 2; p++) {
                                            double px = particlePos.f_82479_;
                                            double py = particlePos.f_82480_;
                                            double pz = particlePos.f_82481_;

                                            // Two sends per update from the same point. Each asks
                                            // m_8767_ for one SPARK particle, with offsets 0.1,
                                            // 0.05 and 0.1 and a final 0.05. The px, py and pz
                                            // copies do not change across the loop.
                                            serverLevel.m_8767_(ModParticle.SPARK.get(), px, py, pz, 1, 0.1, 0.05, 0.1, 0.05);
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER)

                ));


        // Charging saw, a melee attack using MEAT_GRINDER_COLLIDER on toolR with 1.2 times damage,
        // full impact and 30 added armor negation, active from 0.35 to 1.0. STOP_MOVEMENT is true,
        // and there is no time pair, so the movement-state overrides used by the shots are not
        // applied. On both sides, each update resizes the bounding box to 0.75 by 0.9, and the end
        // event restores it once the animation finishes.
        MECHX_CHARGING_SAW = builder.nextAccessor("biped/combat/mechx_12/mechx_charging_saw",
                accessor -> (new BasicAttackAnimation(0.1F, 0.2F, 0.35F, 1.0F, 1.2F, WOCRColliders.MEAT_GRINDER_COLLIDER, ((HumanoidArmature)biped.get()).toolR, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.2F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.0F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(30.0F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (AnimationProperty.PlaybackSpeedModifier)
                                (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESTORE_BOUNDING_BOX, AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESIZE_BOUNDING_BOX, AnimationEvent.Side.BOTH)
                                .params(EntityDimensions.m_20395_(0.75F, 0.9F)))
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.15F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Two sounds from one event at 0.15: the parriable alert, then
                                    // the shredder start at volume 1.4.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            WocRemasteredModSounds.PARRIABLE_ATTACK_ALERT.get(), SoundSource.NEUTRAL, 1.25f, 0.75f);
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            ModSounds.SHREDDER_START.get(), SoundSource.NEUTRAL, 1.4f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InPeriodEvent.create(0.35F, 1.0F, (entitypatch, animation, params) -> {
                                    // Runs on each update from 0.35 to 1.0, the same span as the
                                    // collider's contact window.
                                    LivingEntity entity = (LivingEntity) entitypatch.getOriginal();
                                    Level level = entity.m_9236_();

                                    // forward is m_20156_() with the factor (1.0, 0.0, 1.0), which
                                    // zeroes its y part. center then lies 1.85 along it from
                                    // m_20182_(). Both are computed before the server check, and
                                    // only the spark loop below reads center.
                                    Vec3 forward = entity.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                                    Vec3 center = entity.m_20182_().m_82549_(forward.m_82490_( 1.85));
                                    if (level instanceof ServerLevel serverLevel) {
                                        LivingEntityPatch<?> current_entity = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
                                        Vec3 particlePos = ParticleUtil.getJointWorldPos(current_entity, Armatures.BIPED.get().toolR);
                                        for (int p = 0; p < 2; p++) {
                                            double px = particlePos.f_82479_;
                                            double py = particlePos.f_82480_;
                                            double pz = particlePos.f_82481_;

                                            // Two ParticleTypes.f_123756_ particles per update, at
                                            // the toolR joint position.
                                            serverLevel.m_8767_(ParticleTypes.f_123756_, px, py, pz, 1, 0.1, 0.1, 0.1, 0.1);
                                        }
                                        // Four SPARK particles per update at center, raised 0.01
                                        // above its y, with offsets 0.1, 0.05 and 0.1 and a final
                                        // 0.01.
                                        for (int p = 0; p < 4; p++) {
                                            double px = center.f_82479_;
                                            double py = center.f_82480_ + 0.01;
                                            double pz = center.f_82481_;

                                            serverLevel.m_8767_(ModParticle.SPARK.get(), px, py, pz, 1, 0.1, 0.05, 0.1, 0.01);
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER)));


        // Spawn slam. Gravity is off from 0.0 to 1.15, and the COORD_SET_BEGIN and COORD_SET_TICK
        // hooks trace the target's location and rotation. In a short window, the playback modifier
        // steps the entity downward while slowing the clip, and the event at 0.95 ends the move
        // with a ground fracture and a white ring. The MECHX_SLAM_SPAWN_AOE collider on rootJoint
        // is live from 0.9 to 1.1, with damage and impact cut to 0.01 and 25 armor negation added.
        // Recovery lasts until 3.5.
        MECHX_SPAWNING = builder.nextAccessor("biped/combat/mechx_12/mechx_spawn",
                accessor -> (new BasicAttackAnimation(0.1F, 0.8F, 0.9F, 1.1F, 3.5F, WOCRColliders.MECHX_SLAM_SPAWN_AOE, ((HumanoidArmature)biped.get()).rootJoint, accessor, biped))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.01F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.01F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(25.0F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.0F, 1.15F))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                            // This modifier acts only while elapsed time lies in [0.65, 0.8);
                            // outside that window it returns 0.95. Because the body sits inside
                            // the speed callback, the downward step happens every time the play
                            // speed is requested within that window.
                            if (elapsedTime >= 0.65f && elapsedTime < 0.8f) {
                                LivingEntity entity = (LivingEntity) entitypatch.getOriginal();
                                Level level = entity.m_9236_();
                                float x = (float) entity.m_20185_();
                                float y = (float) entity.m_20186_();
                                float z = (float) entity.m_20189_();
                                // Starts at the block at the entity's position, with x, y and z
                                // first cast to float. Only the loop below decrements y.
                                BlockState block = level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                                // Walks down one block at a time while the block is a BushBlock or
                                // m_60795_() holds. It stops at the first other block, or at
                                // Blocks.f_50626_, leaving y at the level of the block that ended
                                // the walk.
                                while ((block.m_60734_() instanceof BushBlock || block.m_60795_()) && !block.m_60713_(Blocks.f_50626_)) {
                                    block = level.m_8055_(new BlockPos.MutableBlockPos(x, --y, z));
                                }
                                // The gap between the entity and that block, minus one and floored
                                // at zero. At y 70.0 over a stopping block at y 66, it gives |70 -
                                // 66| - 1 = 3. Standing directly on a block at y 69 gives 0.
                                float distanceToGround = (float) Math.max(Math.abs(entity.m_20186_() - y) - 1.0D, 0.0D);

                                // Each step is 0.2 in local x and 0.75 down. transform3v rotates
                                // it around the y axis by -(f_20883_ + 90) degrees, converted to
                                // radians, and writes the result back into direction. The sideways
                                // part follows the body rotation, and the vertical part stays at
                                // -0.75.
                                Vec3f direction = new Vec3f(0.2F, -0.75F, 0.0F);

                                OpenMatrix4f rotation = new OpenMatrix4f().rotate((float) -Math.toRadians(entity.f_20883_ + 90), new Vec3f(0.0F, 1.0F, 0.0F));
                                OpenMatrix4f.transform3v(rotation, direction, direction);

                                // A box of size 1 on each axis, centered on the entity position.
                                // m_45933_, given the entity as its first argument, collects the
                                // other entities inside it.
                                AABB box = AABB.m_165882_(entity.m_20182_(), 1D, 1D, 1D);
                                List<Entity> entities = level.m_45933_(entity, box);

                                // The entity descends only while more than 0.25 of the gap remains
                                // and the box holds no other entity. Each qualifying request moves
                                // it by direction with MoverType.SELF. With a gap of 3 and 0.75 of
                                // descent per step, four full moves bring the gap to 0.
                                if (distanceToGround > 0.25 && entities.isEmpty()) {
                                    entity.m_6478_(MoverType.SELF, direction.toDoubleVector());
                                    // Returning 0.12 nearly stalls the clip, holding it inside the
                                    // window while the body descends.
                                    return 0.12f;
                                } else {
                                    // Landed, or another entity is in the box: the normal 0.95
                                    // speed resumes.
                                    return 0.95f;
                                }
                            }
                            // Speed for the rest of the clip, outside the 0.65–0.8 window.
                            return 0.95f;
                        })
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.05F, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Prepare sound at 0.05, at the start of the no-gravity
                                    // window.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            ModSounds.HARBINGER_PREPARE.get(), SoundSource.NEUTRAL, 1.4f, 1.0f);
                                }, AnimationEvent.Side.SERVER),
                                AnimationEvent.InTimeEvent.create(0.95f, (livingEntityPatch, staticAnimation, objects) -> {
                                    // Slam impact at 0.95, just after the collider contact begins
                                    // at 0.9.
                                    LivingEntity entity = (LivingEntity) livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    final Vec3 pos = entity.m_20182_();

                                    // The fracture point lies 0.25 along the direction from
                                    // m_20252_(1.0f), using only that direction's x and z parts,
                                    // and one unit below the entity position.
                                    final Vec3 dir = entity.m_20252_(1.0f).m_82541_().m_82490_(0.25);
                                    final Vec3 target = pos.m_82520_(dir.f_82479_, -1.0, dir.f_82481_);
                                    // LevelUtil.circleSlamFracture receives the entity, the level,
                                    // target, radius 2.25 and three false flags.
                                    LevelUtil.circleSlamFracture(entity, level, target, 2.25D, false, false, false);
                                    if (level instanceof ServerLevel serverLevel) {
                                        // Then one ring: offsets 0 and 0.2, duration 30, all four
                                        // color channels at 255, and scale 90.
                                        MakeRingParticle(serverLevel, entity, 0f, 0.2f, 30, 255, 255, 255, 255, 90);
                                    }
                                }, AnimationEvent.Side.SERVER)));
    }
    /**
     * Sends one RingParticleOptions particle just above the entity's y. vec shifts the particle
     * along the direction 90 degrees from the body rotation f_20883_, and math shifts it along the
     * values named cos and sin. With the slam's vec of 0 and math of 0.2, only the 0.2 shift
     * applies.
     */
    private static void MakeRingParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, int duration, int r, int g, int b, int a, float scale) {
        float bodyYaw = entity.f_20883_;
        double angle = Math.toRadians(bodyYaw) + Math.PI / 2; // Perpendicular to body direction

        // Offset direction vector
        double vecX = Math.cos(angle);
        double vecZ = Math.sin(angle);

        // cos and sin use the body rotation times 0.017453292 (π/180), while vecX and vecZ use
        // Math.toRadians plus π/2. For a body rotation of 0, angle is π/2, so vecX = cos(π/2) ≈ 0
        // and vecZ = 1, which puts any vec shift along z.
        float cos = Mth.m_14089_(bodyYaw * 0.017453292F);
        float sin = Mth.m_14031_(bodyYaw * 0.017453292F);

        // Offset world position
        double x = entity.m_20185_() + vec * vecX + cos * math;
        double y = entity.m_20186_() + 0.02f; // Slightly above ground
        double z = entity.m_20189_() + vec * vecZ + sin * math;

        float speedX = 0.0F;
        // speedX 0 and speedY π/2 fill the first two RingParticleOptions slots. The remaining
        // locals only rename the parameters, in the order the constructor takes them, with
        // flipForward false and groundOffset 0.
        float speedY = (float)Math.PI / 2F;
        int lifetime = duration;
        int colorR = r;
        int colorG = g;
        int colorB = b;
        int alpha = a;
        float particleScale = scale;
        boolean flipForward = false;
        int groundOffset = 0;

        RingParticleOptions ringData = new RingParticleOptions(speedX, speedY, lifetime, colorR, colorG, colorB, alpha, particleScale, flipForward, groundOffset);
        // Sent through the server level with count 1, zero spread and zero speed, so a single ring
        // is requested at x, y and z.
        serverLevel.m_8767_(ringData,
                x, y, z,
                1,   // count
                0.0, 0.0, 0.0, // spread
                0.0);  // speed
    }
    // Rotate vector by yaw and pitch in degrees
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        // Both angles arrive in degrees and are converted here. A yaw of 90 with a pitch of 0
        // turns (0, 0, 1) into (-1, 0, 0): x1 = 0·0 - 1·1 = -1 and z1 = 0·1 + 1·0 = 0, and the
        // pitch step then gives y2 = 0 and z2 = 0.
        double radYaw = Math.toRadians(yawDeg);
        double radPitch = Math.toRadians(pitchDeg);

        // Rotate around Y axis (yaw)
        double cosYaw = Math.cos(radYaw);
        double sinYaw = Math.sin(radYaw);
        // A plain 2D rotation in the x–z plane; vec's y is not touched in this step.
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;

        // Rotate around X axis (pitch)
        double cosPitch = Math.cos(radPitch);
        double sinPitch = Math.sin(radPitch);
        // The pitch rotation works on the original y and the already rotated z1 and leaves x1
        // alone. It therefore turns around the x axis itself, not around an axis tied to the new
        // heading.
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        // Both steps are rotations, so the result keeps the input's length. Callers still apply
        // m_82541_ to it.
        return new Vec3(x1, y2, z2);
    }
}
