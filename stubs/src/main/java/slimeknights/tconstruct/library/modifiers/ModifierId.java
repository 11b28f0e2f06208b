// Stand-in for Tinkers' Construct's ModifierId: the id of a tool modifier; called members only.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.resources.ResourceLocation;

public class ModifierId extends ResourceLocation {
    public ModifierId(String namespace, String path) { super(namespace, path); }

    public ModifierId(String id) { super(id); }
}
