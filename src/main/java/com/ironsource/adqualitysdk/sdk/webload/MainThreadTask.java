package com.ironsource.adqualitysdk.sdk.webload;

/** Work for the main thread: a subclass overrides run() (which may throw) or execute(). */
abstract class MainThreadTask {

    public void run() throws Exception {
        execute();
    }

    public void execute() {
    }
}
