// Stand-in for Create's ContraptionHandlerClient; called members only.
package com.simibubi.create.content.contraptions;

public class ContraptionHandlerClient {
}
