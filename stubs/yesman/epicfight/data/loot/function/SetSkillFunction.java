// Stand-in for Epic Fight's SetSkillFunction: a loot function that writes a skill id on a skill book; the builder keeps the ids and weights.
package yesman.epicfight.data.loot.function;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class SetSkillFunction {
    public static Builder builder(Object... weightsAndSkillIds) {
        return new Builder(weightsAndSkillIds);
    }

    public static class Builder implements LootItemFunction.Builder {
        public final List<Float> weights = new ArrayList<>();
        public final List<String> skillIds = new ArrayList<>();

        Builder(Object[] weightsAndSkillIds) {
            for (int i = 0; i + 1 < weightsAndSkillIds.length; i += 2) {
                this.weights.add(((Number) weightsAndSkillIds[i]).floatValue());
                this.skillIds.add(String.valueOf(weightsAndSkillIds[i + 1]));
            }
        }
    }
}
