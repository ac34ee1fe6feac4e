// Stand-in for JSyn's com.softsynth.shared.time.TimeStamp (no registry serves JSyn): a time in seconds, ordered by time.
package com.softsynth.shared.time;

public class TimeStamp implements Comparable<TimeStamp> {
    private final double time;

    public TimeStamp(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }

    @Override
    public int compareTo(TimeStamp other) {
        return Double.compare(time, other.time);
    }
}
