/*
 * Builds and registers a combo-attack skill, stored in VOIDERIZER_DUAL, when Epic Fight posts
 * SkillBuildEvent on the mod bus. buildSkillEvent works in a fixed order: it creates every
 * ComboNode with its animation, conditions, multipliers and timed events, then wires the nodes
 * together with key and condition-node calls, and finally passes root to the skill builder, so a
 * node must exist before it is linked. Most timed events read and rewrite the stack count of the
 * server player's WEAPON_INNATE skill container, which works as shared ammunition: shots subtract
 * from it and the reload node d_auto1 adds 40. RoarParticle, called from one period event, places
 * a particle beside the body, and the other static helpers build missiles and rotate a vector.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.wasw;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.particle.ParticleUtil;
import com.pelrelor.woc_remastered.skill.weapon_innate.wasw.VoiderizerDual;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.LeftCondition;
import com.p1nero.invincible.conditions.RightCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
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
public class SkillVoiderizerDualCombo {
	/**
	 * Runs in three stages: node creation, linking, then registration. Each node's StackCondition
	 * minimum usually equals what its own events later subtract, so a move that starts can pay its
	 * full cost; for example aab asks for 12 and its three rocket events take 4 each, and ac asks
	 * for 3 and takes 1 three times. The count is reread inside every event, so stacks spent or
	 * gained between the start check and an event are seen by that event.
	 */
	@SubscribeEvent
	public static void buildSkillEvent(SkillBuildEvent build) {
		// The worker is bound to the woc_remastered namespace; the build call at the end registers
		// the finished skill under "voiderizer_dual" through it.
		SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
		// root and a carry no animation. root is the tree handed to the builder; a only forwards,
		// either to one of the conditional nodes attached near the end or to its key1 and key3
		// followers.
		ComboNode root = ComboNode.create();
		ComboNode a = ComboNode.create();
		// First key1 shot from a: one stack per use, taken at 0.07 to match the minimum of 1 in
		// its StackCondition.
		ComboNode aa = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_LEFT)
				.setDamageMultiplier(ValueModifier.multiplier(1))
				.setPlaySpeed(1.55F)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
					// Nothing happens unless the patch is a ServerPlayerPatch, so the stack change
					// goes through the server player's WEAPON_INNATE container only.
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						// Writes back the count read at this moment minus one; a count of 5 at
						// 0.07 becomes 4.
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}));
		// Reached by key2 after aa. Its three rocket events at 0.3, 0.4 and 0.5 subtract 4 each,
		// 12 in total, which is the minimum its StackCondition demands; the command at 0.0 applies
		// true_resistance before the first rocket leaves.
		ComboNode aab = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
				.setDamageMultiplier(ValueModifier.multiplier(0.25F))
				.addCondition(new StackCondition(12, Integer.MAX_VALUE))
				.setPlaySpeed(1.15f)
				.setStunTypeModifier(StunType.KNOCKDOWN)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float)living.m_21133_(Attributes.f_22281_);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						// The stack is taken before the rocket is spawned, so each of the three
						// rockets costs 4 whatever happens to the rocket afterwards.
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						// The three rocket events differ only in the fifth argument here: 0.80 at
						// 0.3, 1.20 at 0.4 and 1.60 at 0.5; everything else comes from living at
						// the moment each event fires.
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 0.80f, 1.0F);
						level.m_7967_(rocket);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.4f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float)living.m_21133_(Attributes.f_22281_);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.20F, 1.0F);
						level.m_7967_(rocket);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.5f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float)living.m_21133_(Attributes.f_22281_);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.60f, 1.0F);
						level.m_7967_(rocket);
					}
				}));
		// key2 follower of b. One rocket for 4 stacks, a small 0.05 damage multiplier on the
		// animation's own hit, and true_resistance applied at 0.0.
		ComboNode bb = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_LEFT)
				.setDamageMultiplier(ValueModifier.multiplier(0.05F))
				.addCondition(new StackCondition(4, Integer.MAX_VALUE))
				.setPlaySpeed(1.5F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
				.addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float)living.m_21133_(Attributes.f_22281_);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						// Same call shape as the aab rockets, with 1.4 as the fifth argument.
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.4F, 1.0F);
						level.m_7967_(rocket);
					}
				}));
		// key3 follower of a: three 1-stack deductions at 0.15, 0.45 and 0.7 add up to the 3 its
		// StackCondition requires.
		ComboNode ac = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_1)
				.setDamageMultiplier(ValueModifier.multiplier(1))
				.setPlaySpeed(1.5f)
				.addCondition(new StackCondition(3, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.15f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.7f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}));
		// key2 follower of c. Needs 6 stacks and a ready cooldown, sets a 140 cooldown and can be
		// interrupted. At 0.5 it pays 6 stacks, emits one pulse, shakes the screen and redirects
		// projectiles within 6 blocks; from 0.5 to 1.2 the period event repeats the redirection
		// within 5.5 on even ticks.
		ComboNode cb = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO)
				.setCanBeInterrupt(true)
				.addCondition(new CooldownCondition())
				.setDamageMultiplier(ValueModifier.multiplier(0.20F))
				.setCooldown(140)
				.addCondition(new StackCondition(6, Integer.MAX_VALUE))
				.setStunTypeModifier(StunType.NEUTRALIZE)
				.setNotCharge(true)
				.setPlaySpeed(0.95f)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.5f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 6);
						float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
						// The stack is already spent when this check runs, so on a non-server
						// level the cost is paid but no pulse, shake or redirection follows.
						if (!(level instanceof ServerLevel serverLevel)) return;
						serverLevel.m_8767_((SimpleParticleType) ModParticle.EM_PULSE.get(),
								living.m_20185_(), living.m_20186_() + 0.1D, living.m_20189_(),
								1, 0.0, 0.0, 0.0, 0.1);
						ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 7.0F, 0.05f, 20, 25);
						double deflectRadius = 6.0D;
						// A cube 12 wide, 6 each way around living's position; the loop below adds
						// no distance check, so projectiles in the corners, up to about 10.4 away,
						// are included too.
						AABB projBox = new AABB(
								living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
								living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
						);
						// Reverse and speed up nearby foreign projectiles, taking them over
						java.util.List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
						// Each projectile in the box is handled on its own; changing one does not
						// alter which others are visited.
						for (Projectile proj : projectiles) {
							// Null entries and those failing m_6084_ are skipped.
							if (proj == null || !proj.m_6084_()) continue;
							Entity owner = proj.m_19749_();
							// Projectiles whose owner is living itself are left untouched.
							if (owner == living) continue;
							Vec3 motion = proj.m_20184_();
							// A projectile whose m_82556_ value is below 0.001 counts as nearly
							// still and is not redirected.
							if (motion.m_82556_() < 1.0E-3) continue;
							// Per the comment above, the new motion points the opposite way at 1.5
							// times the old speed: a projectile moving at 2 along -z ends up
							// moving at 3 along +z.
							Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5D).m_82490_(-1.0D);
							proj.m_20256_(newMotion);
							proj.m_5602_(living);
							double dx = newMotion.f_82479_;
							double dy = newMotion.f_82480_;
							double dz = newMotion.f_82481_;
							// Yaw and pitch are taken from the new motion and converted to degrees
							// with 180/PI, yaw shifted by -90; the same pair is written through
							// the setters and into f_19859_ and f_19860_.
							float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
							float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0D / Math.PI));
							proj.m_146922_(yaw);
							proj.m_146926_(pitch);
							proj.f_19859_ = yaw;
							proj.f_19860_ = pitch;
							proj.f_19864_ = true;
							proj.f_19812_ = true;
							// Projectiles of this type also get f_36813_, f_36814_ and f_36815_
							// set to 0.07 of the new motion on each axis; a new motion of 3 along
							// z gives 0.21 for f_36815_.
							if (proj instanceof AbstractHurtingProjectile hurting) {
								hurting.f_36813_ = newMotion.f_82479_ * 0.07D;
								hurting.f_36814_ = newMotion.f_82480_ * 0.07D;
								hurting.f_36815_ = newMotion.f_82481_ * 0.07D;
							}
						}
					}
				}))
				.addTimePeriodEvent(new TimePeriodEvent(0.50f, 1.2f, (playerPatch, target, invinciblePlayer) ->	{
					// Period event from 0.50 to 1.2 of the animation, acting only for a
					// ServerPlayer on a ServerLevel.
					Entity playerEntity = playerPatch.getOriginal();
					if (playerEntity instanceof ServerPlayer serverPlayer) {
						LivingEntity living = (LivingEntity) playerPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						// Returns whenever f_19797_ is odd, so the particle and the redirection
						// below run on even values only, half as often as the event fires.
						if (serverPlayer.f_19797_ % 2 != 0) return;
						// Passes vec 0.5, math 0.2 and yOffset 1.1 for placement, duration 10,
						// colour 255, 255, 255 with a 0.4, and start 1.0, inc 0.8, end 3.5
						// straight into the RoarParticleOptions.
						RoarParticle(serverLevel, living, 0.5f, 0.2f, 1.1f, 10, 255, 255, 255, 0.4f, 1.0f, 0.8f, 3.5f);
						// 5.5 rather than the 6.0 of the single pass at 0.5; the loop that follows
						// matches that pass line for line.
						double deflectRadius = 5.5D;
						AABB projBox = new AABB(
								living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
								living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
						);
						java.util.List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
						for (Projectile proj : projectiles) {
							if (proj == null || !proj.m_6084_()) continue;
							Entity owner = proj.m_19749_();
							if (owner == living) continue;
							Vec3 motion = proj.m_20184_();
							if (motion.m_82556_() < 1.0E-3) continue;
							Vec3 newMotion = motion.m_82541_().m_82490_(motion.m_82553_() * 1.5D).m_82490_(-1.0D);
							proj.m_20256_(newMotion);
							proj.m_5602_(living);
							double dx = newMotion.f_82479_;
							double dy = newMotion.f_82480_;
							double dz = newMotion.f_82481_;
							float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
							float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0D / Math.PI));
							proj.m_146922_(yaw);
							proj.m_146926_(pitch);
							proj.f_19859_ = yaw;
							proj.f_19860_ = pitch;
							proj.f_19864_ = true;
							proj.f_19812_ = true;
							if (proj instanceof AbstractHurtingProjectile hurting) {
								hurting.f_36813_ = newMotion.f_82479_ * 0.07D;
								hurting.f_36814_ = newMotion.f_82480_ * 0.07D;
								hurting.f_36815_ = newMotion.f_82481_ * 0.07D;
							}
						}
					}
				}));
		// key3 follower of c. Needs 4 stacks and takes them all at 0.75; true_resistance is
		// applied at 0.0 and stun_immunity at 0.1.
		ComboNode cc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
				.setDamageMultiplier(ValueModifier.multiplier(1.2f))
				.setPlaySpeed(1.4F)
				.addCondition(new StackCondition(4, Integer.MAX_VALUE))
				.setImpactMultiplier(1.0F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 1 8 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
					}
				}))
				.addTimePeriodEvent(new TimePeriodEvent(0.750f, 0.8F, (playerPatch, target, invinciblePlayer) ->	{
					// From 0.75 to 0.8 it applies three effects to every live entity in the
					// patch's hit list.
					Entity playerEntity = playerPatch.getOriginal();
					if (playerEntity instanceof ServerPlayer serverPlayer) {
						LivingEntity living = (LivingEntity) playerPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
						// The list comes from the patch's own hit tracking, so only entities this
						// attack has actually hit are affected, not everything nearby.
						List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
						for (LivingEntity e : hitEnemies) {
							if (e.m_6084_()) {
								// Durations are 240, 240 and 20 with amplifiers 2, 1 and 0; if the
								// window fires on more than one tick, each call hands m_7292_ a
								// fresh instance.
								e.m_7292_(new MobEffectInstance(ModEffect.EFFECTABYSSAL_BURN.get(), 240, 2));
								e.m_7292_(new MobEffectInstance(ModEffect.EFFECTABYSSAL_CURSE.get(), 240, 1));
								e.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 20, 0));
							}
						}
					}
				}));
		// key4 follower of c. Needs 30 stacks and a ready cooldown, sets a 360 cooldown, and pays
		// its 30 stacks through the "invincible consumeStack 30" command at 0.0 rather than
		// setStackSynchronize. At 0.0 it also gives stun immunity, true_resistance and
		// knockback_resist for 5, plays the charge sound and spawns the beam; at 0.5 it plays the
		// laser sound, and from 0.5 to 2.2 it keeps the beam on the player.
		ComboNode cd = ComboNode.createNode(WOCRAnimations.HOLD_TWOHAND_DEATH_BEAM)
				.addCondition(new StackCondition(30, Integer.MAX_VALUE))
				.addCondition(new CooldownCondition())
				.setNotCharge(true)
				.setCooldown(360)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 30", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 5 255 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 5 8 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:knockback_resist 5 0 true", false))
				.setDamageMultiplier(ValueModifier.multiplier(0.01F))
				.setPlaySpeed(1.0F)
				.setImpactMultiplier(36.67F)
				.addTimeEvent(new TimeStampedEvent(0.0f, entityPatch -> {
					// The sound at 0.0 is HARBINGER_DEATHLASER_PREPARE; the event at 0.5 plays
					// DEATH_LASER at the same position with the same 1.6F and 1.0F.
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ((SoundEvent) ModSounds.HARBINGER_DEATHLASER_PREPARE.get()), SoundSource.PLAYERS, 1.6F, 1.0F);
						return;
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.5f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ((SoundEvent) ModSounds.DEATH_LASER.get()), SoundSource.PLAYERS, 1.6F, 1.0F);
						return;
					}
				}))
				.addTimePeriodEvent(new TimePeriodEvent(0.0f, 0.5f, (playerPatch, target, invinciblePlayer) ->	{
					// During 0.0 to 0.5, on even f_19797_ values, two particles are sent at each
					// of the world positions ParticleUtil.getJointWorldPos gives for the BIPED
					// toolL and toolR joints; the z spread is 0.25 on the left and 0.15 on the
					// right.
					Entity playerEntity = playerPatch.getOriginal();
					if (playerEntity instanceof ServerPlayer serverPlayer) {
						LivingEntity living = (LivingEntity) playerPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						if (serverPlayer.f_19797_ % 2 != 0) return;
						LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
						Vec3 particlePos_toolL = ParticleUtil.getJointWorldPos(current_player, (Armatures.BIPED.get()).toolL);
						Vec3 particlePos_toolR = ParticleUtil.getJointWorldPos(current_player, (Armatures.BIPED.get()).toolR);
						int p;
						for(p = 0; p < 2; ++p) {
							double px = particlePos_toolL.f_82479_;
							double py = particlePos_toolL.f_82480_;
							double pz = particlePos_toolL.f_82481_;
							serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0.15, 0.25, 0.25, 0.1);
						}
						for(p = 0; p < 2; ++p) {
							double px = particlePos_toolR.f_82479_;
							double py = particlePos_toolR.f_82480_;
							double pz = particlePos_toolR.f_82481_;
							serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0.15, 0.25, 0.15, 0.1);
						}
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.0f, entityPatch -> {
					// Spawns one beam at 0.0, 1.5 above living. casterYHeadRot adds dir2 (90
					// degrees) to m_6080_ before converting to radians, so 0 becomes about 1.571;
					// casterXRot negates m_146909_ in radians, so 30 becomes about -0.524. The
					// beam is given 40 and 1.25 times base, which is 10 for a base of 8.
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						float base = (float)living.m_21133_(Attributes.f_22281_);
						Vec3 dir = living.m_20154_().m_82541_();
						float dir2 = 90.0F;
						float casterXRot = (float) -(living.m_146909_() * Math.PI / 180.0);
						float casterYHeadRot = (float) ((living.m_6080_() + dir2) * Math.PI / 180.0);
						Death_Laser_Beam_Entity beam = new Death_Laser_Beam_Entity(ModEntities.DEATH_LASER_BEAM.get(), level, living,
								living.m_20185_(), living.m_20186_() + 1.5D, living.m_20189_(), casterYHeadRot, casterXRot, 40, 1.25f * base, 0.0f);
						// Storing living's ID here is what lets the period event from 0.5 to 2.2
						// tell this player's beams from anyone else's.
						beam.setCasterID(living.m_19879_());
						level.m_7967_(beam);
						return;
					}
				}))
				.addTimePeriodEvent(new TimePeriodEvent(0.5f, 2.2F, (playerPatch, target, invinciblePlayer) ->	{
					// From 0.5 to 2.2 it rewrites the yaw, pitch and position of each beam found
					// near living whose caster ID resolves to living, on every tick the event
					// fires.
					Entity playerEntity = playerPatch.getOriginal();
					if (playerEntity instanceof ServerPlayer serverPlayer) {
						LivingEntity living = (LivingEntity) playerPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						if (serverPlayer.f_19797_ % 1 != 0) return;
						// Keep this player's beams aligned with the head rotation
						List<Death_Laser_Beam_Entity> beams = serverLevel.m_45976_(Death_Laser_Beam_Entity.class, living.m_20191_().m_82400_(15.0D));
						// The search covers living's bounding box grown by 15 through m_82400_; a
						// beam outside it is not updated.
						for (Death_Laser_Beam_Entity beam : beams) {
							// The entity m_6815_ returns for the stored caster ID must be living
							// itself; beams cast by others are skipped.
							if (level.m_6815_(beam.getCasterID()) != living)
								continue;
							// Same +90 degree shift and radian conversion as at spawn, but read
							// from f_20885_; the position is reset 1.6 above living, 0.1 higher
							// than the spawn height.
							beam.setYaw((float) (((living.f_20885_ + 90.0F) * Math.PI) / 180.0F));
							beam.setPitch((float) ((-1.0F * living.m_146909_() * Math.PI) / 180.0F));
							beam.m_6034_(living.m_20185_(), living.m_20186_() + 1.6D, living.m_20189_());
						}
					}
				}));
		// d has no animation and forwards only to its condition node d_auto1.
		ComboNode d = ComboNode.create();
		// Reload: at 0.7 it plays the reload sound and adds 40 to the count read then, so 5
		// becomes 45; no StackCondition is set, so it can start at any count.
		ComboNode d_auto1 = ComboNode.createNode(WOCRAnimations.ENDERBLASTER_TWOHAND_RELOAD_FIXED)
				.setPlaySpeed(0.9F)
				.addTimeEvent(new TimeStampedEvent(0.7f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ((SoundEvent) WOMSounds.ENDERBLASTER_RELOAD.get()), SoundSource.PLAYERS, 1.1F, 0.95F);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() + 40);
					}
				}));
		d.addConditionNode(d_auto1);
		// key2_3 entry from root. Clears levitation and slow_falling at 0.0, the effects that a_b
		// and the b-branch jump and dash nodes hand out.
		ComboNode b_c = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE).setPlaySpeed(0.9F).setImpactMultiplier(6.0F).setStunTypeModifier(StunType.LONG).setDamageMultiplier(ValueModifier.multiplier(0.01F))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect clear @s levitation", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect clear @s slow_falling", false));
		// Sprinting entry under a at priority 1; key1 steps on through dashAttack2, dashAttack3
		// and dashAttack4.
		ComboNode dashAttack = ComboNode.createNode(Animations.SWORD_DUAL_DASH).setPlaySpeed(1.1F).setImpactMultiplier(1.35F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true);
		ComboNode dashAttack2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_1).setPlaySpeed(1.4F).setImpactMultiplier(1.1F);
		// Third dash step: besides its HOLD stun, at 0.3 it plays a sound and damages and launches
		// living entities around the caster.
		ComboNode dashAttack3 = ComboNode.createNode(Animations.SWORD_DUAL_AUTO3).setDamageMultiplier(ValueModifier.multiplier(0.5F)).setPlaySpeed(1.15F).setImpactMultiplier(1.36F).setStunTypeModifier(StunType.HOLD)
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();

						// The sound plays before the server-level check; the particle and the
						// blast only after it.
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5F, 0.9F);
						float base = (float)living.m_21133_(Attributes.f_22281_);
						if (!(level instanceof ServerLevel serverLevel)) return;
						serverLevel.m_8767_(ParticleTypes.f_123812_, living.m_20185_(), living.m_20186_() + 0.4D, living.m_20189_(), 1, 0.1, 0.1, 0.1, 0.1);

						// Blast around the caster, stronger closer to the center
						double radius = 4.5D;
						AABB box = new AABB(living.m_20185_() - radius, living.m_20186_() - radius, living.m_20189_() - radius,
								living.m_20185_() + radius, living.m_20186_() + radius, living.m_20189_() + radius);
						// Candidates come from a cube 9 wide; the dist check below trims them to
						// those within 4.5 of living.
						List<LivingEntity> targets = level.m_45976_(LivingEntity.class, box);
						for (LivingEntity target : targets) {
							// Skips the caster and any entity for which m_7307_(living) holds.
							if (target == living || target.m_7307_(living)) continue;
							double dist = living.m_20270_(target);
							if (dist > radius) continue;
							Vec3 dir = target.m_20182_().m_82546_(living.m_20182_()).m_82541_();
							// Strength falls linearly to 0 at the edge. At dist 1.5 it is 1 -
							// 1.5/4.5 = 0.667, giving 1.333 times base as damage, 0.4 horizontal
							// and 1.0 vertical push; at 4.5 damage and horizontal push are 0 while
							// vertical push stays 0.6.
							double strength = 1.0D - dist / radius;
							float damage = base * 2.0F * (float)strength;
							// The damage source is built with living in both source arguments.
							target.m_6469_(level.m_269111_().m_269036_(living, living), damage);
							double horizontal = 0.6D * strength;
							double vertical = 0.6D + 0.6D * strength;
							// The new velocity replaces the old one instead of adding to it; its
							// horizontal part follows dir from caster to target, so targets are
							// thrown outward as well as up.
							target.m_20334_(dir.f_82479_ * horizontal, vertical, dir.f_82481_ * horizontal);
							target.f_19812_ = true;
							target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false, true));
							if (target == living) {
								Vec3 look = living.m_20154_().m_82541_();
								Vec3 recoil = look.m_82490_(-0.25D);
								living.m_20334_(recoil.f_82479_, 0.75D, recoil.f_82481_);
								living.f_19812_ = true;
								living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false, true));
							}
						}
					}
				}));
		ComboNode dashAttack4 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_4).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setPlaySpeed(1.5F).setImpactMultiplier(2.55F).setStunTypeModifier(StunType.KNOCKDOWN);
		// Plain key1 entry of a with no condition but stacks; 1 stack is taken at 0.07.
		ComboNode auto1 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_RIGHT).setDamageMultiplier(ValueModifier.multiplier(1)).setPlaySpeed(1.5F).addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}));
		// Chosen under a when LeftCondition holds, at priority 1; four 1-stack deductions at 0.3,
		// 0.44, 0.55 and 0.75 add up to the 4 its StackCondition asks.
		ComboNode a1_left = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_EVADE_LEFT)
				.setDamageMultiplier(ValueModifier.multiplier(1.0F))
				.addCondition(new LeftCondition())
				.setPriority(1)
				.setPlaySpeed(1.55F)
				.addCondition(new StackCondition(4, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}));
		// Counterpart of a1_left for RightCondition, with the same four 1-stack deductions at 0.3,
		// 0.44, 0.55 and 0.75.
		ComboNode a1_right = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_EVADE_RIGHT)
				.setDamageMultiplier(ValueModifier.multiplier(1.0F))
				.addCondition(new RightCondition())
				.setPriority(1)
				.setPlaySpeed(1.5F)
				.addCondition(new StackCondition(2, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}));
		// Reached from acc by key3 and from root by key1_2. Gives stun immunity at 0.0 and
		// slow_falling at 0.1, then takes 6 stacks at 0.35.
		ComboNode a_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_4).setCanBeInterrupt(true).addCondition(new StackCondition(6, Integer.MAX_VALUE)).setPlaySpeed(1.35F)
				.setImpactMultiplier(1.0F).setDamageMultiplier(ValueModifier.multiplier(1.0F)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s epicfight:stun_immunity 2 0 true", false)).addTimeEvent((TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 3 0 true", false)))
				.addTimeEvent(new TimeStampedEvent(0.35f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						// The server-level check comes before the deduction here, so a non-server
						// level pays nothing, unlike cb.
						if (!(level instanceof ServerLevel serverLevel)) return;
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 6);
					}
				}));
		// Jump entry under a at priority 2, the highest among a's conditional nodes; needs a ready
		// cooldown and sets 60. Two shots at 0.2 and 0.32 each take 1 stack and push living back.
		ComboNode jumpAttack = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AIRSHOOT).addCondition(new CooldownCondition()).setCooldown(60).setNotCharge(true).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(1.4F).setDamageMultiplier(ValueModifier.multiplier(1)).setImpactMultiplier(1F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.2F, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);

						float base = (float)living.m_21133_(Attributes.f_22281_);
						float casterYRot = living.m_146908_();
						float casterXRot = living.m_146909_();
						// d1, d2 and d3 form a look direction from yaw and pitch, normalized into
						// vec3.
						float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
						float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
						float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
						Vec3 vec3 = (new Vec3(d1, d2, d3)).m_82541_();
						// Push the caster opposite to the shot direction
						Vec3 recoil = vec3.m_82490_(-1.25D);
						// For a straight-down look (vec3 y = -1) recoil starts at (0, 1.25, 0),
						// becomes 1.4 upward after this 0.15 bonus, and 1.19 when m_20096_ is
						// false; a level look gets no bonus, only the 1.25 push back.
						if (vec3.f_82480_ < -0.2D)
							recoil = recoil.m_82520_(0.0D, 0.15D, 0.0D);
						if (!living.m_20096_())
							recoil = recoil.m_82490_(0.85D);
						// Recoil is added to the current motion rather than replacing it, so
						// momentum from the jump carries over.
						living.m_20256_(living.m_20184_().m_82549_(recoil));
						living.f_19864_ = true;
						living.f_19812_ = true;
						// A 60-long effect, shorter than the 80 the dash blast gives.
						living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.32f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);

						float base = (float)living.m_21133_(Attributes.f_22281_);
						float casterYRot = living.m_146908_();
						float casterXRot = living.m_146909_();
						float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
						float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
						float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
						Vec3 vec3 = (new Vec3(d1, d2, d3)).m_82541_();
						// Same recoil as the shot at 0.2, recomputed from the look direction at
						// 0.32.
						Vec3 recoil = vec3.m_82490_(-1.25D);
						if (vec3.f_82480_ < -0.2D)
							recoil = recoil.m_82520_(0.0D, 0.15D, 0.0D);
						if (!living.m_20096_())
							recoil = recoil.m_82490_(0.85D);
						living.m_20256_(living.m_20184_().m_82549_(recoil));
						living.f_19864_ = true;
						living.f_19812_ = true;
						living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
					}
				}));
		// Conditional children of a; their conditions and priorities decide which one runs, with
		// jumpAttack at 2 above the rest.
		a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1).addConditionNode(a1_left).addConditionNode(a1_right);
		ComboNode b = ComboNode.create();
		// Jump entry of b at priority 3, giving slow_falling at 0.1; key1 leads to jumpAttack_ba
		// and key4 to jumpAttack_bd.
		ComboNode jumpAttack_b = ComboNode.createNode(AnimsAgony.AGONY_RISING_EAGLE).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 5 0 true", false)).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(3).setPlaySpeed(1.1F);
		// Levitation at 0.0 and slow_falling at 0.1 hold the player up, and
		// setAirborneState(false) at 0.4 clears the patch's airborne state partway through.
		ComboNode jumpAttack_ba = ComboNode.createNode(Animations.TSUNAMI_REINFORCED).setPlaySpeed(1.1F).setImpactMultiplier(1.3f).setCanBeInterrupt(true).setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 5 0 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s minecraft:levitation 1 1 true", false)).addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> entityPatch.setAirborneState(false)));
		// Same as a_b except for 1.4 play speed and 4 of slow_falling; takes 6 stacks at 0.35
		// after the server-level check.
		ComboNode jumpAttack_bd = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_4).setCanBeInterrupt(true).addCondition(new StackCondition(6, Integer.MAX_VALUE)).setPlaySpeed(1.4F)
				.setImpactMultiplier(1.0F).setDamageMultiplier(ValueModifier.multiplier(1.0F)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s epicfight:stun_immunity 2 0 true", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 4 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.35f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 6);
					}
				}));
		// Sprinting twin of jumpAttack_ba under b, at priority 2.
		ComboNode dashAttack_b = ComboNode.createNode(Animations.TSUNAMI_REINFORCED).setPlaySpeed(1.1F).setImpactMultiplier(1.3F).addCondition(new SprintingCondition()).setPriority(2).setCanBeInterrupt(true).setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 5 0 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s minecraft:levitation 1 1 true", false)).addTimeEvent(new TimeStampedEvent(0.4f, entityPatch -> entityPatch.setAirborneState(false)));
		// Priority 1 child of b: one rocket for 4 stacks, the same shot as bb.
		ComboNode auto1_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_RIGHT)
				.setPriority(1)
				.setDamageMultiplier(ValueModifier.multiplier(0.05F))
				.addCondition(new StackCondition(4, Integer.MAX_VALUE))
				.setPlaySpeed(1.5F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
				.addTimeEvent(new TimeStampedEvent(0.07f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float)living.m_21133_(Attributes.f_22281_);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 4);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.4F, 1.0F);
						level.m_7967_(rocket);
					}
				}));
		// b's conditional children; jumpAttack_b at 3 outranks dashAttack_b at 2 and auto1_b at 1.
		b.addConditionNode(jumpAttack_b).addConditionNode(dashAttack_b).addConditionNode(auto1_b);
		// Unlike a, b and d, c has an animation of its own; its key1 to key4 lead to ca, cb, cc
		// and cd.
		ComboNode c = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH).setPlaySpeed(1.25F);
		// Sprinting child of c at priority 1; its keys route back to a, b, c and d.
		ComboNode dashAttack_c = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE).setPlaySpeed(1.1F).setImpactMultiplier(1.1F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true);
		// Jump child of c at priority 2: needs 32 stacks and a ready cooldown, sets 140, and at
		// 0.42 pays 32 and scatters 8 rockets.
		ComboNode jumpAttack_c = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_3).setCanBeInterrupt(true).addCondition(new CooldownCondition()).addCondition(new JumpCondition()).setPriority(2).setDamageMultiplier(ValueModifier.multiplier(0.15F)).addCondition(new StackCondition(32, Integer.MAX_VALUE)).setCooldown(140).setNotCharge(true).setPlaySpeed(1.4F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s woc_remastered:true_resistance 2 8 true", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.42F, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						LivingEntity target = entityPatch.getTarget();
						Level level = living.m_9236_();
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ROCKET_LAUNCH.get(), SoundSource.PLAYERS, 1.4F, 0.95F);
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 32);
						float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
						Vec3 center = living.m_20182_();

						// 8 rockets, each spawned 1.2 from the caster's position.
						int count = 8;
						double spawnRadius = 1.2;

						// Scatter rockets around the caster in random directions
						for (int i = 0; i < count; i++) {
							// Each rocket draws its own angle and speeds; with draws of 0.5,
							// horizontalSpeed is 0.3 and upwardSpeed 0.32.
							double angle = level.f_46441_.m_188500_() * Math.PI * 2;

							double horizontalSpeed = 0.1 + level.f_46441_.m_188500_() * 0.4;
							double upwardSpeed = 0.12 + level.f_46441_.m_188500_() * 0.4;
							Vec3 horizontalDir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82541_();
							// The spawn point is 1.2 out along the angle and 0.1 up; the next line
							// adds 0.9 more, so each rocket starts 1.0 above center.
							Vec3 spawnPos = center.m_82520_(horizontalDir.f_82479_ * spawnRadius, 0.1, horizontalDir.f_82481_ * spawnRadius);
							Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
							rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 0.9D, spawnPos.f_82481_);
							rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);
							level.m_7967_(rocket);
							// Called inside the loop, so one use creates 8 shakes.
							ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05f, 20, 25);
						}
					}
				}));
		// key1 follower of c: needs 5 stacks and a ready cooldown, sets 100. At 0.1 it takes 5
		// stacks and fires one rocket with 2.8 as the fifth argument, the largest used here.
		ComboNode ca = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT).addCondition(new CooldownCondition()).setCooldown(100).setNotCharge(true).setDamageMultiplier(ValueModifier.multiplier(0.05F)).setPlaySpeed(1.4F).addCondition(new StackCondition(5, Integer.MAX_VALUE)).setImpactMultiplier(2.5F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s woc_remastered:true_resistance 2 8 true", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 5);

						float base = (float)living.m_21133_(Attributes.f_22281_);
						Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
						// Marks this rocket with a true boolean under
						// "woc_remastered:is_hybrid_void_howitzer" in its persistent data before
						// it is spawned.
						rocket.getPersistentData().m_128379_("woc_remastered:is_hybrid_void_howitzer", true);
						rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 2.8F, 1.0F);
						level.m_7967_(rocket);
					}
				}));
		// key3 follower of ac: four 1-stack deductions at 0.44, 0.54, 0.65 and 0.75 match its
		// minimum of 4; its own key3 leads on to a_b.
		ComboNode acc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_SHOOT_2)
				.setDamageMultiplier(ValueModifier.multiplier(1))
				.setPlaySpeed(1.5F)
				.addCondition(new StackCondition(4, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.44f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.54f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.65f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = (LivingEntity) entityPatch.getOriginal();
						Level level = living.m_9236_();
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);

					}
				}));
		c.addConditionNode(dashAttack_c).addConditionNode(jumpAttack_c);
		// From here on the nodes are linked; key1 through key4 attach the follower chosen by the
		// matching input.
		a.key1(aa);
		aa.key2(aab);
		a.key3(ac);
		ac.key3(acc);
		acc.key3(a_b);
		b.key2(bb);
		dashAttack.key1(dashAttack2);
		dashAttack2.key1(dashAttack3);
		dashAttack3.key1(dashAttack4);
		jumpAttack_b.key1(jumpAttack_ba);
		jumpAttack_b.key4(jumpAttack_bd);
		c.key2(cb);
		c.key1(ca);
		c.key3(cc);
		c.key4(cd);
		// Routing dashAttack_c back to a, b, c and d lets the next input continue as if starting
		// again from root.
		dashAttack_c.key1(a);
		dashAttack_c.key2(b);
		dashAttack_c.key3(c);
		dashAttack_c.key4(d);
		root.key1(a);
		root.key2(b);
		root.key3(c);
		root.key4(d);
		// Two extra entries on root: key1_2 to a_b and key2_3 to b_c.
		root.key1_2(a_b);
		root.key2_3(b_c);

		// The tree from root is set on the builder from VoiderizerDual.createComboBasicAttack with
		// setShouldDrawGui(true), and the registered skill is stored in VOIDERIZER_DUAL.
		VOIDERIZER_DUAL = modRegistry.build("voiderizer_dual", VoiderizerDual::new, (SkillBuilder<?>) VoiderizerDual.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
	}
	private SkillVoiderizerDualCombo() {}
	/**
	 * Stays null until buildSkillEvent has run.
	 */
	public static Skill VOIDERIZER_DUAL;
	/**
	 * Places one RoarParticleOptions particle beside entity, passing duration, colour and timing
	 * values straight into the options. theta is f_20883_ in radians plus π/2, and vec moves the
	 * point along (cos theta, sin theta): for f_20883_ of 0, theta is π/2 and a vec of 0.5 shifts
	 * z by 0.5 and x by almost 0. math adds a second offset scaled by f and f1, and yOffset raises
	 * the point above m_20186_().
	 */
	private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
		float yaw = entity.f_20883_;
		double theta = Math.toRadians(yaw) + Math.PI / 2;
		double vecX = Math.cos(theta);
		double vecZ = Math.sin(theta);

		float f = Mth.m_14089_(yaw * 0.017453292F);
		float f1 = Mth.m_14031_(yaw * 0.017453292F);

		double x = entity.m_20185_() + vec * vecX + f * math;
		double y = entity.m_20186_() + yOffset;
		double z = entity.m_20189_() + vec * vecZ + f1 * math;

		serverLevel.m_8767_(
				new RoarParticleOptions(duration, r, g, b, a, start, inc, end),
				x, y, z, 1, 0.02, 0.02, 0.02, 0.01
		);
	}
	/**
	 * Fires one Wither_Missile_Entity from living at m_20186_() plus m_20192_() times
	 * eyeHeightScale. vec3 is the look direction built from yaw and pitch as in jumpAttack, and
	 * yRot and xRot are derived from it in degrees with +90 on yaw. damage goes both to the
	 * constructor and to setDamage, and m_37251_ is then called with living's rotation and 1.5.
	 */
	private static void shootWitherMissile(LivingEntity living, Level level, double eyeHeightScale, float damage) {
		double casterX = living.m_20185_();
		double casterEyeHeight = living.m_20186_() + living.m_20192_() * eyeHeightScale;
		double casterZ = living.m_20189_();
		float casterYRot = living.m_146908_();
		float casterXRot = living.m_146909_();

		float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
		float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
		float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
		Vec3 vec3 = (new Vec3(d1, d2, d3)).m_82541_();

		float yRot = (float) (Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0D / Math.PI)) + 90.0F;
		float xRot = (float) -(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0D / Math.PI));

		Wither_Missile_Entity witherskull = new Wither_Missile_Entity(living, vec3, level, damage);
		witherskull.setDamage(damage);
		witherskull.m_146922_(yRot);
		witherskull.m_146926_(xRot);
		witherskull.m_20343_(casterX, casterEyeHeight, casterZ);
		witherskull.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.5F, 1.0F);
		level.m_7967_(witherskull);
	}

	/**
	 * Spawns one Wither_Homing_Missile_Entity at living's x and z, yPos above m_20186_(), built
	 * with the look direction vec3, damage and target.
	 */
	public static void shootHomingMissile(LivingEntity living, Level level, LivingEntity target, double yPos, float damage) {
		double casterX = living.m_20185_();
		double casterEyeHeight = living.m_20186_() + yPos;
		double casterZ = living.m_20189_();
		float casterYRot = living.m_146908_();
		float casterXRot = living.m_146909_();

		float d1 = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
		float d2 = -Mth.m_14031_(casterXRot * 0.017453292F);
		float d3 = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
		Vec3 vec3 = (new Vec3(d1, d2, d3)).m_82541_();
		Wither_Homing_Missile_Entity homing = new Wither_Homing_Missile_Entity(living, vec3, level, damage, target);
		homing.m_20343_(casterX, casterEyeHeight, casterZ);
		level.m_7967_(homing);
	}

	/**
	 * Turns vec about the Y axis by yawDeg, then about the X axis by pitchDeg, both given in
	 * degrees. For vec (1, 0, 0), yaw 90 and pitch 0, x1 is about 0 and z1 is 1, so the result is
	 * about (0, 0, 1).
	 */
	private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
		double yaw = Math.toRadians(yawDeg);
		double pitch = Math.toRadians(pitchDeg);

		double cosYaw = Math.cos(yaw);
		double sinYaw = Math.sin(yaw);
		double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
		double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
		double y1 = vec.f_82480_;

		// Rotate around X-axis (pitch)
		double cosPitch = Math.cos(pitch);
		double sinPitch = Math.sin(pitch);
		// The pitch step uses y1 and the already turned z1, so yaw is applied first; swapping the
		// two steps gives a different vector for most inputs.
		double y2 = y1 * cosPitch - z1 * sinPitch;
		double z2 = y1 * sinPitch + z1 * cosPitch;

		return new Vec3(x1, y2, z2);
	}
}
