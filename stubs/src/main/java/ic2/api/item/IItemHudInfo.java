// Stand-in for IndustrialCraft 2's IItemHudInfo: lines an item shows on the HUD; called members only.
package ic2.api.item;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IItemHudInfo {
    List<String> getHudInfo(ItemStack stack, boolean advanced);
}
