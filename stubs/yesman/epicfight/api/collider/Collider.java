// Stand-in for Epic Fight's Collider: keeps its shape numbers; hits are decided by plain reach, not by colliders.
package yesman.epicfight.api.collider;

public abstract class Collider {
    protected final double[] shape;

    protected Collider(double... shape) {
        this.shape = shape;
    }
}
