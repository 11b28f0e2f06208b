// Stand-in for Create's AllPackets; called members only.
package com.simibubi.create;

public class AllPackets {
}
