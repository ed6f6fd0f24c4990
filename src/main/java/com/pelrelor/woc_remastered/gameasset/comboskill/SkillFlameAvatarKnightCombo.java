/*
 * Builds and registers the combo tree for the flame_avatar_k weapon skill when the skill build
 * event fires. Every attack is a ComboNode: an animation plus play speed, damage, impact and stun
 * settings, optional gating conditions, and timed events that run at set points in the animation.
 * Server-side timed events spawn wave entities, shake screens, fire fanned volleys of fireballs at
 * a locked target, and spend or reset the weapon-innate stack. After all nodes are created, the
 * key1 to key4 calls link them into chains under one root. The root is handed to the builder, and
 * the built skill is kept in the static FLAME_AVATAR_KNIGHT.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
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
import com.pelrelor.woc_remastered.skill.weapon_innate.FlameAvatarKnight;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsRuine;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Listens on the mod event bus, so the static handler below runs once per skill build event and
 * not on the game event bus.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillFlameAvatarKnightCombo {
    /**
     * Stays null until buildSkillEvent has run; it then holds the skill built from the combo tree.
     */
    public static Skill FLAME_AVATAR_KNIGHT;




    /**
     * All nodes must be created before the key calls link them, so the wiring sits at the end;
     * moving a key call above the node it names would not compile.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // Skills from this worker live under the woc_remastered namespace, which with the id
        // passed to build at the end gives the skill's registry name.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        // Root of the tree: key1 to key4 lead to branchA, the guard chain, the Gesetz chain and
        // the Brasero chain.
        ComboNode root = ComboNode.create();
        // Branch A
        ComboNode branchA = ComboNode.create();

        // Jump attack -> circular wave on landing
        ComboNode jumpAttack = ComboNode.createNode(AnimsHerrscher.GESETZ_SPRENGKOPF).setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.0f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.5f))
                .addTimeEvent(new TimeStampedEvent(0.65F, entityPatch -> {
                    // The effect runs only for server-side player patches; for any other patch the
                    // event does nothing.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = serverPlayerPatch.getOriginal();
                        Level level = living.m_9236_();

                        // The sound plays before the ServerLevel check, so a non-server level
                        // still gets the sound but no wave or shake.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 0.8f);

                        // Entities can only be spawned into a ServerLevel, so the method stops
                        // here on any other level.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        // Attribute value used to scale the wave's damage argument; for example a
                        // base of 10 passes 10 × 0.4 = 4.0 to the wave.
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 center = living.m_20182_();
                        float yaw = living.m_146908_();

                        // The argument after base × 0.4 is 0.1 plus a random fraction of 0.08, so
                        // two waves cast at the same spot differ slightly; the other numbers are
                        // passed through as written.
                        CircularWaveEntity wave = new CircularWaveEntity(WOCREntities.CIRCULAR_WAVE.get(), serverLevel, living, 1.0f, 4.0f, 1.0f, 3, base * 0.4f, 0.1 + level.f_46441_.m_188500_() * 0.08, 0.1, 0.15);
                        // The wave does nothing until it is added to the level.
                        serverLevel.m_7967_(wave);

                        // Shakes screens around the player's position at the moment of landing.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.0f, 0.05f, 10, 20);
                    }


                }));

        // Sprinting attack
        ComboNode dashAttack = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_2)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setPlaySpeed(1.0f);

        // Second step of the sprint chain, reached by key3 from dashAttack, with short stun and
        // 1.4× impact.
        ComboNode dashAttackC = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_1)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.SHORT)
                .setImpactMultiplier(1.4f);

        // Third and last step of the sprint chain, with long stun and 2.75× impact; no key call
        // leads on from it.
        ComboNode dashAttackCc = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(2.75f);

        // Basic attack combo

        ComboNode auto1 = ComboNode.createNode(Animations.SWORD_AUTO2)
                .setStunTypeModifier(StunType.SHORT);

        // branchA carries three condition nodes: the jump attack at priority 2, the sprint attack
        // at priority 1, and auto1, which has no condition and no priority set.
        branchA
                .addConditionNode(jumpAttack)
                .addConditionNode(dashAttack)
                .addConditionNode(auto1);

        // Root key2 leads here, and key3 from here leads into the fireball, Sprengkopf and
        // sky-dive chain.
        ComboNode guardNode = ComboNode.createNode(AnimsHerrscher.HERRSCHER_GUARD);

        // Branch 1: SWORD_AUTO2 -> SWORD_AUTO3 -> OBSCURIDAD -> STRONG PUNCH -> LONGSWORD AUTO 1
        ComboNode sword3Node = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.0f);

        // Reached by key1 from sword3Node; its 1.25× impact is the highest in this chain before
        // the punch.
        ComboNode obscuridadAuto1Node = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_1)
                .setStunTypeModifier(StunType.SHORT)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.25f);

        // Hits twice as hard as the other nodes in this chain; key3, not key1, continues to the
        // longsword step.
        ComboNode strongPunchNode = ComboNode.createNode(WOMAnimations.STRONG_PUNCH)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(2.0f))
                .setImpactMultiplier(1.2f);

        // Final LONGSWORD part of Branch 1
        ComboNode longswordAuto1Node = ComboNode.createNode(Animations.LONGSWORD_AUTO1)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.0f);

        // Follows LONGSWORD AUTO 1: POLVORA with a land wave
        ComboNode polvoraNode = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
                    // Same pattern as the jump attack: server patch only, the sound first, then
                    // the ServerLevel check before anything is spawned.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The cast makes the original entity usable as a LivingEntity for the
                        // attribute and position reads below.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Volume 1.75 is louder than the 1.0 and 1.2 used for the two circular
                        // waves.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.75f, 0.8f);
                        // A land-wave controller can only be spawned into a ServerLevel, so other
                        // levels stop here.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;
                        // Scales the land wave's damage argument; base 10 gives 3.5.
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 center = living.m_20182_();
                        float yaw = living.m_146908_();

                        // Uses the land-wave controller, not a circular wave; it gets integer
                        // arguments 6 and 2, the scaled base and the same 0.1 plus random 0.08
                        // value as the circular waves.
                        LandWaveControllerEntity wave = new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), serverLevel, living, 6, 2, base * 0.35f, 0.1 + level.f_46441_.m_188500_() * 0.08, 0.45F, 0.20, 0.13);
                        serverLevel.m_7967_(wave);

                        // The shake arguments match the jump attack, so both feel the same despite
                        // the different wave types.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.0f, 0.05f, 10, 20);
                    }
                }));

        // Needs at least one stack and a ready cooldown; setCooldown(40) sets the value that
        // CooldownCondition checks. This node spends no stack itself.
        ComboNode fireballCastNode = ComboNode.createNode(WOCRAnimations.FIREBALL_CAST_SWORD)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(40)

                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.1f))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s fire_resistance 5 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.6F, (entityPatch) -> {
                    // The fireball volley below targets one entity, so the callback first makes
                    // sure the patch has one.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The cast lets the same entity be used for the level, eye position,
                        // rotation and effect checks below.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();

                        // The level is read here, but the sound and wave nodes' pattern of playing
                        // sound first is not used; nothing happens off a ServerLevel.
                        Level level = living.m_9236_();
                        // Projectiles are spawned with level.m_7967_, so a non-server level
                        // returns before any target lookup.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        // Auto-targeting runs only when no target is set, so a target the player
                        // already has is never replaced.
                        if (serverPlayerPatch.getTarget() == null) {
                            // The cast assumes the original entity of a ServerPlayerPatch is a
                            // ServerPlayer, as its class name states.
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();

                            // The box starts at zero size on the player's position and grows by 32
                            // in every direction, giving a 64-block cube to search for living
                            // entities.
                            List<LivingEntity> list = sp.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32)
                            );

                            // With an empty list the target stays null and the check below ends
                            // the callback with no fireballs and no particles.
                            if (!list.isEmpty()) {
                                // 按距离由近到远排序
                                list.sort(Comparator.comparingDouble(sp::m_20270_));

                                // 锁定最近的目标
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }

                        // Read again after the lookup, so it holds either the earlier target or
                        // the one just set.
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // Without a target no direction can be computed, so the whole volley is
                        // skipped.
                        if (target == null) return;


                        // Three fireballs fanned evenly from arcStart to arcEnd; count must stay
                        // above 1, since t divides by count − 1.
                        int count = 3;
                        // Negative offset is the left end of the fan in yaw degrees; arcEnd is the
                        // right end.
                        float arcStart = -40f;
                        float arcEnd = 40f;
                        // Distance from the eye at which each fireball is placed.
                        float radius = 2.0f;
                        // Fireballs are placed around the eye position, not the feet.
                        Vec3 eye = living.m_146892_();
                        // Each pass spawns one fireball, queues its delayed launch and emits
                        // particles.
                        for (int i = 0; i < count; i++) {
                            // t runs 0, 0.5, 1 for the three fireballs.
                            float t = (float) i / (count - 1);
                            // Blends t between the arc ends: −40, 0 and +40 degrees from the
                            // player's facing.
                            float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                            // 0.017453292 is π/180 and turns degrees into radians for the sine and
                            // cosine below.
                            float yawRad = (living.m_146908_() + yawOffset) * 0.017453292F;

                            // 上下形变（一半高一半低）
                            double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                            // Subtracting the sine from x and adding the cosine to z places the
                            // point radius blocks out along the given yaw.
                            double x = eye.f_82479_ - Mth.m_14031_(yawRad) * radius;
                            // yCurve is 0.4 at t = 0 and t = 1 and 0.8 at t = 0.5, so the middle
                            // fireball sits highest.
                            double y = eye.f_82480_ + yCurve;
                            double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                            // A plain Ignis fireball for every slot in this volley.
                            Ignis_Fireball_Entity fb =
                                    new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);

                            // The caster is passed to the fireball before it is placed and
                            // rotated.
                            fb.m_5602_(living);
                            // Places the fireball at the computed arc point; dir below is measured
                            // from here, so positioning must come first.
                            fb.m_6034_(x, y, z);
                            // The three setters give the fireball the caster's rotation readings,
                            // so it starts facing the way the player faces.
                            fb.m_146922_(living.m_146908_());
                            fb.m_146926_(living.m_146909_());
                            fb.m_5616_(living.m_146908_());

                            // Copies the caster's f_19859_ and f_19860_ values onto the fireball
                            // as well.
                            fb.f_19859_ = living.f_19859_;
                            fb.f_19860_ = living.f_19860_;

                            // With the SOULS_PHASE effect active, each fireball is switched to its
                            // soul variant.
                            if (living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) {
                                fb.setSoul(true);
                            }

                            // Unit vector from the fireball's spawn point to the center of the
                            // target's bounding box.
                            Vec3 dir = target.m_20191_().m_82399_()
                                    .m_82546_(fb.m_20182_())
                                    .m_82541_();

                            // Delays of 40, 45 and 50 stagger the three fireballs.
                            int delay = 40 + (i * 5);
                            // The fireball is added to the level before it is handed to the delay
                            // manager.
                            level.m_7967_(fb);
                            // Passes the fireball, target, direction and delay to
                            // IgnisFbDelayManager with the two trailing numbers 1.75 and 0.7.
                            IgnisFbDelayManager.add(fb, target, dir, delay, 1.75f, 0.7f);

                            // Particle type follows the same SOULS_PHASE check as the soul flag,
                            // chosen anew on each pass.
                            ParticleOptions particle =
                                    living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())
                                            ? ParticleTypes.f_123745_
                                            : ParticleTypes.f_123744_;

                            // Particles are sent through the ServerPlayer's level, so the block
                            // only runs when the caster is one.
                            if (living instanceof ServerPlayer serverPlayer) {
                                // Fifteen single particles per fireball at the player's own
                                // position, 45 in all for the volley.
                                for (int p = 0; p < 15; p++) {
                                    double px = serverPlayer.m_20185_();
                                    double py = serverPlayer.m_20186_();
                                    double pz = serverPlayer.m_20189_();

                                    serverPlayer.m_284548_().m_8767_(particle, px, py, pz, 1, 0.01, 0.01, 0.01, 0.1);
                                }
                            }
                        }
                    }
                }));


        // Sub-branch 1: GESETZ AUTO 1 -> GESETZ AUTO 2 -> LONGSWORD DASH

        ComboNode gesetzAuto1Node = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_1)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.SHORT)
                .setImpactMultiplier(1.0f);

        // Unlike gesetzStackNode, it needs no stack, and it deals long stun with 1.85× impact.
        ComboNode gesetzAuto2Node = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.85f)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f));

        // The only node here slowed to 0.85 play speed; it ends the unstacked Gesetz chain.
        ComboNode longswordDashNode = ComboNode.createNode(Animations.LONGSWORD_DASH)
                .setPlaySpeed(0.85f)
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setImpactMultiplier(1.0f);

        // Sub-branch 2: GESETZ AUTO 1 -> GESETZ AUTO 2 (costs a stack) -> RUINE AUTO 4
        ComboNode gesetzStackNode = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(3.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.35f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // Takes one stack at 0.1; the StackCondition(1, …) on this node means the
                    // stack is at least one when the node starts.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The weapon-innate slot is assumed to hold a skill; the stack is changed
                        // through its container.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // setStackSynchronize stores the lowered stack through the skill, so the
                        // new value is set in one call.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));

        // Reached only after the stack-spending Gesetz step, through key1.
        ComboNode ruineAuto4Node = ComboNode.createNode(AnimsRuine.RUINE_AUTO_4)
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.multiplier(1.45f))
                .setImpactMultiplier(1.25f);

        // The Sprengkopf step after the fireball cast, at 0.75× damage, with stun immunity at 0.1
        // and a ground-slam command at 0.75.
        ComboNode sprengkopfNode = ComboNode.createNode(AnimsHerrscher.GESETZ_SPRENGKOPF)
                .setDamageMultiplier(ValueModifier.multiplier(0.75f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75f, "invincible groundSlam @s 3 true true false ~ ~-1 ~", false))
                .addTimeEvent(new TimeStampedEvent(0.75F, (entityPatch) -> {
                    // Runs at the same 0.75 mark as the groundSlam command, adding sound, wave and
                    // shake to the slam.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The cast lets the original entity's level, position and attribute be
                        // read below.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();
                        // The sound below plays before the ServerLevel check, as in the other wave
                        // nodes.
                        Level level = living.m_9236_();

                        // Volume 1.2 sits between the jump attack's 1.0 and POLVORA's 1.75.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.2f, 0.8f);

                        // The wave needs a ServerLevel; any other level stops here.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        // Scales the wave's damage argument by 0.35; base 10 gives 3.5.
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 center = living.m_20182_();
                        float yaw = living.m_146908_();

                        // A larger circular wave than the jump attack's: 2.0 and 5.0 instead of
                        // 1.0 and 4.0 in the first two size arguments.
                        CircularWaveEntity wave = new CircularWaveEntity(
                                WOCREntities.CIRCULAR_WAVE.get(),
                                serverLevel,
                                living,
                                2.0f,
                                5.0f,
                                1.0f,
                                3,
                                base * 0.35f,
                                0.1 + level.f_46441_.m_188500_() * 0.08,
                                0.10,
                                0.15
                        );

                        // The wave only takes effect once added to the level.
                        serverLevel.m_7967_(wave);

                        // Strength 3.0 is three times the jump attack's shake.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0f, 0.05f, 10, 20);
                    }
                }))
                .setPlaySpeed(0.8f);

        // Needs a stack and a ready cooldown of 200, spends one stack at 0.1, slams at 0.25 and
        // fires the volley at 0.25; play speed 0.65 slows the whole animation.
        ComboNode skyDiveNode = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s fire_resistance 5 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.25f, "invincible groundSlam @s 4 true true false ~ ~-1 ~", false))
                .setDamageMultiplier(ValueModifier.multiplier(1.0f))
                .setPlaySpeed(0.65f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f)
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // Same one-stack spend as the stacked Gesetz step.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The change goes through the weapon-innate container, which holds the
                        // stack.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // The new value is one less than the current stack.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))

                .addTimeEvent(new TimeStampedEvent(0.25F, (entityPatch) -> {
                    // Server-side player patches only, as in the other timed callbacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        // The cast exposes the original entity as a LivingEntity for everything
                        // below.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();

                        // The stomp sound plays before the ServerLevel check, as in the wave
                        // nodes.
                        Level level = living.m_9236_();
                        // Uses Cataclysm's sword-stomp sound rather than a vanilla sound event.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.SWORD_STOMP.get(), SoundSource.PLAYERS, 1.5f, 1.0f);

                        // Spawning needs a ServerLevel, so other levels stop here.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;


                        // Same nearest-target lookup as the fireball cast, over the same 32-block
                        // inflation.
                        if (serverPlayerPatch.getTarget() == null) {
                            // The cast relies on a ServerPlayerPatch wrapping a ServerPlayer.
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();

                            // Searches a 64-block cube centered on the player.
                            List<LivingEntity> list = sp.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32)
                            );

                            // An empty list leaves the target null, and the volley below is
                            // skipped.
                            if (!list.isEmpty()) {
                                // 按距离由近到远排序
                                list.sort(Comparator.comparingDouble(sp::m_20270_));

                                // 锁定最近的目标
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }

                        // Either the earlier target or the nearest one just locked.
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // No target means no fireballs, particles, waves or shakes at this mark.
                        if (target == null) return;


                        // Three fireballs on a ±40 degree arc, the same fan as the fireball cast.
                        int count = 3;
                        // The left end of the fan, in yaw degrees.
                        float arcStart = -40f;
                        float arcEnd = 40f;
                        // Distance from the eye at which each fireball appears.
                        float radius = 2.0f;
                        // All arc points are measured from the eye.
                        Vec3 eye = living.m_146892_();

                        // Read once before the loop, so every fireball and particle in the volley
                        // uses the same state.
                        boolean souls = living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());

                        // The particle type is chosen from the souls flag read just above.
                        ParticleOptions particle =
                                souls
                                        ? ParticleTypes.f_123745_
                                        : ParticleTypes.f_123744_;

                        // Each pass spawns a fireball and its particles, then a circular wave and
                        // a shake, so three of each come out of one volley.
                        for (int i = 0; i < count; i++) {
                            // t runs 0, 0.5, 1.
                            float t = (float) i / (count - 1);
                            // Yaw offsets of −40, 0 and +40 degrees.
                            float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                            // Degrees to radians, using π/180.
                            float yawRad = (living.m_146908_() + yawOffset) * 0.017453292F;

                            // 上下形变（一半高一半低）
                            double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                            // Places the point 2 blocks from the eye along the offset yaw.
                            double x = eye.f_82479_ - Mth.m_14031_(yawRad) * radius;
                            // The middle fireball sits 0.8 above eye level and the outer two 0.4
                            // above.
                            double y = eye.f_82480_ + yCurve;
                            double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                            // Declared as the shared projectile base type so either fireball class
                            // can be assigned.
                            AbstractHurtingProjectile fb;
                            // The middle slot, i = 1, gets an abyss fireball and the outer two get
                            // plain ones.
                            if (i == 1)
                                fb = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                            else {
                                // Plain Ignis fireball for the outer slots.
                                fb = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                            }

                            // The caster is passed to the fireball first.
                            fb.m_5602_(living);
                            // Placed at the arc point before dir is computed from its position.
                            fb.m_6034_(x, y, z);
                            // The fireball takes the caster's rotation readings, as in the
                            // fireball cast.
                            fb.m_146922_(living.m_146908_());
                            fb.m_146926_(living.m_146909_());
                            fb.m_5616_(living.m_146908_());

                            // The caster's f_19859_ and f_19860_ values are copied across.
                            fb.f_19859_ = living.f_19859_;
                            fb.f_19860_ = living.f_19860_;

                            // Only the plain fireballs get the soul flag; the abyss fireball is
                            // left as is.
                            if (souls && fb instanceof Ignis_Fireball_Entity f) {
                                f.setSoul(true);
                            }

                            // Normalized direction from the fireball's spawn point to the target's
                            // bounding-box center.
                            Vec3 dir = target.m_20191_().m_82399_()
                                    .m_82546_(fb.m_20182_())
                                    .m_82541_();

                            // Delays of 75, 125 and 175 leave long gaps between launches.
                            int delay = 75 + (i * 50);
                            // Added to the level before it is queued.
                            level.m_7967_(fb);
                            // Each fireball type goes to its own manager; abyss gets 1.65 and 0.6,
                            // plain gets 1.6 and 0.5.
                            if (fb instanceof Ignis_Abyss_Fireball_Entity abyss) {
                                IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.65f, 0.6f);
                            } else if (fb instanceof Ignis_Fireball_Entity normal) {
                                IgnisFbDelayManager.add(normal, target, dir, delay, 1.6f, 0.5f);
                            }

                            // Particles go through the ServerPlayer's level, so this block runs
                            // only for a ServerPlayer.
                            if (living instanceof ServerPlayer serverPlayer) {
                                // Radius of the sphere on which the burst particles are placed.
                                double r = 1.3;
                                // Thirty points per fireball, each sending two particles, so 180
                                // per volley.
                                for (int p = 0; p < 30; p++) {
                                    // th in [0, π) and ph in [0, 2π) are spherical angles; the
                                    // next three lines turn them into a point on the sphere.
                                    double th = Math.random() * Math.PI;
                                    double ph = Math.random() * Math.PI * 2;

                                    // With th = π/2 and ph = 0 the point lies 1.3 blocks out on +x
                                    // at the player's height.
                                    double px = serverPlayer.m_20185_() + r * Math.sin(th) * Math.cos(ph);
                                    double py = serverPlayer.m_20186_() + r * Math.cos(th);
                                    double pz = serverPlayer.m_20189_() + r * Math.sin(th) * Math.sin(ph);

                                    // Zero spread with speed 0.04 keeps each pair of particles
                                    // close to its point on the sphere.
                                    serverPlayer.m_284548_().m_8767_(
                                            particle,
                                            px, py, pz,
                                            2,
                                            0,0,0,
                                            0.04
                                    );
                                }
                            }

                            // Read inside the loop, so each of the three waves uses the current
                            // value.
                            float base = (float) living.m_21133_(Attributes.f_22281_);

                            // The largest circular wave in the tree: 2.5 and 7.0 in the size
                            // arguments and base × 0.4 for damage.
                            CircularWaveEntity wave = new CircularWaveEntity(
                                    WOCREntities.CIRCULAR_WAVE.get(),
                                    serverLevel,
                                    living,
                                    2.5f,
                                    7.0f,
                                    1.0f,
                                    3,
                                    base * 0.4f,
                                    0.1 + level.f_46441_.m_188500_() * 0.08,
                                    0.10,
                                    0.15
                            );

                            // Three waves are added per volley, one per loop pass.
                            serverLevel.m_7967_(wave);
                            // The strongest shake in the tree at 5.0, with 20 in place of the 10
                            // used elsewhere.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 5.0f, 0.05f, 20, 20);
                        }
                    }
                }));

        // Brasero
        ComboNode braseroNode = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO)
                .setImpactMultiplier(0.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.2f));

        // Needs a stack and a ready cooldown of 300; play speed 0.7 slows it.
        ComboNode allegianceCallNode = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CALL)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(300)
                .setPlaySpeed(0.7f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s minecraft:fire_resistance 10 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "playsound minecraft:entity.evoker.prepare_summon master @s ~ ~ ~ 5 1 1", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // Spends one stack and sets consumption to 1.0 on the weapon-innate skill.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The same container holds both the stack and the consumption value.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // The StackCondition on this node means at least one stack is present when
                        // it runs.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        // Runs right after the stack change, in the same callback.
                        container.getSkill().setConsumptionSynchronize(container, 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // A separate event at the same 0.1 mark, so the volley goes out as the stack
                    // is spent.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        // The cast exposes the original entity as a LivingEntity.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();

                        // No sound here; the evoker sound comes from the playsound command at 0.1.
                        Level level = living.m_9236_();
                        // Only a ServerLevel can take the fireballs, so other levels stop here.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;


                        // Auto-targeting only when no target is set, with a wider search than the
                        // other volleys.
                        if (serverPlayerPatch.getTarget() == null) {
                            // The cast relies on the patch wrapping a ServerPlayer.
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();

                            // Inflation of 48 gives a 96-block cube around the player.
                            List<LivingEntity> list = sp.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(48)
                            );

                            // An empty list leaves the target null, and the return below skips the
                            // volley.
                            if (!list.isEmpty()) {
                                // 按距离由近到远排序
                                list.sort(Comparator.comparingDouble(sp::m_20270_));

                                // 锁定最近的目标
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }

                        // Holds the earlier target or the nearest one just locked.
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // Without a target the stack is still spent by the earlier event, but no
                        // fireballs come out.
                        if (target == null) return;

                        // Five fireballs on a ±60 degree fan.
                        int count = 5;
                        // The left end of the wider fan.
                        float arcStart = -60f;
                        float arcEnd = 60f;
                        // Same 2-block distance from the eye as the other volleys.
                        float radius = 2.0f;

                        // Arc points are measured from the eye.
                        Vec3 eye = living.m_146892_();

                        // Read once so all five fireballs and their particles agree.
                        boolean souls = living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());

                        // The particle type follows the souls flag read above.
                        ParticleOptions particle =
                                souls
                                        ? ParticleTypes.f_123745_
                                        : ParticleTypes.f_123744_;

                        // Each pass spawns one fireball, queues it and emits twenty particles.
                        for (int i = 0; i < count; i++) {
                            // t runs 0, 0.25, 0.5, 0.75, 1.
                            float t = (float) i / (count - 1);
                            // Yaw offsets of −60, −30, 0, +30 and +60 degrees.
                            float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                            // Degrees to radians.
                            float yawRad = (living.m_146908_() + yawOffset) * 0.017453292F;

                            // 上下形变（一半高一半低）
                            double yCurve = 0.40 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                            // Places the point 2 blocks from the eye along the offset yaw.
                            double x = eye.f_82479_ - Mth.m_14031_(yawRad) * radius;
                            // yCurve gives about 0.4, 0.68, 0.8, 0.68 and 0.4 across the five, a
                            // raised middle.
                            double y = eye.f_82480_ + yCurve;
                            double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                            // Fully qualified here, but the same base type as the imported
                            // AbstractHurtingProjectile.
                            net.minecraft.world.entity.projectile.AbstractHurtingProjectile fb;
                            // The center slot, i = 2, is the abyss fireball and the other four are
                            // plain.
                            if (i == 2)
                                fb = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                            else {
                                // Plain fireballs for slots 0, 1, 3 and 4.
                                fb = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                            }


                            // The caster is passed to the fireball first.
                            fb.m_5602_(living);
                            // Positioned before dir is computed, so dir starts from the arc point.
                            fb.m_6034_(x, y, z);
                            // The fireball takes the caster's rotation readings.
                            fb.m_146922_(living.m_146908_());
                            fb.m_146926_(living.m_146909_());
                            fb.m_5616_(living.m_146908_());

                            // The caster's f_19859_ and f_19860_ values are copied over.
                            fb.f_19859_ = living.f_19859_;
                            fb.f_19860_ = living.f_19860_;

                            // The soul flag applies only to plain fireballs.
                            if (souls && fb instanceof Ignis_Fireball_Entity f) {
                                f.setSoul(true);
                            }

                            // Unit vector from the spawn point to the target's bounding-box
                            // center.
                            Vec3 dir = target.m_20191_().m_82399_()
                                    .m_82546_(fb.m_20182_())
                                    .m_82541_();

                            // Delays of 90, 150, 210, 270 and 330, 60 apart.
                            int delay = 90 + (i * 60);
                            // Added to the level before it is queued.
                            level.m_7967_(fb);
                            // The abyss fireball gets 1.85 and 0.6; the plain ones get 1.8 and
                            // 0.5.
                            if (fb instanceof Ignis_Abyss_Fireball_Entity abyss) {
                                IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.85f, 0.6f);
                            } else if (fb instanceof Ignis_Fireball_Entity normal) {
                                IgnisFbDelayManager.add(normal, target, dir, delay, 1.8f, 0.5f);
                            }

                            // Particle burst only for a ServerPlayer caster.
                            if (living instanceof ServerPlayer serverPlayer) {

                                // Twenty particles per fireball at the player's position, 100 for
                                // the volley.
                                for (int p = 0; p < 20; p++) {
                                    double px = serverPlayer.m_20185_();
                                    double py = serverPlayer.m_20186_();
                                    double pz = serverPlayer.m_20189_();

                                    serverPlayer.m_284548_().m_8767_(particle, px, py, pz, 1, 0.01, 0.01, 0.01, 0.1);
                                }
                            }
                        }
                    }
                }));

        // Needs two stacks, spends both at 0.1, and at 0.55 gives the souls_phase effect for 25
        // seconds with a soul-lava burst.
        ComboNode braseroObscuridadNode = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.6f))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.75f)
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    // Server-side player patch only.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The weapon-innate container holds the stack.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Subtracts two, matching StackCondition(2, …), so the stack is at least
                        // two at the start.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, (entityPatch) -> {
                    // Soul-lava burst at 0.55, the same mark as the souls_phase command.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        // The cast exposes the original entity for its level and position.
                        LivingEntity living = (LivingEntity) serverPlayerPatch.getOriginal();
                        // The particles are sent through a ServerLevel.
                        Level level = living.m_9236_();
                        // Other levels stop here.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        // Fifteen soul-lava particles just above the feet, spread 0.6 vertically
                        // and 0.15 horizontally, with speed 0.2.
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
                })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.55f, "effect give @s woc_remastered:souls_phase 25 0 true", false));


        // branchA's key1 goes to sword3Node; auto1 links to nothing itself.
        branchA.key1(sword3Node);


        // sword3Node -> obscuridadAuto1Node -> strongPunchNode -> longswordAuto1Node
        sword3Node.key1(obscuridadAuto1Node); // OBSCURIDAD AUTO 1
        // key1 continues the chain to the punch.
        obscuridadAuto1Node.key1(strongPunchNode); // STRONG PUNCH
        // The next step is on key3, not key1.
        strongPunchNode.key3(longswordAuto1Node); // LONGSWORD AUTO 1

        // longswordAuto1Node -> polvoraNode
        longswordAuto1Node.key3(polvoraNode); // POLVORA

        // key3 from the sprint attack continues the sprint chain.
        dashAttack.key3(dashAttackC); //DASH ATTACK C
        // key3 again for the last sprint step.
        dashAttackC.key3(dashAttackCc); //DASH ATTACK CC

        // Gesetz branch
        gesetzAuto1Node.key1(gesetzStackNode); // GESETZ AUTO 2 (stack)
        // The stacked Gesetz step leads by key1 to Ruine.
        gesetzStackNode.key1(ruineAuto4Node); // RUINE AUTO 4
        // key3 from the first Gesetz hit picks the unstacked second hit instead of the stacked one
        // on key1.
        gesetzAuto1Node.key3(gesetzAuto2Node); // GESETZ AUTO 2
        // The unstacked second hit ends in the longsword dash.
        gesetzAuto2Node.key1(longswordDashNode); // LONGSWORD DASH

        // key3 from guard starts the fireball chain.
        guardNode.key3(fireballCastNode);
        // Fireball cast to Sprengkopf, then to the sky dive on key1.
        fireballCastNode.key1(sprengkopfNode);
        // Sky dive is the last link on this path.
        sprengkopfNode.key1(skyDiveNode);

        // Brasero branch
        braseroNode.key3(allegianceCallNode); // ALLEGIANCE
        // key4 from Brasero spends two stacks for the soul phase; key3 spends one for the
        // allegiance call.
        braseroNode.key4(braseroObscuridadNode); // BRASERO OBSCURIDAD

        // The guard chain sits on root key2.
        root.key2(guardNode);

        // Attach the branches to the root keys
        root.key1(branchA);
        // The Gesetz chain on root key3.
        root.key3(gesetzAuto1Node);
        // The Brasero chain on root key4.
        root.key4(braseroNode);

        // Create the skill
        FLAME_AVATAR_KNIGHT = modRegistry.build("flame_avatar_k",
                FlameAvatarKnight::new,
                (SkillBuilder<FlameAvatarKnight>) FlameAvatarKnight.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }


    /**
     * Only static members are used, so the constructor is private.
     */
    private SkillFlameAvatarKnightCombo() {
    }
}
