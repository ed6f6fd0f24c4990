/*
 * Exercises the mod's boss spawn blocks, spawn eggs, tooltips, the Ring of Healstealer curio and
 * the Zweiender by calling the block and item entry points the game would call, then checking
 * stacks, entities, health and chat messages. rightClick and hatch aim at the shared pos, inLevel
 * lists server entities of one class, and kill finishes a boss off with a hit from the player.
 * Each test takes its level and player from the launcher before it runs. The spawn-block tests
 * reuse pos so the eye, the boss and the restored block all meet at one spot.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.init.ModItems;
import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;
import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;
import com.pelrelor.woc_remastered.init.WOCRBlocks;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ModLauncher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ItemsAndBlocksTest {
    private ServerLevel level;
    private ServerPlayer player;
    /**
     * Every block placed and clicked in this class sits here; a spawn block's boss is expected at
     * its centre (4.5, 64, 7.5) and an egg's boss at (4.5, 65, 7.5) on its top.
     */
    private final BlockPos pos = new BlockPos(4, 64, 7);

    @BeforeEach
    void start() throws Exception {
        ModLauncher.World world = ModLauncher.start();
        level = world.level();
        player = world.player();
    }

    /** The player right-clicks the block at pos with the main hand, as the game calls the block's use method. */
    private InteractionResult rightClick() {
        // The use method is taken from whatever state is at pos and aimed at the centre of its top
        // face, so a test must have put the spawn block there first.
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private <T> List<T> inLevel(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks every entity in the server level; type.cast keeps the result typed.
        level.allEntities().forEach(e -> { if (type.isInstance(e)) found.add(type.cast(e)); });
        return found;
    }

    /** The player finishes a boss off with a hit. */
    private void kill(LivingEntity boss) {
        // Health is dropped to 1 first so a single 5-damage hit from the player is sure to kill,
        // with the death credited to the player.
        boss.m_21153_(1.0F);
        boss.m_6469_(level.m_269111_().m_269075_(player), 5.0F);
    }

    /** The player summons the boss with the eye, then kills it. */
    private <T extends Mob> void roundTrip(Block spawnBlock, Class<T> bossType) {
        // The eye stack holds 2, so one used eye shows as a count of 1 rather than an empty stack.
        level.m_7731_(pos, spawnBlock.m_49966_(), 3);
        ItemStack eyes = new ItemStack(WocRemasteredModItems.EYE_OF_CRYSTAL_DARKNESS.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, eyes);

        // One successful click takes one eye, clears the block and spawns exactly one boss at the
        // block's own position, centred on x and z.
        assertEquals(InteractionResult.SUCCESS, rightClick());
        assertEquals(1, eyes.m_41613_());
        assertTrue(level.m_46859_(pos), "the spawn block is gone");
        List<T> bosses = inLevel(bossType);
        assertEquals(1, bosses.size());
        T boss = bosses.get(0);
        assertEquals(new Vec3(4.5, 64, 7.5), boss.m_20182_());

        // The boss's death must put the same block back at pos.
        kill(boss);
        assertSame(spawnBlock, level.m_8055_(pos).m_60734_(), "the spawn block is back where it was");
    }

    @Test
    void zertarSpawnBlockSummonsZertarWhoPutsItBackOnDeath() {
        roundTrip(WOCRBlocks.ZERTAR_SPAWN_BLOCK.get(), Zertar_Entity.class);
    }

    @Test
    void mechX12SpawnBlockSummonsMechX12WhoPutsItBackOnDeath() {
        roundTrip(WOCRBlocks.MECHX12_SPAWN_BLOCK.get(), MechX_12_Entity.class);
    }

    @Test
    void spawnBlocksRefuseAnyOtherItemAndKeepTheEyeInCreative() {
        // Message keys in the same order as blocks: keys[i] belongs to blocks[i].
        String[] keys = {"block.woc_remastered.zertar_spawn_block.tooltip1", "block.woc_remastered.mechx12_spawn_block.tooltip1"};
        Block[] blocks = {WOCRBlocks.ZERTAR_SPAWN_BLOCK.get(), WOCRBlocks.MECHX12_SPAWN_BLOCK.get()};
        for (int i = 0; i < 2; i++) {
            // Survival for the refusal checks; set again before each block because the end of the
            // loop switches to creative.
            player.m_150110_().f_35937_ = false;
            level.m_7731_(pos, blocks[i].m_49966_(), 3);
            // Both an empty hand and a non-eye item must be refused.
            for (ItemStack held : new ItemStack[] {ItemStack.f_41583_, new ItemStack(WocRemasteredModItems.ZWEIENDER.get())}) {
                // Cleared so only this click's messages are checked; the refusal must leave
                // exactly one, the block's tooltip1 key.
                player.messages = null;
                player.m_21008_(InteractionHand.MAIN_HAND, held);
                assertEquals(InteractionResult.FAIL, rightClick());
                assertEquals(List.of(keys[i]), player.messages.stream().map(Component::getString).toList());
                // A refused item is not taken: the Zweiender stays at 1 and the empty stack at 0.
                assertEquals(held.m_41619_() ? 0 : 1, held.m_41613_());
                assertSame(blocks[i], level.m_8055_(pos).m_60734_());
                // Nothing spawned, so the count is the player plus the boss left from the previous
                // block, i.e. i + 1.
                assertEquals(i + 1, level.allEntities().size(), "nothing spawned");
            }
            // In creative the eye is not used up, yet the boss comes.
            player.m_150110_().f_35937_ = true;
            ItemStack eye = new ItemStack(WocRemasteredModItems.EYE_OF_CRYSTAL_DARKNESS.get());
            player.m_21008_(InteractionHand.MAIN_HAND, eye);
            assertEquals(InteractionResult.SUCCESS, rightClick());
            // The eye is not used up in creative, yet one more entity exists, the boss for this
            // block.
            assertEquals(1, eye.m_41613_());
            assertEquals(i + 2, level.allEntities().size(), "the boss came");
        }
    }

    /** The player uses the egg on the top of the block at pos, as the game calls the item's useOn. */
    private <T extends Mob> T hatch(ItemStack egg, Class<T> bossType) {
        player.m_21008_(InteractionHand.MAIN_HAND, egg);
        // Aimed at the top face of pos, so the boss must appear one block up at the face's centre.
        egg.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        List<T> bosses = inLevel(bossType);
        assertEquals(1, bosses.size());
        assertEquals(new Vec3(4.5, 65, 7.5), bosses.get(0).m_20182_(), "on the block's top face");
        return bosses.get(0);
    }

    @Test
    void spawnEggsHatchTheirBossesOnTheBlockWearingTheirGear() {
        // Survival: hatching the MechX-12 takes one of the two eggs.
        player.m_150110_().f_35937_ = false;
        ItemStack mechxEgg = new ItemStack(WocRemasteredModItems.MECHX12_SPAWN_EGG.get(), 2);
        MechX_12_Entity mechx = hatch(mechxEgg, MechX_12_Entity.class);
        assertEquals(1, mechxEgg.m_41613_(), "one egg used");
        // Creative: the single Zertar egg is still there after hatching.
        player.m_150110_().f_35937_ = true;
        ItemStack zertarEgg = new ItemStack(WocRemasteredModItems.ZERTAR_SPAWN_EGG.get());
        Zertar_Entity zertar = hatch(zertarEgg, Zertar_Entity.class);
        assertEquals(1, zertarEgg.m_41613_(), "none in creative");

        // Hatched bosses come with fixed gear: MechX-12 holds the laser gatling and wears the full
        // witherite light set, while Zertar wears its helmet and chestplate and holds the
        // Zweiender.
        assertSame(ModItems.LASER_GATLING.get(), mechx.m_21205_().m_41720_());
        assertEquals(WocRemasteredModItems.WITHERITE_LIGHT_HELMET.get(), mechx.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(WocRemasteredModItems.WITHERITE_LIGHT_CHESTPLATE.get(), mechx.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(WocRemasteredModItems.WITHERITE_LIGHT_LEGGINGS.get(), mechx.m_6844_(EquipmentSlot.LEGS).m_41720_());
        assertEquals(WocRemasteredModItems.WITHERITE_LIGHT_BOOTS.get(), mechx.m_6844_(EquipmentSlot.FEET).m_41720_());
        assertEquals(WocRemasteredModItems.ZERTAR_HELMET.get(), zertar.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(WocRemasteredModItems.ZERTAR_CHESTPLATE.get(), zertar.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(WocRemasteredModItems.ZWEIENDER.get(), zertar.m_21205_().m_41720_());
    }

    @Test
    void spawnBlockItemTooltipListsTheBlocksLine() {
        Item item = WOCRBlocks.MECHX12_SPAWN_BLOCK.get().m_5456_();
        List<Component> tooltip = new ArrayList<>();
        // The block's item must give exactly one line, description_0 under the block's key, so
        // extra or reordered lines fail.
        item.m_7373_(new ItemStack(item), level, tooltip, () -> false);
        assertEquals(List.of("block.woc_remastered.mechx12_spawn_block.description_0"), tooltip.stream().map(Component::getString).toList());
    }

    private Zertar_Entity zertarAt(double x, double z) {
        Zertar_Entity zertar = WOCREntities.ZERTAR.get().m_20615_(level);
        zertar.m_6034_(x, 64, z);
        level.m_7967_(zertar);
        return zertar;
    }

    @Test
    void ringOfHealstealerGivesItsWearerAShareOfANearbyMobsHeal() {
        // The ring goes into the curios ring slot before anything else, and equip must report
        // success.
        assertTrue(CuriosApi.getCuriosInventory(player).orElseThrow(IllegalStateException::new)
                .equip("ring", new ItemStack(WocRemasteredModItems.RING_OF_HEALSTEALER.get())));
        // The wearer is at (0, 64, 0) with 10 health and Zertar is 20 blocks away with 50.
        player.m_6034_(0, 64, 0);
        player.m_21153_(10.0F);
        Zertar_Entity zertar = zertarAt(20, 0);
        zertar.m_21153_(50.0F);

        // A 5-point heal on the mob lands in full (50 to 55) and also gives the wearer 0.4, an 8%
        // share of that heal.
        zertar.m_5634_(5.0F);

        assertEquals(55.0F, zertar.m_21223_());
        assertEquals(10.4F, player.m_21223_(), 1e-5);
    }

    @Test
    void ringFeedsOnlyWearersInRangeAndNeverFromAPlayersHeal() {
        ServerPlayer wearer = player;
        // A second player without the ring, placed at the same spot as the wearer.
        ServerPlayer other = new ServerPlayer(level);
        level.m_7967_(other);
        CuriosApi.getCuriosInventory(wearer).orElseThrow(IllegalStateException::new)
                .equip("ring", new ItemStack(WocRemasteredModItems.RING_OF_HEALSTEALER.get()));
        for (Player p : List.of(wearer, other)) {
            p.m_6034_(0, 64, 0);
            p.m_21153_(10.0F);
        }
        // A player's own heal (the ring wearer's and another's) feeds nobody.
        other.m_5634_(5.0F);
        // Both players heal by their own 5 only, so neither player's heal feeds the ring.
        wearer.m_5634_(5.0F);
        assertEquals(15.0F, other.m_21223_());
        assertEquals(15.0F, wearer.m_21223_());
        // A mob's heal: the player without the ring gets nothing, nor does a wearer beyond 30 blocks.
        zertarAt(0, 10).m_5634_(5.0F);
        assertEquals(15.0F, other.m_21223_());
        assertEquals(15.4F, wearer.m_21223_(), 1e-5);
        // Moved 45 blocks from the next Zertar, beyond the 30-block range, so its heal gives
        // nothing.
        wearer.m_6034_(0, 64, 45);
        zertarAt(0, 0).m_5634_(5.0F);
        assertEquals(15.4F, wearer.m_21223_(), 1e-5);
    }

    @Test
    void zweienderDealsDoubleDamageFromBehindAndPlainDamageFromTheFront() {
        // Held in the player's main hand so the player's hits below count as Zweiender hits.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(WocRemasteredModItems.ZWEIENDER.get()));
        player.m_6034_(0, 64, 0);
        // yRot 0 faces +z: the first Zertar has its back to the player, the second faces it.
        Zertar_Entity backTurned = zertarAt(0, 2);
        Zertar_Entity facing = zertarAt(0, -2);
        // Both face yaw 0, i.e. +z: the one at z = 2 looks away from the player, the one at z = -2
        // looks toward it.
        backTurned.m_146922_(0.0F);
        facing.m_146922_(0.0F);
        // Both Zertars are built the same way, so one full-health value serves for both checks.
        float full = backTurned.m_21223_();

        // The same 6 damage from the player lands as 12 from behind and as 6 from the front.
        backTurned.m_6469_(level.m_269111_().m_269075_(player), 6.0F);
        facing.m_6469_(level.m_269111_().m_269075_(player), 6.0F);

        assertEquals(full - 12.0F, backTurned.m_21223_());
        assertEquals(full - 6.0F, facing.m_21223_());
    }

    @Test
    void goodToKnowTooltipListsItsSixteenDescriptionsInOrder() {
        Item goodToKnow = WocRemasteredModItems.GOOD_TO_KNOW.get();
        List<Component> tooltip = new ArrayList<>();
        goodToKnow.m_7373_(new ItemStack(goodToKnow), level, tooltip, () -> false);
        List<String> expected = new ArrayList<>();
        // Keys description_0 to description_15, in that order and with nothing else.
        for (int i = 0; i < 16; i++) {
            expected.add("item.woc_remastered.good_to_know.description_" + i);
        }
        assertEquals(expected, tooltip.stream().map(Component::getString).toList());
    }
}
