// Stand-in for Epic Fight's SkillExecuteEvent: a skill of the player is about to execute on the server (cancel stops it).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillExecuteEvent extends PlayerEvent<PlayerPatch<?>> {
    private final SkillContainer container;

    public SkillExecuteEvent(PlayerPatch<?> playerpatch, SkillContainer container) {
        super(playerpatch, true);
        this.container = container;
    }

    public SkillContainer getSkillContainer() {
        return this.container;
    }
}
