// Stand-in for Blood Magic's OrbRegistry: the orb items known for each tier; called members only.
package wayoftime.bloodmagic.core.registry;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.item.ItemStack;

public final class OrbRegistry {
    public static final Multimap<Integer, ItemStack> tierMap = ArrayListMultimap.create();

    private OrbRegistry() {}
}
