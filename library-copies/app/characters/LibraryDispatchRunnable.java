// A library copy, out of the build: R8 had merged these library tasks into the app's
// dispatcher app.characters.DispatchRunnable. Nothing in the app starts them and they use library internals, so the app's
// class keeps only its own tasks and these stand here, as the first commit's other library copies
// (app/metrics, app/metadata) do. See README.
package app.characters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.perf.session.SessionManager;

import g0.c0_2;

import j1.l5_2;
import j1.m5;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;


/**
 * Runs one of several tasks on three untyped slots, chosen by opcode. Each case casts first,
 * second and third to its own types, so a slot that does not match the opcode fails with a
 * ClassCastException when run() executes, not when the object is built. Opcodes 2 to 8 have their
 * own cases, and any other value takes the default case.
 */
public final class LibraryDispatchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;

    public LibraryDispatchRunnable(Object first, Object second, Object third, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Logs one assignment event pair per key for each new choiceId. It returns without logging
     * when the provider yields null, when either JSON object is empty, when the key has no entry,
     * or when the entry has no choiceId.
     */
    private final void logArmAssignment() {
        g3.h source = (g3.h) this.first;
        String key = (String) this.second;
        h3.g_2 container = (h3.g_2) this.third;
        b5.b_2 personalization = source.a;
        j2.b_2 analytics = (j2.b_2) ((L2.b_2) personalization.r).get();
        if (analytics == null) {
            return;
        }
        JSONObject metadata = container.e;
        if (metadata.length() >= 1) {
            JSONObject configs = container.b;
            if (configs.length() >= 1) {
                JSONObject armInfo = metadata.optJSONObject(key);
                if (armInfo != null) {
                    // optString returns an empty string for a missing field, so the isEmpty check
                    // also covers an absent choiceId.
                    String choiceId = armInfo.optString("choiceId");
                    if (!choiceId.isEmpty()) {
                        Map loggedChoices = (Map) personalization.s;
                        // The check and the put happen under one lock on the map, so two
                        // concurrent runs with the same key and choice log only once. The map
                        // keeps the latest choiceId per key: if "c1" was logged for a key, a
                        // second "c1" returns here, while "c2" replaces it and is logged. The
                        // events themselves are sent outside the lock.
                        synchronized (loggedChoices) {
                            if (choiceId.equals(((Map) personalization.s).get(key))) {
                                return;
                            }
                            ((Map) personalization.s).put(key, choiceId);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("arm_key", key);
                        bundle.putString("arm_value", configs.optString(key));
                        bundle.putString("personalization_id", armInfo.optString("personalizationId"));
                        // armIndex falls back to -1 when the entry has none.
                        bundle.putInt("arm_index", armInfo.optInt("armIndex", -1));
                        bundle.putString("group", armInfo.optString("group"));
                        j2.c_2 logger = (j2.c_2) analytics;
                        logger.a("fp", "personalization_assignment", bundle);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("_fpid", choiceId);
                        logger.a("fp", "_fpc", bundle2);
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Every branch sits inside this try, so any Throwable, checked ones included, leaves run()
        // unchanged through rethrowUnchecked, even though Runnable.run declares no exceptions.
        try {
            switch (opcode) {
                case 2:
                    SessionManager.c((SessionManager) first, (Context) second, (a3.a_2) third);
                    return;
                case 3:
                    // Cases 3 to 5 share one shape: they build with A(), call i(), have a static
                    // setter write second into builder.r, then pass the builder and third to d.
                    // They differ only in the setter and in the type of second. getClass() throws
                    // NullPointerException when first is null.
                    c3.f_2 traceRecorder = (c3.f_2) first;
                    traceRecorder.getClass();
                    e3.s_2 builder = e3.t_2.A();
                    builder.i();
                    e3.t_2.v((e3.t_2) builder.r, (e3.o_2) second);
                    traceRecorder.d(builder, (e3.i_2) third);
                    return;
                case 4:
                    c3.f_2 traceRecorder2 = (c3.f_2) first;
                    traceRecorder2.getClass();
                    e3.s_2 builder2 = e3.t_2.A();
                    builder2.i();
                    e3.t_2.w((e3.t_2) builder2.r, (e3.A_2) second);
                    traceRecorder2.d(builder2, (e3.i_2) third);
                    return;
                case 5:
                    c3.f_2 traceRecorder3 = (c3.f_2) first;
                    traceRecorder3.getClass();
                    e3.s_2 builder3 = e3.t_2.A();
                    builder3.i();
                    e3.t_2.x((e3.t_2) builder3.r, (e3.r_2) second);
                    traceRecorder3.d(builder3, (e3.i_2) third);
                    return;
                case 6:
                    I0.j_2 loader = (I0.j_2) first;
                    m5 callback = (m5) second;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
                    loader.getClass();
                    try {
                        // A null provider throws inside this try, so the inner catch hands that
                        // exception to the callback and shuts the pool down. Any other Throwable
                        // raised here, including one from the a(...) call, ends the same way.
                        d0.g_2 provider = l5_2.a(loader.a);
                        if (provider != null) {
                            d0.p_2 metadataLoader = (d0.p_2) provider.b;
                            // The executor is stored under the loader's lock before the loader
                            // receives the callback wrapper, which holds the same executor.
                            synchronized (metadataLoader.d) {
                                metadataLoader.f = threadPoolExecutor;
                            }
                            ((d0.i_2) provider.b).a(new d0.l_2(callback, threadPoolExecutor));
                            return;
                        }
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } catch (Throwable th) {
                        callback.a(th);
                        threadPoolExecutor.shutdown();
                        return;
                    }
                case 7:
                    ViewGroup viewGroup = (ViewGroup) first;
                    c4.j_2.e("$container", viewGroup);
                    g0.f_2 animationInfo = (g0.f_2) third;
                    c4.j_2.e("this$0", animationInfo);
                    // The transition on the second view ends before c is called with the animation
                    // info.
                    viewGroup.endViewTransition((View) second);
                    ((c0_2) animationInfo.c.q).c(animationInfo);
                    return;
                case 8:
                    logArmAssignment();
                    return;
                default:
                    D3.j_2 task = (D3.j_2) first;
                    Executor executor = (Executor) second;
                    r1.h taskSource = (r1.h) third;
                    try {
                        ((r1.o_2) task.call()).e(executor, new t2.x_2(taskSource, 2));
                        return;
                    } catch (Exception e) {
                        taskSource.a(e);
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw is never reached. It only tells the
            // compiler that the branch ends.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is,
        // with its real type. The call site infers T as RuntimeException, so callers need no
        // throws clause.
        throw (T) thrown;
    }
}
