/*
 * Builds the combo tree for the "ender_duelist_maelstrom" weapon skill when the SkillBuildEvent
 * reaches buildSkillEvent, then registers it and stores the result in a static field. Each
 * ComboNode ties an animation to play speed, damage, impact and stun settings, optional
 * conditions, stack or cooldown costs, and timed callbacks at fractions of the animation. The
 * callbacks share private helpers that place stele, vortex, earthquake, sandstorm and bullet
 * entities around the caster, push nearby entities and spawn particle shapes. Two nodes register a
 * frontal blocking listener under one shared UUID and remove it at a later time stamp.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Sandstorm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Cursed_Sandstorm_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.EarthQuake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet.EnderDuelistMaelstrom;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;
import reascer.wom.gameasset.animations.weapons.AnimsOrbit;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * Puts the static methods on the mod event bus. buildSkillEvent only runs if the SkillBuildEvent
 * is posted on this bus. If it is not, no combo is registered and ENDER_DUELIST_MAELSTROM stays
 * null.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)

public class SkillEDMaelstromCombo {

    /**
     * Holds the built skill. It is assigned only at the end of buildSkillEvent, so it is null
     * before that event has run, and anything reading it must run after registration.
     */
    public static Skill ENDER_DUELIST_MAELSTROM;
    /**
     * Key for the guard listener that dashAttack and aaa register on TAKE_DAMAGE_EVENT_ATTACK.
     * Both nodes use this one key, so the removal stamp in either node (0.3 or 0.85) removes
     * whatever listener is registered under it, no matter which node added it.
     */
    private static final UUID EVENT_UUID = UUID.fromString("7a6aee55-d991-4b66-b680-619175a9b40b");

    /**
     * Creates every node first, wires the key transitions near the end, and only then hands root
     * to the registry worker. A node linked after the final build call would not be part of the
     * combo this method registers.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // Every registration goes through this worker under the "woc_remastered" namespace, the
        // same id as the annotation's modid.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");


        // root has no animation. Its key1 to key4 lead to autoCombo, b, c and skillCombo (wired
        // near the end of the method).
        ComboNode root = ComboNode.create();
        // autoCombo has no animation either. It only holds the three condition nodes added below
        // and the key1 and key3 follow-ups aa and ac.
        ComboNode autoCombo = ComboNode.create();

        // Jump variant of the first key1 attack. It carries JumpCondition and priority 2, above
        // dashAttack's 1. It deals 0.8x damage and sets stun type FALL. Its 0.27 callback drags
        // airborne hit targets downward.
        ComboNode jumpAttack = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.8F))
                .setImpactMultiplier(1)
                .setStunTypeModifier(StunType.FALL)
                .addTimeEvent(new TimeStampedEvent(0.27f, entityPatch -> {
                    // Only server-side patches act, so the callback does nothing for other patch
                    // types. It also returns early outside a ServerLevel.
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        // Reads the entities that the patch records as actually hit by the current
                        // attack. An empty list means nothing is moved.
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e:hitEnemies) {
                            // Only targets that pass m_6084_ and fail m_20096_ are changed. Their
                            // current motion gets 0.5 subtracted from its vertical part, so a
                            // target rising at 0.3 ends up at -0.2. Both flags are then set to
                            // true after the change, as in every other velocity edit in this file.
                            if (e.m_6084_() && !e.m_20096_()) {
                                e.m_20256_(e.m_20184_().m_82520_(0, -0.5, 0));
                                e.f_19864_ = true;
                                e.f_19812_ = true;
                            }
                        }
                    }
                }));

        // Reached only from jumpAttack by key1. It has no conditions or time events, only 0.9x
        // damage, KNOCKDOWN stun and 1.2x speed and impact.
        ComboNode jumpAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .setDamageMultiplier(ValueModifier.multiplier(0.9f))
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(1.2F);

        // Sprint variant of the first key1 attack, with priority 1. During 0 to 0.29 of the
        // animation it installs the frontal guard listener, and at 0.3 it removes it.
        ComboNode dashAttack = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_1)
                .setDamageMultiplier(ValueModifier.multiplier(1f))
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(1)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .addTimePeriodEvent(new TimePeriodEvent(0f, 0.29f, (playerPatch, target, invinciblePlayer) -> {
                    // The period callback can run more than once inside its window. Each run
                    // registers the listener again under EVENT_UUID and captures a fresh
                    // startedAnimation, and non-server players are skipped.
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                        // Captures the animation playing when the listener is registered.
                        // requireNonNull throws if the animator has no player for the null key,
                        // which aborts the callback before the listener is added.
                        AssetAccessor<? extends StaticAnimation> startedAnimation = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null)).getRealAnimation();
                        // The listener decides per incoming attack whether to cancel it. The early
                        // returns below let the hit through unchanged, and only the final branch
                        // blocks.
                        playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, e -> {
                            ServerPlayer sp = (ServerPlayer) e.getPlayerPatch().getOriginal();
                            DamageSource damageSource = e.getDamageSource();
                            AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                            //如果正在播放动画
                            AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                            // While the main-hand item reports the FIST weapon category, the
                            // listener returns at once and every hit lands normally.
                            if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() == CapabilityItem.WeaponCategories.FIST) {
                                return;
                            }
                            // Damage of any of these four DamageTypes, or carrying this
                            // DamageTypeTags tag, is never blocked, even from the front.
                            if (damageSource.m_276093_(DamageTypes.f_268515_) || damageSource.m_269533_(DamageTypeTags.f_268415_) || damageSource.m_276093_(DamageTypes.f_268468_) ||damageSource.m_276093_(DamageTypes.f_268631_) || damageSource.m_276093_(DamageTypes.f_268671_)) {
                                return;
                            }
                            //基于实体视角判断是否背刺
                            if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == startedAnimation.get()) {
                                // Sources whose m_7639_ entity is null have no position to test,
                                // so they pass unblocked.
                                Entity entity = damageSource.m_7639_();
                                if (entity != null) {
                                    Vec3 entityPosition = entity.m_20182_();
                                    Vec3 entityViewVector = e.getPlayerPatch().getOriginal().m_20252_(1.0F);
                                    // Builds the normalized direction from the player's m_146892_
                                    // point toward the attacker. The test below keeps attacks
                                    // whose direction has a positive dot product with the player's
                                    // view vector. For example, an attacker straight ahead scores
                                    // about 1 and is blocked, while one straight behind scores
                                    // about -1 and the hit lands.
                                    Vec3 entitySubtract = entityPosition.m_82546_(e.getPlayerPatch().getOriginal().m_146892_()).m_82541_();
                                    if (entitySubtract.m_82526_(entityViewVector) > 0.0) {
                                        // Cancels the hit and reports BLOCKED so the attack result
                                        // reflects the parry, then plays the clash sound.
                                        e.setCanceled(true);
                                        e.setResult(AttackResult.ResultType.BLOCKED);
                                        playerPatcher.playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
                                        // Pushes the attacker, and then the player, backward along
                                        // their own m_20154_ vector: each gets -0.2 of that
                                        // vector's x and z and zero vertical speed. A vector of
                                        // (1,0,0) becomes a velocity of (-0.2,0,0).
                                        entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0, entity.m_20154_().f_82481_ * -0.2));
                                        sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0, sp.m_20154_().f_82481_ * -0.2));
                                        Level spLevel = sp.m_9236_();
                                        // Hit particles need a ServerLevel, so in any other level
                                        // the block still happens without particles.
                                        if(spLevel instanceof ServerLevel) {ServerLevel sl = (ServerLevel) spLevel;
                                            EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());
                                        }
                                    }
                                }
                            }
                        });
                    }
                }))
                 .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                     // Runs just after the 0.29 registration window closes, so the guard covers
                     // the start of the animation only.
                     LivingEntity living = entityPatch.getOriginal();
                     Level level = living.m_9236_();
                     // Uses the patch without a null check, so this stamp assumes the entity
                     // always has a PlayerPatch.
                     PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                     playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);

                 }));

        // Reached only from dashAttack by key1. It has no conditions or time events.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
                .setDamageMultiplier(ValueModifier.multiplier(0.9f))
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(1.2F);


        // auto1 has no condition. Among autoCombo's condition nodes it is the one left when
        // neither the jump nor the sprint condition holds.
        ComboNode auto1 = ComboNode.createNode(Animations.SWORD_AUTO3).setPlaySpeed(1);

        // Adds the three options in the order jump, sprint, plain. The priorities set on
        // jumpAttack (2) and dashAttack (1) rank them.
        autoCombo.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);

        // Second plain key1 attack, reached from autoCombo by key1. It branches to aaa on key1 and
        // to aac on key3.
        ComboNode aa = ComboNode.createNode(Animations.DAGGER_DUAL_AUTO2).setPlaySpeed(1);
        // Third key1 attack. It uses the same guard as dashAttack, but over 0 to 0.84 of the
        // animation, and removes it at 0.85. The rules and the push-back are identical to those in
        // dashAttack's listener.
        ComboNode aaa = ComboNode.createNode(WOMAnimations.RAVANGER_CHARGE)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1.2f)
                .addTimePeriodEvent(new TimePeriodEvent(0f, 0.84f, (playerPatch, target, invinciblePlayer) -> {
                    // The listener body below is the same as dashAttack's. A change to the block
                    // rules has to be made in both places to keep the two nodes consistent.
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                        // startedAnimation here is the RAVANGER_CHARGE playback captured at
                        // registration. A hit arriving after a jump to aaaa or aaac plays a
                        // different animation and is not blocked.
                        AssetAccessor<? extends StaticAnimation> startedAnimation = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null)).getRealAnimation();
                        playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, e -> {
                            ServerPlayer sp = (ServerPlayer) e.getPlayerPatch().getOriginal();
                            DamageSource damageSource = e.getDamageSource();
                            AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                            //如果正在播放动画
                            AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                            if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() == CapabilityItem.WeaponCategories.FIST) {
                                return;
                            }
                            if (damageSource.m_276093_(DamageTypes.f_268515_) || damageSource.m_269533_(DamageTypeTags.f_268415_) || damageSource.m_276093_(DamageTypes.f_268468_) ||damageSource.m_276093_(DamageTypes.f_268631_) || damageSource.m_276093_(DamageTypes.f_268671_)) {
                                return;
                            }
                            //基于实体视角判断是否背刺
                            if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == startedAnimation.get()) {
                                Entity entity = damageSource.m_7639_();
                                if (entity != null) {
                                    Vec3 entityPosition = entity.m_20182_();
                                    Vec3 entityViewVector = e.getPlayerPatch().getOriginal().m_20252_(1.0F);
                                    Vec3 entitySubtract = entityPosition.m_82546_(e.getPlayerPatch().getOriginal().m_146892_()).m_82541_();
                                    if (entitySubtract.m_82526_(entityViewVector) > 0.0) {
                                        e.setCanceled(true);
                                        e.setResult(AttackResult.ResultType.BLOCKED);
                                        playerPatcher.playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
                                        entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0, entity.m_20154_().f_82481_ * -0.2));
                                        sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0, sp.m_20154_().f_82481_ * -0.2));
                                        Level spLevel = sp.m_9236_();
                                        if(spLevel instanceof ServerLevel) {ServerLevel sl = (ServerLevel) spLevel;
                                            EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());
                                        }
                                    }
                                }
                            }
                        });
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.85f, entityPatch -> {
                    // Removes the guard at 0.85, one step after the 0.84 window ends. Because the
                    // key is shared, this also clears a listener dashAttack may have left.
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                    playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);

                }));

        // Key3 branch of autoCombo. Its own key3 leads to acc.
        ComboNode ac = ComboNode.createNode(Animations.FIST_AUTO3)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(1f);

        // Heavy punch. It needs at least one stack (StackCondition lower bound 1) and a finished
        // cooldown, and sets cooldown 200 and no charge. No time event here lowers the stack
        // count. It is reached from both ac and jumpAttack by key3, and both paths use this one
        // node object with its settings.
        ComboNode acc = ComboNode.createNode(WOMAnimations.STRONG_PUNCH)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(200)
                .setNotCharge(true)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(2.5f)
                .setDamageMultiplier(ValueModifier.multiplier(2.0f))
                .setStunTypeModifier(StunType.NEUTRALIZE);

        // Key3 branch after aa, with 1.25x damage and 0.95 play speed.
        ComboNode aac = ComboNode.createNode(AnimsOrbit.ORBIT_ATTACK_1)
                .setPlaySpeed(0.95f)
                .setImpactMultiplier(1f)
                .setDamageMultiplier(ValueModifier.multiplier(1.25f));



        // Key1 finisher after aaa. It uses ValueModifier.adder(1.15) where most nodes use a
        // multiplier, so its damage change comes from an adder rather than a scale.
        ComboNode aaaa = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(2.8f)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.adder(1.15f));

        // Key3 finisher after aaa. At 0.1 it runs a cloud particle command, at 0.28 it plays a
        // slam sound, and at 0.35 it spawns the earthquake ring.
        ComboNode aaac = ComboNode.createNode(WOMAnimations.TORMENT_DASH)
                .setPlaySpeed(0.95f)
                .setImpactMultiplier(1f)
                .setDamageMultiplier(ValueModifier.multiplier(0.85f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "particle minecraft:cloud ~ ~1 ~ 0.01 0.01 0.01 0.07 45 normal", false))
                .addTimeEvent(new TimeStampedEvent(0.28f, entityPatch -> {
                    // The sound is played with a null player at the caster's position on the
                    // server side only.
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.REMNANT_TAIL_SLAM_1.get(),
                                SoundSource.PLAYERS,
                                1.2F,
                                0.9F
                        );
                    }}))
                .addTimeEvent(new TimeStampedEvent(0.35f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // base is the player's Attributes.f_22281_ value. The cast to Player
                        // assumes the patch wraps a player, which the ServerPlayerPatch check
                        // above implies.
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // The quake count is 24 plus a random draw from the level's random source,
                        // so the ring density varies per use. The damage is 0.4 of base: with base
                        // 10 each quake deals 4. The offsets 1.5 and 0.25 are passed as vec and
                        // math.
                        EarthQuakeSummon(living, level, 1.5F, 24 + level.f_46441_.m_188503_(8), 0.25F, base * 0.4F);
                        // Shakes screens around the caster's position. The arguments pass through
                        // to ScreenShake_Entity unchanged.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.5F, 0.05F, 25, 25);
                    }
                }));


        // Jump variant under c. It needs at least two stacks but consumes only one at 0.0 through
        // the invincible command. At 0.2 it teleports above a target, at 0.21 it plays sound and
        // an afterimage, and at 0.55 it spawns a stele ring.
        ComboNode jumpAttack_c = ComboNode.createNode(WOMAnimations.TORMENT_AIRSLAM)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.9f)
                .setDamageMultiplier(ValueModifier.adder(1.25F))
                .setImpactMultiplier(1.75F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.21f, entityPatch -> {
                    // Plays the sound before the ServerLevel check, so the sound call runs even in
                    // a non-server level while the afterimage is skipped there.
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_11852_,
                                SoundSource.PLAYERS,
                                1.5F,
                                1F
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (living != null)
                            serverLevel.m_8767_(EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0.0D, 0.0D, 1.0D);

                    }}))
                .addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    // This 0.2 stamp is listed after the 0.21 stamp but comes first in the
                    // animation, so the teleport happens before the sound and afterimage.
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Target acquisition shared by several nodes. If the patch has no target,
                        // the nearest living entity within 32 blocks, sorted by m_20270_ to the
                        // player and matching TargetingConditions.f_26872_, becomes the attack
                        // target. An empty search leaves the target null.
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(32)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        // With no target even after the search, the caster is not moved.
                        if (target == null) {
                            return;
                        }
                        // Places the caster at the target's x and z, 5.5 blocks above the target's
                        // Y. For a target at (10,64,10) the caster moves to (10,69.5,10).
                        living.m_6021_(target.m_20185_(), target.m_20186_() + 5.5, target.m_20189_());
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Spawns 8 lines of 8 steles around the caster with damage equal to base
                        // and a delay factor of 2. See circleVoidRune for the spacing and delays.
                        float base = (float) (living).m_21133_(Attributes.f_22281_);
                        circleVoidRune(living, level, 0F, 0F, base * 1.0f, 8, 8, 2.0D);
                    }
                }));



        // Sprint variant under c. It has cooldown 160 and no charge, adds a flat 1 through
        // ValueModifier.adder, and sets stun LONG. At 0.25 it plays sound, at 0.26 it teleports
        // next to a target, and at 0.27 it shows teleport particles at the new spot.
        ComboNode dashAttack_c = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
                .setCanBeInterrupt(true)
                .addCondition(new SprintingCondition())
                .addCondition(new CooldownCondition())
                .setCooldown(160)
                .setNotCharge(true)
                .setPriority(1)
                .setPlaySpeed(0.85F)
                .setDamageMultiplier(ValueModifier.adder(1f))
                .setImpactMultiplier(1.3F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(new TimeStampedEvent(0.25f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Same sound and afterimage as jumpAttack_c's 0.21 stamp, played here at
                        // 0.25.
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_11852_,
                                SoundSource.PLAYERS,
                                1.5F,
                                1F
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (living != null)
                            serverLevel.m_8767_(EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0.0D, 0.0D, 1.0D);

                    }}))
                .addTimeEvent(new TimeStampedEvent(0.26f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Same 32-block nearest-target search as in jumpAttack_c. Without a result
                        // the teleport below is skipped.
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(32)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        if (target == null) {
                            return;
                        }
                        Vec3 look = target.m_20154_();
                        double distance = 1.75D;
                        // Offsets the target's position by 1.75 along the x and z of the target's
                        // m_20154_ vector, keeping the target's Y. With vector (0,0,1) and the
                        // target at (10,64,10), the caster lands at (10,64,11.75).
                        Vec3 teleportPos = target.m_20182_().m_82520_(look.f_82479_ * distance, 0, look.f_82481_ * distance);
                        living.m_6021_(teleportPos.f_82479_, target.m_20186_(), teleportPos.f_82481_);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.27f, entityPatch -> {
                    // Runs one step after the 0.26 teleport, so the particles appear around the
                    // caster's new position.
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        teleportParticle(serverLevel, living);
                    }}));

        // c is root's key3 node. At 0.1 it runs the command that grants epicfight:stun_immunity
        // for 2 seconds at amplifier 0 with particles hidden. Most later nodes repeat this
        // command.
        ComboNode c = ComboNode.createNode(WOMAnimations.STRONG_KICK)
                .setPlaySpeed(1.1f)
                .setImpactMultiplier(2f)
                .setStunTypeModifier(StunType.FALL)
                .setDamageMultiplier(ValueModifier.multiplier(1f))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // Jump and sprint variants of c. Their priorities (2 and 1) mirror the autoCombo pair.
        c.addConditionNode(jumpAttack_c).addConditionNode(dashAttack_c);

        // Key1 after c, with KNOCKDOWN stun and the stun-immunity command.
        ComboNode ca = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_3_VERSO)
                .setPlaySpeed(1)
                .setImpactMultiplier(1.25f)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(1.25f));

        // Key4 after c. It needs one stack and consumes it at 0.0. A roar and screen shake play at
        // 0.1, the roar particles run from 0.2 to 0.8, a particle shell from 0.6 to 0.8, and
        // projectile deflection from 0.6 to 0.9. At 0.8 comes the knockback burst and the
        // sandstorm or vortex step. The 0.61 command stops the enderman scream sound for all
        // players.
        ComboNode cd = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.15f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61f, "stopsound @a player minecraft:entity.enderman.scream", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.REMNANT_ROAR.get(),
                                SoundSource.PLAYERS,
                                1.8F,
                                0.9F
                        );
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 8.0f, 0.05F, 20, 25);
                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.6F,0.8F, (playerPatch, target, invinciblePlayer) -> {
                    // SphereParticle itself skips odd values of the caster's f_19797_, so at most
                    // every other run inside 0.6 to 0.8 emits a shell.
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        ServerLevel serverLevel = serverPlayer.m_284548_();
                        SphereParticle(serverLevel, living, ParticleTypes.f_123789_, 0.2F, 0.2F, 4F);

                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.2F,0.8F, (playerPatch, target, invinciblePlayer) -> {
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Skips odd values of the player's f_19797_ counter, which halves how
                        // often the roar particle is spawned during 0.2 to 0.8.
                        if (serverPlayer.f_19797_ % 2 != 0){
                            return;
                        }
                        // One roar particle 0.5 blocks to the side, 0.2 blocks forward and 1.6 up,
                        // with duration 10, colour 255,255,255, alpha 0.4, and scale values 1, 0.8
                        // and 3.5.
                        RoarParticle(serverLevel, living, 0.5F, 0.2F, 1.6F, 10, 255,255,255, 0.4F, 1F, 0.8F, 3.5f);

                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.6F,0.9F, (playerPatch, target, invinciblePlayer) -> {
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        double deflectRadius = 5.0D; // 格挡半径（你可以根据效果调整）
                        // A cube 10 blocks wide centred on the caster. Projectiles anywhere inside
                        // it are turned, including the corners beyond a 5-block distance.
                        AABB projBox = new AABB(
                                living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
                                living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
                        );

                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            if (proj == null || !proj.m_6084_()) continue;
                            // Projectiles whose m_19749_ is the caster are skipped. Since each
                            // turned projectile has its owner set to the caster just below, it is
                            // skipped on later runs of this window, so every projectile is
                            // deflected at most once.
                            if (proj.m_19749_() == living) continue; // 避免自己刚刚发射的子弹/投射物被反弹回去

                            // 改 owner

                            Vec3 center = living.m_20182_();
                            proj.m_5602_(living);

                            Vec3 velocity = proj.m_20184_();
                            // normal is the unit vector from the caster's centre to the
                            // projectile. The reflected step computes velocity minus twice its dot
                            // with normal times normal, the usual mirror reflection across the
                            // plane facing the caster.
                            Vec3 normal = proj.m_20182_().m_82546_(center).m_82541_();
                            Vec3 reflected = velocity.m_82546_(normal.m_82490_(2 * velocity.m_82526_(normal)));
                            Vec3 result = reflected.m_82549_(normal.m_82490_(0.8)).m_82541_().m_82490_(velocity.m_82553_());

                            proj.m_20256_(result.m_82490_(1.1));
                            proj.f_19864_ = true;
                            proj.f_19812_ = true;
                        }
                    }}))
                .addTimeEvent(new TimeStampedEvent(0.8f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The pitch is 1 divided by a random value times 0.4 plus 0.8, so each use
                        // sounds slightly different.
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                SoundEvents.f_11913_,
                                SoundSource.PLAYERS,
                                1.8F,
                                1.0F / (living.m_217043_().m_188501_() * 0.4F + 0.8F)
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) (living).m_21133_(Attributes.f_22281_);
                        final double radius = 4.5D; // 范围
                        AABB area = new AABB(living.m_20182_(), living.m_20182_()).m_82400_(radius);

                        // Collects every other living entity passing m_6084_ in a 9-block cube
                        // around the caster. The distance check below trims it to a 4.5-block
                        // sphere.
                        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, e -> e != living && e.m_6084_());

                        for (LivingEntity targeted : targets) {
                            Vec3 dir = targeted.m_20182_().m_82546_(living.m_20182_());
                            double dist = dir.m_82553_();
                            // Skips targets outside the sphere and those within 1.0E-4 of the
                            // centre, where normalizing the offset would give no usable direction.
                            if (dist > radius || dist < 1.0E-4) continue;

                            dir = dir.m_82541_();

                            // 给一点伤害（可关）
                            float damage = base * 0.15F;
                            // Each target takes 0.15 of the caster's Attributes.f_22281_ value
                            // from a source built by m_269333_ with the caster, so base 20 deals
                            // 3.
                            targeted.m_6469_(level.m_269111_().m_269333_(living), damage);

                            double strength = 1.25D; // 速度大小（按你需求调）
                            // Pushes outward by 1.25 times the horizontal unit direction plus 0.15
                            // upward. A target due east receives (1.25,0.15,0).
                            targeted.m_5997_(dir.f_82479_ * strength, 0.15, dir.f_82481_ * strength);
                            targeted.f_19812_ = true;
                            targeted.f_19864_ = true;

                        }
                        AABB box = new AABB(living.m_20182_(), living.m_20182_()).m_82400_(8D);
                        List<Sandstorm_Entity> storms = serverLevel.m_6443_(Sandstorm_Entity.class, box, e -> e.getPersistentData().m_128471_("woc_remastered:is_transformed_sandstorm"));
                        if (!storms.isEmpty()) {
                            for (Sandstorm_Entity storm : storms) {
                                double ty = storm.m_20186_();
                                double minY = Math.min(ty, living.m_20186_());
                                double maxY = Math.max(ty, living.m_20186_()) + 1;
                                // The vortex rotation is the angle from the caster toward the
                                // storm, from the z and x differences. The vertical scan for
                                // ground runs from one block above the higher of the two Y values
                                // down to the lower one.
                                float angle = (float) Mth.m_14136_(storm.m_20189_() - living.m_20189_(), storm.m_20185_() - living.m_20185_());
                                spawnVortex(living, storm.m_20185_(), storm.m_20189_(), minY, maxY, angle, 120);
                                storm.m_146870_();
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                double casterX = living.m_20185_();
                                double casterY = living.m_20186_();
                                double casterZ = living.m_20189_();

                                // i times PI over 1.5 gives 0, 120 and 240 degrees, so the three
                                // storms sit evenly 4 blocks from the caster at its Y.
                                float angle = (float) (i * Math.PI / 1.5D);
                                double stormX = casterX + Mth.m_14089_(angle) * 4.0F;
                                double stormZ = casterZ + Mth.m_14031_(angle) * 4.0F;

                                Sandstorm_Entity sandstorm = new Sandstorm_Entity(
                                        level,
                                        stormX, casterY, stormZ,
                                        400,
                                        angle,
                                        living
                                );
                                sandstorm.getPersistentData().m_128379_("woc_remastered:is_transformed_sandstorm", true);
                                // setLifespan(300) is applied after the constructor's 400 argument
                                // and before the storm is added to the level.
                                sandstorm.setLifespan(300);
                                level.m_7967_(sandstorm);
                            }
                        }

                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0F, 0.05F, 25, 25);

                    }}));

        // Key3 after c. It needs one stack and consumes it at 0.0, grants stun immunity at 0.1,
        // and at 0.5 opens a vortex with lifespan 300 at the target. Its key3 leads to ccc.
        ComboNode cc = ComboNode.createNode(WOMAnimations.KICK_AUTO_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.25f)
                .setImpactMultiplier(1.75f)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .addTimeEvent(new TimeStampedEvent(0.50f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Same nearest-target search as in jumpAttack_c, but over a 50-block box.
                        // Without a target no vortex is spawned.
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(50)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        if (target == null) {
                            return;
                        }
                        double tx = target.m_20185_();
                        double ty = target.m_20186_();
                        double tz = target.m_20189_();

                        // The vortex scan starts one block above the higher of caster and target Y
                        // and stops one block below the lower. If no qualifying block is found in
                        // that span, spawnVortex spawns nothing.
                        double minY = Math.min(ty, living.m_20186_());
                        double maxY = Math.max(ty, living.m_20186_()) + 1;
                        float angle = (float) Mth.m_14136_(tz - living.m_20189_(), tx - living.m_20185_());
                        spawnVortex(living, tx, tz, minY, maxY, angle, 300);
                    }}));
        // Key3 after cc. It needs one stack and consumes it, lunges at the target at 0.05, and at
        // 0.18 launches every target hit so far with power 2.
        ComboNode ccc = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setImpactMultiplier(2.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.2f))
                .setPlaySpeed(1.0f)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.05f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(50)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        if (target == null) {
                            return;
                        }
                        // Sets the caster's motion to 0.4 of the horizontal gap to the target,
                        // plus 0.05 upward. A target 10 blocks east gives (4.0,0.05,0), so farther
                        // targets give faster lunges with no cap.
                        living.m_20334_(
                                (target.m_20185_() - living.m_20185_()) * 0.4F,
                                0.05D,
                                (target.m_20189_() - living.m_20189_()) * 0.4F
                        );
                        living.f_19864_ = true;
                        living.f_19812_ = true;
                    }}))
                .addTimeEvent(new TimeStampedEvent(0.18f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        // Each hit target that passes m_6084_ goes through launch with power 2.
                        // Per launch, the push weakens with distance: 2 at 1 block, 1 at 2 blocks.
                        for (LivingEntity e:hitEnemies) {
                            if (e.m_6084_()) {
                                e.f_19864_ = true;
                                e.f_19812_ = true;
                                launch(living, e, 2.0D);
                            }
                        }
                    }}));

        // b is root's key2 node with only the guard animation. Its key3 leads to bc and its key4
        // to bd.
        ComboNode b = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD);

        // Key3 after b. At 0.1 it dashes to a point behind the target, from 0.15 to 0.3 it lifts
        // and stuns hit enemies, and at 0.65 it fires a bullet fan at the target.
        ComboNode bc = ComboNode.createNode(Animations.FIST_DASH)
                .setImpactMultiplier(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(1.25f))
                .setPlaySpeed(0.8f)
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {
                        ServerPlayerPatch sp = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(50)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        if (target == null) {
                            return;
                        }

                        // 目标朝向
                        Vec3 targetForward = target.m_20154_().m_82541_();

                        // 目标背后 1.25 格
                        Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));

                        // 当前玩家到目标背后的向量
                        Vec3 dash = frontPos.m_82546_(living.m_20182_());
                        // The dash is skipped when the caster is within 0.1 of that point, which
                        // also avoids normalizing a near-zero vector.
                        double distance = dash.m_82553_();

                        // 🔥 根据距离调整冲刺力度（距离远则更快）
                        if (distance > 0.1) {
                            // Speed grows at 0.45 per block of distance and is capped at 4.5. At 6
                            // blocks the speed is 2.7; from 10 blocks on it is 4.5.
                            double speed = Math.min(distance * 0.45, 4.5); // 距离越远速度越高（上限 4.5）
                            Vec3 velocity = dash.m_82541_().m_82490_(speed);

                            living.m_20256_(velocity);
                            living.f_19864_ = true;
                            living.f_19812_ = true;
                        }
                    }}))
                .addTimePeriodEvent(new TimePeriodEvent(0.15f, 0.3f, (playerPatch, target, invinciblePlayer) -> {
                    Entity originalEntity = playerPatch.getOriginal();
                    if (originalEntity instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) originalEntity;
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        // Every living hit target gains 0.35 of upward motion and two effects,
                        // ModEffect.EFFECTSTUN and MobEffects.f_19591_, each for 60 ticks at
                        // amplifier 0. Repeated runs in the window reapply them.
                        for (LivingEntity e:hitEnemies) {
                            if (e.m_6084_()) {
                                e.m_20256_(e.m_20184_().m_82520_(0, 0.35, 0));
                                e.f_19864_ = true;
                                e.f_19812_ = true;
                                e.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 60, 0));
                                e.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0));
                            }
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.65f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Same 50-block nearest-target search. The bullets need a target, so no
                        // target means no bullets.
                        if (sp.getTarget() == null) {
                            ServerPlayer sps = (ServerPlayer) sp.getOriginal();
                            List<LivingEntity> list = sps.m_284548_().m_45971_(
                                    LivingEntity.class,
                                    TargetingConditions.f_26872_,
                                    sps,
                                    new AABB(sps.m_20182_(), sps.m_20182_()).m_82400_(50)
                            );
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sps::m_20270_));
                                sp.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = sp.getTarget();
                        if (target == null) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // Seven bullets with 0.55 of the caster's Attributes.f_22281_ value each,
                        // so base 10 gives 5.5 per bullet.
                        spawnGuardianBulletPattern(level, living, base * 0.55F, target);
                    }}))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));


        // Key4 after b. It needs one stack and a finished cooldown and sets cooldown 160. No time
        // event here lowers the stack count. At 0.9 it raises a fan of steles in front of the
        // caster.
        ComboNode bd = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(160)
                .setNotCharge(true)
                .setPlaySpeed(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(0.6F))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(new TimeStampedEvent(0.9f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        // 播放音效
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.ENDER_GUARDIAN_FIST.get(),
                                SoundSource.PLAYERS,
                                1.3F,
                                0.95F
                        );

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }

                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 forward = living.m_20154_().m_82541_();
                        // baseAngle is the caster's horizontal m_20154_ direction as an atan2
                        // angle in radians. The spike rays are spread around it.
                        double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                        float damage = base * 1.0F;
                        double fanAngle = Math.toRadians(100); // 扇形角度
                        int rays = 7; // 射线数量
                        int spikesPerRay = 7; // 每条射线上刺的数量
                        for (int ray = 0; ray < rays; ray++) {
                            // Spreads 7 rays evenly over 100 degrees centred on baseAngle, one
                            // every 100/6, about 16.7 degrees. The first ray is at baseAngle minus
                            // 50 degrees and the last at plus 50.
                            double angle = baseAngle - fanAngle / 2 + fanAngle * ray / (rays - 1);
                            double dirX = Math.cos(angle);
                            double dirZ = Math.sin(angle);
                            for (int step = 1; step <= spikesPerRay; step++) {
                                // Steles sit every 1.25 blocks out to 8.75, for 49 in total. The
                                // delay is step times 2, so they appear from near to far at 2, 4,
                                // up to 14.
                                double distance = step * 1.25D;
                                double x = living.m_20185_() + dirX * distance;
                                double z = living.m_20189_() + dirZ * distance;
                                // Every stele in the fan uses the ray angle as its rotation and
                                // the caster's Y as the start of the ground search.
                                spawnSpikeLine(living, x, z, living.m_20186_(), (float)angle, step * 2, damage);
                            }
                        }
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

                    }}))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // skillCombo is root's key4 node with no animation. Its only condition node is d_auto1,
        // and its key4 leads to dd.
        ComboNode skillCombo = ComboNode.create();
        // Needs one stack and lowers it by one at 0 through setStackSynchronize on the
        // WEAPON_INNATE container rather than the consume command. At 0.45 it raises a 3-ray fan
        // plus three rings of steles.
        ComboNode d_auto1 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.7f)
                .setDamageMultiplier(ValueModifier.multiplier(0.6F))
                .setImpactMultiplier(1.2f)
                .addTimeEvent(new TimeStampedEvent(0f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        SkillContainer container = sp.getSkill(SkillSlots.WEAPON_INNATE);
                        // Writes the stack count minus one through setStackSynchronize. With 1
                        // stack this leaves 0, which fails StackCondition for later stack-gated
                        // nodes until the count rises again.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }}))
                .addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch sp) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        // 播放音效
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.ENDER_GUARDIAN_FIST.get(),
                                SoundSource.PLAYERS,
                                1.3F,
                                0.95F
                        );

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }

                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 forward = living.m_20154_().m_82541_();
                        double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                        float damage = base * 1.0F;
                        double fanAngle = Math.toRadians(60); // 扇形角度
                        int rays = 3; // 射线数量
                        int spikesPerRay = 10; // 每条射线上刺的数量
                        for (int ray = 0; ray < rays; ray++) {
                            // Three rays over 60 degrees: baseAngle minus 30, baseAngle, and plus
                            // 30. Each has 10 steles 1.25 apart out to 12.5, with delays 2 to 20.
                            double angle = baseAngle - fanAngle / 2 + fanAngle * ray / (rays - 1);
                            double dirX = Math.cos(angle);
                            double dirZ = Math.sin(angle);
                            for (int step = 1; step <= spikesPerRay; step++) {
                                double distance = step * 1.25D;
                                double x = living.m_20185_() + dirX * distance;
                                double z = living.m_20189_() + dirZ * distance;
                                spawnSpikeLine(living, x, z, living.m_20186_(), (float)angle, step * 2, damage);
                            }
                        }

                        int rings = 6;          // 环的数量
                        double baseRadius = 1.75D;   // 第一个环的半径

                        for (int k = 0; k < rings; k++) {
                            // The first ring holds 6 steles, 60 degrees apart and offset by a
                            // fixed 1.2566371 radians, at 1.75 blocks with delay 0, so it rises at
                            // once.
                            float angak = k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                            double dx = Mth.m_14089_(angak);
                            double dz = Mth.m_14031_(angak);
                            double distk = baseRadius;
                            double x = living.m_20185_() + dx * distk;
                            double z = living.m_20189_() + dz * distk;
                            spawnSpikeLine(living, x, z, living.m_20186_(), angak, 0, damage);
                        }

                        int ring3 = 11;
                        double base3 = 2.75D;

                        for (int k = 0; k < ring3; k++) {
                            // The second ring holds 11 steles at 2.75 blocks with delay 2. The
                            // third, below, holds 14 at 3.75 blocks with delay 4. The growing
                            // delays make the rings rise in order from the centre outward.
                            float angak = k * 3.1415927F * 2.0F / ring3 + 0.62831855F;
                            double dx = Mth.m_14089_(angak);
                            double dz = Mth.m_14031_(angak);
                            double distk = base3;

                            double x = living.m_20185_() + dx * distk;
                            double z = living.m_20189_() + dz * distk;

                            spawnSpikeLine(living, x, z, living.m_20186_(), angak, 2, damage);
                        }

                        int ring5 = 14;
                        double base5 = 3.75D;

                        for (int k = 0; k < ring5; k++) {
                            float angak = k * 3.1415927F * 2.0F / ring5 + 0.31415927F;
                            double dx = Mth.m_14089_(angak);
                            double dz = Mth.m_14031_(angak);
                            double distk = base5;

                            double x = living.m_20185_() + dx * distk;
                            double z = living.m_20189_() + dz * distk;

                            spawnSpikeLine(living, x, z, living.m_20186_(), angak, 4, damage);
                        }

                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

                    }}))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // d_auto1 is the only condition node of skillCombo and has no condition of its own beyond
        // the stack check.
        skillCombo.addConditionNode(d_auto1);
                // Key4 after skillCombo. It needs one stack and lowers it at 0 like d_auto1. At
                // 0.12 it fires two narrow stele rays and the same three rings, played at 0.55
                // speed.
                ComboNode dd = ComboNode.createNode(Animations.FIST_AUTO1)
                        .setCanBeInterrupt(true)
                        .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                        .setPlaySpeed(0.55f)
                        .setDamageMultiplier(ValueModifier.multiplier(0.65F))
                        .setImpactMultiplier(1f)
                        .addTimeEvent(new TimeStampedEvent(0f, entityPatch -> {
                            if (entityPatch instanceof ServerPlayerPatch sp) {
                                SkillContainer container = sp.getSkill(SkillSlots.WEAPON_INNATE);
                                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                            }}))
                        .addTimeEvent(new TimeStampedEvent(0.12f, entityPatch -> {
                            if (entityPatch instanceof ServerPlayerPatch sp) {
                                LivingEntity living = entityPatch.getOriginal();
                                Level level = living.m_9236_();

                                // 播放音效
                                level.m_6263_(
                                        null,
                                        living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                        ModSounds.ENDER_GUARDIAN_FIST.get(),
                                        SoundSource.PLAYERS,
                                        1.3F,
                                        0.95F
                                );

                                if (!(level instanceof ServerLevel serverLevel)) {
                                    return;
                                }

                                float base = (float) living.m_21133_(Attributes.f_22281_);
                                Vec3 forward = living.m_20154_().m_82541_();
                                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                                float damage = base * 1.0F;

                                // Two rays 10 degrees apart, at baseAngle plus and minus 5
                                // degrees. Each has 10 steles every 1.25 blocks with delays 2 to
                                // 20.
                                spawnWaveRunes(living, level, damage, baseAngle, 2, 10.0D, 10, 1.25D);
                                int rings = 6;          // 环的数量
                                double baseRadius = 1.75D;   // 第一个环的半径

                                // The same three rings as d_auto1, 31 steles in all, at radii
                                // 1.75, 2.75 and 3.75 with delays 0, 2 and 4.
                                for (int k = 0; k < rings; k++) {
                                    float angak = k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = baseRadius;
                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;
                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 0, damage);
                                }

                                int ring3 = 11;
                                double base3 = 2.75D;

                                for (int k = 0; k < ring3; k++) {
                                    float angak = k * 3.1415927F * 2.0F / ring3 + 0.62831855F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = base3;

                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;

                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 2, damage);
                                }

                                int ring5 = 14;
                                double base5 = 3.75D;

                                for (int k = 0; k < ring5; k++) {
                                    float angak = k * 3.1415927F * 2.0F / ring5 + 0.31415927F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = base5;

                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;

                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 4, damage);
                                }

                                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

                            }
                        }))
                        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));

                // Key4 after dd, the last step of the key4 chain. It copies dd's stack cost and
                // effects with FIST_AUTO2. Each step in the chain lowers the stack by one, so
                // running skillCombo, dd and ddd back to back needs three stacks.
                ComboNode ddd = ComboNode.createNode(Animations.FIST_AUTO2)
                        .setCanBeInterrupt(true)
                        .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                        .setPlaySpeed(0.55f)
                        .setDamageMultiplier(ValueModifier.multiplier(0.65F))
                        .setImpactMultiplier(1f)
                        .addTimeEvent(new TimeStampedEvent(0f, entityPatch -> {
                            if (entityPatch instanceof ServerPlayerPatch sp) {
                                SkillContainer container = sp.getSkill(SkillSlots.WEAPON_INNATE);
                                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                            }}))
                        .addTimeEvent(new TimeStampedEvent(0.12f, entityPatch -> {
                            if (entityPatch instanceof ServerPlayerPatch sp) {
                                LivingEntity living = entityPatch.getOriginal();
                                Level level = living.m_9236_();

                                // 播放音效
                                level.m_6263_(
                                        null,
                                        living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                        ModSounds.ENDER_GUARDIAN_FIST.get(),
                                        SoundSource.PLAYERS,
                                        1.3F,
                                        0.95F
                                );

                                if (!(level instanceof ServerLevel serverLevel)) {
                                    return;
                                }

                                float base = (float) living.m_21133_(Attributes.f_22281_);
                                Vec3 forward = living.m_20154_().m_82541_();
                                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                                float damage = base * 1.0F;

                                // Same two-ray wave as dd. The ring loops below match dd's and
                                // d_auto1's, so a change in ring spacing must be repeated in all
                                // three places.
                                spawnWaveRunes(living, level, damage, baseAngle, 2, 10.0D, 10, 1.25D);

                                int rings = 6;          // 环的数量
                                double baseRadius = 1.75D;   // 第一个环的半径

                                for (int k = 0; k < rings; k++) {
                                    float angak = k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = baseRadius;
                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;
                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 0, damage);
                                }

                                int ring3 = 11;
                                double base3 = 2.75D;

                                for (int k = 0; k < ring3; k++) {
                                    float angak = k * 3.1415927F * 2.0F / ring3 + 0.62831855F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = base3;

                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;

                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 2, damage);
                                }

                                int ring5 = 14;
                                double base5 = 3.75D;

                                for (int k = 0; k < ring5; k++) {
                                    float angak = k * 3.1415927F * 2.0F / ring5 + 0.31415927F;
                                    double dx = Mth.m_14089_(angak);
                                    double dz = Mth.m_14031_(angak);
                                    double distk = base5;

                                    double x = living.m_20185_() + dx * distk;
                                    double z = living.m_20189_() + dz * distk;

                                    spawnSpikeLine(living, x, z, living.m_20186_(), angak, 4, damage);
                                }
                                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

                                }
                        }))
                        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false));

                // Wires the plain chain. Key1 leads root to autoCombo, then aa and aaa. Key3 at
                // any of those steps takes the branch ac, aac or aaac.
                autoCombo.key1(aa);
                autoCombo.key3(ac);
                ac.key3(acc);

                aa.key1(aaa);
                aa.key3(aac);

                aaa.key1(aaaa);
                aaa.key3(aaac);

                // The sprint and jump openers each get a key1 follow-up. Only the jump opener also
                // gets a key3 branch.
                dashAttack.key1(dashAttack2);
                jumpAttack.key1(jumpAttack2);
                jumpAttack.key3(acc);

                // Defines the follow-ups of the guard node b: key3 dash strike and key4 fan.
                b.key3(bc);
                b.key4(bd);

                // Follow-ups of c: key1 ca, key4 cd and key3 cc. cc in turn leads to ccc on key3.
                c.key1(ca);
                c.key4(cd);
                c.key3(cc);
                cc.key3(ccc);

        // The key4 chain is skillCombo, then dd, then ddd, each needing one stack.
        skillCombo.key4(dd);
        dd.key4(ddd);

                // Attaches the four top-level entries. These must be set before the build call
                // below, which reads root.
                root.key3(c);
                root.key4(skillCombo);
                root.key1(autoCombo);
                root.key2(b);

        // Builds the skill through EnderDuelistMaelstrom's constructor from its basic-attack
        // builder with root as the combo and the GUI enabled, then stores it in the static field.
        ENDER_DUELIST_MAELSTROM = modRegistry.build("ender_duelist_maelstrom", EnderDuelistMaelstrom::new, EnderDuelistMaelstrom.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));

    }
    /**
     * Spawns one RoarParticleOptions particle beside the caster. vec is the offset along the
     * entity's f_20883_ angle plus 90 degrees, math the offset along that angle itself, and
     * yOffset the height. The colour, alpha and scale arguments pass straight into the particle
     * options.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float alpha, float start, float inc, float end){
        float yaw = entity.f_20883_;

        double theta = Math.toRadians(yaw);
        // theta is f_20883_ in radians plus a quarter turn. The math offset below uses the
        // unrotated angle, so the two offsets are perpendicular. With f_20883_ = 0, vec moves
        // along z and math along x.
        theta += (Math.PI / 2);

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        float yawCos = Mth.m_14089_(yaw * 0.017453292F);
        float yawSin = Mth.m_14031_(yaw * 0.017453292F);

        double x = entity.m_20185_() + (vec * vecX) + yawCos * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + (vec * vecZ) + yawSin * math;

        // A count of 1 with spread 0.02 on each axis and speed 0.01. The options object is built
        // fresh on each call.
        serverLevel.m_8767_(
                new RoarParticleOptions(
                        duration,
                        r, g, b,
                        alpha,
                        start,
                        inc,
                        end
                ),
                x, y, z,
                1,
                0.02D, 0.02D, 0.02D, 0.01D
        );
    }
    /**
     * Spawns quake projectiles in a full circle around one point near the entity. The point is vec
     * along f_20883_ plus 90 degrees and math along f_20883_, 0.3 above the entity's feet. Every
     * quake gets the same damage.
     */
    private static void EarthQuakeSummon(LivingEntity entity, Level level, float vec, int quake,float math, float damage) {
        float yawCos = Mth.m_14089_(entity.f_20883_ * 0.017453292F);
        float yawSin = Mth.m_14031_(entity.f_20883_ * 0.017453292F);

        double theta = (entity.f_20883_ * 0.017453292519943295);
        theta = theta + 90.0f * 0.017453292519943295;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        // Angular step between quakes in degrees. 24 quakes are 15 degrees apart and 30 are 12
        // degrees apart. A quake of 0 would spawn nothing, since the loop below never runs.
        float angle = 360.0f / quake;
        for (int i = 0; i < quake; i++) {
            EarthQuake_Entity peq = new EarthQuake_Entity(level, entity);
            peq.setDamage(damage);
            // Only the second angle argument varies, angle times i, so the quakes fan out around
            // the ring with equal speed values of 0.45.
            peq.m_37251_(entity, 0.0F, angle * i, 0.0F,  0.45F, 0.0F);
            peq.m_6034_(entity.m_20185_() + (vec * vecX) + yawCos * math, entity.m_20186_() + 0.3, entity.m_20189_() + (vec * vecZ) + yawSin * math);
            level.m_7967_(peq);
        }
    }

    /**
     * Emits particles on the surface of a cube of integer offsets from -size to size around a
     * point vec blocks to the side at height height. It only does so on even values of f_19797_;
     * odd ticks return with nothing spawned.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity, ParticleOptions particle, float height, float vec, float size) {
        if (entity.f_19797_ % 2 != 0) {
            return;
        }
        double baseX = entity.m_20185_();
        double spawnY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();
        double theta = Math.toRadians(entity.f_20883_);
        theta = theta + Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;

        // Loop bounds are floats stepping by 1. A size of 4 gives nine values per axis, from -4 to
        // 4.
        for (float i = -size; i <= size; ++i) {
            for (float j = -size; j <= size; ++j) {
                for (float k = -size; k <= size; ++k) {

                    double offsetX = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double offsetY = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double offsetZ = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    // Dividing each offset by scale, its length over 0.5 plus a little gaussian
                    // noise, makes the three passed components roughly a vector of length 0.5
                    // pointing away from the centre.
                    double scale = Math.sqrt(offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ) / 0.5D + level.f_46441_.m_188583_() * 0.05D;

                    level.m_8767_(
                            particle,
                            spawnX,
                            spawnY,
                            spawnZ,
                            1,
                            offsetX / scale,
                            offsetY / scale,
                            offsetZ / scale,
                            0.5D
                    );

                    // When neither i nor j is on the boundary, k jumps from -size straight to
                    // size. With size 4, k goes -4, then 3 after the jump, then 4 after the loop
                    // step, and then exits. Only shell points are drawn, 386 particles instead of
                    // 729.
                    if (i != -size && i != size && j != -size && j != size) {
                        k += size * 2 - 1;
                    }
                }
            }
        }
    }
   /**
    * Spawns one Ancient_Desert_Stele_Entity at (posX, posZ) with the given rotation, delay and
    * damage. It scans upward from posY for a floor before placing it.
    */
   private static void spawnSpikeLine(LivingEntity entity, double posX, double posZ, double posY, float rotation, int delay, float damage) {
       BlockPos blockpos = BlockPos.m_274561_(posX, posY, posZ);
       double d0 = 0.0D;

       // Climbs one block at a time. The search stops at the first position whose upper neighbour
       // fails the m_60783_ check on its DOWN face. If that position's block passes the negated
       // m_46859_ test and has a non-empty shape, d0 takes the top of that shape on Y.
       do {
           BlockPos blockpos1 = blockpos.m_7494_();
           BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);

           if (!blockstate.m_60783_(entity.m_9236_(), blockpos1, Direction.DOWN)) {
               if (!entity.m_9236_().m_46859_(blockpos)) {
                   BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                   VoxelShape voxelshape = blockstate1.m_60812_(entity.m_9236_(), blockpos);
                   if (!voxelshape.m_83281_()) {
                       d0 = voxelshape.m_83297_(Direction.Axis.Y);
                   }
               }

               break;
           }

           blockpos = blockpos.m_7494_();
       } while (blockpos.m_123342_() < Math.min(entity.m_9236_().m_151558_(), entity.m_146904_() + 20));

       // The stele sits 3 blocks below the found height plus d0. On a full block d0 is 1, so a
       // stele over a floor at Y 64 starts at 62.
       entity.m_9236_().m_7967_(new Ancient_Desert_Stele_Entity(entity.m_9236_(), posX, (double) blockpos.m_123342_() + d0 - 3, posZ, rotation, delay, damage, entity));
   }
    /**
     * Fires rays of steles from the caster. There are rays lines spread over spreadDeg degrees
     * around baseAngle, each with spikesPerRay steles every spacing blocks, delayed by step times
     * 2.
     */
    private static void spawnWaveRunes(LivingEntity living, Level level, float damage, double baseAngle, int rays, double spreadDeg, int spikesPerRay, double spacing) {
        double spread = Math.toRadians(spreadDeg);

        for (int ray = 0; ray < rays; ray++) {
            double angle;
            // A single ray goes straight along baseAngle. This branch also keeps the rays minus 1
            // division below from dividing by zero.
            if (rays == 1) {
                angle = baseAngle;
            } else {
                // Spreads ray angles evenly across the spread. For 3 rays over 20 degrees the
                // offsets are -10, 0 and +10 degrees.
                angle = baseAngle - (spread * 0.5D) + spread * ray / (rays - 1);
            }
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);

            for (int step = 1; step <= spikesPerRay; step++) {
                double distance = step * spacing;
                double x = living.m_20185_() + dirX * distance;
                double z = living.m_20189_() + dirZ * distance;
                spawnSpikeLine(living, x, z, living.m_20186_(), (float) angle, step * 2, damage);
            }
        }
    }
    /**
     * Creates 7 Cursed_Sandstorm_Entity bullets aimed at target. It does nothing for a null target
     * or outside a ServerLevel.
     */
    public static void spawnGuardianBulletPattern(Level level, LivingEntity caster, float damage, LivingEntity target) {
        if (target == null) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            BlockPos tgt = target.m_20183_();
            double tx = tgt.m_123341_();
            double tz = tgt.m_123343_();
            // ty starts 0.1 above the target. It drops one more block only when the target fails
            // both m_20096_ and m_20069_ and the block under it fails m_280555_.
            double ty = target.m_20186_() + 0.1D;
            if (!target.m_20096_() && !target.m_20069_() && !level.m_8055_(tgt.m_7495_()).m_280555_()) {
                ty = ty - 1.0D;
            }
            BlockPos pos = caster.m_20183_();
            double sx = pos.m_123341_();
            double sz = pos.m_123343_();
            // The caster-to-target offset between block positions selects one Direction. cx and cz
            // are that direction's step components, so only one of them is nonzero.
            Direction dir = Direction.m_122366_(tx - sx, 0, tz - sz);
            double cx = dir.m_122429_();
            double cz = dir.m_122431_();
            double offsetAngle = Math.toRadians(6);
            for (int i = -3; i <= 3; ++i) {
                double angle = i * offsetAngle;
                double x = cx * Math.cos(angle) + cz * Math.sin(angle);
                double z = -cx * Math.sin(angle) + cz * Math.cos(angle);
                // Bullet i gets the point 7 blocks back from the target along the direction,
                // shifted sideways by i. For a direction with cx = 1 and cz = 0 this is x = tx - 7
                // and z = tz + i, seven points in a line. The x and z computed just above are not
                // passed on.
                Cursed_Sandstorm_Entity bullet = new Cursed_Sandstorm_Entity(caster, tx - 7 * cx + (double)i * cz, ty, tz - 7 * cz + (double)i * cx, level, damage, target);
                bullet.m_5602_(caster);
                // After construction, each bullet is repositioned to the caster's x and z, at the
                // caster's Y minus 2 plus four times a random double.
                bullet.m_6034_(caster.m_20185_(), (caster.m_20186_() - 2 + caster.m_217043_().m_188500_() * 4), caster.m_20189_());
                bullet.setUp(15);
                level.m_7967_(bullet);
            }
            return;
        }
    }
    /**
     * Spawns a Void_Vortex_Entity at (x, z) on the first floor found scanning down from maxY to
     * one block below floor(minY). Unlike spawnSpikeLine, it spawns nothing if no floor is found.
     */
    public static void spawnVortex(LivingEntity entity, double x, double z, double minY, double maxY, float rotation, int lifespan) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);
            // A floor is a block whose m_60783_ check on its UP face passes. The vortex sits on
            // top of the shape of the position just above that block when that position holds a
            // non-empty shape, and at the position's own Y otherwise.
            if (blockstate.m_60783_(entity.m_9236_(), blockpos1, net.minecraft.core.Direction.UP)) {
                if (!entity.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(entity.m_9236_(), blockpos);
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(net.minecraft.core.Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }
            blockpos = blockpos.m_7495_();
        } while(blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // flag is set only by the break. Running off the bottom of the range leaves it false and
        // skips the spawn.
        if (flag) {
            entity.m_9236_().m_7967_(new Void_Vortex_Entity(entity.m_9236_(), x, (double)blockpos.m_123342_() + d0, z, rotation, entity, lifespan));
        }
    }
    /**
     * Rotates vec by yawDeg about the vertical axis, then by pitchDeg in the y-z plane. With yaw
     * 90 and pitch 0, (1,0,0) becomes about (0,0,1). The x value is not changed by the pitch step.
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

        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        return new Vec3(x1, y2, z2);
    }
    /**
     * Draws 30 particles scattered in a small box around the entity's mid-height, then a ring of
     * 20 at radius 1.6 near its feet.
     */
    private static void teleportParticle(ServerLevel serverLevel, LivingEntity  entity) {
        // Drawn once from the entity's random source, so every ring particle in this call gets the
        // same vertical component.
        double DeltaMovementY = entity.m_217043_().m_188583_() * 0.07D;

        for(int j = 0; j < 30; ++j) {
            double spread = 0.75D;
            // The box particles use Math.random rather than the level's random source. Their
            // horizontal jitter is within ±0.375 of the entity and their vertical jitter within
            // ±0.425.
            double px = entity.m_20185_() + (Math.random() - 0.5D) * spread;
            double py = entity.m_20186_() + entity.m_20206_() * 0.5D + (Math.random() - 0.5D) * 0.85D;
            double pz = entity.m_20189_() + (Math.random() - 0.5D) * spread;

            serverLevel.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123789_,
                    px, py, pz,
                    1,
                    0.2D, 0.5D, 0.2D,
                    0.8D
            );
        }
        for(int i = 0; i < 20; ++i) {
            // Ring particles are placed every 18 degrees, 2π divided by 20, at radius 1.6, at 0.2
            // of the entity's m_20206_ height.
            double angle = 2.0D * Math.PI * i / 20.0D;
            double radius = 1.6D;

            double px = entity.m_20185_() + Math.cos(angle) * radius;
            double py = entity.m_20186_() + entity.m_20206_() * 0.2D;
            double pz = entity.m_20189_() + Math.sin(angle) * radius;

            serverLevel.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123810_,
                    px, py, pz,
                    1,
                    0D, DeltaMovementY, 0D,
                    0.01D
            );
        }
    }
    /**
     * Places rings of steles through spawnSpikeLine around a centre offset by vec and math as in
     * EarthQuakeSummon. There are vertexrune directions, each with rune steles moving outward with
     * a growing delay.
     */
    public static void circleVoidRune(LivingEntity living, Level level, float vec, float math, float damage,int vertexrune, int rune, double time){
        float yawCos = Mth.m_14089_(living.f_20883_ * 0.017453292F);
        float yawSin = Mth.m_14031_(living.f_20883_ * 0.017453292F);

        double theta = (living.f_20883_ * 0.017453292519943295);
        theta = theta + 90.0f * 0.017453292519943295;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        for (int i = 0; i < vertexrune; i++) {

            // The direction angle is i times PI over the integer vertexrune / 2. For 8 this is
            // PI/4, so 8 directions 45 degrees apart. For odd counts the division truncates, so 5
            // gives PI/2 steps.
            float th = i * (float) Math.PI / (vertexrune / 2);

            for (int k = 0; k < rune; k++) {

                // The radial distance is 1.25 times 1.1 times (k + 1): 1.375 blocks for k = 0, 11
                // blocks for k = 7.
                double distk = 1.1D * (k + 1);

                // The delay grows with k. With time 2.0 it is (int)(2 × 1.5) = 3 for k = 0 and 2 ×
                // 8.5 = 17 for k = 7, so each line rises from the centre outward.
                int delay = (int) (time * (k + 1.5D));

                double x = living.m_20185_() + (vec * vecX) + yawCos * math
                        + Mth.m_14089_(th) * 1.25D * distk;

                double z = living.m_20189_() + (vec * vecZ) + yawSin * math
                        + Mth.m_14031_(th) * 1.25D * distk;

                spawnSpikeLine(living, x, z, living.m_20186_(), th, delay, damage);
            }
        }
    }

    /**
     * Spawns a Void_Rune_Entity at (x, z) with the same downward floor scan and skip-on-miss rule
     * as spawnVortex, but it reads blocks from the level argument instead of the entity's level.
     */
    public static void spawnVoidRune(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos1);
            // The same floor test as spawnVortex. The rune's height is the found position's Y plus
            // the top of that position's shape when the shape is non-empty.
            if (blockstate.m_60783_(level, blockpos1, net.minecraft.core.Direction.UP)) {
                if (!level.m_46859_(blockpos)) {
                    BlockState blockstate1 = level.m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(level, blockpos);
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(net.minecraft.core.Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }
            blockpos = blockpos.m_7495_();
        } while(blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (flag) {
            Void_Rune_Entity flameJet = new Void_Rune_Entity(level, x, (double)blockpos.m_123342_() + d0, z, rotation, delay, damage, living);
            level.m_7967_(flameJet);
        }
    }
    /**
     * Pushes entityHit horizontally away from caster with a 0.2 vertical component. The push
     * divides the offset by the squared distance, so it weakens as distance grows.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {
        double d0 = entityHit.m_20185_() - caster.m_20185_();
        double d1 = entityHit.m_20189_() - caster.m_20189_();
        // The squared distance has a floor of 0.001, so a target exactly on the caster gets a push
        // of 0 instead of a division by zero. At 2 blocks with power 2 the push is 2/4 × 2 = 1.0;
        // at 0.1 blocks it is 0.1/0.01 × 2 = 20.
        double d2 = Math.max(d0 * d0 + d1 * d1, 0.001D);
        entityHit.m_5997_(d0 / d2 * power, 0.2D, d1 / d2 * power);
    }

    /**
     * Private constructor, so the class is only used through its static members.
     */
    private SkillEDMaelstromCombo() {}
}
