/*
 * Drives the mod's helper entities (black hole, crystal slash, void spike, warning line, grab
 * anchor and sandstorm orbit) through the launcher's test world, advancing it a counted number of
 * ticks and checking positions, health, effects and removal at exact ticks. Each test takes its
 * level and player from start(), spawns mobs with mob(), advances time with ticks() and checks
 * presence with inLevel(). The first group checks what each entity does once it is built with real
 * arguments. The second group checks defaults when summoned bare, save and load, a spike with no
 * warm-up or caster, and endings when an owner or rider dies.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;
import com.pelrelor.woc_remastered.entity.effect.WarningLineEntity;
import com.pelrelor.woc_remastered.entity.misc.GrabAnchorEntity;
import com.pelrelor.woc_remastered.entity.projectile.Blackhole_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystal_Slash_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystalized_Void_Spike;
import com.pelrelor.woc_remastered.entity.skill_ctrl.sandstorm_proj.OrbitSandstormEntity;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ModLauncher;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HelperEntitiesTest {
    /**
     * Set from the launcher's world before every test, together with player.
     */
    private ServerLevel level;
    private ServerPlayer player;

    /** A plain hostile mob (20 health, no AI). */
    private static class Target extends Monster {
        Target(Level level) { super(null, level); }
    }

    @BeforeEach
    void start() throws Exception {
        // Level and player come from the world that start() returns, while the client level and
        // the tick driver are reached statically through ModLauncher.
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
    }

    /**
     * Builds a new Target at (x, y, z) and adds it to the server level, returning it so a test can
     * read its health, effects and position.
     */
    private Target mob(double x, double y, double z) {
        Target t = new Target(level);
        t.m_6034_(x, y, z);
        level.m_7967_(t);
        return t;
    }

    /**
     * Tick counts in the tests add up from spawn: ticks(9) followed by ticks(1) means the checks
     * after it see tick 10.
     */
    private static void ticks(int n) { for (int i = 0; i < n; i++) ModLauncher.tick(); }

    /**
     * True only while the level still resolves the entity's id to this very instance, so a removed
     * entity, or a different one under the same id, reads as absent.
     */
    private static boolean inLevel(Level l, Entity e) { return l.m_6815_(e.m_19879_()) == e; }

    private static boolean has(Target t, RegistryObject<MobEffect> effect) { return t.m_21023_(effect.get()); }

    // ---- jobs ----

    @Test
    void blackholePullsMobsHurtsCloseOnesEveryTenTicksSparesItsOwnerAndEnds() {
        // The owner stands one block from the hole at x = 10, well inside its reach, so the later
        // checks on its health, effects and position test that the hole spares its owner.
        player.m_6034_(11, 0, 0);
        Target near = mob(12, 0, 0), far = mob(18, 0, 0), outside = mob(25, 0, 0);
        // As the assertions bear out: position (10, 0, 0), flat damage 4, a 0.10 share of the
        // target's max health, and a life of 25 ticks.
        Blackhole_Entity hole = new Blackhole_Entity(level, player, 10, 0, 0, 4.0F, 0.10F, 25);
        hole.initSpiral(0, 0, 0, 0); // the spawning code's call: hold still at its spot
        level.m_7967_(hole);

        // After nine ticks, near (2 blocks off) and far (8 off) have been drawn toward x = 10 but
        // not hurt yet, while outside, 15 blocks off, has not moved at all.
        ticks(9);
        assertTrue(Math.abs(near.m_20185_() - 10) < 2 && far.m_20185_() < 18, "pulled in");
        assertEquals(25, outside.m_20185_(), 1e-9);
        assertEquals(20.0F, near.m_21223_(), 1e-4);
        // The tenth tick is the first hurting tick: near takes 4 + 0.10 × 20 = 6 and gains VOIDED,
        // while far, though pulled, is still out of the hurting range.
        ticks(1);
        assertEquals(14.0F, near.m_21223_(), 1e-4); // 4 + 10% of 20
        assertTrue(has(near, WocRemasteredModMobEffects.VOIDED));
        assertEquals(20.0F, far.m_21223_(), 1e-4);
        assertEquals(player.m_21233_(), player.m_21223_(), 1e-4);
        assertFalse(player.m_21023_(WocRemasteredModMobEffects.VOIDED.get()));
        assertEquals(new Vec3(11, 0, 0), player.m_20182_());
        // Ticks 11 to 19 do no damage; the second hit lands on tick 20 and, with VOIDED on near,
        // costs 6.9, leaving 14 − 6.9 = 7.1.
        ticks(9);
        assertEquals(14.0F, near.m_21223_(), 1e-4);
        ticks(1);
        assertEquals(14.0F - 6.0F * 1.15F, near.m_21223_(), 1e-4); // VOIDED raises magic damage 15%
        // Still present after tick 24 and gone on tick 25, matching the life of 25.
        ticks(4);
        assertTrue(inLevel(level, hole));
        ticks(1);
        assertFalse(inLevel(level, hole));
    }

    @Test
    void crystalSlashHitsEachMobOnceHarderAfterEachPierceAndEndsAtItsLastPierce() {
        Target first = mob(3, 0, 0), second = mob(8, 0, 0), third = mob(13, 0, 0);
        // Damage 4 and two pierces; the checks show the damage growing by half after a pierce and
        // the slash removed on the hit that spends its last pierce.
        Crystal_Slash_Entity slash = new Crystal_Slash_Entity(level, player, 4.0F, 2);
        // Moving one block per tick along +X, it reaches first (x = 3) within six ticks and second
        // (x = 8) on the seventh.
        slash.m_20256_(new Vec3(1, 0, 0));
        level.m_7967_(slash);

        ticks(6);
        assertEquals(16.0F, first.m_21223_(), 1e-4); // once, though it overlapped three ticks
        assertTrue(has(first, WocRemasteredModMobEffects.CRYSTALIZED));
        // The mob's recorded attacker is the player who owns the slash, not the slash entity.
        assertSame(player, first.m_21188_());
        assertTrue(inLevel(level, slash));
        // This hit spends the second of the two pierces, so the slash is removed in the same tick.
        ticks(1);
        assertEquals(14.0F, second.m_21223_(), 1e-4); // 4 x 1.5 after one pierce
        assertTrue(has(second, WocRemasteredModMobEffects.CRYSTALIZED));
        assertFalse(inLevel(level, slash));
        // Six more ticks would have carried the slash past x = 13; third at full health shows
        // nothing kept flying after the last pierce.
        ticks(6);
        assertEquals(20.0F, third.m_21223_(), 1e-4);
    }

    @Test
    void voidSpikeRisesAfterWarmupAndHurtsMobsOnItEveryFifthTickDoublingEachSecondHit() {
        Target victim = mob(0, 0, 0); // the caster (the player, at the origin) stands on it too
        // Position at the origin, warm-up 5 ticks, damage 4 and the player as caster.
        Crystalized_Void_Spike spike = new Crystalized_Void_Spike(level, 0, 0, 0, 0F, 5, 4.0F, player);
        level.m_7967_(spike);

        // State 2 holds through the five warm-up ticks; on the sixth the spike turns to state 1
        // and broadcasts entity event 4 for its id, which the level records in entityEvents.
        ticks(5);
        assertEquals(2, spike.getState());
        ticks(1);
        assertEquals(1, spike.getState());
        assertTrue(level.entityEvents.stream().anyMatch(e -> e[0] == spike.m_19879_() && e[1] == 4));
        // Eight more ticks (to 14) leave the victim untouched; the first hit lands on tick 15 and
        // costs 4.
        ticks(8);
        assertEquals(20.0F, victim.m_21223_(), 1e-4);
        ticks(1);
        assertEquals(16.0F, victim.m_21223_(), 1e-4);
        assertTrue(has(victim, WocRemasteredModMobEffects.CRYSTALIZED));
        // The caster is credited for the hit although it stands on the spike itself and, as the
        // last check shows, takes no damage.
        assertSame(player, victim.m_21188_());
        // Hits come every fifth tick from 15 on: 4 at tick 15, 8 at tick 20 and 4 again at tick
        // 25, so every second hit is doubled.
        ticks(5);
        assertEquals(12.0F, victim.m_21223_(), 1e-4); // 8, inside the hurt window: only its excess over 4 lands
        // Tick 25 is past the hurt window opened at tick 20, so the full 4 lands and health
        // reaches 8.
        ticks(5);
        assertEquals(8.0F, victim.m_21223_(), 1e-4);
        assertEquals(player.m_21233_(), player.m_21223_(), 1e-4);
    }

    @Test
    void warningLineKeepsColourSizeAndLifeThroughSpawnDataFadesAndEnds() {
        player.m_146922_(90F); // facing -X
        // Colour (1, 0.5, 0.25), length 6, width 2 and a life of 20 ticks, aimed along the
        // player's facing.
        WarningLineEntity line = new WarningLineEntity(level, player, 1F, 0.5F, 0.25F, 6F, 2F, 20);
        level.m_7967_(line);
        // Forge's spawn message: the server writes the spawn data, the client builds the type's entity and reads it.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The buffer is read back in the order it was written, so copy ends with the same values
        // only if writeSpawnData and readSpawnData agree field by field.
        line.writeSpawnData(buf);
        WarningLineEntity copy = WOCREntities.WARNING_LINE.get().m_20615_(ModLauncher.clientLevel);
        copy.readSpawnData(buf);
        ModLauncher.clientLevel.m_7967_(copy);

        assertEquals(List.of(1F, 0.5F, 0.25F, 6F, 2F), List.of(copy.red, copy.green, copy.blue, copy.length, copy.width));
        assertEquals(20, copy.life);
        // For yaw 90 the direction must come out as (-1, 0, 0).
        assertVec(new Vec3(-1, 0, 0), copy.forward);
        // The client copy ages as ModLauncher.tick runs, and its alpha is pinned at 0 on spawn,
        // 2/3 after two ticks, 1 after ten and 0.4 after eighteen of its twenty.
        assertEquals(0F, copy.getAlpha(), 1e-6);
        ticks(2);
        assertEquals(2 / 3F, copy.getAlpha(), 1e-5);
        ticks(8);
        assertEquals(1F, copy.getAlpha(), 1e-6);
        ticks(8);
        assertEquals(0.4F, copy.getAlpha(), 1e-5);
        ticks(1);
        // Both the server entity and the client copy last exactly 20 ticks: present after 19, gone
        // after 20.
        assertTrue(inLevel(level, line) && inLevel(ModLauncher.clientLevel, copy));
        ticks(1);
        assertFalse(inLevel(level, line) || inLevel(ModLauncher.clientLevel, copy));
    }

    @Test
    void grabAnchorCarriesItsRiderFromStartToMoveOffsetThenDropsIt() {
        // The owner (player) is at the origin facing +Z: forward (0,0,1), right (-1,0,0).
        GrabAnchorEntity anchor = new GrabAnchorEntity(WOCREntities.GRAB_ANCHOR.get(), level, player);
        // Start offset (1, 2, 0) and end offset (3, 2, 1) over 10 ticks; the expected points fit
        // forward, up and right of the owner moved linearly, e.g. tick 5 gives forward 2, right
        // 0.5, so (-0.5, y, 2).
        anchor.updateOffsets(1, 2, 0, 3, 2, 1, 10);
        level.m_7967_(anchor);
        Target rider = mob(5, 0, 5);
        assertTrue(rider.m_20329_(anchor)); // the grabbing code seats the mob on the anchor
        // The rider's expected height, the same at both checkpoints since both offsets share an up
        // value of 2.
        double y = 2 - player.m_20192_();

        ticks(5);
        assertVec(new Vec3(-0.5, y, 2), rider.m_20182_());
        // At tick 10 the move is complete (forward 3, right 1, so (-1, y, 3)), and the rider is
        // still seated on the anchor.
        ticks(5);
        assertVec(new Vec3(-1, y, 3), rider.m_20182_());
        assertSame(anchor, rider.m_20202_());
        // One tick past its 10-tick move the anchor is removed and the rider is left with no
        // vehicle.
        ticks(1);
        assertFalse(inLevel(level, anchor));
        assertNull(rider.m_20202_());
    }

    @Test
    void orbitSandstormKeepsItsProjectilesCirclingTheCasterThenSendsThemOutward() {
        // As the checks bear out: a 10-tick life, radius 2, 12 degrees per tick and three
        // projectiles; the other values are not checked here.
        OrbitSandstormEntity orbit = new OrbitSandstormEntity(WOCREntities.ORBIT_SANDSTORM.get(), level, player, 0, 10, 2F, 12F, 1.6F, 6F, 3);
        level.m_7967_(orbit);
        ticks(1);
        // The three projectiles exist after one tick and are found in a box around the origin; the
        // list keeps the same instances for the rest of the test.
        List<Sandstorm_Projectile> projs = level.m_45976_(Sandstorm_Projectile.class, new AABB(-10, -10, -10, 10, 10, 10));
        assertEquals(3, projs.size());
        player.m_6034_(4, 0, 0); // the caster walks; the ring follows
        ticks(5);
        // Measured from the caster's eye at its new spot: each projectile must be 2 blocks away
        // horizontally and 0.4 below eye level, so the ring moved with the caster.
        Vec3 eye = player.m_146892_();
        double before = angle(projs.get(0), eye);
        for (Sandstorm_Projectile p : projs) {
            assertEquals(2.0, Math.hypot(p.m_20185_() - eye.f_82479_, p.m_20189_() - eye.f_82481_), 1e-6);
            assertEquals(eye.f_82480_ - 0.4, p.m_20186_(), 1e-6);
        }
        ticks(1);
        // One tick turns the ring by exactly 12 degrees, as read by angle().
        assertEquals(12.0, angle(projs.get(0), eye) - before, 1e-6);
        ticks(3);
        // By tick 10 the orbit has used its life and is removed; each projectile's horizontal
        // velocity then has a positive dot product with its offset from the eye, so it flies away
        // from the caster.
        assertFalse(inLevel(level, orbit));
        for (Sandstorm_Projectile p : projs) {
            Vec3 out = p.m_20182_().m_82546_(eye);
            Vec3 v = p.m_20184_();
            assertTrue(v.f_82479_ * out.f_82479_ + v.f_82481_ * out.f_82481_ > 0, "outward");
        }
    }

    // ---- rules and branches ----

    @Test
    void summonedHelpersRunOnTheirDefaultsAndOwnerlessOnesLeaveAtOnce() {
        // Kept at x = 50, away from the entities summoned next, so none of them can hurt or grab
        // the player.
        player.m_6034_(50, 0, 0);
        List<EntityType<?>> types = List.of(WOCREntities.GRAB_ANCHOR.get(), WOCREntities.ORBIT_SANDSTORM.get(), WOCREntities.WARNING_LINE.get(),
                WOCREntities.CRYSTALIZED_VOID_SPIKE.get(), WOCREntities.CRYSTAL_SLASH.get(), WOCREntities.BLACKHOLE.get());
        List<Entity> summoned = new ArrayList<>();
        // Each type is built with no arguments in both levels, covering the paths with no owner
        // and no constructor values; only the server-side entities are tracked.
        for (Level l : List.of(level, ModLauncher.clientLevel)) for (EntityType<?> t : types) {
            Entity e = t.m_20615_(l); // as /summon and the client's spawn message build them
            l.m_7967_(e);
            if (l == level) summoned.add(e);
        }
        // Server lifetimes: none, none, 30, 36 after warm-up, 100, 160.
        int[] gone = {1, 1, 30, 36, 100, 160};
        for (int tick = 1; tick <= 160; tick++) {
            ModLauncher.tick();
            for (int i = 0; i < gone.length; i++) assertEquals(tick < gone[i], inLevel(level, summoned.get(i)), types.get(i) + " at " + tick);
        }
        // The client-side instances must have produced at least one particle over these ticks.
        assertFalse(ModLauncher.clientLevel.particles.isEmpty());
    }

    @Test
    void blackholeKeepsItsOwnerAndValuesThroughSaveAndLoad() {
        // One block from the hole's centre at x = 20, so well inside its reach.
        Target mob = mob(21, 0, 0);
        Blackhole_Entity hole = new Blackhole_Entity(level, player, 20, 0, 0, 3.0F, 0.05F, 30);
        hole.initSpiral(0, 0, 0, 0);
        // The hole is saved without ever being added to a level; a fresh entity of the same type
        // loads the tag and only that copy is spawned, so all it does must come from the saved
        // data.
        CompoundTag tag = hole.m_20240_(new CompoundTag());
        Blackhole_Entity loaded = WOCREntities.BLACKHOLE.get().m_20615_(level);
        loaded.m_20258_(tag);
        level.m_7967_(loaded);

        // After 10 ticks the loaded hole has hit the mob once and left the player alone, so its
        // centre, damage values and owner all came through the tag.
        ticks(10);
        assertEquals(20.0, loaded.m_20185_(), 1e-9); // its spiral centre came back with it
        assertEquals(16.0F, mob.m_21223_(), 1e-4); // 3 + 5% of 20
        assertEquals(player.m_21233_(), player.m_21223_(), 1e-4);
        // Present at 29 ticks and gone at 30, matching the saved life of 30.
        ticks(19);
        assertTrue(inLevel(level, loaded));
        ticks(1);
        assertFalse(inLevel(level, loaded));
    }

    @Test
    void voidSpikeWithoutWarmupOrCasterRisesAtOnceHurtsAnyoneOnItAndLeavesAfterItsAttack() {
        // Zero warm-up and no caster: the spike is already in state 1 before it is added to the
        // level.
        Crystalized_Void_Spike spike = new Crystalized_Void_Spike(level, 0, 0, 0, 0F, 0, 3.0F, null);
        assertEquals(1, spike.getState());
        level.m_7967_(spike);
        // With no caster to spare, the player, at the origin, takes the full 3.
        ticks(10);
        assertEquals(player.m_21233_() - 3.0F, player.m_21223_(), 1e-4);
        // Still present after tick 35 and gone on tick 36, once its attack has run.
        ticks(25);
        assertTrue(inLevel(level, spike));
        ticks(1);
        assertFalse(inLevel(level, spike));
    }

    @Test
    void anchorAndOrbitEndWhenTheirOwnerOrRiderDies() {
        // owner holds the first anchor and the orbit; other rides the second anchor, owned by the
        // player, so the two kills cover both an owner's death and a rider's death.
        Target owner = mob(0, 0, 0), rider = mob(3, 0, 3), other = mob(6, 0, 6);
        GrabAnchorEntity anchor = new GrabAnchorEntity(WOCREntities.GRAB_ANCHOR.get(), level, owner);
        anchor.updateOffsets(1, 2, 0, 3, 2, 0, 40);
        GrabAnchorEntity second = new GrabAnchorEntity(WOCREntities.GRAB_ANCHOR.get(), level, player);
        second.updateOffsets(1, 2, 0, 3, 2, 0, 40);
        OrbitSandstormEntity orbit = new OrbitSandstormEntity(WOCREntities.ORBIT_SANDSTORM.get(), level, owner, 0, 40, 2F, 12F, 1.6F, 6F, 3);
        for (Entity e : List.of(anchor, second, orbit)) level.m_7967_(e);
        rider.m_20329_(anchor);
        other.m_20329_(second);
        ticks(3);

        // 100 is far above a Target's 20 health, so each of the two dies from this one hit.
        owner.m_6469_(level.m_269111_().m_269425_(), 100F);
        other.m_6469_(level.m_269111_().m_269425_(), 100F);
        // One tick after the deaths all three are gone, the first anchor's rider is dismounted and
        // every projectile found is at rest, so an orbit ended this way skips its outward
        // send-off.
        ticks(1);
        assertFalse(inLevel(level, anchor) || inLevel(level, second) || inLevel(level, orbit));
        assertNull(rider.m_20202_());
        for (Sandstorm_Projectile p : level.m_45976_(Sandstorm_Projectile.class, new AABB(-10, -10, -10, 10, 10, 10))) {
            assertEquals(Vec3.f_82478_, p.m_20184_()); // no burst
        }
    }

    private static double angle(Entity e, Vec3 centre) {
        // Horizontal angle in degrees around centre, measured from +X toward +Z by atan2; the
        // 12-degree check relies on the two readings not wrapping past ±180.
        return Math.toDegrees(Math.atan2(e.m_20189_() - centre.f_82481_, e.m_20185_() - centre.f_82479_));
    }

    private static void assertVec(Vec3 expected, Vec3 actual) {
        // Passes when the two vectors lie within 1e-6 of each other; the message is built only on
        // failure.
        assertEquals(0, expected.m_82554_(actual), 1e-6, () -> expected + " vs " + actual);
    }
}
