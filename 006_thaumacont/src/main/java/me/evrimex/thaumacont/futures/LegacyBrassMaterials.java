/*
 * With GregTech present, alchemical brass gets the worked forms GregTech's machines handle (plate,
 * rod, gear and nugget) as items of this mod, and worlds that held them under the old gtceu ids
 * ("gtceu:alchemical_brass_plate" and so on) keep them through missing.
 */
package me.evrimex.thaumacont.futures;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryObject;

public final class LegacyBrassMaterials {
    static final Map<String, RegistryObject<Item>> FORMS = new LinkedHashMap<>();

    /** Must run before LegacyContent.ITEMS is attached to the bus. */
    public static void register(IEventBus bus) {
        for (String form : List.of("plate", "rod", "gear", "nugget"))
            FORMS.put("alchemical_brass_" + form, LegacyContent.ITEMS.register("alchemical_brass_" + form, () -> new Item(new Item.Properties())));
    }

    public static void missing(MissingMappingsEvent event) {
        for (var mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "gtceu")) {
            var form = FORMS.get(mapping.getKey().m_135815_());
            if (form != null) mapping.remap(form.get());
        }
    }

    private LegacyBrassMaterials() {}
}
