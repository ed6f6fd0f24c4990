/*
 * Builds and registers a gauntlet weapon skill whose four-key combo tree chains Epic Fight, WOM
 * and local animations, and hangs server-side effects on timed callbacks of each node.
 * buildSkillEvent runs when the MOD-bus SkillBuildEvent fires: it creates every ComboNode,
 * attaches its TimeStampedEvent and TimePeriodEvent callbacks inline, links nodes with key1 to
 * key4, and stores the built skill in ENDER_DUELIST_GUARD. The callbacks call the static helpers
 * below to pick a target, drop Void_Rune_Entity and Void_Vortex_Entity onto the first supporting
 * block found by a downward scan, fire Ender_Guardian_Bullet_Entity fans, launch hit entities and
 * spawn particles. Two parry windows share EVENT_UUID: a period event registers a
 * TAKE_DAMAGE_EVENT_ATTACK listener under it, and a later timestamp removes it by that id.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet.EnderDuelistGuard;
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
import net.minecraft.core.particles.SimpleParticleType;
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
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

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
 * The MOD-bus subscription is the only route by which buildSkillEvent gets called; nothing in this
 * class calls it directly.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillEDGuardCombo {
    /**
     * Holds the registered skill; it is null until buildSkillEvent has run and is assigned once,
     * from modRegistry.build at the end of the tree setup.
     */
    public static Skill ENDER_DUELIST_GUARD;
    /**
     * Fixed listener id shared by both parry windows (dashAttack and aaa): each adds its
     * TAKE_DAMAGE_EVENT_ATTACK listener under it and removes by it, so either removal clears
     * whichever parry listener is registered under this id at that moment.
     */
    private static final UUID EVENT_UUID = UUID.fromString("a1313a63-1f2e-40e2-9b5a-a70d9009a803");

    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // Registry worker bound to the woc_remastered namespace; the final build call registers
        // the skill under the name ender_duelist_guard through it.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        // root and a play no animation themselves: root only branches to the four key entry nodes,
        // and a only holds its conditional candidates plus its key1 and key3 followers.
        ComboNode root = ComboNode.create();
        ComboNode a = ComboNode.create();
        // Airborne candidate under a, gated by JumpCondition with priority 2, the highest of a's
        // three candidates (dashAttack has 1, auto1 none). It scales damage by 0.8, sets FALL stun
        // and play speed 1.2, and at 0.27 of the animation adjusts the motion of the entities it
        // has hit.
        ComboNode jumpAttack = ComboNode.createNode(Animations.FIST_AIR_SLASH).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2).setPlaySpeed(1.2F).setDamageMultiplier(ValueModifier.multiplier(0.8F)).setImpactMultiplier(1F).setStunTypeModifier(StunType.FALL).addTimeEvent(new TimeStampedEvent(0.27F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                // Returning on a non-server level keeps the motion change below to the server
                // side.
                if (!(level instanceof ServerLevel serverLevel)) return;
                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                // getCurrentlyActuallyHitEntities limits the change to entities this swing has
                // connected with; nothing else nearby is touched.
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                for (LivingEntity e : hitEnemies) {
                    if (!e.m_6084_()) continue;
                    // Entities failing m_6084_ are skipped and those passing m_20096_ are left
                    // alone, so only the rest get -0.5 added to the y of their m_20184_ vector;
                    // for example a y of 0.2 becomes -0.3.
                    if (!e.m_20096_()){
                        e.m_20256_(e.m_20184_().m_82520_(0,-0.5,0));
                        // The same pair of flags follows the velocity writes in jumpAttack, ccc,
                        // bc's dash and hit loop, and cd's projectile deflection.
                        e.f_19864_ = true;
                        e.f_19812_ = true;

                    }
                }
            }
        }));


        // key1 follow-up of jumpAttack with no condition: KNOCKDOWN stun, damage times 0.9, impact
        // 1.2 and play speed 1.2.
        ComboNode jumpAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setDamageMultiplier(ValueModifier.multiplier(0.9F)).setStunTypeModifier(StunType.KNOCKDOWN).setPlaySpeed(1.2F).setImpactMultiplier(1.2F);

        // Sprint candidate under a (SprintingCondition, priority 1). Its period event from 0.0 to
        // 0.29 registers a damage listener that can turn incoming hits into blocks, and the
        // timestamp at 0.3, just past the period's end, removes it by EVENT_UUID.
        ComboNode dashAttack = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_1).setDamageMultiplier(ValueModifier.multiplier(1F)).setPlaySpeed(0.9F).setImpactMultiplier(1F).addCondition(new SprintingCondition()).setPriority(1).setCanBeInterrupt(true).addTimePeriodEvent(new TimePeriodEvent(0.0F, 0.29F, (playerPatch, target, invinciblePlayer) -> {
            // The listener is only attached when the patch's original entity is a ServerPlayer.
            if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {

                LivingEntity living = playerPatch.getOriginal();
                Level level = living.m_9236_();

                PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);

                // Registration is keyed by EVENT_UUID; the callback, not the period, decides per
                // damage event whether that hit is parried, so each of the checks below runs on
                // every hit taken while it is registered.
                playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, e -> {
                    ServerPlayer sp = (ServerPlayer) e.getPlayerPatch().getOriginal();

                    DamageSource damageSource = e.getDamageSource();
                    // getPlayerFor(null) is wrapped in requireNonNull, so a null animation player
                    // throws here instead of failing later in the comparison.
                    AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                    // The real animation is compared by identity with GESETZ_AUTO_1 below, so the
                    // parry applies only while that exact animation is playing and is also an
                    // AttackAnimation.
                    AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                    // Two gates must both pass: the main-hand weapon category must not be FIST,
                    // and the source must match none of the four DamageTypes checks nor the
                    // DamageTypeTags check; any failing case lets the hit through unchanged.
                    if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() != CapabilityItem.WeaponCategories.FIST && !damageSource.m_276093_(DamageTypes.f_268515_) && !damageSource.m_269533_(DamageTypeTags.f_268415_) && !damageSource.m_276093_(DamageTypes.f_268468_) && !damageSource.m_276093_(DamageTypes.f_268631_) && !damageSource.m_276093_(DamageTypes.f_268671_))

                        if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == AnimsHerrscher.GESETZ_AUTO_1.get()) {
                            // The entity from m_7639_ is the one whose position decides the parry;
                            // a null result leaves the hit untouched.
                            Entity entity = damageSource.m_7639_();

                            if (entity != null) {
                                Vec3 entityPosition = entity.m_20182_(); // entity causing damage position
                                Vec3 entityViewVector = ((ServerPlayer) e.getPlayerPatch().getOriginal()).m_20252_(1.0F); // player directed vector
                                // entitySubtract is the attacker position minus the player's
                                // m_146892_ point, passed through m_82541_; only when its m_82526_
                                // value against entityViewVector is positive is the hit cancelled,
                                // otherwise it lands normally.
                                Vec3 entitySubtract = entityPosition.m_82546_(((ServerPlayer) e.getPlayerPatch().getOriginal()).m_146892_()).m_82541_();

                                if (entitySubtract.m_82526_(entityViewVector) > 0.0D) {
                                    // block parry
                                    e.setCanceled(true);
                                    e.setResult(AttackResult.ResultType.BLOCKED);
                                    playerPatcher.playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);

                                    // Attacker and player each get a velocity of -0.2 times the x
                                    // and z of their own m_20154_ vector, with 0 passed for y.
                                    entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0, entity.m_20154_().f_82481_ * -0.2));
                                    sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0, sp.m_20154_().f_82481_ * -0.2));
                                    Level spLevel = sp.m_9236_();
                                    if (spLevel instanceof ServerLevel sl) {
                                        // The blunt-hit particle is spawned only on a server
                                        // level, with the player and the attacker as its two
                                        // entity arguments.
                                        EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());

                                    }
                                }
                            }
                        }
                });

            }
        })).addTimeEvent(new TimeStampedEvent(0.3F, entityPatch -> {
            LivingEntity living = entityPatch.getOriginal();

            Level level = living.m_9236_();
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);
            // Removal runs whether or not a parry happened, and since aaa registers under the same
            // id, it would also clear an aaa listener still registered then.
            playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);
        }));


        // key1 follow-up of dashAttack, reusing HERRSCHER_BEFREIUNG with the same 0.9 damage, 1.2
        // speed and 1.2 impact as jumpAttack2 but keeping the default stun type.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setDamageMultiplier(ValueModifier.multiplier(0.9F)).setPlaySpeed(1.2F).setImpactMultiplier(1.2F);

        // Third candidate under a; unlike jumpAttack and dashAttack it carries no condition and no
        // priority.
        ComboNode auto1 = ComboNode.createNode(Animations.FIST_AUTO2).setPlaySpeed(1.1F);
        // Candidates are added in the order jump, dash, plain, with priorities 2, 1 and unset.
        a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);
        // aa, aaa and aaaa form the key1 chain after a; each sets play speed 1.1.
        ComboNode aa = ComboNode.createNode(Animations.FIST_AUTO1).setPlaySpeed(1.1F);
        // Third key1 hit, with a parry window from 0.0 to 0.68 built like dashAttack's; its
        // listener checks for FIST_DASH instead of GESETZ_AUTO_1 and is removed at 0.69.
        ComboNode aaa = ComboNode.createNode(Animations.FIST_DASH).setPlaySpeed(1.1F).setImpactMultiplier(1.2F).addTimePeriodEvent(new TimePeriodEvent(0.0F, 0.68F, (playerPatch, target, invinciblePlayer) -> {
            if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                LivingEntity living = playerPatch.getOriginal();
                Level level = living.m_9236_();

                PlayerPatch<?> playerPatcher = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);

                playerPatcher.getEventListener().addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID, e -> {
                    ServerPlayer sp = (ServerPlayer) e.getPlayerPatch().getOriginal();

                    DamageSource damageSource = e.getDamageSource();
                    AnimationPlayer animationPlayer = Objects.requireNonNull(playerPatcher.getAnimator().getPlayerFor(null));
                    AssetAccessor<? extends StaticAnimation> dynamicAnimation = animationPlayer.getRealAnimation();
                    // Same filters as the dash parry: main hand not FIST and none of the five
                    // excluded damage kinds.
                    if (playerPatcher.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory() != CapabilityItem.WeaponCategories.FIST && !damageSource.m_276093_(DamageTypes.f_268515_) && !damageSource.m_269533_(DamageTypeTags.f_268415_) && !damageSource.m_276093_(DamageTypes.f_268468_) && !damageSource.m_276093_(DamageTypes.f_268631_) && !damageSource.m_276093_(DamageTypes.f_268671_))

                        if (dynamicAnimation.get() instanceof AttackAnimation && dynamicAnimation.get() == Animations.FIST_DASH.get()) {
                            Entity entity = damageSource.m_7639_();
                            if (entity != null) {
                                Vec3 entityPosition = entity.m_20182_(); // entity causing damage position
                                Vec3 entityViewVector = ((ServerPlayer) e.getPlayerPatch().getOriginal()).m_20252_(1.0F); // player directed vector
                                Vec3 entitySubtract = entityPosition.m_82546_(((ServerPlayer) e.getPlayerPatch().getOriginal()).m_146892_()).m_82541_();

                                // Same positive-value test as the dash parry, with the same
                                // response: clash sound, -0.2 pushback on both sides and a
                                // blunt-hit particle.
                                if (entitySubtract.m_82526_(entityViewVector) > 0.0D) {
                                    // block parry
                                    e.setCanceled(true);
                                    e.setResult(AttackResult.ResultType.BLOCKED);
                                    playerPatcher.playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);

                                    entity.m_20256_(new Vec3(entity.m_20154_().f_82479_ * -0.2, 0, entity.m_20154_().f_82481_ * -0.2));
                                    sp.m_20256_(new Vec3(sp.m_20154_().f_82479_ * -0.2, 0, sp.m_20154_().f_82481_ * -0.2));
                                    Level spLevel = sp.m_9236_();
                                    if (spLevel instanceof ServerLevel sl) {
                                        EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(sl, HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, sp, damageSource.m_7639_());
                                    }

                                }
                            }
                        }
                });


            }
        })).addTimeEvent(new TimeStampedEvent(0.69F, entityPatch -> {
            LivingEntity living = entityPatch.getOriginal();

            Level level = living.m_9236_();

            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(living, PlayerPatch.class);

            // Removal by the shared EVENT_UUID at 0.69, right after the 0.68 window closes.
            playerPatch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, EVENT_UUID);
        }));


        // key3 branch from a: FIST_AUTO3, which leads by key3 to the stack-gated finisher acc.
        ComboNode ac = ComboNode.createNode(Animations.FIST_AUTO3).setPlaySpeed(1.1F).setImpactMultiplier(1F);

        // Finisher reached from ac and from jumpAttack. It needs at least one stack
        // (StackCondition from 1 to Integer.MAX_VALUE) and a passed CooldownCondition, sets
        // cooldown 200 and setNotCharge(true), and hits hardest of the light chain: damage times
        // 2, impact 2.5, NEUTRALIZE stun. Unlike cd, cc, ccc and jumpAttack_c it runs no
        // consumeStack command.
        ComboNode acc = ComboNode.createNode(WOMAnimations.STRONG_PUNCH).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition()).setCooldown(200).setNotCharge(true).setPlaySpeed(1.1F).setImpactMultiplier(2.5F).setDamageMultiplier(ValueModifier.multiplier(2F)).setStunTypeModifier(StunType.NEUTRALIZE);

        // End of the key1 chain; damage uses ValueModifier.adder(1.15F) instead of a multiplier,
        // with impact 2.8 and LONG stun.
        ComboNode aaaa = ComboNode.createNode(Animations.FIST_AIR_SLASH).setPlaySpeed(1.1F).setImpactMultiplier(2.8F).setStunTypeModifier(StunType.LONG).setDamageMultiplier(ValueModifier.adder(1.15F));
        // Airborne candidate under c: it needs at least two stacks and a jump, while the command
        // at 0.0 consumes only one. By time its stamps fall at 0.2 (pick a target and move above
        // it), 0.21 (sound and afterimage) and 0.55 (rune circle).
        ComboNode jumpAttack_c = ComboNode.createNode(WOMAnimations.TORMENT_AIRSLAM).addCondition(new StackCondition(2, Integer.MAX_VALUE)).setCanBeInterrupt(true).addCondition(new JumpCondition()).setPriority(2).setPlaySpeed(0.9F).setDamageMultiplier(ValueModifier.adder(1.25F)).setImpactMultiplier(1.75F).setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(new TimeStampedEvent(0.21F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                // The sound is played before the ServerLevel check, so it is issued on either
                // side; only the afterimage needs the server level.
                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5F, 1);

                if (!(level instanceof ServerLevel serverLevel)) return;


                if (living != null) {
                    serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0, 0, 1.0);
                }
            }
        })).addTimeEvent(new TimeStampedEvent(0.2F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);

                if (!(level instanceof ServerLevel serverLevel)) return;
                // Target pick used by several nodes: if the patch has no target, living entities
                // in a box around the player inflated by 32 are sorted by sp::m_20270_ and the
                // first is set as target; an empty list leaves it null and the stamp returns.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;

                // Places the caster at the target's x and z, 5.5 above the target's y, through
                // m_6021_.
                living.m_6021_(target.m_20185_(), target.m_20186_() + 5.5, target.m_20189_());
            }

        })).addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                float base = (float) living.m_21133_(Attributes.f_22281_);
                // Each rune deals 0.6 of the f_22281_ attribute value, 6 for a value of 10; 8
                // spokes with 8 runes and time 2 give up to 64 runes with delays 2 to 16.
                circleVoidRune(living, level, 0, 0, base * 0.6F, 8, 8, 2);
            }
        }));
        // Sprint candidate under c, priority 1, needing a passed cooldown and setting 160:
        // afterimage at 0.25, a move next to the target at 0.26, and teleport particles at the new
        // spot at 0.27.
        ComboNode dashAttack_c = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG).setCanBeInterrupt(true).addCondition(new SprintingCondition()).addCondition(new CooldownCondition()).setCooldown(160).setNotCharge(true).setPriority(1).setPlaySpeed(0.85F).setDamageMultiplier(ValueModifier.adder(1F)).setImpactMultiplier(1.5F).setStunTypeModifier(StunType.LONG).addTimeEvent(new TimeStampedEvent(0.25F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.5F, 1);

                if (!(level instanceof ServerLevel serverLevel)) return;


                if (living != null) {
                    serverLevel.m_8767_((SimpleParticleType) EpicFightParticles.WHITE_AFTERIMAGE.get(), living.m_20185_(), living.m_20186_(), living.m_20189_(), 0, living.m_19879_(), 0, 0, 1.0);
                }
            }
        })).addTimeEvent(new TimeStampedEvent(0.26F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);

                if (!(level instanceof ServerLevel serverLevel)) return;
                // Same target pick as the airborne variant, with the same 32-inflated box.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;

                Vec3 look = target.m_20154_();
                double distance = 1.75;

                // The new point is 1.75 along the x and z of the target's m_20154_ vector from its
                // position, at the target's own y; a target at (10, 64, 10) with that vector at x
                // 0 and z 1 gives (10, 64, 11.75).
                Vec3 teleportPos = target.m_20182_().m_82520_(look.f_82479_ * distance, 0, look.f_82481_ * distance);

                living.m_6021_(teleportPos.f_82479_, target.m_20186_(), teleportPos.f_82481_);
            }
        })).addTimeEvent(new TimeStampedEvent(0.27F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                if (!(level instanceof ServerLevel serverLevel)) return;
                // Runs after the 0.26 move, so the particles appear at the caster's new position.
                teleportParticle(serverLevel, living);


            }
        }));
        // key3 entry from root: STRONG_KICK with FALL stun; the command at 0.1 gives stun_immunity
        // for 2 seconds at amplifier 0 with particles hidden, a stamp repeated on ca, cc, ccc, bc,
        // bd, d_auto1, dd and ddd.
        ComboNode c = ComboNode.createNode(WOMAnimations.STRONG_KICK).setPlaySpeed(1.1F).setImpactMultiplier(2.0F).setStunTypeModifier(StunType.FALL).setDamageMultiplier(ValueModifier.multiplier(1F)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // c holds the jump and sprint variants as condition nodes; its key1, key3 and key4 lead on
        // to ca, cc and cd.
        c.addConditionNode(jumpAttack_c).addConditionNode(dashAttack_c);
        // key1 after c: damage and impact 1.25, KNOCKDOWN stun, play speed 1.0.
        ComboNode ca = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_3_VERSO).setPlaySpeed(1.0F).setImpactMultiplier(1.25F).setStunTypeModifier(StunType.KNOCKDOWN).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false)).setDamageMultiplier(ValueModifier.multiplier(1.25F));



	    // key4 after c: needs and consumes one stack; its 0.7 to 0.9 window draws the particle
	    // shell and redirects nearby projectiles, and at 0.80 it damages and pushes every living
	    // entity within 4.5 blocks.
	    ComboNode cd = ComboNode.createNode(WOCRAnimations.DOUBLE_PUNCH_FORWARD).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(1.15F).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimePeriodEvent(new TimePeriodEvent(0.7F, 0.9F, (playerPatch, target, invinciblePlayer) -> {
		    if (playerPatch.getOriginal() instanceof ServerPlayer) {
			    LivingEntity living = playerPatch.getOriginal();
			    // m_284548_ on the ServerPlayer supplies the ServerLevel SphereParticle needs;
			    // height 0.2, offset 0.2 and size 4 make a 9 by 9 by 9 grid shell.
			    ServerLevel serverLevel = ((ServerPlayer) playerPatch.getOriginal()).m_284548_();
			    SphereParticle(serverLevel, living, ParticleTypes.f_123789_, 0.2F, 0.2F, 4);
		    }
	    })).addTimePeriodEvent(new TimePeriodEvent(0.7F, 0.9F, (playerPatch, target, invinciblePlayer) -> {
		    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
			    LivingEntity living = playerPatch.getOriginal();
			    Level level = living.m_9236_();

			    // Настройка радиуса отклонения
			    final double deflectRadius = 5.0;

			    // Граница области для выборки „живых“ снарядов
			    AABB projBox = new AABB(
					    living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
					    living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
			    );
			    // The query box is a cube of side 10 around the caster's m_20185_, m_20186_,
			    // m_20189_ point.
			    List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);

			    for (Projectile proj : projectiles) {
				    // Null projectiles, those failing m_6084_, and those whose m_19749_ is the
				    // caster are skipped.
				    if (proj == null || !proj.m_6084_() || proj.m_19749_() == living) continue;
				    // Отклоняем снаряд: нормаль — от центра парирования к снаряду
				    Vec3 center = living.m_20182_();
				    proj.m_5602_(living);
				    Vec3 velocity = proj.m_20184_();
				    Vec3 normal = proj.m_20182_().m_82546_(center).m_82541_();
				    // Классическое отражение
				    Vec3 reflected = velocity.m_82546_(normal.m_82490_(2 * velocity.m_82526_(normal)));

				    // Смещаем направление наружу, сохраняя исходную скорость
				    Vec3 result = reflected.m_82549_(normal.m_82490_(0.8)).m_82541_().m_82490_(velocity.m_82553_());
				    // The factor 1.1 is applied last, on top of the rescaled result.
				    proj.m_20256_(result.m_82490_(1.1));

				    proj.f_19864_ = true;
				    proj.f_19812_ = true;
			    }
		    }

	    })).addTimeEvent(new TimeStampedEvent(0.80F, entityPatch -> {
		    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
			    LivingEntity living = entityPatch.getOriginal();
			    Level level = living.m_9236_();

			    // Звук парирования
			    level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
					    SoundEvents.f_11913_,
					    SoundSource.PLAYERS, 1.8F, 1.0F / (living.m_217043_().m_188501_() * 0.4F + 0.8F));

			    // Базовый кастомный урон
			    float base = (float) living.m_21133_(Attributes.f_22281_);

			    // Радиус поражения вокруг нас
			    double radius = 4.5;
			    // Radius 4.5 is used twice: for the inflated box here and for the distance check
			    // in the loop below.
			    AABB area = new AABB(living.m_20182_(), living.m_20182_()).m_82400_(radius);

			    // Цель — все живые вокруг
			    for (LivingEntity targeted : level.m_6443_(LivingEntity.class, area, e -> e != living && e.m_6084_())) {
				    Vec3 dir = targeted.m_20182_().m_82546_(living.m_20182_());
				    double dist = dir.m_82553_();
				    // The box reaches about 7.8 at its corners, so entities beyond 4.5 are
				    // dropped; those under 0.0001 away are skipped as well, since their offset has
				    // no direction to normalise.
				    if (dist > radius || dist < 0.0001) continue;
				    dir = dir.m_82541_();

				    // Кастомный урон
				    float damage = base * 0.2f;
				    // Each entity takes 0.2 of the f_22281_ value, 2 for a value of 10, from a
				    // damage source built by m_269333_ with the caster.
				    targeted.m_6469_(level.m_269111_().m_269333_(living), damage);
				    double strength = 1.35;
				    // The push is the direction's x and z times 1.35 plus a fixed 0.15 vertical
				    // part, the same size at every distance within range.
				    targeted.m_5997_(dir.f_82479_ * strength, 0.15, dir.f_82481_ * strength);

				    targeted.f_19812_ = true;
				    targeted.f_19864_ = true;
			    }
		    }
	    }));

        // key3 after c: needs and consumes one stack, and at 0.5 keeps any existing target or
        // picks the nearest in a 50-inflated box, then calls spawnVortex at the target's x and z.
        ComboNode cc = ComboNode.createNode(WOMAnimations.KICK_AUTO_3).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(1.1F).setImpactMultiplier(1.75F).setStunTypeModifier(StunType.LONG).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false)).setDamageMultiplier(ValueModifier.multiplier(1.25F)).addTimeEvent(new TimeStampedEvent(0.5F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();


                // Unlike the 32-box picks, this one has no ServerLevel check before the cast to
                // ServerPlayer.
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;

                double tx = target.m_20185_();
                double ty = target.m_20186_();
                double tz = target.m_20189_();

                double minY = Math.min(ty, living.m_20186_());    // Снизу всегда под игроком ИЛИ под целью
                double maxY = Math.max(ty, living.m_20186_()) + 1; // Всегда достаёт хотя бы до цели

                // The vortex rotation comes from Mth.m_14136_ of the z and x offsets from caster
                // to target. For the height, a caster at y 64 and target at 70 give minY 64 and
                // maxY 71, so the scan tests positions 71 down to 63.
                float angle = (float) Mth.m_14136_(tz - living.m_20189_(), tx - living.m_20185_());
                spawnVortex(living, tx, tz, minY, maxY, angle);
            }
        }));
        // key3 after cc: needs and consumes one stack, NEUTRALIZE stun. At 0.05 it sets the
        // caster's motion toward the target; at 0.18 it launches every hit entity still passing
        // m_6084_ with power 2.
        ComboNode ccc = ComboNode.createNode(Animations.FIST_AIR_SLASH).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setImpactMultiplier(2f).setDamageMultiplier(ValueModifier.multiplier(1.2f)).setPlaySpeed(1.0F).setStunTypeModifier(StunType.NEUTRALIZE).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false)).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false)).addTimeEvent(new TimeStampedEvent(0.05F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();


                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;

                // Motion is 0.4 of the x and z gap with 0.05 upward: a target 10 blocks away on x
                // gives 4.0, so speed grows with distance and has no cap.
                living.m_20334_(0.4F * (target.m_20185_() - living.m_20185_()), 0.05D, 0.4F * (target.m_20189_() - living.m_20189_()));
                living.f_19864_ = true;
                living.f_19812_ = true;
            }
        })).addTimeEvent(new TimeStampedEvent(0.18F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();


                if (!(level instanceof ServerLevel serverLevel)) return;
                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                for (LivingEntity e : hitEnemies) {
                    if (!e.m_6084_()) continue;
                    e.f_19864_ = true;
                    e.f_19812_ = true;
                    // launch divides by the squared distance, so closer hits are thrown harder;
                    // see launch for the numbers.
                    launch(living, e, 2);
                }
            }
        }));
        // key2 entry from root: a guard animation with no callbacks, followed by bc on key3 and bd
        // on key4.
        ComboNode b = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD);
        // key3 after b: at 0.1 a dash to a point next to the target, between 0.15 and 0.3 a lift
        // and stun of everything hit, and at 0.65 a guardian-bullet fan at the target.
        ComboNode bc = ComboNode.createNode(Animations.FIST_DASH).setImpactMultiplier(1.2F).setDamageMultiplier(ValueModifier.multiplier(1.25f)).setPlaySpeed(0.8F).addTimeEvent(new TimeStampedEvent(0.1F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();


                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;

                // Векторы направления цели
                Vec3 targetForward = target.m_20154_().m_82541_();
                // Точка в 1.25 блоках от цели, против направления её взгляда
                Vec3 frontPos = target.m_20182_().m_82546_(targetForward.m_82490_(1.25));

                // Вектор ускорения к этой точке
                Vec3 dash = frontPos.m_82546_(living.m_20182_());

                // Ограничиваем силу рывка, чтобы не улетать в другой мир при большом расстоянии
                double distance = dash.m_82553_();
                // Below 0.1 the caster's motion is left as is. Above it speed is 0.45 per block
                // capped at 4.5: 6 blocks give 2.7, and from 10 blocks on it stays 4.5.
                if (distance > 0.1) {
                    // Примерная формула скорости по “затухающей” от расстояния:
                    // Скорость = clamp(distance * 0.45, 0, 4.5)
                    Vec3 velocity = dash.m_82541_().m_82490_(Math.min(distance * 0.45, 4.5));
                    living.m_20256_(velocity);
                    living.f_19864_ = true;
                    living.f_19812_ = true;
                }
            }
        })).addTimePeriodEvent(new TimePeriodEvent(0.15F, 0.3F, (playerPatch, target, invinciblePlayer) -> {
            if (playerPatch.getOriginal() instanceof ServerPlayer) {
                LivingEntity living = playerPatch.getOriginal();
                Level level = living.m_9236_();


                if (!(level instanceof ServerLevel serverLevel)) return;
                LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                for (LivingEntity e : hitEnemies) {
                    if (!e.m_6084_()) continue;
                    // Each hit entity gets +0.35 on the y of its m_20184_ vector plus EFFECTSTUN
                    // and MobEffects.f_19591_ for 60 at amplifier 0, applied each time the period
                    // callback runs.
                    e.m_20256_(e.m_20184_().m_82520_(0,0.35,0));
                    e.f_19864_ = true;
                    e.f_19812_ = true;
                    e.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 60, 0));
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0));
                }
            }

        })).addTimeEvent(new TimeStampedEvent(0.65F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();

                if (!(level instanceof ServerLevel serverLevel)) return;
                if (serverPlayerPatch.getTarget() == null) {
                    ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                    List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp, new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(50D));

                    if (!list.isEmpty()) {
                        list.sort(Comparator.comparingDouble(sp::m_20270_));
                        serverPlayerPatch.setAttackTarget((list.get(0)));
                    }
                }

                LivingEntity target = serverPlayerPatch.getTarget();
                if (target == null) return;
                // This stamp returns on a non-server level before picking a target;
                // spawnGuardianBulletPattern makes its own ServerLevel check too.
                spawnGuardianBulletPattern(level,living,target);

            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // key4 after b: needs a stack and a passed cooldown (sets 160) but consumes no stack, and
        // at 0.9 raises a fan of void runes in front of the caster.
        ComboNode bd = ComboNode.createNode(Animations.BIPED_MOB_SWORD_DUAL3).addCondition(new StackCondition(1, Integer.MAX_VALUE)).addCondition(new CooldownCondition()).setCooldown(160).setNotCharge(true).setPlaySpeed(1.2F).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.2F).addTimeEvent(new TimeStampedEvent(0.9F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) return;

                float base = (float) living.m_21133_(Attributes.f_22281_);
                Vec3 forward = living.m_20154_().m_82541_();
                // baseAngle is Math.atan2 of the z and x of the facing vector, so cos and sin of
                // it in the loop give that horizontal direction back.
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                float damage = base * 0.65f;
                double fanAngle = Math.toRadians(100);
                int rays = 7;
                int spikesPerRay = 7; // длина удара дальше

                for (int ray = 0; ray < rays; ray++) {
                    // Rays are spread evenly: 7 rays over 100 degrees step 100/6 ≈ 16.7 degrees,
                    // from baseAngle-50 to baseAngle+50; rays must be above 1 here, as the divisor
                    // is rays-1.
                    double angle = baseAngle - fanAngle / 2 + fanAngle * ray / (rays - 1);
                    double dirX = Math.cos(angle);
                    double dirZ = Math.sin(angle);

                    for (int step = 1; step <= spikesPerRay; step++) {
                        // Runes sit every 1.25 blocks, from 1.25 to 8.75 out, with delay step*2
                        // from 2 to 14: 49 runes of 0.65 of the attribute value each, 6.5 for a
                        // value of 10.
                        double distance = step * 1.25; // шаг по 1.25 блока
                        double x = living.m_20185_() + dirX * distance;
                        double z = living.m_20189_() + dirZ * distance;

                        spawnVoidRune(
                                living,
                                level,
                                x,
                                z,
                                living.m_20186_() - 3D,
                                living.m_20186_() + 5D,
                                damage,
                                (float) angle,
                                step * 2 // чуточку увеличиваем задержку, чтоб "волной"
                        );
                    }
                }
                // Shakes the screen around the caster once all runes are placed.
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0f, 0.05f, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // d is another empty branching node holding only the stack-gated d_auto1 candidate; dd
        // follows it by key4.
        ComboNode d = ComboNode.create();
        // Candidate under d: needs a stack and lowers it by one at 0.0 through setStackSynchronize
        // on the WEAPON_INNATE container, instead of the consumeStack command c's branches use.
        ComboNode d_auto1 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.7F).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.2F).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                // The new value is the current stack minus one; at a stack of 1 this writes 0.
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) return;

                float base = (float) living.m_21133_(Attributes.f_22281_);
                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);

                float damage = base * 0.65f;
                double fanAngle = Math.toRadians(60);
                // Three rays over 60 degrees give baseAngle-30, baseAngle and baseAngle+30, each
                // with 10 runes from 1.25 to 12.5 blocks and delays 2 to 20.
                int rays = 3;
                int spikesPerRay = 10; // длина удара дальше

                for (int ray = 0; ray < rays; ray++) {
                    double angle = baseAngle - fanAngle / 2 + fanAngle * ray / (rays - 1);
                    double dirX = Math.cos(angle);
                    double dirZ = Math.sin(angle);

                    for (int step = 1; step <= spikesPerRay; step++) {
                        double distance = step * 1.25; // шаг по 1.25 блока
                        double x = living.m_20185_() + dirX * distance;
                        double z = living.m_20189_() + dirZ * distance;

                        spawnVoidRune(
                                living,
                                level,
                                x,
                                z,
                                living.m_20186_() - 3D,
                                living.m_20186_() + 5D,
                                damage,
                                (float) angle,
                                step * 2 // чуточку увеличиваем задержку, чтоб "волной"
                        );
                    }
                }
                // Three rings then surround the caster: 6 runes at radius 1.75 with delay 0, 11 at
                // 2.75 with delay 2, and 14 at 3.75 with delay 4, spaced 60, about 32.7 and about
                // 25.7 degrees apart and starting from 1.2566371, 0.62831855 and 0.31415927
                // radians; 61 runes with the rays.
                for (int k = 0; k < 6; ++k) {
                    float f2 = (float) k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f2) * 1.75D, living.m_20189_() + (double) Mth.m_14031_(f2) * 1.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f2, 0);
                }
                for (int k = 0; k < 11; ++k) {
                    float f3 = (float) k * 3.1415927F * 2.0F / 11.0F + 0.62831855F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f3) * 2.75D, living.m_20189_() + (double) Mth.m_14031_(f3) * 2.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f3, 2);
                }
                for (int k = 0; k < 14; ++k) {
                    float f4 = (float) k * 3.1415927F * 2.0F / 14.0F + 0.31415927F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f4) * 3.75D, living.m_20189_() + (double) Mth.m_14031_(f4) * 3.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f4, 4);
                }
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0f, 0.05f, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        d.addConditionNode(d_auto1);

        // key4 after d, with ddd after it: each needs a stack, lowers it by one at 0.0 as d_auto1
        // does, and at 0.12 spawns two narrow rune lines plus the same three rings, at play speed
        // 0.55 and damage 0.65.
        ComboNode dd = ComboNode.createNode(Animations.FIST_AUTO1).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.55f).setDamageMultiplier(ValueModifier.multiplier(0.65f)).setImpactMultiplier(1.0f).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.12F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) return;

                float base = (float) living.m_21133_(Attributes.f_22281_);
                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65f;
                // Two rays over 10 degrees put the lines at baseAngle minus and plus 5 degrees, 10
                // runes each at 1.25 spacing out to 12.5 with delays 2 to 20; with the 31 ring
                // runes that makes 51.
                spawnWaveRunes(living, level, damage, baseAngle, 2, 10, 10, 1.25);

                for (int k = 0; k < 6; ++k) {
                    float f2 = (float) k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f2) * 1.75D, living.m_20189_() + (double) Mth.m_14031_(f2) * 1.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f2, 0);
                }
                for (int k = 0; k < 11; ++k) {
                    float f3 = (float) k * 3.1415927F * 2.0F / 11.0F + 0.62831855F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f3) * 2.75D, living.m_20189_() + (double) Mth.m_14031_(f3) * 2.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f3, 2);
                }
                for (int k = 0; k < 14; ++k) {
                    float f4 = (float) k * 3.1415927F * 2.0F / 14.0F + 0.31415927F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f4) * 3.75D, living.m_20189_() + (double) Mth.m_14031_(f4) * 3.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f4, 4);
                }
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0f, 0.05f, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // Same callbacks and numbers as dd, played on FIST_AUTO2.
        ComboNode ddd = ComboNode.createNode(Animations.FIST_AUTO2).setCanBeInterrupt(true).addCondition(new StackCondition(1, Integer.MAX_VALUE)).setPlaySpeed(0.55f).setDamageMultiplier(ValueModifier.multiplier(0.65f)).setImpactMultiplier(1.0f).addTimeEvent(new TimeStampedEvent(0.0F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                container.getSkill().setStackSynchronize(container, container.getStack() - 1);
            }
        })).addTimeEvent(new TimeStampedEvent(0.12F, entityPatch -> {
            if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                LivingEntity living = entityPatch.getOriginal();
                Level level = living.m_9236_();
                level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ENDER_GUARDIAN_FIST.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

                if (!(level instanceof ServerLevel serverLevel)) return;

                float base = (float) living.m_21133_(Attributes.f_22281_);
                Vec3 forward = living.m_20154_().m_82541_();
                double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
                float damage = base * 0.65f;
                spawnWaveRunes(living, level, damage, baseAngle, 2, 10, 10, 1.25);

                for (int k = 0; k < 6; ++k) {
                    float f2 = (float) k * 3.1415927F * 2.0F / 6.0F + 1.2566371F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f2) * 1.75D, living.m_20189_() + (double) Mth.m_14031_(f2) * 1.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f2, 0);
                }
                for (int k = 0; k < 11; ++k) {
                    float f3 = (float) k * 3.1415927F * 2.0F / 11.0F + 0.62831855F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f3) * 2.75D, living.m_20189_() + (double) Mth.m_14031_(f3) * 2.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f3, 2);
                }
                for (int k = 0; k < 14; ++k) {
                    float f4 = (float) k * 3.1415927F * 2.0F / 14.0F + 0.31415927F;
                    spawnVoidRune(living, level, living.m_20185_() + (double) Mth.m_14089_(f4) * 3.75D, living.m_20189_() + (double) Mth.m_14031_(f4) * 3.75D, living.m_20186_() - 3D, living.m_20186_() + 5D, damage, f4, 4);
                }
                ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0f, 0.05f, 10, 20);
            }
        })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false));
        // Linking starts only once all nodes exist. root's key1 to key4 lead to a, b, c and d;
        // below them acc is shared by ac and jumpAttack.
        a.key1(aa);
        a.key3(ac);
        ac.key3(acc);
        aa.key1(aaa);
        aaa.key1(aaaa);
        dashAttack.key1(dashAttack2);
        jumpAttack.key1(jumpAttack2);
        jumpAttack.key3(acc);
        b.key3(bc);
        b.key4(bd);
        c.key1(ca);
        c.key4(cd);
        c.key3(cc);
        cc.key3(ccc);
        d.key4(dd);
        dd.key4(ddd);
        root.key3(c);
        root.key4(d);
        root.key1(a);
        root.key2(b);
        // Builds from EnderDuelistGuard.createComboBasicAttack with root as the combo and GUI
        // drawing on, and stores the result; root is read here, so all node setup and linking must
        // come first.
        ENDER_DUELIST_GUARD = modRegistry.build("ender_duelist_guard", EnderDuelistGuard::new, EnderDuelistGuard.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));
    }
    /**
     * Places one RoarParticleOptions particle relative to yaw f_20883_: forward moves along cos
     * and sin of yaw+90 degrees, side along cos and sin of yaw. At yaw 0 forward is +z and side
     * +x; at yaw 90 forward is -x and side +z.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float forward, float side, float yOffset, int duration, int r, int g, int b, float alpha, float start, float inc, float end) {
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw);
        theta += Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
        float sinYaw = Mth.m_14031_(yaw * 0.017453292F);

        double x = entity.m_20185_() + forward * vecX + cosYaw * side;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + forward * vecZ + sinYaw * side;

        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, alpha, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }

    private static void SphereParticle(ServerLevel level, LivingEntity entity, ParticleOptions particle, float height, float vec, float size) {
        // Draws only when f_19797_ is even, at a point vec along yaw+90 degrees from the entity
        // and height above its y.
        if (entity.f_19797_ % 2 == 0) {
            double d0 = entity.m_20185_();
            double d1 = entity.m_20186_() + height;
            double d2 = entity.m_20189_();
            double theta = Math.toRadians(entity.f_20883_);
            theta += Math.PI / 2;
            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);
            double spawnX = d0 + vec * vecX;
            double spawnZ = d2 + vec * vecZ;

            for (float i = -size; i <= size; i += 1) {
                for (float j = -size; j <= size; j += 1) {
                    for (float k = -size; k <= size; k += 1) {
                        double d3 = (double) j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                        double d4 = (double) i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                        double d5 = (double) k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5D;
                        // d6 is about twice the jittered point's length plus small noise, so
                        // d3/d6, d4/d6, d5/d6 have length near 0.5: point (4, 0, 0) without jitter
                        // gives d6 8 and (0.5, 0, 0).
                        double d6 = (double) Math.sqrt(d3 * d3 + d4 * d4 + d5 * d5) / 0.5D + (level.f_46441_.m_188583_() * 0.05D);
                        level.m_8767_(particle, spawnX, d1, spawnZ, 1, d3 / d6, d4 / d6, d5 / d6, (double) 0.5F);
                        // Внутри куба рисуем только граничные слои
                        if (i != -size && i != size && j != -size && j != size) {
                            // For rows with i and j both inside, k jumps straight from -size to
                            // size: with size 4, -4 plus 7 is 3 and the loop's +1 makes 4. A
                            // size-4 call emits 288 particles on the 32 boundary rows and 98 on
                            // the 49 inner rows, 386 in all.
                            k += size * 2 - 1;
                        }
                    }
                }
            }
        }
    }
    /**
     * Same fan as the inline loops in bd and d_auto1, but rays == 1 uses baseAngle alone and so
     * never divides by rays-1 = 0; runes step out spacing blocks each with delay step*2, searched
     * from 5 above to 3 below the caster's y.
     */
    private static void spawnWaveRunes(LivingEntity living, Level level, float damage, double baseAngle, int rays, double spreadDeg, int spikesPerRay, double spacing) {
        double spread = Math.toRadians(spreadDeg);
        for (int ray = 0; ray < rays; ray++) {
            double angle;
            if (rays == 1) {
                angle = baseAngle;
            } else {
                angle = baseAngle - spread * 0.5 + spread * ray / (rays - 1);
            }
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);

            for (int step = 1; step <= spikesPerRay; step++) {
                double distance = step * spacing;
                spawnVoidRune(
                        living,
                        level,
                        living.m_20185_() + dirX * distance,
                        living.m_20189_() + dirZ * distance,
                        living.m_20186_() - 3D,
                        living.m_20186_() + 5D,
                        damage,
                        (float) angle,
                        step * 2
                );
            }
        }
    }

    /**
     * Запускает веер из 9 снарядов Ender Guardian от кастера в сторону цели.
     */

    public static void spawnGuardianBulletPattern(Level world, LivingEntity caster, LivingEntity target) {
        // 1. Проверки
        if (target == null) return;
        if (world instanceof ServerLevel) {
            // 2. Расчёт точки цели
            BlockPos tgt = target.m_20183_();
            // tx and tz come from the target's BlockPos, not from its exact position.
            double tx = tgt.m_123341_();
            double tz = tgt.m_123343_();

            double ty = target.m_20186_() + 0.1;
            // ty starts 0.1 above the target's y and drops by 1 only when the target fails both
            // m_20096_ and m_20069_ and the state below its block fails m_280555_.
            if (!target.m_20096_() && !target.m_20069_() && !world.m_8055_(tgt.m_7495_()).m_280555_()) {
                ty -= 1;
            }

            // 3. Определяем ось, на которую будет смещён паттерн
            BlockPos pos = caster.m_20183_();
            double sx = pos.m_123341_();
            double sz = pos.m_123343_();

            // The Direction is chosen from the X/Z offset between the two block positions; its cx
            // and cz drive both each bullet's heading and the aim points.
            Direction dir = Direction.m_122366_(tx - sx, 0, tz - sz); // берем направление по X/Z
            double cx = dir.m_122429_();
            double cz = dir.m_122431_();
            double offsetAngle = Math.toRadians(6.0); // угол между снарядами

            // 4. Генерируем 9 (i=-4..4) летящих пуль разных направлений
            for (int i = -4; i <= 4; i++) {
                // Nine bullets, i from -4 to 4, turned in 6-degree steps from -24 to +24 degrees;
                // with cx 1, cz 0 and i 1, (x, z) is (cos 6°, -sin 6°) ≈ (0.995, -0.105).
                double angle = i * offsetAngle;
                // Поворот пары (cx, cz) на угол angle в плоскости X/Z
                double x = cx * Math.cos(angle) + cz * Math.sin(angle);
                double z = -cx * Math.sin(angle) + cz * Math.cos(angle);

                Ender_Guardian_Bullet_Entity bullet = new Ender_Guardian_Bullet_Entity(world, caster, x, caster.m_20186_() + 2, z);
                bullet.m_5602_(caster);
                // Each bullet starts at the caster's x and z with y offset -2 plus 4 times a
                // random draw.
                bullet.m_6034_(caster.m_20185_(), caster.m_20186_() - 2 + caster.m_217043_().m_188500_() * 4, caster.m_20189_());
                // The aim point is pulled 7 back along (cx, cz) and shifted by i sideways: with cx
                // 1 and cz 0 the nine points run from (tx-7, ty, tz-4) to (tx-7, ty, tz+4).
                bullet.setUp(30, cx, 0.0, cz, tx - 7 * cx + i * cz, ty, tz - 7 * cz + i * cx);
                world.m_7967_(bullet);
            }
        }
    }


    // Ищет опору под точкой и создаёт Void Vortex
    public static void spawnVortex(LivingEntity entity, double x, double z, double minY, double maxY, float rotation) {
        // Same downward scan as spawnVoidRune, reading blocks from the entity's own level; it
        // spawns one Void_Vortex_Entity with 300 as its last argument, or nothing if no position
        // qualifies before the scan ends.
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = entity.m_9236_().m_8055_(blockpos1);
            if (blockstate.m_60783_(entity.m_9236_(), blockpos1, Direction.UP)) {
                if (!entity.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = entity.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(entity.m_9236_(), blockpos);
                    if (!voxelshape.m_83281_()) {
                        // d0 stays 0 when the found position passes m_46859_ or its shape is
                        // m_83281_; otherwise it is that shape's m_83297_ on the Y axis, added to
                        // the spawn y.
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }

            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (flag) {
            entity.m_9236_().m_7967_(new Void_Vortex_Entity(entity.m_9236_(), x, (double) blockpos.m_123342_() + d0, z, rotation, entity, 300));
        }
    }

    // Вспомогательный метод поворота вектора вокруг Y и X
    private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
        // Rotates in degrees, first around Y as (x cos − z sin, x sin + z cos), then around X on
        // (y, z); (1, 0, 0) with yaw 90 and pitch 0 becomes about (0, 0, 1).
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);

        // Yaw (вращение вокруг Y)
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
        double y1 = vec.f_82480_;

        // Pitch (вращение вокруг X)
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        double y2 = y1 * cosPitch - z1 * sinPitch;
        double z2 = y1 * sinPitch + z1 * cosPitch;
        double x2 = x1;

        return new Vec3(x2, y2, z2);
    }
    private static void teleportParticle(ServerLevel serverLevel, LivingEntity entity) {
        // Drawn once per call, so all 20 ring particles share the same vertical value.
        double DeltaMovementY =entity.m_217043_().m_188583_() * 0.07;
        // Сначала — всплеск частиц вокруг сущности
        for (int j = 0; j < 30; ++j) {
            double spread = 0.75D;
            // 30 particles scatter within ±0.375 horizontally and ±0.425 around half of m_20206_,
            // followed by a flat ring of 20 at radius 1.6, 18 degrees apart, at 0.2 of that
            // height.
            double px = entity.m_20185_() + (Math.random() - 0.5D) * spread;
            double py = entity.m_20186_() + entity.m_20206_() * 0.5 + (Math.random() - 0.5D) * 0.85D;
            double pz = entity.m_20189_() + (Math.random() - 0.5D) * spread;
            serverLevel.m_8767_(ParticleTypes.f_123789_, px, py, pz, 1, 0.2D, 0.5D, 0.2D, 0.8D);
        }

        for (int i = 0; i < 20; ++i) {
            double angle = Math.PI * 2.0D * i / 20.0D;
            double radius = 1.6D;
            double px = entity.m_20185_() + Math.cos(angle) * radius;
            double py = entity.m_20186_() + (double)entity.m_20206_() * 0.2D;
            double pz = entity.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.0D, DeltaMovementY, 0.0D, 0.01D);
        }
    }

    /**
     * Spreads runes on vertexrune spokes from a centre shifted vec along yaw+90 degrees and math
     * along cos and sin of yaw f_20883_.
     */
    public static void circleVoidRune(LivingEntity living, Level level, float vec, float math, float damage, int vertexrune, int rune, double time) {
        float f = Mth.m_14089_(living.f_20883_ * 0.017453292F);
        float f1 = Mth.m_14031_(living.f_20883_ * 0.017453292F);
        double theta = living.f_20883_ * 0.017453292519943295D;
        theta += Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        for (int i = 0; i < vertexrune; ++i) {
            // The divisor is halved by integer division: 8 gives 45-degree steps round the full
            // circle, an odd 5 gives 90-degree steps so the fifth spoke repeats the first, and
            // vertexrune must be at least 2 or the divisor is 0.
            float throwAngle = i * 3.1415927F / (float) (vertexrune / 2);
            for (int k = 0; k < rune; ++k) {
                // Rune k sits 1.25*1.1*(k+1) = 1.375*(k+1) out with delay (int)(time*(k+1));
                // jumpAttack_c's 8 runes reach 11 blocks with delays 2 to 16, each searched from 3
                // above to 2 below the caster's y.
                double d2 = 1.1 * (k + 1);
                int d3 = (int) (time * (k + 1));
                double spawnX = living.m_20185_() + (double) vec * vecX + (double) f * (double) math + Mth.m_14089_(throwAngle) * 1.25D * d2;
                double spawnZ = living.m_20189_() + (double) vec * vecZ + (double) f1 * (double) math + Mth.m_14031_(throwAngle) * 1.25D * d2;

                spawnVoidRune(living, level, spawnX, spawnZ, living.m_20186_() - 2D, living.m_20186_() + 3D, damage, throwAngle, d3);

            }
        }
    }

    /**
     * Spawns one Void_Rune_Entity at (x, z) on the first qualifying position met while walking
     * down from maxY, or nothing if the walk ends first.
     */
    public static void spawnVoidRune(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos1);
            // A position qualifies when the block under it passes m_60783_ for its UP face; the
            // walk stops there.
            if (blockstate.m_60783_(level, blockpos1, Direction.UP)) {
                if (!level.m_46859_(blockpos)) {
                    BlockState blockstate1 = level.m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(level, blockpos);
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }

            // Steps down one block at a time while y stays at least Mth.m_14107_(minY) − 1, so one
            // block under minY is still tested.
            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (flag) {
            // The spawn y is the found position's y plus d0.
            Void_Rune_Entity flameJet = new Void_Rune_Entity(level, x, (double) blockpos.m_123342_() + d0, z, rotation, delay, damage, living);
            level.m_7967_(flameJet);
        }
    }
    /**
     * Pushes entityHit horizontally away from the caster via m_5997_, with 0.2 vertical. d2 is the
     * squared horizontal distance, so each part is power*offset/distance²: with power 2, targets
     * 1, 2 and 4 blocks away on x get 2.0, 1.0 and 0.5. The 0.001 floor avoids division by zero
     * when both stand on one spot; a 0.05 gap still gives 40.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {
        double d0 = entityHit.m_20185_() - caster.m_20185_();
        double d1 = entityHit.m_20189_() - caster.m_20189_();
        double d2 = Math.max(d0 * d0 + d1 * d1, 0.001D);
        entityHit.m_5997_(d0 / d2 * power, 0.2D, d1 / d2 * power);
    }
    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private SkillEDGuardCombo() {
    }
}
