/*
 * What the client shows for the server's answers: a thaumometer scan becomes one notice per aspect gained, and a
 * repeated scan, which the server does not begin, shows nothing more; /thaumacontinuum aspecteditor opens the aspect editor, whose typed
 * entry is saved through the channel in chunks and answered by the server on the screen.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import me.evrimex.thaumacont.base.content.TCItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * Drives the client through a thaumometer scan and through the aspect editor, then reads the
 * client's private state by reflection to check the result. The scan helper equips and uses the
 * thaumometer, then ticks the server forty times so the answer reaches the client's notice
 * timeline, which is read as it stands now. The editor test types a target and an amount, presses
 * the first two buttons, and waits on the screen's status until the server answers.
 */
class ClientFeedbackTest {
    static void tick(ServerPlayer player, int ticks) {
        // Each pass hands the server loop one more turn, so work the test queued, and packets to
        // the client, go out before the next step.
        for (int i = 0; i < ticks; i++) player.f_8924_.m_5705_(() -> true);
    }

    @SuppressWarnings("unchecked")
    static List<NotificationTimeline.Notice> notices() throws ReflectiveOperationException {
        var field = ClientScanFeedback.class.getDeclaredField("TIMELINE");
        field.setAccessible(true);
        // Only notices within the last 4000 ms count, so a scan must be read soon after it ran.
        return ((NotificationTimeline) field.get(null)).notices(System.currentTimeMillis(), 4000);
    }

    static void scan(ServerPlayer player) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMOMETER.get()));
        TCItems.THAUMOMETER.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        tick(player, 40);
        player.m_5810_();
    }

    @Test
    void aScanShowsTheAspectsGainedAndARepeatNothingMore() throws Exception {
        ClientSide.run(ClientFeedbackTest.class, "scanned");
    }

    static void scanned(ServerPlayer player) throws ReflectiveOperationException {
        player.m_8999_(player.m_284548_(), 100.5, 64, 0.5, 0, 0);
        // The block sits a few blocks ahead of the player placed just above, where the scan can
        // reach it.
        player.m_284548_().m_7731_(new BlockPos(100, 65, 3), Blocks.f_50087_.m_49966_(), 3);
        scan(player);
        var gained = notices();
        assertFalse(gained.isEmpty());
        assertTrue(gained.stream().anyMatch(notice -> notice.aspect().equals("arbor") && notice.text().startsWith("+")), gained.toString());
        scan(player);
        var after = notices();
        // A repeat scan adds no notice, so the count stays the same.
        assertEquals(gained.size(), after.size(), after.toString());
    }

    @Test
    void theAspectEditorSavesATypedEntryAndShowsTheServersAnswer() throws Exception {
        ClientSide.run(ClientFeedbackTest.class, "edited");
    }

    static void edited(ServerPlayer player) throws ReflectiveOperationException {
        assertEquals(1, player.f_8924_.m_129892_().m_230957_(player.m_20203_(), "thaumacontinuum aspecteditor"));
        var editor = assertInstanceOf(AspectEditorScreen.class, Minecraft.m_91087_().f_91080_);
        var boxes = editor.m_6702_().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        // The first box takes the target and the second takes the aspect=amount pair.
        boxes.get(0).m_94144_("item:minecraft:ender_pearl");
        boxes.get(1).m_94144_("aer=12");
        var buttons = editor.m_6702_().stream().filter(Button.class::isInstance).toList();
        // Add, then Save.
        for (int i = 0; i < 2; i++) buttons.get(i).m_6375_(buttons.get(i).m_252754_() + 1, buttons.get(i).m_252907_() + 1, 0);
        var status = AspectEditorScreen.class.getDeclaredField("status");
        status.setAccessible(true);
        // The status reads "..." while the save is pending, so ticks continue for up to 200 until
        // it changes.
        for (int i = 0; i < 200 && "...".equals(status.get(editor)); i++) tick(player, 1);
        var entries = AspectEditorScreen.class.getDeclaredField("entries");
        entries.setAccessible(true);
        // An empty entry list shows the server accepted the save; otherwise the status text
        // explains why.
        assertTrue(((List<?>) entries.get(editor)).isEmpty(), "the server's answer: " + status.get(editor));
    }
}
