/*
 * Builds and registers a combo weapon skill when the mod event bus delivers SkillBuildEvent.
 * buildSkillEvent creates ComboNode objects, each wrapping one animation with play speed, damage,
 * stun and impact modifiers plus timed events. It links them through key1–key4 under a root node
 * and stores the built skill in a static field. Most nodes run a stun-immunity command at stamp
 * 0.1. Heavier nodes run server-only lambdas that spawn lightning, spark and bomb entities scaled
 * by the user's attribute value, shove hit enemies, or turn nearby source lava into skill
 * resource. The static helpers place particles and rings of ground-level jets for those lambdas.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.forges;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flare_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lava_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Spark_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.forges.InfernalAwokenThunderstorm;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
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
 * Registered on the MOD bus, so buildSkillEvent runs once when skills are built rather than during
 * gameplay; the private constructor keeps the class static-only.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillinfernalAwokenTSCombo {
	/**
	 * Holds the skill built at the end of buildSkillEvent; as a static field it reads null until
	 * that event has run.
	 */
	public static Skill INFERNAL_AWOKEN_THUNDERSTORM;

	@SubscribeEvent
	public static void buildSkillEvent(SkillBuildEvent build) {
		// Every build call below goes through this worker, so the skill is registered under the
		// "woc_remastered" namespace.
		SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

		// root is the entry of the combo tree and rootAttack an intermediate node; both are
		// created without an animation and only route to children.
		ComboNode root = ComboNode.create();
		ComboNode rootAttack = ComboNode.create();

		// Jump opener: interruptible, priority 2 against the sprint node's 1, and 0.4× damage.
		ComboNode jumpAttack = ComboNode.createNode(AnimsRuine.RUINE_COMET).setCanBeInterrupt(true)
				.addCondition(new JumpCondition()).setPriority(2).setPlaySpeed(1f)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setDamageMultiplier(ValueModifier.multiplier(0.4f));

		// Sprint opener: it has no damage multiplier, so it deals the animation's normal damage.
		ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_DASH)
				.addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true).setPlaySpeed(1f);

		// Follow-up to jumpAttack via key1: 0.8× damage, HOLD stun and 1.2× impact.
		ComboNode jumpChargedAttack = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_2)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setDamageMultiplier(ValueModifier.multiplier(0.8f))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.HOLD).setImpactMultiplier(1.2f);

		// Second hit of the sprint chain; it reuses SOLAR_AUTO_2 like autoSolar2 but with FALL
		// stun instead of LONG.
		ComboNode dashAutoTwo = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.FALL).setImpactMultiplier(0.5f);

		ComboNode dashAutoThree = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_3)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.LONG).setImpactMultiplier(2.0f);

		// Unconditioned fallback under rootAttack, next to the jump and sprint nodes.
		ComboNode autoNode2 = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_2)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.LONG);

		// rootAttack picks among these three condition nodes; autoNode2 has no condition, unlike
		// the jump and sprint nodes.
		rootAttack.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(autoNode2);

		// Strongest plain link of the main chain: 1.3× damage and 1.25× impact with HOLD stun.
		ComboNode autoNode3 = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_3)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.HOLD)
				.setDamageMultiplier(ValueModifier.multiplier(1.3F)).setImpactMultiplier(1.25f);

		ComboNode autoSolar2 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1f).setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.5f);

		ComboNode obscuridadNode4 = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setImpactMultiplier(0.5f);

		// Reached by key3 from obscuridadNode4. At 0.9 speed it adds a command growl sound and a
		// cross of lightning jets at stamp 0.2.
		ComboNode polvoraNode4 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.65f).setPlaySpeed(0.9f)
				.addTimeEvent(new TimeStampedEvent(0.2f, (entityPatch) -> {
					// The pattern check keeps the spawning on the server side; other patches do
					// nothing.
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						// base is read from the living entity's attribute; jet damage below is 0.6
						// × base, so base 10 gives 6 per jet.
						float base = (float) living.m_21133_(Attributes.f_22281_);

						// Zeroing Y and renormalising keeps the jet lines horizontal wherever the
						// player looks vertically; right is forward turned a quarter turn in the
						// XZ plane.
						Vec3 forward = living.m_20156_().m_82542_(1, 0, 1).m_82541_();
						Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_).m_82541_();
						Vec3 center = living.m_20182_();

						// Nine blocks each way per axis; with the origin skipped, up to 18 jets
						// per line and 36 in total.
						int range = 9;

						// Finds a standing height for a jet near pos. It keeps pos's X and Z and
						// returns the first Y, scanning down, whose block below passes both state
						// checks.
						Function<Vec3, Vec3> findSolidGround = (pos) -> {
							BlockPos basePos = BlockPos.m_274446_(pos);
							// The scan covers six heights around the player's floored Y: a player
							// at y 64.7 checks Y 66 down to 61.
							for (int y = Mth.m_14107_(living.m_20186_()) + 2; y >= Mth.m_14107_(living.m_20186_()) - 3; y--) {
								BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
								BlockPos below = check.m_7495_();
								BlockState belowState = level.m_8055_(below);
								if (belowState.m_280296_() &&
										belowState.m_60783_(level, below, Direction.UP)) {
									return new Vec3(pos.f_82479_, y, pos.f_82481_);
								}
							}
							// A null result makes the callers skip that position, so jets over
							// gaps or steep drops are simply not spawned.
							return null;
						};

						for (int i = -range; i <= range; i++) {
							// Skips the player's own block; the origin is handled by neither line.
							if (i == 0) continue;
							Vec3 spawn = center.m_82549_(forward.m_82490_(i));
							Vec3 adjusted = findSolidGround.apply(spawn);
							if (adjusted == null) continue;
							// Warm-up grows with distance: ±1 gives 2 and ±9 gives 18, so the jets
							// fire outward from the player in sequence.
							int increaseWarmUp = Math.abs(i) * 2;
							// Yaw minus 90 degrees, times π/180, gives the jet's rotation in
							// radians; all jets share it regardless of their line.
							Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
									(living.m_146908_() - 90.0F) * 0.017453292F, increaseWarmUp, 0.6f * base, 0.0F, living, 2f);
							level.m_7967_(jet);
						}

						// Same spawning as the forward line but along right, so the two lines form
						// a cross centred on the player.
						for (int i = -range; i <= range; i++) {
							if (i == 0) continue;
							Vec3 spawn = center.m_82549_(right.m_82490_(i));
							Vec3 adjusted = findSolidGround.apply(spawn);
							if (adjusted == null) continue;
							int increaseWarmUp = Math.abs(i) * 2;
							Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
									(living.m_146908_() - 90.0F) * 0.017453292F, increaseWarmUp, 0.6f * base, 0.0F, living, 2f);
							level.m_7967_(jet);
						}
						ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05f, 20, 20);

					}
				}))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "playsound cataclysm:monstrositygrowl master @s", false));


		// Reached by key3 from autoSolar2. At stamp 0.32 it throws every entity the swing is
		// hitting outward and sets it burning.
		ComboNode polvoraNode2 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setCanBeInterrupt(true).setStunTypeModifier(StunType.LONG).setImpactMultiplier(2f)
				.addTimeEvent(new TimeStampedEvent(0.32f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float) living.m_21133_(Attributes.f_22281_);

						// Returns early unless the level is a ServerLevel, which the particle call
						// at the end requires.
						if (!(level instanceof ServerLevel serverLevel)) return;

						LivingEntityPatch<?> livingPatch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
						// Only entities the current swing has actually hit are affected; if
						// nothing was hit, only the shake and particle follow.
						List<LivingEntity> hitEnemies = livingPatch.getCurrentlyActuallyHitEntities();

						for (LivingEntity e : hitEnemies) {
							if (e.m_6084_()) {
								// dir is the unit vector from player to enemy. Adding 1.4 × dir
								// keeps the enemy's existing horizontal motion and replaces its
								// vertical motion with 0.12. An enemy due east at rest gets (1.4,
								// 0.12, 0).
								Vec3 dir = e.m_20182_().m_82546_(living.m_20182_()).m_82541_();
								Vec3 motion = e.m_20184_();
								e.m_20334_(motion.f_82479_ + dir.f_82479_ * 1.4, 0.12, motion.f_82481_ + dir.f_82481_ * 1.4);
								e.f_19812_ = true;
								e.f_19864_ = true;
								e.m_20254_(8);
								// f_19802_ is cleared after the push and the m_20254_(8) call, so
								// the hit is not softened by any leftover value there.
								e.f_19802_ = 0;
							}
						}
						ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05f, 20, 20);

						serverLevel.m_8767_(ModParticle.LIGHTNING_EXPLODE.get(), living.m_20185_(),
								living.m_20186_() + 0.1, living.m_20189_(), 1, 0, 0, 0, 0.1D);
					}
				}));



		// Root of the key4 branch: key4 continues to polvoraHeavy and key3 branches to
		// polvoraHeavy2.
		ComboNode heavyNode = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.8f);

		ComboNode polvoraHeavy = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(0.8f)
				.setStunTypeModifier(StunType.LONG).setImpactMultiplier(0.9f);

		// End of the key4 heavy chain, with KNOCKDOWN stun and 1.75× impact.
		ComboNode obscuridadHeavy = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setStunTypeModifier(StunType.KNOCKDOWN).setImpactMultiplier(1.75f);

		// Deals 0.1× damage but 4× impact; its stamp 0.3 event converts lava around the player
		// into weapon-innate resource.
		ComboNode polvoraHeavy2 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.setPlaySpeed(1.0f).setDamageMultiplier(ValueModifier.multiplier(0.1f))
				.setStunTypeModifier(StunType.LONG).setImpactMultiplier(4f)
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						ServerPlayer player = (ServerPlayer) serverPlayerPatch.getOriginal();
						// The cast relies on the server-player patch check above, which means this
						// runs on the server level.
						ServerLevel level = (ServerLevel) player.m_9236_();
						BlockPos center = player.m_20183_();

						// Scans a 9×9 block square from dy -1 to 1 around the player's block, 243
						// positions, counting each replaced block.
						int radius = 4;
						int absorbed = 0;

						// Source lava blocks around the player are removed and converted into skill resource
						for (int dx = -radius; dx <= radius; dx++) {
							for (int dz = -radius; dz <= radius; dz++) {
								for (int dy = -1; dy <= 1; dy++) {
									BlockPos pos = center.m_7918_(dx, dy, dz);
									BlockState state = level.m_8055_(pos);
									if (state.m_60734_() == Blocks.f_49991_
											&& state.m_61143_(LiquidBlock.f_54688_) == 0) {
										level.m_46597_(pos, Blocks.f_50016_.m_49966_());
										absorbed++;
									}
								}
							}
						}
						// Resource and sound only change when at least one block was absorbed;
						// with none, the event has no effect.
						if (absorbed > 0) {
							SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
							if (container != null && container.getSkill() != null) {
								// Each absorbed block adds 50 to the current resource, so three
								// source blocks add 150; the null checks skip players without a
								// weapon-innate skill.
								container.getSkill().setConsumptionSynchronize(container,
										container.getResource() + absorbed * 50f);
							}

							level.m_5594_(null, player.m_20183_(), SoundEvents.f_12031_,
									SoundSource.PLAYERS, 1.0f, 1.2f);
						}
					}
				}));

		// Hub of the key3 branch; its four keys each lead to a finisher that needs at least one
		// stack and an off-cooldown state.
		ComboNode catchNode = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH);

		// Stack and cooldown gated finisher with cooldown 200 and 0.55× damage. Its stamp 0.95
		// event spawns the largest lightning pattern in this file plus 16 sparks.
		ComboNode chargedNode3 = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_3)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addCondition(new CooldownCondition())
				.setNotCharge(true).setCooldown(200).setDamageMultiplier(ValueModifier.multiplier(0.55f))
				.setStunTypeModifier(StunType.NEUTRALIZE).setImpactMultiplier(2.5f)
				.addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						// Spends one stack directly at stamp 0.1; unlike berserkNode it uses this
						// call instead of the consumeStack command.
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:resistance 5 3 true", false))
				.addTimeEvent(new TimeStampedEvent(0.95f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float) living.m_21133_(Attributes.f_22281_);

						Vec3 forward = living.m_20156_().m_82542_(1, 0, 1).m_82541_();
						Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_).m_82541_();
						Vec3 center = living.m_20182_();

						// Eleven blocks per arm: up to 22 jets per axis line, 11 on each of four
						// diagonal rays and 2 near jets, 90 in all.
						int range = 11;

						// Sums and differences of the two unit vectors give the four 45°
						// diagonals: forward-right, forward-left, back-right and back-left.
						Vec3 diagFR = forward.m_82549_(right).m_82541_();
						Vec3 diagFL = forward.m_82546_(right).m_82541_();
						Vec3 diagBR = right.m_82546_(forward).m_82541_();
						Vec3 diagBL = forward.m_82490_(-1).m_82546_(right).m_82541_();

						Function<Vec3, Vec3> findSolidGround = (pos) -> {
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
							return null;
						};

						// Same cross as in polvoraNode4, but wider and at 0.8 × base damage per
						// jet.
						for (int i = -range; i <= range; i++) {
							if (i == 0) continue;
							Vec3 spawn = center.m_82549_(forward.m_82490_(i));
							Vec3 adjusted = findSolidGround.apply(spawn);
							if (adjusted == null) continue;
							int warmup = Math.abs(i) * 2;
							Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
									(living.m_146908_() - 90.0F) * 0.017453292F, warmup, 0.8f * base, 0.0F, living, 2f);
							level.m_7967_(jet);
						}

						for (int i = -range; i <= range; i++) {
							if (i == 0) continue;
							Vec3 spawn = center.m_82549_(right.m_82490_(i));
							Vec3 adjusted = findSolidGround.apply(spawn);
							if (adjusted == null) continue;
							int warmup = Math.abs(i) * 2;
							Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
									(living.m_146908_() - 90.0F) * 0.017453292F, warmup, 0.8f * base, 0.0F, living, 2f);
							level.m_7967_(jet);
						}

						Vec3[] diagonals = {diagFR, diagFL, diagBR, diagBL};

						// Diagonal rays start at 1 and run outward only, with warm-up 2i like the
						// axis lines, so every arm fires in step.
						for (Vec3 dir : diagonals) {
							for (int i = 1; i <= range; i++) {
								Vec3 spawn = center.m_82549_(dir.m_82490_(i));
								Vec3 adjusted = findSolidGround.apply(spawn);
								if (adjusted == null) continue;
								int warmup = i * 2;
								Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
										(living.m_146908_() - 90.0F) * 0.017453292F, warmup, 0.8f * base, 0.0F, living, 2f);
								level.m_7967_(jet);
							}
						}

						// Two extra jets one and two blocks ahead, with warm-up equal to the
						// distance (1 and 2), so they fire before the doubled-warm-up jets at
						// those spots.
						for (int dist = 1; dist <= 2; dist++) {
							Vec3 spawn = center.m_82549_(forward.m_82490_(dist));
							Vec3 adjusted = findSolidGround.apply(spawn);
							if (adjusted == null) continue;
							Lightning_Storm_Entity jet = new Lightning_Storm_Entity(level, adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
									(living.m_146908_() - 90.0F) * 0.017453292F, dist, 0.8f * base, 0.0F, living, 2f);
							level.m_7967_(jet);
						}

						// Sixteen sparks from the player's feet, each dealing 0.3 × base on hit
						// and 0.1 × base in a 1.25 radius.
						for (int i = 0; i < 16; i++) {
							Spark_Entity spark = new Spark_Entity(level, living);
							spark.setDamage(0.3f * base);
							spark.setAreaDamage(0.1f * base);
							spark.setAreaRadius(1.25F);
							spark.setHpDamage(0.001f);
							// The random X and Z components fall between -0.175 and 0.175 and Y
							// between 0.01 and 0.41, so the sparks spray mostly upward and scatter
							// randomly around the player.
							spark.m_6686_((level.f_46441_.m_188501_() - 0.5D) * 0.35F,
									level.f_46441_.m_188501_() * 0.4F + 0.01F, (level.f_46441_.m_188501_() - 0.5D) * 0.35F, 1, 1);
							spark.m_6034_(living.m_20185_(), living.m_20186_() + 0.03, living.m_20189_());
							level.m_7967_(spark);
						}
						ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0F, 0.05f, 20, 25);
					}

				}));


		// Stack and cooldown gated transform with cooldown 140 at 0.75 speed. It spends a stack by
		// command at 0.0, then adds effects, a growl, shake, roar particles and a flame-jet ring.
		ComboNode berserkNode = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addCondition(new CooldownCondition())
				.setNotCharge(true).setCooldown(140).setPlaySpeed(0.75F).setStunTypeModifier(StunType.NEUTRALIZE).setImpactMultiplier(2F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:fire_resistance 10 1 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s cataclysm:monstrous 10 1 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61F, "stopsound @a player minecraft:entity.enderman.scream", false))
				.addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.MONSTROSITYGROWL.get(), SoundSource.PLAYERS, 1.8f, 1.0f);
						ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 6.5F, 0.05f, 25, 25);
					}
				}))
				.addTimePeriodEvent(new TimePeriodEvent(0.5f, 0.85f, (playerPatch, target, invinciblePlayer) -> {
					// Runs on each call during the 0.5–0.85 window, but only for server players.
					Entity originalEntity = playerPatch.getOriginal();
					if (originalEntity instanceof ServerPlayer serverPlayer) {
						LivingEntity living = playerPatch.getOriginal();
						Level level = living.m_9236_();
						if (!(level instanceof ServerLevel serverLevel)) return;
						// Skips calls where f_19797_ is odd, halving the particle rate over the
						// window.
						if (serverPlayer.f_19797_ % 2 != 0) return;

						// White roar particle 0.5 ahead, 0.2 to the side and 1.6 above the player,
						// with alpha 0.4 and start, increment and end values 1, 0.8 and 3.5.
						RoarParticle(serverLevel, living,
								0.5f, 0.2f, 1.6f,
								10,
								255, 255, 255,
								0.4f,
								1, 0.8f, 3.5f);
					}
				}))
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float) living.m_21133_(Attributes.f_22281_);
						// Centred ring of 6 spokes by 7 rings at 0.6 × base per jet and timeScale
						// 2, so ring delays run 2 to 14.
						circleFlameJet(living, level, 0, 0, base * 0.6f, 6, 7, 2);
					}
				}));

		// Stack and cooldown gated finisher with cooldown 150 and 0.5× damage. At stamp 0.3 it
		// throws three flare bombs in a horizontal fan.
		ComboNode ruineNode1 = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addCondition(new CooldownCondition())
				.setNotCharge(true).setCooldown(150).setDamageMultiplier(ValueModifier.multiplier(0.5f))
				.setStunTypeModifier(StunType.LONG).setImpactMultiplier(1.35f)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:fire_resistance 4 1 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
						living.m_20252_(1.0F);
						// A new Random is created per trigger rather than using the level's random
						// source.
						Random random = new Random();
						int bombs = 3;
						float spreadAngle = 30f;

						for (int i = 0; i < bombs; i++) {
							// Yaw is jittered by up to ±30° around the player's yaw. The pitch
							// jitter term multiplies by 0, so every bomb keeps the player's pitch
							// exactly.
							double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2f * spreadAngle);
							double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2f * 0f);

							// Standard yaw/pitch to unit vector: yaw 0 and pitch 0 give (0, 0, 1).
							double x = -Math.sin(yaw) * Math.cos(pitch);
							double y = -Math.sin(pitch);
							double z = Math.cos(yaw) * Math.cos(pitch);

							Vec3 direction = new Vec3(x, y, z);

							// Each bomb starts 0.25 below the value returned by m_20192_ added to
							// the player's Y, and launches along its direction with arguments 0.9
							// and 1.0.
							Flare_Bomb_Entity lavaBomb = new Flare_Bomb_Entity(ModEntities.FLARE_BOMB.get(), level, living);
							lavaBomb.m_20343_(living.m_20185_(), living.m_20186_() + living.m_20192_() - 0.25D, living.m_20189_());
							lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.9F, 1.0F);
							level.m_7967_(lavaBomb);
						}
					}
				}));


		// Same animation and fan as ruineNode1, but with cooldown 100, NEUTRALIZE stun, a direct
		// stack decrement and lava bombs in place of flare bombs.
		ComboNode ruineNode2 = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
				.addCondition(new StackCondition(1, Integer.MAX_VALUE))
				.addCondition(new CooldownCondition())
				.setNotCharge(true).setCooldown(100)
				.setDamageMultiplier(ValueModifier.multiplier(0.55F))
				.setStunTypeModifier(StunType.NEUTRALIZE).setImpactMultiplier(2.5f)
				.addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
						container.getSkill().setStackSynchronize(container, container.getStack() - 1);
					}
				}))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s fire_resistance 8 255 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:resistance 5 3 true", false))
				.addTimeEvent(new TimeStampedEvent(0.3f, (entityPatch) -> {
					if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
						LivingEntity living = entityPatch.getOriginal();
						Level level = living.m_9236_();
						float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
						living.m_20252_(1.0F);
						Random random = new Random();
						int bombs = 3;
						float spreadAngle = 30f;

						for (int i = 0; i < bombs; i++) {
							double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2f * spreadAngle);
							// Không spread pitch, bắn tâm theo hướng nhìn (trục z)
							double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2f * 0f); // spreadAngle pitch = 0

							// Vector hướng theo trục z (forward)
							double x = -Math.sin(yaw) * Math.cos(pitch);
							double y = -Math.sin(pitch);
							double z = Math.cos(yaw) * Math.cos(pitch);

							Vec3 direction = new Vec3(x, y, z);

							Lava_Bomb_Entity lavaBomb = new Lava_Bomb_Entity(ModEntities.LAVA_BOMB.get(), level, living);
							lavaBomb.m_20343_(living.m_20185_(), living.m_20186_() + living.m_20192_() - 0.25D, living.m_20189_());
							lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.9F, 1.0F);
							// Each lava bomb gets setMaxLavaTime(300); flare bombs in ruineNode1
							// get no such call.
							lavaBomb.setMaxLavaTime(300);
							level.m_7967_(lavaBomb);
						}



					}
				}));


		// Main chain: rootAttack then autoNode3 then autoSolar2, which splits to obscuridadNode4
		// on key1 and polvoraNode2 on key3.
		rootAttack.key1(autoNode3);

		autoNode3.key1(autoSolar2);

		autoSolar2.key1(obscuridadNode4);
		autoSolar2.key3(polvoraNode2);

		// obscuridadNode4's only continuation is key3 to polvoraNode4.
		obscuridadNode4.key3(polvoraNode4);

		// The jump and sprint openers each have their own key1 follow-ups.
		jumpAttack.key1(jumpChargedAttack);

		dashAttack.key1(dashAutoTwo);
		dashAutoTwo.key1(dashAutoThree);

		// Heavy branch: key4 twice runs heavyNode, polvoraHeavy, obscuridadHeavy.
		heavyNode.key4(polvoraHeavy);
		polvoraHeavy.key4(obscuridadHeavy);

		heavyNode.key3(polvoraHeavy2);

		// Each of the four keys from catchNode picks a different finisher.
		catchNode.key1(chargedNode3);
		catchNode.key2(berserkNode);
		catchNode.key3(ruineNode1);
		catchNode.key4(ruineNode2);

		// Root routes key1 to the basic chain, key3 to the finisher hub and key4 to the heavy
		// branch; other keys have no route here.
		root.key1(rootAttack);
		root.key3(catchNode);
		root.key4(heavyNode);

		// Builds the skill from the combo root with the GUI drawn and stores it. The name and
		// factory decide how it is looked up and constructed.
		INFERNAL_AWOKEN_THUNDERSTORM = modRegistry.build("infernal_awoken_thunderstorm", InfernalAwokenThunderstorm::new, InfernalAwokenThunderstorm.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));

	}

	private SkillinfernalAwokenTSCombo() {
	}

	/**
	 * Places one roar particle at an offset from the entity. Forward uses the direction (cos θ,
	 * sin θ) with θ = yaw + 90°, side uses (cos yaw, sin yaw), and yOffset is added to the
	 * entity's Y.
	 */
	private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float forwardOffset, float sideOffset, float yOffset,
										int duration, int red, int green, int blue, float alpha,
										float start, float increment, float end) {
		// f_20883_ is the angle used here; forward and side offsets both derive from it.
		float yaw = entity.f_20883_;
		double theta = Math.toRadians(yaw) + Math.PI / 2;

		double vecX = Math.cos(theta);
		double vecZ = Math.sin(theta);

		float cosYaw = Mth.m_14089_(yaw * ((float) Math.PI / 180F));
		float sinYaw = Mth.m_14031_(yaw * ((float) Math.PI / 180F));

		double x = entity.m_20185_() + forwardOffset * vecX + cosYaw * sideOffset;
		double y = entity.m_20186_() + yOffset;
		double z = entity.m_20189_() + forwardOffset * vecZ + sinYaw * sideOffset;

		// One particle with 0.02 spread on each axis and speed 0.01.
		serverLevel.m_8767_(new RoarParticleOptions(duration, red, green, blue, alpha, start, increment, end),
				x, y, z, 1, 0.02, 0.02, 0.02, 0.01D);
	}

	/**
	 * Scatters 80 particles over a disc of the given radius at 0.3 above the entity's Y.
	 */
	private static void MassEffectParticle(ServerLevel serverLevel, LivingEntity entity, float radius, ParticleOptions particle) {
		for (int j = 0; j < 80; j++) {
			float angle = (float) (Math.random() * 2 * Math.PI);
			// The square root of a uniform random spreads points evenly over the disc's area
			// rather than bunching them at the centre.
			double distance = Math.sqrt(Math.random()) * radius;
			double extraX = entity.m_20185_() + distance * Mth.m_14089_(angle);
			double extraY = entity.m_20186_() + 0.30000001192092896D;
			double extraZ = entity.m_20189_() + distance * Mth.m_14031_(angle);
			// Each particle gets a small random vertical push from a Gaussian value times 0.04.
			serverLevel.m_8767_(particle, extraX, extraY, extraZ, 1, 0.0D,
					serverLevel.f_46441_.m_188583_() * 0.04D, 0.0D, 0.01D);
		}
	}

	/**
	 * Spawns vertexCount spokes of ringCount jets around a point offset from the entity. Ring k
	 * sits 1.375 × (k + 1) blocks out and waits (int)(timeScale × (k + 1)) ticks.
	 */
	public static void circleFlameJet(LivingEntity living, Level level, float forwardOffset, float sideOffset,
									  float damage, int vertexCount, int ringCount, double timeScale) {
		float cosYaw = Mth.m_14089_(living.f_20883_ * ((float) Math.PI / 180F));
		float sinYaw = Mth.m_14031_(living.f_20883_ * ((float) Math.PI / 180F));

		// Adding 90° turns the angle into the forward direction that pairs with the cos/sin side
		// vector above.
		double theta = living.f_20883_ * (Math.PI / 180.0);
		theta += Math.PI / 2;

		double vecX = Math.cos(theta);
		double vecZ = Math.sin(theta);

		for (int i = 0; i < vertexCount; i++) {
			// Spoke angle divides by the integer vertexCount / 2: with 6, step is π/3, giving
			// spokes at 0°, 60° and so on to 300°.
			float throwAngle = i * 3.1415927F / (vertexCount / 2);

			for (int k = 0; k < ringCount; k++) {
				// Ring spacing is 1.1 × 1.25 = 1.375 blocks: ring 0 at 1.375 and ring 6 at 9.625.
				double ringDistance = 1.1 * (k + 1);
				int delayTicks = (int) (timeScale * (k + 1));

				double spawnX = living.m_20185_() + forwardOffset * vecX + cosYaw * sideOffset
						+ Mth.m_14089_(throwAngle) * 1.25 * ringDistance;
				double spawnZ = living.m_20189_() + forwardOffset * vecZ + sinYaw * sideOffset
						+ Mth.m_14031_(throwAngle) * 1.25 * ringDistance;

				// Each jet searches from 3 above to 2 below the entity's Y and uses the spoke
				// angle as its rotation.
				spawnJet(living, level, spawnX, spawnZ,
						living.m_20186_() - 2,
						living.m_20186_() + 3,
						damage, throwAngle, delayTicks
				);
			}
		}
	}

	/**
	 * Finds ground under (x, z) by walking down from maxY and spawns one jet there, sitting on top
	 * of any block already occupying the found position.
	 */
	public static void spawnJet(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
		// Starts at the block containing (x, maxY, z); each step checks the block beneath the
		// current position.
		BlockPos pos = BlockPos.m_274561_(x, maxY, z);
		boolean foundGround = false;
		double shapeTop = 0.0D;

		// Do-while runs at least once and stops after pos drops below floor(minY) - 1. With the
		// entity at Y 64, positions 67 down to 61 are tried.
		do {
			BlockPos belowPos = pos.m_7495_();
			BlockState belowState = level.m_8055_(belowPos);
			// Ground is the first position whose block beneath passes the upward-face check.
			if (belowState.m_60783_(level, belowPos, Direction.UP)) {
				// When m_46859_ is false for pos, the top of that block's shape lifts the jet so
				// it sits on it. An empty shape leaves the offset at 0.
				if (!level.m_46859_(pos)) {
					BlockState state = level.m_8055_(pos);
					VoxelShape shape = state.m_60812_(level, pos);
					if (!shape.m_83281_()) {
						shapeTop = shape.m_83297_(Direction.Axis.Y);
					}
				}
				foundGround = true;
				break;
			}
			// Descends one block per step until ground is found or the range ends.
			pos = pos.m_7495_();
		} while (pos.m_123342_() >= Mth.m_14107_(minY) - 1);

		// With no ground found in range, no jet is spawned.
		if (foundGround) {
			Lightning_Storm_Entity flameJet = new Lightning_Storm_Entity(level, x, pos.m_123342_() + shapeTop, z, rotation, delay, damage, 0, living, 2);
			level.m_7967_(flameJet);
		}
	}
}
