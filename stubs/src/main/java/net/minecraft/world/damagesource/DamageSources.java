// Stand-in for Minecraft's DamageSources: makes damage sources of the registered damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) { this.types = access.m_175515_(Registries.f_268580_); }

    private final java.util.Map<ResourceKey<DamageType>, net.minecraft.core.Holder<DamageType>> made = new java.util.HashMap<>();

    /** The registered type, or (for a vanilla type the registry lacks) one made from its key. */
    private net.minecraft.core.Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // A key the registry lacks gets a made-up type with exhaustion 0.1, unlike Minecraft,
        // which uses getHolderOrThrow and so throws.
        return made.computeIfAbsent(key, k -> types.m_203636_(k).<net.minecraft.core.Holder<DamageType>>map(h -> h)
                .orElseGet(() -> new net.minecraft.core.Holder.Reference<>(k, new DamageType(k.m_135782_().m_135815_(), 0.1F))));
    }

    public DamageSource m_268998_(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource m_269079_(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    public DamageSource m_269387_() { return m_268998_(DamageTypes.f_268631_); }
    public DamageSource m_269233_() { return m_268998_(DamageTypes.f_268546_); }
    public DamageSource m_269341_() { return m_268998_(DamageTypes.f_268724_); }
    public DamageSource m_269264_() { return m_268998_(DamageTypes.f_268433_); }
    public DamageSource m_269425_() { return m_268998_(DamageTypes.f_268515_); }
    public DamageSource m_269251_() { return m_268998_(DamageTypes.f_268493_); }
    public DamageSource m_269075_(Player player) { return m_269079_(DamageTypes.f_268464_, player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269079_(DamageTypes.f_268566_, mob, mob); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return m_269079_(DamageTypes.f_268739_, projectile, owner); }
    public DamageSource m_269104_(Entity projectile, Entity owner) { return m_269079_(DamageTypes.f_268530_, projectile, owner); }
}
