// Stand-in for Minecraft's DamageSources: makes the damage sources the mod uses, one holder per type.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> holders = new HashMap<>();

    public Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Each type is made on first use, with the key's path as message id and 0.1 exhaustion;
        // the game reads both from its registry, where they vary by type (mob_attack's id is mob).
        return holders.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(k.m_135782_().m_135815_(), 0.1F)));
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource m_269298_(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268433_); }
    public DamageSource m_269425_() { return m_269079_(DamageTypes.f_268515_); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return m_269298_(DamageTypes.f_268530_, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return m_268998_(DamageTypes.f_268464_, mob); }
    public DamageSource m_269075_(Player player) { return m_268998_(DamageTypes.f_268566_, player); }
    public DamageSource m_269036_(Entity direct, Entity causing) { return m_269298_(DamageTypes.f_268448_, direct, causing); }
    public DamageSource m_268989_() { return m_269079_(DamageTypes.f_268565_); }
}
