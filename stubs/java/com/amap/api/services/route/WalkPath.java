// Stand-in for AMap's search SDK (a map server that can't be reached here): one walking path.
package com.amap.api.services.route;

import java.util.List;

/**
 * A walking path: its steps, length in metres and time in seconds.
 */
public class WalkPath
{
    private final List<WalkStep> steps;
    private final float distance;
    private final long duration;

    WalkPath(List<WalkStep> steps, float distance, long duration)
    {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<WalkStep> getSteps()
    {
        return steps;
    }

    public float getDistance()
    {
        return distance;
    }

    public long getDuration()
    {
        return duration;
    }
}
