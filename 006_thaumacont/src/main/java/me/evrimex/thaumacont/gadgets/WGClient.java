/*
 * Client-side wiring for the gadgets mod, run on the mod event bus only on the client. It
 * registers a resource-reload listener, a HUD overlay, block and item colour handlers, baked-model
 * substitutions, item model properties, menu screens, Curios renderers, a model layer and
 * block-entity renderers. It also defines three container screens and the spinning wheel model.
 * WHEEL_LAYER ties the wheel parts together: layers() registers its mesh from wheelLayer(), and
 * both WheelRenderer and ItemRenderer bake that layer. Both then draw it through the shared static
 * WheelRenderer.draw.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.model.DynamicFluidContainerModel;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod.EventBusSubscriber(modid = "thaumacont_gadgets", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class WGClient {
    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent e) {
        // Runs on every resource reload (including the first load), calling clear on these four
        // caches so nothing computed from the previous resource set is reused.
        e.registerReloadListener((ResourceManagerReloadListener)manager -> {
            GemRenderer.clear();
            LegacyObj.clear();
            PhotoRenderer.clear();
            ClusterColors.clear();
        });
    }

    /**
     * Shared key for the spinning wheel mesh; the same location must be used in layers() and in
     * every bakeLayer call, or baking finds no definition.
     */
    public static final ModelLayerLocation WHEEL_LAYER = new ModelLayerLocation(new ResourceLocation("thaumacont_gadgets", "spinning_wheel"), "main");

    //region Events
    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent e) {
        // Adds a layer named "sauna" drawn just above the vanilla helmet overlay each frame; only
        // the screen size is passed on to WGEffects.renderSteam.
        e.registerAbove(VanillaGuiOverlay.HELMET.id(), "sauna", (gui, graphics, partialTick, screenWidth, screenHeight) -> WGEffects.renderSteam(graphics, screenWidth, screenHeight));
    }

    @SubscribeEvent
    public static void blockColors(RegisterColorHandlersEvent.Block e) {
        e.register((state, level, pos, tint) -> {
            // Item-context or other calls without a world position get -1, which means no tint.
            if (level == null || pos == null) return -1;
            var blockEntity = level.m_7702_(pos);
            // Anything other than an ethereal wall with a camouflage state set also gets -1;
            // otherwise the tint is whatever the vanilla block colour registry gives the
            // camouflage state at this position, so a disguised wall matches grass or leaf
            // colouring.
            if (!(blockEntity instanceof EtherealWall.Tile tile) || tile.camouflage == null) return -1;
            return Minecraft.m_91087_().m_91298_().m_92577_(tile.camouflage, level, pos, tint);
        }, Content.ETHEREAL_WALL.get());
    }

    @SubscribeEvent
    public static void bakedModels(ModelEvent.ModifyBakingResult e) {
        var models = e.getModels();
        var fallback = models.get(new ModelResourceLocation(new ResourceLocation("thaumacont_gadgets", "aluminum_cluster"), "inventory"));
        if (fallback != null) for (var metal : ClusterMetals.definitions()) {
            // Only metals defined under another namespace can lack a model file in this mod's
            // assets, so only those are checked.
            if (!metal.id().m_135827_().equals("thaumacont_gadgets")) {
                var asset = new ResourceLocation("thaumacont_gadgets", "models/item/" + metal.itemPath() + ".json");
                // The JSON is looked up directly in the resource manager; when it is absent, the
                // cluster's inventory model key is pointed at the aluminum model instead of the
                // missing-model cube.
                if (Minecraft.m_91087_().m_91098_().m_213713_(asset).isEmpty()) {
                    models.put(new ModelResourceLocation(new ResourceLocation("thaumacont_gadgets", metal.itemPath()), "inventory"), fallback);
                }
            }
        }
        // Every model key with path ethereal_wall in this namespace is wrapped, so each blockstate
        // variant and the inventory model all go through EtherealWallModel around their original
        // baked model.
        for (var entry : e.getModels().entrySet()) {
            if (!entry.getKey().m_135827_().equals("thaumacont_gadgets")) continue;
            if (!entry.getKey().m_135815_().equals("ethereal_wall")) continue;
            entry.setValue(new EtherealWallModel(entry.getValue()));
        }
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        // enqueueWork defers the body to the main thread after parallel setup, since
        // ItemProperties and MenuScreens registration are plain maps not meant for concurrent
        // writes.
        e.enqueueWork(() -> {
            ResearchRecipeDisplay.setup();
            // The gem_cut predicate feeds model overrides, letting the item JSON pick a model from
            // the value InfusedGem.cut returns.
            ItemProperties.register(Content.INFUSED_GEM.get(), new ResourceLocation("thaumacont_gadgets", "gem_cut"), (stack, level, entity, seed) -> InfusedGem.cut(stack));
            MenuScreens.m_96206_(Content.LOCK_MENU.get(), (menu, inventory, title) -> new TileLockClient.Screen(menu, inventory, title));
            // Each cluster item gets a cluster_type predicate taken from element 1 of its metal's
            // ClusterColors array; element 0 is the tint used in colors(). The cast holds because
            // only items from Metallurgy.CLUSTERS are registered.
            Metallurgy.CLUSTERS.values().forEach(cluster -> ItemProperties.register(cluster.get(), new ResourceLocation("thaumacont_gadgets", "cluster_type"), (stack, level, entity, seed) -> ClusterColors.get(((Metallurgy.Cluster)stack.m_41720_()).metal)[1]));
            MenuScreens.m_96206_(Content.EQUIPPED_POUCH_MENU.get(), (menu, inventory, title) -> new EquippedPouchScreen(menu, inventory, title));
            MenuScreens.m_96206_(Content.LABEL_MENU.get(), (menu, inventory, title) -> new LabelScreen(menu, inventory, title));
            MenuScreens.m_96206_(Content.CUTTING_MENU.get(), (menu, inventory, title) -> new CuttingScreen(menu, inventory, title));
            MenuScreens.m_96206_(Content.SPINNING_MENU.get(), (menu, inventory, title) -> new SpinningScreen(menu, inventory, title));
            MenuScreens.m_96206_(Content.BAG_MENU.get(), (menu, inventory, title) -> new BagScreen(menu, inventory, title));
            MenuScreens.m_96206_(Content.CLOAK_MENU.get(), (menu, inventory, title) -> new CloakScreen(menu, inventory, title));
            // Cloaks and gear are drawn on the player through Curios with a new renderer instance
            // per item.
            Content.CLOAKS.values().forEach(item -> CuriosRendererRegistry.register(item.get(), CloakRenderer::new));
            Content.GEAR.values().forEach(item -> CuriosRendererRegistry.register(item.get(), AccessoryRenderer::new));
        });
    }

    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item e) {
        e.register((stack, tint) -> InfusedGem.color(stack), Content.INFUSED_GEM.get());
        // One handler covers all cluster items: tint layer 0 takes the metal's colour at index 0,
        // other layers are left untinted with -1.
        e.register((stack, tint) -> tint == 0 ? ClusterColors.get(((Metallurgy.Cluster)stack.m_41720_()).metal)[0] : -1, Metallurgy.CLUSTERS.values().stream().map(Supplier::get).toArray(Item[]::new));
        // Forge's built-in handler tints the capsule's fluid layer with the contained fluid's
        // colour.
        e.register(new DynamicFluidContainerModel.Colors(), Content.CAPSULE.get());
        // Cloaks, robes and bags follow the same rule: only tint layer 0 takes the item's stored
        // colour, so overlay layers keep their texture colours.
        Content.CLOAKS.values().forEach(item -> e.register((stack, tint) -> tint == 0 ? ((CloakItem)stack.m_41720_()).getColor(stack) : -1, item.get()));
        e.register((stack, tint) -> tint == 0 ? ((AdvancedRobe)stack.m_41720_()).getColor(stack) : -1, Content.ROBE_CHEST.get(), Content.ROBE_LEGS.get());
        e.register((stack, tint) -> tint == 0 ? ((BagItem)stack.m_41720_()).getColor(stack) : -1, Content.BAG.get(), Content.VOID_BAG.get(), Content.ENDER_BAG.get(), Content.HUNGRY_BAG.get());
        for (var entry : Content.MATERIALS.entrySet()) {
            // Only materials whose key starts with cloth_ get a colour handler; other materials
            // keep their textures.
            if (!entry.getKey().startsWith("cloth_")) continue;
            // The cloth's key picks an aspect: cloth_golden uses lucrum, cloth_space uses vacuos,
            // and every other cloth uses praecantatio. The handler ignores the tint index, so
            // every tinted layer gets that aspect's colour.
            var aspect = switch (entry.getKey()) { case "cloth_golden" -> "lucrum"; case "cloth_space" -> "vacuos"; default -> "praecantatio"; };
            e.register((stack, tint) -> Aspect.getAspect(aspect).getColor(), entry.getValue().get());
        }
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        // Supplies the wheel mesh under WHEEL_LAYER so context.bakeLayer and
        // getEntityModels().bakeLayer can resolve it.
        e.registerLayerDefinition(WHEEL_LAYER, WGClient::wheelLayer);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // Each block entity type is bound to a renderer factory; Forge calls the constructor with
        // a context whenever renderers are rebuilt.
        e.registerBlockEntityRenderer(Content.LOCK_TILE.get(), TileLockClient.Renderer::new);
        e.registerBlockEntityRenderer(Content.SARCOPHAGUS_TILE.get(), SarcophagusRenderer::new);
        e.registerBlockEntityRenderer(Content.TERRAFORMER_TILE.get(), TerraformRenderer::new);
        e.registerBlockEntityRenderer(Content.TERRAFORM_FOCUS_TILE.get(), TerraformRenderer.FocusRenderer::new);
        e.registerBlockEntityRenderer(Content.PUMP_TILE.get(), PumpRenderer::new);
        e.registerBlockEntityRenderer(Content.LABEL_TILE.get(), LabelRenderer::new);
        e.registerBlockEntityRenderer(Content.CUTTING_TILE.get(), CuttingRenderer::new);
        e.registerBlockEntityRenderer(Content.SPINNING_TILE.get(), WheelRenderer::new);
        e.registerBlockEntityRenderer(Content.EXTRUDER_TILE.get(), ExtruderRenderer::new);
        e.registerEntityRenderer(Content.THROWN_CAPSULE.get(), net.minecraft.client.renderer.entity.ThrownItemRenderer::new);
    }
    //endregion

    //region Screens
    public static class SpinningScreen extends AbstractContainerScreen<SpinningMenu> {
        /**
         * The texture is split into a 144-pixel-high machine area and a 90-pixel-high player
         * inventory strip below it.
         */
        private final static ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadgets", "textures/gui/spinningwheel.png");
        public SpinningScreen(SpinningMenu menu, Inventory inv, Component title) {
            super(menu, inv, title);
            this.f_97726_ = 184;
            this.f_97727_ = 233;
        }
        @Override
        protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            // The background is drawn in pieces. First comes the inventory strip at y 144, then
            // the machine area's left 38 columns and its right part from x 126. The 88-pixel band
            // between x 38 and 126 is left for the progress fill.
            LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_ + 144, 0, 144, 184, 90);
            LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, 38, 144);
            LegacyGui.blit(graphics, TEXTURE, f_97735_ + 126, f_97736_, 126, 0, 58, 144);
            // Progress fills the middle band in proportion to data slot 0 over slot 1. For
            // example, 30 of 60 gives ceil(88*30/60) = 44 pixels. A zero total is treated as 1,
            // and the result is capped at 88 so the band never overflows.
            var width = (int)Math.ceil(88d * f_97732_.data.m_6413_(0) / Math.max(1, f_97732_.data.m_6413_(1)));
            if (width > 0) LegacyGui.blit(graphics, TEXTURE, f_97735_ + 38, f_97736_, 38, 0, Math.min(88, width), 144);
        }
        @Override
        protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {}

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Order matters: the dimmed backdrop goes first, then the slots and items, and the
            // tooltip last so it sits on top.
            m_280273_(graphics);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            m_280072_(graphics, mouseX, mouseY);
        }
    }
    public static class BagScreen extends AbstractContainerScreen<BagMenu> {
        private final ResourceLocation texture;
        public BagScreen(BagMenu menu, Inventory inv, Component title) {
            super(menu, inv, title);
            this.f_97726_ = 176;
            this.f_97727_ = 166;
            // The texture is fixed when the screen opens: filtering bag menus get the voidbag
            // texture, all others the plain bag one.
            this.texture = new ResourceLocation("thaumacont_gadgets", "textures/gui/" + (menu.filter ? "voidbag" : "bag") + ".png");
        }
        @Override
        protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            LegacyGui.blit(graphics, this.texture, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        }
        @Override
        protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
            // Replaces the default labels: only the inventory caption is drawn, at (4, 74)
            // relative to the panel, in dark grey without shadow; the container title is not
            // shown.
            graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), 4, 74, 0x404040, false);
        }
        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(graphics);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            m_280072_(graphics, mouseX, mouseY);
        }
    }
    public static class CloakScreen extends AbstractContainerScreen<CloakMenu> {
        private final static ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadgets", "textures/gui/bagcloak.png");
        public CloakScreen(CloakMenu menu, Inventory inv, Component title) {
            super(menu, inv, title);
            this.f_97726_ = 176;
            this.f_97727_ = 166;
        }
        @Override
        protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, 176, 166);
        }
        @Override
        protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
            graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), 4, 74, 0x404040, false);
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(graphics);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            m_280072_(graphics, mouseX, mouseY);
        }
    }
    //endregion

    //region Models
    public static LayerDefinition wheelLayer() {
        // Parts are attached directly to the root with no nesting, so each part's pose is relative
        // to the model origin only; the UVs assume a 64 by 32 texture.
        var mesh  = new MeshDefinition();
        var root = mesh.m_171576_();
        box(root, "leg1", 0, 0, 0, 0, 0, 2, 8, 2, 1, 0, 14, 0, 0);
        box(root, "leg2", 0, 0, 0, 0, 0, 2, 8, 2, -3, 0, 14, 0, 0);
        box(root, "leg3", 0, 0, 0, 0, 0, 2, 6, 2, -1, 0, 1, 0, 0);
        box(root, "base", 0, 0, 0, 0, 0, 6, 2, 16, -3, 5, 0.25f, -10, 0);
        box(root, "wheel1", 8, 0, 0, 0, 0, 1, 3, 1, -0.5f, 12, 0, 0, 0);
        box(root, "wheel2", 8, 0, 0, 0, 0, 1, 3, 1, -0.5f, 12, 6.35f, 0, 0);
        box(root, "wheel3", 8, 4, 0, 0, 0, 1, 1, 3, -0.5f, 9.9f, 2.2f, 0, 0);
        box(root, "wheel4", 8, 4, 0, 0, 0, 1, 1, 3, -0.5f, 16.1f, 2.2f, 0, 0);
        box(root, "diagonal1", 8, 4, 0, 0, -1.5f, 1, 1, 3, -0.5f, 15.3f, 5.6f, 45, 0);
        box(root, "diagonal2", 8, 4, 0, 0, -1.5f, 1, 1, 3, -0.5f, 11, 6.3f, -45, 0);
        box(root, "diagonal3", 8, 4, 0, 0, -1.5f, 1, 1, 3, -0.5f, 15.3f, 1.8f, -45, 0);
        box(root, "diagonal4", 8, 4, 0, 0, -1.5f, 1, 1, 3, -0.5f, 11, 1.1f, 45, 0);
        box(root, "cross1", 28, 0, 0, 13, 3.7f, 1, 6, 1, -0.5f, -2.5f, -0.5f, 0, 0);
        box(root, "cross2", 28, 8, 0, 13.6f, 3, 1, 1, 6, -0.5f, -0.5f, -2.5f, 0, 0);
        box(root, "support", 36, 0, 5, 10, 3.7f, 1, 7, 2, -0.5f, -4, -1, 0, 15);
        box(root, "spindle", 28, 0, 0, 9, 13, 1, 4, 1, -0.5f, 0, -0.5f, 0, 0);
        box(root, "thread", 0, 18, 0, 11, 13, 2, 3, 2, -1, 0, -1, 0, 0);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
    /**
     * In order, the arguments are: texture offset (u, v); box corner (x, y, z); box size in whole
     * pixels; part pivot (px, py, pz); then X and Z rotations in degrees. Y rotation is always
     * zero.
     */
    private static void box(PartDefinition root, String name, int u, int v, float x, float y, float z, int sx, int sy, int sz, float px, float py, float pz, float rx, float rz) {
        root.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, sx, sy, sz),
                PartPose.m_171423_(px, py, pz, (float)Math.toRadians(rx), 0, (float)Math.toRadians(rz)));
    }
    /**
     * Renders the spinning wheel block entity by orienting the shared wheel mesh to the block's
     * facing.
     */
    public static class WheelRenderer implements BlockEntityRenderer<SpinningWheel.Tile> {
        private final ModelPart model;
        private final static ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadgets", "textures/models/spinningwheel.png");
        public WheelRenderer(BlockEntityRendererProvider.Context context) {
            model = context.m_173582_(WHEEL_LAYER);
        }
        @Override
        public void m_6922_(SpinningWheel.Tile tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            // The facing comes from the block state, so the model turns with the placed block
            // without any block-entity data.
            draw(model, tile.m_58900_().m_61143_(SpinningWheel.FACING), pose, buffers, light, overlay);
        }
        /**
         * This method is static so the item renderer can draw the same model without a block
         * entity. Push and pop keep the rotation and shift from leaking into later rendering by
         * the caller.
         */
        public static void draw(ModelPart model, Direction facing, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            pose.m_85836_();
            // Each rotation about Y is paired with a translation that re-centres the mesh inside
            // the block after turning. EAST, and any other facing, gets no rotation and only a
            // half-block shift along X.
            switch (facing) {
                case NORTH -> { pose.m_252781_(Axis.f_252436_.m_252977_(90)); pose.m_85837_(-0.5, 0, 0); }
                case SOUTH -> { pose.m_252781_(Axis.f_252436_.m_252977_(270)); pose.m_85837_(0.5, 0, -1); }
                case WEST -> { pose.m_252781_(Axis.f_252436_.m_252977_(180)); pose.m_85837_(-0.5, 0, -1); }
                default -> pose.m_85837_(0.5, 0, 0);
            }
            // Cutout with no culling draws both faces of the thin wheel parts and discards fully
            // transparent texels.
            model.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
            pose.m_85849_();
        }
    }
    //endregion

    //region Item Rendering
    public static class ItemRenderer extends BlockEntityWithoutLevelRenderer {
        /**
         * The item renderer bakes the wheel mesh lazily, on first use, because the entity model
         * set may not be ready when it is constructed.
         */
        private ModelPart model;
        public ItemRenderer() {
            super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        }
        @Override
        public void m_6213_(ResourceManager manager) {
            super.m_6213_(manager);
            // Dropping the baked part after a reload forces a rebake from the reloaded layer
            // definitions on the next draw.
            model = null;
        }
        @Override
        public void m_108829_(ItemStack stack, ItemDisplayContext display, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            // Items are matched in order to their block renderers, each drawn facing NORTH. Any
            // stack not matched here is treated as the spinning wheel, drawn facing EAST. The
            // label and cutting renderers get null as their first argument and the extruder gets 0
            // and true.
            if (stack.m_150930_(Content.PUMP_ITEM.get())) PumpRenderer.render(Direction.NORTH, pose, buffers, light, overlay);
            else if (stack.m_150930_(Content.LABEL_ITEM.get())) LabelRenderer.draw(null, Direction.NORTH, pose, buffers, light, overlay);
            else if (stack.m_150930_(Content.CUTTING_ITEM.get())) CuttingRenderer.draw(null, Direction.NORTH, pose, buffers, light, overlay);
            else if (stack.m_150930_(Content.EXTRUDER_ITEM.get())) ExtruderRenderer.draw(Direction.NORTH, 0, true, pose, buffers, light, overlay);
            else {
                if (model == null) model = Minecraft.m_91087_().m_167973_().m_171103_(WHEEL_LAYER);
                WheelRenderer.draw(model, Direction.EAST, pose, buffers, light, overlay);
            }
        }
    }
    //endregion
}
