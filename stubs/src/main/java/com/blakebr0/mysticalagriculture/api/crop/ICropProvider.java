// Stand-in for Mystical Agriculture's ICropProvider: a block or item that belongs to a crop; called members only.
package com.blakebr0.mysticalagriculture.api.crop;

public interface ICropProvider {
    Crop getCrop();
}
