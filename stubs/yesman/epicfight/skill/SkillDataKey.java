// Stand-in for Epic Fight's SkillDataKey: a typed key with a codec and default value, attached to containers whose skill is one of its classes.
package yesman.epicfight.skill;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.utils.PacketBufferCodec;

public class SkillDataKey<T> {
    /** Every key created (by the data-key registry's suppliers). */
    public static final List<SkillDataKey<?>> ALL = new ArrayList<>();

    private final PacketBufferCodec<T> codec;
    private final T defaultValue;
    private final boolean syncOthers;
    private final List<Class<?>> skillClasses;

    private SkillDataKey(PacketBufferCodec<T> codec, T defaultValue, boolean syncOthers, Class<?>[] skillClasses) {
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.syncOthers = syncOthers;
        this.skillClasses = List.of(skillClasses);
    }

    public static <T> SkillDataKey<T> createSkillDataKey(PacketBufferCodec<T> codec, T defaultValue, Class<?>... skillClasses) {
        return createSkillDataKey(codec, defaultValue, false, skillClasses);
    }

    public static <T> SkillDataKey<T> createSkillDataKey(PacketBufferCodec<T> codec, T defaultValue, boolean syncOthers, Class<?>... skillClasses) {
        SkillDataKey<T> key = new SkillDataKey<>(codec, defaultValue, syncOthers, skillClasses);
        ALL.add(key);
        return key;
    }

    public T defaultValue() {
        return this.defaultValue;
    }

    /** True if the skill is an instance of one of the key's classes. */
    public boolean appliesTo(Skill skill) {
        if (skill == null) return false;
        for (Class<?> c : this.skillClasses) if (c.isInstance(skill)) return true;
        return false;
    }
}
