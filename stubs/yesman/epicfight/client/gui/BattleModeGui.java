// Stand-in for Epic Fight's BattleModeGui: the skill HUD that skills draw on.
package yesman.epicfight.client.gui;

import net.minecraft.client.gui.Font;

public class BattleModeGui {
    protected Font font;
    protected int sliding;

    public Font getFont() {
        return this.font;
    }

    public int getSlidingProgression() {
        return this.sliding;
    }
}
