/*
 * Builds j1.K6 request objects stamped with the app's package name, install id, system locale tags
 * and an install identifier. The constructor captures values from the Context, starts two tasks
 * through A3.g_2.a().b and resolves an optional module id; createRequest then reads those fields,
 * taking the installIdTask result when its j() check passes.
 */
package app.metrics;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public final class MetricsRequestFactory {
    /**
     * Only the module name "optional-module-barcode" has an entry here; any other moduleName
     * leaves moduleId at -1.
     */
    public static final ModuleIdMap OPTIONAL_MODULE_IDS = ModuleIdMap.create(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    public static ReadOnlyList cachedLanguages;
    public final A3.l_2 installations;
    public final String installId;
    public final MessageListenerGroup listenerGroup;
    public final String moduleName;
    public final int moduleId;
    public final String packageName;
    public final r1.o_2 appCheckTask;
    public final r1.o_2 installIdTask;

    public MetricsRequestFactory(Context context, A3.l_2 installations, MessageListenerGroup listenerGroup, String moduleName) {
        new HashMap<>();
        new HashMap<>();
        packageName = context.getPackageName();
        installId = A3.d_2.a(context);
        this.installations = installations;
        this.listenerGroup = listenerGroup;
        MetricsBootstrap.initialize();
        this.moduleName = moduleName;
        // The j1.m7 task receives this before moduleId and both task fields are assigned.
        appCheckTask = A3.g_2.a().b(new j1.m7(1, this));
        installIdTask = A3.g_2.a().b(new j1.n7(installations, 1));
        ModuleIdMap moduleIds = OPTIONAL_MODULE_IDS;
        // Example: "optional-module-barcode" looks up its mapped value and passes it to f1.f_2.d
        // with false; the name "other" gives -1.
        moduleId = moduleIds.containsKey(moduleName) ? f1.f_2.d(context, (String) moduleIds.get(moduleName), false) : -1;
    }

    public final j1.K6 createRequest(String str, String str2) {
        j1.K6 request = new j1.K6();
        request.a = this.packageName;
        request.b = this.installId;
        request.k = getLanguageTags();
        request.g = Boolean.TRUE;
        request.d = str;
        request.c = str2;
        // Falls back to installations.c() whenever installIdTask.j() is false.
        request.e = installIdTask.j() ? (String) installIdTask.h() : installations.c();
        request.i = 10;
        request.j = moduleId;
        return request;
    }

    // Builds the system locale tags once and caches them for all instances.
    static ReadOnlyList getLanguageTags() {
        synchronized (MetricsRequestFactory.class) {
            // The class lock lets concurrent first calls fill the cache only once; afterwards the
            // same list is returned even if system locales change.
            if (cachedLanguages == null) {
                I.f_2 locales = j1.Q_2.a(Resources.getSystem().getConfiguration());
                int size = locales.a.size();
                String[] strArr = new String[size];
                for (int i = 0; i < locales.a.size(); i++) {
                    // Example: locales en-US and fr-FR give ["en-US", "fr-FR"] with size 2.
                    strArr[i] = locales.a.get(i).toLanguageTag();
                }
                cachedLanguages = ReadOnlyLists.fromArray(size, strArr);
            }
        }
        return cachedLanguages;
    }
}
