/*
 * The gadgets' own recipe types as the base devices read them: a gear enchantment infused on the
 * altar, a photo plate developed at the arcane workbench, and the infernal bonus of a cluster
 * metal, which yields the metal's nuggets only while its clusters are enabled; with Tinkers, a
 * cluster melts into its molten metal.
 */
package me.evrimex.thaumacont.gadgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.InfernalBonusRecipe;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import slimeknights.tconstruct.library.recipe.melting.MeltingRecipe;

/**
 * Each test works against the one server that BaseServer hands out. Placed structures sit far out
 * at x 9600 and 9700, away from the other file's tests, and tag changes are undone in finally
 * blocks, so one test's world changes do not reach the next.
 */
class GadgetRecipesTest {
    @AfterEach
    void leave() {
        // Every player still listed on the server is passed to leave after each test, so a name
        // joined by one test is not still present when the next test joins its own.
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /**
     * Looks an item up by its full registry id; the tests use ids from both the base namespace and
     * the gadgets namespace.
     */
    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /**
     * The pedestal block is set first so that its block entity exists for the cast; the stack goes
     * into slot 0, the slot read back after the craft.
     */
    private static void pedestal(ServerLevel level, BlockPos pos, ItemStack stack) {
        level.m_7731_(pos, TCArcane.ARCANE_PEDESTAL.get().m_49966_(), 3);
        ((ArcanePedestalBlockEntity) level.m_7702_(pos)).m_6836_(0, stack);
    }

    @Test
    void theAltarInfusesAGearEnchantment() {
        ServerPlayer player = BaseServer.join("GearEnchanter");
        player.m_6749_(30);
        // The ENCH_INVISIBLEGEAR research is recorded for this player before the wand touches the
        // matrix.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, k -> k.rememberResearch("thaumacont_gadgets:ENCH_INVISIBLEGEAR"));
        // In the nether, whose random nothing else here draws on, seeded so that no instability event interrupts the craft.
        ServerLevel level = player.f_8924_.m_129880_(net.minecraft.world.level.Level.f_46429_);
        BlockPos matrix = new BlockPos(9600, 70, 9000);
        player.m_8999_(level, 9600.5, 71, 9005.5, 0, 0);
        // The seed is set after the teleport and before the craft starts, so any new call placed
        // between here and the craft that draws from this random would shift the sequence the seed
        // was chosen for.
        level.f_46441_.m_188584_(11);
        // Four pillars stand at the diagonal corners: a base two blocks below the matrix and a top
        // one block below it.
        for (int dx : new int[] {-1, 1}) for (int dz : new int[] {-1, 1}) {
            level.m_7731_(matrix.m_7918_(dx, -2, dz), TCArcane.INFUSION_PILLAR.get().m_49966_(), 3);
            level.m_7731_(matrix.m_7918_(dx, -1, dz), TCArcane.INFUSION_PILLAR_TOP.get().m_49966_(), 3);
        }
        // The central pedestal, two blocks below the matrix, holds the item being enchanted and is
        // read again from the same spot at the end.
        pedestal(level, matrix.m_6625_(2), new ItemStack(Items.f_42409_));
        // Three component pedestals stand on the central pedestal's level, three blocks out along
        // x and z.
        pedestal(level, matrix.m_7918_(3, -2, 0), new ItemStack(Items.f_42127_));
        pedestal(level, matrix.m_7918_(-3, -2, 0), new ItemStack(item("thaumacontinuum:salis_mundus")));
        pedestal(level, matrix.m_7918_(0, -2, 3), new ItemStack(item("thaumacont_gadgets:gemstone_dust")));
        // Jars go at x offsets 4, 0 and -4 in list order, all at z offset 4, with 20 of their
        // aspect each; the praecantatio jar is at offset 4, the one checked at the end.
        int x = 4;
        for (String aspect : List.of("praecantatio", "tenebrae", "vitreus")) {
            BlockPos jar = matrix.m_7918_(x, -2, 4);
            level.m_7731_(jar, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
            ((EssentiaJarBlockEntity) level.m_7702_(jar)).addToContainer(TCAspects.catalog().require(aspect), 20);
            x -= 4;
        }
        // The matrix is placed last, once the pillars, pedestals and jars around it stand.
        level.m_7731_(matrix, TCArcane.INFUSION_MATRIX.get().m_49966_(), 3);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        // A plain wood-rod, iron-cap wand; both trailing flags of create are false here.
        player.m_21008_(InteractionHand.MAIN_HAND, wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false));
        var hit = new BlockHitResult(Vec3.m_82512_(matrix), Direction.UP, matrix, false);
        // The wand is used on the matrix's top face twice, and only then is the altar asserted to
        // be crafting.
        for (int use = 0; use < 2; use++) wand.onItemUseFirst(player.m_21205_(), new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        var altar = (InfusionMatrixBlockEntity) level.m_7702_(matrix);
        assertTrue(altar.crafting());
        // Ticks one at a time until crafting ends, capped at 2000 ticks, so a stalled craft fails
        // the assertions instead of looping forever.
        for (int tick = 0; tick < 2000 && altar.crafting(); tick++) BaseServer.tick(1);
        ItemStack sword = ((ArcanePedestalBlockEntity) level.m_7702_(matrix.m_6625_(2))).m_8020_(0);
        // The sword must carry exactly one level of invisible_gear; the stack's text serves as the
        // failure message.
        assertEquals(1, EnchantmentHelper.m_44843_(WGMagic.ENCHANTS.get("invisible_gear").get(), sword), sword.toString());
        // The praecantatio jar started with 20 and must end with 12, so the craft takes 8 from it.
        assertEquals(12, ((EssentiaJarBlockEntity) level.m_7702_(matrix.m_7918_(4, -2, 4))).amount());
    }

    @Test
    void theWorkbenchDevelopsTheScanOfAPhotoPlate() {
        ServerPlayer player = BaseServer.join("Photographer");
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, k -> k.rememberResearch("thaumacont_gadgets:SCANCAMERA"));
        BlockPos pos = new BlockPos(9700, 70, 9000);
        // The workbench is placed at x 9700, away from the altar test.
        player.m_284548_().m_7731_(pos, TCArcane.BLOCK.get().m_49966_(), 3);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack charged = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        // Charges the wand with 2000 each of aer, aqua and ordo, enough to cover the 550 ordo the
        // craft takes.
        for (String aspect : List.of("aer", "aqua", "ordo")) wand.receiveVis(charged, TCAspects.catalog().require(aspect), 2000, false);
        // The menu works on the block entity at pos, so what it uses up shows in menu.table()
        // afterwards.
        ArcaneWorkbenchMenu menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), (ArcaneWorkbenchBlockEntity) player.m_284548_().m_7702_(pos));
        // Slot 10 holds the wand whose vis pays for the craft.
        menu.m_38853_(10).m_5852_(charged);
        ItemStack plate = new ItemStack(item("thaumacont_gadgets:photo_plate"));
        // The Scan tag holds the entity id that the developed photo must keep;
        // PhotoRenderer.picture reads it back.
        plate.m_41784_().m_128359_("Scan", "minecraft:zombie");
        menu.m_38853_(1).m_5852_(plate);
        menu.m_38853_(2).m_5852_(new ItemStack(Items.f_42516_));
        menu.m_38853_(3).m_5852_(new ItemStack(Items.f_42498_));
        // Slot 0 is the result slot and is filled as soon as the inputs match, with no click.
        ItemStack photo = menu.m_38853_(0).m_7993_();
        assertEquals(item("thaumacont_gadgets:developed_photo"), photo.m_41720_());
        assertEquals("minecraft:zombie", PhotoRenderer.picture(photo));
        // Taking the photo empties the table's slot 0 and draws 550 ordo from the wand in the WAND
        // slot, leaving 2000 - 550 = 1450.
        menu.m_38853_(0).m_142406_(player, photo);
        assertTrue(menu.table().m_8020_(0).m_41619_());
        assertEquals(2000 - 550, wand.vis(menu.table().m_8020_(ArcaneWorkbenchBlockEntity.WAND), TCAspects.catalog().require("ordo")));
    }

    /** Binds more tags to a registry, as a data pack would, and gives back what the registry held. */
    private static <T> Map<TagKey<T>, List<Holder<T>>> bind(ResourceKey<Registry<T>> key, Map<String, String> tags) {
        // The cast to MappedRegistry gives access to bindTags; orElseThrow fails at once if the
        // server has no registry for key.
        var registry = (MappedRegistry<T>) BaseServer.server().m_206579_().<T>m_6632_(key).orElseThrow();
        Map<TagKey<T>, List<Holder<T>>> before = new HashMap<>();
        // Snapshots every tag the registry holds together with its holders as a list, so the
        // caller can rebind exactly this set later.
        registry.m_203612_().forEach(tag -> before.put(tag, registry.m_203431_(tag).orElseThrow().m_203614_().toList()));
        // A copy is changed so that the snapshot stays as it was; a tag already present is
        // replaced by its new single-member list, not merged with it.
        var after = new HashMap<>(before);
        // Each entry becomes a tag whose only member is the holder of the given id, for example
        // forge:nuggets/nickel holding only minecraft:gold_nugget; an unknown id throws.
        tags.forEach((tag, id) -> after.put(TagKey.m_203882_(key, new ResourceLocation(tag)),
                List.of(registry.m_203636_(ResourceKey.m_135785_(key, new ResourceLocation(id))).orElseThrow())));
        // The whole map goes in, the snapshot plus the additions, so the tags the registry already
        // had stay bound alongside the new ones.
        registry.bindTags(after);
        return before;
    }

    /** Runs the check while nickel has ores, ingots, nuggets and a molten fluid (lava stands in for it). */
    private static void withNickel(Runnable check) {
        // Binds the ore and ingot tags to iron ingots and the nugget tag to gold nuggets; these
        // are the tags under which nickel counts as present.
        var items = bind(Registries.f_256913_, Map.of("forge:ores/nickel", "minecraft:iron_ingot", "forge:ingots/nickel", "minecraft:iron_ingot",
                "forge:nuggets/nickel", "minecraft:gold_nugget"));
        // Binds forge:molten_nickel to lava, which is why the melting test expects lava as the
        // output fluid.
        var fluids = bind(Registries.f_256808_, Map.of("forge:molten_nickel", "minecraft:lava"));
        // The snapshots are rebound in finally even when the check throws, so a failed assertion
        // cannot leave nickel enabled for the checks that expect it gone.
        try {
            check.run();
        } finally {
            ((MappedRegistry<Item>) BaseServer.server().m_206579_().<Item>m_6632_(Registries.f_256913_).orElseThrow()).bindTags(items);
            ((MappedRegistry<Fluid>) BaseServer.server().m_206579_().<Fluid>m_6632_(Registries.f_256808_).orElseThrow()).bindTags(fluids);
        }
    }

    @Test
    void aClusterMetalsOresAndClustersGiveItsNuggetsOnlyWhileEnabled() {
        ServerLevel level = BaseServer.server().m_129783_();
        // The nickel cluster item exists even with the tags unbound, since it is fetched before
        // withNickel; only the recipe lookups depend on the tags.
        ItemStack cluster = new ItemStack(Metallurgy.CLUSTERS.get("nickel").get());
        withNickel(() -> {
            var bonus = assertInstanceOf(MetalBonusRecipe.class, InfernalBonusRecipe.find(level, cluster).orElseThrow());
            // With three bellows every smelt rolls one more nugget.
            ItemStack nuggets = bonus.roll(3, level.f_46441_);
            // The nugget comes from forge:nuggets/nickel, bound above to minecraft:gold_nugget
            // alone.
            assertEquals(Items.f_42587_, nuggets.m_41720_());
            assertEquals(1, nuggets.m_41613_());
        });
        // After withNickel has restored the tags, no infernal bonus matches the cluster.
        assertTrue(InfernalBonusRecipe.find(level, cluster).isEmpty());
    }

    /** The shipped Tinkers melting recipe of nickel clusters, loaded as a data reload loads it. */
    private static RecipeManager meltingRecipes() throws java.io.IOException {
        // A fresh RecipeManager, apart from the server's, so loading this one recipe leaves the
        // server's recipes alone.
        var recipes = new RecipeManager();
        // Reads the shipped JSON from the test classpath; try-with-resources closes the stream
        // even if parsing throws.
        try (var in = GadgetRecipesTest.class.getResourceAsStream("/data/thaumacont_gadgets/recipes/compat/melting/nickel.json")) {
            // load takes a map of recipe id to JSON, as a reload does, so the recipe's condition
            // is judged against whatever tags are bound at the moment of the call.
            recipes.load(Map.of(new ResourceLocation("thaumacont_gadgets", "compat/melting/nickel"),
                    JsonParser.parseReader(new java.io.InputStreamReader(in)).getAsJsonObject()));
        }
        return recipes;
    }

    @Test
    void withTinkersAClusterMeltsIntoItsMoltenMetalWhileItsClustersAreOn() throws Exception {
        ServerLevel level = BaseServer.server().m_129783_();
        // The melting recipe is matched against a container, so the single cluster is wrapped in a
        // SimpleContainer.
        var cluster = new SimpleContainer(new ItemStack(Metallurgy.CLUSTERS.get("nickel").get()));
        withNickel(() -> {
            // A Runnable cannot throw the checked IOException from meltingRecipes, so it is
            // rethrown as an AssertionError to fail the test.
            try {
                MeltingRecipe melting = meltingRecipes().m_44015_(MeltingRecipe.TYPE, cluster, level).orElseThrow();
                assertEquals(Fluids.f_76195_, melting.getOutput(cluster).getFluid());
                // One cluster melts into 270 units, at temperature 400.
                assertEquals(270, melting.getOutput(cluster).getAmount());
                assertEquals(400, melting.getTemperature(cluster));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // Without nickel ingots its clusters are off, and the recipe's condition keeps it out.
        assertTrue(meltingRecipes().m_44013_(MeltingRecipe.TYPE).isEmpty());
    }
}
