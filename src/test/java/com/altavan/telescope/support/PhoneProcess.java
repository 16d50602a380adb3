package com.altavan.telescope.support;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The app's process id: one whose /proc entry exists, as on a phone (utilcodex reads
 * /proc/<pid>/cmdline), where Robolectric's is 0. Registered in robolectric.properties.
 */
@Implements(Process.class)
public class PhoneProcess extends ShadowProcess {
    @Implementation
    protected static int myPid() {
        return (int) ProcessHandle.current().pid();
    }
}
