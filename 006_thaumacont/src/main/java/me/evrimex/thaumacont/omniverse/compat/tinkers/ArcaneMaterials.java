/*
 * Tinkers' Construct integration. The thaumic materials themselves are Tinkers data; this class
 * holds what the code adds: the divine modifier that makes a tool unbreakable, and the thaumic
 * slots, one more ability slot on a tool with the thaumic modifier, both while the Tinkers group
 * is on (TinkersArcaneSlotsMixin reads them).
 */
package me.evrimex.thaumacont.omniverse.compat.tinkers;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraftforge.eventbus.api.IEventBus;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

public final class ArcaneMaterials
{
    public static final ModifierId DIVINE = new ModifierId("thaumacont_omniverse", "divine");
    public static final ModifierId THAUMIC = new ModifierId("thaumacont_omniverse", "thaumic");

    private ArcaneMaterials() {}

    public static boolean enabled()
    {
        return RevivalFeatures.Group.TINKERS.enabled();
    }

    /** The tool's slots, with one more ability slot while it carries the thaumic modifier. */
    public static IModDataView currentSlots(ToolStack tool, IModDataView original)
    {
        if (!enabled() || tool.getModifierLevel(THAUMIC) <= 0) return original;
        return type -> original.getSlots(type) + (type.getName().equals("abilities") ? 1 : 0);
    }

    /** The materials and modifiers come from data; nothing is added to the mod bus. */
    public static void register(IEventBus bus) {}
}
