/*
 * The heads a skull axe takes: a pack table (thaumacont_forbidden/skull_axe_heads, scripts'
 * ForbiddenEvents.skullAxeHeads) whose rows, keyed by entity id, name the head item and the
 * chance in percent that a kill with the axe drops it.
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.api.data.PackFields;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * HEADS is read inside drops, and drops only runs once register has added it to the Forge event
 * bus; nothing here calls register.
 */
final class SkullAxeHeads {
    /**
     * PackFields.integer bounds the chance to 0..100. With 100, every roll of 0..99 passes the
     * test in drops; with 0, none does.
     */
    private record Head(ResourceLocation item, int chance) {
    }

    /**
     * Rows are keyed by the entity type's registry id as a string. That is the same string drops
     * builds with String.valueOf.
     */
    private static final PackDataTable<Head> HEADS = PackDataTable.register("thaumacont_forbidden/skull_axe_heads", false,
                    row -> new Head(new ResourceLocation(PackFields.id(row, "item")), PackFields.integer(row, "chance", 0, 100)))
            .builtins("thaumacont_forbidden", "defaults");

    private SkullAxeHeads() {
    }

    static void register() {
        MinecraftForge.EVENT_BUS.addListener(SkullAxeHeads::drops);
    }

    private static void drops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        // Nothing drops unless f_46443_ is false, the source's m_7639_ is a Player, and that
        // player's m_21205_ stack is the skull axe.
        if (victim.m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof Player player) || !player.m_21205_().m_150930_(Content.SKULL_AXE.get())) return;
        Head head = HEADS.server().get(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_())));
        // For chance 25, m_188503_(100) results 0..24 drop a head and 25..99 do not. A row whose
        // item is not registered drops nothing.
        if (head == null || victim.m_217043_().m_188503_(100) >= head.chance() || !ForgeRegistries.ITEMS.containsKey(head.item())) return;
        // The head is added to the event's own drop list at the victim's coordinates, so it falls
        // with the other drops.
        event.getDrops().add(new ItemEntity(victim.m_9236_(), victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), new ItemStack(ForgeRegistries.ITEMS.getValue(head.item()))));
    }
}
