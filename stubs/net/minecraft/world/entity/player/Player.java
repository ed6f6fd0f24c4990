// Stand-in for Minecraft's Player: a living entity with abilities; its tick posts PlayerTickEvent START and END.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    static {
        DefaultAttributes.put(EntityType.f_20532_, m_36340_().m_22265_());
    }

    // Made on first use: AttachCapabilitiesEvent runs inside Entity's constructor, before field initializers would.
    private Abilities abilities;
    /** Stand-in: messages shown to this player (m_5661_ / m_213846_), for tests. */
    public List<Component> messages;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Abilities m_150110_() {
        if (abilities == null) abilities = new Abilities();
        return abilities;
    }
    /**
     * Minecraft's Player leaves both abstract; here creative comes from the instant-build flag and
     * spectator is always false.
     */
    public boolean m_7500_() { return m_150110_().f_35937_; }
    public boolean m_5833_() { return false; }
    public void m_5661_(Component message, boolean actionBar) { m_213846_(message); }
    public void m_213846_(Component message) {
        if (messages == null) messages = new ArrayList<>();
        messages.add(message);
    }

    @Override
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) {
        return m_150110_().f_35934_ || super.m_6673_(source);
    }

    /** PlayerTickEvent START, the living tick, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A dead player stays in the level (it would respawn). */
    @Override
    protected void m_6153_() { f_20919_++; }
}
