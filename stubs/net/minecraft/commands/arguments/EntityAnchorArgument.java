// Stand-in for Minecraft's EntityAnchorArgument: the eye/feet anchor for look-at calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
