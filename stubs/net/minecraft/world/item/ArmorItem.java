// Stand-in for Minecraft's ArmorItem: an item with a material and an armor piece type.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    protected final ArmorMaterial material;
    protected final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) { super(properties); this.material = material; this.type = type; }

    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }
}
