/*
 * Builds the combo tree for a dual weapon skill and registers it as WITHERIZER_DUAL when the
 * mod-bus SkillBuildEvent fires. buildSkillEvent first creates every ComboNode with its animation,
 * play speed, multipliers, conditions and timed events. It then links the nodes with key1 to key4
 * and the two chord keys, and passes root to WitherizerDual.createComboBasicAttack(). Most timed
 * events act only for a ServerPlayerPatch: they read the caster's f_22281_ attribute as a damage
 * base, take stacks from the WEAPON_INNATE container and spawn projectiles through the helpers
 * shootWitherMissile, shootHomingMissile and shootHellfireHoming. The stack count in that
 * container is the state all these nodes share: StackCondition reads it, setStackSynchronize
 * writes it, and d_auto1 is the only node that adds to it.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.wasw;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.particle.ParticleUtil;
import com.pelrelor.woc_remastered.skill.weapon_innate.wasw.WitherizerDual;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.LeftCondition;
import com.p1nero.invincible.conditions.RightCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMSounds;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillWitherizerDualCombo {

    /**
     * Holds the registered skill. It stays null until buildSkillEvent has run, so any reader must
     * run after the skill build event. The assignment at the end of buildSkillEvent is the only
     * write to it in this class.
     */
    public static Skill WITHERIZER_DUAL;

    /**
     * Runs once for each SkillBuildEvent. It creates the registry worker, builds every node, links
     * the nodes and registers the result under witherizer_dual. The key links come after all node
     * declarations because Java locals must be declared before use, so moving a key call above the
     * node it names would not compile. The lambdas capture no locals of this method, only their
     * entityPatch parameter and static helpers, so each event depends only on the patch it is
     * given.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The worker puts every skill registered through it under the woc_remastered namespace;
        // only one skill is built with it here.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        // root gets no animation of its own. It only routes key1 to key4 to the four groups and
        // the chords key1_2 and key2_3 to a_b and b_c, all wired at the end of the method.
        ComboNode root = ComboNode.create();
        // groupA gets five condition nodes further down, and it also owns the key1 link to aa and
        // the key3 link to ac.
        ComboNode groupA = ComboNode.create();
        // Airborne opener of group A. It needs JumpCondition, a free cooldown (60 is set) and at
        // least one stack, and it carries priority 2. At 0.1 a command gives one second of stun
        // immunity at amplifier 0 with particles hidden. Wither missiles with recoil fire at 0.2
        // and 0.32, each taking one stack. The animation's own hits are scaled by 0.1 and its
        // impact by 3.
        ComboNode jumpAttack = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AIRSHOOT)
                .addCondition(new CooldownCondition())
                .setCooldown(60).setNotCharge(true)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.4f)
                .setDamageMultiplier(ValueModifier.multiplier(0.1f))
                .setImpactMultiplier(3)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    // The pattern check limits the event to ServerPlayerPatch, whose getSkill
                    // supplies the stack container. For any other patch type the event does
                    // nothing.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Writes the current count minus one through the skill's
                        // setStackSynchronize. The event at 0.32 takes another, so one full jump
                        // shot costs two stacks.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        // base is the caster's f_22281_ attribute value. Every projectile damage
                        // in this class is a multiple of it; here the factor is 1.0, so a base of
                        // 8 gives an 8-damage missile.
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // eyeHeightScale 1.0 spawns the missile at the full m_20192_ height above
                        // the caster's y.
                        shootWitherMissile(living, level, 1.0, base * 1.0f);
                        // push the shooter back against the firing direction
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        // d1, d2 and d3 rebuild the same look vector that shootWitherMissile
                        // computes from yaw and pitch, with degrees multiplied by PI/180. The
                        // recoil therefore lines up with the missile just fired.
                        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
                        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
                        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        // Worked example: a level look gives vec3 (0, 0, 1), so recoil is (0, 0,
                        // -1.25). The y test below fails, and in the air the 0.85 factor leaves
                        // (0, 0, -1.0625).
                        Vec3 recoil = vec3.m_82490_(-1.25);
                        // Looking down past y = -0.2, for instance with vec3 (0, -0.8, 0.6),
                        // recoil starts as (0, 1.0, -0.75). Adding 0.15 to y gives (0, 1.15,
                        // -0.75), so firing at the ground lifts the caster.
                        if (vec3.f_82480_ < -0.2) recoil = recoil.m_82520_(0, 0.15, 0);
                        // While m_20096_ is false the recoil is cut to 85 percent: (0, 1.15,
                        // -0.75) becomes (0, 0.9775, -0.6375).
                        if (!living.m_20096_()) {
                            recoil = recoil.m_82490_(0.85);
                        }
                        // The recoil is added to the current motion rather than replacing it. The
                        // shots at 0.2 and 0.32 therefore stack on top of each other and on any
                        // momentum the caster already has.
                        living.m_20256_(living.m_20184_().m_82549_(recoil));
                        // f_19864_ and f_19812_ are set to true after motion changes throughout
                        // this class: here, in the blast knock-up and in the projectile
                        // reflection. Keep them paired with the motion write when editing any of
                        // these.
                        living.f_19864_ = true;
                        living.f_19812_ = true;
                        // Applies f_19591_ for 60 ticks, which is three seconds at 20 ticks per
                        // second. The amplifier is 0, the ambient and visible flags are false and
                        // the icon flag is true.
                        living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.32f, entityPatch -> {
                    // Second shot of the jump attack, 0.12 after the first. It takes one more
                    // stack and fires one more full-height missile.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 1.0, base * 1.0f);

                        // The rotation is read again here instead of reusing the first event's
                        // values, so this recoil follows where the caster faces at 0.32, which may
                        // differ if the player turned.
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
                        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
                        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
                        // Same direction math as the first shot, so the worked recoil numbers
                        // above hold here as well.
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        Vec3 recoil = vec3.m_82490_(-1.25);
                        if (vec3.f_82480_ < -0.2) recoil = recoil.m_82520_(0, 0.15, 0);
                        if (!living.m_20096_()) {
                            recoil = recoil.m_82490_(0.85);
                        }
                        // This adds to the motion, which by now may still include the first shot's
                        // recoil.
                        living.m_20256_(living.m_20184_().m_82549_(recoil));
                        living.f_19864_ = true;
                        living.f_19812_ = true;
                        // The effect is applied again with the same 60 ticks and flags as at 0.2.
                        living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }
                }));
        // Sprint opener of group A at priority 1, with no stack cost. Its key1 chain continues
        // through dashAttack2, dashAttack3 and dashAttack4.
        ComboNode dashAttack = ComboNode.createNode(Animations.SWORD_DUAL_DASH)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.35f)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true);
        // Second step of the sprint chain, reached with key1 from dashAttack. It has no events and
        // only sets play speed 1.4 and impact 1.1.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_1)
                .setPlaySpeed(1.4f)
                .setImpactMultiplier(1.1f);
        // Third sprint step. Its hits do half damage with StunType.HOLD and 1.36 impact, and at
        // 0.3 it triggers a radial blast around the caster.
        ComboNode dashAttack3 = ComboNode.createNode(Animations.SWORD_DUAL_AUTO3)
                .setDamageMultiplier(ValueModifier.multiplier(0.5f))
                .setPlaySpeed(1.15f)
                .setImpactMultiplier(1.36f)
                .setStunTypeModifier(StunType.HOLD)
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    // The blast event. It does its damage and knock-up itself, with its own
                    // base-derived numbers that do not depend on the node's damage multiplier.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The sound plays before the ServerLevel check, so it is issued even when
                        // that check returns early.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f, 0.9f);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // The particle and the blast need a ServerLevel; on any other Level the
                        // event stops right after the sound.
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // One particle of type f_123812_ is sent 0.4 above the caster's y, with
                        // 0.1 spread on each axis and 0.1 as the last value.
                        serverLevel.m_8767_(ParticleTypes.f_123812_, living.m_20185_(), living.m_20186_() + 0.4, living.m_20189_(), 1, 0.1, 0.1, 0.1, 0.1);
                        // blast: damage and knock-up fall off with distance
                        double radius = 4.5;
                        // The query box is a cube 9 blocks on a side around the caster. The dist
                        // check below trims it to a sphere of radius 4.5.
                        AABB box = new AABB(
                                living.m_20185_() - radius, living.m_20186_() - radius, living.m_20189_() - radius,
                                living.m_20185_() + radius, living.m_20186_() + radius, living.m_20189_() + radius
                        );
                        // Every LivingEntity in the box is returned, the caster included, so the
                        // loop itself must filter.
                        List<LivingEntity> targets = level.m_45976_(LivingEntity.class, box);
                        for (LivingEntity target : targets) {
                            // The caster is skipped, so it never takes its own blast damage or
                            // knock-up.
                            if (target == living) continue;
                            // Entities for which m_7307_(living) returns true are also spared.
                            if (target.m_7307_(living)) continue;
                            // This is the same distance measure the homing target search sorts by.
                            double dist = living.m_20270_(target);
                            // The cube's corners lie beyond the radius. Skipping them keeps
                            // strength from going negative.
                            if (dist > radius) continue;
                            // dir points from the caster to the target; only its x and z are used
                            // for the push.
                            Vec3 dir = target.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                            // strength falls linearly from 1 at the centre to 0 at the edge. At
                            // dist 1.5 it is 1 - 1.5 / 4.5 = 0.667.
                            double strength = 1.0 - dist / radius;
                            // With base 10 and dist 1.5, damage is 10 * 2 * 0.667 = 13.3. At
                            // exactly 4.5 blocks it is 0.
                            float damage = base * 2.0f * (float) strength;
                            // The damage source comes from level.m_269111_().m_269036_ with the
                            // caster passed as both arguments.
                            target.m_6469_(level.m_269111_().m_269036_(living, living), damage);
                            // At dist 1.5 the push is 0.4 horizontal and 1.0 vertical. At the edge
                            // it is 0 and 0.6, so every target in range is lifted by at least 0.6.
                            double horizontal = 0.6 * strength;
                            double vertical = 0.6 + 0.6 * strength;
                            // This replaces the target's motion outright, unlike the jump recoil,
                            // which adds to the existing motion.
                            target.m_20334_(dir.f_82479_ * horizontal, vertical, dir.f_82481_ * horizontal);
                            target.f_19812_ = true;
                            // Targets hit by the blast get f_19591_ for 80 ticks (four seconds),
                            // with the same flags as the caster's recoil effect.
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false, true));
                            if(target == living) {
                                Vec3 look = living.m_20154_().m_82541_();
                                Vec3 recoil = look.m_82490_(-0.25);
                                living.m_20334_(recoil.f_82479_, 0.75, recoil.f_82481_);
                                living.f_19812_ = true;
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false, true));
                            }
                        }
                    }
                }));
        // Final sprint step: 0.8 damage, 2.55 impact and StunType.KNOCKDOWN, with no timed events.
        ComboNode dashAttack4 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_4)
                .setDamageMultiplier(ValueModifier.multiplier(0.8f))
                .setPlaySpeed(1.5f)
                .setImpactMultiplier(2.55f)
                .setStunTypeModifier(StunType.KNOCKDOWN);

        // Default shot of group A. It has no jump, sprint or side condition and no priority, only
        // a one-stack condition. At 0.07 it spends that stack on one full-height missile.
        ComboNode auto1 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_RIGHT)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.5f)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // The stack is taken at 0.07, close to the start of the animation,
                        // together with the shot.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // A full-height missile dealing exactly base.
                        shootWitherMissile(living, level, 1.0, base * 1.0f);
                    }
                }));

        // Left-strafing evade shot (LeftCondition, priority 1). It needs four stacks and fires
        // four missiles at 0.3, 0.44, 0.55 and 0.75, one stack each, which spends exactly the four
        // the condition asks for.
        ComboNode a1_left = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_EVADE_LEFT)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .addCondition(new LeftCondition())
                .setPriority(1)
                .setPlaySpeed(1.55f)
                .addCondition(new StackCondition(4, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // The side evades spawn missiles at 0.7 of m_20192_, lower than the 1.0
                        // used by standing shots.
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
                    // Second evade shot, 0.14 after the first; same height and damage.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    // Third evade shot at 0.55. By now three stacks of this node are spent.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
                    // Last evade shot at 0.75; it takes the fourth stack.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                }));
        // Right-strafing counterpart of a1_left, with RightCondition and play speed 1.5 instead of
        // 1.55. Its StackCondition lower bound is 2. Its events fire the same four 0.7-height
        // missiles at the same four times, one stack each.
        ComboNode a1_right = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_EVADE_RIGHT)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .addCondition(new RightCondition())
                .setPriority(1)
                .setPlaySpeed(1.5f)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    // First right-evade shot at 0.3.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
                    // Second right-evade shot at 0.44.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    // Third right-evade shot at 0.55.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
                    // Fourth right-evade shot at 0.75; four stacks in all go through this node's
                    // events.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.7, base * 1.0f);
                    }
                }));
        // Condition nodes of group A with their priorities: jumpAttack 2; dashAttack, a1_left and
        // a1_right 1; auto1 none set. Which node plays depends on these conditions and priorities.
        groupA.addConditionNode(jumpAttack)
                .addConditionNode(dashAttack)
                .addConditionNode(auto1)
                .addConditionNode(a1_left)
                .addConditionNode(a1_right);

        // Reached with key1 from groupA. It fires one more single-stack, full-height shot at 0.07,
        // and its key2 leads to aab.
        ComboNode aa = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_LEFT)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.55f)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 1.0, base * 1.0f);
                    }
                }));
        // Reached with key3 from groupA. It fires three missiles at 0.15, 0.45 and 0.7 with
        // eye-height scale 0.8, one stack each, matching its three-stack condition. Its key3
        // continues to acc.
        ComboNode ac = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_1)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.5f)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.15f, entityPatch -> {
                    // First of the three ac shots, at 0.15.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
                    // Second ac shot, 0.3 after the first.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.7f, entityPatch -> {
                    // Third ac shot at 0.7, which takes the last of the three required stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }));
        // Reached with key3 from ac. It fires eight missiles 0.1 apart from 0.44 to 1.14, one
        // stack each, eight in total, matching StackCondition(8). With base 10 that is eight
        // 10-damage missiles. Its key3 continues to a_b.
        ComboNode acc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_2)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.5f)
                .addCondition(new StackCondition(8, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
                    // First of the eight acc missiles, at 0.44.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.54f, entityPatch -> {
                    // Second acc missile at 0.54.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.64f, entityPatch -> {
                    // Third acc missile at 0.64.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.74f, entityPatch -> {
                    // Fourth acc missile at 0.74, which is half of the eight stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.84f, entityPatch -> {
                    // Fifth acc missile at 0.84.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.94f, entityPatch -> {
                    // Sixth acc missile at 0.94.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(1.04f, entityPatch -> {
                    // Seventh acc missile at 1.04.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(1.14f, entityPatch -> {
                    // Eighth and last acc missile at 1.14.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWitherMissile(living, level, 0.8, base * 1.0f);
                    }
                }));
        // Reached with key2 from aa. It launches three howitzer rockets at 0.3, 0.4 and 0.5 with
        // radius 2, 3 and 4 and launch values 0.8, 1.2 and 1.6. Each takes three stacks, nine in
        // all, matching StackCondition(9). At time 0 a command gives true_resistance for 2 seconds
        // at amplifier 8 with particles hidden.
        ComboNode aab = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .setDamageMultiplier(ValueModifier.multiplier(0.25f))
                .addCondition(new StackCondition(9, Integer.MAX_VALUE))
                .setPlaySpeed(1.15f)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Three stacks per rocket. The rocket is built from its type, the level
                        // and the caster only, with no damage argument.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        // setRadius and the launch value passed to m_37251_ are the only values
                        // that differ between the three rockets.
                        rocket.setRadius(2.0F);
                        // m_37251_ takes the caster, its m_146909_ and m_146908_ rotations in that
                        // order, then 0.0, the launch value 0.8 and 1.0.
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 0.8F, 1.0f);
                        level.m_7967_(rocket);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Second rocket: three more stacks, radius 3.0, launch value 1.2.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(3.0F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.2F, 1.0f);
                        level.m_7967_(rocket);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.5f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Third rocket: the last three of the nine stacks, radius 4.0, launch
                        // value 1.6.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(4.0F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.6F, 1.0f);
                        level.m_7967_(rocket);
                    }
                }));

        // Second group, opened with root key2 and with key2 from dashAttack_c. It holds jump,
        // sprint and default entries, and its key2 leads to bb.
        ComboNode groupB = ComboNode.create();
        // Sprint entry of group B, at priority 2 with StunType.LONG. Commands give levitation for
        // 1 second at amplifier 1 at 0.0 and slow falling for 5 seconds at 0.1. At 0.4 the patch's
        // airborne state is set to false.
        ComboNode dashAttack_b = ComboNode.createNode(yesman.epicfight.gameasset.Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.3f)
                .addCondition(new SprintingCondition())
                .setPriority(2)
                .setCanBeInterrupt(true)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 5 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:levitation 1 1 true", false))
                .addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> {
                    // This event has no ServerPlayerPatch check, so it runs for any patch that
                    // plays the node.
                    entityPatch.setAirborneState(false);
                }));
        // Jump entry of group B, with priority 3, the highest in this class, and only a
        // slow-falling command at 0.1. Its key1 leads to jumpAttack_ba and its key4 to
        // jumpAttack_bd.
        ComboNode jumpAttack_b = ComboNode.createNode(reascer.wom.gameasset.animations.weapons.AnimsAgony.AGONY_RISING_EAGLE)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 5 0 true", false))
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(3)
                .setPlaySpeed(1.1f);
        // Follow-up for key1 after jumpAttack_b: same animation, speed, impact, stun type and
        // events as dashAttack_b, without the sprint condition or a priority.
        ComboNode jumpAttack_ba = ComboNode.createNode(yesman.epicfight.gameasset.Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.3f)
                .setCanBeInterrupt(true)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 5 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:levitation 1 1 true", false))
                .addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> {
                    // As in dashAttack_b, this runs without a patch type check.
                    entityPatch.setAirborneState(false);
                }));
        // Default entry of group B at priority 1. It needs three stacks and at 0.07 spends all
        // three on one howitzer of radius 3.5 with launch value 1.6. true_resistance is given at
        // 0.0.
        ComboNode auto1_b = ComboNode.createNode(
                        AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_RIGHT)
                .setPriority(1)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // All three required stacks go in this single deduction.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(3.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.6F, 1.0f);
                        level.m_7967_(rocket);
                    }
                }));

        // Reached with key2 from groupB. It fires the same howitzer shot as auto1_b from the
        // left-hand animation, also for three stacks, with true_resistance at 0.0.
        ComboNode bb = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_LEFT)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Three stacks for one rocket, the same cost as auto1_b.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(3.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.6F, 1.0f);
                        level.m_7967_(rocket);
                    }
                }));
        // Chord node reached from root key1_2 and from acc key3. It needs eight stacks. In four
        // events from 0.35 to 0.45 it fires two homing missiles each, taking two stacks per event,
        // eight in all. Commands give stun immunity for 2 seconds at 0.0 and slow falling for 3
        // seconds at 0.1.
        ComboNode a_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_4)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(8, Integer.MAX_VALUE))
                .setPlaySpeed(1.35f)
                .setImpactMultiplier(0.5f)
                .setDamageMultiplier(ValueModifier.multiplier(0.1f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.35f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // On any Level other than ServerLevel the event returns before stacks are
                        // taken or a target is searched.
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        // without a target, lock onto the nearest living entity within 40 blocks
                        if (serverPlayerPatch.getTarget() == null) {
                            // The cast to ServerPlayer relies on the ServerPlayerPatch check
                            // above.
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            // The search box is the caster's position grown by 40 in every
                            // direction, a cube 80 blocks on a side. Entities in it are filtered
                            // by TargetingConditions.f_26872_ with sp as the looker.
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                // Sorting by sp::m_20270_, the distance the blast above compares
                                // against its radius, puts the closest entity first.
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                // The chosen target is stored on the patch. Later events in this
                                // node then find it already set and skip the search.
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // With nothing in range the event ends here and no missile is spawned.
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // Each event fires two missiles, starting 1.6 and 1.4 above the caster's
                        // y, each dealing 0.75 of base. With base 10 that is 7.5 per missile and
                        // 60 across the four events.
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);
                        shootHomingMissile(living, level, target, 1.4, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.38f, entityPatch -> {
                    // Second volley, 0.03 after the first, with the same two heights and the same
                    // target lookup.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);
                        shootHomingMissile(living, level, target, 1.4, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.42f, entityPatch -> {
                    // Third volley at 0.42; two more stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);
                        shootHomingMissile(living, level, target, 1.4, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
                    // Fourth volley at 0.45, which takes the last two of the eight stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);
                        shootHomingMissile(living, level, target, 1.4, base * 0.75f);

                    }
                }));
        // Condition nodes of group B with their priorities: jumpAttack_b 3, dashAttack_b 2,
        // auto1_b 1.
        groupB.addConditionNode(jumpAttack_b)
                .addConditionNode(dashAttack_b)
                .addConditionNode(auto1_b);

        // Reached with key4 after jumpAttack_b. It needs six stacks, and from 0.45 to 0.95, 0.1
        // apart, it fires one homing missile 1.6 above y per event, one stack each. With base 10
        // that is six 7.5-damage missiles, 45 in all. Commands give stun immunity for 2 seconds
        // and slow falling for 4 seconds.
        ComboNode jumpAttack_bd = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_AIRSHOOT)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(6, Integer.MAX_VALUE))
                .setPlaySpeed(1.4f)
                .setImpactMultiplier(0.5f)
                .setDamageMultiplier(ValueModifier.multiplier(0.1f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s slow_falling 4 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The event returns before taking its stack when the level is not a
                        // ServerLevel.
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        // Same nearest-target search as in a_b: it runs only while the patch has
                        // no target and stores the result.
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // A single missile per event here, against two in a_b.
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    // Second air shot at 0.55.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.65f, entityPatch -> {
                    // Third air shot at 0.65.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
                    // Fourth air shot at 0.75.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.85f, entityPatch -> {
                    // Fifth air shot at 0.85.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.95f, entityPatch -> {
                    // Sixth and last air shot at 0.95, which takes the sixth stack.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHomingMissile(living, level, target, 1.6, base * 0.75f);

                    }
                }));

        // Unlike the other groups, groupC plays an animation itself, EVERLASTING_ALLEGIANCE_CATCH
        // at speed 1.25. Its key1 to key4 lead to ca, cb, cc and cd, and its condition nodes are
        // dashAttack_c and jumpAttack_c.
        ComboNode groupC = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH).setPlaySpeed(1.25f);
        // Sprint entry of group C at priority 1. Its key1 to key4 lead back to groupA, groupB,
        // groupC and groupD, so a sprint strike here can open any group.
        ComboNode dashAttack_c = ComboNode.createNode(reascer.wom.gameasset.animations.weapons.AnimsAgony.AGONY_CLAWSTRIKE).setPlaySpeed(1.1f)
                .setImpactMultiplier(1.1f)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true);
        // Jump entry of group C at priority 2, with a cooldown of 140 and a 24-stack condition. At
        // 0.42 it spends all 24 stacks on a spread of eight howitzer rockets. Commands at 0.0 give
        // true_resistance and stun immunity for 2 seconds.
        ComboNode jumpAttack_c = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_3)
                .setCanBeInterrupt(true)
                .addCondition(new CooldownCondition())
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setDamageMultiplier(ValueModifier.multiplier(0.15f))
                .addCondition(new StackCondition(24, Integer.MAX_VALUE))
                .setCooldown(140).setNotCharge(true)
                .setPlaySpeed(1.4f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.42f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        entityPatch.getTarget();
                        Level level = living.m_9236_();
                        // The launch sound plays once, before the eight rockets are made.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ROCKET_LAUNCH.get(), SoundSource.PLAYERS, 1.4f, 0.95f);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // All 24 stacks go in one call, the largest single deduction made through
                        // setStackSynchronize in this class.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 24);
                        // base is read here through a cast of the original entity to Player, the
                        // same entity as living.
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // scatter rockets in random directions around the caster
                        Vec3 center = living.m_20182_();
                        // count and spawnRadius set how many rockets spawn and how far from the
                        // caster's position they appear. Raising count adds rockets and screen
                        // shakes alike.
                        int count = 8;
                        double spawnRadius = 1.2;
                        for (int i = 0; i < count; i++) {
                            // Three values are drawn from level.f_46441_ for each rocket: angle is
                            // m_188500_ times 2 PI, horizontal speed is 0.1 plus 0.4 times a draw,
                            // and upward speed is 0.12 plus 0.40 times a draw. Each comes from its
                            // own draw, so direction and speeds vary independently.
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                            double horizontalSpeed = 0.1 + level.f_46441_.m_188500_() * 0.4;
                            double upwardSpeed = 0.12 + level.f_46441_.m_188500_() * 0.40;
                            // The x and z come from the cosine and sine of angle and y is 0, so
                            // the normalised vector is a flat unit direction.
                            Vec3 horizontalDir = new Vec3(
                                    Math.cos(angle),
                                    0,
                                    Math.sin(angle)
                            ).m_82541_();
                            // Worked example: angle 0 gives horizontalDir (1, 0, 0), so spawnPos
                            // is 1.2 blocks along +x and 0.1 above center. The rocket is then
                            // placed 0.9 higher, 1.0 above the caster's y in all.
                            Vec3 spawnPos = center.m_82520_(
                                    horizontalDir.f_82479_ * spawnRadius,
                                    0.1,
                                    horizontalDir.f_82481_ * spawnRadius
                            );
                            Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                            rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 0.9, spawnPos.f_82481_);
                            // Every scattered rocket has radius 3.5, the same as the group B
                            // howitzers.
                            rocket.setRadius(3.5F);
                            // Continuing the example with both speed draws at 0.5: horizontalSpeed
                            // 0.3 and upwardSpeed 0.32 give a motion of (0.3, 0.32, 0).
                            rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);
                            level.m_7967_(rocket);
                            // ScreenShake_Entity.ScreenShake is called inside the loop, once per
                            // rocket, eight times per cast, centred on the caster, with 4.0 as its
                            // first value.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05F, 20, 25);
                        }
                    }
                }));
        // Condition nodes of group C with their priorities: jumpAttack_c 2, dashAttack_c 1.
        groupC.addConditionNode(dashAttack_c)
                .addConditionNode(jumpAttack_c);
        // Reached with key1 from groupC. It has a cooldown of 100 and needs five stacks, and at
        // 0.1 it fires one charged howitzer. The launch value 3.0 is the largest passed to
        // m_37251_ in this class, and radius 4.5 is the largest howitzer radius. Commands give
        // true_resistance and stun immunity.
        ComboNode ca = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
                .addCondition(new CooldownCondition())
                .setCooldown(100).setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.4f)
                .addCondition(new StackCondition(5, Integer.MAX_VALUE))
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // All five required stacks go with the single shot.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 5);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        // The boolean key woc_remastered:is_charged_howitzer is written to the
                        // rocket's persistent data before the rocket is added to the level. ca is
                        // the only node that sets it.
                        rocket.getPersistentData().m_128379_("woc_remastered:is_charged_howitzer", true);
                        rocket.setRadius(4.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 3.0F, 1.0f);
                        level.m_7967_(rocket);
                    }
                }));
        // Reached with key2 from groupC. It has a cooldown of 140, needs six stacks, uses
        // StunType.NEUTRALIZE and plays at 0.95. At 0.5 it spends six stacks, sends a pulse and a
        // screen shake, and reflects nearby projectiles once. From 0.5 to 1.2 it repeats the
        // reflection every other tick within a slightly smaller box.
        ComboNode cb = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO)
                .setCanBeInterrupt(true)
                .addCondition(new CooldownCondition())
                .setDamageMultiplier(ValueModifier.multiplier(0.2f))
                .setCooldown(140).addCondition(new StackCondition(6, Integer.MAX_VALUE))
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setNotCharge(true).setPlaySpeed(0.95f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.5f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // The stacks are taken before the ServerLevel check, so they go even when
                        // the rest of the event returns early.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 6);
                        float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // One EM_PULSE particle 0.1 above the caster's y, with no spread and 0.1
                        // as the last value.
                        serverLevel.m_8767_(ModParticle.EM_PULSE.get(), living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(), 1, 0, 0,0, 0.1);
                        // The shake here uses 7.0 as its first value, against 4.0 for each rocket
                        // of jumpAttack_c.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 7.0F, 0.05F, 20, 25);
                        // reflect nearby foreign projectiles back, faster, and take ownership of them
                        double deflectRadius = 6.0;
                        // The box is a cube 12 blocks on a side, not a sphere: unlike the blast in
                        // dashAttack3, no distance check trims it.
                        AABB projBox = new AABB(
                                living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
                                living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
                        );
                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            // Projectiles for which m_6084_ is false are left alone.
                            if (proj == null || !proj.m_6084_()) continue;
                            // Projectiles whose owner is already the caster are skipped. Because
                            // the reflection sets each projectile's owner to living, the later
                            // period passes do not turn the same projectile around again.
                            if (proj.m_19749_() == living) continue;
                            proj.m_19749_();
                            Vec3 motion = proj.m_20184_();
                            // Projectiles whose m_82556_ of motion is below 1.0E-3 are skipped, so
                            // the reversal below is never applied to near-zero motion.
                            if (motion.m_82556_() < 1.0E-3) continue;
                            // newMotion is the old motion reversed and scaled by 1.5: a motion of
                            // (0.4, 0, 0) becomes (-0.6, 0, 0).
                            Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5).m_82490_(-1.0);
                            proj.m_20256_(newMotion);
                            // Taking ownership here is what the owner check at the top of the loop
                            // relies on.
                            proj.m_5602_(living);
                            double dx = newMotion.f_82479_;
                            double dy = newMotion.f_82480_;
                            double dz = newMotion.f_82481_;
                            // yaw and pitch are derived from newMotion with m_14136_ and converted
                            // to degrees, so the projectile faces its new path. The current
                            // rotation and f_19859_/f_19860_ all get the same values.
                            float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
                            float pitch = (float)-(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI));
                            proj.m_146922_(yaw);
                            proj.m_146926_(pitch);
                            proj.f_19859_ = yaw;
                            proj.f_19860_ = pitch;
                            proj.f_19864_ = true;
                            proj.f_19812_ = true;
                            // Projectiles of type AbstractHurtingProjectile also get f_36813_,
                            // f_36814_ and f_36815_ set to 0.07 of each newMotion component. For
                            // (-0.6, 0, 0) that is (-0.042, 0, 0), pointing the same way as the
                            // new motion.
                            if (proj instanceof AbstractHurtingProjectile hurting) {
                                hurting.f_36813_ = newMotion.f_82479_ * 0.07;
                                hurting.f_36814_ = newMotion.f_82480_ * 0.07;
                                hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                            }
                        }
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.5f, 1.2f, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if(original instanceof ServerPlayer serverPlayer){
                        LivingEntity living = (LivingEntity)playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // The body is skipped whenever f_19797_ is odd, so the particle and the
                        // reflection scan run at most every other tick.
                        if(serverPlayer.f_19797_ % 2 != 0) return;
                        // The call passes offset 0.5 along the first axis and 0.2 along the
                        // second, 1.1 up, duration 10, colour 255/255/255, alpha 0.40, and start,
                        // inc and end values 1.0, 0.8 and 3.5.
                        RoarParticle(serverLevel, living, 0.5f, 0.2f, 1.1f, 10, 255, 255, 255, 0.40f, 1.0f, 0.8f, 3.5f);
                        // This pass uses 5.5 instead of 6.0, a cube 11 blocks on a side. The steps
                        // for each projectile match the one-shot event at 0.5.
                        double deflectRadius = 5.5;
                        AABB projBox = new AABB(
                                living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
                                living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
                        );
                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            if (proj == null || !proj.m_6084_()) continue;
                            if (proj.m_19749_() == living) continue;
                            proj.m_19749_();
                            Vec3 motion = proj.m_20184_();
                            // The same 1.0E-3 threshold as the one-shot pass.
                            if (motion.m_82556_() < 1.0E-3) continue;
                            // The same reversal with a 1.5 factor, so a projectile that re-enters
                            // under another owner leaves again at 1.5 times its speed.
                            Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5).m_82490_(-1.0);
                            proj.m_20256_(newMotion);
                            // Ownership passes to the caster here too, which lets the owner check
                            // skip this projectile on later ticks of the period.
                            proj.m_5602_(living);
                            double dx = newMotion.f_82479_;
                            double dy = newMotion.f_82480_;
                            double dz = newMotion.f_82481_;
                            float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
                            float pitch = (float)-(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI));
                            proj.m_146922_(yaw);
                            proj.m_146926_(pitch);
                            proj.f_19859_ = yaw;
                            proj.f_19860_ = pitch;
                            proj.f_19864_ = true;
                            proj.f_19812_ = true;
                            // The same 0.07 scaling of the three f_368xx_ fields as in the
                            // one-shot pass.
                            if (proj instanceof AbstractHurtingProjectile hurting) {
                                hurting.f_36813_ = newMotion.f_82479_ * 0.07;
                                hurting.f_36814_ = newMotion.f_82480_ * 0.07;
                                hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                            }
                        }
                    }
                }));
        // Reached with key3 from groupC. It needs eight stacks and fires eight homing missiles
        // marked as firestarter rockets from 0.44 to 1.14, 0.1 apart, each 1.6 above y and dealing
        // half of base. Each event takes two stacks except the one at 0.64, which takes one, so
        // the events remove 15 in total.
        ComboNode cc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_2)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.4f)
                .addCondition(new StackCondition(8, Integer.MAX_VALUE))
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 1 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
                    // First hellfire shot at 0.44, for two stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // The target search matches the homing nodes: a stored target is reused,
                        // otherwise the nearest living entity in the 40-block cube is chosen and
                        // stored.
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        // Each hellfire missile deals half of base; with base 10 that is 5 per
                        // missile and 40 over the eight events.
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.54f, entityPatch -> {
                    // Second hellfire shot at 0.54.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.64f, entityPatch -> {
                    // Third hellfire shot at 0.64; this one takes a single stack.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.74f, entityPatch -> {
                    // Fourth hellfire shot at 0.74, back to two stacks.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.84f, entityPatch -> {
                    // Fifth hellfire shot at 0.84.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(0.94f, entityPatch -> {
                    // Sixth hellfire shot at 0.94.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(1.04f, entityPatch -> {
                    // Seventh hellfire shot at 1.04.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                })).addTimeEvent(new TimeStampedEvent(1.14f, entityPatch -> {
                    // Eighth and last hellfire shot at 1.14.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer)serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if(target == null) return;
                        shootHellfireHoming(living, level, target, 1.6, base * 0.5f);

                    }
                }));
        // Reached with key4 from groupC: a held death beam that needs 30 stacks and a free
        // cooldown (360 is set). At time 0 commands consume 30 stacks and give five seconds of
        // stun immunity at amplifier 255, true_resistance and knockback_resist. The node's own
        // hits are scaled to 0.01 damage with 36.67 impact.
        ComboNode cd = ComboNode.createNode(WOCRAnimations.HOLD_TWOHAND_DEATH_BEAM)
                .addCondition(new StackCondition(30, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true).setCooldown(360)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 30", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 5 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 5 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:knockback_resist 5 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setPlaySpeed(1f)
                .setImpactMultiplier(36.67f)
                .addTimeEvent(new TimeStampedEvent(0.0f, entityPatch -> {
                    // A preparation sound at 0.0 and the firing sound at 0.5, both at volume 1.6,
                    // bracket the charge-up.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.HARBINGER_DEATHLASER_PREPARE.get(), SoundSource.PLAYERS, 1.6F, 1.0f);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.5f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity)entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.DEATH_LASER.get(), SoundSource.PLAYERS, 1.6F, 1.0f);
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.0f, 0.5f, (playerPatch, target, invinciblePlayer) -> {
                    // Charge-up effect from 0.0 to 0.5, run only when f_19797_ is even.
                    Entity original = playerPatch.getOriginal();
                    if(original instanceof ServerPlayer serverPlayer){
                        LivingEntity living = (LivingEntity)playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        if(serverPlayer.f_19797_ % 2 != 0) return;
                        // charge-up sparks at both hands
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        // ParticleUtil.getJointWorldPos turns the toolL and toolR joints of the
                        // biped armature into world positions for the current pose.
                        Vec3 particlePos_toolL =  ParticleUtil.getJointWorldPos(current_player, Armatures.BIPED.get().toolL);
                        Vec3 particlePos_toolR =  ParticleUtil.getJointWorldPos(current_player, Armatures.BIPED.get().toolR);
                        // Each pass sends two SPARK particles per hand with spreads 0.1, 0.05 and
                        // 0.1 and a last value of 0.05. Both particles of a hand start at the same
                        // joint position, and the spread scatters them.
                        for (int p = 0; p < 2; ++p) {
                            double px = particlePos_toolL.f_82479_;
                            double py = particlePos_toolL.f_82480_;
                            double pz = particlePos_toolL.f_82481_;
                            serverLevel.m_8767_(ModParticle.SPARK.get(), px, py, pz, 1, 0.1, 0.05, 0.1, 0.05);
                        }
                        // The right-hand loop repeats the left one at toolR.
                        for (int p = 0; p < 2; ++p) {
                            double px = particlePos_toolR.f_82479_;
                            double py = particlePos_toolR.f_82480_;
                            double pz = particlePos_toolR.f_82481_;
                            serverLevel.m_8767_(ModParticle.SPARK.get(), px, py, pz, 1, 0.1, 0.05, 0.1, 0.05);
                        }
                    }
                })).addTimeEvent(new TimeStampedEvent(0.0f, entityPatch -> {
                    // Spawns the beam at 0.0, together with the commands and the prepare sound, so
                    // it already exists when the tracking period starts at 0.5.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (level instanceof ServerLevel serverLevel) {
                            float base = (float) living.m_21133_(Attributes.f_22281_);
                            living.m_20154_().m_82541_();
                            // dir adds 90 degrees to the m_6080_ head rotation before the
                            // conversion to radians: head yaw 0 gives a beam yaw of 90 * PI / 180,
                            // about 1.5708. The pitch is negated and converted the same way, so an
                            // m_146909_ of 30 becomes about -0.5236.
                            float dir = 90.0F;
                            float casterXRot = (float) -(living.m_146909_() * Math.PI / 180.0);
                            float casterYHeadRot = (float) ((living.m_6080_() + dir) * Math.PI / 180.0);
                            // The arguments after the caster are: a spawn point 1.5 above the
                            // caster's y, the two radian angles, 40, damage 1.15 * base (11.5 for
                            // base 10) and 0.
                            Death_Laser_Beam_Entity beam = new Death_Laser_Beam_Entity(
                                    ModEntities.DEATH_LASER_BEAM.get(),
                                    level,
                                    living,
                                    living.m_20185_(),
                                    living.m_20186_() + 1.5,
                                    living.m_20189_(),
                                    casterYHeadRot,
                                    casterXRot,
                                    40,
                                    1.15f * base,
                                    0);
                            // The tracking period uses the caster ID to find this beam again among
                            // all beams nearby.
                            beam.setCasterID(living.m_19879_());
                            // setFire(true) is set on every beam this node makes.
                            beam.setFire(true);
                            level.m_7967_(beam);
                        }
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.5f, 2.2f, (playerPatch, target, invinciblePlayer) -> {
                    // From 0.5 to 2.2 the beam is re-aimed and moved to the caster on every call
                    // of this period event.
                    Entity original = playerPatch.getOriginal();
                    if(original instanceof ServerPlayer serverPlayer){
                        LivingEntity living = (LivingEntity)playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        if(serverPlayer.f_19797_ % 1 != 0) return;
                        // keep the caster's beam aligned with the head rotation and position
                        List<Death_Laser_Beam_Entity> beams = serverLevel.m_45976_(Death_Laser_Beam_Entity.class, living.m_20191_().m_82400_(15));
                        for (Death_Laser_Beam_Entity beam : beams) {
                            // Only beams whose caster ID resolves through m_6815_ to this caster
                            // are touched, so other entities' beams in range keep their own aim.
                            if (level.m_6815_(beam.getCasterID()) != living) continue;
                            // The yaw here comes from f_20885_ rather than the m_6080_ used at
                            // spawn, again plus 90 degrees in radians. The beam is moved to 1.6
                            // above the caster's y, against 1.5 at spawn.
                            beam.setYaw((float) ((living.f_20885_ + 90) * Math.PI / 180));
                            beam.setPitch((float) (-living.m_146909_() * Math.PI / 180));
                            beam.m_6034_(living.m_20185_(), living.m_20186_() + 1.6, living.m_20189_());
                        }
                    }
                }));
        // Fourth group, opened with root key4 and with key4 from dashAttack_c; its only condition
        // node is the reload.
        ComboNode groupD = ComboNode.create();
        // Reload. At 0.7, playing at speed 0.9, it plays the reload sound and adds 40 stacks; it
        // is the only node in this class that adds stacks. It carries no StackCondition.
        ComboNode d_auto1 = ComboNode.createNode(WOCRAnimations.ENDERBLASTER_TWOHAND_RELOAD_FIXED)
                .setPlaySpeed(0.9f)
                .addTimeEvent(new TimeStampedEvent(0.7f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) WOMSounds.ENDERBLASTER_RELOAD.get(), SoundSource.PLAYERS, 1.1F, 0.95F);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // From zero, one reload gives 40 stacks: enough for cd's 30, or for
                        // example for acc's 8 followed by a_b's 8.
                        container.getSkill().setStackSynchronize(container, container.getStack() + 40);
                    }
                }));
        groupD.addConditionNode(d_auto1);
        // Chord node on root key2_3: a sky dive at speed 0.9 with impact 6, StunType.LONG and
        // damage scaled to 0.01. At 0.0 it clears levitation and slow_falling, effects that the
        // group B entries and the homing nodes give by command.
        ComboNode b_c = ComboNode.createNode(reascer.wom.gameasset.animations.weapons.AnimsAgony.AGONY_SKY_DIVE)
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(6)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect clear @s levitation", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect clear @s slow_falling", false));
        // Links start here, after all nodes exist. In group A, key1 goes to aa and then key2 to
        // aab. key3 goes to ac, then key3 to acc and key3 again to a_b, the same node root reaches
        // with key1_2.
        groupA.key1(aa);
        aa.key2(aab);
        groupA.key3(ac);
        ac.key3(acc);
        acc.key3(a_b);

        // Group B gets only bb on key2 at group level; its other follow-ups hang off jumpAttack_b.
        groupB.key2(bb);

        // The sprint chain of group A steps with key1 through dashAttack2, dashAttack3 and
        // dashAttack4.
        dashAttack.key1(dashAttack2);
        dashAttack2.key1(dashAttack3);
        dashAttack3.key1(dashAttack4);

        // After jumpAttack_b, key1 plays the Tsunami follow-up and key4 the homing air barrage.
        jumpAttack_b.key1(jumpAttack_ba);
        jumpAttack_b.key4(jumpAttack_bd);

        // Group C's four keys lead to its four stack nodes: key2 projectile reflection, key1
        // charged howitzer, key3 hellfire homing, key4 death beam.
        groupC.key2(cb);
        groupC.key1(ca);
        groupC.key3(cc);
        groupC.key4(cd);

        // dashAttack_c sends each key back to the matching group, so after it the player picks a
        // new group without going through root.
        dashAttack_c.key1(groupA);
        dashAttack_c.key2(groupB);
        dashAttack_c.key3(groupC);
        dashAttack_c.key4(groupD);

        // root maps key1 to key4 onto the four groups, and the chords key1_2 and key2_3 onto a_b
        // and b_c.
        root.key1(groupA);
        root.key2(groupB);
        root.key3(groupC);
        root.key4(groupD);
        root.key1_2(a_b);
        root.key2_3(b_c);
        // build registers the skill under witherizer_dual with WitherizerDual::new as factory. It
        // uses the builder from createComboBasicAttack, set to root with setShouldDrawGui(true),
        // and the result is stored in WITHERIZER_DUAL.
        WITHERIZER_DUAL = modRegistry.build("witherizer_dual", WitherizerDual::new, (SkillBuilder) WitherizerDual.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }
    /**
     * Sends one RoarParticleOptions particle beside the entity. x and z are the entity position
     * plus vec along the direction at the entity's f_20883_ yaw plus 90 degrees, plus math times
     * the Mth m_14089_ and m_14031_ values of that yaw. y is yOffset above the entity's y.
     * duration, the colour, alpha and the start, inc and end values go straight into the particle
     * options.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
        float yaw = entity.f_20883_;
        // Worked example: a yaw of 0 gives theta = PI / 2, so vecX is about 0 and vecZ is 1. The
        // vec part of the offset then lies entirely along z, 0.5 blocks for the call in cb.
        double theta = Math.toRadians(yaw) + Math.PI / 2.0D;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float yawCos = Mth.m_14089_(yaw * 0.017453292F);
        float yawSin = Mth.m_14031_(yaw * 0.017453292F);
        double x = entity.m_20185_() + vec * vecX + yawCos * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + yawSin * math;
        // One particle with a spread of 0.02 on each axis and 0.01 as the last value.
        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }


    /**
     * Fires one straight wither missile along the caster's look. It spawns at the caster's x and
     * z, with y raised by m_20192_ times eyeHeightScale: 1.0 for standing shots, 0.8 for ac and
     * acc, 0.7 for the side evades. The look vector goes to the constructor and the missile's
     * facing is derived from it; m_37251_ then launches it with 1.5 and 1.0 as the last two
     * values. damage goes both to the constructor and to setDamage.
     */
    private static void shootWitherMissile(LivingEntity living, Level level, double eyeHeightScale, float damage) {
        double casterX = living.m_20185_();
        // For example, if m_20192_ returns 1.6, scale 0.7 starts the missile 1.12 above the
        // caster's y.
        double casterEyeHeight = living.m_20186_() + (double)living.m_20192_() * eyeHeightScale;
        double casterZ = living.m_20189_();
        float casterYRot = living.m_146908_();
        float casterXRot = living.m_146909_();
        // d1 to d3 turn yaw and pitch, in degrees multiplied by PI/180, into the look vector. yRot
        // and xRot below convert that vector back to degrees, with 90 added to the yaw, for the
        // missile's own rotation.
        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90.0F;
        float xRot = (float)-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI));
        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(living, vec3, level, damage);
        witherskull.setDamage(damage);
        witherskull.m_146922_(yRot);
        witherskull.m_146926_(xRot);
        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
        // m_37251_ receives the caster's current rotations, not yRot and xRot, followed by 0.0,
        // 1.5 and 1.0; every wither missile in this combo leaves with these same values.
        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.5F, 1.0F);
        level.m_7967_(witherskull);
    }

    /**
     * Spawns one Wither_Homing_Missile_Entity at the caster's x and z, yPos above the caster's y,
     * passing the look vector, the damage and the target to its constructor. Unlike
     * shootWitherMissile, yPos is an absolute offset rather than a scale of m_20192_, and no
     * rotation or m_37251_ launch is applied. a_b uses heights 1.6 and 1.4; jumpAttack_bd uses
     * only 1.6.
     */
    public static void shootHomingMissile(LivingEntity living, Level level, LivingEntity target, double yPos, float damage) {
        double casterX = living.m_20185_();
        // Despite its name, casterEyeHeight is just the caster's y plus yPos.
        double casterEyeHeight = living.m_20186_() + yPos;
        double casterZ = living.m_20189_();
        float casterYRot = living.m_146908_();
        float casterXRot = living.m_146909_();
        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        // The look vector is built as in shootWitherMissile and is the only direction the missile
        // receives here.
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
        Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, damage, target);
        homing.m_20343_(casterX, casterEyeHeight, casterZ);
        level.m_7967_(homing);
    }

    /**
     * Same spawn as shootHomingMissile, plus the boolean key woc_remastered:is_firestarter_rocket
     * written to the missile's persistent data. Only cc calls it, each time with yPos 1.6 and half
     * of base.
     */
    public static void shootHellfireHoming(LivingEntity living, Level level, LivingEntity target, double yPos, float damage) {
        double casterX = living.m_20185_();
        double casterEyeHeight = living.m_20186_() + yPos;
        double casterZ = living.m_20189_();
        float casterYRot = living.m_146908_();
        float casterXRot = living.m_146909_();
        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
        Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, damage, target);
        // The flag is written before m_7967_ is called, so it is already on the missile when the
        // missile is added to the level.
        homing.getPersistentData().m_128379_("woc_remastered:is_firestarter_rocket", true);
        homing.m_20343_(casterX, casterEyeHeight, casterZ);
        level.m_7967_(homing);
    }



    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);


        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;

        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        return new Vec3(x1, y2, z2);
    }

    private SkillWitherizerDualCombo() {}
}
