// Stand-in for Ponder's PonderUI: the lesson screen of a component; called members only.
package net.createmod.ponder.foundation.ui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PonderUI extends Screen {
    private final ResourceLocation component;

    /**
     * The screen keeps only the component and a title made from its id, while Ponder's own screen
     * loads and plays that component's scenes.
     */
    private PonderUI(ResourceLocation component) { super(Component.m_237113_(component.toString())); this.component = component; }

    public static PonderUI of(ResourceLocation component) { return new PonderUI(component); }

    public static PonderUI of(ItemStack stack) { return new PonderUI(ForgeRegistries.ITEMS.getKey(stack.m_41720_())); }
}
