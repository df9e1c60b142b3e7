// Small working replacement for ARouter's launcher (not served): a path opens the activity whose
// manifest entry has an intent-filter with that path as its action (the paths of the @Route annotations,
// written as Postcard.action gives them).
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
