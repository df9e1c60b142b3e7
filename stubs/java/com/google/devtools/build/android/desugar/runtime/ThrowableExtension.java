// Replacement for the desugar runtime's ThrowableExtension (added by Android's build tools, not
// served): prints a throwable's stack trace as Throwable.printStackTrace does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
