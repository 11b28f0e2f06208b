/*
 * One entity aspect rule: the entity id, the legacy entity name it stood for, the variant it
 * covers (with the legacy qualifier that named it, or material:<id> for a golem of that material)
 * and its aspects.
 */
package me.evrimex.thaumacont.base.aspect.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public record EntityAspectRule(String entity, String legacy, Variant variant, String qualifier, List<Quantity> aspects) {
    /** One aspect and its amount. */
    public record Quantity(String aspect, int amount) {}

    /** The entity variants a rule can be limited to, told apart by the entity's saved data. */
    public enum Variant {
        ANY, POWERED, OAK_BOAT, PECH_FORAGER, PECH_MAGE, PECH_ARCHER;

        public boolean test(Entity entity) {
            if (this == ANY) return true;
            CompoundTag data = entity.m_20240_(new CompoundTag());
            return switch (this) {
                case POWERED -> data.m_128471_("powered");
                case OAK_BOAT -> data.m_128461_("Type").equals("oak");
                case PECH_FORAGER -> data.m_128451_("PechType") == 0;
                case PECH_MAGE -> data.m_128451_("PechType") == 1;
                case PECH_ARCHER -> data.m_128451_("PechType") == 2;
                default -> true;
            };
        }
    }

    public EntityAspectRule {
        aspects = List.copyOf(aspects);
    }

    /** The golem material a rule of a golem is for (qualifier material:<id>), or null. */
    public String golemMaterial() { return qualifier.startsWith("material:") ? qualifier.substring("material:".length()) : null; }
}
