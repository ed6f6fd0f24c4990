/*
 * Builds and registers the abyssal_claw combo skill when Epic Fight fires its skill build event on
 * the mod bus. buildSkillEvent declares one ComboNode per move. Each node pairs an animation with
 * play speed, damage, stun and impact modifiers, optional conditions, and timed events that run
 * commands or server-side lambdas. The nodes are then linked by key into a tree under root, and
 * the built skill is stored in ABYSSAL_CLAW. The lambdas spawn Cataclysm tentacles, abyss beams,
 * portal strikes and a tidal hook. The hook moves share the player's hook capability flag: d sets
 * it, while dd pulls the player toward the hook and clears it, and b and bc also clear it.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.capabilities.HookCapability;
import com.github.L_Ender.cataclysm.capabilities.TidalTentacleCapability;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Portal_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Hook_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Tentacle_Entity;
import com.github.L_Ender.cataclysm.entity.util.TidalTentacleUtil;
import com.github.L_Ender.cataclysm.init.ModCapabilities;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.tidal_claw.AbyssalClaw;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.PressedTimeCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Registered on the mod event bus so the static buildSkillEvent receives SkillBuildEvent; the
 * class has no instance state and its constructor is private.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillAbyssalClaw {
    /**
     * Holds the built skill once buildSkillEvent has run; it stays null until then.
     */
    public static Skill ABYSSAL_CLAW;

    private SkillAbyssalClaw() {
    }

    /**
     * Nodes are fully configured first, then linked by key, then handed to build, so a new node
     * must be linked by key from a node already under root to become part of the combo.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The worker carries the woc_remastered namespace used when the skill is built at the end
        // of this method.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        //<editor-fold desc="Declaration">
        final ComboNode root = ComboNode.create();

        // a has no animation of its own; it only holds the conditional first-hit variants added by
        // addConditionNode below, and its key1 and key3 links continue the main chain.
        final ComboNode a = ComboNode.create();

        // Air variant of the first hit, gated by JumpCondition; at 0.4 the vanilla effect command
        // gives 2 seconds of slow falling at amplifier 0 with particles hidden, keeping the player
        // aloft while the aerial swing finishes.
        final ComboNode JumpAttack = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_4)
                .setCanBeInterrupt(true)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.4F, "effect give @s slow_falling 2 0 true", false))
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1F)
                .setDamageMultiplier(ValueModifier.multiplier(1F));

        // Sprint variant of the first hit at 1.1 speed with a short stun; at 0.1 it grants 3
        // seconds of stun immunity at amplifier 255 and 3 seconds of slow falling, both through
        // commands run as the player (@s).
        final ComboNode DashAttack = ComboNode.createNode(Animations.TSUNAMI_REINFORCED).addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setStunTypeModifier(StunType.SHORT)
                .setPlaySpeed(1.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.40F, (entityPatch) -> {
                    // Resets the Epic Fight airborne state partway through the move at 0.40; aaaa
                    // and bc repeat this same reset.
                    entityPatch.setAirborneState(false);
                }));

        // Follow-up reached by key1 from DashAttack; slow falling is given right at 0 rather than
        // after a delay as in JumpAttack.
        final ComboNode DashAttack_2 = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0F, "effect give @s slow_falling 2 0 true", false))
                .setPlaySpeed(1f);

        // The only first-hit candidate added to a with neither a condition nor a priority.
        final ComboNode auto1 = ComboNode.createNode(Animations.SWORD_AUTO2)
                .setPlaySpeed(0.95F);

        // Hold variant: PressedTimeCondition(15, Integer.MAX_VALUE) sets a lower bound of 15 with
        // no practical upper bound, and priority 4 is the highest among a's candidates. The swing
        // itself deals only 0.15 times damage but neutralizes and triples impact; its main effect
        // is the tentacle launch between 0.25 and 0.3.
        final ComboNode long_a = ComboNode.createNode(Animations.DAGGER_AUTO3) .setPriority(4)

                .setCanBeInterrupt(true)
                .addCondition(new PressedTimeCondition(15, Integer.MAX_VALUE))
                .setPlaySpeed(1F)
                .setDamageMultiplier(ValueModifier.multiplier(0.15F))
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(3.0F)
                // Launch tentacles at every enemy hit
                .addTimePeriodEvent(new TimePeriodEvent(0.25f, 0.3f, (playerPatch, target, invinciblePlayer) -> {
                    // Both guards return early on the client, so tentacles are only created by the
                    // server.
                    Entity original = playerPatch.getOriginal();
                    if (!(original instanceof ServerPlayer serverPlayer)) return;

                    LivingEntity living = playerPatch.getOriginal();
                    Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;

                    // getCurrentlyActuallyHitEntities supplies the targets; if nothing has been
                    // hit yet in this window, the loop does nothing and no tentacle appears.
                    LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living,LivingEntityPatch.class);

                    List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                    for (LivingEntity e : hitEnemies) {
                        // The capability is read again for each enemy; a null capability or a
                        // failed canLaunchTentacles check skips only that enemy, not the whole
                        // event.
                        TidalTentacleCapability.ITentacleCapability tentacleCapability = ModCapabilities.getCapability(living, ModCapabilities.TENTACLE_CAPABILITY);
                        if (tentacleCapability == null || !TidalTentacleUtil.canLaunchTentacles(level, living)) continue;

                        // Runs before each spawn, so TidalTentacleUtil handles far tentacles from
                        // earlier hits before the new segment is registered as the last one.
                        TidalTentacleUtil.retractFarTentacles(level, living);
                        if (!level.f_46443_ && e != null) {
                            // The segment is placed at the player's position and added to the
                            // level, then linked: the creator UUID and from-ID point to the
                            // player, the to-ID points to the hit enemy, and progress starts at 0.
                            Tidal_Tentacle_Entity segment = ModEntities.TIDAL_TENTACLE.get().m_20615_(level);
                            segment.m_20359_(living);
                            level.m_7967_(segment);

                            segment.setCreatorEntityUUID(living.m_20148_());
                            segment.setFromEntityID(living.m_19879_());
                            segment.setToEntityID(e.m_19879_());
                            segment.m_20359_(living);
                            segment.setProgress(0);

                            // Records this segment as the player's latest tentacle; with several
                            // hit enemies, the last one in the list is the one left recorded.
                            TidalTentacleUtil.setLastTentacle(living, segment);

                        }
                    }
                }));

        // Registers the four first-hit candidates on a; the choice among them rests on their
        // conditions and priorities (long_a 4, JumpAttack 2, DashAttack 1, auto1 none).
        a.addConditionNode(JumpAttack)
                . addConditionNode(DashAttack)
         . addConditionNode(auto1) . addConditionNode(long_a);

        // Second hit of the main chain (a then key1), holding the target with HOLD stun and 1.2
        // impact.
        final ComboNode aa = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setPlaySpeed(0.95F)
                .setStunTypeModifier(StunType.HOLD)
                .setImpactMultiplier(1.2F);

        // Key3 branch right after the first hit, at 0.9 damage.
        final ComboNode ac = ComboNode.createNode(AnimsHerrscher.HERRSCHER_BEFREIUNG)
                .setDamageMultiplier(ValueModifier.multiplier(0.9F))
                        .setPlaySpeed(1.05F);

        // Key3 branch after aa; same air animation and time-0 slow falling as DashAttack_2, but
        // faster (1.15) and at 0.9 damage.
        final ComboNode aac = ComboNode.createNode(AnimsAgony.AGONY_AIR_ATTACK_2)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0F, "effect give @s slow_falling 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.9F))
                .setPlaySpeed(1.15F);

        // Third hit of the main chain and the fastest at 1.2, leading to aaaa on key1 or aaac on
        // key3.
        final ComboNode aaa = ComboNode.createNode(AnimsMoonless.MOONLESS_AUTO_2)
                .setPlaySpeed(1.2F)
                .setImpactMultiplier(1.0F);


        // Key1 finisher after aaa; it repeats DashAttack's setup (stun immunity and slow falling
        // at 0.1, airborne reset at 0.40) at play speed 1.0 and without the sprint condition.
        final ComboNode aaaa = ComboNode.createNode(Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.SHORT)
                .setImpactMultiplier(1.0F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 3 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.40F, (entityPatch) -> {
                    entityPatch.setAirborneState(false);
                }));


        // Key3 finisher after aaa: 1.25 damage, knockdown, and abyssal burn on everything hit
        // between 0.1 and 0.6.
        final ComboNode aaac = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setPlaySpeed(1F)
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .setImpactMultiplier(1.2F)
                // Apply abyssal burn to living enemies hit
                .addTimePeriodEvent(new TimePeriodEvent(.1f, .6f, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (!(original instanceof ServerPlayer serverPlayer)) return;

                    LivingEntity living = playerPatch.getOriginal();
                    Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;

                    LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living,LivingEntityPatch.class);

                    List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                    for (LivingEntity e : hitEnemies) {
                        // Dead entities in the hit list are skipped; each living one gets a fresh
                        // abyssal burn of 160 ticks (8 seconds at 20 ticks per second) at
                        // amplifier 0, renewed on each call while the window lasts.
                        if (!e.m_6084_()) continue;
                        e.m_7292_(new MobEffectInstance(ModEffect.EFFECTABYSSAL_BURN.get(), 160, 0));
                    }
                }));


        final ComboNode long_aa = ComboNode.createNode(AnimsHerrscher.HERRSCHER_AUTO_1)
                .setPlaySpeed(1F)
                .setImpactMultiplier(0.8F);


        // Root key2 opener: a guard animation whose only event, at time 0, clears the hook flag
        // that d sets, so that d can launch again.
        final ComboNode b = ComboNode.createNode(AnimsMoonless.MOONLESS_GUARD) .addTimeEvent(new TimeStampedEvent(0.0F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) return;
                        // There is nothing to clear when the player has no hook capability or no
                        // hook flag.
                        if (!hookCapability.hasHook()) return;

                        // Searches for hook entities in the player's bounding box grown by 70 in
                        // every direction, matching the 70 range given to the hook in d.
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(
                                Tidal_Hook_Entity.class,
                                living.m_20191_().m_82400_(70)
                        );

                        // The flag is cleared only when at least one hook owned by this player is
                        // inside the box; if the hook is gone or farther away, hasHook stays true
                        // and d will not launch a new one. The hook entity itself is left in the
                        // world.
                        for (Tidal_Hook_Entity hook : hooks) {
                            if (hook.m_19749_() != living) continue;

                            // Clear hook so skill can be reused
                            hookCapability.setHasHook(false);
                        }
                    }
        }));

        // Key3 after b: a neutralizing lunge with 2.85 impact, 4 seconds of stun immunity from 0
        // and of slow falling from 0.1, a roar sound, roar and ring particles between 0.35 and
        // 0.85, and an airborne reset at 0.40.
        final ComboNode bc = ComboNode.createNode(Animations.TSUNAMI_REINFORCED)
                .setPlaySpeed(1F)
                .setStunTypeModifier(StunType.NEUTRALIZE)
                .setImpactMultiplier(2.85F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0F, "effect give @s epicfight:stun_immunity 4 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s slow_falling 4 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        // Same hook-flag clearing as b, run at time 0 of this node.
                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) return;
                        if (!hookCapability.hasHook()) return;

                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(
                                Tidal_Hook_Entity.class,
                                living.m_20191_().m_82400_(70)
                        );

                        for (Tidal_Hook_Entity hook : hooks) {
                            if (hook.m_19749_() != living) continue;

                            // Clear hook so skill can be reused
                            hookCapability.setHasHook(false);
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Plays the leviathan stun roar at the player's feet with no player
                        // excluded (null first argument), at volume 1.5 and pitch 1.0, in the
                        // PLAYERS category.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.LEVIATHAN_STUN_ROAR.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.35f, 0.85f, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (!(original instanceof ServerPlayer serverPlayer)) return;

                    LivingEntity living = playerPatch.getOriginal();
                    Level level = living.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;

                    int particlesPerTick = 3;

                    // Throttles to one roar particle every third tick of the player's tick count;
                    // for example, ticks 30, 33 and 36 spawn one while 31, 32, 34 and 35 do not.
                    if (serverPlayer.f_19797_ % particlesPerTick != 0) return;

                    // Spawns 0.8 ahead of the body with no sideways offset and 1.25 above the
                    // feet, lasting 20, in colour 102, 26, 204; the last four values go in as
                    // alpha, start, increment and end.
                    RoarParticle(serverLevel, living, .8F, 0F, 1.25F, 20, 102, 26, 204, 0.4F, 0.4F, 0.5F, 2.5F);


                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.35f, 0.85f, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (!(original instanceof ServerPlayer serverPlayer)) return;

                    int particlesPerTick = 1;

                    // With particlesPerTick at 1 the remainder is always 0, so this window spawns
                    // rings on every call.
                    if (serverPlayer.f_19797_ % particlesPerTick != 0) return;

                    ServerLevel level = serverPlayer.m_284548_();
                    int lifetime = 40;
                    int red = 132, green = 63, blue = 230;
                    int alpha = 255;

                    float scale = 35.0f;

                    // Purple rings of scale 35 lasting 40, one facing forward and one facing
                    // backward around the player's centre.
                    spawnRushRingParticles(level, serverPlayer, lifetime, red, green, blue, alpha, scale);
                }))
                .addTimeEvent(new TimeStampedEvent(0.40f, (entityPatch) -> {
                    // Same airborne reset as DashAttack at 0.40, falling inside the 0.35–0.85
                    // particle windows.
                    entityPatch.setAirborneState(false);

                }));



        // Root key3 opener; its key3 chain fires beams and its key4 link calls portal strikes.
        final ComboNode c = ComboNode.createNode(WOMAnimations.STRONG_PUNCH)
                .setImpactMultiplier(1F)
                .setPlaySpeed(1.3f);

        final ComboNode cb = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0F, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s fire_resistance 5 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.25F, "invincible groundSlam @s 4 true true false ~ ~-1 ~", false))
                .setDamageMultiplier(ValueModifier.multiplier(0.5F))
                .setPlaySpeed(0.65f)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f);

        // First beam shot after c. One stack is required by StackCondition(1, Integer.MAX_VALUE)
        // and one is taken by the consumeStack command at 0. The animation's own hit is scaled to
        // 0.01, while the beam spawned at 0.10 is given a value scaled from attack damage.
        final ComboNode cc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4F)
                .setImpactMultiplier(2.5F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.10F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        // The base is the player's current attack damage attribute, read at the
                        // moment of the shot; for example, an attribute of 8 gives 1.25 × 8 = 10
                        // passed to the beam.
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 forward = living.m_20154_().m_82541_();

                        // Beam rotations in radians, yaw offset by dir degrees
                        float dir = 90.0f;
                        // Pitch is negated and converted to radians; yaw is the head yaw plus dir
                        // (90 degrees), converted to radians. For a head yaw of 0 this gives 90 ×
                        // π / 180 ≈ 1.571.
                        float casterXRot = (float)(-living.m_146909_() * Math.PI / 180F);
                        float casterYHeadRot = (float)((living.m_6080_() + dir) * Math.PI / 180f);

                        // The beam starts 1.6 above the player's feet at their x and z, with the
                        // player as owner; the arguments after the rotations are 5, dir, the
                        // scaled attack value and 0.
                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,
                                living.m_20185_(),
                                living.m_20186_() + 1.6D,
                                living.m_20189_(),
                                casterYHeadRot,
                                casterXRot,
                                5,
                                dir,
                                1.25F * base,
                                0
                        );

                        // The caster ID is set before the beam is added to the level, so it is
                        // already in place when the level first holds the entity.
                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);

                        // Shakes the screen around the player's position with the values 2.5,
                        // 0.05, 15 and 25.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);
                    }
                }));

        // Key3 after cc: an identical shot that needs and consumes another stack.
        final ComboNode ccc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4F)
                .setImpactMultiplier(2.5F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.10F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 forward = living.m_20154_().m_82541_();

                        // Beam rotations in radians, yaw offset by dir degrees
                        float dir = 90.0f;
                        float casterXRot = (float)(-living.m_146909_() * Math.PI / 180F);
                        float casterYHeadRot = (float)((living.m_6080_() + dir) * Math.PI / 180f);

                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,
                                living.m_20185_(),
                                living.m_20186_() + 1.6D,
                                living.m_20189_(),
                                casterYHeadRot,
                                casterXRot,
                                5,
                                dir,
                                1.25F * base,
                                0
                        );

                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);

                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);
                    }
                }));


        // Key3 after ccc: the third identical shot, so the full cc, ccc, cccc chain takes three
        // stacks and fires three beams.
        final ComboNode cccc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setDamageMultiplier(ValueModifier.multiplier(0.01f))
                .setStunTypeModifier(StunType.LONG)
                .setPlaySpeed(1.4F)
                .setImpactMultiplier(2.5F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "invincible consumeStack 1", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 255 true", false))
                .addTimeEvent(new TimeStampedEvent(0.10F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Vec3 forward = living.m_20154_().m_82541_();

                        // Beam rotations in radians, yaw offset by dir degrees
                        float dir = 90.0f;
                        float casterXRot = (float)(-living.m_146909_() * Math.PI / 180F);
                        float casterYHeadRot = (float)((living.m_6080_() + dir) * Math.PI / 180f);

                        Abyss_Blast_Entity beam = new Abyss_Blast_Entity(
                                ModEntities.ABYSS_BLAST.get(),
                                level,
                                living,
                                living.m_20185_(),
                                living.m_20186_() + 1.6D,
                                living.m_20189_(),
                                casterYHeadRot,
                                casterXRot,
                                5,
                                dir,
                                1.25F * base,
                                0
                        );

                        beam.setCasterID(living.m_19879_());
                        level.m_7967_(beam);

                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 15, 25);

                    }
                }));

        // Key4 after c: needs a stack and a ready cooldown, consumes the stack at 0, sets a
        // cooldown of 200, and at 0.45 calls portal strikes either on the current target or in a
        // line ahead.
        final ComboNode cd = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(200)
                .setPlaySpeed(0.9F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.45F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        // The player patch's current target decides the branch; without one, the
                        // strikes are laid out along the look direction.
                        LivingEntity target = serverPlayerPatch.getTarget();

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        // One strike at the target's feet, with 1 passed where the line of strikes
                        // uses its per-strike delay and twice the attack value; its yaw is the
                        // player's yaw minus 90 degrees, converted with 0.017453292 (π / 180).
                        if (target != null) {
                            // Spawn at target
                            Abyss_Blast_Portal_Entity strike = new Abyss_Blast_Portal_Entity(
                                    level,
                                    target.m_20185_(),
                                    target.m_20186_(),
                                    target.m_20189_(),
                                    (living.m_146908_() - 90) * 0.017453292F,
                                    1,
                                    2.0F * base,
                                    0,
                                    living
                            );
                            level.m_7967_(strike);
                        } else {
                            // Horizontal forward direction
                            Vec3 forward = living.m_20156_()
                                    .m_82542_(1, 0, 1)
                                    .m_82541_();

                            // Flat spawn center at the player
                            Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(0));

                            // The look vector is flattened to the horizontal plane and normalised,
                            // and center is the player's own position. Five strikes are placed 3.6
                            // apart, at 3.6, 7.2, 10.8, 14.4 and 18.0 blocks out. If the player
                            // looks straight up or down, the flattened vector has zero length and
                            // normalising yields the zero vector, so all strikes share the
                            // player's column.
                            int count = 5;
                            double spacing = 3.6;

                            // Function to snap vertically to solid ground
                            Function<Vec3, Vec3> findSolidGround = (pos) -> {
                                // Converts the point to its block column; only the x and z of that
                                // block are used, and y comes from the scan.
                                BlockPos basePos = BlockPos.m_274446_(pos);

                                // The scan is anchored on the player's Y, not the strike point's:
                                // for a player at y = 64.5 it tests y from 74 down to 44, 31
                                // levels, starting from the top.
                                for (int y = Mth.m_14107_(living.m_20186_()) + 10; y >= Mth.m_14107_(living.m_20186_()) - 20; y--) { // Search range
                                    BlockPos check = new BlockPos(basePos.m_123341_(), y, basePos.m_123343_());
                                    BlockPos below = check.m_7495_();

                                    BlockState belowState = level.m_8055_(below);

                                    // A level counts as ground when the block beneath it is solid
                                    // and has a sturdy top face; the returned point keeps the
                                    // original unrounded x and z and takes that level as y.
                                    if (belowState.m_280296_() &&
                                            belowState.m_60783_(level, below, Direction.UP)) {
                                        return new Vec3(pos.f_82479_, y, pos.f_82481_); // Found ground
                                    }
                                }

                                // null tells the caller there is no ground within the scanned
                                // range.
                                return null; // No ground found
                            };

                            // i starts at 1, so no strike is placed at the player's own position.
                            for (int i = 1; i <= count; i++) {
                                // Position per strike: flat horizontal, correct spacing
                                Vec3 spawn = center.m_82549_(forward.m_82490_(i * spacing));

                                // Snap to ground
                                Vec3 adjusted = findSolidGround.apply(spawn);
                                // Points with no ground are skipped, so fewer than five strikes
                                // can appear.
                                if (adjusted == null) continue;

                                // The delay rises with distance: 2, 4, 6, 8 and 10 for i = 1 to 5.
                                int delay = i * 2; // Timing between strikes

                                float damage = base * (1.0F);

                                // Each strike in the line receives 1.0 times the attack value,
                                // half of what the single targeted strike gets.
                                Abyss_Blast_Portal_Entity strike = new Abyss_Blast_Portal_Entity(
                                        level,
                                        adjusted.f_82479_,
                                        adjusted.f_82480_,
                                        adjusted.f_82481_,
                                        (living.m_146908_() - 90) * 0.017453292F,
                                        delay,
                                        damage,
                                        0,
                                        living
                                );

                                level.m_7967_(strike);
                            }
                        }
                    }
                }));

        // Root key4 opener: deals no animation damage and, at 0.05, fires a tidal hook when none
        // is marked as out.
        final ComboNode d = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
                .setDamageMultiplier(ValueModifier.multiplier(0.0F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(0.1F)
                .setPlaySpeed(1.2F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "effect give @s slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.05f, (entityPatch) -> {
                    LivingEntity living = entityPatch.getOriginal();
                    Level level = living.m_9236_();
                    // Requires a Player because the hook is constructed with one as its owner.
                    if (!(living instanceof Player player)) return;

                    float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                    ItemStack stack = living.m_21120_(InteractionHand.MAIN_HAND);

                    if (!(level instanceof ServerLevel serverLevel)) return;

                    HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                    if (hookCapability == null) return;

                    // A hook is launched only while hasHook is false, but the flag is set to true
                    // after this check either way, so using d again before the flag is cleared
                    // fires nothing.
                    if (!hookCapability.hasHook()) {
                        double maxRange = 70D;
                        double maxSpeed = 15D;

                        Tidal_Hook_Entity hookshot = new Tidal_Hook_Entity(ModEntities.TIDAL_HOOK.get(), player, level);
                        // Passes the main-hand stack, range 70, speed 15, the player's pitch and
                        // yaw, 0, and 2.5 × 15 / 10 = 3.75.
                        hookshot.setProperties(stack, maxRange, maxSpeed, living.m_146909_(), living.m_146908_(), 0F, 2.5F * (float) (maxSpeed / 10D));
                        level.m_7967_(hookshot);
                    }

                    // Mark that we have launched a hook
                    hookCapability.setHasHook(true);
                }));

        // Key4 after d: at 0 it pulls the player toward their hook if the hook has hit something,
        // at 0.01 it clears the hook flag, and it gives 5 seconds of resistance at amplifier 3
        // plus ring particles until 0.3.
        final ComboNode dd = ComboNode.createNode(Animations.BIPED_JAVELIN_THROW)
                .setPlaySpeed(1.6F)
                .setDamageMultiplier(ValueModifier.multiplier(0.0F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(0.1F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0f, "effect give @s resistance 5 3 true", false))
                .addTimeEvent(new TimeStampedEvent(0.00f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) return;

                        // Without a hook flag there is nothing to pull toward.
                        if (!hookCapability.hasHook()) return;

                        // Check if hook exists in the world
                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(
                                Tidal_Hook_Entity.class,
                                living.m_20191_().m_82400_(70)
                        );

                        // Hooks not owned by this player are skipped; the first owned one ends the
                        // event through the return below, whether or not it has collided.
                        for (Tidal_Hook_Entity hook : hooks) {
                            if (hook.m_19749_() != living) continue;

                            // The hook counts as anchored once it has collided horizontally or
                            // vertically, or rests on the ground; a hook still in flight gives no
                            // pull.
                            boolean collided = hook.f_19862_ || hook.f_19863_ || hook.m_20096_();

                            if (collided) {
                                Vec3 playerPos = living.m_20182_();
                                Vec3 hookPos = hook.m_20182_();
                                // Unit vector from the player's feet to the hook.
                                Vec3 dir = hookPos.m_82546_(playerPos).m_82541_();

                                // Pull toward the hook
                                Vec3 currentVel = living.m_20184_();
                                double pullSpeed = 3.25D;

                                // Adds 3.25 along that direction to the current velocity rather
                                // than replacing it. For a player at (0, 64, 0) and a hook at (3,
                                // 68, 0), dir is (0.6, 0.8, 0) and the added velocity is (1.95,
                                // 2.6, 0).
                                Vec3 newVelocity = currentVel.m_82549_(dir.m_82490_(pullSpeed));

                                living.m_20256_(newVelocity);
                                // This flag makes the server send the changed velocity to the
                                // client, which controls player movement; the fall distance is
                                // then reset so the pull does not end in fall damage from earlier
                                // falling.
                                living.f_19864_ = true;

                                // Cancel fall
                                living.f_19789_ = 0F;
                            }
                            return; // one hook at a time
                        }
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.01f, (entityPatch) -> {
                    // Runs at 0.01, just after the pull at 0, so the pull still sees hasHook set;
                    // clearing it afterwards lets d launch a new hook.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        HookCapability.IHookCapability hookCapability = ModCapabilities.getCapability(living, ModCapabilities.HOOK_CAPABILITY);
                        if (hookCapability == null) return;
                        if (!hookCapability.hasHook()) return;

                        List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(
                                Tidal_Hook_Entity.class,
                                living.m_20191_().m_82400_(70)
                        );

                        // As in b, the flag is cleared only if an owned hook is found within the
                        // 70-block box, and the hook entity is not removed here.
                        for (Tidal_Hook_Entity hook : hooks) {
                            if (hook.m_19749_() != living) continue;

                            // Clear hook so skill can be reused
                            hookCapability.setHasHook(false);
                        }
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0f, 0.3f, (playerPatch, target, invinciblePlayer) -> {
                    Entity original = playerPatch.getOriginal();
                    if (!(original instanceof ServerPlayer serverPlayer)) return;

                    int particlesPerTick = 1;

                    if (serverPlayer.f_19797_ % particlesPerTick != 0) return;

                    ServerLevel level = serverPlayer.m_284548_();
                    int lifetime = 40;
                    int red = 180, green = 173, blue = 255;
                    int alpha = 255;

                    float scale = 30.0f;

                    // Paler rings than bc's, at scale 30 and lifetime 40, on every call from 0 to
                    // 0.3.
                    spawnRushRingParticles(level, serverPlayer, lifetime, red, green, blue, alpha, scale);
                }));

        //</editor-fold>

        //<editor-fold desc="Branches">
        a.key1(aa);
        // Main chain: a, aa, aaa and aaaa on key1; key3 leaves it at a (ac), aa (aac) or aaa
        // (aaac).
        aa.key1(aaa);
        aaa.key1(aaaa);
        aaa.key3(aaac);
        a.key3(ac);
        aa.key3(aac);

        // The conditional openers have their own key1 follow-ups: DashAttack leads to DashAttack_2
        // and long_a to long_aa.
        DashAttack.key1(DashAttack_2);

        long_a.key1(long_aa);

        b.key3(bc);

        c.key3(cc);
        cc.key3(ccc);
        ccc.key3(cccc);

        c.key4(cd);

        d.key4(dd);

        //</editor-fold>

        //<editor-fold desc="Hierarchy">
        root.key1(a);
        // Root maps the four keys to the four openers: key1 to a, key2 to b, key3 to c and key4 to
        // d. The built skill is then stored in ABYSSAL_CLAW, with AbyssalClaw::new as the factory
        // and GUI drawing turned on.
        root.key2(b);
        root.key3(c);
        root.key4(d);
        //</editor-fold>

        ABYSSAL_CLAW = modRegistry.build("abyssal_claw", AbyssalClaw::new,
                AbyssalClaw.createComboBasicAttack().setCombo(root).setShouldDrawGui(true)
        );
    }

    private static double findGroundY(Level world, double x, double z, double searchMinY, double searchMaxY) {
        // Start at max Y
        BlockPos pos = BlockPos.m_274561_(x, searchMaxY, z);

        boolean foundGround = false;
        double groundY = 0;

        while (true) {
            BlockPos belowPos = pos.m_7495_();
            BlockState belowState = world.m_8055_(belowPos);

            if (belowState.m_60783_(world, belowPos, Direction.UP)) {
                // We found a surface we can stand on
                if (!world.m_46859_(pos)) {
                    BlockState state = world.m_8055_(pos);
                    VoxelShape shape = state.m_60812_(world, pos);
                    if (!shape.m_83281_()) {
                        groundY = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                foundGround = true;
                break;
            }

            // Move downward
            pos = pos.m_7495_();
            if (pos.m_123342_() < Mth.m_14107_(searchMinY) - 1) {
                break; // no ground found
            }
        }

        return foundGround ? pos.m_123342_() + groundY : searchMaxY; // fallback if no ground found
    }

    private static void SphereParticle(ServerLevel level, LivingEntity entity, ParticleOptions particle, float height, float vec, float size) {
        if (entity.f_19797_ % 2 != 0) return;

        double x = entity.m_20185_();
        double y = entity.m_20186_() + height;
        double z = entity.m_20189_();

        double theta = Math.toRadians(entity.f_20883_) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        double spawnX = x + vec * vecX;
        double spawnZ = z + vec * vecZ;

        for (float i = -size; i <= size; i += 1.0f) {
            for (float j = -size; j <= size; j += 1.0f) {
                for (float k = -size; k <= size; k += 1.0f) {
                    double dx = j + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dy = i + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dz = k + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;

                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz) / 0.5 + level.f_46441_.m_188583_() * 0.05;

                    level.m_8767_(particle, spawnX, y, spawnZ, 1, dx / len, dy / len, dz / len, 0.2);

                    if (i != -size && i != size && j != -size && j != size) {
                        k += size * 2 - 1;
                    }
                }
            }
        }
    }

    /**
     * Spawns a single roar particle ahead of the entity's body rotation.
     */
    private static void RoarParticle(ServerLevel serverLevel,  LivingEntity entity, float vec,float math,float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
        // theta is body yaw plus 90 degrees, so (cos θ, sin θ) equals (−sin yaw, cos yaw), the
        // horizontal direction the body faces; vec scales the step along it.
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + Math.PI / 2.0;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        // Sideways offset scaled by math
        float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
        // The cosine and sine of the yaw give the direction perpendicular to the facing; math
        // scales it, and the 0 passed by bc means no sideways shift.
        float sinYaw = Mth.m_14031_(yaw * 0.017453292F);

        // For body yaw 0 and vec 0.8, vecX is 0 and vecZ is 1, so the particle sits 0.8 toward +Z
        // from the entity.
        double x = entity.m_20185_() + vec * vecX + cosYaw * math;
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

        RoarParticleOptions options = new RoarParticleOptions(duration, r, g, b, a, start, inc, end);

        // Send one particle at x,y,z
        serverLevel.m_8767_(options, x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
    }

    /**
     * Spawns two ring particles at the same point, facing opposite ways, so each call from bc and
     * dd draws a pair.
     */
    private static void spawnRushRingParticles(ServerLevel serverLevel, LivingEntity entity, int duration, int r, int g, int b, int a, float scale) {
        double x = entity.m_20185_();
        double y = entity.m_20186_() + entity.m_20206_() * 0.5; // center of player's body
        double z = entity.m_20189_();
        // Yaw is negated before the radian conversion and the second ring adds 180 degrees; yaw 30
        // gives −30° and 150°, about −0.524 and 2.618 radians.
        float yawRad1 = (float)Math.toRadians(-entity.m_146908_());  // Front facing
        float yawRad2 = (float)Math.toRadians(-entity.m_146908_() + 180f); // Back facing

        RingParticleOptions ring1 = new RingParticleOptions(yawRad1, 0f, duration, r, g, b, a, scale, false, 2);
        RingParticleOptions ring2 = new RingParticleOptions(yawRad2, 0f, duration, r, g, b, a, scale, false, 2);

        // Spawn particles at the location (x, y, z), no randomness (xDist, yDist, zDist = 0, speed = 0)
        serverLevel.m_8767_(ring1, x, y, z, 1, 0.0, 0.0, 0.0, 0);
        serverLevel.m_8767_(ring2, x, y, z, 1, 0.0, 0.0, 0.0, 0);
    }

}
