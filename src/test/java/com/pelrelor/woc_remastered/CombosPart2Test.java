/*
 * Drives the second batch of combo skills end to end on a server world started through
 * ModLauncher, then checks how the projectile handlers react to tagged projectiles. Each combo
 * test equips one skill in the weapon innate slot with a chosen stack count and presses keys
 * through InputManager. It ticks the world until nodes finish, then checks stacks left, animations
 * played, entities spawned and the player's state. The helpers share the level, player and patch
 * fields, which start() fills before every test. The last group skips the combos and tags
 * projectiles itself, then posts impacts or hits directly.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.entity.effect.Sandstorm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Void_Vortex_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Wither_Smoke_Effect_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.p1nero.invincible.api.skill.ComboType;
import com.p1nero.invincible.api.skill.ComboTypes;
import com.p1nero.invincible.capability.InvinciblePlayer;
import com.p1nero.invincible.client.InputManager;
import com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet.SkillEDBulwarkCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet.SkillEDGuardCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet.SkillEDMaelstromCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet.SkillEFBulwarkCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.gauntlet.SkillEFGuardSingleCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.wasw.SkillVoiderizerDualCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.wasw.SkillVoiderizerSingleCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.wasw.SkillWitherizerDualCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.wasw.SkillWitherizerSingleCombo;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

/**
 * Tests share no state beyond the FLOOR block; every other field is reassigned in start() before
 * each test.
 */
class CombosPart2Test {
    /**
     * One block type reused by every test, used only to lay the floor in start().
     */
    private static final Block FLOOR = new Block(BlockBehaviour.Properties.m_284310_());

    /**
     * Set by start() before each test; the helpers read these instead of taking them as arguments.
     */
    private ServerLevel level;
    private ServerPlayer player;
    private ServerPlayerPatch patch;

    /** A plain mob to aim at and to hit. */
    private static class Dummy extends Monster {
        /**
         * mobAt builds every Dummy from this type, so all dummies share the 0.6 by 1.8 box.
         */
        static final EntityType<Dummy> TYPE = new EntityType<>(Dummy::new, MobCategory.MONSTER, EntityDimensions.m_20395_(0.6F, 1.8F), false, "dummy");

        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    @BeforeEach
    void start() throws Exception {
        // level, player and patch all come from this one started world, so patch is the Epic Fight
        // patch of the very player standing in level.
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
        patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        // Lays a 25 by 25 floor, 625 blocks at y 63 from -12 to 12 on both axes, under the player
        // and the mobs that mobAt places at y 64.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) level.m_7731_(new BlockPos(x, 63, z), FLOOR.m_49966_(), 3);
        }
        // Expected positions later, such as the teleport to z 8.25 or the vortex at (0, 64, 6),
        // assume the player starts here at the origin.
        player.m_6034_(0, 64, 0);
        // The voiderizer rocket-jump test calls this with false before pressing its key; every
        // other test keeps the true set here.
        player.m_6853_(true);
    }

    // ---- helpers ----

    /**
     * Puts the skill in the weapon innate slot, as Epic Fight does for a weapon naming it (nothing in the tree
     * binds it); its max stacks come from Epic Fight's skill data, not in the tree, so they are handed in as it would.
     */
    private SkillContainer equip(Skill skill, int stack) {
        // 99 is above every stack count the tests set or expect, the highest being 47, so no
        // assertion depends on the skill's real cap.
        CompoundTag params = new CompoundTag();
        params.m_128405_("max_stacks", 99);
        skill.setParams(params);
        // Each test equips at most once, before any key press, so the slot holds one skill for the
        // whole test.
        SkillContainer container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        container.setSkill(skill);
        container.setStack(stack);
        return container;
    }

    /**
     * Minecraft runs 20 ticks a second, so the tests turn node times into ticks: ticks(2) then
     * ticks(7) puts 9 ticks, 0.45 s, after a press.
     */
    private void ticks(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    /** Ticks until the playing node has ended (and, if toRoot, until the combo is back at its root). */
    private void settle(boolean toRoot) {
        InvinciblePlayer state = InvinciblePlayer.get(patch);
        // Capped at 200 ticks so a node that never ends cannot hang the test; the loop then just
        // stops and later assertions fail. With toRoot false it waits only for playing to clear,
        // so the next press continues the chain; with true it also waits for current to clear.
        for (int i = 0; i < 200 && (state.playing != null || (toRoot && state.current != null)); i++) ModLauncher.tick();
    }

    /** From the root, presses each key once the previous node has ended; returns whether the last one played. */
    private boolean combo(ComboType... keys) {
        // Starting from the root makes each chain independent of any press made earlier in the
        // same test.
        settle(true);
        // Every key but the last must play, and a refusal fails here with the key named. The last
        // press's result is returned, so callers can assert false when a node lacks stacks.
        for (int i = 0; i < keys.length - 1; i++) {
            assertTrue(InputManager.press(keys[i]), "node for " + keys[i]);
            settle(false);
        }
        // No settle after the last press: callers either wait with settle(false) or look inside
        // the node with ticks(2).
        return InputManager.press(keys[keys.length - 1]);
    }

    /**
     * Reads the animation the patch's animator is playing at this moment, compared by identity
     * against the animation constants.
     */
    private AssetAccessor<? extends StaticAnimation> playing() {
        return patch.getAnimator().getPlayer().getAnimation();
    }

    /**
     * Mobs stand at y 64 on the floor with their default facing; one test turns its target by
     * hand.
     */
    private Dummy mobAt(double x, double z) {
        Dummy mob = new Dummy(Dummy.TYPE, level);
        mob.m_6034_(x, 64, z);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Results follow the level's iteration order; the maelstrom test pairs sandstorms with
     * vortices by index, so it relies on both lists coming out in matching order.
     */
    private <T> List<T> inLevel(Class<T> type) {
        List<T> found = new ArrayList<>();
        level.allEntities().forEach(e -> { if (type.isInstance(e)) found.add(type.cast(e)); });
        return found;
    }

    /**
     * Fails unless exactly one entity of the type exists, naming the class in the message; returns
     * that entity for further checks.
     */
    private <T> T only(Class<T> type) {
        List<T> found = inLevel(type);
        assertEquals(1, found.size(), type.getSimpleName());
        return found.get(0);
    }

    /**
     * Reads a boolean flag from the entity's persistent data. The tests check these keys on what
     * the combos spawn and set them with tag() to drive the impact handlers.
     */
    private static boolean tagged(Entity entity, String tag) {
        return entity.getPersistentData().m_128471_(tag);
    }

    /**
     * Returns the same entity so a constructor can be wrapped inline, as in the rocket lists
     * below.
     */
    private static <T extends Entity> T tag(T entity, String tag) {
        entity.getPersistentData().m_128379_(tag, true);
        return entity;
    }

    /** The projectile hits the target, as the game reports it. */
    private static void impact(Projectile projectile, Entity target) {
        // Posts the Forge event directly, so the hit is handled at once without the projectile
        // moving or colliding; the test then checks the handlers' effects right after.
        MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, new EntityHitResult(target)));
    }

    /** Epic Fight's weapon data would give the gauntlet a (non-fist) weapon category; here the test does. */
    private void holdGauntlet() {
        // The guard test shows why this matters: bare-handed, the guard window does not parry.
        EpicFightCapabilities.registerItemCapability(ModItems.GAUNTLET_OF_BULWARK.get(), WeaponCategories.SWORD);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAUNTLET_OF_BULWARK.get()));
    }

    // ---- gauntlets ----

    @Test
    void enderDuelistGuardBlocksAHitFromTheFrontDuringItsGuardNodeWhileOneFromBehindLands() {
        // Equipped with zero stacks, and the opener still plays, so the guard opener needs none.
        equip(SkillEDGuardCombo.ENDER_DUELIST_GUARD, 0);
        holdGauntlet();
        // The front mob is at +z, the way the player faces, and the one behind is at -z, both two
        // blocks away.
        Dummy front = mobAt(0, 2);
        Dummy behind = mobAt(0, -2);
        // The gauntlet tests make this call before the opener, which the next line's comment calls
        // the sprinting one; the third test passes false to leave that variant.
        player.m_6858_(true);
        assertTrue(combo(ComboTypes.KEY_1)); // the sprinting opener guards from 0 to 0.29 s
        // Two ticks puts the hits inside the 0 to 0.29 s window, and health is read only
        // afterwards so just the back hit can change it.
        ticks(2);
        float health = player.m_21223_();

        assertFalse(player.m_6469_(level.m_269111_().m_269333_(front), 3.0F));
        // Comparing the whole list means exactly one clash sound was played for the refused front
        // hit.
        assertEquals(List.of(EpicFightSounds.CLASH.get()), patch.playedSounds);
        assertTrue(player.m_6469_(level.m_269111_().m_269333_(behind), 3.0F));
        // The hit from behind lands in full: health falls by exactly 3.0.
        assertEquals(health - 3.0F, player.m_21223_());
    }

    @Test
    void enderDuelistGuardSprintKickTeleportsThePlayerInFrontOfTheNearestMob() {
        equip(SkillEDGuardCombo.ENDER_DUELIST_GUARD, 0);
        Dummy target = mobAt(0, 10);
        // Turned to face -z, toward the player, so "in front of" the mob is the side nearer the
        // player.
        target.m_146922_(180.0F); // faces the player (-z)
        player.m_6858_(true);

        assertTrue(combo(ComboTypes.KEY_3));
        // Eight ticks is past the 0.26 s point, about 5.2 ticks, at which the node teleports.
        ticks(8); // the teleport fires at 0.26 s of the node

        assertSame(target, patch.getTarget());
        assertEquals(0.0, player.m_20185_(), 1e-5);
        assertEquals(64.0, player.m_20186_(), 1e-9);
        // The player lands 1.75 blocks short of the mob at z 10, that is 10 - 1.75 = 8.25, keeping
        // x 0 and y 64.
        assertEquals(8.25, player.m_20189_(), 1e-5);
    }

    @Test
    void theGuardNeedsAWeaponInHandAndEndsWithItsWindow() {
        equip(SkillEDGuardCombo.ENDER_DUELIST_GUARD, 0);
        Dummy front = mobAt(0, 2);
        player.m_6858_(true);
        // Bare-handed (fist) the guard window does not parry.
        assertTrue(combo(ComboTypes.KEY_1));
        // Two ticks into the bare-handed opener, the front hit still lands.
        ticks(2);
        assertTrue(player.m_6469_(level.m_269111_().m_269333_(front), 3.0F));
        // Armed, the guard parries during the window, and its listener is gone once the window has passed.
        holdGauntlet();
        // 25 ticks, 1.25 s, lets the first node run out before the armed press.
        ticks(25);
        assertTrue(combo(ComboTypes.KEY_1));
        ticks(2);
        assertFalse(player.m_6469_(level.m_269111_().m_269333_(front), 3.0F));
        // 2 + 7 = 9 ticks is 0.45 s after the press, past the window, so the same front hit must
        // land again.
        ticks(7); // past 0.3 s
        assertTrue(player.m_6469_(level.m_269111_().m_269333_(front), 3.0F));
        // Cut short by the next press before 0.3 s, the window does not carry over to later attacks.
        assertTrue(combo(ComboTypes.KEY_1));
        ticks(2);
        assertTrue(InputManager.press(ComboTypes.KEY_1));
        // Turned off so the next opener is not the sprinting variant, and the front hit asserted
        // after it must land.
        player.m_6858_(false);
        assertTrue(combo(ComboTypes.KEY_1));
        ticks(2);
        assertTrue(player.m_6469_(level.m_269111_().m_269333_(front), 3.0F));
    }

    @Test
    void enderDuelistBulwarkSoulsNodesRunOnlyUnderSoulsGuardian() {
        equip(SkillEDBulwarkCombo.ENDER_DUELIST_BULWARK, 0);
        // Without Souls Guardian the first key 1 from the root plays the plain fist attack.
        assertTrue(combo(ComboTypes.KEY_1));
        assertSame(Animations.FIST_AUTO2, playing());

        // Lasts 600 ticks, 30 s, far longer than the two-node chain that follows.
        player.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.SOULS_GUARDIAN.get(), 600, 0));
        assertTrue(combo(ComboTypes.KEY_1, ComboTypes.KEY_1));
        assertSame(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_3, playing());
        // The entry second from the end of the history is the first souls node, so both nodes are
        // checked in order.
        assertSame(AnimsMoonless.MOONLESS_AUTO_1, patch.getAnimator().history.get(patch.getAnimator().history.size() - 2));

        // Waits for the node to end without leaving it, so the next press would continue the souls
        // chain.
        settle(false);
        player.m_21195_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get());
        assertFalse(InputManager.press(ComboTypes.KEY_1), "the souls chain stops without the effect");
    }

    @Test
    void enderDuelistMaelstromRaisesTaggedSandstormsThenTurnsThemIntoVoidVortices() {
        // Starts at 2 stacks; after two runs of the same chain the container is at 0.
        SkillContainer container = equip(SkillEDMaelstromCombo.ENDER_DUELIST_MAELSTROM, 2);
        // A sandstorm with no tag and no caster, at x 2; it must survive both runs untouched.
        Sandstorm_Entity someoneElses = new Sandstorm_Entity(level, 2, 64, 0, 400, 0, null);
        level.m_7967_(someoneElses);

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_4));
        settle(false);
        // The filter keeps only the skill's own sandstorms, leaving out the untagged one spawned
        // above.
        List<Sandstorm_Entity> tagged = inLevel(Sandstorm_Entity.class).stream().filter(s -> tagged(s, "woc_remastered:is_transformed_sandstorm")).toList();
        // The first run raises three tagged sandstorms and turns none of them into vortices yet.
        assertEquals(3, tagged.size());
        assertTrue(inLevel(Void_Vortex_Entity.class).isEmpty());

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_4));
        settle(false);
        assertEquals(0, container.getStack());
        // The second run removes every tagged sandstorm; only the untagged one is left.
        assertEquals(List.of(someoneElses), inLevel(Sandstorm_Entity.class));
        List<Void_Vortex_Entity> vortices = inLevel(Void_Vortex_Entity.class);
        assertEquals(3, vortices.size());
        // Each vortex stands where the sandstorm of the same index stood, relying on matching
        // iteration order.
        for (int i = 0; i < 3; i++) {
            assertEquals(tagged.get(i).m_20185_(), vortices.get(i).m_20185_(), 1e-9);
            assertEquals(tagged.get(i).m_20189_(), vortices.get(i).m_20189_(), 1e-9);
            // Each vortex is given a 120 tick lifespan, 6 s, and the player as its caster.
            assertEquals(120, vortices.get(i).lifespan);
            assertSame(player, vortices.get(i).caster);
        }
    }

    /** Key 3 then 3 is the kick that drops a vortex on the target; key 2 then 3 the dash that fires the guardian bullets. */
    private void kickAndBulletNodesSpawnTheirVortexAndBullets(Skill skill) {
        // Starts with one stack, which the kick spends; the dash then plays with zero stacks left.
        SkillContainer container = equip(skill, 1);
        Dummy target = mobAt(0, 6);

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_3));
        settle(false);
        assertEquals(0, container.getStack());
        Void_Vortex_Entity vortex = only(Void_Vortex_Entity.class);
        // The vortex lands exactly at the mob's feet, (0, 64, 6).
        assertEquals(new Vec3(0, 64, 6), vortex.m_20182_());
        assertSame(player, vortex.caster);

        assertTrue(combo(ComboTypes.KEY_2, ComboTypes.KEY_3));
        settle(false);
        List<Ender_Guardian_Bullet_Entity> bullets = inLevel(Ender_Guardian_Bullet_Entity.class);
        // Nine bullets, every one owned by the player, with the mob chosen as the patch's target.
        assertEquals(9, bullets.size());
        assertTrue(bullets.stream().allMatch(b -> b.m_19749_() == player));
        assertSame(target, patch.getTarget());
    }

    @Test
    void enderForceBulwarkKickAndDashSpawnTheVortexAndGuardianBullets() {
        kickAndBulletNodesSpawnTheirVortexAndBullets(SkillEFBulwarkCombo.ENDER_FORCE_BULWARK);
    }

    @Test
    void enderForceGuardKickAndDashSpawnTheVortexAndGuardianBullets() {
        kickAndBulletNodesSpawnTheirVortexAndBullets(SkillEFGuardSingleCombo.ENDER_FORCE_GUARD_SINGLE);
    }

    // ---- shoulder weapons ----

    /** The reload node (key 4) adds its stacks once it has played through. */
    private void reload(SkillContainer container, int expected) {
        // The expected value is the previous stack plus the reload's gain: the single weapons
        // below add 20 (3 to 23, 2 to 22), the dual ones 40 (7 to 47, 4 to 44).
        assertTrue(combo(ComboTypes.KEY_4));
        settle(false);
        assertEquals(expected, container.getStack());
    }

    @Test
    void witherizerSingleChargedShotNeedsFourStacksAndFiresATaggedHowitzer() {
        SkillContainer container = equip(SkillWitherizerSingleCombo.WITHERIZER_SINGLE, 3);
        // Three stacks is one short: key 3 still plays, but key 1, the charged shot, is refused.
        assertFalse(combo(ComboTypes.KEY_3, ComboTypes.KEY_1), "4 stacks needed");
        reload(container, 23);

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_1));
        settle(false);
        // The charged shot spends four stacks: 23 - 4 = 19.
        assertEquals(19, container.getStack());
        Wither_Howitzer_Entity rocket = only(Wither_Howitzer_Entity.class);
        assertTrue(tagged(rocket, "woc_remastered:is_charged_howitzer"));
        assertSame(player, rocket.m_19749_());
    }

    @Test
    void witherizerSingleHeldShotFiresTheWideHowitzerAndATapFiresASkull() {
        SkillContainer container = equip(SkillWitherizerSingleCombo.WITHERIZER_SINGLE, 16);
        // Held for 20 ticks before release, which takes the held-shot path rather than the tap.
        assertTrue(InputManager.press(ComboTypes.KEY_1, 20)); // held 20 ticks, then released
        settle(true);
        // The held shot spends three stacks, 16 to 13, and fires one wide howitzer of radius 3.5
        // with no skull.
        assertEquals(13, container.getStack());
        assertEquals(3.5F, only(Wither_Howitzer_Entity.class).radius);
        assertTrue(inLevel(Wither_Missile_Entity.class).isEmpty());

        // Back at the root after settle(true), a plain tap spends one stack, 13 to 12.
        assertTrue(InputManager.press(ComboTypes.KEY_1));
        settle(false);
        assertEquals(12, container.getStack());
        only(Wither_Missile_Entity.class);
        // The tap fires one skull and adds no howitzer, so one remains.
        assertEquals(1, inLevel(Wither_Howitzer_Entity.class).size());
    }

    @Test
    void witherizerDualHellfireVolleyNeedsEightStacksAndFiresTaggedFirestarterRockets() {
        SkillContainer container = equip(SkillWitherizerDualCombo.WITHERIZER_DUAL, 7);
        // Each rocket locks onto this mob, 20 blocks out along the player's facing.
        Dummy target = mobAt(0, 20);
        // Seven stacks is one short of the eight the volley needs.
        assertFalse(combo(ComboTypes.KEY_3, ComboTypes.KEY_3), "8 stacks needed");
        reload(container, 47);

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_3));
        settle(false);
        assertEquals(32, container.getStack()); // eight rockets: seven of 2 stacks, one of 1
        List<Wither_Homing_Missile_Entity> rockets = inLevel(Wither_Homing_Missile_Entity.class);
        assertEquals(8, rockets.size());
        for (Wither_Homing_Missile_Entity rocket : rockets) {
            assertTrue(tagged(rocket, "woc_remastered:is_firestarter_rocket"));
            assertSame(target, rocket.target);
            assertSame(player, rocket.m_19749_());
        }
    }

    @Test
    void voiderizerSingleRocketJumpNeedsThreeStacksInTheAirAndFiresATaggedVoidHowitzer() {
        SkillContainer container = equip(SkillVoiderizerSingleCombo.VOIDERIZER_SINGLE, 2);
        // Passes false here, unlike the true every other test keeps from start().
        player.m_6853_(false);
        assertFalse(combo(ComboTypes.KEY_2), "3 stacks needed");
        // 2 + 20 = 22 after the reload; the rocket jump then spends three, to 19.
        reload(container, 22);

        assertTrue(combo(ComboTypes.KEY_2));
        settle(false);
        assertEquals(19, container.getStack());
        assertTrue(player.m_21023_(MobEffects.f_19591_), "the node's slow_falling command gives the effect the code gives");
        Void_Howitzer_Entity rocket = only(Void_Howitzer_Entity.class);
        assertTrue(tagged(rocket, "woc_remastered:is_rocketjump_void_howitzer"));
        assertSame(player, rocket.m_19749_());
    }

    @Test
    void voiderizerSingleHeldShotSpendsFourStacksOnAVoidHowitzerAndATapOne() {
        SkillContainer container = equip(SkillVoiderizerSingleCombo.VOIDERIZER_SINGLE, 5);
        // Held for 18 ticks, then released: the held shot spends four stacks, 5 to 1.
        assertTrue(InputManager.press(ComboTypes.KEY_1, 18)); // held 18 ticks, then released
        settle(true);
        assertEquals(1, container.getStack());
        assertSame(player, only(Void_Howitzer_Entity.class).m_19749_());

        assertTrue(InputManager.press(ComboTypes.KEY_1));
        settle(false);
        // The tap spends the last stack, 1 to 0, and adds no void howitzer.
        assertEquals(0, container.getStack());
        assertEquals(1, inLevel(Void_Howitzer_Entity.class).size());
    }

    @Test
    void voiderizerDualHybridShotNeedsFiveStacksAndFiresATaggedVoidHowitzer() {
        SkillContainer container = equip(SkillVoiderizerDualCombo.VOIDERIZER_DUAL, 4);
        // Four stacks is one short; after reloading to 44 the hybrid shot spends five, to 39.
        assertFalse(combo(ComboTypes.KEY_3, ComboTypes.KEY_1), "5 stacks needed");
        reload(container, 44);

        assertTrue(combo(ComboTypes.KEY_3, ComboTypes.KEY_1));
        settle(false);
        assertEquals(39, container.getStack());
        Void_Howitzer_Entity rocket = only(Void_Howitzer_Entity.class);
        assertTrue(tagged(rocket, "woc_remastered:is_hybrid_void_howitzer"));
        assertSame(player, rocket.m_19749_());
    }

    // ---- the projectile handlers ----

    @Test
    void firestarterRocketBurnsAndHurtsTheLivingWithinTwoBlocksButItsOwner() {
        // The owner stands one block from the rocket at z 3, inside the two-block blast, and must
        // come out unhurt.
        player.m_6034_(0, 64, 2); // the owner stands in the blast
        Dummy struck = mobAt(0, 3);
        // Distances from the rocket: struck 0, beside 1.5, away 3, so only the first two are in
        // range.
        Dummy beside = mobAt(1.5, 3);
        Dummy away = mobAt(0, 6);
        Wither_Homing_Missile_Entity rocket = tag(new Wither_Homing_Missile_Entity(player, new Vec3(0, 0, 1), level, 5.0F, struck), "woc_remastered:is_firestarter_rocket");
        rocket.m_6034_(0, 64, 3);
        level.m_7967_(rocket);

        // Unlike the tests below, no impact() call: one tick lets the rocket move and the game
        // post the impact.
        ModLauncher.tick(); // its path touches the mob: the game posts the impact

        // Expected damage is 9 plus a fifth of the owner's value of the attribute read here; the
        // mobs start at 20 health, as the away mob shows.
        float hurt = 20.0F - (9.0F + 0.2F * (float) player.m_21133_(Attributes.f_22281_));
        assertEquals(hurt, struck.m_21223_(), 1e-5);
        assertEquals(hurt, beside.m_21223_(), 1e-5);
        assertTrue(struck.m_6060_() && beside.m_6060_());
        assertEquals(20.0F, away.m_21223_());
        assertFalse(away.m_6060_());
        assertEquals(player.m_21233_(), player.m_21223_());
        assertFalse(player.m_6060_());
    }

    @Test
    void chargedHowitzerStunsThoseInRangeButItsOwnerAndOnlyWhenTagged() {
        // The rocket sits at z 3: near is 3 blocks away, far 6, and the owner at the origin also
        // 3, so the stun reaches 3 blocks but not 6, and spares the owner.
        Dummy near = mobAt(0, 6);
        Dummy far = mobAt(0, 9);
        Wither_Howitzer_Entity rocket = new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, player);
        rocket.m_6034_(0, 64, 3);
        level.m_7967_(rocket);

        // The same rocket is struck twice, first untagged, so the tag is the only difference
        // between the two impacts.
        impact(rocket, near);
        assertNull(near.m_21124_(ModEffect.EFFECTSTUN.get()), "a plain howitzer stuns nobody");

        impact(tag(rocket, "woc_remastered:is_charged_howitzer"), near);
        MobEffectInstance stun = near.m_21124_(ModEffect.EFFECTSTUN.get());
        assertNotNull(stun);
        // The stun lasts 80 ticks, 4 s.
        assertEquals(80, stun.m_19557_());
        assertNull(far.m_21124_(ModEffect.EFFECTSTUN.get()));
        assertNull(player.m_21124_(ModEffect.EFFECTSTUN.get()));
    }

    @Test
    void rocketJumpHowitzersPushOthersAwayAndSendTheOwnerBackAndUpWithoutFallDamage() {
        Dummy other = mobAt(0, 3);
        List<Projectile> rockets = List.of(
                tag(new Wither_Howitzer_Entity(ModEntities.WITHER_HOWITZER.get(), level, player), "woc_remastered:is_rocketjump_howitzer"),
                tag(new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, player), "woc_remastered:is_rocketjump_void_howitzer"));
        // Velocities and the field set to 6.0 are reset before each rocket, so the second
        // iteration does not inherit the first's results.
        for (Projectile rocket : rockets) {
            rocket.m_6034_(0, 64, 1);
            level.m_7967_(rocket);
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 6.0F;
            other.m_20256_(Vec3.f_82478_);

            impact(rocket, other);

            // Recoil is exactly (0, 0.8, -1.4), whichever of the two rocket kinds hit.
            Vec3 recoil = player.m_20184_(); // facing +z: thrown back (-z) and up
            assertEquals(0.0, recoil.f_82479_, 1e-6);
            assertEquals(0.8, recoil.f_82480_, 1e-6);
            assertEquals(-1.4, recoil.f_82481_, 1e-6);
            assertEquals(0.0F, player.f_19789_);
            Vec3 push = other.m_20184_();
            // The 2 is the gap between the rocket at z 1 and the mob at z 3; the expected push
            // works out to about 4.295 along +z, away from the rocket.
            assertEquals(3.0 * (1 - 2 / 5.5) * 2.25, push.f_82481_, 1e-6);
            assertTrue(push.f_82480_ > 0);
        }
    }

    @Test
    void hybridVoidHowitzerLeavesASmokeCloudOwnedByTheShooter() {
        Dummy struck = mobAt(2, 5);
        Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, player);
        rocket.m_6034_(2, 64, 5);
        level.m_7967_(rocket);
        // The untagged impact must spawn no smoke; the same rocket is then tagged and struck
        // again.
        impact(rocket, struck);
        assertTrue(inLevel(Wither_Smoke_Effect_Entity.class).isEmpty(), "a plain void howitzer leaves no smoke");

        impact(tag(rocket, "woc_remastered:is_hybrid_void_howitzer"), struck);
        Wither_Smoke_Effect_Entity smoke = only(Wither_Smoke_Effect_Entity.class);
        // The cloud sits at the rocket's position, (2, 64, 5), and belongs to the shooter.
        assertEquals(new Vec3(2, 64, 5), smoke.m_20182_());
        assertSame(player, smoke.owner);
        assertEquals(4.0F, smoke.getRadius());
        assertEquals(400, smoke.getDuration());
        // The radius shrinks by 4 / 400 = 0.01 each tick, so the cloud's 4.0 radius reaches zero
        // just as its 400 ticks end.
        assertEquals(-4.0F / 400, smoke.radiusPerTick, 1e-7);
    }

    @Test
    void shotgunPelletsResetTheTargetsInvulnerabilitySoTheNextPelletLandsToo() {
        Dummy target = mobAt(0, 3);
        Laser_Beam_Entity pellet = tag(new Laser_Beam_Entity(ModEntities.LASER_BEAM.get(), level), "woc_remastered:is_shotgun_projectile");
        // Both hits from a source built from the tagged pellet and the player land back to back,
        // 20 to 16.
        assertTrue(target.m_6469_(level.m_269111_().m_269104_(pellet, player), 2.0F));
        assertTrue(target.m_6469_(level.m_269111_().m_269104_(pellet, player), 2.0F));
        assertEquals(16.0F, target.m_21223_());

        Dummy other = mobAt(0, -3);
        Laser_Beam_Entity plain = new Laser_Beam_Entity(ModEntities.LASER_BEAM.get(), level);
        // With an untagged pellet the second immediate hit is refused, leaving the mob at 18.
        assertTrue(other.m_6469_(level.m_269111_().m_269104_(plain, player), 2.0F));
        assertFalse(other.m_6469_(level.m_269111_().m_269104_(plain, player), 2.0F));
        assertEquals(18.0F, other.m_21223_());
    }
}
