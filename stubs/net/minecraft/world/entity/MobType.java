// Stand-in for Minecraft's MobType: a marker object per kind of mob.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21641_ = new MobType();
}
