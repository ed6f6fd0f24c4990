// Stand-in for Epic Fight's network manager: a message "sent" to the server is encoded into a FriendlyByteBuf, decoded and handled at once with ModLauncher.serverPlayer as sender.
package yesman.epicfight.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.loading.ModLauncher;
import yesman.epicfight.network.client.CPSkillRequest;

public class EpicFightNetworkManager {
    /**
     * Other message types are dropped here, unlike Epic Fight.
     */
    public static void sendToServer(Object message) {
        if (message instanceof CPSkillRequest request && ModLauncher.serverPlayer != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            CPSkillRequest.toBytes(request, buf);
            CPSkillRequest.handle(CPSkillRequest.fromBytes(buf), ModLauncher.serverPlayer);
        }
    }
}
