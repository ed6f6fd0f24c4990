// Stand-in for Epic Fight's EntityState: named state factors an animation sets over time pairs.
package yesman.epicfight.api.animation.types;

public class EntityState {
    public static final StateFactor<Boolean> MOVEMENT_LOCKED = new StateFactor<>("movement_locked", false);
    public static final StateFactor<Boolean> CAN_BASIC_ATTACK = new StateFactor<>("can_basic_attack", true);

    public static class StateFactor<T> {
        private final String name;
        private final T defaultValue;

        public StateFactor(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public T defaultValue() {
            return this.defaultValue;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
