// Stand-in for Minecraft's Component: chat text, either literal or a translation key.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }
    static MutableComponent m_237119_() { return new MutableComponent("", null); }

    /** The text: literal text, or the translation key (no language files here), then the appended parts. */
    String getString();
    MutableComponent m_6881_();
}
