// Stand-in for Forge's ConfigScreenHandler: a mod's config screen factory.
package net.minecraftforge.client;

public class ConfigScreenHandler {
    /** The screen a mod shows for the mod list's Config button, made from the game and the parent screen. */
    public record ConfigScreenFactory(java.util.function.BiFunction<net.minecraft.client.Minecraft, net.minecraft.client.gui.screens.Screen, net.minecraft.client.gui.screens.Screen> screenFunction)
            implements net.minecraftforge.fml.IExtensionPoint<ConfigScreenFactory> {}
}
