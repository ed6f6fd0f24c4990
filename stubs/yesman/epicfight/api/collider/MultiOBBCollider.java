// Stand-in for Epic Fight's MultiOBBCollider: (count, size x/y/z, center x/y/z), kept as numbers.
package yesman.epicfight.api.collider;

public class MultiOBBCollider extends Collider {
    public final int count;

    public MultiOBBCollider(int count, double sizeX, double sizeY, double sizeZ, double centerX, double centerY, double centerZ) {
        super(sizeX, sizeY, sizeZ, centerX, centerY, centerZ);
        this.count = count;
    }
}
