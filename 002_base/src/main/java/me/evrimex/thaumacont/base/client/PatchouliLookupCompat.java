/*
 * Keeps the inventory research lookup out of Patchouli's way. Patchouli's own lookup uses the
 * Shift key, so with Patchouli present this mod's lookup moves to Ctrl (Cmd on macOS), and
 * Patchouli's guide books are left to Patchouli. The key must be held for one second.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class PatchouliLookupCompat {
    private static final ResourceLocation GUIDE_BOOK = ResourceLocation.parse("patchouli:guide_book");

    private PatchouliLookupCompat() {
    }

    private static boolean present() {
        return ModList.get() != null && ModList.get().isLoaded("patchouli");
    }

    /** True for stacks whose lookup Patchouli shows itself. */
    public static boolean hasLookup(ItemStack stack) {
        return present() && GUIDE_BOOK.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /** Whether the lookup key is Shift; otherwise it is Ctrl. */
    public static boolean shift() {
        return !present();
    }

    /** How long, in ticks, the key is held before the lookup opens. */
    public static float duration() {
        return 20.0F;
    }
}
