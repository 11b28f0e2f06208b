// Stand-in for Create's FillingBySpout; called members only.
package com.simibubi.create.content.fluids.spout;

public class FillingBySpout {
}
