/*
 * A machine recipe requirement of aspects: amount of the aspect named by aspectTag, as centivis
 * (vis) or essentia, taken from the machine's aspect ports (INPUT) or put into its output ports
 * (OUTPUT), at start and finish or, with per_tick, every tick; chance below 1 makes it happen only
 * that often. JSON: {"type": "thaumacont_futures:essentia" or "thaumacont_futures:vis",
 * "io": "input"/"output", "aspect", "amount", "chance", "per_tick", "parallelize_unaffected"}.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import com.google.gson.JsonObject;
import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.recipe.IOType;
import com.reborn.modularmachinery.recipe.MachineRequirement;

import net.minecraft.network.FriendlyByteBuf;

public class AspectRequirement extends MachineRequirement {
    public static final String ESSENTIA = "thaumacont_futures:essentia";
    public static final String VIS = "thaumacont_futures:vis";
    public final int amount;
    public final String aspectTag;
    public final boolean vis;
    public final float chance;
    private final boolean perTick;

    public AspectRequirement(IOType io, String aspectTag, int amount, boolean vis, float chance, boolean perTick, boolean parallelizeUnaffected) {
        super(io, parallelizeUnaffected);
        this.aspectTag = aspectTag;
        this.amount = amount;
        this.vis = vis;
        this.chance = chance;
        this.perTick = perTick;
    }

    public boolean perTick() { return perTick; }

    public static boolean customKind(String kind) {
        return kind.equals(ESSENTIA) || kind.equals(VIS);
    }

    public static AspectRequirement parse(JsonObject json) {
        return new AspectRequirement(json.has("io") && json.get("io").getAsString().equals("output") ? IOType.OUTPUT : IOType.INPUT,
                json.get("aspect").getAsString(), json.get("amount").getAsInt(), json.get("type").getAsString().equals(VIS),
                json.has("chance") ? json.get("chance").getAsFloat() : 1F,
                json.has("per_tick") && json.get("per_tick").getAsBoolean(),
                json.has("parallelize_unaffected") && json.get("parallelize_unaffected").getAsBoolean());
    }

    public static AspectRequirement read(String kind, FriendlyByteBuf buffer) {
        return new AspectRequirement(buffer.m_130066_(IOType.class), buffer.m_130277_(), buffer.m_130242_(), kind.equals(VIS),
                buffer.readFloat(), buffer.readBoolean(), buffer.readBoolean());
    }

    /** Writes the kind first, as readRequirement expects, then the fields in read's order. */
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(vis ? VIS : ESSENTIA);
        buffer.m_130068_(ioType());
        buffer.m_130070_(aspectTag);
        buffer.m_130130_(amount);
        buffer.writeFloat(chance);
        buffer.writeBoolean(perTick);
        buffer.writeBoolean(isParallelizeUnaffected());
    }

    /** Whether the requirement acts at that stage: per-tick ones at 1, inputs at 0, outputs at 2. */
    public boolean acts(int stage) {
        return perTick ? stage == 1 : stage == (ioType() == IOType.INPUT ? 0 : 2);
    }

    @Override
    public boolean canProcess(HatchCollection hatches, int stage, int parallel) {
        return !acts(stage) || AspectRecipeBudget.available(this, hatches) >= AspectRecipeBudget.need(this, parallel);
    }

    @Override
    public boolean process(HatchCollection hatches, int stage, int parallel) {
        if (!acts(stage) || chance < 1 && Math.random() >= chance) return true;
        return AspectRecipeBudget.apply(this, hatches, AspectRecipeBudget.need(this, parallel));
    }
}
