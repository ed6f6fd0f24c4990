// Stand-in for the Invincible combo library's ComboType: an input type (a key or a chord of keys) with a shared id registry.
package com.p1nero.invincible.api.skill;

import java.util.List;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface ComboType extends ExtendableEnum {
    ExtendableEnumManager<ComboType> ENUM_MANAGER = new ExtendableEnumManager<>("combo_type");

    /** The keys a chord is made of; empty for a single key. */
    List<ComboType> getSubTypes();
}
