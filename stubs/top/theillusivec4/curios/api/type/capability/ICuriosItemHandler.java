// Stand-in for Curios' ICuriosItemHandler: the worn curios, as a plain list of stacks.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ICuriosItemHandler {
    /** The worn stacks; a test adds to it to equip a curio. */
    List<ItemStack> getEquippedCurios();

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
