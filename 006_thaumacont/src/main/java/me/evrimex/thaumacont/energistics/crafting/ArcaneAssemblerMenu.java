/*
 * Server and client container for an assembler NetworkMachine. setupConfig wraps the host
 * workstation's container as an InternalInventory and lays out thirteen slots over it: grid 0–8,
 * wand 9, knowledge core 10, pattern 11 and output 12. On each server tick the menu rebuilds the
 * vis string from the host's stored primal vis, and the @GuiSync field carries it to the client.
 * Access is dropped once the host is removed, is in another level or is out of reach.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.api.inventories.InternalInventory;
import appeng.menu.SlotSemantic;
import appeng.menu.SlotSemantics;
import appeng.menu.guisync.GuiSync;
import appeng.menu.implementations.UpgradeableMenu;
import appeng.menu.slot.AppEngSlot;
import appeng.menu.slot.OutputSlot;

import java.util.stream.Collectors;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.energistics.item.KnowledgeCore;
import me.evrimex.thaumacont.energistics.machine.NetworkMachine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Player container for the assembler: 9-slot crafting grid, wand, knowledge core, pattern and output slots. */
public class ArcaneAssemblerMenu extends UpgradeableMenu<NetworkMachine> {
    /**
     * Custom slot groups so the screen can place the wand and knowledge core slots apart from
     * AE2's built-in groups.
     */
    public static final SlotSemantic KNOWLEDGE = SlotSemantics
            .register("thaumacont_energistics_knowledge", false);
    public static final SlotSemantic WAND = SlotSemantics
            .register("thaumacont_energistics_assembler_wand", false);

    /**
     * Server-filled summary of the form "tagA:5;tagB:0", one entry per primal aspect in catalog
     * order. It stays empty on the client until the first sync.
     */
    @GuiSync(200)
    public String vis = "";

    public ArcaneAssemblerMenu(int id, Inventory player, FriendlyByteBuf buf) {
        // Client-side constructor that reads the block position from the opening packet and looks
        // up the block entity in the player's level. Any other block entity type makes the cast
        // throw.
        this(id, player, (NetworkMachine) player.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public ArcaneAssemblerMenu(int id, Inventory inventory, NetworkMachine host) {
        super(WorkMenu.ASSEMBLER.get(), id, inventory, host);
    }

    @Override
    protected void setupConfig() {
        // Every read and write goes straight to the workstation container, so menu slots and the
        // machine share one set of stacks.
        var container = getHost().workstation.inventory;
        var internal = new InternalInventory() {
            @Override
            public int size() {
                return container.m_6643_();
            }

            public ItemStack getStackInSlot(int slot) {
                return container.m_8020_(slot);
            }

            public void setItemDirect(int slot, ItemStack stack) {
                container.m_6836_(slot, stack);
            }

            @Override
            public void sendChangeNotification(int slot) {
                container.m_6596_();
            }

            public int getSlotLimit(int slot) {
                // Wand, core and pattern slots (9–11) hold a single item each; grid and output
                // slots hold up to 64.
                return slot >= Workstation.WAND && slot <= Workstation.PATTERN ? 1 : 64;
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // True for grid slots 0–8 and the pattern slot 11, for a casting wand that is not
                // a staff in slot 9, or an accepted core in slot 10. The output slot returns false.
                return slot < Workstation.WAND || slot == Workstation.PATTERN
                        || (slot == Workstation.WAND
                        && (stack.m_41720_() instanceof CastingWandItem wand && !wand.isStaff(stack)))
                        || (slot == Workstation.CORE && KnowledgeCore.acceptsCore(stack));
            }
        };
        for (int i = 0; i < 9; i++) {
            addSlot(new AppEngSlot(internal, i) {
                // Pickup check for grid slots, which stay locked while the workstation has a craft
                // pending, so the grid cannot change mid-craft.
                public boolean m_8010_(Player player) {
                    return !ArcaneAssemblerMenu.this.getHost().workstation.hasPendingCraft();
                }
            }, SlotSemantics.MACHINE_CRAFTING_GRID);
        }
        addSlot(new AppEngSlot(internal, Workstation.WAND), WAND);
        addSlot(new AppEngSlot(internal, Workstation.CORE), KNOWLEDGE);
        addSlot(new AppEngSlot(internal, Workstation.PATTERN), SlotSemantics.ENCODED_PATTERN);
        addSlot(new OutputSlot(internal, Workstation.OUTPUT, null), SlotSemantics.MACHINE_OUTPUT);
    }

    @Override
    public void m_38946_() {
        if (isServerSide()) {
            // Built only on the server, where the host's vis is known; the client receives the
            // joined string through GuiSync.
            vis = TCAspects.catalog().primals().stream()
                    .map(aspect -> aspect.tag() + ":" + getHost().storedVis(aspect))
                    .collect(Collectors.joining(";"));
        }
        getToolbox().tick();
        standardDetectAndSendChanges();
    }

    public boolean m_6875_(Player player) {
        // Comparing squared distance to 64 limits use to 8 blocks from the host block's centre.
        return !getHost().m_58901_()
                && player.m_9236_() == getHost().m_58904_()
                && player.m_20238_(getHost().m_58899_().m_252807_()) <= 64.0D
                && super.m_6875_(player);
    }
}
