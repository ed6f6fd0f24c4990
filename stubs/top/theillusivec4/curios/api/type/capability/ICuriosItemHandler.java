// Stand-in for Curios' ICuriosItemHandler: the worn curios, as a plain list of stacks.
package top.theillusivec4.curios.api.type.capability;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ICuriosItemHandler {
    /** The worn stacks; a test adds to it to equip a curio. */
    List<ItemStack> getEquippedCurios();

    /** Stand-in plumbing: the player puts a stack in a slot of a type (e.g. "ring"); like Curios, the slot takes it only if
     *  the item is listed in that type's tag, data/curios/tags/items/<type>.json. Returns whether it was put there. */
    default boolean equip(String slotType, ItemStack stack) {
        String id = "\"" + net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "\"";
        try (InputStream in = ICuriosItemHandler.class.getResourceAsStream("/data/curios/tags/items/" + slotType + ".json")) {
            if (in == null || !new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(id)) return false;
        } catch (IOException e) {
            return false;
        }
        return getEquippedCurios().add(stack);
    }

    /**
     * This stub gives the matching stack itself, where Curios returns an optional slot result that
     * wraps the stack.
     */
    default Optional<ItemStack> findFirstCurio(Item item) {
        return getEquippedCurios().stream().filter(stack -> stack.m_41720_() == item).findFirst();
    }

    class Plain implements ICuriosItemHandler {
        private final List<ItemStack> curios = new ArrayList<>();

        @Override
        public List<ItemStack> getEquippedCurios() {
            return curios;
        }
    }
}
