// Stand-in for Tinkers' Construct's IToolContext: what a tool is built from while its data is computed; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public interface IToolContext {
    /** The tool's materials, one per part. */
    List<ResourceLocation> getMaterials();
}
