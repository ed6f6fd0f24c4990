// Stand-in for Epic Fight's StunType: the kinds of stagger an attack causes.
package yesman.epicfight.world.damagesource;

public enum StunType {
    NONE, SHORT, LONG, HOLD, KNOCKDOWN, NEUTRALIZE, FALL
}
