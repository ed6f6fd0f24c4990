// Stand-in for Cataclysm's HookCapability: whether a player has a tidal hook out.
package com.github.L_Ender.cataclysm.capabilities;

public class HookCapability {
    public interface IHookCapability {
        boolean hasHook();

        void setHasHook(boolean hasHook);
    }

    public static class HookCapabilityImp implements IHookCapability {
        private boolean hasHook;

        @Override
        public boolean hasHook() {
            return hasHook;
        }

        @Override
        public void setHasHook(boolean hasHook) {
            this.hasHook = hasHook;
        }
    }
}
