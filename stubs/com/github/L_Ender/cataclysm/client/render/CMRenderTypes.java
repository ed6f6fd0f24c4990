// Stand-in for Cataclysm's CMRenderTypes (a mixin target): its render types are the plain translucent ones of the stand-in RenderType.
package com.github.L_Ender.cataclysm.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class CMRenderTypes {
    public static RenderType getGhost(ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }
}
