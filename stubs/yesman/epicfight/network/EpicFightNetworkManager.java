// Stand-in for Epic Fight's network manager: a message "sent" to the server is encoded into a FriendlyByteBuf, decoded and handled at once with ModLauncher.serverPlayer as sender.
package yesman.epicfight.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.loading.ModLauncher;
import yesman.epicfight.network.client.CPSkillRequest;

public class EpicFightNetworkManager {
    /** Every message sent to the server or to clients (tests read it). */
    public static final List<Object> SENT = new ArrayList<>();

    public static void sendToServer(Object message) {
        SENT.add(message);
        if (message instanceof CPSkillRequest request && ModLauncher.serverPlayer != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            CPSkillRequest.toBytes(request, buf);
            CPSkillRequest.handle(CPSkillRequest.fromBytes(buf), ModLauncher.serverPlayer);
        }
    }

    public static void sendToPlayer(Object message, Object player) {
        SENT.add(message);
    }

    public static void sendToAll(Object message) {
        SENT.add(message);
    }
}
