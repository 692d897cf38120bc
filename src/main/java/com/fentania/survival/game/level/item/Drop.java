/*
 * Describes one possible drop: an item, a percent value, and an inclusive amount range that
 * defaults to exactly one.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.math.MathUtils;

public class Drop {

    private Item item;
    private float percent;
    private int min,max;

    public Drop(Item item, float percent) {
        this.item = item;
        this.percent = percent;
        this.min = 1;
        this.max = 1;
    }

    public Drop(Item item, float percent, int min, int max) {
        this(item,percent);
        this.min = min;
        this.max = max;
        // Checked after the fields are set, so a min above max throws instead of leaving a
        // reversed range.
        if (min > max) {
            throw new IllegalArgumentException("Min cnanot be greater than max");
        }
    }

    public int getRandomAmount() {
        // libGDX MathUtils.random(int,int) includes both ends, so min 1 and max 3 yields 1, 2 or
        // 3.
        return MathUtils.random(min,max);
    }

    public Item getItem() {
        return item;
    }

    public float getPercent() {
        return percent;
    }
}
