// Stand-in for Epic Fight's CapabilitySkill: a player's skill containers, one per registered SkillSlot (the mod's slots too).
package yesman.epicfight.world.capabilities.skill;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilitySkill {
    private final PlayerPatch<?> playerpatch;
    private final Map<SkillSlot, SkillContainer> containers = new LinkedHashMap<>();

    public CapabilitySkill(PlayerPatch<?> playerpatch) {
        this.playerpatch = playerpatch;
    }

    /** Adds containers for slots registered since the last call. */
    private void refresh() {
        for (SkillSlot slot : SkillSlot.ENUM_MANAGER.universalValues()) {
            this.containers.computeIfAbsent(slot, s -> new SkillContainer(this.playerpatch, s));
        }
    }

    public SkillContainer getSkillContainerFor(SkillSlot slot) {
        if (slot == null) return null;
        if (!this.containers.containsKey(slot)) this.refresh();
        return this.containers.get(slot);
    }

    public SkillContainer getSkillContainerFor(int slotId) {
        return this.getSkillContainerFor(SkillSlot.ENUM_MANAGER.get(slotId));
    }

    /** The container holding this skill, or null. */
    public SkillContainer getSkillContainer(Skill skill) {
        this.refresh();
        for (SkillContainer c : this.containers.values()) if (c.getSkill() == skill && skill != null) return c;
        return null;
    }

    public boolean setSkillToContainer(Skill skill, SkillContainer container) {
        return container != null && container.setSkill(skill);
    }

    public Collection<SkillContainer> listSkillContainers() {
        this.refresh();
        return new ArrayList<>(this.containers.values());
    }
}
