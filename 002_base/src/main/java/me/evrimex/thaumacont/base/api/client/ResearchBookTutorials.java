/*
 * Holds the single tutorial handler that research book code asks to find and open tutorial items.
 * Until register is called, every static query answers false or empty. A later register replaces
 * the earlier handler.
 */
package me.evrimex.thaumacont.base.api.client;

import java.util.Objects;
import java.util.Optional;

import me.evrimex.thaumacont.base.research.ResearchPage;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ResearchBookTutorials {
    private static Handler handler;

    public interface Handler {
        boolean has(ItemStack stack);

        Optional<ItemStack> structure(String research, ResearchPage page,
                long cycleMillis);

        boolean open(ItemStack stack, Screen returnTo);

        default Optional<ResourceLocation> structureId(String research,
                ResearchPage page, long cycleMillis) {
            // Default: keeps the structure stack only if has accepts it, then maps it to the
            // registry key of stack.m_41720_().
            return structure(research, page, cycleMillis).filter(this::has)
                    .map(stack -> ForgeRegistries.ITEMS
                            .getKey(stack.m_41720_()));
        }

        default boolean open(ResourceLocation id, Screen returnTo) {
            // Default: a null registry lookup returns false. Otherwise a new stack is opened only
            // if it passes the m_41619_ check and has accepts it.
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null)
                return false;
            ItemStack stack = new ItemStack(item);
            return !stack.m_41619_() && has(stack)
                    && open(stack, returnTo);
        }
    }

    private ResearchBookTutorials() {
    }

    public static void register(Handler value) {
        handler = Objects.requireNonNull(value);
    }

    public static boolean has(ItemStack stack) {
        return !stack.m_41619_() && handler != null && handler.has(stack);
    }

    public static Optional<ItemStack> structure(String research,
            ResearchPage page, long cycleMillis) {
        // Handler results are also filtered through the static has, which adds the m_41619_ check
        // and the null-handler guard.
        return handler == null ? Optional.empty()
                : handler.structure(research, page, cycleMillis)
                        .filter(ResearchBookTutorials::has);
    }

    public static boolean open(ItemStack stack, Screen returnTo) {
        // has already proved handler non-null before it is dereferenced, and the handler receives
        // the m_41777_ result rather than the caller's stack.
        return has(stack) && handler.open(stack.m_41777_(), returnTo);
    }

    public static Optional<ResourceLocation> structureId(String research,
            ResearchPage page, long cycleMillis) {
        // Unlike structure, this goes straight to the handler, so only the handler's own filtering
        // applies.
        return handler == null ? Optional.empty()
                : handler.structureId(research, page, cycleMillis);
    }

    public static boolean open(ResourceLocation id, Screen returnTo) {
        return handler != null && handler.open(id, returnTo);
    }
}
