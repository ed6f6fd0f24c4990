// Stand-in for Cataclysm's TidalTentacleCapability: the last tentacle segment an entity launched.
package com.github.L_Ender.cataclysm.capabilities;

import net.minecraft.world.entity.Entity;

public class TidalTentacleCapability {
    public interface ITentacleCapability {
        Entity getLastTentacle();

        void setLastTentacle(Entity tentacle);
    }

    public static class TentacleCapabilityImp implements ITentacleCapability {
        private Entity lastTentacle;

        @Override
        public Entity getLastTentacle() {
            return lastTentacle;
        }

        @Override
        public void setLastTentacle(Entity tentacle) {
            this.lastTentacle = tentacle;
        }
    }
}
