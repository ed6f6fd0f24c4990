/*
 * Server-side tests for the mod's weapon-innate combo skills and the entities and handlers they
 * drive. Before each test, start opens a world, lays a 33 by 33 floor at y 63 with the player
 * standing on it at the origin, and takes the weapon innate slot; a test equips a skill there,
 * presses combo keys through InputManager with combo, and waits with await until the spawned
 * entities appear. The assertions count and inspect what each node raised, the effects, stacks and
 * resources it changed, and how the mod's handlers treat tagged and untagged Cataclysm mines,
 * hooks and storms. The helpers share the level, player, patch and container fields that start
 * fills.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.*;

import com.github.L_Ender.cataclysm.capabilities.HookCapability;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Mine_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Cm_Falling_Block_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.Sandstorm_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Axe_Blade_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flame_Jet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lightning_Spear_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Phantom_Halberd_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Player_Ceraunus_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Hook_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Tentacle_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.L_Ender.cataclysm.init.ModCapabilities;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.items.Ceraunus;
import com.p1nero.invincible.api.skill.ComboType;
import com.p1nero.invincible.capability.InvinciblePlayer;
import com.p1nero.invincible.client.InputManager;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.CircularWaveEntity;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.event.manager.IgnisAbyssFbDelayManager;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillAbyssalClaw;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillAbyssalClawGB;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillFlameAvatarCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillFlameAvatarKnightCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillSandstormOfWrathCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillTidalElectricityCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.forges.SkillinfernalAwokenCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.forges.SkillinfernalAwokenTSCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.forges.SkillinfernalAwokenVFCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.the_annihilator.SkillRisingWingsCombo;
import com.pelrelor.woc_remastered.gameasset.comboskill.the_annihilator.SkillSparkOTWCombo;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ModLauncher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

import static com.p1nero.invincible.api.skill.ComboTypes.*;

class CombosPart1Test {
    /** Plain solid ground, as stone would be. */
    private static final Block GROUND = new Block(BlockBehaviour.Properties.m_284310_());

    private ServerLevel level;
    private ServerPlayer player;
    private ServerPlayerPatch patch;
    /**
     * The weapon innate slot: equip fills it, and tests read and set its stack and resource
     * directly.
     */
    private SkillContainer container;

    @BeforeEach
    void start() throws Exception {
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
        patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        // x and z each run from -16 to 16 inclusive, so 33 × 33 = 1089 blocks lie at y 63 and
        // every mob placed by mobAt stands on the floor.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) level.m_7731_(new BlockPos(x, 63, z), GROUND.m_49966_(), 3);
        }
        // y 64 is directly on top of the floor; the sandstorm self test later sets m_6853_ back to
        // false.
        player.m_6034_(0, 64, 0);
        player.m_6853_(true);
    }

    /**
     * Puts the skill in the weapon innate slot, as Epic Fight does for a weapon naming it (nothing in the tree
     * binds these skills). Stacks above one need the max_stacks a skill parameter file would give (none ships).
     */
    private void equip(Skill skill, int stack) {
        // Raises the skill's params only when the wanted stack exceeds its max, e.g. stack 2 on a
        // skill with a max of 1 writes max_stacks 2; smaller stacks leave the params as they are.
        if (stack > skill.getMaxStack()) {
            CompoundTag params = new CompoundTag();
            params.m_128405_("max_stacks", stack);
            skill.setParams(params);
        }
        // The stack is set after the skill because setSkill can reset it: the Abyssal Claw GB test
        // sees the stack at 0 right after a setSkill.
        container.setSkill(skill);
        container.setStack(stack);
    }

    /** Presses each key once the previous node has finished playing, then lets the last node play for ticks. */
    private void combo(int ticks, ComboType... keys) {
        for (ComboType key : keys) {
            while (InvinciblePlayer.get(patch).playing != null) ModLauncher.tick();
            // press reports whether a node took the key, so a key with no matching node fails here
            // with the key in the message.
            assertTrue(InputManager.press(key), "a node takes " + key);
        }
        // With 0 the helper returns right after the last press, leaving that node still playing.
        ticks(ticks);
    }

    /** Lets the playing node finish and the combo fall back to its root. */
    private void settle() {
        while (InvinciblePlayer.get(patch).playing != null) ModLauncher.tick();
        // RESET_TICKS after the node ends lets the combo fall back to its root, so the next combo
        // starts from the first node.
        ticks(InvinciblePlayer.RESET_TICKS);
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    private <T> List<T> inLevel(Class<T> type) {
        List<T> found = new ArrayList<>();
        // isInstance also accepts subclasses of the type; the whole entity list is scanned on each
        // call.
        level.allEntities().forEach(e -> { if (type.isInstance(e)) found.add(type.cast(e)); });
        return found;
    }

    /** Ticks until entities of the type are in the level (at most maxTicks) and returns them. */
    private <T> List<T> await(Class<T> type, int maxTicks) {
        // Stops at the first tick any entity of the type exists, or after maxTicks; the list it
        // returns holds only those present then, so the counts below assume a node raises all its
        // entities within one tick.
        for (int i = 0; i < maxTicks && inLevel(type).isEmpty(); i++) ModLauncher.tick();
        assertFalse(inLevel(type).isEmpty(), type.getSimpleName() + " appears");
        return inLevel(type);
    }

    /** A plain mob, standing where a zombie would. */
    private static class Dummy extends Mob {
        /**
         * A new EntityType created directly with Dummy::new as factory, 0.6 wide and 1.95 tall.
         */
        static final EntityType<Dummy> TYPE = new EntityType<>(Dummy::new, MobCategory.MONSTER, EntityDimensions.m_20395_(0.6F, 1.95F), false, "dummy");

        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Spawned at y 64, on the floor, so the nodes' ground-level reach can find it.
     */
    private Dummy mobAt(double x, double z) {
        Dummy mob = Dummy.TYPE.m_20615_(level);
        mob.m_6034_(x, 64, z);
        level.m_7967_(mob);
        return mob;
    }

    private static boolean fired(Entity fireball) {
        // Only called on the filtered fireball list; any other entity would throw a
        // ClassCastException on the cast.
        return fireball instanceof Ignis_Fireball_Entity f ? f.fired : ((Ignis_Abyss_Fireball_Entity) fireball).fired;
    }

    /** The fireballs the node queued wait unfired, then each is fired within maxTicks. */
    private void assertQueuedFireballsFire(int maxTicks) {
        // Counts both fireball classes together: exactly three, none fired yet, and all fired once
        // maxTicks have passed.
        List<Entity> fireballs = level.allEntities().stream()
                .filter(e -> e instanceof Ignis_Fireball_Entity || e instanceof Ignis_Abyss_Fireball_Entity).toList();
        assertEquals(3, fireballs.size());
        assertTrue(fireballs.stream().noneMatch(CombosPart1Test::fired));
        ticks(maxTicks);
        assertTrue(fireballs.stream().allMatch(CombosPart1Test::fired));
    }

    @Test
    void flameAvatarFireballNodeFiresThreeQueuedFireballsAtTheTargetAndItsLastChainNodeSpawnsTheLandWave() {
        equip(SkillFlameAvatarCombo.FLAME_AVATAR, 1);
        Dummy target = mobAt(0, 10);
        combo(0, KEY_3);
        List<Ignis_Fireball_Entity> fireballs = await(Ignis_Fireball_Entity.class, 20);
        assertEquals(3, fireballs.size());
        List<Integer> firedAt = new ArrayList<>();
        // Ticks are counted from the one after await returned, which is why they read one less
        // than the message's 40, 45, 50.
        for (int tick = 1; tick <= 50; tick++) {
            ModLauncher.tick();
            for (Ignis_Fireball_Entity f : fireballs) {
                // A fireball is recorded only while the list holds no more entries than its index,
                // so with list order matching firing order each is recorded once, on its first
                // fired tick.
                if (!f.fired || firedAt.size() > fireballs.indexOf(f)) continue;
                firedAt.add(tick);
                Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(f.m_20182_()).m_82541_();
                // A dot product above 0.99 between the unit velocity and the unit vector to the
                // target's box centre means it flies at the target.
                assertTrue(f.m_20184_().m_82541_().m_82526_(toTarget) > 0.99, "flies at the target");
            }
        }
        assertEquals(List.of(39, 44, 49), firedAt, "40, 45 and 50 ticks counting the one they were queued in");

        settle();
        // The chain 1-1-1-1-3-3 ends on the node that spawns the land wave, whose caster must be
        // the player.
        combo(0, KEY_1, KEY_1, KEY_1, KEY_1, KEY_3, KEY_3);
        assertEquals(List.of(player), await(LandWaveControllerEntity.class, 10).stream().map(LandWaveControllerEntity::getCaster).toList());
    }

    @Test
    void flameAvatarKnightGivesSoulsPhaseThenCastsSoulFireballsAndItsSlamRaisesAWave() {
        // Stack 2 lets the 4-4 node spend it; the 0 asserted afterwards shows it took both
        // charges.
        equip(SkillFlameAvatarKnightCombo.FLAME_AVATAR_KNIGHT, 2);
        mobAt(0, 10);
        combo(12, KEY_4, KEY_4);
        assertTrue(player.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get()));
        assertEquals(0, container.getStack());

        // Recharged to 1 so the 2-3 node can run while souls phase lasts.
        container.setStack(1);
        combo(0, KEY_2, KEY_3);
        assertTrue(await(Ignis_Fireball_Entity.class, 13).stream().allMatch(f -> f.soul), "soul fireballs in souls phase");
        combo(0, KEY_1);
        // The wave starts exactly at the player's position.
        assertEquals(player.m_20182_(), await(CircularWaveEntity.class, 20).get(0).m_20182_());
        assertQueuedFireballsFire(50);
    }

    @Test
    void sparkOfTheWingsGivesMaleSoulsPhaseThenItsSkyDiveQueuesFireballsAndRaisesWaves() {
        equip(SkillSparkOTWCombo.SPARK_OF_THE_WINGS, 2);
        mobAt(0, 10);
        combo(12, KEY_4, KEY_4);
        assertTrue(player.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get()));
        // Unlike the knight skill, this 4-4 node leaves one of the two charges.
        assertEquals(1, container.getStack());

        combo(0, KEY_3, KEY_1, KEY_1);
        // Three circular waves must already exist in the first tick any appears.
        assertEquals(3, await(CircularWaveEntity.class, 10).size());
        assertQueuedFireballsFire(185);
    }

    @Test
    void risingWingsNodesPassOnlyWithTheirWeaponCategoryAndSpawnAxeBladesOrPhantomHalberds() {
        // Two plain items stand for the weapons: the "mace" is registered as a sword and the
        // "halberd" as a spear, so the nodes are told apart only by category.
        Item mace = new Item(new Item.Properties());
        Item halberd = new Item(new Item.Properties());
        EpicFightCapabilities.registerItemCapability(mace, WeaponCategories.SWORD);
        EpicFightCapabilities.registerItemCapability(halberd, WeaponCategories.SPEAR);

        equip(SkillRisingWingsCombo.RISING_WINGS_MACE, 1);
        // With bare fists or a spear-category item the node must refuse the key.
        assertFalse(InputManager.press(KEY_3), "bare fists");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(halberd));
        assertFalse(InputManager.press(KEY_3), "a halberd");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(mace));
        combo(0, KEY_3, KEY_3);
        assertEquals(5, await(Axe_Blade_Entity.class, 12).size());

        container.setStack(1); // charged again: the two Rising Wings skills hand their stack over on a swap
        equip(SkillRisingWingsCombo.RISING_WINGS_HALBERD, 0);
        assertFalse(InputManager.press(KEY_3), "a mace");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The halberd node accepts a spear-category item in the off hand with the main hand empty.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(halberd));
        combo(0, KEY_3, KEY_3);
        List<Phantom_Halberd_Entity> halberds = await(Phantom_Halberd_Entity.class, 14);
        // 100 phantom halberds, each with the player as caster.
        assertEquals(100, halberds.size());
        assertTrue(halberds.stream().allMatch(h -> h.caster == player));
    }

    @Test
    void sandstormOfWrathSelfStormIsPinnedToItsCasterAndHurtsMobsInIt() {
        equip(SkillSandstormOfWrathCombo.SANDSTORM_OF_WRATH, 0);
        // Key 4 leads to the self storm with this false; the dash-kick test instead keeps it true
        // and sets m_6858_.
        player.m_6853_(false);
        combo(0, KEY_4);
        Sandstorm_Entity storm = await(Sandstorm_Entity.class, 14).get(0);
        // The tag on the storm's persistent data marks it as a self storm for the mod's handler.
        assertTrue(storm.getPersistentData().m_128471_("woc_remastered:is_sandstorm_self"));
        assertSame(player, storm.getCaster());

        // The player moves after the storm exists; 4 ticks later the storm must stand exactly at
        // the player, and the mob 1 block away must be hurt and cursed while the caster's health
        // stays unchanged.
        player.m_6034_(6, 64, 2);
        Dummy mob = mobAt(6, 3);
        float health = mob.m_21223_(), playerHealth = player.m_21223_();
        ticks(4);
        assertEquals(player.m_20182_(), storm.m_20182_());
        assertTrue(mob.m_21223_() < health);
        assertTrue(mob.m_21023_(ModEffect.EFFECTCURSE_OF_DESERT.get()));
        assertEquals(playerHealth, player.m_21223_());
    }

    @Test
    void sandstormOfWrathDashKickRaisesItsStelesFromTheGroundUnderTheCaster() {
        equip(SkillSandstormOfWrathCombo.SANDSTORM_OF_WRATH, 0);
        player.m_6858_(true);
        combo(0, KEY_4);
        List<Ancient_Desert_Stele_Entity> steles = await(Ancient_Desert_Stele_Entity.class, 14);
        // 14 steles, each at exactly y 61.
        assertEquals(14, steles.size());
        assertTrue(steles.stream().allMatch(s -> s.m_20186_() == 61.0), "sunk 3 below the open ground at 64");
    }

    @Test
    void tidalElectricityStrikesLightningThenItsAnchorNodeLiftsTheThrownAnchorAndRainsSpears() {
        equip(SkillTidalElectricityCombo.TIDAL_ELECTRICITY, 1);
        combo(0, KEY_1, KEY_1, KEY_1);
        // Three 1 presses end on the lightning node; the storm's caster field must be the player.
        assertSame(player, await(Lightning_Storm_Entity.class, 10).get(0).caster);

        // A Ceraunus in hand, whose NBT receives the thrown anchor's UUID under "thrown_anchor".
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new Ceraunus(new Item.Properties())));
        settle();
        combo(0, KEY_3, KEY_1);
        Player_Ceraunus_Entity anchor = await(Player_Ceraunus_Entity.class, 20).get(0);
        assertEquals(anchor.m_20148_(), player.m_21205_().m_41784_().m_128342_("thrown_anchor"));

        // With a target set and 61 ticks passed, the 3-4 chain lifts the anchor to exactly 0,
        // 72.5, 0, after which spears must appear within 60 ticks.
        patch.setAttackTarget(mobAt(0, 8));
        ticks(61);
        combo(14, KEY_3, KEY_4);
        assertEquals(new Vec3(0, 72.5, 0), anchor.m_20182_());
        await(Lightning_Spear_Entity.class, 60);
    }

    @Test
    void abyssalClawHeldAttackSendsTentaclesAtWhatItHitsAndItsShotFiresTheHook() {
        equip(SkillAbyssalClaw.ABYSSAL_CLAW, 0);
        Dummy mob = mobAt(0, 1.5);
        // Key 1 held for 20 ticks; the mob at 1.5 blocks is in reach, and the tentacle must head
        // for its id.
        assertTrue(InputManager.press(KEY_1, 20));
        Tidal_Tentacle_Entity tentacle = await(Tidal_Tentacle_Entity.class, 8).get(0);
        assertEquals(mob.m_19879_(), tentacle.toEntityID);

        settle();
        combo(2, KEY_4);
        assertEquals(1, inLevel(Tidal_Hook_Entity.class).size());
        // Firing the hook also sets the player's hook capability.
        assertTrue(ModCapabilities.getCapability(player, ModCapabilities.HOOK_CAPABILITY).hasHook());
    }

    @Test
    void abyssalClawGbHeldStrikeSendsATentacleAtWhatItHitsAndATapSwingsPlainly() {
        equip(SkillAbyssalClawGB.ABYSSAL_CLAW_GB, 0);
        Dummy mob = mobAt(0, 1.5);
        // A plain tap plays SWORD_DUAL_AUTO1 and, after settling, has raised no tentacle.
        assertTrue(InputManager.press(KEY_1));
        assertEquals(Animations.SWORD_DUAL_AUTO1, InvinciblePlayer.get(patch).playing.getAnimationAccessor());
        settle();
        assertTrue(inLevel(Tidal_Tentacle_Entity.class).isEmpty());

        assertTrue(InputManager.press(KEY_1, 45)); // held 45 ticks, then released
        assertEquals(mob.m_19879_(), await(Tidal_Tentacle_Entity.class, 8).get(0).toEntityID);
    }

    @Test
    void abyssalClawGbMinesExplodeByTheHookAndPullItsOwnerAndTheSkillGetsItsStackBackWhenReequipped() {
        equip(SkillAbyssalClawGB.ABYSSAL_CLAW_GB, 1);
        combo(0, KEY_3, KEY_1);
        List<Abyss_Mine_Entity> mines = await(Abyss_Mine_Entity.class, 12);
        // 21 mines, each carrying the hook-mine tag the mod's handler looks for.
        assertEquals(21, mines.size());
        assertTrue(mines.stream().allMatch(m -> m.getPersistentData().m_128471_("woc_remastered:is_hook_abyssmine")));
        combo(2, KEY_4);
        Tidal_Hook_Entity hook = inLevel(Tidal_Hook_Entity.class).get(0);

        // Picks a mine whose position lies in no other mine's box grown by 2.5, so moving the hook
        // onto it can touch that mine alone.
        Abyss_Mine_Entity mine = mines.stream().filter(m -> mines.stream().noneMatch(o -> o != m && o.m_20191_().m_82400_(2.5).m_82390_(m.m_20182_()))).findFirst().orElseThrow();
        hook.m_6034_(mine.m_20185_(), mine.m_20186_(), mine.m_20189_()); // the hook has flown to the mine
        ModLauncher.tick();
        // After one tick exactly the chosen mine is removed.
        assertEquals(List.of(mine), mines.stream().filter(Entity::m_213877_).toList(), "one mine per hook per tick");
        // The expected pull is the vector from player to mine times 0.45, matched within 1e-6.
        Vec3 pull = mine.m_20182_().m_82546_(player.m_20182_()).m_82490_(0.45);
        assertTrue(player.m_20184_().m_82554_(pull) < 1e-6, "the owner is pulled toward the mine");
        // The hook capability is cleared once the mine has gone off.
        assertFalse(ModCapabilities.getCapability(player, ModCapabilities.HOOK_CAPABILITY).hasHook());

        container.setStack(1);
        // Swapping to the other claw and back leaves the stack at 0 at once; one tick later it is
        // back at 1.
        container.setSkill(SkillAbyssalClaw.ABYSSAL_CLAW);
        container.setSkill(SkillAbyssalClawGB.ABYSSAL_CLAW_GB);
        assertEquals(0, container.getStack());
        ModLauncher.tick();
        assertEquals(1, container.getStack(), "restored");
    }

    /** Plays the a-a-a-a-c finisher of the skill and counts what it raised. */
    private int finisherSpawns(Skill skill, Class<? extends Entity> type) {
        // Equipped with stack 0 and settled so the chain starts at the root; await's 6 ticks bound
        // how long the finisher may take to raise its entities.
        equip(skill, 0);
        settle();
        combo(0, KEY_1, KEY_1, KEY_1, KEY_1, KEY_3);
        return await(type, 6).size();
    }

    @Test
    void infernalAwokenCombosRaiseTheirJetsStormsOrRunesAndTheLavaNodeTurnsLavaIntoResource() {
        // Each call counts a different class, so entities left by an earlier finisher do not add
        // to a later count.
        assertEquals(36, finisherSpawns(SkillinfernalAwokenCombo.INFERNAL_AWOKEN, Flame_Jet_Entity.class), "jets");
        assertEquals(36, finisherSpawns(SkillinfernalAwokenTSCombo.INFERNAL_AWOKEN_THUNDERSTORM, Lightning_Storm_Entity.class), "storms");
        assertEquals(30, finisherSpawns(SkillinfernalAwokenVFCombo.INFERNAL_AWOKEN_VOID_FORGED, Void_Rune_Entity.class), "runes");

        equip(SkillinfernalAwokenCombo.INFERNAL_AWOKEN, 0);
        settle();
        // Three lava blocks in reach, one replacing a floor block at y 63; a fourth at x 5 is
        // expected to stay lava.
        BlockPos[] lava = {new BlockPos(2, 63, 1), new BlockPos(-4, 64, 3), new BlockPos(1, 65, -4)};
        for (BlockPos pos : lava) level.m_7731_(pos, Blocks.f_49991_.m_49966_(), 3);
        level.m_7731_(new BlockPos(5, 64, 0), Blocks.f_49991_.m_49966_(), 3); // out of reach
        combo(7, KEY_4, KEY_3);
        for (BlockPos pos : lava) assertTrue(level.m_46859_(pos));
        assertEquals(Blocks.f_49991_, level.m_8055_(new BlockPos(5, 64, 0)).m_60734_());
        // The resource must end at exactly 150 after the 4-3 node.
        assertEquals(150.0F, container.getResource());
    }

    @Test
    void skillTooltipsOpenWithTheSkillAndItsConsumptionThenListTheirLines() {
        Skill[] skills = {SkillFlameAvatarCombo.FLAME_AVATAR, SkillFlameAvatarKnightCombo.FLAME_AVATAR_KNIGHT,
                SkillSparkOTWCombo.SPARK_OF_THE_WINGS, SkillRisingWingsCombo.RISING_WINGS_MACE,
                SkillSandstormOfWrathCombo.SANDSTORM_OF_WRATH, SkillTidalElectricityCombo.TIDAL_ELECTRICITY,
                SkillAbyssalClaw.ABYSSAL_CLAW, SkillAbyssalClawGB.ABYSSAL_CLAW_GB, SkillinfernalAwokenCombo.INFERNAL_AWOKEN,
                SkillinfernalAwokenTSCombo.INFERNAL_AWOKEN_THUNDERSTORM, SkillinfernalAwokenVFCombo.INFERNAL_AWOKEN_VOID_FORGED};
        for (Skill skill : skills) {
            // Tooltips built for an empty stack, with null as the second argument.
            List<String> lines = skill.getTooltipOnItem(ItemStack.f_41583_, null, patch).stream().map(Component::getString).toList();
            String own = skill.getTranslationKey();
            // The first line opens with the skill's translation key followed by "[".
            assertTrue(lines.get(0).startsWith(own + "["), lines.get(0)); // then its consumption, which the skill data sets
            // A blank line, then tooltip1; "_mace" is stripped from the key so the mace skill is
            // checked against the shared Rising Wings text.
            assertEquals(List.of("", own.replace("_mace", "") + ".tooltip1"), lines.subList(1, 3), own); // both Rising Wings share one text
            Set<String> keys = new HashSet<>();
            for (int i = 1; i < lines.size(); i++) {
                String line = lines.get(i);
                // After the heading, a blank line must follow a non-blank one, so no two blanks in
                // a row, and each other line must be a tooltip key not seen before.
                assertTrue(line.isEmpty() ? !lines.get(i - 1).isEmpty() : line.matches("skill\\.woc_remastered\\.[a-z_]+\\.tooltip[0-9_]+") && keys.add(line), own + ": " + line);
            }
            // The list may not end on a blank line.
            assertFalse(lines.get(lines.size() - 1).isEmpty());
        }
    }

    @Test
    void landAndCircularWavesRaiseSpikesTickByTickAndHurtWhatTheyReachButNotTheirCaster() {
        Dummy ahead = mobAt(0, 3);
        float health = ahead.m_21223_();
        // A land wave controller cast by the player, with the mob standing 3 ahead along z.
        level.m_7967_(new LandWaveControllerEntity(WOCREntities.LAND_WAVE_CONTROLLER.get(), level, player, 6, 2, 5.0F, 0.1, 0.5F, 0.2, 0.15));
        List<Integer> spikes = new ArrayList<>();
        for (int tick = 1; tick <= 6; tick++) {
            // Checked before each tick, so the mob must be untouched through tick 5 and lose
            // exactly 5 only on tick 6.
            assertEquals(health, ahead.m_21223_(), "not reached before wave 3 at tick 6");
            ModLauncher.tick();
            spikes.add(inLevel(Cm_Falling_Block_Entity.class).size());
        }
        // Wave w adds ceil(π/2 × w) spikes: 2, then 2 + 4 = 6, then 6 + 5 = 11.
        assertEquals(List.of(0, 2, 2, 6, 6, 11), spikes, "waves of ceil(pi/2 x wave) spikes every second tick");
        assertEquals(health - 5.0F, ahead.m_21223_());
        ticks(8);
        assertTrue(inLevel(LandWaveControllerEntity.class).isEmpty(), "gone after wave 6");

        Dummy around = mobAt(-2.5, 0);
        float aroundHealth = around.m_21223_(), playerHealth = player.m_21223_();
        // A circular wave around the player, with a mob 2.5 blocks out.
        level.m_7967_(new CircularWaveEntity(WOCREntities.CIRCULAR_WAVE.get(), level, player, 0.5F, 3.0F, 1.0F, 2, 4.0F, 0.1, 0.1, 0.15));
        ticks(2);
        // After 2 ticks neither the caster under the first ring nor the mob at 2.5 has been hit.
        assertEquals(playerHealth, player.m_21223_(), "the first ring stands on its caster");
        assertEquals(aroundHealth, around.m_21223_());
        ticks(4);
        // By tick 6 the mob has lost exactly 4, and by tick 8 the wave is gone.
        assertEquals(aroundHealth - 4.0F, around.m_21223_());
        assertEquals(playerHealth, player.m_21223_());
        ticks(2);
        assertTrue(inLevel(CircularWaveEntity.class).isEmpty(), "gone past its max radius");
    }

    @Test
    void aQueuedFireballWhoseTargetDiedFliesAlongItsFirstAim() {
        Dummy target = mobAt(0, 10);
        Ignis_Abyss_Fireball_Entity fireball = new Ignis_Abyss_Fireball_Entity(ModEntities.IGNIS_ABYSS_FIREBALL.get(), level);
        fireball.m_6034_(0, 66, 0);
        level.m_7967_(fireball);
        // Queued at the target with aim 1, 0, 0; the target is then killed so the fireball has
        // only that first aim left.
        IgnisAbyssFbDelayManager.add(fireball, target, new Vec3(1, 0, 0), 3, 2.0F, 0.0F);
        target.m_6469_(level.m_269111_().m_269075_(player), 1000.0F);
        ticks(2);
        // For two ticks it stays unfired with zero velocity.
        assertFalse(fireball.fired);
        assertEquals(Vec3.f_82478_, fireball.m_20184_(), "held still");
        ModLauncher.tick();
        assertTrue(fireball.fired);
        // On the third tick it fires with velocity 2, 0, 0: the first aim doubled.
        assertEquals(new Vec3(2, 0, 0), fireball.m_20184_());
    }

    @Test
    void handlersLeaveUntaggedMinesAndStormsAndOtherCastersStormsAlone() {
        // A mine with no hook-mine tag, and a hook placed on it.
        Abyss_Mine_Entity mine = new Abyss_Mine_Entity(level, 3, 64, 0, 0.0F, 0, player);
        level.m_7967_(mine);
        Tidal_Hook_Entity hook = new Tidal_Hook_Entity(ModEntities.TIDAL_HOOK.get(), player, level);
        hook.m_6034_(3, 64, 0);
        level.m_7967_(hook);
        Sandstorm_Entity untagged = new Sandstorm_Entity(level, 5, 64, 5, 100, 0.0F, player);
        // One storm untagged and cast by the player, one tagged but cast by a mob.
        Sandstorm_Entity others = new Sandstorm_Entity(level, -5, 64, 5, 100, 0.0F, mobAt(-5, 6));
        others.getPersistentData().m_128379_("woc_remastered:is_sandstorm_self", true);
        level.m_7967_(untagged);
        level.m_7967_(others);
        ticks(4);
        // After 4 ticks the mine is still there, the player has not been pulled, and both storms
        // keep exactly their spawn positions.
        assertFalse(mine.m_213877_());
        assertEquals(Vec3.f_82478_, player.m_20184_());
        assertEquals(new Vec3(5, 64, 5), untagged.m_20182_());
        assertEquals(new Vec3(-5, 64, 5), others.m_20182_());
    }
}
