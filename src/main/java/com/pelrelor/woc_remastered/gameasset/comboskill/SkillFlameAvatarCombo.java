/*
 * Builds the weapon skill registered as "flame_avatar" as a tree of combo nodes and stores it in a
 * static field when the skill build event fires on the mod bus. buildSkillEvent first creates and
 * tunes each node: animation, play speed, damage, impact, stun type, conditions and cooldown. It
 * then attaches timed events that either run a command or run a lambda on the server, and finally
 * links the nodes through key methods under one root. Several lambdas share one flow: choose a
 * nearby target if the player has none, spawn projectiles in a fan around the eyes, and hand each
 * projectile to a delay manager. Stacks in the WEAPON_INNATE slot are checked by StackCondition
 * and spent by timed events, and the SOULS_PHASE effect switches fireballs, particles and flame
 * strikes to their soul variants.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.entity.effect.Cm_Falling_Block_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Flame_Strike_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.CircularWaveEntity;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.event.manager.IgnisAbyssFbDelayManager;
import com.pelrelor.woc_remastered.event.manager.IgnisFbDelayManager;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.weapon_innate.FlameAvatar;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The annotation puts the static subscriber methods on the MOD bus of "woc_remastered", which is
 * what makes buildSkillEvent run during skill building.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillFlameAvatarCombo {

    /**
     * Stays null until buildSkillEvent has run, because it is assigned only by the
     * modRegistry.build call at the end of that method.
     */
    public static Skill FLAME_AVATAR;

    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The worker is bound to the "woc_remastered" namespace, so the skill built from it is
        // registered there under the id "flame_avatar".
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // root has no animation of its own; its key1, key3, key4 and key1_2 children are the entry
        // points of every branch.
        ComboNode root = ComboNode.create();

        // a is an animation-less branching node: the three condition nodes added to it below
        // decide which opening attack plays, and its key1 child continues the chain.
        ComboNode a = ComboNode.create();
        // The jump opener is the only one with priority 2. A 0.1 command grants
        // epicfight:stun_immunity with amplifier 255 and hidden particles, so the leap is not cut
        // short by stuns.
        ComboNode jumpAttack = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_DINAMITA)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2).
                setPlaySpeed(0.9f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 1 255 true",
                        false
                ))
                .setDamageMultiplier(ValueModifier.multiplier(0.7F));
        // Priority 1 ranks this sprint opener below the jump opener. Its key3 follow-ups are
        // dashatk_c and then dashatk_cc.
        ComboNode dashAttack = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_2)
                .addCondition(new SprintingCondition())
                .setPriority(1).
                setCanBeInterrupt(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.7F))
                .setPlaySpeed(0.9f);
        // setDamageMultiplier is called twice, with adder(3) and then multiplier(1.25F); both
        // values go to the same node, so the library decides how they combine.
        ComboNode dashatk_c = ComboNode.createNode(WOMAnimations.STRONG_PUNCH)
                .setPlaySpeed(1f)
                .setDamageMultiplier(ValueModifier.adder(3))
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .setStunTypeModifier(StunType.SHORT)
                .setImpactMultiplier(1.25F);
        // This is the last step of the dash branch, with LONG stun and the largest impact
        // multiplier in the file, 2.2.
        ComboNode dashatk_cc = ComboNode.createNode(AnimsHerrscher.GESETZ_AUTO_2)
                .setPlaySpeed(1f)
                .setDamageMultiplier(ValueModifier.adder(3))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(2.2F);
        // auto1 has no condition, so it is the opener left when neither the jump nor the sprint
        // condition holds.
        ComboNode auto1 = ComboNode.createNode(Animations.TACHI_AUTO1).setStunTypeModifier(StunType.SHORT);
        // The order of addition plus the priorities 2 and 1 separate the conditioned openers;
        // auto1 is added last and has no priority set.
        a.addConditionNode(jumpAttack)
                .addConditionNode(dashAttack)
                .addConditionNode(auto1);

        // aa, aaa and aaaa form the key1 chain after a. aaaa then branches by key3 into aaaac and
        // aaaacc, matching the links near the end of the method.
        ComboNode aa = ComboNode.createNode(Animations.LONGSWORD_LIECHTENAUER_AUTO2).setStunTypeModifier(StunType.LONG).setDamageMultiplier(ValueModifier.multiplier(1.0F)).setImpactMultiplier(1.0F);
        ComboNode aaa = ComboNode.createNode(Animations.GREATSWORD_AIR_SLASH).setStunTypeModifier(StunType.SHORT).setDamageMultiplier(ValueModifier.multiplier(0.6F)).setImpactMultiplier(1.25F);
        ComboNode aaaa = ComboNode.createNode(Animations.RUSHING_TEMPO1).setPlaySpeed(0.8F).setDamageMultiplier(ValueModifier.multiplier(0.7F)).setImpactMultiplier(0.8F);
        ComboNode aaaac = ComboNode.createNode(Animations.LONGSWORD_AUTO1).setPlaySpeed(0.85F).setDamageMultiplier(ValueModifier.multiplier(1.0F)).setImpactMultiplier(1.0F);
        ComboNode aaaacc = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
                .setPlaySpeed(1.0F)
                .setDamageMultiplier(ValueModifier.multiplier(1.0F))
                .setImpactMultiplier(1.2F)
                .addTimeEvent(new TimeStampedEvent(0.3F, entityPatch -> {
                    // Only a ServerPlayerPatch triggers the land wave; any other patch makes this
                    // event a no-op.
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        LivingEntity mob = (LivingEntity)entityPatch.getOriginal();
                        Level level = mob.m_9236_();
                        level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.75f, 0.8f);
                        // The sound call comes before this check, so it runs even when the level
                        // is not a ServerLevel. The wave spawn and screen shake below it only run
                        // on the server.
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        // base is read from the f_22281_ attribute of the player, so the wave's
                        // damage argument, base * 0.35, scales with that attribute. For example, a
                        // base of 10 gives 3.5.
                        float base = (float) mob.m_21133_(Attributes.f_22281_);
                        LandWaveControllerEntity wave = new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), serverLevel, mob, 6, 2, base * 0.35F, 0.1 + level.f_46441_.m_188500_() * 0.08, 0.6F, 0.2, 0.15);
                        serverLevel.m_7967_(wave);
                        ScreenShake_Entity.ScreenShake(level, mob.m_20182_(), 1.0F, 0.05F, 10, 20);
                    }
                }));

        // c needs at least one stack and an elapsed cooldown. setNotCharge(true) and
        // setCooldown(20 * 2 = 40) are set alongside those two conditions.
        ComboNode c = ComboNode.createNode(WOCRAnimations.FIREBALL_CAST_SWORD)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(20 * 2)
                .setPlaySpeed(1.0f)
                .setDamageMultiplier(ValueModifier.multiplier(1.1F))
                .setImpactMultiplier(1.2F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s fire_resistance 5 0 true",
                        false
                ))
                .addTimeEvent(new TimeStampedEvent(0.60f, entityPatch -> {
                    // The 0.60 lambda only works for server player patches; for others it returns
                    // before any target search or spawn.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity owner = (LivingEntity) entityPatch.getOriginal();
                    Level level = owner.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    // When the player has no attack target, the nearest LivingEntity that passes
                    // TargetingConditions.f_26872_ inside a 32-block-inflated box around the
                    // player is made the target. If none are found, the target stays null and the
                    // method returns below.
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer player = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> nearbyEntities = player.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, player, new AABB(player.m_20182_(), player.m_20182_()).m_82400_(32.0));
                        if (!nearbyEntities.isEmpty()) {
                            // Sorting with player::m_20270_ as the key puts the smallest key
                            // first, and get(0) takes it. The sort reorders the list returned by
                            // the query in place.
                            nearbyEntities.sort(Comparator.comparingDouble(player::m_20270_));
                            playerPatch.setAttackTarget(nearbyEntities.get(0));
                        }
                    }

                    LivingEntity target = playerPatch.getTarget();
                    if (target == null) return;
                    // count must be at least 2, because t below divides by count - 1. With count 1
                    // the division is 0/0 and t becomes NaN.
                    int count = 3; // 3 fireballs
                    float arcStart = -40;
                    float arcEnd = 40;
                    float sideOffset = 2.0f; // smaller values spawn closer to the player

                    Vec3 eyePos = owner.m_146892_();

                    // Each pass spawns one fireball, so this cast puts exactly count, here three,
                    // projectiles into the level.
                    for (int i = 0; i < count; i++) {
                        // With count 3, t takes the values 0, 0.5 and 1, spreading the fireballs
                        // evenly between arcStart and arcEnd.
                        float t = (float) i / (count - 1);
                        float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                        float yaw = (owner.m_146908_() + yawOffset) * ((float) Math.PI / 180F);
                        // The cosine term peaks at t = 0.5, so arc is 0.4 at both ends and 0.8 in
                        // the middle. The centre fireball spawns highest, giving a raised arch
                        // shape.
                        double arc = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                        // The yaw in radians drives both the X and Z offsets, each scaled by
                        // sideOffset, so every fireball sits at the same horizontal distance of
                        // 2.0 from the eye position along its own yaw.
                        double spawnX = eyePos.f_82479_ - Mth.m_14031_(yaw) * sideOffset;
                        double spawnY = eyePos.f_82480_ + arc;
                        double spawnZ = eyePos.f_82481_ + Mth.m_14089_(yaw) * sideOffset;

                        Ignis_Fireball_Entity fireball = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                        fireball.m_5602_(owner);
                        fireball.m_6034_(spawnX, spawnY, spawnZ);
                        // The fireball copies the owner's rotation values, including f_19859_ and
                        // f_19860_, so it starts out facing the same way as the caster.
                        fireball.m_146922_(owner.m_146908_());
                        fireball.m_146926_(owner.m_146909_());
                        fireball.m_5616_(owner.m_146908_());
                        fireball.f_19859_ = owner.f_19859_;
                        fireball.f_19860_ = owner.f_19860_;

                        if (owner.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) {
                            fireball.setSoul(true);
                        }

                        // dir is computed after m_6034_ has placed the fireball, so it runs from
                        // the actual spawn point to the target, normalised. It is fixed at cast
                        // time, while the target entity itself is also passed to the manager.
                        Vec3 dir = target.m_20191_().m_82399_().m_82546_(fireball.m_20182_()).m_82541_();
                        // The delays are 40, 45 and 50 for i = 0, 1 and 2, so the fireballs are
                        // released one after another rather than together.
                        int delay = 40 + i * 5;

                        // The fireball is added to the level before it is registered with
                        // IgnisFbDelayManager, so the manager receives an entity that already
                        // exists in the world.
                        level.m_7967_(fireball);
                        IgnisFbDelayManager.add(fireball, target, dir, delay, 1.75F, 0.7F);
                        // SOULS_PHASE is checked again here, so the particle type and the soul
                        // flag above both come from the owner's effects at the moment of the cast.
                        ParticleOptions type = owner.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get()) ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_;

                        if (owner instanceof ServerPlayer player) {
                            // There are 15 single-particle calls per fireball, all at the player's
                            // position with a 0.01 spread, so one cast sends 45 of these calls.
                            for (int particleCount = 0; particleCount < 15; particleCount++) {
                                double ox = player.m_20185_();
                                double oy = player.m_20186_();
                                double oz = player.m_20189_();
                                player.m_284548_().m_8767_(
                                        type,
                                        ox,
                                        oy,
                                        oz,
                                        1,
                                        0.01D,
                                        0.01D,
                                        0.01D,
                                        0.1D
                                );
                            }
                        }
                    }
                }));

        // ca repeats jumpAttack's animation but is reached only as c's key1 follow-up. At 0.75 it
        // runs a groundSlam command with radius argument 3 and a totem sound at pitch 0.8.
        ComboNode ca = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_DINAMITA)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 1 255 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.75f,
                        "invincible groundSlam @s 3 true true false ~ ~-1 ~",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.75f,
                        "playsound minecraft:item.totem.use record @s ~ ~ ~ 1 0.8 1",
                        false
                )).setPlaySpeed(0.8F);
        // caa needs one stack and its own cooldown of 20 * 10 = 200. The stack is spent by the
        // 0.10 lambda below, and the three-fireball volley with the circular waves comes at 0.25.
        ComboNode caa = ComboNode.createNode(AnimsAgony.AGONY_SKY_DIVE)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(20 * 10)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 1 255 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s fire_resistance 5 0 true",
                        false
                ))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.25f,
                        "invincible groundSlam @s 4 true true false ~ ~-1 ~",
                        false
                )).setDamageMultiplier(ValueModifier.multiplier(1.0F)).setPlaySpeed(0.65f).setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.5f)
                .addTimeEvent(new TimeStampedEvent(0.10f, entityPatch -> {
                    // Only server player patches pay the cost. Subtracting 1 matches the
                    // StackCondition(1, ...) gate on this node.
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.25f, entityPatch -> {
                    // This lambda follows the same target search and fan layout as c's, but the
                    // middle fireball is an abyss fireball and each fireball also spawns a
                    // circular wave.
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity owner = (LivingEntity) entityPatch.getOriginal();
                    Level level = owner.m_9236_();
                    // The SWORD_STOMP sound is played before the ServerLevel check, so it plays
                    // even when no target is found and no fireball is spawned.
                    level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), ModSounds.SWORD_STOMP.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
                    if (!(level instanceof ServerLevel serverLevel)) return;
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer player = (ServerPlayer) playerPatch.getOriginal();
                        List<LivingEntity> nearbyEntities = player.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, player, new AABB(player.m_20182_(), player.m_20182_()).m_82400_(32.0));
                        if (!nearbyEntities.isEmpty()) {
                            nearbyEntities.sort(Comparator.comparingDouble(player::m_20270_));
                            playerPatch.setAttackTarget(nearbyEntities.get(0));
                        }
                    }

                    LivingEntity target = playerPatch.getTarget();
                    if (target == null) return;

                    int count = 3; // 3 fireballs
                    float arcStart = -40;
                    float arcEnd = 40;
                    float sideOffset = 2.0f; // smaller values spawn closer to the player

                    Vec3 eyePos = owner.m_146892_();
                    // soulMode is read once, before the loop, so all three projectiles and their
                    // particles share one check of SOULS_PHASE.
                    boolean soulMode = owner.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());
                    ParticleOptions particleType = soulMode ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_;


                    // With count 3, the same fan math as in c gives arc heights of 0.4, 0.8 and
                    // 0.4. Here i == 1 marks the centre slot.
                    for (int i = 0; i < count; i++) {
                        float t = (float) i / (count - 1);
                        float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                        float yaw = (owner.m_146908_() + yawOffset) * ((float) Math.PI / 180F);
                        double arc = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                        double spawnX = eyePos.f_82479_ - Mth.m_14031_(yaw) * sideOffset;
                        double spawnY = eyePos.f_82480_ + arc;
                        double spawnZ = eyePos.f_82481_ + Mth.m_14089_(yaw) * sideOffset;

                        // The middle fireball is an abyss fireball
                        AbstractHurtingProjectile projectile;
                        // The abyss projectile never gets the soul flag, because that cast in the
                        // next block only matches Ignis_Fireball_Entity.
                        if (i == 1) {
                            projectile = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                        } else {
                            projectile = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                        }

                        projectile.m_5602_(owner);
                        projectile.m_6034_(spawnX, spawnY, spawnZ);
                        projectile.m_146922_(owner.m_146908_());
                        projectile.m_146926_(owner.m_146909_());
                        projectile.m_5616_(owner.m_146908_());
                        projectile.f_19859_ = owner.f_19859_;
                        projectile.f_19860_ = owner.f_19860_;

                        if (soulMode && projectile instanceof Ignis_Fireball_Entity fireball) {
                            fireball.setSoul(true);
                        }

                        Vec3 dir = target.m_20191_().m_82399_().m_82546_(projectile.m_20182_()).m_82541_();
                        // The delays are 75, 125 and 175, spaced 50 apart, which is far wider than
                        // c's 5-step spacing.
                        int delay = 75 + i * 50;

                        level.m_7967_(projectile);
                        // The abyss type is tested first, so the abyss projectile goes to
                        // IgnisAbyssFbDelayManager with 1.65 and 0.60, and the other fireballs go
                        // to IgnisFbDelayManager with 1.6 and 0.50.
                        if (projectile instanceof Ignis_Abyss_Fireball_Entity abyss) {
                            IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.65f, 0.60f);
                        } else if (projectile instanceof Ignis_Fireball_Entity fireball) {
                            IgnisFbDelayManager.add(fireball, target, dir, delay, 1.6f, 0.50f);
                        }

                        // Spawn particles when firing
                        if (owner instanceof ServerPlayer player) {
                            double spawnradius = 1.3D; // small radius around the player
                            // 30 points are placed at radius 1.3 around the player, using random
                            // polar and azimuth angles in spherical coordinates, and each call
                            // asks for 2 particles. That makes 60 per fireball and 180 per cast.
                            for (int particleCount = 0; particleCount < 30; particleCount++) {
                                double theta = Math.random() * Math.PI; // polar angle
                                double phi = Math.random() * Math.PI * 2.0D; // azimuth angle

                                double px = player.m_20185_() + spawnradius * Math.sin(theta) * Math.cos(phi);
                                double py = player.m_20186_() + spawnradius * Math.cos(theta);
                                double pz = player.m_20189_() + spawnradius * Math.sin(theta) * Math.sin(phi);

                                player.m_284548_().m_8767_(
                                        particleType,
                                        px, py, pz,
                                        2,
                                        0.0D, 0.0D, 0.0D,
                                        0.04D // slow particle speed
                                );
                            }
                        }
                        // The wave and the screen shake are inside the fireball loop, so a cast
                        // with a target spawns three CircularWaveEntity instances and three
                        // shakes. Each wave gets base * 0.4 as its damage argument.
                        float base = (float) owner.m_21133_(Attributes.f_22281_);
                        CircularWaveEntity wave = new CircularWaveEntity(WOCREntities.CIRCULAR_WAVE.get(), serverLevel, owner, 2.5f, 7.0f, 1.0f, 3, base * 0.4F, 0.1 + level.f_46441_.m_188500_() * 0.08, 0.1, 0.15);
                        serverLevel.m_7967_(wave);
                        ScreenShake_Entity.ScreenShake(level, owner.m_20182_(), 5f, 0.05f, 20, 20);
                    }
                }));

        // d is the key4 entry from root, with damage and impact both cut to 0.2. Its key3 and key4
        // children are the costly dc and dd.
        ComboNode d = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO).setImpactMultiplier(0.2F).setDamageMultiplier(ValueModifier.multiplier(0.2F));
        // dc needs one stack and a 20 * 15 = 300 cooldown. At 0.1 it grants stun immunity and ten
        // seconds of fire resistance, plays a sound, spends one stack, and fires the five-fireball
        // volley.
        ComboNode dc = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CALL)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(20 * 15)
                .setPlaySpeed(0.7F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 1 255 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s minecraft:fire_resistance 10 0 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "playsound minecraft:entity.evoker.prepare_summon master @s ~ ~ ~ 5 1 1",
                        false
                ))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    // This removes the single stack that StackCondition(1, ...) required for dc.
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.10f, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;

                    LivingEntity owner = (LivingEntity) entityPatch.getOriginal();
                    Level level = owner.m_9236_();

                    if (!(level instanceof ServerLevel serverLevel)) return;

                    // Pick the nearest entity as target if none is set
                    if (playerPatch.getTarget() == null) {
                        ServerPlayer player = (ServerPlayer) playerPatch.getOriginal();

                        // The search box is inflated by 48 instead of the 32 used by c and caa, so
                        // dc can pick a target from farther away when none is set.
                        List<LivingEntity> nearbyEntities = player.m_284548_().m_45971_(
                                LivingEntity.class,
                                TargetingConditions.f_26872_,
                                player,
                                new AABB(player.m_20182_(), player.m_20182_()).m_82400_(48.0)
                        );

                        if (!nearbyEntities.isEmpty()) {
                            nearbyEntities.sort(Comparator.comparingDouble(player::m_20270_));
                            playerPatch.setAttackTarget(nearbyEntities.get(0));
                        }
                    }

                    LivingEntity target = playerPatch.getTarget();
                    if (target == null) return;

                    // Fire 5 fireballs toward the target
                    int count = 5;
                    // The arc widens to -60 to 60 for five fireballs, so t steps by 0.25. The arc
                    // heights come out as 0.4, about 0.68, 0.8, about 0.68 and 0.4.
                    float arcStart = -60;
                    float arcEnd = 60;
                    float spawnRadius = 2.0f;

                    Vec3 eyePos = owner.m_146892_();
                    boolean soulMode = owner.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());
                    ParticleOptions particleType = soulMode ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_;

                    for (int i = 0; i < count; i++) {
                        float t = (float) i / (count - 1);
                        float yawOffset = Mth.m_14179_(t, arcStart, arcEnd);
                        float yaw = (owner.m_146908_() + yawOffset) * ((float) Math.PI / 180F);
                        double arc = 0.4 + Math.cos((t - 0.5) * Math.PI) * 0.4;

                        double spawnX = eyePos.f_82479_ - Mth.m_14031_(yaw) * spawnRadius;
                        double spawnY = eyePos.f_82480_ + arc;
                        double spawnZ = eyePos.f_82481_ + Mth.m_14089_(yaw) * spawnRadius;

                        // The middle fireball is an abyss fireball
                        AbstractHurtingProjectile projectile;
                        // With five fireballs, i == 2 is the centre slot, so exactly one abyss
                        // fireball is spawned, flanked by two normal ones on each side.
                        if (i == 2) {
                            projectile = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
                        } else {
                            projectile = new Ignis_Fireball_Entity(ModEntities.IGNIS_FIREBALL.get(), level);
                        }

                        projectile.m_5602_(owner);
                        projectile.m_6034_(spawnX, spawnY, spawnZ);
                        projectile.m_146922_(owner.m_146908_());
                        projectile.m_146926_(owner.m_146909_());
                        projectile.m_5616_(owner.m_146908_());
                        projectile.f_19859_ = owner.f_19859_;
                        projectile.f_19860_ = owner.f_19860_;

                        if (soulMode && projectile instanceof Ignis_Fireball_Entity fireball) {
                            fireball.setSoul(true);
                        }

                        Vec3 dir = target.m_20191_().m_82399_().m_82546_(projectile.m_20182_()).m_82541_();
                        // The delays are 90, 150, 210, 270 and 330. The abyss fireball at i = 2 is
                        // released third.
                        int delay = 90 + i * 60;

                        level.m_7967_(projectile);
                        if (projectile instanceof Ignis_Abyss_Fireball_Entity abyss) {
                            IgnisAbyssFbDelayManager.add(abyss, target, dir, delay, 1.85f, 0.60f);
                        } else if (projectile instanceof Ignis_Fireball_Entity fireball) {
                            IgnisFbDelayManager.add(fireball, target, dir, delay, 1.8f, 0.50f);
                        }

                        // Spawn particles when firing
                        if (owner instanceof ServerPlayer player) {
                            // 20 particle calls per fireball at the player's position add up to
                            // 100 per cast.
                            for (int j = 0; j < 20; j++) {
                                double ox = player.m_20185_();
                                double oy = player.m_20186_();
                                double oz = player.m_20189_();
                                player.m_284548_().m_8767_(
                                        particleType,
                                        ox, oy, oz,
                                        1,
                                        0.01D, 0.01D, 0.01D,
                                        0.1D
                                );
                            }
                        }
                    }
                }));
        // dd needs two stacks but no cooldown condition. At 0.55 it grants
        // woc_remastered:souls_phase for 25 seconds, while the other nodes switch to soul variants
        // whenever the owner has SOULS_PHASE.
        ComboNode dd = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.6F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.75F)
                .addTimeEvent(new TimeStampedEvent(0.10f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Subtracting 2 matches dd's StackCondition(2, ...) threshold, so this
                        // only undoes what the condition already checked.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        LivingEntity owner = (LivingEntity) entityPatch.getOriginal();
                        Level level = owner.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        // The SOUL_LAVA burst is 15 particles centred 0.1 above the owner's feet.
                        // The vertical spread of 0.6 is wider than the horizontal 0.15.
                        serverLevel.m_8767_((SimpleParticleType) ModParticle.SOUL_LAVA.get(), owner.m_20185_(), owner.m_20186_() + 0.1D, owner.m_20189_(), 15, 0.15D, 0.6D, 0.15D,0.2D);
                    }

                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 1 255 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.55f,
                        "effect give @s woc_remastered:souls_phase 25 0 true",
                        false
                ));
        // a_b is root's key1_2 entry. It needs two stacks and a 20 * 20 = 400 cooldown. At 0.1 it
        // grants five seconds of stun immunity, resistance and true_resistance, then spends two
        // stacks. A central flame strike follows at 0.05 and the line of strikes at 1.775.
        ComboNode a_b = ComboNode.createNode(WOCRAnimations.BURNING_JUDGEMENT_ULT)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setNotCharge(true)
                .setCooldown(20 * 20)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s epicfight:stun_immunity 5 255 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s minecraft:resistance 5 3 true",
                        false
                ))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        0.1f,
                        "effect give @s woc_remastered:true_resistance 5 8 true",
                        false
                ))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(1.0f)
                .setPlaySpeed(0.9f)
                .addTimeEvent(new TimeStampedEvent(0.10f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch playerPatch) {
                        SkillContainer container = playerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // This takes the two stacks that StackCondition(2, ...) required for a_b.
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                    }
                }))

                // Line of flame strikes ahead of the player
                .addTimeEvent(new TimeStampedEvent(1.775f, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch playerPatch)) return;
                    LivingEntity mob = (LivingEntity) entityPatch.getOriginal();
                    Level level = mob.m_9236_();
                    if (!(level instanceof ServerLevel serverLevel)) return;

                    // base comes from the f_22281_ attribute and scales everything below: each
                    // strike gets base * 0.5 as its damage argument and each area hit deals base *
                    // 1.75.
                    float base = (float) mob.m_21133_(Attributes.f_22281_);

                    // Horizontal forward direction
                    Vec3 dir = mob.m_20156_().m_82542_(1, 0, 1).m_82541_();
                    Vec3 startPos = mob.m_20182_().m_82549_(dir.m_82490_(1.8)); // avoid spawning under the feet
                    // The strikes are stepped out from startPos by i * spacing, with i from 1 to
                    // 10. Counting the 1.8 offset, they lie 4.3, 6.8 and so on up to 26.8 along
                    // the flattened facing direction.
                    int count = 10;
                    double spacing = 2.5;

                    // Finds a position standing on a solid block
                    Function<Vec3, Vec3> findSolidGround = pos -> {
                        // The scan keeps pos's X and Z and tries six heights, from two above to
                        // three below the mob's floored Y, top first. So the highest qualifying
                        // spot wins, and the strike follows slopes within that range.
                        BlockPos base1 = BlockPos.m_274446_(pos);

                        // Scan from top to bottom
                        for (int y = Mth.m_14107_(mob.m_20186_()) + 2; y >= Mth.m_14107_(mob.m_20186_()) - 3; y--) {
                            BlockPos checkPos = new BlockPos(base1.m_123341_(), y, base1.m_123343_());
                            BlockPos below = checkPos.m_7495_();

                            BlockState stateBelow = level.m_8055_(below);

                            // Block below must be solid with a sturdy top face
                            if (stateBelow.m_280296_() && stateBelow.m_60783_(level, below, Direction.UP)) {
                                // The returned Y is the checked position itself, one above the
                                // solid block, so the strike stands on the surface rather than
                                // inside it.
                                return new Vec3(pos.f_82479_, y, pos.f_82481_);
                            }
                        }
                        // null means no solid surface was found within the six-height window, for
                        // example over a drop or a cliff. The caller then skips that strike
                        // position entirely.
                        return null;
                    };

                    // Each step is handled on its own, so a gap in the ground only removes the
                    // strikes whose positions failed the ground search. The rest of the line still
                    // spawns.
                    for (int i = 1; i <= count; i++) {
                        Vec3 spawnPos = startPos.m_82549_(dir.m_82490_(i * spacing));
                        Vec3 strikePos = findSolidGround.apply(spawnPos);

                        if (strikePos != null) {
                            int duration = 60;
                            int wait = 0;
                            // delay = i * 3 gives 3, 6 and so on up to 30, so the strikes are
                            // passed delays that grow outward along the line.
                            int delay = i * 3;
                            float radius = 1.5f;
                            float damage = base * 0.5f;
                            float blockchance = 0f;
                            boolean soul = mob.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());

                            // Spawn Flame_Strike_Entity
                            Flame_Strike_Entity strike = new Flame_Strike_Entity(
                                    level,
                                    strikePos.f_82479_,
                                    strikePos.f_82480_,
                                    strikePos.f_82481_,
                                    (mob.m_146908_() - 90.0F) * Mth.f_14135_,
                                    duration,
                                    wait,
                                    delay,
                                    radius,
                                    damage,
                                    blockchance,
                                    soul,
                                    mob
                            );
                            level.m_7967_(strike);
                            // Launch blocks in a square around the strike
                            int squareRadius = 4; // -4..+4 = 9x9 block


                            // The centre is one below the strike height, which is the block layer
                            // whose top face the ground search accepted. The 9x9 launch grid is
                            // taken from that layer.
                            BlockPos centerPos = BlockPos.m_274561_(strikePos.f_82479_, strikePos.f_82480_ - 1, strikePos.f_82481_);


                            // The nested loops visit 81 positions for every strike. Strikes are
                            // only 2.5 apart while the squares are 9 wide, so neighbouring squares
                            // overlap and a block can be launched again by a later strike.
                            for (int x1 = -squareRadius; x1 <= squareRadius; x1++) {
                                for (int z1 = -squareRadius; z1 <= squareRadius; z1++) {
                                    BlockPos target = centerPos.m_7918_(x1, 0, z1);
                                    BlockState state = level.m_8055_(target);
                                    // A position is skipped when m_60795_ is true or m_60800_ is
                                    // negative, so those blocks are never turned into falling
                                    // blocks.
                                    if (state.m_60795_() || state.m_60800_(level, target) < 0f) continue;

                                    Cm_Falling_Block_Entity falling = new Cm_Falling_Block_Entity(
                                            level,
                                            (double) target.m_123341_() + 0.5f,
                                            (double) target.m_123342_(),
                                            (double) target.m_123343_() + 0.5f,
                                            state,
                                            15
                                    );

                                    // Launch upward with a small random boost
                                    falling.m_5997_(
                                            0.0D,
                                            0.20D + level.m_213780_().m_188583_() * 0.10D,
                                            0.0D
                                    );

                                    level.m_7967_(falling);
                                }
                            }
                            // This damage is applied at the event time, not after the strike's
                            // delay. With a base of 10, each hit is 17.5.
                            float blockDamageDealsToEntityAt = base * 1.75F;


                            // Damage entities in a square area around the strike
                            AABB area = new AABB(
                                    strikePos.f_82479_ - 4, strikePos.f_82480_, strikePos.f_82481_ - 4, // min bound
                                    strikePos.f_82479_ + 4, strikePos.f_82480_ + 1.5, strikePos.f_82481_ + 4 // max bound
                            );

                            // The box spans 8 by 8 horizontally and 1.5 upward from the strike
                            // height. It excludes the caster and only keeps entities that pass
                            // m_6084_. Because the boxes of neighbouring strikes overlap, one
                            // entity can be hit by several strikes in a single event.
                            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, e -> e != mob && e.m_6084_());
                            for (LivingEntity e : entities) {
                                e.m_6469_(level.m_269111_().m_269333_(mob), blockDamageDealsToEntityAt);
                            }
                            // The origin is the strike entity's position. Each fracture call is
                            // centred one block below it, with radius 3.5.
                            Vec3 origin = strike != null ? strike.m_20182_() : mob.m_20182_();

                            for (int ignored = 1; ignored <= count; ignored++) {
                                double cx = origin.f_82479_;
                                double cz = origin.f_82481_;
                                double cy = origin.f_82480_ - 1;
                                // This call sits inside the ignored loop, so it is made count
                                // times, ten, at the same centre for each strike that found
                                // ground.
                                LevelUtil.circleSlamFracture(mob, serverLevel, new Vec3(cx, cy, cz), 3.50, true, false, false);
                            }
                        }

                    }

                    // One screen shake follows the whole line and is centred on the caster, not on
                    // any strike.
                    ScreenShake_Entity.ScreenShake(level, mob.m_20182_(), 5f, 0.05f, 30, 25);
                }))
                .addTimeEvent(new TimeStampedEvent(0.05f, entityPatch -> {
                    if (!(entityPatch instanceof ServerPlayerPatch patch)) return;
                    LivingEntity mob = (LivingEntity) entityPatch.getOriginal();
                    Level level = mob.m_9236_();
                    float base = (float) mob.m_21133_(Attributes.f_22281_);

                    Vec3 forward = mob.m_20156_().m_82542_(1, 0, 1).m_82541_();
                    Vec3 spawnPos = mob.m_20182_();

                    // The central strike uses a larger radius of 3.0, a lower damage of base *
                    // 0.3, and a wait of 40 with zero delay. It is spawned at the caster's own
                    // position.
                    int duration = 40;
                    int wait = 40;       // 2 seconds
                    int delay = 0;
                    float radius = 3.0f;
                    float damage = base * 0.3F;
                    float blockchance = 0f;
                    boolean soul = mob.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());

                    Flame_Strike_Entity main = new Flame_Strike_Entity(
                            level,
                            spawnPos.f_82479_,
                            spawnPos.f_82480_,
                            spawnPos.f_82481_,
                            (mob.m_146908_() - 90.0F) * Mth.f_14135_,
                            duration,
                            wait,
                            delay,
                            radius,
                            damage,
                            blockchance,
                            soul,
                            mob
                    );
                    level.m_7967_(main);
                }))

                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(
                        1.775f,
                        "playsound minecraft:item.totem.use record @s ~ ~ ~ 2 0.8 1",
                        false
                ));


        // dc and dd are reached from d through key3 and key4. Their stack and cooldown conditions
        // decide whether the follow-up can start.
        d.key3(dc);
        d.key4(dd);

        // These links build the key1 chain a, aa, aaa, aaaa. The chain then branches by key3 into
        // aaaac and aaaacc, so the final land wave is reached only by switching keys partway
        // through.
        a.key1(aa);
        aa.key1(aaa);
        aaa.key1(aaaa);
        aaaa.key3(aaaac);
        aaaac.key3(aaaacc);

        // The sprint opener continues only through key3, first to dashatk_c and then to
        // dashatk_cc.
        dashAttack.key3(dashatk_c);
        dashatk_c.key3(dashatk_cc);

        // c, ca and caa form the key3 branch. Both c and caa gate on stacks and cooldown, while ca
        // does not.
        c.key1(ca);
        ca.key1(caa);
        // These four links are the entry points of the whole combo: key1 leads to a, key3 to c,
        // key4 to d, and key1_2 to a_b.
        root.key1(a);
        root.key3(c);
        root.key4(d);
        root.key1_2(a_b);
        // The build registers the skill under "flame_avatar" with FlameAvatar::new as the factory.
        // It passes root as the combo tree with the GUI flag set, then stores the result in
        // FLAME_AVATAR.
        FLAME_AVATAR = modRegistry.build("flame_avatar", FlameAvatar::new, FlameAvatar.createComboBasicAttack().setCombo(root).setShouldDrawGui(true));

    }

    /**
     * The private constructor leaves the class with only static members, used through the event
     * method and the FLAME_AVATAR field.
     */
    private SkillFlameAvatarCombo() {}

}
