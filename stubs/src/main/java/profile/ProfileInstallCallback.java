// Stand-in for AndroidX ProfileInstaller's DiagnosticsCallback.
package profile;

public interface ProfileInstallCallback {
    void onDiagnostic();

    void onResult(int code, Object data);
}
