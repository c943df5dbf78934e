package kr.co.lorvotec.common.version;

/**
 * Receives the outcome of VersionCheck on the main thread.
 */
public interface IVersionCheckObserver {

    /**
     * @param result       the store version compared with the installed one
     * @param type         whether the store asks for a forced update
     * @param storeVersion the store version, or null when the check failed
     */
    void result(VersionCheck.Result result, VersionCheck.ForceUpdateType type, String storeVersion);
}
