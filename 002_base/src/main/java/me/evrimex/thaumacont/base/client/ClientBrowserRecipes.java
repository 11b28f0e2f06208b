/*
 * The book's recipe rows as the server resolved them against its live recipes. They are asked for
 * once per connection, when the book first needs them, and kept until logout; a reply from any
 * connection but the current one is dropped.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;

import me.evrimex.thaumacont.base.network.BrowserRecipesPacket;
import me.evrimex.thaumacont.base.network.BrowserRecipesRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientBrowserRecipes {
    private static List<BrowserRecipe> recipes;
    private static boolean requested;

    private ClientBrowserRecipes() {
    }

    /** The rows received so far; the first call on a connection asks the server for them. */
    public static List<BrowserRecipe> recipes() {
        if (recipes == null && !requested && Minecraft.m_91087_().m_91403_() != null) {
            requested = true;
            TCNetwork.CHANNEL.sendToServer(new BrowserRecipesRequest());
        }
        return recipes == null ? List.of() : recipes;
    }

    public static void receive(BrowserRecipesPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        recipes = packet.recipes();
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        recipes = null;
        requested = false;
    }
}
