// Stand-in for Minecraft's CompoundTag: a real key/value store with the game's getters and putters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128347_(String k, double v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public void m_128362_(String k, UUID v) { values.put(k, v); }
    /**
     * Returns the tag just stored, unlike the game's put, which returns the tag previously under
     * the key, or null.
     */
    public Tag m_128365_(String k, Tag v) { values.put(k, v); return v; }

    private Number num(String k) { Object o = values.get(k); return o instanceof Number n ? n : o instanceof Boolean b ? (b ? 1 : 0) : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public boolean m_128471_(String k) { return num(k).intValue() != 0; }
    public UUID m_128342_(String k) { Object o = values.get(k); if (o instanceof UUID u) return u; throw new IllegalArgumentException("No UUID under " + k); }
    public boolean m_128403_(String k) { return values.get(k) instanceof UUID; }
    /** The compound under the key, or a new empty one (not stored) when there is none. */
    public CompoundTag m_128469_(String k) { Object o = values.get(k); return o instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean m_128441_(String k) { return values.containsKey(k); }
    public void m_128473_(String k) { values.remove(k); }

    /** Copies every entry of the other tag into this one (compounds merge recursively). */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Object> e : other.values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof CompoundTag c && values.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else values.put(e.getKey(), v instanceof Tag t ? t.m_6426_() : v);
        }
        return this;
    }

    @Override public CompoundTag m_6426_() { return new CompoundTag().m_128391_(this); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints as Java map text such as {a=1}, not the game's SNBT form.
     */
    @Override public String toString() { return values.toString(); }
}
