/*
 * Registers the sandstorm_of_wrath combo skill when SkillBuildEvent fires, building a tree of
 * ComboNode moves under one root and storing the result in SANDSTORM_OF_WRATH. Each node pairs an
 * animation with play speed, damage and impact modifiers, optional entry conditions (jump, sprint,
 * stack count, cooldown) and callbacks tied to animation times or time periods. The lambda
 * callbacks act only for server players and spawn earthquakes, sandstorms, projectiles, desert
 * steles and land waves, scaled from the caster's f_22281_ attribute. Static helpers do the
 * geometry: EarthQuakeSummon and RoarParticle place effects from the caster's f_20883_,
 * StrikeWindmillMonolith lays spiral arms of spikes, spawnSpikeLine places each stele, and
 * rotateVector jitters projectile directions.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Sandstorm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.EarthQuake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.skill.weapon_innate.SandstormOfWrath;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.entitys.AnimsSaulomonk;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsNapoleon;
import reascer.wom.gameasset.animations.weapons.AnimsOrbit;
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

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillSandstormOfWrathCombo {
    /**
     * Holds the built skill. It stays null until buildSkillEvent has run, so any reader must run
     * after the SkillBuildEvent has fired.
     */
    public static Skill SANDSTORM_OF_WRATH;

    /**
     * Creates every node, links them by key near the end, and then registers the tree. Every node
     * must exist before the key calls link it and before root is handed to the builder, which is
     * why the wiring comes last.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build){
        // The registry worker uses the same mod id as the class annotation. The skill name given
        // to build below is resolved under this id.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // root has no animation of its own. Its only role is to branch by key to the four starting
        // moves wired near the end.
        ComboNode root = ComboNode.create();
        // firstHit also has no animation. Its three condition children supply the actual opening
        // move, and its own key1 and key3 links lead onward.
        ComboNode firstHit = ComboNode.create();
        // Jump opener, gated by JumpCondition and given priority 2, one above dashAttack's 1. It
        // plays slowly at 0.65 with a heavy 3.25 impact multiplier and can be interrupted.
        ComboNode jumpAttack = ComboNode.createNode(AnimsSolar.SOLAR_GUARD_COUNTER)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.65f)
                .setImpactMultiplier(3.25F);

        // Sprint opener. ValueModifier.adder(6f) adds a flat amount rather than scaling like the
        // multipliers used elsewhere. Its own key1 child, dashAttack2, is wired below.
        ComboNode dashAttack = ComboNode.createNode(WOMAnimations.RAVANGER_CHARGE)
                .setDamageMultiplier(ValueModifier.adder(6f))
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(1.25F)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true);
        // Follow-up reachable only from dashAttack through key1. It sets no condition and no
        // damage modifier, only a slightly slowed 0.95 speed and a lower 0.8 impact.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
                .setPlaySpeed(0.95f)
                .setImpactMultiplier(0.8F);


        // Plain opener with no condition and no priority set, unlike the other two children of
        // firstHit.
        ComboNode auto1 = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setPlaySpeed(1f);

        // The condition children are attached in the order jump, sprint, plain.
        firstHit.addConditionNode(jumpAttack)
                .addConditionNode(dashAttack)
                .addConditionNode(auto1);

        // key1 second step of the basic string, reached from firstHit. Its impact is raised to 1.2
        // with no damage change.
        ComboNode secondHit = ComboNode.createNode(Animations.DAGGER_DUAL_AUTO2)
                .setPlaySpeed(1f)
                .setImpactMultiplier(1.2f);

        // key3 branch from firstHit. It forces a KNOCKDOWN stun type on top of its timed curse
        // callback.
        ComboNode airSlash = ComboNode.createNode(Animations.SWORD_DUAL_AIR_SLASH)
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(1f)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .addTimePeriodEvent(new TimePeriodEvent(0.15F, 0.26F, (playerPatch, target, invinciblePlayer) -> {
                    // For animation time 0.15 to 0.26, the callback looks up the caster's
                    // LivingEntityPatch and walks getCurrentlyActuallyHitEntities. Each entity in
                    // that list passing m_6084_ gets EFFECTCURSE_OF_DESERT for 160 ticks (8
                    // seconds) at amplifier 0. If the period callback runs on several ticks, the
                    // same list is walked again each time.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                                return;
                        }
                        LivingEntityPatch<?> current_player= EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies =  current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (e.m_6084_()) {
                                e.m_7292_(new MobEffectInstance(ModEffect.EFFECTCURSE_OF_DESERT.get(), 160, 0));
                            }
                        }

                    }
                }));
        ;
        // key3 finisher from secondHit. It reuses jumpAttack's animation, speed and impact but
        // scales damage by 0.65, so a base hit of 10 becomes 6.5.
        ComboNode secondHitFinisher = ComboNode.createNode(AnimsSolar.SOLAR_GUARD_COUNTER)
                .setPlaySpeed(0.65f)
                .setImpactMultiplier(3.25F)
                .setDamageMultiplier(ValueModifier.multiplier(0.65F))
                ;
        // key1 third step. It reuses dashAttack's animation and flat +6 damage, with impact 1.35
        // instead of 1.25.
        ComboNode thirdHit = ComboNode.createNode(WOMAnimations.RAVANGER_CHARGE)
                .setPlaySpeed(1.2f)
                .setImpactMultiplier(1.35F)
                .setDamageMultiplier(ValueModifier.adder(6f))        ;
        // key3 finisher from thirdHit, played at a very slow 0.35. Events at 0.5, 0.85 and 1.375
        // each play one of the tail-slam sounds in order 1, 2, 3, summon a ring of earthquakes and
        // shake the screen.
        ComboNode thirdHitFinisher = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_DASH)
                .setPlaySpeed(0.35f)
                .setImpactMultiplier(1f)
                .setDamageMultiplier(ValueModifier.multiplier(0.85F))
                .addTimeEvent(new TimeStampedEvent(0.50F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_TAIL_SLAM_1.get(), SoundSource.PLAYERS, 1.2F, 0.9F + 0.0F);
                        // base is the caster's f_22281_ attribute read through a Player cast. The
                        // cast relies on the ServerPlayerPatch check above.
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // Each slam summons 22 earthquakes plus a value drawn from level.f_46441_,
                        // offset 2.5 and 0.20 from the caster. Each quake deals 40% of base, so
                        // with base 10 every quake gets setDamage(4.0).
                        EarthQuakeSummon(living, level, 2.5f, 22 + level.f_46441_.m_188503_(8), 0.20F, base * 0.4F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.85F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_TAIL_SLAM_2.get(), SoundSource.PLAYERS, 1.2F, 0.9F + 0.0F);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // The middle slam uses a 2.25 offset, slightly closer than the first and
                        // third slams at 2.5. Sound, count, damage and shake are otherwise the
                        // same.
                        EarthQuakeSummon(living, level, 2.25f, 22 + level.f_46441_.m_188503_(8), 0.20F, base * 0.4F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(1.375F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_TAIL_SLAM_3.get(), SoundSource.PLAYERS, 1.2F, 0.9F + 0.0F);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        EarthQuakeSummon(living, level, 2.5f, 22 + level.f_46441_.m_188503_(8), 0.20F, base * 0.4F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                }));

        // key1 end of the basic string, with damage multiplied by 1.25. No key children are wired
        // from it, so the chain stops here.
        ComboNode fourthHit = ComboNode.createNode(AnimsOrbit.ORBIT_ATTACK_1)
                .setPlaySpeed(0.9f)
                .setImpactMultiplier(1f)
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                ;

        // Heavy branch from root key3. It needs at least one stack and opens four key follow-ups:
        // grasp on key1, maher on key2, brasero on key3 and clawstrike on key4.
        ComboNode heavy = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT);
        // The "invincible consumeStack 1" command at time 0 takes the stack through a command,
        // whereas kickAuto and teleportKick lower it with setStackSynchronize. Impact is 6 with a
        // LONG stun, and a multiplier of 1.0 leaves damage unchanged.
        heavy.addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.65F)
                .setImpactMultiplier(6)
                .setStunTypeModifier(StunType.LONG)
                .setDamageMultiplier(ValueModifier.multiplier(1.0F))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F,
                        "invincible consumeStack 1", false))
                // silence the enderman scream throughout the roar
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.25F,
                "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.3F,
                "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.35F,
                "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.4F,
                "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.45F,
                "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.5F,
                        "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.55F,
                        "stopsound @a player minecraft:entity.enderman.scream",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61F,
                        "stopsound @a player minecraft:entity.enderman.scream",false))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.1F,
                "effect give @s epicfight:stun_immunity 5 0 true",false))
                .addTimeEvent(new TimeStampedEvent(0.0F+0.1F, (entityPatch) -> {
                    // At 0.1, together with the 5-second hidden stun_immunity command at the same
                    // time, the roar sound plays at volume 1.8. The first particle pulse and the
                    // strongest shake in this file, 8.0, follow. The sound is issued before the
                    // ServerLevel check, so that check guards only the particle and the shake.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_ROAR.get(), SoundSource.PLAYERS, 1.8F, 0.9F + 0.0F);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // The arguments are vec 0.5, math 0.2, yOffset 1.6, duration 10, colour
                        // 255, 255, 255 at alpha 0.40, and start, inc and end of 1, 0.8 and 3.5.
                        // The same values repeat at 0.25, 0.4 and 0.55, giving four pulses in all.
                        RoarParticle(serverLevel, (LivingEntity) serverPlayerPatch.getOriginal(), 0.5f, 0.2f, 1.6f, 10, 255, 255, 255, 0.40f, 1f, 0.8f, 3.5f);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 8.0F, 0.05F, 25, 25);

                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.25F, (entityPatch) -> {
                    // The later pulses repeat only the particle, with no sound and no screen
                    // shake.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        RoarParticle(serverLevel, (LivingEntity) serverPlayerPatch.getOriginal(), 0.5f, 0.2f, 1.6f, 10, 255, 255, 255, 0.40f, 1f, 0.8f, 3.5f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.4F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        RoarParticle(serverLevel, (LivingEntity) serverPlayerPatch.getOriginal(), 0.5f, 0.2f, 1.6f, 10, 255, 255, 255, 0.40f, 1f, 0.8f, 3.5f);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        RoarParticle(serverLevel, (LivingEntity) serverPlayerPatch.getOriginal(), 0.5f, 0.2f, 1.6f, 10, 255, 255, 255, 0.40f, 1f, 0.8f, 3.5f);
                    }
                }))
                ;

        // key1 follow-up of heavy. It forces knockdown, multiplies damage by 2.5 and grants 2
        // seconds of hidden stun immunity at 0.1.
        ComboNode grasp = ComboNode.createNode(Animations.ENDERMAN_GRASP)
                .setPlaySpeed(0.90F)
                .setImpactMultiplier(1.6F)
                .setStunTypeModifier(StunType.KNOCKDOWN)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.10f,
                        "effect give @s epicfight:stun_immunity 2 0 true",false))
                .setDamageMultiplier(ValueModifier.multiplier(2.5F))
                .addTimePeriodEvent(new TimePeriodEvent(0.3F, 0.7F, (playerPatch, target, invinciblePlayer) -> {
                    // From 0.3 to 0.7, for each hit entity passing m_6084_, MobEffects.f_19618_ is
                    // applied to the caster itself (living, not e) for 7 ticks at amplifier 0.
                    // Several hits in one call simply apply the same instance again.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                                return;
                        }
                        LivingEntityPatch<?> current_player= EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies =  current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (e.m_6084_()) {
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 7, 0));
                            }
                        }

                    }
                }));

        // key2 follow-up of heavy, gated by CooldownCondition with setCooldown(120). That is half
        // of clawstrike's 240.
        ComboNode maher = ComboNode.createNode(AnimsHerrscher.HERRSCHER_MAHER)
                .setCanBeInterrupt(true)
                .addCondition(new CooldownCondition())
                .setCooldown(120)
                .setPlaySpeed(0.8F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.10f,
                        "effect give @s epicfight:stun_immunity 2 0 true",false))
                .addTimeEvent(new TimeStampedEvent(0.0F+0.1f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // The three storms sit at angles i * PI / 1.5, that is 0, 2.094 and 4.189
                        // radians, a third of a turn apart. Each is 4 blocks from the caster's
                        // current position, using Mth.m_14089_ and Mth.m_14031_ of that angle.
                        // Each storm gets 400 at construction and then setLifespan(300), and the
                        // screen shake is issued inside the loop, so it runs three times.
                        for(int i = 0; i < 3; ++i) {
                            double casterX = living.m_20185_();
                            double casterY = living.m_20186_();
                            double casterZ = living.m_20189_();
                            float angle = (float) (i * Math.PI / 1.5D);
                            double stormX = casterX + (double)Mth.m_14089_(angle) * 4;
                            double stormZ = casterZ + (double)Mth.m_14031_(angle) * 4;
                            Sandstorm_Entity sandstorm = new Sandstorm_Entity(level, stormX, casterY, stormZ, 400, angle, living);
                            sandstorm.setLifespan(300);
                            level.m_7967_(sandstorm);
                            ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0F, 0.05F, 25, 25);
                        }
                    }
                }));

        // key4 follow-up of heavy with a 240 cooldown. At 0.1 it plays a tail swing and then
        // places two spike patterns that each deal 1.75 × base: 8 spiral arms of 16 steles around
        // the caster, and a straight line of 16 toward the target. That makes 144 steles in all.
        ComboNode clawstrike = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
                .setCanBeInterrupt(true)
                .addCondition(new CooldownCondition())
                .setCooldown(240)
                .setPlaySpeed(0.8F)
                .addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        // getTarget may be null. In that case targetY falls back to the caster's
                        // own m_20186_, and both inputs to m_14136_ become 0.0D, so the line
                        // direction is whatever m_14136_(0, 0) returns rather than the caster's
                        // facing.
                        LivingEntity target = entityPatch.getTarget();
                        Level level = living.m_9236_();
                        level.m_6263_((Player)null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent)ModSounds.REMNANT_TAIL_SWING.get(), SoundSource.PLAYERS, 1.0F, 0.9F + 0.0F);
                        float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        double targetY = target != null ? target.m_20186_() : living.m_20186_();
                        float yaw = (float)Mth.m_14136_(target != null ? target.m_20189_() - living.m_20189_() : 0.0D, target != null ? target.m_20185_() - living.m_20185_() : 0.0D);
                        StrikeWindmillMonolith(living, 8, 16, 2.0, 0.75, 0.6, targetY, 1, 1.75F * base);
                        // Line spikes start 1.25 out and step by 1.25, reaching 20.0 at spike 15.
                        // The delay (int)(5 + 1.5 × spike) truncates, giving 5, 6, 8, 9 and so on
                        // up to 27 at spike 15, so farther spikes get longer delays.
                        for (int spike = 0; spike < 16; spike++) {
                            double offset = 1.25 * (spike + 1);
                            int spikeDelay = (int) (5 + 1.5f * spike);
                            spawnSpikeLine(living, living.m_20185_() + Mth.m_14089_(yaw) * offset, living.m_20189_() + Mth.m_14031_(yaw) * offset, targetY,
                                    yaw, spikeDelay, 1.75F * base);
                        }
                    }
                }));

        // key3 follow-up of heavy. It uses a LONG stun, impact 2.25, damage × 1.2 and 2 seconds of
        // hidden stun immunity at 0.1.
        ComboNode brasero = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_CREMATORIO)
                .setPlaySpeed(0.8F)
                .setImpactMultiplier(2.25F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.10f,
                        "effect give @s epicfight:stun_immunity 2 0 true",false))
                .setDamageMultiplier(ValueModifier.multiplier(1.2F))
                .addTimePeriodEvent(new TimePeriodEvent(1.05F, 1.95F, (playerPatch, target, invinciblePlayer) -> {
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Odd values of serverPlayer.f_19797_ return early, so bursts occur only
                        // on even values during the 1.05 to 1.95 period.
                        if (serverPlayer.f_19797_ % 2 != 0) return;
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 origin = living.m_146892_();
                        Vec3 forward = living.m_20154_().m_82541_();
                        // Each burst fires three Sandstorm_Projectile shots. Each shot is aimed
                        // along the caster's forward vector turned by a random yaw and pitch
                        // offset. With both draws at 0.75, yawOffset is (0.75 − 0.5) × 20 = 5
                        // degrees and pitchOffset is (0.75 − 0.5) × 11 = 2.75 degrees.
                        int count = 3;
                        float spreadYaw = 20f;
                        float spreadPitch = 11f;
                        float speed = 1.1F;
                        RandomSource rand = living.m_217043_();
                        for (int i = 0; i < count; i++) {
                            float yawOffset = (rand.m_188501_() - 0.5f) * spreadYaw;
                            float pitchOffset = (rand.m_188501_() - 0.5f) * spreadPitch;
                            Vec3 dir = rotateVector(forward, yawOffset, pitchOffset).m_82541_();
                            // The velocity is the rotated direction scaled by 1.1 on each axis,
                            // and the damage is 55% of base. setState(1) and the position (origin
                            // lowered by 0.4) are both applied before m_7967_ adds the projectile.
                            Sandstorm_Projectile proj = new Sandstorm_Projectile(living, dir.f_82479_ * speed, dir.f_82480_ * speed, dir.f_82481_ * speed, level, base * 0.55F);
                            proj.setState(1);
                            proj.m_6034_(origin.f_82479_, origin.f_82480_ - 0.4, origin.f_82481_);
                            level.m_7967_(proj);
                        }
                    }
                }));




        // Guard from root key2 has no modifiers. Its key3 child is guardCharge.
        ComboNode guard = ComboNode.createNode(AnimsSolar.SOLAR_GUARD);
        // guardCharge doubles damage, plays the charge roar at pitch 1.5 and grants stun immunity
        // at 0.1. From 0.15 to 0.8 it emits a roar pulse on every even f_19797_ value, at yOffset
        // 1.4, a little lower than heavy's 1.6.
        ComboNode guardCharge = ComboNode.createNode(AnimsSaulomonk.SAULOMONK_BLACKSTAR_CHARGING)
                .setImpactMultiplier(1.2f)
                .setDamageMultiplier(ValueModifier.multiplier(2f))
                .setPlaySpeed(0.9f)
                .addTimeEvent(new TimeStampedEvent(0.1f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_((Player)null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent)ModSounds.REMNANT_CHARGE_ROAR.get(), SoundSource.PLAYERS, 1.2F, 1.5F + 0.0F);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F,
                        "effect give @s epicfight:stun_immunity 2 0 true",false))
                .addTimePeriodEvent(new TimePeriodEvent(0.15F, 0.8F, (playerPatch, target, invinciblePlayer) -> {
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 2 != 0) return;
                        RoarParticle(serverLevel, (LivingEntity) serverPlayer, 0.5f, 0.2f, 1.4f, 10, 255, 255, 255, 0.40f, 1f, 0.8f, 3.5f);
                    }
                }));

        // kick, from root key4, has no animation of its own. It picks among kickJump (jump,
        // priority 2), kickDash (sprint, priority 1) and kickAuto (stack-gated), while
        // teleportKick hangs off kick itself on key4.
        ComboNode kick = ComboNode.create();
        ComboNode kickDash = ComboNode.createNode(AnimsNapoleon.NAPOLEON_AUTO_2)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .setPlaySpeed(0.9f)
                .addTimeEvent(new TimeStampedEvent(0.25F, (entityPatch) -> {
                    // At 0.25 it lays a single spike line, with no spiral, of 14 steles each
                    // dealing 1.4 × base. The offsets run from 1.25 to 17.5, and the delays
                    // (int)(4 + 1.5 × spike) run 4, 5, 7, 8 and so on up to 23 at spike 13. Unlike
                    // clawstrike, it has no cooldown.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        LivingEntity target = entityPatch.getTarget();
                        Level level = living.m_9236_();
                        level.m_6263_((Player)null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent)ModSounds.REMNANT_TAIL_SWING.get(), SoundSource.PLAYERS, 1.0F, 0.9F + 0.0F);
                        float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        double targetY = target != null ? target.m_20186_() : living.m_20186_();
                        float yaw = (float)Mth.m_14136_(target != null ? target.m_20189_() - living.m_20189_() : 0.0D, target != null ? target.m_20185_() - living.m_20185_() : 0.0D);
                        for (int spike = 0; spike < 14; spike++) {
                            double offset = 1.25 * (spike + 1);
                            int spikeDelay = (int) (4 + 1.5f * spike);
                            spawnSpikeLine(living, living.m_20185_() + Mth.m_14089_(yaw) * offset, living.m_20189_() + Mth.m_14031_(yaw) * offset, targetY,
                                    yaw, spikeDelay, 1.4F * base);
                        }
                    }
                }));
        // At 0.6 the afterimage command runs. At 0.7 five-second hidden effects follow:
        // invisibility, speed at amplifier 1, slow_falling, jump_boost at amplifier 1 and stun
        // immunity, plus a sandstorm on the caster.
        ComboNode kickJump = ComboNode.createNode(Animations.DANCING_EDGE)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setCanBeInterrupt(true)
                .setPlaySpeed(1.25f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.60f,
                        "invincible whiteAfterImage @s",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.70f,
                        "effect give @s invisibility 5 0 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.70f,
                        "effect give @s speed 5 1 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.70f,
                        "effect give @s slow_falling 5 0 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.70f,
                        "effect give @s jump_boost 5 1 true",false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.70f,
                        "effect give @s epicfight:stun_immunity 5 0 true",false))
                .addTimeEvent(new TimeStampedEvent(0.70f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                                  LivingEntity living = (LivingEntity) entityPatch.getOriginal();
                                  Level level = living.m_9236_();
                                  float base = (float)((Player)entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                                  if (!(level instanceof ServerLevel serverLevel)) {
                                          return;
                                  }
                                  // The loop runs once with i = 0, so the angle is 0 and the
                                  // single storm sits exactly at the caster. It gets 100 at
                                  // construction and, unlike maher's storms, no setLifespan call.
                                  for(int i = 0; i < 1; ++i) {
                                         double casterX = living.m_20185_();
                                         double casterY = living.m_20186_();
                                         double casterZ = living.m_20189_();
                                         float angle = (float)((double)i * Math.PI);
                                         double stormX = casterX ;
                                         double stormZ = casterZ;
                                         Sandstorm_Entity sandstorm = new Sandstorm_Entity(level, stormX, casterY, stormZ, 100, angle, living);
                                         // The persistent-data key
                                         // "woc_remastered:is_sandstorm_self" is stored as true
                                         // through m_128379_. maher's storms never receive this
                                         // key.
                                         sandstorm.getPersistentData().m_128379_("woc_remastered:is_sandstorm_self", true);
                                         level.m_7967_(sandstorm);
                                  }
                    }
                }))
                ;
        // Stack-gated third child of kick, with damage × 1.5 and impact 1.2. At 0.8 it stomps and
        // spawns a land wave.
        ComboNode kickAuto = ComboNode.createNode(Animations.ENDERMAN_KICK2)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.7f)
                .setDamageMultiplier(ValueModifier.multiplier(1.5F))
                .setImpactMultiplier(1.2F)
                .addTimeEvent(new TimeStampedEvent(0.0f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        // The new stack is getStack() − 1 on the WEAPON_INNATE container, computed
                        // when the event runs. Entry is gated by StackCondition(1,
                        // Integer.MAX_VALUE), the same gate heavy uses.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.8F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_STOMP.get(), SoundSource.PLAYERS, 1.2F, 0.9F + 0.0F);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 position = living.m_20182_();
                        float yRot = living.m_146908_();
                        // The LandWaveControllerEntity receives the caster and then 13, 2, base ×
                        // 1.6, 0.10 plus a draw from level.f_46441_ scaled by 0.07, 0.55, 0.20 and
                        // 0.04. teleportKick passes identical arguments.
                        LandWaveControllerEntity wave = new LandWaveControllerEntity(
                                WOCREntities.LAND_WAVE_CONTROLLER.get(),
                                serverLevel,
                                living,
                                13,
                                2,
                                base * 1.6F,
                                0.10D + level.f_46441_.m_188500_() * 0.07D,
                                0.55F,
                                0.20D,
                                0.04D
                        );
                        serverLevel.m_7967_(wave);
                        // This shake, 1.5 with 10 and 20, is lighter than the slam and roar shakes
                        // used elsewhere.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.5F, 0.05F, 10, 20);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.10f,
                        "effect give @s epicfight:stun_immunity 2 0 true",false));

        // key4 follow-up of kick. It has the same stack cost, stomp sound and land wave as
        // kickAuto, but the wave comes earlier at 0.35. It plays slower at 0.55 and multiplies
        // damage by 1.6.
        ComboNode teleportKick = ComboNode.createNode(Animations.ENDERMAN_TP_KICK1)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(0.55f)
                .setDamageMultiplier(ValueModifier.multiplier(1.6F))
                .setImpactMultiplier(1.0F)
                .addTimeEvent(new TimeStampedEvent(0.0f, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.35F, (entityPatch) -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), (SoundEvent) ModSounds.REMNANT_STOMP.get(), SoundSource.PLAYERS, 1.2F, 0.9F + 0.0F);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        Vec3 position = living.m_20182_();
                        float yRot = living.m_146908_();
                        LandWaveControllerEntity wave = new LandWaveControllerEntity(
                                WOCREntities.LAND_WAVE_CONTROLLER.get(),
                                serverLevel,
                                living,
                                13,
                                2,
                                base * 1.6F,
                                0.10D + level.f_46441_.m_188500_() * 0.07D,
                                0.55F,
                                0.20D,
                                0.04D
                        );
                        serverLevel.m_7967_(wave);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.5F, 0.05F, 10, 20);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F+0.10f,
                        "effect give @s epicfight:stun_immunity 2 0 true",false));

        // kick's alternatives are attached in the order jump, sprint, stack, matching firstHit's
        // layout.
        kick.addConditionNode(kickJump)
                .addConditionNode(kickDash)
                .addConditionNode(kickAuto);

        // wire the combo tree
        firstHit.key1(secondHit);
        // The basic string runs key1 from firstHit to secondHit, thirdHit and fourthHit. Each of
        // the first three steps also offers a key3 branch: airSlash, secondHitFinisher and
        // thirdHitFinisher.
        firstHit.key3(airSlash);
        secondHit.key1(thirdHit);
        secondHit.key3(secondHitFinisher);
        thirdHit.key1(fourthHit);
        thirdHit.key3(thirdHitFinisher);
        dashAttack.key1(dashAttack2);
        guard.key3(guardCharge);
        // heavy maps all four keys, making it the only node with four follow-ups.
        heavy.key2(maher);
        heavy.key1(grasp);
        heavy.key4(clawstrike);
        heavy.key3(brasero);
        kick.key4(teleportKick);
        // Root mapping: key1 to the basic string, key2 to guard, key3 to the stack-gated heavy,
        // and key4 to kick.
        root.key3(heavy);
        root.key4(kick);
        root.key1(firstHit);
        root.key2(guard);
        // The skill registers under "sandstorm_of_wrath" with SandstormOfWrath::new. It uses the
        // builder from SandstormOfWrath.createComboBasicAttack, set to play the root tree and to
        // draw its GUI.
        SANDSTORM_OF_WRATH = modRegistry.build("sandstorm_of_wrath", SandstormOfWrath::new, SandstormOfWrath.createComboBasicAttack()
                .setCombo(root)
                .setShouldDrawGui(true));
    }
    /**
     * The private constructor keeps this class a holder of static members only.
     */
    private SkillSandstormOfWrathCombo() {
    }

    /**
     * Summons quake entities that all share one spawn point and differ only in heading. The point
     * is vec along the direction theta + PI/2 plus math along cosYaw and sinYaw, raised 0.30. The
     * headings are spaced 360 / quake apart: quake 24 gives 15, so i × 15 runs from 0 to 345. With
     * quake 0 the float division yields Infinity, with no exception, and the loop does not run.
     */
    private static void EarthQuakeSummon(LivingEntity entity, Level level, float vec, int quake, float math, float damage) {
        float cosYaw = Mth.m_14089_(entity.f_20883_ * 0.017453292F);
        float sinYaw = Mth.m_14031_(entity.f_20883_ * 0.017453292F);
        // theta and cosYaw/sinYaw both come from f_20883_. At f_20883_ = 0, theta is PI/2, so
        // Math.cos(theta) ≈ 0 and Math.sin(theta) = 1, and a vec of 2.5 lands entirely on z.
        double theta = entity.f_20883_ * 0.017453292519943295D;
        theta += Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float angle = 360.0F / quake;
        for (int i = 0; i < quake; i++) {
            EarthQuake_Entity peq = new EarthQuake_Entity(level, entity);
            peq.setDamage(damage);
            // Every quake gets the same damage and the same 0.45F argument, with only angle × i
            // changing per entity.
            peq.m_37251_(entity, 0, angle * i, 0, 0.45F, 0);
            peq.m_6034_(entity.m_20185_() + vec * vecX + (cosYaw * math), (entity.m_20186_() + 0.30), entity.m_20189_() + vec * vecZ + (sinYaw * math));
            level.m_7967_(peq);
        }
    }
    /**
     * Uses the same placement formula as EarthQuakeSummon, with yOffset in place of the fixed 0.30
     * and Math.toRadians for theta. It sends a RoarParticleOptions built from duration, colour,
     * alpha and start, inc and end to serverLevel.m_8767_ at that point.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset, int duration, int r, int g, int b, float a, float start, float inc, float end) {
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + (Math.PI / 2);
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
        float sinYaw = Mth.m_14031_(yaw * 0.017453292F);
        double x = entity.m_20185_() + vec * vecX + (cosYaw * math);
        double y = entity.m_20186_() + yOffset;
        double z = entity.m_20189_() + vec * vecZ + (sinYaw * math);
        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.01D);
    }

    /**
     * Lays numberOfBranches spiral arms of particlesPerBranch steles each, all at height spawnY.
     * With clawstrike's values, 8 branches give angleIncrement = 2π / 8 ≈ 0.785, and the radius
     * grows 2.0, 2.75 and so on up to 13.25 at i = 15.
     */
    private static void StrikeWindmillMonolith(LivingEntity entity, int numberOfBranches, int particlesPerBranch, double initialRadius, double radiusIncrement, double curveFactor, double spawnY, int delay, float damage) {
        float angleIncrement = (float) (Math.PI * 2 / numberOfBranches);
        for (int branch = 0; branch < numberOfBranches; branch++) {
            float baseAngle = angleIncrement * branch;
            for (int i = 0; i < particlesPerBranch; i++) {
                double currentRadius = initialRadius + i * radiusIncrement;
                // The angle twists with i through two terms, i × angleIncrement / initialRadius
                // and i × curveFactor. For branch 0 at i = 1 with clawstrike's values, that is
                // 0.785 / 2 + 0.6 ≈ 0.993 radians. The same angle is passed on as the stele
                // rotation.
                float currentAngle = (float) (baseAngle + i * angleIncrement / initialRadius + (float) (i * curveFactor));
                double xOffset = currentRadius * Math.cos(currentAngle);
                double zOffset = currentRadius * Math.sin(currentAngle);
                double spawnX = entity.m_20185_() + xOffset;
                double spawnZ = entity.m_20189_() + zOffset;
                // The delay grows linearly along each arm. With delay 1, the steles in every arm
                // get delays 1 through 16 from the centre outward, so all arms advance in step.
                int spikeDelay = (int) (delay * (i + 1));
                spawnSpikeLine(entity, spawnX, spawnZ, spawnY, currentAngle, spikeDelay, damage);
            }
        }
    }

    /**
     * Places one Ancient_Desert_Stele_Entity at posX and posZ. Starting from the block containing
     * posY, it climbs until the block above fails the m_60783_ check on its DOWN face. The stele's
     * height then follows that block.
     */
    private static void spawnSpikeLine(LivingEntity entity, double posX, double posZ, double posY, float rotation, int delay, float damage) {
        BlockPos pos = BlockPos.m_274561_(posX, posY, posZ);
        double groundOffset = 0;
        // climb until the block above no longer supports the spike
        do {
            BlockPos abovePos = pos.m_7494_();
            BlockState aboveState = entity.m_9236_().m_8055_(abovePos);
            if (!aboveState.m_60783_(entity.m_9236_(), abovePos, Direction.DOWN)) {
                // When the surface block is not m_46859_ and its m_60812_ shape is not m_83281_,
                // groundOffset becomes that shape's m_83297_ on the Y axis. Otherwise it stays 0.
                if (!entity.m_9236_().m_46859_(pos)) {
                    BlockState state = entity.m_9236_().m_8055_(pos);
                    VoxelShape shape = state.m_60812_(entity.m_9236_(), pos);
                    if (!shape.m_83281_()) {
                        groundOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                break;
            }
            pos = pos.m_7494_();
        } while (pos.m_123342_() < Math.min(entity.m_9236_().m_151558_(), entity.m_146904_() + 20));
        // The stele spawns 3 below the surface height. For example, pos at y = 65 with m_83297_
        // giving 0.5 places it at 65 + 0.5 − 3 = 62.5, and the given delay, rotation, damage and
        // owner are passed through unchanged.
        entity.m_9236_().m_7967_(new Ancient_Desert_Stele_Entity(
                entity.m_9236_(),
                posX,
                pos.m_123342_() + groundOffset - 3,
                posZ,
                rotation,
                delay,
                damage,
                entity
        ));
    }
    /**
     * First turns vec by yawDeg in the x–z plane, then by pitchDeg in the plane of y and the
     * already-turned z, leaving x untouched by pitch. For example, (0, 0, 1) with yaw 90 gives x1
     * = −1 and z1 ≈ 0, so pitch 0 returns about (−1, 0, 0). Both steps are rotations, so the input
     * length is kept.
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
}
