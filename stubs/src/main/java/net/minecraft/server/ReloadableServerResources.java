// Stand-in for Minecraft's ReloadableServerResources: what one data load made (the command tree and the recipes); called members only.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;

public class ReloadableServerResources {
    private final Commands commands;
    private final RecipeManager recipes;

    public ReloadableServerResources(Commands commands, RecipeManager recipes) {
        this.commands = commands;
        this.recipes = recipes;
    }

    /** getCommands */
    public Commands m_206860_() { return commands; }

    /** getRecipeManager */
    public RecipeManager m_206887_() { return recipes; }

    /** updateRegistryTags: the loaded tags are bound; Forge then tells the mods. */
    public void m_206868_(RegistryAccess registryAccess) {
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess, false));
    }
}
