// Stand-in for Epic Fight's EntityPatch: Epic Fight's data attached to an entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public abstract class EntityPatch<T extends Entity> {
    protected final T original;

    protected EntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return this.original;
    }

    public boolean isLogicalClient() {
        return this.original.m_9236_() != null && this.original.m_9236_().m_5776_();
    }

    /** One game tick (called from Forge's LivingTickEvent by the stand-in's handler). */
    public void tick() {
    }
}
