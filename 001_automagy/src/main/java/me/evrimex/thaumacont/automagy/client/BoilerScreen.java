/*
 * Client screen for the boiler: it draws burn, cook, essentia and tank gauges from the menu's tile
 * and explains the tank fluid on hover. At the start of each render, updateFluidAspects recomputes
 * the fluid's aspects and the scan identity of its block form, but only when the fluid or the
 * client aspect data version has changed. cannotProcess reads these cached fields to flag a fluid
 * without aspects, and renderFluidAspects shows the aspects only if the player has scanned a
 * matching block or item.
 */
package me.evrimex.thaumacont.automagy.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.automagy.content.BoilerBlockEntity;
import me.evrimex.thaumacont.automagy.content.BoilerFluids;
import me.evrimex.thaumacont.automagy.content.BoilerMenu;
import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.automagy.content.SoupFluids;
import me.evrimex.thaumacont.automagy.logic.BoilerCycle;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.client.AspectTooltips;
import me.evrimex.thaumacont.base.client.ClientItemAspects;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanIdentity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.registries.ForgeRegistries;

public final class BoilerScreen extends AbstractContainerScreen<BoilerMenu> {
	/**
	 * Copy of the tank fluid as of the last recompute; it is compared with the live fluid to
	 * detect stale aspects.
	 */
	private FluidStack cachedFluid = FluidStack.EMPTY;
	/**
	 * Aspect data version the cached results were computed against; -1 until the first recompute.
	 */
	private int cachedVersion = -1;
	private AspectAmounts fluidAspects = new AspectAmounts();
	/**
	 * Scan identity of the fluid's block form, or null when neither a legacy scan key nor the item
	 * route applies.
	 */
	private String blockIdentity;
	/**
	 * Stays false while client calculation data is missing, which keeps the cannot-process warning
	 * hidden.
	 */
	private boolean aspectDataReady;
	
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_automagy:textures/gui/boiler.png");
	
	public BoilerScreen(BoilerMenu menu, Inventory playerInv, Component title) {
		super(menu, playerInv, title);
		f_97727_ = 175;
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);

		if (f_97732_.tile == null)
			return;
		BoilerBlockEntity tile = f_97732_.tile;

		BoilerCycle.State cycle = tile.process();
		// Burn is scaled to 20 pixels, e.g. burn 50 of currentBurn 200 gives 50*20/200 = 5; a zero
		// currentBurn draws nothing instead of dividing by zero.
		int heightScale = cycle.currentBurn() == 0 ? 0 : Math.min(20, cycle.burn() * 20 / cycle.currentBurn());
		LegacyGui.blit(graphics, TEXTURE, f_97735_ + 80, f_97736_ + 46 - heightScale, 176, 20 - heightScale, 16, heightScale);

		// Cook progress is capped at 46 pixels, e.g. cook 100 of smeltTime 200 gives 23.
		heightScale = Math.min(46, cycle.cook() * 46 / tile.smeltTime());
		LegacyGui.blit(graphics, TEXTURE, f_97735_ + 100, f_97736_ + 69 - heightScale, 216, 46 - heightScale, 9, heightScale);
		
		// Essentia fills 48 pixels at capacity, e.g. 32 of 64 gives 24; integer division rounds
		// down, so very small amounts show nothing.
		heightScale = tile.storedEssentia() * 48 / tile.essentiaCapacity();
		LegacyGui.blit(graphics, TEXTURE, f_97735_ + 56, f_97736_ + 66 - heightScale, 200, 48 - heightScale, 8, heightScale);

		heightScale = tile.tank.getFluidAmount() * 48 / tile.tank.getCapacity();
		// A zero height skips the tint and sprite work entirely.
		if (heightScale > 0) {
			FluidStack tankFluid = tile.tank.getFluid();
			IClientFluidTypeExtensions fluidStyle = IClientFluidTypeExtensions.of(tankFluid.getFluid());
			TextureAtlasSprite stillTex = f_96541_.m_91258_(InventoryMenu.f_39692_).apply(fluidStyle.getStillTexture(tankFluid));
			int bg = fluidStyle.getTintColor(tankFluid);
			// The tint is packed ARGB; each byte is extracted and normalised to 0..1, then reset
			// to opaque white afterwards so later blits are untinted.
			float alpha = (bg >> 24 & 0xFF) / 255f;
			float r = (bg >> 16 & 0xFF) / 255f;
			float g = (bg >> 8 & 0xFF) / 255f;
			float b = (bg & 0xFF) / 255f;
			graphics.m_280246_(r, g, b, alpha);

			// Tile the fluid sprite upwards in 16px steps
			int fluidHeight = 0;
			while (fluidHeight < heightScale) {
				// Each pass draws min(16, remaining) rows, e.g. a height of 40 takes passes of 16,
				// 16 and 8.
				LegacyGui.blit(graphics, f_97735_ + 117, f_97736_ + 66 - heightScale + fluidHeight, 0, 8,
						Math.min(16, heightScale - fluidHeight), stillTex);
				fluidHeight += 16;
			}

			graphics.m_280246_(1f, 1f, 1f, 1f);
		}
		
		// The frames are drawn last so they overlay the essentia and fluid fills.
		LegacyGui.blit(graphics, TEXTURE, f_97735_ + 55, f_97736_ + 14, 232, 0, 10, 55);
		LegacyGui.blit(graphics, TEXTURE, f_97735_ + 116, f_97736_ + 14, 232, 0, 10, 55);
	}

	private void updateFluidAspects() {
		if (f_97732_.tile == null) {
			return;
		}
		FluidStack fluid = f_97732_.tile.tank.getFluid();
		int version = ClientItemAspects.version();
		// isFluidEqual compares fluid and tag but not amount, so a level change alone triggers no
		// recompute.
		if (cachedVersion == version && cachedFluid.isFluidEqual(fluid))
			return;
		cachedVersion = version;
		cachedFluid = fluid.copy();
		// Results are reset before the early returns so stale aspects or identity never outlive a
		// fluid change.
		fluidAspects = new AspectAmounts();
		blockIdentity = null;
		AspectCalculationData calc = ClientItemAspects.calculation();
		aspectDataReady = calc != null;
		// Without calculation data, or with an empty tank, aspects stay empty and cannotProcess
		// stays false.
		if (!aspectDataReady || fluid.isEmpty()) {
			return;
		}
		fluidAspects = BoilerFluids.aspects(fluid, calc, calc.blocks());
		BlockState state = fluid.getFluid().m_76145_().m_76188_();
		Optional<BlockScanMapping.Target> target = calc.blocks().resolve(ForgeRegistries
				.BLOCKS.getKey(state.m_60734_()).toString(), BlockScanTargets.properties(state));
		// A legacy scan key from the block mapping takes precedence; otherwise an ItemStack of the
		// block supplies the identity, but only when both state and item checks pass.
		if (target.isPresent() && target.get().legacyKey() != null)
			blockIdentity = Integer.toString(calc.identity().scanHash(target.get().legacyKey()));
		else if (!state.m_60795_() && state.m_60734_().m_5456_() != Items.f_41852_)
			blockIdentity = ScanIdentity.item(new ItemStack(state.m_60734_()), calc);
	}

	private boolean cannotProcess() {
		// True only when data is loaded, the tank holds fluid, and that fluid produced no aspects.
		return aspectDataReady && !cachedFluid.isEmpty() && fluidAspects.isEmpty();
	}

	private boolean scanned(ItemStack stack, PlayerKnowledge knowledge) {
		// An item whose aspects cannot be resolved counts as unscanned.
		return ClientItemAspects.resolve(stack)
				.map(to -> knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, to.identity()))
				.orElse(false);
	}

	private void renderFluidAspects(GuiGraphics graphics, int mouseX, int mouseY) {
		PlayerKnowledge knowledge = ClientKnowledge.snapshot().orElse(null);
		if (knowledge == null || cachedFluid.isEmpty())
			return;
		// Any one scanned route reveals the aspects: the block identity, the filled bucket, or the
		// extra item checked for each soup fluid.
		boolean visible = blockIdentity != null
				&& knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, blockIdentity);
		visible |= scanned(FluidUtil.getFilledBucket(cachedFluid), knowledge);
		if (SoupFluids.MUSHROOM.source.get().m_6212_(cachedFluid.getFluid()))
			visible |= scanned(new ItemStack(Items.f_42400_), knowledge);
		if (SoupFluids.VISHROOM.source.get().m_6212_(cachedFluid.getFluid()))
			visible |= scanned(new ItemStack(Content.VISHROOM_STEW.get()), knowledge);
		if (!visible)
			return;
		ArrayList<Aspect> aspects = new ArrayList<>(fluidAspects.aspects());
		// Largest amounts come first, so the strongest aspect sits nearest the cursor.
		aspects.sort(Comparator.comparingInt(fluidAspects::amount).reversed());
		graphics.m_280168_().m_85836_();
		graphics.m_280168_().m_252880_(0f, 0f, 500f);
		int slot = 0;
		for (Aspect aspect : aspects) {
			// Cells run rightwards 18 pixels apart and 34 pixels above the cursor, e.g. the third
			// starts at mouseX + 45.
			int slotX = mouseX + 9 + slot * 18;
			int slotY = mouseY - 34;
			ResourceLocation back = ResourceLocation.parse("thaumacontinuum:textures/aspects/_back.png");
			LegacyGui.blit(graphics, back, slotX - 2, slotY - 2, 0f, 0f, 20, 20, 20, 20);
			// Unknown aspects still get a cell but with blank tag and amount, revealing how many
			// aspects there are but not which ones.
			boolean scanned = knowledge.knows(aspect);
			AspectTooltips.draw(graphics, f_96547_, new AspectTooltips.Cell(
					scanned ? aspect.tag() : "",
					scanned ? Integer.toString(fluidAspects.amount(aspect)) : ""),
					slotX, slotY);
			slot++;
		}
		graphics.m_280168_().m_85849_();
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		// Refreshing first lets cannotProcess and the tooltips use this frame's fluid.
		updateFluidAspects();
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTicks);

		if (cannotProcess())
			LegacyGui.blit(graphics, TEXTURE, f_97735_ + 82, f_97736_ + 14, 178, 82, 12, 12);

		m_280072_(graphics, mouseX, mouseY);

		if (f_97732_.tile == null)
			return;

		// The tank tooltip takes precedence; the cannot-process tooltip needs the cursor off the
		// non-empty tank and on the 12 by 12 icon.
		if (m_6774_(116, 14, 10, 56, mouseX, mouseY) && !f_97732_.tile.tank.isEmpty()) {
			graphics.m_280666_(
				f_96547_,
				List.of(
					f_97732_.tile.tank.getFluid().getDisplayName(),
					Component.m_237110_(
						"Automagy.gui.boiler.liquidQty",
						f_97732_.tile.tank.getFluidAmount()
					)
				),
				mouseX,
				mouseY
			);
			renderFluidAspects(graphics, mouseX, mouseY);

		} else if (cannotProcess() && m_6774_(82, 14, 12, 12, mouseX, mouseY)) {
			// Literal backslash-n sequences in the translation become line breaks, and each line
			// becomes its own component.
			List<Component> list = Arrays.stream(I18n.m_118938_(
				"Automagy.gui.boiler.cannotProcess",
				new Object[] {}
			).replace("\\n", "\n").split("\n"))
				.map(Component::m_237113_)
				.map(c -> (Component) c)
				.toList();

			graphics.m_280666_(f_96547_, list, mouseX, mouseY);
		}
	}
}
