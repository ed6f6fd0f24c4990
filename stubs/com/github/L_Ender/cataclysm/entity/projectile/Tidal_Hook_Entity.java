// Stand-in for Cataclysm's Tidal_Hook_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * setProperties only copies the rod and the range, speed and velocity values into fields; nothing
 * here pulls the player or limits range, which Cataclysm's hook does while it updates.
 */
public class Tidal_Hook_Entity extends Projectile {
    public Player player;
    public ItemStack rod;
    public double maxRange;
    public double maxVelocity;
    public float pullSpeed;
    public float boostSpeed;
    public float launchSpeed;
    public float velocity;

    public Tidal_Hook_Entity(EntityType<? extends Tidal_Hook_Entity> type, Level level) {
        super(type, level);
    }

    public Tidal_Hook_Entity(EntityType<? extends Tidal_Hook_Entity> type, Player player, Level level) {
        this(type, level);
        this.player = player;
        this.m_5602_(player);
    }

    public void setProperties(ItemStack rod, double maxRange, double maxVelocity, float pullSpeed, float boostSpeed, float launchSpeed, float velocity) {
        this.rod = rod;
        this.maxRange = maxRange;
        this.maxVelocity = maxVelocity;
        this.pullSpeed = pullSpeed;
        this.boostSpeed = boostSpeed;
        this.launchSpeed = launchSpeed;
        this.velocity = velocity;
    }
}
