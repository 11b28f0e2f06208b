// Stand-in for Create's ContraptionType; called members only.
package com.simibubi.create.api.contraption;

public class ContraptionType {
}
