// Stand-in for Create's BlockHelper; called members only.
package com.simibubi.create.foundation.utility;

public class BlockHelper {
}
