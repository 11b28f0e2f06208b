// Stand-in for Create's AllBlocks; called members only.
package com.simibubi.create;

public class AllBlocks {
}
