// Stand-in for Minecraft's CompoundTag: a real key/value store with the game's getters and putters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128347_(String k, double v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128362_(String k, UUID v) { values.put(k, v); }
    public Tag m_128365_(String k, Tag v) { values.put(k, v); return v; }

    private Number num(String k) { Object o = values.get(k); return o instanceof Number n ? n : o instanceof Boolean b ? (b ? 1 : 0) : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public boolean m_128471_(String k) { return num(k).intValue() != 0; }
    public String m_128461_(String k) { Object o = values.get(k); return o instanceof String s ? s : ""; }
    public UUID m_128342_(String k) { Object o = values.get(k); if (o instanceof UUID u) return u; throw new IllegalArgumentException("No UUID under " + k); }
    public boolean m_128403_(String k) { return values.get(k) instanceof UUID; }
    /** The compound under the key, or a new empty one (not stored) when there is none. */
    public CompoundTag m_128469_(String k) { Object o = values.get(k); return o instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) { Object o = values.get(k); return o instanceof ListTag l ? l : new ListTag(); }
    public Tag m_128423_(String k) { Object o = values.get(k); return o instanceof Tag t ? t : null; }

    public boolean m_128441_(String k) { return values.containsKey(k); }
    public void m_128473_(String k) { values.remove(k); }
    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128456_() { return values.isEmpty(); }
    public int m_128440_() { return values.size(); }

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
    @Override public String toString() { return values.toString(); }
}
