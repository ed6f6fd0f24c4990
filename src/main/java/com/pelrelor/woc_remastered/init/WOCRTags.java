/*
 * Builds the structure tag key that the dungeon eye item receives and offers a generic check of
 * whether a registered value belongs to a given tag.
 */
package com.pelrelor.woc_remastered.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public class WOCRTags {
   public static final TagKey<Structure> EYE_OF_CRYSTAL_DARKNESS_LOCATED = registerStructureTag("eye_of_crystal_darkness_located");

   private static TagKey<Structure> registerStructureTag(String name) {
      return TagKey.m_203882_(Registries.f_256944_, new ResourceLocation("woc_remastered", name));
   }
   
   public static <T> boolean isInTag(T value, TagKey<T> tagKey) {
      // The unchecked cast assumes the registry found through the tag's key holds elements of type
      // T. m_7854_ yields an Optional, so orElseThrow throws NoSuchElementException when the value
      // has no entry in that registry.
      Registry<T> registry = (Registry<T>)BuiltInRegistries.f_257047_.m_7745_(tagKey.f_203867_().m_135782_());
      return registry.m_203561_(tagKey).m_203333_(registry.m_246971_(registry.m_7854_(value).orElseThrow()));
   }
}
