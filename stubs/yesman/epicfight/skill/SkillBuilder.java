// Stand-in for Epic Fight's SkillBuilder: what a skill is built from (name, category, activate type, resource, params).
package yesman.epicfight.skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public class SkillBuilder<B extends Skill> {
    protected ResourceLocation registryName;
    protected SkillCategory category;
    protected Skill.ActivateType activateType = Skill.ActivateType.ONE_SHOT;
    protected Skill.Resource resource = Skill.Resource.NONE;
    protected CompoundTag params;

    public SkillBuilder<B> setRegistryName(ResourceLocation registryName) {
        this.registryName = registryName;
        return this;
    }

    public SkillBuilder<B> setCategory(SkillCategory category) {
        this.category = category;
        return this;
    }

    public SkillBuilder<B> setActivateType(Skill.ActivateType activateType) {
        this.activateType = activateType;
        return this;
    }

    public SkillBuilder<B> setResource(Skill.Resource resource) {
        this.resource = resource;
        return this;
    }

    public SkillBuilder<B> setCreativeTab(CreativeModeTab tab) {
        // The tab argument is ignored in this stub, while Epic Fight's builder keeps it for the
        // skill's creative tab.
        return this;
    }

    public SkillBuilder<B> setParams(CompoundTag params) {
        this.params = params;
        return this;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public SkillCategory getCategory() {
        return this.category;
    }

    public Skill.Resource getResource() {
        return this.resource;
    }
}
