// Stand-in for Epic Fight's Pose: no joint transforms are kept (every joint sits at the model origin).
package yesman.epicfight.api.animation;

public class Pose {
}
