/*
 * Registers the thaumacont_emt_outputs command, which builds a book listing every aspect's
 * configured EU output and gives it to the source's m_81375_ player. The book is rebuilt on each
 * run from TCAspects.catalog() and EmtEnergyConfig.essentiaOutput, so it shows the values current
 * at that moment.
 */
package me.evrimex.thaumacont.emt.item;

import java.util.ArrayList;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_emt")
public class EssentiaOutputsCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Takes no arguments. The command result is the value of give, which is always 1.
        event.getDispatcher().register(Commands.m_82127_("thaumacont_emt_outputs")
                .executes(context -> give(((CommandSourceStack) context.getSource()).m_81375_())));
    }

    /**
     * Fills the author, title, resolved and pages keys of the vanilla written-book tag layout.
     * Each page is stored as a serialized text component string.
     */
    public static ItemStack book() {
        ItemStack stack = new ItemStack(Items.f_42615_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("author", "ExampleAuthor");
        tag.m_128359_("title", "Essentia EU Outputs");
        tag.m_128379_("resolved", true);

        ListTag pages = new ListTag();
        ArrayList<String> lines = new ArrayList<>();
        // One line per aspect in catalog order, formatted as tag, colon, output value.
        for (Aspect aspect : TCAspects.catalog().all())
            lines.add(aspect.tag() + ": " + EmtEnergyConfig.essentiaOutput(aspect));

        // Eight aspect lines per page.
        for (int start = 0; start < lines.size(); start += 8) {
            // For example, 20 aspects give pages of 8, 8 and 4 lines, with Math.min stopping the
            // last subList at the list end. Every page opens with the translated heading.
            MutableComponent page = Component.m_237115_("gui.EMT.book.aspect.output.essentia.eu")
                    .m_130946_(":\n")
                    .m_130946_(String.join("\n", lines.subList(start, Math.min(start + 8, lines.size()))));
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(page)));
        }
        // An empty catalog still yields one empty page, so pages is never empty.
        if (pages.isEmpty()) pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237119_())));
        tag.m_128365_("pages", pages);
        return stack;
    }

    public static int give(ServerPlayer player) {
        ItemStack book = book();
        // When m_36054_ returns false, the same stack is handed to m_36176_.
        if (!player.m_150109_().m_36054_(book)) player.m_36176_(book, false);
        return 1;
    }
}
