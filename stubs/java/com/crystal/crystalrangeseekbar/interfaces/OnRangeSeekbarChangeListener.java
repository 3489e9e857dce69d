/* Part of the stand-in for crystalrangeseekbar (not served here); see CrystalRangeSeekbar. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
