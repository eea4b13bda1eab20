// Stand-in for the desugar runtime's ThrowableExtension under its obfuscated name.
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a {
    private a() {
    }

    /** printStackTrace(Throwable). */
    public static void a(Throwable t) {
        ThrowableExtension.printStackTrace(t);
    }
}
