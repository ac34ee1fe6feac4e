// Stand-in for JSyn's com.softsynth.shared.time.ScheduledCommand (no registry serves JSyn): a command run at a time stamp.
package com.softsynth.shared.time;

public interface ScheduledCommand {
    void run();
}
