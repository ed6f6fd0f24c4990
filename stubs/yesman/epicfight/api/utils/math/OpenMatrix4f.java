// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix with public fields (mXY = column X, row Y; m30..m32 translation), math done by JOML.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import net.minecraft.world.phys.Vec3;

public class OpenMatrix4f {
    public float m00 = 1, m01, m02, m03;
    public float m10, m11 = 1, m12, m13;
    public float m20, m21, m22 = 1, m23;
    public float m30, m31, m32, m33 = 1;

    public OpenMatrix4f() {
    }

    public OpenMatrix4f(OpenMatrix4f src) {
        this.load(src.joml());
    }

    public Matrix4f joml() {
        return new Matrix4f(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }

    private OpenMatrix4f load(Matrix4f m) {
        m00 = m.m00(); m01 = m.m01(); m02 = m.m02(); m03 = m.m03();
        m10 = m.m10(); m11 = m.m11(); m12 = m.m12(); m13 = m.m13();
        m20 = m.m20(); m21 = m.m21(); m22 = m.m22(); m23 = m.m23();
        m30 = m.m30(); m31 = m.m31(); m32 = m.m32(); m33 = m.m33();
        return this;
    }

    public OpenMatrix4f rotate(float radians, Vec3f axis) {
        return this.load(this.joml().rotate(radians, axis.x, axis.y, axis.z));
    }

    public OpenMatrix4f rotateDeg(float degrees, Vec3f axis) {
        return this.rotate((float) Math.toRadians(degrees), axis);
    }

    public OpenMatrix4f translate(Vec3f v) {
        return this.load(this.joml().translate(v.x, v.y, v.z));
    }

    /** this = this * other */
    public OpenMatrix4f mulBack(OpenMatrix4f other) {
        return this.load(this.joml().mul(other.joml()));
    }

    /** this = other * this */
    public OpenMatrix4f mulFront(OpenMatrix4f other) {
        return this.load(other.joml().mul(this.joml()));
    }

    public static OpenMatrix4f mul(OpenMatrix4f left, OpenMatrix4f right, OpenMatrix4f dest) {
        if (dest == null) dest = new OpenMatrix4f();
        return dest.load(left.joml().mul(right.joml()));
    }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        return new OpenMatrix4f().load(new Matrix4f().translation(x, y, z));
    }

    public static OpenMatrix4f createRotatorDeg(float degrees, Vec3f axis) {
        return new OpenMatrix4f().rotateDeg(degrees, axis);
    }

    /** Rotates/scales the vector by the matrix's 3x3 part (no translation). */
    public static Vec3f transform3v(OpenMatrix4f matrix, Vec3f src, Vec3f dest) {
        if (dest == null) dest = new Vec3f();
        Vector3f r = matrix.joml().transformDirection(new Vector3f(src.x, src.y, src.z));
        return dest.set(r.x, r.y, r.z);
    }

    public static Vec3 transform(OpenMatrix4f matrix, Vec3 src) {
        Vector4f r = matrix.joml().transform(new Vector4f((float) src.f_82479_, (float) src.f_82480_, (float) src.f_82481_, 1.0F));
        return new Vec3(r.x, r.y, r.z);
    }
}
