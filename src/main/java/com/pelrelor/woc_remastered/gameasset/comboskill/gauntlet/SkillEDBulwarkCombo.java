/*
 * Builds the combo tree for a gauntlet weapon-innate skill when SkillBuildEvent fires, and
 * registers it as "ender_duelist_bulwark" through the "woc_remastered" registry worker.
 * buildSkillEvent creates ComboNodes and gates them with jump, sprint, cooldown, stack and
 * SOULS_GUARDIAN conditions. It hangs timed callbacks on them, wires the nodes to the four keys
 * under root, and stores the result in ENDER_DUELIST_BULWARK. The callbacks pick the nearest
 * target when none is set, move the player, spend weapon-innate stacks, spawn Cataclysm fire, void
 * and fireball entities, and turn nearby projectiles. Two nodes register a frontal block listener
 * under the shared EVENT_UUID. The static helpers below place ground effects by scanning down from
 * a height for a standing surface, and draw particles.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Flame_Strike_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flame_Jet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.event.manager.IgnisAbyssFbDelayManager;
import com.pelrelor.woc_remastered.event.manager.IgnisFbDelayManager;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet.EnderDuelistBulwark;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.MobEffectCondition;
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
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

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

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillEDBulwarkCombo {

    /**
     * Holds the built skill. Like any static reference it is null until buildSkillEvent runs, and
     * the modRegistry.build call at the end of that handler assigns it.
     */
    public static Skill ENDER_DUELIST_BULWARK;
    /**
     * Single key shared by every TAKE_DAMAGE_EVENT_ATTACK listener added or removed in this file.
     * The GESETZ_AUTO_1 guard, the FIST_DASH guard and the removals at 0.3, 0.40 and 0.69
     * therefore all address the same registration.
     */
    private static final UUID EVENT_UUID = UUID.fromString("97cadfb4-3782-429c-8da0-54531cedf91d");


    /**
     * Everything is built inside this one handler. All nodes are declared first and linked with
     * key1 to key4 near the end, so the follow-up of any node can be attached regardless of
     * declaration order.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        // root plays no animation of its own. Its four key bindings at the end choose among
        // branches a, b, c and d.
        ComboNode root = ComboNode.create();

        // Like root, a has no animation. Its five condition nodes pick the opening move from jump,
        // sprint and SOULS_GUARDIAN state. auto1 is the only one without a condition, and the
        // others carry priorities 2, 1, 1 and 3.
        ComboNode a = ComboNode.create();
        // Jump opener with priority 2, damage scaled by 0.8, FALL stun, and
        // setCanBeInterrupt(true). Its 0.27 callback acts on the entities this animation has
        // already hit, not on anything around the player.
        ComboNode jumpAttack = ComboNode.createNode(Animations.FIST_AIR_SLASH)
                .setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2).setPlaySpeed(1.2F).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setImpactMultiplier(1.0F)
            .setStunTypeModifier(StunType.FALL).addTimeEvent(new TimeStampedEvent(0.27F, entityPatch -> {
                // The body works only on the server. It needs a ServerPlayerPatch and then a
                // ServerLevel, and it returns early at the level check otherwise.
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();

                    Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel)) {
                        return;
                    }
                    ServerLevel serverLevel = (ServerLevel) level;
                    LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                    List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                    // Only hit entities that pass m_6084_ and are not m_20096_ get 0.5 subtracted
                    // from the Y of their m_20184_ vector, so an enemy already on the ground is
                    // not pushed into it. The f_19864_ and f_19812_ flags are set with the new
                    // value.
                    for (LivingEntity e : hitEnemies) {
                        if (e.m_6084_() && !e.m_20096_()) {
                            e.m_20256_(e.m_20184_().m_82520_(0.0, -0.5, 0.0));
                            e.f_19864_ = true;
                            e.f_19812_ = true;
                        }
                    }
                }
            }));
        // Souls form of the jump opener. It needs both a jump and the SOULS_GUARDIAN condition,
        // and its priority 3 is the highest among a's condition nodes. It shares jumpAttack2 as
        // its key1 follow-up.
        ComboNode souls_jumpAttack = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_DINAMITA)
                .setCanBeInterrupt(true).addCondition(new JumpCondition()).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPriority(3).setPlaySpeed(0.90F).setDamageMultiplier(ValueModifier.multiplier(0.7F)).setImpactMultiplier(1.0F);

        // key1 follow-up for both jump openers. It reuses HERRSCHER_BEFREIUNG with a 0.9 damage
        // multiplier and KNOCKDOWN stun.
        ComboNode jumpAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setDamageMultiplier(ValueModifier.multiplier(0.9F)).setStunTypeModifier(StunType.KNOCKDOWN).setPlaySpeed(1.2F).setImpactMultiplier(1.2F);
        // Sprint opener with priority 1. Through its first 0.29 it registers the frontal block
        // listener under EVENT_UUID, and the 0.3 stamp removes it again.
        ComboNode dashAttack = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_1).setDamageMultiplier(ValueModifier.multiplier(1.0F)).setPlaySpeed(0.9F).setImpactMultiplier(1.0F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true)
                .addTimePeriodEvent(new TimePeriodEvent(0.00F, 0.29F, (playerPatch, target, invinciblePlayer) -> {
                    // Only a ServerPlayer original registers the listener. The period callback
                    // registers under the same key each time it runs within 0.00 to 0.29.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        // The handler closes over playerPatcher and rereads its animator and
                        // main-hand item on every incoming hit, so the checks use the state at the
                        // moment of the hit rather than at registration.
                        PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                        // While the window 0–0.29 runs, attacks on the player are blocked under
                        // all of these conditions together. The main hand must not be a
                        // FIST-category weapon. The damage must not be one of the listed types or
                        // the tag. The current animation must be this attack animation, before its
                        // 0.3 mark. The attacker must be in front.
                        playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, (e) -> {
                            ServerPlayer sp = (ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal();
                            DamageSource damageSource = e.getDamageSource();
                            AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                            AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                            if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() != CapabilityItem.WeaponCategories.FIST) {
                                if (!damageSource.m_276093_(DamageTypes.f_268515_) && !damageSource.m_269533_(DamageTypeTags.f_268415_) && !damageSource.m_276093_(DamageTypes.f_268468_) && !damageSource.m_276093_(DamageTypes.f_268631_) && !damageSource.m_276093_(DamageTypes.f_268671_)) {
                                    // The running animation must be GESETZ_AUTO_1 with elapsed
                                    // time 0.3 or less. A registration that is still held while
                                    // another animation plays therefore lets every hit through.
                                    if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == AnimsHerrscher.GESETZ_AUTO_1.get() && animationPlayer.getElapsedTime() <= 0.3F) {
                                        Entity entity = damageSource.m_7639_();
                                        if (entity != null) {
                                            Vec3 entityPosition = entity.m_20182_();
                                            Vec3 entityViewVector = ((ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal()).m_20252_(1.0F);
                                            // The normalized vector from the player's m_146892_
                                            // point to the attacker is dotted with the player's
                                            // m_20252_ vector. A positive result puts the attacker
                                            // within 90 degrees of the facing direction. An
                                            // attacker straight ahead gives 1 and is blocked. One
                                            // directly behind gives -1, and one exactly to the
                                            // side gives 0; neither is blocked, because the test
                                            // is strictly greater than zero.
                                            Vec3 entitySubtract = entityPosition.m_82546_(((ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal()).m_146892_()).m_82541_();
                                            if (entitySubtract.m_82526_(entityViewVector) > 0.0) {
                                                // Cancelling the event and setting BLOCKED is what
                                                // stops the hit. The sound, the push-back and the
                                                // particle only accompany it.
                                                e.setCanceled(true);
                                                e.setResult(AttackResult.ResultType.BLOCKED);
                                                playerPatcher.playSound((SoundEvent)EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
                                                // Attacker and player each get a new velocity of
                                                // -0.2 times the x and z of their own m_20154_
                                                // vector, with Y zeroed. A level unit vector thus
                                                // becomes 0.2 speed in the opposite direction.
                                                entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0.0, entity.m_20154_().f_82481_ * -0.2));
                                                sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0.0, sp.m_20154_().f_82481_ * -0.2));
                                                Level spLevel = sp.m_9236_();
                                                // The HIT_BLUNT particle needs a ServerLevel. On any
                                                // other level only the particle is skipped, and the
                                                // block still stands.
                                                if (spLevel instanceof ServerLevel) {
                                                    ServerLevel sl = (ServerLevel)spLevel;
                                                    ((HitParticleType)EpicFightParticles.HIT_BLUNT.get()).spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                })).addTimeEvent(new TimeStampedEvent(0.3F, entityPatch -> {
                    // Runs at 0.3, just after the 0.29 window closes and matching the handler's
                    // own 0.3 limit. After it, nothing is held under EVENT_UUID until another
                    // window registers again.
                    LivingEntity living = entityPatch.getOriginal();

                    PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                    playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);
                }));
        ComboNode dashAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setDamageMultiplier(ValueModifier.multiplier(0.9F)).setPlaySpeed(1.2F).setImpactMultiplier(1.2F);
        ComboNode auto1 = ComboNode.createNode(Animations.FIST_AUTO2).setPlaySpeed(1.1F);
        // Souls opener with priority 1. Its 0.40 callback clears whatever listener is held under
        // EVENT_UUID, including one registered by the GESETZ_AUTO_1 or FIST_DASH window.
        ComboNode souls_a1 = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_1).setPriority(1).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setImpactMultiplier(0.85F).setPlaySpeed(0.85F)
                .addTimeEvent(new TimeStampedEvent(0.40F, entityPatch -> {
                    LivingEntity living = entityPatch.getOriginal();

                    PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                    playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);
                }));
        // All five candidates hang off a. jumpAttack, dashAttack and souls_jumpAttack set
        // setCanBeInterrupt(true), while souls_a1 and auto1 do not.
        a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1).addConditionNode(souls_a1).addConditionNode(souls_jumpAttack);

        ComboNode aa = ComboNode.createNode(Animations.FIST_AUTO1).setPlaySpeed(1.1F);
        // Third light hit with a longer block window than the sprint opener: registration runs
        // 0.00 to 0.68, removal happens at 0.69, and the handler's time limit is 0.69 to match.
        ComboNode aaa = ComboNode.createNode(Animations.FIST_DASH).setPlaySpeed(1.1F).setImpactMultiplier(1.2F).addTimePeriodEvent(new TimePeriodEvent(0.00F, 0.68F, (playerPatch, target, invinciblePlayer) -> {
            if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                LivingEntity living = playerPatch.getOriginal();
                Level level = living.m_9236_();
                PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
                playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, (e) -> {
                    ServerPlayer sp = (ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal();
                    DamageSource damageSource = e.getDamageSource();
                    AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                    AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                    // Mirrors the GESETZ_AUTO_1 handler line for line. Only the animation it
                    // checks, FIST_DASH, and its 0.69 time limit differ, so a change to the block
                    // rules has to be made in both.
                    if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() != CapabilityItem.WeaponCategories.FIST) {
                        if (!damageSource.m_276093_(DamageTypes.f_268515_) && !damageSource.m_269533_(DamageTypeTags.f_268415_) && !damageSource.m_276093_(DamageTypes.f_268468_) && !damageSource.m_276093_(DamageTypes.f_268631_) && !damageSource.m_276093_(DamageTypes.f_268671_)) {
                            if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == Animations.FIST_DASH.get() && animationPlayer.getElapsedTime() <= 0.69F) {
                                Entity entity = damageSource.m_7639_();
                                if (entity != null) {
                                    Vec3 entityPosition = entity.m_20182_();
                                    Vec3 entityViewVector = ((ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal()).m_20252_(1.0F);
                                    Vec3 entitySubtract = entityPosition.m_82546_(((ServerPlayer)((ServerPlayerPatch) e.getPlayerPatch()).getOriginal()).m_146892_()).m_82541_();
                                    if (entitySubtract.m_82526_(entityViewVector) > 0.0) {
                                        e.setCanceled(true);
                                        e.setResult(AttackResult.ResultType.BLOCKED);
                                        playerPatcher.playSound((SoundEvent)EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
                                        entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0.0, entity.m_20154_().f_82481_ * -0.2));
                                        sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0.0, sp.m_20154_().f_82481_ * -0.2));
                                        Level spLevel = sp.m_9236_();
                                        if (spLevel instanceof ServerLevel) {
                                            ServerLevel sl = (ServerLevel)spLevel;
                                            ((HitParticleType)EpicFightParticles.HIT_BLUNT.get()).spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            }
        })).addTimeEvent(new TimeStampedEvent(0.69F, entityPatch -> {
            LivingEntity living = entityPatch.getOriginal();

            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
            playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);
        }));
        // acc follows ac on key3 and is also reached from jumpAttack by key3, which skips ac. Its
        // impact multiplier of 3.0 is the largest set in this tree.
        ComboNode acc = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2).setPlaySpeed(0.95F).setImpactMultiplier(3.0F);
        // ac needs at least one stack and a ready cooldown. It sets a 200 cooldown and
        // setNotCharge(true) but spends no stack. It doubles damage and uses NEUTRALIZE stun.
        ComboNode ac = ComboNode.createNode(WOMAnimations.STRONG_PUNCH).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition()).setCooldown(200).setNotCharge(true).setPlaySpeed(1.1F).setImpactMultiplier(2.5F).setDamageMultiplier(ValueModifier.multiplier(2.0F)).setStunTypeModifier(StunType.NEUTRALIZE);
        // aaaa ends the key1 chain. Its damage uses ValueModifier.adder(1.15F) rather than a
        // multiplier like most nodes here.
        ComboNode aaaa = ComboNode.createNode(Animations.FIST_AIR_SLASH).setPlaySpeed(1.1F).setImpactMultiplier(2.8F).setStunTypeModifier(StunType.LONG).setDamageMultiplier(ValueModifier.adder(1.15F));
        // Each souls_ node repeats the same SOULS_GUARDIAN MobEffectCondition, so every step of
        // both souls chains is tested for the effect separately rather than only at the opener.
        ComboNode souls_aa = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_3).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPlaySpeed(1.6F).setDamageMultiplier(ValueModifier.multiplier(1.3F));
        ComboNode souls_aaa = ComboNode.createNode(WOMAnimations.KICK_AUTO_2).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPlaySpeed(1.25F).setDamageMultiplier(ValueModifier.multiplier(0.75F)).setImpactMultiplier(1.2F);
        ComboNode souls_aaaa = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_2).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setDamageMultiplier(ValueModifier.multiplier(1.3F)).setPlaySpeed(1.6F);
        ComboNode souls_ac = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_3).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPlaySpeed(1.0F);

        // souls_ac and souls_acc have the same animation and settings. Being separate nodes lets
        // key3 step from souls_ac to souls_acc and then to souls_accc.
        ComboNode souls_acc = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_3).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPlaySpeed(1.0F);
        ComboNode souls_accc = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_IMPACTO).addCondition(new MobEffectCondition(false, WocRemasteredModMobEffects.SOULS_GUARDIAN, 0)).setPlaySpeed(1.0F);

        // Jump finisher under c. It needs at least two stacks and a jump, and spends one stack at
        // 0.0 through the invincible command. It moves above the target at 0.20, leaves an
        // afterimage at 0.21, and lays the flame-strike circle at 0.55.
        ComboNode jumpAttack_c = ComboNode.createNode(WOMAnimations.TORMENT_AIRSLAM).addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2).setPlaySpeed(0.9F).setDamageMultiplier(ValueModifier.adder(1.25F)).setImpactMultiplier(1.75F)
            .setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(new TimeStampedEvent(0.21F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {

                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // The sound is issued before the ServerLevel check, so it plays on any level.
                    // The afterimage particle that follows is server-only.
                    level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5F, 1.0F);
                    if (!(level instanceof ServerLevel)) {
                        return;
                    }
                    ServerLevel serverLevel = (ServerLevel) level;
                    if (living != null) {
                        serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(),
                                living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0.0, 0.0, 1.0);
                    }
                }
            })).addTimeEvent(new TimeStampedEvent(0.20F, entityPatch -> {
                // The 0.20 stamp is earlier than the 0.21 stamp added before it. In animation time
                // the teleport therefore comes first, and the afterimage reads the player's
                // coordinates after the move.
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                    if (!(level instanceof ServerLevel)) {
                        return;
                    }
                    ServerLevel serverLevel = (ServerLevel) level;
                    // Fallback used by several nodes, only when the patch has no target. It
                    // collects every LivingEntity in a cube reaching 32 blocks each way from the
                    // player that passes TargetingConditions.f_26872_, sorts them by m_20270_ to
                    // the player, and takes the first. Because the region is a cube, a mob at
                    // offset (32, 32, 32), about 55 blocks away, still qualifies.
                    if (serverPlayerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32.0D));
                        if (!list.isEmpty()) {
                            list.sort(Comparator.comparingDouble(sp::m_20270_));
                            serverPlayerPatch.setAttackTarget(list.get(0));
                        }
                    }

                    // If no target exists even after the search, this stamp ends without moving
                    // the player.
                    LivingEntity target = serverPlayerPatch.getTarget();
                    if (target == null) {
                        return;
                    }
                    // The player goes to the target's x and z, 5.5 above its Y. An existing target
                    // is used whatever its distance; only the fallback search is limited to the
                    // 32-block cube.
                    living.m_6021_(target.m_20185_(), target.m_20186_() + 5.5, target.m_20189_());
                }
            })).addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // base is the player's Attributes.f_22281_ value. Each strike in the circle
                    // deals 5 + 0.18 × base, so base 10 gives 6.8.
                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    circleFlameStrike(living, level, 0F, 0F, 5.0F + (base * 0.18F), 8, 8, 2.0);
                }
            }));
        // Sprint finisher under c with priority 1 and its own 160 cooldown. It plays a sound and
        // leaves an afterimage at the starting point at 0.25, moves beside the target at 0.26, and
        // marks the arrival with teleportParticle at 0.27.
        ComboNode dashAttack_c = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setCanBeInterrupt(true).addCondition(new SprintingCondition()).addCondition(new CooldownCondition()).setCooldown(160).setNotCharge(true).setPriority(1).setPlaySpeed(0.85F).setDamageMultiplier(ValueModifier.adder(1.0F)).setImpactMultiplier(1.5F)
            .setStunTypeModifier(StunType.LONG)
            .addTimeEvent(new TimeStampedEvent(0.25F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();

                    Level level = living.m_9236_();
                    level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5F, 1.0F);
                    if (!(level instanceof ServerLevel)) {
                        return;
                    }
                    ServerLevel serverLevel = (ServerLevel) level;
                    if (living != null) {
                        serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(),
                                living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0.0, 0.0, 1.0);
                    }
                }
            })).addTimeEvent(new TimeStampedEvent(0.26F,
                entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch) {

                        ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                        LivingEntity living = entityPatch.getOriginal();

                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel)) {
                            return;
                        }
                        ServerLevel serverLevel = (ServerLevel) level;
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32.0D));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }

                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) {
                            return;
                        }

                        // The destination is 1.75 along the x and z of the target's m_20154_
                        // vector, at the target's own Y. A target at (10, 64, 10) with vector (0,
                        // 0, 1) puts the player at (10, 64, 11.75). A vector with a Y part has
                        // shorter x and z, so the player lands closer.
                        Vec3 look = target.m_20154_();
                        double distance = 1.75;
                        Vec3 teleportPos = target.m_20182_().m_82520_(look.f_82479_ * distance, 0.0, look.f_82481_ * distance);
                        living.m_6021_(teleportPos.f_82479_, target.m_20186_(), teleportPos.f_82481_);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.27F, entityPatch -> {
                        if (entityPatch instanceof ServerPlayerPatch) {
                            ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                            LivingEntity living = entityPatch.getOriginal();
                            Level level = living.m_9236_();
                            if (!(level instanceof ServerLevel)) {
                                return;
                            }
                            ServerLevel serverLevel = (ServerLevel) level;
                            // teleportParticle reads the player's position one stamp after the
                            // 0.26 move, so the smoke and ring appear at the arrival point.
                            teleportParticle(serverLevel, living);

                        }
                    })
                );

        // c starts the key3 branch with STRONG_KICK and also holds two condition nodes. At 0.1 it
        // runs the vanilla effect command, which grants stun_immunity for 2 seconds at amplifier 0
        // with particles hidden. Several later nodes repeat that same command.
        ComboNode c = ComboNode.createNode(WOMAnimations.STRONG_KICK).setPlaySpeed(1.1F).setImpactMultiplier(2.0F).setStunTypeModifier(StunType.FALL).setDamageMultiplier(ValueModifier.multiplier(1.0F)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // jumpAttack_c with priority 2 and dashAttack_c with priority 1 are c's conditional
        // alternatives.
        c.addConditionNode(jumpAttack_c).addConditionNode(dashAttack_c);

        ComboNode ca = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_3_VERSO).setPlaySpeed(1.0F).setImpactMultiplier(1.25F).setStunTypeModifier(StunType.KNOCKDOWN).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false)).setDamageMultiplier(ValueModifier.multiplier(1.25F));
        // cb needs two stacks and spends one at 0.1 through setStackSynchronize rather than the
        // command. At 0.1 it also gives stun_immunity at amplifier 255 for 1 second. At 0.65 it
        // gives SOULS_GUARDIAN for 20 seconds, the effect the souls_ nodes and the souls options
        // in the helpers test for.
        ComboNode cb = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_INFIERNO).addCondition(new StackCondition(2, Integer.MAX_VALUE)).setNotCharge(true).setDamageMultiplier(ValueModifier.multiplier(0.5F)).setStunTypeModifier(StunType.LONG).setImpactMultiplier(1.75F)
            .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                    // Writes the container's stack minus one back through the skill.
                    // StackCondition(2, Integer.MAX_VALUE) sets the stack range the node accepts,
                    // so entering with 2 leaves 1 here.
                    container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                }
            })).addTimeEvent(new TimeStampedEvent(0.65F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel)) {
                        return;
                    }
                    ServerLevel serverLevel = (ServerLevel) level;
                    serverLevel.m_8767_((SimpleParticleType) ModParticle.SOUL_LAVA.get(), living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(), 15, 0.15, 0.6, 0.15, 0.2);

                }

            })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.65F, "effect give @s woc_remastered:souls_guardian 20 0 true", false));
        // cd needs one stack and a free 200 cooldown, and spends the stack at 0.0 by command. From
        // 0.70 to 0.90 it draws the sphere and turns projectiles. At 0.80 two separate callbacks
        // blast the area and launch three fireballs.
        ComboNode cd = ComboNode.createNode(WOCRAnimations.DOUBLE_PUNCH_FORWARD).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition()).setNotCharge(true).setCooldown(200).setPlaySpeed(1.15F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                0.0F, "invincible consumeStack 1", false))
            .addTimePeriodEvent(new TimePeriodEvent(0.70F, 0.90F, (playerPatch, target, invinciblePlayer) -> {
                if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                    LivingEntity living = playerPatch.getOriginal();
                    ServerLevel serverLevel = serverPlayer.m_284548_();
                    // SOULS_GUARDIAN only changes which ParticleTypes entry the sphere uses. Size
                    // 3.0 gives SphereParticle a lattice running from -3 to 3 on each axis.
                    boolean souls = living.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get());
                    if (souls) {
                        SphereParticle(serverLevel, living, ParticleTypes.f_123745_, 0.2F, 0.2F, 3.0F);
                    } else {
                        SphereParticle(serverLevel, living, ParticleTypes.f_123744_, 0.2F, 0.2F, 3.0F);
                    }
                }
            }))
            .addTimePeriodEvent(new TimePeriodEvent(0.70F, 0.90F, (playerPatch, target, invinciblePlayer) -> {
                if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                    LivingEntity living = playerPatch.getOriginal();
                    Level level = living.m_9236_();

                    // The projectile search box is a cube of half-width 5 centred on the player's
                    // position, so a projectile near a corner, about 8.7 blocks away, is still
                    // turned.
                    double deflectRadius = 5.0;
                    AABB projBox = new AABB(
                        living.m_20185_() - deflectRadius,
                        living.m_20186_() - deflectRadius,
                        living.m_20189_() - deflectRadius,
                        living.m_20185_() + deflectRadius,
                        living.m_20186_() + deflectRadius,
                        living.m_20189_() + deflectRadius
                    );

                    List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                    for (Projectile proj : projectiles) {
                        // Skips nulls, projectiles failing m_6084_, and those whose m_19749_ is
                        // already the player. Since m_5602_ below makes the player the owner, a
                        // projectile is turned once, and later runs of this window leave it alone.
                        if (proj == null || !proj.m_6084_() || proj.m_19749_() == living) {
                            continue;
                        }

                        Vec3 center = living.m_20182_();
                        proj.m_5602_(living);
                        Vec3 velocity = proj.m_20184_();
                        Vec3 normal = proj.m_20182_().m_82546_(center).m_82541_();
                        // Mirrors the velocity across the plane whose normal n points from the
                        // player to the projectile: reflected = v − 2(v·n)n. A projectile on the
                        // +X side heading straight in with v = (−1, 0, 0) has v·n = −1, so
                        // reflected = (1, 0, 0).
                        Vec3 reflected = velocity.m_82546_(normal.m_82490_(velocity.m_82526_(normal) * 2.0));

                        // Adding 0.8·n bends the path further outward. Normalizing and rescaling
                        // by the old length then keeps the original speed. A grazing v = (0, 0, 1)
                        // with n = (1, 0, 0) reflects unchanged, becomes (0.8, 0, 1), and ends
                        // near (0.62, 0, 0.78) at speed 1.
                        Vec3 result = reflected
                            .m_82549_(normal.m_82490_(0.8))
                            .m_82541_()
                            .m_82490_(velocity.m_82553_());

                        proj.m_20256_(result.m_82490_(1.0));
                        proj.f_19864_ = true;
                        proj.f_19812_ = true;
                    }

                }
            })).addTimeEvent(new TimeStampedEvent(0.80F, (entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // The first sound's pitch is 1 / (r × 0.4 + 0.8) with r from m_188501_. For r
                    // between 0 and 1 that spans roughly 0.83 to 1.25, and the second sound is
                    // fixed at 0.9.
                    level.m_6263_(
                        null,
                        living.m_20185_(), living.m_20186_(), living.m_20189_(),
                        SoundEvents.f_11913_,
                        SoundSource.PLAYERS,
                        1.8F,
                        1.0F / (living.m_217043_().m_188501_() * 0.4F + 0.8F)
                    );

                    level.m_6263_(
                        null,
                        living.m_20185_(), living.m_20186_(), living.m_20189_(),
                        SoundEvents.f_11868_,
                        SoundSource.PLAYERS,
                        1.4F,
                        0.9F
                    );

                    float base = (float) living.m_21133_(Attributes.f_22281_);
                    double radius = 4.5;

                    // The cube is narrowed to a sphere by the distance test below. An entity at
                    // horizontal offset (4, 0, 4) lies inside the box but is 5.66 away and is
                    // skipped.
                    AABB area = new AABB(living.m_20182_(), living.m_20182_()).m_82400_(radius);

                    for (LivingEntity targeted : level.m_6443_(
                        LivingEntity.class,
                        area,
                        e -> e != living && e.m_6084_()
                    )) {
                        Vec3 dir = targeted.m_20182_().m_82546_(living.m_20182_());
                        double dist = dir.m_82553_();

                        // An entity at almost exactly the player's position has no direction to
                        // push along. It is skipped entirely, so it also takes no damage and no
                        // effect.
                        if (dist > radius || dist < 0.0001) {
                            continue;
                        }

                        dir = dir.m_82541_();

                        // Damage is 0.20 × base, so base 10 deals 2, through the damage source
                        // m_269333_ builds from the player. EFFECTBLAZING_BRAND then lasts 100
                        // ticks at amplifier 0.
                        float damage = base * 0.20F;
                        targeted.m_6469_(level.m_269111_().m_269333_(living), damage);

                        targeted.m_7292_(new MobEffectInstance(
                            ModEffect.EFFECTBLAZING_BRAND.get(),
                            100,
                            0
                        ));

                        // The push is the unit direction times 1.4 horizontally with 0.15 upward,
                        // given to m_5997_, and the two flags are set after it.
                        double strength = 1.4;
                        targeted.m_5997_(
                            dir.f_82479_ * strength,
                            0.15,
                            dir.f_82481_ * strength
                        );
                        targeted.f_19812_ = true;
                        targeted.f_19864_ = true;
                    }

                }
            }))).addTimeEvent(new TimeStampedEvent(0.80F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // Same nearest-target fallback as the jump finisher, but with the cube widened
                    // to 50 blocks each way, so the corner case reaches about 87 blocks.
                    if (serverPlayerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50.0D));
                        if (!list.isEmpty()) {
                            list.sort(Comparator.comparingDouble(sp::m_20270_));
                            serverPlayerPatch.setAttackTarget(list.get(0));
                        }
                    }

                    LivingEntity target = serverPlayerPatch.getTarget();
                    if (target == null) {
                        return;
                    }

                    int count = 3;       // how many fireballs
                    float arcStart = -40f;     // left bound (degrees)
                    float arcEnd = 40f;     // right bound (degrees)
                    float radius = 2.0F;      // distance from caster
                    Vec3 eye = living.m_146892_();
                    boolean souls = living.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get());

                    // t runs 0, 0.5 and 1 for count 3, giving yaw offsets of −40, 0 and 40 degrees
                    // and yCurve values of 0.4, 0.8 and 0.4, so the middle ball sits highest.
                    // count must stay above 1, since t divides by count − 1 and count 1 would give
                    // 0/0.
                    for (int i = 0; i < count; i++) {
                        float t = (float) i / (count - 1);

                        // Horizontal arc
                        float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                        float yawRad = (living.m_146908_() + yawOffset) * ((float)Math.PI / 180F);

                        // Vertical wave
                        double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                        // Forward vector from yaw
                        double x = eye.f_82479_ - Mth.m_14031_(yawRad) * radius;
                        double y = eye.f_82480_ + yCurve;
                        // The offset follows the entity yaw convention used by m_146908_: with yaw
                        // 0 and offset 0, the ball appears 2 blocks toward +Z from the eye point.
                        double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                        // Middle one is an abyss fireball
                        AbstractHurtingProjectile entity;
                        // Index 1 is the middle of three, so with count 3 exactly the centre ball
                        // is the abyss type. A different count changes which ball, if any, is
                        // special.
                        if (i == 1) {
                            entity = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                        } else {
                            entity = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                        }
                        entity.m_5602_(living);
                        entity.m_6034_(x, y, z);

                        // Face intended shooting direction
                        entity.m_146922_(living.m_146908_());
                        entity.m_146926_(living.m_146909_());
                        entity.m_5616_(living.m_146908_());
                        entity.f_19859_ = living.f_19859_;
                        entity.f_19860_ = living.f_19860_;

                        // setSoul is applied only when the player has SOULS_GUARDIAN and the
                        // entity is an Ignis_Fireball_Entity.
                        if (souls && entity instanceof Ignis_Fireball_Entity f) {
                            f.setSoul(true);
                        }

                        // Direction to target
                        Vec3 dir = target.m_20191_()
                            .m_82399_()
                            .m_82546_(entity.m_20182_())
                            .m_82541_();

                        // Stagger fireballs
                        int delay = 90 + i * 60;

                        // The ball is added to the level before it is handed to its delay manager.
                        // The abyss type goes to IgnisAbyssFbDelayManager with 1.85 and 0.60, and
                        // the others go to IgnisFbDelayManager with 1.80 and 0.50. dir is fixed
                        // once, from the spawn point to the centre of the target's m_20191_ box.
                        // The delays come out as 90, 150 and 210 for i = 0, 1 and 2.
                        level.m_7967_(entity);

                        if (entity instanceof Ignis_Abyss_Fireball_Entity abyss) {
                            IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.85f, 0.60f);
                        } else if (entity instanceof Ignis_Fireball_Entity normal) {
                            IgnisFbDelayManager.add(normal, target, dir, delay, 1.80f, 0.50f);
                        }

                    }
                }

            }));
        // cc needs one stack and spends it at 0.0. At 0.50 it opens a Void_Vortex_Entity at the
        // target's x and z.
        ComboNode cc = ComboNode.createNode(WOMAnimations.KICK_AUTO_3).addCondition(new StackCondition(1, Integer.MAX_VALUE))
            .setPlaySpeed(1.1F).setImpactMultiplier(1.75F).setStunTypeModifier(StunType.LONG)
            .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
            .setDamageMultiplier(ValueModifier.multiplier(1.25F))
            .addTimeEvent(new TimeStampedEvent(0.50F, entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();

                    if (serverPlayerPatch.getTarget() == null) {
                        ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                        List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50.0D));
                        if (!list.isEmpty()) {
                            list.sort(Comparator.comparingDouble(sp::m_20270_));
                            serverPlayerPatch.setAttackTarget(list.get(0));
                        }
                    }

                    LivingEntity target = serverPlayerPatch.getTarget();
                    if (target == null) {
                        return;
                    }

                    double tx = target.m_20185_();
                    double ty = target.m_20186_();
                    double tz = target.m_20189_();

                    // The surface scan spans the height between player and target plus one. With
                    // the player at Y 64 and the target at 70, minY is 64 and maxY is 71, and
                    // spawnVortex checks positions from 71 down to 63.
                    double minY = Math.min(ty, living.m_20186_());
                    double maxY = Math.max(ty, living.m_20186_()) + 1.0;

                    float angle = (float) Mth.m_14136_(
                        tz - living.m_20189_(),
                        tx - living.m_20185_()
                    );

                    spawnVortex(living, tx, tz, minY, maxY, angle);
                }
            }));
        // ccc needs one stack and spends it at 0.0. At 0.05 it lunges toward the target, and at
        // 0.18 it throws every entity already hit.
        ComboNode ccc = ComboNode.createNode(Animations.FIST_AIR_SLASH).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setImpactMultiplier(2.0F).setDamageMultiplier(ValueModifier.multiplier(1.2F)).setPlaySpeed(1.0F).setStunTypeModifier(StunType.NEUTRALIZE)
            .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
            .addTimeEvent(new TimeStampedEvent(0.05F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50.0D));
                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget(list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }

                // Velocity is set to 0.4 of the horizontal gap to the target with 0.05 upward, so
                // a target 10 blocks east gives an x component of 4. The lunge grows with
                // distance, up to the 50-block search range of the fallback.
                living.m_20334_(
                    (target.m_20185_() - living.m_20185_()) * 0.4F,
                    0.05,
                    (target.m_20189_() - living.m_20189_()) * 0.4F
                );
                living.f_19864_ = true;
                living.f_19812_ = true;
            }
        }));
        ccc.addTimeEvent(new TimeStampedEvent(0.18F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                if (!(level instanceof ServerLevel)) {
                    return;
                }

                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                // Each living entity in the actually-hit list is thrown by launch with power 2.0;
                // the worked numbers are at launch.
                for (LivingEntity e : hitEnemies) {
                    if (e.m_6084_()) {
                        e.f_19864_ = true;
                        e.f_19812_ = true;
                        launch(living, e, 2.0);
                    }
                }
            }
        }));

        // b starts the key2 branch with the guard animation. Its follow-ups are bc on key3 and bd
        // on key4.
        ComboNode b = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD);
        // bc needs one stack and a free 200 cooldown but spends none. It dashes at 0.1, lifts and
        // stuns what it hit from 0.15 to 0.30, and launches two abyss fireballs at 0.65.
        ComboNode bc = ComboNode.createNode(Animations.FIST_DASH).setImpactMultiplier(1.2F).setDamageMultiplier(ValueModifier.multiplier(1.25F)).addCondition(new CooldownCondition()).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setCooldown(200).setNotCharge(true).setPlaySpeed(0.8F)
                .addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50.0D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget(list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }

                // frontPos is the target's position minus 1.25 along its normalized m_20154_
                // vector, so it lies on the side opposite that vector. A target at (0, 64, 0) with
                // vector (0, 0, 1) gives (0, 64, −1.25).
                Vec3 targetForward = target.m_20154_().m_82541_();
                Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));
                Vec3 dash = frontPos.m_82546_(living.m_20182_());
                double distance = dash.m_82553_();

                // Under 0.1 away the dash is skipped, which also avoids normalizing a near-zero
                // vector. Speed is 0.45 × distance capped at 4.5: 6 blocks gives 2.7, and anything
                // from 10 blocks on gives 4.5.
                if (distance > 0.1) {
                    Vec3 velocity = dash.m_82541_()
                        .m_82490_(Math.min(distance * 0.45, 4.5));

                    living.m_20256_(velocity);
                    living.f_19864_ = true;
                    living.f_19812_ = true;
                }

            }
        })).addTimePeriodEvent(new TimePeriodEvent(0.15F, 0.30F, (playerPatch, target, invinciblePlayer) -> {
            if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                LivingEntity living = playerPatch.getOriginal();
                Level level = living.m_9236_();
                if (!(level instanceof ServerLevel)) {
                    return;
                }

                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                // Each run within the window adds 0.35 to the Y of every living hit entity and
                // reapplies EFFECTSTUN and MobEffects.f_19591_ for 60 ticks. An entity hit early
                // can therefore be lifted several times.
                for (LivingEntity e : hitEnemies) {
                    if (e.m_6084_()) {
                        e.m_20256_(e.m_20184_().m_82520_(0.0, 0.35, 0.0));
                        e.f_19864_ = true;
                        e.f_19812_ = true;
                        e.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 60, 0));
                        e.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0));
                    }
                }

            }
        })).addTimeEvent(new TimeStampedEvent(0.65F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                if (!(level instanceof ServerLevel)) {
                    return;
                }

                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50.0D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget(list.get(0));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) {
                    return;
                }

                int count = 2;       // how many fireballs
                float arcStart = -30f;     // left bound (degrees)
                float arcEnd = 30f;     // right bound (degrees)
                float radius = 2.0F;      // distance from caster
                Vec3 eye = living.m_146892_();

                // With count 2, t is 0 then 1, which gives yaw offsets of −30 and 30, yCurve 0.4
                // for both, and delays of 50 and 65. Both balls are the abyss type, passed with
                // 1.85 and 0.70.
                for (int i = 0; i < count; i++) {
                    float t = (float) i / (count - 1);

                    // Horizontal arc
                    float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                    float yawRad = (living.m_146908_() + yawOffset) * ((float)Math.PI / 180F);

                    // Vertical wave
                    double yCurve = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                    // Forward vector from yaw
                    double x = eye.f_82479_ - Mth.m_14031_(yawRad) * radius;
                    double y = eye.f_82480_ + yCurve;
                    double z = eye.f_82481_ + Mth.m_14089_(yawRad) * radius;

                    Ignis_Abyss_Fireball_Entity fb = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                    fb.m_5602_(living);
                    fb.m_6034_(x, y, z);

                    // Face intended shooting direction
                    fb.m_146922_(living.m_146908_());
                    fb.m_146926_(living.m_146909_());
                    fb.m_5616_(living.m_146908_());
                    fb.f_19859_ = living.f_19859_;
                    fb.f_19860_ = living.f_19860_;

                    // Direction to target
                    Vec3 dir = target.m_20191_()
                        .m_82399_()
                        .m_82546_(fb.m_20182_())
                        .m_82541_();

                    // Stagger fireballs
                    int delay = 50 + i * 15;

                    level.m_7967_(fb);
                    IgnisAbyssFbDelayManager.add(fb, target, dir, delay, 1.85f, 0.70f);
                }
            }

        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // bd needs one stack and a free 160 cooldown but spends none. At 0.9 it fans void runes in
        // front of the player and shakes the screen.
        ComboNode bd = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition())
                .setCooldown(160).setNotCharge(true).setPlaySpeed(1.2F).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.2F).addTimeEvent(new TimeStampedEvent(0.9F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(
                    null,
                    living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    ModSounds.ENDER_GUARDIAN_FIST.get(),
                    SoundSource.PLAYERS,
                    1.3F,
                    0.95F
                );

                // The ENDER_GUARDIAN_FIST sound plays on any level. The runes and the shake need
                // the ServerLevel check to pass.
                if (!(level instanceof ServerLevel)) {
                    return;
                }

                float base = (float) living.m_21133_(Attributes.f_22281_);

                Vec3 forward = living.m_20154_().m_82541_();
                // baseAngle is atan2(z, x) of the forward vector, the same convention the rays use
                // when they take cos for x and sin for z.
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65F;
                double fanAngle = Math.toRadians(100.0);
                int rays = 7;
                int spikesPerRay = 7;

                for (int ray = 0; ray < rays; ray++) {
                    // The seven rays spread evenly over 100 degrees, from baseAngle − 50 to
                    // baseAngle + 50, about 16.7 degrees apart. Because the divisor is rays − 1,
                    // rays must stay above 1.
                    double angle = baseAngle - fanAngle / 2.0 + (fanAngle * ray / (rays - 1));
                    double dirX = Math.cos(angle);
                    double dirZ = Math.sin(angle);

                    // Each ray gets runes at 1.25, 2.5 and so on out to 8.75 blocks, with delays
                    // of 2 through 14, so farther runes start later. That makes 49 runes in all,
                    // each dealing 0.65 × base.
                    for (int step = 1; step <= spikesPerRay; step++) {
                        double distance = step * 1.25;
                        double x = living.m_20185_() + dirX * distance;
                        double z = living.m_20189_() + dirZ * distance;

                        spawnVoidRune(
                            living,
                            level,
                            x,
                            z,
                            living.m_20186_() - 3.0,
                            living.m_20186_() + 5.0,
                            damage,
                            (float) angle,
                            step * 2
                        );
                    }
                }

                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));

        ComboNode d = ComboNode.create();
        // d_auto1 is d's only condition node. It needs one stack and spends it at 0.0 through
        // setStackSynchronize. At 0.45 it casts three rune rays and three flame-strike rings.
        ComboNode d_auto1 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.70F).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.2F).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        }))
            .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(
                    null,
                    living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    ModSounds.ENDER_GUARDIAN_FIST.get(),
                    SoundSource.PLAYERS,
                    1.3F,
                    0.95F
                );

                if (!(level instanceof ServerLevel)) {
                    return;
                }

                float base = (float) living.m_21133_(Attributes.f_22281_);

                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65F;
                // Three rays at −30, 0 and +30 degrees from facing, with ten runes each out to
                // 12.5 blocks and delays of 2 through 20.
                double fanAngle = Math.toRadians(60.0);
                int rays = 3;
                int spikesPerRay = 10;

                for (int ray = 0; ray < rays; ray++) {
                    double angle = baseAngle - fanAngle / 2.0 + (fanAngle * ray / (rays - 1));
                    double dirX = Math.cos(angle);
                    double dirZ = Math.sin(angle);

                    for (int step = 1; step <= spikesPerRay; step++) {
                        double distance = step * 1.25;
                        double x = living.m_20185_() + dirX * distance;
                        double z = living.m_20189_() + dirZ * distance;

                        spawnVoidRune(
                            living,
                            level,
                            x,
                            z,
                            living.m_20186_() - 3.0,
                            living.m_20186_() + 5.0,
                            damage,
                            (float) angle,
                            step * 2
                        );
                    }
                }
                // Flame Strike rings, inner to outer
                for (int k = 0; k < 6; k++) {
                    // The first ring has six strikes 60 degrees apart at radius 1.75 starting from
                    // 0.4π, with delay 0. The second has eleven at 2.8 from 0.2π with delay 2, and
                    // the third has fourteen at 3.85 from 0.1π with delay 4. Neighbouring strikes
                    // sit about 1.83, 1.60 and 1.73 blocks apart along their rings, 31 strikes in
                    // all, each dealing 0.65 × base.
                    float f2 = (k * (float)Math.PI * 2F / 6) + (float)Math.PI * 0.4F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f2) * 1.75, living.m_20189_() + Mth.m_14031_(f2) * 1.75, living.m_20186_() - 3, living.m_20186_() + 5, damage, f2, 0);
                }
                for (int k = 0; k < 11; k++) {
                    float f3 = (k * (float)Math.PI * 2F / 11) + (float)Math.PI * 0.2F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f3) * 2.8, living.m_20189_() + Mth.m_14031_(f3) * 2.8, living.m_20186_() - 3, living.m_20186_() + 5, damage, f3, 2);
                }
                for (int k = 0; k < 14; k++) {
                    float f4 = (k * (float)Math.PI * 2F / 14) + (float)Math.PI * 0.1F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f4) * 3.85, living.m_20189_() + Mth.m_14031_(f4) * 3.85, living.m_20186_() - 3, living.m_20186_() + 5, damage, f4, 4);
                }

                // Screen shake
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);

            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));

        d.addConditionNode(d_auto1);
        // dd follows d on key4, and ddd follows dd on key4. Each needs a stack, spends one at 0.0,
        // plays at speed 0.55, and fires runes and rings at 0.12.
        ComboNode dd = ComboNode.createNode(Animations.FIST_AUTO1).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.55F).setDamageMultiplier(ValueModifier.multiplier(0.65F)).setImpactMultiplier(1.0F).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.12F,
            entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(
                    null,
                    living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    ModSounds.ENDER_GUARDIAN_FIST.get(),
                    SoundSource.PLAYERS,
                    1.3F,
                    0.95F
                );

                if (!(level instanceof ServerLevel)) {
                    return;
                }

                float base = (float) living.m_21133_(Attributes.f_22281_);

                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65F;
                // Two rays over a 10-degree spread sit at −5 and +5 degrees from facing, with ten
                // runes each at 1.25 spacing, 20 in all. The rings after it match d_auto1's.
                spawnWaveRunes(living, level, damage, baseAngle, 2, 10.0, 10, 1.25);
                // Flame Strike rings, inner to outer
                for (int k = 0; k < 6; k++) {
                    float f2 = (k * (float)Math.PI * 2F / 6) + (float)Math.PI * 0.4F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f2) * 1.75, living.m_20189_() + Mth.m_14031_(f2) * 1.75, living.m_20186_() - 3, living.m_20186_() + 5, damage, f2, 0);
                }
                for (int k = 0; k < 11; k++) {
                    float f3 = (k * (float)Math.PI * 2F / 11) + (float)Math.PI * 0.2F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f3) * 2.8, living.m_20189_() + Mth.m_14031_(f3) * 2.8, living.m_20186_() - 3, living.m_20186_() + 5, damage, f3, 2);
                }
                for (int k = 0; k < 14; k++) {
                    float f4 = (k * (float)Math.PI * 2F / 14) + (float)Math.PI * 0.1F;
                    spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f4) * 3.85, living.m_20189_() + Mth.m_14031_(f4) * 3.85, living.m_20186_() - 3, living.m_20186_() + 5, damage, f4, 4);
                }

                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // Identical to dd apart from the FIST_AUTO2 animation. Keeping it a separate node lets
        // key4 chain from dd into it.
        ComboNode ddd = ComboNode.createNode(Animations.FIST_AUTO2).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.55F).setDamageMultiplier(ValueModifier.multiplier(0.65F)).setImpactMultiplier(1.0F).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch) {
                ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.12F,
            entityPatch -> {
                if (entityPatch instanceof ServerPlayerPatch) {
                    ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) entityPatch;
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();

                    level.m_6263_(
                        null,
                        living.m_20185_(), living.m_20186_(), living.m_20189_(),
                        ModSounds.ENDER_GUARDIAN_FIST.get(),
                        SoundSource.PLAYERS,
                        1.3F,
                        0.95F
                    );

                    if (!(level instanceof ServerLevel)) {
                        return;
                    }

                    float base = (float) living.m_21133_(Attributes.f_22281_);

                    Vec3 forward = living.m_20154_().m_82541_();
                    double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                    float damage = base * 0.65F;
                    spawnWaveRunes(living, level, damage, baseAngle, 2, 10.0, 10, 1.25);
                    // Flame Strike rings, inner to outer
                    for (int k = 0; k < 6; k++) {
                        float f2 = (k * (float)Math.PI * 2F / 6) + (float)Math.PI * 0.4F;
                        spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f2) * 1.75, living.m_20189_() + Mth.m_14031_(f2) * 1.75, living.m_20186_() - 3, living.m_20186_() + 5, damage, f2, 0);
                    }
                    for (int k = 0; k < 11; k++) {
                        float f3 = (k * (float)Math.PI * 2F / 11) + (float)Math.PI * 0.2F;
                        spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f3) * 2.8, living.m_20189_() + Mth.m_14031_(f3) * 2.8, living.m_20186_() - 3, living.m_20186_() + 5, damage, f3, 2);
                    }
                    for (int k = 0; k < 14; k++) {
                        float f4 = (k * (float)Math.PI * 2F / 14) + (float)Math.PI * 0.1F;
                        spawnFlameStrike(living, level, living.m_20185_() + Mth.m_14089_(f4) * 3.85, living.m_20189_() + Mth.m_14031_(f4) * 3.85, living.m_20186_() - 3, living.m_20186_() + 5, damage, f4, 4);
                    }

                    ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 10, 20);
                }
            })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));

        // key1 continues each light chain and key3 each heavy chain. jumpAttack reaches acc
        // directly by key3, and both jump openers share jumpAttack2 on key1.
        a.key1(aa);
        a.key3(ac);
        ac.key3(acc);
        aa.key1(aaa);
        aaa.key1(aaaa);
        souls_a1.key1(souls_aa);
        souls_aa.key1(souls_aaa);
        souls_aaa.key1(souls_aaaa);
        souls_a1.key3(souls_ac);
        souls_ac.key3(souls_acc);
        souls_acc.key3(souls_accc);
        dashAttack.key1(dashAttack2);
        jumpAttack.key1(jumpAttack2);
        jumpAttack.key3(acc);
        souls_jumpAttack.key1(jumpAttack2);

        // b, c and d each branch on their own keys. cc is the only node in those branches with a
        // further follow-up, ccc on key3.
        b.key3(bc);
        b.key4(bd);

        c.key1(ca);
        c.key2(cb);
        c.key4(cd);
        c.key3(cc);
        cc.key3(ccc);

        d.key4(dd);
        dd.key4(ddd);

        // root maps key1 to a, key2 to b, key3 to c and key4 to d.
        root.key3(c);
        root.key4(d);
        root.key1(a);
        root.key2(b);
        // The tree is attached to the createComboBasicAttack builder with setShouldDrawGui(true)
        // and built under the name "ender_duelist_bulwark". EnderDuelistBulwark::new constructs
        // the skill.
        ENDER_DUELIST_BULWARK = modRegistry.build("ender_duelist_bulwark", EnderDuelistBulwark::new, EnderDuelistBulwark.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));


    }

    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
        // Convert the entity's yaw to an angle for calculate the particle spawn offset
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + (Math.PI / 2);  // Offset by 90 degrees to align with Minecraft's coordinate system
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        // Convert yaw to radians for standard cosine and sine
        float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
        float sinYaw = Mth.m_14031_(yaw * 0.017453292F);

        double x = entity.m_20185_() + vec * vecX + (cosYaw * math);
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + (sinYaw * math);
        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }
    /**
     * Emits from one point a shell of particles whose offsets point outward along a lattice from
     * −size to size on each axis, about 0.5 long. It returns early whenever the entity's f_19797_
     * is odd, so with that counter changing between calls, only every other call draws.
     */
    private static void SphereParticle(ServerLevel level, LivingEntity entity, ParticleOptions particle, float height, float vec, float size)
    {
        if(entity.f_19797_ % 2 != 0)
        {
            return;
        }

        double baseX = entity.m_20185_();
        double baseY = entity.m_20186_() + height;
        double baseZ = entity.m_20189_();

        // The emission point lies vec blocks along f_20883_ plus 90 degrees from the entity, at
        // height above its feet. cd passes 0.2 for both.
        double theta = Math.toRadians(entity.f_20883_) + (Math.PI / 2.0);
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        double spawnX = baseX + vec * vecX;
        double spawnZ = baseZ + vec * vecZ;

        for(float i = -size; i <= size; i += 1.0F)
        {
            for(float j = -size; j <= size; j += 1.0F)
            {
                for(float k = -size; k <= size; k += 1.0F)
                {
                    double offX = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double offY = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                    double offZ = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;

                    // len is the jittered point's length divided by 0.5, plus a small Gaussian
                    // term, so each offset comes out near 0.5 long. The face point (3, 0, 0) gives
                    // len near 6 and an offset near (0.5, 0, 0).
                    double len = Math.sqrt(offX * offX + offY * offY + offZ * offZ) / 0.5D + level.f_46441_.m_188583_() * 0.05D;

                    level.m_8767_(particle,
                        spawnX,
                        baseY,
                        spawnZ,
                        1,
                        offX / len,
                        offY / len,
                        offZ / len,
                        0.24D);

                    // Inner points skip ahead so only the shell is drawn
                    if(i != -size && i != size && j != -size && j != size)
                    {
                        // For an inner (i, j) pair, k jumps by 2·size − 1 after k = −size, and the
                        // loop's +1 lands on k = size, so only the two end points are drawn. For
                        // size 3 that is 24 edge pairs × 7 plus 25 inner pairs × 2, or 218
                        // particles per drawing call.
                        k += size * 2.0F - 1.0F;
                    }
                }
            }
        }
    }
    /**
     * Lays rays × spikesPerRay void runes across spreadDeg around baseAngle. Each sits step ×
     * spacing out and has a delay of 2 × step. With rays equal to 1 the ray runs straight along
     * baseAngle, avoiding the zero divisor rays − 1 would give; rays 0 spawns nothing.
     */
    private static void spawnWaveRunes(
        LivingEntity living,
        Level level,
        float damage,
        double baseAngle,
        int rays,
        double spreadDeg,
        int spikesPerRay,
        double spacing) {

        double spread = Math.toRadians(spreadDeg);

        for (int ray = 0; ray < rays; ray++) {

            double angle;
            if (rays == 1) {
                angle = baseAngle; // perfectly straight
            } else {
                angle = baseAngle - spread * 0.5 + (spread * ray / (rays - 1));
            }

            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);

            for (int step = 1; step <= spikesPerRay; step++) {
                double distance = step * spacing;
                double x = living.m_20185_() + dirX * distance;
                double z = living.m_20189_() + dirZ * distance;

                spawnVoidRune(
                    living,
                    level,
                    x,
                    z,
                    living.m_20186_() - 3.0,
                    living.m_20186_() + 5.0,
                    damage,
                    (float) angle,
                    step * 2
                );
            }
        }
    }

    /**
     * Finds a standing surface at x, z between maxY and one below minY, then spawns a
     * Void_Vortex_Entity there with rotation, entity and 300 passed through. If the scan finds
     * nothing, no vortex appears.
     */
    public static void spawnVortex(
        LivingEntity entity,
        double x,
        double z,
        double minY,
        double maxY,
        float rotation
    ) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);

        boolean found = false;
        double surfaceOffset = 0.0;

        // The do-while tests maxY's own position first, so a surface exactly there is found even
        // when maxY is below minY. Each pass checks the block under blockpos with m_60783_ for its
        // UP face. When that passes and blockpos is not empty per m_46859_, the Y reading of its
        // shape from m_83297_ becomes surfaceOffset, lifting the spawn to sit on that shape.
        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);

            if (blockstate.m_60783_(entity.m_9236_(), blockpos1, Direction.UP)) {
                if (!entity.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape =
                        blockstate1.m_60812_(entity.m_9236_(), blockpos);
                    if (!voxelshape.m_83281_()) {
                        surfaceOffset = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }
                found = true;
                break;
            }

            blockpos = blockpos.m_7495_();

        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (found) {
            entity.m_9236_().m_7967_(
                new Void_Vortex_Entity(
                    entity.m_9236_(),
                    x,
                    blockpos.m_123342_() + surfaceOffset,
                    z,
                    rotation,
                    entity,
                    300
                )
            );
        }
    }
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);

        // Yaw rotation (Y axis)
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;

        // Pitch rotation (X axis)
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        double y2 = vec.f_82480_ * cosPitch - z1 * sinPitch;
        double z2 = vec.f_82480_ * sinPitch + z1 * cosPitch;

        return new Vec3(x1, y2, z2);
    }
    /**
     * Spawns thirty ParticleTypes.f_123789_ particles within 0.375 sideways and 0.425 vertically
     * of the entity's mid-height, then twenty ParticleTypes.f_123810_ particles in a ring of
     * radius 1.6 at quarter height.
     */
    private static void teleportParticle(ServerLevel serverLevel, LivingEntity entity) {

        // Smoke cloud
        double DeltaMovementY = entity.m_217043_().m_188583_() * 0.07D;
        for (int j = 0; j < 30; j++) {
            double spread = 0.75;
            double px = entity.m_20185_() + (Math.random() - 0.5) * spread;
            double py = entity.m_20186_() + entity.m_20206_() * 0.5 + (Math.random() - 0.5) * 0.85;
            double pz = entity.m_20189_() + (Math.random() - 0.5) * spread;

            serverLevel.m_8767_(ParticleTypes.f_123789_, px, py, pz, 1, 0.2, 0.5, 0.2, 0.8);
        }
        // Ring
        for (int i = 0; i < 20; i++) {
            double angle = 2.0 * Math.PI * i / 20.0;
            double radius = 1.6;
            double px = entity.m_20185_() + Math.cos(angle) * radius;
            double py = entity.m_20186_() + entity.m_20206_() * 0.25;
            double pz = entity.m_20189_() + Math.sin(angle) * radius;

            serverLevel.m_8767_(ParticleTypes.f_123810_,
                px, py, pz, 1, 0.0, DeltaMovementY, 0.0, 0.01);
        }
    }
    /**
     * Spawns vertexrune spokes of rune flame strikes each around a centre shifted from the living
     * by vec along f_20883_ + 90 degrees and by math along f_20883_. jumpAttack_c passes 0 for
     * both, so its circle is centred on the player.
     */
    public static void circleFlameStrike(LivingEntity living, Level level, float vec, float math, float damage,
                                         int vertexrune, int rune, double time) {
        // Cache trig
        float cosYaw = Mth.m_14089_(living.f_20883_ * 0.017453292F);
        float sinYaw = Mth.m_14031_(living.f_20883_ * 0.017453292F);
        double theta = living.f_20883_ * 0.017453292519943295;
        theta += Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        for (int i = 0; i < vertexrune; i++) {
            // throwAngle is i·π divided by the integer half of vertexrune. vertexrune 8 gives π/4
            // steps, eight spokes 45 degrees apart. An odd count drops the remainder, so 5 gives
            // π/2 steps and repeats spokes, and a count below 2 makes the divisor 0.
            float throwAngle = (float)i * (float)Math.PI / (vertexrune / 2);

            for (int k = 0; k < rune; k++) {
                // Strike k lies 1.25 × 1.1 × (k + 1) from the centre with delay (int)(time × (k +
                // 1)). With rune 8 and time 2.0 that spans 1.375 to 11 blocks and delays 2 to 16,
                // so each spoke erupts outward; 8 spokes make 64 strikes.
                double ringDist = 1.1 * (k + 1);
                int delay = (int)(time * (k + 1));

                double spawnX = living.m_20185_() + vec * vecX
                    + (double)(cosYaw * math)
                    + Mth.m_14089_(throwAngle) * 1.25 * ringDist;
                double spawnZ = living.m_20189_() + vec * vecZ
                    + (double)(sinYaw * math)
                    + Mth.m_14031_(throwAngle) * 1.25 * ringDist;

                spawnFlameStrike(living, level, spawnX, spawnZ,
                    living.m_20186_() - 2.0, living.m_20186_() + 3.0,
                    damage, throwAngle, delay);
            }
        }
    }
    /**
     * Uses the same downward surface scan as spawnVortex, then spawns one Flame_Strike_Entity
     * carrying the rotation, delay, damage, the living, and whether the living has SOULS_GUARDIAN.
     * The other numbers are passed as given.
     */
    public static void spawnFlameStrike(LivingEntity living, Level level, double x, double z, double minY,
                                        double maxY, float damage, float rotation, int delay) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean found = false;
        double surfaceOffset = 0.0;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos1);
            if (blockstate.m_60783_(level, blockpos1, Direction.UP)) {
                if (!level.m_46859_(blockpos)) {
                    BlockState blockstate1 = level.m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(level, blockpos);
                    if (!voxelshape.m_83281_()) {
                        surfaceOffset = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                found = true;
                break;
            }

            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (found) {
            boolean souls = living.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get());
            Flame_Strike_Entity sigil = new Flame_Strike_Entity(level, x, blockpos.m_123342_() + surfaceOffset, z, rotation, 25, 0, delay, 0.65F, damage, 0.0F, souls, living);
            level.m_7967_(sigil);
        }
    }
    /**
     * Same surface scan again. The entity spawned is a Flame_Jet_Entity taking rotation, delay,
     * damage and the living.
     */
    public static void spawnVoidRune(LivingEntity living, Level level, double x, double z, double minY,
                                     double maxY, float damage, float rotation, int delay) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean found = false;
        double surfaceOffset = 0.0;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos1);
            if (blockstate.m_60783_(level, blockpos1, Direction.UP)) {
                if (!level.m_46859_(blockpos)) {
                    BlockState blockstate1 = level.m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(level, blockpos);
                    if (!voxelshape.m_83281_()) {
                        surfaceOffset = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }
                found = true;
                break;
            }
            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (found) {
            Flame_Jet_Entity flameJet =
                new Flame_Jet_Entity(level, x, blockpos.m_123342_() + surfaceOffset, z, rotation, delay, damage, living);
            level.m_7967_(flameJet);
        }
    }


    /**
     * Pushes entityHit away from caster horizontally, with 0.2 upward, through m_5997_. d2 is the
     * squared horizontal distance, so each component is gap / distance², and the push falls off as
     * 1 / distance. With power 2.0, a target 2 blocks east gets x 1.0, one 1 block east gets 2.0,
     * and one 0.5 east gets 4.0.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {
        double d0 = entityHit.m_20185_() - caster.m_20185_();
        double d1 = entityHit.m_20189_() - caster.m_20189_();

        // The 0.001 floor keeps an entity at the caster's exact x and z from causing a division by
        // zero. Its gaps are 0, so it receives only the 0.2 upward part.
        double d2 = Math.max(d0 * d0 + d1 * d1, 0.001D);
        entityHit.m_5997_(
            d0 / d2 * power,
            0.2D,
            d1 / d2 * power);
    }
    /**
     * Private so that this holder of static members cannot be instantiated.
     */
    private SkillEDBulwarkCombo() {}
}
