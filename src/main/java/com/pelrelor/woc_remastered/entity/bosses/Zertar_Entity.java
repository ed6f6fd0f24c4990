/*
 * A hostile boss mob that caps each hit at 22 and sums the capped hits from living attackers into
 * a burst total. Each m_8024_ call counts that total down, and it clears after 20 calls without a
 * new such hit. When the total reaches 35, a target exists and the cooldown is zero,
 * ZertarShadowStepGoal teleports the boss in front of its target and starts a 150-call cooldown. A
 * spawn-block position, saved to and loaded from the SpawnX/SpawnY/SpawnZ tags, is filled with the
 * spawn block again in m_6667_.
 */
package com.pelrelor.woc_remastered.entity.bosses;

import com.github.L_Ender.cataclysm.init.ModTag;
import com.pelrelor.woc_remastered.event.entity.zertar.ZertarIsHurt;
import com.pelrelor.woc_remastered.init.WOCRBlocks;
import com.pelrelor.woc_remastered.init.WOCREntities;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class Zertar_Entity extends Monster {
	/**
	 * Null until setSpawnBlockPos or m_7378_ sets it; while null, m_6667_ places nothing and
	 * m_7380_ writes no tags.
	 */
	private BlockPos spawnBlockPos;
	/**
	 * Running sum of capped hits in the current burst, compared against 35 by shouldShadowStep.
	 */
	private float multiDamageTaken;
	private int burstTimer;
	private int shadowStepCooldown;
	Item helmet = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:zertar_helmet"));
	Item chestplate = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:zertar_chestplate"));
	Item sword = ForgeRegistries.ITEMS.getValue(new ResourceLocation("woc_remastered:zweiender"));

	/**
	 * Builds the entity from the registered ZERTAR type; the packet is not read.
	 */
	public Zertar_Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(WOCREntities.ZERTAR.get(), world);
	}

	public Zertar_Entity(EntityType<Zertar_Entity> type, Level world) {
		super(type, world);
		m_274367_(2f);
		f_21364_ = 800;
		m_21557_(false);
		m_21530_();
		// Field initializers run after super returns and before this body, so sword, helmet and
		// chestplate are already resolved here.
		m_8061_(EquipmentSlot.MAINHAND, new ItemStack(sword));
		m_8061_(EquipmentSlot.HEAD, new ItemStack(helmet));
		m_8061_(EquipmentSlot.CHEST, new ItemStack(chestplate));

	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Shadow step gets priority 2, ahead of strolling at 4. The two target-finding goals go to
		// f_21346_, the rest to f_21345_.
		this.f_21345_.m_25352_(2, new ZertarShadowStepGoal(this));
		this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 1));
		this.f_21346_.m_25352_(2, (new HurtByTargetGoal(this, new Class[0])).m_26044_(new Class[0]));
		this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
		this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, (float) 64));
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true, true));
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}


	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public double m_6049_() {
		return -0.35;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	/**
	 * Stores the result of m_7949_ on pos for later use by m_6667_ and m_7380_.
	 */
	public void setSpawnBlockPos(BlockPos pos) {
		this.spawnBlockPos = pos.m_7949_();
	}

	@Override
	public boolean m_6469_(DamageSource damagesource, float amount) {
		float originalDamage = amount;
		// Capping comes first, so the burst total below also sees at most 22 per hit.
		if (amount > 22.0f) {
			amount = 22.0f;
		}

		double x = this.m_20185_();
		double y = this.m_20186_();
		double z = this.m_20189_();
		Level world = m_9236_();
		Entity entity = this;
		Entity sourceentity = damagesource.m_7639_();
		Entity immediatesourceentity = damagesource.m_7640_();
		// Only hits with a LivingEntity source count toward a shadow step; each one restarts the
		// 20-call burst window. Example: hits of 15 and 30 (capped to 22) inside the window give
		// 37, which reaches 35.
		if (sourceentity instanceof LivingEntity) {
			burstTimer = 20;
			multiDamageTaken += amount;
		}
		// Runs on every call, before the type checks, so it also fires for hits that are then
		// refused.
		ZertarIsHurt.execute(world, x, y, z, entity);
		// Any of the eleven listed damage types returns false without calling super. Accumulation
		// above has already run, so such a hit from a living source still adds to the burst.
		if (damagesource.m_276093_(DamageTypes.f_268631_))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268671_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268585_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268722_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268450_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268565_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268526_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268482_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268493_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268641_)))
			return false;
		if ((damagesource.m_276093_(DamageTypes.f_268612_)))
			return false;
		return super.m_6469_(damagesource, amount);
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
		// Runs only when f_46443_ is false and a position was recorded; passes flag 3 to m_7731_.
		if(!this.m_9236_().f_46443_ && spawnBlockPos != null) {
			this.m_9236_().m_7731_(spawnBlockPos, WOCRBlocks.ZERTAR_SPAWN_BLOCK.get().m_49966_(), 3);
		}
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);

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

	protected void m_8097_() {
		super.m_8097_();
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);

		// Only SpawnX is checked; SpawnY and SpawnZ are read on the assumption that m_7380_ wrote
		// all three together.
		if (compound.m_128441_("SpawnX")) {
			this.spawnBlockPos = new BlockPos(compound.m_128451_("SpawnX"), compound.m_128451_("SpawnY"), compound.m_128451_("SpawnZ"));
		}
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);

		// Writes the three tags together, or none, matching the single key check in m_7378_.
		if (this.spawnBlockPos != null) {
			compound.m_128405_("SpawnX", this.spawnBlockPos.m_123341_());
			compound.m_128405_("SpawnY", this.spawnBlockPos.m_123342_());
			compound.m_128405_("SpawnZ", this.spawnBlockPos.m_123343_());
		}
	}

	@Override
	public void m_8024_() {
		super.m_8024_();

		// The decrement comes before the reset check, so a timer at 1 reaches 0 and clears the
		// total in the same call. After a hit sets it to 20, the total survives 19 further calls
		// and clears on the 20th unless another hit arrives.
		if (burstTimer > 0) {
			burstTimer--;
		}
		if (shadowStepCooldown > 0) {
			shadowStepCooldown--;
		}
		if (burstTimer <= 0) {
			multiDamageTaken = 0;
		}
	}

	public boolean shouldShadowStep() {
		// Needs all three: a total of at least 35, an expired cooldown and a non-null m_5448_().
		return multiDamageTaken >= 35
				&& shadowStepCooldown <= 0
				&& m_5448_() != null;
	}

	/**
	 * Clears the burst and sets the cooldown, which m_8024_ lowers by one per call, so the next
	 * step needs 150 calls plus a fresh 35 of damage.
	 */
	public void consumeShadowStep() {
		multiDamageTaken = 0;
		burstTimer = 0;
		shadowStepCooldown = 150;
	}

	@Override
	public boolean m_7301_(MobEffectInstance instance) {
		// The effect's m_19544_() must be in the boss lookup. If it is not, super is never
		// consulted and the effect is refused.
		return ModTag.EFFECTIVE_FOR_BOSSES_LOOKUP.contains(instance.m_19544_()) && super.m_7301_(instance);
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from Mob.m_21552_() and overrides seven attributes; each m_22268_ returns the
		// builder, which is reassigned every step.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.33);
		builder = builder.m_22268_(Attributes.f_22276_, 400);
		builder = builder.m_22268_(Attributes.f_22284_, 15);
		builder = builder.m_22268_(Attributes.f_22281_, 3);
		builder = builder.m_22268_(Attributes.f_22277_, 64);
		builder = builder.m_22268_(Attributes.f_22282_, 0.5);
		builder = builder.m_22268_(Attributes.f_22278_, 6.0);
		return builder;
	}

	class ZertarShadowStepGoal extends Goal {
		private final Zertar_Entity boss;

		public ZertarShadowStepGoal(Zertar_Entity boss) {
			this.boss = boss;
		}

		@Override
		public boolean m_8036_() {
			// Starts only when shouldShadowStep holds; the cooldown and reset in consumeShadowStep
			// keep it from firing again right away.
			return boss.shouldShadowStep();
		}

		@Override
		public void m_8056_() {
			LivingEntity target = boss.m_5448_();
			if (target == null) return;

			// dynamic teleport around player
			var r = boss.m_217043_();
			double angle = r.m_188500_() * Math.PI * 2.0D;
			// Used as the forward offset, so the boss lands along the target's flattened facing,
			// for example 16 blocks when the random value is 0.5.
			double radius = 7.0D + r.m_188500_() * 18.0D; // 7–25 blocks
			// Values fall in -4 up to but not including 0, so the offset runs against the
			// perpendicular vector built in teleportAtTarget.
			double side   = -4.0D + r.m_188500_() * 4.0D; // slightly to the side

			// teleport + face target
			teleportAtTarget(boss,target,radius,side,0,true);


			// reset damage tracking and start cooldown
			boss.consumeShadowStep();

			// Coordinates are read after the teleport, so the sound plays at the landing spot.
			boss.m_9236_().m_6263_(
				null,
				boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
				SoundEvents.f_11852_,
				SoundSource.NEUTRAL,
				3.0f,
				0.9f
			);
		}
	}

	/**
	 * Teleports entity to a point fixed relative to where target faces, then drops it onto the
	 * surface of that column.
	 */
	public static void teleportAtTarget(LivingEntity entity, LivingEntity target, double forwardOffset, double sideOffset, double yOffset, boolean faceTarget) {
		// Zeroing Y before normalizing keeps offsets horizontal even when the target looks up or
		// down.
		Vec3 forward = target.m_20154_().m_82542_(1, 0, 1).m_82541_();
		// Perpendicular in the horizontal plane: a forward of (1,0,0) gives (0,0,1).
		Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_);

		Vec3 destination = target.m_20182_()
				.m_82549_(forward.m_82490_(forwardOffset))
				.m_82549_(right.m_82490_(sideOffset))
				.m_82520_(0, yOffset, 0);

		BlockPos safe = entity.m_9236_().m_5452_(
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				BlockPos.m_274446_(destination)
		);
		// The height from the MOTION_BLOCKING_NO_LEAVES heightmap replaces the computed Y, so
		// yOffset has no effect on where the entity lands; only X and Z survive.
		destination = new Vec3(destination.f_82479_, safe.m_123342_(), destination.f_82481_);

		// ===== TELEPORT =====
		entity.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);

		// ===== FACE TARGET =====
		if (faceTarget) {
			// Looks from the eye anchor toward the target's m_146892_, then passes the resulting
			// m_146908_ value to both m_5618_ and m_5616_.
			entity.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
			entity.m_5618_(entity.m_146908_());
			entity.m_5616_(entity.m_146908_());
		}
	}


}
