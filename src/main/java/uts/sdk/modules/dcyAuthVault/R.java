package uts.sdk.modules.dcyAuthVault;

public final class R {
    private R() {
    }
}
