// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the library's
// entry point. The device identifier service it talks to does not exist here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
