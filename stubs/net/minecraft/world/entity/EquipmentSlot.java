// Stand-in for Minecraft's EquipmentSlot: plain, enough for the mod's code to run.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;
}
