/*
 * Connects aspect searches to the client's data: names are resolved against the aspects this
 * player can see, an item's values are the aspect amounts the client resolved for it (only the
 * visible aspects), and epoch changes whenever either the item aspect data or the player's
 * knowledge changes, which tells the JEI and AE2 hooks to rebuild their indexes. Each client tick
 * also runs the JEI list's pending refresh.
 */
package me.evrimex.thaumacont.base.client.search;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.ClientItemAspects;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.compat.jei.JeiAspectRefresh;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientAspectSearch {
    private ClientAspectSearch() {
    }

    public static AspectSearchQuery parseSearch(String text) {
        return AspectSearchQuery.parse(text, ClientAspectSearch::resolve);
    }

    /** The tag of the one visible aspect whose tag, or else displayed name, is the typed name. */
    static Optional<String> resolve(String name) {
        for (Aspect aspect : TCAspects.catalog().all())
            if (aspect.tag().equalsIgnoreCase(name) && ClientAspectViews.visible(aspect.tag())) return Optional.of(aspect.tag());
        for (Aspect aspect : TCAspects.catalog().all())
            if (ClientAspectViews.visible(aspect.tag())
                    && ClientAspectViews.view(aspect).displayName().toLowerCase(Locale.ROOT).equals(name)) return Optional.of(aspect.tag());
        return Optional.empty();
    }

    /** The visible aspect amounts of a stack, or null when the client has none for it. */
    public static AspectExpression.Values values(ItemStack stack) {
        return ClientItemAspects.resolve(stack).map(result -> {
            Map<String, Integer> amounts = new HashMap<>();
            result.amounts().view().forEach((aspect, amount) -> {
                if (ClientAspectViews.visible(aspect.tag())) amounts.put(aspect.tag(), amount);
            });
            return amounts.isEmpty() ? null : new AspectExpression.Values(amounts);
        }).orElse(null);
    }

    /** Changes with every new item aspect data set and every change of the player's knowledge. */
    public static long epoch() {
        return ((long) ClientItemAspects.version() << 32) ^ ClientKnowledge.revision();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) JeiAspectRefresh.tick();
    }
}
