// Stand-in for Epic Fight's Condition: a predicate on a target (e.g. a server player patch), readable from / writable to NBT.
package yesman.epicfight.data.conditions;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;

public interface Condition<T> {
    Condition<T> read(CompoundTag tag);

    CompoundTag serializePredicate();

    boolean predicate(T target);

    List<ParameterEditor> getAcceptingParameters(Screen screen);

    /** An editor row for one condition parameter (GUI only; never shown here). */
    class ParameterEditor {
    }
}
