// Stand-in for the Invincible combo library's ComboTypes: the four combo keys and the chords (keys pressed together) used by ComboNode.key1..key4, key1_2, key2_3.
package com.p1nero.invincible.api.skill;

import java.util.List;

public enum ComboTypes implements ComboType {
    KEY_1, KEY_2, KEY_3, KEY_4, KEY_1_2(KEY_1, KEY_2), KEY_2_3(KEY_2, KEY_3);

    private final int id;
    private final List<ComboType> subTypes;

    ComboTypes(ComboType... subTypes) {
        this.subTypes = List.of(subTypes);
        this.id = ComboType.ENUM_MANAGER.assign(this);
    }

    @Override
    public List<ComboType> getSubTypes() {
        return subTypes;
    }

    @Override
    public int universalOrdinal() {
        return id;
    }
}
