// Stand-in for Minecraft's Frustum: no camera here, so only the type is needed.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
