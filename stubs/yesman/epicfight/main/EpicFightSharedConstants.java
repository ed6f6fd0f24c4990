// Stand-in for Epic Fight's EpicFightSharedConstants: the stand-in host is a client with an integrated server.
package yesman.epicfight.main;

public class EpicFightSharedConstants {
    public static final String MODID = "epicfight";

    /**
     * Always true in this stub, unlike Epic Fight, which checks the physical side.
     */
    public static boolean isPhysicalClient() {
        return true;
    }
}
