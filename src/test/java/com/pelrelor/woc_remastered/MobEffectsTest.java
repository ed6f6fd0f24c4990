/*
 * Drives the mod's mob effects through a started world and checks each one by the numbers it
 * leaves: health, effect durations, attributes and the player's trail-modifier skill slot. Each
 * test gets a fresh level and player from ModLauncher.start in the BeforeEach method and spawns
 * Target mobs at distinct x positions. Time moves on only through ModLauncher.tick, so effect
 * durations and repeat hits are counted in exact ticks. Hits are dealt with byPlayer sources so
 * that they count as the player's, and remaining reads the ticks left on the player's instance of
 * an effect.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;

import com.pelrelor.woc_remastered.entity.projectile.Crystal_Slash_Entity;
import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.ModLauncher;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

class MobEffectsTest {
    /**
     * Both fields are replaced in each BeforeEach run, so no world state carries from one test to
     * the next.
     */
    private ServerLevel level;
    private ServerPlayer player;

    /** A plain hostile mob to hit (20 health, living defaults). */
    private static class Target extends Monster {
        /**
         * Passes null for the entity type. The expected values below take the mob's health as 20.
         */
        Target(Level level) { super(null, level); }
    }

    @BeforeEach
    void start() throws Exception {
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
    }

    /**
     * Builds a Target at the given x on the axis and adds it to the level. Callers use a different
     * x (10, 20, 30 and so on) for each mob in a test.
     */
    private Target spawn(double x) {
        Target t = new Target(level);
        t.m_6034_(x, 0, 0);
        level.m_7967_(t);
        return t;
    }

    /**
     * Hits made with this source count as the player's, which the healing and extension checks
     * below need.
     */
    private DamageSource byPlayer() { return level.m_269111_().m_269075_(player); }

    /**
     * A fresh instance with the given duration in ticks and the default amplifier.
     */
    private void give(RegistryObject<MobEffect> effect, int ticks) {
        player.m_7292_(new MobEffectInstance(effect.get(), ticks));
    }

    /**
     * Ticks left on the player's instance of the effect. Extensions are checked against it as
     * exact tick counts.
     */
    private int remaining(RegistryObject<MobEffect> effect) { return player.m_21124_(effect.get()).m_19557_(); }

    /**
     * Reads a container from the player's Epic Fight server patch. Calling getSkill on the result
     * gives the slotted skill, or null when the slot is empty.
     */
    private SkillContainer slot(yesman.epicfight.skill.SkillSlot s) {
        return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).getSkill(s);
    }

    /**
     * Advances the world n ticks. An n of zero does nothing.
     */
    private static void ticks(int n) { for (int i = 0; i < n; i++) ModLauncher.tick(); }

    @Test
    void soulsPhaseHealsFromHitsAndItsProjectileExtendsOnKillAndHoldsTheTrail() {
        // Health starts at 10, so each heal shows as an exact rise below the cap.
        player.m_21153_(10.0F);
        give(WocRemasteredModMobEffects.SOULS_PHASE, 20);
        // Souls phase slots the trail skill as soon as it is applied, before any tick.
        assertSame(WOCRSkills.SOULS_TRAIL_MODIFY, slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());

        // A 10-damage hit heals 1.4, so souls phase returns 14 percent of the damage dealt: 10 +
        // 1.4 = 11.4.
        spawn(10).m_6469_(byPlayer(), 10.0F);
        assertEquals(11.4F, player.m_21223_(), 1e-4);
        // The player's crystal slash (the mod's projectile, damage 5) passes over a second target.
        Target second = spawn(20);
        // Damage 5, with 3 as the last argument. The single tick below brings it into the second
        // target, taking it from 20 to 15 health.
        Crystal_Slash_Entity slash = new Crystal_Slash_Entity(level, player, 5.0F, 3);
        slash.m_6034_(20, 0, 0);
        level.m_7967_(slash);
        ModLauncher.tick();
        assertEquals(15.0F, second.m_21223_(), 1e-4);
        // The projectile's hit also counts as the player's. 14 percent of 5 is 0.7, so 11.4
        // becomes 12.1.
        assertEquals(12.1F, player.m_21223_(), 1e-4);

        // Baseline for the kill check: a 20-damage hit kills a 20-health Target, and the kill adds
        // exactly 100 ticks to this value.
        int before = remaining(WocRemasteredModMobEffects.SOULS_PHASE);
        spawn(30).m_6469_(byPlayer(), 20.0F);
        assertEquals(before + 100, remaining(WocRemasteredModMobEffects.SOULS_PHASE));

        // One tick past the extended duration the effect is gone, and its ending empties the trail
        // slot again.
        ticks(before + 101);
        assertFalse(player.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get()));
        assertNull(slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());
    }

    @Test
    void maleSoulsPhaseStealsTenPercentAndAdds180TicksPerKill() {
        player.m_21153_(10.0F);
        give(WocRemasteredModMobEffects.MALE_SOULS_PHASE, 200);
        // A kill with 20 damage: 10 percent of 20 is 2, so health goes from 10 to 12, and the
        // duration goes 200 + 180 = 380.
        spawn(10).m_6469_(byPlayer(), 20.0F);
        assertEquals(12.0F, player.m_21223_(), 1e-4);
        assertEquals(380, remaining(WocRemasteredModMobEffects.MALE_SOULS_PHASE));
    }

    @Test
    void soulsGuardianStealsTwelvePercentAndAdds30TicksPerHitUpTo800() {
        player.m_21153_(10.0F);
        give(WocRemasteredModMobEffects.SOULS_GUARDIAN, 800);
        // 12 percent of 10 is 1.2, so health reads 11.2. The hit also adds 30 ticks, taking 800 to
        // 830.
        spawn(10).m_6469_(byPlayer(), 10.0F);
        assertEquals(11.2F, player.m_21223_(), 1e-4);
        assertEquals(830, remaining(WocRemasteredModMobEffects.SOULS_GUARDIAN));
        // Past 800 remaining, a hit no longer extends it.
        spawn(20).m_6469_(byPlayer(), 10.0F);
        assertEquals(830, remaining(WocRemasteredModMobEffects.SOULS_GUARDIAN));
    }

    @Test
    void crystalizedCutsEveryHealTo85Percent() {
        player.m_21153_(10.0F);
        give(WocRemasteredModMobEffects.CRYSTALIZED, 100);
        // A heal of 4 becomes 3.4, which is 85 percent of it, so health reads 13.4.
        player.m_5634_(4.0F);
        assertEquals(13.4F, player.m_21223_(), 1e-4);
    }

    @Test
    void voidedCancelsSmallHealsAndRaisesMagicDamageOnly() {
        player.m_21153_(10.0F);
        give(WocRemasteredModMobEffects.VOIDED, 100);
        // A heal of 1 is cancelled entirely, while the heal of 2 below goes through in full.
        player.m_5634_(1.0F);
        assertEquals(10.0F, player.m_21223_(), 1e-4);
        player.m_5634_(2.0F);
        assertEquals(12.0F, player.m_21223_(), 1e-4);

        Map<DamageSource, Float> expected = Map.of(
                level.m_269111_().m_269425_(), 8.5F,                  // magic: 10 x 1.15
                level.m_269111_().m_269104_(player, player), 8.5F,    // indirect magic
                level.m_269111_().m_269264_(), 10.0F);                // generic: unchanged
        // Each case gets a fresh Target further along x, starting at 20, so health and effects
        // never carry over between sources. Map.of gives no fixed order, and the loop does not
        // need one.
        double x = 10;
        for (Map.Entry<DamageSource, Float> e : expected.entrySet()) {
            Target t = spawn(x += 10);
            // The effect goes on the Target, so what is checked is the damage a voided mob takes.
            // Magic at 10 costs 11.5 of its 20 health.
            t.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.VOIDED.get(), 100));
            t.m_6469_(e.getKey(), 10.0F);
            assertEquals(e.getValue(), t.m_21223_(), 1e-4, e.getKey().toString());
        }
    }

    @Test
    void multiHitSawModeFollowsAHitWithFourRepeatHits() {
        // Attack damage 8 (as with a weapon); the effect keeps a quarter (2), a repeat hit deals a quarter of that.
        player.m_21051_(Attributes.f_22281_).m_22100_(8.0);
        give(WocRemasteredModMobEffects.MULTI_HIT_SAW_MODE, 200);
        Target target = spawn(10);
        // The opening 4-damage hit lands in full, taking the target from 20 to 16.
        target.m_6469_(byPlayer(), 4.0F);
        assertEquals(16.0F, target.m_21223_(), 1e-4);
        // Clears the value that m_21188_ later reads, so the check after the tick can pass only if
        // a repeat hit sets the player there again.
        target.m_6703_(null);
        ModLauncher.tick();
        // The first repeat hit comes one tick later: 0.5, a quarter of the kept 2.
        assertEquals(15.5F, target.m_21223_(), 1e-4);
        assertSame(player, target.m_21188_()); // a repeat hit names its attacker
        // Five more ticks bring three more hits of 0.5, taking 15.5 to 14.0, so four repeat hits
        // follow the one hit.
        ticks(5);
        assertEquals(14.0F, target.m_21223_(), 1e-4);
    }

    @Test
    void technicalMachinationTakesAwayFallDamage() {
        DamageSource fall = level.m_269111_().m_268989_();
        give(WocRemasteredModMobEffects.TECHNICAL_MACHINATION, 100);
        // A 10-block fall at multiplier 1 does no damage while the effect is on.
        player.m_142535_(10.0F, 1.0F, fall);
        assertEquals(20.0F, player.m_21223_(), 1e-4);
        player.m_21195_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get());
        // Without the effect the same fall costs 7, the 10 blocks less vanilla's 3 free ones,
        // leaving 13.
        player.m_142535_(10.0F, 1.0F, fall);
        assertEquals(13.0F, player.m_21223_(), 1e-4);
    }

    @Test
    void attributeEffectsChangeTheirAttributesWhileOnAndRestoreThemAfter() {
        // True resistance as the combos give it: amplifier 8 for one second, 2 armour per level.
        Commands.run(player, "effect give @s woc_remastered:true_resistance 1 8 true");
        // Amplifier 8 is level 9, and 9 × 2 = 18 armour.
        assertEquals(18.0, player.m_21133_(Attributes.f_22284_), 1e-9);
        // The one-second duration is 20 ticks. At 21 ticks the effect is gone and armour falls
        // back to 0.
        ticks(21);
        assertEquals(0.0, player.m_21133_(Attributes.f_22284_), 1e-9);

        // Every registered effect is checked. One that modifies no attribute only has to expire.
        for (RegistryObject<MobEffect> entry : WocRemasteredModMobEffects.REGISTRY.getEntries()) {
            MobEffect effect = entry.get();
            Map<Attribute, Double> base = new HashMap<>();
            // A non-zero base, so that multiplying modifiers show.
            for (Attribute a : effect.m_19485_().keySet()) {
                player.m_21051_(a).m_22100_(0.5);
                base.put(a, player.m_21133_(a));
            }
            // With a 2-tick duration, the values must differ right away and be back at their base
            // after 3 ticks, once the effect has expired.
            player.m_7292_(new MobEffectInstance(effect, 2));
            for (Attribute a : base.keySet()) assertNotEquals(base.get(a), player.m_21133_(a), 1e-9, entry.getId() + " " + a);
            ticks(3);
            assertFalse(player.m_21023_(effect), entry.getId().toString());
            for (Attribute a : base.keySet()) assertEquals(base.get(a), player.m_21133_(a), 1e-9, entry.getId() + " " + a);
        }
    }

    @Test
    void theSoulsTrailFollowsSoulsPhaseAloneAndLeavesWhenItEnds() {
        // The other two souls effects on their own leave the trail slot empty.
        give(WocRemasteredModMobEffects.SOULS_GUARDIAN, 200);
        give(WocRemasteredModMobEffects.MALE_SOULS_PHASE, 200);
        assertNull(slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());
        give(WocRemasteredModMobEffects.SOULS_PHASE, 200);
        assertSame(WOCRSkills.SOULS_TRAIL_MODIFY, slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());
        // Another souls effect ending leaves it; souls phase ending clears it though the others stay on.
        player.m_21195_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
        assertSame(WOCRSkills.SOULS_TRAIL_MODIFY, slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());
        player.m_21195_(WocRemasteredModMobEffects.SOULS_PHASE.get());
        assertNull(slot(WOCRSkillSlots.WOCR_TRAIL_MODIFIER).getSkill());
    }
}
