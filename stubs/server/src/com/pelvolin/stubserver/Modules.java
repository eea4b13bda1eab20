// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import java.util.Arrays;
import java.util.List;

/** Every module's handler class. A module adds its own here (one line). */
final class Modules {

    static final List<Module> ALL = Arrays.asList(
            new MasterModule(),
            new AccountModule(),
            new DyjyModule(),
            new EBranchModule(),
            new ReaderModule(),
            new CompetitionModule(),
            new GbxxModule(),
            new TadyjyModule()
    );

    private Modules() {
    }
}
