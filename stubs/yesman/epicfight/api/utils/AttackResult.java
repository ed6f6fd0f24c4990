// Stand-in for Epic Fight's AttackResult: how an attack ended.
package yesman.epicfight.api.utils;

public class AttackResult {
    public enum ResultType {
        SUCCESS, MISSED, BLOCKED
    }
}
