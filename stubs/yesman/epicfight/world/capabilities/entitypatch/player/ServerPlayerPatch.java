// Stand-in for Epic Fight's ServerPlayerPatch: the server player's patch.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    @Override
    public boolean isLogicalClient() {
        return false;
    }
}
