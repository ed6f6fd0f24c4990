// Stand-in for Epic Fight's Armature: named joints; every joint's bound transform is identity (no model data here).
package yesman.epicfight.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    protected final Map<String, Joint> joints = new LinkedHashMap<>();
    public final Joint rootJoint;

    public Armature() {
        this.rootJoint = this.joint("Root");
    }

    protected Joint joint(String name) {
        Joint joint = new Joint(name, this.joints.size());
        this.joints.put(name, joint);
        return joint;
    }

    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        return new OpenMatrix4f();
    }
}
