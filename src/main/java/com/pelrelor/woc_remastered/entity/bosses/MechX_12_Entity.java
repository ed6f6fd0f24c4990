/*
 * Defines a persistent, armored boss mob whose behavior is split between AI goals and a per-tick
 * server step. The goals strafe around the target, and the charge and back-step goals each launch
 * the boss with a single velocity impulse. The server step adds random jumps, wall bounces, a
 * one-time armor check and a periodic cleanse of an effect from nearby players. Damage is capped
 * and filtered by type before the superclass applies it. The spawn-block position is kept in save
 * data so that death can put the block back.
 */
package com.pelrelor.woc_remastered.entity.bosses;

import com.github.L_Ender.cataclysm.init.ModTag;
import com.pelrelor.woc_remastered.event.entity.mechx_12.MechX12IsHurt;
import com.pelrelor.woc_remastered.init.WOCRBlocks;
import com.pelrelor.woc_remastered.init.WOCREntities;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class MechX_12_Entity extends Monster {
	/**
	 * Stored as an immutable copy. It stays null unless setSpawnBlockPos is called or the save
	 * data holds SpawnX; while it is null, no block is restored on death.
	 */
	private BlockPos spawnBlockPos;
	/**
	 * Tick countdowns for the server step: jumps wait 60 ticks, bounces 40 and cleanses 100.
	 * airTime counts ticks off the ground and resets on landing.
	 */
	private int jumpCooldown = 0;
	private int bounceCooldown = 0;
	private int cleanseCooldown = 0;
	private int airTime = 0;
	/**
	 * Counts ticks since this instance was created. Only the 60-tick armor check reads it, and
	 * neither it nor armorChecked is saved.
	 */
	private int spawnTimer = 0;
	private boolean armorChecked = false;

	/**
	 * Field initializers run after the superclass constructor but before the constructor body, so
	 * these items are already resolved when the constructor equips them.
	 */
	Item helmet = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:witherite_light_helmet"));
	Item chestplate = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:witherite_light_chestplate"));
	Item leggings = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:witherite_light_leggings"));
	Item boots = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:witherite_light_boots"));
	Item laser_gatling = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cataclysm:laser_gatling"));

	/**
	 * Builds the entity from a spawn message using the registered type; the packet's contents are
	 * not read.
	 */
	public MechX_12_Entity(PlayMessages.SpawnEntity packet, Level world) {
		this((EntityType) WOCREntities.MECHX_12.get(), world);
	}

	public MechX_12_Entity(EntityType<MechX_12_Entity> type, Level world) {
		super(type, world);
		// Sets step height 2 and 400 experience on death. It keeps AI on and requires persistence,
		// then fills the main hand and every armor slot.
		m_274367_(2.0f);
		f_21364_ = 400;
		m_21557_(false);
		m_21530_();
		this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(laser_gatling));
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(helmet));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(chestplate));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(leggings));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(boots));
	}

	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket((Entity) this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Charge and back-step set no flags, so they never compete with the combat goal and can
		// start while it runs. The combat goal, at priority 2, holds MOVE and LOOK, which blocks
		// the stroll and look goals.
		this.f_21345_.m_25352_(3, (Goal) new MechX12ChargeGoal(this));
		this.f_21345_.m_25352_(3, (Goal) new MechX12BackStepGoal(this));
		this.f_21345_.m_25352_(2, (Goal) new MechX12CombatGoal(this));
		this.f_21345_.m_25352_(4, (Goal) new RandomStrollGoal(this, 1.0));
		this.f_21346_.m_25352_(3,
				new HurtByTargetGoal(this, new Class[0]).m_26044_(new Class[0]));
		this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
		this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 64.0f));
		this.f_21346_.m_25352_(4,
				new NearestAttackableTargetGoal((Mob) this, Player.class, true, true));
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	/**
	 * The boss is never removed for being far from players.
	 */
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	public double m_6049_() {
		return -0.35;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return (SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	public SoundEvent m_5592_() {
		return (SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public void setSpawnBlockPos(BlockPos pos) {
		spawnBlockPos = pos.m_7949_();
	}

	@Override
	public boolean m_6469_(DamageSource damagesource, float amount) {
		// Caps a single hit's damage
		if (amount > 28.0f)
			amount = 28.0f;
		// Position and entity go to MechX12IsHurt before the immunity checks below, so it runs on
		// every hurt call, including hits that are then ignored.
		double x = this.m_20185_();
		double y = this.m_20186_();
		double z = this.m_20189_();
		Level world = this.m_9236_();
		Entity entity = (Entity) this;
		damagesource.m_7639_();
		damagesource.m_7640_();
		MechX12IsHurt.execute(world, x, y, z, entity);
		// Immune to these damage types
		if (damagesource.m_276093_(DamageTypes.f_268631_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268671_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268585_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268722_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268450_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268565_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268448_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268526_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268482_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268493_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268641_))
			return false;
		// Hits that pass every filter reach the superclass with the capped amount; for example, a
		// 40-point hit arrives as 28.
		return super.m_6469_(damagesource, amount);
	}

	@Override
	public boolean m_7301_(MobEffectInstance effect) {
		// An effect applies only if it is in the boss-effective effect tag and the superclass
		// would also accept it.
		return ModTag.EFFECTIVE_FOR_BOSSES_LOOKUP.contains(effect.m_19544_()) && super.m_7301_(effect);
	}

	@Override
	public boolean m_6128_() {
		return true;
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		// Restores the spawn block where the boss was summoned
		if (!this.m_9236_().f_46443_ && this.spawnBlockPos != null) {
			this.m_9236_().m_7731_(this.spawnBlockPos,
					((Block) WOCRBlocks.MECHX12_SPAWN_BLOCK.get()).m_49966_(), 3);
		}
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world,
			DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata,
				tag);
		return retval;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
	}

	@Override
	public boolean m_6072_() {
		return false;
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Only SpawnX is checked, so a tag that lacks SpawnY or SpawnZ reads those as 0.
		if (compound.m_128441_("SpawnX")) {
			this.spawnBlockPos = new BlockPos(compound.m_128451_("SpawnX"),
					compound.m_128451_("SpawnY"), compound.m_128451_("SpawnZ"));
		}
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Nothing is written when no position is set, so such a boss reloads with a null position
		// and restores no block on death.
		if (this.spawnBlockPos != null) {
			compound.m_128405_("SpawnX", this.spawnBlockPos.m_123341_());
			compound.m_128405_("SpawnY", this.spawnBlockPos.m_123342_());
			compound.m_128405_("SpawnZ", this.spawnBlockPos.m_123343_());
		}
	}

	@Override
	public void m_8024_() {
		super.m_8024_();
		LivingEntity target = this.m_5448_();
		if (target != null) {
			// A 360-degree limit lets the head snap onto the target in one tick. The y rotation
			// and body rotation are then copied from the head, so the whole body faces the target.
			this.m_21391_((Entity) target, 360.0f, 360.0f);
			this.m_146922_(this.m_6080_());
			this.f_20883_ = this.m_6080_();
		}
		if (this.jumpCooldown > 0)
			this.jumpCooldown--;
		if (this.bounceCooldown > 0)
			this.bounceCooldown--;
		if (!this.m_20096_())
			++this.airTime;
		else
			this.airTime = 0;
		// Random jump while on the ground
		if (target != null && this.m_20096_() && this.jumpCooldown <= 0
				&& this.m_217043_().m_188501_() < 0.03f) {
			// Adding the current horizontal motion doubles it and adds 0.85 upward; for example,
			// (0.1, 0, 0.2) becomes (0.2, 0.85, 0.4). With a 3% roll on each eligible tick, a jump
			// comes about once every 33 such ticks, then waits 60.
			Vec3 motion = this.m_20184_();
			this.m_20256_(
					this.m_20184_().m_82520_(motion.f_82479_, 0.85, motion.f_82481_));
			this.jumpCooldown = 60;
		}
		// Bounces toward the target when blocked horizontally
		if (target != null && this.f_19862_ && this.bounceCooldown <= 0) {
			this.m_20184_();
			// The yaw is atan2(z, x) on the unit offset, turned into degrees by the 180/pi factor,
			// minus 90 so that +z is yaw 0. A target along +x gives yaw -90 and velocity (1.8,
			// 0.7, 0). Because the offset is normalized in 3D, a target above or below leaves less
			// horizontal speed.
			Vec3 dir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
			float yaw = (float) (Math.atan2(dir.f_82481_, dir.f_82479_) * 57.29577951308232)
					- 90.0f;
			this.m_146922_(yaw);
			this.m_5616_(yaw);
			this.f_20883_ = yaw;
			this.m_20334_(dir.f_82479_ * 1.8, 0.7, dir.f_82481_ * 1.8);
			this.bounceCooldown = 40;
		}
		++this.spawnTimer;
		// Once, after 60 ticks: extra armor if nothing is worn
		if (!this.armorChecked && this.spawnTimer >= 60) {
			this.armorChecked = true;
			boolean hasArmor = false;
			// Any non-empty armor slot counts as armor. The extra 20 applies only if every slot is
			// empty at 60 ticks, and it adds to the base of 0 set in createAttributes.
			for (ItemStack stack : this.m_6168_()) {
				if (!stack.m_41619_()) {
					hasArmor = true;
					break;
				}
			}
			if (!hasArmor) {
				this.m_21051_(Attributes.f_22284_).m_22100_(
						this.m_21051_(Attributes.f_22284_).m_22115_() + 20.0);
			}
		}
		if (this.cleanseCooldown > 0)
			this.cleanseCooldown--;
		// Every 100 ticks, removes the effect from players within 8 blocks
		if (this.cleanseCooldown <= 0) {
			AABB box = new AABB(this.m_20185_() - 8.0, this.m_20186_() - 8.0,
					this.m_20189_() - 8.0, this.m_20185_() + 8.0, this.m_20186_() + 8.0,
					this.m_20189_() + 8.0);
			List<Player> players = this.m_9236_().m_45976_(Player.class, box);
			for (Player player : players) {
				if (player.m_21023_(MobEffects.f_19615_)) {
					player.m_21195_(MobEffects.f_19615_);
				}
			}
			this.cleanseCooldown = 100;
		}
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.32);
		builder = builder.m_22268_(Attributes.f_22276_, 270.0);
		builder = builder.m_22268_(Attributes.f_22284_, 0.0);
		builder = builder.m_22268_(Attributes.f_22281_, 4.0);
		builder = builder.m_22268_(Attributes.f_22277_, 64.0);
		builder = builder.m_22268_(Attributes.f_22278_, 3.0);
		return builder;
	}

	/**
	 * Keeps the boss strafing around its target. With no canContinueToUse override, Goal's default
	 * re-runs canUse, so the goal ends once the target is gone or dead.
	 */
	class MechX12CombatGoal extends Goal {
		private final MechX_12_Entity boss;
		private LivingEntity target;
		private int strafeTime = -1;
		private boolean strafeClockwise;
		private boolean strafeBackwards;

		public MechX12CombatGoal(MechX_12_Entity boss) {
			this.boss = boss;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		public boolean m_8036_() {
			this.target = this.boss.m_5448_();
			return this.target != null && this.target.m_6084_();
		}

		public void m_8037_() {
			// dist is squared, so the thresholds are 25 and 50. The boss backs off inside 5
			// blocks, closes in beyond about 7.07 blocks, and keeps its last direction in between
			// so it does not flip-flop.
			double dist = this.boss.m_20280_((Entity) this.target);
			this.boss.m_21563_().m_24960_((Entity) this.target, 30.0f, 30.0f);
			double idealDist = 5.0;
			if (dist < idealDist * idealDist) {
				this.strafeBackwards = true;
			} else if (dist > idealDist * idealDist * 2.0) {
				this.strafeBackwards = false;
			}
			// A 5% roll each tick reverses the circling direction. The strafe call then uses 1.15
			// forward or back and 1.1 sideways.
			if (this.boss.m_217043_().m_188501_() < 0.05f) {
				this.strafeClockwise = !this.strafeClockwise;
			}
			this.boss.m_21566_().m_24988_(this.strafeBackwards ? -1.15f : 1.15f,
					this.strafeClockwise ? 1.1f : -1.1f);
		}
	}

	/**
	 * A one-shot lunge: start sets a fresh cooldown, so the next canUse check fails and ends the
	 * goal at once.
	 */
	class MechX12ChargeGoal extends Goal {
		private final MechX_12_Entity boss;
		private LivingEntity target;
		private int cooldown = 0;

		public MechX12ChargeGoal(MechX_12_Entity boss) {
			this.boss = boss;
		}

		public boolean m_8036_() {
			this.target = this.boss.m_5448_();
			// The post-decrement runs only when a target exists, so the cooldown counts down once
			// per canUse call rather than once per tick.
			return this.target != null && this.cooldown-- <= 0;
		}

		public void m_8056_() {
			// nextInt(60) gives 0 to 59, so the next charge waits 60 to 119 calls. The boss is
			// aimed as in the bounce, its velocity is replaced by the unit direction times 2.4,
			// and hasImpulse flags the new motion.
			this.cooldown = 60 + this.boss.m_217043_().m_188503_(60);
			Vec3 dir = this.target.m_20182_().m_82546_(this.boss.m_20182_()).m_82541_();
			float yaw = (float) (Math.atan2(dir.f_82481_, dir.f_82479_) * 57.29577951308232)
					- 90.0f;
			this.boss.m_146922_(yaw);
			this.boss.m_5616_(yaw);
			this.boss.f_20883_ = yaw;
			this.boss.m_20256_(dir.m_82490_(2.4));
			this.boss.f_19812_ = true;
		}
	}

	/**
	 * A hop away from the target, built like the charge goal but with a longer cooldown.
	 */
	class MechX12BackStepGoal extends Goal {
		private final MechX_12_Entity boss;
		private LivingEntity target;
		private int cooldown = 0;

		public MechX12BackStepGoal(MechX_12_Entity boss) {
			this.boss = boss;
		}

		public boolean m_8036_() {
			this.target = this.boss.m_5448_();
			if (this.target == null || !this.target.m_6084_()) {
				return false;
			}
			double distSqr = this.boss.m_20280_((Entity) this.target);
			// Fires only between 2 and 10 blocks (squared 4 to 100). The decrement sits last, so
			// the cooldown pauses while the target is outside that range.
			return distSqr <= 100.0 && distSqr >= 4.0 && this.cooldown-- <= 0;
		}

		public void m_8056_() {
			// 120 plus 0 to 59 gives a wait of 120 to 179 calls. Scaling the unit direction by
			// -1.3 pushes the boss away while it still faces the target.
			this.cooldown = 120 + this.boss.m_217043_().m_188503_(60);
			Vec3 dir = this.target.m_20182_().m_82546_(this.boss.m_20182_()).m_82541_();
			float yaw = (float) (Math.atan2(dir.f_82481_, dir.f_82479_) * 57.29577951308232)
					- 90.0f;
			this.boss.m_146922_(yaw);
			this.boss.m_5616_(yaw);
			this.boss.f_20883_ = yaw;
			this.boss.m_20256_(dir.m_82490_(-1.3));
			this.boss.f_19812_ = true;
		}
	}
}
