// Stand-in for Minecraft's LivingEntity: health, attributes with modifiers, mob effects that tick and expire, hurt/heal/death with Forge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    // No field initializers here: Entity's constructor posts AttachCapabilitiesEvent before they would run,
    // so these are made on first use (a handler may already read health or effects then).
    private AttributeMap attributes;
    private float health;
    private boolean healthSet;
    private Map<MobEffect, MobEffectInstance> activeEffects;
    private Map<EquipmentSlot, ItemStack> equipment;
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;
    private float lastHurt;
    private int lastHurtByMobTimestamp;
    protected boolean f_20890_;
    private boolean effectsDirty;

    public float f_20883_, f_20884_;
    public float f_20885_, f_20886_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    /** Sideways input (positive: left), as the player's keys set it. */
    public float f_20900_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        m_21223_();
    }

    private Map<MobEffect, MobEffectInstance> effects() {
        if (activeEffects == null) activeEffects = new LinkedHashMap<>();
        return activeEffects;
    }

    private Map<EquipmentSlot, ItemStack> equipment() {
        if (equipment == null) equipment = new EnumMap<>(EquipmentSlot.class);
        return equipment;
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- health ----
    public float m_21223_() {
        if (!healthSet) { healthSet = true; health = m_21233_(); }
        return health;
    }
    public void m_21153_(float value) { healthSet = true; health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && m_21223_() > 0.0F; }

    // ---- attributes ----
    /** Built from the type's supplier (DefaultAttributes), else the living defaults. */
    public AttributeMap m_21204_() {
        if (attributes == null) {
            EntityType<?> type = m_6095_();
            @SuppressWarnings("unchecked")
            AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type);
            attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        }
        return attributes;
    }
    public AttributeInstance m_21051_(Attribute a) { return m_21204_().m_22146_(a); }
    public double m_21133_(Attribute a) { return m_21204_().m_22181_(a); }

    // ---- misc ----
    public RandomSource m_217043_() { return f_19796_; }
    public MobType m_6336_() { return MobType.f_21640_; }
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float v) { f_20885_ = v; }
    @Override public void m_5618_(float v) { f_20883_ = v; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_ + 1; }
    public void m_21335_(Entity e) { if (e instanceof LivingEntity l) lastHurtMob = l; }
    /**
     * Always false in this stub; in Minecraft it is true while a raised shield is blocking.
     */
    public boolean m_21254_() { return false; }
    /**
     * Both sounds are null in this stub; Minecraft gives its generic hurt and death sounds.
     */
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment().getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment().put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    // ---- mob effects ----
    public boolean m_7301_(MobEffectInstance instance) { return true; }
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }
    /** Adds or merges an effect: posts Applicable (DENY refuses) and Added; new or changed effects (re)apply their modifiers. */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        // In this stub m_7301_ always allows the effect, so any effect applies when no listener
        // sets a result; Minecraft refuses regeneration and poison on undead mobs.
        if (applicable.getResult() == Event.Result.DEFAULT && !m_7301_(instance)) return false;
        MobEffectInstance old = effects().get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            effects().put(instance.m_19544_(), instance);
            m_147225_(instance, source);
            return true;
        }
        MobEffectInstance before = new MobEffectInstance(old);
        if (old.m_19558_(instance)) {
            m_141973_(old, before);
            return true;
        }
        return false;
    }
    protected void m_147225_(MobEffectInstance instance, Entity source) {
        effectsDirty = true;
        if (!m_9236_().f_46443_) instance.m_19544_().m_6385_(this, m_21204_(), instance.m_19564_());
    }
    protected void m_141973_(MobEffectInstance now, MobEffectInstance before) {
        effectsDirty = true;
        if (!m_9236_().f_46443_) {
            before.m_19544_().m_6386_(this, m_21204_(), before.m_19564_());
            now.m_19544_().m_6385_(this, m_21204_(), now.m_19564_());
        }
    }
    protected void m_7285_(MobEffectInstance instance) {
        effectsDirty = true;
        if (!m_9236_().f_46443_) instance.m_19544_().m_6386_(this, m_21204_(), instance.m_19564_());
    }
    public boolean m_21023_(MobEffect effect) { return effects().containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects().get(effect); }
    public MobEffectInstance m_6234_(MobEffect effect) { return effects().remove(effect); }
    /** Removes an effect unless a MobEffectEvent.Remove listener cancels; its modifiers go too. */
    public boolean m_21195_(MobEffect effect) {
        if (!effects().containsKey(effect)) return false;
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance removed = m_6234_(effect);
        if (removed == null) return false;
        m_7285_(removed);
        return true;
    }
    /**
     * In this stub this runs on either side; Minecraft returns false at once on the client.
     */
    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect e : new ArrayList<>(effects().keySet())) any |= m_21195_(e);
        return any;
    }
    /** Ticks every effect; an expired one posts MobEffectEvent.Expired and then loses its modifiers. */
    protected void m_21217_() {
        Iterator<MobEffect> it = new ArrayList<>(effects().keySet()).iterator();
        while (it.hasNext()) {
            MobEffect effect = it.next();
            MobEffectInstance inst = effects().get(effect);
            if (inst == null) continue;
            if (!inst.m_19552_(this, () -> {})) {
                if (!m_9236_().f_46443_ && effects().get(effect) == inst) {
                    MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                    effects().remove(effect);
                    m_7285_(inst);
                }
            }
        }
        effectsDirty = false;
    }

    // ---- damage ----
    /** Posts LivingAttack (cancel: no hit), respects invulnerability ticks, then hurts; death at zero health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        // No knockback, hurt sound or totem check follows in this stub, unlike Minecraft's hurt.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** LivingHurt (amount can change, cancel: nothing), then LivingDamage, then health drops. */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        // In this stub the amount goes straight from LivingHurt to LivingDamage; Minecraft first
        // cuts it by armor, enchantments and absorption.
        if (amount <= 0) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }
    /** Posts LivingDeath (cancel: no death); the entity is removed 20 ticks later. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        // This stub drops no loot; Minecraft's death also drops loot and awards the killer.
        if (source.m_7639_() instanceof LivingEntity killer) killer.m_21335_(this);
    }
    /** Posts LivingHeal (cancel or amount <= 0: nothing). */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }
    /** Landing after a fall (the game's causeFallDamage): posts LivingFallEvent (cancel: no damage), then hurts by the blocks fallen past 3. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        net.minecraftforge.event.entity.living.LivingFallEvent event = new net.minecraftforge.event.entity.living.LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump boost does not shorten the fall in this stub; Minecraft subtracts the effect's
        // amplifier plus one from the distance.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    // ---- save / load ----
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", m_21223_()); }
    /**
     * This stub saves and loads only health; Minecraft also stores effects, attributes and other
     * state.
     */
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { if (tag.m_128441_("Health")) { healthSet = true; health = tag.m_128457_("Health"); } }

    // ---- tick ----
    /** Posts LivingTickEvent first (cancel skips the tick), then the entity tick and aiStep. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_8107_();
    }
    @Override
    public void m_6075_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_6075_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
        m_21217_();
    }
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }
    /** Plain movement: the motion moves the entity (no collision, no gravity) and fades. */
    public void m_8107_() {
        Vec3 m = m_20184_();
        if (m.m_82556_() > 1.0E-7) {
            m_6478_(MoverType.SELF, m);
            m_20334_(m.f_82479_ * 0.91, m.f_82480_ * 0.98, m.f_82481_ * 0.91);
        } else if (m != Vec3.f_82478_) {
            m_20256_(Vec3.f_82478_);
        }
    }
}
