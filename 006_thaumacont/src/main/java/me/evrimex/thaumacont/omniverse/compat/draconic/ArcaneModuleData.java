/*
 * Holds the stats of an arcane Draconic module, a vis discount percentage and a potency bonus.
 * combine merges two of them, and addInformation writes them out as two label/value entries.
 */
package me.evrimex.thaumacont.omniverse.compat.draconic;

import com.brandon3055.draconicevolution.api.modules.data.ModuleData;
import com.brandon3055.draconicevolution.api.modules.lib.ModuleContext;

import java.util.Map;

import net.minecraft.network.chat.Component;

public record ArcaneModuleData(int discount, int potency) implements ModuleData<ArcaneModuleData> {
    public static final ArcaneModuleData NONE = new ArcaneModuleData(0, 0);
    @Override
    public ArcaneModuleData combine(final ArcaneModuleData other) {
        // Takes the larger of each field instead of summing, so (3, 5) combined with (6, 10) gives
        // (6, 10), and a weaker module adds nothing.
        return new ArcaneModuleData(Math.max(discount, other.discount), Math.max(potency, other.potency));
    }

    public void addInformation(final Map<Component, Component> information, final ModuleContext context) {
        information.put(Component.m_237115_("omniverse.module.vis_discount"), Component.m_237113_(discount + "%"));
        information.put(Component.m_237115_("attribute.name.thaumacontinuum.potency"), Component.m_237113_("+" + potency));
    }
}
