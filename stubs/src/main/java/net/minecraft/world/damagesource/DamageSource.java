// Stand-in for Minecraft's DamageSource: a damage type with the direct and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.directEntity = direct;
        this.causingEntity = causing;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    public DamageType m_269415_() { return type.m_203334_(); }
    public Holder<DamageType> m_269150_() { return type; }
    public String m_19385_() { return type.m_203334_().f_268677_(); }
    public Vec3 m_7270_() { return directEntity == null ? null : directEntity.m_20182_(); }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
