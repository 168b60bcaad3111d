// A library copy, out of the build: R8 had merged this library code into the app's FragmentRefreshRunnable.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class LibraryFragmentRefreshRunnable implements Runnable {
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            default: {
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
            }
        }
    }
}
