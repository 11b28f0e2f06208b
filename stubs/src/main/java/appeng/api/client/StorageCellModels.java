// Stand-in for AE2's StorageCellModels: the drive model of each storage cell item; called members only.
package appeng.api.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class StorageCellModels {
    private static final Map<ItemLike, ResourceLocation> MODELS = new HashMap<>();

    private StorageCellModels() {}

    public static void registerModel(ItemLike item, ResourceLocation model) { MODELS.put(item, model); }
}
