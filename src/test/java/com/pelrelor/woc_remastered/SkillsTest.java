/*
 * Checks the mod's Epic Fight skills end to end. It covers that they and their data keys are
 * built, that the cataclysmic arts cast from the key and grab a mob or open a rift, and that
 * passives and the mover keep their effects. It also checks that the trail and innate stacks
 * change and are restored, and that boss loot pools carry the art skill books at the configured
 * odds. Each test starts a fresh world with the player on the ground and takes its
 * ServerPlayerPatch. The helpers hand in skill parameters and weapon categories directly. What
 * reaches the client is read through localPatch after a tick.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Dimensional_Rift_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.data.conditions.WeaponCategoryCondition;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.gameasset.comboskill.SkillAbyssalClaw;
import com.pelrelor.woc_remastered.gameasset.comboskill.the_annihilator.SkillRisingWingsCombo;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.WOCRSkillDataKeys;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.ModLauncher;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.SkillLootTableRegistryEvent;
import yesman.epicfight.config.CommonConfig;
import yesman.epicfight.data.loot.function.SetSkillFunction;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.item.EpicFightItems;

class SkillsTest {
    private ServerLevel level;
    private ServerPlayer player;
    private ServerPlayerPatch patch;

    @BeforeEach
    void start() throws Exception {
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
        // The player starts on the ground, which the art casts below need. The flamePiercer test
        // shows that a player set off the ground cannot cast.
        player.m_6853_(true);
        patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
    }

    @AfterEach
    void releaseKey() {
        WOCRKeyBinds.EXECUTE_CA_SKILL.m_7249_(false);
        // The drop-chance test changes this shared config value, so it goes back to 0 after every
        // test.
        CommonConfig.skillBookMobDropChanceModifier = 0;
    }

    // ---- helpers ----

    /** A plain hostile mob for the arts to grab. */
    private static class Dummy extends Monster {
        /**
         * One EntityType, built here with the MONSTER category, shared by every Dummy.
         */
        static final EntityType<Dummy> TYPE = new EntityType<>(Dummy::new, MobCategory.MONSTER, EntityDimensions.m_20395_(0.6F, 1.8F), false, "dummy");

        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Places the mob 2 blocks along z from the origin, where the arts' grabs take hold of it.
     */
    private Dummy mobInFront() {
        Dummy mob = new Dummy(Dummy.TYPE, level);
        mob.m_6034_(0, 0, 2);
        level.m_7967_(mob);
        return mob;
    }

    /** The arts' parameters come from Epic Fight's skill data, which is not in the tree: hand them in as it would. */
    private static void params(Skill skill, int cooldown, float staminaCost) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("cooldown", cooldown);
        tag.m_128350_("stamina_cost", staminaCost);
        // Replaces the skill's parameters with just these two values.
        skill.setParams(tag);
    }

    /** Max stacks and consumption, as the innate's skill data would give them (not in the tree). */
    private static void innateParams(Skill skill) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("max_stacks", 3);
        tag.m_128350_("consumption", 20.0F);
        skill.setParams(tag);
    }

    /** Epic Fight's weapon data would give the Incinerator its category; here the test does. */
    private void hold(InteractionHand hand, WeaponCategories category) {
        // The category is registered before the stack is made, so that the stack reports it.
        // Holding the same item with another category later changes what it reports, which the
        // condition test relies on.
        EpicFightCapabilities.registerItemCapability(ModItems.THE_INCINERATOR.get(), category);
        player.m_21008_(hand, new ItemStack(ModItems.THE_INCINERATOR.get()));
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    /** Holds the cataclysmic-arts key for one tick, as the player would. */
    private static void pressArtsKey() {
        KeyMapping key = WOCRKeyBinds.EXECUTE_CA_SKILL;
        key.m_7249_(true);
        ModLauncher.tick();
        // Released after the tick, so each call is a single press.
        key.m_7249_(false);
    }

    private AssetAccessor<? extends StaticAnimation> current() {
        // The animation now playing, compared by identity with the mod's animation constants.
        return patch.getAnimator().getPlayerFor(null).getAnimation();
    }

    private SkillContainer arts() {
        return patch.getSkill(WOCRSkillSlots.CATACLYSMIC_ARTS);
    }

    /**
     * The client-side player's patch, used to check what has reached the client.
     */
    private static PlayerPatch<?> localPatch() {
        return EpicFightCapabilities.getPlayerPatch(ModLauncher.localPlayer);
    }

    // ---- jobs ----

    @Test
    void theEightSkillsAndTheDataKeysAreBuilt() {
        Map<String, Object> expected = Map.of(
                "souls_trail_modify", WOCRSkillCategories.WOCR_TRAIL_MODIFIER,
                "flame_piercer", WOCRSkillCategories.CATACLYSMIC_ARTS,
                "ghastly_grasp", WOCRSkillCategories.CATACLYSMIC_ARTS,
                "shattered_abyss", WOCRSkillCategories.CATACLYSMIC_ARTS,
                "technical_machination", SkillCategories.MOVER,
                "flame_piercer_alt", SkillCategories.PASSIVE,
                "ghastly_grasp_alt", SkillCategories.PASSIVE,
                "shattered_abyss_alt", SkillCategories.PASSIVE);
        expected.forEach((id, category) -> {
            // Each id must build a skill in the expected category. Map.of gives no fixed order,
            // and the checks do not need one.
            Skill skill = SkillBuildEvent.getSkill("woc_remastered:" + id);
            assertNotNull(skill, id);
            assertSame(category, skill.getCategory(), id);
        });
        // The three keys must be registered under the woc_remastered namespace in Epic Fight's
        // skill data key registry.
        var keys = ForgeRegistries.get(new ResourceLocation("epicfight", "skill_data_keys"));
        for (String key : List.of("cooldown", "is_pressed", "press_timer")) {
            assertNotNull(keys.getValue(new ResourceLocation("woc_remastered", key)), key);
        }
    }

    @Test
    void flamePiercerCastsFromTheKeyAndGrabsTheMobInFront() {
        params(WOCRSkills.FLAME_PIERCER, 100, 4.0F);
        hold(InteractionHand.MAIN_HAND, WeaponCategories.LONGSWORD);
        arts().setSkill(WOCRSkills.FLAME_PIERCER);
        Dummy mob = mobInFront();

        // Casting takes the 4 stamina cost from 15, leaving 11, and sets the cooldown to its full
        // 100 at once.
        pressArtsKey();
        assertSame(WOCRAnimations.FLAME_PIERCER_1, current());
        assertEquals(11.0F, patch.getStamina(), 1.0E-4);
        assertEquals(100, arts().getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()));

        // After 15 ticks the second animation plays and the mob is flagged as held. The cooldown
        // has counted down one per tick, from 100 to 85.
        ticks(15);
        assertSame(WOCRAnimations.FLAME_PIERCER_2, current());
        assertTrue(mob.getPersistentData().m_128471_("FlamePierced"));
        assertEquals(85, arts().getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()));
        ticks(21); // the second animation lets go at 1 s
        assertFalse(mob.getPersistentData().m_128471_("FlamePierced"));
    }

    @Test
    void flamePiercerIsNotCastOnCooldownWithTheWrongWeaponOrInTheAirButCreativeSkipsTheCooldown() {
        params(WOCRSkills.FLAME_PIERCER, 100, 4.0F);
        arts().setSkill(WOCRSkills.FLAME_PIERCER);
        // Baseline of the animator's history. Each successful cast adds exactly one entry.
        int played = patch.getAnimator().history.size();

        pressArtsKey(); // bare hands (fist)
        // A greatsword in the off hand. Once the player is back on the ground, this is enough to
        // cast.
        hold(InteractionHand.OFF_HAND, WeaponCategories.GREATSWORD);
        player.m_6853_(false);
        pressArtsKey(); // airborne
        assertEquals(played, patch.getAnimator().history.size());

        player.m_6853_(true);
        pressArtsKey();
        assertEquals(played + 1, patch.getAnimator().history.size());
        ticks(30);
        pressArtsKey(); // cooldown still running
        assertEquals(played + 1, patch.getAnimator().history.size());
        // Only the one successful cast charged stamina.
        assertEquals(15.0F - 4.0F, patch.getStamina(), 1.0E-4);

        player.m_150110_().f_35937_ = true; // creative: no cooldown wait, no stamina
        pressArtsKey();
        assertEquals(played + 2, patch.getAnimator().history.size());
        assertEquals(15.0F - 4.0F, patch.getStamina(), 1.0E-4);
    }

    @Test
    void ghastlyGraspGrabsAndShatteredAbyssOpensARift() {
        params(WOCRSkills.GHASTLY_GRASP, 60, 3.0F);
        arts().setSkill(WOCRSkills.GHASTLY_GRASP);
        Dummy mob = mobInFront();
        pressArtsKey();
        assertSame(WOCRAnimations.GHASTLY_GRASP_1, current());
        // The cooldown is set to its full 60 on cast.
        assertEquals(60, arts().getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()));
        ticks(15); // hit at 0.7 s, chained on the next tick
        assertSame(WOCRAnimations.GHASTLY_GRASP_2, current());
        assertTrue(mob.getPersistentData().m_128471_("GhastlyGrasped"));

        ticks(80); // let the grab play out
        // Shattered Abyss is slotted with a cost of 2, which the next two presses test from both
        // sides.
        params(WOCRSkills.SHATTERED_ABYSS, 40, 2.0F);
        arts().setSkill(WOCRSkills.SHATTERED_ABYSS);
        patch.setStamina(1.0F); // short of the cost: no cast
        pressArtsKey();
        assertFalse(current() == WOCRAnimations.DIMENSIONAL_RIFT);
        patch.setStamina(2.0F);
        // Exactly 2 stamina is enough to cast.
        pressArtsKey();
        assertSame(WOCRAnimations.DIMENSIONAL_RIFT, current());
        // Three ticks later there is exactly one rift entity in the level.
        ticks(3);
        assertEquals(1, level.allEntities().stream().filter(e -> e instanceof Dimensional_Rift_Entity).count());
    }

    @Test
    void aGrabbedMobCannotAttack() {
        Dummy mob = mobInFront();
        float health = player.m_21223_();
        mob.getPersistentData().m_128379_("FlamePierced", true);
        // A mob flagged FlamePierced or GhastlyGrasped deals no damage: the hit returns false and
        // the player's health stays the same.
        assertFalse(player.m_6469_(mob.m_269291_().m_269333_(mob), 4.0F));
        mob.getPersistentData().m_128473_("FlamePierced");
        mob.getPersistentData().m_128379_("GhastlyGrasped", true);
        assertFalse(player.m_6469_(mob.m_269291_().m_269333_(mob), 4.0F));
        assertEquals(health, player.m_21223_());

        mob.getPersistentData().m_128473_("GhastlyGrasped");
        // With both flags removed, the same hit lands.
        assertTrue(player.m_6469_(mob.m_269291_().m_269333_(mob), 4.0F));
    }

    @Test
    void eachAltPassiveKeepsItsEffectAndBringsItsArt() {
        // Each row holds a passive, the effect it keeps and the art it slots.
        Object[][] cases = {
                {WOCRSkills.FLAME_PIERCER_ALT, WocRemasteredModMobEffects.FL_PIERCER.get(), WOCRSkills.FLAME_PIERCER},
                {WOCRSkills.GHASTLY_GRASP_ALT, WocRemasteredModMobEffects.GH_GRASP.get(), WOCRSkills.GHASTLY_GRASP},
                {WOCRSkills.SHATTERED_ABYSS_ALT, WocRemasteredModMobEffects.SH_ABYSS.get(), WOCRSkills.SHATTERED_ABYSS}};
        SkillContainer passive = patch.getSkill(SkillSlots.PASSIVE1);
        for (Object[] c : cases) {
            passive.setSkill((Skill) c[0]);
            // One tick lets the passive apply its effect and slot its art on both the server and
            // the client.
            ticks(1);
            assertTrue(player.m_21023_((MobEffect) c[1]), c[0].toString());
            assertSame(c[2], arts().getSkill(), c[0].toString());
            assertSame(c[2], localPatch().getSkill(WOCRSkillSlots.CATACLYSMIC_ARTS).getSkill());
            // Unslotting the passive removes the effect at once, before any tick.
            passive.setSkill(null);
            assertFalse(player.m_21023_((MobEffect) c[1]), c[0].toString());
        }
    }

    @Test
    void theMoverKeepsTechnicalMachinationWhileSlotted() {
        MobEffect machination = WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get();
        SkillContainer mover = patch.getSkill(SkillSlots.MOVER);
        mover.setSkill(WOCRSkills.TECHNICAL_MACHINATION);
        // Sixty ticks on, the slotted mover still keeps the effect.
        ticks(60);
        assertTrue(player.m_21023_(machination));
        mover.setSkill(null);
        // Unslotting the mover takes the effect off at once.
        assertFalse(player.m_21023_(machination));
    }

    @Test
    void soulsTrailTurnsTheSwingTrailToSoulFlameAndBack() {
        // A plain Epic Fight swing trail, whose texture and colour the skill should change.
        TrailInfo trail = new TrailInfo(new ResourceLocation("epicfight", "textures/particle/swing_trail.png"), 0.3F, 0.6F, 0.9F, 0.1F, 0.3F);
        SkillContainer slot = patch.getSkill(WOCRSkillSlots.WOCR_TRAIL_MODIFIER);
        slot.setSkill(WOCRSkills.SOULS_TRAIL_MODIFY);
        ticks(1);
        // Asked about an empty stack's capability, the slotted skill swaps in the soul flame
        // texture and sets red to 1.0.
        TrailInfo modified = localPatch().getEntityDecorations().modifyTrailInfo(trail, EpicFightCapabilities.getItemStackCapability(ItemStack.f_41583_));
        assertEquals(new ResourceLocation("woc_remastered", "textures/particle/swing_trail/soul_flame_trail.png"), modified.texturePath());
        assertEquals(1.0F, modified.r());

        slot.setSkill(null);
        // Once the skill is unslotted, the trail comes back equal to what went in.
        assertEquals(trail, localPatch().getEntityDecorations().modifyTrailInfo(trail, EpicFightCapabilities.getItemStackCapability(ItemStack.f_41583_)));
    }

    @Test
    void aRestorableInnateGetsItsStackAndResourceBackOnce() {
        innateParams(SkillAbyssalClaw.ABYSSAL_CLAW);
        SkillContainer innate = patch.getSkill(SkillSlots.WEAPON_INNATE);
        innate.setSkill(SkillAbyssalClaw.ABYSSAL_CLAW); // as Epic Fight does for the weapon naming it
        innate.setStack(2);
        innate.setResource(7.5F);

        innate.setSkill(null); // the weapon is put away
        innate.setSkill(SkillAbyssalClaw.ABYSSAL_CLAW); // and taken up again
        // Re-slotting leaves the stack at 0 until the next tick restores 2 and 7.5, both on the
        // server and on the client.
        assertEquals(0, innate.getStack());
        ticks(1);
        assertEquals(2, innate.getStack());
        assertEquals(7.5F, innate.getResource());
        assertEquals(2, localPatch().getSkill(SkillSlots.WEAPON_INNATE).getStack());

        // Setting the stack to 0 and ticking again does not bring it back: the restore happens
        // once.
        innate.setStack(0);
        ticks(1);
        assertEquals(0, innate.getStack());
    }

    @Test
    void risingWingsCarriesItsStackOverAPlayerClone() {
        Skill wings = SkillRisingWingsCombo.RISING_WINGS_MACE;
        innateParams(wings);
        SkillContainer innate = patch.getSkill(SkillSlots.WEAPON_INNATE);
        innate.setSkill(wings);
        innate.setStack(3);
        innate.setResource(12.0F);
        innate.setSkill(null);

        // A new player in the same level receives the clone. The event is posted with true as the
        // death flag, old player as the source.
        ServerPlayer respawned = new ServerPlayer(level);
        level.m_7967_(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        SkillContainer next = EpicFightCapabilities.getEntityPatch(respawned, ServerPlayerPatch.class).getSkill(SkillSlots.WEAPON_INNATE);
        // Slotting the skill on the new player, then ticking once, brings back the stack of 3 and
        // the resource of 12.
        next.setSkill(wings);
        ticks(1);
        assertEquals(3, next.getStack());
        assertEquals(12.0F, next.getResource());
        // Once the restore is done, the rw_need_restore flag on the new player reads false.
        assertFalse(respawned.getPersistentData().m_128471_("rw_need_restore"));
    }

    @Test
    void weaponCategoryConditionLooksAtEitherHandOnly() {
        WeaponCategoryCondition longsword = new WeaponCategoryCondition(WeaponCategories.LONGSWORD);
        // Empty hands fail. A longsword in either hand passes, and a greatsword in the main hand
        // with an empty off hand fails.
        assertFalse(longsword.predicate(patch));
        hold(InteractionHand.OFF_HAND, WeaponCategories.LONGSWORD);
        assertTrue(longsword.predicate(patch));
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        hold(InteractionHand.MAIN_HAND, WeaponCategories.LONGSWORD);
        assertTrue(longsword.predicate(patch));
        hold(InteractionHand.MAIN_HAND, WeaponCategories.GREATSWORD);
        assertFalse(longsword.predicate(patch));
    }

    @Test
    void fourBossesDropTheirArtsSkillBook() {
        Map<EntityType<?>, String> books = Map.of(
                ModEntities.MALEDICTUS.get(), "woc_remastered:ghastly_grasp",
                ModEntities.IGNIS.get(), "woc_remastered:flame_piercer",
                WOCREntities.MECHX_12.get(), "woc_remastered:technical_machination",
                ModEntities.THE_LEVIATHAN.get(), "woc_remastered:shattered_abyss");
        books.forEach((type, skill) -> {
            // Only the first pool listed for each type is checked.
            LootPool.Builder pool = SkillLootTableRegistryEvent.POOLS.get(type).get(0);
            assertEquals(1.0F, pool.rolls.value());
            float chance = ((LootItemRandomChanceCondition) pool.conditions.get(0)).probability;
            // The drop chance is 0.9 for MECHX_12 and 0.75 for the other three. Each pool has one
            // roll and one skill book entry that names the skill's id.
            assertEquals(type == WOCREntities.MECHX_12.get() ? 0.9F : 0.75F, chance, 1.0E-6, skill);
            assertEquals(1, pool.entries.size());
            assertSame(EpicFightItems.SKILLBOOK.get(), pool.entries.get(0).item);
            assertEquals(List.of(skill), ((SetSkillFunction.Builder) pool.entries.get(0).functions.get(0)).skillIds);
        });
    }

    @Test
    void theDropChanceFollowsTheConfiguredOdds() {
        CommonConfig.skillBookMobDropChanceModifier = 50;
        // lastChance reads the last pool listed for the type after each post. With a modifier of
        // 50, the chance for IGNIS is 0.75 × 3 = 2.25.
        FMLJavaModLoadingContext.get().getModEventBus().post(new SkillLootTableRegistryEvent());
        assertEquals(0.75F * 3.0F, lastChance(ModEntities.IGNIS.get()), 1.0E-5);

        CommonConfig.skillBookMobDropChanceModifier = 100;
        FMLJavaModLoadingContext.get().getModEventBus().post(new SkillLootTableRegistryEvent());
        // At a modifier of 100 the factor is Float.MAX_VALUE, so the chance for MECHX_12 is 0.9
        // times that, checked exactly.
        assertEquals(0.9F * Float.MAX_VALUE, lastChance(WOCREntities.MECHX_12.get()));
    }

    /**
     * The chance condition of the pool at the end of the type's list.
     */
    private static float lastChance(EntityType<?> type) {
        List<LootPool.Builder> pools = SkillLootTableRegistryEvent.POOLS.get(type);
        return ((LootItemRandomChanceCondition) pools.get(pools.size() - 1).conditions.get(0)).probability;
    }
}
