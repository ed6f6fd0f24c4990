// Stand-in for Epic Fight's SkillDataManager: a container's data-key values; setDataSync also sets the mirrored client container.
package yesman.epicfight.skill;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SkillDataManager {
    private final SkillContainer container;
    private final Map<SkillDataKey<?>, Object> data = new LinkedHashMap<>();

    public SkillDataManager(SkillContainer container) {
        this.container = container;
    }

    public <T> void registerData(SkillDataKey<T> key) {
        this.data.putIfAbsent(key, key.defaultValue());
    }

    public Set<SkillDataKey<?>> keySet() {
        return this.data.keySet();
    }

    /** The stored value, or the key's default when none was set. */
    @SuppressWarnings("unchecked")
    public <T> T getDataValue(SkillDataKey<T> key) {
        return this.data.containsKey(key) ? (T) this.data.get(key) : key.defaultValue();
    }

    public <T> void setData(SkillDataKey<T> key, T value) {
        this.data.put(key, value);
    }

    public <T> void setDataSync(SkillDataKey<T> key, T value) {
        this.setData(key, value);
        SkillContainer mirror = this.container.getMirror();
        if (mirror != null) mirror.getDataManager().setData(key, value);
    }

    public void clear() {
        this.data.clear();
    }
}
