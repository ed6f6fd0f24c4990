// Stand-in for Epic Fight's attributes: plain ranged attributes behind suppliers.
package yesman.epicfight.world.entity.ai.attribute;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class EpicFightAttributes {
    private static final Attribute MAX_STAMINA_A = new RangedAttribute("attribute.name.epicfight.stamina", 15.0D, 0.0D, 1024.0D);
    private static final Attribute STAMINA_REGEN_A = new RangedAttribute("attribute.name.epicfight.stamina_regen", 1.0D, 0.0D, 30.0D);
    private static final Attribute STUN_ARMOR_A = new RangedAttribute("attribute.name.epicfight.stun_armor", 0.0D, 0.0D, 1024.0D);
    private static final Attribute IMPACT_A = new RangedAttribute("attribute.name.epicfight.impact", 0.5D, 0.0D, 1024.0D);
    private static final Attribute ARMOR_NEGATION_A = new RangedAttribute("attribute.name.epicfight.armor_negation", 0.0D, 0.0D, 100.0D);

    /**
     * Each supplier returns a plain, unregistered attribute, unlike Epic Fight, which registers
     * its attributes with Forge's registry.
     */
    public static final Supplier<Attribute> MAX_STAMINA = () -> MAX_STAMINA_A;
    public static final Supplier<Attribute> STAMINA_REGEN = () -> STAMINA_REGEN_A;
    public static final Supplier<Attribute> STUN_ARMOR = () -> STUN_ARMOR_A;
    public static final Supplier<Attribute> IMPACT = () -> IMPACT_A;
    public static final Supplier<Attribute> ARMOR_NEGATION = () -> ARMOR_NEGATION_A;
}
