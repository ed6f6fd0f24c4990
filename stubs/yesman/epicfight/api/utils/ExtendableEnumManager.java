// Stand-in for Epic Fight's ExtendableEnumManager: numbers enum constants of several mods in load order; registerEnumCls loads the class, whose constants call assign.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtendableEnumManager<T extends ExtendableEnum> {
    private final String name;
    private final List<T> byOrdinal = new ArrayList<>();
    private final Map<String, T> byName = new LinkedHashMap<>();
    private final Map<Class<?>, String> classes = new LinkedHashMap<>();

    public ExtendableEnumManager(String name) {
        this.name = name;
    }

    /** Loads the enum class (its constants assign themselves) and names them "modid:constant". */
    public void registerEnumCls(String modid, Class<? extends T> cls) {
        if (this.classes.containsKey(cls)) return;
        this.classes.put(cls, modid);
        T[] constants = cls.getEnumConstants();
        if (constants != null) {
            for (T t : constants) this.byName.put(modid + ":" + t.name().toLowerCase(java.util.Locale.ROOT), t);
        }
    }

    /** Gives the constant the next universal ordinal. */
    public int assign(T value) {
        int id = this.byOrdinal.indexOf(value);
        if (id >= 0) return id;
        this.byOrdinal.add(value);
        return this.byOrdinal.size() - 1;
    }

    public T get(int ordinal) {
        return ordinal >= 0 && ordinal < this.byOrdinal.size() ? this.byOrdinal.get(ordinal) : null;
    }

    public T get(String name) {
        T t = this.byName.get(name.contains(":") ? name : "epicfight:" + name);
        return t;
    }

    public Collection<T> universalValues() {
        return new ArrayList<>(this.byOrdinal);
    }
}
