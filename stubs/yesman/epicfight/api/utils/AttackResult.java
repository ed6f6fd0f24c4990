// Stand-in for Epic Fight's AttackResult: how an attack ended and with what damage.
package yesman.epicfight.api.utils;

public class AttackResult {
    public final ResultType resultType;
    public final float damage;

    public AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public enum ResultType {
        SUCCESS(true, true), MISSED(false, false), BLOCKED(false, true);

        private final boolean dealtDamage;
        private final boolean shouldCount;

        ResultType(boolean dealtDamage, boolean shouldCount) {
            this.dealtDamage = dealtDamage;
            this.shouldCount = shouldCount;
        }

        public boolean dealtDamage() {
            return this.dealtDamage;
        }

        public boolean shouldCount() {
            return this.shouldCount;
        }
    }
}
