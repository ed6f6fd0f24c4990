// Stand-in for Epic Fight's EpicFightCapabilities: finds the patch the stand-in attached to an entity, and an item's CapabilityItem.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

public class EpicFightCapabilities {
    @SuppressWarnings("rawtypes")
    public static final Capability<EntityPatch> CAPABILITY_ENTITY = CapabilityManager.get(new CapabilityToken<EntityPatch>() {});

    /** Patches attached through AttachCapabilitiesEvent (see EpicFightMod). */
    private static final Map<Entity, EntityPatch<?>> PATCHES = new WeakHashMap<>();
    /** Item -> capability; tests (or the lead) register weapons here. Unregistered items are CapabilityItem.EMPTY (fist). */
    private static final Map<Item, CapabilityItem> ITEMS = new HashMap<>();

    public static void putPatch(Entity entity, EntityPatch<?> patch) {
        PATCHES.put(entity, patch);
    }

    public static EntityPatch<?> getPatch(Entity entity) {
        if (entity == null) return null;
        EntityPatch<?> patch = PATCHES.get(entity);
        if (patch == null) {
            @SuppressWarnings("rawtypes")
            EntityPatch cap = entity.getCapability(CAPABILITY_ENTITY).orElse(null);
            patch = cap;
        }
        return patch;
    }

    /** The entity's patch if it is an instance of the class, else null. */
    public static <T extends EntityPatch<?>> T getEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = getPatch(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static PlayerPatch<?> getPlayerPatch(Player player) {
        return getEntityPatch(player, PlayerPatch.class);
    }

    public static void registerItemCapability(Item item, WeaponCategory category) {
        ITEMS.put(item, new CapabilityItem(category));
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return CapabilityItem.EMPTY;
        return ITEMS.getOrDefault(stack.m_41720_(), CapabilityItem.EMPTY);
    }
}
