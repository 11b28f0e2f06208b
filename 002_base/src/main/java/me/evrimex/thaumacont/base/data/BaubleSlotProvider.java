/*
 * Declares the Curios slots for the mundane bauble types and gives the player entity the necklace,
 * ring and belt slots. Each type's slot takes its size from the type, and its order is ten times
 * the type's metadata value. Cosmetic slots are switched off.
 */
package me.evrimex.thaumacont.base.data;

import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.MundaneBaubleType;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

import top.theillusivec4.curios.api.CuriosDataProvider;

/** TC4 Curios slots for the mundane amulet, ring, and belt items. */
public class BaubleSlotProvider extends CuriosDataProvider {
    public BaubleSlotProvider(PackOutput output, ExistingFileHelper helper,
            CompletableFuture<HolderLookup.Provider> lookup) {
        super("thaumacontinuum", output, helper, lookup);
    }

    @Override
    public void generate(HolderLookup.Provider lookup, ExistingFileHelper helper) {
        for (MundaneBaubleType type : MundaneBaubleType.values())
            this.createSlot(type.slot()).size(type.slots()).order(type.metadata() * 10)
                    .addCosmetic(false);
        // The player entity is given these three slot names, which are fixed here rather than read
        // from the bauble types.
        this.createEntities("player").addPlayer().addSlots("necklace", "ring", "belt");
    }
}
