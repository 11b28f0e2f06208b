/*
 * Blocks the use of items whose feature group is switched off. Each interaction, attack,
 * break-speed, block-break and attribute event passes its stack to disabled(). A true answer
 * cancels the event or, for attributes, clears all modifiers. The decision reads live config on
 * each call, so toggling a group takes effect on the next event.
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class FeatureItemGates {
    /**
     * A CastingWandItem with the blood cap tag is disabled whenever EVILCRAFT is off. Otherwise
     * only registry keys whose m_135827_ is thaumacont_futures and that FutureFeatures maps to a
     * group are checked, and they are disabled while that group is off. Items of other namespaces,
     * or with no registry key, are never disabled here.
     */
    public static boolean disabled(final ItemStack stack) {
        // When m_41619_ reports true there is nothing to gate, so the stack counts as enabled.
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_() instanceof final CastingWandItem wand
            && wand.cap(stack).tag.equals("thaumacont_omniverse:blood")
            && !FutureFeatures.Group.EVILCRAFT.enabled()) {
            return true;
        }
        // Example: thaumacont_futures:lesser_focus maps to RESTORATION, so with RESTORATION off
        // ownsItem is true and itemEnabled is false, giving true.
        final var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.m_135827_().equals("thaumacont_futures")
            && FutureFeatures.ownsItem(id.m_135815_())
            && !FutureFeatures.itemEnabled(id.m_135815_());
    }

    @SubscribeEvent
    public static void useItem(final PlayerInteractEvent.RightClickItem event) {
        if (disabled(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void useBlock(final PlayerInteractEvent.RightClickBlock event) {
        if (disabled(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void useEntity(final PlayerInteractEvent.EntityInteract event) {
        if (disabled(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void attack(final AttackEntityEvent event) {
        // Attack, break speed and block break carry no stack of their own, so the entity's
        // m_21205_ stack is checked instead.
        if (disabled(event.getEntity().m_21205_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void mine(final PlayerEvent.BreakSpeed event) {
        if (disabled(event.getEntity().m_21205_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void breakBlock(final BlockEvent.BreakEvent event) {
        if (disabled(event.getPlayer().m_21205_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void attributes(final ItemAttributeModifierEvent event) {
        // This event is answered by clearing modifiers rather than cancelling, so a disabled item
        // keeps its stack but contributes no attribute modifiers.
        if (disabled(event.getItemStack())) {
            event.clearModifiers();
        }
    }
}
