// Stand-in for Minecraft's KeyMapping: a named key whose pressed state a caller (launcher, test) sets.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = keyCode;
        this.category = category;
    }

    /** isDown. */
    public boolean m_90857_() {
        return down;
    }

    /** setDown: going from up to down also counts one click. */
    public void m_7249_(boolean down) {
        // Unlike Minecraft, where setDown only sets the flag, this also counts clicks.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Stand-in plumbing: the default key code (the game wraps it in an InputConstants.Key). */
    public int defaultKey() {
        return defaultKey;
    }

    /** getName. */
    public String m_90860_() {
        return name;
    }

    /** getTranslatedKeyMessage: here the key name as a translatable text. */
    public Component m_90863_() {
        return Component.m_237115_(name);
    }

    @Override
    public String toString() {
        return "KeyMapping[" + name + (down ? ", down" : "") + "]";
    }
}
