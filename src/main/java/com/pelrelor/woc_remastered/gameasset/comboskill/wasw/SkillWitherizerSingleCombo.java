/*
 * Builds the combo tree for the witherizer_single weapon-innate skill when Epic Fight fires its
 * skill build event, registers it, and stores the result in WITHERIZER_SINGLE. buildSkillEvent
 * creates every ComboNode as a local. It attaches timed callbacks that spend or refill the
 * weapon-innate stack and spawn wither missiles, howitzers or homing missiles. It then wires the
 * nodes under one root through key and condition links. Each callback reads the caster's position,
 * rotation and attribute value at the moment it fires, so nothing is cached between events.
 * RoarParticle serves cb's period event, and rotateVector turns a vector by a yaw angle and then a
 * pitch angle.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.wasw;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.skill.weapon_innate.wasw.WitherizerSingle;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.LeftCondition;
import com.p1nero.invincible.conditions.PressedTimeCondition;
import com.p1nero.invincible.conditions.RightCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillWitherizerSingleCombo {

    /**
     * Stays null until buildSkillEvent has run, so anything that reads it earlier gets null. It is
     * public and not final.
     */
    public static Skill WITHERIZER_SINGLE;

    /**
     * Builds the whole combo graph and registers it as witherizer_single. Every node is first
     * created with its animation, multipliers, conditions and timed events, and only then linked.
     * Root keys 1 to 4 lead to comboA, comboB, comboC and comboD, key1_2 points straight at a_b,
     * and dashAttack_c links back to all four branches. Linking has to come after construction
     * because several targets, such as a_b and comboD, are declared after the nodes that point to
     * them, and Java locals cannot be used before their declaration.
     */
    @SubscribeEvent
    public static void buildSkillEvent(final SkillBuildEvent build) {

        // Every node ends up registered through this worker for the woc_remastered namespace; the
        // single build call at the end of the method is its only use.
        final SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // root gets no animation; it only routes keys to the four branches and to a_b.
        ComboNode root = ComboNode.create();
        // comboA has no animation of its own. It groups six condition nodes, jumpAttack through
        // a1_right, and its key3 chain runs on to auto2, auto3 and a_b.
        ComboNode comboA = ComboNode.create();
        // Jumping air shot. It is gated by a cooldown of 60, a jump, and a StackCondition from 1
        // up to Integer.MAX_VALUE. The animation's damage is cut to 0.1 times while impact is
        // tripled. At time 0.1 a command gives the caster stun_immunity for 1 second at amplifier
        // 0 with particles hidden. Two timed events follow, at 0.2 and 0.32, and each fires one
        // missile and lowers the stack by one.
        ComboNode jumpAttack = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AIRSHOOT).addCondition(new CooldownCondition()).setCooldown(60).setNotCharge(true).setCanBeInterrupt(true)
                .addCondition(new JumpCondition()).setPriority(2).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(1.4F)
                .setDamageMultiplier(ValueModifier.multiplier(0.1F)).setImpactMultiplier(3.0F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 0 true",false)) // 吃招屎行为免疫
                .addTimeEvent(new TimeStampedEvent(0.2F, (entityPatch) -> {
                    // Only server player patches do anything. Any other patch skips the whole
                    // shot, so no stack is spent and nothing spawns.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // The stack is read and lowered inside the callback itself, so the second
                        // shot at 0.32 sees whatever value this one left.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        // base is the caster's value of attribute f_22281_, read at firing time
                        // rather than at build time, so changes made during the animation count.
                        // It becomes the missile damage with a factor of 1.0.
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        // The missile is placed at m_20186_ plus m_20192_ on its second
                        // coordinate, not at m_20186_ alone.
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        // d1, d2 and d3 build a direction from the two rotation angles.
                        // 0.017453292 is π/180, so casterYRot and casterXRot are taken as degrees.
                        // d2 depends only on casterXRot, and d1 and d3 share the same casterXRot
                        // factor.
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        // The missile's own angles are derived back from vec3. yRot comes from the
                        // third and first components through Mth.m_14136_, is converted with
                        // 180/π, and is shifted by 90. xRot sets the second component against the
                        // square root of f_82479_ squared plus f_82481_ squared, and is negated.
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        // The angles and position are set before m_37251_ is called. That call
                        // then gets the caster's own m_146909_ and m_146908_, a third angle of 0,
                        // then 1.5 and 1.0.
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        // The missile enters the world only after its damage, angles, position and
                        // motion are all set.
                        level.m_7967_(witherskull);
                        // Recoil is vec3 with the factor -1.25, which points it away from the
                        // shot. Example: a vec3 of (0, -1, 0) gives (0, 1.25, 0). Since -1 is
                        // below -0.2, the test below adds 0.15 to make (0, 1.4, 0). When m_20096_
                        // returns false, the 0.85 factor leaves (0, 1.19, 0).
                        Vec3 recoil = vec3.m_82490_(-1.25);
                        if (vec3.f_82480_ < -0.2)
                            recoil = recoil.m_82520_(0.0, 0.15, 0.0);
                        if (!living.m_20096_())
                            recoil = recoil.m_82490_(0.85);
                        // The recoil is combined with the current m_20184_ value and written back
                        // through m_20256_. Existing momentum is therefore kept, and the two shots
                        // of this node each add their own push.
                        living.m_20256_(living.m_20184_().m_82549_(recoil));
                        living.f_19812_ = true;
                        living.f_19864_ = true;
                        // Each shot applies effect f_19591_ for 60 ticks at amplifier 0, not
                        // ambient, without particles and with its icon shown.
                        living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }})).addTimeEvent(new TimeStampedEvent(0.32F, (entityPatch) -> {
                    // Second air shot at time 0.32. The missile, stack cost, recoil and effect are
                    // the same as at 0.2; only the local is named living2.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living2 = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living2.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // This decrement is separate from the one at 0.2, so one full play of
                        // jumpAttack lowers the stack by two.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living2.m_21133_(Attributes.f_22281_);
                        double casterX = living2.m_20185_();
                        double casterEyeHeight = living2.m_20186_() + living2.m_20192_();
                        double casterZ = living2.m_20189_();
                        float casterYRot = living2.m_146908_();
                        float casterXRot = living2.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living2, living2.m_146909_(), living2.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                        Vec3 recoil = vec3.m_82490_(-1.25);
                        if (vec3.f_82480_ < -0.2)
                            recoil = recoil.m_82520_(0.0, 0.15, 0.0);
                        if (!living2.m_20096_())
                            recoil = recoil.m_82490_(0.85);
                        living2.m_20256_(living2.m_20184_().m_82549_(recoil));
                        living2.f_19812_ = true;
                        living2.f_19864_ = true;
                        living2.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }}));
        // Sprinting opener of a four-hit melee chain that key1 links further down: dashAttack2,
        // dashAttack3, then dashAttack4. No hit in the chain has a stack condition or spends a
        // stack. This one plays at 0.95 with impact 1.3 and priority 1.
        ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_AUTO1).setPlaySpeed(0.95F).setImpactMultiplier(1.3F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true);
        // Second dash hit: play speed 1.4 and impact 1.1, with the default damage.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_1).setPlaySpeed(1.4F).setImpactMultiplier(1.1F);
        // Third dash hit halves damage (0.5) but raises impact to 5.5 and forces a LONG stun.
        ComboNode dashAttack3 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT).setDamageMultiplier(ValueModifier.multiplier(0.5F)).setPlaySpeed(0.95F).setImpactMultiplier(5.5F).setStunTypeModifier(StunType.LONG);
        // Last dash hit: damage 0.8, impact 2.5, LONG stun, play speed 1.45. No key is set on it,
        // so the chain ends here.
        ComboNode dashAttack4 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_4).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setPlaySpeed(1.45F).setImpactMultiplier(2.5F).setStunTypeModifier(StunType.LONG);
        
        // Basic shot. It needs a stack of at least 1 and fires one missile at 0.2 for one stack.
        // The animation's damage is multiplied by 0.05, while the missile carries base times 1.0.
        // It has no recoil and no self-effect, unlike jumpAttack.
        ComboNode auto1 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(2.5F)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE)).addTimeEvent(new TimeStampedEvent(0.2F, (entityPatch) -> {
                    // Same aim and spawn steps as jumpAttack's shots, with the recoil and effect
                    // left out.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }}));
        // Left-input variant. It needs LeftCondition and a stack of at least 2, plays at 1.5, and
        // fires two missiles, at 0.3 and 0.55. Each missile lowers the stack by one, so a full
        // play spends the 2 it requires.
        ComboNode a1_left = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2_LEFT).setDamageMultiplier(ValueModifier.multiplier(0.05F)).addCondition(new LeftCondition()).setPriority(1).setPlaySpeed(1.5F)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE)).addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        // The aim is recomputed at 0.3 and again at 0.55, so if the caster turns
                        // between the shots, the second missile goes in the new direction.
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }})).addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> {
                    // The second shot reads the stack again, so any change made to it between 0.3
                    // and 0.55 is what gets lowered.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }}));
        // Mirror of a1_left for RightCondition, using ENDERBLASTER_ONEHAND_SHOOT_2_RIGHT.
        // Priority, stack minimum, timings and missiles all match.
        ComboNode a1_right = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2_RIGHT).setDamageMultiplier(ValueModifier.multiplier(0.05F)).addCondition(new RightCondition()).setPriority(1).setPlaySpeed(1.5F)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE)).addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }})).addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> {
                    // Second right-hand shot at 0.55, built the same way as the left one at that
                    // time.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }}));
        // Held-press shot. It needs a stack of at least 3 and a PressedTimeCondition from 15 up.
        // At time 0.1 it fires one howitzer that spends all 3 stacks. Impact is 2.5, damage 0.05,
        // play speed 1.4, priority 1.
        ComboNode long_a = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).setCanBeInterrupt(true).setPriority(1).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(1.4F)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE)).addCondition(new PressedTimeCondition(15, Integer.MAX_VALUE)).setImpactMultiplier(2.5F).addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Lowers the stack by 3 in one step, matching the StackCondition minimum
                        // of 3.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // The howitzer gets the caster in its constructor and radius 3.5. m_37251_
                        // receives the caster's angles with 1.6 where the missiles use 1.5.
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(3.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.6F, 1.0F);
                        level.m_7967_(rocket);
                    }}));
        // Condition nodes in the order added: jumpAttack, dashAttack, auto1, long_a, a1_left,
        // a1_right. Priorities set on them: 2 for jumpAttack, 1 for dashAttack, long_a, a1_left
        // and a1_right, and none on auto1.
        comboA.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1).addConditionNode(long_a).addConditionNode(a1_left).addConditionNode(a1_right);
        // Reached by key3 from comboA. It needs a stack of at least 2, fires at 0.2 and 0.45 for
        // one stack each, and key3 then continues to auto3.
        ComboNode auto2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_1).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(1.4F)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE)).addTimeEvent(new TimeStampedEvent(0.2F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }})).addTimeEvent(new TimeStampedEvent(0.45F, (entityPatch) -> {
                    // Second auto2 shot at 0.45. The gap after the first shot is 0.25, shorter
                    // than auto3's 0.3 to 0.55.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }}));
        // Third step of the key3 chain. It needs a stack of at least 2, fires at 0.3 and 0.55 for
        // one stack each, and key3 then leads to a_b.
        ComboNode auto3 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(1.4F)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE)).addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }})).addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        double casterX = living.m_20185_();
                        double casterEyeHeight = living.m_20186_() + living.m_20192_();
                        double casterZ = living.m_20189_();
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F); float d2 = -Mth.m_14031_(casterXRot * 0.017453292F); float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
                        float xRot = (float)(-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI)));
                        Wither_Missile_Entity witherskull = new Wither_Missile_Entity(ModEntities.WITHER_MISSILE.get(), level);
                        witherskull.setDamage(base * 1.0F);
                        witherskull.m_146922_(yRot);
                        witherskull.m_146926_(xRot);
                        witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
                        witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.5F, 1.0F);
                        level.m_7967_(witherskull);
                    }}));
        // Links the sprint chain: each dash hit's key1 points at the next one, four hits in total.
        dashAttack.key1(dashAttack2); dashAttack2.key1(dashAttack3); dashAttack3.key1(dashAttack4);
        // Like comboA, comboB has no animation; it only groups jumpAttack_b, dashAttack_b and
        // auto1_b.
        ComboNode comboB = ComboNode.create();
        // Sprint node under comboB with priority 2. At time 0 it gives slow_falling for 4 seconds
        // at amplifier 0 and levitation for 1 second at amplifier 1, both with particles hidden.
        // It spends no stacks.
        ComboNode dashAttack_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_TISHNAW).setPlaySpeed(1.4F).setImpactMultiplier(1.3F).addCondition(new SprintingCondition()).setPriority(2).setCanBeInterrupt(true)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:slow_falling 4 0 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:levitation 1 1 true",false));
        // Jump node with priority 3, the highest in comboB. setPlaySpeed is called twice, first
        // with 1.4 and then with 1.0. At time 0 it gives true_resistance for 2 seconds at
        // amplifier 8, and at 0.1 it gives slow_falling for 3 seconds and fires one tagged
        // howitzer.
        ComboNode jumpAttack_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(1.4F).setPriority(3).setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new JumpCondition()).setPlaySpeed(1.0F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s minecraft:slow_falling 3 0 true",false)).addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Takes two stacks in one step.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        // The boolean woc_remastered:is_rocketjump_howitzer in persistent data
                        // sets this rocket apart from the others spawned here. ca's rocket is the
                        // only other one tagged, under a different key.
                        rocket.getPersistentData().m_128379_("woc_remastered:is_rocketjump_howitzer", true);
                        // Radius 0.0, compared with 3.5 on the other howitzers and 4.5 on ca's.
                        rocket.setRadius(0.0f);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.6F, 1.0F);
                        level.m_7967_(rocket);
                    }}));
        // Plain comboB shot with priority 1 and no input condition beyond a stack of at least 3.
        // At time 0 it gives true_resistance for 2 seconds at amplifier 8, and at 0.1 it fires one
        // howitzer of radius 3.5.
        ComboNode auto1_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).setPriority(1).setDamageMultiplier(ValueModifier.multiplier(0.05F))
                .addCondition(new StackCondition(3, Integer.MAX_VALUE)).setPlaySpeed(1.6F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true",false)).addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Three stacks in one step, matching the StackCondition minimum of 3.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        rocket.setRadius(3.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 1.6F, 1.0F);
                        level.m_7967_(rocket);
                    }}));
        // Finisher, reached from auto3's key3 and from root's key1_2. It needs a stack of at least
        // 4 and gives stun_immunity for 2 seconds at time 0. Four homing missiles follow, at 0.75,
        // 0.78, 0.81 and 0.84, each lowering the stack by one. The events are added in the order
        // 0.78, 0.81, 0.84, 0.75.
        ComboNode a_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3).setCanBeInterrupt(true)
                .addCondition(new StackCondition(4, Integer.MAX_VALUE)).setPlaySpeed(1.35F).setImpactMultiplier(0.5F)
                .setDamageMultiplier(ValueModifier.multiplier(0.1F))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true",false)) // 攻击行为免疫
                .addTimeEvent(new TimeStampedEvent(0.78F, (entityPatch) -> {  // 追踪导弹
                    // Non-player patches return at once, before any stack is spent.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity living = playerPatch.getOriginal(); Level level = living.m_9236_();
                    // A level that is not a ServerLevel also returns before the stack is lowered.
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    // The stack drops here, before the target lookup, so a shot that finds no
                    // target still costs one.
                    container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    // A search runs only when the patch has no target. It covers living entities
                    // that pass TargetingConditions.f_26872_, inside a zero-size box at
                    // sp.m_20182_() passed through m_82400_ with 40.0.
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(
                                LivingEntity.class, TargetingConditions.f_26872_,
                                sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40.0));
                        // The list is sorted ascending by sp.m_20270_ for each entity, and the
                        // first entry becomes the attack target. An empty list leaves the target
                        // unset. Example: entities scoring 12.0, 5.5 and 30.0 sort with 5.5 first,
                        // so that one is chosen.
                        if (!list.isEmpty()) { list.sort(Comparator.comparingDouble(sp::m_20270_)); playerPatch.setAttackTarget(list.get(0)); }
                    }
                    // The target is read again after the search; if it is still null, no missile
                    // spawns.
                    LivingEntity target = playerPatch.getTarget(); if (target == null) return;
                    // The spawn point and aim are read inside each event, so the four homing
                    // missiles leave from wherever the caster is between 0.75 and 0.84.
                    double casterX = living.m_20185_(); double casterEyeHeight = living.m_20186_() + living.m_20192_(); double casterZ = living.m_20189_();
                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    float casterYRot = living.m_146908_(); float casterXRot = living.m_146909_();
                    float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
                    float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                    // The homing missile gets the caster, the look direction vec3, the level, base
                    // times 0.75, and the target. Its position is set at the caster's combined
                    // height before it is added.
                    Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, base * 0.75f, target);
                    homing.m_20343_(casterX, casterEyeHeight, casterZ); level.m_7967_(homing);
                })).addTimeEvent(new TimeStampedEvent(0.81F, (entityPatch) -> {
                    // Same steps as the 0.78 event, at 0.81: one stack, a target search only if
                    // none is set, and one homing missile at 0.75 times base.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity living = playerPatch.getOriginal(); Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(
                                LivingEntity.class, TargetingConditions.f_26872_,
                                sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40.0));
                        if (!list.isEmpty()) { list.sort(Comparator.comparingDouble(sp::m_20270_)); playerPatch.setAttackTarget(list.get(0)); }
                    }
                    LivingEntity target = playerPatch.getTarget(); if (target == null) return;
                    double casterX = living.m_20185_(); double casterEyeHeight = living.m_20186_() + living.m_20192_(); double casterZ = living.m_20189_();
                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    float casterYRot = living.m_146908_(); float casterXRot = living.m_146909_();
                    float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
                    float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                    Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, base * 0.75f, target);
                    homing.m_20343_(casterX, casterEyeHeight, casterZ); level.m_7967_(homing);
                })).addTimeEvent(new TimeStampedEvent(0.84F, (entityPatch) -> {
                    // Third homing shot by time (0.84), with the same stack, search and spawn
                    // order.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity living = playerPatch.getOriginal(); Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(
                                LivingEntity.class, TargetingConditions.f_26872_,
                                sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40.0));
                        if (!list.isEmpty()) { list.sort(Comparator.comparingDouble(sp::m_20270_)); playerPatch.setAttackTarget(list.get(0)); }
                    }
                    LivingEntity target = playerPatch.getTarget(); if (target == null) return;
                    double casterX = living.m_20185_(); double casterEyeHeight = living.m_20186_() + living.m_20192_(); double casterZ = living.m_20189_();
                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    float casterYRot = living.m_146908_(); float casterXRot = living.m_146909_();
                    float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
                    float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                    Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, base * 0.75f, target);
                    homing.m_20343_(casterX, casterEyeHeight, casterZ); level.m_7967_(homing);
                })).addTimeEvent(new TimeStampedEvent(0.75F, (entityPatch) -> {
                    // Earliest homing shot by time (0.75), though it is added last. Together the
                    // four events cost 4 stacks, the same as the StackCondition minimum.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity living = playerPatch.getOriginal(); Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(
                                LivingEntity.class, TargetingConditions.f_26872_,
                                sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(40.0));
                        if (!list.isEmpty()) { list.sort(Comparator.comparingDouble(sp::m_20270_)); playerPatch.setAttackTarget(list.get(0)); }
                    }
                    LivingEntity target = playerPatch.getTarget(); if (target == null) return;
                    double casterX = living.m_20185_(); double casterEyeHeight = living.m_20186_() + living.m_20192_(); double casterZ = living.m_20189_();
                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    float casterYRot = living.m_146908_(); float casterXRot = living.m_146909_();
                    float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
                    float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                    Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
                    Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, base * 0.75f, target);
                    homing.m_20343_(casterX, casterEyeHeight, casterZ); level.m_7967_(homing);
                }));
        // comboB's three condition nodes, with priorities 3 for jumpAttack_b, 2 for dashAttack_b
        // and 1 for auto1_b.
        comboB.addConditionNode(jumpAttack_b).addConditionNode(dashAttack_b).addConditionNode(auto1_b);
        // Unlike comboA and comboB, comboC is itself an animated node,
        // EVERLASTING_ALLEGIANCE_CATCH played at 1.25. It also carries condition nodes and keys 1,
        // 2 and 4.
        ComboNode comboC = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH).setPlaySpeed(1.25F);
        // Sprint node under comboC. Its keys 1 to 4 lead back to comboA, comboB, comboC and
        // comboD, so any branch can follow it.
        ComboNode dashAttack_c = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE).setPlaySpeed(1.1F).setImpactMultiplier(1.1F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true);
        // Jumping volley. It has a cooldown of 100, needs a stack of at least 9, deals 0.15 damage
        // and plays at 0.9. At time 0 it gives true_resistance for 2 seconds at amplifier 8 and
        // stun_immunity for 2 seconds. At 0.55 it launches three rockets and spends 9 stacks.
        ComboNode jumpAttack_c = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD).setCanBeInterrupt(true).addCondition(new CooldownCondition()).addCondition(new JumpCondition()).setPriority(2).setDamageMultiplier(ValueModifier.multiplier(0.15F))
                .addCondition(new StackCondition(9, Integer.MAX_VALUE)).setCooldown(100).setNotCharge(true).setPlaySpeed(0.9F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true",false)
                ).addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> { //  同时轰360度的火箭炮
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal()); entityPatch.getTarget();
                        Level level = living.m_9236_();
                        // The launch sound plays once at the caster's position, before the loop,
                        // at volume 1.4 and pitch 0.95.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.ROCKET_LAUNCH.get(),  // 齐射音效
                                SoundSource.PLAYERS, 1.4F, 0.95F);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // All 9 stacks go in one step, matching the StackCondition minimum.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 9);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // 齐射导弹
                        Vec3 center = living.m_20182_();
                        // Three rockets. For each one, the angle, the horizontal speed and the
                        // upward speed are drawn separately from f_46441_.
                        int count = 3; // 发射数量
                        double spawnRadius = 1.2;
                        for (int i = 0; i < count; i++) {
                            // angle is the draw times 2π. Example: a draw of 0.25 gives π/2, so
                            // horizontalDir is (cos π/2, 0, sin π/2), about (0, 0, 1).
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                            // Example: a draw of 0.5 gives horizontalSpeed 0.32. A separate draw
                            // of 0.5 gives upwardSpeed 0.45 + 0.5 × 0.15 = 0.525.
                            double horizontalSpeed = 0.27 + level.f_46441_.m_188500_() * 0.1;
                            double upwardSpeed = 0.45 + level.f_46441_.m_188500_() * 0.15;
                            Vec3 horizontalDir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82541_();
                            // Each rocket starts 1.2 out from center along horizontalDir and 0.1
                            // up, and m_6034_ adds a further 1.1 on the second coordinate, 1.2 in
                            // total. With the example direction (0, 0, 1), the start is center
                            // plus (0, 1.2, 1.2).
                            Vec3 spawnPos = center.m_82520_(horizontalDir.f_82479_ * spawnRadius, 0.1, horizontalDir.f_82481_ * spawnRadius);
                            Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                            rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 1.1, spawnPos.f_82481_);
                            rocket.setRadius(3.5F);
                           // Motion is set directly through m_20334_ instead of m_37251_, so the
                           // volley ignores where the caster is looking. Each rocket moves outward
                           // along horizontalDir at horizontalSpeed with upwardSpeed on the second
                           // coordinate.
                           rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);
                            level.m_7967_(rocket);
                            // The screen shake call is inside the loop, so it runs once per
                            // rocket, three times per volley, each time with 4.0, 0.05, 20 and 25.
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05F, 20, 25);
                        }
                    }}));
        // comboC's condition nodes: dashAttack_c (sprint, priority 1) and jumpAttack_c (jump,
        // priority 2).
        comboC.addConditionNode(dashAttack_c).addConditionNode(jumpAttack_c);
        // comboC key1: charged howitzer. It has a cooldown of 100 and needs a stack of at least 4.
        // It gives true_resistance for 2 seconds at amplifier 8 at time 0 and stun_immunity for 2
        // seconds at 0.1, then fires at 0.1 and spends 4 stacks.
        ComboNode ca = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).addCondition(new CooldownCondition()).setCooldown(100).setNotCharge(true).setDamageMultiplier(ValueModifier.multiplier(0.05F))
                .setPlaySpeed(1.4F).addCondition(new StackCondition(4, Integer.MAX_VALUE)).setImpactMultiplier(2.5F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true",false))
                .addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal());
                        Level level = living.m_9236_();
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 4);
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                        // Tagged woc_remastered:is_charged_howitzer in persistent data. Its radius
                        // is 4.5, the largest here, and m_37251_ gets 3.0 where the other aimed
                        // howitzers use 1.6.
                        rocket.getPersistentData().m_128379_("woc_remastered:is_charged_howitzer", true);
                        rocket.setRadius(4.5F);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0F, 3.0F, 1.0F);
                        level.m_7967_(rocket);
                    }}));
        // comboC key2: projectile reflection. It has a cooldown of 140, needs a stack of at least
        // 6, deals 0.2 damage, forces a NEUTRALIZE stun, and gives stun_immunity for 2 seconds at
        // time 0. At 0.5 it spends 6 stacks and reflects projectiles within 6 once. From 0.5 to
        // 1.2 a period event keeps reflecting within 5.5.
        ComboNode cb = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO).setCanBeInterrupt(true).addCondition(new CooldownCondition()).setDamageMultiplier(ValueModifier.multiplier(0.2F)).setCooldown(140)
                .addCondition(new StackCondition(6, Integer.MAX_VALUE)).setStunTypeModifier(StunType.NEUTRALIZE).setNotCharge(true).setPlaySpeed(0.95F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true",false)) // 攻击行为免疫
                .addTimeEvent(new TimeStampedEvent(0.5F, entityPatch -> {
                    // The stack is taken before the ServerLevel check below, so a level that is
                    // not a ServerLevel still costs 6 stacks but shows no pulse and reflects
                    // nothing.
                    if (!(entityPatch instanceof ServerPlayerPatch serverPlayerPatch)) return;
                    LivingEntity living = serverPlayerPatch.getOriginal(); Level level = living.m_9236_();
                    SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    container.getSkill().setStackSynchronize(container, container.getStack() - 6);
                    float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    // One EM_PULSE particle is sent at the caster, 0.1 above m_20186_, with zero
                    // spread and speed 0.1. A screen shake with first argument 7.0 follows,
                    // compared with 4.0 in the volley.
                    serverLevel.m_8767_((SimpleParticleType) ModParticle.EM_PULSE.get(), living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(), 1, 0, 0, 0, 0.1);
                    ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 7.0F, 0.05F, 20, 25);
                    // reflect nearby projectiles that were not fired by the caster
                    double deflectRadius = 6.0;
                    // The search box is a cube of side 12 around the caster's coordinates (±6 on
                    // each axis). Projectiles up to 6 away on every axis are included, which
                    // reaches corners about 10.4 away.
                    AABB projBox = new AABB(living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius, living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius);
                    List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                    for (Projectile proj : projectiles) {
                        // Skips null entries, those for which m_6084_ is false, and those whose
                        // m_19749_ is the caster, so the caster's own projectiles are not turned
                        // back.
                        if (proj == null || !proj.m_6084_() || proj.m_19749_() == living) continue;
                        proj.m_19749_();
                        // Projectiles whose m_82556_ is below 0.001 are skipped, since nearly
                        // still motion has no clear direction to reverse.
                        Vec3 motion = proj.m_20184_(); if (motion.m_82556_() < 1e-3) continue;
                        // newMotion reverses the projectile along its line and raises its speed by
                        // 1.5 times. Example: motion (0, 0, 2) has m_82553_ 2, so the chain gives
                        // (0, 0, 1) times 3 times -1, which is (0, 0, -3).
                        Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5).m_82490_(-1.0);
                        // Both the new motion and m_5602_ with the caster are applied before the
                        // angles are recomputed from newMotion.
                        proj.m_20256_(newMotion); proj.m_5602_(living);
                        double dx = newMotion.f_82479_; double dy = newMotion.f_82480_; double dz = newMotion.f_82481_;
                        // yaw and pitch are rebuilt from newMotion so the projectile faces its new
                        // path. yaw subtracts 90 here, while the missile aim code adds 90.
                        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90F;
                        float pitch = (float)(-(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)));
                        proj.m_146922_(yaw); proj.m_146926_(pitch); proj.f_19859_ = yaw; proj.f_19860_ = pitch;
                        proj.f_19812_ = true; proj.f_19864_ = true;
                        // For an AbstractHurtingProjectile, f_36813_, f_36814_ and f_36815_ become
                        // 0.07 times the three newMotion components. Example: newMotion (0, 0, -3)
                        // gives (0, 0, -0.21).
                        if (proj instanceof AbstractHurtingProjectile hurting) {
                            hurting.f_36813_ = newMotion.f_82479_ * 0.07; hurting.f_36814_ = newMotion.f_82480_ * 0.07; hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                        }
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.5F, 1.2F, (playerPatch, target, invinciblePlayer) -> {
                    // Runs over the 0.5 to 1.2 period of cb. It checks that the original is a
                    // ServerPlayer rather than checking the patch type, and then checks the level.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal(); Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // Returns whenever f_19797_ is odd, so the roar particle and the
                        // reflection run only on its even values.
                        if (serverPlayer.f_19797_ % 2 != 0) return;
                        // One roar particle at forward offset 0.5, side offset 0.2 and height 1.1.
                        // It lasts 10, is white (255, 255, 255) at alpha 0.4, and uses start 1.0,
                        // inc 0.8 and end 3.5.
                        RoarParticle(serverLevel, living, 0.5f, 0.2f, 1.1f, 10, 255, 255, 255, 0.4f, 1.0f, 0.8f, 3.5f);
                        // The box is slightly smaller than the pulse's: a cube of side 11 (±5.5).
                        // The loop below repeats the pulse's reflection steps unchanged.
                        double deflectRadius = 5.5;
                        AABB projBox = new AABB(living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius, living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius);
                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            // Same skip rules as the pulse: null, m_6084_ false, or m_19749_ equal
                            // to the caster.
                            if (proj == null || !proj.m_6084_() || proj.m_19749_() == living) continue;
                            proj.m_19749_();
                            Vec3 motion = proj.m_20184_(); if (motion.m_82556_() < 1e-3) continue;
                            Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5).m_82490_(-1.0);
                            proj.m_20256_(newMotion); proj.m_5602_(living);
                            double dx = newMotion.f_82479_; double dy = newMotion.f_82480_; double dz = newMotion.f_82481_;
                            float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90F;
                            float pitch = (float)(-(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)));
                            proj.m_146922_(yaw); proj.m_146926_(pitch); proj.f_19859_ = yaw; proj.f_19860_ = pitch;
                            proj.f_19812_ = true; proj.f_19864_ = true;
                            if (proj instanceof AbstractHurtingProjectile hurting) {
                                hurting.f_36813_ = newMotion.f_82479_ * 0.07; hurting.f_36814_ = newMotion.f_82480_ * 0.07; hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                            }
                        }
                    }}));
        // comboC key4 volley. It has the same animation, cooldown, stack minimum, effects and
        // three-rocket event as jumpAttack_c, but no jump condition and no priority, and it is
        // reached by key.
        ComboNode cd = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD).setCanBeInterrupt(true).addCondition(new CooldownCondition()).setDamageMultiplier(ValueModifier.multiplier(0.15F))
                .addCondition(new StackCondition(9, Integer.MAX_VALUE)).setCooldown(100).setNotCharge(true).setPlaySpeed(0.9F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true",false)
                ).addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> { //  同时轰360度的火箭炮
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = ((LivingEntity) entityPatch.getOriginal()); entityPatch.getTarget();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.ROCKET_LAUNCH.get(),  // 齐射音效
                                SoundSource.PLAYERS, 1.4F, 0.95F);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Spends 9 stacks in one step, and the loop below matches jumpAttack_c's
                        // volley rocket for rocket.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 9);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // 齐射导弹
                        Vec3 center = living.m_20182_();
                        int count = 3; // 发射数量
                        double spawnRadius = 1.2;
                        for (int i = 0; i < count; i++) {
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                            double horizontalSpeed = 0.27 + level.f_46441_.m_188500_() * 0.1;
                            double upwardSpeed = 0.45 + level.f_46441_.m_188500_() * 0.15;
                            Vec3 horizontalDir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82541_();
                            Vec3 spawnPos = center.m_82520_(horizontalDir.f_82479_ * spawnRadius, 0.1, horizontalDir.f_82481_ * spawnRadius);
                            Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, living);
                            rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 1.1, spawnPos.f_82481_);
                            rocket.setRadius(3.5F);
                            rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);
                            level.m_7967_(rocket);
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05F, 20, 25);
                        }
                    }}));
        // comboD has no animation; it only holds the reload node.
        ComboNode comboD = ComboNode.create();
        // Reload. It plays ENDERBLASTER_ONEHAND_RELOAD_FIXED at 0.9 with no stack condition, and
        // at time 0.7 plays the reload sound and adds 20 stacks. It is the only node in this file
        // that raises the stack.
        ComboNode d_auto1 = ComboNode.createNode(WOCRAnimations.ENDERBLASTER_ONEHAND_RELOAD_FIXED).setPlaySpeed(0.9F) // reload!
                .addTimeEvent(new TimeStampedEvent(0.7F, (e) -> {
                    if (e instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = e.getOriginal();
                        // The sound plays at volume 1.1 and pitch 0.95, before the stacks are
                        // added. Both happen only for server player patches.
                        living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), WOMSounds.ENDERBLASTER_RELOAD.get(), SoundSource.PLAYERS, 1.1F, 0.95F);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Adds 20 to the current value. Example: reloading at 15 passes 35 to
                        // setStackSynchronize.
                        container.getSkill().setStackSynchronize(container, container.getStack() + 20);
                    }
        }));
        // The reload node is comboD's only condition node.
        comboD.addConditionNode(d_auto1);
        // key3 chain: comboA to auto2 to auto3 to a_b. With costs of 2, 2 and 4, a full run spends
        // 8 stacks.
        comboA.key3(auto2); auto2.key3(auto3); auto3.key3(a_b);
        // comboC's keys: 1 to ca (charged howitzer), 2 to cb (reflection), 4 to cd (volley). key3
        // is not set on comboC.
        comboC.key2(cb); comboC.key1(ca); comboC.key4(cd);
        // dashAttack_c links to the same four branch nodes as root's keys 1 to 4.
        dashAttack_c.key1(comboA); dashAttack_c.key2(comboB); dashAttack_c.key3(comboC); dashAttack_c.key4(comboD);
        // root's keys 1 to 4 choose a branch. key1_2 enters a_b directly, skipping auto2 and auto3
        // but still needing a stack of at least 4.
        root.key1(comboA); root.key2(comboB); root.key3(comboC);root.key4(comboD); root.key1_2(a_b);
        // The skill is built with WitherizerSingle::new and the combo attack builder, given root
        // and GUI drawing turned on. It is registered through the woc_remastered worker as
        // witherizer_single and stored in WITHERIZER_SINGLE.
        WITHERIZER_SINGLE = modRegistry.build("witherizer_single", WitherizerSingle::new, WitherizerSingle.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }

    /**
     * Private, so no code outside the class can create an instance; every member is static.
     */
    private SkillWitherizerSingleCombo() {
    }

    /**
     * Sends one RoarParticleOptions particle offset from the entity using its f_20883_ angle.
     * forwardScale is applied along (cos theta, sin theta), where theta is that angle in radians
     * plus π/2. sideScale is applied along cosYaw and sinYaw of the same angle, and yOffset is
     * added to m_20186_. Example with f_20883_ 0 and forwardScale 0.5: theta is π/2, vecX is about
     * 0 and vecZ is 1, so the forward part moves only z, by 0.5. It sends a count of 1 with spread
     * 0.02 on each axis and speed 0.01.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float forwardScale, float sideScale, float yOffset, int duration, int red, int green, int blue, float alpha, float start, float inc, float end) {
        float yaw = entity.f_20883_;
        // Adding π/2 turns the angle a quarter turn, so a yaw of 90 gives theta π, vecX -1 and
        // vecZ about 0, and the forward part then moves x by minus forwardScale.
        double theta = Math.toRadians(yaw) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yaw * 0.017453292f);
        float sinYaw = Mth.m_14031_(yaw * 0.017453292f);
        double x = entity.m_20185_() + vecX * forwardScale + cosYaw * sideScale;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vecZ * forwardScale + sinYaw * sideScale;
        serverLevel.m_8767_(new RoarParticleOptions(duration, red, green, blue, alpha, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }

    /**
     * Turns vec by yawDeg and then by pitchDeg, both in degrees. The first pass mixes f_82479_ and
     * f_82481_ into x1 and z1; the second mixes f_82480_ with z1 into y2 and z2. Example: for (1,
     * 0, 0), yaw 90 and pitch 0, x1 is about 0, z1 is 1, y2 is 0 and z2 is 1, giving about (0, 0,
     * 1). With pitch 90 instead, y2 is -1 and z2 about 0.
     */
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        // The pitch pass uses z1 from the yaw pass rather than the original f_82481_, so the order
        // of the two rotations matters, and x1 passes through it unchanged.
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;
        return new Vec3(x1, y2, z2);
    }
}
