// Stand-in for Forge's PlayMessages: SpawnEntity is the client-side spawn message entity factories take (never sent here).
package net.minecraftforge.network;

public class PlayMessages {
    public static class SpawnEntity {
    }
}
