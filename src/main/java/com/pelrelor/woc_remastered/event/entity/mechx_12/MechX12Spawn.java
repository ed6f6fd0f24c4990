/*
 * Class annotated for Forge's automatic event bus subscriber registration.
 */
package com.pelrelor.woc_remastered.event.entity.mechx_12;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MechX12Spawn {
}
