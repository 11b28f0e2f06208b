/*
 * Asks the server (id 24) for the recipe rows of every book page, resolved against the server's
 * live recipes; answered with a BrowserRecipesPacket. An infusion row's id gets its row number and
 * an enchantment row's its levels, so a viewer can send them back to place the recipe.
 */
package me.evrimex.thaumacont.base.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.research.BrowserRecipe;
import me.evrimex.thaumacont.base.research.LiveBookRecipes;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPages;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public record BrowserRecipesRequest() {
    public void encode(FriendlyByteBuf buffer) {}

    public static BrowserRecipesRequest decode(FriendlyByteBuf buffer) {
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing browser recipes request");
        return new BrowserRecipesRequest();
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        Map<String, BrowserRecipe> rows = new LinkedHashMap<>();
        for (var pages : ResearchPages.bundled().entries().values())
            for (ResearchPage page : pages)
                if (LiveBookRecipes.supported(page.type()))
                    for (LiveBookRecipes.View view : LiveBookRecipes.resolve(player.m_9236_(), page)) {
                        String id = switch (view.type()) {
                            case INFUSION_ENCHANTMENT -> view.id() + "/" + view.caption().replace(" \u2192 ", "/");
                            case INFUSION_CRAFTING -> view.id() + "/" + rows.size();
                            default -> view.id();
                        };
                        rows.putIfAbsent(id, BrowserRecipe.of(id, view));
                    }
        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BrowserRecipesPacket(List.copyOf(rows.values())));
    }
}
