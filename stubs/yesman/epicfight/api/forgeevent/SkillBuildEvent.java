// Stand-in for Epic Fight's SkillBuildEvent: posted on the mod bus; each mod's registry worker builds and registers its skills.
package yesman.epicfight.api.forgeevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent extends Event {
    /** Every skill built so far, by id. */
    private static final Map<ResourceLocation, Skill> SKILLS = new LinkedHashMap<>();

    public ModRegistryWorker createRegistryWorker(String modid) {
        return new ModRegistryWorker(modid);
    }

    public static Skill getSkill(String id) {
        return SKILLS.get(new ResourceLocation(id));
    }

    public static Skill getSkill(ResourceLocation id) {
        return SKILLS.get(id);
    }

    public static class ModRegistryWorker {
        private final String modid;

        public ModRegistryWorker(String modid) {
            this.modid = modid;
        }

        /** Names the builder modid:name, constructs the skill from it and registers it. */
        @SuppressWarnings("unchecked")
        public <T extends Skill, B> T build(String name, Function<B, T> constructor, SkillBuilder<?> builder) {
            ResourceLocation id = new ResourceLocation(this.modid, name);
            builder.setRegistryName(id);
            T skill = constructor.apply((B) builder);
            SKILLS.put(id, skill);
            return skill;
        }
    }
}
