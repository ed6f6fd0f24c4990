/*
 * Tests both bosses in a live test world that ModLauncher starts. Before each test a fresh level
 * and player are set up; the helpers place and add bosses and build damage sources, and ticks
 * advances the world. The tests check the hit caps, the ignored damage types, the effect filter,
 * MechX-12's movement and wither clearing, Zertar's shadow step and heal sharing, spawn-block
 * persistence, animation registration and the one-time theme sound.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.init.ModTag;
import com.pelrelor.woc_remastered.blocks.function.MechX12SpawnBlockRC;
import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;
import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;
import com.pelrelor.woc_remastered.gameasset.animations.entity.MechX12Anims;
import com.pelrelor.woc_remastered.init.WOCRBlocks;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.AnimationManager;

class BossesTest {
    private ServerLevel level;
    private ServerPlayer player;

    /**
     * A new world for every test, so health, effects, entities and recorded sounds from one test
     * never reach the next.
     */
    @BeforeEach
    void start() throws Exception {
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
    }

    private MechX_12_Entity mechX(double x, double y, double z) {
        return spawn(new MechX_12_Entity(WOCREntities.MECHX_12.get(), level), x, y, z);
    }

    private Zertar_Entity zertar(double x, double y, double z) {
        return spawn(new Zertar_Entity(WOCREntities.ZERTAR.get(), level), x, y, z);
    }

    /**
     * The position is set before the mob is added, so it enters the level at the intended spot.
     */
    private <T extends Mob> T spawn(T mob, double x, double y, double z) {
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * A player-attributed hit, which also makes the player the boss's attacker.
     */
    private DamageSource playerHit() {
        return level.m_269111_().m_269075_(player);
    }

    /**
     * Damage of the given type alone, with no attacker.
     */
    private DamageSource ofType(ResourceKey<DamageType> type) {
        return level.m_269111_().m_269079_(type);
    }

    /**
     * Each step advances the whole world one tick, running every entity's server tick.
     */
    private static void ticks(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    // ---- MechX-12 ----

    @Test
    void mechX12TakesAtMost28FromAHit() {
        MechX_12_Entity mechx = mechX(0, 64, 3);
        assertTrue(mechx.m_6469_(playerHit(), 100.0F));
        // From 270 health, a 100-point hit capped at 28 leaves 242; a hit below 28 would not show
        // the cap.
        assertEquals(242.0F, mechx.m_21223_());
    }

    @Test
    void mechX12IgnoresFallFireExplosionsAndTheOtherListedDamage() {
        MechX_12_Entity mechx = mechX(0, 64, 3);
        for (ResourceKey<DamageType> type : List.of(DamageTypes.f_268565_, DamageTypes.f_268631_, DamageTypes.f_268671_,
                DamageTypes.f_268585_, DamageTypes.f_268722_, DamageTypes.f_268450_, DamageTypes.f_268526_,
                DamageTypes.f_268482_, DamageTypes.f_268493_, DamageTypes.f_268641_)) {
            // hurt must return false for every listed type; the type name labels any failure.
            assertFalse(mechx.m_6469_(ofType(type), 10.0F), type.toString());
        }
        // An explosion right at the boss, as a howitzer's or a creeper's would be.
        level.m_255391_(null, 0, 64, 3, 3.0F, false, Level.ExplosionInteraction.MOB);
        // Health still at the full 270 shows the explosion did no damage.
        assertEquals(270.0F, mechx.m_21223_());
    }

    @Test
    void mechX12RefusesEffectsOutsideTheBossEffectiveList() {
        MechX_12_Entity mechx = mechX(0, 64, 3);
        assertFalse(mechx.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200)));
        assertFalse(mechx.m_21023_(MobEffects.f_19615_));
        // The boss mod's tag data lists this effect as one that works on bosses.
        ModTag.EFFECTIVE_FOR_BOSSES_LOOKUP.add(MobEffects.f_19620_);
        // The finally block removes the added entry, so the shared lookup is back to normal for
        // later tests.
        try {
            assertTrue(mechx.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 200)));
        } finally {
            ModTag.EFFECTIVE_FOR_BOSSES_LOOKUP.remove(MobEffects.f_19620_);
        }
    }

    @Test
    void mechX12ClearsWitherFromPlayersWithin8BlocksEvery100Ticks() {
        ServerPlayer far = new ServerPlayer(level);
        level.m_7967_(far);
        // Both players are in creative, so the boss does not target them and stays where it is.
        player.m_150110_().f_35937_ = true;
        far.m_150110_().f_35937_ = true;
        // The player is 4 blocks from the boss and the other player 12, one inside and one outside
        // the 8-block radius.
        mechX(0, 64, 0);
        player.m_6034_(4, 64, 0);
        far.m_6034_(12, 64, 0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 400));
        far.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 400));

        // After the first tick the clearing pass has already run once.
        ticks(1);
        assertFalse(player.m_21023_(MobEffects.f_19615_));
        assertTrue(far.m_21023_(MobEffects.f_19615_));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 400));
        // Wither is given again, and 99 ticks later it is still there: no pass runs between tick 1
        // and tick 101.
        ticks(99);
        assertTrue(player.m_21023_(MobEffects.f_19615_));
        // The 100th tick after the first pass clears it again.
        ticks(1);
        assertFalse(player.m_21023_(MobEffects.f_19615_));
    }

    @Test
    void mechX12StrafesChargesAndStepsBackOnTheServerTick() {
        player.m_6034_(0, 64, 0);
        MechX_12_Entity far = mechX(15, 64, 0);
        // One boss starts 15 blocks from the player and the other 6, on either side of the
        // 10-block step-back distance.
        MechX_12_Entity near = mechX(6, 64, 0);
        // The player's hits make the player their target.
        far.m_6469_(playerHit(), 1.0F);
        near.m_6469_(playerHit(), 1.0F);

        ticks(1);
        assertSame(player, far.m_5448_());
        assertTrue(far.m_20185_() < 13.0, "charges toward its target from afar: " + far.m_20182_());
        assertTrue(near.m_20185_() > 7.0, "steps back from a target within 10 blocks: " + near.m_20182_());
        // Both started at z = 0, so a z offset over 0.05 after one tick shows sideways movement.
        assertTrue(Math.abs(near.m_20189_()) > 0.05 && Math.abs(far.m_20189_()) > 0.05, "strafes sideways");
    }

    @Test
    void mechX12KeepsItsSpawnBlockPositionThroughSaveAndLoad() {
        BlockPos pos = new BlockPos(5, 64, 5);
        // What the spawn block runs when the eye is used on it.
        MechX12SpawnBlockRC.execute(level, 5, 64, 5);
        MechX_12_Entity summoned = (MechX_12_Entity) level.allEntities().stream()
                .filter(e -> e instanceof MechX_12_Entity).findFirst().orElseThrow();
        // The position must survive a full save, removal, fresh creation and load to count as
        // persisted.
        CompoundTag saved = summoned.m_20240_(new CompoundTag());
        level.removeEntity(summoned);

        MechX_12_Entity loaded = WOCREntities.MECHX_12.get().m_20615_(level);
        loaded.m_20258_(saved);
        level.m_7967_(loaded);
        // At 1 health the 5-point hit is lethal, so the spawn block reappearing at pos shows the
        // loaded boss kept the position.
        loaded.m_21153_(1.0F);
        loaded.m_6469_(playerHit(), 5.0F);
        assertSame(WOCRBlocks.MECHX12_SPAWN_BLOCK.get(), level.m_8055_(pos).m_60734_());
    }

    @Test
    void mechX12AnimsRegistersItsTenAnimations() {
        List<AnimationManager.AnimationAccessor<?>> anims = List.of(MechX12Anims.MECHX_IDLE, MechX12Anims.MECHX_WALK,
                MechX12Anims.MECHX_SHOOT_SINGLE_HOWITZER, MechX12Anims.MECHX_SHOOT_DOUBLE_HOMING,
                MechX12Anims.MECHX_SHOOT_TRIPLE_MISSILE, MechX12Anims.MECHX_SHOOT_SHOTGUN_LASER,
                MechX12Anims.MECHX_SHOOT_FULLAUTO_LASER, MechX12Anims.MECHX_SHOOT_LASER_SHOT,
                MechX12Anims.MECHX_CHARGING_SAW, MechX12Anims.MECHX_SPAWNING);
        for (AnimationManager.AnimationAccessor<?> anim : anims) {
            assertNotNull(anim.get());
            // Each accessor must be the same object the manager returns for its registry name.
            assertSame(anim, AnimationManager.byKey(anim.registryName()));
        }
        // Exactly ten registry names under the MechX-12 path, so none is registered twice or left
        // out.
        assertEquals(10, AnimationManager.all().stream()
                .filter(a -> a.registryName().toString().startsWith("woc_remastered:biped/combat/mechx_12/")).count());
    }

    // ---- Zertar ----

    @Test
    void zertarTakesAtMost22FromAHit() {
        Zertar_Entity zertar = zertar(0, 64, 3);
        assertTrue(zertar.m_6469_(playerHit(), 100.0F));
        // 400 minus the 22 cap leaves 378.
        assertEquals(378.0F, zertar.m_21223_());
    }

    @Test
    void zertarIgnoresTheListedDamage() {
        Zertar_Entity zertar = zertar(0, 64, 3);
        for (ResourceKey<DamageType> type : List.of(DamageTypes.f_268631_, DamageTypes.f_268671_, DamageTypes.f_268585_,
                DamageTypes.f_268722_, DamageTypes.f_268450_, DamageTypes.f_268565_, DamageTypes.f_268526_,
                DamageTypes.f_268482_, DamageTypes.f_268493_, DamageTypes.f_268641_, DamageTypes.f_268612_)) {
            // The same list as MechX-12's, plus f_268612_.
            assertFalse(zertar.m_6469_(ofType(type), 10.0F), type.toString());
        }
        // Full 400 health means no listed type did any damage.
        assertEquals(400.0F, zertar.m_21223_());
    }

    @Test
    void zertarShadowStepsInFrontOfItsTargetAfterABurstAndWaitsOutItsCooldown() {
        // On the level's floor (-64), where an empty column's surface is, so the step lands at the player's height.
        player.m_6034_(0, -64, 0);
        player.m_146922_(0.0F); // looking along +z
        Zertar_Entity zertar = zertar(0, -64, 3);
        zertar.m_6469_(playerHit(), 30.0F);
        zertar.m_6469_(playerHit(), 30.0F); // 22 + 22 within 20 ticks

        // Two capped hits within 20 ticks make a burst, so the step happens on this tick.
        ticks(1);
        Vec3 offset = zertar.m_20182_().m_82546_(player.m_20182_());
        // Ahead of the player along +z, 7 to 25 blocks, and at most 4 blocks to the side.
        assertTrue(offset.f_82481_ >= 7 && offset.f_82481_ <= 25 && offset.f_82479_ >= 0 && offset.f_82479_ <= 4,
                "ahead of the player's look: " + offset);
        // Zertar's look vector points along the reversed offset, toward the player, within a dot
        // product of 0.99.
        assertTrue(zertar.m_20156_().m_82526_(offset.m_82548_().m_82541_()) > 0.99, "faces the player");

        Vec3 landed = zertar.m_20182_();
        zertar.m_6469_(playerHit(), 30.0F);
        zertar.m_6469_(playerHit(), 30.0F);
        ticks(1);
        // A second burst one tick after the step leaves Zertar where it landed.
        assertEquals(landed, zertar.m_20182_(), "no second step while cooling down");

        ticks(150);
        zertar.m_6469_(playerHit(), 30.0F);
        zertar.m_6469_(playerHit(), 30.0F);
        ticks(1);
        // 151 ticks after the first step, a new burst moves Zertar again, so the cooldown is over
        // by then.
        assertFalse(landed.equals(zertar.m_20182_()), "steps again once the cooldown is over");
    }

    // ---- Zertar's absorption ----

    @Test
    void zertarTakesAQuarterOfANearbyMobsHealAndHealsFromHitsAtHalfHealth() {
        player.m_6034_(200, 64, 0);
        Zertar_Entity zertar = zertar(0, 64, 0);
        MechX_12_Entity mob = mechX(10, 64, 0);
        zertar.m_21153_(360.0F);
        mob.m_21153_(200.0F);
        mob.m_5634_(8.0F);
        // Zertar at 360 of 400 (90%) gets a quarter of the mob's heal of 8, going from 360 to 362.
        // Above 75% no cut applies, so the mob still gains the full 8.
        assertEquals(362.0F, zertar.m_21223_(), 1e-4);
        assertEquals(208.0F, mob.m_21223_(), 1e-4);

        // At 45%, a mob's hit of 20 is cut to 70% (14) and Zertar heals 35% of it (7).
        zertar.m_21153_(180.0F);
        zertar.m_6469_(level.m_269111_().m_269333_(mob), 20.0F);
        // At 180 health: 180 − 14 + 7 = 173.
        assertEquals(173.0F, zertar.m_21223_(), 1e-4);
    }

    @Test
    void zertarAtHalfHealthOrLessAlsoTakes30PercentOfANearbyHeal() {
        player.m_6034_(200, 64, 0);
        Zertar_Entity zertar = zertar(0, 64, 0);
        MechX_12_Entity mob = mechX(10, 64, 0);
        zertar.m_21153_(160.0F);
        mob.m_21153_(200.0F);
        mob.m_5634_(10.0F);
        // At 160 (40%), a heal of 10 gives 2.5 + 3.0 = 5.5, so Zertar goes from 160 to 165.5.
        assertEquals(165.5F, zertar.m_21223_(), 1e-4); // 25% + 30%
    }

    @Test
    void zertarCutsHealsAndDamageByTheLowestTierItsHealthIsUnder() {
        player.m_6034_(200, 64, 0);
        MechX_12_Entity mob = mechX(10, 64, 0);
        Zertar_Entity zertar = zertar(0, 64, 0);
        // Heals of a mob near Zertar: 80% at or below 75% health, 60% at or below 50%.
        zertar.m_21153_(280.0F);
        mob.m_21153_(100.0F);
        mob.m_5634_(10.0F);
        // Zertar at 280 (70%) cuts the mob's heal of 10 to 8.
        assertEquals(108.0F, mob.m_21223_(), 1e-4);
        zertar.m_21153_(160.0F);
        mob.m_21153_(100.0F);
        mob.m_5634_(10.0F);
        // At 160 (40%) the cut is 60%, so the mob gains 6.
        assertEquals(106.0F, mob.m_21223_(), 1e-4);

        // A mob's hit of 20: 80% at 70% health, 70% at 55%, 60% at 35% (where Zertar also heals 7).
        float[][] healthAndAfter = {{280.0F, 264.0F}, {220.0F, 206.0F}, {140.0F, 135.0F}};
        for (float[] row : healthAndAfter) {
            // A new Zertar for each row, so one row's hit cannot carry into the next.
            Zertar_Entity hit = zertar(0, 64, 0);
            hit.m_21153_(row[0]);
            hit.m_6469_(level.m_269111_().m_269333_(mob), 20.0F);
            assertEquals(row[1], hit.m_21223_(), 1e-4, "from " + row[0]);
        }
    }

    @Test
    void aPlayerNearAHealingMobLeavesEveryZertarItsShareAndTheCut() {
        player.m_6034_(5, 64, 0);
        Zertar_Entity first = zertar(0, 64, 0);
        Zertar_Entity second = zertar(0, 64, 5);
        MechX_12_Entity mob = mechX(10, 64, 0);
        first.m_21153_(280.0F);
        second.m_21153_(280.0F);
        mob.m_21153_(100.0F);
        mob.m_5634_(8.0F);
        // Each Zertar takes its own quarter of the 8, going from 280 to 282.
        assertEquals(282.0F, first.m_21223_(), 1e-4);
        assertEquals(282.0F, second.m_21223_(), 1e-4);
        // 8 × 0.8 = 6.4: the cut applies once even with two Zertars near, where applying it per
        // Zertar would give 5.12.
        assertEquals(106.4F, mob.m_21223_(), 1e-4);
    }

    // ---- the hurt hooks ----

    @Test
    void eachBossStartsItsThemeOnceOnItsFirstHitEvenAnIgnoredOne() {
        MechX_12_Entity mechx = mechX(0, 64, 3);
        Zertar_Entity zertar = zertar(0, 64, -3);
        for (LivingEntity boss : List.of(mechx, zertar)) {
            // A damage type both bosses ignore comes first; the theme must still start from it.
            boss.m_6469_(ofType(DamageTypes.f_268565_), 5.0F);
            boss.m_6469_(playerHit(), 5.0F);
        }
        assertTheme(WocRemasteredModSounds.MECHX_12_THEME.get(), mechx);
        assertTheme(WocRemasteredModSounds.ZERTAR_THEME.get(), zertar);
    }

    private void assertTheme(SoundEvent theme, LivingEntity boss) {
        List<Level.PlayedSound> played = level.sounds.stream().filter(s -> s.sound() == theme).toList();
        // Exactly one play even though each boss was hit twice.
        assertEquals(1, played.size());
        Level.PlayedSound sound = played.get(0);
        // The sound is placed at the boss's position, on the hostile channel, at volume 4.
        assertEquals(boss.m_20182_(), new Vec3(sound.x(), sound.y(), sound.z()));
        assertEquals(SoundSource.HOSTILE, sound.source());
        assertEquals(4.0F, sound.volume());
    }
}
