/*
 * Blocks of a compound book page that have no item of their own to draw, such as an aura node. A
 * structure display is drawn from its extra item model (item/<model>, which client registration
 * requests) and named by its translation key. of finds the display of a page stack by its legacy
 * item and metadata; literal gives the stack that a literal item id in a page's block list shows.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public enum ResearchStructureDisplay {
    AURA_NODE("Thaumcraft:blockAiry", 0, "aura_node", "block.thaumacontinuum.aura_node");

    private final String item;
    private final int metadata;
    private final String model;
    private final String translation;

    ResearchStructureDisplay(String item, int metadata, String model, String translation) {
        this.item = item;
        this.metadata = metadata;
        this.model = model;
        this.translation = translation;
    }

    /** The extra item model's path, or null when the display has none. */
    public String model() { return model; }

    public String translation() { return translation; }

    public static Optional<ResearchStructureDisplay> of(ResearchDefinition.Stack stack) {
        return Arrays.stream(values()).filter(display -> display.item.equals(stack.key().item())
                && display.metadata == stack.key().metadata()).findFirst();
    }

    /** A literal naming a registered item shows that item; anything else shows nothing. */
    public static Optional<ItemStack> literal(ResearchPage.Recipe block, long cycleMillis) {
        if (!(block instanceof ResearchPage.Literal literal && literal.value() instanceof String id)) return Optional.empty();
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null || !ForgeRegistries.ITEMS.containsKey(location)) return Optional.empty();
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(location));
        return stack.m_41619_() ? Optional.empty() : Optional.of(stack);
    }
}
