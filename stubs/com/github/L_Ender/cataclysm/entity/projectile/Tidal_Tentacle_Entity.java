// Stand-in for Cataclysm's Tidal_Tentacle_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import java.util.UUID;
import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The creator id, the two entity ids and the progress are only stored by setters; no update logic
 * here links the entities, unlike Cataclysm's tentacle.
 */
public class Tidal_Tentacle_Entity extends Entity {
    public UUID creatorEntityUUID;
    public int fromEntityID;
    public int toEntityID;
    public float progress;

    public Tidal_Tentacle_Entity(EntityType<? extends Tidal_Tentacle_Entity> type, Level level) {
        super(type, level);
    }

    public void setCreatorEntityUUID(UUID creatorEntityUUID) {
        this.creatorEntityUUID = creatorEntityUUID;
    }

    public void setFromEntityID(int fromEntityID) {
        this.fromEntityID = fromEntityID;
    }

    public void setToEntityID(int toEntityID) {
        this.toEntityID = toEntityID;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
