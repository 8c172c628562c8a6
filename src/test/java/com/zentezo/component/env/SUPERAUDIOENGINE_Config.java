// Stand-in for the env config class that the app's build generates for the "SuperAudioEngine"
// component (Environments.readComponentConfigSync looks it up by this name); the tests set its
// config to name a server on this machine.
package com.zentezo.component.env;

import com.zentezo.component.basetool.env.Component;

public class SUPERAUDIOENGINE_Config {
    public static Component config;
}
