/*
 * Holds one blade sample: a screen position plus a millisecond timestamp that callers set
 * themselves. equals compares only x and y, so samples taken at different times can still match.
 */
package com.velvora.framework.view.fruitkiller;

public class BladePoint
{

    public BladePoint()
    {

    }

    public BladePoint(float x, float y)
    {

        this.x = x;
        this.y = y;
    }

    public float x;
    public float y;

    public long timestamp;

    @Override
    public boolean equals(Object o)
    {

        if (o instanceof BladePoint)
        {

            BladePoint p2 = (BladePoint) o;

            return p2.x == x && p2.y == y;

        } else
        {
            return super.equals(o);
        }
    }
}
