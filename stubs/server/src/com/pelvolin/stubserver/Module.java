// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

/** A module's endpoints that need more than the generic engine; listed in {@link Modules#ALL}. */
public interface Module {
    void register(Routes routes);
}
