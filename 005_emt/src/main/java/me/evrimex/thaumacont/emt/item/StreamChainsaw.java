/*
 * The stream chainsaw: a chainsaw with the stream chainsaw's figures.
 */
package me.evrimex.thaumacont.emt.item;

public class StreamChainsaw extends ElectricChainsaw {
    public StreamChainsaw() {
        super(ToolProfile.STREAM_CHAINSAW);
    }
}
