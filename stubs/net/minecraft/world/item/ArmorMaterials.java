// Stand-in for Minecraft's ArmorMaterials: the vanilla armor materials the mod names.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    NETHERITE("netherite");

    private final String name;

    ArmorMaterials(String name) { this.name = name; }

    public String m_6082_() { return name; }
}
