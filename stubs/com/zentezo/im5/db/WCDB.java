// Stand-in for the IM5 SDK's bundled copy of the WCDB database library (com.zentezo.im5.db), which no registry
// serves under this package: loadLib would load its native SQLite; the SDK's tables use Android's own SQLite
// here, so there is nothing to load.
package com.zentezo.im5.db;

import android.content.Context;

public class WCDB {
    public static void loadLib(Context context) {
    }
}
