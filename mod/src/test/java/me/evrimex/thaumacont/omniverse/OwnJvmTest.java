/*
 * The integrations whose presence changes what other parts do (Apotheosis sets the infusion
 * enchanting limits; Ponder on the client), each started by the host in a JVM of its own with its
 * mods listed: a cultist portal dying in the Outer Lands drops one warped gem and elsewhere none,
 * and infusion enchants one level past Apotheosis's maximum; without Create the aura materials are
 * there;
 * the research book's tutorial link opens Ponder on the research table, and nothing on an item
 * without a lesson; the change-area key on a wand with a kinetic focus opens its speed screen, and
 * two steps scrolled there reach the focus on the server; the convenient tubes get their brass
 * renderer on the client.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import host.Host;
import me.evrimex.thaumacont.base.api.client.ResearchBookTutorials;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.base.client.WandKeys;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneCreateContent;
import me.evrimex.thaumacont.omniverse.compat.create.FocusSpeedScreen;
import me.evrimex.thaumacont.omniverse.client.ConvenientTubeRenderer;
import me.evrimex.thaumacont.omniverse.compat.create.KineticFocusItem;
import me.evrimex.thaumacont.omniverse.content.ModernAlchemy;

import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

/**
 * Each test starts a separate JVM through run, and the static scenario method of the same name
 * then runs inside that JVM through main, with only the listed mods present.
 */
class OwnJvmTest {
    /** args: the mods listed, "client" or "server", the scenario's name in this class. */
    public static void main(String[] args) throws Throwable {
        // host.with is set before the host loads, so the listed mods are the ones it starts with.
        System.setProperty("host.with", args[0]);
        String[] scenario = {OwnJvmTest.class.getName(), args[2]};
        // On the client side, ClientSide.main is given this class's name and the scenario name
        // before the server starts.
        if (args[1].equals("client")) ClientSide.main(scenario);
        Host.load(Host.class.getClassLoader());
        ServerPlayer player = Host.join(Host.startServer(), "Dev");
        try {
            // The scenario is found by name and must be a method taking a ServerPlayer; it is
            // invoked with a null receiver, so it has to be static.
            var method = OwnJvmTest.class.getDeclaredMethod(args[2], ServerPlayer.class);
            method.invoke(null, player);
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.getCause().printStackTrace();
            System.exit(1);
        }
        // System.exit ends the JVM even while threads the server started are still running, and 0
        // tells the parent the scenario passed.
        System.exit(0);
    }

    private static void run(String with, String side, String scenario) throws Exception {
        // Each scenario gets its own working directory under target, so files one child JVM writes
        // do not mix with another's.
        File dir = new File("target/own-jvm-" + scenario);
        dir.mkdirs();
        // The child uses the same Java installation as the test, with the class path ClientSide
        // supplies, and runs this class's main.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), OwnJvmTest.class.getName(),
                with, side, scenario).directory(dir).redirectErrorStream(true).start();
        // Stderr is merged into stdout and read to the end before waiting, so a full output pipe
        // cannot block the child.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any exit code other than 0 fails the test, with the child's whole output as the message.
        assertEquals(0, process.waitFor(), output);
    }

    @Test
    void aCultistPortalDyingInTheOuterLandsDropsOneWarpedGem() throws Exception {
        run("apotheosis", "server", "warpedGem");
    }

    static void warpedGem(ServerPlayer player) {
        var server = player.m_20194_();
        // The same death happens first in the Outer Lands and then in the overworld, both at
        // 480.5, 100, 480.5.
        for (ServerLevel level : new ServerLevel[]{server.m_129880_(TCEldritch.OUTER_LANDS), server.m_129783_()}) {
            var portal = TCEntities.CULTIST_PORTAL.get().m_20615_(level);
            portal.m_6034_(480.5, 100, 480.5);
            level.m_7967_(portal);
            // A damage of 100000 is meant to kill the portal in one hit so that its drops appear
            // at once.
            portal.m_6469_(level.m_269111_().m_269264_(), 100000);
            // The box is the spawn block grown by 3 in every direction, and only Apotheosis gem
            // items are counted.
            var gems = level.m_6443_(ItemEntity.class, new AABB(new BlockPos(480, 100, 480)).m_82400_(3), item -> item.m_32055_().m_41720_() instanceof GemItem);
            // Exactly one gem in the Outer Lands and none in the overworld; the dimension key is
            // the failure message.
            assertEquals(level == server.m_129783_() ? 0 : 1, gems.size(), level.m_46472_().toString());
            gems.forEach(gem -> assertEquals("thaumacont_omniverse:warped", GemItem.getGem(gem.m_32055_()).getId().toString()));
        }
    }

    @Test
    void infusionEnchantsOneLevelPastApotheosissMaximum() throws Exception {
        run("apotheosis", "server", "enchantingLimit");
    }

    static void enchantingLimit(ServerPlayer player) {
        // The smite infusion recipe is picked out by its full id from all recipes of the infusion
        // type.
        var recipe = player.m_20194_().m_129894_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream()
                .filter(r -> r.m_6423_().toString().equals("thaumacontinuum:infusion/enchantment/smite")).findFirst().orElseThrow();
        ItemStack sword = new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", "elemental_sword")));
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(java.util.Map.of(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 5), sword);
        // A sword already carrying level 5 is still accepted at the centre of the infusion.
        assertTrue(recipe.acceptsCenter(sword));
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(java.util.Map.of(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 6), sword);
        // At level 6 the same sword is refused, so the recipe's limit falls between those two
        // levels.
        assertFalse(recipe.acceptsCenter(sword));
    }

    @Test
    void theAuraMaterialsAreThereWithoutCreate() throws Exception {
        // An empty mod list, so Create is absent from this JVM.
        run("", "server", "aura");
    }

    static void aura(ServerPlayer player) {
        // The check guards the scenario itself, since the materials must be registered without
        // Create loaded.
        assertFalse(ModList.get().isLoaded("create"));
        for (String item : new String[]{"solid_aura", "solid_aura_block", "aura_bucket"})
            assertTrue(net.minecraftforge.registries.ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacont_omniverse", item)), item);
        assertTrue(net.minecraftforge.registries.ForgeRegistries.FLUIDS.containsKey(new ResourceLocation("thaumacont_omniverse", "aura")));
    }

    @Test
    void theBookOpensPonderOnAnItemThatHasALesson() throws Exception {
        run("create,ponder", "client", "ponder");
    }

    static void ponder(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack thaumonomicon = new ItemStack(TCItems.THAUMONOMICON.get());
        player.m_21008_(InteractionHand.MAIN_HAND, thaumonomicon);
        // Using the book on the client is what opens the research book screen.
        thaumonomicon.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        Screen book = mc.f_91080_;
        assertNotNull(book, "the book is open");
        // An item without a lesson returns false and leaves the book open.
        assertFalse(ResearchBookTutorials.open(new ItemStack(Items.f_42415_), book));
        assertTrue(ResearchBookTutorials.open(new ResourceLocation("thaumacontinuum", "research_table"), book));
        // The research table has a lesson, so the current screen is replaced by Ponder's UI.
        assertInstanceOf(PonderUI.class, mc.f_91080_);
    }

    @Test
    void aKineticFocusTakesTheSpeedSetOnItsScreen() throws Exception {
        run("create", "client", "kineticSpeed");
    }

    static void kineticSpeed(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack wand = new ItemStack(TCItems.CASTING_WAND.get());
        WandFocusItem.attach(wand, new ItemStack(ArcaneCreateContent.KINETIC_FOCUS.get()));
        // The server player holds a copy and the client player holds the original, so the later
        // assert on the server's stack shows the speed was sent across.
        player.m_21008_(InteractionHand.MAIN_HAND, wand.m_41777_());
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, wand);
        WandKeys.CHANGE_AREA.m_7249_(true);
        // The key is pressed first and then a client tick end is posted, which gives the key
        // handler the chance to open the screen.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        var screen = assertInstanceOf(FocusSpeedScreen.class, mc.f_91080_);
        screen.m_6050_(0, 0, 1);
        screen.m_6050_(0, 0, 1);
        // Key code 256 closes the screen, as the next line checks, and the speed is sent when it
        // closes.
        screen.m_7933_(256, 0, 0);
        assertNull(mc.f_91080_);
        // After two scroll steps, the focus in the server player's wand reads 32 rpm.
        assertEquals(32, KineticFocusItem.rpm(WandFocusItem.attached(player.m_21120_(InteractionHand.MAIN_HAND))));
    }

    @Test
    void theConvenientTubesHaveTheirRenderer() throws Exception {
        run("", "client", "tubeRenderer");
    }

    static void tubeRenderer(ServerPlayer player) {
        var tiles = new java.util.HashMap<net.minecraft.world.level.block.entity.BlockEntityType<?>, net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<?>>();
        var container = ModList.get().getModContainerById(ThaumicOmniverse.MOD_ID).orElseThrow();
        // The mod's container is made active while its event bus handles the event and cleared
        // right after, so the registration runs in the add-on's own context.
        ModLoadingContext.get().setActiveContainer(container);
        ((FMLModContainer) container).getEventBus().post(new EntityRenderersEvent.RegisterRenderers(new java.util.HashMap<>(), tiles));
        ModLoadingContext.get().setActiveContainer(null);
        // The provider registered for the convenient tube's block entity type builds a
        // ConvenientTubeRenderer, here with a null context.
        assertInstanceOf(ConvenientTubeRenderer.class, tiles.get(ModernAlchemy.CONVENIENT_TUBE_ENTITY.get()).m_173570_(null));
    }
}
