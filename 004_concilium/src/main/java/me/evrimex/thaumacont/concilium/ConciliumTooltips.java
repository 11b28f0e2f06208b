/*
 * Adds client-only tooltip lines to item stacks when a tooltip event fires. Each event runs three
 * independent checks in turn. Coated stacks get a membrane line. Tagged research-notes or
 * discovery stacks get one line per hint flag they carry, plus a completion line once all four
 * required researches are accounted for. Casting wands show their stored Xylography text.
 */
package me.evrimex.thaumacont.concilium;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium", value = Dist.CLIENT)
public final class ConciliumTooltips {
    /**
     * Map.of has no fixed iteration order, so hint lines may appear in any order between runs.
     */
    private static final Map<String, String> HINTS = Map.of(
            "REFLECTION_HINT", "reflection",
            "THICK_TAINT_HINT", "thicktaint",
            "WINDINGS_HINT", "windings",
            "DEST_CRYSTAL_HINT", "destcrystal",
            "VISCONDUCTOR_HINT", "visconductor",
            "POSITIVE_BURST_HINT", "positiveburst",
            "IMPULSE_HINT", "impulse"
    );

    // True when each of the four researches is either already known or held as notes in the inventory.
    private static boolean hasFourHints(Player player) {
        if (player == null) return false;
        // A fresh mutable set is built on each call because the steps below shrink it.
        var required = new HashSet<>(List.of(
                "thaumacont_concilium:REFLECTIONFOCI",
                "thaumacont_concilium:BOTTLEOFTHICKTAINT",
                "thaumacont_concilium:RUNICWINDINGS",
                "thaumacont_concilium:DESTCRYSTAL"
        ));
        // With no snapshot present, nothing is removed, so only the held stacks can satisfy the
        // requirement.
        ClientKnowledge.snapshot().ifPresent(snapshot -> required.removeAll(snapshot.researchMarkers()));
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if ((stack.m_150930_(TCItems.RESEARCH_NOTES.get()) || stack.m_150930_(TCItems.DISCOVERY.get())) && stack.m_41782_()) {
                // Removing a key outside the set is a no-op, so duplicate or unrelated notes
                // change nothing.
                required.remove(stack.m_41783_().m_128461_("key"));
            }
        }
        // Two keys known through the snapshot and the other two held as notes leave the set empty
        // and return true.
        return required.isEmpty();
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        if (NetherMembraneRecipe.coated(event.getItemStack())) {
            event.getToolTip().add(Component.m_237115_("tc.tooltip.nether_membrane"));
        }
        ItemStack stack = event.getItemStack();
        if ((stack.m_150930_(TCItems.RESEARCH_NOTES.get()) || stack.m_150930_(TCItems.DISCOVERY.get())) && stack.m_41782_()) {
            HINTS.forEach((flag, key) -> {
                if (stack.m_41783_().m_128441_(flag)) {
                    event.getToolTip().add(Component.m_237115_("tc.tooltip.hint." + key));
                }
            });
            // Only these four flags can trigger the completion line, not the other hint flags. The
            // && runs the slot scan only when one of them is present.
            if (List.of("REFLECTION_HINT", "THICK_TAINT_HINT", "WINDINGS_HINT", "DEST_CRYSTAL_HINT").stream().anyMatch(stack.m_41783_()::m_128441_)
                    && hasFourHints(event.getEntity())) {
                event.getToolTip().add(Component.m_237115_("tc.tooltip.hint.mad_complete"));
            }
        }
        if (stack.m_41720_() instanceof CastingWandItem && stack.m_41782_()) {
            String xyl = stack.m_41783_().m_128461_("Xylography");
            // Blank or whitespace-only text adds no line.
            if (!xyl.isBlank()) {
                event.getToolTip().add(Component.m_237115_("tc.tooltip.xylography")
                        .m_130946_(" ")
                        .m_7220_(Component.m_237113_(xyl)));
            }
        }
    }
}
