/*
 * The server's book recipe rows (id 25), for the client's book and recipe viewers.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.research.BrowserRecipe;

import net.minecraft.network.FriendlyByteBuf;

public record BrowserRecipesPacket(List<BrowserRecipe> recipes) {
    /**
     * The list is copied before the size check, so later changes to the caller's list cannot alter
     * the packet; more than 65536 rows is refused here, as in decode.
     */
    public BrowserRecipesPacket { recipes = List.copyOf(recipes); if (recipes.size() > 65536) throw new IllegalArgumentException("Too many browser recipes"); }

    public void encode(FriendlyByteBuf buffer) {
        // The row count goes first, as a var int, so decode knows how many rows to read; each row
        // then writes itself in list order.
        buffer.m_130130_(recipes.size());
        recipes.forEach(recipe -> recipe.encode(buffer));
    }

    public static BrowserRecipesPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // The count is checked before it sizes the list, so a negative or huge count read from the
        // wire fails at once.
        if (count < 0 || count > 65536) throw new IllegalArgumentException("Invalid browser recipe count");
        List<BrowserRecipe> recipes = new ArrayList<>(count);
        for (int index = 0; index < count; index++) recipes.add(BrowserRecipe.decode(buffer));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing browser recipes");
        return new BrowserRecipesPacket(recipes);
    }
}
