// A library copy, out of the build: R8 had merged this library code into the app's TabVisibilityRunnable.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters;

import app.prefs.EventTask;

import java.util.logging.Logger;

public final class LibraryTabVisibilityRunnable implements Runnable {
    public final int action;
    public final Object owner;
    public final Object selectedTab;
    public final Object unselectedTab;
    public final Object layout;

    public LibraryTabVisibilityRunnable(N0.a_2 scheduler, I0.i_2 transportContext, F0.f_2 callback, I0.h event) {
        this.action = 1;
        this.owner = scheduler;
        this.selectedTab = transportContext;
        this.unselectedTab = callback;
        this.layout = event;
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                String backendName = ((I0.i_2) selectedTab).a;
                F0.f_2 callback = (F0.f_2) unselectedTab;
                I0.h event = (I0.h) this.layout;
                N0.a_2 scheduler = (N0.a_2) owner;
                scheduler.getClass();
                Logger logger = N0.a_2.f;
                try {
                    J0.g_2 backend = scheduler.c.a(backendName);
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException, and nothing is queued.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.c(new IllegalArgumentException(message));
                    } else {
                        // The event is first passed through the backend, and the result is queued.
                        // The callback gets null once queuing returns.
                        I0.h decoratedEvent = ((G0.d_2) backend).a(event);
                        ((P0.h) scheduler.e).l(new EventTask(scheduler, (I0.i_2) selectedTab, decoratedEvent, 1));
                        callback.c(null);
                    }
                } catch (Exception e2) {
                    // Any failure while looking up the backend or queuing the event is logged and
                    // handed to the callback.
                    logger.warning("Error scheduling event " + e2.getMessage());
                    callback.c(e2);
                }
            }
        }
    }
}
