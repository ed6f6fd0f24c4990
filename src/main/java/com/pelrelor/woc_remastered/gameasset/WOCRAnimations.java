/*
 * Registers the mod's Epic Fight animations when the animation registry event fires, storing each
 * one in a public static accessor field. Each animation combines timing floats, a collider and a
 * joint with phase properties, play-speed functions, and timed events that run on the server, the
 * client or both. Grab moves work in two steps. The first animation's end hook stores the first
 * hit entity's id in the player's persistent data, and timed events of the chained second
 * animation read that key to pin the target, then remove it at release. Anchor moves share a
 * "thrown_anchor" id on the held item's tag, and static helpers spawn particles and place pinned
 * targets.
 */
package com.pelrelor.woc_remastered.gameasset;

import com.github.L_Ender.cataclysm.capabilities.RenderRushCapability;
import com.github.L_Ender.cataclysm.client.particle.Options.GatheringWaterParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Dimensional_Rift_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Player_Ceraunus_Entity;
import com.github.L_Ender.cataclysm.init.ModCapabilities;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.items.Ceraunus;
import com.pelrelor.woc_remastered.gameasset.animations.entity.MechX12Anims;
import com.pelrelor.woc_remastered.gameasset.animations.entity.ZertarAnims;
import com.pelrelor.woc_remastered.particle.ParticleUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.ReuseableEvents;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.effect.EpicFightMobEffects;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WOCRAnimations {
    /**
     * Each accessor field in this block is assigned inside build, so it stays null until the
     * registry event has run build; code that reads a field earlier gets null. This one is a
     * rootJoint area strike with a long stun and a server ground fracture.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> IGNIS_SWORD_STRIKE_DOWN;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> FIREBALL_CAST_SWORD;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> BURNING_JUDGEMENT_ULT;
    /**
     * FLAME_PIERCER_1 and FLAME_PIERCER_2 form one grab. The first stores its first hit target
     * under the player's FlamePiercerTarget key and chains into the second, whose timed events
     * lift and hold that target before releasing it.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> FLAME_PIERCER_1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> FLAME_PIERCER_2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DUAL_MACE_AIRSLAM;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DUAL_MACE_CURSEDSLAM;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DUAL_MACE_SKYSLAM;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> HALBERD_CURSED_RUSH;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> HALBERD_SKYDIVE_1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> HALBERD_SKYDIVE_2;
    /**
     * GHASTLY_GRASP_1 and GHASTLY_GRASP_2 repeat the flame piercer pattern with the
     * GhastlyGraspTarget key. The second animation carries the target through five position
     * windows before the slam and the release at 2.55.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> GHASTLY_GRASP_1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> GHASTLY_GRASP_2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> ANCHOR_THROW;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> REINFORCE_ANCHOR_THROW;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> ANCHORING_LIGHTNING;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> ANCHOR_SKYDIVE;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> LEVI_LASER_BLASTER;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> HOLD_TWOHAND_DEATH_BEAM;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DOUBLE_PUNCH_FORWARD;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DIMENSIONAL_RIFT;
    /**
     * Action and static animations in this group have no colliders. They change movement states,
     * play speed or the bounding box rather than dealing damage.
     */
    public static AnimationManager.AnimationAccessor<ActionAnimation> BIPED_SHOOT_ONEHAND;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_SLIDING;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> TM_GROUND_SLAM;
    /**
     * The two reload fields are built over resources in the wom namespace, with spin and reload
     * events taken from that mod's ReuseableEvents.
     */
    public static AnimationManager.AnimationAccessor<ActionAnimation> ENDERBLASTER_ONEHAND_RELOAD_FIXED;
    public static AnimationManager.AnimationAccessor<ActionAnimation> ENDERBLASTER_TWOHAND_RELOAD_FIXED;

    /**
     * Called through the annotation when the Epic Fight registry event is posted. It only hands
     * the woc_remastered namespace and a method reference to build to the event, so this method
     * assigns no accessor itself.
     */
    @SubscribeEvent
    public static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("woc_remastered", WOCRAnimations::build);
    }

    /**
     * Creates every animation in this class in sequence through builder.nextAccessor, pairing each
     * path with a factory lambda. Factories refer to other accessor fields only inside event
     * lambdas, which read the field when the event fires, so FLAME_PIERCER_1 can name
     * FLAME_PIERCER_2 before build reaches its assignment.
     */
    private static void build(AnimationManager.AnimationBuilder builder) {
        // Animations in MechX12Anims and ZertarAnims are registered through the same builder
        // before any accessor in this class.
        MechX12Anims.build(builder);
        ZertarAnims.build(builder);
        // Every biped animation below shares this armature accessor. Its get() supplies the
        // rootJoint, toolR and handR joints that the colliders attach to, so a collider on
        // rootJoint follows the body while one on toolR follows the held tool.
        Armatures.ArmatureAccessor<HumanoidArmature> biped = Armatures.BIPED;
        // Area strike on rootJoint with the AOE_SWORD_STRIKE_DOWN collider, a 1.4 damage
        // multiplier and a long stun. Its play-speed function returns 1.1 without using its speed
        // argument, unlike the dive modifiers further down, which return speed when they do not
        // intervene.
        IGNIS_SWORD_STRIKE_DOWN = builder.nextAccessor("biped/combat/ignis/sword_strike_down", accessor -> new BasicAttackAnimation(0.1f, 0.1f, 0.8f, 1.2f, 1.5f, WOCRColliders.AOE_SWORD_STRIKE_DOWN, biped.get().rootJoint, accessor, biped)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.4F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.1F)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.8F, (livingEntityPatch, staticAnimation, objects) -> {

                                    // At elapsed time 0.8, which equals the third timing float,
                                    // the server fractures ground in a circle of radius 3. The
                                    // centre is pos offset by the first and third parts of dir and
                                    // by -1 in the middle part. dir is the m_20252_ vector after
                                    // m_82541_ and m_82490_ with 0.25, so the centre sits a
                                    // quarter step along that vector and one unit down.
                                    LivingEntity entity = livingEntityPatch.getOriginal();
                                    Vec3 pos = entity.m_20182_();
                                    Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                                    Vec3 target = pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                                    LevelUtil.circleSlamFracture(entity, entity.m_9236_(), target, 3, false, false, false);

                                }, AnimationEvent.Side.SERVER)
                        )
                        );

        // Sword swing on toolR with no events. Damage keeps a multiplier of 1, impact drops to
        // 0.8, the stun is short and the play speed is a fixed 1.3. The first timing float is 0,
        // where most entries here use 0.1.
        FIREBALL_CAST_SWORD = builder.nextAccessor("biped/combat/ignis/fireball_cast_sword1", accessor -> new BasicAttackAnimation(0.0f, 0.1f, 1.3f, 1.7f, 2.0f, WOCRColliders.IGNIS_SWORD, biped.get().toolR, accessor, biped)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.8f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.3F)
        );

        // Ultimate swing with doubled damage, 1.6 impact and a long stun. Its server event at
        // 1.775, just before the fourth timing float of 1.8, runs the same radius 3 ground
        // fracture as IGNIS_SWORD_STRIKE_DOWN.
        BURNING_JUDGEMENT_ULT = builder.nextAccessor("biped/combat/ignis/bj_ultimate", accessor -> new BasicAttackAnimation(0.0f, 0.1f, 1.5f, 1.8f, 2.0f, WOCRColliders.IGNIS_SWORD, biped.get().toolR, accessor, biped)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.6f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(1.775f, (livingEntityPatch, staticAnimation, objects) -> {

                                    // Same centre derivation as the strike-down event: a quarter
                                    // step along dir and one unit down from pos, recomputed from
                                    // the entity's state at the moment the event fires.
                                    LivingEntity entity = livingEntityPatch.getOriginal();
                                    Vec3 pos = entity.m_20182_();
                                    Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                                    Vec3 target = pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                                    LevelUtil.circleSlamFracture(entity, entity.m_9236_(), target, 3, false, false, false);

                                }, AnimationEvent.Side.SERVER)
                        )
        );


        // First half of the pierce grab. It has a null collider, a BASIS_ATTACK_SPEED of 1.2 and
        // the combo direction pose modifier. setResourceLocation points it at epicfight's
        // spear_dash resource instead of the path given to nextAccessor.
        FLAME_PIERCER_1 = builder.nextAccessor("biped/combat/ignis/flame_piercer_1", accessor -> new AttackAnimation(0.10F, 0.25F,0.3F,0.4F,0.8F, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.2F)
                .addProperty(AnimationProperty.StaticAnimationProperty.POSE_MODIFIER, Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                .setResourceLocation("epicfight", "biped/combat/spear_dash")
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                    entitypatch.getCurrentlyActuallyHitEntities();
                    ((LivingEntity) entitypatch.getOriginal()).m_20182_().m_82549_(Vec3.m_82503_(new Vec2(0, ((LivingEntity) entitypatch.getOriginal()).m_146908_())));
                    // The end hook acts only when the ended animation is an AttackAnimation and
                    // the patch is a ServerPlayerPatch. For mobs and other patches it returns
                    // without writing the key, so FLAME_PIERCER_2 finds no target to pull.
                    StaticAnimation animationObject = animation.get();

                    if (!(animationObject instanceof AttackAnimation attackAnimation)) {
                        return;
                    }
                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                        return;
                    }

                    // Only the first entry of the actually-hit list is grabbed. If three entities
                    // were hit, only hit.get(0) is tagged and stored; an empty list ends the hook
                    // before anything is written.
                    List<LivingEntity> hit = spp.getCurrentlyActuallyHitEntities();
                    if (hit.isEmpty()) return;

                    LivingEntity target = hit.get(0);

                    // A target that fails m_6084_ is left untouched. Otherwise m_20256_ is called
                    // with Vec3.f_82478_, the FlamePierced flag is set true in the target's own
                    // persistent data, and f_19864_ is raised.
                    if (!target.m_6084_()) return;
                    target.m_20256_(Vec3.f_82478_);
                    target.getPersistentData().m_128379_("FlamePierced", true);
                    target.f_19864_ = true;

                    // The target's m_20148_ id goes into the player's persistent data under
                    // FlamePiercerTarget. This key is the only link FLAME_PIERCER_2's events use
                    // to find the target again, and that animation's 1.0 event removes it.
                    spp.getOriginal().getPersistentData().m_128362_("FlamePiercerTarget", target.m_20148_());

                }, AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(0.75f, (entitypatch, animation, params) -> {
                    // At 0.75 the server chains into FLAME_PIERCER_2 with a transition time of 0,
                    // but only when isLastAttackSuccess is true. After a miss, FLAME_PIERCER_1
                    // runs on to its end. The field is read when the event fires, by which time
                    // build has assigned it.
                    if (!entitypatch.isLastAttackSuccess()) return;
                    entitypatch.playAnimationSynchronized(FLAME_PIERCER_2, 0.0F);
                }, AnimationEvent.Side.SERVER))
        );

        // Multi-hit follow-up built from five back-to-back phases on toolR with the IGNIS_SWORD
        // collider, spanning 0.30 to 1.1. Each phase has 0.3 damage, 0.3 impact and a short stun,
        // and the last two pass an extra Float.MAX_VALUE argument. An adder of 25 raises the
        // strike limit, movement is stopped, and movement cannot cancel the animation.
        FLAME_PIERCER_2 = builder.nextAccessor("biped/combat/ignis/flame_piercer_2",
                accessor -> new AttackAnimation(0.10F, accessor, biped,
                        new AttackAnimation.Phase(0.30F, 0.35F, 0.40F, 0.45F, 0.45F, Armatures.BIPED.get().toolR, WOCRColliders.IGNIS_SWORD)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.3f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.3f)),
                        new AttackAnimation.Phase(0.45F, 0.475F, 0.50F, 0.55F, 0.55F, Armatures.BIPED.get().toolR, WOCRColliders.IGNIS_SWORD)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.3f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.3f)),
                        new AttackAnimation.Phase(0.55F, 0.6F, 0.65F, 0.70F, 0.7F, Armatures.BIPED.get().toolR, WOCRColliders.IGNIS_SWORD)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.3f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.3f)),
                        new AttackAnimation.Phase(0.75F, 0.775F, 0.80F, 0.85F, 0.85F, Float.MAX_VALUE, Armatures.BIPED.get().toolR, WOCRColliders.IGNIS_SWORD)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.3f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.3f)),
                        new AttackAnimation.Phase(0.85F, 0.885F, 0.90F, 1.0F, 1.1F, Float.MAX_VALUE, Armatures.BIPED.get().toolR, WOCRColliders.IGNIS_SWORD)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.3f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.3f)))
                        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.adder(25F))
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.0f, (entitypatch, animation, params) -> {

                                    // Runs as the follow-up starts. A non-player patch returns at
                                    // once, so a mob playing this animation gets neither stun
                                    // immunity nor a pulled target.
                                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                        return;
                                    }

                                    ServerPlayer player = spp.getOriginal();
                                    // Stun immunity for 60 ticks at amplifier 0 is applied before
                                    // the key check, so the player gets it even when no target was
                                    // stored. The three booleans make it not ambient, hide its
                                    // particles and show its icon.
                                    player.m_7292_(new MobEffectInstance(EpicFightMobEffects.STUN_IMMUNITY.get(), 60, 0, false, false, true));
                                    CompoundTag tag = player.getPersistentData();
                                    // Three cases end the event without moving anything: a missing
                                    // key, an id that m_8791_ does not resolve to a LivingEntity,
                                    // and a target that fails m_6084_.
                                    if (!tag.m_128403_("FlamePiercerTarget")) return;

                                    // The level is cast to ServerLevel, which holds because the
                                    // event is registered for the server side and the original of
                                    // a ServerPlayerPatch is a ServerPlayer.
                                    Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("FlamePiercerTarget"));
                                    if (!(e instanceof LivingEntity target)) return;
                                    if (!target.m_6084_()) return;

                                    // from and moved follow the same chain as getPiercePos with a
                                    // side offset of 0. from uses forward distance 1.80 and a
                                    // vertical term of 3.2 minus m_20192_; moved uses 1.90 and
                                    // 4.0. If m_20192_ returns 1.5, the vertical term for from is
                                    // 3.2 - 1.5 = 1.7.
                                    Vec3 forward = player.m_20154_().m_82541_();
                                    Vec3 basePos = player.m_20182_();
                                    Vec3 from = basePos.m_82549_(forward.m_82490_(1.80D)).m_82520_(0, 3.2 - player.m_20192_(), 0);
                                    Vec3 moved = basePos.m_82549_(forward.m_82490_(1.90D)).m_82520_(0, 4.0 - player.m_20192_(), 0);

                                    // A currentTick of 0 out of 8 gives t = 0 / 8 = 0, so
                                    // moveEntityLerp places the target exactly at from. The moved
                                    // point would only matter for a t above zero.
                                    moveEntityLerp(player, target, from, moved, 0, 8);
                                    // Each time this event fires, the target receives the blazing
                                    // brand effect for 160 ticks at amplifier 0.
                                    target.m_7292_(new MobEffectInstance(ModEffect.EFFECTBLAZING_BRAND.get(), 160, 0));
                                    target.m_20256_(Vec3.f_82478_);

                                    // The target's m_146922_ is set to the player's m_146908_, and
                                    // f_19859_ is then copied from it, so the current and previous
                                    // values agree after the change.
                                    target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                    target.f_19859_ = target.m_146908_();

                                }, AnimationEvent.Side.SERVER))
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.3F, (entitypatch, animation, params) -> {

                                    // Second placement at 0.3, where the first phase begins. After
                                    // the same guards, the target goes to a from point 1.90
                                    // forward with a vertical term of 4.0, which is the point the
                                    // 0.0 event used as moved. A currentTick of 0 out of 14 again
                                    // gives t = 0.
                                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                        return;
                                    }

                                    ServerPlayer player = spp.getOriginal();
                                    CompoundTag tag = player.getPersistentData();
                                    if (!tag.m_128403_("FlamePiercerTarget")) return;

                                    Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("FlamePiercerTarget"));
                                    if (!(e instanceof LivingEntity target)) return;
                                    if (!target.m_6084_()) return;

                                    Vec3 forward = player.m_20154_().m_82541_();
                                    Vec3 basePos = player.m_20182_();
                                    Vec3 from = basePos.m_82549_(forward.m_82490_(1.90D)).m_82520_(0, 4.0 - player.m_20192_(), 0);
                                    Vec3 moved = basePos.m_82549_(forward.m_82490_(1.95D)).m_82520_(0, 4.1 - player.m_20192_(), 0);

                                    moveEntityLerp(player, target, from, moved, 0, 14);
                                    target.m_20256_(Vec3.f_82478_);

                                    target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                    target.f_19859_ = target.m_146908_();

                                }, AnimationEvent.Side.SERVER))
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(1.f, (entitypatch, animation, params) -> {

                                    // Release at 1.0. If the stored id still resolves to a
                                    // LivingEntity, its FlamePierced flag is removed, m_20334_
                                    // receives 0, -0.35 and 0, and f_19864_ is raised. There is no
                                    // m_6084_ check in this event.
                                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                        return;
                                    }

                                    ServerPlayer player = spp.getOriginal();
                                    CompoundTag tag = player.getPersistentData();
                                    if (!tag.m_128403_("FlamePiercerTarget")) return;

                                    Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("FlamePiercerTarget"));
                                    if (e instanceof LivingEntity target) {
                                        target.getPersistentData().m_128473_("FlamePierced");
                                        target.m_20334_(0, -0.35, 0);
                                        target.f_19864_ = true;
                                    }

                                    // The player's key is removed whether or not the target was
                                    // found, so a later FLAME_PIERCER_2 never reads an id left
                                    // over from this run.
                                    tag.m_128473_("FlamePiercerTarget");

                                }, AnimationEvent.Side.SERVER))

        );

        // Leaping mace slam on toolR with the MALE_MACE collider. It traces the target's location
        // and rotation at begin and on each tick, moves vertically, skips movement on link and
        // turns gravity off from 0.20 to 1.1. The play-speed function below drives the dive by
        // moving the entity directly.
        DUAL_MACE_AIRSLAM = builder.nextAccessor("biped/combat/maledictus/dual_mace_airslam", accessor -> new BasicAttackAnimation(0.f, 0.35f, 0.7f, 1.f, 1.2f, WOCRColliders.MALE_MACE, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.25F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.1f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.20f, 1.1f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                    // Between elapsed 0.45 and 0.65 the function probes the ground below the
                    // entity. If there is room, it moves the entity itself and returns 0.12, so
                    // the animation nearly pauses while the entity travels. Outside the window, or
                    // when blocked, it returns speed unchanged.
                    if (elapsedTime >= 0.45f && elapsedTime < 0.65f) {
                        LivingEntity entity = entitypatch.getOriginal();
                        Level level = entity.m_9236_();
                        float x = (float) entity.m_20185_();
                        float y = (float) entity.m_20186_();
                        float y2 = (float) entity.m_20186_();
                        float z = (float) entity.m_20189_();

                        // The while condition groups as BushBlock || (m_60795_ &&
                        // !m_60713_(Blocks.f_50626_)), and each pass steps y2 down one block until
                        // a block fails both tests. For example, an entity at y 70.0 with passing
                        // blocks at 70, 69 and 68 and a failing block at 67 ends with y2 = 67.
                        BlockState block = level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                        while (block.m_60734_() instanceof BushBlock || block.m_60795_() && !block.m_60713_(Blocks.f_50626_)) {
                            y2 -= 1.0F;
                            block = level.m_8055_(new BlockPos.MutableBlockPos(x, y2, z));
                        }

                        // distanceToGround is |y - y2| minus one, floored at zero. The example
                        // above gives |70 - 67| - 1 = 2. If the first block already fails the
                        // test, y2 equals y and the result is 0, so no move happens.
                        float distanceToGround = (float) Math.max(Math.abs(entity.m_20186_() - y2) - 1.0, 0.0);

                        // The step (0.8, -0.75, 0) is rotated about the (0, 1, 0) axis by minus
                        // (f_20883_ + 90) degrees and written back into direction. A rotation
                        // about that axis leaves the -0.75 middle part and the horizontal length
                        // of 0.8 unchanged; only the heading follows f_20883_.
                        Vec3f direction = new Vec3f(0.8f, -0.75f, 0.0f);
                        OpenMatrix4f rotation = new OpenMatrix4f().rotate((float) -Math.toRadians(entity.f_20883_ + 90.0f), new Vec3f(0.0F, 1.0F, 0.0F));
                        OpenMatrix4f.transform3v(rotation, direction, direction);

                        // Any other entity inside a 1 x 1 x 1 box at the entity's position blocks
                        // the move. Being within 0.25 of the measured ground also blocks it, and
                        // in either case the normal speed is returned.
                        AABB box = AABB.m_165882_(entity.m_20182_(), 1, 1, 1);
                        List<Entity> entities = level.m_45933_(entity, box);

                        if (distanceToGround > 0.25f && entities.isEmpty()) {
                            // Each call inside the window moves the entity by the whole direction
                            // vector through m_6478_ with MoverType.SELF. The distance covered
                            // therefore grows with the number of calls made before the window
                            // closes or the ground is reached.
                            entity.m_6478_(MoverType.SELF, direction.toDoubleVector());
                            return 0.12f;

                        }
                        return 1.0f * speed;

                    }

                    return 1.0f * speed;

                })
                .addEvents(
                        AnimationEvent.InPeriodEvent.create(0.3f,1.0f,(entitypatch, animation, params) -> {
                            // Client trail from 0.3 to 1.0 that spawns three PHANTOM_WING_FLAME
                            // particles per call. They are spread ±0.25 on x and z and ±0.4 around
                            // half of m_20206_ above the entity, with non-negative random speeds
                            // up to 0.1, 0.2 and 0.1.
                            LivingEntity entity = entitypatch.getOriginal();
                            for (int p = 0; p < 3; p++) {
                                double px = entity.m_20185_() + (Math.random() - 0.5) * 0.5;
                                double py = entity.m_20186_() + entity.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.8;
                                double pz = entity.m_20189_() + (Math.random() - 0.5) * 0.5;
                                ((LivingEntity) entitypatch.getOriginal()).m_9236_().m_7106_(
                                        ModParticle.PHANTOM_WING_FLAME.get(),
                                        px, py, pz,
                                        (Math.random() * 0.1),
                                        (Math.random() * 0.2),
                                        (Math.random() * 0.1)
                                );
                            }
                        }, AnimationEvent.Side.CLIENT))
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.95f, (livingEntityPatch, staticAnimation, objects) -> {

                            // Ring values for the client event at 0.95. horizontal goes to
                            // MakeRingparticle's vec parameter and vertical to its math parameter,
                            // so the ring sits 1.75 along the f_20883_ + 90 degree heading plus
                            // 0.2 along yawCos and yawSin, at scale 30 for 40 duration.
                            final float horizontal = 1.75f;
                            final float vertical = 0.2f;
                            final int duration = 40;
                            final int r = 85;
                            final int g = 235;
                            final int b = 205;
                            final int a = 255;
                            final float scale = 30.0f;

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                            MakeRingparticle(entity, horizontal, vertical, duration, r, g, b, a, scale);

                        }, AnimationEvent.Side.CLIENT)
                ));


        // Ground slam on rootJoint with the CURSED_SLAM_AOE collider. It has 2.25 damage, 3.5
        // impact, 50 added armor negation and a NEUTRALIZE stun, and MALEDICTUS_BATTLE_CRY as its
        // swing sound.
        DUAL_MACE_CURSEDSLAM = builder.nextAccessor("biped/combat/maledictus/dual_mace_cursedslam", accessor -> new BasicAttackAnimation(0.0F, 0.3F, 1.1f, 1.4f, 1.6f, WOCRColliders.CURSED_SLAM_AOE, biped.get().rootJoint, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.25F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(3.5f))
                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.NEUTRALIZE)
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.MALEDICTUS_BATTLE_CRY.get())
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(1.15F, (livingEntityPatch, staticAnimation, objects) -> {

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);

                        }, AnimationEvent.Side.SERVER)
                ));

        // Shorter sky slam on toolR with gravity off from 0 to 0.35. Its play-speed window from
        // 0.15 to 0.4 uses a larger step of (2.7, -1.1, 0) and a ground threshold of 0.1, and it
        // returns 0.15 while moving.
        DUAL_MACE_SKYSLAM = builder.nextAccessor("biped/combat/maledictus/dual_mace_sky_slam", accessor -> new BasicAttackAnimation(0.10F, 0.15F, 0.4F, 0.6F, 0.65F, WOCRColliders.MALE_MACE, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.f, 0.35f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                    // Uses the same ground probe and move as DUAL_MACE_AIRSLAM; only the window,
                    // the step and the 0.1 threshold differ. For example, with a distanceToGround
                    // of 0.05 the step is skipped and speed is returned.
                    if (elapsedTime >= 0.15f && elapsedTime < 0.4f){

                        LivingEntity entity = entitypatch.getOriginal();
                        Level level = entity.m_9236_();
                        float x = (float) entity.m_20185_();
                        float y = (float) entity.m_20186_();
                        float y2 = (float) entity.m_20186_();
                        float z = (float) entity.m_20189_();

                        BlockState block = level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                        while (block.m_60734_() instanceof BushBlock || block.m_60795_() && !block.m_60713_(Blocks.f_50626_)) {
                            y2 -= 1.0F;
                            block = level.m_8055_(new BlockPos.MutableBlockPos(x, y2, z));
                        }


                        float distanceToGround = (float) Math.max(Math.abs(entity.m_20186_() - y2) - 1.0, 0.0);

                        // Rotated like the airslam step, so each call moves the entity 2.7
                        // horizontally along the heading derived from f_20883_ and -1.1 in the
                        // middle part.
                        Vec3f direction = new Vec3f(2.7F, -1.1f, 0.0f);
                        OpenMatrix4f rotation = new OpenMatrix4f().rotate((float) -Math.toRadians(entity.f_20883_ + 90.0f), new Vec3f(0.0F, 1.0F, 0.0F));
                        OpenMatrix4f.transform3v(rotation, direction, direction);

                        AABB box = AABB.m_165882_(entity.m_20182_(), 1, 1, 1);
                        List<Entity> entities = level.m_45933_(entity, box);


                        // The same 1 x 1 x 1 entity box gates this dive, so an entity standing
                        // close stops the descent and the animation plays on at normal speed.
                        if (distanceToGround > 0.1f && entities.isEmpty()) {
                            entity.m_6478_(MoverType.SELF, direction.toDoubleVector());
                            return 0.15f;

                        }

                        return speed;

                    }
                    return speed;

                })
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.55f, (livingEntityPatch, staticAnimation, objects) -> {

                            // At 0.55, between the third and fourth timing floats (0.4 and 0.6),
                            // the server fractures ground with radius 2 around the same
                            // quarter-step, one-unit-down point used by the Ignis strikes.
                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            Vec3 target = pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                            LevelUtil.circleSlamFracture(entity, entity.m_9236_(), target, 2, false, false, false);

                        }, AnimationEvent.Side.SERVER)
                        )
        );

        // Rush on rootJoint with the HALBERD_CURSED_RUSH collider. It has 1.5 damage, 2.0 impact,
        // 10 added armor negation, 30 added strikes and MALEDICTUS_SHORT_ROAR as its swing sound,
        // at a fixed 1.1 play speed.
        HALBERD_CURSED_RUSH = builder.nextAccessor("biped/combat/maledictus/halberd_cursed_rush", accessor -> new BasicAttackAnimation(0.1F, 0.5f, 1.1f, 1.5f, 1.6f, WOCRColliders.HALBERD_CURSED_RUSH , biped.get().rootJoint, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(10.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.adder(30.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.MALEDICTUS_SHORT_ROAR.get())
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.1F)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(1.f, (livingEntityPatch, staticAnimation, objects) -> {

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);

                            // On both sides at 1.0, the render rush capability is switched on with
                            // timer 10 and damage 0.1. ModCapabilities.getCapability returning
                            // null, for an entity without that capability, skips the block.
                            RenderRushCapability.IRenderRushCapability ChargeCapability = ModCapabilities.getCapability(entity, ModCapabilities.RENDER_RUSH_CAPABILITY);
                            if (ChargeCapability != null) {
                                ChargeCapability.setRush(true);
                                ChargeCapability.setTimer(10);
                                ChargeCapability.setdamage(0.1f);
                            }


                        }, AnimationEvent.Side.BOTH)
                ).addEvents(
                        AnimationEvent.InTimeEvent.create(1.05f, (livingEntityPatch, staticAnimation, objects) -> {

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);

                            // The second call at 1.05 sets rush true again, overwrites the timer
                            // with 9 and sets the same damage of 0.1 on the same capability.
                            RenderRushCapability.IRenderRushCapability ChargeCapability = ModCapabilities.getCapability(entity, ModCapabilities.RENDER_RUSH_CAPABILITY);
                            if (ChargeCapability != null) {
                                ChargeCapability.setRush(true);
                                ChargeCapability.setTimer(9);
                                ChargeCapability.setdamage(0.1f);
                            }


                        }, AnimationEvent.Side.BOTH)
                )
        );

        // First stage of the halberd dive, on rootJoint with the HALBERD_SMALL_AOE collider.
        // Gravity is off from 0 to 0.45, and the play-speed window from 0.1 to 0.45 moves the
        // entity by the rotated (2.7, -1.1, 0) step.
        HALBERD_SKYDIVE_1 = builder.nextAccessor("biped/combat/maledictus/halberd_skydive_1", accessor -> new BasicAttackAnimation(0.10F, 0.20F, 0.5f, 0.7f, 0.80f, WOCRColliders.HALBERD_SMALL_AOE , biped.get().rootJoint, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.25F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.7f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.f, 0.45f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                    if (elapsedTime >= 0.1f && elapsedTime < 0.45f){

                        LivingEntity entity = entitypatch.getOriginal();
                        Level level = entity.m_9236_();
                        float x = (float) entity.m_20185_();
                        float y = (float) entity.m_20186_();
                        float y2 = (float) entity.m_20186_();
                        float z = (float) entity.m_20189_();

                        BlockState block = level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                        while (block.m_60734_() instanceof BushBlock || block.m_60795_() && !block.m_60713_(Blocks.f_50626_)) {
                            y2 -= 1.0F;
                            block = level.m_8055_(new BlockPos.MutableBlockPos(x, y2, z));
                        }


                        float distanceToGround = (float) Math.max(Math.abs(entity.m_20186_() - y2) - 1.0, 0.0);

                        Vec3f direction = new Vec3f(2.7F, -1.1f, 0.0f);
                        OpenMatrix4f rotation = new OpenMatrix4f().rotate((float) -Math.toRadians(entity.f_20883_ + 90.0f), new Vec3f(0.0F, 1.0F, 0.0F));
                        OpenMatrix4f.transform3v(rotation, direction, direction);

                        // A larger 2 x 1.5 x 2 box is used here, so a nearby entity stops this
                        // dive at a wider range than the 1 x 1 x 1 box of the mace slams.
                        AABB box = AABB.m_165882_(entity.m_20182_(), 2, 1.5, 2);
                        List<Entity> entities = level.m_45933_(entity, box);


                        // While the entity is more than 0.1 above the measured ground and the box
                        // is empty, it is moved and the animation plays at 0.17.
                        if (distanceToGround > 0.1f && entities.isEmpty() ) {
                            entity.m_6478_(MoverType.SELF, direction.toDoubleVector());
                            return 0.17f;

                        }
                        return speed;

                    }
                    return speed;

                })
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.55f, (livingEntityPatch, staticAnimation, objects) -> {

                            // Client ring at 0.55 with horizontal set to 2.0; the other values
                            // match DUAL_MACE_AIRSLAM's ring.
                            final float horizontal = 2.0f;
                            final float vertical = 0.2f;
                            final int duration = 40;
                            final int r = 85;
                            final int g = 235;
                            final int b = 205;
                            final int a = 255;
                            final float scale = 30.0f;

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                            MakeRingparticle(entity, horizontal, vertical, duration, r, g, b, a, scale);

                        }, AnimationEvent.Side.CLIENT)
                ));

        // Landing stage with 1.4 damage, 2.0 impact, a short stun and a fixed play speed of 1.2.
        // Movement cannot cancel it.
        HALBERD_SKYDIVE_2 = builder.nextAccessor("biped/combat/maledictus/halberd_skydive_2", accessor -> new BasicAttackAnimation(0.1F, 0.4F,0.8f, 1.0f, 1.2f, WOCRColliders.HALBERD_SMALL_AOE, biped.get().rootJoint, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.4F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.2F)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.8F, (livingEntityPatch, staticAnimation, objects) -> {

                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                            // The ring values are passed as literals (2, 0.2, 40, 85, 235, 205,
                            // 255, 30), matching HALBERD_SKYDIVE_1's named constants.
                            MakeRingparticle(entity, 2, 0.2f, 40, 85, 235, 205, 255, 30);
                        }, AnimationEvent.Side.CLIENT)
                ));

        // Grab attempt with one phase on handR using the GHASTLY_GRASP_HAND collider, with 0.2
        // damage and 0.5 impact. Like FLAME_PIERCER_2's later phases, it passes Float.MAX_VALUE as
        // the extra phase argument and raises the strike limit, by 20. Gravity is off from 0.6 to
        // 1.45.
        GHASTLY_GRASP_1 = builder.nextAccessor("biped/combat/maledictus/ghastly_grasp_1",
                accessor -> new AttackAnimation(0.1F, accessor,biped,
                        new AttackAnimation.Phase(0.1F,  0.45F,  0.7F,  1.4F,  1.5F, Float.MAX_VALUE, biped.get().handR, WOCRColliders.GHASTLY_GRASP_HAND)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.2f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.5f))
                        )
                        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.adder(20.0F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.MALEDICTUS_SHORT_ROAR.get())
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.6f, 1.45f))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F)
                        .addEvents(
                        AnimationEvent.InPeriodEvent.create(
                                0.65f, 1.45f,
                                (entitypatch, animation, params) -> {
                                    // Client trail from 0.65 to 1.45 that spawns three
                                    // PHANTOM_WING_FLAME particles per call, spread ±0.3 on x and
                                    // z and ±0.45 around half of m_20206_.
                                    LivingEntity entity = entitypatch.getOriginal();
                                    for (int p = 0; p < 3; p++) {
                                        double px = entity.m_20185_() + (Math.random() - 0.5) * 0.6;
                                        double py = entity.m_20186_() + entity.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.9;
                                        double pz = entity.m_20189_() + (Math.random() - 0.5) * 0.6;

                                        ((LivingEntity) entitypatch.getOriginal()).m_9236_().m_7106_(
                                                ModParticle.PHANTOM_WING_FLAME.get(),
                                                px, py, pz,
                                                (Math.random() * 0.1),
                                                (Math.random() * 0.2),
                                                (Math.random() * 0.1)
                                        );
                                    }
                                }, AnimationEvent.Side.CLIENT)
                ).addEvents(
                        AnimationEvent.InPeriodEvent.create(
                                0.65f, 1.45f,
                                (entitypatch, animation, params) -> {
                                    // Server side of the same window. Each call sends one
                                    // WHITE_AFTERIMAGE particle through m_8767_ at the entity's
                                    // position, passing the entity's m_19879_ value as one of the
                                    // arguments.
                                    LivingEntity entity = entitypatch.getOriginal();
                                    Level level = entity.m_9236_();

                                    if (level instanceof ServerLevel serverLevel) {
                                        if (entity != null) {
                                            serverLevel.m_8767_(
                                                    EpicFightParticles.WHITE_AFTERIMAGE.get(),
                                                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                                    0,
                                                    entity.m_19879_(),
                                                    0.0, 0.0,
                                                    1.0
                                            );
                                        }
                                    }
                                }, AnimationEvent.Side.SERVER)
                ).addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                    // Same end-hook logic as FLAME_PIERCER_1, but it writes the GhastlyGrasped
                    // flag and the GhastlyGraspTarget key that GHASTLY_GRASP_2's events read.
                    entitypatch.getCurrentlyActuallyHitEntities();
                    ((LivingEntity) entitypatch.getOriginal()).m_20182_().m_82549_(Vec3.m_82503_(new Vec2(0, ((LivingEntity) entitypatch.getOriginal()).m_146908_())));
                    StaticAnimation animationObject = animation.get();

                    if (!(animationObject instanceof AttackAnimation attackAnimation)) {
                        return;
                    }

                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                        return;
                    }

                    // Only hit.get(0) is stored. With an empty hit list nothing is written, and
                    // every GHASTLY_GRASP_2 window returns at its key check.
                    List<LivingEntity> hit = spp.getCurrentlyActuallyHitEntities();
                    if (hit.isEmpty()) return;

                    LivingEntity target = hit.get(0);

                    if (!target.m_6084_()) return;
                    target.m_20256_(Vec3.f_82478_);
                    target.getPersistentData().m_128379_("GhastlyGrasped", true);
                    target.f_19864_ = true;

                    // The player's GhastlyGraspTarget key holds the target's m_20148_ id until
                    // GHASTLY_GRASP_2's 2.55 event removes it.
                    spp.getOriginal().getPersistentData().m_128362_("GhastlyGraspTarget", target.m_20148_());

                }, AnimationEvent.Side.SERVER))

                .addEvents(AnimationEvent.InPeriodEvent.create(
                        0.7f, 1.35f,
                        (entitypatch, animation, params) -> {
                            // Unlike FLAME_PIERCER_1's single check at 0.75, this check runs on
                            // every call from 0.7 to 1.35, so a hit that lands anywhere in that
                            // span can start GHASTLY_GRASP_2.
                            if (!entitypatch.isLastAttackSuccess()) return;
                            entitypatch.playAnimationSynchronized(GHASTLY_GRASP_2, 0.0F);
                        }, AnimationEvent.Side.SERVER)
                )
        );

        // Slam after the grab, with one long phase from 0.1 to 2.85 on rootJoint using the
        // GHASTLY_GRASP_AOE collider. It has a damage adder of 22 rather than a multiplier, 2.5
        // impact, 50 armor negation, 30 added strikes and BLUNT_HIT_HARD. Gravity is off from 0.1
        // to 2.8 while the periods below carry the target.
        GHASTLY_GRASP_2 = builder.nextAccessor("biped/combat/maledictus/ghastly_grasp_2",
                accessor -> new AttackAnimation(0.10F, accessor, biped,
                        new AttackAnimation.Phase(
                                0.1F, 0.7F, 2.4F, 2.7F, 2.85F, Float.MAX_VALUE,
                                biped.get().rootJoint,
                                WOCRColliders.GHASTLY_GRASP_AOE)
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER,ValueModifier.adder(22F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.5f))
                )
                        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50.0f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.adder(30.0f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLUNT_HIT_HARD.get())
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.1f, 2.8f))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 1.0F)
                        .addEvents(
                                AnimationEvent.InPeriodEvent.create(0.2f, 2.55f,
                                        (entitypatch, animation, params) -> {
                                            // The same client flame trail as GHASTLY_GRASP_1,
                                            // running over the longer span from 0.2 to 2.55.
                                            LivingEntity entity = entitypatch.getOriginal();
                                            for (int p = 0; p < 3; p++) {
                                                double px = entity.m_20185_() + (Math.random() - 0.5) * 0.6;
                                                double py = entity.m_20186_() + entity.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.9;
                                                double pz = entity.m_20189_() + (Math.random() - 0.5) * 0.6;

                                                ((LivingEntity) entitypatch.getOriginal()).m_9236_().m_7106_(
                                                        ModParticle.PHANTOM_WING_FLAME.get(),
                                                        px, py, pz,
                                                        (Math.random() * 0.1),
                                                        (Math.random() * 0.2),
                                                        (Math.random() * 0.1)
                                                );
                                            }
                                        }, AnimationEvent.Side.CLIENT)

                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(0.2f, 2.55f,
                                        (entitypatch, animation, params) -> {
                                            // Server afterimage over the same span from 0.2 to
                                            // 2.55, one particle per call.
                                            LivingEntity entity = entitypatch.getOriginal();
                                            Level level = entity.m_9236_();

                                            if (level instanceof ServerLevel serverLevel) {
                                                if (entity != null) {
                                                    serverLevel.m_8767_(
                                                            EpicFightParticles.WHITE_AFTERIMAGE.get(),
                                                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                                            0,
                                                            entity.m_19879_(),
                                                            0.0, 0.0,
                                                            1.0
                                                    );
                                                }
                                            }
                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InTimeEvent.create(0.6f, (livingEntityPatch, staticAnimation, objects) -> {
                                            // At 0.6 the server plays MALEDICTUS_LEAP at the
                                            // entity's position, with null as the first argument
                                            // and 1.2 and 1.0 as the last two arguments.
                                            LivingEntity entity = livingEntityPatch.getOriginal();
                                            Level level = entity.m_9236_();
                                            level.m_6263_(
                                                    null,
                                                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                                    ModSounds.MALEDICTUS_LEAP.get(),
                                                    SoundSource.PLAYERS,
                                                    1.2f,
                                                    1.0f
                                            );
                                        }, AnimationEvent.Side.SERVER)
                        ).addEvents(
                                AnimationEvent.InTimeEvent.create(2.5f, (livingEntityPatch, staticAnimation, objects) -> {

                                    // Impact at 2.5. The sound's last argument is 1 / (r * 0.4 +
                                    // 0.8), where r comes from m_188501_, so r = 0 gives 1.25 and
                                    // r = 0.5 gives 1.0.
                                    LivingEntity entity = livingEntityPatch.getOriginal();
                                    Level level = entity.m_9236_();
                                    Vec3 pos = entity.m_20182_();
                                    Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                                    pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);

                                    level.m_6263_(
                                            null,
                                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                            SoundEvents.f_11913_,
                                            SoundSource.PLAYERS,
                                            1.5f,
                                            1.0f / (entity.m_217043_().m_188501_() * 0.4f + 0.8f)
                                    );

                                    // The server ring uses horizontal 0, so only the 0.2 offset
                                    // along yawCos and yawSin moves it off the entity, at the
                                    // large scale of 80.
                                    if (level instanceof ServerLevel serverLevel) {
                                        final float horizontal = 0.0f;
                                        final float vertical = 0.2f;
                                        final int duration = 40;
                                        final int r = 85;
                                        final int g = 235;
                                        final int b = 205;
                                        final int a = 255;
                                        final float scale = 80.0f;

                                        MakeRingParticle(serverLevel, entity, horizontal, vertical, duration, r, g, b, a, scale);

                                    }

                                }, AnimationEvent.Side.SERVER)
                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(
                                        2.4f, 2.6f,
                                        (entitypatch, animation, params) -> {
                                            // Between 2.4 and 2.6 the cursed-flame burst is sent
                                            // with cube size 4 and speed 0.35. SphereParticle
                                            // returns when f_19797_ is odd, so it emits only on
                                            // calls where that counter is even.
                                            LivingEntity entity = entitypatch.getOriginal();
                                            Level level = entity.m_9236_();
                                            if (level instanceof ServerLevel serverLevel) {
                                                final float height = 0.3f;
                                                final float vec = 0.4f;
                                                final float size = 4.0f;
                                                final float explosionSpeed = 0.35f;

                                                SphereParticle(serverLevel, entity, height, vec, size, explosionSpeed);

                                            }
                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(
                                        0.0f, 0.6f,
                                        (entitypatch, animation, params) -> {

                                            // First hold window, from 0 to 0.6. Stun immunity for
                                            // 60 ticks is reapplied on every call, then the target
                                            // is locked 1.35 forward, 0.70 along the right vector
                                            // and at a height term of 2.40 through hardLockEntity.
                                            if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                                return;
                                            }

                                            ServerPlayer player = spp.getOriginal();
                                            player.m_9236_();
                                            player.m_7292_(new MobEffectInstance(EpicFightMobEffects.STUN_IMMUNITY.get(), 60, 0, false, false, true));
                                            CompoundTag tag = player.getPersistentData();
                                            if (!tag.m_128403_("GhastlyGraspTarget")) return;

                                            Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                            if (!(e instanceof LivingEntity target)) return;
                                            if (!target.m_6084_()) return;

                                            Vec3 forward = player.m_20154_().m_82541_();
                                            Vec3 right = getRightVec(player);
                                            Vec3 basePos = player.m_20182_();
                                            Vec3 from = basePos.m_82549_(forward.m_82490_(1.3D)).m_82549_(right.m_82490_(0.0D)).m_82520_(0, 2.3 - player.m_20192_(), 0);
                                            Vec3 moved = basePos.m_82549_(forward.m_82490_(1.35D)).m_82549_(right.m_82490_(0.70D)).m_82520_(0, 2.4 - player.m_20192_(), 0);
                                            // hardLockEntity recomputes the point from the
                                            // player's current position and facing on every call,
                                            // so the target follows the player through the window
                                            // rather than being moved once.
                                            hardLockEntity(player, target, 1.35D, 2.40D, 0.70D);

                                            // For a target where m_21224_ is true, the call
                                            // returns after the lock and skips the motion and
                                            // facing lines below.
                                            if (target.m_21224_()) {
                                                return;
                                            }

                                            target.m_20256_(Vec3.f_82478_);
                                            target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                            target.f_19859_ = target.m_146908_();

                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(
                                        0.6f, 0.9f,
                                        (entitypatch, animation, params) -> {

                                            // Second window, from 0.6 to 0.9, which raises the
                                            // target.
                                            if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                                return;
                                            }

                                            ServerPlayer player = spp.getOriginal();
                                            player.m_9236_();
                                            CompoundTag tag = player.getPersistentData();
                                            if (!tag.m_128403_("GhastlyGraspTarget")) return;

                                            Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                            if (!(e instanceof LivingEntity target)) return;
                                            if (!target.m_6084_()) return;

                                            Vec3 forward = player.m_20154_().m_82541_();
                                            Vec3 right = getRightVec(player);
                                            Vec3 basePos = player.m_20182_();
                                            Vec3 from = basePos.m_82549_(forward.m_82490_(1.35D)).m_82549_(right.m_82490_(0.70D)).m_82520_(0, 2.4 - player.m_20192_(), 0);
                                            Vec3 moved = basePos.m_82549_(forward.m_82490_(1.25D)).m_82549_(right.m_82490_(0.50D)).m_82520_(0, 2.8 - player.m_20192_(), 0);
                                            // The lock point rises to a height term of 3.8 at 1.1
                                            // forward and 0.5 along the right vector.
                                            hardLockEntity(player, target, 1.1D, 3.8, 0.5);

                                            if (target.m_21224_()) {
                                                return;
                                            }

                                            target.m_20256_(Vec3.f_82478_);
                                            target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                            target.f_19859_ = target.m_146908_();

                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(
                                        0.9f, 1.4f,
                                        (entitypatch, animation, params) -> {

                                            // Third window, from 0.9 to 1.4, which holds the
                                            // target high.
                                            if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                                return;
                                            }

                                            ServerPlayer player = spp.getOriginal();
                                            player.m_9236_();
                                            CompoundTag tag = player.getPersistentData();
                                            if (!tag.m_128403_("GhastlyGraspTarget")) return;

                                            Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                            if (!(e instanceof LivingEntity target)) return;
                                            if (!target.m_6084_()) return;

                                            Vec3 forward = player.m_20154_().m_82541_();
                                            Vec3 right = getRightVec(player);
                                            Vec3 basePos = player.m_20182_();
                                            Vec3 from = basePos.m_82549_(forward.m_82490_(1.25D)).m_82549_(right.m_82490_(0.50D)).m_82520_(0, 2.8 - player.m_20192_(), 0);
                                            Vec3 moved = basePos.m_82549_(forward.m_82490_(1.30D)).m_82549_(right.m_82490_(0.45D)).m_82520_(0, 2.85 - player.m_20192_(), 0);
                                            // The target is held 1.30 forward, 0.45 along the
                                            // right vector and at a height term of 3.85.
                                            hardLockEntity(player, target, 1.30D, 3.85D, 0.45D);

                                            target.m_20256_(Vec3.f_82478_);
                                            target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                            target.f_19859_ = target.m_146908_();

                                            if (target.m_21224_()) {
                                                return;
                                            }

                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InPeriodEvent.create(
                                        1.4f, 1.7f,
                                        (entitypatch, animation, params) -> {

                                            // Fourth window, from 1.4 to 1.7, which lowers the
                                            // target in front of the player.
                                            if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                                return;
                                            }

                                            ServerPlayer player = spp.getOriginal();
                                            player.m_9236_();
                                            CompoundTag tag = player.getPersistentData();
                                            if (!tag.m_128403_("GhastlyGraspTarget")) return;


                                            Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                            if (!(e instanceof LivingEntity target)) return;
                                            if (!target.m_6084_()) return;

                                            Vec3 forward = player.m_20154_().m_82541_();
                                            Vec3 right = getRightVec(player);
                                            Vec3 basePos = player.m_20182_();
                                            Vec3 from = basePos.m_82549_(forward.m_82490_(1.30D)).m_82549_(right.m_82490_(0.45D)).m_82520_(0, 2.85 - player.m_20192_(), 0);
                                            Vec3 moved = basePos.m_82549_(forward.m_82490_(1.50D)).m_82549_(right.m_82490_(0.20D)).m_82520_(0, 2.30 - player.m_20192_(), 0);
                                            // The height term falls to 0.30 at 1.35 forward and
                                            // 0.2 along the right vector. With m_20192_ at 1.5,
                                            // the vertical offset is 0.30 - 1.5 = -1.2.
                                            hardLockEntity(player, target, 1.35D, 0.30D, 0.2D);

                                            if (target.m_21224_()) {
                                                return;
                                            }

                                            target.m_20256_(Vec3.f_82478_);
                                            target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                            target.f_19859_ = target.m_146908_();

                                        }, AnimationEvent.Side.SERVER)

                        ).addEvents(AnimationEvent.InPeriodEvent.create(
                                1.7f, 2.3f,
                                (entitypatch, animation, params) -> {

                                    // Fifth window, from 1.7 to 2.3, which keeps the lowered lock.
                                    // No window places the target between 2.3 and the release at
                                    // 2.55.
                                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                        return;
                                    }

                                    ServerPlayer player = spp.getOriginal();
                                    player.m_9236_();
                                    CompoundTag tag = player.getPersistentData();
                                    if (!tag.m_128403_("GhastlyGraspTarget")) return;


                                    Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                    if (!(e instanceof LivingEntity target)) return;
                                    if (!target.m_6084_()) return;

                                    Vec3 forward = player.m_20154_().m_82541_();
                                    Vec3 right = getRightVec(player);
                                    Vec3 basePos = player.m_20182_();
                                    Vec3 from = basePos.m_82549_(forward.m_82490_(1.50D)).m_82549_(right.m_82490_(0.20D)).m_82520_(0, 2.30 - player.m_20192_(), 0);
                                    Vec3 moved = basePos.m_82549_(forward.m_82490_(1.40D)).m_82549_(right.m_82490_(0.20D)).m_82520_(0, 2.25 - player.m_20192_(), 0);
                                    // Held at a height term of 0.25 with the same forward and side
                                    // distances as the previous window.
                                    hardLockEntity(player, target, 1.35D, 0.25D, 0.2D);

                                    target.m_20256_(Vec3.f_82478_);
                                    target.m_146922_(((ServerPlayer) ((ServerPlayerPatch) entitypatch).getOriginal()).m_146908_());
                                    target.f_19859_ = target.m_146908_();

                                    if (target.m_21224_()) {
                                        return;
                                    }

                                }, AnimationEvent.Side.SERVER)

                        ).addEvents(
                                AnimationEvent.InTimeEvent.create(2.55f, (entitypatch, animation, params) -> {

                                    // Release at 2.55. If the stored id resolves to a
                                    // LivingEntity, its GhastlyGrasped flag is removed, m_20334_
                                    // receives 0, 0.15 and 0, and f_19864_ is raised.
                                    if (!(entitypatch instanceof ServerPlayerPatch spp)) {
                                        return;
                                    }

                                    ServerPlayer player = spp.getOriginal();
                                    CompoundTag tag = player.getPersistentData();
                                    if (!tag.m_128403_("GhastlyGraspTarget")) return;

                                    Entity e = ((ServerLevel) player.m_9236_()).m_8791_(tag.m_128342_("GhastlyGraspTarget"));
                                    if (e instanceof LivingEntity target) {
                                        target.getPersistentData().m_128473_("GhastlyGrasped");
                                        target.m_20334_(0, 0.15, 0);
                                        target.f_19864_ = true;

                                        // When m_21224_ is true for the target, the event returns
                                        // here, before the player's key is removed, so the
                                        // GhastlyGraspTarget key stays in the tag.
                                        if (target.m_21224_()) {
                                            return;
                                        }
                                    }

                                    // In every other case, including an id that no longer
                                    // resolves, the player's key is removed.
                                    tag.m_128473_("GhastlyGraspTarget");

                                }, AnimationEvent.Side.SERVER))

        );


        // Throw on toolR with the SCYLLA_ANCHOR collider and 0.1 damage. The server event at 0.7
        // spawns the projectile only when the item from m_21205_ is a Ceraunus.
        ANCHOR_THROW = builder.nextAccessor("biped/combat/scylla/anchor_throw", accessor -> new BasicAttackAnimation(0.10F, 0.3F, 0.7f, 0.9f, 1.1f, WOCRColliders.SCYLLA_ANCHOR, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.1F)
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.7f, (livingEntityPatch, staticAnimation, objects) -> {

                                    LivingEntity living = livingEntityPatch.getOriginal();
                                    Level level = living.m_9236_();
                                    // Without a Ceraunus the event does nothing, and the held
                                    // item's tag is left as it was.
                                    boolean ceraunus = living.m_21205_().m_41720_() instanceof Ceraunus;

                                    // Spawn throw entity
                                    if (ceraunus) {

                                        // The projectile takes the thrower's m_146909_ and
                                        // m_146908_ angles, with 0, 2.5 and 1.0 as the remaining
                                        // arguments to m_37251_. Its m_36781_ value is the
                                        // thrower's Attributes.f_22281_ value.
                                        Player_Ceraunus_Entity anchor = new Player_Ceraunus_Entity(level, living);
                                        float xRot = living.m_146909_();
                                        float base = (float) livingEntityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                                        anchor.m_37251_(living, xRot, living.m_146908_(), 0.0F, 2.5F, 1.0F);
                                        anchor.m_36781_(base);
                                        // The projectile's m_20148_ id is written to the held
                                        // item's tag under thrown_anchor only when m_7967_ returns
                                        // true. REINFORCE_ANCHOR_THROW and ANCHOR_SKYDIVE find the
                                        // anchor through this key.
                                        if (level.m_7967_(anchor)) {

                                            living.m_21205_().m_41784_().m_128362_("thrown_anchor", anchor.m_20148_());
                                            CompoundTag tag = living.m_21205_().m_41784_();
                                            tag.m_128362_("thrown_anchor", anchor.m_20148_());

                                        }
                                    }

                                }, AnimationEvent.Side.SERVER)
                        )

        );


        // Stronger throw that reuses this mod's anchor_throw resource, with timing that ends at
        // 1.25 instead of 1.1. Its projectile gets 1.5 times the attribute value, and from 0.7 to
        // 1.0 the animation slows while the anchor exists and pulls entities near the anchor onto
        // it.
        REINFORCE_ANCHOR_THROW = builder.nextAccessor("biped/combat/scylla/reinforce_anchor_throw", accessor -> new BasicAttackAnimation(0.10F, 0.3F, 0.7f, 0.9f, 1.25f, WOCRColliders.SCYLLA_ANCHOR, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .setResourceLocation("woc_remastered", "biped/combat/scylla/anchor_throw")
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                    // Play-speed window from 0.7 to 1.0. Without a Ceraunus or a thrown_anchor
                    // key, speed passes through unchanged.
                    if (elapsedTime >= 0.7f && elapsedTime < 1.00f) {
                        LivingEntity living = entitypatch.getOriginal();
                        boolean ceraunus = living.m_21205_().m_41720_() instanceof Ceraunus;

                        if (!ceraunus) return speed;
                        CompoundTag tag = living.m_21205_().m_41784_();
                        if (!tag.m_128403_("thrown_anchor")) {
                            return speed;
                        }

                        // Only a ServerLevel can look the anchor up. On any other level the
                        // function returns speed, so only the server side slows.
                        Level level = living.m_9236_();

                        // slow down while the thrown anchor still exists (server side)
                        if (level instanceof ServerLevel serverLevel) {
                            UUID uuid = tag.m_128342_("thrown_anchor");
                            Entity e = serverLevel.m_8791_(uuid);
                            // A key that no longer resolves to a Player_Ceraunus_Entity is removed
                            // and speed is returned, so later calls stop at the key check.
                            if (!(e instanceof Player_Ceraunus_Entity anchor)) {
                                tag.m_128473_("thrown_anchor");
                                return speed;
                            }

                            // While the anchor exists, the animation is held at 0.15.
                            return  0.15f;
                        }
                        return speed;
                    }
                    return speed;

                })
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.7f, (livingEntityPatch, staticAnimation, objects) -> {

                            LivingEntity living = livingEntityPatch.getOriginal();
                            Level level = living.m_9236_();
                            boolean ceraunus = living.m_21205_().m_41720_() instanceof Ceraunus;

                            // Spawn throw entity
                            if (ceraunus) {

                                Player_Ceraunus_Entity anchor = new Player_Ceraunus_Entity(level, living);
                                float xRot = living.m_146909_();
                                float base = (float) livingEntityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                                anchor.m_37251_(living, xRot, living.m_146908_(), 0.0F, 2.5F, 1.0F);
                                // base * 1.5 means an attribute value of 8 gives the projectile an
                                // m_36781_ value of 12, where ANCHOR_THROW would give 8.
                                anchor.m_36781_(base*1.5f);
                                if (level.m_7967_(anchor)) {

                                    living.m_21205_().m_41784_().m_128362_("thrown_anchor", anchor.m_20148_());
                                    CompoundTag tag = living.m_21205_().m_41784_();
                                    tag.m_128362_("thrown_anchor", anchor.m_20148_());

                                }
                            }

                        }, AnimationEvent.Side.SERVER)
                ).addEvents(
                        AnimationEvent.InPeriodEvent.create(0.7f, 1f, (entitypatch, animation, params) -> {

                            // Pull window from 0.7 to 1.0 on the server. It runs only for a
                            // ServerPlayer in a ServerLevel holding a Ceraunus.
                            Entity originalEntity = entitypatch.getOriginal();
                            if (!(originalEntity instanceof ServerPlayer serverPlayer)) return;

                            LivingEntity living = entitypatch.getOriginal();
                            Level level = living.m_9236_();
                            if (!(level instanceof ServerLevel serverLevel)) return;

                            if (serverPlayer.f_19797_ % 1 != 0) return;

                            float base = (float) living.m_21133_(Attributes.f_22281_);
                            boolean ceraunus = living.m_21205_().m_41720_() instanceof Ceraunus;
                            if (!ceraunus) return;

                            // The pull needs the thrown_anchor key to resolve to a live
                            // Player_Ceraunus_Entity; otherwise the call returns.
                            if (!living.m_21205_().m_41784_().m_128403_("thrown_anchor")) return;

                            UUID uuid = living.m_21205_().m_41784_().m_128342_("thrown_anchor");
                            Entity e = ((ServerLevel) level).m_8791_(uuid);
                            if (!(e instanceof Player_Ceraunus_Entity anchor)) return;

                            // Gathers every LivingEntity inside the anchor's m_20191_ box after
                            // m_82400_ with 1.25. The loop skips the thrower and any entity that
                            // fails m_6084_.
                            List<LivingEntity> list = level.m_45976_(
                                    LivingEntity.class,
                                    anchor.m_20191_().m_82400_(1.25)
                            );


                            for (LivingEntity target_hit : list) {

                                // Avoid hitting self
                                if (!target_hit.m_6084_() || target_hit == living) continue;

                                // Teleport target instead of pushing

                                Vec3 pullDir = living.m_20182_()
                                        .m_82546_(target_hit.m_20182_())
                                        .m_82541_();

                                // Each remaining entity is moved to the anchor's coordinates with
                                // m_6021_ and has f_19864_ raised. This repeats on every call in
                                // the window, so gathered entities are moved to the anchor again
                                // each time.
                                target_hit.m_6021_(
                                        anchor.m_20185_(),
                                        anchor.m_20186_(),
                                        anchor.m_20189_()
                                );

                                target_hit.f_19864_ = true;
                            }


                        }, AnimationEvent.Side.SERVER)
                )

        );

        // Area attack on rootJoint with the STORM_AOE collider, 0.1 damage and 10 impact. It has
        // no events, so its whole effect comes from the collider and the phase properties.
        ANCHORING_LIGHTNING = builder.nextAccessor("biped/combat/scylla/anchoring_lightning", accessor -> new BasicAttackAnimation(0.10F, 0.5F, 2.6f, 2.8f, 3.0f, WOCRColliders.STORM_AOE, biped.get().rootJoint,accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(10.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 1.0F)
        );

        // Dive toward a newly thrown anchor. The anchor spawns at 0.725, gravity is off until
        // 0.85, and the play-speed window from 0.85 to 1.25 moves the entity toward it. Only
        // COORD_SET_BEGIN is set here, and FIXED_MOVE_DISTANCE is false.
        ANCHOR_SKYDIVE = builder.nextAccessor("biped/combat/scylla/anchor_skydive", accessor -> new BasicAttackAnimation(0.10F, 0.4F, 0.75f, 1.3f, 1.35f, WOCRColliders.STORM_AOE, biped.get().rootJoint,accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.25F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.75f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.f, 0.85f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                    // Window from 0.85 to 1.25, using the same ground probe and 0.1 threshold as
                    // the other dives.
                    if (elapsedTime >= 0.85f && elapsedTime < 1.25f){

                        LivingEntity entity = entitypatch.getOriginal();
                        Level level = entity.m_9236_();
                        float x = (float) entity.m_20185_();
                        float y = (float) entity.m_20186_();
                        float y2 = (float) entity.m_20186_();
                        float z = (float) entity.m_20189_();

                        BlockState block = level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                        while (block.m_60734_() instanceof BushBlock || block.m_60795_() && !block.m_60713_(Blocks.f_50626_)) {
                            y2 -= 1.0F;
                            block = level.m_8055_(new BlockPos.MutableBlockPos(x, y2, z));
                        }

                        float distanceToGround = (float) Math.max(Math.abs(entity.m_20186_() - y2) - 1.0, 0.0);
                        // anchorDir stays null unless four conditions hold: the held item has a
                        // tag according to m_41782_, the tag holds thrown_anchor, the level is a
                        // ServerLevel, and the id resolves to a Player_Ceraunus_Entity. When they
                        // hold, it is the anchor position minus the entity position after
                        // m_82541_.
                        Vec3 anchorDir = null;

                        if (entity.m_21205_().m_41782_()) {
                            CompoundTag tag = entity.m_21205_().m_41783_();

                            if (tag != null && tag.m_128403_("thrown_anchor") && level instanceof ServerLevel server) {
                                Entity e = server.m_8791_(tag.m_128342_("thrown_anchor"));

                                if (e instanceof Player_Ceraunus_Entity anchor) {

                                    anchorDir = anchor.m_20182_()
                                            .m_82546_(entity.m_20182_())
                                            .m_82541_();
                                }
                            }
                        }

                        Vec3f direction;

                        // With an anchor, all three parts of anchorDir are multiplied by 2.7,
                        // including the middle one, so the step follows the anchor direction.
                        // Without an anchor, it falls back to the rotated (2.7, -1.1, 0) step of
                        // the other dives.
                        if (anchorDir != null) {
                            direction = new Vec3f(
                                    (float) (anchorDir.f_82479_ * 2.7),
                                    (float) (anchorDir.f_82480_ * 2.7),
                                    (float) (anchorDir.f_82481_ * 2.7)
                            );
                        }
                        else {

                            direction = new Vec3f(2.7F, -1.1f, 0.0f);
                            OpenMatrix4f rotation = new OpenMatrix4f().rotate(
                                    (float) -Math.toRadians(entity.f_20883_ + 90.0f),
                                    new Vec3f(0.0F, 1.0F, 0.0F)
                            );
                            OpenMatrix4f.transform3v(rotation, direction, direction);

                        }

                        // Only the ground distance gates this move. There is no nearby-entity box
                        // check as in the other dives, so entities in the path do not stop it.
                        if (distanceToGround > 0.1f ) {
                            entity.m_6478_(MoverType.SELF, direction.toDoubleVector());
                            return 0.17f;

                        }
                        return speed;

                    }
                    return speed;

                })
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.725f, (livingEntityPatch, staticAnimation, objects) -> {

                            // The same spawn as ANCHOR_THROW's 0.7 event, using the plain
                            // attribute value, fired at 0.725 so the key exists before the move
                            // window opens at 0.85.
                            LivingEntity living = livingEntityPatch.getOriginal();
                            Level level = living.m_9236_();
                            boolean ceraunus = living.m_21205_().m_41720_() instanceof Ceraunus;

                            // Spawn throw entity
                            if (ceraunus) {

                                Player_Ceraunus_Entity anchor = new Player_Ceraunus_Entity(level, living);
                                float xRot = living.m_146909_();
                                float base = (float) livingEntityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                                anchor.m_37251_(living, xRot, living.m_146908_(), 0.0F, 2.5F, 1.0F);
                                anchor.m_36781_(base);
                                if (level.m_7967_(anchor)) {

                                    living.m_21205_().m_41784_().m_128362_("thrown_anchor", anchor.m_20148_());
                                    CompoundTag tag = living.m_21205_().m_41784_();
                                    tag.m_128362_("thrown_anchor", anchor.m_20148_());

                                }
                            }

                        }, AnimationEvent.Side.SERVER)
                ).addEvents(
                        AnimationEvent.InTimeEvent.create(1.3f, (livingEntityPatch, staticAnimation, objects) -> {

                            // At 1.3 the server fractures ground with radius 2.75 at the usual
                            // quarter-step, one-unit-down point.
                            LivingEntity entity = livingEntityPatch.getOriginal();
                            Vec3 pos = entity.m_20182_();
                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.25f);
                            Vec3 target = pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);
                            LevelUtil.circleSlamFracture(entity, entity.m_9236_(), target, 2.75, false, false, false);

                        }, AnimationEvent.Side.SERVER)
                )

        );

        // Beam on toolR with the BEAM_LASER collider and a NEUTRALIZE stun. A damage multiplier of
        // 0.01 with impact 10 means a hit deals one hundredth of the normal damage and ten times
        // the impact. The play speed is a fixed 0.75.
        LEVI_LASER_BLASTER = builder.nextAccessor("biped/combat/leviathan/laser_blasting", accessor -> new BasicAttackAnimation(0.1F, 1.8F, 2.0f, 3.6f, 3.7f, WOCRColliders.BEAM_LASER, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.01F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(10.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.ABYSS_BLAST_ONLY_SHOOT.get())
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.NEUTRALIZE)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 0.75F)
        );

        // The same multipliers and stun as LEVI_LASER_BLASTER, with DEATH_LASER as the swing sound
        // and shorter timing that ends at 2.3.
        HOLD_TWOHAND_DEATH_BEAM = builder.nextAccessor("biped/combat/harbinger/hold_twohand_death_beam", accessor -> new BasicAttackAnimation(0.1F, 0.25F, 0.55f, 2.2f, 2.3f, WOCRColliders.BEAM_LASER, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.01F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(10.0f))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, ModSounds.DEATH_LASER.get())
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.NEUTRALIZE)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 0.75F)
        );

        // Punch on rootJoint with the HITBOXLESS collider. It keeps damage at a multiplier of 1,
        // with 1.5 impact and a long stun at play speed 1.0.
        DOUBLE_PUNCH_FORWARD = builder.nextAccessor("biped/combat/ender_guardian/double_punch_forward", accessor -> new BasicAttackAnimation(0.10F, 0.30F,0.70f, 0.90f, 1.0f, WOCRColliders.HITBOXLESS, biped.get().rootJoint, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.5f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 1.0F)
        );

        // Creates a rift at 0.1 and advances every rift nearby at 0.35, 0.65 and 0.9. From 0.2 to
        // 0.65 the client draws gathering particles toward the toolR joint.
        DIMENSIONAL_RIFT = builder.nextAccessor("biped/combat/leviathan/dimensional_rift", accessor -> new BasicAttackAnimation(0.10F, 0.35F, 0.80f, 1.0f, 1.15f, WOCRColliders.SHOOT_COLLIDER, biped.get().toolR, accessor, biped)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1F))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1f))
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 0.75F)
                .addEvents(AnimationEvent.InPeriodEvent.create(0.2f, 0.65f, (entitypatch, animation, params) -> {

                    LivingEntity living = entitypatch.getOriginal();
                    Level level = living.m_9236_();
                    RandomSource random = living.m_217043_();
                    // The colour channels are 185, 15 and 215 divided by 255, which gives about
                    // 0.725, 0.059 and 0.843.
                    float r = 185f / 255f;
                    float g = 15f / 255f;
                    float b = 215f / 255f;

                    // Runs only when m_5776_ is true. Each call spawns two particles within ±3.5
                    // of the toolR world position on x and z and from 0.3 below to 0.7 above it,
                    // passing that joint position as the last three arguments.
                    if (level.m_5776_()) {
                        LivingEntityPatch<?> current_entity = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        Vec3 particlePos = ParticleUtil.getJointWorldPos(current_entity, Armatures.BIPED.get().toolR);
                        for (int p = 0; p < 2; p++) {
                            double d0 = particlePos.f_82479_;
                            double d1 = particlePos.f_82480_;
                            double d2 = particlePos.f_82481_;

                            level.m_7106_(new GatheringWaterParticleOptions(r, g, b),
                                    d0 + (random.m_188501_() - 0.5f) * 7.0f,
                                    d1 + random.m_188501_() - 0.30000001192092896d,
                                    d2 + (random.m_188501_() - 0.5f) * 7.0f,
                                    d0, d1, d2);
                        }
                    }

                }, AnimationEvent.Side.CLIENT))
                .addEvents(AnimationEvent.InTimeEvent.create(0.1f, (livingEntityPatch, staticAnimation, objects) -> {

                    // At 0.1 the server plays f_12555_ for the entity with 1.5 and 1.1 as the last
                    // two arguments. It then creates a rift 1.2 away along f_20883_ + 90 degrees,
                    // one unit up.
                    LivingEntity entity = livingEntityPatch.getOriginal();
                    Level level = entity.m_9236_();
                    level.m_6269_(
                            null,
                            entity,
                            SoundEvents.f_12555_,
                            SoundSource.HOSTILE,
                            1.5f,
                            1.1f
                    );

                    if (level instanceof ServerLevel server) {

                        // Worked example: with f_20883_ = 0, radAngle is π/2, cos is about 0 and
                        // sin is 1, so the rift spawns at x + 0, y + 1.0 and z + 1.2.
                        double angle = entity.f_20883_;
                        double radAngle = Math.toRadians(angle);
                        radAngle += Math.PI / 2; // +90 degrees

                        double distance = 1.2;

                        double vecX = Math.cos(radAngle);
                        double vecZ = Math.sin(radAngle);

                        Dimensional_Rift_Entity rift = new Dimensional_Rift_Entity(
                                level,
                                entity.m_20185_() + vecX * distance,
                                entity.m_20186_() + 1.0,
                                entity.m_20189_() + vecZ * distance,
                                entity
                        );

                        // A new rift starts at stage 1 with lifespan 500. The three later events
                        // each raise the stage by one, so a rift created here reaches stage 4 at
                        // 0.9.
                        rift.setStage(1);
                        rift.setLifespan(500);

                        level.m_7967_(rift);
                    }
                }, AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(0.35f, (livingEntityPatch, staticAnimation, objects) -> {

                    LivingEntity entity = livingEntityPatch.getOriginal();
                    Level level = entity.m_9236_();

                    level.m_6269_(
                            null,
                            entity,
                            SoundEvents.f_12555_,
                            SoundSource.HOSTILE,
                            1.5f,
                            1.1f
                    );

                    if (level instanceof ServerLevel server) {


                        // Every Dimensional_Rift_Entity inside the entity's m_20191_ box after
                        // m_82400_ with 8.0 is advanced, whichever entity created it. Stages
                        // already at 4 are left alone, so a rift at stage 3 goes to 4 at this call
                        // and stays at 4 on the next.
                        AABB box = entity.m_20191_().m_82400_(8.0);

                        List<Entity> nearbyRifts = level.m_45933_(
                                entity,               // source to ignore
                                box                   // search area
                        );

                        for (Entity nearbyRift : nearbyRifts) {
                            if (nearbyRift instanceof Dimensional_Rift_Entity rift) {
                                if (rift.getStage() < 4) {
                                    rift.setStage(rift.getStage() + 1);
                                }
                            }
                        }

                    }
                }, AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(0.65f, (livingEntityPatch, staticAnimation, objects) -> {

                    LivingEntity entity = livingEntityPatch.getOriginal();
                    Level level = entity.m_9236_();

                    level.m_6269_(
                            null,
                            entity,
                            SoundEvents.f_12555_,
                            SoundSource.HOSTILE,
                            1.5f,
                            1.1f
                    );

                    if (level instanceof ServerLevel server) {

                        // The same sound and stage advance as at 0.35, over the same 8.0 expansion
                        // of the box.
                        AABB box = entity.m_20191_().m_82400_(8.0);

                        List<Entity> nearbyRifts = level.m_45933_(
                                entity,               // source to ignore
                                box                   // search area
                        );

                        for (Entity nearbyRift : nearbyRifts) {
                            if (nearbyRift instanceof Dimensional_Rift_Entity rift) {
                                if (rift.getStage() < 4) {
                                    rift.setStage(rift.getStage() + 1);
                                }
                            }
                        }

                    }
                }, AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(0.9f, (livingEntityPatch, staticAnimation, objects) -> {

                    LivingEntity entity = livingEntityPatch.getOriginal();
                    Level level = entity.m_9236_();

                    level.m_6269_(
                            null,
                            entity,
                            SoundEvents.f_12555_,
                            SoundSource.HOSTILE,
                            1.5f,
                            1.1f
                    );

                    if (level instanceof ServerLevel server) {

                        // Third advance at 0.9, after which any rift created at 0.1 and still
                        // within range is at stage 4.
                        AABB box = entity.m_20191_().m_82400_(8.0);

                        List<Entity> nearbyRifts = level.m_45933_(
                                entity,               // source to ignore
                                box                   // search area
                        );

                        for (Entity nearbyRift : nearbyRifts) {
                            if (nearbyRift instanceof Dimensional_Rift_Entity rift) {
                                if (rift.getStage() < 4) {
                                    rift.setStage(rift.getStage() + 1);
                                }
                            }
                        }

                    }
                }, AnimationEvent.Side.SERVER))
        );

        // Plain action animation with 0.35 as its second float, cancelable movement and a play
        // speed of 1.4. It has no collider and no events.
        BIPED_SHOOT_ONEHAND = builder.nextAccessor("biped/combat/biped_shoot_onehand", accessor -> new ActionAnimation(0.1F, 0.35f, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 1.4F)

        );

        // Sliding pose that does not stop movement. For the time pair 0 to 10000, the states set
        // MOVEMENT_LOCKED to false and CAN_BASIC_ATTACK to true. The bounding box is resized to
        // the m_20395_(0.6, 0.75) dimensions at begin and again on every tick, on both sides, and
        // restored at end. The tick resize keeps the reduced box for the whole slide rather than
        // only its first tick.
        BIPED_SLIDING = builder.nextAccessor("biped/living/sliding", (accessor) -> (new StaticAnimation(0.1F, true, accessor, Armatures.BIPED))
                .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                .newTimePair(0.0F, 10000.0F)
                .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, true)
                .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (dynamicAnimation, livingEntityPatch, unusedA, unusedB, unusedC) -> 0.9F)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESTORE_BOUNDING_BOX, AnimationEvent.Side.BOTH))
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESIZE_BOUNDING_BOX, AnimationEvent.Side.BOTH).params(EntityDimensions.m_20395_(0.6F, 0.75F)))
                .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESIZE_BOUNDING_BOX, AnimationEvent.Side.BOTH).params(EntityDimensions.m_20395_(0.6F, 0.75F))));

        // Downward slam skill on rootJoint with the TMGROUND_SLAM_AOE collider and a
        // BLUNT_HIT_HARD hit sound. Besides its collider, a server event at 0.75 damages every
        // living entity in a flat box around the caster and pushes it upward.
        TM_GROUND_SLAM = builder.nextAccessor("biped/skill/tm_ground_slam",
                accessor -> new BasicAttackAnimation(
                        0.1F, 0.3F, 0.73F, 1F, 1.1F,
                        WOCRColliders.TMGROUND_SLAM_AOE,
                        biped.get().rootJoint,
                        accessor, biped)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.2F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.5F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLUNT_HIT_HARD.get())
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackAnimationProperty.FIXED_MOVE_DISTANCE, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.CANCELABLE_MOVE, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN,
                                MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK,
                                MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME,
                                TimePairList.create(0.0F, 1.0F))

                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER,
                                (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {

                                    // Window from 0.25 to 0.65, using the same probe as the other
                                    // dives except that it lowers y itself rather than a copy. The
                                    // step is checked against a 0.1 threshold and a 1.5 x 1.25 x
                                    // 1.5 entity box.
                                    if (elapsedTime >= 0.25f && elapsedTime < 0.65f) {

                                        LivingEntity entity = entitypatch.getOriginal();
                                        Level level = entity.m_9236_();

                                        float x = (float) entity.m_20185_();
                                        float y = (float) entity.m_20186_();

                                        float z = (float) entity.m_20189_();

                                        // block check
                                        BlockState block =
                                                level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));

                                        while (block.m_60734_() instanceof BushBlock || block.m_60795_()
                                                && !block.m_60713_(Blocks.f_50626_)) {

                                            y -= 1.0F;
                                            block =
                                                    level.m_8055_(new BlockPos.MutableBlockPos(x, y, z));
                                        }

                                        // The result matches the other dives: a caster at y 80.0
                                        // whose probe ends at y 77 gives |80 - 77| - 1 = 2.
                                        float distanceToGround =
                                                (float) Math.max(Math.abs(entity.m_20186_() - y) - 1.0, 0.0);

                                        // movement direction
                                        Vec3f direction = new Vec3f(0.1F, -2.0F, 0.0F);

                                        // The step (0.1, -2.0, 0) is rotated about the (0, 1, 0)
                                        // axis, so each call moves the caster 2.0 in the middle
                                        // part with only 0.1 of horizontal drift along the
                                        // heading.
                                        OpenMatrix4f rotation = new OpenMatrix4f().rotate(
                                                (float) -Math.toRadians(entity.f_20883_ + 90.0F),
                                                new Vec3f(0.0F, 1.0F, 0.0F)
                                        );

                                        OpenMatrix4f.transform3v(rotation, direction, direction);

                                        // entity collision
                                        AABB box =
                                                AABB.m_165882_(entity.m_20182_(), 1.5, 1.25, 1.5);

                                        List<Entity> entities = level.m_45933_(entity, box);

                                        if (distanceToGround > 0.1F && entities.isEmpty()) {

                                            entity.m_6478_(MoverType.SELF, direction.toDoubleVector());

                                            // 0.15 keeps the animation nearly paused while the
                                            // caster falls.
                                            return 0.15F;
                                        }

                                        return speed;
                                    }

                                    return speed;
                                }
                        )

                        // shockwave event
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(
                                        0.75f,
                                        (livingEntityPatch, staticAnimation, objects) -> {

                                            // Shockwave at 0.75, just after the third timing float
                                            // of 0.73. target is pos offset by 0.15 along dir and
                                            // one unit down.
                                            LivingEntity entity = livingEntityPatch.getOriginal();
                                            Level level = entity.m_9236_();

                                            Vec3 pos = entity.m_20182_();
                                            Vec3 dir = entity.m_20252_(1.0F).m_82541_().m_82490_(0.15);

                                            Vec3 target = pos.m_82520_(dir.f_82479_, -1.0f, dir.f_82481_);

                                            // base is the caster's Attributes.f_22281_ value, and
                                            // each entity hit takes half of it, so a base of 10
                                            // deals 5.
                                            float base = (float) entity.m_21133_(Attributes.f_22281_);

                                            if (level instanceof ServerLevel serverLevel) {

                                                // The box reaches 5 on each horizontal side and runs
                                                // from 0.5 below to 0.75 above the caster's y,
                                                // forming a 10 x 1.25 x 10 slab. Entities outside
                                                // that height range are not hit.
                                                double radius = 5.0;

                                                AABB box = new AABB(
                                                        entity.m_20185_() - radius,
                                                        entity.m_20186_() - 0.5,
                                                        entity.m_20189_() - radius,
                                                        entity.m_20185_() + radius,
                                                        entity.m_20186_() + 0.75,
                                                        entity.m_20189_() + radius
                                                );

                                                // The predicate excludes the caster and anything
                                                // that fails m_6084_.
                                                List<LivingEntity> hitEntities = level.m_6443_(
                                                        LivingEntity.class,
                                                        box,
                                                        e -> e != entity && e.m_6084_()
                                                );

                                                for (LivingEntity target_ef : hitEntities) {

                                                    // The damage source comes from m_269111_().m_269333_
                                                    // with the caster. Afterwards, m_20256_ sets each
                                                    // entity's m_20184_ value plus 0.55 + m_188583_ *
                                                    // 0.12 in the middle part.
                                                    target_ef.m_6469_(
                                                            level.m_269111_().m_269333_(entity),
                                                            base * 0.5f
                                                    );

                                                    // knockback
                                                    target_ef.m_20256_(
                                                            target_ef.m_20184_().m_82520_(0, 0.55 + level.f_46441_.m_188583_() * 0.12, 0)
                                                    );
                                                }

                                                // ring particle, ground fracture and screen shake

                                                MakeRingParticle(serverLevel, entity, 0.0f, 0.2f, 40, 240, 240, 240, 255, 70.0f);

                                                // The ring at scale 70, the fracture of radius 3 at
                                                // target and the screen shake all happen after the
                                                // damage loop, and only on the server.
                                                LevelUtil.circleSlamFracture(entity, level, target, 3, false, false, false);

                                                ScreenShake_Entity.ScreenShake(
                                                        level,
                                                        entity.m_20182_(),
                                                        4.0F,
                                                        0.05F,
                                                        25,
                                                        25
                                                );

                                            }
                                        },
                                        AnimationEvent.Side.SERVER)));

        // Built over wom's one-hand reload resource. Movement stays free, with STOP_MOVEMENT false
        // and MOVEMENT_LOCKED false, and basic attacks are blocked. Four client FAST_SPINING
        // events from 0.2 to 0.5 come before the server ENDERBLASTER_RELOAD at 0.7.
        ENDERBLASTER_ONEHAND_RELOAD_FIXED = builder.nextAccessor("biped/wom/skill/enderblaster_onehand_reload_fixed", accessor -> new ActionAnimation(0.1F, 0.85F, accessor, Armatures.BIPED)
                .setResourceLocation("wom","biped/skill/enderblaster_onehand_reload")
                .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.2f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.3f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.4f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.5f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.7f, ReuseableEvents.ENDERBLASTER_RELOAD, AnimationEvent.Side.SERVER)
                )

        );

        // Two-hand variant with six client spin events from 0.2 to 0.5, spaced 0.05 or 0.1 apart,
        // followed by ENDERBLASTER_RELOAD_BOTH on the server at 0.7.
        ENDERBLASTER_TWOHAND_RELOAD_FIXED = builder.nextAccessor("biped/wom/skill/enderblaster_twohand_reload_fixed", accessor -> new ActionAnimation(0.1F, 0.85F, accessor, Armatures.BIPED)
                .setResourceLocation("wom", "biped/skill/enderblaster_twohand_reload")
                .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, false)
                .addStateRemoveOld(EntityState.MOVEMENT_LOCKED, false)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.2f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.25f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.3f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.35f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.4f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.5f, ReuseableEvents.FAST_SPINING, AnimationEvent.Side.CLIENT),
                        AnimationEvent.InTimeEvent.create(0.7f, ReuseableEvents.ENDERBLASTER_RELOAD_BOTH, AnimationEvent.Side.SERVER)
                )
        );

    }

    /**
     * Client-side ring spawn that does nothing unless entity.m_9236_().f_46443_ is true, which is
     * why server events use MakeRingParticle instead. The position is the entity's x and z plus
     * vec along the f_20883_ + 90 degree heading plus math along yawCos and yawSin, at y + 0.02.
     * With f_20883_ = 0 and vec 1.75, the vec term adds about 0 to x and 1.75 to z.
     */
    private static void MakeRingparticle(LivingEntity entity, float vec, float math, int duration, int r, int g, int b, int a, float scale) {
        if (entity.m_9236_().f_46443_) {
            // yawCos and yawSin use f_20883_ without the 90 degree shift applied to vecX and vecZ,
            // so the math offset runs at a right angle to the vec offset.
            float yawCos = Mth.m_14089_(entity.f_20883_ * 0.017453292F); // degrees -> radians
            float yawSin = Mth.m_14031_(entity.f_20883_ * 0.017453292F); // degrees -> radians

            double angle = entity.f_20883_;             // body yaw
            double radAngle = Math.toRadians(angle);    // convert to radians
            radAngle += Math.PI / 2;                    // +90 degrees

            double horizontalDistance = vec;

            double vecX = Math.cos(radAngle);
            double vecZ = Math.sin(radAngle);

            entity.m_9236_().m_7106_(
                    new RingParticleOptions(
                            0f,
                            (float) (Math.PI / 2.0),
                            duration,
                            r,
                            g,
                            b,
                            a,
                            scale,
                            false,
                            2
                    ),
                    entity.m_20185_() + horizontalDistance * vecX + yawCos * math,
                    entity.m_20186_() + 0.02f,
                    entity.m_20189_() + horizontalDistance * vecZ + yawSin * math,
                    0, 0, 0
            );


        }
    }

    /**
     * Server counterpart that computes the same position and sends the ring through
     * serverLevel.m_8767_ with count 1 and zero offsets. The last RingParticleOptions argument is
     * 0 here and 2 in the client version.
     */
    private static void MakeRingParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, int duration,int r, int g, int b, int a, float scale) {

        float yaw = entity.f_20883_;
        double angle = yaw;                       // body yaw
        double radAngle = Math.toRadians(angle);  // convert to radians
        radAngle += Math.PI / 2;                  // +90 degrees

        double horizontalDistance = vec;

        double vecX = Math.cos(radAngle);
        double vecZ = Math.sin(radAngle);

        float yawCos = Mth.m_14089_(yaw * 0.017453292F);
        float yawSin = Mth.m_14031_(yaw * 0.017453292F);

        // With vec 0, as in GHASTLY_GRASP_2 and TM_GROUND_SLAM, only the math term moves the ring
        // off the entity.
        double x = entity.m_20185_() + horizontalDistance * vecX + yawCos * math;
        double y = entity.m_20186_() + 0.02f;
        double z = entity.m_20189_() + horizontalDistance * vecZ + yawSin * math;

        // Particle command
        serverLevel.m_8767_(
                new RingParticleOptions(
                        0f,
                        (float) (Math.PI / 2.0),
                        duration,
                        r,
                        g,
                        b,
                        a,
                        scale,
                        false,
                        0
                ),
                x, y, z,
                1,
                0, 0, 0, 0
        );
    }

    /**
     * Cube-shell burst of CURSED_FLAME from a point vec along the f_20883_ + 90 degree heading and
     * height above the entity. Each lattice point gives a jittered vector (d0, d1, d2). d3 is that
     * vector's length divided by 0.5 plus m_188583_ * 0.05, and the parts divided by d3 are passed
     * as particle arguments. For example, point (4, 0, 0) with no jitter gives length 4, d3 = 8
     * and arguments 0.5, 0 and 0.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity ,float height, float vec, float size){

        // The call returns when f_19797_ is odd, so repeated calls emit on every other value of
        // that counter.
        if (entity.f_19797_ % 2 != 0) return;

        double baseX = entity.m_20185_();
        double baseY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();

        double angle = entity.f_20883_;
        double radAngle = Math.toRadians(angle);

        radAngle += Math.PI / 2;

        double vecX = Math.cos(radAngle);
        double vecZ = Math.sin(radAngle);

        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;


        // The loops visit only the surface of the cube from -size to size. In rows where neither i
        // nor j is on the boundary, k jumps from -size straight to size. With size 4 that gives 32
        // boundary rows of 9 points plus 49 interior rows of 2, which is 386 points per call and
        // equals 9^3 - 7^3.
        for (float i = -size; i <= size; i++) {
            for (float j = -size; j <= size; j++) {
                for (float k = -size; k <= size; k++) {

                    // Each coordinate is jittered by half the difference of two m_188500_ draws,
                    // so points do not line up exactly on the lattice.
                    double d0 = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double d1 = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double d2 = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;

                    // The Gaussian-style term added to d3 varies the particle speed slightly
                    // between neighbouring points.
                    double d3 = Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2) / 0.5
                            + level.f_46441_.m_188583_() * 0.05;

                    level.m_8767_(
                            ModParticle.CURSED_FLAME.get(),

                            spawnX,
                            baseY,
                            spawnZ,
                            1,
                            d0 / d3,
                            d1 / d3,
                            d2 / d3,
                            0.2f
                    );

                    // After the first k of an interior row, k becomes size - 1 (3 when size is 4),
                    // and the loop increment then lands it on size, the second and last point of
                    // that row.
                    if (i != -size && i != size && j != -size && j != size) {
                        k += size * 2 - 1;
                    }
                }
            }
        }
    }

    /**
     * Spawns two gathering particles around a point offset vec along f_20883_ + 90 degrees, math
     * along yawCos and yawSin, and height above the entity. They use the same colour as
     * DIMENSIONAL_RIFT's inline loop and are spread ±3.5 on x and z and from 0.25 below to 0.75
     * above that point.
     */
    private static void spawnGatheringWater(LivingEntity living, double height, double vec, double math) {
        RandomSource random = living.m_217043_();
        float yawCos = Mth.m_14089_(living.f_20883_ * 0.017453292F);
        float yawSin = Mth.m_14031_(living.f_20883_ * 0.017453292F);

        double angle = living.f_20883_;
        double radAngle = Math.toRadians(angle) + Math.PI / 2;

        double vecX = Math.cos(radAngle);
        double vecZ = Math.sin(radAngle);

        float r = 185f / 255f;
        float g = 15f / 255f;
        float b = 215f / 255f;

        double particleX = living.m_20185_() + vecX * vec + yawCos * math;
        double particleY = living.m_20186_() + height;
        double particleZ = living.m_20189_() + vecZ * vec + yawSin * math;

        // Each particle passes the unspread point as its last three arguments, just as the
        // DIMENSIONAL_RIFT loop passes the toolR joint position.
        for (int i = 0; i < 2; i++) {
            living.m_9236_().m_7106_(
                    new GatheringWaterParticleOptions(r, g, b),
                    particleX + (random.m_188501_() - 0.5f) * 7.0f,
                    particleY + random.m_188501_() - 0.25d,
                    particleZ + (random.m_188501_() - 0.5f) * 7.0f,
                    particleX,
                    particleY,
                    particleZ
            );
        }
    }

    /**
     * Builds a side vector from the player's m_20154_ vector after m_82541_, as (-third part, 0,
     * first part), then applies m_82541_ again. Forward (0, 0, 1) gives (-1, 0, 0), and forward
     * (1, 0, 0) gives (0, 0, 1). The middle part is set to 0, so looking up or down does not add a
     * vertical part.
     */
    public static Vec3 getRightVec(Player player) {
        Vec3 forward = player.m_20154_().m_82541_();
        Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
        return right.m_82541_();
    }

    /**
     * Point relative to the player: forwardDist along the m_20154_ vector, sideOffset along
     * getRightVec, and height minus m_20192_ in the middle part. With height 2.40 and m_20192_ at
     * 1.5, the point sits 0.9 above the player's position. The inline from and moved vectors in
     * the grab events use the same chain.
     */
    public static Vec3 getPiercePos(Player player, double forwardDist, double height, double sideOffset) {
        Vec3 forwardVec = player.m_20154_().m_82541_();
        Vec3 rightVec = getRightVec(player);
        Vec3 basePos = player.m_20182_();
        return basePos.m_82549_(forwardVec.m_82490_(forwardDist))
                .m_82549_(rightVec.m_82490_(sideOffset))
                .m_82520_(0, height - player.m_20192_(), 0);
    }

    /**
     * Places target between from and move. t is currentTick / totalTicks clamped to 0..1 by
     * Mth.m_14008_, and from.m_165921_(move, t) gives the point. Tick 4 of 8 gives t = 0.5, and
     * tick 12 of 8 is clamped to 1. The callers in this class pass 0, so they land on from.
     */
    public static void moveEntityLerp(Player player, LivingEntity target, Vec3 from, Vec3 move, int currentTick, int totalTicks) {
        double t = (double) currentTick / (double) totalTicks;
        t = Mth.m_14008_(t, 0.0, 1.0);
        Vec3 interpolatedPos = from.m_165921_(move, t);
        target.m_20256_(Vec3.f_82478_);
        // The target's motion is set through m_20256_ with Vec3.f_82478_ before m_6021_ places it,
        // and the player's m_146908_ then goes to the target's m_146922_ and f_19859_. This is the
        // same tail as hardLockEntity.
        target.m_6021_(interpolatedPos.f_82479_, interpolatedPos.f_82480_, interpolatedPos.f_82481_);
        target.m_146922_(player.m_146908_());
        target.f_19859_ = target.m_146908_();
    }

    /**
     * Puts target at getPiercePos(player, forward, height, sideOffset) with no interpolation, then
     * applies the same motion and facing updates as moveEntityLerp. Repeated calls from a period
     * event keep the target fixed relative to the player's current position and facing.
     */
    public static void hardLockEntity(Player player, LivingEntity target, double forward, double height, double sideOffset) {
        Vec3 stickPos = getPiercePos(player, forward, height, sideOffset);
        target.m_6021_(stickPos.f_82479_, stickPos.f_82480_, stickPos.f_82481_);
        target.m_20256_(Vec3.f_82478_);
        target.m_146922_(player.m_146908_());
        target.f_19859_ = target.m_146908_();
    }

    /**
     * Variant used by GHASTLY_GRASP_2, with the same f_19797_ gate, origin and cube-shell walk.
     * Each jittered vector is divided by its own length, so every direction has length one before
     * it is scaled by explosionSpeed, and particles are sent with count 0 and last argument 1.0.
     * With speed 0.35, point (4, 0, 0) with no jitter sends 0.35, 0 and 0.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity,
                                       float height, float vec, float size, float explosionSpeed) {

        if (entity.f_19797_ % 2 != 0) return;

        double baseX = entity.m_20185_();
        double baseY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();

        double angle = entity.f_20883_;
        double radAngle = Math.toRadians(angle) + Math.PI / 2;

        double vecX = Math.cos(radAngle);
        double vecZ = Math.sin(radAngle);

        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;

        for (float i = -size; i <= size; i++) {
            for (float j = -size; j <= size; j++) {
                for (float k = -size; k <= size; k++) {

                    /* random world-space direction */

                    double d0 = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    // The jitter matches the other SphereParticle, so the only differences lie in
                    // how the vector is scaled and sent.
                    double d1 = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double d2 = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;

                    /* normalize vector so explosion is uniform */

                    double len = Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2);

                    // A zero-length vector would divide by zero in the normalisation below, so it
                    // is skipped and no particle is sent for that point.
                    if (len == 0) continue;

                    // After these divisions the parts form a unit vector, so unlike the other
                    // variant's d3 scaling every particle leaves at the same speed,
                    // explosionSpeed.
                    d0 /= len;
                    d1 /= len;
                    d2 /= len;

                    /* send explosion particle */

                    level.m_8767_(
                            ModParticle.CURSED_FLAME.get(),
                            spawnX,
                            baseY,
                            spawnZ,
                            0,
                            d0 * explosionSpeed,
                            d1 * explosionSpeed,
                            d2 * explosionSpeed,
                            1.0f
                    );

                    // The same interior-row skip as in the other SphereParticle, which visits 386
                    // points when size is 4.
                    if (i != -size && i != size && j != -size && j != size) {
                        k += size * 2 - 1;
                    }
                }
            }
        }
    }
}
