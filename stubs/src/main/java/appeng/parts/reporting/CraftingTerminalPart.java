// Stand-in for AE2's CraftingTerminalPart: the crafting terminal, here only the id of its crafting grid inventory.
package appeng.parts.reporting;

import net.minecraft.resources.ResourceLocation;

public class CraftingTerminalPart {
    public static final ResourceLocation INV_CRAFTING = ResourceLocation.fromNamespaceAndPath("ae2", "crafting_terminal");
}
