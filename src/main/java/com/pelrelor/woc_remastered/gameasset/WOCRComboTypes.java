/*
 * Declares a combo type enum whose constants each take an id from ComboType.ENUM_MANAGER when
 * constructed and report it through universalOrdinal in place of the enum ordinal.
 */
package com.pelrelor.woc_remastered.gameasset;

import com.p1nero.invincible.api.skill.ComboType;

import java.util.ArrayList;
import java.util.List;

public enum WOCRComboTypes implements ComboType{
    KEY_CATACLYSM_ARTS;

    final int id;
    final List<ComboType> subTypes = new ArrayList<>();
    WOCRComboTypes(){
        this.id = ComboType.ENUM_MANAGER.assign(this);
    }
    public List<ComboType> getSubTypes() {
        return subTypes;
    }
    
    public int universalOrdinal() {
        return id;
    }
}
