// Stand-in for Minecraft's MutableComponent: text, appended parts and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    public final List<Component> siblings = new ArrayList<>();
    public final List<ChatFormatting> formats = new ArrayList<>();

    public MutableComponent(String text, String key, Object... args) { this.text = text; this.key = key; this.args = args; }

    public String getKey() { return key; }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { formats.add(f); return this; }

    @Override public String getString() {
        // Args are ignored here; the game fills them into the translated text.
        StringBuilder b = new StringBuilder(text != null ? text : key);
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }
    @Override public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }
    @Override public String toString() { return getString(); }
}
