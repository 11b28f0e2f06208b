// Stand-in for Botania's AccessoryRenderRegistry: the renderer of each accessory item, as Botania fills it for its own; called members only.
package vazkii.botania.client.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AccessoryRenderRegistry {
    private static final Map<Item, AccessoryRenderer> RENDERERS = new ConcurrentHashMap<>();

    private AccessoryRenderRegistry() {}

    public static AccessoryRenderer get(ItemStack stack) {
        return RENDERERS.get(stack.m_41720_());
    }
}
