/*
 * The creature jar as an item. A jar holds at most one creature, saved whole under "Creature" with
 * its type id; store puts a creature in and removes it from the world, release lets it out at a
 * place. Set down, the jar keeps its creature in the block.
 */
package me.evrimex.thaumacont.horizons.containment;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class CreatureJarItem extends BlockItem {
    public CreatureJarItem() {
        super(Horizons.CREATURE_JAR.get(), new Properties().m_41487_(1));
    }

    /** The saved creature, or null for an empty jar. */
    public static CompoundTag creature(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("Creature") ? stack.m_41783_().m_128469_("Creature") : null;
    }

    /** Saves a creature with its type id and takes it out of the world. */
    public static CompoundTag save(Entity creature) {
        CompoundTag tag = creature.m_20240_(new CompoundTag());
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(creature.m_6095_())));
        creature.m_146870_();
        return tag;
    }

    public static void store(ItemStack stack, Entity creature) {
        stack.m_41784_().m_128365_("Creature", save(creature));
    }

    /** Brings a saved creature back into the level at a place; null when it cannot be made. */
    public static Entity spawn(CompoundTag saved, Level level, Vec3 at) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(saved.m_128461_("id")));
        Entity creature = type == null ? null : type.m_20615_(level);
        if (creature == null) return null;
        creature.m_20258_(saved);
        creature.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(creature);
        return creature;
    }

    /** Lets the jar's creature out and empties the jar; null when it held none. */
    public static Entity release(ItemStack stack, Level level, Vec3 at) {
        CompoundTag saved = creature(stack);
        if (saved == null) return null;
        Entity creature = spawn(saved, level, at);
        if (creature != null) stack.m_41783_().m_128473_("Creature");
        return creature;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, java.util.List<Component> lines, TooltipFlag flag) {
        CompoundTag saved = creature(stack);
        if (saved != null) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(saved.m_128461_("id")));
            if (type != null) lines.add(type.m_20676_());
        }
    }
}
