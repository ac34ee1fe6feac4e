// Stand-in for JSyn's SynthesisEngine (renamed com.jsyn, no registry serves it): a clock and a queue of scheduled commands.
package com.jsyn.engine;

import com.softsynth.shared.time.ScheduledCommand;
import com.softsynth.shared.time.TimeStamp;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SynthesisEngine {
    private final long startNanos = System.nanoTime();
    private final TreeMap<TimeStamp, List<ScheduledCommand>> commands = new TreeMap<>();

    public double getCurrentTime() {
        return (System.nanoTime() - startNanos) / 1e9;
    }

    public TimeStamp createTimeStamp() {
        return new TimeStamp(getCurrentTime());
    }

    /** Runs the command now when its time has come, else queues it. */
    public void scheduleCommand(TimeStamp timeStamp, ScheduledCommand command) {
        if (timeStamp.getTime() <= getCurrentTime()) {
            command.run();
        } else {
            synchronized (commands) {
                commands.computeIfAbsent(timeStamp, t -> new ArrayList<>()).add(command);
            }
        }
    }

    /** R8 merge host of app bindings: two slots that the graphs fill. */
    public static class InterleavingBuffer {
        public Object interleavedBuffer;
        public Object blockBuffers;
    }
}
