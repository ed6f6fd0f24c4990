/*
 * Builds the combo tree for the tidal_electricity weapon skill when the skill-build event fires,
 * and supplies the static helpers its animation callbacks use to spawn waves, spears, lightning,
 * storm particles and pushes. buildSkillEvent makes one ComboNode per move and sets its play
 * speed, damage, impact, stun, conditions, cooldown and timed callbacks. It links the nodes
 * through key1 to key4 under four branches of a root, then registers the result into
 * TIDAL_ELECTRICITY. The callbacks receive the acting entity patch at fixed points or over spans
 * of an animation; most first require a server-side player in a ServerLevel and scale spawned
 * damage from the player's Attributes.f_22281_ value. Several moves lower the stack count in the
 * weapon-innate skill slot, and the StackCondition gates on other moves read that same count.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.GatheringWaterParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Wave_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lightning_Spear_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Player_Ceraunus_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Spark_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Storm_Serpent_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Water_Spear_Entity;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.items.Ceraunus;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.particle.ParticleUtil;
import com.pelrelor.woc_remastered.skill.weapon_innate.TidalElectricity;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.BlockingCondition;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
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
public class SkillTidalElectricityCombo {

    /**
     * Holds the registered skill; it stays null until buildSkillEvent has run and is assigned
     * once, at the end of that method.
     */
    public static Skill TIDAL_ELECTRICITY;

    /**
     * Handles SkillBuildEvent: gets a registry worker, builds every node, links them and registers
     * the skill. The nodes are locals, so each firing builds a fresh tree and only the built Skill
     * is kept. The time events read the live player through their patch argument when they run,
     * not values captured here, so attack damage and stack count are those current at the moment
     * of each effect.
     */
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // The worker's namespace matches the mod id above; the skill is built through it under the
        // name tidal_electricity.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");

        // root is made without an animation and only carries links: key1 goes to attackBranch,
        // key2 to guardBranch, key3 to anchorBranch and key4 to throwBranch. attackBranch is
        // likewise made with create(), while the moves use createNode with an animation. All links
        // are made near the end, so the nodes below can be declared in any order.
        ComboNode root = ComboNode.create();

        // ==================== KEY 1 PATH ====================
        ComboNode attackBranch = ComboNode.create();

        // Jump attacks
        ComboNode jumpAttack = ComboNode.createNode(Animations.BIPED_MOB_GREATSWORD)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(1.0F)
                .setImpactMultiplier(1F);

        // Sprint move among attackBranch's condition nodes. Of those four, jumpAttack and long_a
        // carry priority 2, this one 1 and auto1 none; these are the values the combo library gets
        // for choosing among them. key1 from here leads to dashAttack2 and key3 to solarAuto2.
        ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_DASH)
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .setPlaySpeed(1.1F)
                .setImpactMultiplier(1.25F)
                .addCondition(new SprintingCondition())
                .setPriority(1)
                .setCanBeInterrupt(true)
                .addTimeEvent(new TimeStampedEvent(0.35F, entityPatch -> {
                    // At 0.35 of the animation HEAVY_SMASH sounds at the player, then one
                    // lightning strike is placed 1.6 blocks ahead in the horizontal plane. The
                    // rotation handed to spawnLightning is the yaw minus 90 degrees converted to
                    // radians, and the ground search spans from 3 above to 5 below the player's y.
                    // Damage is 0.45 of base; with base 10 that is 4.5. Neither the sound nor the
                    // strike waits for a ServerLevel check here.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.HEAVY_SMASH.get(),
                                SoundSource.PLAYERS,
                                1.2F,
                                0.9F
                        );
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        // forward is the m_20156_ vector with its vertical part multiplied by 0
                        // and renormalised, so looking steeply down still puts the strike the full
                        // 1.6 blocks out rather than nearer the player.
                        Vec3 forward = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                        Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.6));
                        spawnLightning(living, center.f_82479_, center.f_82481_, living.m_20186_() - 5, living.m_20186_() + 3, (living.m_146908_() - 90.0F) * ((float) Math.PI / 180F), 0, 2f, base * 0.45F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                }));
        // key1 follow-up to dashAttack; key3 from here goes to torment. Its 0.61 event shoves
        // every entity the patch lists as actually hit in this animation. herrscherVerdammnis
        // shares the animation, stun and impact but shoves with 1.4 instead of 1.8, deals 0.65
        // instead of 0.7 damage and makes no launch call.
        ComboNode dashAttack2 = ComboNode.createNode(AnimsHerrscher.HERRSCHER_VERDAMMNIS)
                .setPlaySpeed(1.1F)
                .setDamageMultiplier(ValueModifier.multiplier(0.7F))
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(36F)
                .addTimeEvent(new TimeStampedEvent(0.61F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // The patch is looked up again through EpicFightCapabilities from the
                        // living entity; its list of hit entities drives the loop, so nothing is
                        // moved when the animation hit nobody.
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (e.m_6084_()) {
                                // dir runs from the player to the victim and is normalised, but
                                // only its x and z are used; the vertical value written is a flat
                                // 0.12 that replaces the victim's own vertical motion. Example: a
                                // victim due +x of the player keeps its x motion plus 1.8 and its
                                // z motion plus 0.
                                Vec3 dir = e.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                                Vec3 motion = e.m_20184_();

                                e.m_20334_(
                                        motion.f_82479_ + dir.f_82479_ * 1.8,
                                        0.12,
                                        motion.f_82481_ + dir.f_82481_ * 1.8
                                );
                                // launch then applies a second push of 2.5 over the squared
                                // horizontal distance: a victim 3 blocks away gets 3/9 × 2.5 ≈
                                // 0.83 outward and 0.2 upward, so nearer victims are thrown
                                // harder.
                                launch(living, e, 2.5);
                                e.f_19812_ = true;
                                e.f_19864_ = true;
                                e.f_19802_ = 0;
                            }
                        }
                    }
                }));
        // The only one of attackBranch's four condition nodes with neither a condition nor a
        // priority set; it has no time events.
        ComboNode auto1 = ComboNode.createNode(Animations.SPEAR_TWOHAND_AUTO2)
                .setPlaySpeed(1.0F);
        // Blocking variant with 1.25 damage and 2.5 impact. Across 0.0 to 1.2 of the animation its
        // period event repeatedly shoves living entities away from the player, draws two storm
        // rings and pulls water particles in.
        ComboNode long_a = ComboNode.createNode(Animations.STEEL_WHIRLWIND)
                .addCondition(new BlockingCondition())
                .setPriority(2)
                .setPlaySpeed(1.2F)
                .setImpactMultiplier(2.5F)
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .addTimePeriodEvent(new TimePeriodEvent(0.0F, 1.2F, (playerPatch, target, invinciblePlayer) -> {
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        // Scale 0.7 within 1.6 of the player's bounding box: a target 1 block away
                        // horizontally gets a push of 0.7 and one 2 blocks away 0.35, because
                        // StormKnockback divides by the squared distance.
                        StormKnockback(level, living, 0.7F, 1.6);
                        // Two rings centred 0.2 below the player's y: the first with radius 1.6
                        // plus a random share of 0.1 and speed 1.2 plus a share of 0.45, the
                        // second with radius 0.7 plus a share of 0.1 and speed 0.6 plus a share of
                        // 0.45, each in its own colour.
                        spawnStormParticle(serverLevel, living, 0.3882353F, 0.7607843F, 0.8784314F, -0.2, 1.6F, 0.1F, 1.2F, 0.45F);
                        spawnStormParticle(serverLevel, living, 0.56078434F, 0.94509804F, 0.84313726F, -0.2, 0.7F, 0.1F, 0.6F, 0.45F);
                        // The water aims at the player's own x and z with height factor 0.15, the
                        // same arguments every caller of spawnWaterGather passes.
                        spawnWaterGather(serverLevel, living, 0, 0.15, 0.0);
                    }
                }));

        // All four become condition nodes of attackBranch in this order; key1 from attackBranch to
        // swordAuto3 is linked separately further down.
        attackBranch.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1).addConditionNode(long_a);

        // ==================== MELEE COMBO1 PATH ====================
        // Main branch

        ComboNode swordAuto3 = ComboNode.createNode(Animations.SWORD_AUTO3)
                .setPlaySpeed(1.0F)
                .setImpactMultiplier(1.2F);

        // Reached by key3 from both swordAuto3 and dashAttack, so a change here affects both
        // paths. At 0.75 a standard particle command spawns 24 falling-water particles 1.5 above
        // the player with spread 0.6, 0.75, 0.6 and speed 0.4.
        ComboNode solarAuto2 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
                .setPlaySpeed(1.0F)
                .setImpactMultiplier(1F)
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.75F, "particle minecraft:falling_dripstone_water ~ ~1.5 ~ 0.6 0.75 0.6 0.4 24", false))
                .addTimeEvent(new TimeStampedEvent(0.8F, entityPatch -> {
                    // At 0.8, just after the dripping water, it sends one wave and 14 trail
                    // particles. center is 1.4 blocks ahead in the horizontal plane; it is
                    // computed before the ServerLevel check but only used after it.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        Vec3 forward = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                        Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.4));
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // One wave with angle step 0, so firstAngleOffset is 0 and the wave
                        // travels straight along the body angle from 1.2 blocks ahead, with life
                        // 60 and 0.5 base damage, e.g. 6 at base 12.
                        SummonWave(serverLevel, living, 1, 0, 1.2, 60, base * 0.5F);
                        RandomSource random = living.m_217043_();
                        // angle is the yaw in radians plus i radians, so the 14 points step about
                        // 57 degrees each and wrap roughly 2.2 turns around center rather than
                        // forming an even ring. Each start point is 0.5 to 1.4 from center; the
                        // second point lies a further 0.4 × velocity out along the same line,
                        // where velocity is r plus a random share of 4, so at most about 2.2
                        // beyond, and 0.3 to 2.3 higher.
                        for (int i = 0; i < 14; i++) {
                            float angle = (0.017453292F * living.m_146908_()) + i;
                            float r = 0.5f + random.m_188501_() * (1.4f - 0.5f);
                            float velocity = r + random.m_188501_() * 4f;
                            float x = r * Mth.m_14031_((float) (Math.PI + angle));
                            float z = r * Mth.m_14089_(angle);
                            double d0 = center.f_82479_ + x;
                            double d1 = center.f_82480_ + 0.1D;
                            double d2 = center.f_82481_ + z;
                            double extraX = d0 + velocity * 0.4f * Mth.m_14031_((float) (Math.PI + angle));
                            double extraY = d1 + 0.3F + random.m_188501_() * 2;
                            double extraZ = d2 + velocity * 0.4f * Mth.m_14089_(angle);
                            // Each trail is sent with count 1 and the second point in the three
                            // slots after the count; bd's copy of this loop uses the same particle
                            // values, while cc's differs in its sixth value (0.55) and a random
                            // bound of 50.
                            serverLevel.m_8767_(
                                    new NotSpinTrailParticleOptions(0.44313726F, 0.7607843F, 0.9411765F, 0.05f, 0.75f, 0.5f, 0.0D, 60 + random.m_188503_(40)),
                                    d0, d1, d2, 1, extraX, extraY, extraZ, 0.01D
                            );
                        }
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 1.5F, 0.05F, 25, 25);
                    }
                }));
        // key1 after swordAuto3, faster than dashAttack (1.2) with 1.35 impact; key1 continues to
        // herrscherVerdammnis and key3 to torment. Its 0.35 event duplicates dashAttack's, so a
        // change to one copy is not reflected in the other.
        ComboNode greatswordDash = ComboNode.createNode(Animations.GREATSWORD_DASH)
                .setPlaySpeed(1.2F)
                .setImpactMultiplier(1.35F)
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .addTimeEvent(new TimeStampedEvent(0.35F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.HEAVY_SMASH.get(),
                                SoundSource.PLAYERS,
                                1.2F,
                                0.9F
                        );
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        Vec3 forward = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                        Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.6));
                        spawnLightning(living, center.f_82479_, center.f_82481_, living.m_20186_() - 5, living.m_20186_() + 3, (living.m_146908_() - 90.0F) * ((float) Math.PI / 180F), 0, 2f, base * 0.45F);
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                }));


        // Weapon special branch
        ComboNode torment = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_AIRSLAM)
                .setPlaySpeed(1.0F)
                .setImpactMultiplier(1F)
                .setDamageMultiplier(ValueModifier.multiplier(0.65F))
                .addTimeEvent(new TimeStampedEvent(0.5F, entityPatch -> {
                    // At 0.5 of the slam SUPER_LIGHTNING plays at volume 0.8 with pitch 1.0 plus a
                    // random share of 0.1, before the ServerLevel check. After the check one
                    // lightning strike lands 1.65 ahead with the same rotation, search range and
                    // 0.45 base damage as the dash strikes, and 16 sparks burst from that point.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.SUPER_LIGHTNING.get(),
                                SoundSource.PLAYERS,
                                0.8F,
                                1F + (float) living.m_217043_().m_188501_() * 0.1F
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        Vec3 forward = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                        Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.65));
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        spawnLightning(living, center.f_82479_, center.f_82481_, living.m_20186_() - 5, living.m_20186_() + 3, (living.m_146908_() - 90.0F) * ((float) Math.PI / 180F), 0, 2f, base * 0.45F);

                        // Each spark hits for 0.25 base and deals 0.1 base to a radius of 1; with
                        // base 20 that is 5 and 2. For random factors between 0 and 1 the x and z
                        // velocity parts fall within ±0.175 and the y part between 0.01 and 0.41,
                        // so the sparks fan outward and up; the two trailing 1.0 values go to
                        // m_6686_ unchanged.
                        for (int i = 0; i < 16; i++) {
                            Spark_Entity peq = new Spark_Entity(level, living);
                            peq.setDamage(0.25F * base);
                            peq.setAreaDamage(0.1F * base);
                            peq.setAreaRadius(1);
                            peq.setHpDamage(0.001F);
                            peq.m_6686_(
                                    (level.f_46441_.m_188501_() - 0.5D) * 0.35F,
                                    (level.f_46441_.m_188501_()) * 0.4F + 0.01F,
                                    (level.f_46441_.m_188501_() - 0.5D) * 0.35F,
                                    1.0F, 1.0F
                            );
                            // The sparks start at center's x and z, 0.03 above the player's y,
                            // matching the strike point; each is added to the level only after its
                            // damage and velocity are set.
                            peq.m_6034_(center.f_82479_, living.m_20186_() + 0.03D, center.f_82481_);
                            level.m_7967_(peq);
                        }
                        // A stronger shake than the dash strikes, 3.5 against 2.5 in the first
                        // value, ends the event.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.5F, 0.05F, 25, 25);
                        float yaw = living.f_20883_;
                        RandomSource random = living.m_217043_();
                        double theta = Math.toRadians(yaw) + Math.PI / 2.0;
                        double vecX = Math.cos(theta); // X方向分量
                        double vecZ = Math.sin(theta); // Z方向分量

                        double d0 = living.m_20185_() + vecX * 1.65;
                        double d1 = living.m_20186_() + 0.1;
                        double d2 = living.m_20189_() + vecZ * 1.65;
                    }

                }));

        // Reached by key1 from greatswordDash; its 0.61 shove uses the same hit list and flat 0.12
        // vertical value as dashAttack2's, but pushes by 1.4 and adds no launch.
        ComboNode herrscherVerdammnis = ComboNode.createNode(AnimsHerrscher.HERRSCHER_VERDAMMNIS)
                .setPlaySpeed(1.1F)
                .setStunTypeModifier(StunType.LONG)
                .setImpactMultiplier(36F)
                .setDamageMultiplier(ValueModifier.multiplier(0.65F))
                .addTimeEvent(new TimeStampedEvent(0.61F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        LivingEntityPatch<?> current_player = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                        List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
                        for (LivingEntity e : hitEnemies) {
                            if (e.m_6084_()) {
                                Vec3 dir = e.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                                Vec3 motion = e.m_20184_();

                                e.m_20334_(
                                        motion.f_82479_ + dir.f_82479_ * 1.4,
                                        0.12,
                                        motion.f_82481_ + dir.f_82481_ * 1.4
                                );

                                e.f_19812_ = true;
                                e.f_19864_ = true;
                                e.f_19802_ = 0;
                            }
                        }
                    }
                }));

        // Grouping node under root key3. c_auto1 and jump_c are its condition nodes; key1 leads to
        // ca, key2 to cb, key3 to cc and key4 to cd, and jump_c continues by key3 to jump_cc.
        ComboNode anchorBranch = ComboNode.create();

        // Faster 1.2 move. At 0.1 the standard effect command gives the player stun_immunity for 1
        // second at amplifier 0 with particles hidden; from 0.2 to 0.45 it keeps pulling water
        // particles toward the player.
        ComboNode c_auto1 = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CALL)
                .setPlaySpeed(1.2F)
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 0 true", false))
                .addTimePeriodEvent(new TimePeriodEvent(0.2F, 0.45F, (playerPatch, target, invinciblePlayer) -> {
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        spawnWaterGather(serverLevel, living, 0, 0.15, 0.0);
                    }
                }));
        // The jump move of anchorBranch: interruptible, priority 2 behind a JumpCondition, while
        // c_auto1 has no condition at all.
        ComboNode jump_c = ComboNode.createNode(AnimsAgony.AGONY_RISING_EAGLE)
                .setCanBeInterrupt(true)
                .addCondition(new JumpCondition())
                .setPriority(2)
                .setPlaySpeed(0.9F);

        anchorBranch.addConditionNode(c_auto1).addConditionNode(jump_c);

        // key1 from anchorBranch: no stack requirement, only CooldownCondition with a cooldown of
        // 60, 2.5 damage and 1.6 impact, plus stun immunity for 2 seconds from 0.1.
        ComboNode ca = ComboNode.createNode(WOCRAnimations.ANCHOR_THROW)
                .setPlaySpeed(1.0F)
                .addCondition(new CooldownCondition())
                .setCooldown(60)
                .setImpactMultiplier(1.6F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .setDamageMultiplier(ValueModifier.multiplier(2.5F));


        // key2 from anchorBranch: needs at least one stack and spends it at time 0, so with 3
        // stacks the player is left with 2 as the throw starts. setNotCharge(true) is also set on
        // cd, cc, jump_cc and bd, each of which spends stack too.
        ComboNode cb = ComboNode.createNode(WOCRAnimations.REINFORCE_ANCHOR_THROW)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setNotCharge(true)
                .setPlaySpeed(0.8F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {

                        // container is the weapon-innate slot, and its skill writes back the
                        // current stack minus 1 through setStackSynchronize. cc and bc use the
                        // same step and jump_cc subtracts 2, while cd and bd spend stack with the
                        // invincible consumeStack command instead.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));

        // key4 from anchorBranch: needs a stack and the cooldown, and sets a cooldown of 280. The
        // commands at 0.0 and 0.1 give true_resistance for 3 seconds at amplifier 8,
        // knockback_resist and stun_immunity for 3 seconds each, and spend one stack. The later
        // events build a storm above the player and end in a spear volley.
        ComboNode cd = ComboNode.createNode(WOCRAnimations.ANCHORING_LIGHTNING)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(280)
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 3 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s woc_remastered:true_resistance 3 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s woc_remastered:knockback_resist 3 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.6F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        // Three one-off shakes at 0.6, 1.55 and 2.45 rise in their first two
                        // values, 5.5/0.02, 8/0.03 and 10.5/0.04, while the last two stay 20 and
                        // 10.
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 5.5F, 0.02F, 20, 10);

                    }
                })).addTimeEvent(new TimeStampedEvent(1.55F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 8F, 0.03F, 20, 10);

                    }
                })).addTimeEvent(new TimeStampedEvent(2.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 10.5F, 0.04F, 20, 10);

                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.6F, 2.6F, (playerPatch, target, invinciblePlayer) -> {
                    // From 0.6 to 2.6: shoves living entities within 5.5 of the player's box,
                    // layers three storm rings of radius about 6, 4 and 2, throws lightning arcs
                    // around a point 8.5 above, pulls water in, and lastly keeps the thrown anchor
                    // parked overhead.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        RandomSource random = living.m_217043_();
                        StormKnockback(level, living, 0.7F, 5.5);

                        float r = 0.56078434F;
                        float g = 0.94509804F;
                        float b = 0.84313726F;
                        // Outer ring radius 6 plus a random share of 0.25 at speed 1.5 plus a
                        // share of 0.45; the middle ring 4 plus a share of 1.2 at 1.0 plus a share
                        // of 0.45; the inner 2 plus a share of 0.7 at 0.35 plus a share of 0.45.
                        // cc repeats these same three calls.
                        spawnStormParticle(serverLevel, living, 0.3882353F, 0.7607843F, 0.8784314F, -0.2, 6.0F, 0.25F, 1.5F, 0.45F);
                        spawnStormParticle(serverLevel, living, r, g, b, -0.2, 4.0F, 1.2F, 1.0F, 0.45F);
                        spawnStormParticle(serverLevel, living, r, g, b, -0.2, 2.0F, 0.7F, 0.35F, 0.45F);

                        // The radius argument is (random − 0.5) × 5, between −2.5 and 2.5, and
                        // spawnCircleLightning uses 0.7 of it, so the arcs sit within 1.75 of the
                        // point 8.5 above the player's y; a negative value mirrors the points
                        // through that centre.
                        spawnCircleLightning(level, living, new Vec3(living.m_20185_(), living.m_20186_(), living.m_20189_()), 8.5, (random.m_188501_() - 0.5f) * 5f);
                        spawnWaterGather(serverLevel, living, 0, 0.15, 0.0);

                        // The anchor step needs three things in turn, each ending the call early
                        // if missing: the m_21205_ item is a Ceraunus, its tag holds a
                        // thrown_anchor UUID, and the server level finds an entity with that UUID
                        // that is a Player_Ceraunus_Entity. The storm effects above have already
                        // run by then.
                        if (!(living.m_21205_().m_41720_() instanceof Ceraunus))
                            return;
                        if (!living.m_21205_().m_41784_().m_128403_("thrown_anchor"))
                            return;
                        UUID uuid = living.m_21205_().m_41784_().m_128342_("thrown_anchor");
                        Entity e = ((ServerLevel) level).m_8791_(uuid);
                        if (!(e instanceof Player_Ceraunus_Entity anchor)) return;

                        // Re-placing the anchor on each call keeps it at the player's x and z, 8.5
                        // above, even while the player moves; that is the same height from which
                        // shootCloudDualSpears later starts its spears.
                        anchor.m_6021_(living.m_20185_(), living.m_20186_() + 8.5, living.m_20189_());

                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.6F, 2.85F, (playerPatch, target, invinciblePlayer) -> {
                    // From 0.6 to 2.85, a little past the storm: Nimbo draws rain cloud particles
                    // on a disc of radius 5 at 9 above, shifted 0.2 along the turned body
                    // direction and 0.2 sideways, with 5 plus a random extra bounded by 2
                    // particles per call.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }

                        Nimbo(serverLevel, living, 0.2F, 0.2F, 5.0F, 9.0, 5, 2);
                    }
                })).addTimeEvent(new TimeStampedEvent(2.6F, entityPatch -> {
                    // At 2.6, where the storm span ends: SUPER_LIGHTNING at volume 2 and one
                    // LIGHTNING_EXPLODE particle, both 9 above the player, the height where Nimbo
                    // draws its clouds. The sound plays before the ServerLevel check.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        entityPatch.getTarget();
                        Level level = living.m_9236_();

                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_() + 9, living.m_20189_(),
                                ModSounds.SUPER_LIGHTNING.get(),
                                SoundSource.PLAYERS,
                                2f,
                                1F + (float) living.m_217043_().m_188501_() * 0.1F
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        serverLevel.m_8767_(
                               ModParticle.LIGHTNING_EXPLODE.get(),
                                living.m_20185_(), living.m_20186_() + 9, living.m_20189_(), // 源爆炸位置
                                1, // 粒子数量
                                0.01, 0.01, 0.01, // X, Y, Z方向的扩散
                                0.1 // 粒子速度
                        );
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(2.6F, 2.85F, (playerPatch, target, invinciblePlayer) -> {
                    // From 2.6 to 2.85 the volley fires only when the event's target is a
                    // LivingEntity, and only on even values of f_19797_. Each firing sends 5 +
                    // random.m_188503_(6) pairs of lightning and water spears; with base 20 each
                    // spear deals 13 on hit and each lightning spear adds 1.5 area damage in
                    // radius 1.5.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer && target instanceof LivingEntity entity) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 2 != 0) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootCloudDualSpears(serverLevel, living, entity, 5 + living.m_217043_().m_188503_(6), base * 0.65F, 0.075f * base, 1.5f);
                    }
                }));
        // key3 from anchorBranch: needs a stack and the cooldown, sets 160, spends one stack at
        // time 0 and gives stun immunity for 2 seconds at 0.1. From 0.1 to 0.6 it roars and raises
        // cd's storm with a radius-6 shove; at 0.2 it plays SCYLLA_ROAR, scatters trails and
        // looses storm serpents at a target. At 0.61 a stopsound command halts the enderman scream
        // in the player source for all players.
        ComboNode cc = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(160)
                .setNotCharge(true)
                .setPlaySpeed(0.8F)
                .setImpactMultiplier(2.5F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61F, "stopsound @a player minecraft:entity.enderman.scream", false))
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .addTimeEvent(new TimeStampedEvent(0, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimePeriodEvent(new TimePeriodEvent(0.1F, 0.6F, (playerPatch, target, invinciblePlayer) -> {
                    // On every third value of f_19797_ from 0.1 to 0.6, one roar particle appears
                    // 1.6 above the player's y, 0.5 along the turned body direction and 0.2
                    // sideways, with duration 20, colour 99, 194, 224 and a 0.4; the start, step
                    // and end values 0.4, 0.5 and 2.5 go into RoarParticleOptions unchanged.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 3 != 0) {
                            return;
                        }
                        RoarParticle(serverLevel, living, 0.5f, 0.2f,1.6F, 20, 99, 194, 224, 0.4f, 0.4F, 0.5F, 2.5F);

                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.1F, 0.6F, (playerPatch, target, invinciblePlayer) -> {
                    // Runs over the same span as the roar: a shove within 6 at scale 0.7, then the
                    // three storm rings shared with cd and the water pull.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        StormKnockback(level, living, 0.7F, 6.0);
                        float r = 0.56078434F;
                        float g = 0.94509804F;
                        float b = 0.84313726F;
                        spawnStormParticle(serverLevel, living, 0.3882353F, 0.7607843F, 0.8784314F, -0.2, 6.0F, 0.25F, 1.5F, 0.45F);
                        spawnStormParticle(serverLevel, living, r, g, b, -0.2, 4.0F, 1.2F, 1.0F, 0.45F);
                        spawnStormParticle(serverLevel, living, r, g, b, -0.2, 2.0F, 0.7F, 0.35F, 0.45F);
                        spawnWaterGather(serverLevel, living, 0, 0.15, 0.0);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.2F, entityPatch -> {
                    // At 0.2: SCYLLA_ROAR at volume 1.5, then, in a ServerLevel, 14 trails around
                    // the player's own position rather than a point ahead as in solarAuto2, then
                    // the serpent attack if a target exists or can be found.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.SCYLLA_ROAR.get(),
                                SoundSource.PLAYERS,
                                1.5F,
                                1f
                        );
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        RandomSource random = living.m_217043_();
                        for (int i = 0; i < 14; i++) {
                            float angle = (0.017453292F * living.m_146908_()) + i;
                            float r = 0.5f + random.m_188501_() * (1.4f - 0.5f);
                            float velocity = r + random.m_188501_() * 4f;
                            float x = r * Mth.m_14031_((float) (Math.PI + angle));
                            float z = r * Mth.m_14089_(angle);
                            double d0 = living.m_20185_() + x;
                            double d1 = living.m_20186_() + 0.1D;
                            double d2 = living.m_20189_() + z;
                            double extraX = d0 + velocity * 0.4f * Mth.m_14031_((float) (Math.PI + angle));
                            double extraY = d1 + 0.3F + random.m_188501_() * 2;
                            double extraZ = d2 + velocity * 0.4f * Mth.m_14089_(angle);
                            serverLevel.m_8767_(
                                    new NotSpinTrailParticleOptions(0.44313726F, 0.7607843F, 0.9411765F, 0.05f, 0.75f, 0.55f, 0.0D, 60 + random.m_188503_(50)),
                                    d0, d1, d2, 1, extraX, extraY, extraZ, 0.01D
                            );
                        }
                        // With no current target, the player searches living entities that pass
                        // the TargetingConditions.f_26872_ test in a box reaching 32 each way from
                        // its position, sorts them by sp::m_20270_ and takes the first as attack
                        // target. An existing target is kept as is, however far away.
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        // If there is still no target the event ends here: serpents, shake and
                        // ring are skipped, though the roar sound and trails have already been
                        // produced.
                        if (target == null) return;
                        // serpentCount is 2 plus random.m_188503_(3), spread evenly on a circle of
                        // radius 4 at the player's y: three serpents sit at 0, 120 and 240
                        // degrees, four at 0, 90, 180 and 270. Each serpent's damage is base
                        // itself.
                        int serpentCount = 2 + random.m_188503_(3);
                        float radius = 4.0f;
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        for (int i = 0; i < serpentCount; i++) {
                            float angle = (float) (2 * Math.PI * i / serpentCount);
                            double spawnX = living.m_20185_() + Math.cos(angle) * radius;
                            double spawnZ = living.m_20189_() + Math.sin(angle) * radius;
                            double spawnY = living.m_20186_();

                            // 计算方向向量
                            double dx = target.m_20185_() - spawnX;
                            // dy aims at target.m_20227_(0.35) rather than the target's y; the
                            // normalised dir gives the heading atan2(z, x) in radians, so a target
                            // straight along +x from a spawn point yields 0. The delays i × 8 are
                            // 0, 8, 16, 24, and only the first serpent receives true as the last
                            // constructor argument.
                            double dy = target.m_20227_(0.35) - spawnY;
                            double dz = target.m_20189_() - spawnZ;
                            Vec3 dir = new Vec3(dx, dy, dz).m_82541_();

                            // 创建风暴巨蛇
                            Storm_Serpent_Entity serpent = new Storm_Serpent_Entity(
                                    level,
                                    spawnX,
                                    spawnY,
                                    spawnZ,
                                    (float) Math.atan2(dir.f_82481_, dir.f_82479_),
                                    i * 8, // 延迟出现
                                    living, // 使用实体作为拥有者
                                    1.0F * base,
                                    target,
                                    i == 0
                            );

                            level.m_7967_(serpent);
                        }
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 5.0F, 0.05F, 20, 20);
                        MakeRingParticle(serverLevel, living, 0.0F, 0.2F, 40, 100, 245, 255, 255, 70.0F);
                    }

                }));

        // key3 after jump_c: needs 2 stacks and the cooldown, sets 300, spends both stacks at time
        // 0 and grants stun immunity for 2 seconds, playing at 0.7 speed. At 1.3 it plays a sound
        // at volume 2 with pitch 0.75 plus a random share of 0.1, then, in a ServerLevel, the
        // ground strike.
        ComboNode jump_cc = ComboNode.createNode(WOCRAnimations.ANCHOR_SKYDIVE)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(300)
                .setNotCharge(true)
                .setImpactMultiplier(1F)
                .setDamageMultiplier(ValueModifier.multiplier(1F))
                .setPlaySpeed(0.7F)
                .setStunTypeModifier(StunType.LONG)
                .addTimeEvent(new TimeStampedEvent(0, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 2);
                    }
                })).addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(1.3f, entityPatch-> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        living.m_5496_(
                                SoundEvents.f_11913_,
                                2.0F,
                                0.75F +  (float) living.m_217043_().m_188501_() * 0.1F
                        );

                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // strikeLightnings with 7 per ray on six rays makes 42 bolts at 0.6 base
                        // each; with base 10 that is 6 per bolt.
                        strikeLightnings(serverLevel, living, 7, base * 0.6F);
                        // The 16 sparks match torment's apart from starting at the player's own x
                        // and z, with 0.3 base hit damage and an area radius of 1.25.
                        for (int i = 0; i < 16; i++) {
                            Spark_Entity peq = new Spark_Entity(level, living);
                            peq.setDamage(0.3F * base);
                            peq.setAreaDamage(0.1F * base);
                            peq.setAreaRadius(1.25f);
                            peq.setHpDamage(0.001F);
                            peq.m_6686_(
                                    (level.f_46441_.m_188501_() - 0.5D) * 0.35F,
                                    (level.f_46441_.m_188501_()) * 0.4F + 0.01F,
                                    (level.f_46441_.m_188501_() - 0.5D) * 0.35F,
                                    1.0F, 1.0F
                            );
                            peq.m_6034_(living.m_20185_(), living.m_20186_() + 0.03D, living.m_20189_());
                            level.m_7967_(peq);
                        }
                        serverLevel.m_8767_(
                                ModParticle.LIGHTNING_EXPLODE.get(),
                                living.m_20185_(), living.m_20186_() + 0.05D, living.m_20189_(), // 源爆炸位置
                                1, // 粒子数量
                                0.01, 0.01, 0.01, // X, Y, Z方向的扩散
                                0.1 // 粒子速度
                        );
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 6.0F, 0.05F, 20, 25);
                        MakeRingParticle(serverLevel, living, 0.0F, 0.2F, 40, 100, 245, 255, 255, 70.0F);
                    }

                }));
        // guardBranch plays LONGSWORD_GUARD itself under root key2; key3 leads to bc, which
        // continues by key3 to bcc, and key4 leads to bd.
        ComboNode guardBranch = ComboNode.createNode(Animations.LONGSWORD_GUARD);

        // Needs at least one stack, spent at time 0, and has no cooldown. At 0.8 it finds or keeps
        // a target and drops a line of eight lightning bolts across the direction toward it.
        ComboNode bc = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setImpactMultiplier(1.25F)
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.SHORT)
                .addTimeEvent(new TimeStampedEvent(0, entityPatch -> { // 在最开始就扣减层数
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.8F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        // The same nearest-target search as cc: a box reaching 32 each way, sorted
                        // by sp::m_20270_, run only when the patch has no target yet.
                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;

                        // 计算多条闪电的生成
                        Vec3 dir = target.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                        // perpendicular turns dir's horizontal part by 90 degrees, (x, z) to (−z,
                        // x), so the bolts line up across the player-to-target direction, through
                        // the target. For dir along +z the line runs along the x axis.
                        Vec3 perpendicular = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82541_();
                        double spacing = 1.8;
                        int count = 8;
                        double centerX = target.m_20185_();
                        double centerZ = target.m_20189_();
                        float damage = (float) living.m_21133_(Attributes.f_22281_);

                        for (int i = 0; i < count; i++) {
                            double offset = (i - (count - 1) / 2.0) * spacing;
                            double x = centerX + perpendicular.f_82479_ * offset;
                            double z = centerZ + perpendicular.f_82481_ * offset;
                            // The ground search runs from 5 above to 5 below the player's y, not
                            // the target's, so against a target far above or below the player a
                            // column may hold no matching surface and that bolt is skipped. Each
                            // bolt has size 3 and 0.55 base damage.
                            spawnLightning(living, x, z, living.m_20186_() - 5, living.m_20186_() + 5, living.m_146908_(), 0, 3f, damage * 0.55F);
                        }

                        // 屏幕震动与粒子效果
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 20, 25);
                        MakeRingParticle(serverLevel, living, 0.0F, 0.2F, 40, 100, 245, 255, 255, 40.0F);
                    }
                }));

        // key4 from guardBranch: needs a stack and the cooldown, sets 140 and spends a stack with
        // consumeStack at 0.1. Two wave volleys 0.03 apart interleave into one wide fan, and the
        // first also brings a sound, trails and a shake.
        ComboNode bd = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .addCondition(new CooldownCondition())
                .setCooldown(140)
                .setNotCharge(true)
                .setPlaySpeed(1.0F)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "invincible consumeStack 1", false))
                .addTimeEvent(new TimeStampedEvent(0.52F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        level.m_6263_(
                                null,
                                living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                ModSounds.HEAVY_SMASH.get(),
                                SoundSource.PLAYERS,
                                1.2F,
                                0.9F
                        );
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        Vec3 forward = living.m_20156_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                        Vec3 center = living.m_20182_().m_82549_(forward.m_82490_(1.50));
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // First volley: 5 waves 25 degrees apart, firstAngleOffset = 2 × 25 = 50,
                        // so angles yaw −50, −25, 0, 25, 50, each launched 2 blocks ahead with
                        // life 80 and 0.55 base damage. center is used only by the trails below.
                        SummonWave(serverLevel, living, 5, 25, 2.0, 80, base * 0.55F);

                        RandomSource random = living.m_217043_();
                        for (int i = 0; i < 14; i++) {
                            float angle = (0.017453292F * living.m_146908_()) + i;
                            float r = 0.5f + random.m_188501_() * (1.4f - 0.5f);
                            float velocity = r + random.m_188501_() * 4f;
                            float x = r * Mth.m_14031_((float) (Math.PI + angle));
                            float z = r * Mth.m_14089_(angle);
                            double d0 = center.f_82479_ + x;
                            double d1 = center.f_82480_ + 0.1D;
                            double d2 = center.f_82481_ + z;
                            double extraX = d0 + velocity * 0.4f * Mth.m_14031_((float) (Math.PI + angle));
                            double extraY = d1 + 0.3F + random.m_188501_() * 2;
                            double extraZ = d2 + velocity * 0.4f * Mth.m_14089_(angle);
                            serverLevel.m_8767_(
                                    new NotSpinTrailParticleOptions(0.44313726F, 0.7607843F, 0.9411765F, 0.05f, 0.75f, 0.5f, 0.0D, 60 + random.m_188503_(40)),
                                    d0, d1, d2, 1, extraX, extraY, extraZ, 0.01D
                            );
                        }
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 25, 25);
                    }
                })).addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        float base = (float) entityPatch.getOriginal().m_21133_(Attributes.f_22281_);
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        // Second volley: 4 waves with offset 1.5 × 25 = 37.5, at yaw −37.5, −12.5,
                        // 12.5, 37.5, falling between the first volley's, so together nine waves
                        // fan 12.5 degrees apart over 100 degrees.
                        SummonWave(serverLevel, living, 4, 25, 2.0, 80, base * 0.55F);
                    }
                }));
        // key3 after bc, with no stack condition and no stack spent. At 0.3 of its animation it
        // repeats bc's target search and eight-bolt line with identical numbers, followed by a
        // shake and a ring of scale 40.
        ComboNode bcc = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
                .setImpactMultiplier(1.25F)
                .setDamageMultiplier(ValueModifier.multiplier(1.25F))
                .setPlaySpeed(1.0F)
                .setStunTypeModifier(StunType.SHORT)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.3F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) return;

                        if (serverPlayerPatch.getTarget() == null) {
                            ServerPlayer sp = (ServerPlayer) serverPlayerPatch.getOriginal();
                            List<LivingEntity> list = sp.m_284548_().m_45971_(LivingEntity.class, TargetingConditions.f_26872_, sp,
                                    new AABB(sp.m_20182_(), sp.m_20182_()).m_82400_(32));
                            if (!list.isEmpty()) {
                                list.sort(Comparator.comparingDouble(sp::m_20270_));
                                serverPlayerPatch.setAttackTarget(list.get(0));
                            }
                        }
                        LivingEntity target = serverPlayerPatch.getTarget();
                        if (target == null) return;

                        // 创建横着的八条闪电
                        Vec3 dir = target.m_20182_().m_82546_(living.m_20182_()).m_82541_();
                        Vec3 perpendicular = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82541_();
                        double spacing = 1.8;
                        int count = 8;
                        double centerX = target.m_20185_();
                        double centerZ = target.m_20189_();
                        float damage = (float) living.m_21133_(Attributes.f_22281_);

                        for (int i = 0; i < count; i++) {
                            double offset = (i - (count - 1) / 2.0) * spacing;
                            double x = centerX + perpendicular.f_82479_ * offset;
                            double z = centerZ + perpendicular.f_82481_ * offset;
                            spawnLightning(living, x, z, living.m_20186_() - 5, living.m_20186_() + 5, living.m_146908_(), 0, 3f, damage * 0.55F);
                        }

                        // 屏幕震动与粒子效果
                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.5F, 0.05F, 20, 25);
                        MakeRingParticle(serverLevel, living, 0.0F, 0.2F, 40, 100, 245, 255, 255, 40.0F);
                    }
                }));

        // Weapon innate path
        ComboNode throwBranch = ComboNode.createNode(Animations.BIPED_STEP_BACKWARD)
                .setPlaySpeed(1.0F).addTimePeriodEvent(new TimePeriodEvent(0.1F, 0.3F, (playerPatch, target, invinciblePlayer) -> {
                    // throwBranch, under root key4, is a backward step whose 0.1 to 0.3 span pulls
                    // water particles in; key1 starts the water spear chain, key2 the lightning
                    // spear chain, key3 leads to dc and key4 to dd.
                    Entity sourceEntity = playerPatch.getOriginal();
                    if (sourceEntity instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        if (serverPlayer.f_19797_ % 1 != 0) {
                            return;
                        }
                        spawnWaterGather(serverLevel, living, 0, 0.15, 0.0);
                    }
                }));
        // First of the key1 chain da, daa, daaa, daaaa, daaaaa; each needs one more stack than the
        // last (1 to 5) and plays 0.02 faster (1.6 to 1.68). Nothing in these nodes changes the
        // stack, so with 3 stacks the chain can run up to daaa, while daaaa's StackCondition(4,
        // ...) does not hold.
        ComboNode da = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.6F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // At 0.45 one water spear leaves 0.2 below casterEyeHeight at speed 0.2
                        // with 0.25 base damage and 8 bounces; every node of the chain throws this
                        // same spear.
                        shootWaterSpear(living, -0.2, 0.2, 0.25f * base, 8);
                    }

                }));
        ComboNode daa = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setPlaySpeed(1.62F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWaterSpear(living, -0.2, 0.2, 0.25f * base, 8);
                    }

                }));
        ComboNode daaa = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.64F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWaterSpear(living, -0.2, 0.2, 0.25f * base, 8);
                    }

                }));
        ComboNode daaaa = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(4, Integer.MAX_VALUE))
                .setPlaySpeed(1.66F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWaterSpear(living, -0.2, 0.2, 0.25f * base, 8);
                    }

                }));
        // Last of the water chain; no key leads on from it.
        ComboNode daaaaa = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(5, Integer.MAX_VALUE))
                .setPlaySpeed(1.68F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootWaterSpear(living, -0.2, 0.2, 0.25f * base, 8);
                    }

                }));
        // First of the key2 chain db through dbbbbb, with the same stack steps 1 to 5 and speeds
        // 1.6 to 1.68 as the water chain, and likewise no stack spent.
        ComboNode db = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(1, Integer.MAX_VALUE))
                .setPlaySpeed(1.6F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        // One lightning spear 0.2 below casterEyeHeight at speed 0.25, 0.25 base
                        // on hit and 0.075 base area damage in radius 1.0; with base 20 that is 5
                        // and 1.5.
                        shootLightningSpear(living, -0.2, 0.25, 0.25f * base, 0.075f * base, 1.0f);
                    }

                }));
        ComboNode dbb = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .setPlaySpeed(1.62F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootLightningSpear(living, -0.2, 0.25, 0.25f * base, 0.075f * base, 1.0f);
                    }

                }));
        ComboNode dbbb = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.64F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootLightningSpear(living, -0.2, 0.25, 0.25f * base, 0.075f * base, 1.0f);
                    }

                }));
        ComboNode dbbbb = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(4, Integer.MAX_VALUE))
                .setPlaySpeed(1.66F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootLightningSpear(living, -0.2, 0.25, 0.25f * base, 0.075f * base, 1.0f);
                    }

                }));
        ComboNode dbbbbb = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(5, Integer.MAX_VALUE))
                .setPlaySpeed(1.68F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        shootLightningSpear(living, -0.2, 0.25, 0.25f * base, 0.075f * base, 1.0f);
                    }

                }));
        // key3 from throwBranch: needs 3 stacks and does not spend them. At 0.45 it throws a fan
        // of water spears whose count comes from the current stack, each at speed 0.2 with 0.35
        // base damage and 8 bounces, level with casterEyeHeight since yOffset is 0.
        ComboNode dc = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.2F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }
                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        int stack = container.getStack();
                        // 计算实际扇形水矛数量，3~5根
                        int spearCount = Mth.m_14045_(stack, 3, 5);
                        // The fan spans 40 degrees starting at −20: yawOffset = −20 +
                        // 40/(spearCount − 1) × i. Three spears go at −20, 0 and 20; four at −20,
                        // about −6.7, 6.7 and 20; five at −20, −10, 0, 10 and 20.
                        float totalSpread = 40f; // 总角度
                        float startAngle = -totalSpread / 2;

                        for (int i = 0; i < spearCount; i++) {
                            float yawOffset = startAngle + (totalSpread / (spearCount - 1)) * i;
                            shootWaterSpearSpread(living, yawOffset, 0, 0.2, 0.35f * base, 8);
                        }
                    }
                }));
        // key4 from throwBranch: needs 3 stacks and does not spend them. At 0.45 it throws a loose
        // cluster of lightning spears, as many as the stack-based count, then sends a burst of
        // pulling lightning particles in front of the player.
        ComboNode dd = ComboNode.createNode(Animations.BIPED_MOB_THROW)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .setPlaySpeed(1.2F)
                .setDamageMultiplier(ValueModifier.multiplier(0.2F))
                .setImpactMultiplier(0.4F)
                .addTimeEvent(new TimeStampedEvent(0.45F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel)) {
                            return;
                        }

                        float base = (float) living.m_21133_(Attributes.f_22281_);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        int stack = container.getStack();
                        // 计算实际闪电矛数量，3~5根
                        int spearCount = Mth.m_14045_(stack, 3, 5);
                        RandomSource random = living.m_217043_();

                        // Each spear starts up to 0.2 off in x and z, turns up to 4 degrees either
                        // way from the yaw, and gets its own velocity from Mth.m_216263_ with 0.2
                        // and 0.3; all start 0.2 below casterEyeHeight with 0.25 base hit and
                        // 0.075 base area damage. PullLightning afterwards sends 8 particles
                        // around a centre 0.5 ahead, 0.4 sideways and 1.6 up.
                        for (int i = 0; i < spearCount; i++) {
                            double offsetX = (random.m_188500_() - 0.5) * 0.4;
                            double offsetZ = (random.m_188500_() - 0.5) * 0.4;
                            float yawOffset = (random.m_188501_() - 0.5f) * 8.0f;
                            double velocity = Mth.m_216263_(random, 0.2, 0.3);

                            shootLightningSpearCluster(living, offsetX, offsetZ, yawOffset, -0.2, velocity, 0.25f * base, 0.075f * base, 1.0f);
                        }

                        // 闪电牵引效果
                        PullLightning(serverLevel, living, 8, 2.4, 0.5, -0.4F, 1.6);
                    }
                }));
        // Connect the paths
        attackBranch.key1(swordAuto3);
        // swordAuto3 is reached by key1 from attackBranch; from it key1 leads to greatswordDash
        // and key3 to solarAuto2.
        swordAuto3.key1(greatswordDash);
        swordAuto3.key3(solarAuto2);

        // Both dash lines end in torment on key3, and solarAuto2 is shared by swordAuto3 and
        // dashAttack, so these nodes sit on more than one path.
        greatswordDash.key1(herrscherVerdammnis);
        greatswordDash.key3(torment);
        dashAttack.key1(dashAttack2);
        dashAttack.key3(solarAuto2);
        dashAttack2.key3(torment);


        // Only bc continues, to bcc; bd, bcc and the anchor moves have no further links.
        guardBranch.key3(bc);
        bc.key3(bcc);
        guardBranch.key4(bd);

        // Each of the four keys from anchorBranch leads to one anchor move; only the jump move
        // continues, to jump_cc.
        anchorBranch.key2(cb);
        anchorBranch.key1(ca);
        anchorBranch.key4(cd);
        anchorBranch.key3(cc);
        jump_c.key3(jump_cc);

        // Each step of the water chain is reached with key1 from the previous one, the lightning
        // chain below with key2, so switching keys mid-chain finds no link.
        throwBranch.key1(da);
        da.key1(daa);
        daa.key1(daaa);
        daaa.key1(daaaa);
        daaaa.key1(daaaaa);

        throwBranch.key2(db);
        db.key2(dbb);
        dbb.key2(dbbb);
        dbbb.key2(dbbbb);
        dbbbb.key2(dbbbbb);

        // dc and dd are single throws straight from throwBranch, with no follow-ups.
        throwBranch.key3(dc);
        throwBranch.key4(dd);

        // The branches are attached to root last; then modRegistry.build registers the skill as
        // tidal_electricity with TidalElectricity::new and the builder from
        // TidalElectricity.createComboBasicAttack() holding root as its combo with GUI drawing on,
        // and stores the result in TIDAL_ELECTRICITY.
        root.key3(anchorBranch);
        root.key4(throwBranch);
        root.key1(attackBranch);
        root.key2(guardBranch);

        // Register skill
        TIDAL_ELECTRICITY = modRegistry.build(
                "tidal_electricity",
                TidalElectricity::new,
                TidalElectricity.createComboBasicAttack()
                        .setCombo(root)
                        .setShouldDrawGui(true)
        );
    }

    /**
     * Places one RoarParticleOptions particle relative to the entity's body angle f_20883_: vec
     * moves it along (cos θ, sin θ) with θ the body angle plus 90 degrees, and math moves it along
     * the (f, f1) pair taken from that same angle. The colour, a and the start, step and end
     * values pass into the options unchanged, and the send call's trailing values are fixed at
     * 0.02 and 0.01.
     */
    private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math,float yOffSet ,int duration, int r, int g, int b, float a, float start, float inc, float end) {
        float yaw = entity.f_20883_;
        double theta = Math.toRadians(yaw) + Math.PI / 2.0; // 把朝向顺时针转90°
        double vecX = Math.cos(theta); // X方向分量
        double vecZ = Math.sin(theta); // Z方向分量

        // 侧方的单位向量
        float f = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
        float f1 = Mth.m_14031_(yaw * ((float)Math.PI / 180F));

        // Since cos(θ + 90°) = −sin θ and sin(θ + 90°) = cos θ, at body angle 0 the vec direction
        // is (0, 1) in x and z, and at 90 it is (−1, 0).
        double x = entity.m_20185_() + vec * vecX + f * math;
        double y = entity.m_20186_() + yOffSet;
        double z = entity.m_20189_() + vec * vecZ + f1 * math;

        serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.01D);
    }

    /**
     * Same placement as RoarParticle with the height fixed at 0.02 above the entity's y; every
     * caller passes vec 0 and math 0.2, so the ring sits 0.2 along the (f, f1) direction. The
     * leading 0 and π/2 and the trailing false and 0 are the same for every caller.
     */
    private static void MakeRingParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, int duration, int r, int g, int b, int a, float scale) {
        // 获取实体的身体朝向（水平朝向）
        float yaw = entity.f_20883_;

        // 计算朝向向量
        double theta = Math.toRadians(yaw) + Math.PI / 2.0; // 把朝向顺时针转90°
        double vecX = Math.cos(theta); // X方向分量
        double vecZ = Math.sin(theta); // Z方向分量

        // 侧方的单位向量
        float f = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
        float f1 = Mth.m_14031_(yaw * ((float)Math.PI / 180F));

        // 计算粒子位置
        double x = entity.m_20185_() + vec * vecX + f * math;
        double y = entity.m_20186_() + 0.02F;
        double z = entity.m_20189_() + vec * vecZ + f1 * math;

        // 生成粒子
        serverLevel.m_8767_(
                new RingParticleOptions(0.0F, (float)Math.PI / 2F, duration, r, g, b, a, scale, false, 0),
                x, y, z,
                1,      // 粒子数量
                0.0D, 0.0D, 0.0D, // 粒子的扩散范围（这里设置为 0 表示不扩散）
                0.0D    // 粒子速度
        );
    }

    /**
     * Drops a Lightning_Storm_Entity onto the first surface found in the column at (x, z),
     * searching down from maxY. The test is made on the block under the current position against
     * its UP face; when it passes and the current block has a non-empty shape, d0 lifts the strike
     * to the top of that shape so it lands on a partial block rather than inside it. If no
     * position passes, nothing is spawned.
     */
    private static void spawnLightning(LivingEntity living, double x, double z, double minY, double maxY, float rotation, int delay, float size, float damage) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean flag = false;
        double d0 = 0.0D;

        // Trace with the player at y 64, so maxY 67 and minY 59: positions 67 down to 58 are
        // tried, each testing the block below it (66 to 57), because the while test stops once the
        // position drops below Mth.m_14107_(59) − 1 = 58. That is ten positions.
        do {
            BlockPos blockpos1 = blockpos.m_7495_();
            BlockState blockstate = living.m_9236_().m_8055_(blockpos1);
            if (blockstate.m_60783_(living.m_9236_(), blockpos1, Direction.UP)) {
                if (!living.m_9236_().m_46859_(blockpos)) {
                    BlockState blockstate1 = living.m_9236_().m_8055_(blockpos);
                    VoxelShape voxelshape = blockstate1.m_60812_(living.m_9236_(), blockpos);
                    if (!voxelshape.m_83281_()) {
                        d0 = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }

                flag = true;
                break;
            }

            blockpos = blockpos.m_7495_();
        } while(blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        // The strike's y is the found position's y plus d0; rotation, delay, damage and size go to
        // the entity as given, with 0 in the slot after damage and living as owner.
        if (flag) {
            living.m_9236_().m_7967_(new Lightning_Storm_Entity(living.m_9236_(), x, (double)blockpos.m_123342_() + d0, z, rotation, delay, damage, 0f, living, size));
        }
    }

    /**
     * Spawns number Wave_Entity instances in a fan centred on the caster's body angle f_20883_,
     * all from one point forwardVec ahead; waves are angleStep degrees apart, and subtracting
     * firstAngleOffset centres the fan.
     */
    public static void SummonWave(ServerLevel level, LivingEntity caster, int number, float angleStep, double forwardVec, int life, float damage) {
        float yaw = caster.f_20883_;
        double theta = Math.toRadians(yaw) + Math.PI / 2.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        // 生成起点（偏移forwardVec）
        double spawnX = caster.m_20185_() + vecX * forwardVec;
        // (vecX, vecZ) uses the body angle plus 90 degrees, which equals (−sin yaw, cos yaw), the
        // same form as each wave's (dx, dz), so the spawn point lies forwardVec along the fan's
        // centre line; with yaw 0 it is forwardVec blocks toward +z.
        double spawnY = caster.m_20186_();
        double spawnZ = caster.m_20189_() + vecZ * forwardVec;

        // 记录第一次偏移角度
        double firstAngleOffset = (number - 1) / 2.0 * angleStep;

        // angle runs from yaw − firstAngleOffset in angleStep steps: number 1 gives just yaw,
        // number 5 with step 25 gives yaw −50 to +50. An even count such as 4 with step 25 leaves
        // no wave on the centre line: −37.5, −12.5, 12.5, 37.5.
        for (int i = 0; i < number; i++) {
            double angle = yaw - firstAngleOffset + i * angleStep;
            double rad = Math.toRadians(angle);
            double dx = -Math.sin(rad);
            double dz = Math.cos(rad);

            // 创建波浪实体
            Wave_Entity wave = new Wave_Entity(level, caster, life, damage);
            wave.m_6034_(spawnX, spawnY, spawnZ); // 从偏移位置发射
            // Each wave gets caster, life and damage through its constructor, then a position,
            // state 1 and a rotation before it is added to the level.
            wave.setState(1);

            // 设置朝向
            float waveYaw = -(float)(Mth.m_14136_(dx, dz) * (180.0 / Math.PI));
            wave.m_146922_(waveYaw); // 设置Y轴旋转

            level.m_7967_(wave);
        }
    }

    /**
     * Throws one Lightning_Spear_Entity along the caster's view: the direction is built from
     * casterYRot and casterXRot and normalised, then turned back into a yaw (plus 90 degrees) and
     * pitch that are written to the spear before it is placed at casterEyeHeight, which already
     * includes yOffset. damage and velocity go to the constructor, aoeDamage and radius to
     * setters.
     */
    public static void shootLightningSpear(LivingEntity living, double yOffset, double velocity, float damage, float aoeDamage, float radius) {
        Level level = living.m_9236_();

        double casterX = living.m_20185_();
        double casterEyeHeight = living.m_20186_() + living.m_20192_() + yOffset;
        double casterZ = living.m_20189_();

        float casterYRot = living.m_146908_();
        float casterXRot = living.m_146909_();

        float d1 = -Mth.m_14031_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float) Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));

        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
        float yRot = (float) (Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
        float xRot = (float) -(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI));

        Lightning_Spear_Entity spear = new Lightning_Spear_Entity(living, vec3, level, damage, velocity);
        spear.m_146922_(yRot);
        spear.m_146926_(xRot);
        spear.m_6034_(casterX, casterEyeHeight, casterZ);
        spear.setAreaDamage(aoeDamage);
        spear.setAreaRadius(radius);

        level.m_7967_(spear);
    }

    /**
     * Same as shootLightningSpear, except the start point is moved by offsetX and offsetZ and the
     * yaw by yawOffset degrees before the direction is built, so repeated calls give a loose
     * cluster; dd passes offsets within ±0.2 and yaw within ±4.
     */
    public static void shootLightningSpearCluster(LivingEntity living, double offsetX, double offsetZ, float yawOffset, double yOffset, double velocity, float damage, float aoeDamage, float radius) {
        Level level = living.m_9236_();
        double casterX = living.m_20185_() + offsetX;
        double casterEyeHeight = living.m_20186_() + living.m_20192_() + yOffset;
        double casterZ = living.m_20189_() + offsetZ;

        float casterYRot = living.m_146908_() + yawOffset;
        float casterXRot = living.m_146909_();

        float d1 = -Mth.m_14031_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float)Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float)Math.PI / 180F));
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();

        float yRot = (float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
        float xRot = (float)-(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI));

        Lightning_Spear_Entity spear = new Lightning_Spear_Entity(living, vec3, level, damage, velocity);
        spear.m_146922_(yRot);
        spear.m_146926_(xRot);
        spear.m_6034_(casterX, casterEyeHeight, casterZ);
        spear.setAreaDamage(aoeDamage);
        spear.setAreaRadius(radius);

        level.m_7967_(spear);
    }

    /**
     * Rains count pairs of spears from a patch above the caster onto the area around target. Each
     * pair shares one start point, within ±2 of the caster in x and z at 8.5 above its y, and one
     * normalised direction toward a point within ±2.75 of the target in x and z, 0.25 above its y.
     * The water spear is built after the lightning spear because it reads that spear's
     * accelerationPower and rotation.
     */
    public static void shootCloudDualSpears(ServerLevel level, LivingEntity caster, LivingEntity target, int count, float damage, float aoeDamage, float radius) {
        RandomSource random = caster.m_217043_();
        double cloudY = caster.m_20186_() + 8.5;

        for (int i = 0; i < count; i++) {
            // 云层随机位置（在玩家上方 8.5 格高度）
            double startX = caster.m_20185_() + (random.m_188500_() - 0.5) * 4.0;
            double startZ = caster.m_20189_() + (random.m_188500_() - 0.5) * 4.0;
            double startY = cloudY;

            double targetOffsetX = target.m_20185_() + (random.m_188500_() - 0.5) * 5.5;
            double targetOffsetY = target.m_20186_() + 0.25;
            double targetOffsetZ = target.m_20189_() + (random.m_188500_() - 0.5) * 5.5;

            Vec3 dir = new Vec3(
                    targetOffsetX - startX,
                    targetOffsetY - startY,
                    targetOffsetZ - startZ
            ).m_82541_();

            // The lightning spear's constructor speed is 0.15 plus a random share of 0.1, and
            // accelerationPower is then set from a separate draw in the same range.
            Lightning_Spear_Entity lightning = new Lightning_Spear_Entity(caster, dir, level, damage, 0.15 + random.m_188500_() * 0.1);
            lightning.m_6034_(startX, startY, startZ);
            lightning.accelerationPower = 0.15 + random.m_188501_() * 0.1;
            lightning.setAreaDamage(aoeDamage);
            lightning.setAreaRadius(radius);
            level.m_7967_(lightning);

            // 初始水矛方向与闪电矛一致，加速度与之匹配
            Water_Spear_Entity water = new Water_Spear_Entity(caster, dir, level, damage, lightning.accelerationPower);
            // The water spear gets lightning.accelerationPower as its constructor speed, copies
            // the lightning spear's two rotation values and is given 8 through setTotalBounces;
            // its damage equals the lightning spear's, with no area damage.
            water.m_6034_(startX, startY, startZ);
            water.m_146922_(lightning.m_146908_());
            water.m_146926_(lightning.m_146909_());
            water.setTotalBounces(8);
            level.m_7967_(water);
        }
    }

    /**
     * Water version of shootLightningSpear: same view direction, derived yaw and pitch and start
     * at casterEyeHeight including yOffset, but a Water_Spear_Entity with a bounce count instead
     * of area damage. Every water-chain node calls it with yOffset −0.2, velocity 0.2, 0.25 base
     * and 8 bounces.
     */
    public static void shootWaterSpear(LivingEntity living, double yOffset, double velocity, float damage, int bounces) {
        Level level = living.m_9236_();
        double casterX = living.m_20185_();
        double casterEyeHeight = living.m_20186_() + living.m_20192_() + yOffset;
        double casterZ = living.m_20189_();
        float casterYRot = living.m_146908_();
        float casterXRot = living.m_146909_();

        float d1 = -Mth.m_14031_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float) Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();
        float yRot = (float) (Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
        float xRot = (float) -(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI));

        Water_Spear_Entity spear = new Water_Spear_Entity(living, vec3, level, damage, velocity);
        spear.m_146922_(yRot);
        spear.m_146926_(xRot);
        spear.m_6034_(casterX, casterEyeHeight, casterZ);
        spear.setTotalBounces(bounces);
        level.m_7967_(spear);
    }

    /**
     * Like shootWaterSpear but with yawOffset degrees added to the yaw before the direction is
     * built, so each call in dc's loop leaves the same point at a different horizontal angle; the
     * pitch is unchanged.
     */
    public static void shootWaterSpearSpread(LivingEntity living, float yawOffset, double yOffset, double velocity, float damage, int bounces) {
        Level level = living.m_9236_();
        double casterX = living.m_20185_();
        double casterEyeHeight = living.m_20186_() + living.m_20192_() + yOffset;
        double casterZ = living.m_20189_();

        float casterYRot = living.m_146908_() + yawOffset;
        float casterXRot = living.m_146909_();

        float d1 = -Mth.m_14031_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));
        float d2 = -Mth.m_14031_(casterXRot * ((float) Math.PI / 180F));
        float d3 = Mth.m_14089_(casterYRot * ((float) Math.PI / 180F)) * Mth.m_14089_(casterXRot * ((float) Math.PI / 180F));
        Vec3 vec3 = new Vec3(d1, d2, d3).m_82541_();

        float yRot = (float) (Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F;
        float xRot = (float) -(Mth.m_14136_(vec3.f_82480_, Math.sqrt(vec3.f_82479_ * vec3.f_82479_ + vec3.f_82481_ * vec3.f_82481_)) * (180.0 / Math.PI));

        Water_Spear_Entity spear = new Water_Spear_Entity(living, vec3, level, damage, velocity);
        spear.m_146922_(yRot);
        spear.m_146926_(xRot);
        spear.m_6034_(casterX, casterEyeHeight, casterZ);
        spear.setTotalBounces(bounces);
        level.m_7967_(spear);
    }

    /**
     * Pushes every LivingEntity other than the caster found in the caster's bounding box grown by
     * radius, outward and horizontally only. The box is square, so entities in its corners, beyond
     * radius horizontally, are still pushed.
     */
    public static void StormKnockback(Level level, LivingEntity caster, float scale, double radius) {
        AABB box = caster.m_20191_().m_82400_(radius);
        List<Entity> targets = level.m_6249_(caster, box, e -> e instanceof LivingEntity && e != caster);

        for (Entity target : targets) {
            double dx = target.m_20185_() - caster.m_20185_();
            double dz = target.m_20189_() - caster.m_20189_();
            // dist is the squared horizontal distance, floored at 0.001 so a target on the
            // caster's exact x and z causes no division by zero and, with dx and dz both 0, gets
            // no push. Dividing dx by a squared distance makes the push size power/distance: 1
            // block away gives power, 2 blocks half of it, 0.5 block twice.
            double dist = Math.max(dx * dx + dz * dz, 0.001);

            // When the target's m_6144_ check is true the power is a third of scale, so 0.7
            // becomes about 0.233.
            double power = target.m_6144_() ? (double) (scale / 3.0F) : scale;
            target.m_5997_(dx / dist * power, 0, dz / dist * power);
        }
    }

    /**
     * Sends one batch of CircleLightningParticleOptions around a centre placed forward along the
     * turned body direction, sideOffset along (cos, sin) and height above the caster. The start
     * point px, py, pz is jittered once per call, within ±radius/2 in x and z and −0.25 to +0.75
     * in y, while count goes to the send call and the centre fills the three slots after it.
     */
    public static void PullLightning(ServerLevel level, LivingEntity caster, int count, double radius, double forward, float sideOffset, double height) {
        float yaw = caster.f_20883_;
        float cos = Mth.m_14089_(yaw * ((float) Math.PI / 180F));
        float sin = Mth.m_14031_(yaw * ((float) Math.PI / 180F));

        // 使用与 RoarParticle 相同的 thetha 计算（顺时针旋转 90°）
        double theta = Math.toRadians(yaw) + Math.PI / 2.0;
        double vecX = Math.cos(theta);  // 当前方向的 X 分量
        double vecZ = Math.sin(theta);  // 当前方向的 Z 分量

        // 计算粒子中心坐标
        double centerX = caster.m_20185_() + vecX * forward + cos * sideOffset;
        double centerY = caster.m_20186_() + height;
        double centerZ = caster.m_20189_() + vecZ * forward + sin * sideOffset;

        // 随机偏移生成粒子
        double px = centerX + (level.f_46441_.m_188501_() - 0.5f) * radius;
        double py = centerY + level.f_46441_.m_188501_() - 0.25;
        double pz = centerZ + (level.f_46441_.m_188501_() - 0.5f) * radius;

        level.m_8767_(new CircleLightningParticleOptions(1, 143, 241, 215), px, py, pz, count, centerX, centerY, centerZ, 0.0D);
    }

    /**
     * Sends one StormParticleOptions particle at the entity's x and z and height above its y, with
     * radius radiusBase plus a random share of radiusRandom and speed speedBase plus a random
     * share of speedRandom; the entity's m_19879_ value is passed into the options as well.
     */
    public static void spawnStormParticle(ServerLevel level, LivingEntity entity, float r, float g, float b, double height, float radiusBase, float radiusRandom, float speedBase, float speedRandom) {
        RandomSource random = entity.m_217043_();
        level.m_8767_(new StormParticleOptions(r, g, b, radiusBase + random.m_188501_() * radiusRandom, speedBase + random.m_188501_() * speedRandom, entity.m_19879_()),
                entity.m_20185_(), entity.m_20186_() + height, entity.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Sends eight GatheringWaterParticleOptions particles in a fixed colour toward one target
     * point: the entity's position shifted by x and z and raised by height times the entity's
     * m_20206_ value. Each particle's start point, placed in the slots after the count, lies
     * within ±3.5 in x and z and −0.25 to +0.75 in y of that target, which is the same on every
     * pass.
     */
    public static void spawnWaterGather(ServerLevel level, LivingEntity entity, double x, double height, double z) {
        RandomSource random = entity.m_217043_();
        float r = 0.56078434F;
        float g = 0.94509804F;
        float b = 0.84313726F;

        for (int i = 0; i < 8; i++) {
            double targetX = entity.m_20185_() + x;
            double targetY = entity.m_20186_() + entity.m_20206_() * height;
            double targetZ = entity.m_20189_() + z;
            double spawnX = targetX + (random.m_188501_() - 0.5f) * 7;
            double spawnY = targetY + random.m_188501_() - 0.25;
            double spawnZ = targetZ + (random.m_188501_() - 0.5f) * 7;
            level.m_8767_(new GatheringWaterParticleOptions(r, g, b), targetX, targetY, targetZ, 1, spawnX, spawnY, spawnZ, 0.0D);
        }
    }
    /**
     * Draws rain cloud particles on a disc at endHeight above the entity: the disc centre is
     * shifted by vec along the turned body direction and by math along (f, f1), and each particle
     * takes a random angle f2 and a random distance f3 scaled by radius. The count is amount plus
     * random.m_188503_(randAmount); cd passes 5 and 2.
     */
    public static void Nimbo(ServerLevel level, LivingEntity living, float vec, float math, float radius,double endHeight, int amount, int randAmount) {
        RandomSource random = living.m_217043_();
        float bodyRot = living.f_20883_;
        float f = Mth.m_14089_(bodyRot * ((float)Math.PI / 180F));
        float f1 = Mth.m_14031_(bodyRot * ((float)Math.PI / 180F));

        double theta = bodyRot * (Math.PI / 180.0); // 转弧度
        theta += Math.PI / 2.0; // 把朝向顺时针转90°
        double vecX = Math.cos(theta); // 当前方向的 X 分量
        double vecZ = Math.sin(theta); // 当前方向的 Z 分量

        int total = amount + random.m_188503_(randAmount); // 粒子数量

        for (int j = 0; j < total; j++) {
            // f3 applies Mth.m_14116_ to a random share before scaling by radius; the three small
            // values sent after the count are scaled by 0.03, 0.01 and 0.03.
            float f2 = random.m_188501_() * ((float)Math.PI * 2F);
            float f3 = Mth.m_14116_(random.m_188501_()) * radius;

            // 粒子坐标
            double x = living.m_20185_() + vecX * vec + f * math + Mth.m_14089_(f2) * f3;
            double y = living.m_20186_() + endHeight;
            double z = living.m_20189_() + vecZ * vec + f1 * math + Mth.m_14031_(f2) * f3;

            level.m_8767_(
                    (SimpleParticleType) ModParticle.RAIN_CLOUD.get(),
                    x, y, z,
                    1,
                    random.m_188583_() * 0.03,
                    random.m_188583_() * 0.01,
                    random.m_188583_() * 0.03,
                    0.0D
            );
        }
    }

    /**
     * Sends CircleLightningParticleOptions particles from random points on a sphere of radius 0.7
     * × radius around the point height above center, through ParticleUtil.spawnParticles, each
     * with that sphere centre in the slots after the count. The bound 3 + random.m_188503_(2) is
     * drawn again on every pass, so the particle count does not come from a single draw.
     */
    public static void spawnCircleLightning(Level level, LivingEntity caster, Vec3 center, double height, float radius) {
        RandomSource random = caster.m_217043_();
        for (int i = 0; i < 3 + random.m_188503_(2); i++) {
            double theta = random.m_188500_() * 2 * Math.PI;
            double phi = random.m_188500_() * Math.PI;
            double lightningRadius = radius * 0.7;
            double posX = lightningRadius * Math.sin(phi) * Math.cos(theta);
            double posY = lightningRadius * Math.cos(phi);
            double posZ = lightningRadius * Math.sin(phi) * Math.sin(theta);
            ParticleUtil.spawnParticles(
                    level,
                    new CircleLightningParticleOptions(1, 143, 241, 215),
                    center.f_82479_ + posX, center.f_82480_ + height + posY, center.f_82481_ + posZ,
                    1, center.f_82479_, center.f_82480_ + height, center.f_82481_, 1.0, true
            );
        }
    }

    /**
     * Casts count bolts along each of six horizontal rays from the entity, all searching the
     * ground from 5 above to 5 below its y, with size 2 and the given damage.
     */
    public static void strikeLightnings(ServerLevel level, LivingEntity living, int count, float damage) {
        double centerX = living.m_20185_();
        double centerZ = living.m_20189_();
        double minY = living.m_20186_() - 5;
        double maxY = living.m_20186_() + 5;
        RandomSource random = living.m_217043_();

        // Six ray angles in degrees, 45 apart except that 90 and 270 are left out; each ray gets
        // count bolts.
        float[] rotations = {0f, 45f, 135f, 180f, 225f, 315f};

        for (float baseRot : rotations) {
            for (int i = 0; i < count; i++) {
                // Bolt i sits 1.5 + 1.6i along its ray, so with count 7 the bolts run from 1.5 to
                // 11.1 blocks out, each shifted sideways by up to 0.6 either way. delay i × 2 (0,
                // 2, … 12) staggers them by distance, and baseRot in degrees is passed as the
                // rotation.
                double dist = 1.5 + i * 1.6;
                double sideOffset = (random.m_188500_() - 0.5) * 1.2;

                double rad = Math.toRadians(baseRot);
                double dx = Math.cos(rad) * dist;
                double dz = Math.sin(rad) * dist;

                // Perpendicular direction for side offset
                double perpX = -Math.sin(rad) * sideOffset;
                double perpZ = Math.cos(rad) * sideOffset;

                double x = centerX + dx + perpX;
                double z = centerZ + dz + perpZ;

                int delay = i * 2;
                spawnLightning(living, x, z, minY, maxY, baseRot, delay, 2f, damage);
            }
        }
    }

    /**
     * Pushes entityHit away from caster horizontally by power divided by the horizontal distance,
     * using the same squared-distance division and 0.001 floor as StormKnockback, plus a fixed 0.2
     * upward.
     */
    public static void launch(LivingEntity caster, LivingEntity entityHit, double power) {
        double d0 = entityHit.m_20185_() - caster.m_20185_();
        double d1 = entityHit.m_20189_() - caster.m_20189_();
        double d2 = Math.max(d0 * d0 + d1 * d1, 0.001);
        entityHit.m_5997_(d0 / d2 * power, 0.2, d1 / d2 * power);
    }
    /**
     * Private constructor; the class only holds the event handler and static helpers.
     */
    private SkillTidalElectricityCombo() {}
}
