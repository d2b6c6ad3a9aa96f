// Stand-in for the Play Integrity library's IntegrityManagerFactory, which no registry here serves.
package com.google.android.play.core.integrity;

import android.content.Context;

public class IntegrityManagerFactory {
    public static IntegrityManager create(Context context) {
        return new IntegrityManager();
    }
}
