// Stand-in for Ex Deorum's CrucibleHeatRecipe: a block that heats a lava crucible above it, and by how much; called members only.
package thedarkcolour.exdeorum.recipe.crucible;

import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CrucibleHeatRecipe implements Recipe<Container> {
    public static final RecipeType<CrucibleHeatRecipe> TYPE = RecipeType.m_44119_("exdeorum:crucible_heat_source");
    private final ResourceLocation id;
    private final Predicate<BlockState> blockPredicate;
    private final int heatValue;
    /** The heating block, for the network form of a recipe that the serializer read. */
    private ResourceLocation block;

    public CrucibleHeatRecipe(ResourceLocation id, Predicate<BlockState> blockPredicate, int heatValue) {
        this.id = id;
        this.blockPredicate = blockPredicate;
        this.heatValue = heatValue;
    }

    public Predicate<BlockState> blockPredicate() { return blockPredicate; }

    /** Reads {"block_predicate": {"block": id}, "heat_value": n}, and the same block id and heat over the network. */
    public static final RecipeSerializer<CrucibleHeatRecipe> SERIALIZER = new RecipeSerializer<>() {
        // Only a predicate of the form {"block": id} is read here. Ex Deorum's own block
        // predicates can also name a block tag or block state properties, and this stub does not
        // accept those.
        @Override public CrucibleHeatRecipe m_6729_(ResourceLocation id, com.google.gson.JsonObject json) {
            return of(id, new ResourceLocation(json.getAsJsonObject("block_predicate").get("block").getAsString()), json.get("heat_value").getAsInt());
        }
        @Override public CrucibleHeatRecipe m_8005_(ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf) { return of(id, buf.m_130281_(), buf.readInt()); }
        @Override public void m_6178_(net.minecraft.network.FriendlyByteBuf buf, CrucibleHeatRecipe recipe) { buf.m_130085_(recipe.block); buf.writeInt(recipe.heatValue); }
    };

    private static CrucibleHeatRecipe of(ResourceLocation id, ResourceLocation block, int heat) {
        var recipe = new CrucibleHeatRecipe(id, state -> block.equals(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_())), heat);
        recipe.block = block;
        return recipe;
    }

    public int heatValue() { return heatValue; }

    @Override public boolean m_5818_(Container container, Level level) { return false; }
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return ItemStack.f_41583_; }
    @Override public boolean m_8004_(int width, int height) { return false; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return ItemStack.f_41583_; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
