// Stand-in for Cataclysm's RenderRushCapability: a rush flag with a timer and damage, kept per entity.
package com.github.L_Ender.cataclysm.capabilities;

public class RenderRushCapability {
    public interface IRenderRushCapability {
        void setRush(boolean rush);

        boolean isRush();

        void setTimer(int timer);

        int getTimer();

        void setdamage(float damage);

        float getdamage();
    }

    public static class RenderRushCapabilityImp implements IRenderRushCapability {
        private boolean rush;
        private int timer;
        private float damage;

        @Override
        public void setRush(boolean rush) {
            this.rush = rush;
        }

        @Override
        public boolean isRush() {
            return rush;
        }

        @Override
        public void setTimer(int timer) {
            this.timer = timer;
        }

        @Override
        public int getTimer() {
            return timer;
        }

        @Override
        public void setdamage(float damage) {
            this.damage = damage;
        }

        @Override
        public float getdamage() {
            return damage;
        }
    }
}
