package com.pelvolin.stubserver;

/** A module's endpoints that need more than the generic engine; listed in {@link Modules#ALL}. */
public interface Module {
    void register(Routes routes);
}
