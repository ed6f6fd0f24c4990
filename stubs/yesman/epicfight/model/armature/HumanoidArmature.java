// Stand-in for Epic Fight's HumanoidArmature: the biped joints the mod names.
package yesman.epicfight.model.armature;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    public final Joint thighR = this.joint("Thigh_R");
    public final Joint legR = this.joint("Leg_R");
    public final Joint kneeR = this.joint("Knee_R");
    public final Joint thighL = this.joint("Thigh_L");
    public final Joint legL = this.joint("Leg_L");
    public final Joint kneeL = this.joint("Knee_L");
    public final Joint torso = this.joint("Torso");
    public final Joint chest = this.joint("Chest");
    public final Joint head = this.joint("Head");
    public final Joint shoulderR = this.joint("Shoulder_R");
    public final Joint armR = this.joint("Arm_R");
    public final Joint handR = this.joint("Hand_R");
    public final Joint toolR = this.joint("Tool_R");
    public final Joint elbowR = this.joint("Elbow_R");
    public final Joint shoulderL = this.joint("Shoulder_L");
    public final Joint armL = this.joint("Arm_L");
    public final Joint handL = this.joint("Hand_L");
    public final Joint toolL = this.joint("Tool_L");
    public final Joint elbowL = this.joint("Elbow_L");
}
